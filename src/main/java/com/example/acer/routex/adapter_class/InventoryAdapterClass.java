/*
 * Shows a list of InventoryEntries as selected_items rows in a BaseAdapter. Each row shows the
 * entry's id, name, quantity with unit, rate, tax, HSN code and amount. The mode string given at
 * construction decides which extra quantity lines appear: damaged and saleable for RETURN, free
 * quantity for SALES. The entry list is held by reference and can be swapped through UpdateData.
 */
package com.example.acer.routex.adapter_class;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.util.Log;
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

public class InventoryAdapterClass extends BaseAdapter {
    
    private Activity activity;
    private ArrayList data;

    private LayoutInflater inflater=null;
    public Resources res;
    InventoryEntries tempValues=null;
    int i=0;
    /**
     * Backing entries, read by position in getView and sized in getCount.
     */
    public ArrayList<InventoryEntries> list=new ArrayList<>();
    private DBConnection mDBConnection;
    /**
     * Compared with equals on every getView call, so it must not be null.
     */
    String VchMode;
    
 
    public InventoryAdapterClass(Context a,ArrayList<InventoryEntries> strings ,String mMode) {

        list=strings;
        context=a;
        VchMode=mMode;
        Log.e("array_count","msg"+list.size());
        inflater = LayoutInflater.from(a);
        mDBConnection=QualityGlobalDB.mDBConnection;

    }


    /**
     * Swaps the backing list by reference; no change notification is sent from here.
     */
    public void UpdateData(ArrayList<InventoryEntries> strings){
        list=strings;
        Log.e("count","msg252"+list.size());
    }
    
    @Override
    public Object getItem(int position) {
        // Returns the position itself as the item, not the entry.
        return position;
    }

    @Override
    public int getCount() {
        // Gives list.size() in every case, including 0 for an empty list; the list must not be
        // null.
        if(list.size()<1)
            return 0;

        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    
    Context context;

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View vi=convertView;
        MyViewHolder holder;
        
        // A new row and holder are made only when no recycled view is offered; the holder is
        // stored under R.id.viewholder, so getTag must use the same key.
        if(convertView==null){
            vi=inflater.inflate(R.layout.selected_items,parent,false);
            holder=new MyViewHolder(vi);
            vi.setTag(R.id.viewholder,holder);
        }else {
            holder=(MyViewHolder)vi.getTag(R.id.viewholder);
        }

        // l1 and l2 are hidden on every bind, whatever the mode.
        holder.l1.setVisibility(View.GONE);
        holder.l2.setVisibility(View.GONE);
        holder.txtItemID.setText(list.get(position).getID());
        holder.txtName.setText(list.get(position).getProductName());
        holder.txtQty.setText(list.get(position).getQty()+"  "+list.get(position).getUnit());

        // For RETURN, UnSealedQty is labelled saleable; for SALES the same field is shown as free
        // quantity, and any other mode sets neither title view.
        if(VchMode.equals("RETURN")){
            holder.l3.setVisibility(View.GONE);
            holder.txtDamagedQtyTitle.setText("Damaged Qty : "+list.get(position).getDamagedQty()+"  "+list.get(position).getUnit());
            holder.txtSaleableQtyTitle.setText("Saleable Qty : "+list.get(position).getUnSealedQty()+"  "+list.get(position).getUnit());
        }else if(VchMode.equals("SALES")) {
            holder.l3.setVisibility(View.GONE);
            holder.txtQty.setText(list.get(position).getQty() + "  " + list.get(position).getUnit());
            Cursor StockCursor = mDBConnection.GetData("Select IFNULL(StockBalance,0) StockBalance from ProductMaster Where ID=" + holder.txtItemID.getText());
            StockCursor.moveToFirst();
            StockCursor.close();
            holder.txtDamagedQtyTitle.setText("Free Qty : "+list.get(position).getUnSealedQty()+"  "+list.get(position).getUnit());
        }
        // Shows the exclusive rate to two decimals per unit; for example, 12.5 with unit PCS gives
        // 12.50/PCS.
        holder.txtRate.setText(String.format("%.2f",list.get(position).getExclRate())+"/"+list.get(position).getUnit());
        holder.txtGstPerc.setText("GST % : "+list.get(position).getGstPerc());
        holder.txtHsn.setText("HSN Code : "+list.get(position).getHSNCode());
        holder.txtAmount.setText(String.format("%.2f",list.get(position).getAmount()));
        holder.txtIgst.setText("Tax Amount : "+String.format("%.2f",list.get(position).getIGSTAmt()));
        holder.txtPRate.setText("PriceList : "+list.get(position).getPriceRate()+"/"+list.get(position).getUnit());

        return vi;
    }

    /**
     * Caches the row's view lookups so a recycled row skips findViewById.
     */
    private class MyViewHolder {
        TextView txtItemID, txtName, txtQty,txtRate,txtAmount,txtGstPerc,txtHsn,txtIgst,txtPRate,txtDamagedQtyTitle,txtSaleableQtyTitle;
        LinearLayout l1, l2,l3;

        public MyViewHolder(View v) {
            txtItemID = v.findViewById(R.id.txtProductID);
            txtName = v.findViewById(R.id.txtProductName);
            txtQty = v.findViewById(R.id.txtQty);
            txtRate = v.findViewById(R.id.txtRate);
            txtAmount=v.findViewById(R.id.txtAmount);
            txtGstPerc=v.findViewById(R.id.txtGstPerc);
            txtHsn=v.findViewById(R.id.txtHsnCode);
            txtIgst= v.findViewById(R.id.txtIgstAmount);
            l1=v.findViewById(R.id.linear2);
            l2=v.findViewById(R.id.linear3);
            l3=v.findViewById(R.id.linearnew10);
            txtPRate = v.findViewById(R.id.txtPricelistRate);
            txtDamagedQtyTitle= v.findViewById(R.id.txtDamagedQtyValue);
            txtSaleableQtyTitle = v.findViewById(R.id.txtSaleableQtyValue);
        }



    }

}
