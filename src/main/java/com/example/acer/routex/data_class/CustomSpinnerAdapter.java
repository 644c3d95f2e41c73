/*
 * Shows a list of spinner_data items in a spinner, using each item's getName() text both in the
 * closed spinner (platform simple_spinner_item layout) and in the drop-down rows
 * (R.layout.spinner_dropdown).
 */
package com.example.acer.routex.data_class;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.acer.routex.R;

import java.util.List;

public class CustomSpinnerAdapter extends ArrayAdapter<spinner_data> {
        public CustomSpinnerAdapter(Context context, List<spinner_data> items) {
            super(context, android.R.layout.simple_spinner_item, items);
            setDropDownViewResource(R.layout.spinner_dropdown);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cast relies on the row layout being a bare TextView, and the text ArrayAdapter
            // fills in from toString() is replaced by getName().
            TextView view = (TextView) super.getView(position, convertView, parent);
            view.setText(getItem(position).getName());
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) super.getDropDownView(position, convertView, parent);
            view.setText(getItem(position).getName());
            return view;
        }
    }
