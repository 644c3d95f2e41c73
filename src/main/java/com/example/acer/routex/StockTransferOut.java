/*
 * Runs one screen that creates, alters or shows a van-to-van stock transfer-out voucher, kept in
 * the local tables StockTransferOutMaster and StockTransferOutDetails. onCreate reads MODE from
 * the launching intent. CREATE builds a fresh voucher number and the current date and time. Any
 * other mode loads the voucher whose master ID arrives as "ID": ALTER keeps it editable and every
 * other value makes it read-only. Items collect in the shared list tlist, from a picker screen or
 * from quantity dialogs; saving writes the master and detail rows, lowers
 * ProductMaster.StockBalance and adds negative "Outward" rows to OutstandingStockDetails. It then
 * offers to send every unsent master as JSON through the REST adapter, and a separate cancel
 * action puts the stock back and flags the voucher.
 */
package com.example.acer.routex;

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
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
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
import android.widget.ScrollView;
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
import com.example.acer.routex.data_class.StockTransferOutDataClass;
import com.example.acer.routex.dbhelper.DBConnection;
import com.example.acer.routex.phaseII.CustomisedSalesOrder;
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

/**
 * Screen state lives in these fields because the many anonymous listeners below share it; tlist is
 * the working item list behind the ListView and the only source of detail rows when saving.
 */
public class StockTransferOut extends AppCompatActivity {

    /**
     * Used only by the upload step after a save, which calls getStockTransferOut with the
     * serialized vouchers.
     */
    private MTrackRestAdapter mRESTAdapter;
    /**
     * Opened on the "TRIP_OUT_DATA" file; supplies the source route, vehicle and salesman names
     * and IDs written into the From* columns, and the vehicle ID whose code prefixes new voucher
     * numbers.
     */
    SharedPreferences preferences;
    ProgressDialog mProgressDialog;
    private AlertDialog.Builder build;

    /**
     * Predicted primary key of the next master row (MAX(ID)+1); in CREATE mode the detail rows and
     * ledger rows use it as STID/VchMSTID, so they link to the new master only when the insert
     * gives that row this ID.
     */
    int CREATEID;
    Switch IsCancelled;
    /**
     * Numeric part of a new voucher number; stored in the VchID column and appended to the prefix
     * shown in t6.
     */
    int LastVchNumber;
    ScrollView ViewReport;
    /**
     * The others: t3 opens the item picker, t4 saves or updates, t5 closes, t6 shows the voucher
     * number, and item points at the product label of whichever quantity dialog was opened last.
     */
    TextView t1,t2,t3,t4,t5,t6,item; //t1, t2: date and time
    EditText ed4; //remarks
    TextView ed1,ed2,ed3; //route, vehicle number and salesman name
    /**
     * Keys matching the names shown in ed1..ed3, set from a loaded voucher or from the picker
     * results; ProductID is set only by the product picker result and read by the add-item dialog.
     */
    String RouteID="",SalesmanID="0",VehicleID="", ProductID = "";
    ListView lv1;
    TransferAdapterClass tv;
    private DBConnection mDBConnection;
    LinearLayout l1;
    /**
     * Every add, edit, remove and merge changes this list and then replaces the list adapter with
     * a new TransferAdapterClass over it.
     */
    ArrayList<TransferInventory> tlist=new ArrayList<>();
    /**
     * Holds the last item list returned by the picker screen; its entries are merged into tlist
     * rather than replacing it.
     */
    ArrayList<SalesOrderDataClass> CART=new ArrayList<>();
    Intent intent=null;
    /**
     * MODE is "CREATE", "ALTER" or anything else for read-only; VCHID is the master row ID for the
     * two non-create modes and is concatenated into the queries that load, restore, delete and
     * cancel.
     */
    String MODE="",VCHID="";
    SimpleDateFormat dateFormatter;
    /**
     * Seed values for the pickers; the date listener updates year, month and day, while the time
     * picker only changes t2's text, so hour and minute stay at their first values.
     */
    private int year,month,day,hour,minute;
    private QualityGlobalDB globalDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mDBConnection is taken from the static field on QualityGlobalDB before the try, and
        // every query in this screen goes through it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_transfer_out);
        mDBConnection= QualityGlobalDB.mDBConnection;
        // Any exception thrown while setting up the screen lands in the catch at the end, which
        // logs it, shows a toast and closes the activity.
        try
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            ViewReport=(ScrollView)findViewById(R.id.ViewVanToVanOut);
            globalDB = new QualityGlobalDB();
            t1=(TextView)findViewById(R.id.txtcurrentdate);
            t2=(TextView)findViewById(R.id.txtcurrenttime);
            t3=(TextView)findViewById(R.id.addItems);
            l1=(LinearLayout)findViewById(R.id.linear9);
            mRESTAdapter = new MTrackRestAdapter();
            preferences = getSharedPreferences("TRIP_OUT_DATA", MODE_PRIVATE);

