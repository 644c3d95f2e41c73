/*
 * Lists pending van-to-van stock transfers from the local PendingVanToVanTransferOutMaster table,
 * shows a transfer's items in a dialog on tap, and confirms the selected transfers with the
 * server. Save joins the selected IDs into one comma list and sends it in an UpdateStatus request.
 * Only when the server reports success are those rows marked Status '1' and their item lines
 * written into OutstandingStockDetails as inward stock for the vehicle ID from QualityGlobalDB.
 * Success, refusal and failure alike dismiss the progress dialog and finish the screen; Cancel
 * finishes without any request.
 */
package com.example.acer.routex;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.acer.routex.adapter_class.ApprovedRequestList;
import com.example.acer.routex.adapter_class.AprovedRequestAdapter;
import com.example.acer.routex.adapter_class.WebReportDataAdapter;
import com.example.acer.routex.connect.APIRequests;
import com.example.acer.routex.connect.APIResponse;
import com.example.acer.routex.connect.MTrackRestAdapter;
import com.example.acer.routex.dbhelper.DBConnection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StockTransferIn extends AppCompatActivity {
    ListView lv1;
    TextView t1,t2;
    WebReportDataAdapter webReportDataAdapter;
    private DBConnection mDBConnection;
    RelativeLayout ViewReport;
    AprovedRequestAdapter requestAdapter;
    /**
     * Refilled from the adapter when Save is tapped; its entries supply the transfer IDs to
     * confirm.
     */
    ArrayList<ApprovedRequestList> ITEMS = new ArrayList<ApprovedRequestList>();
    private MTrackRestAdapter mRESTAdapter;
    /**
     * Starts as "0" so each ID can be appended after a comma: selected IDs 5 and 7 give "0,5,7".
     * That string is sent to the server and placed in the SQL IN lists below.
     */
    String Ids = "0";
    /**
     * Instance used for getVehicleID when posting inward stock.
     */
    private QualityGlobalDB globalDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_transfer_in);
        mDBConnection = QualityGlobalDB.mDBConnection;

        ViewReport=(RelativeLayout)findViewById(R.id.ViewVanToVanIn);
        lv1 = (ListView) findViewById(R.id.listView);
        t1=(TextView)findViewById(R.id.btnSave);
        t2=(TextView)findViewById(R.id.btnCancel);

        mRESTAdapter =new MTrackRestAdapter();
        globalDB=new QualityGlobalDB();


        // Only transfers still at Status '0' are listed. _id is the column name CursorAdapter
        // needs, and the constant ViewType column is passed to the adapter for every row.
        Cursor cursor = mDBConnection.GetData("Select ID _id,VchNumber,Date,TripOutID,ToRoute,ToVehicle,ToSalesman,'Edit' ViewType from PendingVanToVanTransferOutMaster Where Status='0'");
        requestAdapter = new AprovedRequestAdapter(this, cursor, 0);
        lv1.setAdapter(requestAdapter);

        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's ID view holds the transfer ID, which ViewVoucherDetails matches
                // against SRID in the detail table.
                TextView tID = (TextView) view.findViewById(R.id.ID);
                ViewVoucherDetails(tID.getText().toString());
            }
        });

        t1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ViewReport.setVisibility(View.GONE);
                // getLIST supplies the requests to confirm; an empty list shows the prompt in the
                // else branch and sends nothing.
                ITEMS=requestAdapter.getLIST();
                Log.e("error","msg :" + ITEMS.size());
                if(ITEMS.size() > 0){

                    // Non-cancelable so the user cannot leave or tap Save again while the request
                    // is in flight; every callback path dismisses it.
                    final ProgressDialog mProgressDialog = new ProgressDialog(StockTransferIn.this);
                    mProgressDialog.setIndeterminate(true);
                    mProgressDialog.setMessage("Updating Status...");
                    mProgressDialog.show();
                    mProgressDialog.setCancelable(false);

                    for (int i=0;i< ITEMS.size();i++) {
                        ApprovedRequestList BList = ITEMS.get(i);
                        Ids=Ids+","+BList.getID();
                    }

                    APIRequests.UpdateStatus urUpdateStatus;
                    // The same comma list goes to the server as the IDs to update; the other
                    // arguments are the same on every call.
                    urUpdateStatus = new APIRequests.UpdateStatus("Update Status","Van to Van",Ids,null,"");

                    mRESTAdapter.getUpdateStatus(urUpdateStatus, new Callback<APIResponse.UpdateStatus>() {
                        @Override
                        public void onResponse(Call<APIResponse.UpdateStatus> call, Response<APIResponse.UpdateStatus> response) {
                            if (response.isSuccessful()) {
                                Log.e("Response","msg"+response.body().Message);
                                // isSuccess is the server's own verdict; an HTTP success with
                                // isSuccess false only shows the message and changes nothing
                                // locally.
                                if (response.body().isSuccess()) {
                                    Toast.makeText(StockTransferIn.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                    Log.e("Success", "msg" + response.body().data);
                                    // Local status changes only after the server accepts, so a
                                    // failed call leaves the transfers listed as pending.
                                    mDBConnection.ExecuteQuery("Update PendingVanToVanTransferOutMaster Set Status='1' Where ID in ("+Ids+")");

                                    // The item lines of all confirmed transfers are read in one
                                    // query by their SRID.
                                    Cursor cu=mDBConnection.GetData("Select SRID,ItemID,StockItemName,Qty,Unit from PendingVanToVanTransferOutDetails Where SRID In ("+Ids+")");
                                    String VehicleID=globalDB.getVehicleID();
                                    if(cu.getCount()>0){
                                        while (cu.moveToNext()){
                                            // Escape single quotes so the item name stays inside the SQL literal
                                            String itemName = cu.getString(2) == null ? "" : cu.getString(2).replace("'", "''");
                                            // Each line becomes an inward Vehicle Loading entry:
                                            // item 12 named Kid's Pack with Qty 3 on vehicle 4
                                            // gives (12,'Kid''s Pack','Vehicle
                                            // Loading',3.0,4,'Inward'). ItemID, Qty and VehicleID
                                            // go in unquoted, as numbers.
                                            mDBConnection.ExecuteQuery("Insert Into OutstandingStockDetails(ItemID,ItemName,VoucherType,Qty,VehicleID,QtyType)values ("+cu.getString(1)+",'"+itemName+"','Vehicle Loading',"+cu.getDouble(3)+","+VehicleID+",'Inward')");
                                        }
                                    }

                                    cu.close();

                                    String data=response.body().data;
                                    mProgressDialog.dismiss();
                                    finish();
                                } else {
                                    Toast.makeText(StockTransferIn.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                    mProgressDialog.dismiss();
                                    finish();
                                }
                            } else {
                                // A non-2xx HTTP reply is handled the same way as a network
                                // failure.
                                Toast.makeText(StockTransferIn.this, "NetWork Error !!!", Toast.LENGTH_SHORT).show();
                                mProgressDialog.dismiss();
                                finish();
                            }
                        }
                        @Override
                        public void onFailure(Call<APIResponse.UpdateStatus> call, Throwable t) {
                            Toast.makeText(StockTransferIn.this, "NetWork Error !!!", Toast.LENGTH_SHORT).show();
                            mProgressDialog.dismiss();
                            finish();
                        }
                    });

                }else{
                    Toast.makeText(StockTransferIn.this, "Please Select Approved Stock Requests", Toast.LENGTH_SHORT).show();
                }
            }
        });
        t2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Opens a non-cancelable dialog listing the item lines of transfer pID, with a search box that
     * filters them by name; only the close button dismisses it. pID goes into the SQL unquoted, so
     * it must be the numeric ID text from the list row.
     */
    public void ViewVoucherDetails(String pID){
        final Dialog QtyBox=new Dialog(this);
        QtyBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
        QtyBox.getWindow().setBackgroundDrawableResource(android.R.color.holo_blue_bright);
        QtyBox.setContentView(R.layout.web_report_view);
        QtyBox.setCancelable(false);
        QtyBox.show();

        final TextView closeButton =(TextView)QtyBox.findViewById(R.id.btnClose);
        final EditText SearchKey=(EditText)QtyBox.findViewById(R.id.txtSearchKey);
        ListView listView=(ListView)QtyBox.findViewById(R.id.listView);

        Cursor cursor = mDBConnection.GetData("Select ItemID _id,StockItemName,Qty,Unit from PendingVanToVanTransferOutDetails Where SRID="+ pID);
        webReportDataAdapter = new WebReportDataAdapter(this, cursor, 0);
        listView.setAdapter(webReportDataAdapter);

        SearchKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Escape single quotes so the search text stays inside the SQL literal
                String filter = SearchKey.getText().toString().replace("'", "''");

                // Each edit re-queries with the name filter and the same SRID: typing flour gives
                // like '%flour%'.
                Cursor cursor = mDBConnection.GetData("Select ItemID _id,StockItemName,Qty,Unit from PendingVanToVanTransferOutDetails Where StockItemName like '%"+filter+"%' and SRID="+pID);

                // changeCursor closes the cursor from the previous edit.
                webReportDataAdapter.changeCursor(cursor);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Passing null closes the adapter's current cursor before the dialog goes away.
                webReportDataAdapter.changeCursor(null);
                QtyBox.dismiss();
            }
        });
    }
}
