package com.example.acer.routex.data_class;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.example.acer.routex.R;

/**
 * CursorAdapter for the customer list. Each row shows cursor column 0 as the code and column 1 as
 * the party name.
 */
public class Customer_List extends CursorAdapter {

    public Customer_List(Context context, Cursor c, int flags) {
        // The flags argument is ignored and 0 is always passed, so the adapter neither
        // auto-requeries nor registers a content observer.
        super(context, c, 0);
    }

    // The newView method is used to inflate a new view and return it,
    // you don't bind any data to the view at this point.
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.customers_list, parent, false);
    }

    // The bindView method is used to bind all data to a given view
    // such as setting the text on a TextView.
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Find fields to populate in inflated template
        TextView tvName = (TextView) view.findViewById(R.id.partyName);
        // Columns are read by position, so the query must select the id first and the party name
        // second.
        TextView tvCode = (TextView) view.findViewById(R.id.ID);
        // Extract properties from cursor
        String id = cursor.getString(0);
        String partyName = cursor.getString(1);
        tvCode.setText(id);
        // Populate fields with extracted properties
        tvName.setText(partyName);
    }
}
