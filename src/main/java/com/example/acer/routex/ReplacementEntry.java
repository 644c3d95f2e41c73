/*
 * Records a stock replacement voucher, in which a customer hands back damaged or saleable goods
 * and receives other goods in exchange. The voucher is kept in the local ReplacementMaster and
 * ReplacementDetails tables, and pending vouchers can be uploaded. onCreate reads MODE from the
 * intent. CREATE numbers a new voucher and chains the customer and damaged-item pickers through
 * onActivityResult; other modes load a stored voucher, and ALTER also allows editing and
 * cancelling it. DamagedItems and ReplacedItems are the two working lists shared by the pickers,
 * edit dialogs, totals and save. Saving changes ProductMaster.StockBalance, and altering or
 * cancelling first reverses the stock effect of the rows already stored.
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
import android.text.InputType;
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

import com.example.acer.routex.adapter_class.InventoryEntries;
import com.example.acer.routex.adapter_class.ReplacementAdapterClass;
import com.example.acer.routex.adapter_class.ReplacementInventory;
import com.example.acer.routex.connect.APIRequests;
import com.example.acer.routex.connect.APIResponse;
import com.example.acer.routex.connect.MTrackRestAdapter;
import com.example.acer.routex.data_class.SalesOrderDataClass;
import com.example.acer.routex.data_class.StockReplacementDataClass;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * State lives in fields because anonymous listeners, dialogs and onActivityResult run at different
 * times and all read and write the same lists, ids and views.
 */
public class ReplacementEntry extends AppCompatActivity {
    /**
     * Taken from the static connection on QualityGlobalDB in onCreate; every query and update in
     * this screen goes through it, built as concatenated SQL strings.
     */
    private DBConnection mDBConnection;
    private MTrackRestAdapter mRESTAdapter;
    /**
     * The "TRIP_OUT_DATA" preferences supply "ID", stored as TripOutID on save, and "VEHICLE_ID",
     * which picks the vehicle code used in the voucher number.
     */
    SharedPreferences preferences;
    /**
     * Latitude, longitude and accuracy are read from this tracker's fields at the moment Save is
     * pressed and stored on the new header row.
     */
    GPSTracker gpsTracker;
    private QualityGlobalDB globalDB;
    SimpleDateFormat dateFormatter;
    private AlertDialog.Builder build;
    ProgressDialog mProgressDialog;

    /**
     * RouteID goes to the customer picker and is only assigned by request 506. DamagedPrID is set
     * by request 48. CUSTID is set by the customer pick (14) or loaded from a stored voucher, and
     * it is placed unquoted in SQL, so it must hold a numeric id.
     */
    String RouteID = "",SalesmanID = "",VehicleID = "",DamagedPrID = "",CUSTID = "" ;
    /**
     * Set by request 49 and read by the stock check in StockTransferItemAdd; it stays null until a
     * replacement product is picked.
     */
    String ReplacementPrID;
    TextView t1,t2,t4,t5,t6,t7;
    EditText CustomerName;
    ListView lv1,lv2;
    TextView t3;TextView ed1;EditText ed2,ed3,DamagedItem;
    /**
     * These EditText fields point at views inside whichever quantity dialog was opened last, so
     * results for requests 48 and 49 write into that dialog.
     */
    EditText ReplacementItemName;
    EditText DamagedQty;
    EditText UnSealedQty;
    EditText ReplacedQty;
    TextView DamagedTotal;
    TextView ReplacedTotal;
    ScrollView ViewReport;
    /**
     * Predicted ID of the new ReplacementMaster row, computed by ReturnCreateReplacementID and
     * written as RTID on detail rows in CREATE mode.
     */
    int CREATEID;
    LinearLayout l1;LinearLayout l2;
    /**
     * Stored as VchID on the new header and appended to the voucher text shown in t4.
     */
    int LastVchNumber;
    /**
     * Initial values for the date and time pickers; pickerListener updates year, month and day,
     * but a time pick only changes the text of t2.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    /**
     * Looked up only when an existing voucher is opened, so in CREATE mode it stays null.
     */
    Switch IsCancelled;
    /**
     * Filled only by StockTransferItemAdd and shown in lv1; save reads DamagedItems and
     * ReplacedItems, not this list.
     */
    ArrayList<ReplacementInventory> tlist = new ArrayList<ReplacementInventory>();
    /**
     * Entries carry only the replacement product id, name and quantity; save writes them as
     * ReplacementDetails rows with QtyType 'IN'.
     */
    ArrayList<ReplacementInventory> ReplacedItems = new ArrayList<>();
    /**
     * Entries carry the source product id and name with damaged and saleable quantities; save
     * writes them as rows with QtyType 'OUT'.
     */
    ArrayList<ReplacementInventory> DamagedItems = new ArrayList<>();
    /**
     * Holds the last item list returned by CustomisedItemBooking, and is overwritten on each
     * picker result.
     */
    ArrayList<SalesOrderDataClass> CART = new ArrayList<>();

