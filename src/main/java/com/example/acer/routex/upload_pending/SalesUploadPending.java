/*
 * Lists the sales vouchers still marked Status '0' in SalesMaster and uploads them to the server
 * in batches. The save button checks connectivity, reads up to ten pending rows, and builds upload
 * objects with SalesUploadList, which adds each voucher's detail, ledger and bill settlement rows.
 * It sends them as one JSON string. On a successful reply it marks the IDs returned by the server
 * as Status '1' and reloads the list. Tapping a row opens SalesEntry in display mode; when that
 * returns, the list is queried again. The list cursor is owned by the adapter and closed through
 * changeCursor.
 */
package com.example.acer.routex.upload_pending;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.SalesEntry;
import com.example.acer.routex.adapter_class.UploadPendingAdapter;
import com.example.acer.routex.connect.APIRequests;
import com.example.acer.routex.connect.APIResponse;
import com.example.acer.routex.connect.MTrackRestAdapter;
import com.example.acer.routex.data_class.SalesUploadData;
import com.example.acer.routex.dbhelper.DBConnection;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SalesUploadPending extends AppCompatActivity
{
    TextView btnSave,btnCancel;
    EditText editText;

    ListView listView;
    UploadPendingAdapter uploadAdapter;
    ProgressDialog mProgressDialog;

    Cursor salesCursor;

    private DBConnection mDBConnection;
    private MTrackRestAdapter mRESTAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_upload_pending);

        // Shared connection held in a static field of QualityGlobalDB; it has to be set before
        // this screen opens, or the query below fails with a null reference.
        mDBConnection = QualityGlobalDB.mDBConnection;

        listView=(ListView)findViewById(R.id.listView);
        mRESTAdapter = new MTrackRestAdapter();
        btnSave=(TextView)findViewById(R.id.btnSave);
        btnCancel=(TextView)findViewById(R.id.btnCancel);

        // ID is aliased to _id because a CursorAdapter needs that column. The constant 'Sales'
        // column fills Fill_Type for every row, and Status '0' keeps only vouchers not yet
        // uploaded.
        salesCursor = mDBConnection.GetData("Select ID _id,VchNumber,Date,Time,ReferralParty,PartyName,PartyID,Amount,Remarks,Status,TaxAmt,'Sales' Fill_Type from SalesMaster where Status='0'");
        uploadAdapter = new UploadPendingAdapter(SalesUploadPending.this, salesCursor, 0);
         listView.setAdapter(uploadAdapter);

        //////////////////////////// On the cancel button pressed. //////////////////////////////
        // When click cancel button this screen gets closed.

        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        ////////////////////////////// On click any view in the list view ////////////////////////////////////

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
            {

                // The row's VchID text holds the voucher's ID, which SalesEntry receives as a
                // string.
                TextView ID=(TextView)view.findViewById(R.id.VchID);

                Intent mIntent = new Intent(SalesUploadPending.this,SalesEntry.class);
                mIntent.putExtra("MODE", "DISPLAY");
                mIntent.putExtra("ID",ID.getText().toString());
                // Request code 25 is matched in onActivityResult to refresh the pending list after
                // the voucher screen closes.
                startActivityForResult(mIntent, 25);
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                // Without an active connection the upload is not attempted and only a toast is
                // shown.
                if(isNetworkAvailable())
                {

                    // Upload happens in batches of at most ten of the oldest pending rows by ID.
                    // Pressing save again sends the next ten, because uploaded rows leave Status
                    // '0'.
                    Cursor ClsCur = mDBConnection.GetData("Select * from SalesMaster Where Status='0' Order by ID LIMIT 10");
                    if(ClsCur.getCount()>0)
                    {
                        mProgressDialog = new ProgressDialog(SalesUploadPending.this);
                        mProgressDialog.setIndeterminate(true);
                        mProgressDialog.setMessage("Uploading...");
                        mProgressDialog.show();

                        // SalesUploadList reads ClsCur completely here, before the asynchronous
                        // call starts. That is why ClsCur can be closed right after the call is
                        // queued.
                        List<SalesUploadData>mData=SalesUploadList(mDBConnection,ClsCur);
                        Gson gson=new Gson();
                        String msg=gson.toJson(mData);
                        Log.e("Sales Data","msg "+msg);
                        // The callback runs later, after this click handler has returned. The
                        // progress dialog is therefore dismissed on every branch inside it.
                        mRESTAdapter.getSalesDataUpload(new APIRequests.SalesDetails(msg), new Callback<APIResponse.SalesDetails>()
                        {
                            @Override
                            public void onResponse(Call<APIResponse.SalesDetails> call, Response<APIResponse.SalesDetails> response) {
                                if(response.isSuccessful())
                                {
                                    Log.e("Response","msg"+response.body().Message);
                                    if(response.body().isSuccess())
                                    {
                                        Toast.makeText(SalesUploadPending.this,response.body().Message,Toast.LENGTH_SHORT).show();
                                        Log.e("Success","msg"+response.body().data);
                                        // The server's data is a comma-separated list of the IDs
                                        // it accepted. Only those IDs become Status '1', so
                                        // rejected vouchers stay pending.
                                        String UpdateId=toIdList(response.body().data);
                                        // An empty list means no part of the reply parsed as a
                                        // number, and no row is updated.
                                        if(UpdateId.length()>0)
                                        {
                                            mDBConnection.ExecuteQuery("Update SalesMaster Set Status='1' Where ID in ("+UpdateId+")");
                                        }
                                        mProgressDialog.dismiss();
                                        // Re-querying after the update drops the uploaded rows
                                        // from the list. changeCursor closes the previous cursor.
                                        Cursor cur=mDBConnection.GetData("Select ID _id,VchNumber,Date,Time,ReferralParty,PartyName,PartyID,Amount,Remarks,Status,TaxAmt,'Sales' Fill_Type from SalesMaster where Status='0'");
                                        uploadAdapter.changeCursor(cur);
                                    }
                                    else
                                    {
                                        Toast.makeText(SalesUploadPending.this,response.body().Message,Toast.LENGTH_SHORT).show();
                                        mProgressDialog.dismiss();
                                    }
                                }
                                else
                                {
                                    Toast.makeText(SalesUploadPending.this,"Network Error", Toast.LENGTH_SHORT).show();
                                    mProgressDialog.dismiss();
                                }
                            }

                            @Override
                            public void onFailure(Call<APIResponse.SalesDetails> call, Throwable t)
                            {
                                Toast.makeText(SalesUploadPending.this,"Network Error", Toast.LENGTH_SHORT).show();
                                mProgressDialog.dismiss();
                            }
                        });

                    }
                    else
                    {
                        Toast.makeText(SalesUploadPending.this,"Empty Data to Upload", Toast.LENGTH_SHORT).show();
                    }
                    // Runs on both the empty and the non-empty path. The upload objects were
                    // already built, so the callback never needs this cursor.
                    ClsCur.close();
                }
                else
                {
                    Toast.makeText(SalesUploadPending.this,"Network Error", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list is re-queried whatever the result code. The voucher may have been edited or
        // uploaded from SalesEntry.
        if(requestCode==25)
        {
            salesCursor = mDBConnection.GetData("Select ID _id,VchNumber,Date,Time,ReferralParty,PartyName,PartyID,Amount,Remarks,Status,TaxAmt,'Sales' Fill_Type from SalesMaster where Status='0'");
            Log.e("Log","hi");
            uploadAdapter.changeCursor(salesCursor);
            listView.setAdapter(uploadAdapter);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * The upload rows of the SalesMaster rows in ClsCur, each with its detail, ledger and bill
     * settlement rows. SalesEntry uploads through it too.
     */
    public static List<SalesUploadData> SalesUploadList(DBConnection mDBConnection, Cursor ClsCur)
    {
        List<SalesUploadData>mData=new ArrayList<SalesUploadData>();
        while(ClsCur.moveToNext())
        {
            // Columns are looked up by name, and getColumnIndexOrThrow throws if ClsCur lacks any
            // of them. That is why callers pass a full Select * from SalesMaster rather than the
            // list query.
            String ID = ClsCur.getString(ClsCur.getColumnIndexOrThrow("ID"));
            String ReferralParty =ClsCur.getString(ClsCur.getColumnIndexOrThrow("ReferralParty"));
            String ReferralID =ClsCur.getString(ClsCur.getColumnIndexOrThrow("ReferralID"));
            String PartyName =ClsCur.getString(ClsCur.getColumnIndexOrThrow("PartyName"));
            String PartyID =ClsCur.getString(ClsCur.getColumnIndexOrThrow("PartyID"));
            String VchNumber = ClsCur.getString(ClsCur.getColumnIndexOrThrow("VchNumber"));
            String VchDate = ClsCur.getString(ClsCur.getColumnIndexOrThrow("Date"));
            String VchTime = ClsCur.getString(ClsCur.getColumnIndexOrThrow("Time"));
            String Remarks = ClsCur.getString(ClsCur.getColumnIndexOrThrow("Remarks"));
            String Amount = ClsCur.getString(ClsCur.getColumnIndexOrThrow("Amount"));
            String TripOutId = ClsCur.getString(ClsCur.getColumnIndexOrThrow("TripOutID"));
            String IsCancelled = ClsCur.getString(ClsCur.getColumnIndexOrThrow("IsCancelled"));
            String VchId = ClsCur.getString(ClsCur.getColumnIndexOrThrow("VchID"));
            String VchType =ClsCur.getString(ClsCur.getColumnIndexOrThrow("VchType"));
            String Latitude=ClsCur.getString(ClsCur.getColumnIndexOrThrow("Latitude"));

            String Longitude=ClsCur.getString(ClsCur.getColumnIndexOrThrow("Longitude"));
            String Accuracy=ClsCur.getString(ClsCur.getColumnIndexOrThrow("Accuracy"));
            String OrderNo=ClsCur.getString(ClsCur.getColumnIndexOrThrow("OrderNo"));
            String OrderDate=ClsCur.getString(ClsCur.getColumnIndexOrThrow("OrderDate"));
            String OrderID=ClsCur.getString(ClsCur.getColumnIndexOrThrow("OrderID"));
            String DistRadius=ClsCur.getString(ClsCur.getColumnIndexOrThrow("DistRadius"));
            String WithinRadius=ClsCur.getString(ClsCur.getColumnIndexOrThrow("WithinRadius"));

            // For details
            Cursor DetailsCur=mDBConnection.GetData("Select * from SalesDetails Where SOID="+ID);
            ArrayList<HashMap<String, String>> detailsCur = new ArrayList<HashMap<String, String>>();
            // On an empty result getCount is 0 and the loop body never runs, so moving to the
            // first row is harmless.
            DetailsCur.moveToFirst();
            for (int row = 0; row < DetailsCur.getCount(); row++)
            {
                HashMap<String, String> hashMap = new HashMap<>();
                for(int i = 0; i < DetailsCur.getColumnCount(); i++)
                {
                    // Every column is stored as a string keyed by its column name. A detail row
                    // with columns ItemID and Qty becomes {ItemID=..., Qty=...}, and numeric
                    // values arrive as text.
                    hashMap.put(DetailsCur.getColumnName(i), DetailsCur.getString(i));
                }
                detailsCur.add(hashMap);
                DetailsCur.moveToNext();
            }

            // For Ledgers

            Cursor LedgersCur=mDBConnection.GetData("Select * from SalesLedgers Where SOID="+ID);
            ArrayList<HashMap<String, String>> ledgersCur = new ArrayList<HashMap<String, String>>();
            LedgersCur.moveToFirst();
            for (int row = 0; row < LedgersCur.getCount(); row++)
            {
                HashMap<String, String> hashMap = new HashMap<>();
                for(int i = 0; i < LedgersCur.getColumnCount(); i++)
                {
                    hashMap.put(LedgersCur.getColumnName(i), LedgersCur.getString(i));
                }
                ledgersCur.add(hashMap);
                LedgersCur.moveToNext();
            }

            //For BillSettlement

            Cursor BillCur=mDBConnection.GetData("Select * from BillSettlement Where RefID="+ID);
            ArrayList<HashMap<String, String>> billCur = new ArrayList<HashMap<String, String>>();
            BillCur.moveToFirst();
            for (int row = 0; row < BillCur.getCount(); row++)
            {
                HashMap<String, String> hashMap = new HashMap<>();
                for(int i = 0; i < BillCur.getColumnCount(); i++)
                {
                    hashMap.put(BillCur.getColumnName(i), BillCur.getString(i));
                }
                billCur.add(hashMap);
                BillCur.moveToNext();
            }
            // Child cursors are closed once their rows are copied into the maps, which keep the
            // data after closing.
            DetailsCur.close();
            LedgersCur.close();
            BillCur.close();
            // Fields not read from the SalesMaster row are passed as literal empty strings and "0"
            // in their fixed constructor positions.
            mData.add(new SalesUploadData(ID,ReferralParty,ReferralID,PartyName,PartyID,VchNumber,VchDate,VchTime,Remarks,Amount,TripOutId,IsCancelled,VchId,
                    VchType,Latitude,Longitude,Accuracy,"","",OrderNo,OrderDate,OrderID,"","0",detailsCur,ledgersCur,billCur,DistRadius,WithinRadius));
        }
        return mData;
    }

    /**
     * Turns a comma-separated ID string into a list of whole numbers that can be placed inside an
     * SQL IN clause. Parts that do not parse as a long are logged and dropped, so " 3, x,7"
     * becomes "3,7". Null or no valid part gives an empty string.
     */
    public static String toIdList(String ids)
    {
        StringBuilder list = new StringBuilder();
        if (ids != null)
        {
            for (String part : ids.split(","))
            {
                try
                {
                    long id = Long.parseLong(part.trim());
                    // The comma is added only before the second and later IDs, so the result has
                    // no leading or trailing comma.
                    if (list.length() > 0) list.append(',');
                    list.append(id);
                }
                catch (NumberFormatException e)
                {
                    Log.e("Sales Data", "Invalid ID " + part);
                }
            }
        }
        return list.toString();
    }

    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no default network exists. The null check
        // therefore comes before isConnected.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void onDestroy() {
        // Passing null makes the adapter close its current cursor before the activity goes away.
        uploadAdapter.changeCursor(null);
        super.onDestroy();
    }
}
