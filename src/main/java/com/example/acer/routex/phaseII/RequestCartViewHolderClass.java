/*
 * Keeps a list of requested items and their quantities for a stock request, filled from a cursor
 * of item rows and shown through a RecyclerView. Each bound row reads columns 0 and 1 as item ID
 * and name, plus the named columns StockBalance, Unit, GroupName, BundleQty and MinOrderQty. Items
 * are matched by name in ITEMS. The checkbox adds or removes a row's entry, and the plus and minus
 * buttons change the quantity text. A text watcher copies that text back into the matching entry.
 * The static QtyEditType flag must be set by the constructor before any ViewHolder is built,
 * because the holder reads it to choose between a fixed quantity field and a typed one.
 */
package com.example.acer.routex.phaseII;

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
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.acer.routex.R;
import com.example.acer.routex.data_class.SalesOrderDataClass;

import java.util.ArrayList;
import java.util.Locale;

/**
 * In edit mode every row's item starts out requested. Otherwise an item is requested only after
 * its checkbox is ticked. The caller reads the result through getITEMS.
 */
public class RequestCartViewHolderClass extends RecyclerView.Adapter<RequestCartViewHolderClass.ViewHolder> {

    Context mContext;
    CursorAdapter mCursorAdapter;
    /**
     * Read at the current position only, so each bind moves it first.
     */
    Cursor DataCurosr;
    /**
     * Requested items in the order they were added, looked up by item name rather than by
     * position.
     */
    ArrayList<SalesOrderDataClass> ITEMS = new ArrayList<>();
    /**
     * Static, so it is shared by every adapter instance and read by every ViewHolder constructor.
     * The most recently built adapter decides the mode.
     */
    static Boolean QtyEditType = false;

    public RequestCartViewHolderClass(Context context, Cursor cursor, boolean EditType) {
        mContext = context;
        DataCurosr = cursor;
        QtyEditType = EditType;
        // In edit mode each distinct item name is added once with its MinOrderQty as the requested
        // quantity. Later rows with a name already present are skipped.
        if (EditType && cursor.moveToFirst()) {
            do {
                String ItemName = String.valueOf(cursor.getString(1));
                if (!getItemExists(ItemName)) {
                    // The minimum is rounded to two places through a string. For example, 2.456 is
                    // formatted as "2.46" and parsed back to 2.46.
                    Double TotalQty = Double.valueOf(String.format(Locale.US, "%.2f", cursor.getDouble(cursor.getColumnIndexOrThrow("MinOrderQty"))));
                    ITEMS.add(new SalesOrderDataClass(String.valueOf(cursor.getString(0)), ItemName, TotalQty, 0.0, 0.0, 0.0, 0, "", 0, 0, TotalQty, cursor.getString(cursor.getColumnIndexOrThrow("Unit")), 0, 0, 0));
                }
            } while (cursor.moveToNext());
        }
    }

