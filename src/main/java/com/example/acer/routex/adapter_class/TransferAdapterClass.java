/*
 * Lists stock-transfer lines held in memory and adds stock and HSN to each row, read live from
 * ProductMaster by the line's ID. Rows reuse their views through a holder kept in the view tag.
 * The list is replaced through UpdateData, and each getView call runs its own query and closes the
 * cursor it opened.
 */
package com.example.acer.routex.adapter_class;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.dbhelper.DBConnection;

import java.util.ArrayList;

public class TransferAdapterClass extends BaseAdapter {

    TransferInventory tempValues = null;
    int i = 0;
    /**
     * Read by getCount and getView. The constructor and UpdateData assign the caller's list itself
     * to this field.
     */
    public ArrayList<TransferInventory> list = new ArrayList<>();
    private ArrayList data;
    private Activity activity;
    /**
     * One per adapter. It keeps the inflater of this adapter's context.
     */
    private LayoutInflater inflater = null;
    public Resources res;
    Context context;

    /**
     * The list must be non-null, since its size is logged straight away.
     */
    public TransferAdapterClass(Context context, ArrayList<TransferInventory> stock) {
        this.list = stock;
        this.context = context;
        Log.e("array_count", "msg" + list.size());
        inflater = LayoutInflater.from(context);

    }

    /**
     * Only swaps the list, so the caller must call notifyDataSetChanged afterwards for the rows to
     * redraw.
     */
    public void UpdateData(ArrayList<TransferInventory> stock){
        this.list = stock;
        Log.e("count", "msg252" + list.size());
    }

    @Override
    public int getCount() {

        // A size is never negative, so this returns list.size() in every case.
        if (list.size() <= 0)
            return 0;
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the TransferInventory, so callers read the item from
        // list directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        MyViewHolder holder;

        // A view is inflated only when none is offered for reuse, and a reused view already
        // carries its holder in its tag.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.selected_items, parent, false);

            holder = new MyViewHolder(vi);
            vi.setTag(holder);
        } else {
            holder = (MyViewHolder) vi.getTag();
        }

        try {
            // A query runs on every getView call, so scrolling repeats the lookup for each row
            // shown.
            DBConnection mDBConnection = QualityGlobalDB.mDBConnection;
            Cursor product = mDBConnection.GetData("Select PartNumber,Alias,GroupName,Unit,Category,HSN,IGST,CGST,SGST,Cess," +
                    "IFNULL(StockBalance,0) StockBalance from ProductMaster Where ID=" + list.get(position).getID());


            holder.l2.setVisibility(View.GONE);
            String Unit = "";
            if (product != null) {
                boolean found = product.moveToFirst();
                Unit = list.get(position).getUnit();
                holder.txtItemID.setText(list.get(position).getID());
                // The rate is always shown as zero per unit, for example 0.0/Box.
                holder.txtRate.setText("0.0" + "/" + list.get(position).getUnit());
                if (found) {
                    // With StockBalance 12 and unit Box this reads Available Stock : 12 Box.
                    // IFNULL in the query turns a missing balance into 0.
                    holder.txtHsnCode.setText("Available Stock : " + product.getString(product.getColumnIndexOrThrow("StockBalance")) + " " + Unit);
                    holder.txtGstPerc.setText("HSN : " + product.getString(product.getColumnIndexOrThrow("HSN")));
                } else {
                    // Both views are cleared so that a reused view does not keep another product's
                    // text when no ProductMaster row has this ID.
                    holder.txtHsnCode.setText("");
                    holder.txtGstPerc.setText("");
                }
                holder.txtHsnCode.setTextColor(Color.parseColor("#f14cba"));
                holder.txtHsnCode.setGravity(Gravity.RIGHT);
                product.close();

            }

            holder.txtName.setText(list.get(position).getProductName());
            // If the query returned null, Unit stays empty and the quantity shows without a unit,
            // while the ID and rate views keep what a reused view held.
            holder.txtQty.setText(list.get(position).getQuantity() + " " + Unit);

        } catch (Exception e) {
        }
        return vi;
    }

    private class MyViewHolder {
        TextView txtItemID, txtName, txtQty, txtRate, txtGstPerc, txtHsnCode;
        LinearLayout l2;

        public MyViewHolder(View vi) {

            txtItemID = vi.findViewById(R.id.txtProductID);
            txtName = vi.findViewById(R.id.txtProductName);
            txtQty = vi.findViewById(R.id.txtQty);
            l2 = vi.findViewById(R.id.linear2);
            txtRate = vi.findViewById(R.id.txtRate);
            txtGstPerc = vi.findViewById(R.id.txtGstPerc);
            txtHsnCode = vi.findViewById(R.id.txtHsnCode);
        }
    }

}
