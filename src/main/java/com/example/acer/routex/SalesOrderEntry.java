/*
 * Books a new sales order for one customer, or shows a saved one read-only, depending on the MODE
 * extra. In create mode the party comes back from a picker, a scanner or the emergency route
 * screen through onActivityResult. That step also sets the GST type and the flood cess flag, which
 * the item booking result then uses to price each line, and ShowItems turns those lines into the
 * tax and total views. Saving writes master, detail and ledger rows under one new ID, reading the
 * ledger amounts back from the total views, and then offers an upload. Every path out of that
 * prompt ends by opening the print screen and closing this one.
 */
package com.example.acer.routex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.example.acer.routex.adapter_class.InventoryEntries;
import com.example.acer.routex.adapter_class.OrderInventoryAdapterClass;
import com.example.acer.routex.connect.APIRequests;
import com.example.acer.routex.connect.APIResponse;
import com.example.acer.routex.connect.MTrackRestAdapter;
import com.example.acer.routex.data_class.SalesOrderDataClass;
import com.example.acer.routex.data_class.SalesUploadData;
import com.example.acer.routex.dbhelper.DBConnection;
import com.example.acer.routex.erp_portal.CustomisedItemBooking;
import com.example.acer.routex.order_booking.EmergencyRoute;
import com.example.acer.routex.print_adapter.PrintExportPDF;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Books a customer's order (SalesOrderMaster, SalesOrderDetails, SalesOrderLedgers): the sales
 * screen without bills and stock. MODE CREATE books a new order, any other MODE shows order ID.
 */
public class SalesOrderEntry extends AppCompatActivity {

    private QualityGlobalDB globalDB;
    private DBConnection mDBConnection;
    private MTrackRestAdapter mRESTAdapter;
    SharedPreferences preferences;
    ProgressDialog mProgressDialog;
    /**
     * Fetches the location asynchronously; the callback below fills latitude, longitude and
     * accuracy when a fix arrives.
     */
    MyLocation myLocation = new MyLocation();
    /**
     * These keep 0.0, and are saved as 0.0, if the order is saved before the location callback has
     * run.
     */
    public double latitude, longitude, accuracy;

    TextView dateText, timeText, voucherNumberText, billingPartyText, emergencyText, addItemsText, save, cancel,
            Cgst, Sgst, Igst, Cess, KeralaFloodCess, RoundOffAmt, GrandTotal;
    EditText remarksEdit;
    ListView itemListView;
    LinearLayout itemsSection, L1CgstAmt, L1SgstAmt, L1IgstAmt, L1KFCess, L1RoundOff;
    /**
     * The order lines. In create mode each item booking result rebuilds them completely; in view
     * mode they are loaded from SalesOrderDetails. Totals, saving and the item list all read from
     * this list.
     */
    ArrayList<InventoryEntries> tlist = new ArrayList<>();

