/*
 * Shows each petty expense from a cursor in a list, using the petty_expense_report layout. It
 * reads columns by position and adds a label to each value. A flag column decides whether the row
 * is shown as a fuel expense or another expense.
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

public class PettyExpenseAdapterClass extends CursorAdapter {




    public PettyExpenseAdapterClass(Context context, Cursor c, int flags) {
        // flags is ignored, and 0 disables requery and observer registration, so updates need a
        // new cursor from the caller.
        super(context, c,0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        return LayoutInflater.from(context).inflate(R.layout.petty_expense_report, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView VchNo = (TextView) view.findViewById(R.id.txtVchNumber);
        TextView VchDate = (TextView) view.findViewById(R.id.txtDateTime);
        TextView PartyID = (TextView) view.findViewById(R.id.VchID);
        TextView ExpenseName = (TextView) view.findViewById(R.id.txtExpenseName);
        TextView txtAmount = (TextView) view.findViewById(R.id.txtAmt);
        TextView txtView1 = (TextView) view.findViewById(R.id.txtView1);
        TextView txtView2 = (TextView) view.findViewById(R.id.txtView2);
        TextView txtView3 = (TextView) view.findViewById(R.id.txtView3);
        TextView txtView4 = (TextView) view.findViewById(R.id.txtView4);

        // Columns: 0 ID, 1 number, 2 date, 3 time, 4 expense name, 5 fuel flag, 6 meter, 7 fuel
        // quantity, 8 place, 9 amount.
        PartyID.setText(cursor.getString(0));
        VchNo.setText("No :" +cursor.getString(1));
        VchDate.setText("Date & Time : " +cursor.getString(2)+ " at "+ cursor.getString(3));
        ExpenseName.setText(cursor.getString(4));
        // Example: an amount of 45 shows "Amount : 45.00".
        txtAmount.setText("Amount : "+String.format("%.2f", cursor.getDouble(9)));
        txtView1.setText("Meter : " +cursor.getString(6));
        txtView2.setText("Fuel Qty : " + cursor.getString(7));
        txtView3.setText("Place : "+ cursor.getString(8));

        // The flag is compared as text, so only the exact string "true" means fuel. "1", "TRUE" or
        // any other value shows Other, and a null value throws.
        if (cursor.getString(5).equals("true")) {
            txtView4.setText("Type : Fuel Expense");
        } else {
            txtView4.setText("Type : Other Expense");
        }

    }
}
