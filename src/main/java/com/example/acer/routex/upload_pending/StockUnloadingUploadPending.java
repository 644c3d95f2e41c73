/*
 * Shows stock unloading vouchers still at Status '0' and uploads them to the server in batches.
 * When a network is connected, the save button reads up to ten pending master rows. It puts each
 * row and its detail rows, as column-name maps, into a StockUnloadingDataClass, serialises the
 * list with Gson and posts it through MTrackRestAdapter. When the server reports success, the IDs
 * it returns are set to Status '1' and the list is requeried so they drop out. Tapping a row opens
 * StockUnloading in display mode, and coming back from it (request code 25) requeries the list
 * too.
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
import com.example.acer.routex.StockUnloading;
import com.example.acer.routex.adapter_class.UploadPendingAdapter;
import com.example.acer.routex.connect.APIRequests;
import com.example.acer.routex.connect.APIResponse;
import com.example.acer.routex.connect.MTrackRestAdapter;
import com.example.acer.routex.data_class.StockUnloadingDataClass;
import com.example.acer.routex.dbhelper.DBConnection;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StockUnloadingUploadPending extends AppCompatActivity {
    TextView saveButton, cancelButton;
    ListView listView;
    ProgressDialog mProgressDialog;
    /**
     * Cursor handed to the adapter at creation and after returning from StockUnloading; the upload
     * callback swaps in a new cursor without updating this field.
     */
    Cursor pendingCursor;
    EditText searchText;
    private DBConnection mDBConnection;
    private MTrackRestAdapter mRESTAdapter;
    UploadPendingAdapter pendingAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_unloading_upload_pending);
        // The connection is the static one held by QualityGlobalDB and is shared with the rest of
        // the app.
        mDBConnection = QualityGlobalDB.mDBConnection;
        mRESTAdapter = new MTrackRestAdapter();

        listView = (ListView) findViewById(R.id.listView);
        cancelButton = (TextView) findViewById(R.id.btnCancel);
        saveButton = (TextView) findViewById(R.id.btnSave);

        // ID is aliased to _id, and constant columns give each row an empty Amount and a Fill_Type
        // of 'Unloading'. Only rows at Status '0' are listed, which are the ones a confirmed
        // upload has not yet set to '1'.
        pendingCursor = mDBConnection.GetData("Select ID _id,VchNumber,Date,Time,Destination,RouteID,'' Amount,Status,TripOutID,'Unloading' Fill_Type from StockUnloadingMaster Where Status='0'");
        pendingAdapter = new UploadPendingAdapter(this, pendingCursor, 0);
        listView.setAdapter(pendingAdapter);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The voucher ID is read from the VchID text of the tapped row view, not from the
                // position or id arguments.
                TextView idText = (TextView) view.findViewById(R.id.VchID);

                Intent intent = new Intent(StockUnloadingUploadPending.this, StockUnloading.class);
                intent.putExtra("MODE", "DISPLAY");
                intent.putExtra("ID", idText.getText().toString());
                // Request code 25 is the one onActivityResult checks before requerying the list.
                startActivityForResult(intent, 25);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an active, connected network only a toast is shown; nothing is read or
                // sent.
                if (isNetworkAvailable()) {
                    mProgressDialog = new ProgressDialog(StockUnloadingUploadPending.this);
                    mProgressDialog.setIndeterminate(true);
                    // The user cannot dismiss the dialog, so it stays up until a callback branch
                    // below dismisses it, and each branch does.
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setMessage("Uploading...");
                    mProgressDialog.show();

                    // Ordered by ID and limited to ten, so each press sends at most the ten lowest
                    // pending IDs; with 23 pending vouchers, three confirmed presses send 10, 10
                    // and 3. With none pending the loop adds nothing and an empty JSON array is
                    // still posted.
                    Cursor c = mDBConnection.GetData("Select * from StockUnloadingMaster Where Status='0' Order by ID LIMIT 10");

                    List<StockUnloadingDataClass> itemList = new ArrayList<>();

                    while (c.moveToNext()) {

                        // getColumnIndexOrThrow throws IllegalArgumentException if
                        // StockUnloadingMaster lacks any of these columns.
                        String id = c.getString(c.getColumnIndexOrThrow("ID"));
                        String vchId = c.getString(c.getColumnIndexOrThrow("VchID"));
                        String vchNumber = c.getString(c.getColumnIndexOrThrow("VchNumber"));
                        String date = c.getString(c.getColumnIndexOrThrow("Date"));
                        String time = c.getString(c.getColumnIndexOrThrow("Time"));
                        String destination = c.getString(c.getColumnIndexOrThrow("Destination"));
                        String routeId = c.getString(c.getColumnIndexOrThrow("RouteID"));
                        String remarks = c.getString(c.getColumnIndexOrThrow("Remarks"));
                        String tripOutId = c.getString(c.getColumnIndexOrThrow("TripOutID"));
                        String isCancelled = c.getString(c.getColumnIndexOrThrow("IsCancelled"));

                        // Detail rows belong to a master through STID, which is matched against
                        // the master's ID string placed directly into the SQL.
                        Cursor detailCursor = mDBConnection.GetData("Select * from StockUnloadingDetails Where STID=" + id);
                        ArrayList<Map<String, String>> detailList = new ArrayList<>();
                        detailCursor.moveToFirst();

                        // Each detail row becomes a map from column name to string value, so the
                        // detail keys in the JSON are the table's column names. A master with no
                        // details gets an empty list, because the loop runs getCount() times.
                        for (int j = 0; j < detailCursor.getCount(); j++) {
                            Map<String, String> map = new HashMap<>();
                            for (int i = 0; i < detailCursor.getColumnCount(); i++) {
                                map.put(detailCursor.getColumnName(i), detailCursor.getString(i));
                            }
                            detailList.add(map);
                            detailCursor.moveToNext();
                        }
                        detailCursor.close();

                        // Arguments are positional: vchId is passed tenth, after isCancelled, with
                        // the detail list last.
                        StockUnloadingDataClass item = new StockUnloadingDataClass(id, vchNumber, date, time, destination,
                                routeId, remarks, tripOutId, isCancelled, vchId, detailList);
                        itemList.add(item);
                    }
                    c.close();

                    // Upload all collected vouchers in one request
                    Gson gson = new Gson();
                    String JsonString = gson.toJson(itemList);
                    Log.e("Stock Transfer Out", "msg " + JsonString);

                    // The whole batch travels as one JSON string inside the request body, not as
                    // structured fields.
                    APIRequests.StockUnloadingDetails requestBody = new APIRequests.StockUnloadingDetails(JsonString);

                    // The call is asynchronous: the click handler returns straight away, and the
                    // outcome is handled in these callbacks.
                    mRESTAdapter.getStockUnloadingDetails(requestBody, new Callback<APIResponse.StockUnloadingDetails>() {
                        @Override
                        public void onResponse(Call<APIResponse.StockUnloadingDetails> call, Response<APIResponse.StockUnloadingDetails> response) {
                            // isSuccessful covers the HTTP status only; isSuccess below is the
                            // server's own verdict carried in the body.
                            if (response.isSuccessful()) {
                                Log.e("Response", "msg" + response.body().Message);
                                if (response.body().isSuccess()) {
                                    Toast.makeText(StockUnloadingUploadPending.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                    Log.e("Success", "msg" + response.body().data);
                                    // data is read as a comma-separated list of the IDs the server
                                    // accepted. Only those are marked, so any voucher left out
                                    // stays pending and is sent again on the next press.
                                    String validId = response.body().data;
                                    mDBConnection.ExecuteQuery("Update StockUnloadingMaster Set Status='1' Where ID in (" + toIdList(validId) + ")");
                                    // This local cursor shadows the pendingCursor field, so the
                                    // field still refers to the earlier cursor.
                                    Cursor pendingCursor = mDBConnection.GetData("Select ID _id,VchNumber,Date,Time,Destination,RouteID,'' Amount,Status,TripOutID,'Unloading' Fill_Type from StockUnloadingMaster Where Status='0'");
                                    pendingAdapter.changeCursor(pendingCursor);
                                    mProgressDialog.dismiss();
                                } else {
                                    Toast.makeText(StockUnloadingUploadPending.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                    mProgressDialog.dismiss();
                                }
                            } else {
                                // A non-2xx reply leaves every voucher at Status '0'.
                                Toast.makeText(StockUnloadingUploadPending.this, "Network Error", Toast.LENGTH_SHORT).show();
                                mProgressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<APIResponse.StockUnloadingDetails> call, Throwable t) {
                            Toast.makeText(StockUnloadingUploadPending.this, "Network Error", Toast.LENGTH_SHORT).show();
                            mProgressDialog.dismiss();
                        }
                    });
                } else {
                    Toast.makeText(StockUnloadingUploadPending.this, "Please connect network", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list is requeried for request 25 whatever the result code, so any change
        // StockUnloading made to the table shows up here.
        if (requestCode == 25) {
            pendingCursor = mDBConnection.GetData("Select ID _id,VchNumber,Date,Time,Destination,RouteID,'' Amount,Status,TripOutID,'Unloading' Fill_Type from StockUnloadingMaster Where Status='0'");
            Log.e("Log", "hi");
            pendingAdapter.changeCursor(pendingCursor);
            listView.setAdapter(pendingAdapter);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rebuilds a comma-separated list, keeping only the parts that parse as a long: " 4, 9,abc,12"
     * gives "4,9,12". Null input, or input with no numeric part, gives an empty string. Only
     * digits, minus signs and commas reach the IN clause that uses the result.
     */
    private static String toIdList(String ids) {
        StringBuilder sb = new StringBuilder();
        if (ids != null) {
            for (String part : ids.split(",")) {
                try {
                    long value = Long.parseLong(part.trim());
                    if (sb.length() > 0) sb.append(',');
                    sb.append(value);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return sb.toString();
    }

    /**
     * True only when getActiveNetworkInfo returns a network that reports itself connected; with no
     * active network it returns false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    protected void onDestroy() {
        // Detaches the list cursor from the adapter before the activity is destroyed.
        pendingAdapter.changeCursor(null);
        super.onDestroy();
    }
}
