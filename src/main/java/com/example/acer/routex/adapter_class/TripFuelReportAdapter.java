/*
 * Shows trip fuel entries in the shared petty_expense_report layout, writing cursor columns into
 * its views and hiding the one view it does not use.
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

public class TripFuelReportAdapter extends CursorAdapter {

    public TripFuelReportAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.petty_expense_report, parent, false);
    }


    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Each local name says what the shared-layout view shows in this report, which differs
        // from what its ID suggests.
        TextView txtVchNo = (TextView) view.findViewById(R.id.txtVchNumber);
        TextView txtVchDate = (TextView) view.findViewById(R.id.txtDateTime);
        TextView txtID = (TextView) view.findViewById(R.id.VchID);
        TextView txtSalesman = (TextView) view.findViewById(R.id.txtExpenseName);
        TextView txtKm = (TextView) view.findViewById(R.id.txtAmt);
        TextView txtView1 = (TextView) view.findViewById(R.id.txtView1);
        TextView txtFuelQty = (TextView) view.findViewById(R.id.txtView2);
        TextView txtRemarks = (TextView) view.findViewById(R.id.txtView3);
        TextView txtView2 = (TextView) view.findViewById(R.id.txtView4);

        // Columns read: 0 ID, 1 number, 2 date, 3 time, 4 salesman, 8 reading, 9 fuel quantity, 10
        // remarks. Columns 5 to 7 are not shown, but the cursor must still have at least 11
        // columns.
        txtID.setText(cursor.getString(0));
        txtVchNo.setText("No :" + cursor.getString(1));
        txtVchDate.setText("Date & Time : " + cursor.getString(2) + " at " + cursor.getString(3));
        // The salesman in column 4 fills both the heading view and the labelled line below.
        txtSalesman.setText(cursor.getString(4));
        txtKm.setText("Reading : " + cursor.getString(8));
        txtView1.setText("Salesman : " + cursor.getString(4));
        txtFuelQty.setText("Fuel Qty : " + cursor.getString(9));
        txtRemarks.setText("Remarks : " + cursor.getString(10));
        // Every row hides this view, so recycled views stay the same.
        txtView2.setVisibility(View.GONE);

    }
}
