package com.example.acer.routex.adapter_class;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.example.acer.routex.R;

/**
 * Binds item name and quantity rows from a cursor; column 0 is not read.
 */
public class WebReportDataAdapter extends CursorAdapter
{
    public WebReportDataAdapter(Context context, Cursor c, int flags)
    {
        super(context, c, 0);
    }

    // The newView method is used to inflate a new view and return it,
    // you don't bind any data to the view at this point.
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        return LayoutInflater.from(context).inflate(R.layout.web_item_details, parent, false);
    }


    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        // Any exception while binding is dropped, and text set before it stays on the row.
        try
        {
            // Find fields to populate in inflated template
            TextView ItemName   = (TextView)  view.findViewById(R.id.ItemName);
            TextView QtyValue   = (TextView)  view.findViewById(R.id.QtyValue);

            // Extract properties from cursor
            ItemName.setText(cursor.getString(1));
            // Columns 2 and 3 are joined by two spaces, e.g. "12" and "box" give "12  box".
            QtyValue.setText(cursor.getString(2)+"  "+cursor.getString(3));
        }
        catch (Exception ex)
        {

        }
    }
}
