/*
 * Shows each row of a bills cursor in a customer_bill_details view: column 1 as the bill name,
 * column 2 as the date and column 3 as the pending amount, with a Dr or Cr suffix chosen by the
 * sign.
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

public class LedgerBillsAdapterClass extends CursorAdapter {

    public LedgerBillsAdapterClass(Context context, Cursor cursor, int flags) {
        // Passes 0 as the flags, so the flags argument has no effect.
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.customer_bill_details, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView BillDate = view.findViewById(R.id.txtBillDate);
        TextView BillName = view.findViewById(R.id.txtBillName);
        TextView PendingAmt = view.findViewById(R.id.txtPendingAmt);

        BillDate.setText(cursor.getString(2));
        BillName.setText(cursor.getString(1));
        Double amt = cursor.getDouble(3);
        // Only positive amounts get Dr; zero and negatives show their absolute value with Cr, e.g.
        // -150.5 gives "150.50 Cr".
        if (amt > 0) {
            PendingAmt.setText(String.format("%.2f",amt)+" Dr");
        } else {
            PendingAmt.setText(String.format("%.2f",Math.abs(amt))+" Cr");
        }
    }
}
