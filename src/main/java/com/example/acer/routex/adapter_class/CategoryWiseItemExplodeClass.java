/*
 * Shows a RecyclerView list of products from a database cursor, one row per cursor position, and
 * lets the user build a cart of SalesOrderDataClass entries from the quantities typed in each row.
 * ENTRYMODE picks the row layout. "SALES" hides the store and damaged fields and checks the billed
 * quantity against ProductMaster stock. "RETURN" fills the total from saleable plus damaged
 * quantity. Any other mode leaves all fields open. The cart is the list passed to the constructor
 * and handed back by getITEMS, so the caller sees every add and remove, and entries are matched by
 * displayed name through getItemExists and getItemPosition.
 */
package com.example.acer.routex.adapter_class;

import android.content.Context;
import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.data_class.SalesOrderDataClass;
import com.example.acer.routex.dbhelper.DBConnection;

import java.util.ArrayList;
import java.util.Locale;

public class CategoryWiseItemExplodeClass extends RecyclerView.Adapter<CategoryWiseItemExplodeClass.ViewHolder>
{
    /**
     * Taken from QualityGlobalDB at construction; in this class it serves only the stock lookup
     * made in SALES mode.
     */
    private DBConnection mDBConnection;
    /**
     * Cart entries; the constructor replaces this empty list with the caller's list, so both sides
     * share one list.
     */
    ArrayList<SalesOrderDataClass> ITEMS = new ArrayList<>();
    /**
     * Compared against "SALES" and "RETURN" to choose field visibility, titles, focus and which
     * watchers act.
     */
    String ENTRYMODE;

    Context mContext;
    /**
     * Product rows; onBindViewHolder moves it to the bound position before reading columns, and
     * its count is the row count.
     */
    Cursor DataCurosr;
    CursorAdapter mCursorAdapter;

