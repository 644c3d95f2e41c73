/*
 * Lets the user pick products from an expandable list of stock groups and returns the chosen cart
 * to the calling screen. The caller's intent supplies the title, a voucher mode, a price key and
 * an ITEMS list. The voucher mode decides which of three lists ITEMS fills, and the ID lookup
 * methods below answer against that list. Search text filters the adapter. The Generate button and
 * the PlaceOrder menu item both read the cart from the adapter and finish with RESULT_OK, or show
 * a toast when the cart is empty.
 */
package com.example.acer.routex.phaseII;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.adapter_class.ExpandableDataViewAdapterClass;
import com.example.acer.routex.adapter_class.InventoryEntries;
import com.example.acer.routex.adapter_class.ReplacementInventory;
import com.example.acer.routex.adapter_class.TransferInventory;
import com.example.acer.routex.data_class.ExpandableDataClass;
import com.example.acer.routex.data_class.SalesOrderDataClass;
import com.example.acer.routex.dbhelper.DBConnection;

import java.util.ArrayList;

public class CustomisedSalesOrder extends AppCompatActivity {
    TextView CancelRequest,GenerateRequest,ClearSearch;
    ExpandableListView listView;
    EditText searchInput;
    private DBConnection mDBConnection;
    ExpandableDataViewAdapterClass adapter;
    /**
     * cursor holds the StockGroups result from LoadExpandableListViewData and stays open until
     * onDestroy.
     */
    Cursor cursor = null,items=null;
    String SearchText="";
    Intent intent = null;
    /**
     * ReplacementType is only read from the intent in the VANRETURN and VANSALES modes, and the
     * replacement lookups below read it.
     */
    String VOUCHERMODE="",PRICEKEY="",ReplacementType;
     ArrayList<SalesOrderDataClass> ITEM=new ArrayList<>();
    ArrayList<ExpandableDataClass> LIST = new ArrayList<>();
    ArrayList<InventoryEntries> ALTLIST=new ArrayList<>();
    ArrayList<ReplacementInventory> ReplacementItems=new ArrayList<>();
    ArrayList<TransferInventory> TransferList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customised_sales_order);
        try{
            // The connection is taken from a static field, so it must be set up before this
            // activity starts.
            mDBConnection = QualityGlobalDB.mDBConnection;
            listView=(ExpandableListView) findViewById(R.id.listview1);
            searchInput=(EditText)findViewById(R.id.txtSearch);
            ClearSearch=(TextView)findViewById(R.id.ClearSearchKey);
            CancelRequest=(TextView)findViewById(R.id.btnMyCartList);
            GenerateRequest=(TextView)findViewById(R.id.btnGenerateStockRequest);
            intent = getIntent();
            getSupportActionBar().setTitle(intent.getStringExtra("NAME"));
            getSupportActionBar().setSubtitle(intent.getStringExtra("SUBTITLE"));
            // Only one of TransferList, ReplacementItems or ALTLIST is replaced by ITEMS. The
            // other two keep their empty initial lists, so their lookups return false or 0.
            VOUCHERMODE=intent.getStringExtra("VOUCHER");
            PRICEKEY=intent.getStringExtra("ID");
            if(VOUCHERMODE.equals("VANTransfer"))
            {
                TransferList=(ArrayList)intent.getSerializableExtra("ITEMS");
            }
            else if(VOUCHERMODE.equals("VANRETURN") || VOUCHERMODE.equals("VANSALES"))
            {
                ReplacementItems=(ArrayList)intent.getSerializableExtra("ITEMS");
                ReplacementType=intent.getStringExtra("REPLACEMENT_TYPE");

            }
            else {
                ALTLIST=(ArrayList)intent.getSerializableExtra("ITEMS");
            }

            // LIST must be filled before the adapter is built over it.
            LoadExpandableListViewData();
            System.out.println("#####"+cursor.getCount());

            // The adapter gets the voucher mode and price key along with the groups.
            adapter = new ExpandableDataViewAdapterClass(CustomisedSalesOrder.this,LIST,VOUCHERMODE,PRICEKEY);
            listView.setAdapter(adapter);

            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                        // Single quotes are doubled before filtering, so O'Neil becomes O''Neil.
                        // An empty box passes "" to the filter.
                        SearchText=searchInput.getText().toString().replace("'","''");
                        if(SearchText.length()>0)
                        {
                            adapter.getFilter().filter(SearchText);
                            adapter.notifyDataSetChanged();
                        }
                        else
                        {
                            adapter.getFilter().filter("");
                            adapter.notifyDataSetChanged();
                        }

                }
            });

            ClearSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting the text fires afterTextChanged, which filters with "".
                    searchInput.setText("");
                }
            });

            CancelRequest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // finish() runs without setResult, so the caller gets RESULT_CANCELED.
                    finish();
                }
            });

            GenerateRequest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                try {
                    // Same cart handling as the PlaceOrder menu item in onOptionsItemSelected.
                    ITEM = adapter.getITEMS();
                    if (ITEM.size() > 0) {
                        System.out.println("####" + ITEM.size());
                        Intent intent = new Intent();
                        intent.putExtra("ITEMS", ITEM);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Toast.makeText(CustomisedSalesOrder.this, "Order Cart Empty !!!", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception Ex) {
                    System.out.println("#### Er" + Ex.getMessage().toString());
                }
                }
            });
        }
        catch (Exception ex)
        {
            // Any failure during setup is printed, and the activity closes instead of showing a
            // half-built screen.
            System.out.println("####"+ex.getMessage().toString());
            this.finish();
        }
    }


    @Override
    protected void onDestroy() {
        // Closes the group cursor that LoadExpandableListViewData left open.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        super.onDestroy();
    }

      @Override
      public boolean onCreateOptionsMenu(Menu menu) {
         // Inflate the menu; this adds items to the action bar if it is present.
           getMenuInflater().inflate(R.menu.order_cart_menu, menu);
             // The order_cart_menu resource supplies the PlaceOrder item handled in
             // onOptionsItemSelected.
             return true;
      }

     /**
      * Rebuilds LIST from scratch: one group per StockGroups row in ListIndex order, each holding
      * the ProductMaster rows of that group (id, code, item name) by item name. A group with no
      * products is still added with no children.
      */
     public void LoadExpandableListViewData()
  {
      LIST.clear();
      String groupid="",groupname="";
    // The result is kept in the cursor field and closed in onDestroy, not here.
    cursor=mDBConnection.GetData("Select ID _id,Name,Code from StockGroups Order By ListIndex");
     if(cursor!=null)
     {
         while (cursor.moveToNext())
         {
                 groupid=cursor.getString(0);
                 groupname=cursor.getString(1);
                // Declared locally, so the items field is not used. Each per-group cursor is
                // closed right after its rows are copied.
                Cursor items=mDBConnection.getWritableDb().rawQuery("SELECT ID _id,ItemCode,ItemName from ProductMaster Where StkGID=? Order by ItemName", new String[]{groupid});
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        if (item.getItemId() == R.id.PlaceOrder) {
            try {
                   ITEM = adapter.getITEMS();
                 if(ITEM.size()>0) {
                     System.out.println("####" + ITEM.size());
                     Intent intent = new Intent();
                     intent.putExtra("ITEMS", ITEM);
                     setResult(RESULT_OK, intent);
                     finish();
                 }
                 else
                 {
                     Toast.makeText(this,"Order Cart Empty !!!",Toast.LENGTH_SHORT).show();
                 }

            } catch (Exception Ex) {
                System.out.println("#### Er" + Ex.getMessage().toString());
            }
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Linear search of ALTLIST by getID. It returns true on the first match and false for an empty
     * list.
     */
    public boolean ItemAlreadySelectedAtCart(String ID)
    {
        if (ALTLIST.size()>0)
        {
            for (int Ix=0;Ix<ALTLIST.size();Ix++)
            {
                if (ALTLIST.get(Ix).getID().equals(ID))
                {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Returns the index of the first match, and also 0 when nothing matches. Pair it with
     * ItemAlreadySelectedAtCart to tell an entry at index 0 from a missing entry.
     */
    public int getItemPosition(String ID)
    {
        for (int Ix=0;Ix<ALTLIST.size();Ix++)
        {
            if (ALTLIST.get(Ix).getID().equals(ID))
            {
                return Ix;
            }
        }
        return 0;
    }

    /**
     * When ReplacementType is "DAMAGE", items match on getDPID. Any other type matches on getRPID.
     */
    public boolean getReplacementItemExists(String ID)
    {
        if (ReplacementItems.size()>0)
        {
            for (int Ix=0;Ix<ReplacementItems.size();Ix++)
            {
                if(ReplacementType.equals("DAMAGE"))
                {
                    if (ReplacementItems.get(Ix).getDPID().equals(ID))
                    {
                        return true;
                    }
                }
                else
                {
                    if (ReplacementItems.get(Ix).getRPID().equals(ID))
                    {
                        return true;
                    }
                }

            }

        }
        return false;
    }

    /**
     * Uses the same DPID/RPID choice as getReplacementItemExists. It returns 0 both for the first
     * entry and for no match.
     */
    public int getReplacementItemPosition(String ID)
    {
        for (int Ix=0;Ix<ReplacementItems.size();Ix++)
        {
            if(ReplacementType.equals("DAMAGE"))
            {
                if (ReplacementItems.get(Ix).getDPID().equals(ID))
                {
                    return Ix;
                }
            }
            else
            {
                if (ReplacementItems.get(Ix).getRPID().equals(ID))
                {
                    return Ix;
                }
            }

        }
        return 0;
    }

    /**
     * Linear search of TransferList by getID. It returns false when the list is empty.
     */
    public boolean getTransferItemExists(String itemID)
    {
        if (TransferList.size()>0)
        {
            for (int Ix=0;Ix<TransferList.size();Ix++)
            {
                if (TransferList.get(Ix).getID().equals(itemID))
                {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Returns 0 both for the first entry and for no match, so check getTransferItemExists first.
     */
    public int getTransferItemPosition(String itemID)
    {
        for (int Ix=0;Ix<TransferList.size();Ix++)
        {
            if (TransferList.get(Ix).getID().equals(itemID))
            {
                return Ix;
            }
        }
        return 0;
    }
}
