/*
 * Binds each row of a receipt report cursor into the petty_expense_report layout. It reads values
 * by fixed column position: ID, number, date, name, amount and remarks. Two of the row's extra
 * text views and the dealer line are hidden.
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

public class ReceiptReportAdapter extends CursorAdapter {

    public ReceiptReportAdapter(Context context, Cursor cursor, int flags) {
        // The flags argument is not passed on. With 0 the adapter registers no content observer,
        // so the rows refresh only when a new cursor is swapped in.
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.petty_expense_report, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView txtvchnumber = (TextView) view.findViewById(R.id.txtVchNumber);
        TextView txtdatetime = (TextView) view.findViewById(R.id.txtDateTime);
        TextView txtID = (TextView) view.findViewById(R.id.VchID);
        TextView txtledname = (TextView) view.findViewById(R.id.txtExpenseName);
        TextView txtAmount = (TextView) view.findViewById(R.id.txtAmt);

        TextView txtview1 = (TextView) view.findViewById(R.id.txtView1);
        TextView txtview2 = (TextView) view.findViewById(R.id.txtView2);
        TextView txtview3 = (TextView) view.findViewById(R.id.txtView3);
        TextView txtview4 = (TextView) view.findViewById(R.id.txtView4);

        // Columns used by position: 0 ID, 1 number, 2 date, 5 name, 7 amount, 8 remarks. Columns
        // 3, 4 and 6 are not read here.
        txtID.setText(cursor.getString(0));
        txtvchnumber.setText("No :" + cursor.getString(1));
        txtdatetime.setText("Date : " +  cursor.getString(2));
        txtledname.setText( cursor.getString(5));

        // String.format without a Locale uses the device's default locale, so 12.5 may show as
        // "12.50" or "12,50".
        txtAmount.setText("Amount : " + String.format("%.2f", cursor.getDouble(7)));

        // The dealer line is filled but hidden, so the name only shows through txtExpenseName.
        txtview1.setVisibility(View.GONE);
        txtview1.setText("Dealer Name : " + cursor.getString(5));

        txtview2.setVisibility(View.GONE);

        txtview3.setText("Remarks : " + cursor.getString(8));

        txtview4.setVisibility(View.GONE);
    }
}
