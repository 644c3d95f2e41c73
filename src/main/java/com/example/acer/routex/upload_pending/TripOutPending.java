/*
 * Shows Trip Out entries in TripInOutEntry that are still at Status '0' and uploads them together
 * with the device identifier and model name. The save button copies every pending Trip Out row
 * into a column-name map, serialises the list with Gson and posts it through MTrackRestAdapter.
 * When the server reports success and its message starts with "Trip", three things follow. The
 * reply's last voucher numbers go into AppSettings, and the server trip ID and the trip's details
 * go into the TRIP_OUT_DATA preferences. The returned IDs are then marked uploaded, with that trip
 * ID as OnlineID. After any success the list is requeried.
 */
package com.example.acer.routex.upload_pending;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.adapter_class.TripInOutReportAdapter;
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

public class TripOutPending extends AppCompatActivity {
    TextView saveButton, cancelButton;
    ListView listView;
    EditText searchText;
    ProgressDialog mProgressDialog;
    TripInOutReportAdapter pendingAdapter;
    private DBConnection mDBConnection;
    private MTrackRestAdapter mRESTAdapter;
    /**
     * Device identifier from getDeviceIMEI, read once in onCreate and sent with every upload.
     */
    private String android_id = "";
    private String model_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_out_pending);
        mDBConnection = QualityGlobalDB.mDBConnection;
        mRESTAdapter = new MTrackRestAdapter();

        searchText = (EditText) findViewById(R.id.txtSearchkey);
        listView = (ListView) findViewById(R.id.listView);
        cancelButton = (TextView) findViewById(R.id.btnCancel);
        saveButton = (TextView) findViewById(R.id.btnSave);

        android_id = getDeviceIMEI();
        model_name = android.os.Build.MODEL;

        // Only Trip Out rows at Status '0' are listed; other trip types in the same table are left
        // out.
        Cursor c = mDBConnection.GetData("Select ID _id,VchNumber,Date,Time,RouteName,Van,Salesman,MeterReading,Remarks,Status,TripType,RouteID,VehicleID,SalesmanID from TripInOutEntry Where Status='0' and TripType='Trip Out'");
        pendingAdapter = new TripInOutReportAdapter(this, c, 0);
        listView.setAdapter(pendingAdapter);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same filter as the list query but with every column, so the JSON carries all
                // columns of each pending Trip Out row.
                Cursor c = mDBConnection.GetData("Select * from TripInOutEntry Where Status='0'" +
                        " and TripType='Trip Out'");
                // With nothing pending only a toast is shown and no request is made.
                if (c.getCount() > 0) {
                    Log.e("count", "msg" + c.getCount());
                    ArrayList<Map<String, String>> orderList = new ArrayList<Map<String, String>>();
                    c.moveToFirst();
                    // Copies each row column by column as strings. orderList is read again in the
                    // callback after this cursor is closed, which works because the maps hold
                    // their own String values.
                    for (int j = 0; j < c.getCount(); j++) {
                        Map<String, String> map1 = new HashMap<String, String>();
                        for (int i = 0; i < c.getColumnCount(); i++) {
                            map1.put(c.getColumnName(i), c.getString(i));
                        }
                        orderList.add(map1);
                        c.moveToNext();
                    }

                    Gson gson = new Gson();
                    String JsonString = gson.toJson(orderList);

                    // A fixed status value, sent as the string "62" in the request.
                    String status = String.valueOf(62);

                    mProgressDialog = new ProgressDialog(TripOutPending.this);
                    mProgressDialog.setIndeterminate(true);
                    mProgressDialog.setMessage("Uploading...");
                    mProgressDialog.show();

                    // Made non-cancelable after show(); it stays up until a callback branch
                    // dismisses it.
                    mProgressDialog.setCancelable(false);

                    // The request carries the device identifier, the model name, the JSON rows and
                    // the status value.
                    APIRequests.TripInOutDetails requestBody = new APIRequests.TripInOutDetails(android_id, model_name, JsonString, status);

                    mRESTAdapter.getTripInOutDetails(requestBody, new Callback<APIResponse.TripInOutDetails>() {
                        @Override
                        public void onResponse(Call<APIResponse.TripInOutDetails> call, Response<APIResponse.TripInOutDetails> response) {
                            if (response.isSuccessful()) {
                                Log.e("Response", "msg" + response.body().Message);
                                if (response.body().isSuccess()) {
                                    mProgressDialog.dismiss();
                                    Toast.makeText(TripOutPending.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                    Log.e("Success", "msg" + response.body().data);
                                    //***Trip Out****//
                                    if(response.body().Message.startsWith("Trip")) {
                                        String tripId = response.body().tripoutid;
                                        // Each server value goes through quote, so it enters the
                                        // SQL as an escaped string literal; a null field is stored
                                        // as the text 'null'.
                                        mDBConnection.ExecuteQuery("Update AppSettings Set LastSalesB2BNo=" + quote(response.body().lastvchsalesb2b)
                                                + ",LastSalesB2CNo=" + quote(response.body().lastvchsalesb2c)
                                                + ",LastReceiptNo=" + quote(response.body().lastvchreceipt)
                                                + ",LastPettiExpenseNo=" + quote(response.body().lastexpense)
                                                + ",LastSalesReturnNo=" + quote(response.body().lastsalesreturn)
                                                + ",LastVanToVanNo=" + quote(response.body().lastvantovan)
                                                + ",LastStockUnloadingNo=" + quote(response.body().lastunloading)
                                                + ",LastStockRequestNo=" + quote(response.body().lastrequest));

                                        // The server trip ID is kept under "ID" in TRIP_OUT_DATA, with the
                                        // route, vehicle, driver and meter of the uploaded trip out, as
                                        // TripOutEntry keeps them. apply() writes them asynchronously.
                                        Map<String, String> trip = orderList.get(orderList.size() - 1);
                                        // trip is the last map in orderList. The query has no
                                        // ORDER BY, so with several pending Trip Out rows only the
                                        // row the database returned last is recorded.
                                        SharedPreferences preferences = getSharedPreferences("TRIP_OUT_DATA", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putString("ID", tripId);
                                        editor.putString("ROUTE_ID", trip.get("RouteID"));
                                        editor.putString("ROUTE_NAME", trip.get("RouteName"));
                                        editor.putString("VEHICLE_ID", trip.get("VehicleID"));
                                        editor.putString("VEHICLE_NAME", trip.get("Van"));
                                        editor.putString("DRIVER_ID", trip.get("DriverID"));
                                        editor.putString("DRIVER_NAME", trip.get("DriverName"));
                                        editor.putString("METER_READING", trip.get("MeterReading"));
                                        editor.apply();
                                        String validIds = response.body().data;
                                        // Rows whose IDs the server returned in data get Status
                                        // '1' and an OnlineID equal to the server trip ID;
                                        // toIdList keeps only the numeric IDs.
                                        mDBConnection.ExecuteQuery("Update TripInOutEntry Set Status='1',OnlineID=" + quote(tripId) + " Where ID in (" + toIdList(validIds) + ")");
                                    }
                                    ///******Trip Out***////////
                                    Cursor c = mDBConnection.GetData("Select ID _id,VchNumber,Date,Time,RouteName,Van,Salesman,MeterReading,Remarks,Status,TripType,RouteID,VehicleID,SalesmanID from TripInOutEntry where Status='0' and TripType='Trip Out'");
                                    pendingAdapter.changeCursor(c);
                                } else {
                                    // On a server rejection the rows stay pending and the list is
                                    // left as it was.
                                    mProgressDialog.dismiss();
                                    Toast.makeText(TripOutPending.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                mProgressDialog.dismiss();
                                Toast.makeText(TripOutPending.this, "Network Error", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<APIResponse.TripInOutDetails> call, Throwable t) {
                            mProgressDialog.dismiss();
                            Toast.makeText(TripOutPending.this, "Network Error", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(TripOutPending.this, "Empty Data to Upload", Toast.LENGTH_SHORT).show();
                }
                // Closed right after the request is queued; the callback never touches this
                // cursor.
                c.close();
            }
        });
    }

    /**
     * Wraps String.valueOf(value) in single quotes and doubles any inner quotes: it's becomes
     * 'it''s', and null becomes 'null'.
     */
    private static String quote(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Keeps only the comma-separated parts that parse as a long and rejoins them with commas: " 7
     * , x,8" gives "7,8", and null gives an empty string.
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
     * Returns TelephonyManager.getDeviceId when it yields a non-empty value, and otherwise
     * Settings.Secure.ANDROID_ID. Any exception from the telephony call, such as a
     * SecurityException when the phone-state permission is missing, also falls back to ANDROID_ID.
     */
    public String getDeviceIMEI() {
        String deviceUniqueIdentifier = null;
        try {
            TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != tm) {
                deviceUniqueIdentifier = tm.getDeviceId();
            }
            if (null == deviceUniqueIdentifier || 0 == deviceUniqueIdentifier.length()) {
                deviceUniqueIdentifier = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception ex) {
            deviceUniqueIdentifier = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        return deviceUniqueIdentifier;
    }

    @Override
    protected void onDestroy() {
        // Detaches the list cursor from the adapter before the activity is destroyed.
        pendingAdapter.changeCursor(null);
        super.onDestroy();
    }
}
