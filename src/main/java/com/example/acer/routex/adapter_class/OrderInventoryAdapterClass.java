/*
 * Lists inventory entries, one row each, showing id, name, quantity in its unit, damaged and
 * saleable quantities, rates, GST percentage, HSN code, amount and tax amount. getView reuses rows
 * through a holder stored in the view tag. It reads every value from the entry at that position in
 * list, which the constructor sets and UpdateData can replace.
 */
package com.example.acer.routex.adapter_class;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.acer.routex.R;

import java.util.ArrayList;

public class OrderInventoryAdapterClass  extends BaseAdapter {
    private Activity activity;
    private ArrayList data;
    /**
     * One per adapter. It keeps the inflater of this adapter's context.
     */
    private LayoutInflater inflater = null;
    public Resources res;
    InventoryEntries tempValues = null;
    int i = 0;
    public ArrayList<InventoryEntries> list = new ArrayList<InventoryEntries>();
    Context context;
    /**
     * Replaces the list that getCount and getView read by storing the given reference, then logs
     * the new size.
     */
    public void UpdateData(ArrayList<InventoryEntries> upadtedata)
    {
        list = upadtedata;

        Log.e("count", "msg252" + list.size());
    }
    public OrderInventoryAdapterClass(Context context, ArrayList<InventoryEntries> list) {
        /********** Take passed values **********/

        this.list = list;
        this.context = context;
        Log.e("array_count", "msg" + list.size());
        /*********** Layout inflator to call external xml layout () **********/
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // An empty list gives 0, the same as its size, so no rows are drawn.
        if (list.size() <= 0)
            return 0;
        return list.size();

    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the entry at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MyViewHolder holder;

        if (view == null) {

            // Inflates with the parent but without attaching to it, so the parent's layout params
            // apply. The holder is built once and kept in the view tag for reuse.
            view = inflater.inflate(R.layout.selected_items_order, viewGroup, false);


            holder = new MyViewHolder(view);

            view.setTag(holder);

        } else {

            holder = (MyViewHolder) view.getTag();
        }
        // Visibility is set on every bind because a recycled row keeps whatever an earlier bind
        // left. Only l3 is shown.
        holder.l1.setVisibility(View.GONE);
        holder.l2.setVisibility(View.GONE);
        holder.l3.setVisibility(View.VISIBLE);
        holder.l4.setVisibility(View.GONE);

        holder.txtItemID.setText(list.get(position).getID());
        holder.txtName.setText(list.get(position).getProductName());
        holder.txtQty.setText(list.get(position).getQty() + "  " + list.get(position).getUnit());
        holder.txtDamagedQtyTitle.setText("Damaged Qty : " + list.get(position).getDamagedQty() + "  " + list.get(position).getUnit());
        holder.txtSaleableQtyTitle.setText("Saleable Qty : " + list.get(position).getUnSealedQty() + "  " + list.get(position).getUnit());


        // The quantity text is always green, given as ARGB hex with full alpha.
        holder.txtQty.setTextColor(Color.parseColor("#FF4CAF50"));
        // "%.2f" rounds to two decimals, so a rate of 12.5 with unit Kg reads 12.50/Kg. The
        // decimal separator follows the default locale.
        holder.txtRate.setText(String.format("%.2f", list.get(position).getExclRate()) + "/" + list.get(position).getUnit());
        holder.txtGstPerc.setText("GST % : " + list.get(position).getGstPerc());
        holder.txtHsn.setText("HSN Code : " + list.get(position).getHSNCode());
        holder.txtAmount.setText(String.format("%.2f", list.get(position).getAmount()));
        holder.txtIgst.setText("Tax Amount : " + String.format("%.2f", list.get(position).getIGSTAmt()));
        // The price list rate is concatenated as is, unlike the formatted rate and amount above.
        holder.txtPRate.setText("PriceList : " + list.get(position).getPriceRate() + "/" + list.get(position).getUnit());

        return view;
    }

    private class MyViewHolder {

        TextView txtItemID, txtName, txtQty, txtRate,txtPRate, txtAmount, txtDamagedQty, txtStockQtty, txtGstPerc, txtHsn, txtIgst, txtDamagedQtyTitle, txtSaleableQtyTitle;
        LinearLayout l1, l2, l3, l4;

        /**
         * Each field maps to one view id in the row layout. The damaged and saleable lines are
         * written through txtDamagedQtyTitle and txtSaleableQtyTitle.
         */
        public MyViewHolder(View item) {
            txtItemID = (TextView) item.findViewById(R.id.txtProductID);
            txtName = (TextView) item.findViewById(R.id.txtProductName);
            txtQty = (TextView) item.findViewById(R.id.txtQty);
            txtRate = (TextView) item.findViewById(R.id.txtRate);
            txtAmount = (TextView) item.findViewById(R.id.txtAmount);
            txtGstPerc = (TextView) item.findViewById(R.id.txtGstPerc);
            txtHsn = (TextView) item.findViewById(R.id.txtHsnCode);
            txtIgst = (TextView) item.findViewById(R.id.txtIgstAmount);
            l1 = (LinearLayout) item.findViewById(R.id.linear2);
            l2 = (LinearLayout) item.findViewById(R.id.linear3);
            l3 = (LinearLayout) item.findViewById(R.id.linearnew4);
            l4 = (LinearLayout) item.findViewById(R.id.linearnew10);
            txtPRate = (TextView) item.findViewById(R.id.txtPricelistRate);
            txtDamagedQty = (TextView) item.findViewById(R.id.txtDamagedQty);
            txtStockQtty = (TextView) item.findViewById(R.id.txtStockQty);
            txtDamagedQtyTitle = (TextView) item.findViewById(R.id.txtDamagedQtyValue);
            txtSaleableQtyTitle = (TextView) item.findViewById(R.id.txtSaleableQtyValue);

        }
    }
}
