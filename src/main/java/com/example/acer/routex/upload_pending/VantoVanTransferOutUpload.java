/*
 * Shows the stock transfer out vouchers whose Status is still '0' in the local database, lets the
 * user open one for editing, and uploads all of them in a single request. On upload, each master
 * row and its detail rows are read into StockTransferOutDataClass objects, serialised with Gson
 * and posted through MTrackRestAdapter. The callback sets Status '1' on the IDs the server sends
 * back and requeries the list. The same pending-list query runs at creation, after the edit screen
 * returns and after a successful upload, and each time the adapter gets the new cursor through
 * changeCursor.
 */
package com.example.acer.routex.upload_pending;

import android.app.ProgressDialog;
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
import com.example.acer.routex.StockTransferOut;
import com.example.acer.routex.adapter_class.UploadPendingAdapter;
import com.example.acer.routex.connect.APIRequests;
import com.example.acer.routex.connect.APIResponse;
import com.example.acer.routex.connect.MTrackRestAdapter;
import com.example.acer.routex.data_class.StockTransferOutDataClass;
import com.example.acer.routex.dbhelper.DBConnection;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VantoVanTransferOutUpload extends AppCompatActivity {

    ListView pendingListView;
    /**
     * Cursor behind the list, replaced whenever the pending rows are requeried after the edit
     * screen returns.
     */
    Cursor pendingCursor;
    TextView cancelButton, uploadButton;
    UploadPendingAdapter pendingAdapter;
    EditText inputField;

    /**
     * Taken from the shared QualityGlobalDB connection rather than opened here, so this activity
     * never closes it.
     */
    private DBConnection mDBConnection;
    private MTrackRestAdapter mRESTAdapter;
    /**
     * A new dialog is built on each upload click and is dismissed in every branch of the response
     * and failure callbacks.
     */
    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vanto_van_transfer_out_upload);

        mDBConnection = QualityGlobalDB.mDBConnection;
        mRESTAdapter = new MTrackRestAdapter();

        pendingListView = findViewById(R.id.listView);
        cancelButton = findViewById(R.id.btnCancel);
        uploadButton = findViewById(R.id.btnSave);

        // ID is aliased as _id because cursor-backed list adapters look up that column, and Amount
        // and Fill_Type are constant literals so every row carries those columns too.
        pendingCursor = mDBConnection.GetData("Select ID _id,VchNumber,Date,Time,RouteName,VehicleNo,SalesmanName,'' Amount,'VantoVan' Fill_Type from StockTransferOutMaster Where Status='0'");
        pendingAdapter = new UploadPendingAdapter(VantoVanTransferOutUpload.this,pendingCursor,0);
        pendingListView.setAdapter(pendingAdapter);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pendingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The voucher ID comes from the row's VchID TextView rather than the id parameter,
                // and it opens the edit screen in ALTER mode under request code 25.
                TextView textVchID = view.findViewById(R.id.VchID);
                Intent intent = new Intent(VantoVanTransferOutUpload.this, StockTransferOut.class);
                intent.putExtra("MODE", "ALTER");
                intent.putExtra("ID", textVchID.getText().toString());
                startActivityForResult(intent, 25);
            }
        });

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check comes before anything is read or sent, so nothing happens
                // offline except the toast.
                if (IsNetworkAvailable()) {
                    mProgressDialog = new ProgressDialog(VantoVanTransferOutUpload.this);
                    mProgressDialog.setIndeterminate(true);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setMessage("Uploading...");
                    mProgressDialog.show();

                    // Selects every column because each name read below goes through
                    // getColumnIndexOrThrow, which throws IllegalArgumentException if a column is
                    // missing.
                    Cursor mCursor = mDBConnection.GetData("Select * from StockTransferOutMaster Where Status='0'");
                    List<StockTransferOutDataClass> mList = new ArrayList<>();
                    while (mCursor.moveToNext()) {
                        String ID = mCursor.getString(mCursor.getColumnIndexOrThrow("ID"));
                        String VchID = mCursor.getString(mCursor.getColumnIndexOrThrow("VchID"));
                        String VchNumber = mCursor.getString(mCursor.getColumnIndexOrThrow("VchNumber"));
                        String Date = mCursor.getString(mCursor.getColumnIndexOrThrow("Date"));
                        String Time = mCursor.getString(mCursor.getColumnIndexOrThrow("Time"));
                        String RouteName = mCursor.getString(mCursor.getColumnIndexOrThrow("RouteName"));
                        String RouteID = mCursor.getString(mCursor.getColumnIndexOrThrow("RouteID"));
                        String VehicleNo = mCursor.getString(mCursor.getColumnIndexOrThrow("VehicleNo"));
                        String VehicleID = mCursor.getString(mCursor.getColumnIndexOrThrow("VehicleID"));
                        String SalesmanName = mCursor.getString(mCursor.getColumnIndexOrThrow("SalesmanName"));
                        String SalesmanID = mCursor.getString(mCursor.getColumnIndexOrThrow("SalesmanID"));
                        String Remarks = mCursor.getString(mCursor.getColumnIndexOrThrow("Remarks"));
                        String TripOutID = mCursor.getString(mCursor.getColumnIndexOrThrow("TripOutID"));
                        String FromRoute = mCursor.getString(mCursor.getColumnIndexOrThrow("FromRoute"));
                        String FromVehicle = mCursor.getString(mCursor.getColumnIndexOrThrow("FromVehicle"));
                        String FromSalesman = mCursor.getString(mCursor.getColumnIndexOrThrow("FromSalesman"));
                        String IsCancelled = mCursor.getString(mCursor.getColumnIndexOrThrow("IsCancelled"));
                        String FromRouteID = mCursor.getString(mCursor.getColumnIndexOrThrow("FromRouteID"));
                        String FromVehicleID = mCursor.getString(mCursor.getColumnIndexOrThrow("FromVehicleID"));
                        String FromSalesmanID = mCursor.getString(mCursor.getColumnIndexOrThrow("FromSalesmanID"));
                        // Detail rows belong to a master row when their STID equals the master's
                        // ID.
                        Cursor cursor = mDBConnection.GetData("Select * from StockTransferOutDetails Where STID=" + ID);
                        // each detail row becomes a column-name -> value map
                        ArrayList<Map<String, String>> stockTransferOutDetails = new ArrayList<>();
                        // With zero detail rows, getCount is 0 and the loop is skipped, so the
                        // voucher is still sent with an empty detail list. For example, 2 rows of
                        // 3 columns give 2 maps of 3 entries each.
                        cursor.moveToFirst();
                        for (int i = 0; i < cursor.getCount(); i++) {
                            Map<String, String> map = new HashMap<>();
                            for (int j = 0; j < cursor.getColumnCount(); j++) {
                                map.put(cursor.getColumnName(j), cursor.getString(j));
                            }
                            stockTransferOutDetails.add(map);
                            cursor.moveToNext();
                        }
                        cursor.close();
                        // Arguments are positional, so this order, with FromSalesmanID before
                        // FromVehicleID and VchID near the end, has to match the constructor's
                        // parameter order.
                        mList.add(new StockTransferOutDataClass(ID,VchNumber,Date,Time,RouteName,RouteID,
                                VehicleNo, VehicleID, SalesmanName, SalesmanID, Remarks, TripOutID, FromRoute, FromVehicle,
                                FromSalesman, IsCancelled, FromRouteID, FromSalesmanID, FromVehicleID, VchID,stockTransferOutDetails));
                    }
                    mCursor.close();
                    Gson gson = new Gson();
                    // The whole list becomes one JSON string, which is wrapped in the request
                    // object rather than sent as a typed body.
                    String msg = gson.toJson(mList);
                    Log.e("Stock Transfer Out", "msg " + msg);
                    // The call is asynchronous: the dialog stays up until one of the callbacks
                    // runs, and Retrofit delivers those callbacks on the Android main thread, so
                    // toasts and cursor swaps can run directly.
                    mRESTAdapter.getStockTransferOut(new APIRequests.StockTransferOutDetails(msg), new Callback<APIResponse.StockTransferOutDetails>() {
                        @Override
                        public void onResponse(Call<APIResponse.StockTransferOutDetails> call, Response<APIResponse.StockTransferOutDetails> response) {
                            // isSuccessful covers only the HTTP status, while isSuccess on the
                            // body is the server's own accept flag. Both must hold before any row
                            // is marked.
                            if (response.isSuccessful()) {
                                Log.e("Response", "msg" + response.body().Message);
                                if (response.body().isSuccess()) {
                                    Toast.makeText(VantoVanTransferOutUpload.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                    Log.e("Success", "msg" + response.body().data);
                                    // data holds the comma-separated IDs accepted by the server
                                    mDBConnection.ExecuteQuery("Update StockTransferOutMaster Set Status='1' Where ID in (" + joinNumericIds(String.valueOf(response.body().data)) + ")");
                                    // Requerying picks up the rows that are still pending, and
                                    // changeCursor swaps them into the visible list.
                                    Cursor mCursor = mDBConnection.GetData("Select ID _id,VchNumber,Date,Time,RouteName,VehicleNo,SalesmanName,'' Amount,'VantoVan' Fill_Type from StockTransferOutMaster Where Status='0'");
                                    pendingAdapter.changeCursor(mCursor);
                                    mProgressDialog.dismiss();
                                }
                                else {
                                    Toast.makeText(VantoVanTransferOutUpload.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                    mProgressDialog.dismiss();
                                }

                            } else {
                                // A non-2xx response only closes the dialog, and the user sees no
                                // message.
                                mProgressDialog.dismiss();
                            }

                        }

                        @Override
                        public void onFailure(Call<APIResponse.StockTransferOutDetails> call, Throwable t) {
                            // Transport or parsing failures likewise just close the dialog, and
                            // every row stays pending.
                            mProgressDialog.dismiss();
                        }
                    });

                } else {
                    Toast.makeText(VantoVanTransferOutUpload.this, "Please connect network", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list is refreshed for any result code, including a cancelled edit, since the edit
        // screen may already have saved or changed the voucher.
        if (requestCode == 25) {
            pendingCursor = mDBConnection.GetData("Select ID _id,VchNumber,Date,Time,RouteName,VehicleNo,SalesmanName,'' Amount,'VantoVan' Fill_Type from StockTransferOutMaster Where Status='0'");
            Log.e("Log", "hi");
            pendingAdapter.changeCursor(pendingCursor);
            // Setting the same adapter again rebinds the ListView to it after the cursor swap.
            pendingListView.setAdapter(pendingAdapter);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Splits on commas, trims each part, strips one pair of matching single or double quotes, and
     * keeps only all-digit values. For example, 12, '34',"x",-5,56 gives 12,34,56. The length
     * check stops a lone quote character from being stripped.
     */
    private static String joinNumericIds(String ids) {
        StringBuilder builder = new StringBuilder();
        for (String part : ids.split(",")) {
            String id = part.trim();
            if (id.length() >= 2 && (id.startsWith("'") && id.endsWith("'") || id.startsWith("\"") && id.endsWith("\""))) {
                id = id.substring(1, id.length() - 1).trim();
            }
            if (!id.matches("\\d+")) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(id);
        }
        return builder.toString();
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, so both the null test and
     * isConnected must pass.
     */
    private boolean IsNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    @Override
    protected void onDestroy() {
        // Passing null to changeCursor releases the adapter's current cursor before the activity
        // is torn down.
        pendingAdapter.changeCursor(null);
        super.onDestroy();
    }

}
