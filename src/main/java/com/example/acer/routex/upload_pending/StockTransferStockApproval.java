/*
 * Lists the pending stock transfer vouchers (StockTransfer_Tally rows with Status '0') and lets
 * the user approve or reject the ones picked in the list adapter. Either action gathers the picked
 * rows into comma-separated ID lists and sends them to the server through getUpdateStatus. Only
 * when the server reports success are the local rows marked done and each header and its item
 * lines copied into the StockTransfer_TallyView tables. Approval also records the items as inward
 * stock for the current vehicle, while rejection needs typed remarks that replace the stored
 * remarks in the copy. Tapping a row opens a searchable dialog of that voucher's items.
 */
package com.example.acer.routex.upload_pending;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.adapter_class.ApprovedRequestList;
import com.example.acer.routex.adapter_class.AprovedRequestAdapter;
import com.example.acer.routex.adapter_class.WebReportDataAdapter;
import com.example.acer.routex.connect.APIRequests;
import com.example.acer.routex.connect.APIResponse;
import com.example.acer.routex.connect.MTrackRestAdapter;
import com.example.acer.routex.dbhelper.DBConnection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StockTransferStockApproval extends AppCompatActivity {


    /**
     * Selected requests, refilled from the adapter's getLIST on each button press; each entry
     * supplies a local ID, an import type and a server-side SID string.
     */
    ArrayList<ApprovedRequestList> ITEMS=new ArrayList<>();
    ListView listView;
    TextView saveButton,cancelButton;
    AprovedRequestAdapter approvedRequestAdapter;
    private DBConnection mDBConnection;
    private MTrackRestAdapter mRESTAdapter;
    private QualityGlobalDB globalDB;
    /**
     * Comma-separated lists built by appending to the seed "0", so the SQL IN clauses and the
     * request never hold an empty list: picking local IDs 5 and 7 gives Ids "0,5,7". Ids collects
     * local StockTransfer_Tally IDs, TIDs the getSIDs values of "Stock Upload" rows and SIDs those
     * of every other import type.
     */
    String Ids="0";
    String SIDs="0";
    String TIDs="0";
    /**
     * Adapter of the voucher-detail dialog, kept in a field so the search watcher and the close
     * button can swap its cursor.
     */
    WebReportDataAdapter webReportDataAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_transfer_stock_approval);

        // Reuses the connection held statically by QualityGlobalDB instead of opening one; every
        // query in this screen goes through it.
        mDBConnection = QualityGlobalDB.mDBConnection;
        listView=(ListView)findViewById(R.id.listView);
        saveButton=(TextView)findViewById(R.id.btnSave);
        cancelButton=(TextView)findViewById(R.id.btnCancel);
        mRESTAdapter = new MTrackRestAdapter();
        globalDB = new QualityGlobalDB();

        getSupportActionBar().setSubtitle("Pending VAN Loading Transactions");
        // Only Status '0' rows count as pending, and both approve and reject set the source row to
        // '1', so handled vouchers leave this list. ID is aliased as _id for the cursor-backed
        // adapter, and the constant 'Edit' column is handed to it as ViewType.
        Cursor cursor = mDBConnection.GetData("Select ID _id,VchNumber,Date,ImportType,OrderID,'Edit' ViewType from StockTransfer_Tally Where Status='0'");
        approvedRequestAdapter = new AprovedRequestAdapter(this, cursor,0);
        listView.setAdapter(approvedRequestAdapter);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter owns the selection, so the list is read from it at click time rather
                // than tracked here.
                ITEMS=approvedRequestAdapter.getLIST();
                Log.e("error", "msg :" + ITEMS.size());
                if(ITEMS.size()>0) {
                    final ProgressDialog mProgressDialog = new ProgressDialog(StockTransferStockApproval.this);
                    mProgressDialog.setIndeterminate(true);
                    mProgressDialog.setMessage("Updating Status...");
                    mProgressDialog.show();
                    // Non-cancelable so the screen stays blocked while the request is in flight;
                    // every callback branch dismisses it before finishing.
                    mProgressDialog.setCancelable(false);
                    for (int i = 0; i < ITEMS.size(); i++) {
                        ApprovedRequestList approvedRequestList = ITEMS.get(i);
                        Ids = Ids + "," + approvedRequestList.getID();
                        // Every picked row adds its local ID to Ids, but its server ID goes to
                        // TIDs only for "Stock Upload" and to SIDs otherwise. equals is called on
                        // getImportType, so that value must not be null.
                        if(approvedRequestList.getImportType().equals("Stock Upload")){
                            TIDs = TIDs + "," + approvedRequestList.getSIDs();
                        }else {
                            SIDs = SIDs + "," + approvedRequestList.getSIDs();
                        }
                    }
                    Log.e("IDS", Ids);
                    // The request carries the kind "Stock Transfer", both server lists and an
                    // empty remark. Retrofit answers through the callback later, so no local table
                    // changes until the reply arrives.
                    mRESTAdapter.getUpdateStatus(new APIRequests.UpdateStatus("Update Status","Stock Transfer",TIDs,SIDs,""), new Callback<APIResponse.UpdateStatus>() {
                        @Override
                        public void onResponse(Call<APIResponse.UpdateStatus> call, Response<APIResponse.UpdateStatus> response) {
                            // isSuccessful only reflects the HTTP status; the body's own isSuccess
                            // flag decides whether the local tables change. A body without that
                            // flag shows the server message and closes with the database
                            // untouched.
                            if(response.isSuccessful()){
                                Log.e("Response","msg"+response.body().Message);
                                if(response.body().isSuccess()){
                                    Toast.makeText(StockTransferStockApproval.this,response.body().Message,Toast.LENGTH_SHORT).show();
                                    Log.e("Success","msg"+response.body().data);
                                    // Marks the picked source vouchers handled so they no longer
                                    // match the Status '0' pending query.
                                    mDBConnection.ExecuteQuery("Update StockTransfer_Tally Set Status='1' Where ID in ("+Ids+")");
                                    // Re-reads the same headers to copy each one, with its item
                                    // lines, into the view tables.
                                    Cursor cursor = mDBConnection.GetData("Select ID,VchNumber,Date,Destination,RouteID,Remarks,BranchID,Status,ImportType,OrderID from StockTransfer_Tally Where ID IN ("+Ids+")");
                                    if(cursor.getCount()>0){
                                        while (cursor.moveToNext()){
                                            String ID = cursor.getString(0);
                                            String VchNumber = cursor.getString(1);
                                            String Date = cursor.getString(2);
                                            String Destination = cursor.getString(3);
                                            String RouteID = cursor.getString(4);
                                            String Remarks = cursor.getString(5);
                                            String BranchID = cursor.getString(6);
                                            String Status = cursor.getString(7);
                                            String ImportType = cursor.getString(8);
                                            int FOrderID = cursor.getInt(9);
                                            // The copy is stored with Status '1' for approval,
                                            // where the reject path writes '2'. Each text value
                                            // goes through sqlText so quotes inside it are
                                            // doubled.
                                            mDBConnection.ExecuteQuery("Insert Into StockTransfer_TallyView (VchNumber,Date,Destination,RouteID,Remarks,BranchID,Status,ImportType,OrderID) Values ('"+sqlText(VchNumber)+"','"+sqlText(Date)+"','"+sqlText(Destination)+"','"+sqlText(RouteID)+"','"+sqlText(Remarks)+"','"+sqlText(BranchID)+"','1','"+sqlText(ImportType)+"',"+FOrderID+")");
                                            // Must follow the header insert directly: it returns
                                            // MAX(ID) of StockTransfer_TallyView, taken as the row
                                            // just added, and the item copies below link to it
                                            // through VCHID.
                                            int VCHID = ReturnLastImportedStockID();
                                            // Item lines belong to the source voucher through its
                                            // local ID, read as text and concatenated unquoted.
                                            Cursor cursorDetails= mDBConnection.GetData("Select ItemID,ItemName,Qty,Unit from StockTransfer_TallyDetails Where ID="+ID+"");
                                            if(cursorDetails.getCount()>0){
                                                while (cursorDetails.moveToNext()){
                                                    String ITEMID = cursorDetails.getString(0);
                                                    String ITEMNAME = cursorDetails.getString(1);
                                                    String QTY = cursorDetails.getString(2);
                                                    String UNIT = cursorDetails.getString(3);
                                                    mDBConnection.ExecuteQuery("Insert Into StockTransfer_TallyDetailsView (VCHID,ItemID,ItemName,Qty,Unit) Values ("+VCHID+",'"+sqlText(ITEMID)+"','"+sqlText(ITEMNAME)+"','"+sqlText(QTY)+"','"+sqlText(UNIT)+"')");
                                                }
                                            }
                                            // Closed inside the loop, so only one details cursor
                                            // is open at a time however many vouchers were picked.
                                            cursorDetails.close();
                                        }
                                    }
                                    cursor.close();
                                    String VehicleID = globalDB.getVehicleID();
                                    // Approval only: every item line of the picked vouchers
                                    // becomes an 'Inward' 'Vehicle Loading' movement for the
                                    // current vehicle. Qty is read as a double and VehicleID is
                                    // concatenated without quotes, so it lands as a bare SQL
                                    // value.
                                    Cursor cursorOS = mDBConnection.GetData("Select ID,ItemID,ItemName,Qty,Unit from StockTransfer_TallyDetails Where ID In ("+Ids+")");
                                    if(cursorOS.getCount()>0){
                                        while (cursorOS.moveToNext()) {
                                            mDBConnection.ExecuteQuery("Insert Into OutstandingStockDetails(ItemID,ItemName,VoucherType,Qty,VehicleID,QtyType)values ('"+sqlText(cursorOS.getString(1))+"','"+sqlText(cursorOS.getString(2))+"','Vehicle Loading',"+cursorOS.getDouble(3)+","+VehicleID+",'Inward')");
                                        }
                                    }
                                    cursorOS.close();

                                    String data = response.body().data;
                                    mProgressDialog.dismiss();
                                    // The screen closes after success; reopening it re-runs the
                                    // pending query without the handled vouchers.
                                    finish();
                                }else{
                                    Toast.makeText(StockTransferStockApproval.this,response.body().Message,Toast.LENGTH_SHORT).show();
                                    mProgressDialog.dismiss();
                                    finish();
                                }
                            }else{
                                // A non-2xx reply leaves every local table as it was and closes
                                // the screen.
                                Toast.makeText(StockTransferStockApproval.this,"Server Error !!!",Toast.LENGTH_SHORT).show();
                                mProgressDialog.dismiss();
                                finish();
                            }
                        }
                        @Override
                        public void onFailure(Call<APIResponse.UpdateStatus> call, Throwable t) {
                            // Reached when the call cannot complete, for example with no network;
                            // nothing local changes.
                            Toast.makeText(StockTransferStockApproval.this,"NetWork Error !!!",Toast.LENGTH_SHORT).show();
                            mProgressDialog.dismiss();
                            finish();
                        }
                    });
                }else {
                    Toast.makeText(StockTransferStockApproval.this,"Please Select Approved Stock Requests",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Cancel means reject here, so it opens the remarks dialog, which sends the request
        // itself, and only if something is picked.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ITEMS = approvedRequestAdapter.getLIST();
                Log.e("error", "msg :" + ITEMS.size());
                if(ITEMS.size()>0){
                    ApprovedStockRejectsRemarks();
                }else {
                    Toast.makeText(StockTransferStockApproval.this,"Please Select Approved Stock Requests",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The voucher ID is taken from the row's R.id.ID text view rather than from the position
        // or id arguments.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("Click","hi");
                TextView pID = view.findViewById(R.id.ID);
                ViewVoucherDetails(pID.getText().toString());
            }
        });

    }

    /**
     * Opens a modal dialog listing the item lines of voucher pID with a name filter. pID is
     * concatenated into SQL unquoted, so it must be a numeric ID such as the one the list row
     * shows. The dialog cannot be dismissed by back or outside taps, only by its close button.
     */
    public void ViewVoucherDetails(final String pID){
        final Dialog QtyBox = new Dialog(this);
        QtyBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
        QtyBox.getWindow().setBackgroundDrawableResource(android.R.color.holo_blue_bright);
        QtyBox.setContentView(R.layout.web_report_view);
        QtyBox.setCancelable(false);
        QtyBox.show();


        TextView btnClose = (TextView) QtyBox.findViewById(R.id.btnClose);
        final EditText SearchKey = (EditText) QtyBox.findViewById(R.id.txtSearchKey);
        final ListView listView = (ListView) QtyBox.findViewById(R.id.listView);
        // The first load is sorted by ItemName; ItemID is aliased as _id for the cursor adapter.
        Cursor cursor = mDBConnection.GetData("Select ItemID _id,ItemName,Qty,Unit from StockTransfer_TallyDetails Where ID="+pID+" Order By ItemName");
        webReportDataAdapter = new WebReportDataAdapter(this, cursor, 0);
        listView.setAdapter(webReportDataAdapter);


        // Only afterTextChanged does work; the other two callbacks are required by TextWatcher.
        SearchKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Escape quotes so typed text cannot break the SQL literal
                String search = SearchKey.getText().toString().replace("'", "''");
                // Runs a new query on every edit, with % on both sides so the text matches
                // anywhere in the name; typing "oil" keeps "Engine Oil". This query has no Order
                // By, so filtered rows may lose the name order of the first load. changeCursor
                // swaps the new result into the adapter.
                Cursor cursor = mDBConnection.GetData("Select ItemID _id,ItemName,Qty,Unit from StockTransfer_TallyDetails Where ItemName like '%"+search+"%' and ID="+pID+"");
                webReportDataAdapter.changeCursor(cursor);

            }
        });


        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Detaches the adapter's cursor before the dialog goes, since the adapter field
                // outlives the dialog.
                webReportDataAdapter.changeCursor(null);
                QtyBox.dismiss();
            }
        });
    }

    /**
     * Collects mandatory rejection remarks in a modal dialog and, on confirm, sends the picked
     * vouchers to the server as rejected. Its own cancel button only dismisses the dialog and
     * sends nothing. A server reply or failure closes both the dialog and the screen.
     */
    public void ApprovedStockRejectsRemarks(){
        final Dialog QtyBox = new Dialog(this);
        QtyBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
        QtyBox.getWindow().setBackgroundDrawableResource(android.R.color.holo_blue_bright);
        QtyBox.setContentView(R.layout.stock_reject_remarks);
        QtyBox.setCancelable(false);
        QtyBox.show();

        TextView confirmButton = (TextView) QtyBox.findViewById(R.id.confirmrejectbtn);
        TextView cancelButton = (TextView) QtyBox.findViewById(R.id.cancelrejectbtn);
        final EditText Remarks = (EditText) QtyBox.findViewById(R.id.rejectionremarks);



        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QtyBox.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty field is refused; remarks made of spaces pass this check.
                if(Remarks.getText().toString().equals("")){
                    Toast.makeText(getApplicationContext(),"Rejection Remarks Mandatory !!!",Toast.LENGTH_SHORT).show();
                }else{
                    // Re-reads the selection at confirm time, since it may differ from when the
                    // dialog opened.
                    ITEMS=approvedRequestAdapter.getLIST();
                    Log.e("error", "msg :" + ITEMS.size());
                    if(ITEMS.size()>0) {
                        final ProgressDialog mProgressDialog = new ProgressDialog(StockTransferStockApproval.this);
                        mProgressDialog.setIndeterminate(true);
                        mProgressDialog.setMessage("Updating Status...");
                        mProgressDialog.show();
                        mProgressDialog.setCancelable(false);
                        for (int i = 0; i < ITEMS.size(); i++) {
                            ApprovedRequestList approvedRequestList = ITEMS.get(i);
                            Ids = Ids + "," + approvedRequestList.getID();
                            // Same split as the approval path: "Stock Upload" server IDs go to
                            // TIDs, the rest to SIDs.
                            if(approvedRequestList.getImportType().equals("Stock Upload")){
                                TIDs = TIDs + "," + approvedRequestList.getSIDs();
                            }else {
                                SIDs = SIDs + "," + approvedRequestList.getSIDs();
                            }
                        }
                        Log.e("IDS", Ids);
                        // Same endpoint as approval, but with the kind "Stock Reject" and the
                        // typed remarks instead of an empty string.
                        mRESTAdapter.getUpdateStatus(new APIRequests.UpdateStatus("Update Status","Stock Reject",TIDs,SIDs,Remarks.getText().toString()), new Callback<APIResponse.UpdateStatus>() {
                            @Override
                            public void onResponse(Call<APIResponse.UpdateStatus> call, Response<APIResponse.UpdateStatus> response) {
                                if(response.isSuccessful()){
                                    Log.e("Response","msg"+response.body().Message);
                                    if(response.body().isSuccess()){
                                        Toast.makeText(StockTransferStockApproval.this,response.body().Message,Toast.LENGTH_SHORT).show();
                                        Log.e("Success","msg"+response.body().data);
                                        // The source row gets Status '1' here as in approval, so
                                        // rejected vouchers also leave the pending list; only the
                                        // copied header below records '2'.
                                        mDBConnection.ExecuteQuery("Update StockTransfer_Tally Set Status='1' Where ID in ("+Ids+")");
                                        Cursor cursor = mDBConnection.GetData("Select ID,VchNumber,Date,Destination,RouteID,Remarks,BranchID,Status,ImportType,OrderID from StockTransfer_Tally Where ID IN ("+Ids+")");
                                        if(cursor.getCount()>0){
                                            while (cursor.moveToNext()){
                                                String ID = cursor.getString(0);
                                                String VchNumber = cursor.getString(1);
                                                String Date = cursor.getString(2);
                                                String Destination = cursor.getString(3);
                                                String RouteID = cursor.getString(4);
                                                // Escape quotes so typed remarks cannot break the SQL literal
                                                String remarksText = Remarks.getText().toString().replace("'", "''");
                                                // Column 5, the stored Remarks, is not read: the
                                                // copy takes the rejection remarks typed in the
                                                // dialog instead.
                                                String BranchID = cursor.getString(6);
                                                String Status = cursor.getString(7);
                                                String ImportType = cursor.getString(8);
                                                int FOrderID = cursor.getInt(9);
                                                // The view header keeps the source fields except
                                                // Remarks, which is the escaped dialog text, and
                                                // Status '2' marks it as rejected.
                                                mDBConnection.ExecuteQuery("Insert Into StockTransfer_TallyView (VchNumber,Date,Destination,RouteID,Remarks,BranchID,Status,ImportType,OrderID) Values ('"+sqlText(VchNumber)+"','"+sqlText(Date)+"','"+sqlText(Destination)+"','"+sqlText(RouteID)+"','"+remarksText+"','"+sqlText(BranchID)+"','2','"+sqlText(ImportType)+"',"+FOrderID+")");
                                                // As in approval, the MAX(ID) read must come
                                                // straight after this insert so the item copies
                                                // attach to this header.
                                                int VCHID = ReturnLastImportedStockID();
                                                Cursor cursorDetails= mDBConnection.GetData("Select ItemID,ItemName,Qty,Unit from StockTransfer_TallyDetails Where ID="+ID+"");
                                                if(cursorDetails.getCount()>0){
                                                    while (cursorDetails.moveToNext()){
                                                        String ITEMID = cursorDetails.getString(0);
                                                        String ITEMNAME = cursorDetails.getString(1);
                                                        String QTY = cursorDetails.getString(2);
                                                        String UNIT = cursorDetails.getString(3);
                                                        mDBConnection.ExecuteQuery("Insert Into StockTransfer_TallyDetailsView (VCHID,ItemID,ItemName,Qty,Unit) Values ("+VCHID+",'"+sqlText(ITEMID)+"','"+sqlText(ITEMNAME)+"','"+sqlText(QTY)+"','"+sqlText(UNIT)+"')");

                                                    }
                                                }
                                                cursorDetails.close();

                                            }
                                        }
                                        // No OutstandingStockDetails rows are written for a
                                        // rejection, so rejected items never count as loaded
                                        // stock.
                                        cursor.close();


                                        String data = response.body().data;
                                        mProgressDialog.dismiss();
                                        // Both dialogs are dismissed before finish so neither
                                        // stays attached to the closing activity.
                                        QtyBox.dismiss();
                                        finish();
                                    }else{
                                        Toast.makeText(StockTransferStockApproval.this,response.body().Message,Toast.LENGTH_SHORT).show();
                                        mProgressDialog.dismiss();
                                        QtyBox.dismiss();
                                        finish();
                                    }
                                }else{
                                    Toast.makeText(StockTransferStockApproval.this,"Server Error !!!",Toast.LENGTH_SHORT).show();
                                    mProgressDialog.dismiss();
                                    QtyBox.dismiss();
                                    finish();
                                }
                            }
                            @Override
                            public void onFailure(Call<APIResponse.UpdateStatus> call, Throwable t) {
                                Toast.makeText(StockTransferStockApproval.this,"NetWork Error !!!",Toast.LENGTH_SHORT).show();
                                mProgressDialog.dismiss();
                                QtyBox.dismiss();
                                finish();
                            }
                        });
                    }else {
                        Toast.makeText(StockTransferStockApproval.this,"Please Select Approved Stock Requests",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Doubles single quotes so a value can sit inside a quoted SQL literal: O'Brien becomes
     * O''Brien. String.valueOf turns a null column into the text "null", which is stored as that
     * word rather than as SQL NULL.
     */
    private static String sqlText(String value){
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Returns MAX(ID) of StockTransfer_TallyView, which both paths use as the ID of the header
     * they just inserted. If the first column reads as zero or less it returns 1. If the query
     * returns no row or throws, the exception is swallowed and 0 comes back.
     */
    public Integer ReturnLastImportedStockID(){
        Integer lastId = 0;
        try{
            Cursor cursor = mDBConnection.GetData("Select MAX(ID) from StockTransfer_TallyView");
            // The null check guards against GetData returning no cursor; in that case lastId stays
            // 0.
            if(cursor!=null&&cursor.getCount()>0){
                cursor.moveToFirst();
                if(cursor.getInt(0)>0){
                    lastId = cursor.getInt(0);
                    Log.e("db","msg"+lastId);
                    Log.e("db","count"+cursor.getCount());

                }else{
                    lastId = 1;
                }

            }
            if(cursor!=null){
                cursor.close();
            }

        }catch (Exception e){

        }
        return lastId;
    }

    @Override
    protected void onDestroy() {
        // Swaps a null cursor into the list adapter so it no longer holds the pending-voucher
        // query when the activity goes away.
        approvedRequestAdapter.changeCursor(null);
        super.onDestroy();
    }
}
