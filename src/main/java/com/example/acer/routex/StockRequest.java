/*
 * Lets the user create, edit or view a stock request voucher kept in local database tables
 * (StockRequestMaster with its StockRequestDetails lines), and then offers to upload pending
 * vouchers to a server. onCreate branches on the MODE extra. CREATE works out a voucher number and
 * the next master row ID, then opens the item booking screen. Any other mode loads an existing
 * voucher by its ID and, unless MODE is ALTER, shows it read-only. The in-memory list tlist is the
 * shared state: booking results, the FILL cart, the manual add dialog and database rows all append
 * to it, a long press removes from it, and Save writes it out. Child screens report back through
 * onActivityResult under request codes 48 (product), 506 (party) and 98 (item booking).
 */
package com.example.acer.routex;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import com.example.acer.routex.adapter_class.TransferAdapterClass;
import com.example.acer.routex.adapter_class.TransferInventory;
import com.example.acer.routex.connect.APIRequests;
import com.example.acer.routex.connect.APIResponse;
import com.example.acer.routex.connect.MTrackRestAdapter;
import com.example.acer.routex.data_class.SalesOrderDataClass;
import com.example.acer.routex.data_class.StockRequestDataClass;
import com.example.acer.routex.dbhelper.DBConnection;
import com.example.acer.routex.erp_portal.CustomisedItemBooking;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StockRequest extends AppCompatActivity {
    SimpleDateFormat dateFormatter;
    /**
     * LastVchNumber is the per-trip sequence number stored in the VchID column and shown in the
     * voucher number. createId is the ID the new master row is expected to receive, and the detail
     * rows are written under it as SRID.
     */
    int LastVchNumber,createId;
    /**
     * The date picker listener writes back to year, month and day. The time picker's callback
     * parameters shadow hour and minute, so those fields keep the values captured at creation.
     */
    private int year,month,day,hour,minute;
    LinearLayout ViewReport;
    /**
     * RouteID receives the ID returned for request 506 and is saved in the PartyID column.
     * ProductID receives the ID returned for request 48 and is used by the manual add dialog.
     */
    String RouteID="",SalesmanID="",VehicleID="",ProductID="";
    TextView dateView,timeView,vchNumberView,addItemsView,productNameView,saveButton,cancelButton;
    TextView partyNameView;
    ListView itemListView;
    EditText remarksView;
    EditText extraInputView;
    LinearLayout itemListLayout;
    Switch IsCancelled;

    /**
     * Working set of voucher lines. Every change to it is followed by building a new
     * TransferAdapterClass and setting it on itemListView, so the list shows the current contents.
     */
    ArrayList<TransferInventory> tlist = new ArrayList<TransferInventory>();
    TransferAdapterClass transferAdapter;
    SharedPreferences preferences;
    private AlertDialog.Builder alertBuilder;
    private DBConnection mDBConnection;
    private QualityGlobalDB globalDB;
    Intent intent = null;
    /**
     * MODE selects CREATE, ALTER or view-only handling. VCHID is the StockRequestMaster ID of an
     * existing voucher. A REQTYPE of FILL preloads lines from the ITEMS extra.
     */
    String MODE="",VCHID="",REQTYPE="";
    ArrayList<SalesOrderDataClass> CART = new ArrayList<SalesOrderDataClass>();
    ProgressDialog mProgressDialog;
    private MTrackRestAdapter mRESTAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_request);
        // The connection comes from QualityGlobalDB's static field rather than being opened here,
        // so it must already be set when this activity starts.
        mDBConnection = QualityGlobalDB.mDBConnection;

        // All setup runs inside this try. Any exception, including a missing MODE or REQTYPE extra
        // or a voucher ID with no master row, is logged, shown as a toast, and the activity
        // finishes.
        try {

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ViewReport = findViewById(R.id.ViewStockRequest);
        globalDB = new QualityGlobalDB();
        mRESTAdapter = new MTrackRestAdapter();
        preferences = getSharedPreferences("TRIP_OUT_DATA",MODE_PRIVATE);
            dateView = findViewById(R.id.txtcurrentdate);
            timeView = findViewById(R.id.txtcurrenttime);
        addItemsView = findViewById(R.id.addItems);
            vchNumberView = findViewById(R.id.txtVchNumber);
            saveButton = findViewById(R.id.btnSave);
            cancelButton = findViewById(R.id.btnCancel);
            partyNameView = findViewById(R.id.txtPartyName);
        remarksView = findViewById(R.id.txtRemarks);
        itemListView = findViewById(R.id.listView);
        itemListLayout = findViewById(R.id.linear9);


        //**********Retrieving Passed Request Data

        intent = getIntent();
        if(intent!=null){
            MODE = intent.getStringExtra("MODE");
            REQTYPE = intent.getStringExtra("REQTYPE");
            // Computed in every mode but only used on create, where it gives MAX(ID)+1; for
            // example, a largest ID of 41 gives 42.
            createId = ReturnCreateRequestID();

            if(MODE.equals("CREATE")){
                // May throw if the AppSettings fallback holds a non-number; the outer catch then
                // closes the screen.
                LastVchNumber = ReturnLastNumber();
                Log.e("VchNumber","msg"+LastVchNumber);
                // Voucher number is "TD-" followed by the vehicle code and the sequence number.
                // For example, code "V1" and number 7 give "TD-V17". If the vehicle is not found,
                // the code part is empty.
                vchNumberView.setText("TD-"+ReturnVchPrefix(preferences.getString("VEHICLE_ID", "0"))+String.valueOf(LastVchNumber));

                // Captures the current date and time so the pickers open on them.
                dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                final Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                hour = c.get(Calendar.HOUR_OF_DAY);
                minute = c.get(Calendar.MINUTE);

                // Opens item booking straight away; the chosen lines come back as request 98 and
                // are appended to tlist.
                GotoOrderBookingWindow();
                CharSequence date  = DateFormat.format("dd-MM-yyyy", new Date().getTime());
                dateView.setText(date);
                // Not zero-padded: 9 hours and 5 minutes show as "9:5", unlike the padded date the
                // picker writes.
                timeView.setText(String.valueOf(hour)+":"+String.valueOf(minute));

                dateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //show dialog
                        new DatePickerDialog(StockRequest.this, pickerListener, year, month, day).show();
                    }
                });

                timeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Runs as a 24-hour picker. The chosen time is only written to timeView,
                        // which is the value saved.
                        final TimePickerDialog timePickerDialog = new TimePickerDialog(StockRequest.this, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hour, int minute) {

                                timeView.setText(hour +":"+minute);
                            }
                        }, hour, minute, true);
                        timePickerDialog.setTitle("Select Time");
                        timePickerDialog.show();

                    }
                });

            // For FILL, only cart lines with an order quantity above zero become rows, with the
            // quantity stored as text and the cart's total packets kept.
            if(REQTYPE.equals("FILL")){
                CART = (ArrayList<SalesOrderDataClass>) intent.getSerializableExtra("ITEMS");

                for(int i=0;i<CART.size();i++){

                    SalesOrderDataClass sodc = CART.get(i);

                    if(sodc.getOrderQty()>0){

                        TransferInventory ti = new TransferInventory(sodc.getID(),sodc.getItemName(),
                                String.valueOf(sodc.getOrderQty()),sodc.getUnit(),
                                sodc.getTotalPkts());
                        tlist.add(ti);
                    }
                }
                itemListLayout.setVisibility(View.VISIBLE);
                Log.e("Count","aji"+tlist.size());
                transferAdapter = new TransferAdapterClass(this,tlist);
                itemListView.setAdapter(transferAdapter);
            }

            }else{

                // In view and ALTER modes the ID extra names the master row. It is concatenated
                // unquoted into both queries below.
                VCHID = intent.getStringExtra("ID");

                Cursor cursor = mDBConnection.GetData("Select VchNumber,Date,Time,PartyName,PartyID,Remarks,Status,IsCancelled from StockRequestMaster Where ID="+ VCHID);
                Cursor cursor1 = mDBConnection.GetData("Select SRID,ItemID,StockItemName,Qty,Unit from StockRequestDetails Where SRID="+ VCHID);

                String VchNumber="",Date="",Time="",Remarks="",CancelledFlag="";

                if(cursor!=null){
                    // The result of moveToFirst is not checked. With no matching row, reading the
                    // columns throws and the outer catch ends the activity.
                    cursor.moveToFirst();

                    //Master Section Retrieving Process
                    VchNumber      = cursor.getString(cursor.getColumnIndexOrThrow("VchNumber"));
                    Date           = cursor.getString(cursor.getColumnIndexOrThrow("Date"));
                    Time           = cursor.getString(cursor.getColumnIndexOrThrow("Time"));
                    Remarks        = cursor.getString(cursor.getColumnIndexOrThrow("Remarks"));
                    // The IsCancelled column holds "1" for a cancelled voucher.
                    CancelledFlag  = cursor.getString(cursor.getColumnIndexOrThrow("IsCancelled"));

                    dateView.setText(Date);
                    timeView.setText(Time);
                    vchNumberView.setText(VchNumber);
                    remarksView.setText(Remarks);

                    // linear38 contains the cancel switch and the cancelled-status label. It
                    // starts visible, and the branches below decide what stays shown.
                    LinearLayout layout = (LinearLayout)findViewById(R.id.linear38);
                    layout.setVisibility(View.VISIBLE);

                    IsCancelled = (Switch)findViewById(R.id.IsCancelled);
                    TextView CancelStatus = (TextView)findViewById(R.id.CancelStatusFlag);

                   // ALTER keeps editing enabled. A cancelled voucher shows the status label in
                   // place of the switch, so it cannot be cancelled again.
                   if(MODE.equals("ALTER")){
                       saveButton.setText("UPDATE");
                       cancelButton.setText("CLOSE");

                       if(CancelledFlag.equals("1")){
                           CancelStatus.setVisibility(View.VISIBLE);
                           IsCancelled.setVisibility(View.GONE);
                       }

                   }else{

                       // View-only mode keeps the cancel area only to show an existing
                       // cancellation. It also hides saving, adding lines and the remarks field.
                       if(CancelledFlag.equals("1")){
                           CancelStatus.setVisibility(View.VISIBLE);
                           IsCancelled.setVisibility(View.GONE);
                       }else{
                           layout.setVisibility(View.GONE);
                       }

                       TextView spaceView = (TextView) findViewById(R.id.SpaceView);
                       spaceView.setVisibility(View.GONE);

                       saveButton.setVisibility(View.GONE);
                       addItemsView.setVisibility(View.GONE);
                       cancelButton.setText("CLOSE");
                       remarksView.setVisibility(View.GONE);

                   }


                    if(cursor1!=null){
                        // Each detail row becomes a line with total packets 0.00. The adapter is
                        // rebuilt after every row.
                        while (cursor1.moveToNext()){

                            //Details Section Retrieving Process
                            String ID             = cursor1.getString(cursor1.getColumnIndexOrThrow("SRID"));
                            String ItemId         = cursor1.getString(cursor1.getColumnIndexOrThrow("ItemID"));
                            String ItemName       = cursor1.getString(cursor1.getColumnIndexOrThrow("StockItemName"));
                            String Qty            = cursor1.getString(cursor1.getColumnIndexOrThrow("Qty"));
                            String Unit           = cursor1.getString(cursor1.getColumnIndexOrThrow("Unit"));

                            itemListLayout.setVisibility(View.VISIBLE);

                            TransferInventory ti = new TransferInventory(ItemId,ItemName,Qty,Unit,0.00);
                            tlist.add(ti);
                            Log.e("Count","aji"+tlist.size());

                            transferAdapter = new TransferAdapterClass(StockRequest.this,tlist);
                            itemListView.setAdapter(transferAdapter);

                        }

                    }

                }

                if(cursor!=null) cursor.close();
                if(cursor1!=null) cursor1.close();

                // Reacts only to switching on, which asks for confirmation. Switching off does
                // nothing here.
                IsCancelled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        if(b){
                            VoucherCancelAction();

                        }

                    }
                });

            }

        }

            // Opens the referral party list; the choice returns under request code 506.
            partyNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(StockRequest.this,ReferalPartyMaster.class);
                    startActivityForResult(intent, 506);

                }
            });

        itemListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {

                // Removal is allowed only while creating or altering. The method returns true in
                // every mode, so the long press is always consumed.
                if(MODE.equals("CREATE") || MODE.equals("ALTER")){


                alertBuilder  = new AlertDialog.Builder(StockRequest.this);
                alertBuilder.setMessage("REMOVE SELECTED ?");

                alertBuilder.setPositiveButton("REMOVE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // position is the index captured when the long press happened, so it
                        // matches the list as it was then.
                        tlist.remove(position);
                        transferAdapter = new TransferAdapterClass(StockRequest.this,tlist);
                        itemListView.setAdapter(transferAdapter);
                        dialogInterface.cancel();


                    }
                });

                alertBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {


                        dialogInterface.cancel();

                    }
                });

                AlertDialog alert = alertBuilder.create();
                alert.show();

                }

                return true;
            }
        });



            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(tlist.size()>0){
                        // The button is disabled here and re-enabled by the delayed runnable below
                        // after 10000 ms.
                        saveButton.setEnabled(false);
                        saveButton.setBackground(getResources().getDrawable(R.drawable.button_disabled));
                        ViewReport.setVisibility(View.GONE);

                        // The "ID" preference is stored as TripOutID. ReturnLastNumber joins on
                        // that column, which makes numbering per trip.
                        String ParentOnlineID = preferences.getString("ID","0");

                    // Single quotes in the party name and remarks are doubled so the SQL string
                    // literal stays intact. The master row starts with Status '0', meaning not yet
                    // uploaded, and IsCancelled '0'.
                    if(MODE.equals("CREATE")){
                        String DefaultVehicleID = globalDB.getVehicleID();

                        mDBConnection.ExecuteQuery("Insert Into StockRequestMaster (VchID,VchNumber,Date,Time,PartyName,PartyID,Remarks,Status,TripOutID,IsCancelled) values ("
                                + LastVchNumber + ",'" + vchNumberView.getText().toString() + "','" + dateView.getText().toString() + "','" + timeView.getText().toString() + "','" + partyNameView.getText().toString().replace("'","''") +"','"+RouteID+"','"
                                +remarksView.getText().toString().replace("'","''")+"','0','"
                                + ParentOnlineID +"','0')");

                        // For each line, a detail row is written under createId, and an
                        // OutstandingStockDetails row records the line's total packets as 'Inward'
                        // 'Vehicle Loading' stock for the default vehicle.
                        for (int i=0; i<tlist.size();i++){
                            TransferInventory ti = tlist.get(i);

                            mDBConnection.ExecuteQuery("Insert Into StockRequestDetails (SRID,ItemID,StockItemName,Qty,Unit) values("
                                    + createId + ",'" + ti.getID() + "','" + ti.getProductName().replace("'","''") + "','" + ti.getQuantity() +"','"+ti.getUnit()+"')");

                            mDBConnection.ExecuteQuery("Insert Into OutstandingStockDetails(ItemID,ItemName,VoucherType,Qty,VehicleID,QtyType)values ("+ti.getID()+",'"+ti.getProductName().replace("'","''")+"','Vehicle Loading',"+ti.getTotalPackets()+"," +DefaultVehicleID+",'Inward')");
                        }

                        Toast.makeText(StockRequest.this, "Stock Request Created !!!", Toast.LENGTH_SHORT).show();
                    }else{

                        // An empty RouteID means no party was picked on this screen, so the stored
                        // party fields are left unchanged. Both updates reset Status to '0' so the
                        // edited voucher is uploaded again.
                        if(RouteID.equals("")){
                            mDBConnection.getWritableDb().execSQL("Update StockRequestMaster Set Remarks=?,Status='0' Where ID=?", new Object[]{remarksView.getText().toString(), VCHID});
                        }else{
                            mDBConnection.getWritableDb().execSQL("Update StockRequestMaster Set PartyName=?,PartyID=?,Remarks=?,Status='0' Where ID=?", new Object[]{partyNameView.getText().toString(), RouteID, remarksView.getText().toString(), VCHID});
                        }

                        // The old details are deleted and then rewritten from tlist, so removed
                        // lines disappear. OutstandingStockDetails is not touched when updating.
                        mDBConnection.ExecuteQuery("Delete from StockRequestDetails Where SRID="+ VCHID);

                        for (int i=0; i<tlist.size();i++){

                            TransferInventory ti = tlist.get(i);

                            mDBConnection.ExecuteQuery("Insert Into StockRequestDetails (SRID,ItemID,StockItemName,Qty,Unit) values("
                                    + VCHID + ",'" + ti.getID() + "','" + ti.getProductName().replace("'","''") + "','" + ti.getQuantity() +"','"+ti.getUnit()+"')");
                        }

                        Toast.makeText(StockRequest.this, "Stock Request Updated !!!", Toast.LENGTH_SHORT).show();

                    }


                    // Not cancelable, and each button path ends by finishing the activity.
                    AlertDialog.Builder dlg = new AlertDialog.Builder(StockRequest.this);
                    dlg.setCancelable(false);
                    dlg.setMessage("Stock Request Created. Do You want to Upload it now?");
                    dlg.setIcon(R.drawable.ic_stock_request_36dp);
                    dlg.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            if(isNetworkAvailable()){

                                mProgressDialog = new ProgressDialog(StockRequest.this);
                                mProgressDialog.setIndeterminate(true);
                                mProgressDialog.setCancelable(false);
                                mProgressDialog.setMessage("Uploading...");
                                mProgressDialog.show();

                                // Collects every master row still at Status '0', not just this
                                // voucher, so earlier vouchers that failed or were skipped are
                                // sent along with it.
                                Cursor cursor = mDBConnection.GetData("Select * from StockRequestMaster Where Status='0'");

                                List<StockRequestDataClass> stockRequestDataClassList = new ArrayList<>();

                                while (cursor.moveToNext()){

                                    String ID                = cursor.getString(cursor.getColumnIndexOrThrow("ID"));
                                    String VchID             = cursor.getString(cursor.getColumnIndexOrThrow("VchID"));
                                    String VchNumber         = cursor.getString(cursor.getColumnIndexOrThrow("VchNumber"));
                                    String Date              = cursor.getString(cursor.getColumnIndexOrThrow("Date"));
                                    String Time              = cursor.getString(cursor.getColumnIndexOrThrow("Time"));
                                    String PartyName         = cursor.getString(cursor.getColumnIndexOrThrow("PartyName"));
                                    String PartyID           = cursor.getString(cursor.getColumnIndexOrThrow("PartyID"));
                                    String Remarks           = cursor.getString(cursor.getColumnIndexOrThrow("Remarks"));
                                    String IsCancelled       = cursor.getString(cursor.getColumnIndexOrThrow("IsCancelled"));
                                    String TripOutID         = cursor.getString(cursor.getColumnIndexOrThrow("TripOutID"));

                                    //Details Cursor Running


                                    Cursor cursor1 = mDBConnection.GetData("Select * from StockRequestDetails Where SRID="+ID);
                                    ArrayList<Map<String,String>> DetailsCursorMapList = new ArrayList<>();

                                    // Each detail row becomes a map from column name to string
                                    // value, covering all columns of StockRequestDetails.
                                    int noRows = cursor1.getCount();
                                    cursor1.moveToFirst();

                                    for (int i = 0; i < noRows; ++i) {
                                        HashMap<String, String> detailsMap = new HashMap<>();
                                        for (int j = 0; j < cursor1.getColumnCount(); ++j) {
                                            detailsMap.put(cursor1.getColumnName(j), cursor1.getString(j));
                                        }
                                        DetailsCursorMapList.add(detailsMap);
                                        cursor1.moveToNext();
                                    }
                                    cursor1.close();


                                    // Arguments follow the constructor's order, with VchID and the
                                    // detail maps last.
                                    final StockRequestDataClass stockRequestDataClass = new StockRequestDataClass(ID, VchNumber, Date, Time, PartyName, PartyID, Remarks, IsCancelled, TripOutID, VchID,DetailsCursorMapList);

                                    stockRequestDataClassList.add(stockRequestDataClass);
                                }
                                cursor.close();


                                // The whole list is serialized to one JSON string and sent wrapped
                                // in the request object.
                                String queryJSON = new Gson().toJson(stockRequestDataClassList);
                                Log.e("Stock Request","msg "+queryJSON);

                                mRESTAdapter.getStockRequestDetails(new APIRequests.StockRequestDetails(queryJSON),
                                        new Callback<APIResponse.StockRequestDetails>() {
                                            @Override
                                            public void onResponse(Call<APIResponse.StockRequestDetails> call,
                                                                   Response<APIResponse.StockRequestDetails> response) {

                                                // Four outcomes are possible: HTTP success with
                                                // isSuccess, HTTP success without it, an HTTP error,
                                                // or onFailure. Each one dismisses the progress
                                                // dialog, shows a toast and finishes.
                                                if(response.isSuccessful()){


                                                    Log.e("Response","msg"+response.body().Message);
                                                    if(response.body().isSuccess()){

                                                        mProgressDialog.dismiss();
                                                        Toast.makeText(StockRequest.this, response.body().Message, Toast.LENGTH_SHORT).show();

                                                        Log.e("Success","msg"+response.body().data);
                                                        // data is placed directly inside IN (...), so it is
                                                        // expected to be a comma-separated ID list. For
                                                        // example, "12,13" marks rows 12 and 13 as Status
                                                        // '1'. IDs not returned stay at '0' and are sent
                                                        // again on the next upload.
                                                        String ids = response.body().data;

                                                        mDBConnection.ExecuteQuery("Update StockRequestMaster Set Status='1' Where ID in ("+ids+")");

                                                        finish();

                                                    }else{

                                                        mProgressDialog.dismiss();
                                                        Toast.makeText(StockRequest.this, response.body().Message, Toast.LENGTH_SHORT).show();

                                                        finish();

                                                    }
                                                }else{

                                                    mProgressDialog.dismiss();
                                                    Toast.makeText(StockRequest.this, "Upload Failed", Toast.LENGTH_SHORT).show();

                                                    finish();

                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<APIResponse.StockRequestDetails> call, Throwable t) {

                                                mProgressDialog.dismiss();
                                                Toast.makeText(StockRequest.this, "Network Error", Toast.LENGTH_SHORT).show();

                                                finish();

                                            }
                                        });

                            }else{
                                // Without a connection the voucher stays saved at Status '0' and
                                // is included in a later upload.
                                Toast.makeText(StockRequest.this, "Internet Connection not Available ...", Toast.LENGTH_LONG).show();
                                finish();
                            }

                        }});

                    dlg.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                                // Choosing No leaves the voucher saved but pending at Status '0'.
                                finish();
                        }});
                    dlg.show();

                        // Restores the save button after 10 seconds, which may run after the
                        // activity has already finished.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                saveButton.setEnabled(true);
                                saveButton.setBackground(getResources().getDrawable(R.drawable.home_edit_text_normal));


                            }
                        },10000);

                    }else{
                        Toast.makeText(StockRequest.this, "Please Select Items", Toast.LENGTH_SHORT).show();
                    }

                }
            });


            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();

                }
            });

            addItemsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    StockTransferItemAdd();

                }
            });

            // Sets an adapter in every mode, including when tlist is empty.
            transferAdapter = new TransferAdapterClass(StockRequest.this,tlist);
            itemListView.setAdapter(transferAdapter);


        } catch (Exception e) {
            Log.e("StockRequest", "onCreate: " + e);
            Toast.makeText(this, "Unable to open Stock Request", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Empties OrderBookingTemp, then opens CustomisedItemBooking with VOUCHER set to ORDER and the
     * current tlist. Results return under request code 98.
     */
    private void GotoOrderBookingWindow(){

        //**********Deleting Existing Temporary Table Records
        mDBConnection.ExecuteQuery ("Delete from OrderBookingTemp");
        Intent intent = new Intent(StockRequest.this, CustomisedItemBooking.class);
        intent.putExtra("VOUCHER", "ORDER");
        intent.putExtra("ITEMS", tlist);
        startActivityForResult(intent, 98);

    }

    /**
     * True only when an active network exists and reports itself connected. Whether the server can
     * be reached is not checked.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Stores the picked date and shows it as zero-padded dd-MM-yyyy. Because the picker's month is
     * zero-based, 1 is added; for example, day 5 with month index 0 shows as "05-01-" followed by
     * the year.
     */
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

            year  = selectedYear;
            month = selectedMonth;
            day   = selectedDay;
            dateView.setText(new StringBuilder().append(String.format("%02d", day)).append("-").append(String.format("%02d", (month + 1))).append("-").append(year).append(""));
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        //Product Master Receiving Data

        if (requestCode == 48) {
            if (resultCode == Activity.RESULT_OK) {
                String Product = data.getStringExtra("ROUTE");
                ProductID = data.getStringExtra("ID");

                productNameView.setText(Product);

            }


            // Only RESULT_OK reads data, so a cancelled result with no intent is handled.
            if(resultCode==Activity.RESULT_CANCELED){

                Toast.makeText(this, "Product Not Selected !!!", Toast.LENGTH_SHORT).show();

            }
        }

        //End Product Master Receiving Data


        //Referal Party Master Receiving Data

        if (requestCode == 506) {
            if (resultCode == Activity.RESULT_OK) {
                String Route = data.getStringExtra("ROUTE");
                RouteID = data.getStringExtra("ID");

                partyNameView.setText(Route);

            }


            if(resultCode==Activity.RESULT_CANCELED){

                Toast.makeText(this, "Referal Party Not Selected !!!", Toast.LENGTH_SHORT).show();

            }
        }

        //End Referal Party Master Receiving Data

        //Online Order Booking Window Qty Receiving Data

        if (requestCode == 98) {
            if (resultCode == Activity.RESULT_OK) {

                try{

                    CART = (ArrayList<SalesOrderDataClass>) data.getSerializableExtra("ITEMS");

                    System.out.println("##### cnt"+CART.size());

                    for(int i=0;i<CART.size();i++){

                        SalesOrderDataClass sodc = CART.get(i);

                         Double orderQty = Double.valueOf(0d);

                         if(sodc.getDamagedQty()>0){
                             orderQty = sodc.getDamagedQty();
                         }else if(sodc.getOrderQty()>0){
                             orderQty = sodc.getOrderQty();
                         }else{
                             orderQty = sodc.getStockQty();
                         }

                        TransferInventory ti = new TransferInventory(sodc.getID(),sodc.getItemName(),
                                String.valueOf(orderQty),sodc.getUnit(),
                                sodc.getTotalPkts());
                        tlist.add(ti);

                    }
                    itemListLayout.setVisibility(View.VISIBLE);
                    Log.e("Count","aji"+tlist.size());
                    transferAdapter = new TransferAdapterClass(this,tlist);
                    itemListView.setAdapter(transferAdapter);

                }catch(Exception ex){

                    System.out.println("###"+ex.getMessage());

                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the VehicleCode, the second selected column, of the VehicleMaster row with that ID,
     * or an empty string when there is none. vid is concatenated unquoted into the query.
     */
    public String ReturnVchPrefix(String vid){

        Cursor cursor = mDBConnection.GetData("Select ID,VehicleCode from VehicleMaster Where ID="+vid);
        String vchcode="";
        if(cursor!=null && cursor.moveToFirst()){
            vchcode = cursor.getString(1);
        }

        return vchcode;
    }

    /**
     * Shows a modal dialog for adding one line by hand. It points the productNameView field at the
     * dialog's label so that the request 48 result fills it. The unit comes from ProductMaster for
     * the selected ProductID, and total packets are 0.00.
     */
    public void StockTransferItemAdd(){

        final Dialog QtyBox = new Dialog(this);
        QtyBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
        QtyBox.getWindow().setBackgroundDrawableResource(android.R.color.holo_blue_bright);
        QtyBox.setContentView(R.layout.transfer_item_qty);
        QtyBox.setCancelable(false);
        QtyBox.show();

        productNameView     = (TextView)QtyBox.findViewById(R.id.txtProductName);
        final EditText qty = (EditText)QtyBox.findViewById(R.id.txtQty);
        final TextView saveNewButton    = (TextView)QtyBox.findViewById(R.id.btnSaveNew);
        // This local variable shadows the activity's saveButton field inside this method.
        final TextView saveButton       = (TextView)QtyBox.findViewById(R.id.btnSave);
        final TextView closeButton      = (TextView)QtyBox.findViewById(R.id.btnClose);

        productNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Navigating to Another Window Screen
                Intent intent = new Intent(StockRequest.this,ProductMaster.class);
                startActivityForResult(intent, 48);

            }
        });

        //Save Button Click Listeners
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A line needs both a chosen product label and a non-empty quantity. The quantity
                // text is stored as typed.
                if(productNameView.getText().toString().equals("")){
                    Toast.makeText(StockRequest.this, "Please Select Product", Toast.LENGTH_SHORT).show();
                }else if(qty.getText().toString().equals("")){
                    Toast.makeText(StockRequest.this, "Please Enter Transfer Qty", Toast.LENGTH_SHORT).show();
                }else{

                    itemListLayout.setVisibility(View.VISIBLE);

                    String unit = "";
                    Cursor cursor = mDBConnection.GetData("Select ItemName ,Unit from ProductMaster where ID="+ProductID);

                    // If no ProductMaster row matches ProductID, unit stays empty.
                    if(cursor.getCount()>0)
                    {
                        cursor.moveToFirst();
                        unit = cursor.getString(1);

                    }

                    TransferInventory ti = new TransferInventory(ProductID,productNameView.getText().toString(),qty.getText().toString(),unit,0.00);
                    tlist.add(ti);
                    Log.e("Count","aji"+tlist.size());

                    transferAdapter = new TransferAdapterClass(StockRequest.this,tlist);
                    itemListView.setAdapter(transferAdapter);
                    QtyBox.dismiss();
                }

                }

        });

        //Save & New Button Click Listeners
        saveNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(productNameView.getText().toString().equals("")){
                    Toast.makeText(StockRequest.this, "Please Select Product", Toast.LENGTH_SHORT).show();
                }else if(qty.getText().toString().equals("")){
                    Toast.makeText(StockRequest.this, "Please Enter Transfer Qty", Toast.LENGTH_SHORT).show();
                }else{

                    itemListLayout.setVisibility(View.VISIBLE);
                    String unit = "";
                    Cursor cursor = mDBConnection.GetData("Select ItemName ,Unit from ProductMaster where ID="+ProductID);

                    if(cursor.getCount()>0)
                    {
                        cursor.moveToFirst();
                        unit = cursor.getString(1);

                    }

                    TransferInventory ti = new TransferInventory(ProductID,productNameView.getText().toString(),qty.getText().toString(),unit,0.00);
                    tlist.add(ti);
                    transferAdapter = new TransferAdapterClass(StockRequest.this,tlist);
                    itemListView.setAdapter(transferAdapter);
                    QtyBox.dismiss();

                    // The new dialog points productNameView at its own label. ProductID keeps the
                    // previous selection until another product is picked.
                    StockTransferItemAdd();
                }


            }
        });

        //Close Button Click Listeners
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QtyBox.dismiss();
            }
        });

        //End Close Button Click Listeners
    }

    /**
     * On YES, the voucher is flagged with IsCancelled '1', all of its detail rows are deleted, and
     * the screen closes. Status is not changed, so the cancellation is uploaded only if the row is
     * still at '0'.
     */
    public void VoucherCancelAction(){


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage("Do You Wants to Cancel Transaction?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                mDBConnection.ExecuteQuery("Update StockRequestMaster Set IsCancelled='1' Where ID="+VCHID);
                mDBConnection.ExecuteQuery("Delete from StockRequestDetails Where SRID="+VCHID);

                Toast.makeText(StockRequest.this, "Transaction Cancelled Successfully !!!", Toast.LENGTH_SHORT).show();
                finish();

            }});

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
                // Unchecking runs the switch listener with false, which does nothing, so no second
                // dialog opens.
                IsCancelled.setChecked(false);

            }});

        builder.show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Returns to the parent activity declared for this screen.
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns MAX(ID)+1, or 1 when the maximum is not above zero, such as for an empty table. Any
     * exception returns 0.
     */
    public Integer ReturnCreateRequestID(){

        Cursor cursor = null;
        int msg = 0;
        try
        {
            cursor =mDBConnection.GetData("Select MAX(ID) from StockRequestMaster");

            if(cursor!=null && cursor.getCount()>0) {

                cursor.moveToFirst();

                if (cursor.getInt(0) > 0) {

                    msg = cursor.getInt(0) + 1;
                    Log.e("db","msg"+msg);
                    Log.e("db","count"+cursor.getCount());
                } else {
                    msg = 1;

                }
            }


        }catch (Exception ex)
        {

        }
        return msg;
    }

    /**
     * Returns the highest VchID among master rows whose TripOutID matches the current trip's
     * OnlineID on the current route, plus one. For example, existing numbers 3 and 4 give 5. With
     * none, it returns AppSettings.LastStockRequestNo plus one, so "20" gives 21. Route and trip
     * IDs come from globalDB and are concatenated unquoted.
     */
    public Integer ReturnLastNumber(){

        String route = globalDB.getRouteID();
        String TripOutID = globalDB.getTripOutID();
        Cursor cursor = mDBConnection.GetData("Select MAX(t.VchID) from StockRequestMaster t " +
                "Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID " +
                "Where s.RouteID="+route+" and s.OnlineID= "+TripOutID);

        int msg = 0;
        if(cursor!=null && cursor.getCount()>0) {

            cursor.moveToFirst();

            if (cursor.getInt(0) > 0) {

                msg = cursor.getInt(0) + 1;
                Log.e("db","msg"+msg);
                Log.e("db","count"+cursor.getCount());
            } else {

                Cursor cursor1 = mDBConnection.GetData("Select LastStockRequestNo from AppSettings");

                if(cursor1!=null){
                    cursor1.moveToFirst();
                    // parseInt throws on a null or non-numeric setting. It is not caught here.
                    msg = Integer.parseInt(cursor1.getString(0))+1;
                }
            }
        }

        return msg;

    }


}