            t4=(TextView)findViewById(R.id.btnSave);
            t5=(TextView)findViewById(R.id.btnCancel);
            t6=(TextView)findViewById(R.id.txtVchNumber);
            ed1=(TextView)findViewById(R.id.txtGodown);
            ed2=(TextView)findViewById(R.id.txtVehicleNo);
            ed3=(TextView)findViewById(R.id.txtSalesmanname);
            ed4=(EditText)findViewById(R.id.txtRemarks);
            lv1=(ListView)findViewById(R.id.listView);
            final LinearLayout l5=(LinearLayout)findViewById(R.id.linear9);
            intent=getIntent();
            if(intent!=null)
            {
                // MODE.equals is called on this extra below, so an intent without "MODE" throws
                // there and the outer catch closes the screen.
                MODE=intent.getStringExtra("MODE");
                // Computed in every mode, but only the CREATE branch of the save handler uses it.
                CREATEID=ReturnCreateRequestID();
                if(MODE.equals("CREATE"))
                {

                    LastVchNumber=ReturnLastNumber();
                    Log.e("VchNumber", "msg" + LastVchNumber);
                    // The prefix comes from the vehicle stored in preferences, not from the
                    // vehicle chosen on this screen; with a code of "V1" and a last number of 15
                    // the voucher number becomes "TV115".
                    String VehicleCode=ReturnVchPrefix(preferences.getString("VEHICLE_ID", "0"));
                    String VchNumber="T" + VehicleCode + String.valueOf(LastVchNumber);
                    t6.setText(VchNumber);
                    dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    Calendar c1 = Calendar.getInstance();
                    year = c1.get(Calendar.YEAR);
                    month = c1.get(Calendar.MONTH);
                    day = c1.get(Calendar.DAY_OF_MONTH);
                    hour = c1.get(Calendar.HOUR_OF_DAY);
                    minute = c1.get(Calendar.MINUTE);

                    // The first date text comes from the system date in dd-MM-yyyy form, matching
                    // the format pickerListener writes later.
                    CharSequence f_date = DateFormat.format("dd-MM-yyyy", new Date().getTime());
                    t1.setText(f_date);
                    // Hour and minute are joined without padding, so 9 and 5 show as "9:5"; the
                    // time picker below writes the same unpadded form.
                    t2.setText(String.valueOf(hour) + ":" + String.valueOf(minute));
                    t1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Opens at the stored year, month and day, and pickerListener writes
                            // the chosen date back into those fields and into t1.
                            new DatePickerDialog(StockTransferOut.this, pickerListener, year,month, day).show();
                        }
                    });

                    t2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TimePickerDialog mTimePicker;
                            // The final true argument gives a 24-hour picker; only t2's text
                            // changes, so the dialog reopens at the original hour and minute.
                            mTimePicker = new TimePickerDialog(StockTransferOut.this, new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                    t2.setText( selectedHour + ":" + selectedMinute);
                                }
                            }, hour, minute, true);//Yes 24 hour time
                            mTimePicker.setTitle("Select Time");
                            mTimePicker.show();

                        }
                    });
                }
                else
                {
                    VCHID=intent.getStringExtra("ID");

                    // IFNULL turns a NULL IsCancelled into 0, so the flag reads as "0" or "1" in
                    // the comparisons below.
                    Cursor cursor=mDBConnection.GetData("Select VchNumber,Date,Time,RouteName,RouteID,VehicleNo,VehicleID,SalesmanName,SalesmanID,Remarks,Status,TripOutID,FromRoute,FromVehicle,FromSalesman,IFNULL(IsCancelled,0) IsCancelled from StockTransferOutMaster Where ID="+VCHID);
                    Cursor cursor1=mDBConnection.GetData("Select STID,ItemID,StockItemName,Qty,Unit from StockTransferOutDetails Where STID="+VCHID);
                    if(cursor!=null)
                    {
                        // The first row is read without checking moveToFirst, so an ID with no
                        // master row makes the column reads throw and the outer catch closes the
                        // screen.
                        cursor.moveToFirst();
                        String VchNumber=cursor.getString(cursor.getColumnIndexOrThrow("VchNumber"));
                        String VchDate=cursor.getString(cursor.getColumnIndexOrThrow("Date"));
                        String VchTime=cursor.getString(cursor.getColumnIndexOrThrow("Time"));
                        String Remarks=cursor.getString(cursor.getColumnIndexOrThrow("Remarks"));
                        String RouteName=cursor.getString(cursor.getColumnIndexOrThrow("RouteName"));
                        String RouteID1=cursor.getString(cursor.getColumnIndexOrThrow("RouteID"));
                        String VehicleNo=cursor.getString(cursor.getColumnIndexOrThrow("VehicleNo"));
                        String VehicleID1=cursor.getString(cursor.getColumnIndexOrThrow("VehicleID"));
                        String SalesmanName=cursor.getString(cursor.getColumnIndexOrThrow("SalesmanName"));
                        String SalesmanID1=cursor.getString(cursor.getColumnIndexOrThrow("SalesmanID"));
                        String IsCancelledFlag=cursor.getString(cursor.getColumnIndexOrThrow("IsCancelled"));

                        t1.setText(VchDate);
                        t2.setText(VchTime);
                        t6.setText(VchNumber);
                        // This row holds the cancel switch; ALTER and the read-only mode both
                        // start it visible, and the read-only branch hides it again for vouchers
                        // that are not cancelled.
                        LinearLayout l38=(LinearLayout) findViewById(R.id.linear38);
                        l38.setVisibility(View.VISIBLE);
                        IsCancelled=(Switch)findViewById(R.id.IsCancelled);
                        TextView CancelStatusFlag=(TextView)findViewById(R.id.CancelStatusFlag);

                        if(MODE.equals("ALTER"))
                        {
                            // An already cancelled voucher shows the status label instead of the
                            // switch, so it cannot be cancelled twice from here.
                            if(IsCancelledFlag.equals("1"))
                            {
                                IsCancelled.setVisibility(View.GONE);
                                CancelStatusFlag.setVisibility(View.VISIBLE);
                            }
                            t4.setText("UPDATE");
                            t5.setText("CLOSE");
                        }
                        else
                        {
                            // Read-only mode: the save and add buttons are hidden and the remarks
                            // move from the editor to a plain text view, leaving only CLOSE
                            // active.
                            if(IsCancelledFlag.equals("1"))
                            {
                                IsCancelled.setVisibility(View.GONE);
                                CancelStatusFlag.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                l38.setVisibility(View.GONE);
                            }
                            TextView Space_View=(TextView)findViewById(R.id.SpaceView);
                            TextView Remarks_Display=(TextView) findViewById(R.id.txtRemarksDisplay);
                            Space_View.setVisibility(View.GONE);
                            t4.setVisibility(View.GONE);
                            t3.setVisibility(View.GONE);
                            t5.setText("CLOSE");
                            Remarks_Display.setVisibility(View.VISIBLE);
                            ed4.setVisibility(View.GONE);
                            Remarks_Display.setText(Remarks);
                        }

                        ed1.setText(RouteName);
                        ed2.setText(VehicleNo);
                        ed3.setText(SalesmanName);
                        ed4.setText(Remarks);
                        // Keeping the stored IDs means an ALTER save writes the same route,
                        // vehicle and salesman keys unless the user picks new ones.
                        RouteID=RouteID1;
                        SalesmanID=SalesmanID1;
                        VehicleID=VehicleID1;

                        if (cursor1 != null) {
                            while (cursor1.moveToNext()) {

                                cursor1.getString(cursor1.getColumnIndexOrThrow("STID"));
                                String ItemID=cursor1.getString(cursor1.getColumnIndexOrThrow("ItemID"));
                                String ProductName=cursor1.getString(cursor1.getColumnIndexOrThrow("StockItemName"));
                                String Qty=cursor1.getString(cursor1.getColumnIndexOrThrow("Qty"));
                                String Unit=cursor1.getString(cursor1.getColumnIndexOrThrow("Unit"));


                                l5.setVisibility(View.VISIBLE);
                                // Loaded details pass 0.00 as the last constructor value, whereas
                                // items merged from the picker screen pass their getTotalPkts
                                // value.
                                TransferInventory ti = new TransferInventory(ItemID, ProductName, Qty,Unit, 0.00);
                                tlist.add(ti);
                                Log.e("Count", "joe" + tlist.size());
                                tv = new TransferAdapterClass(StockTransferOut.this, tlist);
                                lv1.setAdapter(tv);

                            }
                        }
                    }

                    /******************switch to cancel a voucher**********************************/
                    IsCancelled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            // Only switching on opens the cancel dialog; the dialog's NO button
                            // switches it back off, which calls this listener again with false and
                            // does nothing.
                            if(b) {
                                VoucherCancelAction();
                            }
                        }
                    });

                }

            }
            t3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ed3.setVisibility(View.VISIBLE);
                    // The current tlist travels as "ITEMS" so the picker screen can start from it;
                    // its answer comes back under code 98 and is merged in onActivityResult.
                    Intent intent1 = new Intent(StockTransferOut.this, CustomisedSalesOrder.class);
                    intent1.putExtra("VOUCHER","VANTransfer");
                    intent1.putExtra("NAME", "RouteX | VAN Transfer");
                    intent1.putExtra("SUBTITLE", "Destination Route : " + ed1.getText().toString());
                    intent1.putExtra("ID","0");
                    intent1.putExtra("ITEMS",tlist);
                    startActivityForResult(intent1,98);
                }
            });

            ed1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Route, vehicle and salesman can only be picked in CREATE or ALTER; the
                    // results come back under codes 45, 46 and 47.
                    if (MODE.equals("CREATE") || MODE.equals("ALTER")) {
                        Intent intent1 = new Intent(StockTransferOut.this, RouteMaster.class);
                        intent1.putExtra("TYPE","VAN");
                        startActivityForResult(intent1, 45);
                    }
                }
            });
            ed2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MODE.equals("CREATE") || MODE.equals("ALTER")) {
                        Intent intent1 = new Intent(StockTransferOut.this, VehicleMaster.class);
                        intent1.putExtra("TYPE","VAN");
                        startActivityForResult(intent1, 46);
                    }
                }
            });
            ed3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MODE.equals("CREATE") || MODE.equals("ALTER")) {
                        Intent intent1 = new Intent(StockTransferOut.this, SalesmanMaster.class);
                        intent1.putExtra("TYPE","VAN");
                        startActivityForResult(intent1, 47);
                    }
                }
            });

            // Sets an adapter in every mode so the list exists before any item is added; in the
            // non-create modes this replaces the adapter built while loading.
            tv = new TransferAdapterClass(StockTransferOut.this, tlist);
            lv1.setAdapter(tv);
            t5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            lv1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                    // Editing is limited to CREATE and ALTER, but the method returns true in every
                    // mode, so the long click is always consumed.
                    if (MODE.equals("CREATE") || MODE.equals("ALTER")) {
                        build = new AlertDialog.Builder(StockTransferOut.this);
                        TextView ProductName = (TextView) view.findViewById(R.id.txtProductName);
                        TextView ProductID = (TextView) view.findViewById(R.id.txtProductID);
                        // The product ID comes from the row's own view, and the first row is read
                        // without checking moveToFirst, so a product missing from ProductMaster
                        // makes getString throw.
                        Cursor c2 = mDBConnection.GetData("Select GroupName,IGST From ProductMaster Where ID=" + ProductID.getText().toString());
                        c2.moveToFirst();
                        String Message = "<h5><font color='#FF4081'>Selected Item : " + ProductName.getText().toString() +
                                        "</font></h5>\n<font color='#39619C'>Category :  "+c2.getString(0)+"\n   GST % : "+c2.getString(1)+
                                        "</font>";
                        build.setMessage(Html.fromHtml(Message));
                        build.setPositiveButton("REMOVE", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removes by the position captured at the long click; the list is
                                // rebuilt with a new adapter right after.
                                tlist.remove(position);
                                tv = new TransferAdapterClass(StockTransferOut.this, tlist);
                                lv1.setAdapter(tv);
                                dialog.cancel();
                            }
                        });
                        build.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                        build.setNeutralButton("EDIT", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reuses the add-item layout in edit mode: Save-New is hidden,
                                // Save becomes UPDATE and the fields start with the row's name and
                                // quantity.
                                final Dialog QtyBox = new Dialog(StockTransferOut.this);
                                QtyBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                QtyBox.getWindow().setBackgroundDrawableResource(android.R.color.holo_blue_bright);
                                QtyBox.setContentView(R.layout.transfer_item_qty);
                                QtyBox.setCancelable(false);
                                QtyBox.show();
                                item = (TextView) QtyBox.findViewById(R.id.txtProductName);
                                final EditText qty = (EditText) QtyBox.findViewById(R.id.txtQty);
                                TextView snew = (TextView) QtyBox.findViewById(R.id.btnSaveNew);
                                TextView s1 = (TextView) QtyBox.findViewById(R.id.btnSave);
                                TextView c1 = (TextView) QtyBox.findViewById(R.id.btnClose);
                                snew.setVisibility(View.GONE);
                                s1.setText("UPDATE");
                                item.setText(tlist.get(position).getProductName());
                                qty.setText(tlist.get(position).getQuantity());

                                /****************************check stock***************************/
                                qty.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable editable) {
                                        try {
                                            // Empty text counts as 0 and skips the check;
                                            // unparsable text such as "." throws and is ignored by
                                            // the empty catch.
                                            double q = qty.getText().toString().equals("") ? 0 : Double.valueOf(qty.getText().toString());
                                            if (q > 0) {
                                                // In ALTER the quantities stored for this voucher
                                                // were already subtracted at the last save, so they
                                                // are added back. With a balance of 10 and 4 stored,
                                                // up to 14 passes and 15 clears the field; in CREATE
                                                // 11 would already fail.
                                                Cursor c = MODE.equals("ALTER")
                                                        ? mDBConnection.getWritableDb().rawQuery("Select StockBalance+IFNULL((Select SUM(Qty) From StockTransferOutDetails Where STID=? and ItemID=?),0) From ProductMaster where ID=?", new String[]{VCHID, tlist.get(position).getID(), tlist.get(position).getID()})
                                                        : mDBConnection.GetData("Select StockBalance From ProductMaster where ID=" + tlist.get(position).getID());
                                                if (c.getCount() > 0) {
                                                    c.moveToFirst();
                                                    double db_stock = c.getDouble(0);
                                                    if (Double.valueOf(qty.getText().toString()) > db_stock) {
                                                        Toast.makeText(StockTransferOut.this, "Negative Stock", Toast.LENGTH_SHORT).show();
                                                        qty.setText("");
                                                    }

                                                }
                                                c.close();
                                            }
                                        }catch (Exception ex)
                                        {}
                                    }
                                });

                                s1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (qty.getText().toString().equals("")) {
                                            Toast.makeText(StockTransferOut.this, "Please Enter Transfer Qty", Toast.LENGTH_SHORT).show();
                                        } else {
                                            try {
                                                // Replaces the row's quantity with the text as
                                                // typed; the stock check above has already cleared
                                                // it if it was too high.
                                                tlist.get(position).UpdateQty(qty.getText().toString());
                                                Log.e("Count", "joe" + tlist.size());
                                                tv = new TransferAdapterClass(StockTransferOut.this, tlist);
                                                lv1.setAdapter(tv);

                                                QtyBox.dismiss();
                                            }
                                            catch (Exception ex){
                                                Toast.makeText(StockTransferOut.this, "Error : " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                });
                                c1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        QtyBox.dismiss();
                                    }
                                });


                            }
                        });
                        build.create().show();


                    }
                    return true;
                }
            });

            t4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks run in order route, vehicle, then at least one item, and the first
                    // failure stops the save; the salesman is not checked.
                    if (ed1.getText().toString().equals("")) {
                        Toast.makeText(StockTransferOut.this, "Please Select Route", Toast.LENGTH_SHORT).show();
                    } else if (ed2.getText().toString().equals("")) {
                        Toast.makeText(StockTransferOut.this, "Please Select Vehicle", Toast.LENGTH_SHORT).show();
                    } else if (tlist.size() <= 0) {
                        Toast.makeText(StockTransferOut.this, "Please Select Items", Toast.LENGTH_SHORT).show();
                    }
                    else {
                            // Hides the form before writing; every branch of the upload question
                            // below ends by calling finish, so the screen never returns to
                            // editing.
                            ViewReport.setVisibility(View.GONE);

                            /**************Assigning Values************************************/
                            String RouteTripOut=preferences.getString("ROUTE_NAME", "");
                            // Missing preference values fall back to "" for names and "0" for IDs,
                            // and these values fill the From* columns of the master row.
                            String SalesmanTripOut=preferences.getString("SALESMAN_NAME", "");
                            String VehicleTripOut=preferences.getString("VEHICLE_NAME", "");
                            String TripOutID=  preferences.getString("ID", "0");

                            String RouteTripOutID=  preferences.getString("ROUTE_ID", "0");
                            String SalesmanTripOutID=  preferences.getString("SALESMAN_ID", "0");
                            String VehicleTripOutID=  preferences.getString("VEHICLE_ID", "0");

                        if (MODE.equals("CREATE")) {

                             // Names and remarks have single quotes doubled so they fit inside SQL
                             // literals, and RouteID, VehicleID and SalesmanID go in unquoted.
                             // Status '0' marks the voucher as not yet uploaded.
                             mDBConnection.ExecuteQuery("Insert into StockTransferOutMaster (VchID,VchNumber,Date,Time,RouteName,RouteID,VehicleNo,VehicleID,SalesmanName,SalesmanID,Remarks,Status,TripOutID,FromRoute,FromVehicle,FromSalesman,IsCancelled,FromRouteID,FromVehicleID,FromSalesmanID) values ("
                                    + LastVchNumber + ",'" + t6.getText().toString() + "','" + t1.getText().toString() + "','"+t2.getText().toString() +"','"+ed1.getText().toString().replace("'","''")+"',"+RouteID+",'"+ed2.getText().toString().replace("'","''")+"',"+VehicleID+",'"+ed3.getText().toString().replace("'","''")+"',"+SalesmanID+",'"+ed4.getText().toString().replace("'","''")+"','0','"+TripOutID+"','"+RouteTripOut.replace("'","''")+"','"+VehicleTripOut.replace("'","''")+"','"+SalesmanTripOut.replace("'","''")+"','0','"+RouteTripOutID+"','"+VehicleTripOutID+"','"+SalesmanTripOutID+"')");

                            // Each item adds a detail row keyed by CREATEID, lowers StockBalance
                            // and writes a ledger row. A quantity of "3" lowers the balance by 3
                            // and stores -3.0 as Outward.
                            for (int i = 0; i < tlist.size(); i++) {
                                TransferInventory ti = tlist.get(i);
                                 mDBConnection.ExecuteQuery("Insert Into StockTransferOutDetails (STID,ItemID,StockItemName,Qty,Unit) values ("
                                        + CREATEID + ",'"
                                        + ti.getID() + "','"
                                        + ti.getProductName().replace("'","''") + "','"
                                        + ti.getQuantity() + "','"
                                        + ti.getUnit() + "')");

                                 mDBConnection.ExecuteQuery("Update ProductMaster Set StockBalance=StockBalance-" + ti.getQuantity() + " Where ID=" + ti.getID());
                                 // The ledger row takes its vehicle ID from globalDB rather than
                                 // from the vehicle picked on this screen.
                                 mDBConnection.getWritableDb().execSQL("Insert Into OutstandingStockDetails(ItemID,ItemName,VchMSTID,VoucherType,Qty,VehicleID,QtyType)values (?,?,?,'Transfer Out',?,?,'Outward')",
                                         new Object[]{ti.getID(), ti.getProductName(), CREATEID, Double.valueOf(ti.getQuantity()) * -1.0, globalDB.getVehicleID()});

                            }
                            Toast.makeText(StockTransferOut.this, "Van to Van Transfer Out Created !!!", Toast.LENGTH_SHORT).show();
                        }
                        else {

                            /**************Restore Stock Balance***********************************/
                            Cursor cursor=mDBConnection.GetData("Select STID,ItemID,StockItemName,Qty from StockTransferOutDetails Where STID="+VCHID);
                            // Only ALTER reaches this branch because the save button is hidden in
                            // read-only mode. Old quantities are added back before the details are
                            // deleted, so an item going from 4 to 6 ends with a net change of -2
                            // after the loop below.
                            if(cursor.getCount()>0) {
                                while (cursor.moveToNext()){
                                    String StockItemID=cursor.getString(1);
                                    Double ItemQty = cursor.getDouble(3);
                                    mDBConnection.ExecuteQuery("Update ProductMaster Set StockBalance=IFNULL(StockBalance,0)+" + ItemQty + " Where ID=" + StockItemID);
                                }
                            }

                            /*************Update the StockTransferOutMaster*****************************/
                                                    mDBConnection.ExecuteQuery("Update StockTransferOutMaster Set IsCancelled='0' ,"
                                                    + " RouteName='"+ed1.getText().toString().replace("'","''") + "',RouteID='"+RouteID+"',VehicleNo='"+ed2.getText().toString().replace("'","''")+"',"
                                                    + " VehicleID='"+VehicleID+"',SalesmanName='"+ed3.getText().toString().replace("'","''")+"',SalesmanID='"+SalesmanID+"',"
                                                    + " Remarks='"+ed4.getText().toString().replace("'","''")+"',Status='0'"+
                                                    " Where ID="+VCHID);

                            // The master update above resets Status to '0' so the altered voucher
                            // is sent again, while VchNumber, Date and Time stay as first saved.
                            // Deleting the old detail and ledger rows before reinserting keeps
                            // each item from being counted twice.
                            mDBConnection.ExecuteQuery("Delete from StockTransferOutDetails Where STID="+VCHID);
                            mDBConnection.getWritableDb().execSQL("Delete from OutstandingStockDetails Where VoucherType='Transfer Out' and VchMSTID=?", new Object[]{VCHID});

                            // Rebuilds detail and ledger rows under the existing VCHID from tlist,
                            // applying the same subtraction and negative ledger row as a new
                            // voucher.
                            for (int i = 0; i < tlist.size(); i++) {
                                TransferInventory ti = tlist.get(i);
                                 mDBConnection.ExecuteQuery("Insert Into StockTransferOutDetails (STID,ItemID,StockItemName,Qty,Unit) values ("
                                        + VCHID + ",'"
                                        + ti.getID() + "','"
                                        + ti.getProductName().replace("'","''") + "','"
                                        + ti.getQuantity() + "','"
                                        + ti.getUnit() + "')");

                                 mDBConnection.ExecuteQuery("Update ProductMaster Set StockBalance=StockBalance-" + ti.getQuantity() + " Where ID=" + ti.getID());
                                 mDBConnection.getWritableDb().execSQL("Insert Into OutstandingStockDetails(ItemID,ItemName,VchMSTID,VoucherType,Qty,VehicleID,QtyType)values (?,?,?,'Transfer Out',?,?,'Outward')",
                                         new Object[]{ti.getID(), ti.getProductName(), VCHID, Double.valueOf(ti.getQuantity()) * -1.0, globalDB.getVehicleID()});

                            }
                            Toast.makeText(StockTransferOut.this, "Van to Van Transfer Out Updated !!!", Toast.LENGTH_SHORT).show();
                        }

                        /***********************Asking to Upload**********************************/
                            AlertDialog.Builder b4 = new AlertDialog.Builder(StockTransferOut.this);
                            // The question cannot be dismissed by tapping outside, so the user
                            // must answer Yes or No, and both answers lead to finish; the message
                            // says "Created" after an update as well.
                            b4.setCancelable(false);
                            b4.setMessage("Van to Van Transfer Out Created. Do You want to Upload it now?");
                            b4.setIcon(R.drawable.ic_stock_transfer_out_64dp);

                            b4.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    /***************Checking Internet Connection************/
                                    if (IsNetworkAvailable()) {
                                        /*****************Progress Dialog**********************/
                                        mProgressDialog = new ProgressDialog(StockTransferOut.this);
                                        // The progress dialog cannot be cancelled; each callback
                                        // below dismisses it before finishing.
                                        mProgressDialog.setIndeterminate(true);
                                        mProgressDialog.setCancelable(false);
                                        mProgressDialog.setMessage("Uploading...");
                                        mProgressDialog.show();
                                        // Picks up every master still marked Status '0', so
                                        // earlier vouchers that failed to upload are sent along
                                        // with this one.
                                        Cursor cur=mDBConnection.GetData("Select * from StockTransferOutMaster Where Status='0'");
                                        List<StockTransferOutDataClass> ListStockTransferOut =new ArrayList();
                                        while (cur.moveToNext()) {
                                            String ID=cur.getString(cur.getColumnIndexOrThrow("ID"));
                                            String VchID=cur.getString(cur.getColumnIndexOrThrow("VchID"));
                                            String VchNumber=cur.getString(cur.getColumnIndexOrThrow("VchNumber"));
                                            String Date=cur.getString(cur.getColumnIndexOrThrow("Date"));
                                            String Time=cur.getString(cur.getColumnIndexOrThrow("Time"));
                                            String RouteName=cur.getString(cur.getColumnIndexOrThrow("RouteName"));
                                            String RouteID=cur.getString(cur.getColumnIndexOrThrow("RouteID"));
                                            String VehicleNo=cur.getString(cur.getColumnIndexOrThrow("VehicleNo"));
                                            String VehicleID=cur.getString(cur.getColumnIndexOrThrow("VehicleID"));
                                            String SalesmanName=cur.getString(cur.getColumnIndexOrThrow("SalesmanName"));
                                            String SalesmanID=cur.getString(cur.getColumnIndexOrThrow("SalesmanID"));
                                            String Remarks=cur.getString(cur.getColumnIndexOrThrow("Remarks"));
                                            String TripOutID=cur.getString(cur.getColumnIndexOrThrow("TripOutID"));
                                            String FromRoute=cur.getString(cur.getColumnIndexOrThrow("FromRoute"));
                                            String FromVehicle=cur.getString(cur.getColumnIndexOrThrow("FromVehicle"));
                                            String FromSalesman=cur.getString(cur.getColumnIndexOrThrow("FromSalesman"));
                                            String IsCancelled=cur.getString(cur.getColumnIndexOrThrow("IsCancelled"));
                                            String FromRouteID=cur.getString(cur.getColumnIndexOrThrow("FromRouteID"));
                                            String FromVehicleID=cur.getString(cur.getColumnIndexOrThrow("FromVehicleID"));
                                            String FromSalesmanID=cur.getString(cur.getColumnIndexOrThrow("FromSalesmanID"));


                                            // Each detail row becomes a map from column name to
                                            // string value covering all columns, and the list of
                                            // maps is nested in the voucher object.
                                            Cursor cur1=mDBConnection.GetData("Select * from StockTransferOutDetails Where STID="+ID);
                                            ArrayList STODetail =new ArrayList<>();
                                            cur1.moveToFirst();
                                            for (int i=0;i<cur1.getCount();i++)
                                            {
                                                HashMap<String, String> MapSTODetails = new HashMap<>();
                                                for (int j=0; j<cur1.getColumnCount();j++)
                                                {
                                                    MapSTODetails.put(cur1.getColumnName(j),cur1.getString(j));
                                                }
                                                STODetail.add(MapSTODetails);
                                                cur1.moveToNext();
                                            }
                                            cur1.close();
                                            StockTransferOutDataClass STransferOut=new StockTransferOutDataClass(ID,VchNumber,Date,Time,RouteName,RouteID,VehicleNo,VehicleID,
                                                    SalesmanName,SalesmanID,Remarks,TripOutID,FromRoute,FromVehicle,FromSalesman,IsCancelled,FromRouteID,FromSalesmanID,FromVehicleID,VchID,STODetail);
                                            ListStockTransferOut.add(STransferOut);
                                        }
                                        cur.close();

                                        /*********************Convert the Data to Json************************/

                                        Gson _gson = new Gson();
                                        // The whole list goes out as one JSON string wrapped in
                                        // the request object.
                                        String StockTransferOutJSON = _gson.toJson(ListStockTransferOut);
                                        Log.e("Stock Transfer Out", "msg " + StockTransferOutJSON);
                                        mRESTAdapter.getStockTransferOut(new APIRequests.StockTransferOutDetails(StockTransferOutJSON), new Callback<APIResponse.StockTransferOutDetails>() {
                                            @Override
                                            public void onResponse(Call<APIResponse.StockTransferOutDetails> call, Response<APIResponse.StockTransferOutDetails> response) {
                                                if (response.isSuccessful()) {
                                                    Log.e("Response", "msg" + response.body().Message);
                                                    if (response.body().isSuccess()) {
                                                        Toast.makeText(StockTransferOut.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                                        Log.e("Success", "msg" + response.body().data);
                                                        // The returned data is placed straight inside IN
                                                        // (...), so it has to be a comma-separated ID list;
                                                        // "3,5" marks masters 3 and 5 as uploaded.
                                                        String UploadedID = response.body().data;
                                                        /****Update the Status from 0 to 1 (0 means created and not uploaded)**/
                                                         mDBConnection.ExecuteQuery("Update StockTransferOutMaster Set Status='1' Where ID in ("+UploadedID+")");
                                                        mProgressDialog.dismiss();
                                                        finish();
                                                    } else {
                                                        Toast.makeText(StockTransferOut.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                                        mProgressDialog.dismiss();
                                                        finish();
                                                    }
                                                } else {
                                                    Toast.makeText(StockTransferOut.this, "Upload Failed : " + response.code(), Toast.LENGTH_SHORT).show();
                                                    mProgressDialog.dismiss();
                                                    finish();
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<APIResponse.StockTransferOutDetails> call, Throwable t) {
                                                Toast.makeText(StockTransferOut.this, "Upload Failed : " + t.getMessage(), Toast.LENGTH_SHORT).show();
                                                mProgressDialog.dismiss();
                                                finish();
                                            }
                                        });
                                    }
                                    else
                                    {
                                        Toast.makeText(StockTransferOut.this, "Internet Connection not Available ...", Toast.LENGTH_LONG).show();
                                        finish();
                                    }
                                }
                            });
                            b4.setNegativeButton("No", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                            b4.show();

                    }
                }
            });

        }
        catch (Exception ex)
        {
            Log.e("StockTransferOut", "Error : " + ex.getMessage(), ex);
            Toast.makeText(StockTransferOut.this, "Error : " + ex.getMessage(), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /***************Method to Cancel a Voucher***************************************/
    public void VoucherCancelAction() {
        // Confirms the cancel. YES adds each stored quantity back to StockBalance, deletes the
        // voucher's detail and ledger rows and sets IsCancelled to '1', keeping the master row and
        // its Status. NO unchecks the switch.
        AlertDialog.Builder b3=new AlertDialog.Builder(StockTransferOut.this);
        b3.setCancelable(false);
        b3.setMessage("Cancel this Transaction?");
        b3.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                /**************Restore Stock Balance***********************************/
                Cursor cursor=mDBConnection.GetData("Select STID,ItemID,StockItemName,Qty from StockTransferOutDetails Where STID="+VCHID);
                // The restore must read the details before the delete below removes them; the loop
                // starts with moveToNext from before the first row, so every row is visited.
                if(cursor.getCount()>0) {
                    while (cursor.moveToNext()){
                        String StockItemID=cursor.getString(1);
                        Double ItemQty = cursor.getDouble(3);
                         mDBConnection.ExecuteQuery("Update ProductMaster Set StockBalance=IFNULL(StockBalance,0)+" + ItemQty + " Where ID=" + StockItemID);
                    }
                }
                 mDBConnection.ExecuteQuery("Delete from StockTransferOutDetails Where STID="+VCHID);
                 mDBConnection.getWritableDb().execSQL("Delete from OutstandingStockDetails Where VoucherType='Transfer Out' and VchMSTID=?", new Object[]{VCHID});
                 mDBConnection.ExecuteQuery("Update StockTransferOutMaster Set IsCancelled='1' Where ID="+VCHID);
                Toast.makeText(StockTransferOut.this,"Transaction Cancelled Successfully !!!",Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        b3.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                IsCancelled.setChecked(false);
            }
        });
        b3.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Each picker returns its display name under "ROUTE" and its key under "ID"; a cancelled
        // pick only shows a toast and keeps the previous choice.
        if (requestCode == 45) {
            if (resultCode == RESULT_OK) {
                String ROUTE= data.getStringExtra("ROUTE");
                RouteID= data.getStringExtra("ID");
                ed1.setText(ROUTE);
            }
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "Route Name Not Selected !!!",Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == 46) {
            if (resultCode == RESULT_OK) {
                String ROUTE= data.getStringExtra("ROUTE");
                VehicleID= data.getStringExtra("ID");
                ed2.setText(ROUTE);
            }
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "Vehicle Not Selected !!!",Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == 47) {
            if (resultCode == RESULT_OK) {
                String ROUTE= data.getStringExtra("ROUTE");
                SalesmanID= data.getStringExtra("ID");
                ed3.setText(ROUTE);
            }
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "Salesman Not Selected !!!",Toast.LENGTH_SHORT).show();
            }
        }
        // Writes into item, which exists only after a quantity dialog has been opened; ProductID
        // then drives that dialog's stock check and save.
        if (requestCode == 48) {
            if (resultCode == RESULT_OK) {
                String ROUTE = data.getStringExtra("ROUTE");
                ProductID = data.getStringExtra("ID");
                item.setText(ROUTE);
            }
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "Product Not Selected !!!",Toast.LENGTH_SHORT).show();
            }
        }
        // Merges the returned cart into tlist. An item already listed gets its quantity replaced,
        // not added, so quantity 2 becomes 5 when the cart returns 5; new items are appended with
        // their packet count.
        if(requestCode==98 && resultCode == RESULT_OK) {
            try {
                // Errors here, such as a missing "ITEMS" extra, are printed and leave tlist as it
                // was before the failing entry.
                CART = (ArrayList<SalesOrderDataClass>) data.getSerializableExtra("ITEMS");
                for (int i = 0; i < CART.size(); i++) {
                    SalesOrderDataClass sodc = CART.get(i);

                    if (getTransferItemExists((sodc.getID())) == true) {
                        int pos = getTransferItemPosition((sodc.getID()));
                        tlist.get(pos).UpdateQty(String.valueOf(sodc.getOrderQty()));
                    } else {
                        TransferInventory ti = new TransferInventory(sodc.getID(), sodc.getItemName(), String.valueOf(sodc.getOrderQty()), sodc.getUnit(), sodc.getTotalPkts());

                        tlist.add(ti);
                    }
                }
                Log.e("Count", "joe" + tlist.size());
                l1.setVisibility(View.VISIBLE);
                tv = new TransferAdapterClass(StockTransferOut.this, tlist);
                lv1.setAdapter(tv);
            }
            catch (Exception ex)
            {
                System.out.println("#### ex " + ex.getMessage().toString());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Linear scan comparing item IDs as strings; an empty list returns false.
     */
    public boolean getTransferItemExists(String itemId){
        boolean retValue = false;
        if (tlist.size() > 0) {
            for (int i = 0; i < tlist.size(); i++) {
                if (tlist.get(i).getID().equals(itemId)) {
                    retValue = true;
                    break;
                }
            }
        }
        return retValue;
    }

    /**
     * Returns 0 when the ID is absent, the same as a match at the first position, so callers check
     * getTransferItemExists first as the merge does.
     */
    public int getTransferItemPosition(String itemId){
        int retValue = 0;
            for (int i = 0; i < tlist.size(); i++) {
                if (tlist.get(i).getID().equals(itemId)) {
                    retValue = i;
                    break;
                }
            }

        return retValue;
    }

    /**********Method to Check Connection***************/
    private boolean IsNetworkAvailable() {
        // Reports true only when an active network exists and is connected; it does not check that
        // the upload server answers.
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Month arrives zero-based, hence the +1, and %02d pads day and month, so day 5 of month index
     * 2 gives "05-03-" followed by the year, matching the dd-MM-yyyy form.
     */
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int myear, int mmonth, int mday) {
            year = myear;
            month = mmonth;
            day = mday;
            t1.setText(new StringBuilder().append(String.format("%02d", day)).append("-")
                    .append(String.format("%02d", (month + 1))).append("-").append(year)
                    .append(""));
        }
    };

    /**
     * Add-item dialog: the product is chosen through the ProductMaster screen under code 48 and
     * typed quantities are checked against stock. Save adds one row and closes; Save-New adds a
     * row and opens a fresh dialog. Rows are appended without checking for duplicates, unlike the
     * picker merge.
     */
    public void StockTransferItemAdd()
    {
        final Dialog QtyBox=new Dialog(StockTransferOut.this);
        QtyBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
        QtyBox.getWindow().setBackgroundDrawableResource(android.R.color.holo_blue_bright);
        QtyBox.setContentView(R.layout.transfer_item_qty);
        QtyBox.setCancelable(false);
        QtyBox.show();
        // item is a field so onActivityResult can write the chosen product name into the dialog
        // that is open now.
        item=(TextView)QtyBox.findViewById(R.id.txtProductName);
        final EditText qty=(EditText)QtyBox.findViewById(R.id.txtQty);
        TextView s2= (TextView)QtyBox.findViewById(R.id.btnSaveNew);
        TextView s1=(TextView)QtyBox.findViewById(R.id.btnSave);
        TextView c1=(TextView)QtyBox.findViewById(R.id.btnClose);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1=new Intent(StockTransferOut.this,ProductMaster.class);
                startActivityForResult(intent1,48);
            }
        });

        /****************************check stock***************************/
        qty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Compares against the raw StockBalance of the last picked ProductID; empty
                    // text skips the check and parse errors are ignored.
                    double q = qty.getText().toString().equals("") ? 0 : Double.valueOf(qty.getText().toString());
                    if (q > 0) {
                        Cursor c = mDBConnection.GetData("Select StockBalance From ProductMaster where ID=" + ProductID);
                        if (c.getCount() > 0) {
                            c.moveToFirst();
                            double db_stock = c.getDouble(0);
                            if (Double.valueOf(qty.getText().toString()) > db_stock) {
                                Toast.makeText(StockTransferOut.this, "Negative Stock", Toast.LENGTH_SHORT).show();
                                qty.setText("");
                            }

                        }
                    }
                }catch (Exception ex){}
            }
        });


        s1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String UnitRet="";
                if(item.getText().toString().equals(""))
                {
                    Toast.makeText(StockTransferOut.this,"Please Select Product",Toast.LENGTH_SHORT).show();
                }
                else if(qty.getText().toString().equals(""))
                {
                    Toast.makeText(StockTransferOut.this,"Please Enter Transfer Qty",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    l1.setVisibility(View.VISIBLE);
                    // Only the Unit column is used; the dialog's product label supplies the name,
                    // and a missing product row leaves the unit as "".
                    Cursor c1=mDBConnection.GetData("Select ItemName ,Unit from ProductMaster where ID="+ProductID);

                    if(c1.getCount()>0)
                    {
                        c1.moveToFirst();
                        UnitRet = c1.getString(1);
                    }
                    TransferInventory ti = new TransferInventory(ProductID, item.getText().toString(),qty.getText().toString(), UnitRet, 0.00);
                    tlist.add(ti);
                    Log.e("Count", "joe" + tlist.size());
                    tv = new TransferAdapterClass(StockTransferOut.this, tlist);
                    lv1.setAdapter(tv);

                    QtyBox.dismiss();
                }


            }
        });

        // Same checks and append as Save, then calls this method again so another item can be
        // entered straight away; ProductID keeps the previous pick until a new one arrives.
        s2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String UnitRet="";
                if(item.getText().toString().equals(""))
                {
                    Toast.makeText(StockTransferOut.this,"Please Select Product",Toast.LENGTH_SHORT).show();
                }
                else if(qty.getText().toString().equals(""))
                {
                    Toast.makeText(StockTransferOut.this,"Please Enter Transfer Qty",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    l1.setVisibility(View.VISIBLE);
                    Cursor c2=mDBConnection.GetData("Select ItemName ,Unit from ProductMaster where ID="+ProductID);

                    if(c2.getCount()>0)
                    {
                        c2.moveToFirst();
                        UnitRet = c2.getString(1);
                    }
                    TransferInventory ti = new TransferInventory(ProductID, item.getText().toString(),qty.getText().toString(),UnitRet, 0.00);
                    tlist.add(ti);
                    tv = new TransferAdapterClass(StockTransferOut.this, tlist);
                    lv1.setAdapter(tv);

                    QtyBox.dismiss();
                    StockTransferItemAdd();
                }

            }
        });
        c1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QtyBox.dismiss();
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes back to the parent activity instead of simply finishing this
        // one.
        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Predicts the next master ID as MAX(ID)+1: 41 gives 42, and an empty table gives NULL, which
     * reads as 0 and yields 1. Any exception leaves the result at 0.
     */
    public Integer ReturnCreateRequestID() {
        int CreateID=0;
        try
        {
            Cursor cur=mDBConnection.GetData("Select MAX(ID) from StockTransferOutMaster");
            if(cur!=null)
            {
                if (cur.getCount()>0) {
                    cur.moveToFirst();
                    if (cur.getInt(0) > 0) {
                        CreateID = cur.getInt(0) + 1;
                        Log.e("db", "msg" + CreateID);
                        Log.e("db", "count" + cur.getCount());
                    } else {
                        CreateID=1;
                    }
                }
            }
        }
        catch (Exception ex)
        {
        }
        return CreateID;

    }

    /**
     * Finds the next voucher number for the current route and trip. The highest VchID among
     * masters whose TripOutID matches a trip entry with that route and online ID is raised by one,
     * so 12 gives 13. With no match it falls back to AppSettings.LastVanToVanNo plus one, so "20"
     * gives 21.
     */
    public Integer ReturnLastNumber() {
        String routeID = globalDB.getRouteID();
        String tripOutID = globalDB.getTripOutID();
        int LastVnumber = 0;
        // The WHERE conditions on s drop masters without a matching trip entry, so the left join
        // acts like an inner join here.
        Cursor c = mDBConnection.GetData("Select MAX(t.VchID) from StockTransferOutMaster t Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID Where s.RouteID=" + routeID + " and s.OnlineID= " + tripOutID );
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                if (c.getInt(0) > 0) {
                    LastVnumber = c.getInt(0) + 1;
                    Log.e("db", "msg" + LastVnumber);
                    Log.e("db", "count" + c.getCount());
                } else {
                    Cursor cur = mDBConnection.GetData("Select LastVanToVanNo from AppSettings");
                    if (cur != null) {
                        cur.moveToFirst();
                        // The setting is stored as text and parsed, so a non-numeric value throws
                        // NumberFormatException, which reaches the caller.
                        LastVnumber = Integer.parseInt(cur.getString(0)) + 1;
                    }
                }
            }
        }
        return LastVnumber;
    }
    /**
     * Returns the VehicleCode of the given vehicle, read from the first row without checking
     * moveToFirst, so an unknown vehicle ID makes getString throw.
     */
    public String ReturnVchPrefix(String VehicleID)
    {
        String VchPrefix="";
        Cursor cur=mDBConnection.GetData("Select ID,VehicleCode from VehicleMaster Where ID="+VehicleID);
        if(cur!=null)
        {
            cur.moveToFirst();
            VchPrefix=cur.getString(1);
        }
        return VchPrefix;
    }
}
