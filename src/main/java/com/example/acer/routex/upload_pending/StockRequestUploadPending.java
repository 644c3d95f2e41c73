/*
 * Lists the stock requests stored locally with Status '0' and uploads them to the server in
 * batches. onCreate loads the pending rows into the list. Save reads up to ten master rows,
 * attaches each row's detail lines as column-name maps, serializes the batch with Gson and posts
 * it through the REST adapter. On a successful reply, the IDs the server returns are filtered by
 * toIdList, marked Status '1', and the list is requeried. Tapping a row opens StockRequest in
 * display mode, and returning from it refreshes the list.
 */
package com.example.acer.routex.upload_pending;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.example.acer.routex.StockRequest;
import com.example.acer.routex.adapter_class.UploadPendingAdapter;
import com.example.acer.routex.connect.APIRequests;
import com.example.acer.routex.connect.APIResponse;
import com.example.acer.routex.connect.MTrackRestAdapter;
import com.example.acer.routex.data_class.StockRequestDataClass;
import com.example.acer.routex.dbhelper.DBConnection;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StockRequestUploadPending extends AppCompatActivity {

    EditText editText;
    ProgressDialog mProgressDialog;
    /**
     * Cursor currently shown by the list; it is replaced when StockRequest returns with request
     * code 25.
     */
    Cursor db;
    ListView listView;
    UploadPendingAdapter adapter;
    /**
     * Taken from QualityGlobalDB rather than opened here, so this activity does not create the
     * connection.
     */
    private DBConnection mDBConnection;
    private MTrackRestAdapter mRESTAdapter;
    TextView cancelButton,saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_request_upload_pending);

        mDBConnection = QualityGlobalDB.mDBConnection;
        mRESTAdapter = new MTrackRestAdapter();
        listView=(ListView)findViewById(R.id.listView);
        cancelButton = (TextView)findViewById(R.id.btnCancel);
        saveButton = (TextView)findViewById(R.id.btnSave);

        // ID is aliased to _id and the constant Amount and Fill_Type columns are added to give the
        // shared adapter its expected columns. The same query is repeated after an upload and in
        // onActivityResult, so a column change must be made in all three places.
        db=mDBConnection.GetData("Select ID _id,VchNumber,Date,Time,PartyName,PartyID,'' Amount,'Request' Fill_Type,Remarks from StockRequestMaster Where Status='0'");
        adapter = new UploadPendingAdapter(StockRequestUploadPending.this,db, 0);
        listView.setAdapter(adapter);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without an active connection only a toast is shown, and nothing is read or sent.
                if(isNetworkAvailable()) {
                    mProgressDialog = new ProgressDialog(StockRequestUploadPending.this);
                    mProgressDialog.setIndeterminate(true);
                    // Not cancelable, so the dialog stays until one of the callback branches
                    // dismisses it, and each branch does.
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setMessage("Uploading...");
                    mProgressDialog.show();

                    // At most the ten lowest pending IDs go per tap. For example, 25 pending rows
                    // need three successful taps: 10, 10, then 5.
                    Cursor mDetailsCursor = mDBConnection.GetData("Select * from StockRequestMaster Where Status='0' Order by ID LIMIT 10");

                    List<StockRequestDataClass> dataClassList = new ArrayList<StockRequestDataClass>();
                    while (mDetailsCursor.moveToNext()) {
                        String ID = mDetailsCursor.getString(mDetailsCursor.getColumnIndexOrThrow("ID"));
                        String VchID = mDetailsCursor.getString(mDetailsCursor.getColumnIndexOrThrow("VchID"));
                        String VchNumber = mDetailsCursor.getString(mDetailsCursor.getColumnIndexOrThrow("VchNumber"));
                        String Date = mDetailsCursor.getString(mDetailsCursor.getColumnIndexOrThrow("Date"));
                        String Time = mDetailsCursor.getString(mDetailsCursor.getColumnIndexOrThrow("Time"));
                        String PartyName = mDetailsCursor.getString(mDetailsCursor.getColumnIndexOrThrow("PartyName"));
                        String PID = mDetailsCursor.getString(mDetailsCursor.getColumnIndexOrThrow("PartyID"));
                        String Remarks = mDetailsCursor.getString(mDetailsCursor.getColumnIndexOrThrow("Remarks"));
                        String IsCancelled = mDetailsCursor.getString(mDetailsCursor.getColumnIndexOrThrow("IsCancelled"));
                        String TripOutID = mDetailsCursor.getString(mDetailsCursor.getColumnIndexOrThrow("TripOutID"));

                        // Detail rows are linked by SRID to the master row's ID, which is read
                        // just above and placed directly into the SQL.
                        Cursor mCursor = mDBConnection.GetData("Select * from StockRequestDetails Where SRID=" + ID + "");

                        ArrayList<HashMap<String, String>> ProductData = new ArrayList<HashMap<String, String>>();
                        // With no detail rows getCount is 0, the loop is skipped, and the request
                        // is still sent with an empty product list.
                        mCursor.moveToFirst();
                        for (int i = 0; i < mCursor.getCount(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();

                            for (int j = 0; j < mCursor.getColumnCount(); j++) {
                                // Every column is copied as a string under its own name, so the
                                // JSON carries whatever columns StockRequestDetails has.
                                map.put(mCursor.getColumnName(j), mCursor.getString(j));
                            }

                            ProductData.add(map);
                            mCursor.moveToNext();
                        }

                        mCursor.close();

                        // VchID is passed after TripOutID here, not in the order the columns are
                        // read above.
                        dataClassList.add(new StockRequestDataClass(ID, VchNumber, Date, Time, PartyName,
                                PID, Remarks, IsCancelled, TripOutID, VchID,ProductData));
                    }
                    mDetailsCursor.close();

                    Gson gson = new Gson();
                    // The whole batch travels as one JSON string inside the request object.
                    String stList = gson.toJson(dataClassList);

                    Log.e("Stock Request", "msg " + stList);
                    mRESTAdapter.getStockRequestDetails(new APIRequests.StockRequestDetails(stList), new Callback<APIResponse.StockRequestDetails>() {
                        @Override
                        public void onResponse(Call<APIResponse.StockRequestDetails> call, Response<APIResponse.StockRequestDetails> response) {
                            // A non-2xx reply only dismisses the dialog without a message, and
                            // every row keeps Status '0'.
                            if (response.isSuccessful()) {
                                Log.e("Response", "msg" + response.body().Message);

                                if (response.body().isSuccess()) {
                                    mProgressDialog.dismiss();
                                    Toast.makeText(StockRequestUploadPending.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                    Log.e("Success", "msg" + response.body().data);
                                    // data is treated as a comma-separated ID list, possibly with
                                    // quoted entries, and toIdList normalizes it.
                                    String idList = response.body().data;

                                    String uploadedIds = toIdList(idList);
                                    if (uploadedIds.length() > 0) {
                                        // Only IDs the server returned are marked, so rows it left
                                        // out stay pending and are sent again on the next tap.
                                        String updateSql = "Update StockRequestMaster Set Status='1' Where ID in (" + uploadedIds + ")";
                                        mDBConnection.ExecuteQuery(updateSql);
                                    }
                                    // The list is requeried even when no IDs came back, so it
                                    // always reflects the current Status '0' rows.
                                    Cursor cursor = mDBConnection.GetData("Select ID _id,VchNumber,Date,Time,PartyName,PartyID,'' Amount,'Request' Fill_Type,Remarks from StockRequestMaster Where Status='0'");
                                    adapter.changeCursor(cursor);


                                } else {
                                    // The server reported failure in the body, so no rows are
                                    // updated.
                                    mProgressDialog.dismiss();
                                    Toast.makeText(StockRequestUploadPending.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                mProgressDialog.dismiss();
                            }

                        }

                        @Override
                        public void onFailure(Call<APIResponse.StockRequestDetails> call, Throwable t) {
                            // Transport failure or an unparseable reply. The rows stay pending.
                            mProgressDialog.dismiss();
                            Toast.makeText(StockRequestUploadPending.this, "Network Error", Toast.LENGTH_SHORT).show();
                        }
                    });

                }else
                    Toast.makeText(StockRequestUploadPending.this,"Please connect network",Toast.LENGTH_LONG).show();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                // The ID extra is the text of the row's VchID view, not the list position or the
                // id argument.
                TextView vch = view.findViewById(R.id.VchID);
                Intent intent = new Intent(StockRequestUploadPending.this,StockRequest.class);
                intent.putExtra("MODE","DISPLAY");
                intent.putExtra("ID",""+vch.getText().toString());
                // Request code 25 is what onActivityResult checks before it refreshes the list.
                startActivityForResult(intent,25);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // resultCode is not checked, so the list refreshes whether StockRequest finished with OK
        // or was cancelled.
        if(requestCode == 25) {
            db = mDBConnection.GetData("Select ID _id,VchNumber,Date,Time,PartyName,PartyID,'' Amount,'Request' Fill_Type,Remarks from StockRequestMaster Where Status='0'");
            Log.e("Log","hi");
            adapter.changeCursor(db);
            listView.setAdapter(adapter);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Turns the server's ID string into a digits-only list for the IN clause. For example, "'12',
     * \"7\", abc, 3x, 40" gives "12,7,40". Null or empty input gives "", which the caller uses to
     * skip the update.
     */
    private static String toIdList(String idList) {
        StringBuilder ids = new StringBuilder();
        if (idList == null) {
            return "";
        }
        for (String token : idList.split(",")) {
            String value = token.trim();
            // The length check keeps a lone quote from being stripped. For a single "'" the
            // substring would run from 1 to 0 and throw.
            if (value.length() >= 2 && ((value.startsWith("'") && value.endsWith("'"))
                    || (value.startsWith("\"") && value.endsWith("\"")))) {
                value = value.substring(1, value.length() - 1).trim();
            }
            // Only runs of digits pass, so negative numbers, decimals and words are dropped.
            if (value.matches("\\d+")) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(value);
            }
        }
        return ids.toString();
    }
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network reports connected. It does not show that the server can
        // be reached, so uploads can still end in onFailure.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void onDestroy() {
        // Hands the adapter a null cursor so the list no longer holds the current query result
        // after the activity is destroyed.
        adapter.changeCursor(null);
        super.onDestroy();
    }
}
