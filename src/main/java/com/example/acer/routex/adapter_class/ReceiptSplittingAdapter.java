/*
 * Shows receipt split entries from a list of ReceiptSplittingDataAdapter objects in the
 * selected_items layout. Each row gets the ledger name, the address and "Amount : " followed by
 * the split amount. Rows reuse recycled views through a view holder stored in each view's tag.
 */
package com.example.acer.routex.adapter_class;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.acer.routex.R;

import java.util.ArrayList;

public class ReceiptSplittingAdapter extends BaseAdapter {

    Context context;
    public Resources res;
    public ArrayList<ReceiptSplittingDataAdapter> list = new ArrayList<>();

    private Activity activity;
    private ArrayList data;
    private LayoutInflater inflater = null;

    TransferInventory tempValues = null;
    int i = 0;

    /**
     * The list is kept by reference, so changes the caller makes to it later appear when the rows
     * are redrawn.
     */
    public ReceiptSplittingAdapter(Context c, ArrayList<ReceiptSplittingDataAdapter> LIST) {
        list = LIST;
        this.context = c;
        Log.e("array_count","msg"+list.size());

        // Each adapter keeps its own inflater.
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Only swaps the list reference and sends no notification. Visible rows change the next time
     * the list view asks for views.
     */
    public void UpdateData(ArrayList<ReceiptSplittingDataAdapter> LIST) {
        list = LIST;
        Log.e("count","msg252"+list.size());
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public int getCount() {
        if (list.size() <= 0) {
            return 0;
        } else {
            return list.size();
        }

    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Caches the row's child views once per inflated view, so rebinding skips the findViewById
     * lookups.
     */
    private class MyViewHolder {
        TextView txtName, txtQty, txtAddress, txtIgst, txtAmt;
        LinearLayout   l1;

        public MyViewHolder(View item) {

            txtName = (TextView) item.findViewById(R.id.txtProductName);
            txtQty = (TextView) item.findViewById(R.id.txtQty);
            txtAddress = (TextView) item.findViewById(R.id.txtPricelistRate);
            txtIgst = (TextView) item.findViewById(R.id.txtIgstAmount);
            txtAmt= (TextView) item.findViewById(R.id.txtAmount);
            l1 = (LinearLayout) item.findViewById(R.id.linear3);
       }

    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {


        View vi = view;
        MyViewHolder holder;
        // A new view is inflated only when none is recycled, and its holder is stored in the tag.
        // A recycled view always carries its holder because every view made here gets one.
        if (view == null) {

            vi = inflater.inflate(R.layout.selected_items, viewGroup, false);
            holder = new MyViewHolder(vi);

            vi.setTag(holder);

        } else {
            holder = (MyViewHolder) vi.getTag();
        }
        holder.l1.setVisibility(View.VISIBLE);
            // The shared layout's price-list-rate field holds the address. The IGST and amount
            // fields are hidden because this list does not use them.
            holder.txtAddress.setText(list.get(i).getAddress());
            holder.txtIgst.setVisibility(View.GONE);
            holder.txtAmt.setVisibility(View.GONE);
        holder.txtName.setText(list.get(i).getLedgerName());

        // String.valueOf prints the Double as is: 250 shows as "Amount : 250.0", and a null amount
        // as "Amount : null".
        String  SPLITAMT= String.valueOf(list.get(i).getSplitAmt());
        holder.txtQty.setText("Amount : " + SPLITAMT);

        return vi;
    }
}
