/*
 * Records a stock-unloading voucher on the device and can send it to the server. It gathers a list
 * of items with their stock balances, stores a master row and detail rows in the local database,
 * and writes negative 'Outward' rows into OutstandingStockDetails. onCreate reads MODE from the
 * launching intent: a new voucher gets a voucher number, date and time, while any other mode loads
 * an existing voucher by its ID for editing or viewing. The item list tlist is shared by the
 * checklist dialog, its adapter, the on-screen list and the save handler, and each of them clears
 * or refills it in turn. The checklist's picks are read back from the TempUnload table, which is
 * emptied when the dialog is cancelled and when the activity is destroyed. After a save, a prompt
 * offers the upload, whose callback marks accepted masters as uploaded and closes the screen.
 */
package com.example.acer.routex;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import com.example.acer.routex.adapter_class.AdapterUnloadItems;
import com.example.acer.routex.adapter_class.TransferAdapterClass;
import com.example.acer.routex.adapter_class.TransferInventory;
import com.example.acer.routex.connect.APIRequests;
import com.example.acer.routex.connect.APIResponse;
import com.example.acer.routex.connect.MTrackRestAdapter;
import com.example.acer.routex.data_class.StockUnloadingDataClass;
import com.example.acer.routex.dbhelper.DBConnection;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StockUnloading extends AppCompatActivity {
    /**
     * Client for the upload step; it is built in onCreate, and its getStockUnloadingDetails call
     * takes the JSON payload wrapper and a callback.
     */
    private MTrackRestAdapter mRESTAdapter;
    /**
     * Opened on the "TRIP_OUT_DATA" file. VEHICLE_ID picks the vehicle code for the voucher
     * prefix, and ID becomes the TripOutID of a new master; both default to "0" when absent.
     */
    SharedPreferences preferences;
    /**
     * Labels used as buttons and read-back fields. Add items opens the checklist, save writes the
     * voucher and cancel closes the screen; the save reads vchNumberText and godownText back into
     * the master row.
     */
    TextView addItemsButton, saveButton, cancelButton, vchNumberText, godownText;
    TextView dateText,timeText,item;
    EditText secondEditText,thirdEditText,remarksEditText;
    SimpleDateFormat dateFormatter;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    LinearLayout itemsLayout;
     ListView itemsListView;
     Switch IsCancelled;
    TransferAdapterClass transferAdapter;
    AdapterUnloadItems adapter_Ul;
    /**
     * RouteID starts as "0" and is replaced by the route picker result (request 45). ProductID is
     * set by the product picker result (request 48) and read by the manual quantity dialog.
     */
    String RouteID="",SalesmanID="",VehicleID="",ProductID="";
    /**
     * LastVchNumber is the next voucher sequence number, stored as VchID of a new master. CREATEID
     * is MAX(ID)+1 of StockUnloadingMaster, taken in onCreate before any insert. It is written as
     * STID on new detail rows and as VchMSTID on their stock rows.
     */
    int LastVchNumber,CREATEID;
    ProgressDialog mProgressDialog;
    /**
     * Working item list for the voucher. Loading a voucher, opening the checklist, searching it,
     * confirming it and adding a product by hand all change this one list, and the save handler
     * writes its contents as detail rows.
     */
    ArrayList<TransferInventory> tlist=new ArrayList<>();
    ScrollView scrollView;

    Intent intent=null;
    /**
     * Set from the intent; the save handler branches on CREATE versus any other value.
     */
    String MODE="";
    /**
     * ID of the master row being altered or viewed, read from the "ID" extra; it stays empty in
     * CREATE mode.
     */
    String VCHID="";
    /**
     * Supplies the vehicle ID for stock rows and the route and trip IDs for the voucher sequence.
     */
    private QualityGlobalDB globalDB;
    /**
     * Reused for both the upload prompt after a save and the cancel confirmation.
     */
    private AlertDialog.Builder build;
    private DBConnection mDBConnection ;
    /**
     * Flipped by the select-all label. Its value reaches the adapter only through the constructor,
     * so a flip affects the next adapter built when the checklist opens again.
     */
    private Boolean allSelected = false;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stock_unloading);


        // The shared connection comes from the static field on QualityGlobalDB, and every query on
        // this screen goes through it.
        mDBConnection= QualityGlobalDB.mDBConnection;

        // Any exception thrown while setting up the screen, including a missing database row,
        // lands in the catch at the end. That catch logs it, shows a toast and finishes the
        // activity.
        try {
            scrollView=(ScrollView)findViewById(R.id.ViewStockUnloading);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            globalDB=new QualityGlobalDB();
            dateText = (TextView) findViewById(R.id.txtcurrentdate);
            timeText = (TextView) findViewById(R.id.txtcurrenttime);
            addItemsButton=(TextView) findViewById(R.id.addItems);
            itemsLayout = (LinearLayout)findViewById(R.id.linear9);
            mRESTAdapter=new MTrackRestAdapter();

            preferences = getSharedPreferences("TRIP_OUT_DATA", Context.MODE_PRIVATE);
            saveButton=(TextView) findViewById(R.id.btnSave);
            cancelButton=(TextView) findViewById(R.id.btnCancel);
            vchNumberText=(TextView) findViewById(R.id.txtVchNumber);
            godownText=(TextView)findViewById(R.id.txtGodown);
            remarksEditText=(EditText) findViewById(R.id.txtRemarks);
            itemsListView=(ListView) findViewById(R.id.listView);


            // The godown label starts filled, so the empty-label check on save passes unless a
            // route result replaces it with an empty name. RouteID "0" is what a new master stores
            // when no route is chosen.
            godownText.setText("Main Location");
            RouteID="0";

            intent = getIntent();
            if (intent != null) {
                MODE = intent.getStringExtra("MODE");
                // Computed in every mode, though only the CREATE save path uses it.
                CREATEID = ReturnCreateRequestID();

                // MODE is read from the intent: CREATE starts a new voucher, ALTER edits one, and
                // any other value opens a read-only view. A missing MODE extra makes equals throw,
                // and the catch below logs that and closes the screen.
                if (MODE.equals("CREATE")) {
                    LastVchNumber = ReturnLastNumber();
                    Log.e("VchNumber", "msg" + LastVchNumber);
                    // The voucher number is "T", the vehicle code and the sequence number joined
                    // without separators; vehicle code AB with sequence 25 gives "TAB25".
                    vchNumberText.setText("T" + ReturnVchPrefix(preferences.getString("VEHICLE_ID", "0")) + String.valueOf(LastVchNumber));
                    LinearLayout parent_linear = (LinearLayout) findViewById(R.id.linear9);

                    dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

                    // The current date and time seed the year, month, day, hour and minute fields,
                    // which are the starting values of both pickers.
                    final Calendar c = Calendar.getInstance();
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH);
                    day = c.get(Calendar.DAY_OF_MONTH);
                    hour = c.get(Calendar.HOUR_OF_DAY);
                    minute = c.get(Calendar.MINUTE);
                    CharSequence today = DateFormat.format("dd-MM-yyyy", new Date().getTime());
                    dateText.setText(today);
                    // The time text is not zero-padded, so 9:05 is shown and saved as "9:5"; the
                    // date above is padded by its format.
                    timeText.setText(String.valueOf(hour) + ":" + String.valueOf(minute));

                    dateText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // pickerListener writes the chosen date back into year, month and day,
                            // so reopening the picker starts from the last choice.
                            new DatePickerDialog(StockUnloading.this, pickerListener, year, month, day).show();

                        }
                    });


                    timeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            TimePickerDialog timePickerDialog = new TimePickerDialog(StockUnloading.this, new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker timePicker, int i, int i1) {
                                    // Writes the choice as hour:minute without padding. The hour
                                    // and minute fields are left as they were, so the picker
                                    // reopens at the time the screen was opened.
                                    timeText.setText((i + ":" + i1));

                                }
                            }, hour, minute, true);//Yes 24 hour time
                            timePickerDialog.setTitle("Select Time");
                            timePickerDialog.show();

                        }
                    });
                }else{

                    // In ALTER and view modes the voucher is identified by this master row ID.
                    VCHID=intent.getStringExtra("ID");
                    // Both queries use the escaped VCHID, so an ID passed as 7 becomes '7' in the
                    // WHERE clause. IFNULL reports a never-set IsCancelled as 0.
                    Cursor cursor= mDBConnection.GetData("Select VchNumber,Date,Time,Destination,RouteID,Remarks,Status,TripOutID,IFNULL(IsCancelled,0) IsCancelled from StockUnloadingMaster Where ID="+DatabaseUtils.sqlEscapeString(VCHID));
                    Cursor cursor_itemdetails= mDBConnection.GetData("Select STID,ItemID,StockItemName,Qty,Unit from StockUnloadingDetails Where STID="+DatabaseUtils.sqlEscapeString(VCHID));
                    if (cursor != null) {
                        // With no matching master row the cursor has no current row, so the first
                        // getString throws and the catch in onCreate closes the screen.
                        cursor.moveToFirst();
                        String VchNumber=cursor.getString(cursor.getColumnIndexOrThrow("VchNumber"));
                        String Date=cursor.getString(cursor.getColumnIndexOrThrow("Date"));
                        String Time=cursor.getString(cursor.getColumnIndexOrThrow("Time"));
                        String Remarks=cursor.getString(cursor.getColumnIndexOrThrow("Remarks"));
                        String isCancelledFlag=cursor.getString(cursor.getColumnIndexOrThrow("IsCancelled"));
                        dateText.setText(Date);
                        timeText.setText(Time);
                        vchNumberText.setText(VchNumber);
                        remarksEditText.setText(Remarks);
                        LinearLayout IsCancel = (LinearLayout)findViewById(R.id.linear38);

                        // The cancel row is shown first and then narrowed. A cancelled voucher
                        // shows the status label in place of the switch in both modes.
                        IsCancel.setVisibility(View.VISIBLE);
                        TextView IsCancelledText=(TextView) findViewById(R.id.CancelStatusFlag);
                        IsCancelled = (Switch) findViewById(R.id.IsCancelled);
                        // ALTER keeps the save button, relabelled UPDATE, and keeps the switch for
                        // a voucher not yet cancelled.
                        if (MODE.equals("ALTER")) {
                            if (isCancelledFlag.equals("1")) {
                                IsCancelledText.setVisibility(View.VISIBLE);
                                IsCancelled.setVisibility(View.GONE);
                            }
                            saveButton.setText("UPDATE");
                            cancelButton.setText("CLOSE");
                        }else{
                            // In view mode a voucher that is not cancelled hides the whole cancel
                            // row, so the switch cannot be reached.
                            if (isCancelledFlag.equals("1")) {
                                IsCancelledText.setVisibility(View.VISIBLE);
                                IsCancelled.setVisibility(View.GONE);
                            }else{
                                IsCancel.setVisibility(View.GONE);
                            }

                            // View mode hides save, its spacer and the add-items button, leaving
                            // only CLOSE.
                            saveButton.setVisibility(View.GONE);
                            TextView space=(TextView) findViewById(R.id.SpaceView);
                            space.setVisibility(View.GONE);

                            addItemsButton.setVisibility(View.GONE);
                            cancelButton.setText("CLOSE");
                        }
                        if (cursor_itemdetails != null) {
                            // Each detail row is appended to tlist and the list adapter is rebuilt
                            // over it. The stored quantity text and unit are kept as they are.
                            while (cursor_itemdetails.moveToNext()) {
                                String sTID=cursor_itemdetails.getString(cursor_itemdetails.getColumnIndexOrThrow("STID"));
                                String itemid=cursor_itemdetails.getString(cursor_itemdetails.getColumnIndexOrThrow("ItemID"));
                                String StockItemName=cursor_itemdetails.getString(cursor_itemdetails.getColumnIndexOrThrow("StockItemName"));
                                String Qty=cursor_itemdetails.getString(cursor_itemdetails.getColumnIndexOrThrow("Qty"));
                                String Unit=cursor_itemdetails.getString(cursor_itemdetails.getColumnIndexOrThrow("Unit"));
                                itemsLayout.setVisibility(View.VISIBLE);
                                // Loaded details carry 0 as the packet total, which the save
                                // paths read.
                                TransferInventory transferInventory = new TransferInventory(itemid, StockItemName, Qty, Unit,0d);
                                tlist.add(transferInventory);
                                Log.e("Count", "aji" + tlist.size());
                                transferAdapter = new TransferAdapterClass(StockUnloading.this, tlist);
                                itemsListView.setAdapter(transferAdapter);
                            }
                            cursor_itemdetails.close();
                        }
                        cursor.close();

                    }
                    // Only a change to checked starts the confirmation. Unchecking does nothing,
                    // and that includes the reset done when the confirmation is declined.
                    IsCancelled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked==true) {
                                VoucherCancelAction();
                            }

                        }

                    });
                }
            }



            addItemsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the stock checklist dialog, which replaces the contents of tlist.
                    StockUnloadingRequest();

                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes without writing anything; rows in TempUnload are removed in
                    // onDestroy.
                    finish();
                }
            });


            saveButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Two checks guard the save: a non-empty godown label and at least one item.
                    // That second check is why tlist.get(0) in the update path always has an
                    // element.
                    if(godownText.getText().toString().equals("")) {
                        Toast.makeText(StockUnloading.this, "Please Select Route", Toast.LENGTH_SHORT).show();

                    }else if(tlist.size()<=0){
                        Toast.makeText(StockUnloading.this, "Please Select Items", Toast.LENGTH_SHORT).show();
                    } else {
                        // Hiding the form and disabling the button keep a second tap from saving
                        // the voucher twice while the upload prompt is open. The handler below
                        // re-enables the button after ten seconds.
                        scrollView.setVisibility(View.GONE);
                        saveButton.setEnabled(false);
                        saveButton.setBackground(getResources().getDrawable(R.drawable.button_disabled));
                        final String TRIP_MASTER_ID = preferences.getString("ID", "0");
                        String VehID = globalDB.getVehicleID();
                        if (MODE.equals("CREATE")) {
                            // The new master gets VchID from LastVchNumber, Status '0' for pending
                            // upload and IsCancelled '0'. Only the remarks have quotes doubled, so
                            // don't becomes don''t in the SQL text.
                            mDBConnection.ExecuteQuery("Insert into StockUnloadingMaster (VchID,VchNumber,Date,Time,Destination,RouteID,Remarks,Status,TripOutID,IsCancelled) values (" +
                                    LastVchNumber + ",'" + vchNumberText.getText().toString() + "','" + dateText.getText().toString() +
                                    "','" + timeText.getText().toString() + "','" + godownText.getText().toString() + "','" + RouteID
                                    + "','" + remarksEditText.getText().toString().replace("'", "''") + "','" + "0" + "','" + TRIP_MASTER_ID + "','0')");
                            TransferInventory transferInventory;
                            for (int i = 0; i < tlist.size(); i++) {
                                transferInventory = tlist.get(i);
                                // Detail rows point at the new master through CREATEID and store
                                // the quantity text and unit from the list.
                                mDBConnection.ExecuteQuery("Insert Into StockUnloadingDetails (STID,ItemID,StockItemName,Qty,Unit) values (" +
                                        CREATEID + ",'" + transferInventory.getID() + "','" + transferInventory.getProductName().replace("'", "''") +
                                        "','" + transferInventory.getQuantity() + "','" + transferInventory.getUnit() + "')");

                                // Stock movements are written here and by an update whose items
                                // were picked again. The packet total is
                                // negated and tagged 'Outward', so an item with 12 total packets
                                // adds a row of -12.0. That lowers that item's summed balance in
                                // the stock queries below. An update of only loaded items keeps
                                // the existing stock rows.
                                mDBConnection.ExecuteQuery("Insert Into OutstandingStockDetails(ItemID,ItemName,VchMSTID,VoucherType,Qty,VehicleID,QtyType)values (" +
                                        transferInventory.getID() + ",'" + transferInventory.getProductName().replace("'", "''") +
                                        "'," + CREATEID + ",'" + "Unloading" + "'," + Double.valueOf(transferInventory.getTotalPackets()) * -1.0 + "," + VehID + ",'Outward')");
                            }
                            Toast.makeText(StockUnloading.this, "Stock Unloading Created !!!", Toast.LENGTH_SHORT).show();
                        } else {

                            String ItemName="";
                            Double PacketsBF=0d;
                            Cursor cursor= mDBConnection.GetData("Select STID,ItemID,StockItemName,Qty from StockUnloadingDetails Where STID="+DatabaseUtils.sqlEscapeString(VCHID));
                            if (cursor.getCount() > 0) {
                                while (cursor.moveToNext()) {
                                    ItemName=cursor.getString(1);
                                    PacketsBF=cursor.getDouble(3);
                                }
                            }
                            mDBConnection.ExecuteQuery("Delete from StockUnloadingDetails Where STID="+DatabaseUtils.sqlEscapeString(VCHID));
                            // An update clears the cancel flag, sets Status back to '0' so the
                            // voucher uploads again, and rewrites the remarks. The
                            // detail rows are then deleted and reinserted from tlist, so the list
                            // on screen becomes the full new set of details. Items picked again
                            // carry packet totals, and then the outward stock rows are rewritten.
                            mDBConnection.ExecuteQuery("Update StockUnloadingMaster Set IsCancelled='0' ,Status='0' ,Remarks='" + remarksEditText.getText().toString().replace("'","''") +"' Where ID="+DatabaseUtils.sqlEscapeString(VCHID));
                            // The first item decides whether the voucher's old outward rows are
                            // removed. A nonzero total means the list came from a checklist pick
                            // carrying balances; a list loaded from the voucher carries 0 and
                            // leaves the old rows in place.
                            if (Double.valueOf(tlist.get(0).getTotalPackets()) != 0) {
                                mDBConnection.getWritableDb().execSQL("Delete from OutstandingStockDetails Where VoucherType='Unloading' and VchMSTID=?", new Object[]{VCHID});
                            }
                            TransferInventory transferInventory;
                            for (int i = 0; i< tlist.size(); i++) {
                                transferInventory = tlist.get(i);
                                // STID is written from the escaped VCHID, so the reinserted
                                // details stay attached to the same master ID after the delete.
                                mDBConnection.ExecuteQuery("Insert Into StockUnloadingDetails (STID,ItemID,StockItemName,Qty,Unit) values (" +
                                        DatabaseUtils.sqlEscapeString(VCHID) + ",'" + transferInventory.getID() + "','" + transferInventory.getProductName().replace("'", "''") +
                                        "','" + transferInventory.getQuantity() + "','" + transferInventory.getUnit() + "')");
                                // Stock rows are added only for items with a nonzero total, and
                                // their values are bound as parameters. A loaded item with 0 adds
                                // no row, while an item with 30 total packets adds -30.0 tagged
                                // 'Unloading'.
                                if (Double.valueOf(transferInventory.getTotalPackets()) != 0) {
                                    mDBConnection.getWritableDb().execSQL("Insert Into OutstandingStockDetails(ItemID,ItemName,VchMSTID,VoucherType,Qty,VehicleID,QtyType)values (?,?,?,'Unloading',?,?,'Outward')",
                                            new Object[]{transferInventory.getID(), transferInventory.getProductName(), VCHID, Double.valueOf(transferInventory.getTotalPackets()) * -1.0, VehID});
                                }
                            }

                            Toast.makeText(StockUnloading.this, "Stock Unloading Updated !!!", Toast.LENGTH_SHORT).show();
                        }

                        // The same upload prompt follows both a create and an update, and it
                        // cannot be dismissed without choosing Yes or No.
                        build = new AlertDialog.Builder(StockUnloading.this);
                        build.setCancelable(false);
                        build.setMessage("Stock Unloading Created. Do You want to Upload it now?");
                        build.setIcon(R.drawable.ic_stock_transfer_out_64dp);
                        build.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Only a connected active network is checked here; a request that
                                // still fails ends in onFailure.
                                if (isNetworkAvailable()) {
                                    mProgressDialog = new ProgressDialog(StockUnloading.this);
                                    mProgressDialog.setIndeterminate(true);
                                    mProgressDialog.setCancelable(false);
                                    mProgressDialog.setMessage("Uploading...");
                                    mProgressDialog.show();
                                    // Status '0' marks masters not yet accepted by the server. A
                                    // new insert, an update and a failed or refused upload all
                                    // leave it in place, so earlier pending vouchers are sent
                                    // again with this one.
                                    Cursor c = mDBConnection.GetData("Select * from StockUnloadingMaster Where Status='0'");
                                    List<StockUnloadingDataClass> stockTransferOutDataClassList = new ArrayList<StockUnloadingDataClass>();
                                    StockUnloadingDataClass StockTransferOutData;

                                    while (c.moveToNext()) {
                                        String stockTransferMasterID = c.getString(c.getColumnIndexOrThrow("ID"));
                                        String vchID = c.getString(c.getColumnIndexOrThrow("VchID"));
                                        String vchNumber = c.getString(c.getColumnIndexOrThrow("VchNumber"));
                                        String date = c.getString(c.getColumnIndexOrThrow("Date"));
                                        String time = c.getString(c.getColumnIndexOrThrow("Time"));
                                        String destination = c.getString(c.getColumnIndexOrThrow("Destination"));
                                        String routeid = c.getString(c.getColumnIndexOrThrow("RouteID"));
                                        String remarks = c.getString(c.getColumnIndexOrThrow("Remarks"));

                                        String tripOutID = c.getString(c.getColumnIndexOrThrow("TripOutID"));
                                        String isCancelled = c.getString(c.getColumnIndexOrThrow("IsCancelled"));

                                        // Detail rows are matched on STID using the master's own
                                        // ID, read from the row above.
                                        Cursor cursor = mDBConnection.GetData("Select * from StockUnloadingDetails Where STID=" + stockTransferMasterID);
                                        ArrayList<HashMap<String, String>> stockUnloadingDetails = new ArrayList<HashMap<String, String>>();
                                        // Each detail row becomes a map from column name to string
                                        // value, so the payload carries every column of
                                        // StockUnloadingDetails as text. A master without details
                                        // gets an empty list.
                                        cursor.moveToFirst();
                                        for (int i1 = 0; i1 < cursor.getCount(); i1++) {
                                            HashMap<String, String> data = new HashMap<>();
                                            for (int j = 0; j < cursor.getColumnCount(); j++) {
                                                data.put(cursor.getColumnName(j), cursor.getString(j));
                                            }
                                            stockUnloadingDetails.add(data);
                                            cursor.moveToNext();

                                        }


                                        // The arguments follow the StockUnloadingDataClass
                                        // constructor order, with vchID placed after isCancelled
                                        // and before the details.
                                        StockTransferOutData = new StockUnloadingDataClass(stockTransferMasterID, vchNumber, date, time, destination, routeid, remarks, tripOutID, isCancelled, vchID, stockUnloadingDetails);
                                        stockTransferOutDataClassList.add(StockTransferOutData);
                                        cursor.close();
                                    }
                                    c.close();

                                        // The loop above fills the list, so one request
                                        // carries every pending master. The callback dismisses
                                        // the progress dialog and finishes the activity.
                                        String json = new Gson().toJson(stockTransferOutDataClassList);
                                        Log.e("Stock Transfer Out", "msg " + json);
                                        System.out.println("###" + json);
                                        // The whole list travels as one JSON string inside the
                                        // request wrapper.
                                        APIRequests.StockUnloadingDetails stockTransferOutDetails = new APIRequests.StockUnloadingDetails(json);
                                        mRESTAdapter.getStockUnloadingDetails(stockTransferOutDetails, new Callback<APIResponse.StockUnloadingDetails>() {
                                            @Override
                                            public void onResponse(Call<APIResponse.StockUnloadingDetails> call, Response<APIResponse.StockUnloadingDetails> response) {
                                                if (response.isSuccessful()) {

                                                    Log.e("Response", "msg" + response.body().Message);
                                                    // A successful HTTP status is not enough; the body's
                                                    // success flag must also be set before any master is
                                                    // marked uploaded.
                                                    if (response.body().isSuccess()) {
                                                        Toast.makeText(StockUnloading.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                                        Log.e("Success", "msg" + response.body().data);
                                                        // data holds the accepted master IDs as
                                                        // comma-separated text. sqlInList turns "3, 4" into
                                                        // '3','4', and those masters get Status '1', so the
                                                        // next upload leaves them out.
                                                        String arr = response.body().data;
                                                        mDBConnection.ExecuteQuery("Update StockUnloadingMaster Set Status='1' Where ID in (" + sqlInList(arr) + ")");
                                                        mProgressDialog.dismiss();
                                                        finish();

                                                    } else {
                                                        // A refused upload leaves the masters at Status '0'
                                                        // and still closes the screen; the voucher itself is
                                                        // already saved.
                                                        Toast.makeText(StockUnloading.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                                        mProgressDialog.dismiss();
                                                        finish();
                                                    }

                                                } else {
                                                    // HTTP errors and transport failures both leave
                                                    // Status unchanged, so the voucher goes again with
                                                    // the next upload.
                                                    Toast.makeText(StockUnloading.this, "Network Error", Toast.LENGTH_SHORT).show();
                                                    mProgressDialog.dismiss();
                                                    finish();
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<APIResponse.StockUnloadingDetails> call, Throwable t) {
                                                Toast.makeText(StockUnloading.this, "Network Error", Toast.LENGTH_SHORT).show();
                                                mProgressDialog.dismiss();
                                                finish();

                                            }
                                        });

                                } else {
                                    // Without a network the voucher stays saved locally with
                                    // Status '0' and goes with the next upload.
                                    Toast.makeText(StockUnloading.this, "Internet Connection not Available ...", Toast.LENGTH_LONG).show();
                                    finish();
                                }
                            }
                        });

                        build.setNegativeButton("No", new DialogInterface.OnClickListener() {


                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Declining the upload closes the screen, and the saved voucher
                                // stays pending.
                                finish();
                            }
                        });

                        AlertDialog alert = build.create();
                        alert.show();

                        // Posted on the main looper so the button is changed on the UI thread. It
                        // runs after 10000 ms whether or not the screen has already finished.
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                saveButton.setEnabled(true);
                                saveButton.setBackground(getResources().getDrawable(R.drawable.home_edit_text_normal));
                            }
                        }, 10000);
                    }

                }
            });
        }catch (Exception e){
            Log.e("StockUnloading", "onCreate: " + e);
            Toast.makeText(this, "Unable to open Stock Unloading", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Asks before cancelling the voucher in VCHID. It is reached from the cancel switch in ALTER
     * or view mode, and the dialog cannot be dismissed without an answer.
     */
    public void VoucherCancelAction() {
        build = new AlertDialog.Builder(this);
        build.setCancelable(false);
        build.setMessage("Cancel this Transaction?");

        build.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                String ItemName="";
                Double PacketsBF=0d;
                Cursor cursor= mDBConnection.GetData("Select STID,ItemID,StockItemName,Qty from StockUnloadingDetails Where STID="+DatabaseUtils.sqlEscapeString(VCHID));
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        ItemName=cursor.getString(1);
                        PacketsBF=cursor.getDouble(3);
                    }
                }
                mDBConnection.ExecuteQuery("Delete from StockUnloadingDetails Where STID="+DatabaseUtils.sqlEscapeString(VCHID));
                mDBConnection.getWritableDb().execSQL("Delete from OutstandingStockDetails Where VoucherType='Unloading' and VchMSTID=?", new Object[]{VCHID});
                // Cancelling removes the detail rows and its outward stock rows, and sets IsCancelled to '1' on the master.
                // Reopening the voucher then shows the cancelled label instead of the switch.
                mDBConnection.ExecuteQuery("Update StockUnloadingMaster Set IsCancelled='1' Where ID="+DatabaseUtils.sqlEscapeString(VCHID));
                Toast.makeText(StockUnloading.this, "Transaction Cancelled Successfully !!!", Toast.LENGTH_SHORT).show();


                finish();
            }
        });

        build.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                // Resetting the switch lets the user turn it on again to reach this prompt, and
                // the listener ignores the unchecked state.
                IsCancelled.setChecked(false);
            }
        });

        AlertDialog alert = build.create();
        alert.show();
    }

    //Vehicle code used as the voucher number prefix
    public String ReturnVchPrefix(String value) {
        // The vehicle ID is joined into the SQL as given, and the second column, VehicleCode,
        // becomes the prefix. With no matching vehicle the cursor has no row, getString throws,
        // and onCreate's catch closes the screen.
        Cursor vhm = mDBConnection.GetData("Select ID,VehicleCode from VehicleMaster Where ID=" + value);
        String Prefix="";
        if (vhm != null) {
            vhm.moveToFirst();

            Prefix=vhm.getString(1);
        }
        return Prefix;
    }

    /**
     * Builds the inside of an SQL IN list. A null input gives NULL, and ID in (NULL) selects no
     * rows, so nothing is marked uploaded. Otherwise each comma-separated piece is trimmed and
     * quoted, so " 5,6 " becomes '5','6'.
     */
    private String sqlInList(String values) {
        if (values == null) {
            return "NULL";
        }
        StringBuilder list = new StringBuilder();
        for (String value : values.split(",")) {
            if (list.length() > 0) {
                list.append(",");
            }
            list.append(DatabaseUtils.sqlEscapeString(value.trim()));
        }
        return list.toString();
    }

    /**
     * True when the system reports an active network that is connected; it does not show whether
     * the server can be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Handles the two pickers this screen starts: 45 for a route, which fills the godown label and
     * RouteID, and 48 for a product, which fills the quantity dialog's product text and ProductID.
     * Both read the display name from the ROUTE extra and the ID from the ID extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)

    {
        if (requestCode  == 45)

        {
            if(resultCode == RESULT_OK){

                // data is read only on RESULT_OK; a cancelled pick just shows a toast.
                String strEditText = data.getStringExtra("ROUTE");
                RouteID = data.getStringExtra("ID");
                godownText.setText(strEditText);

            }
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "Route Name Not Selected !!!", Toast.LENGTH_SHORT).show();

            }
        }

        if (requestCode  == 48)
        {
            if(resultCode == RESULT_OK){

                String strEditText = data.getStringExtra("ROUTE");
                ProductID = data.getStringExtra("ID");
                // item is the product text of the quantity dialog that is currently open, assigned
                // in StockTransferItemAdd.
                item.setText(strEditText);

            }
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "Product Not Selected !!!", Toast.LENGTH_SHORT).show();

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stores the picked date and shows it as dd-MM-yyyy. The picker's month counts from 0, so it
     * is incremented, and day and month are zero-padded; day 5 with month index 0 shows as 05 and
     * 01.
     */
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

            year  = selectedYear;
            month = selectedMonth;
            day   = selectedDay;
            // Show selected date
            dateText .setText(new StringBuilder().append(String.format("%02d", day))
                    .append("-").append(String.format("%02d", (month + 1))).append("-")
                    .append(year).append(""));

        }
    };

    /**
     * Opens the full-screen checklist of products with stock on the vehicle. Its query sums
     * OutstandingStockDetails.Qty per item and keeps products whose sum is nonzero. The columns
     * come out as _id, ItemName, Unit, StockBalance, HasStrip, PackPerStrip, PackPerBox, and
     * setDataList reads them by position, so their order must stay as written. Failures are only
     * logged.
     */
    @SuppressLint("Range")
    public void StockUnloadingRequest() {
        try {

            Cursor cursor = mDBConnection.GetData("Select ID _id,ItemName,Unit,IFNULL(a.Qty,0) StockBalance,ifnull(HasStrip,0) HasStrip,PackPerStrip,PackPerBox " +
                    "from ProductMaster m  Left Join (SELECT ItemID,SUM(Qty) Qty from OutstandingStockDetails GROUP By ItemID) a ON a.ItemID=m.ID " +
                    "Where IFNULL(a.Qty,0)!=0");

            final Dialog UnldBox = new Dialog(StockUnloading.this);
            UnldBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
            UnldBox.setContentView(R.layout.unload_check_dl);
            Window window = UnldBox.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }

            UnldBox.setCancelable(false);

            // The dialog appears only when some product has a nonzero balance. setDataList below
            // still runs, so tlist is emptied and rebuilt from the query even when nothing is
            // shown.
            if (cursor != null && cursor.getCount() > 0) {
                UnldBox.show();

            }

            final ListView listView = (ListView) UnldBox.findViewById(R.id.listview);
            final Button btnCancel = (Button) UnldBox.findViewById(R.id.cancel);
            final TextView button = (TextView) UnldBox.findViewById(R.id.button);
            final EditText search = (EditText) UnldBox.findViewById(R.id.txtSearch);
            final TextView selectAll = (TextView) UnldBox.findViewById(R.id.textView4);

            selectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The adapter does the selecting; the flag toggled after it is kept for the
                    // next adapter.
                    adapter_Ul.selectAll();
                    if (allSelected) {
                        allSelected = false;
                    } else {
                        allSelected = true;
                    }

                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancelling drops the rows in TempUnload and empties tlist, which setDataList
                    // had already filled with the stock list. A save right after this fails the
                    // empty-items check.
                    mDBConnection.ExecuteQuery("Delete from TempUnload");
                    tlist.clear();
                    UnldBox.dismiss();
                }
            });

            setDataList(cursor);
            // The checklist adapter works on the same tlist object that the screen's list uses.
            adapter_Ul = new AdapterUnloadItems(StockUnloading.this, tlist, allSelected);
            listView.setAdapter(adapter_Ul);

            search.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Quotes in the search text are doubled before it goes into the LIKE pattern,
                    // so a search for it's matches names containing it's. The same stock filter
                    // applies, and setDataList refills tlist in place before the adapter gets it.
                    String text = search.getText().toString().replace("'", "''");
                    Cursor cursor = mDBConnection.GetData("Select ID _id,ItemName,Unit,IFNULL(a.Qty,0) StockBalance,ifnull(HasStrip,0) HasStrip,PackPerStrip,PackPerBox from ProductMaster m " +
                            "Left Join (SELECT ItemID,SUM(Qty) Qty from OutstandingStockDetails GROUP By ItemID) a ON a.ItemID=m.ID Where IFNULL(a.Qty,0)!=0 and ItemName like '%" + text + "%'");
                    adapter_Ul.UpdateData(setDataList(cursor));
                    adapter_Ul.notifyDataSetChanged();
                    cursor.close();
                }
            });

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Done rebuilds tlist from the TempUnload rows joined to ProductMaster and to
                    // the summed stock, leaving out items whose balance is now zero. The quantity
                    // taken is the whole current balance from OutstandingStockDetails. The same
                    // balance is kept as the total packets, which the save turns into an outward
                    // row.
                    Cursor cursor1 = mDBConnection.GetData("Select tp.ItemId,tp.ItemName,a.Qty,tp.Unit,m.HasStrip,m.PackPerStrip from TempUnload tp " +
                            " Left join ProductMaster m ON tp.ItemID=m.ID " +
                            " Left Join (SELECT ItemID,SUM(Qty) Qty from OutstandingStockDetails GROUP By ItemID) a ON a.ItemID=m.ID  Where IFNULL(a.Qty,0)!=0 ");
                    tlist.clear();
                    itemsLayout.setVisibility(View.VISIBLE);
                    if (cursor1.getCount() > 0) {

                        while (cursor1.moveToNext()) {
                            String id = cursor1.getString(0);
                            String productName = cursor1.getString(1);
                            double qtyValue;
                            String unit;
                            // Items sold in strips are shown as strips, others as packets
                            if (cursor1.getInt(4) == 1) {
                                // With HasStrip 1, a balance of 24 packets and PackPerStrip 6, the
                                // list shows "4.00" Strip while total packets stays 24.0. Without
                                // strips the same balance shows as "24.00" Pkt.
                                qtyValue = cursor1.getDouble(2) / cursor1.getDouble(5);
                                unit = "Strip";
                            } else {
                                qtyValue = cursor1.getDouble(2);
                                unit = "Pkt";
                            }
                            // Two decimals through String.format, which uses the device's default
                            // locale for the decimal mark.
                            String qty = String.format("%.2f", qtyValue);
                            TransferInventory transferInventory = new TransferInventory(id, productName, qty, unit, cursor1.getDouble(2));
                            tlist.add(transferInventory);

                        }
                    }

                    for (int i = 0; i < tlist.size(); i++) {
                        Log.d("TransferInventory", "HasStrip" + tlist.get(i).getProductName() + "   TotalPackets: " + tlist.get(i).getTotalPackets());
                    }

                    // A fresh adapter is set so the screen list shows the rebuilt tlist.
                    // TempUnload rows are kept until the dialog is cancelled or the activity is
                    // destroyed.
                    transferAdapter = new TransferAdapterClass(StockUnloading.this, tlist);
                    itemsListView.setAdapter(transferAdapter);

                    UnldBox.dismiss();
                }
            });
        }catch(Exception e){
            Log.d("ExceptionCaught","StockUnloadingRequest: "+e);
        }

    }

    /**
     * True only when TempUnload holds at least one row and exactly as many rows as tlist has
     * items, for example 5 rows against 5 items. A null cursor, an empty table or any other count
     * gives false.
     */
    private boolean checkallSelected() {
        Cursor cur_all_sel = mDBConnection.GetData("Select * from TempUnload");
        if (cur_all_sel != null) {
            if (cur_all_sel.getCount() > 0) {
                int count = cur_all_sel.getCount();
                int total = tlist.size();
                if(cur_all_sel.getCount() == tlist.size()){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True when TempUnload has any row; the cursor is advanced once but nothing is read from it.
     */
    @SuppressLint("Range")
    private boolean checkItem() {
        Cursor check = mDBConnection.GetData("Select * from TempUnload");
        if (check != null) {
            if (check.getCount() >0) {
                check.moveToNext();
              return true;
            }
        }
        return false;
    }

    /**
     * Clears the shared tlist, refills it from a cursor shaped like the StockUnloadingRequest
     * query, and returns that same list object. StockBalance at index 3 becomes both the display
     * quantity and the total packets. HasStrip at index 4 and PackPerStrip at index 5 choose
     * strips over packets, so 18 packets at 6 per strip show as "3.00" Strip.
     */
    private ArrayList<TransferInventory> setDataList(Cursor cursor1) {
        tlist.clear();
        itemsLayout.setVisibility(View.VISIBLE);

        if (cursor1.getCount() > 0) {

            while (cursor1.moveToNext()) {
                String id = cursor1.getString(0);
                String productName = cursor1.getString(1);
                double qtyValue;
                String unit;
                // Items sold in strips are shown as strips, others as packets
                if (cursor1.getInt(4) == 1) {
                    qtyValue = cursor1.getDouble(3) / cursor1.getDouble(5);
                    unit = "Strip";
                } else {
                    qtyValue = cursor1.getDouble(3);
                    unit = "Pkt";
                }
                String qty = String.format("%.2f", qtyValue);
                TransferInventory transferInventory = new TransferInventory(id, productName, qty, unit, cursor1.getDouble(3));
                tlist.add(transferInventory);

            }
        }

        return tlist;
    }

    /**
     * Dialog for adding one product with a typed quantity by hand. Tapping the product text starts
     * the product picker, whose result fills item and ProductID. Save appends the entry to tlist
     * with 0 total packets, so an update writes no outward stock row for it; Save and New does the
     * same and then opens a new dialog.
     */
    public void StockTransferItemAdd(){
        final Dialog QtyBox = new Dialog(StockUnloading.this);
        QtyBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
        QtyBox.getWindow().setBackgroundDrawableResource(android.R.color.holo_blue_bright);
        QtyBox.setContentView(R.layout.transfer_item_qty);
        QtyBox.setCancelable(false);
        QtyBox.show();

        // item is a field so that onActivityResult can write the picked name into the dialog's
        // product text.
        item = (TextView) QtyBox.findViewById(R.id.txtProductName);
        final EditText qty= (EditText)QtyBox.findViewById(R.id.txtQty);


        TextView btnSaveNew = (TextView)QtyBox.findViewById(R.id.btnSaveNew);
        TextView btnSave = (TextView)QtyBox.findViewById(R.id.btnSave);
        TextView btnClose = (TextView)QtyBox.findViewById(R.id.btnClose);

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(StockUnloading.this, ProductMaster.class);
                startActivityForResult(intent, 48);
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                // Only emptiness is checked, and the quantity is stored as typed.
                if (item.getText().toString().equals("")) {
                    Toast.makeText(StockUnloading.this, "Please Select Product", Toast.LENGTH_SHORT).show();

                } else if (qty.getText().toString().equals("")) {
                    Toast.makeText(StockUnloading.this, "Please Enter Transfer Qty", Toast.LENGTH_SHORT).show();

                } else{
                    itemsLayout.setVisibility(View.VISIBLE);
                    String unit = "";
                    // The unit comes from the product master for the picked ID and stays empty
                    // when no product matches.
                    Cursor cursor = mDBConnection.GetData("Select ItemName ,Unit from ProductMaster where ID=" + DatabaseUtils.sqlEscapeString(ProductID));
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        unit = cursor.getString(1);
                    }

                    TransferInventory transferInventory = new TransferInventory(ProductID,item.getText().toString(),qty.getText().toString(),unit,0d);
                    tlist.add(transferInventory);
                    Log.e("Count", "aji"+tlist.size());
                    transferAdapter = new TransferAdapterClass(StockUnloading.this,tlist);
                    itemsListView.setAdapter(transferAdapter);
                    QtyBox.dismiss();

                }

            }
        });

        btnSaveNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getText().toString().equals("")) {
                    Toast.makeText(StockUnloading.this, "Please Select Product", Toast.LENGTH_SHORT).show();

                } else if (qty.getText().toString().equals("")) {
                    Toast.makeText(StockUnloading.this, "Please Enter Transfer Qty", Toast.LENGTH_SHORT).show();

                } else {
                    itemsLayout.setVisibility(View.VISIBLE);
                    String unit = "";
                    Cursor cursor = mDBConnection.GetData("Select ItemName ,Unit from ProductMaster where ID=" + DatabaseUtils.sqlEscapeString(ProductID));
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        unit = cursor.getString(1);
                    }

                    TransferInventory transferInventory = new TransferInventory(ProductID, item.getText().toString(), qty.getText().toString(), unit, 0d);
                    tlist.add(transferInventory);
                    transferAdapter = new TransferAdapterClass(StockUnloading.this, tlist);
                    itemsListView.setAdapter(transferAdapter);
                    QtyBox.dismiss();
                    // Dismisses the dialog and then calls this method again, so a new dialog opens
                    // and item is reassigned to its product text.
                    StockTransferItemAdd();
                }


            }
        });



        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QtyBox.dismiss();

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This ID represents the Home or Up button; navigate up one level.
        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Predicts the ID of the next master as MAX(ID)+1, so a highest ID of 41 gives 42. An empty
     * table makes MAX return NULL, read as 0, which gives 1. Any exception is swallowed and 0 is
     * returned.
     */
    public Integer ReturnCreateRequestID(){

        int ID=0;

        try{
            Cursor c = mDBConnection.GetData("Select MAX(ID) from StockUnloadingMaster");
            if(c != null) {
                if (c.getCount()>0){
                    c.moveToFirst();
                    if (c.getInt(0) > 0) {
                        ID = c.getInt(0) + 1;
                        Log.e("db","msg"+ID);
                        Log.e("db","count"+c.getCount());
                    } else if(c.getInt(0) <= 0) {
                        ID = 1;

                    }

                }


            }
        } catch (Exception e) {

        }
        return ID;
    }
    /**
     * Gives the next voucher sequence number for the current route and trip, both taken from
     * globalDB. It is MAX(VchID)+1 over masters linked to that trip through
     * TripInOutEntry.OnlineID. With none yet, it falls back to LastStockUnloadingNo from
     * AppSettings plus 1, so a stored 100 gives 101. A missing or non-numeric setting throws, and
     * onCreate's catch closes the screen.
     */
    public Integer ReturnLastNumber()
    {
        int id=0;
        String RouteID = globalDB.getRouteID();
        String TripOutID = globalDB.getTripOutID();
        Cursor c = mDBConnection.GetData("Select MAX(t.VchID) from StockUnloadingMaster t " +
                "Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID " +
                "Where s.RouteID="+RouteID+ " and s.OnlineID= "+TripOutID);
        if (c != null) {
            if (c.getCount()>0){
                c.moveToFirst();
                if (c.getInt(0) > 0) {
                    id = c.getInt(0) + 1;
                    Log.e("db","msg"+id);
                    Log.e("db","count"+c.getCount());
                } else if(c.getInt(0) <= 0) {
                    Cursor c_appsetting = mDBConnection.GetData("Select LastStockUnloadingNo from AppSettings");
                    if (c_appsetting != null) {
                        c_appsetting.moveToFirst();
                        id = Integer.parseInt(c_appsetting.getString(0)) + 1;
                    }


                }

            }
        }
        return id;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears TempUnload and tlist so checklist picks from this screen do not carry into the
        // next one.
        mDBConnection.ExecuteQuery("Delete from TempUnload");
        tlist.clear();
    }
}
