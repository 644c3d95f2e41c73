/*
 * Serves as a route trip menu. Each tile either opens an entry screen in create mode or, for stock
 * loading and order delivery, first downloads data from the portal into local tables and then
 * opens the screen that uses it. Route and vehicle IDs come from the private trip preferences, and
 * rows are written through the global QualityGlobalDB connection. A download starts only after the
 * user confirms a dialog and shows a non-cancelable spinner while it runs. On success it clears
 * its target tables, inserts each returned row as text, dismisses the spinner and moves on; any
 * other outcome shows "Network Error". storePendingOrders is static and uses only the global
 * connection, so it needs no instance of this screen.
 */
package com.example.acer.routex.order_booking;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.ReceiptEntry;
import com.example.acer.routex.ReplacementEntry;
import com.example.acer.routex.SalesOrderEntry;
import com.example.acer.routex.SalesReturn;
import com.example.acer.routex.StockUnloading;
import com.example.acer.routex.connect.APIRequests;
import com.example.acer.routex.connect.APIResponse;
import com.example.acer.routex.connect.MTrackRestAdapter;
import com.example.acer.routex.dbhelper.DBConnection;
import com.example.acer.routex.phaseII.SalesAgainstSalesOrder;
import com.example.acer.routex.upload_pending.StockTransferStockApproval;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderBooking extends AppCompatActivity {

    /**
     * Set from the shared QualityGlobalDB connection in onCreate. The handlers and
     * storePendingOrders count and delete through it, while the row inserts go straight to
     * QualityGlobalDB.db.
     */
    private DBConnection mDBConnection;
    LinearLayout salesOrderBookingLayout;
    LinearLayout StkLoading,SalesReturnEntry,Replacement,Unloading,OrderDelivery,Receipt;
    public SharedPreferences pref;
    /**
     * Route ID read once in onCreate. The order delivery download sends this cached value, while
     * the stock loading download reads the route again from preferences when confirmed.
     */
    String RC="0";
    /**
     * One spinner field shared by both downloads. Each confirmed download replaces it with a new
     * dialog, and the callbacks dismiss whichever dialog the field holds when they run.
     */
    ProgressDialog mProgressDialog;
    private MTrackRestAdapter mRESTAdapter;
    LocationManager locationManager;
    /**
     * These flags live on the activity, so they persist across clicks. If a provider check throws,
     * its flag keeps its value from the previous click, which is false on the first click.
     */
    boolean gps_enabled = false;
    boolean network_enabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_booking);
        mRESTAdapter                        =   new MTrackRestAdapter();
        // Trip data lives in the private "TRIP_OUT_DATA" preferences. The route defaults
        // to "0" when nothing has been saved.
        pref                                = getSharedPreferences("TRIP_OUT_DATA", MODE_PRIVATE);
        RC                                  = pref.getString("ROUTE_ID", "0");
        mDBConnection                       = QualityGlobalDB.mDBConnection;
        StkLoading                          = findViewById(R.id.idStockLoading);
        SalesReturnEntry                    = findViewById(R.id.idSalesReturn);
        Replacement                         = findViewById(R.id.idStockReplacement);
        salesOrderBookingLayout             = findViewById(R.id.idSalesOrderBooking);
        Unloading                           = findViewById(R.id.idVanUnloading);
        OrderDelivery                       = findViewById(R.id.idOrderDelivery);
        Receipt                             = findViewById(R.id.idReceipt);

        // Stock loading is offered only when ProductMaster has at least one row. With zero rows
        // the user is told to sync masters first, and if the count query returns a null cursor the
        // click does nothing.
        StkLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Cursor cur_Prd  = mDBConnection.GetData("Select COUNT(*) from ProductMaster");
                if(cur_Prd != null){
                    // COUNT(*) always yields exactly one row, so moving to the first row is enough
                    // to read the count from column 0.
                    cur_Prd.moveToFirst();
                    int ProdCount   = cur_Prd.getInt(0);
                    cur_Prd.close();
                    if(ProdCount > 0){
                        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(OrderBooking.this);
                        // Not cancelable, so the dialog closes only through YES or NO.
                        mAlertDialog.setCancelable(false);
                        mAlertDialog.setMessage("Download Pending Stock Loading from Portal ?");
                        mAlertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                mProgressDialog = new ProgressDialog(OrderBooking.this, R.style.TransparentProgressDialog);
                                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                // The spinner cannot be dismissed by the user, so the screen stays
                                // blocked until one of the callbacks dismisses it.
                                mProgressDialog.setCancelable(false);
                                mProgressDialog.setMessage("SYNC --> Stock from Portal..Please wait...");
                                mProgressDialog.show();

                                // Vehicle and route are read fresh from the preferences at confirm
                                // time, and each defaults to "0" when nothing has been saved.
                                String VehicleID               = pref.getString("VEHICLE_ID", "0");
                                String RC         = pref.getString("ROUTE_ID", "0");

                                // The request carries a fixed action name plus the route and
                                // vehicle IDs read just above.
                                APIRequests.StockTransferMasters_Tally mStockTransferMasters_Tally = new APIRequests.StockTransferMasters_Tally("AddStockRequest_New",RC,VehicleID);

                                mRESTAdapter.getStockTransferDetails(mStockTransferMasters_Tally, new Callback<APIResponse.StockTransferDetails>() {
                                    @Override
                                    public void onResponse(Call<APIResponse.StockTransferDetails> call, Response<APIResponse.StockTransferDetails> response) {

                                        if (response.isSuccessful()) {

                                            // Data is written only when both the HTTP status and
                                            // the body's own success flag report success. Either
                                            // failure only toasts "Network Error" and dismisses
                                            // the spinner, leaving the existing stock transfer
                                            // tables untouched.
                                            if(response.body().isSuccess()){
                                                // Both tables are emptied before any insert, so
                                                // after a successful download they hold exactly the
                                                // rows returned. Lists that are empty leave the
                                                // tables empty.
                                                mDBConnection.ExecuteQuery("Delete from StockTransfer_Tally");
                                                mDBConnection.ExecuteQuery("Delete from StockTransfer_TallyDetails");
                                                // DATA must hold at least two lists. Index 0 holds
                                                // the transfer masters and index 1 their detail
                                                // lines.
                                                ArrayList<Object> StockTransferMasterArray     = response.body().DATA.get(0);
                                                ArrayList<Object> StockTransferDetailArray     = response.body().DATA.get(1);

                                                if(StockTransferMasterArray != null && StockTransferMasterArray.size() > 0) {

                                                    for (int k =0;k<StockTransferMasterArray.size();k++) {

                                                        // Each row arrives as a Gson map. Every key becomes
                                                        // a StockTransfer_Tally column name and every value
                                                        // is stored as trimmed text, with a null value
                                                        // stored as an empty string.
                                                        LinkedTreeMap<String, Object> jsonObject = (LinkedTreeMap<String, Object>) StockTransferMasterArray.get(k);
                                                        if (jsonObject != null && jsonObject.size() > 0) {

                                                            ContentValues mContentValues = new ContentValues();
                                                            for (Object key_string : jsonObject.keySet()) {
                                                                // Gson reads untyped JSON numbers as doubles, so ID,
                                                                // OrderID and Status would otherwise be stored as
                                                                // text like "12.0". Parsing and casting to int turns
                                                                // 12.0 into "12", and a fraction such as 3.7 is
                                                                // truncated to "3". A null value is still stored as
                                                                // "", not 0.
                                                                switch (key_string.toString()){
                                                                    case "ID":
                                                                    case "OrderID":
                                                                    case "Status":
                                                                        int intValue = jsonObject.get(key_string) == null ? 0 : (int) Double.parseDouble(jsonObject.get(key_string).toString());
                                                                        String value = String.valueOf(intValue);
                                                                        mContentValues.put(key_string.toString().trim(), jsonObject.get(key_string) == null ? "" : value.trim());
                                                                        break;
                                                                    default:
                                                                        mContentValues.put(key_string.toString().trim(),jsonObject.get(key_string) == null ? "" : jsonObject.get(key_string).toString().trim());
                                                                        break;
                                                                }
                                                            }

                                                            // SQLiteDatabase.insert returns -1 instead of
                                                            // throwing on error, so a row whose keys do not all
                                                            // match table columns is simply not stored.
                                                            QualityGlobalDB.db.insert("StockTransfer_Tally", null, mContentValues);
                                                        }
                                                    }
                                                }

                                                if(StockTransferDetailArray != null && StockTransferDetailArray.size() > 0) {

                                                    for (int k =0;k<StockTransferDetailArray.size();k++) {

                                                        // Detail rows follow the same mapping into
                                                        // StockTransfer_TallyDetails. Here only ID and
                                                        // ItemID are turned into whole-number text; for
                                                        // example, 7.0 becomes "7".
                                                        LinkedTreeMap<String, Object> jsonObject = (LinkedTreeMap<String, Object>) StockTransferDetailArray.get(k);
                                                        if (jsonObject != null && jsonObject.size() > 0) {

                                                            ContentValues mContentValues = new ContentValues();
                                                            for (Object key_string : jsonObject.keySet()) {
                                                                switch (key_string.toString()){
                                                                    case "ID":
                                                                    case "ItemID":
                                                                        int intValue2 = jsonObject.get(key_string) == null ? 0 : (int) Double.parseDouble(jsonObject.get(key_string).toString());
                                                                        String value2 = String.valueOf(intValue2);
                                                                        mContentValues.put(key_string.toString().trim(), jsonObject.get(key_string) == null ? "" : value2.trim());
                                                                        break;
                                                                    default:
                                                                        mContentValues.put(key_string.toString().trim(),jsonObject.get(key_string) == null ? "" : jsonObject.get(key_string).toString().trim());
                                                                        break;
                                                                }
                                                            }

                                                            QualityGlobalDB.db.insert("StockTransfer_TallyDetails", null, mContentValues);
                                                        }
                                                    }
                                                }

                                                // The spinner is dismissed and
                                                // StockTransferStockApproval started only after both
                                                // tables have been filled.
                                                mProgressDialog.dismiss();

                                                Toast.makeText(OrderBooking.this, "Downloading Completed...!!!",Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent(OrderBooking.this, StockTransferStockApproval.class);
                                                startActivity(intent);
                                            }else {
                                                Toast.makeText(OrderBooking.this, "Network Error",Toast.LENGTH_SHORT).show();
                                                mProgressDialog.dismiss();
                                            }
                                        }else {
                                            Toast.makeText(OrderBooking.this, "Network Error",Toast.LENGTH_SHORT).show();
                                            mProgressDialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<APIResponse.StockTransferDetails> call, Throwable t) {
                                        // A transport failure happens before any delete, so the
                                        // local stock transfer tables keep their earlier contents.
                                        mProgressDialog.dismiss();
                                        Toast.makeText(OrderBooking.this, "Network Error",Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
                        // Declining closes the dialog without contacting the portal.
                        mAlertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        mAlertDialog.show();
                    }else{
                        Toast.makeText(OrderBooking.this, "Please SYNC Masters from Server ...", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        Receipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderBooking.this, ReceiptEntry.class);
                // Opens receipt entry in create mode with customer ID "0" passed as the extra.
                intent.putExtra("MODE", "CREATE");
                intent.putExtra("CUSTOMERID", "0");
                startActivity(intent);
            }
        });

        SalesReturnEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderBooking.this, SalesReturn.class);
                intent.putExtra("MODE", "CREATE");
                startActivity(intent);
            }
        });

        OrderDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delivery requires GPS or network location to be on. The check runs before any
                // dialog, so no download can start while both providers are off.
                locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

                try {
                    // Each provider is checked in its own try, so a failure checking GPS still
                    // lets the network provider be checked.
                    gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                } catch (Exception ignored) {

                }

                try {
                    network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                } catch (Exception ignored) {

                }

                if (!gps_enabled && !network_enabled) {

                    Toast.makeText(OrderBooking.this, "Please enable GPS / Network Location.", Toast.LENGTH_SHORT).show();

                } else {

                    AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(OrderBooking.this);
                    // This dialog keeps the default cancelable setting, so unlike the stock
                    // loading prompt it can be dismissed by tapping outside it.
                    mAlertDialog.setMessage("Download Delivery Pending Orders from Poral.?");
                    mAlertDialog.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            mProgressDialog = new ProgressDialog(OrderBooking.this, R.style.TransparentProgressDialog);
                            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            mProgressDialog.setCancelable(false);
                            mProgressDialog.setMessage("SYNC --> Pending Delivery Orders from Portal..Please wait...");
                            mProgressDialog.show();

                            // Sends the route ID cached in onCreate rather than re-reading the
                            // preferences.
                            APIRequests.PendingSalesOrders mPendingSalesOrders = new APIRequests.PendingSalesOrders("PendingSalesOrdersNew",RC);

                            mRESTAdapter.getPendingSalesOrders(mPendingSalesOrders, new Callback<APIResponse.PendingSalesOrders>() {
                                @Override
                                public void onResponse(Call<APIResponse.PendingSalesOrders> call, Response<APIResponse.PendingSalesOrders> response) {

                                    if (response.isSuccessful()) {

                                        Log.e("Error","msg"+response.body().DATA);

                                        if(response.body().isSuccess()){
                                            // The pending-order tables are replaced before the
                                            // spinner is dismissed and SalesAgainstSalesOrder
                                            // opens in create mode. Unlike stock loading, no
                                            // completion toast is shown here.
                                            storePendingOrders(response.body());
                                            mProgressDialog.dismiss();
                                            Intent intent = new Intent(OrderBooking.this, SalesAgainstSalesOrder.class);
                                            intent.putExtra("MODE", "CREATE");
                                            startActivity(intent);
                                        }else {
                                            Toast.makeText(OrderBooking.this, "Network Error",Toast.LENGTH_SHORT).show();
                                            mProgressDialog.dismiss();
                                        }
                                    }else {
                                        // Reached on a non-success HTTP status. The pending-order
                                        // tables are left as they were.
                                        Toast.makeText(OrderBooking.this, "Network Error",Toast.LENGTH_SHORT).show();
                                        mProgressDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onFailure(Call<APIResponse.PendingSalesOrders> call, Throwable t) {
                                    // A transport failure leaves the earlier pending-order rows in
                                    // place, because deletion happens only inside
                                    // storePendingOrders.
                                    Toast.makeText(OrderBooking.this, "Network Error",Toast.LENGTH_SHORT).show();
                                    mProgressDialog.dismiss();
                                }
                            });
                        }
                    });
                    mAlertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    mAlertDialog.show();
                }
            }
        });

        // The remaining tiles open their entry screens in create mode with no other extras and no
        // precondition checks.
        Replacement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderBooking.this, ReplacementEntry.class);
                intent.putExtra("MODE", "CREATE");
                startActivity(intent);
            }
        });

        salesOrderBookingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderBooking.this, SalesOrderEntry.class);
                intent.putExtra("MODE", "CREATE");
                startActivity(intent);
            }
        });
        Unloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderBooking.this, StockUnloading.class);
                intent.putExtra("MODE", "CREATE");
                startActivity(intent);
            }
        });
    }

    /**
     * Replaces PendingSalesOrderMaster and PendingSalesOrderDetails with a pending orders download;
     * also used by the home screen's sync.
     */
    public static void storePendingOrders(APIResponse.PendingSalesOrders body) {
        // Both pending-order tables are cleared first, so after this call they hold exactly the
        // rows downloaded. An empty or null list leaves its table empty. The body must not be null
        // and DATA must hold at least two lists, or the lookups below throw.
        DBConnection mDBConnection = QualityGlobalDB.mDBConnection;
        mDBConnection.ExecuteQuery("Delete from PendingSalesOrderMaster");
        mDBConnection.ExecuteQuery("Delete from PendingSalesOrderDetails");

        ArrayList<ArrayList<Object>> FinalArray         = body.DATA;
        ArrayList<Object> CustomerMasterArray           = FinalArray.get(0);
        // Index 0 is the order master list and index 1 its
        // detail lines. FinalArray is the same list as
        // body.DATA.
        ArrayList<Object> CustomerDetailArray           = body.DATA.get(1);

        // Master rows are stored with every value as trimmed text and no numeric conversion. A
        // number Gson read as a double therefore keeps its decimal form; for example, 5 is stored
        // as "5.0".
        if(CustomerMasterArray != null && CustomerMasterArray.size() > 0) {

            for (int k =0;k<CustomerMasterArray.size();k++) {

                LinkedTreeMap<String, Object> jsonObject = (LinkedTreeMap<String, Object>) CustomerMasterArray.get(k);
                if (jsonObject != null && jsonObject.size() > 0) {

                    ContentValues mContentValues = new ContentValues();
                    for (Object key_string : jsonObject.keySet()) {
                        mContentValues.put(key_string.toString().trim(),jsonObject.get(key_string) == null ? "" : jsonObject.get(key_string).toString().trim());
                    }

                    QualityGlobalDB.db.insert("PendingSalesOrderMaster", null, mContentValues);
                }
            }
        }

        if(CustomerDetailArray != null && CustomerDetailArray.size() > 0) {

            for (int k =0;k<CustomerDetailArray.size();k++) {

                LinkedTreeMap<String, Object> jsonObject = (LinkedTreeMap<String, Object>) CustomerDetailArray.get(k);
                if (jsonObject != null && jsonObject.size() > 0) {

                    ContentValues mContentValues = new ContentValues();
                    for (Object key_string : jsonObject.keySet()) {
                        // Only SOID and ProductID are converted from Gson doubles to whole-number
                        // text, so 42.0 becomes "42". A null value for either key is stored as "".
                        switch (key_string.toString()){
                            case "SOID":{
                                int intValue2 = jsonObject.get(key_string) == null ? 0 : (int) Double.parseDouble(jsonObject.get(key_string).toString());
                                String value2 = String.valueOf(intValue2);
                                mContentValues.put(key_string.toString().trim(), jsonObject.get(key_string) == null ? "" : value2.trim());
                                break;
                            }
                            case "ProductID":{
                                int intValue2 = jsonObject.get(key_string) == null ? 0 : (int) Double.parseDouble(jsonObject.get(key_string).toString());
                                String value2 = String.valueOf(intValue2);
                                mContentValues.put(key_string.toString().trim(), jsonObject.get(key_string) == null ? "" : value2.trim());
                                break;
                            }
                            default:{
                                mContentValues.put(key_string.toString().trim(),jsonObject.get(key_string) == null ? "" : jsonObject.get(key_string).toString().trim());
                                break;
                            }
                        }
                    }

                    // Each JSON key is used as a PendingSalesOrderDetails column name. If a key
                    // has no matching column, insert returns -1 and that row is not stored.
                    QualityGlobalDB.db.insert("PendingSalesOrderDetails", null, mContentValues);
                }
            }
        }
    }
}
