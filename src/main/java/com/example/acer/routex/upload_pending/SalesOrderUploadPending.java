/*
 * Lists sales orders saved locally with Status '0' and uploads them to the server in batches.
 * onCreate fills a ListView from SalesOrderMaster. Tapping a row opens SalesOrderEntry in display
 * mode, and coming back from it re-queries the list. The save button reads up to ten pending
 * masters, gathers each one's detail and ledger rows into maps, serialises the batch with Gson and
 * hands it to MTrackRestAdapter with a callback. On a success reply, the IDs the server returns
 * are turned into a numeric SQL list by toIdList, those masters are set to Status '1', and the
 * list is reloaded so they drop out.
 */
package com.example.acer.routex.upload_pending;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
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
import com.example.acer.routex.SalesOrderEntry;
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

public class SalesOrderUploadPending extends AppCompatActivity {

    /**
     * Database handle taken from QualityGlobalDB in onCreate; every query and status update on
     * this screen goes through it.
     */
    private DBConnection mDBConnection;
    ListView listView;
    EditText searchField;
    UploadPendingAdapter adapter;
    /**
     * Cursor behind the list. It is replaced on return from the entry screen, and the adapter is
     * given a fresh cursor after each successful upload.
     */
    Cursor pendingCursor;
    private MTrackRestAdapter mRESTAdapter;
    /**
     * Built anew on each upload tap that finds pending rows, and dismissed in every branch of the
     * upload callback.
     */
    ProgressDialog mProgressDialog;
    TextView saveButton, cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_order_upload_pending);

        mDBConnection = QualityGlobalDB.mDBConnection;
        listView = findViewById(R.id.listView);
        mRESTAdapter = new MTrackRestAdapter();
        saveButton = findViewById(R.id.btnSave);
        cancelButton = findViewById(R.id.btnCancel);

        // Status '0' marks an order not yet uploaded. ID is aliased to _id for the adapter, and
        // every row also carries a constant Fill_Type column holding the text 'Return'.
        pendingCursor = mDBConnection.GetData("Select ID _id,VchNumber,Date,Time,ReferralParty," +
                "PartyName,PartyID,Amount,Remarks,Status,TaxAmt,'Return' Fill_Type from SalesOrderMaster where Status='0'");
        adapter = new UploadPendingAdapter(this, pendingCursor, 0);
        listView.setAdapter(adapter);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The voucher ID is read from the row's VchID text view rather than from the
                // position or id arguments, so it is whatever text the adapter put there.
                TextView vchID = view.findViewById(R.id.VchID);
                Intent i = new Intent(SalesOrderUploadPending.this, SalesOrderEntry.class);
                i.putExtra("MODE", "DISPLAY");
                i.putExtra("ID", vchID.getText().toString());
                // Request code 25 is the one onActivityResult checks before it reloads the pending
                // list.
                startActivityForResult(i, 25);

            }
        });

        //Update Records

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Takes at most ten pending orders per tap, lowest ID first; the rest keep Status
                // '0' for later taps. For example, 23 pending orders need three taps (10, 10, 3)
                // if the server confirms each batch.
                Cursor unsyncedCur = mDBConnection.GetData("Select * from SalesOrderMaster Where " +
                        "Status='0' Order by ID LIMIT 10");

                // With no pending rows, no dialog is shown and no request is sent; only a toast
                // appears.
                if (unsyncedCur.getCount() > 0) {
                    mProgressDialog = new ProgressDialog(SalesOrderUploadPending.this);
                    mProgressDialog.setIndeterminate(true);
                    mProgressDialog.setMessage("Uploading...");
                    mProgressDialog.show();
                    List<SalesUploadData> mData = new ArrayList<>();
                    while (unsyncedCur.moveToNext()) {

                        // Each column is looked up by name, and getColumnIndexOrThrow throws
                        // IllegalArgumentException if SalesOrderMaster lacks any of them.
                        String ID = unsyncedCur.getString(unsyncedCur.getColumnIndexOrThrow("ID"));
                        String ReferralParty = unsyncedCur.getString(unsyncedCur.getColumnIndexOrThrow("ReferralParty"));
                        String ReferralID = unsyncedCur.getString(unsyncedCur.getColumnIndexOrThrow("ReferralID"));
                        String PartyName = unsyncedCur.getString(unsyncedCur.getColumnIndexOrThrow("PartyName"));
                        String PartyID = unsyncedCur.getString(unsyncedCur.getColumnIndexOrThrow("PartyID"));
                        String VchNumber = unsyncedCur.getString(unsyncedCur.getColumnIndexOrThrow("VchNumber"));
                        String Date = unsyncedCur.getString(unsyncedCur.getColumnIndexOrThrow("Date"));
                        String Time = unsyncedCur.getString(unsyncedCur.getColumnIndexOrThrow("Time"));
                        String Remarks = unsyncedCur.getString(unsyncedCur.getColumnIndexOrThrow("Remarks"));
                        String Amount = unsyncedCur.getString(unsyncedCur.getColumnIndexOrThrow("Amount"));
                        String TripOutID = unsyncedCur.getString(unsyncedCur.getColumnIndexOrThrow("TripOutID"));
                        String IsCancelled = unsyncedCur.getString(unsyncedCur.getColumnIndexOrThrow("IsCancelled"));
                        String VchID = unsyncedCur.getString(unsyncedCur.getColumnIndexOrThrow("VchID"));
                        String Latitude = unsyncedCur.getString(unsyncedCur.getColumnIndexOrThrow("Latitude"));
                        String Longitude = unsyncedCur.getString(unsyncedCur.getColumnIndexOrThrow("Longitude"));
                        String Accuracy = unsyncedCur.getString(unsyncedCur.getColumnIndexOrThrow("Accuracy"));
                        String OrderInTime = unsyncedCur.getString(unsyncedCur.getColumnIndexOrThrow("OrderInTime"));
                        String OrderOutTime = unsyncedCur.getString(unsyncedCur.getColumnIndexOrThrow("OrderOutTime"));
                        String OrderType = unsyncedCur.getString(unsyncedCur.getColumnIndexOrThrow("OrderType"));
                        String SalesmanID = unsyncedCur.getString(unsyncedCur.getColumnIndexOrThrow("SalesmanID"));
                        String DistRadius = unsyncedCur.getString(unsyncedCur.getColumnIndexOrThrow("DistRadius"));
                        String WithinRadius = unsyncedCur.getString(unsyncedCur.getColumnIndexOrThrow("WithinRadius"));

                        // Detail lines are linked to the master through SOID, using the master's
                        // ID read above.
                        Cursor entryCursor = mDBConnection.GetData("Select * from SalesOrderDetails Where SOID=" + ID);
                        ArrayList<HashMap<String,String>> entryList = new ArrayList<>();
                        // Walks the cursor getCount times from the first row, turning each row
                        // into a map from column name to string value, so every column goes to the
                        // server without a fixed field list. With zero rows the loop body never
                        // runs and the list stays empty.
                        entryCursor.moveToFirst();
                        for (int i=0;i < entryCursor.getCount();i++){
                            HashMap<String, String> entryMap = new HashMap<>();

                            for (int j=0;j < entryCursor.getColumnCount();j++){
                                entryMap.put(entryCursor.getColumnName(j),entryCursor.getString(j));
                            }
                            entryList.add(entryMap);
                            entryCursor.moveToNext();
                        }
                        entryCursor.close();

                        // Ledger rows for the same order are gathered with the same row-to-map
                        // pattern as the detail lines.
                        Cursor ledgerCursor = mDBConnection.GetData("Select * from SalesOrderLedgers Where SOID=" + ID);
                        ArrayList<HashMap<String,String>> ledgerList = new ArrayList<>();
                        ledgerCursor.moveToFirst();
                        for (int i=0;i < ledgerCursor.getCount();i++){
                            HashMap<String, String> entryMap = new HashMap<>();

                            for (int j=0;j < ledgerCursor.getColumnCount();j++){
                                entryMap.put(ledgerCursor.getColumnName(j),ledgerCursor.getString(j));
                            }
                            ledgerList.add(entryMap);
                            ledgerCursor.moveToNext();
                        }
                        ledgerCursor.close();


                        ArrayList<HashMap<String,String>> billList = new ArrayList<>();

                        // Orders carry no bill list
                        mData.add(new SalesUploadData(ID, ReferralParty, ReferralID, PartyName, PartyID,
                                VchNumber, Date, Time, Remarks, Amount, TripOutID, IsCancelled,
                                VchID, "", Latitude, Longitude, Accuracy, OrderInTime, OrderOutTime,
                                "", "", "", OrderType,SalesmanID,entryList,ledgerList,null,DistRadius,WithinRadius));
                    }

                    // The whole batch becomes one JSON array string, which is wrapped in the
                    // request object rather than sent as separate fields.
                    Gson gson = new Gson();
                    String msg = gson.toJson(mData);
                    Log.e("Sales Data", "msg " + msg);
                    mRESTAdapter.getSalesOrderDataUpload(new APIRequests.SalesOrderDetails(msg), new Callback<APIResponse.SalesOrderDetails>() {
                        @Override
                        public void onResponse(Call<APIResponse.SalesOrderDetails> call, Response<APIResponse.SalesOrderDetails> response) {
                            // Each reply path dismisses the dialog, and only the success path
                            // changes Status. Rows from a failed or refused upload therefore stay
                            // at '0' and are picked up again on the next tap.
                            if (response.isSuccessful()) {
                                Log.e("Response", "msg" + response.body().Message);
                                if (response.body().isSuccess()) {
                                    Toast.makeText(SalesOrderUploadPending.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                    Log.e("Success", "msg" + response.body().data);
                                    // data holds the IDs of the orders the server accepted, as a
                                    // comma-separated string. Only these rows are marked uploaded,
                                    // not everything that was sent.
                                    String ID = response.body().data;
                                    // toIdList keeps only tokens that parse as numbers, so the IN
                                    // list holds bare integers.
                                    mDBConnection.ExecuteQuery("Update SalesOrderMaster Set Status='1' Where ID in (" + toIdList(ID) + ")");
                                    // Re-runs the pending query so uploaded orders vanish from the
                                    // list.
                                    Cursor cur = mDBConnection.GetData("Select ID _id,VchNumber,Date,Time,ReferralParty,PartyName,PartyID,Amount,Remarks,Status,TaxAmt,'Return' Fill_Type from SalesOrderMaster where Status='0'");
                                    adapter.changeCursor(cur);
                                    mProgressDialog.dismiss();
                                } else {
                                    Toast.makeText(SalesOrderUploadPending.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                    mProgressDialog.dismiss();
                                }
                            } else {
                                // An HTTP reply outside the success range is reported the same way
                                // as a transport failure.
                                Toast.makeText(SalesOrderUploadPending.this, "Network Error", Toast.LENGTH_SHORT).show();
                                mProgressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<APIResponse.SalesOrderDetails> call, Throwable t) {
                            Toast.makeText(SalesOrderUploadPending.this, "Network Error", Toast.LENGTH_SHORT).show();
                            mProgressDialog.dismiss();
                        }
                    });
                } else {
                    Toast.makeText(SalesOrderUploadPending.this, "Empty Data to Upload", Toast.LENGTH_SHORT).show();
                }
                // The master cursor is closed once the payload has been built, because all needed
                // values are already copied into mData.
                unsyncedCur.close();
            }
        });
    }

    /**
     * Turns a comma-separated ID string into a list of plain numbers for an SQL IN clause. Each
     * token is trimmed, one pair of surrounding single quotes is removed, and the token is kept
     * only if Long.parseLong accepts it. For example, "'12', 15,abc" gives "12,15". Null input
     * gives an empty string.
     */
    private static String toIdList(String ids) {
        StringBuilder list = new StringBuilder();
        if (ids != null) {
            for (String part : ids.split(",")) {
                String token = part.trim();
                // The length check of at least 2 stops a lone quote from counting as both the
                // opening and the closing quote.
                if (token.length() >= 2 && token.startsWith("'") && token.endsWith("'")) {
                    token = token.substring(1, token.length() - 1).trim();
                }
                try {
                    long value = Long.parseLong(token);
                    // A comma goes in only before the second and later numbers, so the result
                    // never starts or ends with one.
                    if (list.length() > 0) {
                        list.append(',');
                    }
                    list.append(value);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return list.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code from the entry screen triggers the reload, so the list is refreshed even
        // if the user just backed out.
        if (requestCode == 25) {
            pendingCursor = mDBConnection.GetData("Select ID _id,VchNumber,Date,Time,ReferralParty," +
                    "PartyName,PartyID,Amount,Remarks,Status,TaxAmt,'Return' Fill_Type from SalesOrderMaster where Status='0'");
            Log.e("Log", "hi");
            adapter.changeCursor(pendingCursor);
            listView.setAdapter(adapter);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Detaches the list's cursor from the adapter before the activity is torn down.
        adapter.changeCursor(null);
        super.onDestroy();
    }
}
