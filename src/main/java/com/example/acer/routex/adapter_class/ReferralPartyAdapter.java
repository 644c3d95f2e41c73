/*
 * Binds customer rows from a cursor into the customer_details layout. Column positions 0 and 1
 * give the first two labels. Named columns give the address, state, GSTIN and PAN. The closing
 * balance from column 8 shows only when the row's ViewType is "View".
 */
package com.example.acer.routex.adapter_class;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.acer.routex.R;

public class ReferralPartyAdapter extends CursorAdapter {

    public ReferralPartyAdapter(Context context, Cursor cursor, int flags) {
        // The flags argument is not passed on. With 0 no content observer is registered, so the
        // rows refresh only when a new cursor is swapped in.
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.customer_details, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Any exception, such as getColumnIndexOrThrow finding no column by that name, stops
        // binding at that point and is swallowed. Fields set before it keep their new text, and
        // the rest keep whatever the recycled view showed.
        try{

            TextView lbl1Value = (TextView) view.findViewById(R.id.txtRoteCode);
            TextView lbl2Value = (TextView) view.findViewById(R.id.txtRouteName);
            TextView Closing = (TextView) view.findViewById(R.id.txtClosing);


            TextView lbl3Value = (TextView) view.findViewById(R.id.txtGroupName);
            TextView lbl4Value = (TextView) view.findViewById(R.id.txtHsnCode);
            TextView lbl5Value = (TextView) view.findViewById(R.id.txtGstPerc);
            View CallIcon = view.findViewById(R.id.callcustomer);

            TextView lbl6Value = (TextView) view.findViewById(R.id.txtPAN);

            LinearLayout l2 = (LinearLayout) view.findViewById(R.id.linear2);

            Closing.setVisibility(View.VISIBLE);
            l2.setVisibility(View.VISIBLE);

            // Column 8 is read before the ViewType check, but it is only shown when ViewType is
            // "View".
            Double dlbl3 = cursor.getDouble(8);

            lbl1Value.setText(cursor.getString(0));
            lbl2Value.setText(cursor.getString(1));

            String VW_BAL = "";
            VW_BAL = cursor.getString(cursor.getColumnIndexOrThrow("ViewType"));

            // INVISIBLE keeps the balance line's space in the layout, so rows with and without a
            // balance keep the same height.
            if (VW_BAL.equals("View")) {
                Closing.setText("Closing Balance : " + String.format("%.2f", dlbl3));
            } else {
                Closing.setVisibility(View.INVISIBLE);
            }
            // The three address columns are joined with commas. A null part appears as "null", for
            // example "Address : Main St,Town,null".
            lbl3Value.setText( "Address : " + cursor.getString(cursor.getColumnIndexOrThrow("Address1")) + ","
                    + cursor.getString(cursor.getColumnIndexOrThrow("Address2")) + ","
                    + cursor.getString(cursor.getColumnIndexOrThrow("Address3")));
            lbl4Value.setText("State : " + cursor.getString(cursor.getColumnIndexOrThrow("State")));
            lbl5Value.setText("GSTIN : " + cursor.getString(cursor.getColumnIndexOrThrow("GSTNo")));
            // PAN text is set with no label prefix, unlike the state and GSTIN lines.
            lbl6Value.setText(cursor.getString(cursor.getColumnIndexOrThrow("PanNo")));
        }
        catch (Exception e){}
    }
}