    /**
     * Each position gets its own view type, so the RecyclerView never hands a holder built for one
     * row to a different row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    @Override
    public int getItemCount() {
        return DataCurosr.getCount();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Any exception while binding, such as a column missing for getColumnIndexOrThrow, is
        // logged and leaves the row partly filled.
        try {
            // The shared cursor is moved to this row, and every column read below depends on it.
            DataCurosr.moveToPosition(position);
            System.out.println("####"+position);
            holder.ItemID.setText(DataCurosr.getString(0));
            holder.ItemName.setText(DataCurosr.getString(1));
            holder.ItemClosing.setText("Available Stock : " + DataCurosr.getString(DataCurosr.getColumnIndexOrThrow("StockBalance")) + " " + DataCurosr.getString(DataCurosr.getColumnIndexOrThrow("Unit")));
            holder.ItemGroupName.setText("Group : " + DataCurosr.getString(DataCurosr.getColumnIndexOrThrow("GroupName")));
            holder.ItemRate.setText("BUNDLE QTY : " + String.format("%.2f", DataCurosr.getDouble(DataCurosr.getColumnIndexOrThrow("BundleQty"))));
            holder.ItemClosing.setVisibility(View.VISIBLE);
            holder.ItemBundle.setText(String.format(Locale.US, "%.2f", DataCurosr.getDouble(DataCurosr.getColumnIndexOrThrow("BundleQty"))));
            final String Unit = DataCurosr.getString(DataCurosr.getColumnIndexOrThrow("Unit"));
            // A quantity already stored in ITEMS wins over MinOrderQty, so a rebound row keeps the
            // user's value.
            if (getItemExists(DataCurosr.getString(1))) {

                int index = getItemPosition(DataCurosr.getString(1));
                holder.ItemReqQty.setText(String.format(Locale.US, "%.2f", ITEMS.get(index).getOrderQty()));
            } else {
                holder.ItemReqQty.setText(String.format(Locale.US, "%.2f", DataCurosr.getDouble(DataCurosr.getColumnIndexOrThrow("MinOrderQty"))));
            }


            // In edit mode the shown quantity is written back into ITEMS on every bind. An
            // existing entry is updated and a missing one is created, so each bound row has an
            // entry.
            if (QtyEditType) {

                String ItemID = String.valueOf(DataCurosr.getString(0));
                String ItemName = String.valueOf(DataCurosr.getString(1));
                // A null or empty MinOrderQty counts as 0.
                Double MinQty = DataCurosr.isNull(DataCurosr.getColumnIndexOrThrow("MinOrderQty")) || DataCurosr.getString(DataCurosr.getColumnIndexOrThrow("MinOrderQty")).equals("") ? 0 : DataCurosr.getDouble(DataCurosr.getColumnIndexOrThrow("MinOrderQty"));
                // The quantity is read from the text just set above, so it matches what the row
                // shows.
                Double TotalQty = !holder.ItemReqQty.getText().toString().equals("") ? Double.valueOf(holder.ItemReqQty.getText().toString()) : 0;

                if (getItemExists(ItemName)) {
                    int index = getItemPosition(ItemName);
                    ITEMS.get(index).UpdateQty(0.0, 0.0, TotalQty, 0.0, 0.0, TotalQty);
                } else {
                    ITEMS.add(new SalesOrderDataClass(ItemID, ItemName, TotalQty, 0.0, 0.0, 0.0, 0, "", 0, 0, TotalQty, Unit, 0, 0, 0));
                }

            }

            // The checkbox is visible only outside edit mode, so this is how items join the
            // request there.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Ticking shows the quantity controls and adds an entry with the quantity
                    // currently in the field. An empty field gives 0.
                    if (b) {
                        holder.linear1.setVisibility(View.VISIBLE);
                        String ItemCode = holder.ItemID.getText().toString();
                        String ItemName = holder.ItemName.getText().toString();
                        Double TotalQty = holder.ItemReqQty.getText().toString().equals("") ? 0 : Double.valueOf(holder.ItemReqQty.getText().toString());
                        ITEMS.add(new SalesOrderDataClass(ItemCode, ItemName, TotalQty, 0.0, 0.0, 0.0, 0, "", 0, 0, TotalQty, Unit, 0, 0, 0));
                        Toast.makeText(mContext, "Item Added Successfully !!!", Toast.LENGTH_SHORT).show();
                    } else {
                        // Unticking hides the controls and removes the first entry with this row's
                        // name, if there is one.
                        holder.linear1.setVisibility(View.GONE);
                        String ItemName = holder.ItemName.getText().toString();
                        if (getItemExists(ItemName)) {
                            int index = getItemPosition(ItemName);
                            ITEMS.remove(index);
                            Toast.makeText(mContext, "Removed Successfully !!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });


            // The field's text setter fires the text watcher below, which stores the new quantity
            // in ITEMS.
            holder.PlusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String ItemCode = holder.ItemID.getText().toString();
                    String ItemName = holder.ItemName.getText().toString();
                    Double TotalQty = holder.ItemReqQty.getText().toString().equals("") ? 0 : Double.valueOf(holder.ItemReqQty.getText().toString());
                    // The step is the bundle size, or 1 when the bundle text is "0.00" or empty.
                    // For example, 5.00 with a bundle of 2.50 becomes 7.50, and 5.00 with a bundle
                    // of 0.00 becomes 6.00.
                    Double BundleQty = !holder.ItemBundle.getText().toString().equals("0.00") && !holder.ItemBundle.getText().toString().equals("") ? Double.valueOf(holder.ItemBundle.getText().toString()) : 1;
                    Double TotalProductQty = TotalQty + BundleQty;

                    holder.ItemReqQty.setText(String.format(Locale.US, "%.2f", TotalProductQty));

                    if (getItemExists(ItemName)) {
                        int index = getItemPosition(ItemName);
                    }

                }
            });

            // Lowers the quantity by one bundle, with the same fallback step of 1. Like the plus
            // button, it relies on the text watcher to update ITEMS.
            holder.RemoveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String ItemCode = holder.ItemID.getText().toString();
                    String ItemName = holder.ItemName.getText().toString();
                    Double TotalQty = holder.ItemReqQty.getText().toString().equals("") ? 0 : Double.valueOf(holder.ItemReqQty.getText().toString());
                    Double BundleQty = !holder.ItemBundle.getText().toString().equals("0.00") && !holder.ItemBundle.getText().toString().equals("") ? Double.valueOf(holder.ItemBundle.getText().toString()) : 1;
                    // For example, 5.00 minus a bundle of 2.50 leaves 2.50. But 2.00 minus 2.50
                    // gives -0.50, which is refused.
                    Double TotalProductQty = TotalQty - BundleQty;
                    // Only a strictly positive result is kept, so the quantity can never reach 0
                    // through this button.
                    if (TotalProductQty > 0) {
                        holder.ItemReqQty.setText(String.format(Locale.US, "%.2f", TotalProductQty));
                        if (getItemExists(ItemName)) {
                            int index = getItemPosition(ItemName);
                        }
                    } else {
                        Toast.makeText(mContext, "Negative Qty Request", Toast.LENGTH_SHORT).show();
                    }
                }
            });



            holder.ItemReqQty.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                // Runs for typed text and for text set by the buttons or by bind, and updates the
                // entry only if the item is already in ITEMS.
                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        String ItemName = holder.ItemName.getText().toString();

                        // Text that is not a number, such as ".", throws and is swallowed by the
                        // empty catch, which leaves the stored quantity unchanged.
                        Double TotalQty = holder.ItemReqQty.getText().toString().equals("") ? 0 : Double.valueOf(holder.ItemReqQty.getText().toString());
                        if (getItemExists(ItemName)) {
                            int index = getItemPosition(ItemName);
                            ITEMS.get(index).UpdateQty(0.0, 0.0, TotalQty, 0.0, 0.0, TotalQty);
                        }
                    } catch (Exception e) {
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear search by exact name match. The first match decides.
     */
    public boolean getItemExists(String itemName) {
        for (int i = 0; i < ITEMS.size(); i++) {
            if (ITEMS.get(i).getItemName().equals(itemName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Index of the first entry with this name.
     */
    public int getItemPosition(String itemName) {
        for (int i = 0; i < ITEMS.size(); i++) {
            if (ITEMS.get(i).getItemName().equals(itemName)) {
                return i;
            }
        }
        // Returns 0 when nothing matches, so callers check getItemExists first.
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stockrequest_cartdetails_new, parent, false);

        return new ViewHolder(itemView);
    }

    /**
     * Returns the live list, so later changes in the rows show up in it.
     */
    public ArrayList<SalesOrderDataClass> getITEMS() {
        return ITEMS;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView ItemName;
        public TextView ItemID;
        public TextView ItemClosing;
        public TextView ItemGroupName;
        public TextView ItemRate;
        public TextView ItemBundle;
        public TextView RemoveBtn;
        public TextView PlusBtn;

        /**
         * The typed or stepped quantity, which is the value stored into ITEMS.
         */
        EditText ItemReqQty;
        CheckBox checkBox;
        LinearLayout linear1, linear2;

        public ViewHolder(View itemView) {
            super(itemView);
            ItemName = (TextView) itemView.findViewById(R.id.txtRouteName);
            ItemID = (TextView) itemView.findViewById(R.id.txtRoteCode);
            ItemClosing = (TextView) itemView.findViewById(R.id.txtClosing);
            ItemGroupName = (TextView) itemView.findViewById(R.id.txtGroupName);
            ItemRate = (TextView) itemView.findViewById(R.id.txtItemRate);
            ItemBundle = (TextView) itemView.findViewById(R.id.txtBundleQty);
            RemoveBtn = (TextView) itemView.findViewById(R.id.RemoveButton);
            PlusBtn = (TextView) itemView.findViewById(R.id.PlusButton);
            ItemReqQty = (EditText) itemView.findViewById(R.id.RequestedQty);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            linear1 = (LinearLayout) itemView.findViewById(R.id.linearnew1);
            linear2 = (LinearLayout) itemView.findViewById(R.id.linear2);

            // In edit mode the quantity cannot take focus, so it changes only through the buttons,
            // and the controls show without a checkbox. Otherwise the controls stay hidden until
            // the row is ticked, and linear2 is shown.
            if (QtyEditType) {
                ItemReqQty.setFocusable(false);
                linear1.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
            } else {
                ItemReqQty.setFocusable(true);
                linear1.setVisibility(View.GONE);
                linear2.setVisibility(View.VISIBLE);
            }

        }


    }
}