    public CategoryWiseItemExplodeClass(Context context, Cursor cursor, ArrayList<SalesOrderDataClass> items,String entrymode)
    {
        mContext=context;
        DataCurosr=cursor;
        ITEMS=items;
        ENTRYMODE=entrymode;
        mDBConnection = QualityGlobalDB.mDBConnection;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.category_wise_selected_items, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        try
        {
            // Columns are read by index (0 ID, 1 name, 5 group, 9 GST percent, 13 closing stock)
            // and only Unit by name, so the caller's query must keep this column order.
            DataCurosr.moveToPosition(position);
            System.out.println("####" + position);


            holder.ItemID.setText(DataCurosr.getString(0));
            holder.ItemName.setText(DataCurosr.getString(1));
            holder.ItemClosing.setText("Available Stock : "+DataCurosr.getString(13)+" "+DataCurosr.getString(DataCurosr.getColumnIndexOrThrow("Unit")));
            holder.ItemGroupName.setText("Group : "+DataCurosr.getString(5));
            holder.ItemRate.setText("GST % : "+DataCurosr.getString(9));

            holder.linear.setVisibility(View.VISIBLE);
            holder.ItemClosing.setVisibility(View.VISIBLE);
            if(ENTRYMODE.equals("SALES"))
            {
                holder.ItemStoreQty.setVisibility(View.INVISIBLE);
                holder.ItemDamagedQty.setVisibility(View.INVISIBLE);
                holder.DamagedQtyTitle.setVisibility(View.INVISIBLE);
                holder.StoreQtyTitle.setVisibility(View.INVISIBLE);
                holder.OrderQtyTitle.setText(R.string.sales_billedqty);
                holder.ItemReqQty.requestFocus();
            }else if (ENTRYMODE.equals("RETURN"))
            {
                // The total is computed from the two fields below, so the total field cannot take
                // focus and input starts in saleable quantity.
                holder.DamagedQtyTitle.setText(R.string.damaged_qty);
                holder.ItemReqQty.setFocusable(false);
                holder.StoreQtyTitle.setText(R.string.saleable_qty);
                holder.OrderQtyTitle.setText(R.string.total_qty);
                holder.ItemStoreQty.requestFocus();
            }
            else
                {
                    holder.ItemStoreQty.requestFocus();
            }

            // A new listener replaces the one from any earlier bind of this holder. Unchecking
            // hides the three quantity sections and, if the row's item is in the cart, removes it
            // and resets the button icon.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if(isChecked)
                    {
                        holder.linear1.setVisibility(View.GONE);
                        holder.linear2.setVisibility(View.VISIBLE);
                        holder.linear3.setVisibility(View.VISIBLE);
                        holder.ItemReqQty.requestFocus();
                    }else
                    {
                        String ItemsName = holder.ItemName.getText().toString();
                        holder.linear1.setVisibility(View.GONE);
                        holder.linear2.setVisibility(View.GONE);
                        holder.linear3.setVisibility(View.GONE);

                        if (getItemExists(ItemsName)) {
                            // getItemPosition would return 0 when nothing matches, so it is only
                            // reached after getItemExists has found the name.
                            int TMPPOSITION = getItemPosition(ItemsName);
                            ITEMS.remove(TMPPOSITION);
                            Toast.makeText(mContext, "Removed Successfully !!!", Toast.LENGTH_SHORT).show();
                            holder.PlusBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_add_cart, 0);

                        }
                    }

                }
            });
            // Builds a cart entry from the row's current texts; nothing is added if the name is
            // already in the cart or every quantity is zero.
            holder.PlusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String Code = holder.ItemID.getText().toString();
                    String Name = holder.ItemName.getText().toString();
                    // The group comes from the displayed text, so it carries the "Group : " prefix
                    // set during binding.
                    String GroupName = holder.ItemGroupName.getText().toString();
                    Double Quantity;
                    Double DamagedQty;
                    Double StoreQty;
                    try {
                        // Blank fields count as 0; text that is not a number, such as "1.2.3",
                        // aborts the add with a toast.
                        Quantity = holder.ItemReqQty.getText().toString().equals("") ? 0 : Double.valueOf(holder.ItemReqQty.getText().toString());
                        DamagedQty = holder.ItemDamagedQty.getText().toString().equals("") ? 0 : Double.valueOf(holder.ItemDamagedQty.getText().toString());
                        StoreQty = holder.ItemStoreQty.getText().toString().equals("") ? 0 : Double.valueOf(holder.ItemStoreQty.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(v.getContext(), "Please Update Cart Qty", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    SalesOrderDataClass sodc;
                    Double Amount = 0.0000;
                    // Duplicates are judged by item name, so a second tap on a row already in the
                    // cart adds nothing.
                    if (CategoryWiseItemExplodeClass.this.getItemExists(Name)) {
                        Toast.makeText(v.getContext(), "Item Already Add to Cart !!!", Toast.LENGTH_SHORT).show();
                    } else {
                        // At least one quantity must be positive; e.g. 0, 0 and 2 is accepted,
                        // while all zeros is rejected with a toast.
                        if( Quantity > 0 || DamagedQty >0 || StoreQty >0 )
                        {sodc = new SalesOrderDataClass(Code, Name, Quantity, DamagedQty, StoreQty, Amount, 0.0000,GroupName, 0,0 ,0.0000,"",0.00,0.00,0.00);
                            ITEMS.add(sodc);
                            Toast.makeText(v.getContext(), "Item Added Successfully !!!", Toast.LENGTH_SHORT).show();
                            holder.PlusBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_cart_greencolor, 0, 0, 0);
                        }else
                        {
                            Toast.makeText(v.getContext(), "Please Update Cart Qty", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            // The watchers read only this row's holder, so each holder gets them once.
            if (!holder.watchersAdded) {
            holder.watchersAdded = true;
            // In RETURN mode, editing saleable quantity rewrites the total as saleable plus
            // damaged, e.g. 3 and 1.5 give "4.50". Locale.US keeps a dot as the decimal separator,
            // so Double.valueOf can parse the text back.
            holder.ItemStoreQty.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if(ENTRYMODE.equals("RETURN"))
                    {
                        Double StockQty;
                        Double DamagedQty;
                        try {
                            StockQty = holder.ItemStoreQty.getText().toString().equals("") ? 0 : Double.valueOf(holder.ItemStoreQty.getText().toString());
                            DamagedQty = holder.ItemDamagedQty.getText().toString().equals("") ? 0 : Double.valueOf(holder.ItemDamagedQty.getText().toString());
                        } catch (NumberFormatException e) {
                            // While either field holds text that is not a number, the total keeps
                            // its last value.
                            return;
                        }

                        Double CalculatedQty = StockQty + DamagedQty;

                        String TotalQty = String.format(Locale.US, "%.2f", CalculatedQty);
                        holder.ItemReqQty.setText(TotalQty);
                    }
                }
            });

            // Mirrors the saleable-quantity watcher, so that a change to either addend refreshes
            // the total.
            holder.ItemDamagedQty.addTextChangedListener(new TextWatcher() {


                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    if(ENTRYMODE.equals("RETURN"))
                    {
                        Double StockQty;
                        Double DamagedQty;
                        try {
                            StockQty = holder.ItemStoreQty.getText().toString().equals("") ? 0 : Double.valueOf(holder.ItemStoreQty.getText().toString());
                            DamagedQty = holder.ItemDamagedQty.getText().toString().equals("") ? 0 : Double.valueOf(holder.ItemDamagedQty.getText().toString());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        Double CalculatedQty = StockQty + DamagedQty;

                        String TotalQty = String.format(Locale.US, "%.2f", CalculatedQty);
                        holder.ItemReqQty.setText(TotalQty);
                    }

                }
            });

            // In SALES mode a positive billed quantity is compared with ProductMaster.StockBalance
            // for this row's ID; a larger value, e.g. 12 against 10, clears the field. Clearing
            // fires this watcher again with blank text, which reads as 0 and skips the query. In
            // RETURN mode the totals written by the other watchers arrive here and do nothing.
            holder.ItemReqQty.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    try
                    {
                        if(ENTRYMODE.equals("SALES"))
                        {
                            Double StockQty = holder.ItemReqQty.getText().toString().equals("") ? 0 : Double.valueOf(holder.ItemReqQty.getText().toString());
                            if(StockQty > 0)
                            {
                                Cursor CR = mDBConnection.GetData("Select StockBalance From ProductMaster Where ID="+holder.ItemID.getText().toString());
                                // An ID with no ProductMaster row leaves the entered quantity
                                // unchecked.
                                if (CR.getCount() > 0) {
                                    CR.moveToFirst();
                                    Double  CurrentStockQty = CR.getDouble(0);
                                    if (Double.valueOf(holder.ItemReqQty.getText().toString()) > CurrentStockQty) {
                                        Toast.makeText(mContext, "Negative Stock", Toast.LENGTH_SHORT).show();
                                        holder.ItemReqQty.setText("");
                                    }
                                }
                                CR.close();
                            }
                        }
                    }catch (Exception ex)
                    {
                        Log.e("Error",ex.getMessage().toString());
                    }
                }
            });
            }



        }catch (Exception ex)
        {

        }
    }

    /**
     * Scans the cart for an exact item-name match; an empty cart gives false.
     */
    public boolean getItemExists(String ItemName)
    {
        boolean Value = false;
        for(int i = 0; i < ITEMS.size(); i++)
        {
            if(ITEMS.get(i).getItemName().equals(ItemName))
            {
                Value = true;
                break;
            }
        }
        return Value;
    }

    /**
     * Gives the index of the first cart entry with this name, or 0 when there is none, which looks
     * the same as a match at index 0, so callers check getItemExists first.
     */
    public int getItemPosition(String ItemName)
    {
        int Position = 0;
        for(int i = 0; i < ITEMS.size(); i++)
        {
            if(ITEMS.get(i).getItemName().equals(ItemName))
            {
                Position = i;
                break;
            }
        }
        return Position;
    }

    /**
     * Holds one row's views and whether its watchers are attached; the adapter reads and writes
     * these fields directly.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {


        public TextView ItemName;
        public TextView ItemID;
        public TextView ItemClosing;
        public TextView ItemGroupName;
        public TextView ItemRate;
        public  TextView RemoveBtn;
        public TextView PlusBtn;
        public TextView OrderQtyTitle;
        EditText ItemDamagedQty;
        public TextView DamagedQtyTitle;
        public TextView StoreQtyTitle;
        EditText ItemStoreQty;
        EditText ItemReqQty;
        LinearLayout linear;
        LinearLayout linear1;
        LinearLayout linear2;
        LinearLayout linear3;
        CheckBox checkBox;
        /**
         * False until the first bind attaches the watchers; nothing sets it back.
         */
        boolean watchersAdded;


        public ViewHolder(@NonNull View itemView) {

            super(itemView);
            ItemName = (TextView) itemView.findViewById(R.id.txtRouteName);
            ItemID = (TextView) itemView.findViewById(R.id.txtRoteCode);
            ItemClosing = (TextView) itemView.findViewById(R.id.txtClosing);
            ItemGroupName = (TextView) itemView.findViewById(R.id.txtGroupName);
            ItemRate = (TextView) itemView.findViewById(R.id.txtItemRate);
            ItemDamagedQty = (EditText) itemView.findViewById(R.id.txtDamagedQty);
            ItemStoreQty = (EditText) itemView.findViewById(R.id.txtStockQty);
            RemoveBtn = (TextView) itemView.findViewById(R.id.RemoveButton);
            PlusBtn = (TextView) itemView.findViewById(R.id.PlusButton);
            ItemReqQty = (EditText) itemView.findViewById(R.id.RequestedQty);
            linear = (LinearLayout) itemView.findViewById(R.id.linear2);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            linear1 = (LinearLayout) itemView.findViewById(R.id.linearnew1);
            linear2 = (LinearLayout) itemView.findViewById(R.id.linearnew2);
            linear3 = (LinearLayout) itemView.findViewById(R.id.linearnew3);
            OrderQtyTitle = (TextView) itemView.findViewById(R.id.txtTitleOrderQty);
            DamagedQtyTitle = (TextView) itemView.findViewById(R.id.txtTitleDamageQty);
            StoreQtyTitle = (TextView) itemView.findViewById(R.id.txtTitleStoreQty);
        }

    }
    /**
     * Returns the cart list itself, so changes made by either side are seen by the other.
     */
    public ArrayList<SalesOrderDataClass> getITEMS()
    {
        return ITEMS;
    }

    // Each row gets its own view type, so rows are not recycled into other positions
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Row count follows the cursor, so the list shows every product row that the caller's
        // query returned.
        return DataCurosr.getCount();
    }
}
