/*
 * Records the start of a delivery trip. The form collects route, vehicle, salesman, driver, meter
 * reading and remarks, checks them, and uploads the entry before the trip counts as started. On
 * save, the entry is written as a Status '0' row in TripInOutEntryTemp. Every pending Trip Out row
 * is then sent as JSON through MTrackRestAdapter, and the callback decides the row's fate: on a
 * message starting with "Trip" it moves into TripInOutEntry with the server's trip id, on a
 * network failure it moves there without one, and on other failures it is deleted. A confirmed
 * start also rewrites AppSettings counters and flags, marks the chosen master rows as out, and
 * stores the trip in the TRIP_OUT_DATA preferences, whose ID entry blocks a second trip out while
 * it holds anything but "0".
 */
package com.example.acer.routex;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import com.example.acer.routex.connect.APIRequests;
import com.example.acer.routex.connect.APIResponse;
import com.example.acer.routex.connect.MTrackRestAdapter;
import com.example.acer.routex.dbhelper.DBConnection;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen behind activity_trip_out_entry. Its state lives in fields filled by onCreate, by the
 * picker screens through onActivityResult and by the date and time dialogs. The Save handler reads
 * all of it at once when building its SQL.
 */
public class TripOutEntry extends AppCompatActivity {

    /**
     * Ids of the chosen route, vehicle, salesman and driver, kept as strings because they are
     * concatenated straight into SQL. Each stays "0" until a picker returns a value. Under Order
     * Booking the vehicle and driver are never picked, so the later master-table updates use ID=0
     * for them.
     */
    String VehicleID="0";
    String SalesmanID="0";
    String RouteID="0";
    String DriverID="0";

    /**
     * Created in onCreate and used once per save, to send the pending Trip Out rows and receive
     * the trip id and settings.
     */
    private MTrackRestAdapter mRESTAdapter;
    /**
     * Taken from QualityGlobalDB's static field rather than opened here. Every query and update in
     * this screen, including those in the upload callbacks, goes through this one connection.
     */
    private DBConnection mDBConnection;
    /**
     * Next Trip Out number from ReturnLastNumber, computed once in onCreate. It is shown bare at
     * first, and shown with a "T" and route-code prefix once a route is chosen.
     */
    int LastVchNumber;
    /**
     * Filled by getDeviceIMEI, so it may hold either the telephony device id or the secure Android
     * id. It is sent with model_name in every upload request.
     */
    private String android_id = "";
    private String model_name = "";
    /**
     * Version id sent in the upload request. It is set to the same fixed value just before each
     * call, so its initial "0" is never sent.
     */
    String str_VersionId="0";

    /**
     * Display and input views looked up in onCreate. The TextViews save and cancel act as buttons,
     * and route, van and driver open picker screens on tap.
     */
    TextView vchNumberText,routeNameView,vanView,salesmanView,dateText,timeText,driverView,save,cancel;
    EditText remarks,meterReading;

    /**
     * TRIP_OUT_DATA preferences. This handle supplies the salesman in onCreate, while the Save
     * handler opens its own handles to check and write the trip keys.
     */
    SharedPreferences preferences;
    /**
     * Its getModuleCategory result switches the form between the full layout and the reduced
     * "Order Booking" one, both in onCreate and in the Save checks. It is also stored as
     * ModuleType with each entry.
     */
    private QualityGlobalDB globalDB;

    SimpleDateFormat dateFormatter;

    private static final String TAG = "TripOutEntry";

