/*
 * Shows each product from a cursor in a list, using the product_details layout. bindView sets
 * visibilities back on each bind, colours the stock line by StockBalance, and converts the shown
 * quantity by the alternate quantity when the row's mode asks for it. The tax and group labels are
 * then filled by column name.
 */
package com.example.acer.routex.adapter_class;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.acer.routex.R;

public class ProductAdapterClass extends CursorAdapter {

    public ProductAdapterClass(Context context, Cursor c, int flags) {
        // flags is ignored, and 0 disables auto-requery and the content observer.
        super(context, c, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        return LayoutInflater.from(context).inflate(R.layout.product_details, parent, false);

    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {


        TextView RouteCode = (TextView) view.findViewById(R.id.txtRoteCode);
        TextView RouteName = (TextView) view.findViewById(R.id.txtRouteName);
        TextView  Closing = (TextView)view.findViewById(R.id.txtClosing);
        TextView  GroupName = (TextView)view.findViewById(R.id.txtGroupName);
        TextView  HSNCode = (TextView)view.findViewById(R.id.txtHsnCode);
        TextView  GSTPercentage = (TextView)view.findViewById(R.id.txtGstPerc);
        TextView  CESSPercentage = (TextView)view.findViewById(R.id.txtCessPerc);
        TextView  ItemRate = (TextView)view.findViewById(R.id.txtItemRate);

        LinearLayout  l1 = (LinearLayout) view.findViewById(R.id.linear2);
        LinearLayout  l2 = (LinearLayout) view.findViewById(R.id.linear3);

        // Row views are recycled, so these are set visible on every bind.
        Closing.setVisibility(View.VISIBLE);
        l1.setVisibility(View.VISIBLE);
        l2.setVisibility(View.VISIBLE);

        RouteCode.setText(cursor.getString(0));
        RouteName.setText(cursor.getString(1));

        // The colour follows StockBalance: above 0 is green, and 0 or below is pink. The number
        // shown comes from column 13, not from this column.
        double BalStock = cursor.getDouble(cursor.getColumnIndexOrThrow("StockBalance"));

        if (BalStock > 0)
            Closing.setTextColor(Color.parseColor("#399E3D"));
        else
            Closing.setTextColor(Color.parseColor("#FF4081"));

        // Columns 17, 13 and 19 hold the conversion mode, the primary quantity and the alternate
        // quantity.
        int ConvertIndex = cursor.getInt(17);
        double AlternateQty = cursor.getDouble(19);
        double PrimaryQty = cursor.getDouble(13);

        // Modes 1 and 2 divide by the alternate quantity, so 120 with 12 shows 10.00. An alternate
        // quantity of 0 gives Infinity, or NaN for 0/0, instead of throwing.
        if ((ConvertIndex == 1) || (ConvertIndex == 2)) {
            PrimaryQty = PrimaryQty / AlternateQty;
        }

        Closing.setText("Available Stock : " + String.format("%.2f",PrimaryQty) + " " + cursor.getString(cursor.getColumnIndexOrThrow("Unit")));

        GroupName.setText("Group : " + cursor.getString(cursor.getColumnIndexOrThrow("GroupName")));
        HSNCode.setText("HSN Code : " + cursor.getString(cursor.getColumnIndexOrThrow("HSN")));
        GSTPercentage.setText("GST % : " + cursor.getString(cursor.getColumnIndexOrThrow("IGST")));
        CESSPercentage.setText("CESS % : " + cursor.getString(cursor.getColumnIndexOrThrow("Cess")));
        // INVISIBLE hides the rate but keeps its space in the layout.
        ItemRate.setVisibility(View.INVISIBLE);



    }
}
