/*
 * Builds a stock request in one of two modes chosen by a switch. Checked, a RecyclerView lists
 * items that have a positive minimum order quantity. Unchecked, an expandable list shows stock
 * groups with their products, filtered by the search box. Each mode change or search edit closes
 * the shared cursor field before replacing it. Generate collects items from whichever adapter the
 * switch selects, starts StockRequest with MODE CREATE, REQTYPE FILL and ITEMS, and closes this
 * screen. StockTransferItemAdd opens a quantity dialog that steps by the item's bundle size and
 * stops at its minimum.
 */
package com.example.acer.routex.phaseII;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.StockRequest;
import com.example.acer.routex.adapter_class.OrderExpandableDataViewAdapterClass;
import com.example.acer.routex.data_class.ExpandableDataClass;
import com.example.acer.routex.data_class.SalesOrderDataClass;
import com.example.acer.routex.dbhelper.DBConnection;

import java.util.ArrayList;

public class CustomisedStockRequest extends AppCompatActivity {
    RecyclerView itemList;
    Switch ReqType;
    EditText searchInput;
    TextView CancelRequest,GenerateRequest,ClearSearch;
    ExpandableListView expandableListView;
    OrderExpandableDataViewAdapterClass expandableDataViewAdapterClass;
    private DBConnection mDBConnection;
    RequestCartViewHolderClass cartAdapter;
    Cursor cursor = null;
    /**
     * LIST is refilled in place by LoadExpandableListViewData, so an adapter built over it can be
     * refreshed with notifyDataSetChanged.
     */
    ArrayList<ExpandableDataClass> LIST = new ArrayList<>();
    String SearchText="";
    /**
     * These back the quantity dialog in StockTransferItemAdd and are shared between its button
     * listeners.
     */
    Double RequestedQty =1.0,BundleQty=1.0,MinOrderQtyFinal=0.0;
    ArrayList<SalesOrderDataClass> ITEM=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customised_stock_request);
        try{
            mDBConnection = QualityGlobalDB.mDBConnection;
            itemList=(RecyclerView) findViewById(R.id.listview1);
            searchInput=(EditText)findViewById(R.id.txtSearch);
            ClearSearch=(TextView)findViewById(R.id.ClearSearchKey);
            ReqType=(Switch)findViewById(R.id.RequestQtyType);
            CancelRequest=(TextView)findViewById(R.id.btnMyCartList);
            GenerateRequest=(TextView)findViewById(R.id.btnGenerateStockRequest);
            expandableListView=(ExpandableListView) findViewById(R.id.listview2);
          // Starts from MinOrderQty joined to ProductMaster and keeps only rows with MinOrderQty
          // above 0. A missing StockBalance becomes 0, and every row is tagged 'MinOrderReq'.
          cursor =mDBConnection.GetData("Select t.ID _id,t.ItemName,t.GroupName,t.Unit,IFNULL(t.StockBalance,0) StockBalance,t.BundleQty,s.MinOrderQty,'MinOrderReq' RequestType from MinOrderQty s left join ProductMaster t ON t.ID=s.ItemID Where IFNULL(s.MinOrderQty,0)>0 Order by t.ItemName");
          cartAdapter=new RequestCartViewHolderClass(CustomisedStockRequest.this,cursor,true);
          ReqType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
              @Override
              public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                  if (isChecked)
                  {
                      // The old cursor is closed before the field is reassigned, and a new adapter
                      // is built over the new cursor.
                      if(cursor!=null) cursor.close();
                      cursor =mDBConnection.GetData("Select t.ID _id,t.ItemName,t.GroupName,t.Unit,IFNULL(t.StockBalance,0) StockBalance,t.BundleQty,s.MinOrderQty,'MinOrderReq' RequestType from MinOrderQty s left join ProductMaster t ON t.ID=s.ItemID Where IFNULL(s.MinOrderQty,0)>0 Order by t.ItemName");
                      ReqType.setText("Request Only for Minimum Order Qty Item(s)");
                      itemList.setVisibility(View.VISIBLE);
                      expandableListView.setVisibility(View.GONE);
                      cartAdapter=new RequestCartViewHolderClass(CustomisedStockRequest.this,cursor,true);
                      itemList.setLayoutManager(new LinearLayoutManager(CustomisedStockRequest.this));
                      itemList.setAdapter(cartAdapter);
                  }
                  else
                  {
                      if(cursor!=null) cursor.close();
                      // Lists every MinOrderQty row with MinOrderQty forced to 0 and tagged
                      // 'NormalRequest'. LoadExpandableListViewData then closes this cursor and
                      // reuses the field for its StockGroups query.
                      cursor =mDBConnection.GetData("Select t.ID _id,t.ItemName,t.GroupName,t.Unit,IFNULL(t.StockBalance,0) StockBalance,t.BundleQty,0 MinOrderQty,'NormalRequest' RequestType from MinOrderQty s left join ProductMaster t ON t.ID=s.ItemID Order by t.ItemName");
                      ReqType.setText("Request Only for Selected Item(s)");
                      itemList.setVisibility(View.GONE);
                      expandableListView.setVisibility(View.VISIBLE);
                      LoadExpandableListViewData();
                      // A new expandable adapter is created each time the switch is turned off.
                      expandableDataViewAdapterClass=new OrderExpandableDataViewAdapterClass(CustomisedStockRequest.this,LIST);
                      expandableListView.setAdapter(expandableDataViewAdapterClass);
                  }

              }
          });

          // The recycler starts with the minimum-order list from the cursor built above.
          itemList.setLayoutManager(new LinearLayoutManager(CustomisedStockRequest.this));
          itemList.setAdapter(cartAdapter);

          searchInput.addTextChangedListener(new TextWatcher() {
              @Override
              public void beforeTextChanged(CharSequence s, int start, int count, int after) {

              }

              @Override
              public void onTextChanged(CharSequence s, int start, int before, int count) {

              }

              @Override
              public void afterTextChanged(Editable s) {
                  // Quotes are doubled because the text is concatenated into a LIKE clause, so
                  // Bob's becomes like '%Bob''s%'.
                  SearchText=searchInput.getText().toString().replace("'","''");
                  if (ReqType.isChecked())
                  {
                      if(cursor!=null) cursor.close();
                      // The search matches only on item name and keeps the MinOrderQty > 0 filter.
                      cursor=mDBConnection.GetData("Select t.ID _id,t.ItemName,t.GroupName,t.Unit,IFNULL(t.StockBalance,0) StockBalance,t.BundleQty,s.MinOrderQty,'MinOrderReq' RequestType from MinOrderQty s left join ProductMaster t ON t.ID=s.ItemID Where IFNULL(s.MinOrderQty,0)>0 and t.ItemName like '%"+SearchText+"%' Order by t.ItemName");
                      cartAdapter=new RequestCartViewHolderClass(CustomisedStockRequest.this,cursor,true);
                      itemList.setLayoutManager(new LinearLayoutManager(CustomisedStockRequest.this));
                      itemList.setAdapter(cartAdapter);
                  }
                  else
                  {
                      if(cursor!=null) cursor.close();
                      cursor=mDBConnection.GetData("Select t.ID _id,t.ItemName,t.GroupName,t.Unit,IFNULL(t.StockBalance,0) StockBalance,t.BundleQty,0 MinOrderQty,'NormalRequest' RequestType from MinOrderQty s left join ProductMaster t ON t.ID=s.ItemID Where t.ItemName like '%"+SearchText+"%' Order by t.ItemName");
                      // LoadExpandableListViewData reads the search box itself and binds the text
                      // as a parameter, so it does not use SearchText.
                      LoadExpandableListViewData();
                      // The existing adapter is refreshed rather than rebuilt. This works because
                      // LIST is cleared and refilled as the same object.
                      expandableDataViewAdapterClass.notifyDataSetChanged();
                      expandableListView.invalidateViews();
                  }
               // The clear button is made visible after every edit, including one that empties the
               // box.
               ClearSearch.setVisibility(View.VISIBLE);
              }
          });

          ClearSearch.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  searchInput.setText("");
              }
          });

          CancelRequest.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  finish();
              }
          });

          GenerateRequest.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  // The item source follows the switch: the recycler cart when checked, the
                  // expandable adapter otherwise.
                  if(ReqType.isChecked())
                  {
                      ITEM=cartAdapter.getITEMS();
                  }
                  else
                  {
                      ITEM=expandableDataViewAdapterClass.getITEMS();
                  }

                  // StockRequest is started even when ITEM is empty, and this screen then finishes
                  // without setting a result.
                  Intent StockRequest=new Intent(CustomisedStockRequest.this,StockRequest.class);
                  StockRequest.putExtra("MODE","CREATE");
                  StockRequest.putExtra("REQTYPE","FILL");
                  StockRequest.putExtra("ITEMS",ITEM);
                  startActivity(StockRequest);
                  finish();
              }
          });

        }
        catch (Exception ex)
        {
            // Setup failures are only printed, and the activity stays open.
            System.out.println("####"+ex.getMessage().toString());
        }
    }

    @Override
    protected void onDestroy() {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        super.onDestroy();
    }

    /**
     * Empties TempRequestFilling, then inserts one row per cursor row: ItemID, ItemName,
     * UpdatedQty taken from MinOrderQty, and Unit. Columns are found by name, so both request
     * queries above fit. Text values are quoted with doubled single quotes, while ID and Qty go in
     * unquoted. For example, an item Bob's with quantity 5 and unit Box becomes values
     * (7,'Bob''s',5,'Box') for ID 7.
     */
    public void FillReqDetailsFromCursor(Cursor cursor)
    {
        String ID="",Item="",Qty="",Unit="";
        mDBConnection.ExecuteQuery("Delete from TempRequestFilling");
        if(cursor!=null)
        {
            while(cursor.moveToNext())
            {
                ID=cursor.getString(0);
                Item=cursor.getString(1);
                Qty=cursor.getString(cursor.getColumnIndexOrThrow("MinOrderQty"));
                Unit=cursor.getString(cursor.getColumnIndexOrThrow("Unit"));
                mDBConnection.ExecuteQuery("Insert Into TempRequestFilling (ItemID,ItemName,UpdatedQty,Unit) values ("+ID+",'"+String.valueOf(Item).replace("'","''")+"',"+Qty+",'"+String.valueOf(Unit).replace("'","''")+"')");
            }
        }
    }

    /**
     * Clears LIST and adds one group per StockGroups row in ListIndex order. Each group holds the
     * ProductMaster rows whose name contains the current search text, sorted by name, and a group
     * with no match is still added with no children. The previous shared cursor is closed first
     * because the field is reused here.
     */
    public void LoadExpandableListViewData()
    {
        LIST.clear();
        Cursor items = null;
        String groupid="",groupname="";
        if(cursor!=null) cursor.close();
        cursor=mDBConnection.GetData("Select ID _id,Name,Code from StockGroups Order By ListIndex");
        if(cursor!=null)
        {
            while (cursor.moveToNext())
            {
                groupid=cursor.getString(0);
                groupname=cursor.getString(1);
                // The search text is a bound parameter, so quotes in it need no doubling.
                items=mDBConnection.getWritableDb().rawQuery("SELECT ID _id,ItemCode,ItemName from ProductMaster Where StkGID=? and ItemName like ? Order by ItemName", new String[]{groupid, "%"+searchInput.getText().toString()+"%"});
                ExpandableDataClass edc = new ExpandableDataClass(groupid,groupname);
                while (items.moveToNext())
                {
                    edc.getChildItemList().add(new ExpandableDataClass.ExpandableDetailsData(items.getString(0),items.getString(1),items.getString(2)));
                }
                items.close();
                LIST.add(edc);
            }
        }
    }

    /**
     * Opens a quantity dialog for one item. Back-press cannot close it, and the Cancel button
     * dismisses it. Plus adds one BundleQty. Remove subtracts one only while the quantity is above
     * the minimum. For example, with minimum 5 and bundle 2 the quantity starts at 5, Plus gives
     * 7, Remove gives 5, and a second Remove shows the toast.
     */
    public void StockTransferItemAdd(String ItemCode,String ItemId)
    {
        final Dialog QtyBox=new Dialog(this);
        QtyBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
        QtyBox.getWindow().setBackgroundDrawableResource(android.R.color.holo_blue_dark);
        QtyBox.setContentView(R.layout.request_qty_edit);
        QtyBox.setCancelable(false);
        QtyBox.show();
        TextView ItemName = (TextView) QtyBox.findViewById(R.id.txtProductName);
        TextView PlusButton = (TextView) QtyBox.findViewById(R.id.PlusButton);
        final TextView ReqQty = (TextView) QtyBox.findViewById(R.id.RequestedQty);
        TextView RemoveButton = (TextView) QtyBox.findViewById(R.id.RemoveButton);
        TextView CancelButton = (TextView) QtyBox.findViewById(R.id.btnCancel);
        TextView OkayButton = (TextView) QtyBox.findViewById(R.id.btnOkay);
        // The item's minimum becomes both the starting quantity and the lower bound. With no
        // MinOrderQty row, they start from 1.0 and 0.0.
        RequestedQty=1.0;
        MinOrderQtyFinal=0.0;
        // ItemId is placed into the SQL unquoted, so it is expected to be numeric.
        Cursor MinQty=mDBConnection.GetData("Select MinOrderQty from MinOrderQty Where ItemID="+ItemId+"");
        if(MinQty!=null)
        {
            // moveToFirst runs before the count check. With no row, the defaults above are kept.
            MinQty.moveToFirst();
            if(MinQty.getCount()>0)
            {
                RequestedQty=MinQty.getDouble(0);
                MinOrderQtyFinal=MinQty.getDouble(0);
            }
            MinQty.close();
        }

        // BundleQty is not reset on each call, so with no ProductMaster row the step from the
        // previous item, or the initial 1.0, is kept.
        Cursor BQty=mDBConnection.GetData("Select BundleQty from ProductMaster Where ID="+ItemId);
        if(BQty!=null)
        {
            BQty.moveToFirst();
            if(BQty.getCount()>0)
            {
                BundleQty=BQty.getDouble(0);
            }
            BQty.close();
        }

        ItemName.setText(ItemCode);
        // The double is shown as String.valueOf renders it, for example 5.0.
        ReqQty.setText(String.valueOf(RequestedQty));

        PlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequestedQty = (RequestedQty + BundleQty);
                ReqQty.setText(String.valueOf(RequestedQty));
            }
        });

        RemoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check runs before subtracting, so a quantity that started at the minimum and
                // moved in whole bundles stops exactly at the minimum.
                if(RequestedQty>MinOrderQtyFinal)
                {
                    RequestedQty = (RequestedQty - BundleQty);
                    ReqQty.setText(String.valueOf(RequestedQty));
                }
                else
                {
                    Toast.makeText(CustomisedStockRequest.this,"At least Minimum Qty Needed !!!",Toast.LENGTH_SHORT).show();
                }
            }
        });

        CancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                QtyBox.dismiss();
            }
        });

    }
}
