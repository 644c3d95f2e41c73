/*
 * Lists stock requests with Status '0' so the user can pick approved ones. It also shows each
 * request's items in a searchable dialog. On save, the selected request IDs are joined into one
 * list and sent to the server as a status update. A successful reply marks those requests Status
 * '1' locally. Each detail row's quantity is then added to ProductMaster's StockBalance and
 * written as an inward 'Vehicle Loading' row in OutstandingStockDetails. The screen closes after
 * any reply or failure.
 */
package com.example.acer.routex.upload_pending;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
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

public class StockRequestApproval extends AppCompatActivity
{

    private DBConnection mDBConnection;
    private MTrackRestAdapter mRESTAdapter;
    AprovedRequestAdapter approvedAdapter;

    ListView listView;
    TextView btnSave,btnCancel;
    WebReportDataAdapter webReportDataAdapter;
    /**
     * Replaced on each save by the adapter's list of selected requests.
     */
    ArrayList<ApprovedRequestList>ITEMS=new ArrayList<>();
     /**
      * Each selected ID is appended after a comma, so IDs 4 and 9 give "0,4,9". The leading 0
      * keeps the IN list syntactically valid even before any ID is added.
      */
     String Ids="0";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_request_approval);
        mDBConnection = QualityGlobalDB.mDBConnection;

        listView=(ListView)findViewById(R.id.listView);
        btnSave=(TextView)findViewById(R.id.btnSave);
        btnCancel=(TextView)findViewById(R.id.btnCancel);
        mRESTAdapter = new MTrackRestAdapter();

        // ID is aliased to _id for the CursorAdapter, and the constant 'Edit' column fills
        // ViewType for every row.
        Cursor cur=mDBConnection.GetData("Select ID _id,VchNumber,Date,RouteID,TripOutID,Status,'Edit' ViewType from WebStockRequestMaster Where Status='0'");
        approvedAdapter = new AprovedRequestAdapter(StockRequestApproval.this, cur, 0);
        listView.setAdapter(approvedAdapter);

        btnSave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Collect the selected requests.
                ITEMS=approvedAdapter.getLIST();
                Log.e("error","msg :"+ITEMS.size());
                if(ITEMS.size()>0)
                {
                    final ProgressDialog mProgressDialog = new ProgressDialog(StockRequestApproval.this);
                    mProgressDialog.setIndeterminate(true);
                    mProgressDialog.setMessage("Updating Status...");
                    mProgressDialog.show();
                    // Once non-cancellable, the dialog can only close through the callback's
                    // dismiss calls.
                    mProgressDialog.setCancelable(false);

                    for (int i=0;i<ITEMS.size();i++)
                    {
                        ApprovedRequestList mdl=ITEMS.get(i);
                        Ids=Ids+","+mdl.getID();
                    }
                    // The server is told first; local rows change only inside the successful
                    // callback.
                    mRESTAdapter.getUpdateStatus(new APIRequests.UpdateStatus("Update Status","Stock Issue",Ids , null, ""), new Callback<APIResponse.UpdateStatus>()
                    {
                        @Override
                        public void onResponse(Call<APIResponse.UpdateStatus> call, Response<APIResponse.UpdateStatus> response) {
                            if(response.isSuccessful())
                            {
                                Log.e("Response","msg"+response.body().Message);
                                if(response.body().isSuccess())
                                {
                                    Toast.makeText(StockRequestApproval.this,response.body().Message,Toast.LENGTH_SHORT).show();
                                    Log.e("Success","msg"+response.body().data);
                                    String data=response.body().data;
                                    // The same Ids string sent to the server marks the local
                                    // requests approved.
                                    mDBConnection.ExecuteQuery("Update WebStockRequestMaster Set Status='1' Where ID in ("+Ids+")");

                                    // Only rows of the approved requests are read, and the Qty of
                                    // each is applied to its product and, as an inward row, to the van's stock.
                                    Cursor cur=mDBConnection.GetData("Select SRID,ItemID,StockItemName,Qty,Unit from WebStockRequestDetails Where SRID In ("+Ids+")");
                                    // The vehicle ID comes from a fresh QualityGlobalDB instance
                                    // and is stored on every inward row written below.
                                    String VehicleID=new QualityGlobalDB().getVehicleID();
                                    if(cur.getCount()>0)
                                    {
                                        while(cur.moveToNext())
                                        {
                                            // Column 1 of this query is ItemID, matched against
                                            // ProductMaster's ID. IFNULL counts a missing balance
                                            // as 0, so a null balance plus Qty 5 gives 5. The Qty
                                            // text is placed straight into the SQL.
                                            mDBConnection.ExecuteQuery("Update ProductMaster Set StockBalance=IFNULL(StockBalance,0) + "+cur.getString(cur.getColumnIndexOrThrow("Qty"))+" Where ID="+cur.getString(1));
                                            // The values are bound as parameters. Column 1 is
                                            // ItemID, 2 is StockItemName and 3 is Qty read as a
                                            // double, while the voucher type and 'Inward' are
                                            // fixed literals.
                                            mDBConnection.getWritableDb().execSQL("Insert Into OutstandingStockDetails(ItemID,ItemName,VoucherType,Qty,VehicleID,QtyType)values (?,?,'Vehicle Loading',?,?,'Inward')",
                                                    new Object[]{cur.getString(1), cur.getString(2), cur.getDouble(3), VehicleID});
                                        }
                                    }
                                    cur.close();
                                    mProgressDialog.dismiss();
                                    // Every outcome ends the screen, including server errors and
                                    // failed calls, so the user reopens it to retry.
                                    finish();
                                }
                                else
                                {
                                    Toast.makeText(StockRequestApproval.this,response.body().Message,Toast.LENGTH_SHORT).show();
                                    mProgressDialog.dismiss();
                                    finish();
                                }
                            }
                            else
                            {
                                Toast.makeText(StockRequestApproval.this,"NetWork Error !!!",Toast.LENGTH_SHORT).show();
                                mProgressDialog.dismiss();
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(Call<APIResponse.UpdateStatus> call, Throwable t) {

                            Toast.makeText(StockRequestApproval.this,"NetWork Error !!!",Toast.LENGTH_SHORT).show();
                            mProgressDialog.dismiss();
                            finish();
                        }
                    });
                }else {
                    Toast.makeText(StockRequestApproval.this,"Please Select Approved Stock Requests",Toast.LENGTH_SHORT).show();

                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                TextView tv=(TextView)view.findViewById(R.id.ID);
                // The row's ID text is the request ID whose detail lines the dialog shows.
                ViewVoucherDetails(tv.getText().toString());

            }
        });

    }

    /**
     * Opens a non-cancellable dialog listing the detail lines of request pID. Typing in the search
     * box re-queries by item name within the same request, and only the close button dismisses it.
     * Each re-query hands its cursor to webReportDataAdapter, which closes the previous one.
     */
    public void  ViewVoucherDetails(final String pID)
    {

        final Dialog QtyBox = new Dialog(StockRequestApproval.this);
        QtyBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
        QtyBox.getWindow().setBackgroundDrawableResource(android.R.color.holo_blue_bright);
        QtyBox.setContentView(R.layout.web_report_view);
        QtyBox.setCancelable(false);
        QtyBox.show();

        TextView closeButton = (TextView) QtyBox.findViewById(R.id.btnClose);
        final EditText SearchKey = (EditText) QtyBox.findViewById(R.id.txtSearchKey);
        ListView listView =(ListView)QtyBox.findViewById(R.id.listView);

        // ItemID is aliased to _id because the CursorAdapter needs that column.
        Cursor cursor=mDBConnection.GetData("Select ItemID _id,StockItemName,Qty,Unit from WebStockRequestDetails Where SRID="+pID);
        webReportDataAdapter = new WebReportDataAdapter(StockRequestApproval.this, cursor, 0);
        listView.setAdapter(webReportDataAdapter);

        SearchKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // Quotes are doubled so the search text stays a SQL string literal.
                String Search=SearchKey.getText().toString().replace("'", "''");
                // Matches item names containing the typed text anywhere, limited to request pID.
                // An empty search matches every line of the request.
                Cursor cursor = mDBConnection.GetData("Select ItemID _id,StockItemName,Qty,Unit from WebStockRequestDetails Where StockItemName like '%"+Search+"%' and SRID="+pID);
                webReportDataAdapter.changeCursor(cursor);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closing the dialog releases its cursor, since the adapter closes it on
                // changeCursor(null).
                webReportDataAdapter.changeCursor(null);
                QtyBox.dismiss();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Closes the request list cursor held by the adapter before the activity is destroyed.
        approvedAdapter.changeCursor(null);
        super.onDestroy();
    }
}