    /**
     * Values used to seed the pickers. year, month and day follow the user's last choice through
     * pickerListener, while hour and minute keep the time captured in onCreate, because the time
     * listener only writes timeText.
     */
    private int year, month, day, hour, minute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_out_entry);
        // Must be assigned before ReturnLastNumber runs further down, because that query goes
        // through this connection.
        mDBConnection = QualityGlobalDB.mDBConnection;

        try{

            // Shows the up arrow in the action bar. A tap on it arrives in onOptionsItemSelected
            // as android.R.id.home.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            dateText = (TextView) findViewById(R.id.txtcurrentdate);
            timeText = (TextView) findViewById(R.id.txtcurrenttime);
            vchNumberText = (TextView) findViewById(R.id.txtVchNumber);
            routeNameView = (TextView) findViewById(R.id.txtRouteName);
            vanView = (TextView) findViewById(R.id.txtVanno);
            salesmanView = (TextView) findViewById(R.id.txtSalesmanname);
            meterReading = (EditText) findViewById(R.id.txtMeterReading);
            remarks = (EditText) findViewById(R.id.txtRemarks);
            driverView = (TextView) findViewById(R.id.txtDriverName);
            save = (TextView) findViewById(R.id.btnSave);
            cancel = (TextView) findViewById(R.id.btnCancel);

            mRESTAdapter = new MTrackRestAdapter();
            globalDB = new QualityGlobalDB();

            // If the largest Trip Out ID in TripInOutEntry is 41, this gives 42, and the voucher
            // text shows "42" until a route adds its prefix.
            LastVchNumber = ReturnLastNumber();
            // Read once per screen, so every upload from this instance carries the same identifier
            // and model name.
            android_id = getDeviceIMEI();
            model_name = Build.MODEL;


            Log.e("VchNumber","msg"+LastVchNumber);

            // Plain number for now; the route branch of onActivityResult replaces it with the
            // prefixed form that is actually saved.
            vchNumberText.setText(String.valueOf(LastVchNumber));

            dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

            // Get Current Date
            final Calendar c = Calendar.getInstance();
            // One Calendar snapshot supplies both the picker start values and the initial time
            // text, so date and time agree when the screen opens.
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);

            hour = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);

            // Uses the same dd-MM-yyyy shape that pickerListener writes, so the saved Date column
            // has one layout whether or not the user changes it.
            CharSequence s  = DateFormat.format("dd-MM-yyyy",  new Date ().getTime());

            dateText.setText(s);

            // Hour and minute are not zero-padded, so five past nine shows as "9:5". The text is
            // saved as it is in the Time column.
            timeText.setText(String.valueOf(hour)+":"+String.valueOf(minute));

            // Private preference file shared with the save path. Its ID key tells whether a trip
            // out is already recorded.
            preferences = getSharedPreferences("TRIP_OUT_DATA", Context.MODE_PRIVATE);

            // Salesman name and id come only from these preferences, since the salesman view opens
            // no picker in this screen.
            salesmanView.setText(preferences.getString("SALESMAN_NAME",""));
            // A missing key gives "" and replaces the field's "0". The matching empty name then
            // fails the salesman check on save.
            SalesmanID = preferences.getString("SALESMAN_ID", "");

            TextView tvRouteName = (TextView) findViewById(R.id.tvRouteName);
            TextView tvVan = (TextView) findViewById(R.id.tvVehicle);
            TextView tvSalesmanName = (TextView) findViewById(R.id.tvSalesman);
            TextView tvDriverName = (TextView) findViewById(R.id.tvDriver);
            TextView tvMeterReading = (TextView) findViewById(R.id.tvMeterreading);

           // "Order Booking" has no vehicle, meter or driver. Their rows are hidden here, and the
           // Save handler checks only route and salesman in that mode.
           if(globalDB.getModuleCategory().equals("Order Booking")){

               LinearLayout linearvehicle = (LinearLayout) findViewById(R.id.linear7);
               LinearLayout linearmeter = (LinearLayout) findViewById(R.id.linear11);
               LinearLayout lineardriver = (LinearLayout) findViewById(R.id.linear9);

               linearvehicle.setVisibility(View.GONE);
               linearmeter.setVisibility(View.GONE);
               lineardriver.setVisibility(View.GONE);

           }

            //region Set dateText Onclick


            dateText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens at the last chosen date, because pickerListener stores each choice
                    // back into year, month and day.
                    new DatePickerDialog(TripOutEntry.this, pickerListener, year, month,day).show();
                }
            });
            //endregion

            //region Set TimeText Onclick

            timeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 24-hour picker that always starts at the time captured in onCreate. The
                    // chosen time only replaces the text in timeText.
                    TimePickerDialog timePickerDialog = new TimePickerDialog(TripOutEntry.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view,int hourOfDay, int minute) {

                            // Same unpadded format as the initial time, e.g. 14 and 3 give "14:3".
                            timeText.setText(hourOfDay + ":" + minute);
                        }
                    }, hour, minute, true);
                    timePickerDialog.setTitle("Select Time");
                    timePickerDialog.show();
                }
            });

            //endregion

            //region Set routeNameView Onclick

            routeNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // Request code 45 routes the picker's reply to the route branch of
                        // onActivityResult, which also rebuilds the voucher number.
                        Intent intent = new Intent(TripOutEntry.this, RouteMaster.class);
                        startActivityForResult(intent, 45);

                }
            });

            //endregion

            //region Set vanView Onclick

            vanView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(TripOutEntry.this, VehicleMaster.class);
                    // Request code 46 routes the reply to the vehicle branch, which fills
                    // VehicleID and vanView.
                    startActivityForResult(intent,46);

                }
            });

            //endregion

            //region Set driverName Onclick

            driverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(TripOutEntry.this, DriverMaster.class);
                    // Request code 48 routes the reply to the driver branch, which fills DriverID
                    // and driverView.
                    startActivityForResult(intent,48);

                }
            });

            //endregion

            //region Set save Onclick

            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The route is always checked first. The remaining checks depend on the module
                    // category, and the first empty field stops the save with a toast before
                    // anything is written.
                    if(routeNameView.getText().toString().equals("")){
                        Toast.makeText(TripOutEntry.this,"Please Enter Route Name",Toast.LENGTH_SHORT).show();
                    }
                    else if(!globalDB.getModuleCategory().equals("Order Booking")) {

                        // Full-module path: van, salesman and meter reading are all required, in
                        // that order.
                        if (vanView.getText().toString().equals("")) {
                            Toast.makeText(TripOutEntry.this, "Please Enter Van No", Toast.LENGTH_SHORT).show();
                        } else if (salesmanView.getText().toString().equals("")) {
                            Toast.makeText(TripOutEntry.this, "Please Enter Salesman Name", Toast.LENGTH_SHORT).show();
                        } else if (!globalDB.getModuleCategory().equals("Order Booking") && meterReading.getText().toString().equals("")) {
                            Toast.makeText(TripOutEntry.this, "Please Enter Meter Reading", Toast.LENGTH_SHORT).show();
                        } else {

                            // Fresh handle to the same file. ID is "0", or absent and so read as
                            // "0", only while no trip out is stored. Otherwise the save is refused
                            // with "Already Exists".
                            SharedPreferences mPrefs = getSharedPreferences("TRIP_OUT_DATA", MODE_PRIVATE);

                            if (mPrefs.getString("ID", "0").equals("0")) {

                                // Checked before anything is written, so with no active connection
                                // no temp row is created and the form stays open.
                                if (IsNetworkAvailable()) {

                                    Double meter;
                                    // Empty text becomes 0.0, and "1250" becomes 1250.0, which the
                                    // insert stores as the string "1250.0". Text that does not
                                    // parse stops the save here, before the temp row exists.
                                    try {
                                        meter = Double.valueOf((meterReading.getText().toString().equals("")) ? "0.0"
                                                : meterReading.getText().toString());
                                    } catch (NumberFormatException e) {
                                        Toast.makeText(TripOutEntry.this, "Please Enter Meter Reading", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    // Fixed label stored in CurrentVersion of both the temp row
                                    // and the final row, next to the module category.
                                    String vrsn = "version : 1.7.9";
                                    String module_code = globalDB.getModuleCategory();

                                    // Stages the entry with Status '0' and TripType 'Trip Out'.
                                    // Free-text fields pass through escapeSql, while the voucher
                                    // number, date, time and ids are concatenated as they are. The
                                    // callback later moves or deletes this row.
                                    mDBConnection.ExecuteQuery("Insert Into TripInOutEntryTemp (VchNumber,Date,Time,RouteName,Van,Salesman,MeterReading,Remarks,Status,TripType,RouteID,VehicleID,SalesmanID,DriverName,DriverID,ModuleType,CurrentVersion) " +
                                            "values('" + vchNumberText.getText().toString() + "','" + dateText.getText().toString() + "','" + timeText.getText().toString() + "','" + escapeSql(routeNameView.getText().toString()) + "','" + escapeSql(vanView.getText().toString()) + "','" + escapeSql(salesmanView.getText().toString()) + "','" + meter + "','" + escapeSql(remarks.getText().toString()) + "','0','Trip Out','" + RouteID + "','" + VehicleID + "','" + SalesmanID + "','" + escapeSql(driverView.getText().toString()) + "','" + DriverID + "','" + module_code + "','" + vrsn + "')");

                                    // Indeterminate and not cancelable, so the form cannot be used
                                    // while the request is in flight. Each of the four callback
                                    // outcomes dismisses it.
                                    final ProgressDialog mProgressDialog = new ProgressDialog(TripOutEntry.this);
                                    mProgressDialog.setIndeterminate(true);
                                    mProgressDialog.setMessage("Uploading...");
                                    mProgressDialog.show();
                                    mProgressDialog.setCancelable(false);

                                    // Selects every pending Trip Out row, not just the one
                                    // inserted above, so rows left in the temp table by earlier
                                    // attempts go up in the same request.
                                    Cursor cursor = mDBConnection.GetData("Select * from TripInOutEntryTemp Where Status='0' and TripType='Trip Out'");

                                    Log.e("count", "msg" + cursor.getCount());

                                    // Each row becomes a map from column name to string value.
                                    // Gson turns the list into a JSON array such as
                                    // [{"VchNumber":"TKN42","Status":"0",...}].
                                    ArrayList<HashMap<String, String>> Data = new ArrayList<>();
                                    cursor.moveToFirst();
                                    for (int i = 0; i < cursor.getCount(); i++) {
                                        HashMap<String, String> map = new HashMap<>();
                                        for (int j = 0; j < cursor.getColumnCount(); j++)
                                            map.put(cursor.getColumnName(j), cursor.getString(j));
                                        Data.add(map);
                                        cursor.moveToNext();
                                    }

                                    cursor.close();
                                    String jsonRouteData = new Gson().toJson(Data);

                                    // Fixed version id sent with every request.
                                    str_VersionId = String.valueOf(62);

                                    // Asynchronous: the click handler returns at once. Retrofit
                                    // delivers onResponse or onFailure on the main thread, which
                                    // is why the callbacks can show toasts and read the views
                                    // directly.
                                    mRESTAdapter.getTripInOutDetails(new APIRequests.TripInOutDetails(android_id, model_name, jsonRouteData,str_VersionId),
                                            new Callback<APIResponse.TripInOutDetails>() {
                                                @Override
                                                public void onResponse(Call<APIResponse.TripInOutDetails> call, Response<APIResponse.TripInOutDetails> response) {
                                                    // Only HTTP success. The body's own isSuccess flag
                                                    // decides the outcome below.
                                                    if (response.isSuccessful()) {

                                                        Log.e("Response", "msg" + response.body().Message);

                                                        // Shown for any successful HTTP response. On
                                                        // business success the same message is shown a
                                                        // second time.
                                                        Toast.makeText(TripOutEntry.this, response.body().Message, Toast.LENGTH_SHORT).show();

                                                        if (response.body().isSuccess()) {
                                                            mProgressDialog.dismiss();
                                                            Toast.makeText(TripOutEntry.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                                            Log.e("Success", "msg" + response.body().data);

                                                            // The message text picks the action. A message
                                                            // starting with "Trip" confirms the start. One
                                                            // containing "Update New Release" asks for an app
                                                            // update. Any other successful message just closes
                                                            // the screen and leaves the temp row in place.
                                                            if (response.body().Message.startsWith("Trip")) {

                                                                // Server-issued trip id. It becomes the OnlineID of
                                                                // the stored row and the ID preference that blocks a
                                                                // further trip out.
                                                                String tripoutid = response.body().tripoutid;

                                                                // Marks every UserLoginMaster row as having a
                                                                // started trip, since the update has no WHERE
                                                                // clause.
                                                                String qry1 = "Update UserLoginMaster Set TripStarted=1";
                                                                mDBConnection.ExecuteQuery(qry1);

                                                                // Overwrites the ten Last...No voucher counters in
                                                                // AppSettings with the server's values, as text, in
                                                                // one statement.
                                                                String qry2 = "Update AppSettings Set LastSalesB2BNo='" + response.body().lastvchsalesb2b + "',LastSalesB2CNo='" + response.body().lastvchsalesb2c + "',LastReceiptNo='" + response.body().lastvchreceipt + "',LastPettiExpenseNo='" + response.body().lastexpense + "',LastSalesReturnNo='" + response.body().lastsalesreturn + "',LastVanToVanNo='" + response.body().lastvantovan + "',LastStockUnloadingNo='" + response.body().lastunloading + "',LastStockRequestNo='" + response.body().lastrequest + "',LastSalesOrderNo='" + response.body().lastsalesorder + "',LastReplacementNo='" + response.body().lastreplacement + "'";
                                                                mDBConnection.ExecuteQuery(qry2);

                                                                // Each server flag below is copied into its own
                                                                // AppSettings column as text, with no translation.
                                                                String qry3 = "Update AppSettings Set DiscApplicable='" + response.body().discapplicable + "'";
                                                                mDBConnection.ExecuteQuery(qry3);

                                                                String qry18 = "Update AppSettings Set NetRateEditing='" + response.body().netrateeditable + "'";
                                                                mDBConnection.ExecuteQuery(qry18);

                                                                String qry17 = "Update AppSettings Set SalesFromWeb='" + response.body().salesfromweb + "'";
                                                                mDBConnection.ExecuteQuery(qry17);

                                                                String qry21 = "Update AppSettings Set CustomerSkipShop='" + response.body().skipcustomer + "'";
                                                                mDBConnection.ExecuteQuery(qry21);

                                                                String qry24 = "Update AppSettings Set QRCodeEnable='" + response.body().qrcodeapplicable + "'";
                                                                mDBConnection.ExecuteQuery(qry24);

                                                                // Inverted mapping: the exact text "true" in
                                                                // kfconincldisable stores 'false' in
                                                                // InclKFCessApplied, and any other value stores
                                                                // 'true'.
                                                                if(response.body().kfconincldisable.equals("true")){
                                                                    String qry29 = "Update AppSettings Set InclKFCessApplied='false'";
                                                                    mDBConnection.ExecuteQuery(qry29);
                                                                }
                                                                else {
                                                                    String qry29 = "Update AppSettings Set InclKFCessApplied='true'";
                                                                    mDBConnection.ExecuteQuery(qry29);
                                                                }


                                                                // Filters on Status '0' only, without TripType. Only
                                                                // the first matching row is copied, and the delete
                                                                // that follows clears the whole temp table,
                                                                // including any rows after the first.
                                                                String qry38 = "Select VchNumber,Date,Time,RouteName,Van,Salesman,MeterReading,Remarks,Status,TripType,RouteID,VehicleID,SalesmanID,DriverName,DriverID From TripInOutEntryTemp Where Status='0'";
                                                                Cursor c = mDBConnection.GetData(qry38);

                                                                if (c.getCount() > 0) {

                                                                    c.moveToFirst();

                                                                    String vnumber1 = c.getString(c.getColumnIndexOrThrow("VchNumber"));
                                                                    String date1 = c.getString(c.getColumnIndexOrThrow("Date"));
                                                                    String time1 = c.getString(c.getColumnIndexOrThrow("Time"));
                                                                    String routename1 = c.getString(c.getColumnIndexOrThrow("RouteName"));
                                                                    String vanno1 = c.getString(c.getColumnIndexOrThrow("Van"));
                                                                    String salesname1 = c.getString(c.getColumnIndexOrThrow("Salesman"));
                                                                    String meter1 = c.getString(c.getColumnIndexOrThrow("MeterReading"));
                                                                    String remarks1 = c.getString(c.getColumnIndexOrThrow("Remarks"));
                                                                    String routeid1 = c.getString(c.getColumnIndexOrThrow("RouteID"));
                                                                    String vanid1 = c.getString(c.getColumnIndexOrThrow("VehicleID"));
                                                                    String salesmanid1 = c.getString(c.getColumnIndexOrThrow("SalesmanID"));
                                                                    String driverName1 = c.getString(c.getColumnIndexOrThrow("DriverName"));
                                                                    String driverID1 = c.getString(c.getColumnIndexOrThrow("DriverID"));

                                                                    // The final row gets Status '1', the server id as
                                                                    // OnlineID, TripOutStatus 1 and TripInStatus 0, plus
                                                                    // the module category and version label.
                                                                    String qry4 = "Insert Into TripInOutEntry (VchNumber,Date,Time,RouteName,Van,Salesman,MeterReading,Remarks,Status,TripType,RouteID,VehicleID,SalesmanID,DriverName,DriverID,OnlineID,TripOutStatus,TripInStatus,ModuleType,CurrentVersion) " +
                                                                            "values ('" + vnumber1 + "','" + date1 + "','" + time1 + "','" + escapeSql(routename1) + "','" + escapeSql(vanno1) + "','" + escapeSql(salesname1) + "','" + meter1 + "','" + escapeSql(remarks1) + "','1','Trip Out','" + routeid1 + "','" + vanid1 + "','" + salesmanid1 + "','" + escapeSql(driverName1) + "','" + driverID1 + "','" + tripoutid + "',1,0,'" + module_code + "','" + vrsn + "')";
                                                                    mDBConnection.ExecuteQuery(qry4);

                                                                    // Clears the staging table so the next Save starts
                                                                    // with no pending rows.
                                                                    String qry5 = "Delete from TripInOutEntryTemp";
                                                                    mDBConnection.ExecuteQuery(qry5);


                                                                }
                                                                c.close();

                                                                // Stores the active trip. ID now holds the server
                                                                // trip id, so any later save on this screen reaches
                                                                // the "Already Exists" branch. The other keys record
                                                                // the chosen items and the meter text as typed.
                                                                SharedPreferences.Editor editor = getSharedPreferences("TRIP_OUT_DATA", MODE_PRIVATE).edit();
                                                                editor.putString("ID", tripoutid);
                                                                editor.putString("ROUTE_ID", RouteID);
                                                                editor.putString("ROUTE_NAME", routeNameView.getText().toString());
                                                                editor.putString("VEHICLE_ID", VehicleID);
                                                                editor.putString("VEHICLE_NAME", vanView.getText().toString());
                                                                editor.putString("DRIVER_ID", DriverID);
                                                                editor.putString("DRIVER_NAME", driverView.getText().toString());
                                                                editor.putString("METER_READING",meterReading.getText().toString());
                                                                editor.apply();

                                                                // Sets TripOutStatus='1' on the chosen driver,
                                                                // route, vehicle and salesman rows. Each id is
                                                                // appended unquoted after "Where ID=".
                                                                String qry6 = "Update DriverMaster Set TripOutStatus='1' Where ID=" + DriverID;
                                                                mDBConnection.ExecuteQuery(qry6);

                                                                String qry7 = "Update RouteMaster Set TripOutStatus='1' Where ID=" + RouteID;
                                                                mDBConnection.ExecuteQuery(qry7);

                                                                String qry8 = "Update VehicleMaster Set TripOutStatus='1' Where ID=" + VehicleID;
                                                                mDBConnection.ExecuteQuery(qry8);

                                                                String qry9 = "Update SalesmanMaster Set TripOutStatus='1' Where ID=" + SalesmanID;
                                                                mDBConnection.ExecuteQuery(qry9);

                                                            } else if (response.body().Message.contains("Update New Release")) {

                                                                // Update required: the staged row is deleted and
                                                                // nothing is copied to TripInOutEntry or the
                                                                // preferences, so the attempt leaves no local trace.
                                                                String qry43 = "Delete from TripInOutEntryTemp";
                                                                mDBConnection.ExecuteQuery(qry43);

                                                                // Package name of the running app, used to build the
                                                                // store listing address in both intents below.
                                                                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                                                try {
                                                                    // The market scheme opens the store app. If no
                                                                    // activity can handle it, the catch opens the same
                                                                    // listing in a web browser instead.
                                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                                                } catch (ActivityNotFoundException anfe) {
                                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                                                }

                                                            }
                                                            // Reached after any business success, including the
                                                            // "Trip" and update cases, so the screen always
                                                            // closes on this path.
                                                            finish();
                                                        } else {
                                                            // Server rejected the entry: the staged row is
                                                            // deleted, the server's message is shown, and the
                                                            // screen closes with no trip stored.
                                                            mProgressDialog.dismiss();

                                                            String qry43 = "Delete from TripInOutEntryTemp";
                                                            mDBConnection.ExecuteQuery(qry43);

                                                            Toast.makeText(TripOutEntry.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                                            finish();
                                                        }
                                                    } else {
                                                        // Non-success HTTP status: same clean-up as a
                                                        // rejection, but with a fixed "Upload Failed"
                                                        // message.
                                                        mProgressDialog.dismiss();

                                                        String qry43 = "Delete from TripInOutEntryTemp";
                                                        mDBConnection.ExecuteQuery(qry43);

                                                        Toast.makeText(TripOutEntry.this, "Upload Failed", Toast.LENGTH_SHORT).show();
                                                        finish();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<APIResponse.TripInOutDetails> call, Throwable t) {

                                                    // No response at all, e.g. the request could not
                                                    // reach the server.
                                                    mProgressDialog.dismiss();

                                                    // The entry is kept for a later upload. It moves to
                                                    // TripInOutEntry with Status '0' and an empty
                                                    // OnlineID, and the insert leaves out TripOutStatus,
                                                    // TripInStatus, ModuleType and CurrentVersion.
                                                    String select = "Select VchNumber,Date,Time,RouteName,Van,Salesman,MeterReading,Remarks,Status,TripType,RouteID,VehicleID,SalesmanID,DriverName,DriverID From TripInOutEntryTemp Where Status='0'";
                                                    Cursor c = mDBConnection.GetData(select);

                                                    if (c.getCount() > 0) {

                                                        c.moveToFirst();

                                                        String vnumber1 = c.getString(c.getColumnIndexOrThrow("VchNumber"));
                                                        String date1 = c.getString(c.getColumnIndexOrThrow("Date"));
                                                        String time1 = c.getString(c.getColumnIndexOrThrow("Time"));
                                                        String routename1 = c.getString(c.getColumnIndexOrThrow("RouteName"));
                                                        String vanno1 = c.getString(c.getColumnIndexOrThrow("Van"));
                                                        String salesname1 = c.getString(c.getColumnIndexOrThrow("Salesman"));
                                                        String meter1 = c.getString(c.getColumnIndexOrThrow("MeterReading"));
                                                        String remarks1 = c.getString(c.getColumnIndexOrThrow("Remarks"));
                                                        String routeid1 = c.getString(c.getColumnIndexOrThrow("RouteID"));
                                                        String vanid1 = c.getString(c.getColumnIndexOrThrow("VehicleID"));
                                                        String salesmanid1 = c.getString(c.getColumnIndexOrThrow("SalesmanID"));
                                                        String driverName1 = c.getString(c.getColumnIndexOrThrow("DriverName"));
                                                        String driverID1 = c.getString(c.getColumnIndexOrThrow("DriverID"));


                                                        String qry4 = "Insert Into TripInOutEntry (VchNumber,Date,Time,RouteName,Van,Salesman,MeterReading,Remarks,Status,TripType,RouteID,VehicleID,SalesmanID,DriverName,DriverID,OnlineID) " +
                                                                "values ('" + vnumber1 + "','" + date1 + "','" + time1 + "','" + escapeSql(routename1) + "','" + escapeSql(vanno1) + "','" + escapeSql(salesname1) + "','" + meter1 + "','" + escapeSql(remarks1) + "','0','Trip Out','" + routeid1 + "','" + vanid1 + "','" + salesmanid1 + "','" + escapeSql(driverName1) + "','" + driverID1 + "','')";
                                                        mDBConnection.ExecuteQuery(qry4);

                                                        String qry5 = "Delete from TripInOutEntryTemp";
                                                        mDBConnection.ExecuteQuery(qry5);

                                                        // Runs only when a pending row was moved, setting
                                                        // DataClearFlag to 'Updated' in AppSettings.
                                                        String qry6 = "Update AppSettings Set DataClearFlag='Updated'";
                                                        mDBConnection.ExecuteQuery(qry6);

                                                    }
                                                    c.close();

                                                    // The ID preference is not written on this path, so
                                                    // it stays "0" and the form can be saved again
                                                    // later.
                                                    Toast.makeText(TripOutEntry.this, "Network Error", Toast.LENGTH_SHORT).show();
                                                    finish();
                                                }
                                            });
                                }
                                else {

                                    // Shown when no network is active. Nothing has been written,
                                    // so the user can retry from the same form.
                                    Toast.makeText(TripOutEntry.this, "Internet Connection not Available ...", Toast.LENGTH_LONG).show();
                                }
                            }
                            else {
                                // A trip out is already recorded in the preferences, so no row is
                                // staged and no request is sent.
                                Toast.makeText(TripOutEntry.this, "Already Exists...!!!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    else if (salesmanView.getText().toString().equals("")) {
                        Toast.makeText(TripOutEntry.this, "Please Enter Salesman Name", Toast.LENGTH_SHORT).show();
                    }
                    else {

                        // From here the flow repeats the full-module upload step for step, with
                        // the same preference check, network check, staging, request and
                        // callbacks.
                        SharedPreferences mPrefs = getSharedPreferences("TRIP_OUT_DATA", MODE_PRIVATE);

                        if (mPrefs.getString("ID", "0").equals("0")) {

                            if (IsNetworkAvailable()) {

                                // The meter row is hidden in this mode, so an untouched empty
                                // field gives 0.0.
                                Double meter = Double.valueOf((meterReading.getText().toString().equals("")) ? "0.0"
                                        : meterReading.getText().toString());

                                String vrsn = "version : 1.7.9";
                                String module_code = globalDB.getModuleCategory();

                                // Same staging insert as the full path. VehicleID and DriverID
                                // normally remain "0" here because their pickers are hidden.
                                mDBConnection.ExecuteQuery("Insert Into TripInOutEntryTemp (VchNumber,Date,Time,RouteName,Van,Salesman,MeterReading,Remarks,Status,TripType,RouteID,VehicleID,SalesmanID,DriverName,DriverID,ModuleType,CurrentVersion) " +
                                        "values('" + vchNumberText.getText().toString() + "','" + dateText.getText().toString() + "','" + timeText.getText().toString() + "','" + escapeSql(routeNameView.getText().toString()) + "','" + escapeSql(vanView.getText().toString()) + "','" + escapeSql(salesmanView.getText().toString()) + "','" + meter + "','" + escapeSql(remarks.getText().toString()) + "','0','Trip Out','" + RouteID + "','" + VehicleID + "','" + SalesmanID + "','" + escapeSql(driverView.getText().toString()) + "','" + DriverID + "','" + module_code + "','" + vrsn + "')");

                                // Blocks the form until one of the callbacks dismisses it.
                                final ProgressDialog mProgressDialog = new ProgressDialog(TripOutEntry.this);
                                mProgressDialog.setIndeterminate(true);
                                mProgressDialog.setMessage("Uploading...");
                                mProgressDialog.show();
                                mProgressDialog.setCancelable(false);

                                // Collects all pending Trip Out rows, including leftovers from
                                // earlier attempts, for one upload.
                                Cursor cursor = mDBConnection.GetData("Select * from TripInOutEntryTemp Where Status='0' and TripType='Trip Out'");

                                Log.e("count", "msg" + cursor.getCount());

                                // Column-name maps serialised by Gson into the JSON array sent as
                                // the route data.
                                ArrayList<HashMap<String, String>> Data = new ArrayList<>();
                                cursor.moveToFirst();
                                for (int i = 0; i < cursor.getCount(); i++) {
                                    HashMap<String, String> map = new HashMap<>();
                                    for (int j = 0; j < cursor.getColumnCount(); j++)
                                        map.put(cursor.getColumnName(j), cursor.getString(j));
                                    Data.add(map);
                                    cursor.moveToNext();
                                }
                                cursor.close();

                                String jsonRouteData = new Gson().toJson(Data);

                                str_VersionId = String.valueOf(62);

                                // Asynchronous call. The activity finishes from the callbacks, not
                                // from this handler.
                                mRESTAdapter.getTripInOutDetails(new APIRequests.TripInOutDetails(android_id, model_name, jsonRouteData,str_VersionId),
                                        new Callback<APIResponse.TripInOutDetails>() {
                                            @Override
                                            public void onResponse(Call<APIResponse.TripInOutDetails> call, Response<APIResponse.TripInOutDetails> response) {
                                                // Only HTTP success. The body's isSuccess flag and
                                                // message decide what is stored.
                                                if (response.isSuccessful()) {

                                                    Log.e("Response", "msg" + response.body().Message);

                                                    Toast.makeText(TripOutEntry.this, response.body().Message, Toast.LENGTH_SHORT).show();

                                                    // Business success. Only a message starting with
                                                    // "Trip" records the trip locally.
                                                    if (response.body().isSuccess()) {
                                                        mProgressDialog.dismiss();
                                                        Toast.makeText(TripOutEntry.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                                        Log.e("Success", "msg" + response.body().data);

                                                        // Confirmed start: flags, counters, final row,
                                                        // preferences and master statuses are written in the
                                                        // same order as the full path.
                                                        if (response.body().Message.startsWith("Trip")) {

                                                            String tripoutid = response.body().tripoutid;

                                                            String qry1 = "Update UserLoginMaster Set TripStarted=1";
                                                            mDBConnection.ExecuteQuery(qry1);

                                                            // Overwrites the ten local voucher counters with the
                                                            // server's last numbers.
                                                            String qry2 = "Update AppSettings Set LastSalesB2BNo='" + response.body().lastvchsalesb2b + "',LastSalesB2CNo='" + response.body().lastvchsalesb2c + "',LastReceiptNo='" + response.body().lastvchreceipt + "',LastPettiExpenseNo='" + response.body().lastexpense + "',LastSalesReturnNo='" + response.body().lastsalesreturn + "',LastVanToVanNo='" + response.body().lastvantovan + "',LastStockUnloadingNo='" + response.body().lastunloading + "',LastStockRequestNo='" + response.body().lastrequest + "',LastSalesOrderNo='" + response.body().lastsalesorder + "',LastReplacementNo='" + response.body().lastreplacement + "'";
                                                            mDBConnection.ExecuteQuery(qry2);

                                                            String qry3 = "Update AppSettings Set DiscApplicable='" + response.body().discapplicable + "'";
                                                            mDBConnection.ExecuteQuery(qry3);

                                                            String qry18 = "Update AppSettings Set NetRateEditing='" + response.body().netrateeditable + "'";
                                                            mDBConnection.ExecuteQuery(qry18);

                                                            String qry17 = "Update AppSettings Set SalesFromWeb='" + response.body().salesfromweb + "'";
                                                            mDBConnection.ExecuteQuery(qry17);

                                                            String qry21 = "Update AppSettings Set CustomerSkipShop='" + response.body().skipcustomer + "'";
                                                            mDBConnection.ExecuteQuery(qry21);

                                                            String qry24 = "Update AppSettings Set QRCodeEnable='" + response.body().qrcodeapplicable + "'";
                                                            mDBConnection.ExecuteQuery(qry24);

                                                            // Same inversion: the text "true" turns the cess
                                                            // flag off, and anything else turns it on.
                                                            if(response.body().kfconincldisable.equals("true")){
                                                                String qry29 = "Update AppSettings Set InclKFCessApplied='false'";
                                                                mDBConnection.ExecuteQuery(qry29);
                                                            }
                                                            else {
                                                                String qry29 = "Update AppSettings Set InclKFCessApplied='true'";
                                                                mDBConnection.ExecuteQuery(qry29);
                                                            }


                                                            // Copies the first Status '0' temp row, then clears
                                                            // the whole temp table.
                                                            String qry38 = "Select VchNumber,Date,Time,RouteName,Van,Salesman,MeterReading,Remarks,Status,TripType,RouteID,VehicleID,SalesmanID,DriverName,DriverID From TripInOutEntryTemp Where Status='0'";
                                                            Cursor c = mDBConnection.GetData(qry38);

                                                            if (c.getCount() > 0) {

                                                                c.moveToFirst();

                                                                String vnumber1 = c.getString(c.getColumnIndexOrThrow("VchNumber"));
                                                                String date1 = c.getString(c.getColumnIndexOrThrow("Date"));
                                                                String time1 = c.getString(c.getColumnIndexOrThrow("Time"));
                                                                String routename1 = c.getString(c.getColumnIndexOrThrow("RouteName"));
                                                                String vanno1 = c.getString(c.getColumnIndexOrThrow("Van"));
                                                                String salesname1 = c.getString(c.getColumnIndexOrThrow("Salesman"));
                                                                String meter1 = c.getString(c.getColumnIndexOrThrow("MeterReading"));
                                                                String remarks1 = c.getString(c.getColumnIndexOrThrow("Remarks"));
                                                                String routeid1 = c.getString(c.getColumnIndexOrThrow("RouteID"));
                                                                String vanid1 = c.getString(c.getColumnIndexOrThrow("VehicleID"));
                                                                String salesmanid1 = c.getString(c.getColumnIndexOrThrow("SalesmanID"));
                                                                String driverName1 = c.getString(c.getColumnIndexOrThrow("DriverName"));
                                                                String driverID1 = c.getString(c.getColumnIndexOrThrow("DriverID"));

                                                                // Final row with Status '1', the server trip id,
                                                                // TripOutStatus 1 and TripInStatus 0.
                                                                String qry4 = "Insert Into TripInOutEntry (VchNumber,Date,Time,RouteName,Van,Salesman,MeterReading,Remarks,Status,TripType,RouteID,VehicleID,SalesmanID,DriverName,DriverID,OnlineID,TripOutStatus,TripInStatus,ModuleType,CurrentVersion) " +
                                                                        "values ('" + vnumber1 + "','" + date1 + "','" + time1 + "','" + escapeSql(routename1) + "','" + escapeSql(vanno1) + "','" + escapeSql(salesname1) + "','" + meter1 + "','" + escapeSql(remarks1) + "','1','Trip Out','" + routeid1 + "','" + vanid1 + "','" + salesmanid1 + "','" + escapeSql(driverName1) + "','" + driverID1 + "','" + tripoutid + "',1,0,'" + module_code + "','" + vrsn + "')";
                                                                mDBConnection.ExecuteQuery(qry4);

                                                                String qry5 = "Delete from TripInOutEntryTemp";
                                                                mDBConnection.ExecuteQuery(qry5);


                                                            }
                                                            c.close();

                                                            // After this, ID holds the server trip id, so this
                                                            // screen refuses another save.
                                                            SharedPreferences.Editor editor = getSharedPreferences("TRIP_OUT_DATA", MODE_PRIVATE).edit();
                                                            editor.putString("ID", tripoutid);
                                                            editor.putString("ROUTE_ID", RouteID);
                                                            editor.putString("ROUTE_NAME", routeNameView.getText().toString());
                                                            editor.putString("VEHICLE_ID", VehicleID);
                                                            editor.putString("VEHICLE_NAME", vanView.getText().toString());
                                                            editor.putString("DRIVER_ID", DriverID);
                                                            editor.putString("DRIVER_NAME", driverView.getText().toString());
                                                            editor.putString("METER_READING",meterReading.getText().toString());
                                                            editor.apply();

                                                            // The driver and vehicle updates use the stored ids,
                                                            // which are usually "0" in this mode.
                                                            String qry6 = "Update DriverMaster Set TripOutStatus='1' Where ID=" + DriverID;
                                                            mDBConnection.ExecuteQuery(qry6);

                                                            String qry7 = "Update RouteMaster Set TripOutStatus='1' Where ID=" + RouteID;
                                                            mDBConnection.ExecuteQuery(qry7);

                                                            String qry8 = "Update VehicleMaster Set TripOutStatus='1' Where ID=" + VehicleID;
                                                            mDBConnection.ExecuteQuery(qry8);

                                                            String qry9 = "Update SalesmanMaster Set TripOutStatus='1' Where ID=" + SalesmanID;
                                                            mDBConnection.ExecuteQuery(qry9);

                                                        } else if (response.body().Message.contains("Update New Release")) {

                                                            // Update required: the staged row is dropped and the
                                                            // store listing is opened.
                                                            String qry43 = "Delete from TripInOutEntryTemp";
                                                            mDBConnection.ExecuteQuery(qry43);

                                                            final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                                            try {
                                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                                            } catch (ActivityNotFoundException anfe) {
                                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                                            }

                                                        }
                                                        // Closes the screen after any business-success
                                                        // message.
                                                        finish();
                                                    } else {
                                                        // Rejected by the server: staged row removed,
                                                        // message shown, screen closed.
                                                        mProgressDialog.dismiss();

                                                        String qry43 = "Delete from TripInOutEntryTemp";
                                                        mDBConnection.ExecuteQuery(qry43);

                                                        Toast.makeText(TripOutEntry.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                                        finish();
                                                    }
                                                } else {
                                                    // HTTP error: staged row removed and a generic
                                                    // message shown.
                                                    mProgressDialog.dismiss();

                                                    String qry43 = "Delete from TripInOutEntryTemp";
                                                    mDBConnection.ExecuteQuery(qry43);

                                                    Toast.makeText(TripOutEntry.this, "Upload Failed", Toast.LENGTH_SHORT).show();
                                                    finish();
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<APIResponse.TripInOutDetails> call, Throwable t) {

                                                // No response: the entry is kept locally without a
                                                // server id.
                                                mProgressDialog.dismiss();

                                                String select = "Select VchNumber,Date,Time,RouteName,Van,Salesman,MeterReading,Remarks,Status,TripType,RouteID,VehicleID,SalesmanID,DriverName,DriverID From TripInOutEntryTemp Where Status='0'";
                                                Cursor c = mDBConnection.GetData(select);

                                                if (c.getCount() > 0) {

                                                    c.moveToFirst();

                                                    String vnumber1 = c.getString(c.getColumnIndexOrThrow("VchNumber"));
                                                    String date1 = c.getString(c.getColumnIndexOrThrow("Date"));
                                                    String time1 = c.getString(c.getColumnIndexOrThrow("Time"));
                                                    String routename1 = c.getString(c.getColumnIndexOrThrow("RouteName"));
                                                    String vanno1 = c.getString(c.getColumnIndexOrThrow("Van"));
                                                    String salesname1 = c.getString(c.getColumnIndexOrThrow("Salesman"));
                                                    String meter1 = c.getString(c.getColumnIndexOrThrow("MeterReading"));
                                                    String remarks1 = c.getString(c.getColumnIndexOrThrow("Remarks"));
                                                    String routeid1 = c.getString(c.getColumnIndexOrThrow("RouteID"));
                                                    String vanid1 = c.getString(c.getColumnIndexOrThrow("VehicleID"));
                                                    String salesmanid1 = c.getString(c.getColumnIndexOrThrow("SalesmanID"));
                                                    String driverName1 = c.getString(c.getColumnIndexOrThrow("DriverName"));
                                                    String driverID1 = c.getString(c.getColumnIndexOrThrow("DriverID"));


                                                    // Stored unsynced with Status '0' and an empty
                                                    // OnlineID, as in the full path.
                                                    String qry4 = "Insert Into TripInOutEntry (VchNumber,Date,Time,RouteName,Van,Salesman,MeterReading,Remarks,Status,TripType,RouteID,VehicleID,SalesmanID,DriverName,DriverID,OnlineID) " +
                                                            "values ('" + vnumber1 + "','" + date1 + "','" + time1 + "','" + escapeSql(routename1) + "','" + escapeSql(vanno1) + "','" + escapeSql(salesname1) + "','" + meter1 + "','" + escapeSql(remarks1) + "','0','Trip Out','" + routeid1 + "','" + vanid1 + "','" + salesmanid1 + "','" + escapeSql(driverName1) + "','" + driverID1 + "','')";
                                                    mDBConnection.ExecuteQuery(qry4);

                                                    String qry5 = "Delete from TripInOutEntryTemp";
                                                    mDBConnection.ExecuteQuery(qry5);

                                                    // Set only when a pending row was actually moved.
                                                    String qry6 = "Update AppSettings Set DataClearFlag='Updated'";
                                                    mDBConnection.ExecuteQuery(qry6);

                                                }
                                                c.close();

                                                // The ID preference stays "0", so another trip out
                                                // can be saved later.
                                                Toast.makeText(TripOutEntry.this, "Network Error", Toast.LENGTH_SHORT).show();
                                                finish();
                                            }
                                        });
                            }
                            else {

                                // No active network: nothing staged, and the form stays open.
                                Toast.makeText(TripOutEntry.this, "Internet Connection not Available ...", Toast.LENGTH_LONG).show();
                            }
                        }
                        else {
                            // A trip out is already stored in the preferences, so nothing is sent.
                            Toast.makeText(TripOutEntry.this, "Already Exists...!!!", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            });

            //endregion

            //region Set cancel Onclick

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Closes without writing anything. A temp row exists only after Save passes
                    // validation and the network check.
                    finish();
                }
            });

            //endregion

        }
        catch (Exception exception){
        }
    }

    //region Override onActivityResult

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Route reply. The ROUTE extra carries the display name and ID the key. The voucher text
        // is rebuilt as "T" plus the route code plus LastVchNumber, e.g. code "KN" and 42 give
        // "TKN42".
        if(requestCode == 45){

            if(resultCode == RESULT_OK){
                String result = intent.getStringExtra("ROUTE");
                RouteID = intent.getStringExtra("ID");
                routeNameView.setText(result);

                vchNumberText.setText("T"+ReturnVchPrefix(RouteID)+String.valueOf(LastVchNumber));

            }
            // Leaving the picker without a choice keeps the previous route, RouteID and voucher
            // text, and only shows a toast.
            if(resultCode == RESULT_CANCELED){
                Toast.makeText(this, "Route Name Not Selected !!!", Toast.LENGTH_SHORT).show();

            }
        }

        // Vehicle reply. The picker returns the vehicle name under the same ROUTE extra key.
        if(requestCode == 46){

            if(resultCode == RESULT_OK){
                String result = intent.getStringExtra("ROUTE");
                VehicleID = intent.getStringExtra("ID");
                vanView.setText(result);

            }
            if(resultCode == RESULT_CANCELED){
                Toast.makeText(this, "Vehicle Not Selected !!!", Toast.LENGTH_SHORT).show();

            }
        }

        // Salesman reply. Code 47 replaces the salesman that onCreate took from preferences.
        if(requestCode == 47){

            if(resultCode == RESULT_OK){
                String result = intent.getStringExtra("ROUTE");
                SalesmanID = intent.getStringExtra("ID");
                salesmanView.setText(result);

            }
            if(resultCode == RESULT_CANCELED){
                Toast.makeText(this, "Salesman Not Selected !!!", Toast.LENGTH_SHORT).show();

            }
        }

        // Driver reply, read the same way: name from ROUTE, key from ID.
        if(requestCode == 48){

            if(resultCode == RESULT_OK){
                String result = intent.getStringExtra("ROUTE");
                DriverID = intent.getStringExtra("ID");
                driverView.setText(result);

            }
            if(resultCode == RESULT_CANCELED){
                Toast.makeText(this, "Driver Not Selected !!!", Toast.LENGTH_SHORT).show();

            }
        }

        // Passed on after handling so the base class can still process any result it tracks.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    //endregion

    //region getDeviceIMEI

    public String getDeviceIMEI() {
        // Prefers the telephony device id. It falls back to Settings.Secure.ANDROID_ID when the
        // manager is missing, the id is null or empty, or the call throws.
        String deviceUniqueIdentifier;
        try {
            TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != tm) {
                deviceUniqueIdentifier = tm.getDeviceId();
            } else
                deviceUniqueIdentifier = null;

            // Also covers the null set when no TelephonyManager is available.
            if (deviceUniqueIdentifier == null || deviceUniqueIdentifier.length() == 0) {
                deviceUniqueIdentifier = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            }

        } catch (Exception e) {
            // Any exception from the telephony lookup lands here, so the method still returns an
            // identifier.
            deviceUniqueIdentifier = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceUniqueIdentifier;
    }

    //endregion

    //region ReturnVchPrefix

    public String ReturnVchPrefix(String routeid){

        // Returns the route's RouteCode, which is the third selected column, index 2. It returns
        // "" only when no cursor comes back.
        String prfx="";

        // routeid is appended as a bare number, so it must be a numeric id such as the one the
        // route picker returns.
        String qry1 = "Select ID,RouteName,RouteCode from RouteMaster Where ID="+routeid;
        Cursor c = mDBConnection.GetData(qry1);

        if(c !=null){
            c.moveToFirst();
            prfx = c.getString(2);
            c.close();
        }

        return prfx;
    }

    //endregion

    //region IsNetworkAvailable

    private boolean IsNetworkAvailable() {
        // True only when an active network exists and reports itself connected. This says nothing
        // about whether the server itself can be reached.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    //endregion

    //region Override onOptionsItemSelected

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow returns to the parent activity declared for this screen in the
                // manifest, not simply to the previous screen.
                NavUtils.navigateUpFromSameTask(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //endregion

    //region ReturnLastNumber

    public Integer ReturnLastNumber() {

        // Returns 0 when the query yields no cursor or no row. It returns 1 when MAX(ID) reads as
        // 0 or less, and MAX(ID)+1 otherwise, e.g. 41 gives 42.
        int num = 0;

        // Based on the largest row ID among Trip Out rows, not on the VchNumber text, so voucher
        // prefixes do not affect the count.
        String str = "Select MAX(ID) from TripInOutEntry where TripType='Trip Out'";

        Cursor c = mDBConnection.GetData(str);

        if (c != null && c.getCount() > 0) {

            c.moveToFirst();

            if (c.getInt(0) > 0) {
                num = c.getInt(0) + 1;
                Log.e("db", "msg" + num);
                Log.e("db", "count" + c.getCount());
            } else {
                num = 1;
            }
        }
        // Closed in its own check so the cursor is released even when the count test above fails.
        if (c != null) {
            c.close();
        }
        return num;
    }

    //endregion

    // Doubles single quotes so a value can sit inside a quoted SQL literal
    private static String escapeSql(String value) {
        // Null passes through unchanged. For example, driver's van becomes driver''s van, which
        // SQLite reads back as the original text.
        return value == null ? null : value.replace("'", "''");
    }

    //region Set DatePickerDialog

    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // Stored so the next DatePickerDialog opens on the chosen date.
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;

         // The picker's month is zero-based, hence the +1. Day and month are padded to two digits,
         // e.g. day 5 and month index 2 give "05-03-" followed by the year.
         dateText.setText(new StringBuilder()
                    .append(String.format("%02d", day)).append("-")
                    .append(String.format("%02d", month + 1)).append("-")
                    .append(year).append(""));

        }
    };

    //endregion

}
