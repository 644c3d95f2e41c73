/*
 * Creates, alters or shows read-only a sales-return voucher kept in SalesReturnMaster,
 * SalesReturnDetails, SalesReturnLedgers and SalesReturnBills, chosen by the MODE intent extra. In
 * CREATE mode, picking a billing party (request 507) leads into item booking (request 98), whose
 * lines are merged into tlist. Each change to tlist is followed by the same totals pass, which
 * writes tax, round-off and grand total into TextViews. Saving reads those TextViews back, writes
 * the voucher rows, adjusts customer balance and product stock, then offers to upload every unsent
 * voucher, print and close. UpdateCustomerStateGstValue must set the tax flags before
 * ComputeKFCApplicable reads them.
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
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.acer.routex.adapter_class.InventoryAdapterClass;
import com.example.acer.routex.adapter_class.InventoryEntries;
import com.example.acer.routex.adapter_class.LedgerPendingBillsAdapterClass;
import com.example.acer.routex.adapter_class.ReceiptLedgerBillsDataClass;
import com.example.acer.routex.connect.APIRequests;
import com.example.acer.routex.connect.APIResponse;
import com.example.acer.routex.connect.MTrackRestAdapter;
import com.example.acer.routex.data_class.SalesOrderDataClass;
import com.example.acer.routex.data_class.SalesUploadData;
import com.example.acer.routex.dbhelper.DBConnection;
import com.example.acer.routex.erp_portal.CustomisedItemBooking;
import com.example.acer.routex.phaseII.CustomisedSalesOrder;
import com.example.acer.routex.print_adapter.PrintExportPDF;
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
 * Screen state lives in fields shared by many anonymous listeners. tlist holds the lines, the
 * total TextViews hold the computed amounts, and MODE, VCHID, RouteID and SalesmanID identify the
 * voucher and its two parties. Every handler that changes lines or parties reads and writes these
 * fields directly.
 */
public class SalesReturn extends AppCompatActivity {

    /**
     * Source of app-wide settings read here: the company state, the route and trip IDs, and the
     * flags for QR scanning, net-rate editing and rate-inclusive KFC.
     */
    private QualityGlobalDB globalDB;
    GPSTracker gpsTracker;
    /**
     * Filled asynchronously by the location callback set up in onCreate. If no fix has arrived by
     * save time, the voucher stores 0.0 for all three.
     */
    public double latitude, longitude, accuracy;
    /**
     * Opened on the TRIP_OUT_DATA file. VEHICLE_ID picks the voucher prefix, and ID is stored as
     * the voucher's TripOutID.
     */
    SharedPreferences preferences;

    /**
     * REST Adapter
     */
    private MTrackRestAdapter mRESTAdapter;
    /**
     * LastVchNumber is the per-trip voucher number; it is saved in VchID and shown after the
     * prefix. CREATEID is the predicted SalesReturnMaster primary key (MAX(ID)+1) and is used as
     * SOID and RefID for child rows. Those rows link to the master only if the master's inserted
     * ID equals that prediction.
     */
    int LastVchNumber,CREATEID;
    ProgressDialog mProgressDialog;

    /**
     * RouteID holds the referral (original) party's CustomerMaster ID and SalesmanID holds the
     * billing party's ID. SalesmanID becomes "0" when the billing party is set to match the
     * referral party. Both are concatenated unquoted into SQL, so they must hold numeric IDs.
     */
    String RouteID = "", SalesmanID = "", VehicleID = "";

    TextView dateText,timeText;
    /**
     * Igst is bound to txtCessAmt and shows the cess total, while IgstCessAmt is bound to
     * txtIgstAmt and shows the IGST total. The save handler relies on this pairing when it writes
     * the CESS and IGST ledgers and when it sums TotalTaxAmt.
     */
    TextView voucherNumberText,saveButtonText,cancelButtonText,addItemsText,originalPartyText,item,billingPartyText,save,cancel,
            Cgst,Sgst,Igst,GrandTotal,IgstCessAmt;
    TextView KeralaFloodCess;EditText amountEdit;
    EditText remarksEdit;
    private AlertDialog.Builder build;
    ListView itemListView;
    InventoryAdapterClass inventoryAdapter;
    /**
     * Rows shown or hidden by tax type: the CGST and SGST rows for intrastate, the IGST row for
     * interstate, the round-off row only for a positive round-off, and the KFC row when KFC
     * applies.
     */
    LinearLayout itemsSection,linear_bills,L1RoundOff,L1CgstAmt,L1SgstAmt,L1IgstAmt,L1KFCess;
    /**
     * Kept as activity fields because onActivityResult for request 48 writes the picked product's
     * price-list rate into rateEdit after the dialog is already open. Each new dialog rebinds them
     * to its own views.
     */
    EditText qtyEdit,rateEdit;
    TextView RoundOffAmt;
    /**
     * Product chosen in the manual add dialog (request 48). Its ProductMaster row supplies the tax
     * rates when that dialog saves.
     */
    String ProductID = "";
    RadioButton b2bRadioButton,b2cRadioButton;
    /**
     * The voucher's item lines. They are shared by the list adapter, by the booking screens
     * (passed as the ITEMS extra) and by the save handler. Every change to this list is followed
     * by a full totals recomputation.
     */
    ArrayList<InventoryEntries> tlist = new ArrayList<>();
    /**
     * Lines returned by a booking screen under ITEMS for request 98. The whole list is replaced on
     * each result.
     */
    ArrayList<SalesOrderDataClass> CART = new ArrayList<>();

    ScrollView scrollView;Switch IsCancelled;
    private DBConnection mDBConnection;
    Boolean PrintStatus = false;
    Intent intent = null;
    /**
     * MODE comes from the intent: CREATE, ALTER, or any other value for view-only. VCHID is the
     * SalesReturnMaster ID being altered or viewed, and it is concatenated into SQL.
     */
    String MODE = "", VCHID = "";
    /**
     * Rounded grand total as loaded in alter or view mode. Update and cancel add it back to the
     * customer's ClosingBalance before applying the new amount, so it must reflect the stored
     * voucher rather than later edits.
     */
    Double PrevGrandTotal = 0.0;
    /**
     * INTERSTATE is either "INTRASTATE" (CGST and SGST ledgers, KFC possible) or "INTERSTATE"
     * (IGST ledger). KFCApplicable gates the KFC percentage on each line and the KFC ledger.
     */
    String INTERSTATE = "INTRASTATE";Boolean KFCApplicable=false;
    /**
     * True for registered parties. ComputeKFCApplicable turns KFC off when this is true, so it
     * must be set before that method runs.
     */
    Boolean GSTRegistrationRegular=false;
    Switch IsBillSettlement,splittingEnabledSwitch,sameAsReferralSwitch;
    /**
     * Bills chosen in the settlement dialog. When settlement is checked, save writes one
     * SalesReturnBills row per entry.
     */
    ArrayList<ReceiptLedgerBillsDataClass> ITEMS = new ArrayList<ReceiptLedgerBillsDataClass>();
    LedgerPendingBillsAdapterClass pendingBillsAdapter;
    /**
     * PRICELISTNAME selects rates from ItemPriceListDetails. It comes from the billing party's
     * CustomerMaster row or from the stored voucher, and it is quoted into SQL.
     */
    String PARTY_TYPE = "Retail",PRICELISTNAME="";
    MyLocation myLocation = new MyLocation();

    /**
     * Seeds for the date and time pickers; pickerListener overwrites year, month and day with the
     * user's choice. month is 0-based, as in Calendar.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    SimpleDateFormat dateFormatter;

    /**
     * Binds the views, reads MODE, and either starts a new voucher or loads a stored one, then
     * attaches the listeners that share tlist and the totals views. Any exception during setup
     * lands in the outer catch, which shows the message and finishes. This includes a missing MODE
     * extra, where MODE.equals is called on null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_return);
        // Shared connection held statically by QualityGlobalDB; every query in this class goes
        // through it.
        mDBConnection = QualityGlobalDB.mDBConnection;

        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            scrollView = (ScrollView) findViewById(R.id.ViewSalesReturn);
            mRESTAdapter = new MTrackRestAdapter();
            gpsTracker = new GPSTracker(SalesReturn.this);
            globalDB = new QualityGlobalDB();
            dateText = (TextView) findViewById(R.id.txtcurrentdate);
            timeText = (TextView) findViewById(R.id.txtcurrenttime);
            addItemsText = findViewById(R.id.addItems);
            voucherNumberText = (TextView) findViewById(R.id.txtVchNumber);
            saveButtonText = (TextView) findViewById(R.id.btnSave);
            cancelButtonText = (TextView) findViewById(R.id.btnCancel);
            originalPartyText = (TextView) findViewById(R.id.txtOriginalParty);
            billingPartyText = (TextView) findViewById(R.id.txtBillingParty);
            remarksEdit = (EditText) findViewById(R.id.txtRemarks);
            linear_bills = (LinearLayout) findViewById(R.id.linearnew3);
            // Remarks stay hidden until items are added through add-items, the menu, or
            // billing-party selection.
            remarksEdit.setVisibility(View.GONE);
            itemListView = (ListView) findViewById(R.id.listView);
            itemsSection = (LinearLayout) findViewById(R.id.linear9);
            Cgst = (TextView) findViewById(R.id.txtCgstAmt);
            Sgst = (TextView) findViewById(R.id.txtSgstAmt);
            Igst = (TextView) findViewById(R.id.txtCessAmt);
            IgstCessAmt = (TextView) findViewById(R.id.txtIgstAmt);
            GrandTotal = (TextView) findViewById(R.id.txtVchTotalAmt);
            KeralaFloodCess = (TextView) findViewById(R.id.KeralaFloodCessValue);
            L1RoundOff = (LinearLayout) findViewById(R.id.linear25);
            RoundOffAmt = (TextView) findViewById(R.id.txtRoundofAmt);
            b2bRadioButton = findViewById(R.id.rdoB2B);
            b2cRadioButton = findViewById(R.id.rdoB2C);
            L1CgstAmt = findViewById(R.id.linear12);
            L1SgstAmt = findViewById(R.id.linear13);
            L1IgstAmt = findViewById(R.id.linear49);
            L1KFCess = findViewById(R.id.linear24);
            // save and cancel point to the same views as saveButtonText and cancelButtonText, so a
            // text change made through one pair shows on the other.
            save = (TextView) findViewById(R.id.btnSave);
            cancel = (TextView) findViewById(R.id.btnCancel);
            IsBillSettlement = findViewById(R.id.chkSettlewithBills);
            splittingEnabledSwitch = findViewById(R.id.IsSplittingEnabled);
            sameAsReferralSwitch = findViewById(R.id.switch2);

            preferences = getSharedPreferences("TRIP_OUT_DATA", Context.MODE_PRIVATE);
            intent = getIntent();
            // May fire after onCreate returns. It only stores the coordinates, which save later
            // converts to strings.
            MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {
                @Override
                public void gotLocation(Location location) {
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                    accuracy = location.getAccuracy();
                    System.out.println("#### Location" + longitude);
                    System.out.println("#### Location" + latitude);
                    System.out.println("#### Location" + accuracy);
                }
            };
            myLocation.getLocation(getApplicationContext(), locationResult);
            myLocation.getLocation(getApplicationContext(), locationResult);

            if (intent != null) {
                MODE = intent.getStringExtra("MODE");
                // CREATE: number the voucher, predict the master ID, stamp today's date and time,
                // then ask for the billing party.
                if (MODE.equals("CREATE")) {
                    LastVchNumber = ReturnLastNumber();
                    CREATEID = ReturnCreateSalesID();
                    Log.e("VchNumber", "msg" + LastVchNumber);
                    // The displayed voucher number is "T" + vehicle code + LastVchNumber; for
                    // example, code AB and number 42 give TAB42. This text is also the BillName
                    // that an update uses to find the voucher's own bill row.
                    voucherNumberText.setText("T" + ReturnVchPrefix(preferences.getString("VEHICLE_ID", "0")) + String.valueOf(LastVchNumber));
                    dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

                    /** Current Date & Time **/

