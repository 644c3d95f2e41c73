/*
 * Shows route rows from a database cursor. Each new row inflates route_master, and its two text
 * views take cursor columns 0 and 1 as the code and the name.
 */
package com.example.acer.routex.adapter_class;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.example.acer.routex.R;

public class RouteAdpterClass extends CursorAdapter {

    public RouteAdpterClass(Context context, Cursor cursor, int flags) {
        // The flags argument is not passed on. With 0 the adapter neither requeries nor observes
        // the cursor, and like any CursorAdapter it needs an _id column.
        super(context, cursor, 0);


    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.route_master, parent, false);
    }


    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView tvName = (TextView)view.findViewById(R.id.txtRoteCode);
        TextView tvaddress = (TextView)view.findViewById(R.id.txtRouteName);

        tvName.setText(cursor.getString(0));
        tvaddress.setText(cursor.getString(1));

    }
}
