/*
 * Shows trip in and out entries in the shared petty_expense_report layout, writing cursor columns
 * 1 to 8 into its views and hiding the last one.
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

public class TripInOutReportAdapter extends CursorAdapter {

    public TripInOutReportAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.petty_expense_report, parent, false);
    }


    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The view IDs come from the shared layout, and each local name says what the view shows
        // here.
        TextView txtVchNo = (TextView) view.findViewById(R.id.txtVchNumber);
        TextView txtVchDate = (TextView) view.findViewById(R.id.txtDateTime);
        TextView txtSalesman = (TextView) view.findViewById(R.id.txtExpenseName);
        TextView txtKm = (TextView) view.findViewById(R.id.txtAmt);
        TextView txtVehicle = (TextView) view.findViewById(R.id.txtView1);
        TextView txtView1 = (TextView) view.findViewById(R.id.txtView2);
        TextView txtRemarks = (TextView) view.findViewById(R.id.txtView3);
        TextView txtView2 = (TextView) view.findViewById(R.id.txtView4);

        // Column 0 is not read. Columns used: 1 number, 2 date, 3 time, 4 and 6 salesman, 5
        // vehicle, 7 reading, 8 remarks.
        txtVchNo.setText("No :" + cursor.getString(1));
        txtVchDate.setText("Date & Time : " + cursor.getString(2) + " at " + cursor.getString(3));
        txtSalesman.setText(cursor.getString(4));
        txtKm.setText("Reading : " + cursor.getString(7));
        txtVehicle.setText("Vehicle : " + cursor.getString(5));
        txtView1.setText("Salesman : " + cursor.getString(6));
        txtRemarks.setText("Remarks : " + cursor.getString(8));
        // Every row hides this view, so recycled views need no reset.
        txtView2.setVisibility(View.GONE);

    }
}
