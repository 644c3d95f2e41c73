/*
 * Records the end of a trip from a form and then uploads it. On opening, the activity runs a
 * chained upload of unsent customer visits, sales orders, sales and cash receipts. It fills the
 * form from the TRIP_OUT_DATA preferences and builds a voucher number from the route code and the
 * next TripInOutEntry ID. On save, it checks the form and refuses while unsent rows remain in four
 * voucher tables. It then writes a TripInOutEntry row at Status '0' and posts it to the server.
 * Each chain step but the last starts the next from its Retrofit callback, and all steps share the
 * mProgressDialog field. A successful Trip In upload wipes the day's working tables and
 * preferences and reopens MainActivity as the only activity in the task.
 */
package com.example.acer.routex;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import com.example.acer.routex.connect.APIRequests;
import com.example.acer.routex.connect.APIResponse;
import com.example.acer.routex.connect.MTrackRestAdapter;
import com.example.acer.routex.data_class.ReceiptUploadData;
import com.example.acer.routex.data_class.SalesUploadData;
import com.example.acer.routex.dbhelper.DBConnection;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All database work goes through mDBConnection on the main thread, and the server calls go through
 * mRESTAdapter with callbacks. The order of steps therefore comes from callbacks and not from
 * blocking calls.
 */
public class TripInEntry extends AppCompatActivity{

    /**
     * dateText and timeText open pickers when clicked, and the text they show is stored as-is in
     * the Date and Time columns on save. save and cancel are plain TextViews used as buttons.
     */
    TextView dateText,timeText,vchNumberText,cancel,save;
    SharedPreferences preferences;
    /**
     * Seeded from the current Calendar in onCreate and used as the pickers' starting values. month
     * is zero-based, as Calendar and DatePicker give it, and only the displayed text adds one.
     */
    private int day,month,year,hour,minute;
    SimpleDateFormat dateFormatter;
    /**
     * The next TripInOutEntry number from ReturnLastNumber, used as the numeric tail of the
     * voucher number.
     */
    int LastVchNumber;
    /**
     * Shared by the sync chain: each upload step stores a new dialog here and its callback
     * dismisses it. The save handler declares a local dialog with the same name, which hides this
     * field inside that handler.
     */
    ProgressDialog mProgressDialog;

    EditText routeNameEdit,vanNoEdit,salesmanNameEdit,meterReadingEdit,remarksEdit, driverNameEdit;

