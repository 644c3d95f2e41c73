/*
 * Shows one reason per cursor row, with a checkbox and, for the "Others" reason, a remarks box.
 * Binding copies the reason's ID and name into the row and attaches listeners that write the typed
 * remarks and the checked reason into public fields. Checked names are kept in a list in the order
 * they were checked, so unchecking one falls back to the previous name that is still checked.
 */
package com.example.acer.routex.adapter_class;

import android.content.Context;
import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.acer.routex.R;

import java.util.ArrayList;

/**
 * Lists skip or expense reasons. The caller reads the choice from SkipReason (remarks text) and
 * CustomerSkipReason (checked reason name). SkipReason holds the last change from any row,
 * CustomerSkipReason the last checked reason that is still checked.
 */
public class ReasonAdapterClass extends RecyclerView.Adapter<ReasonAdapterClass.ViewHolder> {

    /**
     * Starts null and is set only when text in a remarks box changes, so a caller that reads it
     * before any typing gets null.
     */
    public String SkipReason;
    public String CustomerSkipReason= "";
    /**
     * remove drops only the first equal entry, so if two rows share a name, each uncheck removes
     * one copy of it.
     */
    ArrayList<String> CheckedReasons = new ArrayList<>();
    Context mContext;
    /**
     * Supplied by the caller and never closed here; it must be non-null for getItemCount.
     */
    Cursor DataCurosr;
    /**
     * Only "Expense" changes the display. A null value makes the equals call throw, so binding
     * ends before any listener is attached.
     */
    String DataViewType;
    CursorAdapter mCursorAdapter;

    public ReasonAdapterClass(Context context, Cursor Cur,  String ProductType) {
        this.mContext = context;
        this.DataCurosr = Cur;
        this.DataViewType = ProductType;
    }

    @Override
    public int getItemCount() {
        return this.DataCurosr.getCount();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        try

        {
            // Column 0 is the reason ID and column 1 its name.
            this.DataCurosr.moveToPosition(position);

            System.out.println("####"+position);

            holder.ItemID.setText(DataCurosr.getString(0));
            holder.ItemName.setText(DataCurosr.getString(1));

            // Expense reasons are shown without a checkbox.
            if (DataViewType.equals("Expense")) {

                holder.checkBox.setVisibility(View.GONE);

            }

            // Each bind adds another watcher rather than replacing one. Every watcher writes the
            // same field, so the row edited last decides SkipReason.
            holder.SkipRemarks.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    SkipReason = s.toString();
                }
            });

            // This replaces any earlier checked listener on the box. Several boxes can be checked
            // at once; the reason is the most recently checked box that is still checked, and is
            // empty once no box is checked.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Example: check A, then B, and the reason is B; uncheck B and it is A;
                    // uncheck A and it is "".
                    if (isChecked) {

                        System.out.println("####"+holder.ItemName.getText().toString());

                        // The remarks box appears only while the row named exactly "Others" is
                        // checked, and unchecking any row hides that row's box.
                        if (holder.ItemName.getText().toString().equals("Others")) {
                            holder.skipLinear.setVisibility(View.VISIBLE);
                        } else {
                            holder.skipLinear.setVisibility(View.GONE);
                        }
                        CustomerSkipReason = holder.ItemName.getText().toString();
                        CheckedReasons.add(CustomerSkipReason);
                    } else {
                        CheckedReasons.remove(holder.ItemName.getText().toString());
                        CustomerSkipReason = CheckedReasons.isEmpty() ? "" : CheckedReasons.get(CheckedReasons.size() - 1);
                        holder.skipLinear.setVisibility(View.GONE);
                    }
                }
            });


        }catch (Exception e){}
    }

    @Override
    public ReasonAdapterClass.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.reason_master_view, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is reused only for the same row.
        return position;
    }

    /**
     * Keeps the row's views, found once when the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView ItemName;
        public TextView ItemID;
        CheckBox checkBox;
        EditText SkipRemarks;
        LinearLayout skipLinear;

        public ViewHolder(View v) {
            super(v);
            ItemName = (TextView) v.findViewById(R.id.txtRouteName);
            ItemID = (TextView)v.findViewById(R.id.txtRoteCode);
            checkBox = (CheckBox)v.findViewById(R.id.checkbox);
            skipLinear = (LinearLayout)v.findViewById(R.id.skipRemarks);
            SkipRemarks = (EditText)v.findViewById(R.id.skipReason);

        }
    }
}