    /**
     * PartyID stays empty until a party is picked, and the save click refuses to save while it is.
     * INTERSTATE and OrderType keep these defaults unless the picked party or the loaded order
     * changes them.
     */
    String MODE = "", VCHID = "", PartyID = "", PRICELISTNAME = "", INTERSTATE = "INTRASTATE", OrderType = "ORDER", OrderInTime = "";
    /**
     * CREATEID is the local row ID shared by the master, detail and ledger rows and by the upload
     * and print steps. LastVchNumber is the voucher sequence within the current trip.
     */
    int LastVchNumber, CREATEID;
    /**
     * Decides whether flood cess is priced into new lines and whether its total and ledger are
     * shown and written.
     */
    Boolean KFCApplicable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_order_entry);
        mDBConnection = QualityGlobalDB.mDBConnection;
        globalDB = new QualityGlobalDB();
        mRESTAdapter = new MTrackRestAdapter();
        preferences = getSharedPreferences("TRIP_OUT_DATA", Context.MODE_PRIVATE);

        dateText = findViewById(R.id.txtcurrentdate);
        timeText = findViewById(R.id.txtcurrenttime);
        voucherNumberText = findViewById(R.id.txtVchNumber);
        billingPartyText = findViewById(R.id.txtBillingParty);
        emergencyText = findViewById(R.id.txtEmergencyRoute);
        addItemsText = findViewById(R.id.addItems);
        remarksEdit = findViewById(R.id.txtRemarks);
        itemListView = findViewById(R.id.listView);
        itemsSection = findViewById(R.id.linear9);
        Cgst = findViewById(R.id.txtCgstAmt);
        Sgst = findViewById(R.id.txtSgstAmt);
        Igst = findViewById(R.id.txtIgstAmt);
        Cess = findViewById(R.id.txtCessAmt);
        KeralaFloodCess = findViewById(R.id.KeralaFloodCessValue);
        RoundOffAmt = findViewById(R.id.txtRoundofAmt);
        GrandTotal = findViewById(R.id.txtVchTotalAmt);
        L1CgstAmt = findViewById(R.id.linear12);
        L1SgstAmt = findViewById(R.id.linear13);
        L1IgstAmt = findViewById(R.id.linear49);
        L1KFCess = findViewById(R.id.linear24);
        L1RoundOff = findViewById(R.id.linear25);
        save = findViewById(R.id.btnSave);
        cancel = findViewById(R.id.btnCancel);

        // Any MODE other than CREATE takes the view branch, which then needs an ID extra naming a
        // SalesOrderMaster row.
        MODE = getIntent().getStringExtra("MODE");
        if (MODE.equals("CREATE")) {
            myLocation.getLocation(getApplicationContext(), new MyLocation.LocationResult() {
                @Override
                public void gotLocation(Location location) {
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                    accuracy = location.getAccuracy();
                }
            });
            LastVchNumber = ReturnLastNumber();
            CREATEID = ReturnCreateOrderID();
            // For example, route prefix KL and next number 42 give T + KL + 42 = TKL42. A route
            // without a prefix gives T42.
            voucherNumberText.setText("T" + ReturnVchPrefix(preferences.getString("ROUTE_ID", "0")) + LastVchNumber);
            dateText.setText(DateFormat.format("dd-MM-yyyy", new Date()));
            // The H:m pattern does not pad, so 9:05 shows as 9:5; this text is what gets saved as
            // the order time.
            timeText.setText(DateFormat.format("H:m", new Date()));
            // Opens the party picker straight away, so a new order starts by choosing the
            // customer.
            LoadCustomerMasterForVoucher();
        } else {
            /** View Mode **/
            VCHID = getIntent().getStringExtra("ID");
            // Loads the header; if no row matches, the views stay blank and the defaults stay in
            // place.
            Cursor master = mDBConnection.getWritableDb().rawQuery("Select VchNumber,Date,Time,PartyName,Remarks,InterStateType,OrderType from SalesOrderMaster Where ID=?", new String[]{VCHID});
            if (master.moveToFirst()) {
                voucherNumberText.setText(master.getString(0));
                dateText.setText(master.getString(1));
                timeText.setText(master.getString(2));
                billingPartyText.setText(master.getString(3));
                remarksEdit.setText(master.getString(4));
                // A null InterStateType falls back to INTRASTATE, so the CGST and SGST rows are
                // the ones shown.
                INTERSTATE = master.getString(5) == null ? "INTRASTATE" : master.getString(5);
                OrderType = master.getString(6);
            }
            master.close();
            Cursor details = mDBConnection.getWritableDb().rawQuery("Select ProductID,ProductName,Rate,Exclrate,Amount,Qty,GSTPerc,GSTValue,Unit,HSN,CessPerc,CessAmt,KeralaCessPerc,KeralaCessAmt from SalesOrderDetails Where SOID=?", new String[]{VCHID});
            while (details.moveToNext()) {
                // Line amounts come from the stored columns, so the totals in ShowItems match what
                // was saved rather than being repriced.
                InventoryEntries entry = new InventoryEntries(details.getString(0), details.getString(1), details.getDouble(2), details.getDouble(3), details.getDouble(4), details.getDouble(5), details.getDouble(6), 0.0, details.getDouble(7), details.getString(8), details.getString(9), "0.0", details.getDouble(10), details.getDouble(11), details.getDouble(12), 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0, 0, 0.0, 0.0, 0.0);
                tlist.add(entry);
                // The flood cess row is shown when any saved line carries a flood cess amount
                // above zero.
                KFCApplicable = KFCApplicable || details.getDouble(13) > 0;
            }
            details.close();
            // View mode hides every action except the cancel button, which is relabelled CLOSE.
            remarksEdit.setEnabled(false);
            save.setVisibility(View.GONE);
            addItemsText.setVisibility(View.GONE);
            emergencyText.setVisibility(View.GONE);
            cancel.setText("CLOSE");
            ShowItems();
        }

        billingPartyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Has an effect only in create mode; in view mode the party cannot be changed.
                LoadCustomerMasterForVoucher();
            }
        });

        /** Emergency order: a customer of another route **/
        emergencyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 508 is what marks the returned party as an emergency order in
                // onActivityResult.
                startActivityForResult(new Intent(SalesOrderEntry.this, EmergencyRoute.class), 508);
            }
        });

        addItemsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadItemsForVoucher();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A party and at least one line are required. SaveOrder runs before UploadPrompt,
                // so the prompt always refers to rows that are already written.
                if (PartyID.equals("")) {
                    Toast.makeText(SalesOrderEntry.this, "Please Select Billing Party", Toast.LENGTH_SHORT).show();
                } else if (tlist.size() == 0) {
                    Toast.makeText(SalesOrderEntry.this, "Please Select Items", Toast.LENGTH_SHORT).show();
                } else {
                    SaveOrder();
                    UploadPrompt();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The barcode scanner and the customer list both report back with request 507, so
     * onActivityResult handles them the same way. The call does nothing outside create mode.
     */
    public void LoadCustomerMasterForVoucher() {
        if (MODE.equals("CREATE")) {
            if (globalDB.getQRCodeEnabled()) {
                startActivityForResult(new Intent(SalesOrderEntry.this, ScanBarcodeActivity.class), 507);
            } else {
                Intent router = new Intent(this, OrderBillingCustomer.class);
                router.putExtra("ID", "0");
                router.putExtra("VIEWTYPE", "ORDER");
                router.putExtra("NAME", "RouteX | Sales Order");
                startActivityForResult(router, 507);
            }
        }
    }

    /**
     * Hands the current lines to the booking screen under ITEMS; its result, with request 98,
     * replaces the whole list.
     */
    public void LoadItemsForVoucher() {
        Intent booking = new Intent(SalesOrderEntry.this, CustomisedItemBooking.class);
        booking.putExtra("VOUCHER", "ORDER");
        booking.putExtra("ITEMS", tlist);
        startActivityForResult(booking, 98);
    }

    /**
     * Continues the voucher sequence for the current route and trip: the largest VchID among this
     * trip's orders plus one, so 41 gives 42. With no orders on the trip yet (a null or zero
     * maximum), it takes AppSettings.LastSalesOrderNo plus one, and 1 if AppSettings has no row.
     */
    public Integer ReturnLastNumber() {
        Cursor cursor = mDBConnection.getWritableDb().rawQuery("Select MAX(t.VchID) from SalesOrderMaster t Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID Where s.RouteID=? and s.OnlineID=?",
                new String[]{String.valueOf(globalDB.getRouteID()), String.valueOf(globalDB.getTripOutID())});
        if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
            int next = cursor.getInt(0) + 1;
            cursor.close();
            return next;
        }
        cursor.close();
        /** No order yet for this trip - continue from the last number in AppSettings **/
        Cursor last = mDBConnection.GetData("Select IFNULL(LastSalesOrderNo,0) from AppSettings");
        int next = last.moveToFirst() ? last.getInt(0) + 1 : 1;
        last.close();
        return next;
    }

    /**
     * Next local ID across all orders, whatever their trip: the largest ID plus one, or 1 on an
     * empty table because of IFNULL.
     */
    public Integer ReturnCreateOrderID() {
        Cursor cursor = mDBConnection.GetData("Select IFNULL(MAX(ID),0) from SalesOrderMaster");
        cursor.moveToFirst();
        int next = cursor.getInt(0) + 1;
        cursor.close();
        return next;
    }

    /**
     * Returns the route's prefix, or an empty string when the route row is missing or its prefix
     * is null.
     */
    public String ReturnVchPrefix(String RouteID) {
        Cursor c = mDBConnection.getWritableDb().rawQuery("Select IFNULL(Prefix,'') from RouteMaster Where ID=?", new String[]{RouteID});
        String prefix = c.moveToFirst() ? c.getString(0) : "";
        c.close();
        return prefix;
    }

    /** Customer State against the company's, and Kerala flood cess for non-regular customers from its date on **/
    public void UpdateCustomerStateGstValue(String State, String Registration_Type) {
        // A blank or matching state counts as intrastate, and there only the Unregistered, Unknown
        // and Consumer types count as non-regular. Any other state is interstate and always
        // treated as regular, so flood cess never applies to it.
        boolean regular;
        if (State == null || State.equals("") || State.equals(globalDB.getState())) {
            INTERSTATE = "INTRASTATE";
            regular = !(Registration_Type.equals("Unregistered") || Registration_Type.equals("Unknown") || Registration_Type.equals("Consumer"));
        } else {
            INTERSTATE = "INTERSTATE";
            regular = true;
        }
        // Reset first, so that picking a regular party after a non-regular one clears the flag.
        KFCApplicable = false;
        Cursor cursor = mDBConnection.GetData("Select KFCApplicable,KFCApplicableDate from AppSettings");
        if (!regular && cursor.moveToFirst() && "Applicable".equals(cursor.getString(0))) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                // Applies from the settings date onward, inclusive: a voucher dated on the start
                // day itself is not before it, so the flag is set. Both dates use dd-MM-yyyy, and
                // a parse failure lands in the catch, leaving the flag false.
                KFCApplicable = !format.parse(dateText.getText().toString()).before(format.parse(cursor.getString(1)));
            } catch (Exception e) {
            }
        }
        cursor.close();
    }

    /** Totals of the lines into the tax, round off and grand total views **/
    public void ShowItems() {
        // Each line's IGST amount holds the full GST for that line, however it is later split.
        Double TotalIgstAmt = 0.0, TotalVchValue = 0.0, TotalCessAmt = 0.0, TotalKFCAmt = 0.0;
        for (InventoryEntries tr : tlist) {
            TotalIgstAmt = TotalIgstAmt + tr.getIGSTAmt();
            TotalCessAmt = TotalCessAmt + tr.getCessAmt();
            TotalKFCAmt = TotalKFCAmt + tr.getKFCAmt();
            // A line's value is its taxable amount plus GST, cess and flood cess; the sum is the
            // unrounded voucher value.
            TotalVchValue = TotalVchValue + (tr.getAmount() + tr.getIGSTAmt() + tr.getCessAmt() + tr.getKFCAmt());
        }
        // Intrastate GST shows as equal halves, so a 36.00 total gives 18.00 CGST and 18.00 SGST.
        // These texts become the ledger amounts on save.
        Cgst.setText(String.format("%.2f", (TotalIgstAmt / 2)));
        Sgst.setText(String.format("%.2f", (TotalIgstAmt / 2)));
        Igst.setText(String.format("%.2f", TotalIgstAmt));
        Cess.setText(String.format("%.2f", TotalCessAmt));
        KeralaFloodCess.setText(String.format("%.2f", TotalKFCAmt));
        L1CgstAmt.setVisibility(INTERSTATE.equals("INTRASTATE") ? View.VISIBLE : View.GONE);
        L1SgstAmt.setVisibility(INTERSTATE.equals("INTRASTATE") ? View.VISIBLE : View.GONE);
        L1IgstAmt.setVisibility(INTERSTATE.equals("INTRASTATE") ? View.GONE : View.VISIBLE);
        L1KFCess.setVisibility(KFCApplicable ? View.VISIBLE : View.GONE);
        // Round off is the rounded total minus the exact total: 105.37 gives 105 - 105.37 = -0.37,
        // shown as -0.37, with a grand total of 105.00.
        Double dec = (double) Math.round(TotalVchValue) - TotalVchValue;
        // When the round off is under half a hundredth (105.004, say, where dec * 100 rounds to
        // 0), the text is left empty and the row hidden. SaveOrder relies on that empty text to
        // skip the round-off ledger.
        RoundOffAmt.setText(Math.round(dec * 100) != 0 ? String.format("%.2f", dec) : "");
        L1RoundOff.setVisibility(Math.round(dec * 100) != 0 ? View.VISIBLE : View.GONE);
        // The grand total text is stored as the order Amount, so the saved amount is the rounded
        // figure.
        GrandTotal.setText(String.format("%.2f", (double) Math.round(TotalVchValue)));
        itemsSection.setVisibility(View.VISIBLE);
        // A new adapter is set on every call, so the list shows the latest tlist.
        itemListView.setAdapter(new OrderInventoryAdapterClass(SalesOrderEntry.this, tlist));
    }

    public void SaveOrder() {
        SQLiteDatabase db = mDBConnection.getWritableDb();
        // The master row's tax total is GST, cess and flood cess summed over all lines, unrounded.
        Double TaxAmt = 0.0;
        for (InventoryEntries tr : tlist) {
            TaxAmt = TaxAmt + tr.getIGSTAmt() + tr.getCessAmt() + tr.getKFCAmt();
        }
        // The out time is taken at save; the in time was stamped when the party was picked.
        String OrderOutTime = DateFormat.format("HH:mm:ss", new Date()).toString();
        // Status '0' and IsCancelled '0' mark a new order that is not yet uploaded, and TripOutID
        // comes from the stored trip preferences. Amount is parsed back from the grand total text,
        // so ShowItems must have run for the current lines before this.
        db.execSQL("Insert Into SalesOrderMaster (ID,VchID,ReferralParty,ReferralID,PartyName,PartyID,VchNumber,Date,Time,Remarks,Amount,Status,TripOutID,TaxAmt,IsCancelled," +
                "InterStateType,Latitude,Longitude,Accuracy,OrderInTime,OrderOutTime,PriceListName,OrderType,SalesmanID,DistRadius,WithinRadius) values (?,?,'','0',?,?,?,?,?,?,?,'0',?,?,'0',?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{CREATEID, LastVchNumber, billingPartyText.getText().toString(), PartyID, voucherNumberText.getText().toString(), dateText.getText().toString(),
                        timeText.getText().toString(), remarksEdit.getText().toString(), Double.valueOf(GrandTotal.getText().toString()), preferences.getString("ID", "0"), TaxAmt, INTERSTATE, String.valueOf(latitude), String.valueOf(longitude),
                        String.valueOf(accuracy), OrderInTime, OrderOutTime, PRICELISTNAME, OrderType, preferences.getString("SALESMAN_ID", "0"),
                        globalDB.getDistRadius(), (int) globalDB.isInRadius()});
        for (InventoryEntries line : tlist) {
            // Each line is written under the same CREATEID. The booking rate also fills MinRate,
            // and the unsealed quantity fills StockQty.
            db.execSQL("Insert Into SalesOrderDetails (SOID,ProductName,ProductID,Rate,Exclrate,Qty,MinRate,Amount,GSTValue,GSTPerc,CessPerc,CessAmt,Unit,HSN,KeralaCessPerc,KeralaCessAmt," +
                            "DamagedQty,StockQty,StripQty,BoxKattaQty,PacketQty) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{CREATEID, line.getProductName(), line.getID(), line.getRate(), line.getExclRate(), line.getQty(), line.getRate(), line.getAmount(), line.getIGSTAmt(),
                            line.getGstPerc(), line.getCessPerc(), line.getCessAmt(), line.getUnit(), line.getHSNCode(), line.getKFCPerc(), line.getKFCAmt(),
                            line.getDamagedQty(), line.getUnSealedQty(), line.getStripQty(), line.getBoxKattaQty(), line.getPacketQty()});
        }
        /** Ledgers, named as for sales **/
        if (INTERSTATE.equals("INTRASTATE")) {
            // Ledger amounts are parsed from the total views rather than recomputed, so they equal
            // what the screen shows. Intrastate orders get SGST, CGST, CESS and, when it applies,
            // flood cess; interstate orders get IGST and CESS.
            InsertLedger("SGST", Sgst);
            InsertLedger("CGST", Cgst);
            InsertLedger("CESS", Cess);
            if (KFCApplicable) {
                InsertLedger("KERALA FLOOD RELIEF CESS", KeralaFloodCess);
            }
        } else {
            InsertLedger("IGST", Igst);
            InsertLedger("CESS", Cess);
        }
        // An empty round-off text, which ShowItems sets when the round off is zero, skips this
        // ledger.
        if (!RoundOffAmt.getText().toString().equals("")) {
            InsertLedger("Round On/Off", RoundOffAmt);
        }
        // Marks the customer as visited once the order rows are written.
        db.execSQL("Update CustomerMaster Set IsVisited=1 Where ID=?", new Object[]{PartyID});
        Toast.makeText(SalesOrderEntry.this, "Sales Order Created !!!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes one ledger row under CREATEID. The view text must parse as a number, which the
     * two-decimal formatting in ShowItems provides.
     */
    private void InsertLedger(String LedgerName, TextView Amount) {
        mDBConnection.getWritableDb().execSQL("Insert Into SalesOrderLedgers (SOID,LedgerName,Amount) values (?,?,?)",
                new Object[]{CREATEID, LedgerName, Double.valueOf(Amount.getText().toString())});
    }

    /****Prompt for Upload ****/
    public void UploadPrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SalesOrderEntry.this);
        // Not cancelable, so one of the two buttons must be pressed; both lead to the print
        // screen, either directly or after the upload.
        builder.setCancelable(false);
        builder.setMessage("Sales Order Created. Do You want to Upload it now?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (QualityGlobalDB.isNetworkAvailable(SalesOrderEntry.this)) {
                    UploadOrder();
                } else {
                    // Without a network the order keeps Status '0', and the flow goes straight on
                    // to printing.
                    Toast.makeText(SalesOrderEntry.this, "Internet Connection not Available ...", Toast.LENGTH_LONG).show();
                    PrintCurrentTransaction();
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PrintCurrentTransaction();
            }
        });
        builder.show();
    }

    public void UploadOrder() {
        mProgressDialog = new ProgressDialog(SalesOrderEntry.this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Uploading...");
        mProgressDialog.show();
        String id = String.valueOf(CREATEID);
        // Reads back the row SaveOrder just wrote, so the upload carries exactly the stored
        // values.
        Cursor m = mDBConnection.getWritableDb().rawQuery("Select * from SalesOrderMaster Where ID=?", new String[]{id});
        m.moveToFirst();
        List<SalesUploadData> SalesList = new ArrayList<>();
        // Details and ledgers travel as lists of column-to-text maps built by Rows; the remaining
        // arguments are sent as empty strings or null.
        SalesList.add(new SalesUploadData(id, m.getString(m.getColumnIndexOrThrow("ReferralParty")), m.getString(m.getColumnIndexOrThrow("ReferralID")),
                m.getString(m.getColumnIndexOrThrow("PartyName")), m.getString(m.getColumnIndexOrThrow("PartyID")), m.getString(m.getColumnIndexOrThrow("VchNumber")),
                m.getString(m.getColumnIndexOrThrow("Date")), m.getString(m.getColumnIndexOrThrow("Time")), m.getString(m.getColumnIndexOrThrow("Remarks")),
                m.getString(m.getColumnIndexOrThrow("Amount")), m.getString(m.getColumnIndexOrThrow("TripOutID")), m.getString(m.getColumnIndexOrThrow("IsCancelled")),
                m.getString(m.getColumnIndexOrThrow("VchID")), "", m.getString(m.getColumnIndexOrThrow("Latitude")), m.getString(m.getColumnIndexOrThrow("Longitude")),
                m.getString(m.getColumnIndexOrThrow("Accuracy")), m.getString(m.getColumnIndexOrThrow("OrderInTime")), m.getString(m.getColumnIndexOrThrow("OrderOutTime")),
                "", "", "", m.getString(m.getColumnIndexOrThrow("OrderType")), m.getString(m.getColumnIndexOrThrow("SalesmanID")),
                Rows("Select * from SalesOrderDetails Where SOID=?", id), Rows("Select * from SalesOrderLedgers Where SOID=?", id), null,
                m.getString(m.getColumnIndexOrThrow("DistRadius")), m.getString(m.getColumnIndexOrThrow("WithinRadius"))));
        m.close();
        // The single-element list is sent as one JSON string inside the request body.
        mRESTAdapter.getSalesOrderDataUpload(new APIRequests.SalesOrderDetails(new Gson().toJson(SalesList)), new Callback<APIResponse.SalesOrderDetails>() {
            @Override
            public void onResponse(Call<APIResponse.SalesOrderDetails> call, Response<APIResponse.SalesOrderDetails> response) {
                if (response.isSuccessful()) {
                    Toast.makeText(SalesOrderEntry.this, response.body().Message, Toast.LENGTH_SHORT).show();
                    if (response.body().isSuccess() && response.body().data != null) {
                        // The server returns the uploaded IDs as a comma-separated list that may
                        // be quoted. A reply of '12','13' loses its quotes and splits into 12 and
                        // 13, and each trimmed ID gets Status '1'. A failed or unsuccessful reply
                        // leaves Status at '0'.
                        for (String uploaded : response.body().data.replace("'", "").split(",")) {
                            mDBConnection.getWritableDb().execSQL("Update SalesOrderMaster Set Status='1' Where ID=?", new Object[]{uploaded.trim()});
                        }
                    }
                }
                // Printing follows whether or not the upload succeeded.
                mProgressDialog.dismiss();
                PrintCurrentTransaction();
            }

            @Override
            public void onFailure(Call<APIResponse.SalesOrderDetails> call, Throwable t) {
                Toast.makeText(SalesOrderEntry.this, "Network Error", Toast.LENGTH_SHORT).show();
                mProgressDialog.dismiss();
                PrintCurrentTransaction();
            }
        });
    }

    /** Every row of the query as a map of column name to text, as the uploads send them **/
    private ArrayList<HashMap<String, String>> Rows(String query, String id) {
        // Every value is read as text with getString, so numbers arrive in their string form and
        // nulls arrive as null.
        ArrayList<HashMap<String, String>> LIST = new ArrayList<>();
        Cursor cursor = mDBConnection.getWritableDb().rawQuery(query, new String[]{id});
        while (cursor.moveToNext()) {
            HashMap<String, String> item = new HashMap<>();
            for (int i = 0; i < cursor.getColumnCount(); ++i) {
                item.put(cursor.getColumnName(i), cursor.getString(i));
            }
            LIST.add(item);
        }
        cursor.close();
        return LIST;
    }

    /**
     * The print screen gets the local order ID and ORDER mode. This screen is then finished, so
     * going back does not return to the entered order.
     */
    public void PrintCurrentTransaction() {
        Intent print = new Intent(this, PrintExportPDF.class);
        print.putExtra("ID", String.valueOf(CREATEID));
        print.putExtra("MODE", "ORDER");
        startActivity(print);
        finish();
    }

    @Override
    protected void onActivityResult(int request, int response, Intent result) {
        // Request 507 is the customer list or scanner and 508 is the emergency route picker; both
        // return the party ID and its display name.
        if (request == 507 || request == 508) {
            if (response == RESULT_OK) {
                PartyID = result.getStringExtra("ID");
                billingPartyText.setText(result.getStringExtra("ROUTE"));
                // Only the emergency route picker produces an EM-ORDER.
                OrderType = request == 508 ? "EM-ORDER" : "ORDER";
                // The order in time is stamped on every party pick, so picking again moves it.
                OrderInTime = DateFormat.format("HH:mm:ss", new Date()).toString();
                Cursor cursor = mDBConnection.getWritableDb().rawQuery("Select IFNULL(GstType,''),State,PriceListName from CustomerMaster where ID=?", new String[]{PartyID});
                if (cursor.moveToFirst()) {
                    PRICELISTNAME = cursor.getString(2);
                    // Sets INTERSTATE and KFCApplicable for this party. A party with no
                    // CustomerMaster row keeps the previous values and price list.
                    UpdateCustomerStateGstValue(cursor.getString(1), cursor.getString(0));
                }
                cursor.close();
                // With no lines yet, the item booking screen opens straight after the party is
                // chosen.
                if (tlist.size() == 0) {
                    LoadItemsForVoucher();
                }
            } else {
                Toast.makeText(SalesOrderEntry.this, "Billing Party Not Selected !!!", Toast.LENGTH_SHORT).show();
            }
        }
        if (request == 98 && response == RESULT_OK) {
            ArrayList<SalesOrderDataClass> CART = (ArrayList<SalesOrderDataClass>) result.getSerializableExtra("ITEMS");
            // Lines are repriced from scratch using the party's tax state as it is now. Lines
            // priced for an earlier party stay as they were until the next booking result arrives.
            tlist.clear();
            for (SalesOrderDataClass items : CART) {
                Cursor cursor = mDBConnection.getWritableDb().rawQuery("Select HSN,IGST,Cess,KeralaFloodCess,RetailRate from ProductMaster Where ID=?", new String[]{items.getID()});
                cursor.moveToFirst();
                /** The booking's rate is per unit booked (Box, Strip or Pkt) **/
                Double Qty = items.getUnit().equals("Box") ? items.getBoxKattaQty() : items.getUnit().equals("Strip") ? items.getStripQty() : items.getPacketQty();
                Double Rate = items.getInclusiveRate();
                Double GSTPerc = cursor.getDouble(1);
                Double CessPerc = cursor.getDouble(2);
                // The flood cess rate is used only for intrastate parties where the cess applies;
                // otherwise it is zero.
                Double KFCPerc = INTERSTATE.equals("INTRASTATE") && KFCApplicable ? cursor.getDouble(3) : 0.0;
                Double inclKFC = globalDB.getInclKFCessApplied() ? KFCPerc : 0.0;
                // Backs the tax out of the inclusive rate: a rate of 112 with 12% GST gives 112 /
                // 112 * 100 = 100. When the setting includes flood cess in the rate, its percent
                // is added to the divisor too, so 113 with 12% and 1% also gives 100.
                Double NetRate = (Rate / (100 + GSTPerc + inclKFC)) * 100;
                // Taxable amount for the line: a net rate of 100 times 3 gives 300, which makes
                // GST 36. Cess is worked out the same way from its own percent.
                Double TotAmt = NetRate * Qty;
                tlist.add(new InventoryEntries(items.getID(), items.getItemName(), Rate, NetRate, TotAmt, Qty, GSTPerc, 0.0, TotAmt * GSTPerc / 100, items.getUnit(),
                        cursor.getString(0), cursor.getString(4), CessPerc, TotAmt * CessPerc / 100, KFCPerc, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, items.getTotalPkts(),
                        items.getGroupID(), items.getPCategoryID(), items.getStripQty(), items.getBoxKattaQty(), items.getPacketQty()));
                cursor.close();
            }
            ShowItems();
        }
        super.onActivityResult(request, response, result);
    }
}
