/*
 * Shows stock-unloading vouchers in the shared petty_expense_report layout, writing cursor columns
 * into its views and hiding the three views this report does not use.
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

public class StockUnloadingReportAdapter extends CursorAdapter {

    public StockUnloadingReportAdapter(Context context, Cursor cursor, int flags) {
        // The flags argument is not passed on, and with 0 the adapter neither requeries nor
        // observes the cursor.
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.petty_expense_report, parent, false);
    }


    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The view IDs belong to the shared layout, so each local name says what the view shows in
        // this report rather than what its ID suggests.
        TextView txtVchNo = (TextView) view.findViewById(R.id.txtVchNumber);
        TextView txtVchDate = (TextView) view.findViewById(R.id.txtDateTime);
        TextView txtDestination = (TextView) view.findViewById(R.id.txtExpenseName);
        TextView txtView1 = (TextView) view.findViewById(R.id.txtAmt);
        TextView txtView2 = (TextView) view.findViewById(R.id.txtView1);
        TextView txtTripOut = (TextView) view.findViewById(R.id.txtView2);
        TextView txtRemarks = (TextView) view.findViewById(R.id.txtView3);
        TextView txtView3 = (TextView) view.findViewById(R.id.txtView4);
        TextView txtVoucher = (TextView) view.findViewById(R.id.VchID);

        // Columns read: 0 voucher ID, 1 number, 2 date, 3 time, 4 destination, 5 remarks, 6
        // trip-out ID. Date and time are joined with "at".
        txtVchNo.setText("No :" + cursor.getString(1));
        txtVchDate.setText("Date & Time : " + cursor.getString(2) + " at " + cursor.getString(3));
        txtDestination.setText("Destination " + cursor.getString(4));
        txtTripOut.setText("TripOut ID : " + cursor.getString(6));
        txtRemarks.setText("Remarks : " + cursor.getString(5));
        txtVoucher.setText(cursor.getString(0));


        // Every row hides the same three views, so a recycled view never needs one of them shown
        // again.
        txtView3.setVisibility(View.GONE);
        txtView2.setVisibility(View.GONE);
        txtView1.setVisibility(View.GONE);
    }
}
