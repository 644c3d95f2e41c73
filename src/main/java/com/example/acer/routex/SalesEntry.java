/*
 * Builds and stores a van sales invoice, or shows a stored one. In create mode onCreate fixes the
 * voucher number and the new SalesMaster ID, then chains pickers through onActivityResult: the
 * customer (507) sets the GST state, B2B/B2C and flood cess, then the item screens (98, and later
 * 97) return carts that AddCartItems prices into tlist before ShowTotals redraws the tax and total
 * views. Save checks the form, and SaveSalesVoucher writes master, lines, ledgers, bill and stock
 * from tlist and those views, then offers upload and printing. tlist, INTERSTATE and KFCApplicable
 * are the state every step shares, so the customer must be set before items are priced.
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
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.example.acer.routex.adapter_class.InventoryAdapterClass;
import com.example.acer.routex.adapter_class.InventoryEntries;
import com.example.acer.routex.connect.APIRequests;
import com.example.acer.routex.connect.APIResponse;
import com.example.acer.routex.connect.MTrackRestAdapter;
import com.example.acer.routex.data_class.SalesOrderDataClass;
import com.example.acer.routex.data_class.SalesUploadData;
import com.example.acer.routex.dbhelper.DBConnection;
import com.example.acer.routex.erp_portal.CustomisedItemBooking;
import com.example.acer.routex.phaseII.CustomisedSalesOrder;
import com.example.acer.routex.print_adapter.PrintExportPDF;
import com.example.acer.routex.upload_pending.SalesUploadPending;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sales invoice: MODE "CREATE" bills the picked customer from the van's stock; "DISPLAY" shows the
 * SalesMaster row ID read-only. The mirror of SalesReturn.
 */
public class SalesEntry extends AppCompatActivity {

    private QualityGlobalDB globalDB;
    private MTrackRestAdapter mRESTAdapter;
    private DBConnection mDBConnection;
    SharedPreferences preferences;
    ProgressDialog mProgressDialog;
    /**
     * Filled by the MyLocation callback; they stay 0 until a fix arrives, and whatever is here at
     * save time is stored with the invoice.
     */
    public double latitude, longitude, accuracy;
    MyLocation myLocation = new MyLocation();

    /**
     * LastVchNumber is the running invoice number for the trip and CREATEID the next SalesMaster
     * primary key; both are fixed in onCreate and reused by every insert in SaveSalesVoucher.
     */
    int LastVchNumber, CREATEID;
    /**
     * RouteID holds the referral party's ID from request 506 and stays "0" until one is picked;
     * CustomerID is the billing party from request 507.
     */
    String MODE = "", VCHID = "", RouteID = "0", CustomerID = "", PRICELISTNAME = "";
    /**
     * Either "INTRASTATE" or "INTERSTATE"; it chooses CGST/SGST or IGST rows and ledgers, and
     * gates the flood cess.
     */
    String INTERSTATE = "INTRASTATE";
    Boolean KFCApplicable = false, GSTRegistrationRegular = false;

