/*
 * Lists stock replacement vouchers still at Status '0', uploads all of them in one request, then
 * closes the screen. Save reads every pending ReplacementMaster row and nests its
 * ReplacementDetails lines under it as column-name maps inside StockReplacementDataClass objects.
 * The list is serialised with Gson and sent through MTrackRestAdapter. On success the IDs the
 * server returns are cleaned by toIdList and set to Status '1'; in every outcome the activity
 * finishes once the call returns. Tapping a row opens ReplacementEntry in ALTER mode, and
 * returning from it (request code 25) reloads the list.
 */
package com.example.acer.routex.upload_pending;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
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
import com.example.acer.routex.ReplacementEntry;
import com.example.acer.routex.adapter_class.UploadPendingAdapter;
import com.example.acer.routex.connect.APIRequests;
import com.example.acer.routex.connect.APIResponse;
import com.example.acer.routex.connect.MTrackRestAdapter;
import com.example.acer.routex.data_class.StockReplacementDataClass;
import com.example.acer.routex.dbhelper.DBConnection;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReplacementUploadPending extends AppCompatActivity {

    /**
     * Shared connection from QualityGlobalDB; every query and the status update in this screen go
     * through it.
     */
    private DBConnection mDBConnection;
    private MTrackRestAdapter mRESTAdapter;

    ListView listView;
    Cursor dataCursor;
    UploadPendingAdapter pendingAdapter;
    TextView saveView,cancelView;

    EditText inputField;
    /**
     * Created for each upload and dismissed in every callback branch before finish().
     */
    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replacement_upload_pending);

        mDBConnection =  QualityGlobalDB.mDBConnection;
        listView=findViewById(R.id.listView);
        mRESTAdapter=new MTrackRestAdapter();

        saveView=findViewById(R.id.btnSave);
        cancelView=findViewById(R.id.btnCancel);

        // ID is aliased to _id, the row-id column name Android's CursorAdapter expects. The
        // constant Fill_Type 'Replacement' tags the rows for the shared UploadPendingAdapter.
        dataCursor=mDBConnection.GetData("Select ID _id,VchNumber,Date,Time,Remarks,Status,'Replacement' Fill_Type from ReplacementMaster where Status='0'");
        pendingAdapter=new UploadPendingAdapter(ReplacementUploadPending.this,dataCursor,0);
        listView.setAdapter(pendingAdapter);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ID for the editor comes from the tapped row's VchID text view, not from
                // position or id, so the row layout must keep filling it.
                TextView label = (TextView) view.findViewById(R.id.VchID);
                Intent mI = new Intent(ReplacementUploadPending.this, ReplacementEntry.class);
                mI.putExtra("MODE", "ALTER");
                mI.putExtra("ID", label.getText().toString());
                // Request code 25 is what onActivityResult checks to reload the list when
                // ReplacementEntry closes.
                startActivityForResult(mI,25);
            }
        });

        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No LIMIT: every pending voucher goes in one request, with its location fields
                // (Latitude, Longitude, Accuracy) and customer fields.
                Cursor cursor=mDBConnection.GetData("Select * from ReplacementMaster Where Status='0'");
                // When nothing is pending, the else branch closes the cursor and shows a toast; no
                // dialog opens and no request is made.
                if(cursor.getCount()>0){
                    mProgressDialog = new ProgressDialog(ReplacementUploadPending.this);
                    mProgressDialog.setIndeterminate(true);
                    mProgressDialog.setMessage("Uploading...");
                    mProgressDialog.show();


                    List<StockReplacementDataClass>stockReplacementlist=new ArrayList<>();

                    // The cursor starts before its first row, so moveToNext visits each pending
                    // voucher once and stops after the last.
                    while (cursor.moveToNext()){
                        String str_ID=cursor.getString(cursor.getColumnIndexOrThrow("ID"));
                        String str_VchID=cursor.getString(cursor.getColumnIndexOrThrow("VchID"));
                        String str_VchNumber=cursor.getString(cursor.getColumnIndexOrThrow("VchNumber"));
                        String str_Date=cursor.getString(cursor.getColumnIndexOrThrow("Date"));
                        String str_Time=cursor.getString(cursor.getColumnIndexOrThrow("Time"));
                        String str_Remarks=cursor.getString(cursor.getColumnIndexOrThrow("Remarks"));
                        String str_IsCancelled=cursor.getString(cursor.getColumnIndexOrThrow("IsCancelled"));
                        String str_TripOutID=cursor.getString(cursor.getColumnIndexOrThrow("TripOutID"));
                        String str_Latitude=cursor.getString(cursor.getColumnIndexOrThrow("Latitude"));
                        String str_Longitude=cursor.getString(cursor.getColumnIndexOrThrow("Longitude"));
                        String str_Accuracy=cursor.getString(cursor.getColumnIndexOrThrow("Accuracy"));
                        String str_CustomerName=cursor.getString(cursor.getColumnIndexOrThrow("CustomerName"));
                        String str_CustID=cursor.getString(cursor.getColumnIndexOrThrow("CustID"));

                        // Detail lines are linked through RTID equal to the master's local ID. A
                        // voucher with none gets an empty detailsList, since the count loop then
                        // runs zero times.
                        Cursor detailsCursor=mDBConnection.GetData("Select * from ReplacementDetails Where RTID="+str_ID);
                        ArrayList<HashMap<String, String>>detailsList=new ArrayList<HashMap<String, String>>();
                        detailsCursor.moveToFirst();
                        for(int k=0;k<detailsCursor.getCount();k++){
                            HashMap<String, String>MapData=new HashMap<String, String>();
                            // Every ReplacementDetails column is copied as a string under its
                            // column name.
                            for(int j=0;j<detailsCursor.getColumnCount();j++) {
                                MapData.put(detailsCursor.getColumnName(j), detailsCursor.getString(j));
                            }
                            detailsList.add(MapData);
                            detailsCursor.moveToNext();
                        }
                        // Closed on each pass because a new details cursor is opened for every
                        // voucher.
                        detailsCursor.close();

                        stockReplacementlist.add(new StockReplacementDataClass(str_ID,str_VchID,str_VchNumber,str_Date,str_Time,str_Remarks,str_IsCancelled,str_TripOutID,str_Latitude,str_Longitude,str_Accuracy,str_CustomerName,str_CustID,detailsList));

                    }
                    // The master cursor is closed here on the upload path and in the else branch
                    // on the empty path, since the two paths part at the count check.
                    cursor.close();

                    Gson gson = new Gson();

                    // The whole list goes out as one JSON array string wrapped in a
                    // StockReplacement request.
                    String jSonData = gson.toJson(stockReplacementlist);

                    Log.e("Stock Request", "msg "+jSonData);

                    mRESTAdapter.getStockReplacementDetails(new APIRequests.StockReplacement(jSonData), new Callback<APIResponse.StockReplacement>() {
                        @Override
                        public void onResponse(Call<APIResponse.StockReplacement> call, Response<APIResponse.StockReplacement> response) {
                            if (response.isSuccessful()){
                                Log.e("Response", "msg" + response.body().Message);
                                if (response.body().isSuccess()) {
                                    mProgressDialog.dismiss();
                                    Toast.makeText(ReplacementUploadPending.this,response.body().Message,Toast.LENGTH_SHORT).show();
                                    Log.e("Success", "msg" + response.body().data);
                                    // data carries the comma-separated local IDs the server
                                    // accepted. Only those rows become Status '1'; the others
                                    // still show up the next time this screen opens.
                                    String UpdateID=response.body().data;
                                    mDBConnection.ExecuteQuery("Update ReplacementMaster Set Status='1' Where ID in ("+toIdList(UpdateID)+")");
                                    // The screen closes right after the update, so its list is not
                                    // reloaded here; the pending rows are read again when it is
                                    // next opened.
                                    finish();
                                }
                                else{
                                    mProgressDialog.dismiss();
                                    Toast.makeText(ReplacementUploadPending.this,response.body().Message,Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }
                            else{
                                // A non-2xx status is reported as a network error. No status
                                // changes, and the screen still closes.
                                mProgressDialog.dismiss();
                                Toast.makeText(ReplacementUploadPending.this,"Network Error",Toast.LENGTH_SHORT).show();
                                finish();
                            }

                        }

                        @Override
                        public void onFailure(Call<APIResponse.StockReplacement> call, Throwable t) {
                            // When no response arrives at all, the screen also closes with every
                            // row left at Status '0'.
                            mProgressDialog.dismiss();
                            Toast.makeText(ReplacementUploadPending.this,"Network Error",Toast.LENGTH_SHORT).show();
                            finish();

                        }
                    });



                }
                else{
                    cursor.close();
                    Toast.makeText(ReplacementUploadPending.this,"Empty Data to Upload",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Keeps only the parts of the server's ID string that parse as a long, trimmed, so the IN
     * clause holds just digits and commas. Example: "7 ,8" gives "7,8"; "abc" gives "" with the
     * failure logged; null gives "".
     */
    private static String toIdList(String ids) {
        StringBuilder list = new StringBuilder();
        if (ids == null) {
            return "";
        }
        for (String part : ids.split(",")) {
            try {
                long id = Long.parseLong(part.trim());
                // The separator goes only before the second and later accepted IDs, so skipped
                // parts leave no empty slots.
                if (list.length() > 0) {
                    list.append(',');
                }
                list.append(id);
            } catch (NumberFormatException e) {
                Log.e("UpdateID", "msg " + e.getMessage());
            }
        }
        return list.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code reloads the list, including backing out of ReplacementEntry without
        // saving.
        if (requestCode == 25) {
            dataCursor=mDBConnection.GetData("Select ID _id,VchNumber,Date,Time,Remarks,Status,'Replacement' Fill_Type from ReplacementMaster where Status='0'");
            Log.e("Log","hi");
            pendingAdapter.changeCursor(dataCursor);
            listView.setAdapter(pendingAdapter);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Detaches the adapter from its cursor as the screen is destroyed.
        pendingAdapter.changeCursor(null);
        super.onDestroy();
    }
}
