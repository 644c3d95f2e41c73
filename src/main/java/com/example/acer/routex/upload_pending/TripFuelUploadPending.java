/*
 * Shows trip fuel entries still at Status '0' and uploads all of them in one request. The save
 * button copies every pending row into a map from column name to string value, serialises the list
 * with Gson and posts it through MTrackRestAdapter. On a successful reply, the IDs the server
 * returns are set to Status '1'. Whatever the outcome of the request, the screen closes once the
 * callback runs. Tapping a row opens TripFuelEntry in ALTER mode with that entry's ID, and coming
 * back requeries the list.
 */
package com.example.acer.routex.upload_pending;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.TripFuelEntry;
import com.example.acer.routex.adapter_class.UploadPendingAdapter;
import com.example.acer.routex.connect.APIRequests;
import com.example.acer.routex.connect.APIResponse;
import com.example.acer.routex.connect.MTrackRestAdapter;
import com.example.acer.routex.dbhelper.DBConnection;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TripFuelUploadPending extends AppCompatActivity {
    TextView saveButton, cancelButton;
    ListView listView;
    ProgressDialog mProgressDialog;
    Cursor pendingCursor;
    UploadPendingAdapter pendingAdapter;
    private DBConnection mDBConnection;
    private MTrackRestAdapter mRESTAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_fuel_upload_pending);
        mDBConnection = QualityGlobalDB.mDBConnection;

        listView = (ListView) findViewById(R.id.listView);
        saveButton = (TextView) findViewById(R.id.btnSave);
        cancelButton = (TextView) findViewById(R.id.btnCancel);
        mRESTAdapter = new MTrackRestAdapter();

        // ID is aliased to _id, and the constant 'Fuel' is added as Fill_Type; only rows at Status
        // '0' are listed.
        pendingCursor = mDBConnection.GetData("Select ID _id,VchNumber,Date,Time,VehicleNumber,VehicleID,Salesman,SalesmanID,MeterReading,FuelQty,Remarks,Status,'Fuel' Fill_Type from TripFuelEntry Where Status='0'");
        pendingAdapter = new UploadPendingAdapter(this, pendingCursor, 0);
        listView.setAdapter(pendingAdapter);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no LIMIT here, so every pending entry goes in the same request.
                Cursor c = mDBConnection.GetData("Select * from TripFuelEntry Where Status='0'");
                Log.e("count", "msg" + c.getCount());
                // With no pending rows only a toast is shown and no request is made.
                if (c.getCount() > 0) {
                    mProgressDialog = new ProgressDialog(TripFuelUploadPending.this);
                    mProgressDialog.setIndeterminate(true);
                    mProgressDialog.setMessage("Uploading...");
                    mProgressDialog.show();

                    ArrayList<Map<String, String>> routeList = new ArrayList<Map<String, String>>();
                    c.moveToFirst();
                    // Starting from moveToFirst, the loop runs getCount() times and copies every
                    // column as a string. Each row becomes one JSON object keyed by column names,
                    // e.g. {"ID":"5","FuelQty":"20",...}.
                    for (int j = 0; j < c.getCount(); j++) {
                        Map<String, String> map = new HashMap<String, String>();
                        for (int i = 0; i < c.getColumnCount(); i++) {
                            map.put(c.getColumnName(i), c.getString(i));
                        }
                        routeList.add(map);
                        c.moveToNext();
                    }

                    Gson gson = new Gson();
                    String JsonString = gson.toJson(routeList);

                    // The list is sent as a single JSON string field of the request body.
                    APIRequests.TripFuelDataUpload requestBody = new APIRequests.TripFuelDataUpload(JsonString);
                    mRESTAdapter.getTripFuelUpload(requestBody, new Callback<APIResponse.TripFuelUpload>() {
                        @Override
                        public void onResponse(Call<APIResponse.TripFuelUpload> call, Response<APIResponse.TripFuelUpload> response) {
                            if (response.isSuccessful()) {
                                Log.e("Response", "msg" + response.body().Message);
                                if (response.body().isSuccess()) {
                                    Toast.makeText(TripFuelUploadPending.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                    Log.e("Success", "msg" + response.body().data);
                                    // data is read as the comma-separated IDs the server accepted;
                                    // only those rows move to Status '1', and the rest stay
                                    // pending.
                                    String validId = response.body().data;
                                    mDBConnection.ExecuteQuery("Update TripFuelEntry Set Status='1' Where ID in (" + toIdList(validId) + ")");
                                    mProgressDialog.dismiss();
                                    // The activity closes here instead of refreshing its list.
                                    finish();
                                } else {
                                    Toast.makeText(TripFuelUploadPending.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                    mProgressDialog.dismiss();
                                    // A server rejection also closes the screen, with every row
                                    // still at Status '0'.
                                    finish();
                                }
                            } else {
                                // A non-2xx reply is reported as a network error and marks
                                // nothing.
                                mProgressDialog.dismiss();
                                Toast.makeText(TripFuelUploadPending.this, "Network Error", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(Call<APIResponse.TripFuelUpload> call, Throwable t) {
                            mProgressDialog.dismiss();
                            Toast.makeText(TripFuelUploadPending.this, "Network Error", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                } else {
                    Toast.makeText(TripFuelUploadPending.this, "Empty Trip Fuel Data to Upload", Toast.LENGTH_SHORT).show();
                }
                // Runs right after the request is queued, before any reply arrives. The request
                // already holds the JSON built from this cursor, so closing it here does not
                // affect the upload.
                c.close();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView orderidtv = (TextView) view.findViewById(R.id.VchID);
                Intent intent1 = new Intent(TripFuelUploadPending.this, TripFuelEntry.class);
                // ALTER mode is requested for the entry whose ID is read from the row's VchID
                // text.
                intent1.putExtra("MODE", "ALTER");
                intent1.putExtra("ID", orderidtv.getText().toString());
                // Request code 25 is what onActivityResult checks before requerying.
                startActivityForResult(intent1, 25);
            }
        });
    }

    /**
     * Keeps only the comma-separated parts that parse as a long and rejoins them with commas: "12,
     * 15,,x" gives "12,15", and null gives an empty string. The result is placed directly inside
     * the IN list of the status update.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requeries the pending list for request 25 whatever the result code, so changes
        // TripFuelEntry made in ALTER mode are shown.
        if (requestCode == 25) {
            String sql;
            sql = "Select ID _id,VchNumber,Date,Time,VehicleNumber,VehicleID,Salesman,SalesmanID,MeterReading,FuelQty,Remarks,Status,'Fuel' Fill_Type from TripFuelEntry Where Status='0'";
            pendingCursor = mDBConnection.GetData(sql);
            Log.e("Log", "hi");
            pendingAdapter.changeCursor(pendingCursor);
            listView.setAdapter(pendingAdapter);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Detaches the list cursor from the adapter before the activity is destroyed.
        pendingAdapter.changeCursor(null);
        super.onDestroy();
    }
}
