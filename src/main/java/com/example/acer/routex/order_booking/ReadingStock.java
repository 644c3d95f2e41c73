/*
 * Serves as a menu of van operations. Each tile opens an entry screen in create mode, except stock
 * loading, which downloads pending stock transfers from the portal. The loading path first checks
 * that ProductMaster has rows and asks for confirmation. It then shows a blocking spinner and
 * calls the REST adapter with the route and vehicle IDs saved in the TRIP_OUT_DATA preferences. On
 * success it hands the response to storeStockLoading before opening the approval screen.
 * storeStockLoading is static and works only through the global database handles, and each branch
 * of the request callback dismisses the spinner.
 */
package com.example.acer.routex.order_booking;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.ReceiptEntry;
import com.example.acer.routex.ReplacementEntry;
import com.example.acer.routex.SalesEntry;
import com.example.acer.routex.SalesOrderEntry;
import com.example.acer.routex.SalesReturn;
import com.example.acer.routex.StockRequest;
import com.example.acer.routex.StockUnloading;
import com.example.acer.routex.connect.APIRequests;
import com.example.acer.routex.connect.APIResponse;
import com.example.acer.routex.connect.MTrackRestAdapter;
import com.example.acer.routex.dbhelper.DBConnection;
import com.example.acer.routex.upload_pending.StockTransferStockApproval;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReadingStock extends AppCompatActivity {
    /**
     * Menu tiles looked up in onCreate; each gets one click listener that either starts a screen
     * or, for StkLoading, starts the portal download.
     */
    LinearLayout StkLoading, Billing, SalesReturnEntry, Replacement,
    OrderBooking,Unloading,Receipt,stkRequest;
    /**
     * A field so that the YES handler that creates it and the Retrofit callbacks that dismiss it
     * reach the same instance; it holds only the most recently created spinner.
     */
    ProgressDialog mProgressDialog;
    private MTrackRestAdapter mRESTAdapter;
    /**
     * Trip-out preferences; VEHICLE_ID and ROUTE_ID are read from here when a download starts.
     */
    public SharedPreferences pref;
    private DBConnection mDBConnection;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_stock);

        // Takes the app-wide connection instead of opening one, so it must already be set when a
        // click handler here runs its query.
        mDBConnection = QualityGlobalDB.mDBConnection;

        StkLoading = findViewById(R.id.idStockLoading);
        Billing = findViewById(R.id.idReadyStockBilling);
        SalesReturnEntry = findViewById(R.id.idSalesReturn);
        Replacement = findViewById(R.id.idStockReplacement);
        OrderBooking = findViewById(R.id.idSalesOrderBooking);
        Unloading = findViewById(R.id.idVanUnloading);
        Receipt = findViewById(R.id.idReceipt);
        mRESTAdapter = new MTrackRestAdapter();
        pref = getSharedPreferences("TRIP_OUT_DATA", MODE_PRIVATE);
        stkRequest=findViewById(R.id.idVanRequest);

        StkLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Stock loading is offered only when product masters exist. COUNT(*) returns
                // exactly one row, so moveToFirst then getInt(0) reads the count. If the cursor is
                // null the click does nothing at all.
                Cursor mDealers = mDBConnection.GetData("Select COUNT(*) from ProductMaster");
                if (mDealers != null) {
                    mDealers.moveToFirst();
                    int mCount = mDealers.getInt(0);
                    mDealers.close();

                    if (mCount > 0) {
                        AlertDialog.Builder mBuilder1 = new AlertDialog.Builder(ReadingStock.this);
                        // Not cancelable, so the user has to answer YES or NO.
                        mBuilder1.setCancelable(false);
                        mBuilder1.setMessage("Download Pending Stock Loading from Portal ?");
                        mBuilder1.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // Non-cancelable spinner that blocks the screen until one of the
                                // callback branches below dismisses it.
                                mProgressDialog = new ProgressDialog(ReadingStock.this, R.style.TransparentProgressDialog);
                                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                mProgressDialog.setCancelable(false);
                                mProgressDialog.setMessage("SYNC --> Stock from Portal..Please wait...");
                                mProgressDialog.show();
                                // Both IDs are sent as strings; if the trip-out data was never
                                // saved, both fall back to "0" and the request still goes out.
                                String mVehicleID = pref.getString("VEHICLE_ID", "0");
                                String mRouteID = pref.getString("ROUTE_ID", "0");

                                // The request is asynchronous: the YES handler returns at once,
                                // and the outcome arrives later in onResponse or onFailure.
                                mRESTAdapter.getStockTransferDetails(new APIRequests.StockTransferMasters_Tally("AddStockRequest_New", mRouteID, mVehicleID), new Callback<APIResponse.StockTransferDetails>() {
                                    @Override
                                    public void onResponse(Call<APIResponse.StockTransferDetails> call, Response<APIResponse.StockTransferDetails> response) {

                                        // Local tables are touched only when both the HTTP status
                                        // is successful and the body's own success flag is set.
                                        if (response.isSuccessful()) {
                                            if (response.body().isSuccess()) {


                                                // Local transfer tables are replaced before the
                                                // approval screen is started.
                                                storeStockLoading(response.body());

                                                mProgressDialog.dismiss();
                                                Toast.makeText(ReadingStock.this, "Downloading Completed...!!!", Toast.LENGTH_SHORT).show();
                                                Intent mOrder = new Intent(ReadingStock.this, StockTransferStockApproval.class);
                                                startActivity(mOrder);

                                            } else {
                                                // The server reported failure in the body, so
                                                // nothing is stored and the spinner is released.
                                                Toast.makeText(ReadingStock.this, "Network Error", Toast.LENGTH_SHORT).show();
                                                mProgressDialog.dismiss();
                                            }
                                        } else {
                                            // HTTP error status: release the non-cancelable dialog
                                            Toast.makeText(ReadingStock.this, "Network Error", Toast.LENGTH_SHORT).show();
                                            mProgressDialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<APIResponse.StockTransferDetails> call, Throwable t) {
                                        // Called when no usable response arrived, for example on a
                                        // network error; the spinner is released so the screen
                                        // becomes usable again.
                                        mProgressDialog.dismiss();
                                        Toast.makeText(ReadingStock.this, "Network Error", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });

                        mBuilder1.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        mBuilder1.show();
                    } else {
                        // ProductMaster is empty, so the user is told to sync masters and no
                        // confirmation dialog appears.
                        Toast.makeText(ReadingStock.this, "Please SYNC Masters from Server ...", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Every launcher below passes MODE=CREATE. StockRequest and SalesEntry also get an empty
        // REQTYPE, and ReceiptEntry gets a CUSTOMERID of "0".
        stkRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mOrder=new Intent(ReadingStock.this,StockRequest.class);
                mOrder.putExtra("MODE","CREATE");
                mOrder.putExtra("REQTYPE","");
                startActivity(mOrder);
            }
        });

        Receipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mOrder=new Intent(ReadingStock.this,ReceiptEntry.class);
                mOrder.putExtra("MODE","CREATE");
                mOrder.putExtra("CUSTOMERID","0");
                startActivity(mOrder);
            }
        });

        Billing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mOrder=new Intent(ReadingStock.this,SalesEntry.class);
                mOrder.putExtra("MODE","CREATE");
                mOrder.putExtra("REQTYPE","");
                startActivity(mOrder);
            }
        });

        SalesReturnEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mOrder=new Intent(ReadingStock.this,SalesReturn.class);
                mOrder.putExtra("MODE","CREATE");
                startActivity(mOrder);
            }
        });


        Replacement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mOrder=new Intent(ReadingStock.this,ReplacementEntry.class);
                mOrder.putExtra("MODE","CREATE");
                startActivity(mOrder);
            }
        });

        OrderBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mOrder=new Intent(ReadingStock.this,SalesOrderEntry.class);
                mOrder.putExtra("MODE","CREATE");
                startActivity(mOrder);
            }
        });


        Unloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mOrder=new Intent(ReadingStock.this,StockUnloading.class);
                mOrder.putExtra("MODE","CREATE");
                startActivity(mOrder);
            }
        });

    }

    /**
     * Replaces StockTransfer_Tally and StockTransfer_TallyDetails with a stock loading download;
     * also used by the home screen's Initial Stock Transfer.
     */
    public static void storeStockLoading(APIResponse.StockTransferDetails body) {
        // Deletes go through the global connection and inserts through QualityGlobalDB.db, so both
        // must be open before this is called.
        DBConnection mDBConnection = QualityGlobalDB.mDBConnection;
        // Both tables are emptied before the response is read, so a download replaces rather than
        // merges. Empty header and detail lists leave both tables empty.
        mDBConnection.ExecuteQuery("Delete from StockTransfer_Tally");
        mDBConnection.ExecuteQuery("Delete from StockTransfer_TallyDetails");

        // DATA holds the header rows at index 0 and the detail rows at index 1; each row is a map
        // from column name to value.
        ArrayList<Object> mAuto = body.DATA.get(0);
        ArrayList<Object> mAutoDetails = body.DATA.get(1);


        if (mAuto != null && mAuto.size() > 0) {
            for (int i = 0; i < mAuto.size(); i++) {
                // Gson turns untyped JSON objects into LinkedTreeMap, so each row's keys are used
                // directly as column names.
                LinkedTreeMap<?, ?> element = (LinkedTreeMap<?, ?>) mAuto.get(i);

                if (element != null && element.size() > 0) {
                    ContentValues c = new ContentValues();
                    for (Object key : element.keySet()) {
                        // Gson reads every untyped JSON number as a Double, so the listed integer
                        // columns are normalised. A value of 12.0 becomes "12" rather than "12.0",
                        // and because the cast truncates, 3.7 becomes "3". All other keys are
                        // stored as trimmed strings.
                        switch (key.toString()) {
                            case "ID":
                            case "OrderID":
                            case "Status":
                                String mValue = (element.get(key) == null ? "0" : String.valueOf((int) Double.parseDouble(element.get(key).toString())));
                                // When the value is null, this writes an empty string; the "0"
                                // chosen on the line above is not what gets stored.
                                c.put(key.toString().trim(), element.get(key) == null ? "" : mValue.trim());
                                break;
                            default:
                                c.put(key.toString().trim(), element.get(key) == null ? "" : element.get(key).toString().trim());
                                break;
                        }
                    }
                    // Column names come straight from the JSON keys. If a key has no matching
                    // column, SQLiteDatabase.insert returns -1 and that row is not stored.
                    QualityGlobalDB.db.insert("StockTransfer_Tally", null, c);
                }
            }
        }

        // Detail rows go through the same conversion, with ItemID and ID as the integer columns.
        if (mAutoDetails != null && mAutoDetails.size() > 0) {
            for (int i = 0; i < mAutoDetails.size(); i++) {
                LinkedTreeMap<?, ?> element = (LinkedTreeMap<?, ?>) mAutoDetails.get(i);

                if (element != null && element.size() > 0) {
                    ContentValues c = new ContentValues();
                    for (Object key : element.keySet()) {
                        switch (key.toString()) {
                            case "ItemID":
                            case "ID":
                                String mValue = (element.get(key) == null ? "0" : String.valueOf((int) Double.parseDouble(element.get(key).toString())));
                                c.put(key.toString().trim(), element.get(key) == null ? "" : mValue.trim());
                                break;
                            default:
                                c.put(key.toString().trim(), element.get(key) == null ? "" : element.get(key).toString().trim());
                                break;
                        }
                    }
                    QualityGlobalDB.db.insert("StockTransfer_TallyDetails", null, c);
                }
            }
        }
    }
}
