/*
 * Lists petty expense entries still at Status '0' and uploads all of them in one request. Save
 * turns every pending PettyExpense row into a column-name to value map, serialises the list with
 * Gson and sends it through MTrackRestAdapter, labelled "PettyExpense". The IDs the server returns
 * are cleaned by toIdList, set to Status '1', and the list is reloaded. Tapping a row opens
 * PettyExpense in ALTER mode, and returning from it (request code 25) reloads the list.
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

import com.example.acer.routex.PettyExpense;
import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.adapter_class.UploadPendingAdapter;
import com.example.acer.routex.connect.APIRequests;
import com.example.acer.routex.connect.APIResponse;
import com.example.acer.routex.connect.MTrackRestAdapter;
import com.example.acer.routex.dbhelper.DBConnection;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExpenseUploadPending extends AppCompatActivity {

    private DBConnection mDBConnection;
    private MTrackRestAdapter mTrackRestAdapter;

    Cursor dataCursor;
    TextView saveView,cancelView;

    UploadPendingAdapter pendingAdapter;
    ListView listView;
    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_upload_pending);

        // Shared connection from QualityGlobalDB; every query and the status update in this screen
        // go through it.
        mDBConnection =  QualityGlobalDB.mDBConnection;
        listView=findViewById(R.id.listView);
        saveView=findViewById(R.id.btnSave);
        cancelView=findViewById(R.id.btnCancel);

        mTrackRestAdapter=new MTrackRestAdapter();


        // ID is aliased to _id, the row-id column name Android's CursorAdapter expects. The
        // constant Fill_Type 'Expense' tags the rows for the shared UploadPendingAdapter.
        dataCursor=mDBConnection.GetData("Select ID _id,VchNumber,Date,Time,LedgerName,EntryType,MeterReading,FuelQty,Place,Amount,Remarks,'Expense' Fill_Type from PettyExpense where Status='0'");
        pendingAdapter=new UploadPendingAdapter(ExpenseUploadPending.this,dataCursor,0);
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
                // The ID handed to the editor is read from the row's VchID text view, so the row
                // layout must keep filling that view.
                TextView label = (TextView) view.findViewById(R.id.VchID);
                Intent mI = new Intent(ExpenseUploadPending.this, PettyExpense.class);
                mI.putExtra("MODE", "ALTER");
                mI.putExtra("ID", label.getText().toString());
                // Request code 25 is what onActivityResult matches to refresh the list after the
                // editor closes.
                startActivityForResult(mI,25);
            }
        });

        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No LIMIT here: every pending expense row goes in a single request.
                Cursor cursor=mDBConnection.GetData("Select * from PettyExpense where Status='0'");

                // Every pending row becomes a column-name to value map
                ArrayList<HashMap<String, String>>MapList=new ArrayList<HashMap<String, String>>();
                // On an empty result getCount is 0, so the loop is skipped and jSonData becomes
                // "[]". The count check below then stops the upload.
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {

                    HashMap<String, String>MapData=new HashMap<String, String>();
                    for (int ii = 0; ii < cursor.getColumnCount(); ii++) {

                        MapData.put(cursor.getColumnName(ii), cursor.getString(ii));

                    }
                    MapList.add(MapData);
                    cursor.moveToNext();
                }
                Gson gson = new Gson();
                // Built before the count check, so it is also computed when there is nothing to
                // send.
                String jSonData = gson.toJson(MapList);

                Log.e("Error", "Count" + cursor.getCount());
                Log.e("Error", "json "+jSonData);
                // With no pending rows no dialog is shown and nothing is sent; only a toast
                // appears.
                if(cursor.getCount()>0){
                    mProgressDialog = new ProgressDialog(ExpenseUploadPending.this);
                    mProgressDialog.setIndeterminate(true);
                    mProgressDialog.setMessage("Uploading...");
                    mProgressDialog.show();
                    mTrackRestAdapter.getPettyExpense(new APIRequests.PettyExpenseEntry("PettyExpense", jSonData), new Callback<APIResponse.PettyExpenseEntry>() {
                        @Override
                        public void onResponse(Call<APIResponse.PettyExpenseEntry> call, Response<APIResponse.PettyExpenseEntry> response) {
                             // A non-2xx status is reported as a network error and leaves every
                             // row at Status '0', so all of them are sent again on the next tap.
                             if(!response.isSuccessful()){
                                 mProgressDialog.dismiss();
                                 Toast.makeText(ExpenseUploadPending.this,"Network Error",Toast.LENGTH_SHORT).show();
                             }else if(response.body().isSuccess()){
                                 // data is the comma-separated list of accepted local IDs. Rows
                                 // not in it keep Status '0' and stay listed.
                                 String UpdateID=response.body().data;
                                 mDBConnection.ExecuteQuery("Update PettyExpense Set Status='1' Where ID in ("+toIdList(UpdateID)+")");
                                 // Same SELECT as in onCreate, so the rows just set to '1' drop
                                 // out of the list.
                                 Cursor cursor=mDBConnection.GetData("Select ID _id,VchNumber,Date,Time,LedgerName,EntryType,MeterReading,FuelQty,Place,Amount,Remarks,'Expense' Fill_Type from PettyExpense where Status='0'");
                                 // pendingAdapter takes the new cursor here and closes the old one.
                                 pendingAdapter.changeCursor(cursor);
                                 listView.setAdapter(pendingAdapter);
                                 mProgressDialog.dismiss();
                                 Toast.makeText(ExpenseUploadPending.this,response.body().Message,Toast.LENGTH_SHORT).show();

                             }else {
                                 mProgressDialog.dismiss();
                                 Toast.makeText(ExpenseUploadPending.this,response.body().Message,Toast.LENGTH_SHORT).show();
                             }
                        }
                        @Override
                        public void onFailure(Call<APIResponse.PettyExpenseEntry> call, Throwable t) {
                            mProgressDialog.dismiss();
                            Toast.makeText(ExpenseUploadPending.this,"Network Error",Toast.LENGTH_SHORT).show();

                        }
                    });

                }
                else{
                    Toast.makeText(ExpenseUploadPending.this,"Empty Data to Upload",Toast.LENGTH_SHORT).show();
                }
                // Every value was copied into jSonData before the request was handed over, so
                // closing here leaves the callback unaffected.
                cursor.close();

            }
        });
    }

    /**
     * Keeps only the parts of the server's ID string that parse as a long, so the IN clause gets
     * nothing but digits and commas. Example: "3,4, 9" gives "3,4,9"; "3,,x" gives "3" with two
     * logged failures; null gives "".
     */
    private static String toIdList(String ids) {
        StringBuilder list = new StringBuilder();
        if (ids == null) {
            return "";
        }
        for (String part : ids.split(",")) {
            try {
                long id = Long.parseLong(part.trim());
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
        // Any result code triggers the reload, including backing out of the editor without saving.
        if (requestCode == 25) {
            dataCursor=mDBConnection.GetData("Select ID _id,VchNumber,Date,Time,LedgerName,EntryType,MeterReading,FuelQty,Place,Amount,Remarks,'Expense' Fill_Type from PettyExpense where Status='0'");
            Log.e("Log","hi");
            pendingAdapter.changeCursor(dataCursor);
            listView.setAdapter(pendingAdapter);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Detaches the adapter from its cursor when the screen is destroyed.
        pendingAdapter.changeCursor(null);
        super.onDestroy();
    }

}
