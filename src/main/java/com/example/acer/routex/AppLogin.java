/*
 * Signs a salesman in by checking the form and unit mapping, then sending the name, password,
 * device identifier, model, module category and version id to the server. A successful reply
 * rewrites local SQLite settings, company, UPI, trip and login rows and stores salesman and trip
 * values in the TRIP_OUT_DATA preferences. It then downloads the route, vehicle, salesman and
 * driver masters in that fixed order, each callback issuing the next request, and ends on
 * HomeActivity. Salesman_ID, model_name and mProgressDialog are shared across these callbacks, so
 * the login reply must set them before the chain runs. The class also holds dialogs for an
 * activation code and a typed server address, plus runtime permission requests.
 */
package com.example.acer.routex;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.acer.routex.connect.APIRequests;
import com.example.acer.routex.connect.APIResponse;
import com.example.acer.routex.connect.MTrackRestAdapter;
import com.example.acer.routex.dbhelper.DBConnection;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppLogin extends AppCompatActivity {

    //PERMISSION REQUEST CODES
    private static final int PERMISSIONS_REQUEST_LOCATION = 100;
    /**
     * Request code for the WRITE_EXTERNAL_STORAGE request; the result switch has no case for it,
     * so its answer is not acted on.
     */
    private static final int PERMISSIONS_REQUEST_STORAGE = 101;
    private static final int REQUEST_READ_PHONE_STATE = 102;
    private static final int REQUEST_READ_CONTACTS = 103;
    /**
     * Built only when a rationale must be shown for all four permissions in permissionChecking.
     */
    private AlertDialog.Builder alertDialogBuilder;

    String Username,Password,str_ModuleType;
    /**
     * Default only; the Save handler overwrites it before every login request, so the "0" is never
     * sent.
     */
    String str_VersionId="0";

    CheckBox chkShowPassword;
    EditText Salesman,Pass,Route,VanNo,Meter;
    private DBConnection mDBConnection;
    private MTrackRestAdapter mRESTAdapter;
    private QualityGlobalDB globalDB;
    TextView Save,Cancel,DistributorLogin;
    TextView version,AppSettings;
    FrameLayout f1,f2;

    /**
     * Filled from the login reply (the ID of the last returned row) and passed to all four
     * master-download requests, so it must be set before response1 fires.
     */
    String Salesman_ID="";
    /**
     * Holds the result of getDeviceIMEI, taken fresh on each Save click and sent as the device
     * field of the login request.
     */
    private String android_id = "";
    /**
     * Device model from android.os.Build; sent with the login and written into
     * AppSettings.DeviceName when a trip is out.
     */
    private String model_name = "";

    /**
     * Recreated for every row of the login reply and applied at the end of that row, so values
     * from later rows overwrite earlier ones.
     */
    SharedPreferences.Editor editor;

    /**
     * Shown after the login request is issued and dismissed by whichever callback ends the flow;
     * it must be assigned before any reply is handled.
     */
    android.app.AlertDialog mProgressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_login);
        mRESTAdapter=new MTrackRestAdapter();
        // Takes the shared connection held statically by QualityGlobalDB; every query in this
        // class goes through it, so it must already be open.
        mDBConnection=QualityGlobalDB.mDBConnection;
        globalDB = new QualityGlobalDB();

        // Runs before the views are bound; the permission dialogs it may show do not depend on
        // them.
        permissionChecking();

        Salesman=(EditText)findViewById(R.id.txtSalesmanname);
        Pass=(EditText)findViewById(R.id.txtPassword);

        chkShowPassword=findViewById(R.id.chkshowpassword);
        Save=(TextView)findViewById(R.id.btnSave);
        Cancel=(TextView)findViewById(R.id.btnCancel);
        f1=(FrameLayout)findViewById(R.id.framelogin1);
        f2=(FrameLayout)findViewById(R.id.frameloginprogress);
        version=(TextView)findViewById(R.id.application_version);
        version.setText("version : 1.7.9");
        AppSettings=(TextView)findViewById(R.id.btnSettings);
        DistributorLogin=(TextView)findViewById(R.id.distributor_login);

        Salesman.requestFocus();

        // May prefill the salesman name and lock that field, so it runs after the default focus
        // request on the line above.
        LoadAlreadyLoginedDetails();

        System.out.println("#### "+globalDB.getGetIpAddress());

        globalDB.getIpAddressConfigured();

        // The leading spaces leave room for an icon: the ImageSpan over index 0 to 1 replaces the
        // first space with the key drawable, so "  SIGN IN" shows as icon, one space, text.
        Spannable span = new SpannableString("  SIGN IN" );
        span.setSpan(new ImageSpan(getApplicationContext(),R.drawable.ic_vpn_key_black_24dp,ImageSpan.ALIGN_BOTTOM), 0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Save.setText(span);

        // Same technique with three spaces, so after the arrow icon takes the first one, two
        // spaces remain before "Settings".
        Spannable span1 = new SpannableString("   Settings" );
        span1.setSpan(new ImageSpan(getApplicationContext(),R.drawable.login_arrow_right,ImageSpan.ALIGN_BOTTOM), 0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AppSettings.setText(span1);

        // Opens the separate distributor sign-in screen; this activity stays on the back stack.
        DistributorLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppLogin.this, com.example.acer.routex.DistributorLogin.class);
                startActivity(intent);
            }
        });

        AppSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(AppLogin.this,AppSettings.class);
                startActivity(intent);
            }
        });


        // Validation runs in order and stops at the first failure: empty name, empty password,
        // then no unit mapping chosen; only then is the request built.
        Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (Salesman.getText().toString().equals(""))
                {
                    Toast.makeText(AppLogin.this, "Please Enter Salesman Name", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Pass.getText().toString().equals(""))
                {
                    Toast.makeText(AppLogin.this, "Please Enter Password", Toast.LENGTH_SHORT).show();
                    return;
                }

                // At least one of the three unit flags from QualityGlobalDB must be true; the
                // empty branch lets the click continue, and the else branch returns with a hint to
                // open Settings.
                if(globalDB.getKatta() || globalDB.getPackets() || globalDB.getStrips())
                {

                }
                else
                {
                    Toast.makeText(AppLogin.this, "Please select Unit Mapping from Settings", Toast.LENGTH_SHORT).show();
                    return;
                }



                // Any exception while building or issuing the request is only printed, leaving the
                // fields enabled and no dialog shown.
                try {

                    // Read on every click rather than once, so a permission granted after the
                    // screen opened is picked up by the next attempt.
                    android_id = getDeviceIMEI();
                    model_name = android.os.Build.MODEL;
                    Username=Salesman.getText().toString();
                    Password=Pass.getText().toString();

                    str_ModuleType=globalDB.getModuleCategory();
                    // The value sent as the version id is fixed here, not read from the package.
                    str_VersionId = String.valueOf(62);


                    System.out.println("#### id" + android_id);
                    System.out.println("#### model" + model_name);

                    // The request is only made when a network is reported connected; otherwise the
                    // fields stay editable so the user can retry.
                    if(Salesman.getText().length()>0 && Pass.getText().length()>0) {
                        //Validate Connection
                        if (IsNetworkAvailable()) {

                            //General Working
                            mRESTAdapter.getUserLogin(new APIRequests.UserLogin("UserLogin",Username,Password,android_id,model_name,str_ModuleType,str_VersionId), response);
                            // Issued after the request call; the login callback dismisses this
                            // dialog, so the field must hold it by the time a reply is handled.
                            showProgressDialog();
                            // Both fields are locked while the request is in flight and unlocked
                            // by every failure path of the login callback.
                            Salesman.setEnabled(false);
                            Pass.setEnabled(false);
                            Toast.makeText(AppLogin.this, "Authenticating...Please wait...", Toast.LENGTH_LONG).show();

                        }else {
                            Toast.makeText(AppLogin.this, "Please connect network", Toast.LENGTH_LONG).show();
                            Salesman.setEnabled(true);
                            Pass.setEnabled(true);
                            Salesman.requestFocus();
                        }
                    }
                }
                catch ( Exception ex)
                {
                    System.out.println(  "####"+ ex.getMessage() );
                }
            }
        });
        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Closes the screen without any network or database work.
                finish();
            }
        });

        // A null transformation shows the password as plain text; unchecking restores a new
        // PasswordTransformationMethod to mask it again.
        chkShowPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkShowPassword.isChecked()) {
                    Pass.setTransformationMethod(null);
                } else {
                    Pass.setTransformationMethod(new PasswordTransformationMethod());
                }
            }
        });
    }

    /**
     * Creates a new non-cancelable SpotsDialog on every call and replaces the reference, so only
     * the latest one can be dismissed through mProgressDialog.
     */
    private void showProgressDialog() {
        mProgressDialog=new SpotsDialog(this, R.style.Custom);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Excludes the whole window and all its descendants from the system autofill service; any
     * exception is swallowed.
     */
    private void disableAutoFill() {
        try {
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Doubles single quotes so the value can sit inside a quoted SQL literal, for example O'Neil
     * becomes O''Neil; the caller supplies the surrounding quotes, and a null becomes the text
     * null.
     */
    private static String sqlText(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Returns a complete literal: null becomes the bare keyword NULL, anything else is quoted and
     * escaped by DatabaseUtils, so 55 becomes '55' and needs no extra quotes.
     */
    private static String sqlValue(Object value) {
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }



    /**
     * First callback of the sign-in chain; on success it writes local data and starts the route
     * download, on a refused login it resets the form, and on HTTP or transport failure it
     * re-enables the fields.
     */
    Callback<APIResponse.UserLogin> response = new Callback<APIResponse.UserLogin>() {
        @Override
        public void onResponse(Call<APIResponse.UserLogin> call, Response<APIResponse.UserLogin> response) {
            System.out.println("User Login Response");
            // A non-2xx reply ends the flow here; the check on the next line is then always true.
            if (!response.isSuccessful()) {
                mProgressDialog.dismiss();
                Salesman.setEnabled(true);
                Pass.setEnabled(true);
                Salesman.requestFocus();
                Toast.makeText(AppLogin.this, "Network error", Toast.LENGTH_SHORT).show();
                return;
            }
            if (response.isSuccessful()) {
                // isSuccess on the body separates an accepted login from one the server refused
                // with a message.
                if (response.body().isSuccess()) {

                    Toast.makeText(AppLogin.this, response.body().Message, Toast.LENGTH_SHORT).show();
                    ArrayList<APIResponse.UserLogin.UserLoginData> listData = response.body().DATA;
                    Log.e("DATA", "msg" + response.body().DATA);
                        // Becomes 1 when any returned row has Status OUT; it is written as
                        // TripStarted for this login so the next launch can lock the name field.
                        int v = 0;
                    // Cleared once before the loop so the table ends with exactly one row per
                    // returned result.
                    mDBConnection.ExecuteQuery("Delete from UpiPaymentDetails");
                        if (listData.size() > 0) {
                            for (int b = 0; b < listData.size(); b++) {
                                APIResponse.UserLogin.UserLoginData result = listData.get(b);

                                // Opens a fresh editor per row; SALESMAN_ID and SALESMAN_NAME
                                // written here are applied at the end of the same iteration.
                                editor=getSharedPreferences("TRIP_OUT_DATA",MODE_PRIVATE).edit();
                                editor.putString("SALESMAN_ID",result.ID);
                                editor.putString("SALESMAN_NAME",result.Name);
                                Salesman_ID = result.ID;

                                // Screen flags and the price list are copied as quoted text into
                                // every row of AppSettings; the same flags are written again in
                                // the trip-out update below.
                                mDBConnection.ExecuteQuery("Update AppSettings Set IsSalesOrderScreen='" + sqlText(result.IsSalesOrderScreen) + "'," +
                                        "IsSalesScreen='" + sqlText(result.IsSalesScreen) + "'," +
                                        "IsSalesReturnScreen='" + sqlText(result.IsSalesReturnScreen) + "'," +
                                        "IsReceiptScreen='" + sqlText(result.IsReceiptScreen) + "'," +
                                        "IsPettyExpenseScreen='" + sqlText(result.IsPettyExpenseScreen) + "'," +
                                        "IsTripFuelScreen='" + sqlText(result.IsTripFuelScreen) + "'," +
                                        "IsStockRequestScreen='" + sqlText(result.IsStockRequestScreen) + "'," +
                                        "IsVanToVanScreen='" + sqlText(result.IsVanToVanScreen) + "'," +
                                        "IsStockReplacementScreen='" + sqlText(result.IsStockReplacementScreen) + "'," +
                                        "IsStockUnloadingScreen='" + sqlText(result.IsStockUnloadingScreen) + "'," +
                                        "PriceList='" + sqlText(result.PriceList) + "'");

                                mDBConnection.ExecuteQuery("Insert Into UpiPaymentDetails(UpiID,UpiName) values " +
                                        "('"+sqlText(result.UPIID)+"','"+sqlText(result.UPINAME)+"')");
                                // Uses sqlValue, so a null limit stores NULL and any other value
                                // is stored as a quoted literal.
                                mDBConnection.ExecuteQuery("Update AppSettings Set EmergencyLimit=" + sqlValue(result.EmergencyLimit));

                                //region [General Working]

                                //****** Update Company Master ********/
                                mDBConnection.ExecuteQuery("Delete from CompanyMaster");
                                mDBConnection.ExecuteQuery("Insert Into CompanyMaster " +
                                        "(CompanyName,DisplayName,Address,Phone,Mobile,Email,Declaration,GSTNo)" +
                                        "values " +
                                        "('" + result.BranchName.replace("'","''") + "','" + result.BranchName.replace("'","''") + "','" + result.Address.replace("'","''")+ "'," +
                                        "'" + sqlText(result.Phone) + "','" + sqlText(result.Mob) + "','" + sqlText(result.Email) + "','','" + sqlText(result.TIN_No) + "')");

                                // Only a salesman with a trip currently out gets trip values, a
                                // TripInOutEntry row and the trip-time AppSettings update.
                                if (result.Status.equals("OUT")) {

                                    Toast.makeText(AppLogin.this, "Searching Trip Out Details...Please Wait...", Toast.LENGTH_SHORT).show();

                                    // These preference keys carry the open trip's route, vehicle,
                                    // driver and meter reading for later screens; they are applied
                                    // with the row's other values by the editor below.
                                    editor.putString("ID",result.TripOutID);
                                    editor.putString("ROUTE_ID",result.RouteID);
                                    editor.putString("ROUTE_NAME",result.RouteName);
                                    editor.putString("VEHICLE_ID",result.VehicleID);
                                    editor.putString("VEHICLE_NAME",result.VehicleNo);
                                    editor.putString("DRIVER_ID",result.DriverID);
                                    editor.putString("DRIVER_NAME",result.DriverName);
                                    editor.putString("METER_READING",result.MeterReading);


                                    // Guards against duplicate trip rows: if the salesman logs in
                                    // twice while trip 55 is out, the second count returns 1 and
                                    // no new row is inserted.
                                    Cursor c = mDBConnection.GetData("Select Count(*) from TripInOutEntry Where OnlineID="+sqlValue(result.TripOutID));
                                c.moveToFirst();
                                    if(c.getInt(0)==0)
                                    {
                                        // A new entry is stored as trip out (TripOutStatus 1,
                                        // TripInStatus 0) with Status '1', keyed to the server
                                        // trip through OnlineID.
                                        mDBConnection.ExecuteQuery("Insert Into TripInOutEntry (RouteID,SalesmanID,VehicleID,DriverID,OnlineID,TripInStatus,TripOutStatus,RouteName,Van,Salesman,MeterReading,Status,DriverName) values (" + sqlValue(result.RouteID) + "," + sqlValue(result.ID) + "," + sqlValue(result.VehicleID) + "," + sqlValue(result.DriverID) + "," + sqlValue(result.TripOutID) + ",0,1,'" + sqlText(result.RouteName) + "','" + sqlText(result.VehicleNo) + "','" + sqlText(result.Name) + "','" + sqlText(result.MeterReading) + "','1','" + sqlText(result.DriverName) + "')");
                                    }
                                    c.close();
                                    v = 1;
                                    // Stores the last used document numbers per document type so
                                    // local numbering continues from the server; the split "Last"
                                    // + "StockUnloadingNo" joins into the column name
                                    // LastStockUnloadingNo.
                                    mDBConnection.ExecuteQuery("Update AppSettings Set DeviceName='" + sqlText(model_name) + "',LastSalesB2BNo='" + sqlText(result.B2BLastID) + "',LastSalesB2CNo='" + sqlText(result.B2CLastID) + "',LastReceiptNo='" + sqlText(result.ReceiptLastID) + "',LastPettiExpenseNo='" + sqlText(result.PettiExpLastID) + "',LastSalesReturnNo='" + sqlText(result.SalesReturnLastID) + "',LastVanToVanNo='" + sqlText(result.VanToVanLastID) + "',Last" +
                                            "StockUnloadingNo='" + sqlText(result.UnloadingLastID) + "',LastStockRequestNo='" + sqlText(result.RequestLastID) + "',LastSalesOrderNo='" + sqlText(result.OrderLastID) + "',LastReplacementNo='" + sqlText(result.ReplacementLastID) + "'," +
                                            "IsSalesOrderScreen='" + sqlText(result.IsSalesOrderScreen) + "'," +
                                            "IsSalesScreen='" + sqlText(result.IsSalesScreen) + "'," +
                                            "IsSalesReturnScreen='" + sqlText(result.IsSalesReturnScreen) + "'," +
                                            "IsReceiptScreen='" + sqlText(result.IsReceiptScreen) + "'," +
                                            "IsPettyExpenseScreen='" + sqlText(result.IsPettyExpenseScreen) + "'," +
                                            "IsTripFuelScreen='" + sqlText(result.IsTripFuelScreen) + "'," +
                                            "IsStockRequestScreen='" + sqlText(result.IsStockRequestScreen) + "'," +
                                            "IsVanToVanScreen='" + sqlText(result.IsVanToVanScreen) + "'," +
                                            "IsStockReplacementScreen='" + sqlText(result.IsStockReplacementScreen) + "'," +
                                            "IsStockUnloadingScreen='" + sqlText(result.IsStockUnloadingScreen) + "'");
                                    // The server sends these options as "1" or other text; each is
                                    // stored in AppSettings as the string 'true' or 'false'.
                                    if (result.DiscApplicable.equals("1")) {
                                        mDBConnection.ExecuteQuery("Update AppSettings Set DiscApplicable='true'");
                                    } else {
                                        mDBConnection.ExecuteQuery("Update AppSettings Set DiscApplicable='false'");
                                    }

                                    if (result.NetRateEditing.equals("1")) {
                                        mDBConnection.ExecuteQuery("Update AppSettings Set NetRateEditing='true'");
                                    } else {
                                        mDBConnection.ExecuteQuery("Update AppSettings Set NetRateEditing='false'");
                                    }

                                    if (result.SalesFromWeb.equals("1")) {
                                        mDBConnection.ExecuteQuery("Update AppSettings Set SalesFromWeb='true'");
                                    } else {
                                        mDBConnection.ExecuteQuery("Update AppSettings Set SalesFromWeb='false'");
                                    }

                                    if (result.CustomerSkipShop.equals("1")) {
                                        mDBConnection.ExecuteQuery("Update AppSettings Set CustomerSkipShop='true'");
                                    } else {
                                        mDBConnection.ExecuteQuery("Update AppSettings Set CustomerSkipShop='false'");
                                    }
                                    // This flag is inverted: KFCInclDisabled "1" stores
                                    // InclKFCessApplied as 'false', any other value stores 'true'.
                                    if (result.KFCInclDisabled.equals("1")) {
                                        mDBConnection.ExecuteQuery("Update AppSettings Set InclKFCessApplied='false'");
                                    } else {
                                        mDBConnection.ExecuteQuery("Update AppSettings Set InclKFCessApplied='true'");
                                    }
                                }

                                // Applied asynchronously at the end of every row, so the last
                                // row's keys win when several rows come back.
                                editor.apply();
                            }
                        }

                        Log.e("Error", "Log In " + response.body().Message);
                        // Each successful login adds a new row with Active '1' and the trip flag,
                        // using the typed name with doubled quotes rather than the server's name.
                        mDBConnection.ExecuteQuery("Insert Into UserLoginMaster (Username,Active,TripStarted) values ('" + Salesman.getText().toString().replace("'","''") + "','1'," + v + ")");


                        //Load ROUTE,VEHICLE,SALESMAN,DRIVER MASTER
                        mRESTAdapter.getRouteMaster(new APIRequests.MasterRoute("Route", Salesman_ID), response1);
                        // endregion
                    }
                    else
                    {


                        // Refused login: the password is cleared and both fields unlocked so the
                        // user can type again, while the name is kept.
                        mProgressDialog.dismiss();
                        Pass.setText("");
                        Salesman.setEnabled(true);
                        Pass.setEnabled(true);
                        Salesman.requestFocus();
                        Toast.makeText(AppLogin.this, response.body().Message, Toast.LENGTH_SHORT).show();


                        // When the refusal text contains this phrase, the store page for this
                        // package is opened, first through the market scheme and, if no app
                        // handles that, through the web store address.
                        if(response.body().Message.contains("Update New Release")) {
                                final String appName = getPackageName();
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                            }
                        }


                    }

                }
            }



        @Override
        public void onFailure(Call<APIResponse.UserLogin> call, Throwable t) {
            // Transport failure: unlike a refused login, both the name and the password are
            // cleared.
            f2.setVisibility(View.GONE);
            Toast.makeText(AppLogin.this, "Network error", Toast.LENGTH_SHORT).show();
            mProgressDialog.dismiss();
            Salesman.setText("");
            Pass.setText("");
            Salesman.setEnabled(true);
            Pass.setEnabled(true);
            Salesman.requestFocus();
        }
    };

    /**
     * Second step: replaces RouteMaster and then always asks for the vehicle masters, whether this
     * step succeeded, was refused, got an HTTP error or failed.
     */
    Callback<APIResponse.MasterRoute> response1 = new Callback<APIResponse.MasterRoute>() {
        @Override
        public void onResponse(Call<APIResponse.MasterRoute> call, Response<APIResponse.MasterRoute> response) {
            if (response.isSuccessful()) {
                if (response.body().isSuccess()) {
                    ArrayList<APIResponse.MasterRoute.RouteData> listData = response.body().DATA;

                    // The table is cleared only when rows arrived, so an empty list keeps the
                    // routes stored earlier.
                    if (listData.size() > 0) {
                        mDBConnection.ExecuteQuery("Delete from RouteMaster");
                    }
                    for (int x = 0; x < listData.size(); x++) {
                        APIResponse.MasterRoute.RouteData route = listData.get(x);

                        // The route ID goes through sqlValue and is stored as a quoted literal;
                        // the other columns are stored as quoted text.
                        mDBConnection.ExecuteQuery("Insert Into RouteMaster " +
                                "(ID,BranchID,RouteName,RouteCode,TargetValue,IncentiveP,Active,TripOutStatus,Prefix)" +
                                " values" +
                                "(" + sqlValue(route.MID) + ",'" + sqlText(route.BranchID) + "','" + sqlText(route.RouteName) + "','" + sqlText(route.RouteCode) + "','" + sqlText(route.TargetValue) + "','" + sqlText(route.IncentiveP) + "','" + sqlText(route.Active) + "','" + sqlText(route.TripOutStatus) + "','"+ sqlText(route.Prefix) +"')");
                    }
                    Toast.makeText(AppLogin.this, "Downloading Route Masters...", Toast.LENGTH_SHORT).show();

                    // Reads the table back only to log its row count.
                    Cursor c = mDBConnection.GetData("Select * from RouteMaster");
                    Log.e("db","r_c"+c.getCount());
                    c.close();

                    mRESTAdapter.getVehicleMaster(new APIRequests.MasterVehicle("Vehicle", Salesman_ID), response2);

                } else {
                    Toast.makeText(AppLogin.this, "Invalid Route Master Request", Toast.LENGTH_SHORT).show();
                    mRESTAdapter.getVehicleMaster(new APIRequests.MasterVehicle("Vehicle", Salesman_ID), response2);
                }
            } else {
                mRESTAdapter.getVehicleMaster(new APIRequests.MasterVehicle("Vehicle", Salesman_ID), response2);
            }
            // Logs the server message whenever a body was parsed, after the next request has
            // already been issued.
            if (response.body() != null) {
                Log.e("Error", "Log In " + response.body().Message);
            }
        }

        @Override
        public void onFailure(Call<APIResponse.MasterRoute> call, Throwable t) {
            Toast.makeText(AppLogin.this, "Network Error", Toast.LENGTH_SHORT).show();
            mRESTAdapter.getVehicleMaster(new APIRequests.MasterVehicle("Vehicle", Salesman_ID), response2);
        }
    };

    /**
     * Third step: replaces VehicleMaster on success and in every outcome requests the salesman
     * masters next.
     */
    Callback<APIResponse.MasterVehicle> response2 = new Callback<APIResponse.MasterVehicle>() {
        @Override
        public void onResponse(Call<APIResponse.MasterVehicle> call, Response<APIResponse.MasterVehicle> response) {
            if (response.isSuccessful()) {
                if (response.body().isSuccess()) {
                    ArrayList<APIResponse.MasterVehicle.VehicleData> listData = response.body().DATA;

                    // As with routes, an empty list leaves the previously stored vehicles in
                    // place.
                    if (listData.size() > 0) {
                        mDBConnection.ExecuteQuery("Delete from VehicleMaster");
                    }
                    for (int x = 0; x < listData.size(); x++) {
                        APIResponse.MasterVehicle.VehicleData vehicle = listData.get(x);
                        mDBConnection.ExecuteQuery("Insert Into VehicleMaster " +
                                "(ID,VehicleNo,EngineNo,ChasisNo,Active,TripOutStatus,VehicleCode)" +
                                " values" +
                                "(" + sqlValue(vehicle.ID) + ",'" + sqlText(vehicle.VehicleNo) + "','" + sqlText(vehicle.EngineNo) + "','" + sqlText(vehicle.ChasisNo) + "','" + sqlText(vehicle.Active) + "','" + sqlText(vehicle.TripOutStatus) + "','" + sqlText(vehicle.VehicleCode) + "')");
                    }
                    Cursor c = mDBConnection.GetData("Select * from VehicleMaster");
                    Log.e("db","v_c"+c.getCount());
                    c.close();

                    Toast.makeText(AppLogin.this, "Downloading Vehicle Masters...", Toast.LENGTH_SHORT).show();
                    mRESTAdapter.getSalesmanMaster(new APIRequests.MasterSalesman("Salesman", Salesman_ID), response3);
                } else {
                    mRESTAdapter.getSalesmanMaster(new APIRequests.MasterSalesman("Salesman", Salesman_ID), response3);
                }
            } else {
                mRESTAdapter.getSalesmanMaster(new APIRequests.MasterSalesman("Salesman", Salesman_ID), response3);
            }
        }

        @Override
        public void onFailure(Call<APIResponse.MasterVehicle> call, Throwable t) {
            Toast.makeText(AppLogin.this, "Network Error", Toast.LENGTH_SHORT).show();
            mRESTAdapter.getSalesmanMaster(new APIRequests.MasterSalesman("Salesman", Salesman_ID), response3);
        }
    };

    /**
     * Fourth step: replaces SalesmanMaster on success and in every outcome requests the driver
     * masters next.
     */
    Callback<APIResponse.MasterSalesman> response3 = new Callback<APIResponse.MasterSalesman>() {
        @Override
        public void onResponse(Call<APIResponse.MasterSalesman> call, Response<APIResponse.MasterSalesman> response) {
            if (response.isSuccessful()) {
                if (response.body().isSuccess()) {
                    ArrayList<APIResponse.MasterSalesman.SalesmanData> listData = response.body().DATA;

                    if (listData.size() > 0) {
                        mDBConnection.ExecuteQuery("Delete from SalesmanMaster");
                    }
                    for (int x = 0; x < listData.size(); x++) {
                        APIResponse.MasterSalesman.SalesmanData salesman = listData.get(x);
                        mDBConnection.ExecuteQuery("Insert Into SalesmanMaster " +
                                "(ID,SalesmanName,Address,Mobile,Email,Active,TripOutStatus)" +
                                " values" +
                                "(" + sqlValue(salesman.ID) + ",'" + sqlText(salesman.SalesmanName) + "','" + sqlText(salesman.Address) + "','" + sqlText(salesman.Mobile) + "','" + sqlText(salesman.Email) + "','" + sqlText(salesman.Active) + "','" + sqlText(salesman.TripOutStatus) + "')");
                    }
                    Cursor c = mDBConnection.GetData("Select * from SalesmanMaster");
                    Log.e("db","s_c"+c.getCount());
                    c.close();
                    Toast.makeText(AppLogin.this, "Downloading Salesman Masters...", Toast.LENGTH_SHORT).show();
                    mRESTAdapter.getDriverMaster(new APIRequests.MasterDriver("Driver", Salesman_ID), response4);
                } else {
                    // A refused request shows the server message but the chain still goes on to
                    // drivers.
                    Toast.makeText(AppLogin.this, response.body().Message, Toast.LENGTH_SHORT).show();
                    mRESTAdapter.getDriverMaster(new APIRequests.MasterDriver("Driver", Salesman_ID), response4);
                }
            } else {
                mRESTAdapter.getDriverMaster(new APIRequests.MasterDriver("Driver", Salesman_ID), response4);
            }
        }

        @Override
        public void onFailure(Call<APIResponse.MasterSalesman> call, Throwable t) {
            Toast.makeText(AppLogin.this, "Network Error", Toast.LENGTH_SHORT).show();
            mRESTAdapter.getDriverMaster(new APIRequests.MasterDriver("Driver", Salesman_ID), response4);
        }
    };


    /**
     * Final step: each outcome dismisses the progress dialog, opens HomeActivity and finishes this
     * screen so Back does not return to the login form.
     */
    Callback<APIResponse.MasterDriver> response4 = new Callback<APIResponse.MasterDriver>() {
        @Override
        public void onResponse(Call<APIResponse.MasterDriver> call, Response<APIResponse.MasterDriver> response) {
            if (response.isSuccessful()) {
                if (response.body().isSuccess()) {
                    // Hides the progress frame before the inserts; the other branches hide it as
                    // well.
                    f2.setVisibility(View.GONE);
                    ArrayList<APIResponse.MasterDriver.DriverData> listData = response.body().DATA;

                    // An empty driver list keeps the drivers stored earlier, matching the other
                    // master steps.
                    if (listData.size() > 0) {
                        mDBConnection.ExecuteQuery("Delete from DriverMaster");
                    }
                    for (int x = 0; x < listData.size(); x++) {
                        APIResponse.MasterDriver.DriverData driver = listData.get(x);
                        mDBConnection.ExecuteQuery("Insert Into DriverMaster " +
                                "(ID,DriverName,Address,Mobile,Email,LicenseNo,LicenseExpiry,TripOutStatus)" +
                                " values" +
                                "(" + sqlValue(driver.ID) + ",'" + sqlText(driver.DriverName) + "','" + sqlText(driver.Address) + "','" + sqlText(driver.Mobile) + "','" + sqlText(driver.Email) + "','" + sqlText(driver.LicenseNo) + "','" + sqlText(driver.LicenseExpiry) + "','" + sqlText(driver.TripOutStatus) + "')");
                    }
                    Cursor c = mDBConnection.GetData("Select * from DriverMaster");
                    Log.e("db","s_c"+c.getCount());
                    c.close();
                    Toast.makeText(AppLogin.this, "Downloading Driver Masters...", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                    Intent intent = new Intent(AppLogin.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                } else {

                    f2.setVisibility(View.GONE);
                    mProgressDialog.dismiss();
                    Toast.makeText(AppLogin.this, response.body().Message, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(AppLogin.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                f2.setVisibility(View.GONE);
                mProgressDialog.dismiss();
                Intent intent = new Intent(AppLogin.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        }

        @Override
        public void onFailure(Call<APIResponse.MasterDriver> call, Throwable t) {
            f2.setVisibility(View.GONE);
            Toast.makeText(AppLogin.this, "Network Error", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(AppLogin.this, HomeActivity.class);
            mProgressDialog.dismiss();
            startActivity(intent);
            finish();
        }
    };

    /**
     * Returns TelephonyManager.getDeviceId when it gives a non-empty value, otherwise the
     * Settings.Secure ANDROID_ID; an exception on the first call, such as a missing phone-state
     * permission, also falls back to ANDROID_ID.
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

    /**
     * Prefills the sign-in form from the last UserLoginMaster row whose Active is '0', which this
     * class never writes itself; ifnull turns a missing TripStarted into 0.
     */
    public void LoadAlreadyLoginedDetails()
    {
        try
        {
            Cursor c= mDBConnection.GetData("Select Username,ifnull(TripStarted,0) TripStarted from UserLoginMaster Where Active='0'");
            if(c!=null) {
                // moveToLast picks the most recently inserted matching row; an empty cursor or
                // empty name leaves the form untouched.
                if(c.moveToLast() && !c.getString(0).equals(""))
                {
                    Salesman.setText(c.getString(0));
                    // With a trip started the stored name is kept by making the field
                    // non-focusable, and focus goes straight to the password.
                    if(c.getInt(1)==1)
                    {
                        Salesman.setFocusable(false);
                    }
                    Pass.requestFocus();
                }
                c.close();
            }
        }
        catch (Exception ex)
        {

        }

    }

    /**
     * Shows a non-cancelable full-width dialog that sends the typed code to the server and, on
     * success, stores the returned server address in AppSettings and moves to MainActivity.
     */
    public void ApplicationCodeWindow()
    {
        Dialog QtyBox = new Dialog(this);
        QtyBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
        QtyBox.setContentView(R.layout.application_code);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        QtyBox.getWindow().setLayout(-1, -2);
        QtyBox.setCancelable(false);
        QtyBox.show();
        final EditText ApplicationCode = (EditText) QtyBox.findViewById(R.id.txtApplicationCode);
        final TextView setApplicationCode = (TextView)QtyBox.findViewById(R.id.setApplicationCode);
        setApplicationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s_ApplicationCode = ApplicationCode.getText().toString();

                // An empty code is rejected locally without a request.
                if(s_ApplicationCode.equals(""))
                {
                    Toast.makeText(AppLogin.this, "Please Enter Application Code", Toast.LENGTH_SHORT).show();
                    return;
                }

                mRESTAdapter.getActivationCodeAuth(new APIRequests.ActivationAuth(s_ApplicationCode,"ActivationCode"), new Callback<APIResponse.ActivationAuth>() {
                    @Override
                    public void onResponse(Call<APIResponse.ActivationAuth> call, Response<APIResponse.ActivationAuth> response) {
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                System.out.println("##### IpAddress"+response.body().Message);
                                Toast.makeText(AppLogin.this,response.body().Message,Toast.LENGTH_SHORT).show();
                               ArrayList<APIResponse.ActivationAuth.ActivationAuthData> listData = response.body().DATA;
                                // Only rows with a non-empty IpAddress are stored; if none
                                // qualify, or the code is refused, the dialog simply stays open.
                                for (int x = 0; x < listData.size(); x++) {
                                    APIResponse.ActivationAuth.ActivationAuthData act = listData.get(x);
                                    System.out.println("##### IpAddress"+act.IpAddress);


                                    if(act.IpAddress.length()>0)
                                    {
                                        // Every AppSettings row gets the new address, with quotes
                                        // doubled.
                                        mDBConnection.ExecuteQuery("Update AppSettings Set IpAddress='"+sqlText(act.IpAddress)+"'");
                                        QtyBox.dismiss();
                                        Intent intent = new Intent(AppLogin.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }

                                }


                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<APIResponse.ActivationAuth> call, Throwable t) {
                        Toast.makeText(AppLogin.this, "Network Error", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        });
    }


    /**
     * Shows a non-cancelable dialog where the server address is typed in six fields and saved to
     * AppSettings before moving to MainActivity.
     */
    public void IpSettingsWindow()
    {
        Dialog QtyBox = new Dialog(this);
        QtyBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
        QtyBox.setContentView(R.layout.ip_settings);
        QtyBox.getWindow().setLayout(-1, -2);
        QtyBox.setCancelable(false);
        QtyBox.show();
        final EditText ipAddress1 = (EditText) QtyBox.findViewById(R.id.txtIpAddress1);
        final EditText ipAddress2 = (EditText) QtyBox.findViewById(R.id.txtIpAddress2);
        final EditText ipAddress3 = (EditText) QtyBox.findViewById(R.id.txtIpAddress3);
        final EditText ipAddress4 = (EditText) QtyBox.findViewById(R.id.txtIpAddress4);
        final EditText ipAddress5 = (EditText) QtyBox.findViewById(R.id.txtIpAddress5);
        final EditText ipAddress6 = (EditText) QtyBox.findViewById(R.id.txtIpAddress6);
        final TextView ipAddress = (TextView)QtyBox.findViewById(R.id.txtIpAddress);
        final TextView ipAddressUpdate = (TextView)QtyBox.findViewById(R.id.setIpAddress);
        final TextView setIpAddressInvisible = (TextView)QtyBox.findViewById(R.id.txtIpAddressInvisible);


        // Only the first watcher is kept in this variable; the other five are separate anonymous
        // instances with the same body.
        TextWatcher ipTextWatcher = null;
        ipAddress1.addTextChangedListener(ipTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String a=ipAddress1.getText().toString();
                String b=ipAddress2.getText().toString();
                String c=ipAddress3.getText().toString();
                String d=ipAddress4.getText().toString();
                String e=ipAddress5.getText().toString();
                String f=ipAddress6.getText().toString();

                // The scheme is fixed to http, and dots are inserted even when some of the four
                // parts are still empty.
                String ip="http://"+a+"."+b+"."+c+"."+d;

                // Port is appended before path so the result reads host:port/path.
                if(f.length()>0)
                {
                    ip=ip+":"+f;
                }
                if(e.length()>0)
                {
                    ip=ip+"/"+e;
                }

               // The visible label carries a prefix, while the hidden TextView holds the bare
               // address that is later saved.
               ipAddress.setText("Ip Address :"+ip);
                setIpAddressInvisible.setText(ip);

            }
        });


        ipAddress2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String a=ipAddress1.getText().toString();
                String b=ipAddress2.getText().toString();
                String c=ipAddress3.getText().toString();
                String d=ipAddress4.getText().toString();
                String e=ipAddress5.getText().toString();
                String f=ipAddress6.getText().toString();

                String ip="http://"+a+"."+b+"."+c+"."+d;

                if(f.length()>0)
                {
                    ip=ip+":"+f;
                }
                if(e.length()>0)
                {
                    ip=ip+"/"+e;
                }

                ipAddress.setText("Ip Address :"+ip);
                setIpAddressInvisible.setText(ip);

            }
        });

        ipAddress3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String a=ipAddress1.getText().toString();
                String b=ipAddress2.getText().toString();
                String c=ipAddress3.getText().toString();
                String d=ipAddress4.getText().toString();
                String e=ipAddress5.getText().toString();
                String f=ipAddress6.getText().toString();

                String ip="http://"+a+"."+b+"."+c+"."+d;

                if(f.length()>0)
                {
                    ip=ip+":"+f;
                }
                if(e.length()>0)
                {
                    ip=ip+"/"+e;
                }

                ipAddress.setText("Ip Address :"+ip);
                setIpAddressInvisible.setText(ip);

            }
        });

        ipAddress4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String a=ipAddress1.getText().toString();
                String b=ipAddress2.getText().toString();
                String c=ipAddress3.getText().toString();
                String d=ipAddress4.getText().toString();
                String e=ipAddress5.getText().toString();
                String f=ipAddress6.getText().toString();

                String ip="http://"+a+"."+b+"."+c+"."+d;

                if(f.length()>0)
                {
                    ip=ip+":"+f;
                }
                if(e.length()>0)
                {
                    ip=ip+"/"+e;
                }

                ipAddress.setText("Ip Address :"+ip);
                setIpAddressInvisible.setText(ip);

            }
        });
        ipAddress5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String a=ipAddress1.getText().toString();
                String b=ipAddress2.getText().toString();
                String c=ipAddress3.getText().toString();
                String d=ipAddress4.getText().toString();
                String e=ipAddress5.getText().toString();
                String f=ipAddress6.getText().toString();

                String ip="http://"+a+"."+b+"."+c+"."+d;

                if(f.length()>0)
                {
                    ip=ip+":"+f;
                }
                if(e.length()>0)
                {
                    ip=ip+"/"+e;
                }

                ipAddress.setText("Ip Address :"+ip);
                setIpAddressInvisible.setText(ip);

            }
        });

        ipAddress6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String a=ipAddress1.getText().toString();
                String b=ipAddress2.getText().toString();
                String c=ipAddress3.getText().toString();
                String d=ipAddress4.getText().toString();
                String e=ipAddress5.getText().toString();
                String f=ipAddress6.getText().toString();

                String ip="http://"+a+"."+b+"."+c+"."+d;

                if(f.length()>0)
                {
                    ip=ip+":"+f;
                }
                if(e.length()>0)
                {
                    ip=ip+"/"+e;
                }

                ipAddress.setText("Ip Address :"+ip);
                setIpAddressInvisible.setText(ip);

            }
        });

        ipAddressUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All four host parts are required; port and path may stay empty.
                if(ipAddress1.getText().length()==0 || ipAddress2.getText().length()==0 || ipAddress3.getText().length()==0 || ipAddress4.getText().length()==0)
                {
                    Toast.makeText(AppLogin.this, "Please Enter Ip Address Manually !!!", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Saves the text from the hidden view, which the watchers keep in step with
                    // the six fields.
                    mDBConnection.ExecuteQuery("Update AppSettings Set IpAddress='"+setIpAddressInvisible.getText().toString().replace("'","''")+"'");
                    Toast.makeText(AppLogin.this, "Ip Configured Successfully !!!", Toast.LENGTH_SHORT).show();
                    QtyBox.dismiss();
                    Intent intent = new Intent(AppLogin.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }


    /**
     * Requests location, phone state and contacts together when any of them is missing; only once
     * all four are held is the storage permission requested here.
     */
    private void permissionChecking(){

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // The explanatory dialog appears only when a rationale is due for every one of the
            // four permissions; otherwise the system request is made directly.
            if(ActivityCompat.shouldShowRequestPermissionRationale(this,  Manifest.permission.ACCESS_COARSE_LOCATION) &&
                    ActivityCompat.shouldShowRequestPermissionRationale(this,  Manifest.permission.ACCESS_FINE_LOCATION) &&
                    ActivityCompat.shouldShowRequestPermissionRationale(this,  Manifest.permission.READ_PHONE_STATE) &&
                    ActivityCompat.shouldShowRequestPermissionRationale(this,  Manifest.permission.READ_CONTACTS)){
                alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("Location Service");
                alertDialogBuilder.setMessage("We need to access your device's location service in order to use bluetooth.")
                        .setCancelable(false)
                        .setPositiveButton("Allow",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Both paths use PERMISSIONS_REQUEST_LOCATION, so the
                                        // result always arrives in that case of
                                        // onRequestPermissionsResult.
                                        ActivityCompat.requestPermissions(AppLogin.this, new String[]
                                                {Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_CONTACTS}, PERMISSIONS_REQUEST_LOCATION);
                                        dialog.cancel();
                                    }
                                })
                        .setNegativeButton("Not allow", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert=alertDialogBuilder.create();
                alert.show();
            }
            else {
                ActivityCompat.requestPermissions(this, new String[]
                        {Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_CONTACTS}, PERMISSIONS_REQUEST_LOCATION
                );
            }
        }
        else{
            // Reached only when all four permissions are already granted.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)  != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSIONS_REQUEST_STORAGE);
            }
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSIONS_REQUEST_LOCATION: {

                // Only grantResults[0], the coarse location entry since it is first in the
                // requested array, decides whether the storage request follows.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)  != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                PERMISSIONS_REQUEST_STORAGE);
                    }

                } else {
                    Toast.makeText(this, "Location Permission is Denied!", Toast.LENGTH_LONG).show();

                }
                break;
            }
            case REQUEST_READ_PHONE_STATE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(this, "Permission is Denied!", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case REQUEST_READ_CONTACTS: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this, "Permission is Denied!", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    //CHECK IF INTERNET IS AVAILABLE
    private boolean IsNetworkAvailable() {
        Context context = this;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result means no default network, which returns false.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        }
        return false;
    }
}
