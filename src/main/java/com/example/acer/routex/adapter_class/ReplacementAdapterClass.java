/*
 * Shows a list of ReplacementInventory items in the selected_items layout. It has two display
 * modes chosen by FillEntryMode. REPLACE shows the replacement product and its replaced quantity.
 * Any other mode shows the damaged product with its damaged and saleable quantities. Each row's
 * amount is the rate times the displayed quantity, and rows reuse recycled views through a view
 * holder.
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

public class ReplacementAdapterClass extends BaseAdapter {

    Context context;
    public Resources res;

    /**
     * "REPLACE" selects the replacement display. Any other value, including "", selects the
     * damaged display.
     */
    public String FillEntryMode="";
    public ArrayList<ReplacementInventory> list = new ArrayList<>();

    private Activity activity;
    private ArrayList data;
    private LayoutInflater inflater = null;

    ReplacementInventory tempValues = null;
    int i = 0;

    /**
     * The list is kept by reference, not copied, and FillMode must not be null because getView
     * calls equals on it.
     */
    public ReplacementAdapterClass(Context c, ArrayList<ReplacementInventory> LIST, String FillMode) {
        list = LIST;
        this.context = c;
        Log.e("array_count","msg"+list.size());
        FillEntryMode = FillMode;
        // Each adapter keeps its own inflater.
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Only swaps the list reference and sends no notification. Visible rows change the next time
     * the list view asks for views.
     */
    public void UpdateData(ArrayList<ReplacementInventory> LIST) {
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
     * Caches the row's child views once per inflated view. The view is kept in the view's tag so
     * recycled rows skip the lookups.
     */
    private class MyViewHolder {
        TextView txtItemID,txtName, txtQty, txtRate, txtAmount, txtGstPerc, txtHsn, txtIgst ;
        LinearLayout  l1,l2;
        TextView txtPRate,txtDamagedQtyTitle,txtSaleableQtyTitle;
        LinearLayout last;
        public MyViewHolder(View item) {
            txtItemID = (TextView) item.findViewById(R.id.txtProductID);
            txtName = (TextView) item.findViewById(R.id.txtProductName);
            txtQty = (TextView) item.findViewById(R.id.txtQty);
            txtRate = (TextView) item.findViewById(R.id.txtRate);
            txtAmount= (TextView) item.findViewById(R.id.txtAmount);
            txtGstPerc = (TextView) item.findViewById(R.id.txtGstPerc);
            txtHsn = (TextView) item.findViewById(R.id.txtHsnCode);
            txtIgst = (TextView) item.findViewById(R.id.txtIgstAmount);
            l1 = (LinearLayout) item.findViewById(R.id.linear2);
            l2 = (LinearLayout) item.findViewById(R.id.linear3);
            txtPRate=(TextView) item.findViewById(R.id.txtPricelistRate);
            last=(LinearLayout) item.findViewById(R.id.linearnew10);
            txtDamagedQtyTitle=(TextView) item.findViewById(R.id.txtDamagedQtyValue);
            txtSaleableQtyTitle=(TextView) item.findViewById(R.id.txtSaleableQtyValue);
        }

    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {


        View vi = view;
        MyViewHolder holder;
        // A new view is inflated only when none is recycled. Every view created here gets a holder
        // tag, so the cast below finds one.
        if (view == null) {

            vi = inflater.inflate(R.layout.selected_items, viewGroup, false);
            holder = new MyViewHolder(vi);

            vi.setTag(holder);

        } else {
            holder = (MyViewHolder) vi.getTag();
        }
        // A conversion or lookup failure prints its message, and the row keeps whatever was bound
        // before the failure.
        try {

            // The layout's two middle sections are hidden on every row in both modes.
            holder.l1.setVisibility(View.GONE);
            holder.l2.setVisibility(View.GONE);

            // Example: rate 12.5 with replaced quantity 4 shows "4.00 pkt" and an amount of
            // "50.00". The rate is printed unformatted as "12.5/pkt".
            if(FillEntryMode.equals("REPLACE"))
            {
                holder.txtItemID.setText(list.get(i).getRPID());
                holder.txtName.setText(list.get(i).getReplacementPrName());
                holder.txtQty.setText(String.format("%.2f", Double.valueOf(list.get(i).getReplacedQty())) + " pkt");
                holder.txtRate.setText(list.get(i).getRate() + "/pkt");
                holder.txtAmount.setText(String.format("%.2f", list.get(i).getRate() * Double.valueOf(list.get(i).getReplacedQty())));
            }
            else{

                // Example: damaged 3 and saleable 2 at rate 10 show a quantity of "5.00 pkt" and
                // an amount of "50.00". The last section is made visible for the two quantity
                // lines.
                holder.last.setVisibility(View.VISIBLE);
                holder.txtDamagedQtyTitle.setText("Damaged Qty : "+list.get(i).getDamagedQty()  + " pkt");
                holder.txtSaleableQtyTitle.setText("Saleable Qty : "+list.get(i).getUnSealedQty() + " pkt");

                // The damaged product's ID and name take the place of the replacement product's in
                // this mode.
                holder.txtItemID.setText(list.get(i).getDPID());
                holder.txtName.setText(list.get(i).getDamagedPrName());
                holder.txtQty.setText(String.format("%.2f", Double.valueOf(list.get(i).getDamagedQty())+ Double.valueOf(list.get(i).getUnSealedQty())) + " pkt");
                holder.txtRate.setText(list.get(i).getRate() + "/pkt");
                holder.txtAmount.setText(String.format("%.2f", list.get(i).getRate() * (Double.valueOf(list.get(i).getDamagedQty()) + Double.valueOf(list.get(i).getUnSealedQty()))));
            }
        }catch (Exception e){
            System.out.println(" ####"+e.getMessage().toString());
        }

        return vi;
    }

}
