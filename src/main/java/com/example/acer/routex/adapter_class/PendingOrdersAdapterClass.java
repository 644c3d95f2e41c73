package com.example.acer.routex.adapter_class;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.example.acer.routex.R;

public class PendingOrdersAdapterClass extends CursorAdapter {

    public PendingOrdersAdapterClass(Context context, Cursor c, int flags) {
        // The flags argument is ignored. Passing 0 turns off both auto-requery and the content
        // observer, so the list changes only when the caller swaps the cursor. CursorAdapter also
        // needs an _id column.
        super(context, c,0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        return LayoutInflater.from(context).inflate(R.layout.customer_pending_sales_orders, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // Views are looked up on every bind, because no holder is kept.
        TextView VchNo = (TextView) view.findViewById(R.id.txtVchNumber);
        TextView VchDate = (TextView) view.findViewById(R.id.txtVchDate);
        TextView VchID = (TextView) view.findViewById(R.id.txtVchID);
        TextView VchAmt = (TextView) view.findViewById(R.id.txtOrderAmt);
        TextView PartyName = (TextView) view.findViewById(R.id.txtPartyName);
        TextView PartyID = (TextView) view.findViewById(R.id.txtPartyID);
        // Hidden plain amount without the currency sign.
        TextView txtInvisible = (TextView) view.findViewById(R.id.txtAmtInvisible);

        // Column order: 0 voucher ID, 1 party name, 2 party ID, 3 number, 4 date, 5 amount.
        PartyName.setText(cursor.getString(1));
        VchID.setText(cursor.getString(0));
        VchNo.setText(cursor.getString(3));
        VchDate.setText(cursor.getString(4));
        PartyID.setText(cursor.getString(2));
        // Example: an amount of 1234.5 shows "₹ 1234.50" here and "1234.50" in the hidden view.
        VchAmt.setText("₹ " + String.format("%.2f", cursor.getDouble(5)));
        txtInvisible.setText(String.format("%.2f", cursor.getDouble(5)));

    }
}