    /**
     * Its getModuleCategory result decides the form mode. "Order Booking" hides three rows, and
     * the save checks on van and meter reading are skipped in that mode.
     */
    private QualityGlobalDB globalDB;
    /**
     * The "0" defaults are replaced in onCreate by preference values that default to "".
     * onActivityResult can then replace them with picker results, and the final values go into the
     * inserted row.
     */
    String VehicleID="0",SalesmanID="0",RouteID="0",DriverID = "0";
    RelativeLayout ViewReport;
    /**
     * Starting reading taken from the preferences. Save rejects an entered reading that is
     * positive but lower than this value.
     */
    Double MeterReading=0.0;
    private DBConnection mDBConnection;
    /**
     * Filled by getDeviceIMEI and sent, with model_name, in the Trip In upload request.
     */
    private String android_id="";
    private String model_name="";
    private MTrackRestAdapter mRESTAdapter;
    /**
     * Overwritten with a fixed value just before the Trip In upload, so the initial "0" is never
     * sent.
     */
    String str_VersionId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_in_entry);

        // All setup and listener wiring sits in this try. An exception only gets printed, and the
        // activity stays open with whatever was set up before the failing line.
        try {

            // The Up arrow shown here is handled by onOptionsItemSelected through
            // android.R.id.home.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            // A shared connection held statically by QualityGlobalDB. Every query in this
            // activity, including those in the sync chain, uses it.
            mDBConnection = QualityGlobalDB.mDBConnection;
            globalDB = new QualityGlobalDB();
            mRESTAdapter = new MTrackRestAdapter();

            dateText = (TextView) findViewById(R.id.txtcurrentdate);
            timeText = (TextView) findViewById(R.id.txtcurrenttime);
            vchNumberText = (TextView) findViewById(R.id.txtVchNumber);
            routeNameEdit = (EditText) findViewById(R.id.txtRouteName);
            vanNoEdit = (EditText) findViewById(R.id.txtVanno);
            salesmanNameEdit = (EditText) findViewById(R.id.txtSalesmanname);
            meterReadingEdit = (EditText) findViewById(R.id.txtMeterReading);
            remarksEdit = (EditText) findViewById(R.id.txtRemarks);
            driverNameEdit = (EditText) findViewById(R.id.txtDriverName);

            save = (TextView) findViewById(R.id.btnSave);
            cancel = (TextView) findViewById(R.id.btnCancel);
            ViewReport = (RelativeLayout)findViewById(R.id.ViewTripIn);

            // The same preference file is cleared after a successful Trip In upload. After that,
            // every value read from it here falls back to its default.
            preferences=getSharedPreferences("TRIP_OUT_DATA",Context.MODE_PRIVATE);
            // This must run after globalDB and mDBConnection are set, because ReturnLastNumber
            // uses both.
            LastVchNumber = ReturnLastNumber();
            Log.e("VchNumber", "msg" + LastVchNumber);
            // The voucher number is "T", then the route code in upper case, then the next number.
            // A route code "abc" with 41 as the highest ID gives "TABC42". If no RouteMaster row
            // matches, the prefix is empty and the number becomes "T42".
            vchNumberText.setText("T"+ReturnVchPrefix(preferences.getString("ROUTE_ID","0")) +String.valueOf(LastVchNumber));

            // Starts the asynchronous upload chain on every opening. The rest of onCreate runs
            // straight away, and the chain's dialogs appear over the form while the calls are in
            // flight.
            SYNC_CustomerVisits();

            // One snapshot of the current moment gives the initial values for both pickers and for
            // the displayed time.
            final Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);

            routeNameEdit.setText(preferences.getString("ROUTE_NAME",""));
            vanNoEdit.setText(preferences.getString("VEHICLE_NAME",""));
            salesmanNameEdit.setText(preferences.getString("SALESMAN_NAME",""));
            driverNameEdit.setText(preferences.getString("DRIVER_NAME",""));

            // These read "" when a key is missing, so a cleared preference file leaves empty IDs
            // in the inserted row, not "0".
            VehicleID=preferences.getString("VEHICLE_ID","");
            SalesmanID=preferences.getString("SALESMAN_ID","");
            RouteID=preferences.getString("ROUTE_ID","");
            DriverID = preferences.getString("DRIVER_ID","");

            try{

                // An empty value gives 0.0. Text that is not a number makes Double.valueOf throw,
                // and the catch below leaves MeterReading at 0.0.
                String start_reading = preferences.getString("METER_READING", "0.0");
                MeterReading=start_reading.isEmpty()?0.0:Double.valueOf(start_reading);

            }catch(Exception ex){
                System.out.println("###"+ex.getMessage());
            }

            android_id = getDeviceIMEI();
            model_name = android.os.Build.MODEL;

            // Same dd-MM-yyyy shape that pickerListener produces, so the Date column keeps one
            // format whichever source set it.
            CharSequence sysDate = android.text.format.DateFormat.format("dd-MM-yyyy", new java.util.Date().getTime());
            dateText.setText(sysDate);
            // Hour and minute are not zero-padded: 9 and 5 show as "9:5", and that string is what
            // gets saved.
            timeText.setText(String.valueOf(hour)+":" + String.valueOf(minute));

            TextView vwRouteName =(TextView)findViewById(R.id.vwRouteName);
            TextView vwVehicleName =(TextView)findViewById(R.id.vwVehicleName);
            TextView vwSalesmanName =(TextView)findViewById(R.id.vwSalesmanName);
            TextView vwDriverName =(TextView)findViewById(R.id.vwDriverName);
            TextView vwMeterReading = (TextView)findViewById(R.id.vwMeterReading);

            // In Order Booking mode these rows are hidden. The save handler uses the same module
            // check to skip the van and meter reading checks.
            if(globalDB.getModuleCategory().equals("Order Booking")){
                LinearLayout ll1 = (LinearLayout)findViewById(R.id.linear7);ll1.setVisibility(View.GONE);
                LinearLayout ll2 = (LinearLayout)findViewById(R.id.linear11);ll2.setVisibility(View.GONE);
                LinearLayout ll3 = (LinearLayout)findViewById(R.id.linear9);ll3.setVisibility(View.GONE);
            }

            dateText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The dialog opens on the stored year, month and day, which pickerListener
                    // updates. Reopening it therefore shows the last picked date.
                    DatePickerDialog datePickerDialog = new DatePickerDialog(TripInEntry.this,pickerListener,  year ,month, day);
                    datePickerDialog.show();
                }
            });

            timeText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // The callback's hour and minute parameters hide the fields of the same name,
                    // so only the text changes. The dialog always reopens on the time taken in
                    // onCreate.
                    final TimePickerDialog timePickerDialog = new TimePickerDialog(TripInEntry.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                            timeText.setText(hour + ":" + minute);
                        }
                    }, hour, minute, true);
                    timePickerDialog.setTitle("Select Time");
                    timePickerDialog.show();
                }
            });

            // Gives only an advisory warning when focus leaves the field. It uses >=, while save
            // uses >, so a reading equal to the start (1200 and 1200) warns here but still passes
            // save.
            meterReadingEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(!hasFocus){

                        // An empty field becomes "0.0", and parseReading turns any other
                        // non-number into 0.0. A reading of 0 skips the warning.
                        String start_reading = meterReadingEdit.getText().toString().equals("")?"0.0":meterReadingEdit.getText().toString();
                        Double EnteringReading=parseReading(start_reading);

                        if(EnteringReading>0){
                            if(MeterReading>=EnteringReading){
                                Toast.makeText(TripInEntry.this,
                                        "Warning !!!.Ending KM Should Higher than Starting KM",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });

            // Checks run in a fixed order and the first failure shows a toast and returns. The
            // order is meter reading against start, route, van, salesman, meter reading present,
            // then unsent vouchers, then network.
            save.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    // Same parsing as the focus listener: empty or non-numeric input becomes 0.0.
                    String start_reading = meterReadingEdit.getText().toString().equals("")?"0.0":meterReadingEdit.getText().toString();
                    Double EnteringReading=parseReading(start_reading);

                    // Outside Order Booking, a reading lower than the start is refused. With a
                    // start of 1500, an entry of 1450 is blocked. An entry of 0 skips this check
                    // but is caught by the check on reading below 1.
                    if(!globalDB.getModuleCategory().equals("Order Booking")) {
                        if (EnteringReading > 0) {
                            if (MeterReading > EnteringReading) {
                                Toast.makeText(TripInEntry.this,
                                        "Warning !!!.Ending KM Should Higher than Starting KM", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }

                    // Route and salesman are required in both modes, and the van only outside
                    // Order Booking.
                    if (routeNameEdit.getText().toString().equals("")) {
                        Toast.makeText(TripInEntry.this, "Please Enter Route Name", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if(!globalDB.getModuleCategory().equals("Order Booking")) {
                        if (vanNoEdit.getText().toString().equals("")) {
                            Toast.makeText(TripInEntry.this, "Please Enter Van No", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    if (salesmanNameEdit.getText().toString().equals("")) {
                        Toast.makeText(TripInEntry.this, "Please Enter Salesman Name", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Outside Order Booking a reading below 1 is refused. In Order Booking an
                    // empty reading passes and is stored as 0.0.
                    if(!globalDB.getModuleCategory().equals("Order Booking")) {
                        if (EnteringReading < 1) {
                            Toast.makeText(TripInEntry.this, "Please Enter Meter Reading", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // Counts rows still at Status '0' in each table. Each cursor is closed before
                    // the counts are checked. The chain started in onCreate uploads the first
                    // three tables but not StockUnloadingMaster.
                    Cursor cmdGetSalesOrders = mDBConnection.GetData("Select * from SalesOrderMaster where Status='0'");
                    Cursor cmdGetSales = mDBConnection.GetData("Select * from SalesMaster where Status='0'");
                    Cursor cmdGetCashReceipt = mDBConnection.GetData("Select * from CashReceipt where Status='0'");
                    Cursor cmdStockUnLoading = mDBConnection.GetData("Select * from StockUnloadingMaster where Status='0'");
                    int salesOrderCount = cmdGetSalesOrders.getCount();
                    int salesCount = cmdGetSales.getCount();
                    int cashReceiptCount = cmdGetCashReceipt.getCount();
                    int stockUnLoadingCount = cmdStockUnLoading.getCount();
                    cmdGetSalesOrders.close();
                    cmdGetSales.close();
                    cmdGetCashReceipt.close();
                    cmdStockUnLoading.close();

                    // Only the first table with pending rows is reported. Sales uploads go 10 at a
                    // time, so 25 pending sales leave 15 after one opening and keep blocking save.
                    if (salesOrderCount > 0) {
                        Toast.makeText(TripInEntry.this, "Please Upload Sales Orders Before Ending Your Trip !!!",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (salesCount > 0) {
                        Toast.makeText(TripInEntry.this, "Please Upload Sales Before Ending Your Trip !!!",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (cashReceiptCount > 0) {
                        Toast.makeText(TripInEntry.this, "Please Upload Receipt Before Ending Your Trip !!!",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (stockUnLoadingCount > 0) {
                        Toast.makeText(TripInEntry.this, "Please Upload Unloading Before Ending Your Trip !!!",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The report view is hidden while saving and shown again only on the offline
                    // branch.
                    ViewReport.setVisibility(View.GONE);
                    // Only an active, connected network is checked. When offline, nothing is
                    // written to TripInOutEntry.
                    if(IsNetworkAvailable()) {

                        // Free-text fields go through escapeSql before concatenation. Status '0'
                        // marks the row unsent and TripType 'Trip In' tells it apart from other
                        // trip rows. The reading is written as the Double's text, for example
                        // 1500.0.
                        String sSql = "Insert Into TripInOutEntry (VchNumber,Date,Time,RouteName,Van,Salesman,MeterReading," +
                                "Remarks,Status,TripType,RouteID,VehicleID,SalesmanID,DriverName,DriverID) " +
                                "values('" + vchNumberText.getText().toString() + "','" + dateText.getText().toString() + "'" +
                                ",'" + timeText.getText().toString() + "','" + escapeSql(routeNameEdit.getText().toString()) + "'," +
                                "'" + escapeSql(vanNoEdit.getText().toString()) + "','" + escapeSql(salesmanNameEdit.getText().toString()) + "','" + EnteringReading + "'," +
                                "'" + escapeSql(remarksEdit.getText().toString()) + "','0','Trip In','" + RouteID + "','" + VehicleID + "','" + SalesmanID + "'," +
                                "'" + escapeSql(driverNameEdit.getText().toString()) + "','" + DriverID + "')";
                        // The row is stored locally before the upload starts. If the call fails,
                        // the activity finishes but the row stays at Status '0' and is replaced
                        // by the next save.
                        mDBConnection.ExecuteQuery("Delete from TripInOutEntry Where Status='0' and TripType='Trip In'");
                        mDBConnection.ExecuteQuery(sSql);

                        // Local dialog, separate from the sync chain's field. This upload's
                        // callbacks dismiss this one.
                        final ProgressDialog mProgressDialog = new ProgressDialog(TripInEntry.this);
                        mProgressDialog.setIndeterminate(true);
                        mProgressDialog.setMessage("Uploading...");
                        mProgressDialog.show();
                        mProgressDialog.setCancelable(false);
                        // Shown once the local row is written, before the server has answered.
                        Toast.makeText(TripInEntry.this, "Trip In Entry Saved !!!", Toast.LENGTH_SHORT).show();

                        // This reads back the unsent Trip In row inserted above. A row left at
                        // Status '0' by an earlier failed upload was removed before the insert.
                        Cursor cmdTripIn = mDBConnection.GetData("Select * from TripInOutEntry Where Status='0' and TripType='Trip In'");
                        Log.e("count","msg"+cmdTripIn.getCount());
                        ArrayList<Map<String, String>> TripInDetails = new ArrayList<Map<String, String>>();
                        Map<String, String> TripInRecords;
                        // Each row becomes a map of column name to string value. The list
                        // serializes as a JSON array of objects such as
                        // [{"VchNumber":"TABC42",...}].
                        cmdTripIn.moveToFirst();
                        for (int i = 0; i < cmdTripIn.getCount(); i++) {
                            TripInRecords = new HashMap<String, String>();
                            for (int k = 0; k < cmdTripIn.getColumnCount(); k++) {
                                String columnIndex_Name = "Null";
                                String columnIndex_Value = "Null";
                                columnIndex_Name = cmdTripIn.getColumnName(k);
                                columnIndex_Value = cmdTripIn.getString(k);
                                TripInRecords.put(columnIndex_Name, columnIndex_Value);
                            }
                            TripInDetails.add(TripInRecords);
                            cmdTripIn.moveToNext();
                        }
                        Gson gson = new GsonBuilder().create();
                        String json_TripInDetails = gson.toJson(TripInDetails);
                        // The fixed value is sent as the version field of the request.
                        str_VersionId = String.valueOf(62);

                        // Sends the device ID, the model name, the JSON of the Trip In rows and
                        // the version value in one request.
                        mRESTAdapter.getTripInOutDetails(new APIRequests.TripInOutDetails(android_id, model_name, json_TripInDetails,
                                        str_VersionId),
                                new Callback<APIResponse.TripInOutDetails>() {
                                    @Override
                                    public void onResponse(Call<APIResponse.TripInOutDetails> call,
                                                           Response<APIResponse.TripInOutDetails> response) {
                                        // Three outcomes: server success clears the day's data and
                                        // restarts the app, server-reported failure shows its
                                        // message and finishes, and an HTTP error status finishes
                                        // without a message.
                                        if (response.isSuccessful()) {
                                            Log.e("Response", "msg" + response.body().Message);
                                            if (response.body().isSuccess()) {

                                                Log.e("Success", "msg" + response.body().data);
                                                String  AutoID= response.body().data;
                                                // Marks every Trip In row as sent, not just the one
                                                // inserted by this save.
                                                String sSql="Update TripInOutEntry Set Status='1' Where TripType='Trip In'";
                                                mDBConnection.ExecuteQuery(sSql);

                                                // From here on, the day's working data is wiped.
                                                // This covers stock transfer views, login rows,
                                                // pending orders, outstanding stock and ledger rows,
                                                // customer visit flags and several settings flags.
                                                String sSql1="Delete from StockTransfer_TallyView";
                                                mDBConnection.ExecuteQuery(sSql1);

                                                String sSql2="Delete from StockTransfer_TallyDetailsView";
                                                mDBConnection.ExecuteQuery(sSql2);

                                                // Removes the stored login rows as part of the
                                                // end-of-trip reset.
                                                String sSql3 = "Delete from UserLoginMaster";
                                                mDBConnection.ExecuteQuery(sSql3);

                                                // Sets the clear flag on the AppSettings rows so
                                                // that the cleared state is recorded.
                                                String sSql5 = "Update AppSettings Set DataClearFlag='Cleared'";
                                                mDBConnection.ExecuteQuery(sSql5);

                                                String sSql9 = "Delete from PendingSalesOrderMaster";
                                                mDBConnection.ExecuteQuery(sSql9);

                                                String sSql10 = "Delete from PendingSalesOrderDetails";
                                                mDBConnection.ExecuteQuery(sSql10);

                                                String sSql11 = "Delete from OutstandingStockDetails";
                                                mDBConnection.ExecuteQuery(sSql11);

                                                String sSql12 = "Delete from OutstandingLedgerDetails";
                                                mDBConnection.ExecuteQuery(sSql12);

                                                // Every customer is marked not visited for the next
                                                // trip.
                                                String sSql13 = "Update CustomerMaster Set IsVisited=0";
                                                mDBConnection.ExecuteQuery(sSql13);

                                                // These three AppSettings flags are reset to the
                                                // text 'false'.
                                                String sSql14="Update AppSettings Set DiscApplicable='false'";
                                                mDBConnection.ExecuteQuery(sSql14);

                                                String sSql15="Update AppSettings Set NetRateEditing='false'";
                                                mDBConnection.ExecuteQuery(sSql15);

                                                String sSql25="Update AppSettings Set SalesFromWeb='false'";
                                                mDBConnection.ExecuteQuery(sSql25);

                                                // Clears the whole TRIP_OUT_DATA file. The next
                                                // opening of this screen then reads empty IDs, empty
                                                // names and a start reading of 0.0.
                                                SharedPreferences preferences=getSharedPreferences("TRIP_OUT_DATA",Context.MODE_PRIVATE);
                                                SharedPreferences.Editor myEdit = preferences.edit();
                                                myEdit.clear();
                                                myEdit.apply();

                                                Toast.makeText(TripInEntry.this,"Trip End Updated Successfully !!!",Toast.LENGTH_SHORT).show();
                                                mProgressDialog.dismiss();
                                                // finishAffinity closes this activity and those
                                                // below it in the task, leaving the newly started
                                                // MainActivity.
                                                Intent intent = new Intent(TripInEntry.this, MainActivity.class);
                                                startActivity(intent);
                                                finishAffinity();
                                            } else {
                                                // Shows the server's own message as the reason
                                                // before finishing.
                                                Toast.makeText(TripInEntry.this, response.body().Message,Toast.LENGTH_SHORT).show();
                                                mProgressDialog.dismiss();
                                                finish();
                                            }
                                        } else {
                                            // An HTTP error status finishes without telling the
                                            // user why.
                                            mProgressDialog.dismiss();
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<APIResponse.TripInOutDetails> call, Throwable t) {

                                        // A network failure is handled like an HTTP error: the
                                        // dialog closes and the activity finishes.
                                        mProgressDialog.dismiss();
                                        finish();
                                    }
                                });

                    }else{
                        // The form stays open with its values, so the user can save again once
                        // connected.
                        Toast.makeText(TripInEntry.this,"Internet Connection not Available ...",Toast.LENGTH_LONG).show();
                        ViewReport.setVisibility(View.VISIBLE);
                    }
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Leaves without writing anything or touching the sync chain already in
                    // flight.
                    finish();
                }
            });
        } catch (Exception ex) {
            // Any exception from setup is printed here and the activity stays on screen.
            System.out.println("####" + ex.getMessage());
        }
    }

    // Doubles single quotes so typed text cannot break the SQL string literal
    private static String escapeSql(String value) {
        // Doubling quotes keeps the text inside its SQL literal. For example, O'Neil becomes
        // O''Neil and is stored back as O'Neil.
        return value.replace("'", "''");
    }

    // Reads a meter reading, treating text that is not a number as 0.0
    private static Double parseReading(String text) {
        try {
            // "1500" gives 1500.0 and "12a" gives 0.0. The callers replace an empty field with
            // "0.0" before calling, so null is never passed.
            return Double.valueOf(text);
        } catch (NumberFormatException ex) {
            return 0.0;
        }
    }

    // Rebuilds a comma separated list of numeric record IDs for an IN clause
    private static String idList(String ids) {
        // Keeps only whole-number IDs and drops all else. An input of "'5', 7,abc,'-2'" gives
        // "5,7,-2", and a null input gives "".
        StringBuilder sb = new StringBuilder();
        if (ids != null) {
            for (String part : ids.split(",")) {
                String id = part.trim();
                // Strips one pair of surrounding single quotes. A lone "'" has length 1, is kept,
                // and then fails the digit test below.
                if (id.length() > 1 && id.startsWith("'") && id.endsWith("'")) {
                    id = id.substring(1, id.length() - 1).trim();
                }
                // Only an optional minus sign followed by digits passes, so "5.0" and "5a" are
                // dropped.
                if (id.matches("-?\\d+")) {
                    if (sb.length() > 0) {
                        sb.append(',');
                    }
                    sb.append(id);
                }
            }
        }
        return sb.toString();
    }

    public String getDeviceIMEI() {

        try {
            // The device ID from TelephonyManager is tried first. ANDROID_ID is used when it is
            // null or empty, or when the call throws, such as a SecurityException without
            // phone-state permission.
            final TelephonyManager mTelephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = null;
            if (mTelephony != null) {
                deviceId = mTelephony.getDeviceId();
            }

            // Both branches return the same variable, which by then holds either the telephony ID
            // or the ANDROID_ID.
            if (deviceId == null || deviceId.length() == 0) {
                deviceId = Settings.Secure.getString(
                        this.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                return deviceId;
            }else{
                return deviceId;
            }
        } catch (Exception ex) {
            return Settings.Secure.getString(
                    this.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
    }

    public String ReturnVchPrefix(String RouteID){

        // The route ID is placed unquoted into the query, so the default "0" gives "Where ID=0".
        Cursor curObj=mDBConnection.GetData("Select ID,RouteCode from RouteMaster Where ID="+RouteID);
        String MobilePrefix = "";
        // With no matching row the prefix stays empty. Otherwise the RouteCode column is
        // upper-cased, so "n12" becomes "N12".
        if(curObj!=null && curObj.moveToFirst()){
            MobilePrefix = curObj.getString(1).toUpperCase();
        }
        return  MobilePrefix;
    }

    private boolean IsNetworkAvailable() {

        // Reports only whether an active network is connected, not whether the server can be
        // reached.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // A null active network means no connection at all, and it is checked before isConnected
        // to avoid a null dereference.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    // Uploads pending visits, then chains into orders, sales and receipts
    private void SYNC_CustomerVisits(){

        try{

            // First step of the chain. All unsent visits are read in one go, with no row limit.
            Cursor CustomerVisits = mDBConnection.GetData("Select * from CustomerVisits Where Status='0'");
            if (CustomerVisits.getCount() > 0) {

                // Stored in the shared field so that the callback below can dismiss it before the
                // next step replaces it.
                mProgressDialog = new ProgressDialog(this, R.style.TransparentProgressDialog);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setMessage("SYNC --> Customer Visits Remarks..Please wait...");
                mProgressDialog.show();

                ArrayList<Map<String, String>> VisitDetails = new ArrayList<Map<String, String>>();
                Map<String, String> VisitRecords;
                CustomerVisits.moveToFirst();
                for (int i = 0; i < CustomerVisits.getCount(); i++) {
                    VisitRecords = new HashMap<String, String>();
                    for (int k = 0; k < CustomerVisits.getColumnCount(); k++) {
                        String columnIndex_Name = "Null";
                        String columnIndex_Value = "Null";
                        columnIndex_Name = CustomerVisits.getColumnName(k);
                        columnIndex_Value = CustomerVisits.getString(k);
                        VisitRecords.put(columnIndex_Name, columnIndex_Value);
                    }
                    VisitDetails.add(VisitRecords);
                    CustomerVisits.moveToNext();
                }
                Gson gson = new GsonBuilder().create();
                String json = gson.toJson(VisitDetails);
                Log.e("Error","Count"+String.valueOf(CustomerVisits.getCount()));
                Log.e("Error","json "+json);
                // The request carries the literal "CustomerVisits" with the rows as JSON. The
                // server answers with the accepted IDs in data.
                mRESTAdapter.getCustomerSkipDetails(new APIRequests.CustomerSkipDetails("CustomerVisits",json),
                        new Callback<APIResponse.CustomerSkipDetails>() {
                            @Override
                            public void onResponse(Call<APIResponse.CustomerSkipDetails> call,
                                                   Response<APIResponse.CustomerSkipDetails> response) {

                                if (response.isSuccessful()) {

                                    // The chain goes on to orders when the server reports
                                    // success, on an HTTP error status, or from onFailure when the
                                    // network fails. If the server reports an error, the remaining
                                    // steps are not run on this visit.
                                    if (response.body().isSuccess()) {
                                        String customerSkipId = response.body().data;
                                        // Only IDs returned by the server are marked sent, after
                                        // idList keeps just the numeric entries. Rows the server
                                        // did not list stay at Status '0'.
                                        mDBConnection.ExecuteQuery("Update CustomerVisits Set Status='1' Where ID in (" + idList(customerSkipId) + ")");
                                        mProgressDialog.dismiss();
                                        UploadPendingSalesOrderVouchers();
                                    } else {
                                        // This branch shows no toast, so the user sees the dialog
                                        // close with nothing else.
                                        mProgressDialog.dismiss();
                                    }
                                } else {
                                    mProgressDialog.dismiss();
                                    Toast.makeText(TripInEntry.this,"Network Error",Toast.LENGTH_SHORT).show();
                                    UploadPendingSalesOrderVouchers();
                                }
                            }

                            @Override
                            public void onFailure(Call<APIResponse.CustomerSkipDetails> call, Throwable t) {

                                mProgressDialog.dismiss();
                                Toast.makeText(TripInEntry.this,"Network Error",Toast.LENGTH_SHORT).show();
                                UploadPendingSalesOrderVouchers();
                            }
                        });
            }else{
                // With no pending visits the chain goes straight to orders without a dialog.
                UploadPendingSalesOrderVouchers();
            }

        }catch (Exception ex){
            // Failures while building the visit request end here, and orders, sales and receipts
            // are then not uploaded on this opening.
            mProgressDialog.dismiss();
            System.out.println("####"+ex.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code fills one field from a selection screen's result. 45 sets the route,
        // 46 the vehicle, 47 the salesman and 48 the driver. All four read the display name from
        // the "ROUTE" extra and the ID from "ID".
        if (requestCode == 45) {
            if (resultCode == Activity.RESULT_OK) {
                String TempRouteName = data.getStringExtra("ROUTE");
                RouteID=data.getStringExtra("ID");
                routeNameEdit.setText(TempRouteName);
            }
            // A cancelled selection keeps the previous text and ID and only shows a toast.
            if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(TripInEntry.this,"Route Name Not Selected !!!",Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == 46) {
            if (resultCode == Activity.RESULT_OK) {
                String TempRouteName = data.getStringExtra("ROUTE");
                VehicleID=data.getStringExtra("ID");
                vanNoEdit.setText(TempRouteName);
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(TripInEntry.this,"Vehicle Not Selected !!!",Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == 47) {
            if (resultCode == Activity.RESULT_OK) {
                String TempRouteName = data.getStringExtra("ROUTE");
                SalesmanID=data.getStringExtra("ID");
                salesmanNameEdit.setText(TempRouteName);
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(TripInEntry.this,"Salesman Not Selected !!!",Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == 48) {
            if (resultCode == Activity.RESULT_OK) {
                String TempRouteName = data.getStringExtra("ROUTE");
                DriverID=data.getStringExtra("ID");
                driverNameEdit.setText(TempRouteName);
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(TripInEntry.this,"Driver Not Selected !!!",Toast.LENGTH_SHORT).show();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Goes to the parent activity declared for this one in the manifest, not simply
                // back.
                NavUtils.navigateUpFromSameTask(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // The picked values are stored so the next DatePickerDialog opens on them.
            year = selectedYear;

            month = selectedMonth;

            day = selectedDay;

            // Month is zero-based from the picker, hence the +1. Zero-padding turns day 5 into 05
            // and month index 2 into 03, matching the dd-MM-yyyy used in onCreate.
            dateText.setText(new StringBuilder().append(String.format("%02d", day))
                    .append("-").append(String.format("%02d",(month + 1)))
                    .append("-").append(year).append(""));
        }
    };

    public Integer ReturnLastNumber(){

        Integer Prefix = 0;
        globalDB.getRouteID();
        globalDB.getTripOutID();
        // Takes the highest ID over all TripInOutEntry rows, sent or not, so numbers keep rising
        // across trips.
        String sSql     =   "Select MAX(t.ID) from TripInOutEntry t";
        final Cursor cLastNumber = mDBConnection.GetData(sSql);
        if(cLastNumber!=null) {
            // An aggregate query returns one row even on an empty table. The count check therefore
            // passes whenever the cursor exists.
            if (cLastNumber.getCount() > 0) {
                cLastNumber.moveToFirst();
                // A highest ID of 41 gives 42. An empty table gives NULL, which lands in the else
                // branch here, so numbering starts at 1.
                if(cLastNumber.getInt(0)>0){
                    Prefix=(cLastNumber.getInt(0)+1);
                    Log.e("db", "msg" + Prefix);
                    Log.e("db", "count" + cLastNumber.getCount());
                }else{
                    Prefix=1;
                }
            }
        }
        return Prefix;
    }

    private void UploadPendingSalesOrderVouchers(){

        // Second step of the chain. At most 300 of the oldest unsent orders by ID are sent per
        // opening, and any others wait for a later opening.
        Cursor SalesOrders = mDBConnection.GetData("Select * from SalesOrderMaster Where Status='0' Order by ID LIMIT 300");
        if(SalesOrders.getCount()>0){

            mProgressDialog = new ProgressDialog(this, R.style.TransparentProgressDialog);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage("SYNC -> Uploading Orders..please wait...");
            mProgressDialog.show();

            List<SalesUploadData> mSalesUploadData = new ArrayList<>();
            // A fresh cursor starts before the first row, so moveToNext visits every row starting
            // with the first.
            while (SalesOrders.moveToNext()) {

                String ID = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("ID"));
                String ReferralParty = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("ReferralParty"));
                String ReferralID = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("ReferralID"));
                String PartyName = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("PartyName"));
                String PartyID = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("PartyID"));
                String VchNumber = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("VchNumber"));
                String Date = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("Date"));
                String Time = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("Time"));
                String Remarks = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("Remarks"));
                String Amount = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("Amount"));
                String TripOutID = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("TripOutID"));
                String IsCancelled = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("IsCancelled"));
                String VchID = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("VchID"));
                String Latitude = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("Latitude"));
                String Longitude = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("Longitude"));
                String Accuracy = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("Accuracy"));
                String OrderInTime = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("OrderInTime"));
                String OrderOutTime = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("OrderOutTime"));
                String OrderType = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("OrderType"));
                String SalesmanID = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("SalesmanID"));

                // Detail and ledger rows are joined to their order through SOID and collected as
                // column-name maps.
                String Sql3 = "Select * from SalesOrderDetails Where SOID="+ID;
                Cursor Records = mDBConnection.GetData(Sql3);

                ArrayList<Map<String, String>> SalesOrderDetails = new ArrayList<Map<String, String>>();
                Map<String, String> SalesOrderRecords;
                Records.moveToFirst();

                for (int i = 0; i < Records.getCount(); i++) {
                    SalesOrderRecords = new HashMap<String, String>();
                    for (int k = 0; k < Records.getColumnCount(); k++) {
                        String columnIndex_Name = "Null";
                        String columnIndex_Value = "Null";
                        columnIndex_Name = Records.getColumnName(k);
                        columnIndex_Value = Records.getString(k);
                        SalesOrderRecords.put(columnIndex_Name, columnIndex_Value);
                    }
                    SalesOrderDetails.add(SalesOrderRecords);
                    Records.moveToNext();
                }

                String Sql5 = "Select * from SalesOrderLedgers Where SOID="+ID;
                Cursor OrderLedgers = mDBConnection.GetData(Sql5);

                ArrayList<Map<String, String>> SalesOrderLedgers = new ArrayList<Map<String, String>>();
                Map<String, String> LedgerRecords;
                OrderLedgers.moveToFirst();
                for (int i = 0; i < OrderLedgers.getCount(); i++) {
                    LedgerRecords = new HashMap<String, String>();
                    for (int k = 0; k < OrderLedgers.getColumnCount(); k++) {
                        String columnIndex_Name = "Null";
                        String columnIndex_Value = "Null";
                        columnIndex_Name = OrderLedgers.getColumnName(k);
                        columnIndex_Value = OrderLedgers.getString(k);
                        LedgerRecords.put(columnIndex_Name, columnIndex_Value);
                    }
                    SalesOrderLedgers.add(LedgerRecords);
                    OrderLedgers.moveToNext();
                }
                Records.close();
                OrderLedgers.close();

                // Shares SalesUploadData with the sales step. Order rows leave VchType and the
                // order number, date and ID empty, and pass a null settlement list. The sales step
                // leaves OrderType and the in and out times empty.
                SalesUploadData salesUploadData =new SalesUploadData(ID,ReferralParty,ReferralID,PartyName,PartyID,VchNumber,Date,Time,
                        Remarks,Amount,TripOutID,IsCancelled,VchID,"",Latitude,Longitude,Accuracy,OrderInTime,OrderOutTime,"","",
                        "",OrderType, SalesmanID,SalesOrderDetails,SalesOrderLedgers,null);
                mSalesUploadData.add(salesUploadData);
            }
            SalesOrders.close();

            Gson gson = new GsonBuilder().create();
            final String json_SalesDetails = gson.toJson(mSalesUploadData);
            Log.e("Sales Data", "msg " + json_SalesDetails);

            mRESTAdapter.getSalesOrderDataUpload(new APIRequests.SalesOrderDetails(json_SalesDetails),
                    new Callback<APIResponse.SalesOrderDetails>() {
                        @Override
                        public void onResponse(Call<APIResponse.SalesOrderDetails> call,
                                               Response<APIResponse.SalesOrderDetails> response) {
                            if (response.isSuccessful()) {
                                Log.e("Response", "msg" + response.body().Message);
                                if (response.body().isSuccess()) {
                                    Toast.makeText(TripInEntry.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                    Log.e("Success", "msg" + response.body().data);
                                    // Marks as sent only the IDs the server reports as accepted.
                                    String sSql = "Update SalesOrderMaster Set Status='1' Where ID in (" + idList(response.body().data) + ")";
                                    mDBConnection.ExecuteQuery(sSql);
                                    mProgressDialog.dismiss();
                                    UploadPendingSalesVouchers();
                                } else {
                                    Toast.makeText(TripInEntry.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                    mProgressDialog.dismiss();
                                }
                            } else {
                                // An HTTP error status or a network failure does not stop the
                                // chain: sales upload still runs.
                                Toast.makeText(TripInEntry.this,"Network Error",Toast.LENGTH_SHORT).show();
                                mProgressDialog.dismiss();
                                UploadPendingSalesVouchers();
                            }
                        }

                        @Override
                        public void onFailure(Call<APIResponse.SalesOrderDetails> call, Throwable t) {
                            Toast.makeText(TripInEntry.this,"Network Error",Toast.LENGTH_SHORT).show();
                            mProgressDialog.dismiss();
                            UploadPendingSalesVouchers();
                        }
                    });
        }else{
            // With no pending orders the chain moves on to sales without a dialog.
            SalesOrders.close();
            UploadPendingSalesVouchers();
        }
    }

    private void UploadPendingSalesVouchers(){

        // Third step. Only 10 of the oldest unsent sales go per opening, so larger backlogs need
        // several openings before save is allowed.
        Cursor SalesOrders = mDBConnection.GetData("Select * from SalesMaster Where Status='0' Order by ID LIMIT 10");
        if(SalesOrders.getCount()>0){

            mProgressDialog = new ProgressDialog(this, R.style.TransparentProgressDialog);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage("SYNC -> Uploading Sales ..please wait...");
            mProgressDialog.show();

            List<SalesUploadData> mSalesUploadData = new ArrayList<>();
            while (SalesOrders.moveToNext()) {

                String ID = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("ID"));
                String ReferralParty = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("ReferralParty"));
                String ReferralID = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("ReferralID"));
                String PartyName = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("PartyName"));
                String PartyID = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("PartyID"));
                String VchNumber = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("VchNumber"));
                String Date = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("Date"));
                String Time = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("Time"));
                String Remarks = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("Remarks"));
                String Amount = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("Amount"));
                String TripOutID = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("TripOutID"));
                String IsCancelled = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("IsCancelled"));
                String VchID = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("VchID"));
                String VchType = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("VchType"));
                String Latitude = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("Latitude"));
                String Longitude = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("Longitude"));
                String Accuracy = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("Accuracy"));
                String OrderNo = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("OrderNo"));
                String OrderDate = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("OrderDate"));
                String OrderID = SalesOrders.getString(SalesOrders.getColumnIndexOrThrow("OrderID"));

                // Sale details and ledgers are found through SOID, and bill settlements through
                // RefID, all keyed on the sale's ID.
                String Sql3 = "Select * from SalesDetails Where SOID="+ID;
                Cursor Records = mDBConnection.GetData(Sql3);

                ArrayList<Map<String, String>> SalesOrderDetails = new ArrayList<Map<String, String>>();
                Map<String, String> SalesOrderRecords;
                Records.moveToFirst();

                for (int i = 0; i < Records.getCount(); i++) {
                    SalesOrderRecords = new HashMap<String, String>();
                    for (int k = 0; k < Records.getColumnCount(); k++) {
                        String columnIndex_Name = "Null";
                        String columnIndex_Value = "Null";
                        columnIndex_Name = Records.getColumnName(k);
                        columnIndex_Value = Records.getString(k);
                        SalesOrderRecords.put(columnIndex_Name, columnIndex_Value);
                    }
                    SalesOrderDetails.add(SalesOrderRecords);
                    Records.moveToNext();
                }

                String Sql5 = "Select * from SalesLedgers Where SOID="+ID;
                Cursor OrderLedgers = mDBConnection.GetData(Sql5);

                ArrayList<Map<String, String>> SalesOrderLedgers = new ArrayList<Map<String, String>>();
                Map<String, String> LedgerRecords;
                OrderLedgers.moveToFirst();
                for (int i = 0; i < OrderLedgers.getCount(); i++) {
                    LedgerRecords = new HashMap<String, String>();
                    for (int k = 0; k < OrderLedgers.getColumnCount(); k++) {
                        String columnIndex_Name = "Null";
                        String columnIndex_Value = "Null";
                        columnIndex_Name = OrderLedgers.getColumnName(k);
                        columnIndex_Value = OrderLedgers.getString(k);
                        LedgerRecords.put(columnIndex_Name, columnIndex_Value);
                    }
                    SalesOrderLedgers.add(LedgerRecords);
                    OrderLedgers.moveToNext();
                }

                String Sql6 = "Select * from BillSettlement Where RefID="+ID;
                Cursor BillSettlement = mDBConnection.GetData(Sql6);

                ArrayList<Map<String, String>> Settlement = new ArrayList<Map<String, String>>();
                Map<String, String> BillSettlement_Data;
                BillSettlement.moveToFirst();
                for (int i = 0; i < BillSettlement.getCount(); i++) {

                    BillSettlement_Data = new HashMap<String, String>();
                    for (int k = 0; k < BillSettlement.getColumnCount(); k++) {
                        String columnIndex_Name = "Null";
                        String columnIndex_Value = "Null";
                        columnIndex_Name = BillSettlement.getColumnName(k);
                        columnIndex_Value = BillSettlement.getString(k);
                        BillSettlement_Data.put(columnIndex_Name, columnIndex_Value);
                    }
                    Settlement.add(BillSettlement_Data);
                    BillSettlement.moveToNext();
                }
                Records.close();
                OrderLedgers.close();
                BillSettlement.close();

                // Passes the sale's VchType and order reference, with an empty OrderType and "0"
                // for the salesman ID, plus the settlement list.
                SalesUploadData salesUploadData =new SalesUploadData(ID,ReferralParty,ReferralID,PartyName,PartyID,VchNumber,Date,Time,
                        Remarks,Amount,TripOutID,IsCancelled,VchID,VchType,Latitude,Longitude,Accuracy,"","",
                        OrderNo,OrderDate,OrderID,"","0",SalesOrderDetails,SalesOrderLedgers,Settlement);
                mSalesUploadData.add(salesUploadData);
            }
            SalesOrders.close();

            Gson gson = new GsonBuilder().create();
            final String json_SalesDetails = gson.toJson(mSalesUploadData);
            Log.e("Sales Data", "msg " + json_SalesDetails);

            mRESTAdapter.getSalesDataUpload(new APIRequests.SalesDetails(json_SalesDetails),
                    new Callback<APIResponse.SalesDetails>() {
                        @Override
                        public void onResponse(Call<APIResponse.SalesDetails> call,
                                               Response<APIResponse.SalesDetails> response) {

                            if (response.isSuccessful()) {
                                Log.e("Response", "msg" + response.body().Message);
                                if (response.body().isSuccess()) {

                                    Toast.makeText(TripInEntry.this, response.body().Message,Toast.LENGTH_SHORT).show();
                                    Log.e("Success", "msg" + response.body().data);
                                    // Marks as sent only the IDs the server reports as accepted.
                                    String sSql = "Update SalesMaster Set Status='1' Where ID in (" + idList(response.body().data) + ")";
                                    mDBConnection.ExecuteQuery(sSql);
                                    mProgressDialog.dismiss();
                                    UploadPendingReceiptVouchers();
                                } else {
                                    // A server-reported failure stops the chain here, so receipts
                                    // are not uploaded on this opening.
                                    Toast.makeText(TripInEntry.this, response.body().Message,Toast.LENGTH_SHORT).show();
                                    mProgressDialog.dismiss();
                                }
                            } else {
                                // An HTTP error status or a network failure still moves on to
                                // receipts.
                                Toast.makeText(TripInEntry.this,"Network Error",Toast.LENGTH_SHORT).show();
                                mProgressDialog.dismiss();
                                UploadPendingReceiptVouchers();
                            }
                        }

                        @Override
                        public void onFailure(Call<APIResponse.SalesDetails> call, Throwable t) {

                            Toast.makeText(TripInEntry.this,"Network Error",Toast.LENGTH_SHORT).show();
                            mProgressDialog.dismiss();
                            UploadPendingReceiptVouchers();
                        }
                    });
        }else{
            SalesOrders.close();
            UploadPendingReceiptVouchers();
        }
    }

    private void UploadPendingReceiptVouchers() {

        // Last step of the chain. Like sales, only the 10 oldest unsent receipts go per opening.
        final Cursor cmdGetCashReceipt = mDBConnection.GetData("Select * from CashReceipt Where Status='0' Order by ID LIMIT 10");
        Log.e("count","msg"+cmdGetCashReceipt.getCount());

        if (cmdGetCashReceipt.getCount() > 0) {

            mProgressDialog = new ProgressDialog(this, R.style.TransparentProgressDialog);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage("SYNC -> Uploading Receipt..please wait...");
            mProgressDialog.show();

            List<ReceiptUploadData> mReceiptUploadData = new ArrayList<ReceiptUploadData>();
            while (cmdGetCashReceipt.moveToNext()) {

                String ID = cmdGetCashReceipt.getString(cmdGetCashReceipt.getColumnIndexOrThrow("ID"));
                String ReferralParty = cmdGetCashReceipt.getString(cmdGetCashReceipt.getColumnIndexOrThrow("ReferralParty"));
                String RefPartyID = cmdGetCashReceipt.getString(cmdGetCashReceipt.getColumnIndexOrThrow("RefPartyID"));
                String BillingParty = cmdGetCashReceipt.getString(cmdGetCashReceipt.getColumnIndexOrThrow("BillingParty"));
                String BillingPartyID = cmdGetCashReceipt.getString(cmdGetCashReceipt.getColumnIndexOrThrow("BillingPartyID"));
                String VchNumber = cmdGetCashReceipt.getString(cmdGetCashReceipt.getColumnIndexOrThrow("VchNumber"));
                String Date = cmdGetCashReceipt.getString(cmdGetCashReceipt.getColumnIndexOrThrow("Date"));
                String Time = cmdGetCashReceipt.getString(cmdGetCashReceipt.getColumnIndexOrThrow("Time"));
                String Remarks = cmdGetCashReceipt.getString(cmdGetCashReceipt.getColumnIndexOrThrow("Remarks"));
                String Amount = cmdGetCashReceipt.getString(cmdGetCashReceipt.getColumnIndexOrThrow("Amount"));
                String TripOutID = cmdGetCashReceipt.getString(cmdGetCashReceipt.getColumnIndexOrThrow("TripOutID"));
                String IsCancelled = cmdGetCashReceipt.getString(cmdGetCashReceipt.getColumnIndexOrThrow("IsCancelled"));
                String BankName = cmdGetCashReceipt.getString(cmdGetCashReceipt.getColumnIndexOrThrow("BankName"));
                String InstrumentNo = cmdGetCashReceipt.getString(cmdGetCashReceipt.getColumnIndexOrThrow("InstrumentNo"));
                String InstrumentDt = cmdGetCashReceipt.getString(cmdGetCashReceipt.getColumnIndexOrThrow("InstrumentDt"));
                String BranchName = cmdGetCashReceipt.getString(cmdGetCashReceipt.getColumnIndexOrThrow("BranchName"));
                String ReceiptMode = cmdGetCashReceipt.getString(cmdGetCashReceipt.getColumnIndexOrThrow("ReceiptMode"));
                String VchID = cmdGetCashReceipt.getString(cmdGetCashReceipt.getColumnIndexOrThrow("VchID"));

                // Bills settled by the receipt are found through RefID, which holds the receipt's
                // ID.
                String Sql = "Select * from ReceiptBills Where RefID="+ID;
                Cursor Records = mDBConnection.GetData(Sql);

                ArrayList<Map<String, String>> ReceiptBills = new ArrayList<Map<String, String>>();
                Map<String, String> ReceiptBillsRecords;
                Records.moveToFirst();

                for (int i = 0; i < Records.getCount(); i++) {
                    ReceiptBillsRecords = new HashMap<String, String>();
                    for (int k = 0; k < Records.getColumnCount(); k++) {
                        String columnIndex_Name = "Null";
                        String columnIndex_Value = "Null";
                        columnIndex_Name = Records.getColumnName(k);
                        columnIndex_Value = Records.getString(k);
                        ReceiptBillsRecords.put(columnIndex_Name, columnIndex_Value);
                    }
                    ReceiptBills.add(ReceiptBillsRecords);
                    Records.moveToNext();
                }
                Records.close();

                // ReceiptUploadData takes its values by position, with an empty string in the
                // eighth slot. The bill rows go last.
                ReceiptUploadData receiptData = new ReceiptUploadData(ID,VchID,VchNumber,Date,Time,ReferralParty,BillingParty,
                        "",Amount,Remarks,RefPartyID,BillingPartyID,TripOutID,IsCancelled,BankName,InstrumentNo,InstrumentDt,
                        BranchName,ReceiptMode,ReceiptBills);
                mReceiptUploadData.add(receiptData);
            }
            cmdGetCashReceipt.close();

            Gson gson = new GsonBuilder().create();
            final String json_Records = gson.toJson(mReceiptUploadData);
            Log.e("##### -xxxxx", "msg"+json_Records);

            mRESTAdapter.getCashReceiptDetails(new APIRequests.CashReceiptDetails(json_Records),
                    new Callback<APIResponse.CashReceiptDetails>() {
                        @Override
                        public void onResponse(Call<APIResponse.CashReceiptDetails> call,
                                               Response<APIResponse.CashReceiptDetails> response) {

                            if (response.isSuccessful()) {
                                Log.e("Response", "msg" + response.body().Message);
                                if (response.body().isSuccess()) {
                                    Toast.makeText(TripInEntry.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                    Log.e("Success", "msg" + response.body().data);
                                    // Marks as sent only the IDs the server reports as accepted.
                                    // No branch of this callback starts another step.
                                    String sSql = "Update CashReceipt Set Status='1' Where ID in (" + idList(response.body().data) + ")";
                                    mDBConnection.ExecuteQuery(sSql);
                                    mProgressDialog.dismiss();
                                }else {
                                    // The server's message is shown and the remaining receipts
                                    // stay at Status '0'.
                                    Toast.makeText(TripInEntry.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                    mProgressDialog.dismiss();
                                }
                            } else {
                                mProgressDialog.dismiss();
                                Toast.makeText(TripInEntry.this,"Network Error",Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onFailure(Call<APIResponse.CashReceiptDetails> call, Throwable t) {

                            mProgressDialog.dismiss();
                            Toast.makeText(TripInEntry.this,"Network Error",Toast.LENGTH_SHORT).show();
                        }
                    });
        }else{
            // With no pending receipts the chain ends here without a dialog.
            cmdGetCashReceipt.close();
        }
    }

}
