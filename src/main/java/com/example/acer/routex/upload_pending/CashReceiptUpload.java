/*
 * Lists locally saved cash receipts still at Status '0' and uploads them in batches of at most
 * ten. Tapping Save reads the oldest pending receipts and nests each one's ReceiptBills rows under
 * it. It serialises the batch with Gson and sends it through MTrackRestAdapter. The server answers
 * with the IDs it accepted; toIdList cleans them, those rows are set to Status '1' and the list is
 * reloaded. Tapping a row opens ReceiptEntry in DISPLAY mode, and returning from it (request code
 * 25) reloads the pending list; onDestroy detaches the list cursor from pendingAdapter.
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
import com.example.acer.routex.ReceiptEntry;
import com.example.acer.routex.adapter_class.UploadPendingAdapter;
import com.example.acer.routex.connect.APIRequests;
import com.example.acer.routex.connect.APIResponse;
import com.example.acer.routex.connect.MTrackRestAdapter;
import com.example.acer.routex.data_class.ReceiptUploadData;
import com.example.acer.routex.dbhelper.DBConnection;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CashReceiptUpload extends AppCompatActivity {

    /**
     * Taken from the process-wide QualityGlobalDB connection in onCreate rather than opened here,
     * so every query and status update in this screen goes through that shared instance.
     */
    private DBConnection mDBConnection;
    private MTrackRestAdapter mRESTAdapter;

    ListView listView;
    /**
     * Cursor of pending rows behind listView; replaced with a fresh query whenever ReceiptEntry
     * returns.
     */
    Cursor dataCursor;
    UploadPendingAdapter pendingAdapter;
    TextView saveView,cancelView;

    EditText inputField;
    /**
     * Built fresh for each upload and dismissed in every response and failure branch, so it is
     * only set once Save has found pending rows.
     */
    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_receipt_upload);

        mDBConnection =  QualityGlobalDB.mDBConnection;

        mRESTAdapter=new MTrackRestAdapter();

        listView=findViewById(R.id.listView);
        cancelView=findViewById(R.id.btnCancel);
        saveView=findViewById(R.id.btnSave);
        // ID is aliased to _id, the row-id column name Android's CursorAdapter expects. The
        // constant Fill_Type column tags every row as 'Receipt' for UploadPendingAdapter, which
        // the expense and replacement screens also use.
        dataCursor=mDBConnection.GetData("Select ID _id,VchNumber,Date,Time,ReferralParty,BillingParty,ReceiptType,Amount,Remarks,Status,'Receipt' Fill_Type from CashReceipt Where Status='0'");
        pendingAdapter=new UploadPendingAdapter(CashReceiptUpload.this,dataCursor,0);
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
                // The voucher ID is read back from the tapped row's VchID text view rather than
                // from position or id, so the row layout must keep filling that view.
                TextView label = (TextView) view.findViewById(R.id.VchID);
                Intent mI = new Intent(CashReceiptUpload.this, ReceiptEntry.class);
                mI.putExtra("MODE", "DISPLAY");
                mI.putExtra("ID", label.getText().toString());
                // Request code 25 is what onActivityResult checks to reload the pending list when
                // ReceiptEntry closes.
                startActivityForResult(mI,25);
            }
        });

        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the ten lowest pending IDs are taken per tap. With 23 pending receipts it
                // takes three successful taps (10, 10, then 3) to upload all of them, and each
                // success reloads the list.
                Cursor cursor=mDBConnection.GetData("Select * from CashReceipt Where Status='0' Order by ID LIMIT 10");
                Log.e("count","msg"+cursor.getCount());
                // With no pending rows no dialog is shown and nothing is sent; the else branch
                // only shows a toast.
                if(cursor.getCount()>0){
                    mProgressDialog = new ProgressDialog(CashReceiptUpload.this);
                    mProgressDialog.setIndeterminate(true);
                    mProgressDialog.setMessage("Uploading...");
                    mProgressDialog.show();


                    List<ReceiptUploadData>datalist=new ArrayList<>();

                    // A fresh cursor sits before its first row, so moveToNext both advances to
                    // each row of the batch and ends the loop after the last one.
                    while (cursor.moveToNext()){
                        String str_ID=cursor.getString(cursor.getColumnIndexOrThrow("ID"));
                        String str_ReferralParty=cursor.getString(cursor.getColumnIndexOrThrow("ReferralParty"));
                        String str_RefPartyID=cursor.getString(cursor.getColumnIndexOrThrow("RefPartyID"));
                        String str_BillingParty=cursor.getString(cursor.getColumnIndexOrThrow("BillingParty"));
                        // Every '&' is removed from the billing party name before upload, e.g. "A
                        // & B" becomes "A  B".
                        str_BillingParty=str_BillingParty.replace("&","");
                        String str_BillingPartyID=cursor.getString(cursor.getColumnIndexOrThrow("BillingPartyID"));
                        // Removes ".0" from the party ID, as when the value was stored as a real
                        // number, e.g. "42.0" becomes "42".
                        str_BillingPartyID=str_BillingPartyID.replace(".0","");
                        String str_VchNumber=cursor.getString(cursor.getColumnIndexOrThrow("VchNumber"));
                        String str_Date=cursor.getString(cursor.getColumnIndexOrThrow("Date"));
                        String str_Time=cursor.getString(cursor.getColumnIndexOrThrow("Time"));
                        String str_Remarks=cursor.getString(cursor.getColumnIndexOrThrow("Remarks"));
                        String str_Amount=cursor.getString(cursor.getColumnIndexOrThrow("Amount"));
                        String str_TripOutID=cursor.getString(cursor.getColumnIndexOrThrow("TripOutID"));
                        String str_IsCancelled=cursor.getString(cursor.getColumnIndexOrThrow("IsCancelled"));
                        String str_BankName=cursor.getString(cursor.getColumnIndexOrThrow("BankName"));
                        String str_InstrumentNo=cursor.getString(cursor.getColumnIndexOrThrow("InstrumentNo"));
                        String str_InstrumentDt=cursor.getString(cursor.getColumnIndexOrThrow("InstrumentDt"));
                        String str_BranchName=cursor.getString(cursor.getColumnIndexOrThrow("BranchName"));
                        String str_Mode=cursor.getString(cursor.getColumnIndexOrThrow("ReceiptMode"));
                        String str_VchID=cursor.getString(cursor.getColumnIndexOrThrow("VchID"));

                        // Bill lines belong to a receipt through RefID equal to the receipt's
                        // local ID. A receipt without bills gets an empty list, since the count
                        // loop below then runs zero times.
                        Cursor billsCursor=mDBConnection.GetData("Select * from ReceiptBills Where RefID="+str_ID);
                        ArrayList<HashMap<String, String>>billList=new ArrayList<HashMap<String, String>>();
                        billsCursor.moveToFirst();
                        for(int k=0;k<billsCursor.getCount();k++){
                            HashMap<String, String>MapData=new HashMap<String, String>();
                            // Each bill row becomes a map from column name to string value, so
                            // every column of ReceiptBills is sent.
                            for(int j=0;j<billsCursor.getColumnCount();j++) {
                                MapData.put(billsCursor.getColumnName(j), billsCursor.getString(j));
                            }
                            billList.add(MapData);
                            billsCursor.moveToNext();
                        }
                        // Closed on each pass because the outer loop opens a new bills cursor for
                        // every receipt.
                        billsCursor.close();

                        datalist.add(new ReceiptUploadData(str_ID,str_VchID,str_VchNumber,str_Date,str_Time,str_ReferralParty,str_BillingParty,"",str_Amount,str_Remarks,str_RefPartyID,str_BillingPartyID,str_TripOutID,str_IsCancelled,str_BankName,str_InstrumentNo,str_InstrumentDt,str_BranchName,str_Mode,billList));

                    }

                    Gson gson = new Gson();

                    // The whole batch goes out as one JSON array string wrapped in a
                    // CashReceiptDetails request.
                    String jSonData = gson.toJson(datalist);

                    Log.e("##### -xxxxx", "msg" + jSonData);

                    mRESTAdapter.getCashReceiptDetails(new APIRequests.CashReceiptDetails(jSonData), new Callback<APIResponse.CashReceiptDetails>() {
                        @Override
                        public void onResponse(Call<APIResponse.CashReceiptDetails> call, Response<APIResponse.CashReceiptDetails> response) {
                            if (response.isSuccessful()){
                                Log.e("Response", "msg" + response.body().Message);
                                if (response.body().isSuccess()) {
                                    Toast.makeText(CashReceiptUpload.this,response.body().Message,Toast.LENGTH_SHORT).show();
                                    Log.e("Success", "msg" + response.body().data);
                                    // data carries the comma-separated local IDs the server
                                    // accepted. Only those rows are marked uploaded; rows it left
                                    // out stay at Status '0' and remain in the list.
                                    String UpdateID=response.body().data;
                                    mDBConnection.ExecuteQuery("Update CashReceipt Set Status='1' Where ID in ("+toIdList(UpdateID)+")");
                                    mProgressDialog.dismiss();
                                    // Same SELECT as in onCreate, so the rows just set to '1' drop
                                    // out of the list.
                                    Cursor cursor=mDBConnection.GetData("Select ID _id,VchNumber,Date,Time,ReferralParty,BillingParty,ReceiptType,Amount,Remarks,Status,'Receipt' Fill_Type from CashReceipt Where Status='0'");
                                    pendingAdapter.changeCursor(cursor);
                                }
                                else{
                                    Toast.makeText(CashReceiptUpload.this,response.body().Message,Toast.LENGTH_SHORT).show();
                                    mProgressDialog.dismiss();
                                }
                            }
                            else{
                                // A non-2xx HTTP status is reported as a network error. No row
                                // status changes, so the same batch is picked again on the next
                                // tap.
                                mProgressDialog.dismiss();
                                Toast.makeText(CashReceiptUpload.this,"Network Error",Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onFailure(Call<APIResponse.CashReceiptDetails> call, Throwable t) {
                            mProgressDialog.dismiss();
                            Toast.makeText(CashReceiptUpload.this,"Network Error",Toast.LENGTH_SHORT).show();

                        }
                    });



                }
                else{
                    Toast.makeText(CashReceiptUpload.this,"Empty Data to Upload",Toast.LENGTH_SHORT).show();
                }
                // All row values were copied into datalist before the request was handed to the
                // REST adapter, so closing here leaves the pending callback unaffected.
                cursor.close();
            }
        });


    }

    /**
     * Turns the server's ID string into text of only digits and commas for the IN clause. Each
     * comma-separated part is trimmed and parsed as a long. Blank, non-numeric or out-of-range
     * parts are logged and skipped. Example: "12, 15,x,20" gives "12,15,20"; null gives "", and so
     * does "".
     */
    private static String toIdList(String ids) {
        StringBuilder list = new StringBuilder();
        if (ids == null) {
            return "";
        }
        for (String part : ids.split(",")) {
            try {
                long id = Long.parseLong(part.trim());
                // The comma goes only before the second and later accepted IDs, so a skipped part
                // never leaves a stray separator.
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
        // Any result code reloads the list, so backing out of ReceiptEntry also refreshes it.
        if (requestCode == 25) {
            dataCursor=mDBConnection.GetData("Select ID _id,VchNumber,Date,Time,ReferralParty,BillingParty,ReceiptType,Amount,Remarks,Status,'Receipt' Fill_Type from CashReceipt Where Status='0'");
            Log.e("Log","hi");
            pendingAdapter.changeCursor(dataCursor);
            listView.setAdapter(pendingAdapter);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Hands the adapter a null cursor so it lets go of the current one as the screen goes
        // away.
        pendingAdapter.changeCursor(null);
        super.onDestroy();
    }
}
