/*
 * Shows sales-order rows in the shared petty_expense_report layout and lets the user tick rows
 * while checkbox mode is on. The IDs of ticked rows, taken from cursor column 0, collect in a set
 * that survives scrolling and cursor swaps. getCommaSeparatedIds joins them into one string, and
 * the three-argument changeCursor sets the mode before the new cursor is bound.
 */
package com.example.acer.routex.adapter_class;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.example.acer.routex.R;
import com.example.acer.routex.iCheckItems;

import java.util.HashSet;

public class SalesOrderReportAdapter extends CursorAdapter {
    private HashSet<String> selectedIds = new HashSet<>(); // Track selected checkboxes

    public SalesOrderReportAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.petty_expense_report, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView txtVchNo = view.findViewById(R.id.txtVchNumber);
        TextView txtVchDate = view.findViewById(R.id.txtDateTime);
        TextView txtVchID = view.findViewById(R.id.VchID);
        TextView txtDealer = view.findViewById(R.id.txtExpenseName);
        TextView txtNetAmt = view.findViewById(R.id.txtAmt);
        TextView txtRemarks = view.findViewById(R.id.txtView1);
        TextView txtView2 = view.findViewById(R.id.txtView2);
        TextView txtView3 = view.findViewById(R.id.txtView3);
        TextView txtView4 = view.findViewById(R.id.txtView4);
        CheckBox checkBox = view.findViewById(R.id.checkbox);

        txtVchID.setText(cursor.getString(0));
        String itemId = cursor.getString(0);
        txtVchNo.setText("No :" + cursor.getString(1));
        txtVchDate.setText("Date : " + cursor.getString(2));
        txtDealer.setText(cursor.getString(5));
        // Column 7 is read as a double and shown with two decimals, so 1234.5 reads as Amount :
        // 1234.50.
        txtNetAmt.setText("Amount : " + String.format("%.2f", cursor.getDouble(7)));
        txtRemarks.setVisibility(View.GONE);
        txtRemarks.setText("Dealer Name : "+cursor.getString(5));
        txtView2.setVisibility(View.GONE);
        txtView3.setText("Remarks : "+cursor.getString(8));
        txtView4.setVisibility(View.GONE);
        // Show checkbox only when flag is 1
        if (flag == 1) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }

        // A recycled view still carries the previous row's listener, so it is cleared first.
        // Otherwise setChecked would add or remove that other row's ID.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(selectedIds.contains(itemId));

        // Handle checkbox check changes
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                selectedIds.add(itemId);
            } else {
                selectedIds.remove(itemId);
            }
        });
    }

    // Method to get comma-separated VchID values
    public String getCommaSeparatedIds() {
        // The order follows the HashSet, not the list, so with IDs 12 and 7 ticked the result may
        // be 7,12 or 12,7.
        return String.join(",", selectedIds);  // Separate by comma
    }
    private int flag = 0; // Controls checkbox visibility
    private iCheckItems iListener;
    /**
     * Stores flag and listener and swaps in the cursor.
     */
    public void changeCursor(Cursor cursor,int flag,iCheckItems listener) {
        // The flag must be set before the inherited changeCursor runs, because that call closes
        // the old cursor and rebinds the rows. A value of 1 shows the checkboxes and any other
        // value hides them.
        this.flag = flag;
        this.iListener = listener;
        changeCursor(cursor);
    }


}
