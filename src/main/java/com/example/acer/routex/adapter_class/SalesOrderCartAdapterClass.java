/*
 * Lists product groups from a cursor as rows that expand in place into the products of that group.
 * Tapping a row queries ProductMaster for items whose GroupName matches the row's text. It then
 * attaches a CategoryWiseItemExplodeClass to the row's nested RecyclerView and passes it the ITEMS
 * list and the voucher type. After each expand ITEMS is replaced by the list the child adapter
 * returns, and getItemExists, getItemPosition and getITEMS all read that field. Each nested list
 * keeps its cursor in a view tag, so the previous cursor can be closed on the next expand.
 */
package com.example.acer.routex.adapter_class;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.data_class.SalesOrderDataClass;
import com.example.acer.routex.dbhelper.DBConnection;

import java.util.ArrayList;

public class SalesOrderCartAdapterClass extends RecyclerView.Adapter<SalesOrderCartAdapterClass.ViewHolder> {
    Context mContext;
    /**
     * Group cursor: column 0 is shown as the ID and column 1 as the group name, and that name also
     * becomes the filter for the item query.
     */
    Cursor DataCurosr;
    CursorAdapter mCursorAdapter;
    CategoryWiseItemExplodeClass explodeAdapter;
    Cursor ItemCursor;
    /**
     * Items handed to the child adapter and taken back from it. The list starts empty and only
     * changes when a row is expanded.
     */
    ArrayList<SalesOrderDataClass> ITEMS = new ArrayList<SalesOrderDataClass>();
    /**
     * One flag shared by every row, recording the last expand or collapse made anywhere in the
     * list.
     */
    Boolean ExplodeFlag = false;
    private DBConnection mDBConnection;
    String VOUCHERTYPE = "";

    public SalesOrderCartAdapterClass(Context context, Cursor c, Cursor catalogCur, String VTYPE) {

        mContext = context;
        DataCurosr = c;
        ItemCursor = catalogCur;
        // The connection is read from the global holder once, at construction, so it must be set
        // up before this adapter is created.
        mDBConnection = QualityGlobalDB.mDBConnection;
        VOUCHERTYPE = VTYPE;
    }

    @Override
    public int getItemCount() {
        // The cursor must be non-null, and each of its rows is one group.
        return DataCurosr.getCount();
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int Position) {
        try {
            // One cursor serves every row, so it is moved to the bound position before any column
            // is read.
            DataCurosr.moveToPosition(Position);
            System.out.println("####" + Position);

            holder.ItemID.setText(DataCurosr.getString(0));

            holder.ItemName.setText(DataCurosr.getString(1));


            final Drawable img = mContext.getResources().getDrawable(R.drawable.ic_arrow_drop_down);
            final Drawable img1 = mContext.getResources().getDrawable(R.drawable.ic_arrow_drop_up);

            holder.ItemName.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
            // The name is read back from the view after it is set and is captured by the listener
            // below, so each row queries its own group.
            String GroupName = holder.ItemName.getText().toString();
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row collapses only when its nested list is visible and already has an
                    // adapter. Any other state, including the first tap, runs the query and
                    // expands the row.
                    if (holder.list_item1.getVisibility() == View.VISIBLE && holder.list_item1.getAdapter() != null) {
                        holder.list_item1.setVisibility(View.GONE);
                        ExplodeFlag = false;
                        holder.ItemName.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                    } else {
                        Cursor cursor;
                        // Quotes in the group name are doubled so they stay inside the SQL literal
                        cursor = mDBConnection.GetData("Select ID _id,ItemName,ItemCode,PartNumber,Alias,GroupName,Unit,Category,HSN,IGST,CGST,SGST,Cess,IFNULL(StockBalance,0) StockBalance,RetailRate,WholeSalesRate,BundleQty,KeralaFloodCess from ProductMaster Where GroupName='" + GroupName.replace("'", "''") + "'Order by ItemName");

                        explodeAdapter = new CategoryWiseItemExplodeClass(mContext, cursor, ITEMS, VOUCHERTYPE);
                        holder.list_item1.setVisibility(View.VISIBLE);
                        holder.list_item1.setLayoutManager(new LinearLayoutManager(mContext));
                        holder.list_item1.setAdapter(explodeAdapter);
                        // The cursor from this list's previous expand is closed only when a new
                        // one replaces it. Collapsing hides the list but leaves its cursor open.
                        Cursor oldCursor = (Cursor) holder.list_item1.getTag(R.id.list_item1);
                        if (oldCursor != null && oldCursor != cursor) {
                            oldCursor.close();
                        }
                        holder.list_item1.setTag(R.id.list_item1, cursor);
                        holder.ItemName.setCompoundDrawablesWithIntrinsicBounds(img1, null, null, null);
                        ExplodeFlag = true;
                        // From here on, name lookups read whatever list the newest child adapter
                        // reports.
                        ITEMS = explodeAdapter.getITEMS();
                    }
                }
            });

        } catch (Exception ex) {

        }

    }

    /**
     * Linear scan for an exact, case-sensitive name match. An empty list gives false.
     */
    public boolean getItemExists(String ItemName) {
        for (int i = 0; i < ITEMS.size(); i++) {
            if (ITEMS.get(i).getItemName().equals(ItemName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 0 both for a match at index 0 and for no match, so call getItemExists first to tell
     * them apart. For example, items [Tea, Milk] give 1 for Milk and 0 for Salt.
     */
    public int getItemPosition(String ItemName) {
        for (int i = 0; i < ITEMS.size(); i++) {
            if (ITEMS.get(i).getItemName().equals(ItemName)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_cart_category_details, parent, false);
        return new ViewHolder(v);
    }

    public ArrayList<SalesOrderDataClass> getITEMS() {
        return ITEMS;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView ItemName;
        public TextView ItemID;
        RecyclerView list_item1;
        LinearLayout linearLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ItemName = (TextView) itemView.findViewById(R.id.reminder_title);
            ItemID = (TextView) itemView.findViewById(R.id.txtRoteCode);
            list_item1 = (RecyclerView) itemView.findViewById(R.id.list_item1);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linear1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only ever rebound to the position
        // it was created for, and it keeps its own nested list.
        return position;
    }
}