                    final Calendar c = Calendar.getInstance();
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH);
                    day = c.get(Calendar.DAY_OF_MONTH);
                    hour = c.get(Calendar.HOUR_OF_DAY);
                    minute = c.get(Calendar.MINUTE);
                    // The date is written as dd-MM-yyyy, the same pattern stringToDate parses for
                    // the KFC date check.
                    CharSequence dateTime = DateFormat.format("dd-MM-yyyy", new Date().getTime());
                    dateText.setText(dateTime);
                    // Hour and minute are not zero-padded, so 9:05 shows as 9:5, and that text is
                    // saved as-is in the Time column.
                    timeText.setText(String.valueOf(hour) + ":" + String.valueOf(minute));

                    // Starts billing-party selection with request 507. Its result sets the tax
                    // flags and then opens item booking.
                    LoadCustomerMasterForVoucher();

                    dateText.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The picker opens at the date held in year, month and day.
                            // pickerListener writes the chosen date back and rechecks KFC.
                            new DatePickerDialog(SalesReturn.this, pickerListener, year, month, day).show();
                        }
                    });

                    timeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TimePickerDialog mTimePicker;
                            // The chosen time replaces only the label text. The hour and minute
                            // fields keep their values, so reopening the picker starts at the
                            // earlier time.
                            mTimePicker = new TimePickerDialog(SalesReturn.this, new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                    timeText.setText(selectedHour + ":" + selectedMinute);
                                }
                            }, hour, minute, true);//Yes 24 hour time
                            mTimePicker.setTitle("Select Time");
                            mTimePicker.show();

                        }
                    });
                } else {
                    /** Alter / View Mode **/
                    VCHID = intent.getStringExtra("ID");
                    /** Get Master Record **/
                    Cursor cursorMaster = mDBConnection.GetData("Select ReferralParty,ReferralID,PartyName,PartyID,VchNumber,Date,Time,Remarks,Amount,Status,TripOutID,IFNULL(IsCancelled,0) IsCancelled,InterStateType,PriceListName from SalesReturnMaster Where ID =" + VCHID);
                    Cursor cursorDetails = mDBConnection.GetData("Select ProductName,ProductID,Rate,Exclrate,Qty,MinRate,Amount,GSTValue,GSTPerc,Unit,HSN,CessPerc,CessAmt,KeralaCessPerc,KeralaCessAmt,DamagedQty,UnsealedQty from SalesReturnDetails Where SOID =" + VCHID);
                    Log.e("Count", "msg" + cursorDetails.getCount());
                    if (cursorMaster != null) {
                        // Assumes the master row exists. An unknown ID leaves the cursor empty,
                        // and the getString calls then throw into onCreate's catch.
                        cursorMaster.moveToFirst();

                        String ReferralParty = cursorMaster.getString(cursorMaster.getColumnIndexOrThrow("ReferralParty"));
                        String PartyName = cursorMaster.getString(cursorMaster.getColumnIndexOrThrow("PartyName"));
                        String VchNumber = cursorMaster.getString(cursorMaster.getColumnIndexOrThrow("VchNumber"));
                        String VchDate = cursorMaster.getString(cursorMaster.getColumnIndexOrThrow("Date"));
                        String VchTime = cursorMaster.getString(cursorMaster.getColumnIndexOrThrow("Time"));
                        cursorMaster.getString(cursorMaster.getColumnIndexOrThrow("Amount"));
                        String CancelledFlag = cursorMaster.getString(cursorMaster.getColumnIndexOrThrow("IsCancelled"));
                        String InterStateType = cursorMaster.getString(cursorMaster.getColumnIndexOrThrow("InterStateType"));

                        // Restores the two party IDs. Save writes them back on update, and the
                        // balance reversal uses SalesmanID.
                        RouteID = cursorMaster.getString(cursorMaster.getColumnIndexOrThrow("ReferralID"));
                        SalesmanID = cursorMaster.getString(cursorMaster.getColumnIndexOrThrow("PartyID"));
                        PRICELISTNAME=cursorMaster.getString(cursorMaster.getColumnIndexOrThrow("PriceListName"));

                        // PartyID "0" is what the same-as-referral switch stores, so in that case
                        // the referral party's GST data decides the tax split.
                        if (SalesmanID.equals("0")) {
                            CheckGstDetailsForReferalParty(RouteID);
                        } else {
                            CheckGstDetailsForReferalParty(SalesmanID);
                        }
                        // Rows without an InterStateType are treated as intrastate.
                        if (InterStateType == null) {
                            InterStateType = "INTRASTATE";
                        }
                        // The stored tax type overrides what CheckGstDetailsForReferalParty just
                        // derived, so a voucher keeps its original tax split even if the party's
                        // state has since changed.
                        INTERSTATE = InterStateType;
                        if (InterStateType.equals("INTRASTATE")) {
                            L1IgstAmt.setVisibility(View.GONE);
                        } else {
                            L1CgstAmt.setVisibility(View.GONE);
                            L1SgstAmt.setVisibility(View.GONE);
                            L1IgstAmt.setVisibility(View.VISIBLE);
                        }

                        // Runs after the GST check above because it reads GSTRegistrationRegular.
                        // It uses the voucher's own date, not today's.
                        ComputeKFCApplicable(VchDate);


                        Log.e("Time", "msg" + VchTime);
                        Log.e("Date", "msg" + VchDate);
                        dateText.setText(VchDate.toString());
                        timeText.setText(VchTime.toString());
                        voucherNumberText.setText(VchNumber);
                        originalPartyText.setText(ReferralParty);
                        billingPartyText.setText(PartyName);

                        // The cancel section is shown for both alter and view. View mode hides it
                        // again below unless the voucher is already cancelled.
                        LinearLayout VewCancel = (LinearLayout) findViewById(R.id.linear38);
                        VewCancel.setVisibility(View.VISIBLE);

                        IsCancelled = (Switch) findViewById(R.id.IsCancelled);
                        TextView CancelStatusFlag = (TextView) findViewById(R.id.CancelStatusFlag);
                        /** View or Altered**/
                        if (MODE.equals("ALTER")) {
                            // ALTER keeps editing enabled but hides bill settlement and unchecks
                            // it. An update therefore never rewrites settlement rows; it only
                            // changes the amount of the bill named after the voucher.
                            saveButtonText.setText("UPDATE");
                            cancelButtonText.setText("CLOSE");
                            linear_bills.setVisibility(View.GONE);
                            IsBillSettlement.setChecked(false);
                            // An already cancelled voucher shows the status label instead of the
                            // switch, so it cannot be cancelled a second time.
                            if (CancelledFlag.equals("1")) {
                                IsCancelled.setVisibility(View.GONE);
                                CancelStatusFlag.setVisibility(View.VISIBLE);
                            }


                        } else {

                            // View mode hides save, the same-as-referral switch and add-items.
                            // Long-click editing is refused as well, because MODE is neither
                            // CREATE nor ALTER.
                            TextView view = (TextView) findViewById(R.id.ViewSpace);

                            linear_bills.setVisibility(View.GONE);
                            if (CancelledFlag.equals("1")) {
                                IsCancelled.setVisibility(View.GONE);
                                CancelStatusFlag.setVisibility(View.VISIBLE);
                            } else {
                                VewCancel.setVisibility(View.GONE);
                            }
                            saveButtonText.setVisibility(View.GONE);
                            sameAsReferralSwitch.setVisibility(View.GONE);
                            addItemsText.setVisibility(View.GONE);
                            cancelButtonText.setText("CLOSE");
                            view.setVisibility(View.GONE);
                        }

                        if (cursorDetails != null) {
                            // Rebuilds one InventoryEntries per stored line, so totals and later
                            // edits behave the same as for freshly added lines.
                            while (cursorDetails.moveToNext()) {
                                String Productname = cursorDetails.getString(cursorDetails.getColumnIndexOrThrow("ProductName"));
                                String ProductID = cursorDetails.getString(cursorDetails.getColumnIndexOrThrow("ProductID"));
                                Double Rate = cursorDetails.getDouble(cursorDetails.getColumnIndexOrThrow("Rate"));
                                Double Exclrate = cursorDetails.getDouble(cursorDetails.getColumnIndexOrThrow("Exclrate"));
                                Double QtyBt = cursorDetails.getDouble(cursorDetails.getColumnIndexOrThrow("Qty"));
                                Double MinRate = cursorDetails.getDouble(cursorDetails.getColumnIndexOrThrow("MinRate"));
                                Double Amount = cursorDetails.getDouble(cursorDetails.getColumnIndexOrThrow("Amount"));
                                Double GSTValue = cursorDetails.getDouble(cursorDetails.getColumnIndexOrThrow("GSTValue"));
                                Double GSTPerc = cursorDetails.getDouble(cursorDetails.getColumnIndexOrThrow("GSTPerc"));
                                String Unit = cursorDetails.getString(cursorDetails.getColumnIndexOrThrow("Unit"));
                                String HSN = cursorDetails.getString(cursorDetails.getColumnIndexOrThrow("HSN"));
                                Double CessPerc = cursorDetails.getDouble(cursorDetails.getColumnIndexOrThrow("CessPerc"));
                                Double CessAmt = cursorDetails.getDouble(cursorDetails.getColumnIndexOrThrow("CessAmt"));
                                Double DamagedQty=cursorDetails.getDouble(cursorDetails.getColumnIndexOrThrow("DamagedQty"));
                                Double UnSealedQty=cursorDetails.getDouble(cursorDetails.getColumnIndexOrThrow("UnsealedQty"));
                                // The stored KFC percentage carries over only when KFC applies to
                                // this voucher now. Otherwise the line gets 0 and contributes no
                                // KFC.
                                Double KFCPerc = 0.0;
                                if(INTERSTATE.equals("INTRASTATE") && KFCApplicable){
                                    KFCPerc = cursorDetails.getDouble(cursorDetails.getColumnIndexOrThrow("KeralaCessPerc"));
                                }

                                // Same positional layout as the manual add dialog. The trailing
                                // slots, which the request-98 path fills from booking data such as
                                // stock, order and packet quantities, are zero here.
                                InventoryEntries list = new InventoryEntries(ProductID, Productname, Rate, Exclrate, Amount, QtyBt, GSTPerc, 0.0, GSTValue, Unit, HSN, "0.0", CessPerc, CessAmt,KFCPerc, DamagedQty, UnSealedQty, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,0,0,0.0,0.0,0.0);
                                tlist.add(list);
                            }
                            Log.e("Count", "msg" + tlist.size());
                            // The items section is shown even when the stored voucher has no
                            // lines.
                            itemsSection.setVisibility(View.VISIBLE);
                            /** Calculate Values for Display***/
                            Double TotalIgstAmt = 0.0, TotalVchValue = 0.0,TotalCessAmt=0.0,TotalKFCAmt=0.0;
                            // This totals pass is repeated after every change to tlist. IGST, cess
                            // and KFC are summed per line, and the voucher value is amount plus
                            // those three. For example, one line with amount 200, IGST 36, cess 0
                            // and KFC 2 gives 238.
                            if (tlist.size() > 0) {
                                for (int count = 0; count < tlist.size(); count++) {
                                    InventoryEntries tr = tlist.get(count);
                                    TotalIgstAmt = TotalIgstAmt + tr.getIGSTAmt();
                                    TotalCessAmt = TotalCessAmt + tr.getCessAmt();
                                    TotalKFCAmt = TotalKFCAmt + tr.getKFCAmt();
                                    TotalVchValue = TotalVchValue + (tr.getAmount() + tr.getIGSTAmt() + tr.getCessAmt()+tr.getKFCAmt());

                                }
                            }
                            // CGST and SGST are each shown as half the IGST total (36 gives 18 and
                            // 18) whatever the tax mode. The mode only decides which rows are
                            // visible and which ledgers are written.
                            Cgst.setText(String.format("%.2f", (TotalIgstAmt / 2)));
                            Sgst.setText(String.format("%.2f", (TotalIgstAmt / 2)));
                            Igst.setText(String.format("%.2f", (TotalCessAmt)));
                            KeralaFloodCess.setText(String.format("%.2f", (TotalKFCAmt)));
                            IgstCessAmt.setText(String.format("%.2f", (TotalIgstAmt)));
                            // Round-off is the rounded total minus the raw total: 238.60 gives 239
                            // - 238.60 = 0.40, and 238.40 gives 238 - 238.40 = -0.40. Only a
                            // positive round-off shows its row, but save writes any non-zero value
                            // as a ledger.
                            Double dec = (double) Math.round(TotalVchValue) - TotalVchValue;
                            RoundOffAmt.setText(String.format("%.2f", dec));
                            if (dec > 0) {
                                L1RoundOff.setVisibility(View.VISIBLE);
                            } else {
                                L1RoundOff.setVisibility(View.GONE);
                            }
                            GrandTotal.setText(String.format("%.2f", (double) Math.round(TotalVchValue)));
                            // Keeps the stored voucher's total for reversing the customer balance
                            // on update or cancel.
                            PrevGrandTotal = (double) Math.round(TotalVchValue);
                            inventoryAdapter = new InventoryAdapterClass(SalesReturn.this, tlist, "RETURN");
                            itemListView.setAdapter(inventoryAdapter);
                            cursorDetails.close();
                        }
                        cursorMaster.close();
                    }

                    // IsCancelled is bound only in alter or view, so this listener exists only
                    // there. Checking it opens a confirmation before anything is changed.
                    IsCancelled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                /**Voucher Cancel Action***/
                                VoucherCancelAction();
                            } else {
                                // Setting an already unchecked switch to false fires no further
                                // change, so this does not loop.
                                IsCancelled.setChecked(false);
                            }
                        }
                    });
                }
            } else {
                /** New Sales Return **/
                LastVchNumber = ReturnLastNumber();
                // Reached only when there is no intent. The voucher is numbered, but no date text
                // or party is set here.
                Log.e("VchNumber", "msg" + LastVchNumber);
                voucherNumberText.setText("T" + ReturnVchPrefix(preferences.getString("VEHICLE_ID", "0")) + String.valueOf(LastVchNumber));
                dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

                /** Current Date & Time **/
                final Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                hour = c.get(Calendar.HOUR_OF_DAY);
                minute = c.get(Calendar.MINUTE);
                CharSequence s = DateFormat.format("dd-MM-yyyy", new Date().getTime());

            }


            // Re-reads the clock in every mode so the pickers open at the current date and time,
            // overwriting the values set above.
            dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

            /** Current Date & Time **/
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
            hour = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);


            // Opens the customised order screen with the current lines and the billing party ID.
            // The lines come back under request 98 and are merged into tlist by product ID.
            addItemsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remarksEdit.setVisibility(View.VISIBLE);
                    Intent intent_newOrder = new Intent(SalesReturn.this, CustomisedSalesOrder.class);
                    intent_newOrder.putExtra("VOUCHER","RETURN");
                    intent_newOrder.putExtra("ID", SalesmanID);
                    intent_newOrder.putExtra("ITEMS", tlist);
                    intent_newOrder.putExtra("NAME", "RouteX | Sales Return");
                    intent_newOrder.putExtra("SUBTITLE", "Customer : " + billingPartyText.getText().toString());
                    startActivityForResult(intent_newOrder, 98);
                }
            });

            // Checking opens the bill-settlement dialog, which clears and rebuilds ITEMS.
            // Unchecking leaves ITEMS as they are, but save ignores them while the switch is off.
            IsBillSettlement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        Return_CustomerPendingBills();
                    } else {
                        IsBillSettlement.setChecked(false);
                    }
                }
            });

            // The referral party can be changed only in CREATE or ALTER; the pick returns under
            // request 506.
            originalPartyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MODE.equals("CREATE") || MODE.equals("ALTER")) {
                        Intent router = new Intent(SalesReturn.this, ReferalPartyMaster.class);
                        startActivityForResult(router, 506);
                    }
                }
            });



            // Switching on reuses the referral party as the billing party. Its state and GST type
            // reset the tax flags, and SalesmanID becomes "0", which save stores as PartyID.
            sameAsReferralSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // RouteID is concatenated into the query, so a referral party must already
                        // be picked.
                        Cursor cursor = mDBConnection.GetData("Select ID,Name,GstType,GSTNo,State from CustomerMaster where ID=" + RouteID);
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            String Type = cursor.getString(2);
                            String State = cursor.getString(4);
                            String GSTNo = cursor.getString(3);
                            UpdateCustomerStateGstValue(State, GSTNo, Type);
                        }
                        billingPartyText.setText(originalPartyText.getText().toString());
                        billingPartyText.setFocusable(false);
                        SalesmanID = "0";
                    } else {
                        billingPartyText.setText("");
                        billingPartyText.setFocusable(true);
                    }

                }
            });

            /**Item Long Click - Delete and Edit Option **/
            itemListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    // Only CREATE and ALTER offer remove and edit; the handler returns true and
                    // consumes the long press in every mode.
                    if (MODE.equals("CREATE") || MODE.equals("ALTER")) {
                        build = new AlertDialog.Builder(SalesReturn.this);
                        TextView productname = (TextView) view.findViewById(R.id.txtProductName);
                        TextView productId = (TextView) view.findViewById(R.id.txtProductID);
                        // Category and GST % come from ProductMaster, using the ID printed in the
                        // tapped row. moveToFirst assumes the product still exists.
                        Cursor c = mDBConnection.GetData("Select GroupName,IGST From ProductMaster Where ID=" + productId.getText().toString());
                        c.moveToFirst();
                        String txt = "<h5><font color='#FF4081'>" + "Selected Item : " + productname.getText().toString() + "</font></h5>" + "\n" + "<font color='#39619C'>Category : " + " " + c.getString(0) + "\n" + "   GST % : " + c.getString(1) + "</font>";
                        build.setMessage(Html.fromHtml(txt));
                        build.setPositiveButton("REMOVE", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int witch) {
                                // Removing shifts later positions down, so the adapter is rebuilt
                                // to keep list positions in step with tlist. PrevGrandTotal is
                                // left untouched.
                                tlist.remove(position);
                                // After removing the only line, every total is 0.00 and the grand
                                // total is 0, which save then refuses as a zero-valued
                                // transaction.
                                Double TotalIgstAmt = 0.0, TotalVchValue = 0.0,TotalCessAmt=0.0,TotalKFCAmt=0.0;
                                if (tlist.size() > 0) {
                                    for (int count = 0; count < tlist.size(); count++) {
                                        InventoryEntries tr = tlist.get(count);
                                        TotalIgstAmt = TotalIgstAmt + tr.getIGSTAmt();
                                        TotalCessAmt = TotalCessAmt + tr.getCessAmt();
                                        TotalKFCAmt  = TotalKFCAmt + tr.getKFCAmt();
                                        TotalVchValue = TotalVchValue + (tr.getAmount() + tr.getIGSTAmt() + tr.getCessAmt()+tr.getKFCAmt());

                                    }
                                }
                                Cgst.setText(String.format("%.2f", (TotalIgstAmt / 2)));
                                Sgst.setText(String.format("%.2f", (TotalIgstAmt / 2)));
                                IgstCessAmt.setText(String.format("%.2f", (TotalIgstAmt)));
                                KeralaFloodCess.setText(String.format("%.2f", (TotalKFCAmt)));
                                Igst.setText(String.format("%.2f", (TotalCessAmt)));

                                Double dec = (double) Math.round(TotalVchValue) - TotalVchValue;
                                RoundOffAmt.setText(String.format("%.2f", dec));
                                if (dec > 0) {
                                    L1RoundOff.setVisibility(View.VISIBLE);
                                } else {
                                    L1RoundOff.setVisibility(View.GONE);
                                }
                                GrandTotal.setText(String.format("%.2f", (double) Math.round(TotalVchValue)));
                                inventoryAdapter = new InventoryAdapterClass(SalesReturn.this, tlist, "RETURN");
                                itemListView.setAdapter(inventoryAdapter);
                                dialog.cancel();
                            }
                        });
                        build.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        // The edit dialog reuses the transfer-quantity layout. Return qty is
                        // always damaged plus unsealed, and the rate is editable only when
                        // net-rate editing is enabled.
                        build.setNeutralButton("EDIT", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int qty) {
                                /**** Edit Item Dialog ****/
                                final Dialog QtyBox = new Dialog(SalesReturn.this);
                                QtyBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                QtyBox.getWindow().setBackgroundDrawableResource(android.R.color.holo_blue_bright);
                                QtyBox.setContentView(R.layout.transfer_item_qty);
                                QtyBox.setCancelable(false);
                                QtyBox.show();

                                item = (TextView) QtyBox.findViewById(R.id.txtProductName);
                                qtyEdit = (EditText) QtyBox.findViewById(R.id.txtQty);
                                rateEdit = (EditText) QtyBox.findViewById(R.id.txtRate);
                                amountEdit = (EditText) QtyBox.findViewById(R.id.txtAmount);
                                rateEdit.setLongClickable(false);
                                amountEdit.setLongClickable(false);
                                qtyEdit.setLongClickable(false);
                                final EditText Damaged = (EditText) QtyBox.findViewById(R.id.txtDamagedQty);
                                final EditText Unsealed = (EditText) QtyBox.findViewById(R.id.txtUnSealedQty);
                                /** For Show the EditTexts **/
                                TextView txtTransferQTY = (TextView) QtyBox.findViewById(R.id.txtTransferQtyTitle);
                                TextView txtDamagedQty = (TextView) QtyBox.findViewById(R.id.txtDamagedQtyTitle);
                                LinearLayout UnsealedLayout = (LinearLayout) QtyBox.findViewById(R.id.linearnew2);
                                txtTransferQTY.setText("RETURN QTY");
                                UnsealedLayout.setVisibility(View.VISIBLE);
                                LinearLayout LRemarks = (LinearLayout) QtyBox.findViewById(R.id.linearnew1);
                                LRemarks.setVisibility(View.VISIBLE);

                                final TextView ExclRate = (TextView) QtyBox.findViewById(R.id.txtExclusiveRate);

                                item.requestFocus();
                                // Fields start from the line being edited. The first amount is qty
                                // × inclusive rate, for example 5 × 118 = 590.00.
                                item.setText(tlist.get(position).getProductName());
                                qtyEdit.setText(String.format("%.2f", tlist.get(position).getQty()));
                                rateEdit.setText(String.format("%.2f", tlist.get(position).getRate()));
                                amountEdit.setText(String.format("%.2f", tlist.get(position).getQty() * tlist.get(position).getRate()));
                                Damaged.setText(String.format("%.2f", tlist.get(position).getDamagedQty()));
                                Unsealed.setText(String.format("%.2f", tlist.get(position).getUnSealedQty()));
                                ExclRate.setText("Exclusive Rate :" + String.format("%.2f", tlist.get(position).getExclRate()));
                                // NetRateEditing is compared with the string "true"; any other
                                // value locks the rate at the line's current rate.
                                if (globalDB.NetRateEditing().equals("true")) {
                                    rateEdit.setFocusable(true);
                                } else {
                                    rateEdit.setFocusable(false);
                                }


                                /**DamagedQty Text Change**/
                                Damaged.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }
                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }
                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        try {
                                            // Blank fields count as 0. For example, damaged 2 and
                                            // unsealed 3 set return qty to 5.00, which fires the
                                            // qty watcher and recomputes the amount. Non-numeric
                                            // input raises NumberFormatException, which is caught
                                            // into a toast.
                                            Double unsealedQty = Unsealed.getText().toString().equals("") ? 0.0 : Double.valueOf(Unsealed.getText().toString());
                                            Double damagedQty = Damaged.getText().toString().equals("") ? 0.0 : Double.valueOf(Damaged.getText().toString());
                                            qtyEdit.setText(String.format("%.2f", damagedQty + unsealedQty));
                                        } catch (Exception e) {
                                            Toast.makeText(SalesReturn.this, "Error :" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                                /** UnSealed Change**/
                                Unsealed.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        try {
                                            Double unsealedQty = Unsealed.getText().toString().equals("") ? 0.0 : Double.valueOf(Unsealed.getText().toString());
                                            Double damagedQty = Damaged.getText().toString().equals("") ? 0.0 : Double.valueOf(Damaged.getText().toString());
                                            qtyEdit.setText(String.format("%.2f", damagedQty + unsealedQty));

                                        } catch (Exception e) {
                                            Toast.makeText(SalesReturn.this, "Error :" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                // Qty cannot be typed; it changes only through the damaged and
                                // unsealed watchers.
                                qtyEdit.setFocusable(false);

                                // The exclusive rate removes GST, and removes KFC only when
                                // rate-inclusive KFC is enabled, the voucher is intrastate and KFC
                                // applies. Rate 118 with GST 18 gives 118/118×100 = 100.00; adding
                                // KFC 1 gives 118/119×100 = 99.16.
                                rateEdit.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        try {
                                            Double rate = 0.0, qty = 0.0, amount = 0.0;
                                            rate = rateEdit.getText().toString().equals("") ? 0.0 : Double.valueOf(rateEdit.getText().toString());
                                            qty = qtyEdit.getText().toString().equals("") ? 0.0 : Double.valueOf(qtyEdit.getText().toString());
                                            amount = rate * qty;
                                            // Tax rates are re-read from ProductMaster on each
                                            // keystroke rather than taken from the line, so the
                                            // preview follows current product rates.
                                            Cursor cursor = mDBConnection.GetData("Select IGST ,CGST ,SGST ,Cess,KeralaFloodCess from ProductMaster where ID=" + tlist.get(position).getID());
                                            if (cursor != null) {
                                                cursor.moveToFirst();
                                                Double IGST = cursor.getDouble(0);
                                                Double KFCess = 0.0;
                                                if(globalDB.getInclKFCessApplied() && INTERSTATE.equals("INTRASTATE") && KFCApplicable){
                                                    KFCess = cursor.getDouble(4);
                                                }
                                                ExclRate.setText("Exclusive Rate : " + String.format("%.2f", (rate / (100 + IGST+KFCess) * 100)));
                                                cursor.close();
                                            }
                                            amountEdit.setText(String.format("%.2f", amount));
                                        } catch (Exception e) {
                                            Toast.makeText(SalesReturn.this, "Error :" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                /**** Calculate Amount On change in Qty ****/
                                qtyEdit.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                    }

                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        try {
                                            Double rate = 0.0, qty = 0.0, amount = 0.0;
                                            rate = rateEdit.getText().toString().equals("") ? 0.0 : Double.valueOf(rateEdit.getText().toString());
                                            qty = qtyEdit.getText().toString().equals("") ? 0.0 : Double.valueOf(qtyEdit.getText().toString());
                                            amount = rate * qty;
                                            Cursor cursor = mDBConnection.GetData("Select IGST ,CGST ,SGST ,Cess,KeralaFloodCess from ProductMaster where ID=" + tlist.get(position).getID());
                                            if (cursor != null) {
                                                cursor.moveToFirst();
                                                Double IGST = cursor.getDouble(0);
                                                Double KFCess = 0.0;
                                                if(globalDB.getInclKFCessApplied() && INTERSTATE.equals("INTRASTATE") && KFCApplicable){
                                                    KFCess = cursor.getDouble(4);
                                                }
                                                ExclRate.setText("Exclusive Rate : " + String.format("%.2f", (rate / (100 + IGST+KFCess) * 100)));
                                                cursor.close();
                                            }
                                            amountEdit.setText(String.valueOf(amount));
                                        } catch (Exception e) {
                                            Toast.makeText(SalesReturn.this, "Error :" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });
                                /** QTY IMPLEMENTATION ENDS ****/
                                /*** For Hiding Save and New Button ***/
                                TextView SaveNew = (TextView) QtyBox.findViewById(R.id.btnSaveNew);
                                TextView Save = (TextView) QtyBox.findViewById(R.id.btnSave);
                                TextView Close = (TextView) QtyBox.findViewById(R.id.btnClose);
                                LinearLayout L1 = (LinearLayout) QtyBox.findViewById(R.id.linear31);
                                LinearLayout L2 = (LinearLayout) QtyBox.findViewById(R.id.linear32);
                                LinearLayout L3 = (LinearLayout) QtyBox.findViewById(R.id.linear38);


                                Save.setText("UPDATE");
                                SaveNew.setVisibility(View.GONE);
                                L1.setVisibility(View.VISIBLE);
                                L2.setVisibility(View.VISIBLE);
                                L3.setVisibility(View.VISIBLE);

                                // UPDATE refuses a blank qty or rate before parsing. It then
                                // recomputes the line from current ProductMaster tax rates and
                                // replaces it in place at the same position.
                                Save.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (qtyEdit.getText().toString().equals("")) {
                                            Toast.makeText(SalesReturn.this, "Please Enter Qty", Toast.LENGTH_SHORT).show();
                                        } else if (rateEdit.getText().toString().equals("")) {
                                            Toast.makeText(SalesReturn.this, "Please Enter Rate", Toast.LENGTH_SHORT).show();
                                        } else {
                                            try {
                                                itemsSection.setVisibility(View.VISIBLE);
                                                Double rate = 0.0, qty = 0.0, amount = 0.0,damagedQty = 0.0,unsealedQty=0.0;
                                                rate = rateEdit.getText().toString().equals("") ? 0.0 : Double.valueOf(rateEdit.getText().toString());
                                                qty = qtyEdit.getText().toString().equals("") ? 0.0 : Double.valueOf(qtyEdit.getText().toString());
                                                damagedQty = Damaged.getText().toString().equals("") ? 0.0 : Double.valueOf(Damaged.getText().toString());
                                                unsealedQty = Unsealed.getText().toString().equals("") ? 0.0 : Double.valueOf(Unsealed.getText().toString());
                                                /**Get Item Tax Details and HSN **/
                                                Cursor cursor1 = mDBConnection.GetData("Select ItemName ,ItemCode ,PartNumber ,Alias ,GroupName ,Unit ,Category ,HSN ,IGST ,CGST ,SGST ,Cess,KeralaFloodCess from ProductMaster where ID=" + tlist.get(position).getID());
                                                cursor1.moveToFirst();
                                                Double GSTPerc = cursor1.getDouble(8);

                                                Double CessPerc = cursor1.getDouble(11);
                                                String HSN = cursor1.getString(7);
                                                // selectKFCPerc is the KFC charged on the line;
                                                // inclKFCPerc is removed from the rate only when
                                                // rates include KFC. Both are 0 unless the voucher
                                                // is intrastate and KFC applies.
                                                Double selectKFCPerc = 0.0;
                                                if(INTERSTATE.equals("INTRASTATE") && KFCApplicable) {
                                                    selectKFCPerc = cursor1.getDouble(12);
                                                }
                                                Double inclKFCPerc = 0.0;
                                                if(globalDB.getInclKFCessApplied() && INTERSTATE.equals("INTRASTATE") && KFCApplicable) {
                                                    inclKFCPerc = cursor1.getDouble(12);
                                                }
                                                String Unit = cursor1.getString(5);
                                                // Worked case: rate 119, GST 18, rate-inclusive KFC
                                                // 1 and qty 2 give NetRate 119/119×100 = 100, TotAmt
                                                // 200 and GstAmt 36; a cess of 5% adds 10.
                                                Double NetRate = (rate / (100 + GSTPerc + inclKFCPerc)) * 100;
                                                Double TotAmt = NetRate * qty;
                                                Double GstAmt = (TotAmt * GSTPerc) / 100;
                                                Double CessAmt = (TotAmt * CessPerc) / 100;
                                                // Passes the edited damaged and unsealed split. The
                                                // remaining zeros and the empty string go into the
                                                // slots that the request-98 path fills from booking
                                                // data.
                                                tlist.get(position).UpdateInventory(rate, NetRate, TotAmt, qty, GstAmt, CessAmt, GSTPerc,selectKFCPerc, damagedQty, unsealedQty, 0.0, 0.0, 0.0, 0.0, "", 0.0, 0.0, 0.0,0.0);
                                                inventoryAdapter = new InventoryAdapterClass(SalesReturn.this, tlist, "RETURN");
                                                itemListView.setAdapter(inventoryAdapter);
                                                // Totals restart from zero and cover every line, not
                                                // just the edited one. For example, line values
                                                // 99.50 and 100.00 total 199.50, which rounds to 200
                                                // with round-off 0.50.
                                                Double TotalIgstAmt = 0.0, TotalVchValue = 0.0,TotalCessAmt=0.0,TotalKFCAmt=0.0;
                                                Log.e("Count", "aji" + tlist.size());
                                                if (tlist.size() > 0) {
                                                    for (int count = 0; count < tlist.size(); count++) {
                                                        InventoryEntries tr = tlist.get(count);
                                                        TotalIgstAmt = TotalIgstAmt + tr.getIGSTAmt();
                                                        TotalCessAmt = TotalCessAmt + tr.getCessAmt();
                                                        TotalKFCAmt  = TotalKFCAmt + tr.getKFCAmt();
                                                        TotalVchValue = TotalVchValue + (tr.getAmount() + tr.getIGSTAmt() + tr.getCessAmt() + tr.getKFCAmt());

                                                    }
                                                }
                                                Cgst.setText(String.format("%.2f", (TotalIgstAmt / 2)));
                                                Sgst.setText(String.format("%.2f", (TotalIgstAmt / 2)));
                                                IgstCessAmt.setText(String.format("%.2f", (TotalIgstAmt)));
                                                KeralaFloodCess.setText(String.format("%.2f", (TotalKFCAmt)));
                                                Igst.setText(String.format("%.2f", (TotalCessAmt)));
                                                Double dec = (double) Math.round(TotalVchValue) - TotalVchValue;
                                                RoundOffAmt.setText(String.format("%.2f", dec));
                                                if (dec > 0) {
                                                    L1RoundOff.setVisibility(View.VISIBLE);
                                                } else {
                                                    L1RoundOff.setVisibility(View.GONE);
                                                }
                                                GrandTotal.setText(String.format("%.2f", (double) Math.round(TotalVchValue)));
                                                inventoryAdapter = new InventoryAdapterClass(SalesReturn.this, tlist, "RETURN");
                                                itemListView.setAdapter(inventoryAdapter);
                                                // The dialog closes only after a successful update.
                                                // A failure shows a toast and keeps the dialog open
                                                // with its entries.
                                                QtyBox.dismiss();
                                            } catch (Exception e) {
                                                Toast.makeText(SalesReturn.this, "Error : " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                });
                                Close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        QtyBox.dismiss();
                                    }
                                });
                                /*** For Hiding Save and new Button ENDS ***/
                            }
                        });
                        build.create().show();
                    }
                    return true;
                }
            });

            /*** Save Button **/
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Validates the form, then writes or rewrites the voucher using the amounts
                    // shown in the totals views, so those views must be current when save is
                    // tapped.
                    if (billingPartyText.getText().toString().equals("")) {
                        Toast.makeText(SalesReturn.this, "Please Select Billing Party", Toast.LENGTH_SHORT).show();
                    } else if (tlist.size() > 0) {
                        // With settlement checked, at least one bill must have been accepted in
                        // the settlement dialog.
                        if (IsBillSettlement.isChecked() && ITEMS.size() <= 0) {
                            Toast.makeText(SalesReturn.this, "Bills Not Selected", Toast.LENGTH_SHORT).show();
                        } else if (Double.valueOf(GrandTotal.getText().toString()) < 1) {
                            // Reached when the parsed grand total is below 1, for example "0.00".
                            Toast.makeText(SalesReturn.this, "Zero Valued Transaction Not Allowed !!!", Toast.LENGTH_SHORT).show();
                        } else {
                            // The form is hidden once saving starts, so nothing can be edited
                            // while the upload prompt is open.
                            scrollView.setVisibility(View.GONE);
                            // The trip ID is stored in TripOutID, and ReturnLastNumber matches
                            // vouchers to the trip through this column.
                            String Id = preferences.getString("ID", "0");
                            String CgstAmt = Cgst.getText().toString();
                            String SgstAmt = Sgst.getText().toString();
                            String IgstAmt = Igst.getText().toString();

                            String Latitude = String.valueOf(latitude);
                            String Longitude = String.valueOf(longitude);
                            String Accuracy = String.valueOf(accuracy);
                            // Igst holds the cess total, so TotalTaxAmt is CGST + SGST + cess,
                            // which equals IGST + cess. For example, 18 + 18 + 2 = 38 in either
                            // tax mode.
                            Double TotalTaxAmt = Double.valueOf(CgstAmt) + Double.valueOf(SgstAmt) + Double.valueOf(IgstAmt);
                            // CREATE inserts fresh rows keyed by CREATEID; the else branch
                            // reverses and rewrites the stored voucher VCHID. VchID is
                            // LastVchNumber, Status '0' marks the voucher as not yet uploaded, and
                            // single quotes in free text are doubled to keep the SQL literals
                            // intact. The customer's ClosingBalance then drops by the grand total,
                            // and the party is marked visited.
                            if (MODE.equals("CREATE")) {
                                /** SQLITE Insert for Master Header**/
                                mDBConnection.ExecuteQuery("Insert Into SalesReturnMaster (VchID,ReferralParty,ReferralID,PartyName,PartyID,VchNumber,Date,Time,Remarks,Amount,Status," +
                                        "TripOutID,TaxAmt,IsCancelled,InterStateType,Latitude,Longitude,Accuracy,PriceListName)" + " values " +"(" + LastVchNumber + ","
                                        + "'" + originalPartyText.getText().toString().replace("'","''") + "','" + RouteID + "'," +
                                        "'" + billingPartyText.getText().toString().replace("'","''") + "','" + SalesmanID
                                        + "'," + "'" + voucherNumberText.getText().toString() + "'," + "'" + dateText.getText().toString() + "'," + "'" + timeText.getText().toString() + "','" + remarksEdit.getText().toString().replace("'","''") + "'," + GrandTotal.getText().toString() + "," + "'0','" + Id + "'," +
                                        "" + TotalTaxAmt + ",'0'" + ",'"+INTERSTATE+"','"+Latitude+"','"+Longitude+"','"+Accuracy+"','"+PRICELISTNAME+"')");

                                /*****Update Customer Table for SalesMan********/
                                mDBConnection.ExecuteQuery("Update CustomerMaster Set IsVisited=1,ClosingBalance=IFNULL(ClosingBalance,0)-"+ GrandTotal.getText().toString() +"  Where ID=" + SalesmanID);
                                // With settlement, each chosen bill becomes a SalesReturnBills
                                // row. Without it, one New Ref credit row named after the voucher
                                // number carries the whole total, and that is the row an update
                                // later finds by BillName.
                                if (IsBillSettlement.isChecked()) {
                                    /** Bills chosen for settlement, written as ReceiptEntry writes ReceiptBills **/
                                    for (int count = 0; count < ITEMS.size(); count++) {
                                        ReceiptLedgerBillsDataClass del = ITEMS.get(count);
                                        // New Ref rows record the allocated amount as a credit
                                        // with nothing paid.
                                        if (del.BillType.equals("New Ref")) {
                                            mDBConnection.getWritableDb().execSQL("Insert Into SalesReturnBills (RefID,BillName,BillDate,BillAmount,AmtType,BillType,PaidAmount,PaidAmtType,BillDueDate,PartyID) values (?,?,?,?,'Cr','New Ref',0,'Dr','',?)",
                                                    new Object[]{CREATEID, del.BillName, del.BillDate, del.PaidAmt, SalesmanID});
                                        } else {
                                            // For other bills, a positive PaidAmt gives Cr with
                                            // that amount; otherwise the row is Dr with the bill's
                                            // own amount, and PaidAmount stores the magnitude. For
                                            // example, PaidAmt -50 and BillAmt 200 give Dr, 200,
                                            // 50.
                                            String AmtType1 = del.PaidAmt > 0 ? "Cr" : "Dr";
                                            mDBConnection.getWritableDb().execSQL("Insert Into SalesReturnBills (RefID,BillName,BillDate,BillAmount,AmtType,BillType,PaidAmount,PaidAmtType,BillDueDate,PartyID) values (?,?,?,?,?,?,?,?,'',?)",
                                                    new Object[]{CREATEID, del.BillName, del.BillDate, del.PaidAmt > 0 ? del.PaidAmt : del.BillAmt, AmtType1, del.BillType, Math.abs(del.PaidAmt), AmtType1, SalesmanID});
                                        }
                                    }
                                } else {
                                    mDBConnection.ExecuteQuery("Insert Into SalesReturnBills (RefID,BillName,BillDate,BillAmount,AmtType,BillType,PaidAmount,PaidAmtType,BillDueDate,PartyID) values (" + CREATEID + "" + ",'" + voucherNumberText.getText().toString() + "','" + dateText.getText().toString() + "'," + GrandTotal.getText().toString() + "" + ",'Cr','New Ref',0,'Dr','',"+ SalesmanID +")");
                                }
                                /**** Order Details Insert into db ****/
                                if (tlist.size() > 0) {
                                    for (int count = 0; count < tlist.size(); count++) {
                                        // Each line is written with CREATEID as SOID, and only its
                                        // unsealed quantity goes back into StockBalance. Damaged
                                        // quantity is recorded but not restocked; for example,
                                        // damaged 2 and unsealed 3 add 3.
                                        InventoryEntries Orderlist = tlist.get(count);
                                        mDBConnection.ExecuteQuery("Insert Into SalesReturnDetails (SOID,ProductName,ProductID,Rate,ExclRate,Qty,Amount,GSTValue,GSTPerc,Unit,MinRate,HSN,CessPerc,CessAmt,KeralaCessPerc,KeralaCessAmt,DamagedQty,UnsealedQty) values " +
                                                "(" + CREATEID + "" + "," + "'" + Orderlist.getProductName().replace("'","''") + "','" + Orderlist.getID() + "'," + Orderlist.getRate() + "," +
                                                "'" +Orderlist.getExclRate() + "','" + Orderlist.getQty() + "'," + Orderlist.getAmount() + "," + Orderlist.getIGSTAmt() + "," +
                                                "'" + Orderlist.getGstPerc() + "','" + Orderlist.getUnit() + "'," + Orderlist.getRate() + ",'" +Orderlist.HSNCode+"',"
                                                + Orderlist.getCessPerc() + "," + Orderlist.getCessAmt() + "," + Orderlist.getKFCPerc() + "," + Orderlist.getKFCAmt() + "," +
                                                "'" + Orderlist.getDamagedQty() + "','" + Orderlist.getUnSealedQty() + "')");
                                        /**Update Stock Balance to Inventory**/
                                        mDBConnection.ExecuteQuery("Update ProductMaster Set StockBalance=IFNULL(StockBalance,0)+" + Orderlist.getUnSealedQty() + " Where ID=" + Orderlist.getID());
                                    }
                                }
                                /**For Ledger Header Insertion**/
                                if (INTERSTATE.equals("INTRASTATE")) {
                                    // Intrastate writes SGST, CGST and CESS (the cess total from
                                    // Igst), plus the KFC ledger when KFC applies. Interstate
                                    // writes IGST from IgstCessAmt and CESS. Each amount is the
                                    // two-decimal text shown on screen.
                                    mDBConnection.ExecuteQuery("Insert Into SalesReturnLedgers (SOID,LedgerName,Amount) values (" + CREATEID + "" + "," + "'SGST'" + "," + Sgst.getText().toString() + ")");
                                    mDBConnection.ExecuteQuery("Insert Into SalesReturnLedgers (SOID,LedgerName,Amount) values (" + CREATEID + "" + "," + "'CGST'" + "," + Cgst.getText().toString() + ")");
                                    mDBConnection.ExecuteQuery("Insert Into SalesReturnLedgers (SOID,LedgerName,Amount) values (" + CREATEID + "" + "," + "'CESS'" + "," + Igst.getText().toString() + ")");
                                    if(KFCApplicable) {
                                        mDBConnection.ExecuteQuery("Insert Into SalesReturnLedgers (SOID,LedgerName,Amount) values (" + CREATEID + "" + "," + "'KERALA FLOOD RELIEF CESS'" + "," + KeralaFloodCess.getText().toString() + ")");
                                    }
                                } else {
                                    mDBConnection.ExecuteQuery("Insert Into SalesReturnLedgers (SOID,LedgerName,Amount) values (" + CREATEID + "" + "," + "'IGST'" + "," + IgstCessAmt.getText().toString() + ")");
                                    mDBConnection.ExecuteQuery("Insert Into SalesReturnLedgers (SOID,LedgerName,Amount) values (" + CREATEID + "" + "," + "'CESS'" + "," + Igst.getText().toString() + ")");
                                }

                                // Any non-zero round-off, positive or negative, becomes a 'Round
                                // On/Off' ledger, so -0.40 is written even though its row is
                                // hidden.
                                Double RoundOff = RoundOffAmt.getText().toString().equals("")?0.0:Double.valueOf(RoundOffAmt.getText().toString());
                                if(RoundOff != 0){
                                    mDBConnection.ExecuteQuery("Insert Into SalesReturnLedgers (SOID,LedgerName,Amount) values ("+ CREATEID + "" + ","+"'Round On/Off'" +","+RoundOffAmt.getText().toString()+")");
                                }

                                Toast.makeText(SalesReturn.this, "Sales Return Created !!!", Toast.LENGTH_SHORT).show();
                            } else {

                                // An update first undoes the stored voucher: stock loses each
                                // stored line's unsealed qty, and the customer gets PrevGrandTotal
                                // back. The new total is then subtracted, so the net balance
                                // change is old minus new; for example, old 500 and new 450 give
                                // +500 then -450.
                                Cursor qtyCursor = mDBConnection.GetData("Select ProductName,ProductID,Rate,Qty,UnsealedQty from SalesReturnDetails Where SOID=" + VCHID);
                                if (qtyCursor.getCount() > 0) {
                                    while (qtyCursor.moveToNext()) {
                                        String ProdID = qtyCursor.getString(1);
                                        Double UnSealedQty = qtyCursor.getDouble(4);
                                        mDBConnection.ExecuteQuery("Update ProductMaster Set StockBalance=IFNULL(StockBalance,0)-" + UnSealedQty + " Where ID=" + ProdID);
                                    }
                                }
                                /*****Update Customer Table for SalesMan********/
                                mDBConnection.ExecuteQuery("Update CustomerMaster Set ClosingBalance=IFNULL(ClosingBalance,0)+"+ PrevGrandTotal +"  Where ID=" + SalesmanID);
                                // Only the bill named after the voucher number receives the new
                                // amount. Rows stored under other bill names keep their amounts.
                                mDBConnection.ExecuteQuery("Update SalesReturnBills Set BillAmount="+GrandTotal.getText().toString()+" Where BillName='"+voucherNumberText.getText().toString()+"'");

                                /**** Delete Previous Item and Ledger Record****/
                                mDBConnection.ExecuteQuery("Delete from SalesReturnDetails Where SOID=" + VCHID);
                                // Lines and ledgers are deleted and rebuilt under the same VCHID,
                                // so after saving they match the current tlist exactly.
                                mDBConnection.ExecuteQuery("Delete from SalesReturnLedgers Where SOID=" + VCHID);
                                // Status '0' puts the altered voucher back in the upload queue,
                                // and IsCancelled is reset to '0'. Date and Time are not part of
                                // this update, so the stored values stay.
                                mDBConnection.ExecuteQuery("Update SalesReturnMaster Set IsCancelled='0',ReferralParty = '"+originalPartyText.getText().toString().replace("'","''")+"',ReferralID = '"+RouteID+"',PartyName='" + billingPartyText.getText().toString().replace("'","''") + "',PartyID='" + SalesmanID + "',Remarks ='" + remarksEdit.getText().toString().replace("'","''") + "',Amount=" + GrandTotal.getText().toString() + ",Status = '0',TaxAmt=" + TotalTaxAmt + " Where ID=" + VCHID);
                                /*****Update Customer Table for SalesMan********/
                                mDBConnection.ExecuteQuery("Update CustomerMaster Set ClosingBalance=IFNULL(ClosingBalance,0)-"+ GrandTotal.getText().toString() +"  Where ID=" + SalesmanID);
                                // Each current line is reinserted under VCHID with its unsealed
                                // qty added back to stock, mirroring the CREATE path.
                                if (tlist.size() > 0) {
                                    for (int count = 0; count < tlist.size(); count++) {
                                        InventoryEntries Orderlist = tlist.get(count);
                                        mDBConnection.ExecuteQuery("Insert Into SalesReturnDetails (SOID,ProductName,ProductID,Rate,ExclRate,Qty,Amount,GSTValue,GSTPerc,Unit,MinRate,HSN,CessPerc,CessAmt,KeralaCessPerc,KeralaCessAmt,DamagedQty,UnsealedQty) values " +
                                                "(" + VCHID + "" + "," + "'" + Orderlist.getProductName().replace("'","''") + "','" + Orderlist.getID() + "'," + Orderlist.getRate() + "," +
                                                "'" +Orderlist.getExclRate() + "','" + Orderlist.getQty() + "'," + Orderlist.getAmount() + "," + Orderlist.getIGSTAmt() + "," +
                                                "'" + Orderlist.getGstPerc() + "','" + Orderlist.getUnit() + "'," + Orderlist.getRate() + ",'" + Orderlist.HSNCode+"',"
                                                + Orderlist.getCessPerc() + "," + Orderlist.getCessAmt() + "," + Orderlist.getKFCPerc() + "," + Orderlist.getKFCAmt() + "," +
                                                "'" + Orderlist.getDamagedQty() + "','" + Orderlist.getUnSealedQty() + "')");

                                        mDBConnection.ExecuteQuery("Update ProductMaster Set StockBalance=IFNULL(StockBalance,0)+" + Orderlist.getUnSealedQty() + " Where ID=" + Orderlist.getID());
                                    }
                                }

                                /** Inserting Ledgers **/
                                if (INTERSTATE.equals("INTRASTATE")) {
                                    mDBConnection.ExecuteQuery("Insert Into SalesReturnLedgers (SOID,LedgerName,Amount) values (" + VCHID + "" + "," + "'SGST'" + "," + Sgst.getText().toString() + ")");
                                    mDBConnection.ExecuteQuery("Insert Into SalesReturnLedgers (SOID,LedgerName,Amount) values (" + VCHID + "" + "," + "'CGST'" + "," + Cgst.getText().toString() + ")");
                                    mDBConnection.ExecuteQuery("Insert Into SalesReturnLedgers (SOID,LedgerName,Amount) values (" + VCHID + "" + "," + "'CESS'" + "," + Igst.getText().toString() + ")");
                                    if(KFCApplicable) {
                                        mDBConnection.ExecuteQuery("Insert Into SalesReturnLedgers (SOID,LedgerName,Amount) values (" + VCHID + "" + "," + "'KERALA FLOOD RELIEF CESS'" + "," + KeralaFloodCess.getText().toString() + ")");
                                    }
                                } else {
                                    mDBConnection.ExecuteQuery("Insert Into SalesReturnLedgers (SOID,LedgerName,Amount) values (" + VCHID + "" + "," + "'IGST'" + "," + IgstCessAmt.getText().toString() + ")");
                                    mDBConnection.ExecuteQuery("Insert Into SalesReturnLedgers (SOID,LedgerName,Amount) values (" + VCHID + "" + "," + "'CESS'" + "," + Igst.getText().toString() + ")");
                                }

                                Double RoundOff = RoundOffAmt.getText().toString().equals("")?0.0:Double.valueOf(RoundOffAmt.getText().toString());
                                if(RoundOff != 0){
                                    mDBConnection.ExecuteQuery("Insert Into SalesReturnLedgers (SOID,LedgerName,Amount) values ("+ VCHID + "" + ","+"'Round On/Off'" +","+RoundOffAmt.getText().toString()+")");
                                }

                                Toast.makeText(SalesReturn.this, "Sales Return Updated !!!", Toast.LENGTH_SHORT).show();
                            }
                            /****Prompt for Upload ****/
                            AlertDialog.Builder builder = new AlertDialog.Builder(SalesReturn.this);
                            // The prompt cannot be dismissed, so one of its two buttons decides
                            // how the screen closes. The same text is shown after an update.
                            builder.setCancelable(false);
                            builder.setMessage("Sales Return Created. Do You want to Upload it now?");
                            builder.setIcon(R.drawable.ic_sales_return_64dp);


                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // The upload sends every voucher with Status '0', not only
                                    // this one, so earlier unsent returns go in the same request.
                                    if (isNetworkAvailable()) {
                                        mProgressDialog = new ProgressDialog(SalesReturn.this);
                                        mProgressDialog.setIndeterminate(true);
                                        mProgressDialog.setCancelable(false);
                                        mProgressDialog.setMessage("Uploading...");
                                        mProgressDialog.show();

                                        // The cursor is read by column name, so the order of
                                        // columns in SalesReturnMaster does not matter here.
                                        Cursor cursorMaster = mDBConnection.GetData("Select * from SalesReturnMaster Where Status='0'");
                                        List<SalesUploadData> SalesList = new ArrayList<>();
                                        // Each master row becomes one SalesUploadData carrying its
                                        // lines, ledgers and bills as lists of column-name to
                                        // string maps built from SELECT *. Every column of those
                                        // tables is therefore sent.
                                        while (cursorMaster.moveToNext()) {
                                            String single_id = cursorMaster.getString(cursorMaster.getColumnIndexOrThrow("ID"));
                                            String ReferralParty = cursorMaster.getString(cursorMaster.getColumnIndexOrThrow("ReferralParty"));
                                            String ReferralID = cursorMaster.getString(cursorMaster.getColumnIndexOrThrow("ReferralID"));
                                            String PartyName = cursorMaster.getString(cursorMaster.getColumnIndexOrThrow("PartyName"));
                                            String PartyID = cursorMaster.getString(cursorMaster.getColumnIndexOrThrow("PartyID"));
                                            String VchNumber = cursorMaster.getString(cursorMaster.getColumnIndexOrThrow("VchNumber"));
                                            String VchDate = cursorMaster.getString(cursorMaster.getColumnIndexOrThrow("Date"));
                                            String VchTime = cursorMaster.getString(cursorMaster.getColumnIndexOrThrow("Time"));
                                            String Remarks = cursorMaster.getString(cursorMaster.getColumnIndexOrThrow("Remarks"));
                                            String Amount = cursorMaster.getString(cursorMaster.getColumnIndexOrThrow("Amount"));
                                            String TripOutID = cursorMaster.getString(cursorMaster.getColumnIndexOrThrow("TripOutID"));
                                            String IsCancelled = cursorMaster.getString(cursorMaster.getColumnIndexOrThrow("IsCancelled"));
                                            String strVchID = cursorMaster.getString(cursorMaster.getColumnIndexOrThrow("VchID"));
                                            String Latitude = cursorMaster.getString(cursorMaster.getColumnIndexOrThrow("Latitude"));
                                            String Longitude = cursorMaster.getString(cursorMaster.getColumnIndexOrThrow("Longitude"));
                                            String Accuracy = cursorMaster.getString(cursorMaster.getColumnIndexOrThrow("Accuracy"));

                                            /**Item Details Calling and Convert to Hashmap*/
                                            Cursor cursor = mDBConnection.GetData("Select * from SalesReturnDetails Where SOID=" + single_id);
                                            ArrayList<HashMap<String, String>> LIST = new ArrayList<HashMap<String, String>>();
                                            // moveToFirst plus a loop bounded by the row count
                                            // visits each row once; on an empty result the loop
                                            // body never runs.
                                            cursor.moveToFirst();
                                            for (int j = 0; j < cursor.getCount(); ++j) {
                                                HashMap<String, String> item = new HashMap<>();
                                                for (int i = 0; i < cursor.getColumnCount(); ++i) {
                                                    item.put(cursor.getColumnName(i), cursor.getString(i));
                                                }
                                                LIST.add(item);
                                                cursor.moveToNext();
                                            }
                                            cursor.close();
                                            /**Ledger Details Calling and Convert to Hashmap*/
                                            Cursor ledger_cursor = mDBConnection.GetData("Select * from SalesReturnLedgers Where SOID=" + single_id);
                                            ArrayList<HashMap<String, String>> LEDGER_LIST = new ArrayList<HashMap<String, String>>();
                                            ledger_cursor.moveToFirst();
                                            for (int i = 0; i < ledger_cursor.getCount(); ++i) {
                                                HashMap<String, String> item = new HashMap<>();
                                                for (int j = 0; j < ledger_cursor.getColumnCount(); ++j) {
                                                    item.put(ledger_cursor.getColumnName(j), ledger_cursor.getString(j));
                                                }
                                                LEDGER_LIST.add(item);
                                                ledger_cursor.moveToNext();
                                            }
                                            ledger_cursor.close();
                                            /**Bills Details Calling and Convert to Hashmap*/
                                            Cursor bills_cursor = mDBConnection.GetData("Select * from SalesReturnBills Where RefID=" + single_id);
                                            ArrayList<HashMap<String, String>> BILLS_LIST = new ArrayList<HashMap<String, String>>();
                                            bills_cursor.moveToFirst();
                                            for (int i = 0; i < bills_cursor.getCount(); ++i) {
                                                HashMap<String, String> item = new HashMap<>();
                                                for (int j = 0; j < bills_cursor.getColumnCount(); ++j) {
                                                    item.put(bills_cursor.getColumnName(j), bills_cursor.getString(j));
                                                }
                                                BILLS_LIST.add(item);
                                                bills_cursor.moveToNext();
                                            }
                                            bills_cursor.close();
                                            // Positional constructor; the empty strings and "0"
                                            // are passed for the slots this screen has no data
                                            // for.
                                            SalesList.add(new SalesUploadData(single_id, ReferralParty, ReferralID, PartyName, PartyID, VchNumber, VchDate, VchTime, Remarks, Amount,
                                                    TripOutID, IsCancelled, strVchID, "", Latitude, Longitude, Accuracy, "", "", "", "","","","0",LIST,LEDGER_LIST,BILLS_LIST));
                                        }
                                        cursorMaster.close();
                                        // The whole batch is serialised by Gson into one JSON
                                        // string and wrapped in the request.
                                        String Data = new Gson().toJson(SalesList);
                                        Log.e("Sales Data", "msg " + Data);

                                        // Asynchronous post of the batch. The non-cancelable
                                        // progress dialog stays up until one of the callbacks
                                        // runs.
                                        mRESTAdapter.getSalesReturnDataUpload(new APIRequests.SalesReturnDetails(Data), new Callback<APIResponse.SalesReturnDetails>() {
                                            @Override
                                            public void onResponse(Call<APIResponse.SalesReturnDetails> call, Response<APIResponse.SalesReturnDetails> response) {
                                                // Every outcome dismisses the progress dialog, opens
                                                // printing and closes the screen. Only a successful
                                                // body marks vouchers as uploaded, so any others
                                                // stay at Status '0' for the next attempt.
                                                if (response.isSuccessful()) {
                                                    Log.e("Response", "msg" + response.body().Message);
                                                    if (response.body().isSuccess()) {
                                                        Toast.makeText(SalesReturn.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                                        Log.e("Success", "msg" + response.body().data);
                                                        // The server's ID list is reduced to plain numbers
                                                        // by toIdList before it goes into the IN clause; an
                                                        // empty result marks nothing.
                                                        String VchIDs = toIdList(response.body().data);
                                                        if (!VchIDs.isEmpty()) {
                                                            mDBConnection.ExecuteQuery("Update SalesReturnMaster Set Status='1' Where ID in (" + VchIDs + ")");
                                                        }
                                                        mProgressDialog.dismiss();
                                                        PrintCurrentTransaction();
                                                        finish();
                                                    } else {
                                                        // A body that reports failure shows the server
                                                        // message and leaves every Status unchanged.
                                                        Toast.makeText(SalesReturn.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                                        mProgressDialog.dismiss();
                                                        PrintCurrentTransaction();
                                                        finish();
                                                    }
                                                } else {
                                                    // An unsuccessful HTTP status is handled the same
                                                    // way as a failed body, without reading the body.
                                                    Toast.makeText(SalesReturn.this, "Upload Failed", Toast.LENGTH_SHORT).show();
                                                    mProgressDialog.dismiss();
                                                    PrintCurrentTransaction();
                                                    finish();
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<APIResponse.SalesReturnDetails> call, Throwable t) {
                                                // When no response arrives at all, the screen
                                                // follows the same print-and-close path and every
                                                // voucher keeps Status '0'.
                                                Toast.makeText(SalesReturn.this, "Network Error", Toast.LENGTH_SHORT).show();
                                                mProgressDialog.dismiss();
                                                PrintCurrentTransaction();
                                                finish();
                                            }
                                        });
                                    } else {
                                        // Without a connection the screen closes without the print
                                        // step that the other paths run.
                                        Toast.makeText(SalesReturn.this, "Internet Connection not Available ...", Toast.LENGTH_LONG).show();
                                        finish();
                                    }
                                }
                            });
                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Declining the upload leaves the voucher at Status '0' and
                                    // goes straight to printing.
                                    PrintCurrentTransaction();
                                    finish();
                                }
                            });
                            builder.show();
                        }
                    } else {
                        Toast.makeText(SalesReturn.this, "Please Select Items", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            /**Cancel Button**/
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes without writing anything; nothing is stored before save.
                    finish();
                }
            });
        }catch (Exception e){
            Log.e("Error", "msg" + e.getMessage());
            Toast.makeText(SalesReturn.this, "Error : " + e.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onResume() {
        // Closes the screen as soon as it returns to the foreground while PrintStatus is true.
        if (PrintStatus) {
            finish();
        }
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.order_cart_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home navigates up through the parent activity. PlaceOrder reopens item booking under
        // request 98 in CREATE or ALTER, without passing the current lines.
        switch (item.getItemId()){
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
            case R.id.PlaceOrder:
                if (MODE.equals("CREATE") || MODE.equals("ALTER")) {
                    remarksEdit.setVisibility(View.VISIBLE);
                    Intent intent_newOrder = new Intent(SalesReturn.this, CustomisedItemBooking.class);
                    startActivityForResult(intent_newOrder, 98);
                }
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**Check Referal Party Gst Details in CustomerMaster **/
    public void CheckGstDetailsForReferalParty(String RouteID) {
        // An ID with no CustomerMaster row leaves the tax flags and rows unchanged.
        Cursor cursor = mDBConnection.GetData("Select ID,Name,GstType,GSTNo,State from CustomerMaster where ID=" + RouteID);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            String Type = cursor.getString(2);
            String State = cursor.getString(4);
            String GSTNo = cursor.getString(3);
            UpdateCustomerStateGstValue(State, GSTNo, Type);
        }
    }

    /**
     * Sets INTERSTATE, the visible tax rows and GSTRegistrationRegular from the party's state and
     * registration type. A state equal to the company's, or blank, is intrastate. State must be
     * non-null because equals is called on it.
     */
    public void UpdateCustomerStateGstValue(String State, String GST, String Registration_Type) {
        /***Check Customers State with Company Location***/
        if (State.equals(globalDB.getState()) || State.equals("")) {
            INTERSTATE = "INTRASTATE";
            L1CgstAmt.setVisibility(View.VISIBLE);
            L1SgstAmt.setVisibility(View.VISIBLE);
            L1IgstAmt.setVisibility(View.GONE);
            /**Check Customers GST Type **/
            if (Registration_Type.equals("Unregistered") || Registration_Type.equals("Unknown") || Registration_Type.equals("Consumer")) {
                // Unregistered, Unknown and Consumer count as non-regular. Every other type, and
                // every interstate party, counts as regular, which turns KFC off in
                // ComputeKFCApplicable.
                GSTRegistrationRegular=false;
            } else {
                GSTRegistrationRegular=true;
            }
        } else {
            INTERSTATE = "INTERSTATE";
            L1CgstAmt.setVisibility(View.GONE);
            L1SgstAmt.setVisibility(View.GONE);
            L1IgstAmt.setVisibility(View.VISIBLE);
            GSTRegistrationRegular=true;
        }
    }
    /**
     * True only when an active network reports itself connected; server reachability is not
     * tested.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    @Override
    protected void onActivityResult(int request, int response, Intent result) {
        // Request 48 comes from the manual add dialog's product picker. A non-zero price-list rate
        // fills and locks the rate field; otherwise the rate is cleared for manual entry. Qty is
        // cleared because a new product was chosen.
        if (request == 48) {
            if (response == RESULT_OK) {
                try {
                    String name = result.getStringExtra("ROUTE");
                    ProductID = result.getStringExtra("ID");
                    item.setText(name);
                    qtyEdit.setText("");
                    // An item missing from the party's price list, or listed at 0, leaves the rate
                    // editable.
                    Cursor cursor = mDBConnection.GetData("Select Rate from ItemPriceListDetails Where ItemID="+ProductID+" and PriceList='"+PRICELISTNAME+"'");
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        Double Rate = cursor.getDouble(0);
                        if(Rate != 0.0) {
                            rateEdit.setText(String.format("%.2f", Rate));
                            rateEdit.setEnabled(false);
                        }else{
                            rateEdit.setText("");
                            rateEdit.setEnabled(true);
                        }
                    }else{
                        rateEdit.setText("");
                        rateEdit.setEnabled(true);
                    }
                } catch (Exception e) {
                    // Any failure here only re-enables the rate field.
                    rateEdit.setEnabled(true);
                }
            }
            if (response == RESULT_CANCELED) {
                Toast.makeText(SalesReturn.this, "Product Not Selected !!!", Toast.LENGTH_SHORT).show();
            }
        }
        // Request 506: a new referral party. If customers exist whose RefParty is this party and
        // whose IsReferal is 0, the same-as-referral switch is hidden; otherwise it is offered.
        if (request == 506) {
            if (response == RESULT_OK) {
                String itemName = result.getStringExtra("ROUTE");
                RouteID = result.getStringExtra("ID");
                originalPartyText.setText(itemName);

                // RouteID is concatenated unquoted, so the picker must return a numeric ID.
                Cursor Cursor = mDBConnection.GetData("Select Name from CustomerMaster where IsReferal=0 and RefParty=" + RouteID);
                Log.e("Log", "msg" + Cursor.getCount());
                if (Cursor.getCount() > 0) {
                    sameAsReferralSwitch.setVisibility(View.GONE);
                } else {
                    sameAsReferralSwitch.setVisibility(View.VISIBLE);
                }
            }
            if (response == RESULT_CANCELED) {
                Toast.makeText(SalesReturn.this, "Referal Party Not Selected !!!", Toast.LENGTH_SHORT).show();
            }
        }
        // Request 507: the billing party has been chosen. Tax flags come from its state and type.
        if (request == 507) {
            if (response == RESULT_OK) {
                String itemName = result.getStringExtra("ROUTE");
                SalesmanID = result.getStringExtra("ID");
                billingPartyText.setText(itemName);
                linear_bills.setVisibility(View.GONE);
                Cursor cursor = mDBConnection.GetData("Select ID,Name,GstType,GSTNo,State,PriceListName from CustomerMaster where ID=" + SalesmanID);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String Type = cursor.getString(2);
                    String State = cursor.getString(4);
                    String GSTNo = cursor.getString(3);
                    PRICELISTNAME = cursor.getString(5);
                    UpdateCustomerStateGstValue(State, GSTNo, Type);
                    // B2B or B2C then overwrites GSTRegistrationRegular by type alone (Regular or
                    // Composition counts as regular), and only after that is KFC evaluated for the
                    // voucher date.
                    if (Type.equals("Regular") || Type.equals("Composition")) {
                        b2bRadioButton.setChecked(true);
                        GSTRegistrationRegular=true;
                    } else {
                        b2cRadioButton.setChecked(true);
                        GSTRegistrationRegular=false;
                    }

                    ComputeKFCApplicable(dateText.getText().toString());
                }
                // With no lines yet, item booking opens straight away, so a new voucher moves from
                // party to items.
                if(tlist.size() == 0) {
                    remarksEdit.setVisibility(View.VISIBLE);
                    Intent intent_newOrder = new Intent(SalesReturn.this, CustomisedItemBooking.class);
                    intent_newOrder.putExtra("VOUCHER","RETURN");
                    intent_newOrder.putExtra("ITEMS", tlist);
                    startActivityForResult(intent_newOrder, 98);
                }
            }
            // Cancelling the billing-party pick closes the screen, since save requires a billing
            // party.
            if (response == RESULT_CANCELED) {
                Toast.makeText(SalesReturn.this, "Billing Party Not Selected !!!", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        // Request 98: lines from either booking screen. Each item is priced and taxed, then either
        // merged over the line with the same product ID or appended, and one totals pass runs at
        // the end.
        if (request == 98) {
            if (response == RESULT_OK) {
                try {
                    // CART is replaced by the returned list. If the extra is absent, CART is null
                    // and the first size call throws into the catch before tlist changes.
                    CART = (ArrayList<SalesOrderDataClass>) result.getSerializableExtra("ITEMS");
                    for (int i = 0; i < CART.size(); i++) {
                        SalesOrderDataClass items = CART.get(i);
                        // moveToFirst assumes the booked product exists in ProductMaster; a
                        // missing row throws into the catch.
                        Cursor cursor = mDBConnection.GetData("Select ItemName,Unit,HSN,IGST,CGST,SGST,Cess,KeralaFloodCess,RetailRate,ID,PackPerBox,PackPerStrip from ProductMaster Where ID=" + items.getID());
                        cursor.moveToFirst();
                        // A positive inclusive booking rate takes precedence, converted through
                        // SalesEntry.PacketRate with the pack-per-box and pack-per-strip columns.
                        // Otherwise the party's price-list rate is used, or 0 if the item is not
                        // listed.
                        Double Rate = 0.0;
                        /** Rate from booking, else from price list **/
                        if(items.getInclusiveRate()>0.0) {
                            Rate = SalesEntry.PacketRate(items, cursor.getDouble(10), cursor.getDouble(11));
                        }else{
                            Cursor c = mDBConnection.GetData("Select Rate from ItemPriceListDetails Where ItemID="+items.getID() +" and PriceList='"+PRICELISTNAME+"'");
                            if(c.getCount()>0) {
                                c.moveToFirst();
                                Rate = c.getDouble(0);
                            }
                        }
                        // RetailRate is kept on the line as text.
                        String RetailRate = cursor.getString(cursor.getColumnIndexOrThrow("RetailRate"));
                        Double GSTPerc = cursor.getDouble(3);
                        Double Cess = cursor.getDouble(6);

                        String HSN = cursor.getString(2);

                        // KFCess is the KFC charged on the line; inclKFC is removed from the rate
                        // only when rates include KFC.
                        Double KFCess = 0.0;
                        if(INTERSTATE.equals("INTRASTATE") && KFCApplicable){
                            KFCess = cursor.getDouble(7);
                        }
                        Double inclKFC = 0.0;
                        if(globalDB.getInclKFCessApplied() && INTERSTATE.equals("INTRASTATE") && KFCApplicable){
                            inclKFC = cursor.getDouble(7);
                        }
                        String Unit = cursor.getString(1);
                        // Same net-rate formula as manual entry. Rate 236, GST 18, no inclusive
                        // KFC and 3 packets give NetRate 200, TotAmt 600 and GST 108.
                        Double NetRate =  (Rate / (100 + GSTPerc + inclKFC)) * 100;
                        Double TotAmt = NetRate * items.getTotalPkts();
                        Double Amt = TotAmt * GSTPerc / 100;
                        Double CessAmt = TotAmt * Cess / 100;
                        /** Update the existing entry or add a new one **/
                      if(getItemExists(items.getID())) {
                            // getItemPosition runs only after getItemExists confirms the ID, so
                            // its fallback of 0 is not reached from here.
                            int ItemPosition = getItemPosition(items.getID());
                            // The update stores all packets as unsealed, so the whole quantity
                            // goes back to stock on save.
                            tlist.get(ItemPosition).UpdateInventory(Rate,NetRate,TotAmt,items.getTotalPkts(),Amt,CessAmt, GSTPerc,KFCess,0.0,items.getTotalPkts(),0.0,0.0,0.0,0.0,items.getUnit(),0.0,0.0,0.0,items.getTotalPkts());
                        }else {
                            // The damaged and unsealed slots receive 0 and the total packets. The
                            // booking's own quantities, group and category IDs, and strip, box and
                            // packet counts go into the trailing slots.
                            InventoryEntries list = new InventoryEntries(items.getID(), items.getItemName(), Rate, NetRate, TotAmt, items.getTotalPkts(), GSTPerc, 0.0, Amt, Unit, HSN, RetailRate, Cess, CessAmt,KFCess, 0.0, items.getTotalPkts(), 0.0, 0.0, 0.0, items.getStockQty(), items.getDamagedQty(), items.getOrderQty(), items.getTotalPkts(), items.getGroupID(), items.getPCategoryID(), items.getStripQty(), items.getBoxKattaQty(), items.getPacketQty());
                            tlist.add(list);
                        }
                    }
                      /**Display Output in Listview**/
                    itemsSection.setVisibility(View.VISIBLE);
                    // Same totals pass as the other paths. For example, line values 118.30 and
                    // 59.45 total 177.75, which rounds to 178 with round-off 0.25.
                    Double TotalIgstAmt = 0.0, TotalVchValue = 0.0,TotalCessAmt=0.0,TotalKFCAmt=0.0;
                    if (tlist.size() > 0) {
                        for (int count = 0; count < tlist.size(); count++) {
                            InventoryEntries tr = tlist.get(count);
                            TotalIgstAmt = TotalIgstAmt + tr.getIGSTAmt();
                            TotalCessAmt = TotalCessAmt + tr.getCessAmt();
                            TotalKFCAmt  = TotalKFCAmt + tr.getKFCAmt();
                            TotalVchValue = TotalVchValue + (tr.getAmount() + tr.getIGSTAmt() + tr.getCessAmt()+tr.getKFCAmt());

                        }
                    }
                    Cgst.setText(String.format("%.2f", (TotalIgstAmt / 2)));
                    Sgst.setText(String.format("%.2f", (TotalIgstAmt / 2)));
                    Igst.setText(String.format("%.2f", (TotalCessAmt)));
                    IgstCessAmt.setText(String.format("%.2f", (TotalIgstAmt)));
                    KeralaFloodCess.setText(String.format("%.2f", (TotalKFCAmt)));
                    Double dec = (double) Math.round(TotalVchValue) - TotalVchValue;
                    RoundOffAmt.setText(String.format("%.2f", dec));
                    if (dec > 0) {
                        L1RoundOff.setVisibility(View.VISIBLE);
                    } else {
                        L1RoundOff.setVisibility(View.GONE);
                    }
                    GrandTotal.setText(String.format("%.2f", (double) Math.round(TotalVchValue)));
                    inventoryAdapter = new InventoryAdapterClass(SalesReturn.this, tlist, "RETURN");
                    itemListView.setAdapter(inventoryAdapter);
                } catch (Exception ex) {
                    // Errors are only printed; items handled before the failing one stay in tlist.
                    System.out.println("#### ex " + ex.getMessage().toString());
                }
            }
            // Cancelling with no lines restarts billing-party selection, which does nothing
            // outside CREATE.
            if (response == RESULT_CANCELED) {
                if (tlist.size() < 1) {
                    LoadCustomerMasterForVoucher();
                }
            }
        }
        super.onActivityResult(request, response, result);
    }

    /**
     * Builds the settlement dialog from a scratch TempSettlement table. CREATE lists the billing
     * party's open sales-invoice bills plus a New Ref row for this return; other modes reload this
     * voucher's stored bills as preselected. OK accepts only when the allocated amounts equal the
     * grand total to two decimals.
     */
    public void Return_CustomerPendingBills() {
        try {
            globalDB.getRouteID();
            final Dialog QtyBox = new Dialog(SalesReturn.this);
            QtyBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // ITEMS is emptied first, so in CREATE mode it holds nothing until OK. Closing the
            // dialog at that point leaves save blocked with "Bills Not Selected" while the switch
            // is checked.
            ITEMS.clear();
            QtyBox.setContentView(R.layout.receipt_splitting_amt);
            QtyBox.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            QtyBox.setCancelable(true);
            QtyBox.show();
            TextView close = (TextView) QtyBox.findViewById(R.id.btnClose);
            // TempSettlement is wiped every time the dialog opens; it only feeds this dialog's
            // cursor.
            mDBConnection.ExecuteQuery("Delete from TempSettlement");
            if (MODE.equals("CREATE")) {
                // Open bills are the billing party's sales-invoice New Ref rows whose paid amount
                // differs from the bill amount. Each is offered as an Agst Ref for the balance;
                // for example, 1000 billed and 400 paid offers 600.
                Cursor cursor = mDBConnection.GetData("Select t.ID _id,t.BillName,t.BillDate,t.BillAmount,t.AmtType,t.BillType,t.BillDueDate,t.PaidAmount " +
                        "from BillSettlement t Where IFNULL(t.BillAmount,0)!=IFNULL(t.PaidAmount,0) and t.VchTypeName='SalesInvoice' and t.BillType='New Ref' and t.PartyID=" + SalesmanID);

                while (cursor.moveToNext()) {
                    mDBConnection.ExecuteQuery("Insert Into TempSettlement (BillName,BillDate,BillAmount,AmtType,BillType,VchTypeName) " +
                            "values " +
                            "('" + cursor.getString(1) + "','" + cursor.getString(2) + "'," + (cursor.getDouble(3) - cursor.getDouble(7)) + ",'" + cursor.getString(4) + "','Agst Ref','SalesInvoice')");
                }
                // One New Ref row named "D-CR/" plus the voucher number, with amount 0 and type
                // SalesReturn, is always added after the open bills.
                mDBConnection.ExecuteQuery("Insert Into TempSettlement (BillName,BillDate,BillAmount,AmtType,BillType,VchTypeName) " +
                        "values" +
                        "('D-CR/" + voucherNumberText.getText().toString() + "','" + dateText.getText().toString() + "','0','Cr','New Ref','SalesReturn')");
            } else {
                /**For Edit Mode**/
                Cursor cursor = mDBConnection.GetData("Select ID _id,RefID,BillName,BillDate,BillAmount,AmtType,BillType,PaidAmount,PaidAmtType,BillDueDate,PartyID,'SalesReturn'VchTypeName from SalesReturnBills Where RefID=" + VCHID);
                while (cursor.moveToNext()) {
                    // New Ref rows reload their BillAmount and others their PaidAmount, so each
                    // stored allocation reappears as it was saved.
                    Double Amt = cursor.getString(6).equals("New Ref") ? cursor.getDouble(4) : cursor.getDouble(7);
                    mDBConnection.ExecuteQuery("Insert Into TempSettlement (BillName,BillDate,BillAmount,AmtType,BillType,VchTypeName) " +
                            "values " +
                            "('" + cursor.getString(2) + "','" + cursor.getString(3) + "'," + Amt + ",'" + cursor.getString(5) + "','" + cursor.getString(6) + "','" +cursor.getString(11)+"')");
                    // Reading MAX(ID) right after the insert picks the TempSettlement row just
                    // written, which ties the preselected ITEMS entry to its dialog row.
                    Cursor c = mDBConnection.GetData("Select MAX(ID) from TempSettlement");
                    c.moveToFirst();
                    String TempBillID = c.getString(0);
                    ReceiptLedgerBillsDataClass items = new ReceiptLedgerBillsDataClass(TempBillID, cursor.getString(2), cursor.getString(3), cursor.getString(6), Amt, Amt,cursor.getString(11));
                    ITEMS.add(items);
                }
            }
            Cursor cursor = mDBConnection.GetData("Select ID _id,BillName,BillDate,BillAmount,AmtType,BillType,''BillDueDate,VchTypeName from TempSettlement");
            RecyclerView listView = (RecyclerView) QtyBox.findViewById(R.id.listView);
            // The adapter receives the grand total, the mode and ITEMS for preselection.
            pendingBillsAdapter = new LedgerPendingBillsAdapterClass(this, cursor, 0, Double.valueOf(GrandTotal.getText().toString()), MODE, ITEMS);
            listView.setLayoutManager(new LinearLayoutManager(this));
            listView.setAdapter(pendingBillsAdapter);
            TextView ok = (TextView) QtyBox.findViewById(R.id.btnSave);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QtyBox.dismiss();
                    Toast.makeText(SalesReturn.this, "Closed", Toast.LENGTH_SHORT).show();
                }
            });
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK replaces ITEMS with whatever getLIST returns, and then checks the
                    // allocation sum.
                    ITEMS = pendingBillsAdapter.getLIST();
                    Log.e("##### CNT", "msg" + ITEMS.size());
                    Double xxx = 0.0;
                    Double GRANDTOTAL = Double.valueOf(GrandTotal.getText().toString());
                    if (ITEMS.size() > 0) {
                        for (int count = 0; count < ITEMS.size(); count++) {
                            ReceiptLedgerBillsDataClass data = ITEMS.get(count);
                            Log.e("##### CNT", "msg" + data.getPaidAmt());
                            xxx = xxx + data.getPaidAmt();
                        }
                    }
                    Log.e("##### CNT xxxxxx", "msg" + xxx);
                    Log.e("##### CNT xxxxxx", "msg" + GRANDTOTAL);
                    // Compares in hundredths after rounding: 449.996 and 450 both give 45000 and
                    // pass, while 449.99 gives 44999 and fails, keeping the dialog open.
                    if (Math.round(xxx * 100) != Math.round(GRANDTOTAL * 100)) {
                        Toast.makeText(SalesReturn.this, "Bills Total Mismatch", Toast.LENGTH_SHORT).show();
                    } else {
                        QtyBox.dismiss();
                    }
                }
            });
        } catch (Exception ex) {
            Log.e("Error", "msg" + ex.getMessage().toString());
        }
    }
    /**
     * Matches on product ID; used to merge booking results into existing lines.
     */
    public boolean getItemExists(String OrderID) {
        if (tlist.size() > 0) {
            for (int i = 0; i < tlist.size(); i++) {
                if (tlist.get(i).getID().equals(OrderID)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the index of the first line with this product ID, or 0 when none matches, so callers
     * check getItemExists first.
     */
    public int getItemPosition(String OrderID) {
        for (int i = 0; i < tlist.size(); i++) {
            if (tlist.get(i).getID().equals(OrderID)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Next voucher number for the current trip: MAX(VchID) among returns whose TripOutID joins a
     * trip with the current route and online ID, plus 1, so 41 gives 42. With none yet, MAX is
     * null and getInt reads 0, so numbering continues from AppSettings.LastSalesReturnNo + 1
     * ("120" gives 121). Any exception returns 0.
     */
    public Integer ReturnLastNumber() {
        int NUMBER=0;
        try {
            String RoutID = globalDB.getRouteID();
            String TripOutID = globalDB.getTripOutID();
            Cursor cursor = mDBConnection.GetData("Select MAX(t.VchID) from SalesReturnMaster t Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID Where s.RouteID="+ RoutID +" and s.OnlineID= "+ TripOutID);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                if (cursor.getInt(0) > 0) {
                    NUMBER = cursor.getInt(0);
                    NUMBER++;
                    Log.e("db", "msg" + NUMBER);
                    Log.e("db", "count" + cursor.getCount());
                } else {
                    /**No voucher yet for this trip - continue from the last number in AppSettings **/
                    Cursor cursor1 = mDBConnection.GetData("Select LastSalesReturnNo from AppSettings");
                    if(cursor1!=null) {
                        cursor1.moveToFirst();
                        NUMBER = Integer.parseInt(cursor1.getString(0));
                        NUMBER++;
                    }
                }
            }
        } catch (Exception ex) {

        }
        return NUMBER;
    }

    /**
     * Predicts the primary key the next master insert will receive: MAX(ID)+1, or 1 for an empty
     * table, since a null MAX reads as 0. Child rows are written with this value.
     */
    public Integer ReturnCreateSalesID() {
        int NUMBER=0;
        try {
            Cursor cursor = mDBConnection.GetData("Select MAX(ID) from SalesReturnMaster");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                if (cursor.getInt(0) > 0) {
                    NUMBER = cursor.getInt(0);
                    NUMBER++;
                    Log.e("db", "msg" + NUMBER);
                    Log.e("db", "count" + cursor.getCount());
                } else {
                    NUMBER =1;
                }
            }
        } catch (Exception ex) {

        }
        return NUMBER;
    }

    /**
     * Vehicle code used as the voucher prefix. An unknown vehicle ID leaves the cursor empty, and
     * getString then throws to the caller.
     */
    public String ReturnVchPrefix(String VehicleID) {
        String Prifix = "";
        Cursor cursor = mDBConnection.GetData("Select ID,VehicleCode from VehicleMaster Where ID=" + VehicleID);
        if (cursor != null) {
            cursor.moveToFirst();
            Prifix = cursor.getString(1);
        }
        return Prifix;
    }

    /**
     * Opens MainActivity with the per-trip number LastVchNumber rather than the master ID, and
     * only in CREATE mode.
     */
    public void PrintA4Preprinted() {
        if (MODE.equals("CREATE")) {
            Intent intent = new Intent(this, MainActivity.class);
            Log.e("ID", "msg" + String.valueOf(LastVchNumber));
            intent.putExtra("ID", String.valueOf(LastVchNumber));
            intent.putExtra("MODE", "RETURN");
            startActivity(intent);
        }
    }

    /**
     * Billing-party pick for new vouchers only: the barcode scanner when QR is enabled, otherwise
     * the customer list. Both answer with request 507.
     */
    public void LoadCustomerMasterForVoucher() {
        if (MODE.equals("CREATE")) {
            if (globalDB.getQRCodeEnabled()) {
                Intent Scan = new Intent(SalesReturn.this, ScanBarcodeActivity.class);
                startActivityForResult(Scan, 507);
            } else {
                Intent router = new Intent(this, OrderBillingCustomer.class);
                router.putExtra("ID", RouteID);
                router.putExtra("VIEWTYPE", "RETURN");
                router.putExtra("NAME","RouteX | Sales Return");
                startActivityForResult(router, 507);
            }
        }
    }
    /**Get KFCAppilcabilityDate from AppSettings**/
    public void ComputeKFCApplicable(String VoucherDate){
        // Sets KFCApplicable and the KFC row from AppSettings. KFC applies only when the flag
        // reads "Applicable" and the voucher date is on or after KFCApplicableDate, and then only
        // for non-regular parties. Any other flag value leaves KFCApplicable as it was. An
        // unparseable date yields null, the comparison throws, and the catch leaves the flag
        // unchanged.
        try {
            try {
                Cursor cursor = mDBConnection.GetData("Select KFCApplicable,KFCApplicableDate from AppSettings");
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String KFCApplicableFlag = cursor.getString(0);
                    if (KFCApplicableFlag != null) {
                        if(KFCApplicableFlag.equals("Applicable")){
                            Date KFCApplicableDate = stringToDate(cursor.getString(1));
                            Date TransactionDate = stringToDate(VoucherDate);
                            /** Applies from the applicable date on, only for non-regular registrations **/
                            if (TransactionDate.after(KFCApplicableDate) || TransactionDate.equals(KFCApplicableDate)) {
                                if(GSTRegistrationRegular){
                                    KFCApplicable = false;
                                    L1KFCess.setVisibility(View.GONE);
                                }else{
                                    KFCApplicable = true;
                                    L1KFCess.setVisibility(View.VISIBLE);
                                }
                            }else{
                                KFCApplicable = false;
                                L1KFCess.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("Error","msg"+e.getMessage().toString());
            }
        } catch (Throwable t) {

        }
    }
    /**Comma separated list of numeric IDs**/
    private String toIdList(String ids) {
        // Turns a comma list from the server into digits-only IDs for an SQL IN clause. Quotes are
        // stripped and blanks and non-numbers dropped, so "'12', 15,abc," becomes "12,15"; null
        // gives an empty string.
        StringBuilder list = new StringBuilder();
        if (ids == null) return "";
        for (String part : ids.split(",")) {
            String value = part.replace("'", "").trim();
            if (value.isEmpty()) continue;
            try {
                long id = Long.parseLong(value);
                if (list.length() > 0) list.append(",");
                list.append(id);
            } catch (NumberFormatException e) {
            }
        }
        return list.toString();
    }

    /**String to Date Converter**/
    private Date stringToDate(String aDate) {
        // Parses dd-MM-yyyy with a default, lenient SimpleDateFormat. Returns null for null or
        // unparseable input.
        if (aDate == null) return null;
        SimpleDateFormat simpledateformat = new SimpleDateFormat("dd-MM-yyyy");
        Date date = null;
        try {
            date = simpledateformat.parse(aDate);
        } catch (Exception e) {
        }
        return date;
    }

    /***Cancel Voucher Action***/
    public void VoucherCancelAction() {
        // A confirmed cancel reverses the stored voucher the same way an update does: stock minus
        // unsealed qty, and balance plus PrevGrandTotal. It then deletes the lines, ledgers and
        // bills, zeroes the master's amounts, sets IsCancelled '1' and closes.
        AlertDialog.Builder builder = new AlertDialog.Builder(SalesReturn.this);
        builder.setCancelable(false);
        builder.setMessage("Do You Wants to Cancel Transaction?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Cursor qtyCursor = mDBConnection.GetData("Select ProductName,ProductID,Rate,Qty,UnsealedQty from SalesReturnDetails Where SOID=" + VCHID);
                if (qtyCursor.getCount() > 0) {
                    while (qtyCursor.moveToNext()) {
                        String ProdID = qtyCursor.getString(1);
                        Double UnSealedQty = qtyCursor.getDouble(4);
                        mDBConnection.ExecuteQuery("Update ProductMaster Set StockBalance=IFNULL(StockBalance,0)-" + UnSealedQty + " Where ID=" + ProdID);
                    }
                }
                /*****Update Customer Table for SalesMan********/
                mDBConnection.ExecuteQuery("Update CustomerMaster Set ClosingBalance=IFNULL(ClosingBalance,0)+"+ PrevGrandTotal +"  Where ID=" + SalesmanID);
                /**** Delete Previous Item and Ledger Record****/
                mDBConnection.ExecuteQuery("Delete from SalesReturnDetails Where SOID=" + VCHID);
                mDBConnection.ExecuteQuery("Delete from SalesReturnLedgers Where SOID=" + VCHID);
                // The master row is kept with Amount and TaxAmt 0, so its VchID still counts in
                // ReturnLastNumber's MAX.
                mDBConnection.ExecuteQuery("Update SalesReturnMaster Set Amount=0 , TaxAmt=0,IsCancelled='1' Where ID=" + VCHID);
                mDBConnection.ExecuteQuery("Delete from SalesReturnBills Where RefID=" + VCHID);
                Toast.makeText(SalesReturn.this, "Transaction Cancelled Successfully !!!", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        // NO unchecks the switch; the listener then sees false and does nothing more.
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                IsCancelled.setChecked(false);
            }
        });
        builder.show();
    }

    /**
     * The print screen receives the master primary key: CREATEID for a new voucher, VCHID
     * otherwise.
     */
    public void PrintCurrentTransaction(){
        try {
            Intent print = new Intent(this, PrintExportPDF.class);
            if (MODE.equals("CREATE")) {
                print.putExtra("ID", String.valueOf(CREATEID));
                print.putExtra("MODE", "RETURN");
            }else{
                print.putExtra("ID", String.valueOf(VCHID));
                print.putExtra("MODE", "RETURN");
            }
            startActivity(print);
        } catch (Exception ex) {
            Toast.makeText(this, "Error Occured !!!", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Manual item dialog. The product is picked through ProductMaster (request 48, which also
     * fills the rate) and return qty is built from damaged plus unsealed. Save, or Save and New,
     * appends a line unless a line with the same product name already exists.
     */
    public void StockTransferItemAdd() {
        final Dialog QtyBox = new Dialog(SalesReturn.this);
        QtyBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
        QtyBox.getWindow().setBackgroundDrawableResource(android.R.color.holo_blue_bright);
        QtyBox.setContentView(R.layout.transfer_item_qty);
        QtyBox.setCancelable(false);
        QtyBox.show();

        item = QtyBox.findViewById(R.id.txtProductName);
        TextView txtTransferQTY = (TextView) QtyBox.findViewById(R.id.txtTransferQtyTitle);
        TextView txtDamagedQty = (TextView) QtyBox.findViewById(R.id.txtDamagedQtyTitle);
        LinearLayout LRemarks = (LinearLayout) QtyBox.findViewById(R.id.linearnew1);
        LinearLayout UnsealedLayout = (LinearLayout) QtyBox.findViewById(R.id.linearnew2);
        LRemarks.setVisibility(View.VISIBLE);
        UnsealedLayout.setVisibility(View.VISIBLE);

        txtTransferQTY.setText("RETURN QTY");
        txtDamagedQty.setText("DAMAGED QTY");

        qtyEdit = (EditText) QtyBox.findViewById(R.id.txtQty);
        rateEdit = (EditText) QtyBox.findViewById(R.id.txtRate);
        amountEdit = (EditText) QtyBox.findViewById(R.id.txtAmount);

        final EditText Damaged = (EditText) QtyBox.findViewById(R.id.txtDamagedQty);
        final EditText Unsealed = (EditText) QtyBox.findViewById(R.id.txtUnSealedQty);

        Damaged.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank counts as 0, so damaged 1 with unsealed left blank gives return qty 1.00.
                Double unsealedQty = Unsealed.getText().toString().equals("")?0.0:Double.valueOf(Unsealed.getText().toString());
                Double damagedQty = Damaged.getText().toString().equals("")?0.0:Double.valueOf(Damaged.getText().toString());
                qtyEdit.setText(String.format("%.2f",damagedQty+unsealedQty));
            }
        });

        Unsealed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Double unsealedQty = Unsealed.getText().toString().equals("")?0.0:Double.valueOf(Unsealed.getText().toString());
                Double damagedQty = Damaged.getText().toString().equals("")?0.0:Double.valueOf(Damaged.getText().toString());
                qtyEdit.setText(String.format("%.2f",damagedQty+unsealedQty));
            }
        });
        /***Recalculate amount and exclusive rate when rate or quantity changes ***/
        qtyEdit.setFocusable(false);
        final TextView ExclRate = (TextView) QtyBox.findViewById(R.id.txtExclusiveRate);
        item.requestFocus();
        rateEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Double rate = 0.0, qty = 0.0, amount = 0.0;
                rate = rateEdit.getText().toString().equals("") ? 0.0 : Double.valueOf(rateEdit.getText().toString());
                qty = qtyEdit.getText().toString().equals("") ? 0.0 : Double.valueOf(qtyEdit.getText().toString());
                amount = rate * qty;
                // ProductID is concatenated into the query, so a product must be picked before a
                // rate is typed.
                Cursor cursor = mDBConnection.GetData("Select IGST ,CGST ,SGST ,Cess,KeralaFloodCess from ProductMaster where ID=" + ProductID);
                if (cursor != null) {
                    cursor.moveToFirst();
                    Double IGST = cursor.getDouble(0);
                    Double KFCess = 0.0;
                    if(globalDB.getInclKFCessApplied() && INTERSTATE.equals("INTRASTATE") && KFCApplicable){
                        KFCess = cursor.getDouble(4);
                    }
                    ExclRate.setText("Exclusive Rate : " + String.format("%.2f", (rate / (100 + IGST+KFCess) * 100)));
                }
                amountEdit.setText(String.format("%.2f", amount));

            }
        });
        /**** Calculate Amount On change in Qty ****/
        qtyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    Double rate = 0.0, qty = 0.0, amount = 0.0;
                    rate = rateEdit.getText().toString().equals("") ? 0.0 : Double.valueOf(rateEdit.getText().toString());
                    qty = qtyEdit.getText().toString().equals("") ? 0.0 : Double.valueOf(qtyEdit.getText().toString());
                    amount = rate * qty;
                    Cursor cursor = mDBConnection.GetData("Select IGST ,CGST ,SGST ,Cess,KeralaFloodCess from ProductMaster where ID=" + ProductID);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        Double IGST = cursor.getDouble(0);
                        Double KFCess = 0.0;
                        if(globalDB.getInclKFCessApplied() && INTERSTATE.equals("INTRASTATE") && KFCApplicable){
                            KFCess = cursor.getDouble(4);
                        }
                        ExclRate.setText("Exclusive Rate : " + String.format("%.2f", (rate / (100 + IGST+KFCess) * 100)));
                    }
                    amountEdit.setText(String.format("%.2f", amount));
                } catch (Exception e) {

                }

            }
        });
        /** QTY IMPLEMENTATION ENDS ****/
        /*** For Hiding Save and New Button ***/
        TextView SaveNew = (TextView) QtyBox.findViewById(R.id.btnSaveNew);
        TextView Save = (TextView) QtyBox.findViewById(R.id.btnSave);
        TextView Close = (TextView) QtyBox.findViewById(R.id.btnClose);
        LinearLayout L1 = (LinearLayout) QtyBox.findViewById(R.id.linear31);
        LinearLayout L2 = (LinearLayout) QtyBox.findViewById(R.id.linear32);
        LinearLayout L3 = (LinearLayout) QtyBox.findViewById(R.id.linear38);
        L1.setVisibility(View.VISIBLE);
        L2.setVisibility(View.VISIBLE);
        L3.setVisibility(View.VISIBLE);
        /***** Product Selection *****/
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent router = new Intent(SalesReturn.this, ProductMaster.class);
                startActivityForResult(router, 48);
            }
        });

        /**** Save Button****/
        Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order (product, qty, rate, duplicate), and the first failure
                // shows its toast and stops.
                if (item.getText().toString().equals("")) {
                    Toast.makeText(SalesReturn.this, "Please Select Product", Toast.LENGTH_SHORT).show();
                } else if (qtyEdit.getText().toString().equals("")) {
                    Toast.makeText(SalesReturn.this, "Please Enter Qty", Toast.LENGTH_SHORT).show();
                } else if (rateEdit.getText().toString().equals("")) {
                    Toast.makeText(SalesReturn.this, "Please Enter Rate", Toast.LENGTH_SHORT).show();
                } else if (IsStockItemAlreadySelected(item.getText().toString())) {
                    // The duplicate check compares product names. On a match the qty, rate and
                    // amount fields are cleared and nothing is added.
                    Toast.makeText(SalesReturn.this, "Product Already Selected...Please Edit Existing Qty", Toast.LENGTH_SHORT).show();
                    qtyEdit.setText("");
                    rateEdit.setText("");
                    amountEdit.setText("");
                    qtyEdit.requestFocus();
                } else {
                    itemsSection.setVisibility(View.VISIBLE);
                    Double rate = 0.0, qty = 0.0, amount = 0.0, damaged = 0.0, unsealed = 0.0;
                    rate = rateEdit.getText().toString().equals("") ? 0.0 : Double.valueOf(rateEdit.getText().toString());
                    qty = qtyEdit.getText().toString().equals("") ? 0.0 : Double.valueOf(qtyEdit.getText().toString());
                    unsealed = Unsealed.getText().toString().equals("") ? 0.0 : Double.valueOf(Unsealed.getText().toString());
                    damaged = Damaged.getText().toString().equals("") ? 0.0 : Double.valueOf(Damaged.getText().toString());
                    /**Get Item Tax Details and HSN **/
                    Cursor cursor1 = mDBConnection.GetData("Select ItemName ,ItemCode ,PartNumber ,Alias ,GroupName ,Unit ,Category ,HSN ,IGST ,CGST ,SGST ,Cess,RetailRate,WholeSalesRate,KeralaFloodCess from ProductMaster where ID=" + ProductID);
                    cursor1.moveToFirst();
                    String RetailRate = cursor1.getString(cursor1.getColumnIndexOrThrow("RetailRate"));
                    Double GSTPerc = cursor1.getDouble(8);
                    Double Cess = cursor1.getDouble(11);
                    String HSN = cursor1.getString(7);
                    // KFCess (column 14) is the KFC charged on the line; inclKFCess is removed
                    // from the rate only when rates include KFC.
                    Double KFCess = 0.0;
                    if(INTERSTATE.equals("INTRASTATE") && KFCApplicable) {
                        KFCess = cursor1.getDouble(14);
                    }
                    Double inclKFCess = 0.0;
                    if(globalDB.getInclKFCessApplied() && INTERSTATE.equals("INTRASTATE") && KFCApplicable) {
                        inclKFCess = cursor1.getDouble(14);
                    }
                    String Unit = cursor1.getString(5);
                    // Rate 112, GST 12 and qty 4 give NetRate 100, TotAmt 400 and GST 48.
                    Double NetRate = (rate / (100 + GSTPerc + inclKFCess)) * 100;
                    Double TotAmt = NetRate * qty;
                    Double Amt = TotAmt * GSTPerc / 100;
                    Double CessAmt = TotAmt * Cess / 100;
                    // Appended with the dialog's damaged and unsealed values; the booking slots
                    // stay zero.
                    InventoryEntries list = new InventoryEntries(ProductID, item.getText().toString(), rate, NetRate, TotAmt, qty, GSTPerc, 0.0, Amt, Unit, HSN, RetailRate, Cess, CessAmt, KFCess,damaged, unsealed, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,0,0,0.0,0.0,0.0);
                    tlist.add(list);

                    // Totals are recomputed over the whole list, including the line just appended.
                    Double TotalIgstAmt = 0.0, TotalVchValue = 0.0,TotalCessAmt=0.0,TotalKFCAmt=0.0;
                    Log.e("Count", "aji" + tlist.size());
                    if (tlist.size() > 0) {
                        for (int count = 0; count < tlist.size(); count++) {
                            InventoryEntries tr = tlist.get(count);
                            TotalIgstAmt = TotalIgstAmt + tr.getIGSTAmt();
                            TotalCessAmt = TotalCessAmt + tr.getCessAmt();
                            TotalKFCAmt  = TotalKFCAmt + tr.getKFCAmt();
                            TotalVchValue = TotalVchValue + (tr.getAmount() + tr.getIGSTAmt() + tr.getCessAmt()+tr.getKFCAmt());

                        }
                    }
                    Cgst.setText(String.format("%.2f", (TotalIgstAmt / 2)));
                    Sgst.setText(String.format("%.2f", (TotalIgstAmt / 2)));
                    Igst.setText(String.format("%.2f", (TotalCessAmt)));
                    IgstCessAmt.setText(String.format("%.2f", (TotalIgstAmt)));
                    KeralaFloodCess.setText(String.format("%.2f", (TotalKFCAmt)));
                    Double dec = (double) Math.round(TotalVchValue) - TotalVchValue;
                    RoundOffAmt.setText(String.format("%.2f", dec));
                    if (dec > 0) {
                        L1RoundOff.setVisibility(View.VISIBLE);
                    } else {
                        L1RoundOff.setVisibility(View.GONE);
                    }
                    GrandTotal.setText(String.format("%.2f", (double) Math.round(TotalVchValue)));
                    inventoryAdapter = new InventoryAdapterClass(SalesReturn.this, tlist, "RETURN");
                    itemListView.setAdapter(inventoryAdapter);
                    QtyBox.dismiss();
                }
            }
        });
        /*** Save and New Button ***/
        SaveNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same checks and line building as Save, after which a fresh dialog opens for the
                // next item.
                if (item.getText().toString().equals("")) {
                    Toast.makeText(SalesReturn.this, "Please Select Product", Toast.LENGTH_SHORT).show();
                } else if (qtyEdit.getText().toString().equals("")) {
                    Toast.makeText(SalesReturn.this, "Please Enter Qty", Toast.LENGTH_SHORT).show();
                } else if (rateEdit.getText().toString().equals("")) {
                    Toast.makeText(SalesReturn.this, "Please Enter Rate", Toast.LENGTH_SHORT).show();
                } else if (IsStockItemAlreadySelected(item.getText().toString())) {
                    Toast.makeText(SalesReturn.this, "Product Already Selected...Please Edit Existing Qty", Toast.LENGTH_SHORT).show();
                    qtyEdit.setText("");
                    rateEdit.setText("");
                    amountEdit.setText("");
                    qtyEdit.requestFocus();
                } else {
                    itemsSection.setVisibility(View.VISIBLE);
                    Double rate = 0.0, qty = 0.0, amount = 0.0, damaged = 0.0, unsealed = 0.0;
                    rate = rateEdit.getText().toString().equals("") ? 0.0 : Double.valueOf(rateEdit.getText().toString());
                    qty = qtyEdit.getText().toString().equals("") ? 0.0 : Double.valueOf(qtyEdit.getText().toString());
                    unsealed = Unsealed.getText().toString().equals("") ? 0.0 : Double.valueOf(Unsealed.getText().toString());
                    damaged = Damaged.getText().toString().equals("") ? 0.0 : Double.valueOf(Damaged.getText().toString());
                    /**Get Item Tax Details and HSN **/
                    Cursor cursor1 = mDBConnection.GetData("Select ItemName ,ItemCode ,PartNumber ,Alias ,GroupName ,Unit ,Category ,HSN ,IGST ,CGST ,SGST ,Cess,RetailRate,WholeSalesRate,KeralaFloodCess from ProductMaster where ID=" + ProductID);
                    cursor1.moveToFirst();
                    String RetailRate = cursor1.getString(cursor1.getColumnIndexOrThrow("RetailRate"));
                    Double GSTPerc = cursor1.getDouble(8);
                    Double Cess = cursor1.getDouble(11);
                    String HSN = cursor1.getString(7);
                    Double KFCess = 0.0;
                    if(INTERSTATE.equals("INTRASTATE") && KFCApplicable) {
                        KFCess = cursor1.getDouble(14);
                    }
                    Double inclKFC = 0.0;
                    if(globalDB.getInclKFCessApplied() && INTERSTATE.equals("INTRASTATE") && KFCApplicable) {
                        inclKFC = cursor1.getDouble(14);
                    }
                    String Unit = cursor1.getString(5);
                    Double NetRate = (rate / (100 + GSTPerc + inclKFC)) * 100;
                    Double TotAmt = NetRate * qty;
                    Double Amt = TotAmt * GSTPerc / 100;
                    Double CessAmt = TotAmt * Cess / 100;
                    InventoryEntries list = new InventoryEntries(ProductID, item.getText().toString(), rate, NetRate, TotAmt, qty, GSTPerc, 0.0, Amt, Unit, HSN, RetailRate, Cess, CessAmt,KFCess, damaged, unsealed, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,0,0,0.0,0.0,0.0);
                    tlist.add(list);

                    Double TotalIgstAmt = 0.0, TotalVchValue = 0.0,TotalCessAmt=0.0,TotalKFCAmt=0.0;
                    Log.e("Count", "aji" + tlist.size());
                    if (tlist.size() > 0) {
                        for (int count = 0; count < tlist.size(); count++) {
                            InventoryEntries tr = tlist.get(count);
                            TotalIgstAmt = TotalIgstAmt + tr.getIGSTAmt();
                            TotalCessAmt = TotalCessAmt + tr.getCessAmt();
                            TotalKFCAmt  = TotalKFCAmt + tr.getKFCAmt();
                            TotalVchValue = TotalVchValue + (tr.getAmount() + tr.getIGSTAmt() + tr.getCessAmt()+tr.getKFCAmt());

                        }
                    }
                    Cgst.setText(String.format("%.2f", (TotalIgstAmt / 2)));
                    Sgst.setText(String.format("%.2f", (TotalIgstAmt / 2)));
                    Igst.setText(String.format("%.2f", (TotalCessAmt)));
                    IgstCessAmt.setText(String.format("%.2f", (TotalIgstAmt)));
                    KeralaFloodCess.setText(String.format("%.2f", (TotalKFCAmt)));
                    Double dec = (double) Math.round(TotalVchValue) - TotalVchValue;
                    RoundOffAmt.setText(String.format("%.2f", dec));
                    if (dec > 0) {
                        L1RoundOff.setVisibility(View.VISIBLE);
                    } else {
                        L1RoundOff.setVisibility(View.GONE);
                    }
                    GrandTotal.setText(String.format("%.2f", (double) Math.round(TotalVchValue)));
                    Log.e("Count", "aji" + tlist.size());
                    inventoryAdapter = new InventoryAdapterClass(SalesReturn.this, tlist, "RETURN");
                    itemListView.setAdapter(inventoryAdapter);
                    QtyBox.dismiss();
                    // Reopening rebinds item, qtyEdit, rateEdit and amountEdit to the new dialog's
                    // views, which a later request 48 result then writes into.
                    StockTransferItemAdd();
                }
            }
        });
        /**** Close Button ****/
        Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QtyBox.dismiss();
            }
        });
    }
    /**
     * Matches on product name, not on product ID.
     */
    public boolean IsStockItemAlreadySelected(String OrderID) {
        if (tlist.size() > 0) {
            for (int i = 0; i < tlist.size(); i++) {
                if (tlist.get(i).getProductName().equals(OrderID)) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Date picker result. Day and month are zero-padded and month is shifted from Calendar's
     * 0-based value, so month 2 and day 5 give 05-03. KFC is then re-evaluated, but lines already
     * in tlist keep the KFC percentage they were built with until they are edited or re-added.
     */
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // Stores the chosen date so the picker reopens at it.
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            dateText.setText(
                    new StringBuilder()
                            .append(String.format("%02d", day)).append("-")
                            .append(String.format("%02d", (month + 1))).append("-")
                            .append(year).append(""));
            /**Check KFC Applicability Based on Date**/
            ComputeKFCApplicable(dateText.getText().toString());
        }
    };
}