    TextView dateText, timeText, voucherNumberText, addItemsText, originalPartyText, billingPartyText, save, cancel,
            Cgst, Sgst, Igst, IgstCessAmt, GrandTotal, KeralaFloodCess, RoundOffAmt;
    EditText remarksEdit;
    ListView itemListView;
    LinearLayout itemsSection, L1RoundOff, L1CgstAmt, L1SgstAmt, L1IgstAmt, L1KFCess;
    RadioButton b2bRadioButton, b2cRadioButton;
    /**
     * Invoice lines, at most one per product ID, because AddCartItems replaces a matching line
     * instead of adding another.
     */
    ArrayList<InventoryEntries> tlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_entry);
        mDBConnection = QualityGlobalDB.mDBConnection;
        globalDB = new QualityGlobalDB();
        mRESTAdapter = new MTrackRestAdapter();
        preferences = getSharedPreferences("TRIP_OUT_DATA", Context.MODE_PRIVATE);

        dateText = findViewById(R.id.txtcurrentdate);
        timeText = findViewById(R.id.txtcurrenttime);
        voucherNumberText = findViewById(R.id.txtVchNumber);
        addItemsText = findViewById(R.id.addItems);
        originalPartyText = findViewById(R.id.txtOriginalParty);
        billingPartyText = findViewById(R.id.txtBillingParty);
        remarksEdit = findViewById(R.id.txtRemarks);
        itemListView = findViewById(R.id.listView);
        itemsSection = findViewById(R.id.linear9);
        Cgst = findViewById(R.id.txtCgstAmt);
        Sgst = findViewById(R.id.txtSgstAmt);
        Igst = findViewById(R.id.txtCessAmt);
        IgstCessAmt = findViewById(R.id.txtIgstAmt);
        GrandTotal = findViewById(R.id.txtVchTotalAmt);
        KeralaFloodCess = findViewById(R.id.KeralaFloodCessValue);
        RoundOffAmt = findViewById(R.id.txtRoundofAmt);
        L1RoundOff = findViewById(R.id.linear25);
        L1CgstAmt = findViewById(R.id.linear12);
        L1SgstAmt = findViewById(R.id.linear13);
        L1IgstAmt = findViewById(R.id.linear49);
        L1KFCess = findViewById(R.id.linear24);
        b2bRadioButton = findViewById(R.id.rdoB2B);
        b2cRadioButton = findViewById(R.id.rdoB2C);
        save = findViewById(R.id.btnSave);
        cancel = findViewById(R.id.btnCancel);

        MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {
            @Override
            public void gotLocation(Location location) {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                accuracy = location.getAccuracy();
            }
        };
        // Requested once on open; any fix arriving later overwrites the three fields while the
        // screen is alive.
        myLocation.getLocation(getApplicationContext(), locationResult);

        MODE = getIntent().getStringExtra("MODE");
        // The caller must pass MODE; any value other than "CREATE" opens the read-only view of the
        // invoice given as ID.
        if (MODE.equals("CREATE")) {
            LastVchNumber = ReturnLastNumber();
            CREATEID = ReturnCreateSalesID();
            // The voucher number is "T", the vehicle's VehicleCode and the number: vehicle code
            // "V1" with number 42 gives "TV142", and an unknown vehicle gives "T42".
            voucherNumberText.setText("T" + ReturnVchPrefix(preferences.getString("VEHICLE_ID", "0")) + String.valueOf(LastVchNumber));
            final Calendar c = Calendar.getInstance();
            dateText.setText(DateFormat.format("dd-MM-yyyy", new Date().getTime()));
            timeText.setText(c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE));
            // The IGST and flood cess rows stay hidden until the picked customer's state and
            // registration decide them.
            L1IgstAmt.setVisibility(View.GONE);
            L1KFCess.setVisibility(View.GONE);
            // Opens the customer picker at once; cancelling it closes this screen.
            LoadCustomerMasterForVoucher();
        } else {
            /** View Mode **/
            VCHID = getIntent().getStringExtra("ID");
            LoadSalesVoucher();
            save.setVisibility(View.GONE);
            addItemsText.setVisibility(View.GONE);
            remarksEdit.setEnabled(false);
            cancel.setText("CLOSE");
        }

        addItemsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_newOrder = new Intent(SalesEntry.this, CustomisedSalesOrder.class);
                intent_newOrder.putExtra("VOUCHER", "SALES");
                intent_newOrder.putExtra("ID", CustomerID);
                intent_newOrder.putExtra("NAME", "RouteX | Sales Invoice");
                intent_newOrder.putExtra("SUBTITLE", "Customer : " + billingPartyText.getText().toString());
                // The current lines go along so the order screen starts from them; its result
                // comes back on request 97 and is merged with free quantities.
                intent_newOrder.putExtra("ITEMS", tlist);
                startActivityForResult(intent_newOrder, 97);
            }
        });

        originalPartyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The referral party can only be changed while creating.
                if (MODE.equals("CREATE")) {
                    Intent router = new Intent(SalesEntry.this, ReferalPartyMaster.class);
                    startActivityForResult(router, 506);
                }
            }
        });

        /*** Save Button **/
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked in this order so GrandTotal is parsed only once lines exist and
                // ShowTotals has written it as a number. A total below 1 is refused: lines summing
                // to 0.40 round to 0 and show "0.00".
                if (billingPartyText.getText().toString().equals("")) {
                    Toast.makeText(SalesEntry.this, "Please Select Billing Party", Toast.LENGTH_SHORT).show();
                } else if (tlist.size() == 0) {
                    Toast.makeText(SalesEntry.this, "Please Select Items", Toast.LENGTH_SHORT).show();
                } else if (Double.valueOf(GrandTotal.getText().toString()) < 1) {
                    Toast.makeText(SalesEntry.this, "Zero Valued Transaction Not Allowed !!!", Toast.LENGTH_SHORT).show();
                } else {
                    SaveSalesVoucher();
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

    /** Reads the saved invoice VCHID into the screen **/
    public void LoadSalesVoucher() {
        // Loads the header, then the lines into tlist, then the flood cess flag, so ShowTotals at
        // the end sees the whole invoice.
        SQLiteDatabase db = mDBConnection.getWritableDb();
        Cursor cursorMaster = db.rawQuery("Select ReferralParty,PartyName,VchNumber,Date,Time,Remarks,InterStateType,VchType from SalesMaster Where ID=?", new String[]{VCHID});
        if (cursorMaster.moveToFirst()) {
            originalPartyText.setText(cursorMaster.getString(0));
            billingPartyText.setText(cursorMaster.getString(1));
            voucherNumberText.setText(cursorMaster.getString(2));
            dateText.setText(cursorMaster.getString(3));
            timeText.setText(cursorMaster.getString(4));
            remarksEdit.setText(cursorMaster.getString(5));
            // A null InterStateType is read as "INTRASTATE".
            INTERSTATE = cursorMaster.getString(6) == null ? "INTRASTATE" : cursorMaster.getString(6);
            L1CgstAmt.setVisibility(INTERSTATE.equals("INTRASTATE") ? View.VISIBLE : View.GONE);
            L1SgstAmt.setVisibility(INTERSTATE.equals("INTRASTATE") ? View.VISIBLE : View.GONE);
            L1IgstAmt.setVisibility(INTERSTATE.equals("INTRASTATE") ? View.GONE : View.VISIBLE);
            b2bRadioButton.setChecked("B2B".equals(cursorMaster.getString(7)));
            b2cRadioButton.setChecked("B2C".equals(cursorMaster.getString(7)));
        }
        cursorMaster.close();
        Cursor cursorDetails = db.rawQuery("Select ProductID,ProductName,Rate,Exclrate,Amount,Qty,GSTPerc,GSTValue,Unit,HSN,CessPerc,CessAmt,KeralaCessPerc,DamagedQty,FreeQty from SalesDetails Where SOID=?", new String[]{VCHID});
        while (cursorDetails.moveToNext()) {
            // Lines are rebuilt from the stored columns; the entry fields not read from
            // SalesDetails are filled with zeros.
            tlist.add(new InventoryEntries(cursorDetails.getString(0), cursorDetails.getString(1), cursorDetails.getDouble(2), cursorDetails.getDouble(3),
                    cursorDetails.getDouble(4), cursorDetails.getDouble(5), cursorDetails.getDouble(6), 0.0, cursorDetails.getDouble(7), cursorDetails.getString(8),
                    cursorDetails.getString(9), "0.0", cursorDetails.getDouble(10), cursorDetails.getDouble(11), cursorDetails.getDouble(12), cursorDetails.getDouble(13),
                    cursorDetails.getDouble(14), 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0, 0, 0.0, 0.0, 0.0));
        }
        cursorDetails.close();
        /** The flood cess row shows when the invoice was billed with it **/
        Cursor cursorKFC = db.rawQuery("Select ID from SalesLedgers Where SOID=? and LedgerName='KERALA FLOOD RELIEF CESS'", new String[]{VCHID});
        // The cess row shows only when a 'KERALA FLOOD RELIEF CESS' ledger exists for the invoice;
        // SaveSalesVoucher writes that ledger only when KFCApplicable was true.
        KFCApplicable = cursorKFC.getCount() > 0;
        cursorKFC.close();
        L1KFCess.setVisibility(KFCApplicable ? View.VISIBLE : View.GONE);
        ShowTotals();
    }

    /** Totals, GST ledgers and round off of the lines in tlist **/
    public void ShowTotals() {
        // Sums over tlist; each line adds its Amount plus its GST, cess and flood cess amounts to
        // the voucher value.
        itemsSection.setVisibility(View.VISIBLE);
        Double TotalIgstAmt = 0.0, TotalVchValue = 0.0, TotalCessAmt = 0.0, TotalKFCAmt = 0.0;
        for (int count = 0; count < tlist.size(); count++) {
            InventoryEntries tr = tlist.get(count);
            TotalIgstAmt = TotalIgstAmt + tr.getIGSTAmt();
            TotalCessAmt = TotalCessAmt + tr.getCessAmt();
            TotalKFCAmt = TotalKFCAmt + tr.getKFCAmt();
            TotalVchValue = TotalVchValue + (tr.getAmount() + tr.getIGSTAmt() + tr.getCessAmt() + tr.getKFCAmt());
        }
        // CGST and SGST each show half the summed GST, so a GST of 120.00 gives 60.00 each. The
        // view named Igst shows the cess total, and IgstCessAmt shows the whole GST.
        Cgst.setText(String.format("%.2f", (TotalIgstAmt / 2)));
        Sgst.setText(String.format("%.2f", (TotalIgstAmt / 2)));
        Igst.setText(String.format("%.2f", (TotalCessAmt)));
        IgstCessAmt.setText(String.format("%.2f", (TotalIgstAmt)));
        KeralaFloodCess.setText(String.format("%.2f", (TotalKFCAmt)));
        // dec is the change made by rounding to a whole unit: 1234.56 rounds to 1235, giving 0.44,
        // and 1234.40 gives -0.40. Math.round rounds halves up, so 1234.50 gives 0.50.
        Double dec = (double) Math.round(TotalVchValue) - TotalVchValue;
        // A difference that rounds to 0 in hundredths (under 0.005) hides the row and leaves the
        // text empty, which tells SaveSalesVoucher to skip the Round On/Off ledger.
        if (Math.round(dec * 100) != 0) {
            RoundOffAmt.setText(String.format("%.2f", dec));
            L1RoundOff.setVisibility(View.VISIBLE);
        } else {
            RoundOffAmt.setText("");
            L1RoundOff.setVisibility(View.GONE);
        }
        // The grand total is the rounded value, so it always ends in .00.
        GrandTotal.setText(String.format("%.2f", (double) Math.round(TotalVchValue)));
        // A new adapter is built on each call, so the list shows replaced lines.
        itemListView.setAdapter(new InventoryAdapterClass(SalesEntry.this, tlist, "SALES"));
    }

    public void LoadCustomerMasterForVoucher() {
        // The scanner and the list picker both answer on request 507 with the customer's ID under
        // "ID" and name under "ROUTE".
        if (globalDB.getQRCodeEnabled()) {
            Intent Scan = new Intent(SalesEntry.this, ScanBarcodeActivity.class);
            startActivityForResult(Scan, 507);
        } else {
            Intent router = new Intent(this, OrderBillingCustomer.class);
            // RouteID is still "0" here, since onCreate calls this before any referral party can
            // be picked.
            router.putExtra("ID", RouteID);
            router.putExtra("VIEWTYPE", "INVOICE");
            router.putExtra("NAME", "RouteX | Sales Invoice");
            startActivityForResult(router, 507);
        }
    }

    @Override
    protected void onActivityResult(int request, int response, Intent result) {
        if (request == 506) {
            if (response == RESULT_OK) {
                // This RouteID is saved as ReferralID with the invoice.
                RouteID = result.getStringExtra("ID");
                originalPartyText.setText(result.getStringExtra("ROUTE"));
            } else {
                Toast.makeText(SalesEntry.this, "Referal Party Not Selected !!!", Toast.LENGTH_SHORT).show();
            }
        }
        if (request == 507) {
            if (response == RESULT_OK) {
                CustomerID = result.getStringExtra("ID");
                billingPartyText.setText(result.getStringExtra("ROUTE"));
                // State and GST type are applied before ComputeKFCApplicable, which reads
                // GSTRegistrationRegular, and both come before items are priced, since
                // AddCartItems reads INTERSTATE and KFCApplicable.
                Cursor cursor = mDBConnection.getWritableDb().rawQuery("Select GstType,State,PriceListName from CustomerMaster where ID=?", new String[]{CustomerID});
                if (cursor.moveToFirst()) {
                    PRICELISTNAME = cursor.getString(2);
                    UpdateCustomerStateGstValue(cursor.getString(1), cursor.getString(0));
                    ComputeKFCApplicable(dateText.getText().toString());
                }
                cursor.close();
                // Item booking opens automatically only while there are no lines yet, that is, on
                // the first customer pick.
                if (tlist.size() == 0) {
                    Intent intent_newOrder = new Intent(SalesEntry.this, CustomisedItemBooking.class);
                    intent_newOrder.putExtra("VOUCHER", "SALES");
                    intent_newOrder.putExtra("ITEMS", tlist);
                    startActivityForResult(intent_newOrder, 98);
                }
            } else {
                Toast.makeText(SalesEntry.this, "Billing Party Not Selected !!!", Toast.LENGTH_SHORT).show();
                // Without a billing party the invoice cannot go on, so the screen closes.
                finish();
            }
        }
        /** 98: CustomisedItemBooking (box, strip and packet quantities); 97: CustomisedSalesOrder (billed and free) **/
        if ((request == 98 || request == 97) && response == RESULT_OK) {
            AddCartItems((ArrayList<SalesOrderDataClass>) result.getSerializableExtra("ITEMS"), request == 97);
        }
        super.onActivityResult(request, response, result);
    }

    /** Adds or replaces the picked lines; the line's Qty is the billed packets, charged at the inclusive rate **/
    public void AddCartItems(ArrayList<SalesOrderDataClass> CART, boolean FreeQtyInCart) {
        // For each cart item it looks up the product, chooses the packet rate, works out the
        // tax-exclusive amounts and puts the line in tlist; totals are redrawn once, after the
        // loop.
        SQLiteDatabase db = mDBConnection.getWritableDb();
        for (int i = 0; i < CART.size(); i++) {
            SalesOrderDataClass items = CART.get(i);
            Cursor cursor = db.rawQuery("Select Unit,HSN,IGST,Cess,KeralaFloodCess,RetailRate,PackPerBox,PackPerStrip from ProductMaster Where ID=?", new String[]{items.getID()});
            // The product must exist in ProductMaster, since the cursor is read without checking
            // the result of moveToFirst.
            cursor.moveToFirst();
            /** Rate from the cart (per box, strip or packet), else from the customer's price list **/
            Double Rate = 0.0;
            if (items.getInclusiveRate() != null && items.getInclusiveRate() > 0.0) {
                Rate = PacketRate(items, cursor.getDouble(6), cursor.getDouble(7));
            } else {
                // Falls back to the customer's price list; with no matching row the rate stays
                // 0.0.
                Cursor c = db.rawQuery("Select Rate from ItemPriceListDetails Where ItemID=? and PriceList=?", new String[]{items.getID(), String.valueOf(PRICELISTNAME)});
                if (c.moveToFirst()) {
                    Rate = c.getDouble(0);
                }
                c.close();
            }
            Double GSTPerc = cursor.getDouble(2);
            Double Cess = cursor.getDouble(3);
            Double KFCess = 0.0;
            // Flood cess applies only within the state, and only when ComputeKFCApplicable allowed
            // it.
            if (INTERSTATE.equals("INTRASTATE") && KFCApplicable) {
                KFCess = cursor.getDouble(4);
            }
            Double inclKFC = 0.0;
            // The same cess percentage is also taken out of the inclusive rate when the
            // included-cess setting is on.
            if (globalDB.getInclKFCessApplied() && INTERSTATE.equals("INTRASTATE") && KFCApplicable) {
                inclKFC = cursor.getDouble(4);
            }
            Double Qty = items.getTotalPkts();
            // Free quantity comes only from the order screen (request 97), read from getStockQty;
            // lines from request 98 carry no free or damaged quantity.
            Double FreeQty = FreeQtyInCart ? items.getStockQty() : 0.0;
            // NetRate strips GST and inclKFC from the inclusive rate: a rate of 112 at 12% GST
            // with no inclKFC gives 112/112*100 = 100. With quantity 10, TotAmt is 1000, the GST
            // amount 120, and a 1% cess gives CessAmt 10.
            Double NetRate = (Rate / (100 + GSTPerc + inclKFC)) * 100;
            Double TotAmt = NetRate * Qty;
            Double Amt = TotAmt * GSTPerc / 100;
            Double CessAmt = TotAmt * Cess / 100;
            InventoryEntries list = new InventoryEntries(items.getID(), items.getItemName(), Rate, NetRate, TotAmt, Qty, GSTPerc, 0.0, Amt, cursor.getString(0), cursor.getString(1),
                    cursor.getString(5), Cess, CessAmt, KFCess, FreeQtyInCart ? items.getDamagedQty() : 0.0, FreeQty, 0.0, 0.0, 0.0, items.getStockQty(), items.getDamagedQty(), items.getOrderQty(),
                    items.getTotalPkts(), items.getGroupID(), items.getPCategoryID(), items.getStripQty(), items.getBoxKattaQty(), items.getPacketQty());
            cursor.close();
            // A product already on the invoice is replaced, not summed, so the new line's
            // quantities are the totals.
            int position = getItemPosition(items.getID());
            if (position >= 0) {
                tlist.set(position, list);
            } else {
                tlist.add(list);
            }
        }
        ShowTotals();
    }

    /**
     * Returns the first index whose ID equals the given one, or -1.
     */
    public int getItemPosition(String ID) {
        for (int i = 0; i < tlist.size(); i++) {
            if (tlist.get(i).getID().equals(ID)) {
                return i;
            }
        }
        return -1;
    }

    /** The cart's rate per box, strip or packet as booked, turned into the packet rate **/
    public static Double PacketRate(SalesOrderDataClass items, double PackPerBox, double PackPerStrip) {
        // Box rates are divided by PackPerBox and strip rates by PackPerStrip; any other unit is
        // taken as per packet. A box rate of 240 with 24 packets per box gives 10.
        return items.getInclusiveRate() / ("Box".equals(items.getUnit()) ? PackPerBox : "Strip".equals(items.getUnit()) ? PackPerStrip : 1);
    }

    /** Writes the invoice, its lines, ledgers, open bill and the van's outward stock **/
    public void SaveSalesVoucher() {
        // Every value comes from the screen as ShowTotals left it and from tlist, so the totals
        // must be current before this runs.
        SQLiteDatabase db = mDBConnection.getWritableDb();
        String Amount = GrandTotal.getText().toString();
        // ShowTotals always fills CGST and SGST with half the GST each, so this sum is GST plus
        // cess for intrastate and interstate invoices alike.
        Double TotalTaxAmt = Double.valueOf(Cgst.getText().toString()) + Double.valueOf(Sgst.getText().toString()) + Double.valueOf(Igst.getText().toString());
        // Status '0' marks the invoice as not yet uploaded, which is what UploadSalesVouchers
        // selects; location is stored as text and reads "0.0" without a fix.
        db.execSQL("Insert Into SalesMaster (ID,VchID,ReferralParty,ReferralID,PartyName,PartyID,VchNumber,Date,Time,Remarks,Amount,Status,TripOutID,VchType," +
                "TaxAmt,IsCancelled,InterStateType,Latitude,Longitude,Accuracy,PriceListName,OrderNo,OrderDate,OrderID) values (?,?,?,?,?,?,?,?,?,?,?,'0',?,?,?,'0',?,?,?,?,?,'','',0)",
                new Object[]{CREATEID, LastVchNumber, originalPartyText.getText().toString(), RouteID, billingPartyText.getText().toString(), CustomerID,
                        voucherNumberText.getText().toString(), dateText.getText().toString(), timeText.getText().toString(), remarksEdit.getText().toString(), Amount,
                        preferences.getString("ID", "0"), b2bRadioButton.isChecked() ? "B2B" : "B2C", TotalTaxAmt, INTERSTATE,
                        String.valueOf(latitude), String.valueOf(longitude), String.valueOf(accuracy), PRICELISTNAME});
        /*****Customer balance and open bill********/
        db.execSQL("Update CustomerMaster Set IsVisited=1,ClosingBalance=IFNULL(ClosingBalance,0)+? Where ID=?", new Object[]{Amount, CustomerID});
        // Opens a debit bill for the full amount, named by the voucher number, with nothing paid.
        db.execSQL("Insert Into BillSettlement (RefID,PartyID,BillName,BillDate,BillAmount,AmtType,BillType,PaidAmount,PaidAmtType,BillDueDate,VchTypeName,Status) " +
                "values (?,?,?,?,?,'Dr','New Ref',0,'Cr','','SalesInvoice',0)", new Object[]{CREATEID, CustomerID, voucherNumberText.getText().toString(), dateText.getText().toString(), Amount});
        for (int count = 0; count < tlist.size(); count++) {
            InventoryEntries Orderlist = tlist.get(count);
            // MinRate repeats Rate, and the FreeQty column takes getUnSealedQty, the same quantity
            // that joins Qty in the outward stock row below.
            db.execSQL("Insert Into SalesDetails (SOID,ProductName,ProductID,Rate,Exclrate,Qty,MinRate,Amount,GSTValue,GSTPerc,CessPerc,CessAmt,Unit,HSN,KeralaCessPerc," +
                    "KeralaCessAmt,FreeQty,DamagedQty,StockQty,StripQty,BoxKattaQty,PacketQty) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{CREATEID, Orderlist.getProductName(), Orderlist.getID(), Orderlist.getRate(), Orderlist.getExclRate(), Orderlist.getQty(), Orderlist.getRate(),
                            Orderlist.getAmount(), Orderlist.getIGSTAmt(), Orderlist.getGstPerc(), Orderlist.getCessPerc(), Orderlist.getCessAmt(), Orderlist.getUnit(),
                            Orderlist.getHSNCode(), Orderlist.getKFCPerc(), Orderlist.getKFCAmt(), Orderlist.getUnSealedQty(), Orderlist.getDamagedQty(),
                            Orderlist.getBoxWeight(), Orderlist.getStripQty(), Orderlist.getBoxKattaQty(), Orderlist.getPacketQty()});
            /**Billed and free packets leave the van**/
            db.execSQL("Insert Into OutstandingStockDetails (ItemID,ItemName,VoucherType,VchMSTID,Qty,VehicleID,QtyType) values (?,?,'Sales',?,?,?,'Outward')",
                    new Object[]{Orderlist.getID(), Orderlist.getProductName(), CREATEID, -(Orderlist.getQty() + Orderlist.getUnSealedQty()), preferences.getString("VEHICLE_ID", "0")});
        }
        /**For Ledger Header Insertion**/
        String LedgerSql = "Insert Into SalesLedgers (SOID,LedgerName,Amount) values (?,?,?)";
        // Interstate invoices get one IGST ledger for the whole GST instead of CGST and SGST; the
        // CESS ledger is written in both cases.
        if (INTERSTATE.equals("INTRASTATE")) {
            db.execSQL(LedgerSql, new Object[]{CREATEID, "SGST", Sgst.getText().toString()});
            db.execSQL(LedgerSql, new Object[]{CREATEID, "CGST", Cgst.getText().toString()});
            db.execSQL(LedgerSql, new Object[]{CREATEID, "CESS", Igst.getText().toString()});
            if (KFCApplicable) {
                db.execSQL(LedgerSql, new Object[]{CREATEID, "KERALA FLOOD RELIEF CESS", KeralaFloodCess.getText().toString()});
            }
        } else {
            db.execSQL(LedgerSql, new Object[]{CREATEID, "IGST", IgstCessAmt.getText().toString()});
            db.execSQL(LedgerSql, new Object[]{CREATEID, "CESS", Igst.getText().toString()});
        }
        // A round-off ledger is written only when ShowTotals left a nonzero difference.
        if (!RoundOffAmt.getText().toString().equals("")) {
            db.execSQL(LedgerSql, new Object[]{CREATEID, "Round On/Off", RoundOffAmt.getText().toString()});
        }
        Toast.makeText(SalesEntry.this, "Sales Invoice Created !!!", Toast.LENGTH_SHORT).show();

        /****Prompt for Upload ****/
        AlertDialog.Builder builder = new AlertDialog.Builder(SalesEntry.this);
        // Not cancellable, so the user must choose: Yes uploads when online and otherwise just
        // closes; No prints this invoice and closes.
        builder.setCancelable(false);
        builder.setMessage("Sales Invoice Created. Do You want to Upload it now?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (QualityGlobalDB.isNetworkAvailable(SalesEntry.this)) {
                    UploadSalesVouchers();
                } else {
                    Toast.makeText(SalesEntry.this, "Internet Connection not Available ...", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PrintCurrentTransaction();
                finish();
            }
        });
        builder.show();
    }

    /** Uploads every pending invoice as SalesUploadPending does, then prints this one **/
    public void UploadSalesVouchers() {
        // Stays up and blocks the screen until the call ends, whether it succeeds or fails.
        mProgressDialog = new ProgressDialog(SalesEntry.this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("Uploading...");
        mProgressDialog.show();
        // Every invoice still at Status '0' is sent, not only this one, so invoices left from
        // earlier attempts go too.
        Cursor pending = mDBConnection.GetData("Select * from SalesMaster Where Status='0'");
        List<SalesUploadData> SalesList = SalesUploadPending.SalesUploadList(mDBConnection, pending);
        pending.close();
        String Data = new Gson().toJson(SalesList);
        Log.e("Sales Data", "msg " + Data);
        mRESTAdapter.getSalesDataUpload(new APIRequests.SalesDetails(Data), new Callback<APIResponse.SalesDetails>() {
            @Override
            public void onResponse(Call<APIResponse.SalesDetails> call, Response<APIResponse.SalesDetails> response) {
                if (response.isSuccessful()) {
                    Toast.makeText(SalesEntry.this, response.body().Message, Toast.LENGTH_SHORT).show();
                    if (response.body().isSuccess()) {
                        // Only the IDs the server returns are marked '1'; the rest stay '0' for a
                        // later upload, and an empty list marks none.
                        String VchIDs = SalesUploadPending.toIdList(response.body().data);
                        for (String id : VchIDs.isEmpty() ? new String[0] : VchIDs.split(",")) {
                            mDBConnection.getWritableDb().execSQL("Update SalesMaster Set Status='1' Where ID=?", new Object[]{id});
                        }
                    }
                }
                mProgressDialog.dismiss();
                // Printing follows the upload whatever its outcome.
                PrintCurrentTransaction();
                finish();
            }

            @Override
            public void onFailure(Call<APIResponse.SalesDetails> call, Throwable t) {
                Toast.makeText(SalesEntry.this, "Network Error", Toast.LENGTH_SHORT).show();
                mProgressDialog.dismiss();
                PrintCurrentTransaction();
                finish();
            }
        });
    }

    public void PrintCurrentTransaction() {
        Intent print = new Intent(this, PrintExportPDF.class);
        // Prints by the SalesMaster ID just written.
        print.putExtra("ID", String.valueOf(CREATEID));
        print.putExtra("MODE", "SALES");
        startActivity(print);
    }

    public void UpdateCustomerStateGstValue(String State, String Registration_Type) {
        /***Check Customers State with Company Location***/
        if (State.equals(globalDB.getState()) || State.equals("")) {
            INTERSTATE = "INTRASTATE";
            L1CgstAmt.setVisibility(View.VISIBLE);
            L1SgstAmt.setVisibility(View.VISIBLE);
            L1IgstAmt.setVisibility(View.GONE);
        } else {
            INTERSTATE = "INTERSTATE";
            L1CgstAmt.setVisibility(View.GONE);
            L1SgstAmt.setVisibility(View.GONE);
            L1IgstAmt.setVisibility(View.VISIBLE);
        }
        /**Regular and Composition dealers are billed B2B **/
        GSTRegistrationRegular = Registration_Type.equals("Regular") || Registration_Type.equals("Composition");
        b2bRadioButton.setChecked(GSTRegistrationRegular);
        b2cRadioButton.setChecked(!GSTRegistrationRegular);
    }

    /**Kerala flood cess: from AppSettings.KFCApplicableDate on, for customers not registered regular**/
    public void ComputeKFCApplicable(String VoucherDate) {
        // Reset first, so a missing row or a date that fails to parse leaves the cess off.
        KFCApplicable = false;
        try {
            Cursor cursor = mDBConnection.GetData("Select KFCApplicable,KFCApplicableDate from AppSettings");
            if (cursor.moveToFirst() && "Applicable".equals(cursor.getString(0))) {
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                // Applies when the voucher date is on or after the stored date; both are parsed as
                // dd-MM-yyyy, the format onCreate writes.
                KFCApplicable = !GSTRegistrationRegular && !format.parse(VoucherDate).before(format.parse(cursor.getString(1)));
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("Error", "msg" + e.getMessage());
        }
        L1KFCess.setVisibility(KFCApplicable ? View.VISIBLE : View.GONE);
    }

    public Integer ReturnLastNumber() {
        int NUMBER = 0;
        // Finds the highest VchID among this route's invoices on the current trip, joined through
        // TripInOutEntry.OnlineID.
        Cursor cursor = mDBConnection.getWritableDb().rawQuery("Select MAX(t.VchID) from SalesMaster t Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID Where s.RouteID=? and s.OnlineID=?",
                new String[]{String.valueOf(globalDB.getRouteID()), String.valueOf(globalDB.getTripOutID())});
        // With any such invoice the next number follows it (41 gives 42); otherwise the
        // AppSettings counter continues (100 gives 101), and with no settings row the result is 0.
        if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
            NUMBER = cursor.getInt(0) + 1;
        } else {
            /**No invoice yet for this trip - continue from the last number in AppSettings **/
            Cursor cursor1 = mDBConnection.GetData("Select IFNULL(LastSalesB2BNo,0) from AppSettings");
            if (cursor1.moveToFirst()) {
                NUMBER = cursor1.getInt(0) + 1;
            }
            cursor1.close();
        }
        cursor.close();
        return NUMBER;
    }

    public Integer ReturnCreateSalesID() {
        // IFNULL makes an empty table start at ID 1.
        Cursor cursor = mDBConnection.GetData("Select IFNULL(MAX(ID),0)+1 from SalesMaster");
        cursor.moveToFirst();
        int id = cursor.getInt(0);
        cursor.close();
        return id;
    }

    public String ReturnVchPrefix(String VehicleID) {
        Cursor cursor = mDBConnection.getWritableDb().rawQuery("Select VehicleCode from VehicleMaster Where ID=?", new String[]{VehicleID});
        // An unknown vehicle gives an empty prefix.
        String prefix = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        return prefix;
    }
}
