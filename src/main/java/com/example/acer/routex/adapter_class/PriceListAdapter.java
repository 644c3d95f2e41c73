/*
 * Shows each price list item from a cursor in a list, using the pricelist_details layout. Each row
 * shows the item's stock, group, category, and its retail and wholesale rates per unit.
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

public class PriceListAdapter extends CursorAdapter {

    public PriceListAdapter(Context context, Cursor c, int flags) {
        // flags is ignored, and 0 disables auto-requery and the content observer.
        super(context, c, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        return LayoutInflater.from(context).inflate(R.layout.pricelist_details, parent, false);

    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // If a column read throws, binding stops, and the views not yet set keep what the recycled
        // row showed before.
        try {

            TextView RouteName = (TextView) view.findViewById(R.id.txtRouteName);
            TextView WholeSaleRate = (TextView) view.findViewById(R.id.txtWholeRate);
            TextView RetailRate = (TextView) view.findViewById(R.id.txtRetailRate);
            TextView GroupName = (TextView) view.findViewById(R.id.txtGroupName);
            TextView Category = (TextView) view.findViewById(R.id.txtCategory);
            TextView BalanceName = (TextView) view.findViewById(R.id.txtClosing);

            // Columns: 1 name, 3 retail rate, 4 wholesale rate, 5 stock, 6 unit, 7 group, 8
            // category. The unit text appears in three of the labels.
            RouteName.setText(cursor.getString(1));
            BalanceName.setText("Available Stock : " + cursor.getString(5) + " " + cursor.getString(6));
            GroupName.setText("Group : " + cursor.getString(7));
            Category.setText("Category : " + cursor.getString(8));
            // Example: a retail rate of 12.5 with unit KG shows "Retail Rate : 12.50 / KG".
            RetailRate.setText("Retail Rate : " + String.format("%.2f", cursor.getDouble(3)) + " / " + cursor.getString(6));
            WholeSaleRate.setText("Wholesale Rate : " + String.format("%.2f", cursor.getDouble(4)) + " / " + cursor.getString(6));

        } catch (Exception e) {
        }


    }
}
