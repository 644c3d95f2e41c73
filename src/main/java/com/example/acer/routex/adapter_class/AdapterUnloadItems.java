/*
 * Lists TransferInventory items with a checkbox each and keeps the checked set in the TempUnload
 * table rather than in memory. For each row, getView looks up stock and HSN in ProductMaster and
 * restores the checkbox from TempUnload through checkItem. It then binds a listener that inserts
 * or deletes that item's TempUnload row. selectAll toggles between adding every listed item and
 * clearing the table, and notifyDataSetChanged makes the visible rows reread it. Text values
 * written into SQL pass through escapeSql, while item IDs go in unquoted and so must be numeric.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.dbhelper.DBConnection;

import java.util.ArrayList;

public class AdapterUnloadItems extends BaseAdapter

{
    private Activity activity;
    private ArrayList data;
    /**
     * Tells selectAll whether the list already counts as fully selected; when true, its next call
     * clears instead of inserting.
     */
    private boolean allSelect;
    private LayoutInflater inflater=null;
    public Resources res;
    public ArrayList<TransferInventory> list;
    MyViewHolder vViewhold;
    TransferInventory tempValues=null;
    int i=0;
    int[] positions;
    Context context;
    DBConnection dbConnection;

    /**
     * Swaps the backing list without notifying, so rows change only after notifyDataSetChanged is
     * called, for example by selectAll.
     */
    public void UpdateData(ArrayList<TransferInventory> myList)
    {
        list = myList;
        Log.e("count","msg252"+list.size());
    }

    public AdapterUnloadItems(Context context,ArrayList<TransferInventory> list, Boolean AllSelect)
    {
        this.list = new ArrayList<>();
        this.list=list;
        this.context=context;
        Log.e("array_count","msg"+this.list.size());
        inflater = LayoutInflater.from(this.context);
        dbConnection = QualityGlobalDB.mDBConnection;
        allSelect=AllSelect;
    }

    private class MyViewHolder {


        TextView txtItemID,txtName,txtQty,txtRate,txtGstPerc,txtHsnCode;
        LinearLayout containerLayout;
        CheckBox checkbox;

        public MyViewHolder(View view) {
            txtItemID = (TextView) view.findViewById(R.id.txtProductID);
            txtName = (TextView) view.findViewById(R.id.txtProductName);
            txtQty = (TextView) view.findViewById(R.id.txtQty);
            txtRate = (TextView) view.findViewById(R.id.txtRate);
            txtGstPerc = (TextView) view.findViewById(R.id.txtGstPerc);
            txtHsnCode = (TextView) view.findViewById(R.id.txtHsnCode);
            txtHsnCode = (TextView) view.findViewById(R.id.txtHsnCode);
            checkbox = (CheckBox) view.findViewById(R.id.checkBox);
        }
    }

    @Override
    public int getCount() {

        // Returns the list size, which is 0 for an empty list.
        if(list.size()<=0)
            return 0;
        return list.size();

    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the TransferInventory at that position.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int positions, View convertView, ViewGroup parent) {

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.unload_check_layout, parent, false);

            //Create the ViewHolder
            vViewhold = new MyViewHolder(convertView);

            convertView.setTag(vViewhold);

        }else {

            // recycle existing view if passed as parameter
            vViewhold = (MyViewHolder) convertView.getTag();

        }
        try {
            // detach the listener of a recycled row before restoring its check state
            vViewhold.checkbox.setOnCheckedChangeListener(null);
            if(checkItem(list.get(positions).getID())){
                vViewhold.checkbox.setChecked(true);
            }else{
                vViewhold.checkbox.setChecked(false);
            }

            // Runs one query per bound row. IFNULL turns a missing StockBalance into 0, so the
            // stock line never shows null.
            Cursor cursor = dbConnection.GetData("Select PartNumber,Alias,GroupName,Unit,Category,HSN,IGST,CGST,SGST,Cess,IFNULL(StockBalance,0) StockBalance from ProductMaster Where ID="+ list.get(positions).getID());
            String Unit = "";

            if(cursor!=null) {
                boolean found = cursor.moveToFirst();
                // The unit comes from the list item, not from ProductMaster. It stays empty when
                // the query returns no cursor, so a quantity of 5 then shows as "5 ".
                Unit= list.get(positions).getUnit();

                vViewhold.txtItemID.setText(list.get(positions).getID());

                // Concatenating the double 0.0 with "/" and a unit of kg gives the fixed text
                // 0.0/kg.
                String Rate=0.0+"/"+Unit;
                vViewhold.txtRate.setText(Rate);
                if (found) {
                    String Stock=cursor.getString(cursor.getColumnIndexOrThrow("StockBalance"));
                    vViewhold.txtHsnCode.setText("Available Stock : "+Stock+" "+Unit);

                    String HSN = cursor.getString(cursor.getColumnIndexOrThrow("HSN"));
                    vViewhold.txtGstPerc.setText("HSN : "+HSN);
                    vViewhold.txtHsnCode.setTextColor(Color.parseColor( "#f14cba"));
                    vViewhold.txtHsnCode.setGravity(Gravity.RIGHT);
                } else {
                    vViewhold.txtHsnCode.setText("");
                    vViewhold.txtGstPerc.setText("");
                }
                cursor.close();
            }

            vViewhold.txtName.setText(list.get(positions).getProductName());
            vViewhold.txtQty.setText(list.get(positions).getQuantity()+" "+Unit);

            vViewhold.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if(isChecked){
                        // The existence check stops a row that is checked again from gaining a
                        // second TempUnload record.
                        if(!checkItem(list.get(positions).getID())) {
                            dbConnection.ExecuteQuery("Insert into TempUnload (ItemId,ItemName,Qty,Unit) values (" + list.get(positions).getID() + ",'" + escapeSql(list.get(positions).getProductName()) + "'," + list.get(positions).getQuantity() + ",'" + escapeSql(list.get(positions).getUnit()) + "')");
                        }
                    }else{
                        // Unchecking deletes by ItemId, so every TempUnload record for that item
                        // is removed.
                        dbConnection.ExecuteQuery("Delete from TempUnload where ItemId="+list.get(positions).getID());
                    }

                }
            });

        }
        catch (Exception e){
            Log.d("Exception_Caught", "getView: "+e);
        }


        return convertView;
    }

    public void selectAll() {

        if (!allSelect) {
            // Only items missing from TempUnload are inserted, so items already checked by hand
            // are not duplicated.
            for (int i = 0; i < list.size(); i++) {
                vViewhold.checkbox.setChecked(true);
                if (!checkItem(list.get(i).getID())) {
                    dbConnection.ExecuteQuery("Insert into TempUnload (ItemId,ItemName,Qty,Unit) values (" + list.get(i).getID() + ",'" + escapeSql(list.get(i).getProductName()) + "'," + list.get(i).getQuantity() + ",'" + escapeSql(list.get(i).getUnit()) + "')");
                }
            }
            allSelect=true;
        }else{
            // Deselecting empties the whole TempUnload table, including rows for items outside the
            // current list.
            dbConnection.ExecuteQuery("Delete from TempUnload");
            allSelect=false;
        }
        // Rebinding every visible row makes its checkbox reread TempUnload.
        notifyDataSetChanged();

    }

    // doubles single quotes so text values stay inside their SQL literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    private boolean checkItem(String itemId) {

        // A null cursor counts as not selected. Closing the cursor at once stops the per-row
        // lookups from leaving cursors open.
        Cursor cursor=dbConnection.GetData("Select ItemID from TempUnload where ItemID="+itemId);

        boolean found = cursor!=null&&cursor.getCount()>0;
        if(cursor!=null) {
            cursor.close();
        }
        return found;
    }
}
