/*
 * Lets the user pick a reason for skipping a customer, records the skip locally and uploads unsent
 * visit records to the server. The customer id and ledger name arrive in the launching intent.
 * Reasons from ReasonMaster fill a RecyclerView whose adapter holds the chosen reason in
 * CustomerSkipReason. Confirming marks the customer with IsVisited 2 and inserts a CustomerVisits
 * row carrying trip data from TRIP_OUT_DATA, GPS readings and today's date. It then posts every
 * unsent visit row as JSON through MTrackRestAdapter, flags the ids the server returns as sent,
 * and closes the screen on any response or failure.
 */
package com.example.acer.routex.phaseII;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.acer.routex.GPSTracker;
import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.adapter_class.ReasonAdapterClass;
import com.example.acer.routex.connect.APIRequests;
import com.example.acer.routex.connect.APIResponse;
import com.example.acer.routex.connect.MTrackRestAdapter;
import com.example.acer.routex.dbhelper.DBConnection;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReasonMaster extends AppCompatActivity {

    RecyclerView recyclerView;
    EditText searchField;
    ReasonAdapterClass adapter;
    Cursor cursor;
    private DBConnection mDBConnection;
    TextView ConfirmReject, CancelButton;
    private QualityGlobalDB globalDB;
    private MTrackRestAdapter mRESTAdapter;
    SharedPreferences preferences;
    private GPSTracker gpsTracker;
    /**
     * CUSTOMERID stays null when the intent has no extras, and toIdValue then writes SQL NULL. If
     * extras exist but lack ID, it defaults to "0".
     */
    String CUSTOMERID = null, CUSTOMERNAME = "";
    Bundle RouteBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reason_master);
        try {
            RouteBundle = getIntent().getExtras();
            if (RouteBundle != null) {
                CUSTOMERID = RouteBundle.getString("ID", "0");
                CUSTOMERNAME = RouteBundle.getString("LEDNAME", "");
                getSupportActionBar().setTitle(RouteBundle.getString("NAME"));
                getSupportActionBar().setSubtitle(RouteBundle.getString("SUBTITLE"));
            }
            mDBConnection = QualityGlobalDB.mDBConnection;
            globalDB = new QualityGlobalDB();
            preferences = getSharedPreferences("TRIP_OUT_DATA", MODE_PRIVATE);
            gpsTracker = new GPSTracker(ReasonMaster.this);
            mRESTAdapter = new MTrackRestAdapter();
            recyclerView = (RecyclerView) findViewById(R.id.listview1);
            searchField = (EditText) findViewById(R.id.txtSearch);
            ConfirmReject = (TextView) findViewById(R.id.btnMyCartList);
            CancelButton = (TextView) findViewById(R.id.btnCancel);
            // The current cursor is kept in a field so that the search handler and onDestroy can
            // close it; the activity, not the adapter, closes it.
            cursor = mDBConnection.GetData("Select ID _id,Description,Active from ReasonMaster Order by Description");
            adapter = new ReasonAdapterClass(ReasonMaster.this, cursor, "");
            recyclerView.setLayoutManager(new LinearLayoutManager(ReasonMaster.this));
            recyclerView.setAdapter(adapter);

            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String constraint = searchField.getText().toString();
                    constraint = constraint.replace("'", "''");
                    // The old cursor is closed only after the RecyclerView has been given the
                    // adapter for the new cursor, so the list on screen never reads from a closed
                    // cursor.
                    Cursor oldCursor = cursor;
                    cursor = mDBConnection.GetData("Select ID _id,Description,Active from ReasonMaster Where Description like '%" + constraint + "%' Order by Description");
                    // A fresh adapter is built on every edit. ConfirmReject reads
                    // CustomerSkipReason from whichever adapter is current, so the selection check
                    // applies to the adapter created by the latest search.
                    adapter = new ReasonAdapterClass(ReasonMaster.this, cursor, "");
                    recyclerView.setLayoutManager(new LinearLayoutManager(ReasonMaster.this));
                    recyclerView.setAdapter(adapter);
                    if (oldCursor != null) {
                        oldCursor.close();
                    }
                }
            });

            ConfirmReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        System.out.println("#### " + adapter.CustomerSkipReason);
                        String lat = String.valueOf(gpsTracker.getLatitude());
                        String lng = String.valueOf(gpsTracker.getLongitude());
                        String acc = String.valueOf(gpsTracker.getAccuracy());
                        // Trip ids default to "0" and are spliced unquoted into the insert, so
                        // they must be numeric strings.
                        String TRIP_OUT_ID = preferences.getString("ID", "0");
                        String TRIP_OUT_SALESMAN_ID = preferences.getString("SALESMAN_ID", "0");
                        String TRIP_OUT_ROUTE_ID = preferences.getString("ROUTE_ID", "0");
                        DateFormat.format("dd-MM-yyyy", new java.util.Date().getTime());
                        // Visits are stamped with the day only, in dd-MM-yyyy form, using the
                        // device's default locale.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                        String CurrDate = sdf.format(new Date());
                        // The address lookup runs when at least one coordinate differs from "0.0";
                        // it is skipped only when both are zero.
                        if (!lat.equals("0.0") || !lng.equals("0.0")) {
                            gpsTracker.getAddressLine(ReasonMaster.this);
                        }

                        // An empty CustomerSkipReason counts as no selection. Nothing is written,
                        // and the screen stays open so the user can pick a reason.
                        if (adapter.CustomerSkipReason.equals("")) {
                            Toast.makeText(ReasonMaster.this, "Please Select Any Reason for Skipping", Toast.LENGTH_SHORT).show();
                        } else {
                            // toIdValue throws NumberFormatException for a non-numeric id, and the
                            // outer catch then closes the screen before any database write.
                            String customerIdValue = toIdValue(CUSTOMERID);
                            // The visit row stores VisitedStatus '2', repeats the reason as both
                            // VisitRemarks and Remarks, and uses Status '0' so the upload query
                            // below picks it up.
                            mDBConnection.ExecuteQuery("Update CustomerMaster Set IsVisited=2 Where ID=" + customerIdValue);
                            String QRY = "Insert Into CustomerVisits" + " (CustomerID,CustomerName,VisitedStatus,VisitRemarks,TripOutID,SalesmanID,RouteID,UpdatedDateTime,Latitude,Longitude,Accuracy,SkipLocation,Status,Remarks)" +
                                    "values (" + customerIdValue + ",'" + CUSTOMERNAME.replace("'", "''") + "','2','" + adapter.CustomerSkipReason.replace("'", "''") + "'," + TRIP_OUT_ID + "," + TRIP_OUT_SALESMAN_ID + "," + TRIP_OUT_ROUTE_ID + "," +
                                    "'" + CurrDate + "','" + lat + "','" + lng + "','" + acc + "','','0','" + adapter.CustomerSkipReason.replace("'", "''") + "')";
                            mDBConnection.ExecuteQuery(QRY);

                            try {
                                // Every CustomerVisits row still at Status '0' is sent, not only
                                // the one just inserted, so rows left over from an earlier failed
                                // upload go out again here.
                                Cursor c = mDBConnection.GetData("Select * from CustomerVisits Where Status='0'");
                                ArrayList<HashMap<String, String>> wordList = new ArrayList<HashMap<String, String>>();
                                c.moveToFirst();
                                // Each row becomes a map from column name to string value. For
                                // example, a row with ID 7 and CustomerID 42 turns into
                                // {"ID":"7","CustomerID":"42",...} in the JSON array.
                                for (int i = 0; i < c.getCount(); i++) {
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    for (int j = 0; j < c.getColumnCount(); j++) {
                                        map.put(c.getColumnName(j), c.getString(j));
                                    }
                                    wordList.add(map);
                                    c.moveToNext();
                                }
                                Gson gson = new Gson();
                                String json = gson.toJson(wordList);
                                Log.e("Error", "Count" + c.getCount());
                                c.close();
                                Log.e("Error", "json " + json);

                                final ProgressDialog mProgressDialog = new ProgressDialog(ReasonMaster.this, R.style.TransparentProgressDialog);
                                mProgressDialog.setIndeterminate(true);
                                mProgressDialog.setMessage("Uploading Skip Customer Details\n Please Wait...");
                                mProgressDialog.show();
                                // The request names the table, CustomerVisits, and carries the
                                // JSON text; the dialog stays up until one of the callbacks
                                // dismisses it.
                                mRESTAdapter.getCustomerSkipDetails(new APIRequests.CustomerSkipDetails("CustomerVisits", json), new Callback<APIResponse.CustomerSkipDetails>() {
                                    @Override
                                    public void onResponse(Call<APIResponse.CustomerSkipDetails> call, Response<APIResponse.CustomerSkipDetails> response) {
                                        if (response.isSuccessful()) {
                                            if (response.body().isSuccess()) {
                                                // data is treated as a comma-separated id list and
                                                // normalised by toIdList. Only those rows move to
                                                // Status '1'; rows the server did not return stay
                                                // '0' for the next upload.
                                                final String INSERTEDID = response.body().data;
                                                mDBConnection.ExecuteQuery("Update CustomerVisits Set Status='1' Where ID in (" + toIdList(INSERTEDID) + ")");
                                                mProgressDialog.dismiss();
                                                Toast.makeText(ReasonMaster.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                                finish();
                                            } else {
                                                // When the server rejects the upload or the call
                                                // fails, the local rows keep Status '0'. Every
                                                // branch dismisses the dialog, shows a message and
                                                // closes the screen.
                                                mProgressDialog.dismiss();
                                                Toast.makeText(ReasonMaster.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                                finish();
                                            }
                                        } else {
                                            mProgressDialog.dismiss();
                                            Toast.makeText(ReasonMaster.this, "Network Error", Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<APIResponse.CustomerSkipDetails> call, Throwable t) {
                                        mProgressDialog.dismiss();
                                        Toast.makeText(ReasonMaster.this, "Network Error", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                });
                            } catch (Exception ex) {
                                System.out.println("####" + ex.getMessage());
                            }
                        }
                    } catch (Exception ex) {
                        System.out.println("####" + ex.getMessage());
                        finish();

                    }
                }
            });

            CancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        } catch (Exception ex) {

        }
    }

    @Override
    protected void onDestroy() {
        // Only the latest cursor is still open here, because the search handler closes each
        // earlier one when it replaces it.
        if (cursor != null) {
            cursor.close();
        }
        super.onDestroy();
    }

    /**
     * Turns the customer id into a bare integer literal for SQL. Null becomes NULL and " 42 "
     * becomes "42"; text that is not a long, such as "abc" or "", throws NumberFormatException.
     */
    private static String toIdValue(String id) {
        if (id == null) {
            return "NULL";
        }
        return String.valueOf(Long.parseLong(id.trim()));
    }

    /**
     * Rebuilds a comma-separated id list as integer literals, trimming parts and skipping empty
     * ones, so "3, 5,,7" gives "3,5,7". Null gives an empty string, and a non-numeric part throws
     * NumberFormatException.
     */
    private static String toIdList(String ids) {
        StringBuilder sb = new StringBuilder();
        if (ids == null) {
            return sb.toString();
        }
        for (String part : ids.split(",")) {
            String t = part.trim();
            if (t.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(Long.parseLong(t));
        }
        return sb.toString();
    }
}