    /**
     * The adapter is rebuilt and reattached after every list change rather than notified.
     */
    ReplacementAdapterClass tv;
    Intent intent = null;
    /**
     * MODE is "CREATE", "ALTER" or any other value, which opens a read-only view. VCHID is the ID
     * extra naming the stored header to load.
     */
    String  MODE = "",VCHID = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replacement_entry);
        // Must run before the try block's queries, since ReturnCreateReplacementID and
        // ReturnLastNumber read through this connection.
        mDBConnection = QualityGlobalDB.mDBConnection;
        try{
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ViewReport = (ScrollView)findViewById(R.id.ViewReplacement);
            mRESTAdapter = new MTrackRestAdapter();
            preferences = getSharedPreferences("TRIP_OUT_DATA", MODE_PRIVATE);
            gpsTracker = new GPSTracker(this);
            globalDB = new QualityGlobalDB();
            t1 = (TextView)findViewById(R.id.txtcurrentdate);
            t2 = (TextView)findViewById(R.id.txtcurrenttime);
            t3 = (TextView)findViewById(R.id.addItems);
            t4 = (TextView)findViewById(R.id.txtVchNumber);
            CustomerName = (EditText) findViewById(R.id.txtCustomerName);
            // TYPE_NULL keeps the keyboard from opening; the name only comes from the customer
            // picker result handled for request 14.
            CustomerName.setInputType(InputType.TYPE_NULL);
            t5 = (TextView)findViewById(R.id.btnSave);
            t6 = (TextView)findViewById(R.id.btnCancel);
            t7 = (TextView)findViewById(R.id.addItems1);
            DamagedTotal = (TextView)findViewById(R.id.txtDamagedTotal);
            ReplacedTotal = (TextView)findViewById(R.id.txtReplacedTotal);
            ed2 = (EditText) findViewById(R.id.txtRemarks);
            lv1 = (android.widget.ListView)findViewById(R.id.listView2);
            lv2 = (android.widget.ListView)findViewById(R.id.listView1);
            l1 = (LinearLayout) findViewById(R.id.linear9);
            l2 = (LinearLayout) findViewById(R.id.linearnew13);
            this.intent = getIntent();
            if(intent!=null)
            {
                MODE = this.intent.getStringExtra("MODE");
                // Computed for every mode, though only the CREATE branch of save writes it.
                CREATEID = ReturnCreateReplacementID();
                // MODE must be non-null here; a missing extra throws, and the outer catch only
                // logs it.
                if(MODE.equals("CREATE")){
                    LastVchNumber = ReturnLastNumber();
                    Log.e("VchNumber","msg"  + LastVchNumber);
                    // Builds the voucher text as "T" + vehicle code + number; for a vehicle code
                    // "AB" and a next number of 12, t4 shows "TAB12".
                    t4.setText("T" +ReturnVchPrefix(preferences.getString("VEHICLE_ID","0"))+String.valueOf(LastVchNumber));
                    dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    final Calendar c = Calendar.getInstance();
                    year  = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH);
                    day   = c.get(Calendar.DAY_OF_MONTH);
                    hour   = c.get(Calendar.HOUR_OF_DAY);
                    minute = c.get(Calendar.MINUTE);
                    // Uses the same dd-MM-yyyy pattern that pickerListener writes, so stored dates
                    // keep one format whichever way they were set.
                    CharSequence dateTime = DateFormat.format("dd-MM-yyyy", new Date().getTime());
                    t1.setText(dateTime);
                    // Hour and minute are not zero padded, so 9 hours and 5 minutes shows as
                    // "9:5"; the time picker callback writes the same way.
                    t2.setText(String.valueOf(hour)+ ":" + String.valueOf(minute));
                    // CREATE opens customer selection at once; the rest of the flow (damaged
                    // items, then replacements) continues in onActivityResult.
                    LoadCustomerMasterForVoucher();

                    t1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens at the year, month and day fields, which pickerListener
                            // updates, so reopening the dialog shows the last picked date.
                            DatePickerDialog dialog = new DatePickerDialog(ReplacementEntry.this, ReplacementEntry.this.pickerListener, year,month,day);
                            dialog.show();
                        }
                    });
                    t2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The final true selects 24-hour mode; the start values come from the
                            // time captured at creation and are not updated by later picks.
                            TimePickerDialog tpd = new TimePickerDialog(ReplacementEntry.this, new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int i, int i1) {
                                    t2.setText(i+":"+i1);
                                }
                            }, hour, minute, true);
                            tpd.setTitle("Select Time");
                            tpd.show();
                        }
                    });

                }else{
                    VCHID = this.intent.getStringExtra("ID");
                    // Header and detail rows are both selected by VCHID, placed unquoted, so the
                    // ID extra must be numeric.
                    Cursor c = mDBConnection.GetData("Select VchNumber,Date,Time,Remarks,Status,IsCancelled,CustomerName,CustID from ReplacementMaster Where ID=" + VCHID);
                    Cursor d = mDBConnection.GetData("Select RTID,SourceItemID,SourceItemName,DamagedQty,UnSealedQty,ReplacementItemID,ReplacementItemName,ReplaceQty,Unit,QtyType,Rate,Amount from ReplacementDetails Where RTID=" + VCHID);
                    if(c!=null){
                        // The return of moveToFirst is not checked, so a row with this ID is
                        // expected to exist.
                        c.moveToFirst();
                        String VchNumber    = c.getString(c.getColumnIndexOrThrow("VchNumber"));
                        String Date         = c.getString(c.getColumnIndexOrThrow("Date"));
                        String Time         = c.getString(c.getColumnIndexOrThrow("Time"));
                        String Remarks      = c.getString(c.getColumnIndexOrThrow("Remarks"));
                        // A value of "1" marks a cancelled voucher; the switch and status label
                        // below depend on it.
                        String CancelledFlag = c.getString(c.getColumnIndexOrThrow("IsCancelled"));
                        t1.setText(Date);
                        t2.setText(Time);
                        t4.setText(VchNumber);
                        ed2.setText(Remarks);
                        CustomerName.setText(c.getString(c.getColumnIndexOrThrow("CustomerName")));
                        CUSTID = c.getString(c.getColumnIndexOrThrow("CustID"));
                        // The panel holding the cancel switch and the cancelled label is shown for
                        // stored vouchers and hidden again in view mode when the voucher is not
                        // cancelled.
                        LinearLayout l3 = (LinearLayout) findViewById(R.id.linear38);
                        l3.setVisibility(View.VISIBLE);
                        IsCancelled = (Switch)findViewById(R.id.IsCancelled);
                        TextView TCancelFlag = (TextView)findViewById(R.id.CancelStatusFlag);
                        // ALTER keeps the form editable and relabels the buttons. A cancelled
                        // voucher shows its label in place of the switch, so it cannot be
                        // cancelled twice.
                        if(MODE.equals("ALTER")){
                            t5.setText("UPDATE");
                            t6.setText("CLOSE");
                            if(CancelledFlag.equals("1")){
                                TCancelFlag.setVisibility(View.VISIBLE);
                                IsCancelled.setVisibility(View.GONE);
                            }
                        }else{
                            if(CancelledFlag.equals("1")){
                                TCancelFlag.setVisibility(View.VISIBLE);
                                IsCancelled.setVisibility(View.GONE);
                            }else{
                                l3.setVisibility(View.GONE);
                            }
                            // View mode hides save, both add-item buttons and the remarks field,
                            // so the loaded lists cannot be changed from here.
                            t5.setVisibility(View.GONE);
                            t3.setVisibility(View.GONE);
                            t7.setVisibility(View.GONE);
                            t6.setText("CLOSE");
                            ed2.setVisibility(View.GONE);
                        }
                        // Amounts are summed per type while rows load; two OUT rows of 40.00 and
                        // 60.00 produce "SubTotal : 100.00" for damaged items.
                        Double TotalDamaged = 0.0,TotalReplaced = 0.0 ;
                        if(d != null){
                            l1.setVisibility(View.VISIBLE);
                            l2.setVisibility(View.VISIBLE);
                            while(d.moveToNext()){
                                String RTID = d.getString(d.getColumnIndexOrThrow("RTID"));
                                String SourceItemID = d.getString(d.getColumnIndexOrThrow("SourceItemID"));
                                String SourceItemName = d.getString(d.getColumnIndexOrThrow("SourceItemName"));
                                String DamagedQty = d.getString(d.getColumnIndexOrThrow("DamagedQty"));
                                String UnSealedQty = d.getString(d.getColumnIndexOrThrow("UnSealedQty"));
                                String ReplacementItemID = d.getString(d.getColumnIndexOrThrow("ReplacementItemID"));
                                String ReplacementItemName = d.getString(d.getColumnIndexOrThrow("ReplacementItemName"));
                                String ReplaceQty = d.getString(d.getColumnIndexOrThrow("ReplaceQty"));
                                String Unit = d.getString(d.getColumnIndexOrThrow("Unit"));
                                String QtyType = d.getString(d.getColumnIndexOrThrow("QtyType"));
                                Double Rate = d.getDouble(d.getColumnIndexOrThrow("Rate"));
                                Double Amount = d.getDouble(d.getColumnIndexOrThrow("Amount"));
                                System.out.println("####" + QtyType);
                                // Only "OUT" rows go to the damaged list; every other QtyType
                                // value is treated as a replacement row.
                                if(QtyType.equals("OUT")){
                                    TotalDamaged = TotalDamaged + Amount;
                                    // Damaged entries leave the replacement fields empty, matching
                                    // how save writes OUT rows with a blank replacement item.
                                    ReplacementInventory t = new ReplacementInventory(SourceItemID, SourceItemName, DamagedQty, UnSealedQty,"","", "",Rate,Amount);
                                    DamagedItems.add(t);
                                }else{
                                    TotalReplaced = TotalReplaced + Amount;
                                    ReplacementInventory t = new ReplacementInventory("", "", "", "", ReplacementItemID, ReplacementItemName, ReplaceQty,Rate,Amount);
                                    ReplacedItems.add(t);
                                }
                                System.out.println("#### DITEMS" + DamagedItems.size());
                            }
                            // The mode strings "DAMAGE" and "REPLACE" are passed to the adapter
                            // along with the list each ListView shows.
                            tv = new ReplacementAdapterClass(ReplacementEntry.this, DamagedItems,"DAMAGE");
                            lv1.setAdapter(tv);
                            tv = new ReplacementAdapterClass(ReplacementEntry.this, ReplacedItems,"REPLACE");
                            lv2.setAdapter(tv);
                        }//d not null
                        DamagedTotal.setText("SubTotal : " + String.format("%.2f",TotalDamaged));
                        ReplacedTotal.setText("SubTotal : " + String.format("%.2f", TotalReplaced));
                    }//c not null
                    // Only switching on triggers cancellation. When the user answers NO,
                    // VoucherCancelAction sets the switch back off, and that second call with
                    // false does nothing here.
                    IsCancelled.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            if(b){
                                VoucherCancelAction();
                            }
                        }
                    });

                }//end of else
            }//end of intent null

            // Long-press on a damaged row offers remove, edit or cancel; in other modes the press
            // is still consumed by returning true.
            lv1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> arg0, View view,
                                               final int position, long id) {
                    if (MODE.equals("CREATE") || MODE.equals("ALTER")) {
                        build = new AlertDialog.Builder(ReplacementEntry.this);
                        build = new AlertDialog.Builder(ReplacementEntry.this);
                        TextView txtGroup = (TextView) view.findViewById(R.id.txtProductName);
                        TextView txtPRID = (TextView) view.findViewById(R.id.txtProductID);
                        // The product id is read from the row's txtProductID view and used to
                        // fetch category and IGST for the dialog text.
                        Cursor GroupCursor = mDBConnection.GetData("Select GroupName,IGST From ProductMaster Where ID=" + txtPRID.getText().toString());
                        GroupCursor.moveToFirst();
                        String Title = "<h5><font color='#FF4081'>Selected Item : " + txtGroup.getText().toString() + "</font></h5>" + "\n"+ "<font color='#39619C'>" + "Category :  " + GroupCursor.getString(0) + "\n" + "   GST % : " + GroupCursor.getString(1) + "</font>";
                        // Html.fromHtml turns the built markup into styled text for the message.
                        build.setMessage(Html.fromHtml(Title));
                        build.setPositiveButton("REMOVE", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Removal is by list position, which matches the adapter row
                                // because the adapter is built straight from DamagedItems; the
                                // total is then recomputed from the remaining items.
                                DamagedItems.remove(position);
                                tv = new ReplacementAdapterClass(ReplacementEntry.this, DamagedItems,"");
                                lv1.setAdapter(tv);
                                dialog.cancel();
                                UpdateDamagedTotalValue();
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
                                // Reuses the item-transfer layout with "save new" hidden;
                                // assigning the activity fields here means later picker results
                                // write into this dialog.
                                final Dialog QtyBox = new Dialog(ReplacementEntry.this);
                                QtyBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                QtyBox.getWindow().setBackgroundDrawableResource(
                                        android.R.color.holo_blue_bright);
                                QtyBox.setContentView(R.layout.replacement_item_transfer);
                                QtyBox.setCancelable(false);
                                QtyBox.show();
                                DamagedItem = (EditText) QtyBox.findViewById(R.id.txtDamageProduct);
                                DamagedItem.setInputType(InputType.TYPE_NULL);

                                ReplacementItemName = (EditText) QtyBox.findViewById(R.id.txtReplacementName);
                                ReplacementItemName.setInputType(InputType.TYPE_NULL);

                                DamagedQty =(EditText) QtyBox.findViewById(R.id.txtDamagedQty);
                                UnSealedQty =(EditText) QtyBox.findViewById(R.id.txtUnSealedQty);
                                ReplacedQty =(EditText) QtyBox.findViewById(R.id.txtReplaceQty);
                                TextView savenew = (TextView) QtyBox.findViewById(R.id.btnSaveNew);
                                TextView save = (TextView) QtyBox.findViewById(R.id.btnSave);
                                TextView cancel = (TextView) QtyBox.findViewById(R.id.btnClose);
                                savenew.setVisibility(View.GONE);
                                save.setText("UPDATE");
                                DamagedItem.setText(DamagedItems.get(position).getDamagedPrName());
                                ReplacementItemName.setText(DamagedItems.get(position).getReplacementPrName());
                                DamagedQty.setText(DamagedItems.get(position).getDamagedQty());
                                UnSealedQty.setText(DamagedItems.get(position).getUnSealedQty());
                                ReplacedQty.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable editable) {
                                        try{
                                            // Empty text counts as 0 and skips the lookup. A
                                            // positive quantity above the product's StockBalance
                                            // is rejected: with stock 5, typing 8 shows "Negative
                                            // Stock" and clears the field, and the clear re-enters
                                            // this watcher with 0.
                                            Double rep = ReplacedQty.getText().toString().equals("") ? 0 :  Double.valueOf(ReplacedQty.getText().toString());
                                            if(rep >0){
                                                Cursor c = mDBConnection.GetData("Select StockBalance From ProductMaster Where ID=" + DamagedItems.get(position).getRPID());
                                                if(c.getCount()>0){
                                                    c.moveToFirst();
                                                    Double bal = Double.valueOf(ReplacedQty.getText().toString());
                                                    if(bal > c.getDouble(0)){
                                                        Toast.makeText(ReplacementEntry.this, "Negative Stock", Toast.LENGTH_SHORT).show();
                                                        ReplacedQty.setText("");
                                                    }
                                                }
                                                c.close();
                                            }
                                        }catch(Exception e){
                                        }
                                    }
                                });
                                save.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // At least one of the damaged or saleable quantities must
                                        // be filled; an empty one is then taken as 0.
                                        if(DamagedQty.getText().toString().equals("") && UnSealedQty.getText().toString().equals("")){
                                            Toast.makeText(ReplacementEntry.this, "Please Enter Damaged / Saleable Qty", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        try{
                                            Double Rate = DamagedItems.get(position).getRate();
                                            Double TotalQty = 0.0,Dmg=0.0,Sld=0.0;
                                            // The amount covers both quantities at the item's kept
                                            // rate: 2 damaged plus 3 saleable at 10.0 gives 50.0.
                                            // The replaced quantity is reset to "0.0", and a
                                            // non-numeric entry ends in the catch below with an
                                            // error toast.
                                            Dmg = DamagedQty.getText().toString().equals("") ? 0 :  Double.valueOf(DamagedQty.getText().toString());
                                            Sld = UnSealedQty.getText().toString().equals("") ? 0 :  Double.valueOf(UnSealedQty.getText().toString());
                                            TotalQty = Dmg + Sld;
                                            Double TotalAmount = TotalQty*Rate;
                                            DamagedItems.get(position).UpdateQty(String.valueOf(Dmg),String.valueOf(Sld),"0.0",Rate,TotalAmount);
                                            Log.e("Count", "sam" + tlist.size());
                                            tv = new ReplacementAdapterClass(ReplacementEntry.this, DamagedItems,"");
                                            lv1.setAdapter(tv);
                                            QtyBox.dismiss();
                                            UpdateDamagedTotalValue();
                                        }catch(Exception ex){
                                            Toast.makeText(ReplacementEntry.this, "Error : " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        QtyBox.dismiss();
                                    }
                                });
                            }
                        });
                        AlertDialog alertbox = build.create();
                        alertbox.show();
                    }

                    return true;
                }
            });
            // Long-press on a replacement row offers the same remove, edit and cancel actions,
            // working on ReplacedItems and the replacement total.
            lv2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> arg0, View view,
                                               final int position, long id) {
                    if(MODE.equals("CREATE") || MODE.equals("ALTER")){
                        build = new AlertDialog.Builder(ReplacementEntry.this);
                        build = new AlertDialog.Builder(ReplacementEntry.this);
                        TextView txtGroup = (TextView) view.findViewById(R.id.txtProductName);
                        TextView txtPRID = (TextView) view.findViewById(R.id.txtProductID);
                        Cursor GroupCursor = mDBConnection.GetData("Select GroupName,IGST From ProductMaster Where ID=" + txtPRID.getText().toString());
                        GroupCursor.moveToFirst();
                        String Title = "<h5><font color='#FF4081'>Selected Item : " + txtGroup.getText().toString() + "</font></h5>" + "\n"+ "<font color='#39619C'>" + "Category :  " + GroupCursor.getString(0) + "\n" + "   GST % : " + GroupCursor.getString(1) +"</font>";
                        build.setMessage(Html.fromHtml(Title));
                        build.setPositiveButton("REMOVE", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Removes by position, rebuilds the adapter with "REPLACE" and
                                // recomputes the replacement subtotal from what is left.
                                ReplacedItems.remove(position);
                                tv=new ReplacementAdapterClass(ReplacementEntry.this,ReplacedItems,"REPLACE");
                                lv2.setAdapter(tv);
                                dialog.cancel();
                                UpdateReplacementTotalValue();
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
                                final Dialog QtyBox = new Dialog(ReplacementEntry.this);
                                QtyBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                QtyBox.getWindow().setBackgroundDrawableResource(
                                        android.R.color.holo_blue_bright);
                                QtyBox.setContentView(R.layout.replacement_item_transfer);
                                QtyBox.setCancelable(false);
                                QtyBox.show();
                                DamagedItem = (EditText) QtyBox.findViewById(R.id.txtDamageProduct);
                                DamagedItem.setInputType(InputType.TYPE_NULL);

                                ReplacementItemName = (EditText) QtyBox.findViewById(R.id.txtReplacementName);
                                ReplacementItemName.setInputType(InputType.TYPE_NULL);

                                DamagedQty =(EditText) QtyBox.findViewById(R.id.txtDamagedQty);
                                UnSealedQty =(EditText) QtyBox.findViewById(R.id.txtUnSealedQty);
                                ReplacedQty =(EditText) QtyBox.findViewById(R.id.txtReplaceQty);
                                LinearLayout l1 = (LinearLayout) QtyBox.findViewById(R.id.linearnew8);
                                LinearLayout l2 = (LinearLayout) QtyBox.findViewById(R.id.linearnew9);
                                LinearLayout l3 = (LinearLayout) QtyBox.findViewById(R.id.linaer1);
                                LinearLayout l4 = (LinearLayout) QtyBox.findViewById(R.id.linearnew2);
                                LinearLayout l5 = (LinearLayout) QtyBox.findViewById(R.id.linearnew1);
                                TextView savenew = (TextView) QtyBox.findViewById(R.id.btnSaveNew);
                                TextView save = (TextView) QtyBox.findViewById(R.id.btnSave);
                                TextView cancel = (TextView) QtyBox.findViewById(R.id.btnClose);
                                savenew.setVisibility(View.GONE);
                                // Toggles sections of the shared layout so this edit shows a
                                // different subset of its fields than the damaged-item edit.
                                l1.setVisibility(View.VISIBLE);
                                l2.setVisibility(View.VISIBLE);
                                l3.setVisibility(View.GONE);
                                l4.setVisibility(View.GONE);
                                l5.setVisibility(View.GONE);
                                save.setText("UPDATE");
                                ReplacementItemName.setText(ReplacedItems.get(position).getReplacementPrName());
                                // The quantity is filled before the watcher is attached, so the
                                // prefilled value is not checked against stock; only later typing
                                // is.
                                ReplacedQty.setText(ReplacedItems.get(position).getReplacedQty());
                                ReplacedQty.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable editable) {
                                        try{
                                            Double rep = ReplacedQty.getText().toString().equals("") ? 0 :  Double.valueOf(ReplacedQty.getText().toString());
                                            if(rep >0){
                                                // Checks the typed quantity against the StockBalance
                                                // of this entry's replacement product and clears it
                                                // with a toast when it is higher.
                                                Cursor c = mDBConnection.GetData("Select StockBalance From ProductMaster Where ID=" + ReplacedItems.get(position).getRPID());
                                                if(c.getCount()>0){
                                                    c.moveToFirst();
                                                    Double bal = Double.valueOf(ReplacedQty.getText().toString());
                                                    if(bal > c.getDouble(0)){
                                                        Toast.makeText(ReplacementEntry.this, "Negative Stock", Toast.LENGTH_SHORT).show();
                                                        ReplacedQty.setText("");
                                                    }
                                                }
                                                c.close();
                                            }
                                        }catch(Exception e){
                                        }
                                    }
                                });
                                save.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // An empty replaced quantity is refused before parsing, so
                                        // the later empty-to-zero fallback is not reached from
                                        // this path.
                                        if(ReplacedQty.getText().toString().equals("")){
                                            Toast.makeText(ReplacementEntry.this, "Please Enter Replaced Qty", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        try{
                                            Double Rate = ReplacedItems.get(position).getRate();
                                            Double Rep=0.0;
                                            // Amount is quantity times the kept rate, for example
                                            // 4 × 12.5 = 50.0. Damaged and saleable are set to
                                            // "0.0", and the quantity is stored as the typed text.
                                            Rep = ReplacedQty.getText().toString().equals("") ? 0 :  Double.valueOf(ReplacedQty.getText().toString());
                                            Double TotalAmount = Rep*Rate;
                                            ReplacedItems.get(position).UpdateQty("0.0","0.0",ReplacedQty.getText().toString(),Rate,TotalAmount);
                                            Log.e("Count", "sam" + tlist.size());
                                            tv = new ReplacementAdapterClass(ReplacementEntry.this, ReplacedItems,"REPLACE");
                                            lv2.setAdapter(tv);
                                            QtyBox.dismiss();
                                            UpdateReplacementTotalValue();
                                        }catch(Exception ex){
                                            Toast.makeText(ReplacementEntry.this, "Error : " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        QtyBox.dismiss();
                                    }
                                });
                            }
                        });
                        AlertDialog alertbox = build.create();
                        alertbox.show();
                    }
                    return true;
                }
            });
            t5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Save requires a customer, at least one item in each list, and a damaged
                    // total not below the replacement total.
                    if(CustomerName.getText().toString().equals("")){
                        Toast.makeText(ReplacementEntry.this, "Please Select Customer", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(DamagedItems.size()<=0){
                        Toast.makeText(ReplacementEntry.this, "Please Select Damaged Items", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(ReplacedItems.size()<=0){
                        Toast.makeText(ReplacementEntry.this, "Please Select Replacement Items", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // For example, damaged items worth 150.00 against replacements worth 160.00
                    // are refused, while equal totals are accepted.
                    if(DamagedItemsTotal() < ReplacementItems()){
                        Toast.makeText(ReplacementEntry.this, "Replacement Value Total Exceeds Damaged Total !!!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The form is hidden once checks pass, leaving only the upload prompt that
                    // follows.
                    ViewReport.setVisibility(View.GONE);
                    String Tripid = preferences.getString("ID","0");
                    // Coordinates are taken from the tracker's current fields and stored as text
                    // on the header.
                    String strLat = String.valueOf(gpsTracker.latitude);
                    String strLong = String.valueOf(gpsTracker.longitude);
                    String strAccuracy = String.valueOf(gpsTracker.accuracy);
                    // CREATE inserts the header with VchID from LastVchNumber, Status '0' (pending
                    // upload) and IsCancelled '0'. Single quotes in remarks and customer name are
                    // doubled to keep the SQL literals intact.
                    if(MODE.equals("CREATE")){
                        //Insert Entry
                        mDBConnection.ExecuteQuery("Insert Into ReplacementMaster (VchID,VchNumber,Date,Time,Remarks,Status,TripOutID,IsCancelled,Latitude,Longitude,Accuracy,CustomerName,CustID) values (" + LastVchNumber + ",'" + t4.getText().toString() + "','" + t1.getText().toString() + "','" + t2.getText().toString() + "','" + ed2.getText().toString().replace("'", "''") + "','0','" + Tripid  + "','0','" + strLat + "','" + strLong + "','" + strAccuracy + "','" + CustomerName.getText().toString().replace("'", "''") +"'," + CUSTID +")");
                        // The chosen customer is flagged as visited when the replacement is
                        // created.
                        mDBConnection.ExecuteQuery("Update CustomerMaster Set IsVisited=1 Where ID=" + CUSTID);
                        // Each damaged item becomes an OUT row linked by CREATEID. Only its
                        // saleable (UnSealed) quantity is added back to StockBalance: with stock
                        // 10 and 3 saleable, the balance becomes 13. The damaged quantity leaves
                        // stock unchanged.
                        for(int i=0;i<DamagedItems.size();i++){
                            ReplacementInventory item = DamagedItems.get(i);
                            Double Dmg = item.getDamagedQty().equals("") ? 0 : Double.valueOf(item.getDamagedQty());
                            Double Sld = item.getUnSealedQty().equals("") ? 0 : Double.valueOf(item.getUnSealedQty());
                            Double Rep = item.getReplacedQty().equals("") ? 0 : Double.valueOf(item.getReplacedQty());
                            // Rows link to the header through CREATEID, so they belong to it only
                            // if the header insert above received that same predicted ID.
                            mDBConnection.ExecuteQuery("Insert Into ReplacementDetails (RTID,SourceItemID,SourceItemName,DamagedQty,UnSealedQty,ReplacementItemID,ReplacementItemName,ReplaceQty,Unit,QtyType,Rate,Amount) values(" + CREATEID+"," + item.getDPID() + ",'" + item.getDamagedPrName().replace("'", "''") + "'," + Dmg + "," + Sld + ",'0','',0.0,'pkt','OUT'," + item.getRate() + "," + item.getAmount()+")");
                            //Update StockBal
                            mDBConnection.ExecuteQuery("Update ProductMaster Set StockBalance=IFNULL(StockBalance,0)+" + item.getUnSealedQty() +" Where ID=" + item.getDPID());
                        }
                        // Each replacement item becomes an IN row with zero source quantities, and
                        // its replaced quantity is taken from StockBalance: stock 20 with 4
                        // replaced becomes 16.
                        for(int i=0;i<ReplacedItems.size();i++){
                            ReplacementInventory item = ReplacedItems.get(i);
                            Double Dmg = item.getDamagedQty().equals("") ? 0 : Double.valueOf(item.getDamagedQty());
                            Double Sld = item.getUnSealedQty().equals("") ? 0 : Double.valueOf(item.getUnSealedQty());
                            Double Rep = item.getReplacedQty().equals("") ? 0 : Double.valueOf(item.getReplacedQty());
                            mDBConnection.ExecuteQuery("Insert Into ReplacementDetails (RTID,SourceItemID,SourceItemName,DamagedQty,UnSealedQty,ReplacementItemID,ReplacementItemName,ReplaceQty,Unit,QtyType,Rate,Amount) values(" + CREATEID+",'0','',0.0,0.0," + item.getRPID() + ",'" + item.getReplacementPrName().replace("'", "''") + "'," + Rep + ",'pkt','IN'," + item.getRate() + "," + item.getAmount()+")");
                            //Update StockBal
                            mDBConnection.ExecuteQuery("Update ProductMaster Set StockBalance=IFNULL(StockBalance,0)-" + item.getReplacedQty() +" Where ID=" + item.getRPID());
                        }
                        Toast.makeText(ReplacementEntry.this,"Stock Replacement Created !!!",Toast.LENGTH_SHORT).show();
                    }else{
                        // Delete Old Data and Create New Entry
                        //Update back Stockbal
                        Cursor d = mDBConnection.GetData("Select ReplacementItemID,ReplacementItemName,ReplaceQty,SourceItemID,UnSealedQty,QtyType from ReplacementDetails Where RTID=" + VCHID);
                        // Altering first undoes what the stored rows did to stock. IN rows add
                        // their ReplaceQty back and OUT rows subtract their UnSealedQty, the
                        // mirror of the save loops, so the old voucher's net effect is removed
                        // before the new lists are applied.
                        String SourceItemID="",ProductID="";
                        Double ReplaceQty=0.0,UnSealedQty=0.0;
                        if(d.getCount()>0){
                            while (d.moveToNext()){
                                String QtyType = d.getString(5);
                                if(QtyType.equals("IN")){
                                    // Example: a previous save took 4 from stock 20, leaving 16;
                                    // this adds 4 back to 20, and the reinsert below with 6 leaves
                                    // 14.
                                    ReplaceQty = d.getDouble(2);
                                    ProductID = d.getString(0);
                                    mDBConnection.ExecuteQuery("Update ProductMaster Set StockBalance=IFNULL(StockBalance,0)+" + ReplaceQty +" Where ID=" + ProductID);
                                }else {
                                    SourceItemID = d.getString(3);
                                    UnSealedQty  = d.getDouble(4);
                                    mDBConnection.ExecuteQuery("Update ProductMaster Set StockBalance=IFNULL(StockBalance,0)-" + UnSealedQty +" Where ID=" + SourceItemID);
                                }
                            }
                        }
                        //Delete Current Records
                        mDBConnection.ExecuteQuery("Delete from ReplacementDetails Where RTID=" + VCHID);
                        //Update Header
                        mDBConnection.ExecuteQuery("Update ReplacementMaster Set CustomerName='" + CustomerName.getText().toString().replace("'", "''") + "',CustID=" +CUSTID +",Remarks='" + ed2.getText().toString().replace("'", "''") +"',Status='0',IsCancelled='0' Where ID=" + VCHID);
                        // After the old detail rows are deleted and the header is rewritten with
                        // Status '0', the lists are inserted again under VCHID with the same stock
                        // changes as CREATE, so the altered voucher counts as pending upload
                        // again.
                        for(int i=0;i<DamagedItems.size();i++){
                            ReplacementInventory item = DamagedItems.get(i);
                            Double Dmg = item.getDamagedQty().equals("") ? 0 : Double.valueOf(item.getDamagedQty());
                            Double Sld = item.getUnSealedQty().equals("") ? 0 : Double.valueOf(item.getUnSealedQty());
                            Double Rep = item.getReplacedQty().equals("") ? 0 : Double.valueOf(item.getReplacedQty());
                            mDBConnection.ExecuteQuery("Insert Into ReplacementDetails (RTID,SourceItemID,SourceItemName,DamagedQty,UnSealedQty,ReplacementItemID,ReplacementItemName,ReplaceQty,Unit,QtyType,Rate,Amount) values(" + VCHID+"," + item.getDPID() + ",'" + item.getDamagedPrName().replace("'", "''") + "'," + Dmg + "," + Sld + ",'0','',0.0,'pkt','OUT'," + item.getRate() + "," + item.getAmount()+")");
                            //Update StockBal
                            mDBConnection.ExecuteQuery("Update ProductMaster Set StockBalance=IFNULL(StockBalance,0)+" + item.getUnSealedQty() +" Where ID=" + item.getDPID());
                        }
                        for(int i=0;i<ReplacedItems.size();i++){
                            ReplacementInventory item = ReplacedItems.get(i);
                            Double Dmg = item.getDamagedQty().equals("") ? 0 : Double.valueOf(item.getDamagedQty());
                            Double Sld = item.getUnSealedQty().equals("") ? 0 : Double.valueOf(item.getUnSealedQty());
                            Double Rep = item.getReplacedQty().equals("") ? 0 : Double.valueOf(item.getReplacedQty());
                            mDBConnection.ExecuteQuery("Insert Into ReplacementDetails (RTID,SourceItemID,SourceItemName,DamagedQty,UnSealedQty,ReplacementItemID,ReplacementItemName,ReplaceQty,Unit,QtyType,Rate,Amount) values(" + VCHID+",'0','',0.0,0.0," + item.getRPID() + ",'" + item.getReplacementPrName().replace("'", "''") + "'," + Rep + ",'pkt','IN'," + item.getRate() + "," + item.getAmount()+")");
                            //Update StockBal
                            mDBConnection.ExecuteQuery("Update ProductMaster Set StockBalance=IFNULL(StockBalance,0)-" + item.getReplacedQty() +" Where ID=" + item.getRPID());
                        }
                        Toast.makeText(ReplacementEntry.this,"Stock Replacement Updated !!!",Toast.LENGTH_SHORT).show();
                    }
                    // Both CREATE and ALTER end with this prompt, and every answer or outcome
                    // finishes the activity.
                    AlertDialog.Builder build = new AlertDialog.Builder(ReplacementEntry.this);
                    build.setCancelable(false);
                    build.setMessage("Stock Replacement Created. Do You want to Upload it now?");
                    build.setIcon(R.drawable.ic_stock_request_36dp);
                    build.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Without an active connection the voucher stays at Status '0' and is
                            // included in a later upload.
                            if (isNetworkAvailable() == true) {
                                mProgressDialog = new ProgressDialog(ReplacementEntry.this);
                                mProgressDialog.setIndeterminate(true);
                                mProgressDialog.setCancelable(false);
                                mProgressDialog.setMessage("Uploading...");
                                mProgressDialog.show();
                                // Uploads every pending header, not only the one just saved, so
                                // earlier failed uploads are retried here.
                                Cursor c = mDBConnection.GetData("Select * from ReplacementMaster Where Status='0'");
                                List<StockReplacementDataClass> list = new ArrayList<>();
                                while (c.moveToNext()){
                                    String ID = c.getString(c.getColumnIndexOrThrow("ID"));
                                    String VchID = c.getString(c.getColumnIndexOrThrow("VchID"));
                                    String VchNumber = c.getString(c.getColumnIndexOrThrow("VchNumber"));
                                    String Date = c.getString(c.getColumnIndexOrThrow("Date"));
                                    String Time = c.getString(c.getColumnIndexOrThrow("Time"));
                                    String Remarks = c.getString(c.getColumnIndexOrThrow("Remarks"));
                                    String IsCancelled = c.getString(c.getColumnIndexOrThrow("IsCancelled"));
                                    String TripID = c.getString(c.getColumnIndexOrThrow("TripOutID"));
                                    String lat = c.getString(c.getColumnIndexOrThrow("Latitude"));
                                    String lng = c.getString(c.getColumnIndexOrThrow("Longitude"));
                                    String Acr = c.getString(c.getColumnIndexOrThrow("Accuracy"));
                                    String CustName =c.getString(c.getColumnIndexOrThrow("CustomerName"));
                                    String CustID = c.getString(c.getColumnIndexOrThrow("CustID"));

                                    // Each detail row becomes a map from column name to string
                                    // value, covering every column returned by the query.
                                    Cursor db = mDBConnection.GetData("Select * from ReplacementDetails Where RTID=" + ID );
                                    ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
                                    // Moving to the first row and then advancing once per counted
                                    // row visits each detail row exactly once.
                                    db.moveToFirst();
                                    for (int j = 0; j < db.getCount(); j++) {
                                        HashMap<String, String> arrayListchild = new HashMap<String, String>();
                                        for (int k = 0; k < db.getColumnCount(); k++) {
                                            arrayListchild.put(db.getColumnName(k), db.getString(k));
                                        }
                                        arrayList.add(arrayListchild);
                                        db.moveToNext();
                                    }
                                    db.close();
                                    list.add(new StockReplacementDataClass(ID,VchID,VchNumber,Date,Time,Remarks,IsCancelled,TripID,lat,lng,Acr,CustName,CustID,arrayList));
                                }
                                c.close();
                                Gson gson = new Gson();
                                // Gson serializes the whole voucher list into one JSON string,
                                // which is sent as the request parameter.
                                String param = gson.toJson(list);
                                Log.e("Stock Request", "msg " + param);
                                mRESTAdapter.getStockReplacementDetails(new APIRequests.StockReplacement(param), new Callback<APIResponse.StockReplacement>() {
                                    @Override
                                    public void onResponse(Call<APIResponse.StockReplacement> call, Response<APIResponse.StockReplacement> response) {
                                        // HTTP success with isSuccess marks the returned IDs as
                                        // uploaded. A server-side failure shows the server's
                                        // message, and an HTTP error shows "Network Error"; each
                                        // path dismisses the progress dialog and finishes.
                                        if(response.isSuccessful()){
                                            Log.e("Response", "msg" + response.body().Message);
                                            if(response.body().isSuccess()){
                                                mProgressDialog.dismiss();
                                                Toast.makeText(ReplacementEntry.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                                Log.e("Success", "msg" + response.body().data);
                                                String Data = response.body().data;
                                                // The response data is reduced by toIdList to
                                                // numeric IDs before it enters the IN clause, and
                                                // only those headers move to Status '1'.
                                                mDBConnection.ExecuteQuery("Update ReplacementMaster Set Status='1' Where ID in (" + toIdList(Data) + ")");
                                                finish();
                                            }else {
                                                mProgressDialog.dismiss();
                                                Toast.makeText(ReplacementEntry.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                                finish();
                                            }
                                        }else{
                                            mProgressDialog.dismiss();
                                            Toast.makeText(ReplacementEntry.this, "Network Error", Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<APIResponse.StockReplacement> call, Throwable t) {
                                        mProgressDialog.dismiss();
                                        Toast.makeText(ReplacementEntry.this, "Network Error", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                });
                            }else{
                                Toast.makeText(ReplacementEntry.this, "Internet Connection not Available ...", Toast.LENGTH_LONG).show();
                                finish();
                            }
                        }
                    });

                    build.setNegativeButton("No", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            // Declining the upload keeps the voucher stored with Status '0' for a
                            // later upload.
                            finish();
                        }
                    });
                    AlertDialog alert11 = build.create();
                    alert11.show();
                }
            });
            t6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            t3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the item picker for replacements under request 99, starting with an
                    // empty item list; the result is merged into ReplacedItems by name.
                    Intent i = new Intent(ReplacementEntry.this, CustomisedItemBooking.class);
                    i.putExtra("VOUCHER","REPLACE");
                    i.putExtra("ITEMS", new ArrayList<InventoryEntries>());
                    startActivityForResult(i,99);
                }
            });
            t7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the item picker for damaged goods under request 100, with an empty
                    // item list; the result is merged into DamagedItems.
                    Intent i = new Intent(ReplacementEntry.this, CustomisedItemBooking.class);
                    i.putExtra("VOUCHER","DAMAGE");
                    i.putExtra("ITEMS", new ArrayList<InventoryEntries>());
                    startActivityForResult(i,100);
                }
            });

        }catch (Exception e){
            // Any exception during setup is only logged, and listeners meant to be registered
            // after the failing step are not attached.
            Log.e("Error","msg"  + e.getMessage());
        }
    }
    /**
     * Matches on exact damaged product name, so picker results update an entry with the same name
     * instead of adding a second one.
     */
    public boolean getDamagedItemExists(String ProductName){
        if(DamagedItems.size()>0){
            for(int i=0;i<DamagedItems.size();i++){
                if(DamagedItems.get(i).getDamagedPrName().equals(ProductName)){
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Returns the first index whose name matches; when none matches it returns 0, so callers check
     * getDamagedItemExists first.
     */
    public int getDamagedItemPosition(String ProductName){
        for(int i=0;i<DamagedItems.size();i++){
            if(DamagedItems.get(i).getDamagedPrName().equals(ProductName)){
                return i;
            }
        }
        return 0;
    }

    /**
     * Exact-name match against replacement names, used to merge picker results into existing
     * ReplacedItems entries.
     */
    public boolean getReplaceItemExists(String ProductName){
        if(ReplacedItems.size()>0){
            for(int i=0;i<ReplacedItems.size();i++){
                if(ReplacedItems.get(i).getReplacementPrName().equals(ProductName)){
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * First matching index, or 0 when none matches; callers check getReplaceItemExists before
     * calling this.
     */
    public int getReplaceItemPosition(String ProductName){
        for(int i=0;i<ReplacedItems.size();i++){
            if(ReplacedItems.get(i).getReplacementPrName().equals(ProductName)){
                return i;
            }
        }
        return 0;
    }

    /**
     * Sums Amount over damaged items for the save guard; items of 30.0 and 20.0 give 50.0, and an
     * empty list gives 0.0.
     */
    public double DamagedItemsTotal(){
        Double Total = 0.0;
        for(int i=0;i<DamagedItems.size();i++){
            ReplacementInventory item = DamagedItems.get(i);
            Total = Total + item.getAmount();
        }
        return Total;
    }
    /**
     * Sums Amount over replacement items; save refuses the voucher when this exceeds
     * DamagedItemsTotal.
     */
    public double ReplacementItems(){
        Double Total = 0.0;
        for(int i=0;i<ReplacedItems.size();i++){
            ReplacementInventory item = ReplacedItems.get(i);
            Total = Total + item.getAmount();
        }
        return Total;
    }
    /**
     * Turns the server's comma-separated ID text into a list containing only numbers. Null returns
     * an empty string.
     */
    private static String toIdList(String data) {
        StringBuilder sb = new StringBuilder();
        if (data == null) {
            return "";
        }
        // Each part is trimmed and parsed as a long, and parts that fail to parse are skipped: "3,
        // 5,x,7" becomes "3,5,7", and an empty input yields "".
        for (String part : data.split(",")) {
            try {
                long id = Long.parseLong(part.trim());
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(id);
            } catch (NumberFormatException ignored) {
            }
        }
        return sb.toString();
    }
    /**
     * Reports true only when an active network exists and is connected; the upload path uses it to
     * choose between sending and finishing at once.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * Only CREATE opens customer selection. Both pickers answer under request 14, so
     * onActivityResult handles either the same way.
     */
    public void LoadCustomerMasterForVoucher(){
        if(MODE.equals("CREATE")){
            // With QR codes enabled the customer is scanned; otherwise the customer list opens,
            // filtered by the RouteID field and tagged "REPLACE".
            if(globalDB.getQRCodeEnabled()){//--> QR Code based
                Intent intent = new Intent(this, ScanBarcodeActivity.class);
                startActivityForResult(intent, 14);
            }else{
                Intent i = new Intent(this, OrderBillingCustomer.class);
                i.putExtra("ID", RouteID);
                i.putExtra("VIEWTYPE", "REPLACE");
                i.putExtra("NAME", "RouteX | Stock Replacement");
                startActivityForResult(i, 14);
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // customer selected
        if (requestCode == 14) {
            // Request 14 returns the customer: "ROUTE" carries the name and "ID" the customer ID.
            // With no damaged items yet, the damaged picker opens under request 98, continuing the
            // create chain.
            if(resultCode == RESULT_OK){
                String newText = data.getStringExtra("ROUTE");
                CUSTID = data.getStringExtra("ID");
                CustomerName.setText(newText);
                if(DamagedItems.size()==0){
                    Intent i = new Intent(ReplacementEntry.this, CustomisedItemBooking.class);
                    i.putExtra("VOUCHER","DAMAGE");
                    i.putExtra("ITEMS", new ArrayList<InventoryEntries>());
                    startActivityForResult(i,98);
                }
            }
            // Without a customer the voucher cannot be saved, so cancelling the pick leaves the
            // screen.
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(ReplacementEntry.this, "Customer Not Selected !!!", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        // Request 98 is the first damaged-item pick after customer selection; it prices items from
        // the customer's price list and fills DamagedItems.
        if (requestCode == 98) {
            if(resultCode == RESULT_OK){
                try{
                    CART = (ArrayList<SalesOrderDataClass>) data.getSerializableExtra("ITEMS");
                    // Column 5 is PriceListName; it stays "" when the customer row is missing, and
                    // the rate lookup then finds nothing.
                    String CustDetail = "Select ID,Name,GstType,GSTNo,State,PriceListName from CustomerMaster where ID=" +  CUSTID;
                    Cursor c = mDBConnection.GetData(CustDetail);
                    String PriceList = "";
                    if (c.getCount() > 0) {
                        c.moveToFirst();
                        PriceList = c.getString(5);
                    }
                    Double Net = 0.0;
                    for(int i=0;i<CART.size();i++){
                        SalesOrderDataClass items = CART.get(i);
                        Double Rate = 0.0;
                        // The rate comes from the customer's price list for this item and stays
                        // 0.0 when no price row exists.
                        Cursor cc = mDBConnection.GetData("Select Rate from ItemPriceListDetails Where ItemID=" + items.getID() + " and PriceList='" + PriceList + "'");
                        if(cc.getCount()>0) {
                            cc.moveToFirst();
                            Rate = cc.getDouble(0);
                        }
                        cc.close();
                        Cursor orgcur = mDBConnection.GetData("Select ItemName,Unit,HSN,IGST,CGST,SGST,Cess,KeralaFloodCess,RetailRate from ProductMaster Where ID=" + items.getID());
                        orgcur.moveToFirst();
                        orgcur.close();
                        Double totalQty = 0.0;
                        // SubTotal is packets times rate, for example 4 packets at 12.5 give 50.0,
                        // and Net accumulates these for the label below.
                        totalQty = items.getTotalPkts();
                        Double SubTotal = totalQty*Rate;
                        Net = Net + SubTotal;
                        // An item already in the list by name has its quantities replaced, not
                        // added: damaged becomes the new packet count and saleable "0".
                        if(getDamagedItemExists(items.getItemName())){
                            int Pos = getDamagedItemPosition(items.getItemName());
                            DamagedItems.get(Pos).UpdateQty(String.valueOf(items.getTotalPkts()),"0","0",Rate,SubTotal);
                        }else{
                            // New damaged entries start with saleable "0" and empty replacement
                            // fields, the shape save writes as OUT rows.
                            ReplacementInventory r = new ReplacementInventory(items.getID(), items.getItemName(), String.valueOf(items.getTotalPkts()), "0","","", "",Rate,SubTotal);
                            DamagedItems.add(r);
                        }
                        Log.e("Count", "sam" + tlist.size());
                        tv = new ReplacementAdapterClass(ReplacementEntry.this, DamagedItems,"DAMAGE");
                        lv1.setAdapter(tv);
                    }
                    // Request 98 is only started while DamagedItems is empty, so Net here equals
                    // the total of the whole list.
                    DamagedTotal.setText("SubTotal : " + String.format("%.2f",Net));
                    l1.setVisibility(View.VISIBLE);
                }catch(Exception ex){
                    System.out.println("#### ex " + ex.getMessage());
                    Toast.makeText(ReplacementEntry.this, "Error : " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }//end of Ok
            // Backing out of the first damaged pick with no replacements chosen restarts the chain
            // at customer selection.
            if (resultCode == RESULT_CANCELED) {
                if(ReplacedItems.size()<1){
                    LoadCustomerMasterForVoucher();
                }
            }
        }

        // Request 99 returns replacement items, priced from the customer's price list the same
        // way, and merged into ReplacedItems.
        if (requestCode == 99) {
            if(resultCode == RESULT_OK){
                try{
                    CART = (ArrayList<SalesOrderDataClass>) data.getSerializableExtra("ITEMS");
                    String CustDetail = "Select ID,Name,GstType,GSTNo,State,PriceListName from CustomerMaster where ID=" +  CUSTID;
                    Cursor c = mDBConnection.GetData(CustDetail);
                    String PriceList = "";
                    if (c.getCount() > 0) {
                        c.moveToFirst();
                        PriceList = c.getString(5);
                    }
                    Double Net = 0.0;
                    for(int i=0;i<CART.size();i++){
                        SalesOrderDataClass items = CART.get(i);
                        Cursor orgcur = mDBConnection.GetData("Select ItemName,Unit,HSN,IGST,CGST,SGST,Cess,KeralaFloodCess,RetailRate from ProductMaster Where ID=" + items.getID());
                        orgcur.moveToFirst();
                        orgcur.close();
                        Double Rate = 0.0;
                        Cursor cc = mDBConnection.GetData("Select Rate from ItemPriceListDetails Where ItemID=" + items.getID() + " and PriceList='" + PriceList + "'");
                        if(cc.getCount()>0) {
                            cc.moveToFirst();
                            Rate = cc.getDouble(0);
                        }
                        cc.close();
                        // For example, 3 packets at 20.0 give a SubTotal of 60.0; Net is summed
                        // but the label comes from UpdateReplacementTotalValue below.
                        Double SubTotal = items.getTotalPkts()*Rate;
                        Net = Net + SubTotal;
                        if(getReplaceItemExists(items.getItemName())){
                            int Pos = getReplaceItemPosition(items.getItemName());
                            // Damaged and saleable fields are set to "", which save parses as 0
                            // through its empty-string checks.
                            ReplacedItems.get(Pos).UpdateQty("","",items.getTotalPkts().toString(),Rate,SubTotal);
                        }else{
                            ReplacementInventory rs = new ReplacementInventory("", "", "", "", items.getID(), items.getItemName(), String.valueOf(items.getTotalPkts()),Rate,SubTotal);
                            ReplacedItems.add(rs);
                        }
                        Log.e("Count", "sam" + tlist.size());
                        tv = new ReplacementAdapterClass(ReplacementEntry.this, ReplacedItems,"REPLACE");
                        lv2.setAdapter(tv);
                    }
                    // The subtotal is recomputed over the whole list, covering entries that were
                    // merged or kept from earlier picks.
                    UpdateReplacementTotalValue();
                    l2.setVisibility(View.VISIBLE);
                }catch(Exception ex){
                    System.out.println("#### ex " + ex.getMessage());
                    Toast.makeText(ReplacementEntry.this, "Error : " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }//end of Ok
        }

        // Request 100 adds more damaged items from the add button; unlike 98, the total is
        // recomputed from the full list afterwards.
        if (requestCode == 100) {
            if(resultCode == RESULT_OK){
                try{
                    CART = (ArrayList<SalesOrderDataClass>) data.getSerializableExtra("ITEMS");
                    String CustDetail = "Select ID,Name,GstType,GSTNo,State,PriceListName from CustomerMaster where ID=" +  CUSTID;
                    Cursor c = mDBConnection.GetData(CustDetail);
                    String PriceList = "";
                    if (c.getCount() > 0) {
                        c.moveToFirst();
                        PriceList = c.getString(5);
                    }
                    for(int i=0;i<CART.size();i++){
                        SalesOrderDataClass items = CART.get(i);
                        Double Rate = 0.0;
                        Cursor cc = mDBConnection.GetData("Select Rate from ItemPriceListDetails Where ItemID=" + items.getID() + " and PriceList='" + PriceList + "'");
                        if(cc.getCount()>0) {
                            cc.moveToFirst();
                            Rate = cc.getDouble(0);
                        }
                        cc.close();
                        Cursor orgcur = mDBConnection.GetData("Select ItemName,Unit,HSN,IGST,CGST,SGST,Cess,KeralaFloodCess,RetailRate from ProductMaster Where ID=" + items.getID());
                        orgcur.moveToFirst();
                        orgcur.close();
                        Double totalQty = 0.0;
                        totalQty = items.getTotalPkts();
                        Double SubTotal = totalQty*Rate;
                        if(getDamagedItemExists(items.getItemName())){
                            int Pos = getDamagedItemPosition(items.getItemName());
                            DamagedItems.get(Pos).UpdateQty(String.valueOf(items.getTotalPkts()),"0","0",Rate,SubTotal);
                        }else{
                            ReplacementInventory r = new ReplacementInventory(items.getID(), items.getItemName(), String.valueOf(items.getTotalPkts()), "0","","", "",Rate,SubTotal);
                            DamagedItems.add(r);
                        }
                        Log.e("Count", "sam" + tlist.size());
                        tv = new ReplacementAdapterClass(ReplacementEntry.this, DamagedItems,"DAMAGE");
                        lv1.setAdapter(tv);
                    }
                    l1.setVisibility(View.VISIBLE);
                    UpdateDamagedTotalValue();
                }catch(Exception ex){
                    System.out.println("#### ex " + ex.getMessage());
                    Toast.makeText(ReplacementEntry.this, "Error : " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }//end of Ok
        }

        // Request 48 comes from the damaged product field in StockTransferItemAdd; it stores the
        // product ID and moves focus to the saleable quantity.
        if (requestCode == 48) {
            if(resultCode == RESULT_OK){
                String newText = data.getStringExtra("ROUTE");
                DamagedPrID = data.getStringExtra("ID");
                DamagedItem.setText(newText);
                UnSealedQty.requestFocus();
            }
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(ReplacementEntry.this, "Product Not Selected !!!", Toast.LENGTH_SHORT).show();
            }
        }
        // Request 49 sets the replacement product and clears the quantity, so a quantity typed
        // earlier is not kept unchecked against the new product's stock.
        if (requestCode == 49) {
            if(resultCode == RESULT_OK){
                String newText = data.getStringExtra("ROUTE");
                ReplacementPrID = data.getStringExtra("ID");
                ReplacementItemName.setText(newText);
                ReplacedQty.setText("");
                ReplacedQty.requestFocus();
            }
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(ReplacementEntry.this, "Product Not Selected !!!", Toast.LENGTH_SHORT).show();
            }
        }
        // Request 506 stores a route ID and shows the returned name in ed1.
        if (requestCode == 506) {
            if(resultCode == RESULT_OK){
                String newText = data.getStringExtra("ROUTE");
                RouteID = data.getStringExtra("ID");
                ed1.setText(newText);
            }
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(ReplacementEntry.this, "Referal Party Not Selected !!!", Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }
    /**
     * Returns the VehicleCode column for the given vehicle ID; moveToFirst is not checked, so a
     * matching vehicle row is expected.
     */
    public String ReturnVchPrefix(String VehicleID){
        String VehicleCode = "";
        Cursor g = mDBConnection.GetData("Select ID,VehicleCode from VehicleMaster Where ID=" + VehicleID);
        if(g!=null){
            g.moveToFirst();
            VehicleCode = g.getString(1);
        }
        return VehicleCode;
    }

    /**
     * Shows the item-transfer dialog in which both products are chosen through the ProductMaster
     * picker and quantities are typed; confirmed entries go to tlist and lv1.
     */
    public void StockTransferItemAdd(){
        final Dialog QtyBox = new Dialog(ReplacementEntry.this);
        QtyBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
        QtyBox.getWindow().setBackgroundDrawableResource(
                android.R.color.holo_blue_bright);
        QtyBox.setContentView(R.layout.replacement_item_transfer);
        QtyBox.setCancelable(false);
        QtyBox.show();
        DamagedItem = (EditText) QtyBox.findViewById(R.id.txtDamageProduct);
        DamagedItem.setInputType(InputType.TYPE_NULL);

        ReplacementItemName = (EditText) QtyBox.findViewById(R.id.txtReplacementName);
        ReplacementItemName.setInputType(InputType.TYPE_NULL);

        DamagedQty =(EditText) QtyBox.findViewById(R.id.txtDamagedQty);
        UnSealedQty =(EditText) QtyBox.findViewById(R.id.txtUnSealedQty);
        ReplacedQty =(EditText) QtyBox.findViewById(R.id.txtReplaceQty);
        TextView savenew = (TextView) QtyBox.findViewById(R.id.btnSaveNew);
        TextView save = (TextView) QtyBox.findViewById(R.id.btnSave);
        TextView cancel = (TextView) QtyBox.findViewById(R.id.btnClose);
        // Product fields are tap-only because of TYPE_NULL; each tap opens ProductMaster, and its
        // result (48 or 49) fills these shared fields.
        DamagedItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ReplacementEntry.this, ProductMaster.class);
                startActivityForResult(intent, 48);
            }
        });
        ReplacementItemName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ReplacementEntry.this, ProductMaster.class);
                startActivityForResult(intent, 49);
            }
        });
        ReplacedQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try{
                    // The check uses ReplacementPrID, so until a replacement product is picked the
                    // lookup matches no row and nothing is checked.
                    Double rep = ReplacedQty.getText().toString().equals("") ? 0 :  Double.valueOf(ReplacedQty.getText().toString());
                    if(rep >0){
                        Cursor c = mDBConnection.GetData("Select StockBalance From ProductMaster Where ID=" + ReplacementPrID);
                        if(c.getCount()>0){
                            c.moveToFirst();
                            Double bal = Double.valueOf(ReplacedQty.getText().toString());
                            if(bal > c.getDouble(0)){
                                Toast.makeText(ReplacementEntry.this, "Negative Stock", Toast.LENGTH_SHORT).show();
                                ReplacedQty.setText("");
                            }
                        }
                    }
                }catch(Exception e){
                }
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the damaged product is required; quantity and replacement fields are copied
                // as typed, possibly empty.
                if(DamagedItem.getText().toString().equals("")){
                    Toast.makeText(ReplacementEntry.this, "Please Select Damaged Product", Toast.LENGTH_SHORT).show();
                    return;
                }
                l1.setVisibility(View.VISIBLE);
                String Uom = "";
                Cursor c = mDBConnection.GetData("Select ItemName ,Unit from ProductMaster where ID=" + DamagedPrID);
                if (c.getCount() > 0)
                {
                    c.moveToFirst();
                    Uom = c.getString(1);
                }
                // Entries made here carry rate and amount 0.0, so they add nothing to any total.
                ReplacementInventory r = new ReplacementInventory(DamagedPrID, DamagedItem.getText().toString(), DamagedQty.getText().toString(), UnSealedQty.getText().toString(),ReplacementPrID,ReplacementItemName.getText().toString(), ReplacedQty.getText().toString(),0.0,0.0);
                tlist.add(r);
                Log.e("Count", "sam" + tlist.size());
                tv = new ReplacementAdapterClass(ReplacementEntry.this, tlist,"");
                lv1.setAdapter(tv);
                QtyBox.dismiss();
            }
        });
        // save and open the dialog again for the next item
        savenew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(DamagedItem.getText().toString().equals("")){
                    Toast.makeText(ReplacementEntry.this, "Please Select Product", Toast.LENGTH_SHORT).show();
                    return;
                }
                l1.setVisibility(View.VISIBLE);
                String Uom = "";
                Cursor c = mDBConnection.GetData("Select ItemName ,Unit from ProductMaster where ID=" + DamagedPrID);
                if (c.getCount() > 0)
                {
                    c.moveToFirst();
                    Uom = c.getString(1);
                }
                ReplacementInventory r = new ReplacementInventory(DamagedPrID, DamagedItem.getText().toString(), DamagedQty.getText().toString(), UnSealedQty.getText().toString(), ReplacementPrID,ReplacementItemName.getText().toString(), ReplacedQty.getText().toString(),0.0,0.0);
                tlist.add(r);
                tv = new ReplacementAdapterClass(ReplacementEntry.this, tlist,"");
                lv1.setAdapter(tv);
                QtyBox.dismiss();
                // Calling itself after dismissing opens a fresh dialog, and the shared fields are
                // reassigned to the new dialog's views.
                StockTransferItemAdd();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QtyBox.dismiss();
            }
        });
    }
    /**
     * Asks for confirmation; YES reverses stock, marks the voucher cancelled and deletes its
     * details, while NO turns the switch back off.
     */
    public void VoucherCancelAction(){
        AlertDialog.Builder build = new AlertDialog.Builder(ReplacementEntry.this);
        build.setCancelable(false);
        build.setMessage("Do You Wants to Cancel Transaction?");
        build.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Same reversal as ALTER: IN rows add ReplaceQty back and OUT rows subtract
                // UnSealedQty, undoing what the stored voucher did to stock.
                Cursor d = mDBConnection.GetData("Select ReplacementItemID,ReplacementItemName,ReplaceQty,SourceItemID,UnSealedQty,QtyType from ReplacementDetails Where RTID=" + VCHID);
                String SourceItemID="",ProductID="";
                Double ReplaceQty=0.0,UnSealedQty=0.0;
                // restore stock balances
                if(d.getCount()>0){
                    while (d.moveToNext()){
                        String QtyType = d.getString(5);
                        if(QtyType.equals("IN")){
                            ReplaceQty = d.getDouble(2);
                            ProductID = d.getString(0);
                            mDBConnection.ExecuteQuery("Update ProductMaster Set StockBalance=IFNULL(StockBalance,0)+" + ReplaceQty +" Where ID=" + ProductID);
                        }else {
                            SourceItemID = d.getString(3);
                            UnSealedQty  = d.getDouble(4);
                            mDBConnection.ExecuteQuery("Update ProductMaster Set StockBalance=IFNULL(StockBalance,0)-" + UnSealedQty +" Where ID=" + SourceItemID);
                        }
                    }
                }
                // Update Status
                mDBConnection.ExecuteQuery("Update ReplacementMaster Set IsCancelled='1' Where ID=" + VCHID);
                // Details are deleted after the stock reversal has read them; the header row
                // stays, flagged with IsCancelled '1'.
                mDBConnection.ExecuteQuery("Delete from ReplacementDetails Where RTID=" + VCHID);
                Toast.makeText(ReplacementEntry.this, "Transaction Cancelled Successfully !!!", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        build.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Turning the switch off fires its listener with false, which does nothing, so no
                // loop follows.
                IsCancelled.setChecked(false);
            }
        });
        AlertDialog alert11 = build.create();
        alert11.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigates to the parent activity declared for this screen instead of only
                // finishing.
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Returns the next voucher number for the current route and trip, which globalDB supplies
     * rather than the RouteID field.
     */
    public Integer ReturnLastNumber(){
        // Last number for this route and trip
        String RouteID = globalDB.getRouteID();
        String TripID = globalDB.getTripOutID();
        int n = 0 ;
        // The WHERE clause on the joined trip table keeps only vouchers whose trip matches both
        // route and trip ID. A maximum of 7 gives 8; when the maximum is not positive,
        // LastReplacementNo from AppSettings plus one is used, so "40" gives 41.
        Cursor v = mDBConnection.GetData("Select MAX(t.VchID) from ReplacementMaster t Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID Where s.RouteID=" + RouteID + " and s.OnlineID= " + TripID );
        if(v!=null){
            if(v.getCount()>0){
                v.moveToFirst();
                if(v.getInt(0)>0){
                    n = v.getInt(0)+1;
                    Log.e("db", "msg" + n);
                    Log.e("db", "count" + v.getCount());
                }else{
                    Cursor h = mDBConnection.GetData("Select LastReplacementNo from AppSettings");
                    if(h!=null){
                        h.moveToFirst();
                        n = Integer.parseInt(h.getString(0))+1;
                    }
                }
            }
        }
        return n;
    }
    /**
     * Predicts the next header ID as the current maximum plus one, or 1 when the table is empty;
     * an exception leaves the result at 0.
     */
    public Integer ReturnCreateReplacementID(){
        int n =0;
        try{
            Cursor v = mDBConnection.GetData("Select MAX(ID) from ReplacementMaster");
            if(v!=null){
                if(v.getCount()>0){
                    v.moveToFirst();
                    if(v.getInt(0)>0){
                        n = v.getInt(0)+1;
                        Log.e("db", "msg" + n);
                        Log.e("db", "count" + v.getCount());
                    }else{
                        n = 1;
                    }
                }
            }
        }catch(Exception ex){

        }
        return n;
    }

    /**
     * Recomputes the damaged subtotal from the whole list; amounts 12.5 and 7.25 show as "SubTotal
     * : 19.75".
     */
    public void UpdateDamagedTotalValue(){
        Double TotalValue = 0.0;
        if(DamagedItems.size()>0){
            for(int i=0;i<DamagedItems.size();i++){
                ReplacementInventory ditem = DamagedItems.get(i);
                TotalValue = TotalValue + ditem.getAmount();
            }
        }
        DamagedTotal.setText("SubTotal : " + String.format("%.2f",TotalValue));
    }
    /**
     * Recomputes the replacement subtotal the same way, with two decimals, and an empty list shows
     * "SubTotal : 0.00".
     */
    public void UpdateReplacementTotalValue(){
        Double TotalValue = 0.0;
        if(ReplacedItems.size()>0){
            for(int i=0;i<ReplacedItems.size();i++){
                ReplacementInventory ditem = ReplacedItems.get(i);
                TotalValue = TotalValue + ditem.getAmount();
            }
        }
        ReplacedTotal.setText("SubTotal : " + String.format("%.2f",TotalValue));
    }
    /**
     * Stores the picked date so the dialog reopens on it, then writes it as dd-MM-yyyy. The month
     * is zero-based, so index 0 is written as 01, and a day of 5 is padded to 05.
     */
    private DatePickerDialog.OnDateSetListener pickerListener= new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            year  = selectedYear;
            month = selectedMonth;
            day   = selectedDay;
            // show selected date
            t1.setText(new StringBuilder().append(String.format("%02d", day)).append("-").append(String.format("%02d", (month+1))).append("-").append(year).append(""));
        }
    };
}
