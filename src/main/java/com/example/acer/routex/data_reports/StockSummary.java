/*
 * Shows products whose stock balance is positive, where the balance is the sum of
 * OutstandingStockDetails quantities per item, and narrows the list by item name as the user
 * types. The menu either opens a print screen or replaces local stock from the server. Sync is
 * refused while any SalesMaster, StockRequestMaster or StockUnloadingMaster row has Status '0'.
 * Otherwise, after confirmation, it fetches stock for the route and vehicle in shared preferences,
 * deletes all local outstanding rows, inserts one 'Opening' Inward row per returned item and
 * reloads the list. numericLiteral formats server numbers for that insert SQL.
 */
package com.example.acer.routex.data_reports;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.adapter_class.ProductAdapterClass;
import com.example.acer.routex.connect.APIRequests;
import com.example.acer.routex.connect.APIResponse;
import com.example.acer.routex.connect.MTrackRestAdapter;
import com.example.acer.routex.dbhelper.DBConnection;
import com.example.acer.routex.print_adapter.PrintExportPDF;

import java.math.BigDecimal;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StockSummary extends AppCompatActivity {

    QualityGlobalDB globalDB;
    private DBConnection mDBConnection;

    ListView listView;
    EditText searchEdit;
    ProductAdapterClass productAdapter;
    /**
     * TRIP_OUT_DATA preferences supply ROUTE_ID and VEHICLE_ID, each "0" when absent.
     */
    SharedPreferences pref;
    /**
     * Created fresh for each sync and not cancelable, so every callback path must dismiss it.
     */
    ProgressDialog mProgressDialog;
    private MTrackRestAdapter mRESTAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_summary);

        mDBConnection=QualityGlobalDB.mDBConnection;
        pref = this.getSharedPreferences("TRIP_OUT_DATA", MODE_PRIVATE);

        mRESTAdapter = new MTrackRestAdapter();
        globalDB=new QualityGlobalDB();


        // Any exception during setup is swallowed; if it happens before the adapter is built,
        // productAdapter stays null, which onDestroy checks for.
        try {

            listView=(ListView)findViewById(R.id.listview1);
            searchEdit=(EditText)findViewById(R.id.txtSearch);

                // The subquery sums Qty per item; the left join gives products with no rows a null
                // sum, IFNULL turns it into 0, and only positive totals are listed. Rows of 10 and
                // 5 show a balance of 15.
                Cursor cursor = mDBConnection.GetData("Select ID _id,ItemName,ItemCode,PartNumber,Alias,GroupName,Unit,Category, HSN,IGST,CGST,SGST,Cess,IFNULL(a.Qty,0) StockBalance,RetailRate,WholeSalesRate,StkGID,StkPcID,PackPerBox,PackPerStrip from ProductMaster m  Left Join (SELECT ItemID,SUM(Qty) Qty from OutstandingStockDetails GROUP By ItemID) a ON a.ItemID=m.ID Where IFNULL(a.Qty,0)>0 Order by ItemName");
                productAdapter = new ProductAdapterClass(this, cursor, 0);
                listView.setAdapter(productAdapter);


            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Single quotes are doubled so the text stays inside the SQL string literal.
                    String SearchText=searchEdit.getText().toString().replace("'","''");
                    // Same stock query with an ItemName filter only; code, alias and part number
                    // are not searched.
                    Cursor cursor = mDBConnection.GetData("Select ID _id,ItemName,ItemCode,PartNumber,Alias,GroupName,Unit,Category,HSN,IGST,CGST,SGST,Cess, IFNULL(a.Qty,0) StockBalance,RetailRate,WholeSalesRate,StkGID,StkPcID,PackPerBox,PackPerStrip from ProductMaster m  Left Join (SELECT ItemID,SUM(Qty) Qty from OutstandingStockDetails GROUP By ItemID) a ON a.ItemID=m.ID Where IFNULL(a.Qty,0)>0 and ItemName like '%"+SearchText+"%' Order by ItemName");
                    productAdapter.changeCursor(cursor);

                }
            });

        }
        catch (Exception e)
        {

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // print_menu supplies the SyncId and PrintReport items handled below.
        getMenuInflater().inflate(R.menu.print_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if(id==R.id.SyncId)
        {
            // Each query only counts unsynced rows, so its cursor is closed straight after the
            // count.
            Cursor ValidateCurser=mDBConnection.GetData("Select * from SalesMaster where Status='0'");
            Cursor ValidateCurser1=mDBConnection.GetData("Select * from StockRequestMaster where Status='0'");
            Cursor ValidateCurser2=mDBConnection.GetData("Select * from StockUnloadingMaster where Status='0'");
            int pendingCount=ValidateCurser.getCount();
            int pendingCount1=ValidateCurser1.getCount();
            int pendingCount2=ValidateCurser2.getCount();
            ValidateCurser.close();
            ValidateCurser1.close();
            ValidateCurser2.close();

            // Any pending row in any of the three tables blocks the sync with the same message,
            // returning false without calling super.
            if(pendingCount>0){
                Toast.makeText(StockSummary.this,"SYNC all pending transactions.",Toast.LENGTH_SHORT).show();
                return false;
            }
            if(pendingCount1>0){
                Toast.makeText(StockSummary.this,"SYNC all pending transactions.",Toast.LENGTH_SHORT).show();
                return false;
            }
            if(pendingCount2>0){
                Toast.makeText(StockSummary.this,"SYNC all pending transactions.",Toast.LENGTH_SHORT).show();
                return false;
            }

            // Read before the dialog and kept final so the callbacks can use them.
            final String RC=pref.getString("ROUTE_ID","0");
            final String Vehicle_ID=pref.getString("VEHICLE_ID","0");

            AlertDialog.Builder mBuilder = new AlertDialog.Builder(StockSummary.this);
            mBuilder.setMessage("SYNC Stock from Webportal.Do you wants to Continue ?");
            mBuilder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {


                    mProgressDialog = new ProgressDialog(StockSummary.this, R.style.TransparentProgressDialog);
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setMessage("SYNC Going on\n Please wait...");
                    mProgressDialog.show();

                    // Defaults to PendingRouteStock; only a module category of exactly "Order
                    // Booking" switches it to DistributorStock.
                    String RequestType="PendingRouteStock";
                    String ModuleCategory=globalDB.getModuleCategory();

                    if (ModuleCategory.equals("Order Booking")){
                        RequestType="DistributorStock";
                    }


                    mRESTAdapter.getPendingRouteStock(new APIRequests.PendingRouteStock(RequestType,RC,Vehicle_ID),
                            new Callback<APIResponse.PendingRouteStock>() {
                                @Override
                                public void onResponse(Call<APIResponse.PendingRouteStock> call, Response<APIResponse.PendingRouteStock> response) {

                                    // Local stock changes only when both the HTTP call and the
                                    // body's success flag succeed; otherwise the dialog is just
                                    // dismissed.
                                    if (response.isSuccessful()) {
                                        if (response.body().isSuccess()) {

                                            // Every outstanding row is deleted first, so the
                                            // server list fully replaces local stock.
                                            mDBConnection.ExecuteQuery("Delete from OutstandingStockDetails");

                                            ArrayList<APIResponse.PendingRouteStock.PendingRouteStockData>dataArrayList=response.body().DATA;

                                            for(int x=0;x<dataArrayList.size();x++)
                                            {
                                                APIResponse.PendingRouteStock.PendingRouteStockData data=dataArrayList.get(x);
                                                try {
                                                    // ItemID and Qty pass through numericLiteral and
                                                    // ItemName has quotes doubled, while Vehicle_ID goes
                                                    // in as read from preferences. A failing insert,
                                                    // such as a non-numeric value, is logged and skips
                                                    // only that item, which is then missing since the
                                                    // old rows are already gone.
                                                    mDBConnection.ExecuteQuery("Insert Into OutstandingStockDetails(ItemID,ItemName,VoucherType,Qty,VehicleID,QtyType)values ("+numericLiteral(data.ItemID)+",'"+data.ItemName.replace("'","''")+"','Opening',"+numericLiteral(data.Qty)+","+Vehicle_ID+",'Inward')");
                                                }
                                                catch (Exception e)
                                                {
                                                    Log.e("Error", e.getMessage().toString());
                                                }
                                            }

                                            // Reloads with the base query, so any search text in
                                            // the box is not applied to the refreshed list.
                                            Cursor cursor = mDBConnection.GetData("Select ID _id,ItemName,ItemCode,PartNumber,Alias,GroupName,Unit,Category, HSN,IGST,CGST,SGST,Cess,IFNULL(a.Qty,0) StockBalance,RetailRate,WholeSalesRate,StkGID,StkPcID,PackPerBox,PackPerStrip from ProductMaster m  Left Join (SELECT ItemID,SUM(Qty) Qty from OutstandingStockDetails GROUP By ItemID) a ON a.ItemID=m.ID Where IFNULL(a.Qty,0)>0 Order by ItemName");
                                            productAdapter.changeCursor(cursor);

                                            Toast.makeText(StockSummary.this,"SYNC Completed",Toast.LENGTH_SHORT).show();
                                            mProgressDialog.dismiss();

                                        }
                                    }

                                    // Close the non-cancelable dialog also when the sync was rejected
                                    mProgressDialog.dismiss();

                                }

                                @Override
                                public void onFailure(Call<APIResponse.PendingRouteStock> call, Throwable t) {

                                    // On network failure the local stock table is left untouched.
                                    Toast.makeText(StockSummary.this,"Network Error",Toast.LENGTH_SHORT).show();
                                    mProgressDialog.dismiss();

                                }

                            });


                }
            });
            mBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

            // Nothing is fetched until the user presses Confirm.
            mBuilder.show();


        }

        if(id==R.id.PrintReport) {
            // PrintExportPDF is opened with an empty ID and MODE ITEM.
            Intent b=new Intent(StockSummary.this,PrintExportPDF.class);
            b.putExtra("ID","");
            b.putExtra("MODE","ITEM");
            startActivity(b);

        }


        // Both handled items also fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // productAdapter can be null if setup in onCreate threw early.
        if (productAdapter != null) {
            productAdapter.changeCursor(null);
        }
        super.onDestroy();
    }

    /**
     * Returns SQL NULL for null; otherwise trims and parses the value as BigDecimal and prints it
     * without an exponent, so " 1E+2 " gives "100" and "12.50" stays "12.50". Non-numeric text
     * throws NumberFormatException naming the text, and the result can be placed unquoted in SQL.
     */
    private static String numericLiteral(Object value) {
        if (value == null) {
            return "NULL";
        }
        String text = String.valueOf(value).trim();
        try {
            return new BigDecimal(text).toPlainString();
        } catch (NumberFormatException e) {
            throw new NumberFormatException("Invalid numeric value: " + text);
        }
    }
}
