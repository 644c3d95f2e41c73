/*
 * Home screen of a route-sales app. It shows the current trip, read from the TRIP_OUT_DATA
 * preferences, and tiles with that trip's sales, receipt and expense counts and totals from the
 * local database. Buttons, drawer entries and pop-up dialogs open the entry, report and upload
 * screens. Entry screens open only when the trip ID is neither "0" nor "" and the matching
 * permission flag loaded from AppSettings is true. The Sync menu item runs a chain of REST calls,
 * each started from the previous call's success callback, that rewrites local master tables. Two
 * download buttons and the stock request approval drawer item first copy pending server records
 * into local tables, then open their screens.
 */
package com.example.acer.routex;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.example.acer.routex.connect.APIRequests;
import com.example.acer.routex.connect.APIResponse;
import com.example.acer.routex.connect.MTrackRestAdapter;
import com.example.acer.routex.data_class.CustomDialogClass;
import com.example.acer.routex.data_reports.LedgerOutstanding;
import com.example.acer.routex.data_reports.PettyExpenseReport;
import com.example.acer.routex.data_reports.PriceListReport;
import com.example.acer.routex.data_reports.ReceiptReport;
import com.example.acer.routex.data_reports.ReceivedStocksFromWebReport;
import com.example.acer.routex.data_reports.ReplacementReport;
import com.example.acer.routex.data_reports.SalesOrderReport;
import com.example.acer.routex.data_reports.SalesReport;
import com.example.acer.routex.data_reports.SalesReturnReport;
import com.example.acer.routex.data_reports.StockRequestReport;
import com.example.acer.routex.data_reports.StockSummary;
import com.example.acer.routex.data_reports.StockTransferReport_Tally;
import com.example.acer.routex.data_reports.StockUnloadingReport;
import com.example.acer.routex.data_reports.TripFuelReport;
import com.example.acer.routex.data_reports.TripInReport;
import com.example.acer.routex.data_reports.TripOutReport;
import com.example.acer.routex.data_reports.VantoVanStockTransferReport;
import com.example.acer.routex.dbhelper.DBConnection;
import com.example.acer.routex.order_booking.OrderBooking;
import com.example.acer.routex.order_booking.ReadingStock;
import com.example.acer.routex.phaseII.CustomisedStockRequest;
import com.example.acer.routex.phaseII.SalesAgainstSalesOrder;
import com.example.acer.routex.upload_pending.CashReceiptUpload;
import com.example.acer.routex.upload_pending.ExpenseUploadPending;
import com.example.acer.routex.upload_pending.ReplacementUploadPending;
import com.example.acer.routex.upload_pending.SalesOrderUploadPending;
import com.example.acer.routex.upload_pending.SalesReturnUploadPending;
import com.example.acer.routex.upload_pending.SalesUploadPending;
import com.example.acer.routex.upload_pending.StockRequestApproval;
import com.example.acer.routex.upload_pending.StockRequestUploadPending;
import com.example.acer.routex.upload_pending.StockTransferStockApproval;
import com.example.acer.routex.upload_pending.StockUnloadingUploadPending;
import com.example.acer.routex.upload_pending.TripFuelUploadPending;
import com.example.acer.routex.upload_pending.TripOutPending;
import com.example.acer.routex.upload_pending.VantoVanTransferOutUpload;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Work enters the class through three routes: the click listeners wired in onCreate,
 * onOptionsItemSelected for the toolbar's Sync and Logout items, and onNavigationItemSelected,
 * which runs because onCreate registers this activity as the drawer's item listener. All three
 * read the same trip fields and permission flags. A change to how an active trip or a permission
 * is recognised therefore has to be made in every one of these gates, not in one place.
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{
    /**
     * Created fresh in onCreate. The only value read from it is getSalesFromWeb, which the Sales
     * button compares with the text "true" to decide between the picker dialog and the plain sales
     * entry screen.
     */
    QualityGlobalDB globalDB;
    /**
     * Count and amount labels on the three trip tiles. Only FillVoucherDetailsFromCursor writes
     * them, once from onCreate and again on every onResume.
     */
    TextView sales_count,sales_value,receipt_count,receipt_value,expense_count,expense_value;
    /**
     * Trip context copied out of the TRIP_OUT_DATA preferences. TripOutID gates the entry screens:
     * "0", the preference default, and "", the initial value, both mean no trip is open. Route_ID
     * and Vehicle_ID go into the stock transfer requests. RouteName, VanName and Salesman go into
     * the van-to-van request. onCreate loads these values, onActivityResult reloads them, and some
     * handlers refresh them at click time.
     */
    String TripOutID="",RouteName="",Route_ID="",VanName="",Salesman="",Vehicle_ID="";
    /**
     * The first two layouts are switched so that exactly one is visible: the missing-trip panel
     * when TripOutID is "0", otherwise the panel with the trip details. The last three are the
     * tappable tiles that open the sales, receipt and expense reports.
     */
    LinearLayout tripOutMissingLayout,withTripOutLayout,linear_sales,linear_receipt,linear_expense;
    private AlertDialog.Builder build;
    /**
     * Builder for the location rationale dialog. Only permissionChecking assigns and uses it, and
     * only when the system says a rationale should be shown.
     */
    private AlertDialog.Builder alertDialogBuilder;
    LocationManager locationManager;
    String latitude,longitude;
    private static final int REQUEST_LOCATION = 1;
    /**
     * Request code for the joint coarse-and-fine location request. It is the only code that
     * onRequestPermissionsResult acts on. A grant there leads on to the storage request, which
     * uses PERMISSIONS_REQUEST_STORAGE below; no case handles that code's result.
     */
    private static final int PERMISSIONS_REQUEST_LOCATION = 100;
    private static final int PERMISSIONS_REQUEST_STORAGE = 101;
    GPSTracker gpsTracker;
    /**
     * Handle to the TRIP_OUT_DATA preferences, opened in onCreate. The Sync handler and the stock
     * request approval drawer item read ROUTE_ID and VEHICLE_ID through it when they run. Because
     * the handle is looked up again on each read, they pick up values that the trip-out screen
     * saved after onCreate.
     */
    SharedPreferences pref;
    /**
     * Database helper taken from the static QualityGlobalDB.mDBConnection rather than built here.
     * Every local read goes through GetData and every write through ExecuteQuery, except the stock
     * request approval item, which writes with bound arguments through getWritableDb.
     */
    private DBConnection mDBConnection;
    /**
     * One field shared by the two download buttons and the Sync chain. Each flow builds a new
     * non-cancelable spinner and stores it here. Every success and failure callback dismisses
     * whatever dialog the field holds at the moment that callback runs.
     */
    ProgressDialog mProgressDialog;
    /**
     * REST client that every server call in this activity goes through. Each call takes a request
     * object and a Retrofit Callback; the callback's onResponse or onFailure then decides what
     * happens next.
     */
    private MTrackRestAdapter mRESTAdapter;
    /**
     * Per-screen permission flags. They start false and are set only by
     * CheckLoginUserPermissionOnline, from "1" values in AppSettings. A flag that stays false
     * makes its entry button show a "no Permission" toast, and it does so whatever the trip state.
     */
    Boolean IsSalesOrderScreen=false, IsSalesScreen=false,IsSalesReturnScreen=false,
            IsReceiptScreen=false,IsPettyExpenseScreen=false,IsTripFuelScreen=false,
            IsStockRequestScreen=false,IsVanToVanScreen=false,IsStockReplacementScreen=false,
            IsStockUnloadingScreen=false;

    /**
     * Views resolved in onCreate. Those that open entry screens are gated on the trip and on the
     * permission flags. Report and upload buttons open their screens without any check.
     */
    TextView salesButton,salesReturnButton,receiptButton,pettyExpenseButton,fuelEntryButton,tripInButton,tripOutEntryButton,
             stockTransferOutButton,stockTransferInButton,reportsButton,salesReportButton,salesReturnReportButton,
             pettyExpenseReportButton,uploadPendingButton,salesOrderButton,salesOrderReportButton,replacementButton,
            ledgerClosingButton;

    /**
     * Sets the screen up in a fixed order: it asks for permissions, creates the helpers, resolves
     * the views, loads the tiles and the permission flags, attaches the click handlers, shows the
     * saved trip, and finally wires up the drawer. Handlers attached here read the trip fields and
     * flags when they are clicked, not when they are created. That is why loading the trip further
     * down still reaches them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Only starts the permission requests. The answers arrive later in
        // onRequestPermissionsResult, and onCreate carries on at once without waiting for them,
        // including creating the GPSTracker on the next line.
        permissionChecking();
        gpsTracker = new GPSTracker(HomeActivity.this);
        mRESTAdapter = new MTrackRestAdapter();
        // Has to be assigned before FillVoucherDetailsFromCursor and
        // CheckLoginUserPermissionOnline run below, because both query through this handle.
        mDBConnection=QualityGlobalDB.mDBConnection;
        globalDB = new QualityGlobalDB();
        // Keeps the handle in the field so that later click handlers can re-read ROUTE_ID and
        // VEHICLE_ID. onCreate itself reads the trip keys further down through a separate local
        // variable for the same preferences file.
        pref = getSharedPreferences("TRIP_OUT_DATA", MODE_PRIVATE);
        salesButton=findViewById(R.id.SalesButton);
        salesReturnButton=findViewById(R.id.SalesReturn);
        receiptButton=findViewById(R.id.ReceiptButton);
        pettyExpenseButton=findViewById(R.id.PettyExButton);
        fuelEntryButton=findViewById(R.id.FuelEntryButton);
        tripInButton=findViewById(R.id.TripInButton);
        tripOutEntryButton=findViewById(R.id.txtTripOutEntry);
        stockTransferOutButton=findViewById(R.id.StockTransferOut);
        stockTransferInButton=findViewById(R.id.StockTransferIn);
        reportsButton=findViewById(R.id.Reports);
        salesReportButton=findViewById(R.id.Report_Sales);
        salesReturnReportButton=findViewById(R.id.Report_SalesReturn);
        pettyExpenseReportButton=findViewById(R.id.Report_PettyExpense);
        uploadPendingButton=findViewById(R.id.UploadPending);
        salesOrderButton=findViewById(R.id.SalesOrderButton);
        salesOrderReportButton=findViewById(R.id.Report_SalesOrder);
        replacementButton=findViewById(R.id.Replacemnet);

        // Views that are used only by listeners set in this method, so they are kept as locals
        // instead of fields.
        TextView cashReceiptReportView = (TextView) findViewById(R.id.CashReciptReport);
        TextView tripOutReportView = (TextView)findViewById(R.id.TripOutReport);
        TextView tripInReportView = (TextView)findViewById(R.id.TripInReport);
        TextView stockUnloadingReportView = (TextView) findViewById(R.id.StockUnloadingReport);
        TextView tallyTransferReportView = findViewById(R.id.Report_TallyTransfer);
        TextView productReportsView=findViewById(R.id.ProductReports);
        TextView stockUnloadingView = (TextView) findViewById(R.id.StockUnloading);
        TextView stockRequestView = (TextView) findViewById(R.id.StockRequest);
        TextView receivedStockTransfersView=findViewById(R.id.ReceivedStockTransfers);
        TextView initialStockTransferView=findViewById(R.id.InitialStockTransfer);
        TextView salesReturnReptView=findViewById(R.id.SalesReturnRept);
        TextView stockRequestReportView=findViewById(R.id.StockRequestReport);
        TextView replacementReportView=findViewById(R.id.ReplacementReport);

        linear_sales=findViewById(R.id.linear_sales);
        linear_receipt=findViewById(R.id.linear_receipt);
        linear_expense=findViewById(R.id.linear_expense);
        sales_count=findViewById(R.id.txtSales_Count);
        sales_value=findViewById(R.id.txtSales_Value);
        receipt_count=findViewById(R.id.txtReceipt_Count);
        receipt_value=findViewById(R.id.txtReceipt_Value);
        expense_count=findViewById(R.id.txtExpense_Count);
        expense_value=findViewById(R.id.txtExpense_Value);
        ledgerClosingButton=findViewById(R.id.LedgerClosing);
        TextView reportTitleView=findViewById(R.id.vw_reportTitle);
        TextView transactionTitleView=findViewById(R.id.vw_transactionTitle);
        TextView tripTitleView=findViewById(R.id.vw_tripTitle);
        // At this point TripOutID still holds its initial empty string, because the trip
        // preferences are read further down in onCreate. The tiles therefore show totals for rows
        // whose TripOutID is ''. onResume runs after onCreate and refills them using the loaded
        // trip ID.
        FillVoucherDetailsFromCursor();
        // The permission flags are loaded only here. onResume does not reload them, so a change to
        // AppSettings made after the activity was created shows up only once the activity is
        // created again.
        CheckLoginUserPermissionOnline();


        ledgerClosingButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Ledger outstanding report. Like the other report screens it opens with no trip
                // or permission check, so it can be used before a trip-out has been entered.
                Intent reportsIntent = new Intent(HomeActivity.this, LedgerOutstanding.class);
                startActivity(reportsIntent);
            }
        });

        cashReceiptReportView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the receipt report directly. The receipt tile further down and the
                // drawer's cash receipt report item open the same screen.
                Intent receiptReport = new Intent(HomeActivity.this, ReceiptReport.class);
                startActivity(receiptReport);
            }
        });

        tripOutReportView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Trip-out report, open to everyone without a trip check. That is what lets it
                // list past trips even when no trip is currently open.
                Intent tripOutReport = new Intent(HomeActivity.this, TripOutReport.class);
                startActivity(tripOutReport);
            }
        });

        tripInReportView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Trip-in report. Unlike the Trip In entry button, it needs no open trip.
                Intent tripInReport = new Intent(HomeActivity.this, TripInReport.class);
                startActivity(tripInReport);
            }
        });

        stockUnloadingReportView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Stock unloading report. The Unloading entry in the reports dialog opens the same
                // screen.
                Intent stockUnloadingReport = new Intent(HomeActivity.this, StockUnloadingReport.class);
                startActivity(stockUnloadingReport);
            }
        });

        tallyTransferReportView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view) {
                // Stock transfer report. The reports dialog's StockTransferIn entry opens this
                // same report class as well.
                Intent tallyTransferReportIntent = new Intent(HomeActivity.this, StockTransferReport_Tally.class);
                startActivity(tallyTransferReportIntent);
            }
        });

        productReportsView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view) {
                // The product reports view leads to StockSummary. No trip is needed, so stock
                // figures can be looked at before a trip-out.
                Intent productReportsIntent = new Intent(HomeActivity.this, StockSummary.class);
                startActivity(productReportsIntent);
            }
        });

        stockUnloadingView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Three outcomes, checked in order. With a trip open and IsStockUnloadingScreen
                // true, the screen opens. With the flag false, the permission toast shows even
                // when there is no trip, because the second test looks only at the flag. Otherwise
                // the flag is true but TripOutID is "0" or "", and the trip-out toast shows.
                if (!TripOutID.equals("0") && !TripOutID.equals("") && IsStockUnloadingScreen)
                {
                    Intent StockUnloading = new Intent(HomeActivity.this, StockUnloading.class);
                    // Every entry screen opened from this activity gets MODE set to CREATE. That
                    // is the only extra this screen receives here.
                    StockUnloading.putExtra("MODE", "CREATE");
                    startActivity(StockUnloading);
                }
                else if(!IsStockUnloadingScreen)
                {
                    Toast.makeText(HomeActivity.this, "User has no Permission for Stock Unloading",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(HomeActivity.this,"Please Enter Trip Out Details First",Toast.LENGTH_SHORT).show();
                }

            }
        });

        salesOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Same three-way gate as the other entry screens, keyed on IsSalesOrderScreen. For
                // example, with TripOutID "15" and the flag true, SalesOrderEntry opens; with the
                // flag true but TripOutID "0", the trip-out toast shows.
                if (!TripOutID.equals("0") && !TripOutID.equals("") && IsSalesOrderScreen)
                {
                    Intent salesOrderEntry = new Intent(HomeActivity.this, SalesOrderEntry.class);
                    salesOrderEntry.putExtra("MODE", "CREATE");
                    startActivity(salesOrderEntry);
                }
                else if(!IsSalesOrderScreen)
                {
                    Toast.makeText(HomeActivity.this, "User has no Permission for Sales Order",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(HomeActivity.this,"Please Enter Trip Out Details First",Toast.LENGTH_SHORT).show();
                }
            }
        });


        salesOrderReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Sales order report. It opens with no gate, and the drawer has no matching item.
                Intent salesOrderReport = new Intent(HomeActivity.this, SalesOrderReport.class);
                startActivity(salesOrderReport);
            }
        });

        replacementButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Replacement entry follows the shared gate using IsStockReplacementScreen. The
                // message on the permission branch names Replacement so the user can tell which
                // flag is missing.
                if (!TripOutID.equals("0") && !TripOutID.equals("") && IsStockReplacementScreen)
                {
                    Intent replacementEntry = new Intent(HomeActivity.this, ReplacementEntry.class);
                    replacementEntry.putExtra("MODE", "CREATE");
                    startActivity(replacementEntry);
                }
                else if(!IsStockReplacementScreen)
                {
                    Toast.makeText(HomeActivity.this, "User has no Permission for Replacement", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(HomeActivity.this, "Please Enter Trip Out Details First", Toast.LENGTH_SHORT).show();
                }
            }
        });

        stockRequestView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Gate for the on-screen Stock Request button. This button opens StockRequest with
                // an empty REQTYPE extra, while the drawer's stock request item opens
                // CustomisedStockRequest and passes no REQTYPE.
                if (!TripOutID.equals("0") && !TripOutID.equals("") && IsStockRequestScreen)
                {
                    Intent StockRequest = new Intent(HomeActivity.this, StockRequest.class);
                    StockRequest.putExtra("MODE", "CREATE");
                    StockRequest.putExtra("REQTYPE", "");
                    startActivity(StockRequest);
                }
                else if(!IsStockRequestScreen)
                {
                    Toast.makeText(HomeActivity.this, "User has no Permission for Stock Request",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(HomeActivity.this,"Please Enter Trip Out Details First",Toast.LENGTH_SHORT).show();
                }

            }
        });


        //-----------------Trip Details-----------------------------------

        linear_sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Tapping the sales tile opens the full sales report. The tile's own numbers are
                // filtered to the current trip by FillVoucherDetailsFromCursor.
                Intent SalesReport = new Intent(HomeActivity.this, SalesReport.class);
                startActivity(SalesReport);
            }
        });

        linear_receipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The receipt tile opens the same receipt report as the cash receipt report
                // button.
                Intent ReceiptReport = new Intent(HomeActivity.this, ReceiptReport.class);
                startActivity(ReceiptReport);
            }
        });

        linear_expense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The expense tile opens the petty expense report. Its totals come from the
                // PettyExpense table rows for the current trip.
                Intent pettyExpenseReport = new Intent(HomeActivity.this, PettyExpenseReport.class);
                startActivity(pettyExpenseReport);
            }
        });

        receivedStockTransfersView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Report of stock received from the server. The reports dialog has an entry that
                // opens the same screen.
                Intent receivedStocksReport = new Intent(HomeActivity.this, ReceivedStocksFromWebReport.class);
                startActivity(receivedStocksReport);
            }
        });

        // Downloads pending stock transfers and stock requests, then opens the approval screen. It
        // needs an open trip and at least one row in ProductMaster, which is filled by the Sync
        // chain. It does not check any permission flag.
        initialStockTransferView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A trip is required because the request below is built from Route_ID and
                // Vehicle_ID, which are loaded together with the trip.
                if (TripOutID.equals("0")||TripOutID.equals(""))
                {
                    Toast.makeText(HomeActivity.this,"Please Enter Trip Out Details First",Toast.LENGTH_SHORT).show();
                }
                else {

                    // An empty ProductMaster is treated as masters not yet synced: a count of 0
                    // leads to the "SYNC Masters" toast instead of the download dialog. A null
                    // cursor skips both, so the tap has no visible effect.
                    Cursor cursor = mDBConnection.GetData("Select COUNT(*) from ProductMaster");

                    if (cursor!=null)
                    {
                        cursor.moveToFirst();
                        if (cursor.getInt(0)>0)
                        {
                            // This builder shadows the unused field of the same name. The dialog
                            // cannot be cancelled, so the user has to choose YES or NO.
                            AlertDialog.Builder build = new AlertDialog.Builder(HomeActivity.this);
                            build.setCancelable(false);
                            build.setMessage("Download Pending Stock Transfer(s) & Stock Request(s)");
                            build.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // The spinner cannot be cancelled, so it stays on screen until
                                    // one of the callbacks below dismisses it. Each of the four
                                    // outcomes calls dismiss on the field.
                                    mProgressDialog = new ProgressDialog(HomeActivity.this,
                                            R.style.TransparentProgressDialog);
                                    mProgressDialog
                                            .setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                    mProgressDialog.setCancelable(false);
                                    mProgressDialog
                                            .setMessage("Downloading Data\n Please wait...");
                                    mProgressDialog.show();
                                    Log.e("Route", "msg " + Route_ID);
                                    // Built with the fixed type "Stock Request" and the Route_ID
                                    // and Vehicle_ID fields as they are at the moment of the tap.
                                    // Those fields are refreshed by onActivityResult after a
                                    // trip-out, and Vehicle_ID also by Sync.
                                    APIRequests.StockTransferMasters_Tally stockTransferRequest = new APIRequests.StockTransferMasters_Tally("Stock Request", Route_ID, Vehicle_ID);

                                    mRESTAdapter.getStockTransferDetails(stockTransferRequest, new Callback<APIResponse.StockTransferDetails>() {
                                        @Override
                                        public void onResponse(Call<APIResponse.StockTransferDetails> call, retrofit2.Response<APIResponse.StockTransferDetails> response) {
                                            // Two checks: isSuccessful covers the HTTP status, and
                                            // isSuccess covers the success flag inside the body.
                                            // Only when both pass is the data stored.
                                            if (response.isSuccessful()) {
                                                if (response.body().isSuccess()) {

                                                    // Stores the downloaded body through ReadingStock
                                                    // before the approval screen starts, so the store
                                                    // has finished when StockTransferStockApproval is
                                                    // launched. The spinner is dismissed in between.
                                                    ReadingStock.storeStockLoading(response.body());
                                                    mProgressDialog.dismiss();
                                                    Toast.makeText(HomeActivity.this, "Downloading Completed...!!!", Toast.LENGTH_SHORT).show();
                                                    Intent stockTransferIntent = new Intent(HomeActivity.this, StockTransferStockApproval.class);
                                                    startActivity(stockTransferIntent);
                                                } else {
                                                    Toast.makeText(HomeActivity.this, "Invalid Stock Transfer Request", Toast.LENGTH_SHORT).show();
                                                    mProgressDialog.dismiss();
                                                }
                                            } else {
                                                // An HTTP error status is reported with the same
                                                // "Network Error" text as a failed connection in
                                                // onFailure.
                                                mProgressDialog.dismiss();
                                                Toast.makeText(HomeActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<APIResponse.StockTransferDetails> call, Throwable t) {
                                            // Connection failure: the spinner is dismissed, the
                                            // toast shown, and no local table is changed.
                                            mProgressDialog.dismiss();
                                            Toast.makeText(HomeActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            });

                            build.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // NO only closes the prompt. No request is sent and the
                                    // spinner is never created.
                                    dialog.dismiss();
                                }
                            });

                            build.show();

                        }
                        else
                        {
                            // Reached when ProductMaster has no rows; the user is asked to run
                            // Sync first.
                            Toast.makeText(HomeActivity.this,"Please SYNC Masters from Server ...",Toast.LENGTH_SHORT).show();
                        }
                    }

                }

            }
        });

        uploadPendingButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Opens the pending-upload dialog. The Unload Pending entry in the reports dialog
                // calls the same method.
                QualityUploadPending();
                }
        });



        // These two layouts must be resolved before the trip check below, which shows one of them
        // and hides the other. onActivityResult toggles them again later.
        tripOutMissingLayout = (LinearLayout) findViewById(R.id.lr_tripoutmissing);
        withTripOutLayout = (LinearLayout) findViewById(R.id.lr_withtripout);
        // Local handle for the same TRIP_OUT_DATA file as the pref field, used only for the trip
        // display below.
        SharedPreferences pref = getSharedPreferences("TRIP_OUT_DATA",MODE_PRIVATE);
        // "0" is the default when no trip has been saved. The gates treat it, and the initial "",
        // as no open trip. Route_ID and Vehicle_ID default to "0" in the same way.
        TripOutID = pref.getString("ID", "0");
        Route_ID=pref.getString("ROUTE_ID","0");
        Vehicle_ID=pref.getString("VEHICLE_ID","0");
        // Trip ID "0": only the missing-trip panel is shown and the name fields keep their empty
        // defaults. Any other ID shows the trip panel filled from the saved preference keys.
        if(TripOutID.equals("0"))
        {
            tripOutMissingLayout.setVisibility(View.VISIBLE);
            withTripOutLayout.setVisibility(View.GONE);
        }
        else
        {

            withTripOutLayout.setVisibility(View.VISIBLE);
            tripOutMissingLayout.setVisibility(View.GONE);
            TextView tripIdView = (TextView) findViewById(R.id.txtTripID);
            TextView tripSalesmanView = (TextView) findViewById(R.id.txtTripSalesman);
            TextView tripDriverview = (TextView)findViewById(R.id.txtTripDriver);
            TextView tripRouteview = (TextView)findViewById(R.id.txtTripRoute);
            TextView tripMeterReadingView = (TextView)findViewById(R.id.txtTripMeterReading);
            TextView tripVehicleview = (TextView)findViewById(R.id.txtTripVehicle);

            // Each label is a fixed prefix plus the saved value. A missing key shows the bare
            // prefix, for example "Driver : ".
            tripIdView.setText("ID : "+TripOutID);
            tripSalesmanView.setText("Salesman : "+pref.getString("SALESMAN_NAME",""));
            tripDriverview.setText("Driver : "+pref.getString("DRIVER_NAME",""));
            tripRouteview.setText("Route : "+pref.getString("ROUTE_NAME",""));
            tripMeterReadingView.setText("Meter Reading : "+pref.getString("METER_READING",""));
            tripVehicleview.setText("Vehicle : "+pref.getString("VEHICLE_NAME",""));

            // Cached for the van-to-van request. The Stock Transfer In handler reads them again
            // from preferences at tap time anyway.
            RouteName=pref.getString("ROUTE_NAME","");
            VanName=pref.getString("VEHICLE_NAME","");
            Salesman=pref.getString("SALESMAN_NAME","");
        }


        salesButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Shared gate on the trip and IsSalesScreen. When it passes, a second choice
                // follows: if getSalesFromWeb returns exactly "true", the user picks between
                // direct sales and sales against an order; any other value opens SalesEntry
                // straight away.
                if (!TripOutID.equals("0") && !TripOutID.equals("") && IsSalesScreen)
                {
                    if(globalDB.getSalesFromWeb().equals("true"))
                    {
                        // The picker dialog launches the chosen screen itself. This handler does
                        // nothing more after showing it.
                        SalesDirectAgstOrderScreen();
                    }
                    else
                    {
                        // Direct sales entry with MODE CREATE and an empty REQTYPE. These are the
                        // same extras the picker's direct option sends.
                        Intent SalesillingIntent = new Intent(HomeActivity.this, SalesEntry.class);
                        SalesillingIntent.putExtra("MODE", "CREATE");
                        SalesillingIntent.putExtra("REQTYPE", "");
                        startActivity(SalesillingIntent);
                    }

                }
                else if(!IsSalesScreen)
                {
                    Toast.makeText(HomeActivity.this, "User has no Permission for Sales",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(HomeActivity.this,"Please Enter Trip Out Details First",Toast.LENGTH_SHORT).show();
                }

            }
        });

        salesReturnButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!TripOutID.equals("0") && !TripOutID.equals("") && IsSalesReturnScreen)
                {
                    // Sales return entry behind the usual trip and IsSalesReturnScreen gate. The
                    // drawer's sales return item applies the same gate.
                    Intent SalesReturn = new Intent(HomeActivity.this, SalesReturn.class);
                    SalesReturn.putExtra("MODE","CREATE");
                    startActivity(SalesReturn);
                }
                else if(!IsSalesReturnScreen)
                {
                    Toast.makeText(HomeActivity.this,"User has no Permission for Sales Return",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(HomeActivity.this,"Please Enter Trip Out Details First",Toast.LENGTH_SHORT).show();
                }
            }
        });

        tripOutEntryButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Trip-out entry is always available, since it is the way a trip gets started.
                // Request code 12 makes onActivityResult reload the trip preferences when this
                // screen returns.
                Intent TripOut = new Intent(HomeActivity.this, TripOutEntry.class);
                startActivityForResult(TripOut, 12);
            }
        });

        stockTransferOutButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                // Van-to-van transfer out uses IsVanToVanScreen. The same flag gates the drawer's
                // transfer-in and transfer-out items, but not the Stock Transfer In button below.
                if (!TripOutID.equals("0") && !TripOutID.equals("") && IsVanToVanScreen)
                {
                    Intent StockTransferOutIntent = new Intent(HomeActivity.this, StockTransferOut.class);
                    StockTransferOutIntent.putExtra("MODE", "CREATE");
                    startActivity(StockTransferOutIntent);
                }
                else if(!IsVanToVanScreen)
                {
                    Toast.makeText(HomeActivity.this,"User has no Permission for Van to Van Transfer",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(HomeActivity.this,"Please Enter Trip Out Details First",Toast.LENGTH_SHORT).show();
                }


            }
        });

        // Downloads the pending van-to-van transfers addressed to this van, then opens
        // StockTransferIn. It needs an open trip and synced masters. No permission flag is checked
        // here, unlike the drawer's transfer-in item.
        stockTransferInButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (TripOutID.equals("0")||TripOutID.equals(""))
                {
                    Toast.makeText(HomeActivity.this,"Please Enter Trip Out Details First",Toast.LENGTH_SHORT).show();
                }
                else {

                    Cursor cursor = mDBConnection.GetData("Select COUNT(*) from ProductMaster");

                    if (cursor!=null)
                    {
                        cursor.moveToFirst();
                        if (cursor.getInt(0)>0)
                        {
                            AlertDialog.Builder build = new AlertDialog.Builder(HomeActivity.this);
                            build.setCancelable(false);
                            build.setMessage("Download Pending Van to Van Transfer(s)");
                            build.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    mProgressDialog = new ProgressDialog(HomeActivity.this,
                                            R.style.TransparentProgressDialog);
                                    mProgressDialog
                                            .setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                    mProgressDialog.setCancelable(false);
                                    mProgressDialog
                                            .setMessage("Downloading Data\n Please wait...");
                                    mProgressDialog.show();

                                    // Read again at confirm time so the request uses the route,
                                    // vehicle and salesman most recently saved, even if this
                                    // activity has not received a result since the trip was
                                    // changed.
                                    SharedPreferences pref = getSharedPreferences("TRIP_OUT_DATA", MODE_PRIVATE);

                                    RouteName=pref.getString("ROUTE_NAME","");
                                    VanName=pref.getString("VEHICLE_NAME","");
                                    Salesman=pref.getString("SALESMAN_NAME","");

                                    Log.e("Route", "msg " + RouteName);
                                    Log.e("Van", "msg " + VanName);
                                    Log.e("Salesman", "msg " + Salesman);


                                    // Identifies the receiving side by route name, vehicle name
                                    // and salesman name rather than by IDs, under the fixed type
                                    // "Van Request".
                                    APIRequests.PendingVanToVanTransferOut vantovanRequest = new APIRequests.PendingVanToVanTransferOut("Van Request", RouteName, VanName, Salesman);

                                    mRESTAdapter.getPendingVanToVanTransfer(vantovanRequest, new Callback<APIResponse.PendingVanToVanTransferOut>() {
                                        @Override
                                        public void onResponse(Call<APIResponse.PendingVanToVanTransferOut> call, retrofit2.Response<APIResponse.PendingVanToVanTransferOut> response) {
                                            if (response.isSuccessful()) {
                                                if (response.body().isSuccess()) {

                                                    // Both tables are emptied before inserting, so after
                                                    // a successful download they hold exactly the list
                                                    // the server just sent. A failed or rejected
                                                    // response leaves the previous rows in place.
                                                    mDBConnection.ExecuteQuery("Delete from PendingVanToVanTransferOutMaster");
                                                    mDBConnection.ExecuteQuery("Delete from PendingVanToVanTransferOutDetails");

                                                    ArrayList<APIResponse.PendingVanToVanTransferOut.VanToVanTransferOutData> vanToVanTransferMaster = response.body().DATA;

                                                    Log.e("Stock Transfer","msg"+response.body().DATA);

                                                    // For each pending transfer, one master row is
                                                    // written with Status '0', followed by one details
                                                    // row for each entry in its ITEMS list. Numeric IDs
                                                    // go in unquoted; text values go through sqlText.
                                                    for (int i = 0; i < vanToVanTransferMaster.size(); i++) {
                                                        APIResponse.PendingVanToVanTransferOut.VanToVanTransferOutData srMaster = vanToVanTransferMaster.get(i);

                                                        mDBConnection.ExecuteQuery("Insert Into PendingVanToVanTransferOutMaster (ID,VchNumber,Date,TripOutID,ToRoute,ToVehicle,ToSalesman,Status) values ("
                                                                + srMaster.ID + ",'" + sqlText(srMaster.VchNumber) + "','" + sqlText(srMaster.Date) + "','" + sqlText(srMaster.TripOutID) + "','" + sqlText(srMaster.ToRoute) + "','" + sqlText(srMaster.ToVehicle) + "','" + sqlText(srMaster.ToSalesman) + "','0')");


                                                        for (int k = 0; k < srMaster.ITEMS.size(); k++) {
                                                            APIResponse.PendingVanToVanTransferOut.VanToVanTransferOutData.VanToVanItemDetails srDetails = srMaster.ITEMS.get(k);

                                                            mDBConnection.ExecuteQuery("Insert Into PendingVanToVanTransferOutDetails (SRID,ItemID,StockItemName,Qty,Unit) values ("
                                                                    + srDetails.ID + ",'" + sqlText(srDetails.ItemID) + "','" + sqlText(srDetails.ItemName) + "','" + sqlText(srDetails.Qty) + "','" + sqlText(srDetails.Unit) + "')");
                                                        }
                                                    }
                                                    // StockTransferIn opens only after every row has
                                                    // been written, so the screen starts after the
                                                    // inserts have run.
                                                    mProgressDialog.dismiss();
                                                    Toast.makeText(HomeActivity.this, "Downloading Completed...!!!", Toast.LENGTH_SHORT).show();
                                                    Intent stockTransferIntent = new Intent(HomeActivity.this, StockTransferIn.class);
                                                    startActivity(stockTransferIntent);
                                                } else {
                                                    // Body flagged as failed: the tables are left as
                                                    // they were, because the deletes run only on
                                                    // success.
                                                    Toast.makeText(HomeActivity.this, "Invalid Van To Van Request", Toast.LENGTH_SHORT).show();
                                                    mProgressDialog.dismiss();
                                                }
                                            } else {
                                                // HTTP error: the tables are left as they were.
                                                mProgressDialog.dismiss();
                                                Toast.makeText(HomeActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<APIResponse.PendingVanToVanTransferOut> call, Throwable t) {
                                            // No response: the tables are left as they were and
                                            // the spinner is closed.
                                            mProgressDialog.dismiss();
                                            Toast.makeText(HomeActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            });

                            build.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // NO closes the prompt without touching the local tables.
                                    dialog.dismiss();
                                }
                            });

                            build.show();

                        }
                        else
                        {
                            // Same master-sync requirement as the initial stock transfer download.
                            Toast.makeText(HomeActivity.this,"Please SYNC Masters from Server ...",Toast.LENGTH_SHORT).show();
                        }
                    }

                }

            }
        });

        reportsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the report shortcuts dialog built by QualityReportsView.
                QualityReportsView();
            }
        });

        salesReportButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The on-screen sales report button and the sales tile both open SalesReport.
                Intent SalesReport = new Intent(HomeActivity.this, SalesReport.class);
                startActivity(SalesReport);
            }
        });

        salesReturnReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The sales return report is reachable from this button, from the reports dialog
                // and from the drawer.
                Intent SalesReturnReport = new Intent(HomeActivity.this, SalesReturnReport.class);
                startActivity(SalesReturnReport);
            }
        });

        pettyExpenseReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Opens the same report as the expense tile and the drawer's petty expense report
                // item.
                Intent ExpenseReport = new Intent(HomeActivity.this, PettyExpenseReport.class);
                startActivity(ExpenseReport);
            }
        });

        pettyExpenseButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Petty expense entry, gated on the trip and IsPettyExpenseScreen.
                if (!TripOutID.equals("0") && !TripOutID.equals("") && IsPettyExpenseScreen)
                {
                    Intent Expense = new Intent(HomeActivity.this, PettyExpense.class);
                    Expense.putExtra("MODE", "CREATE");
                    startActivity(Expense);
                }
                else if(!IsPettyExpenseScreen)
                {
                    Toast.makeText(HomeActivity.this, "User has no Permission for Petty Expense",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(HomeActivity.this,"Please Enter Trip Out Details First",Toast.LENGTH_SHORT).show();

                }
            }
        });

        receiptButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Receipt entry passes CUSTOMERID "0" along with MODE. The drawer's cash receipt
                // item sends the same pair.
                if (!TripOutID.equals("0") && !TripOutID.equals("") && IsReceiptScreen)
                {
                    Intent CreditReceiptIntent = new Intent(HomeActivity.this, ReceiptEntry.class);
                    CreditReceiptIntent.putExtra("MODE", "CREATE");
                    CreditReceiptIntent.putExtra("CUSTOMERID", "0");
                    startActivity(CreditReceiptIntent);
                }
                else if(!IsReceiptScreen)
                {
                    Toast.makeText(HomeActivity.this, "User has no Permission for Receipt",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(HomeActivity.this,"Please Enter Trip Out Details First",Toast.LENGTH_SHORT).show();
                }

            }
        });

        tripInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Trip-in closes out a trip, so it needs only an open trip. No permission flag is
                // checked.
                if (TripOutID.equals("0")||TripOutID.equals(""))
                {
                    Toast.makeText(HomeActivity.this,"Please Enter Trip Out Details First",Toast.LENGTH_SHORT).show();

                }
                else
                {
                    Intent tripInIntent = new Intent(HomeActivity.this, TripInEntry.class);
                    startActivity(tripInIntent);
                }

            }
        });

        fuelEntryButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Fuel entry, gated on the trip and IsTripFuelScreen. The drawer item uses the
                // same flag but a differently worded permission message.
                if (!TripOutID.equals("0") && !TripOutID.equals("") && IsTripFuelScreen)
                {
                    Intent Fuel = new Intent(HomeActivity.this, TripFuelEntry.class);
                    Fuel.putExtra("MODE", "CREATE");
                    startActivity(Fuel);
                }
                else if(!IsTripFuelScreen)
                {
                    Toast.makeText(HomeActivity.this,"User has no Permission for Fuel Expense",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(HomeActivity.this,"Please Enter Trip Out Details First",Toast.LENGTH_SHORT).show();
                }

            }
        });


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation icon to the drawer. syncState draws the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Registers this activity, so drawer taps reach onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Handles the return from TripOutEntry and from the drawer's TripOutPending item; both use
     * request code 12. The result code is not checked, so the trip preferences are re-read however
     * the screen was closed. Android calls this before onResume, so the onResume that follows
     * refills the tiles with the reloaded TripOutID.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(requestCode==12)
        {
            try
            {
                // Read with a null default for ID, unlike onCreate's "0" default. Route_ID,
                // RouteName and Vehicle_ID are refreshed before the ID is looked at.
                SharedPreferences _pref = getSharedPreferences("TRIP_OUT_DATA", MODE_PRIVATE);
                String tripout_id=_pref.getString("ID", null);
                Route_ID=_pref.getString("ROUTE_ID","0");
                RouteName=_pref.getString("ROUTE_NAME","");
                Vehicle_ID=_pref.getString("VEHICLE_ID","0");

                Log.e("TripID", "msg" + tripout_id);
                if(!tripout_id.equals(null))
                {
                    Log.e("TripID", "msg 1" + tripout_id);
                    // Assigning the field is what unlocks the gated entry screens, since every
                    // handler reads TripOutID when it is clicked.
                    TripOutID = tripout_id;
                    withTripOutLayout.setVisibility(View.VISIBLE);
                    tripOutMissingLayout.setVisibility(View.GONE);

                    // The trip panel views are looked up again here rather than stored as fields,
                    // and are filled the same way as in onCreate.
                    TextView tripIdView = (TextView) findViewById(R.id.txtTripID);
                    TextView tripSalesmanView = (TextView) findViewById(R.id.txtTripSalesman);
                    TextView tripDriverview = (TextView)findViewById(R.id.txtTripDriver);
                    TextView tripRouteview = (TextView)findViewById(R.id.txtTripRoute);
                    TextView tripMeterReadingView = (TextView)findViewById(R.id.txtTripMeterReading);
                    TextView tripVehicleview = (TextView)findViewById(R.id.txtTripVehicle);

                    Log.e("TripID", "msg " + tripout_id);

                    tripIdView.setText("ID : "+tripout_id);
                    tripSalesmanView.setText("Salesman : "+_pref.getString("SALESMAN_NAME",""));
                    tripDriverview.setText("Driver : "+_pref.getString("DRIVER_NAME",""));
                    tripRouteview.setText("Route : "+_pref.getString("ROUTE_NAME",""));
                    tripMeterReadingView.setText("Meter Reading : "+_pref.getString("METER_READING",""));
                    tripVehicleview.setText("Vehicle : "+_pref.getString("VEHICLE_NAME",""));

                    VanName=_pref.getString("VEHICLE_NAME","");
                    Salesman=_pref.getString("SALESMAN_NAME","");
                    RouteName=_pref.getString("ROUTE_NAME","");
                }
            }
            catch (Exception ex)
            {
                // Any exception while reloading is only logged, so the screen keeps whatever trip
                // it was showing before.
                Log.e("exception","msg"+ex.getMessage());
            }
        }
        // The superclass call comes last, after the trip state has been reloaded.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fills the three trip tiles. For each of SalesMaster, CashReceipt and PettyExpense it runs
     * one COUNT and one SUM(Amount), both filtered on the current TripOutID. The count label uses
     * one decimal and the total uses two: 3 sales adding up to 1250.5 show as "COUNT : 3.0" and
     * "1250.50".
     */
    public void FillVoucherDetailsFromCursor()
    {
        try
        {
            Log.e("Trip Out",TripOutID);

            // TripOutID is pasted into the query text between quotes. While it is still "" during
            // onCreate, only rows saved with an empty TripOutID are counted.
            Cursor cursor = mDBConnection.GetData("Select Count(*) from SalesMaster Where TripOutID='"+TripOutID+"'");

            Cursor cursor1 = mDBConnection.GetData("Select SUM(Amount) from SalesMaster Where TripOutID='"+TripOutID+"'");

            Cursor cursor2 = mDBConnection.GetData("Select Count(*) from CashReceipt Where TripOutID='"+TripOutID+"'");

            Cursor cursor3 = mDBConnection.GetData("Select SUM(Amount) from CashReceipt Where TripOutID='"+TripOutID+"'");

            Cursor cursor4 = mDBConnection.GetData("Select Count(*) from PettyExpense Where TripOutID='"+TripOutID+"'");

            Cursor cursor5 = mDBConnection.GetData("Select SUM(Amount) from PettyExpense Where TripOutID='"+TripOutID+"'");

            // An aggregate query without GROUP BY returns one row, so this test guards against a
            // missing cursor row rather than against no sales. With no matching rows the count
            // reads 0 and the SUM column is NULL.
            if (cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                cursor1.moveToFirst();

                sales_count.setText("COUNT : "+String.format("%.1f", cursor.getDouble(0)));
                sales_value.setText(String.format("%.2f", cursor1.getDouble(0)));
            }

            // Same pattern for receipts: cursor2 holds the count and cursor3 the total.
            if (cursor2.getCount() > 0)
            {
                cursor2.moveToFirst();
                cursor3.moveToFirst();

                receipt_count.setText("COUNT : "+String.format("%.1f", cursor2.getDouble(0)));
                receipt_value.setText(String.format("%.2f", cursor3.getDouble(0)));
            }

            // Same pattern for petty expenses: cursor4 holds the count and cursor5 the total.
            if (cursor4.getCount() > 0)
            {
                cursor4.moveToFirst();
                cursor5.moveToFirst();

                expense_count.setText("COUNT : "+String.format("%.1f", cursor4.getDouble(0)));
                expense_value.setText(String.format("%.2f", cursor5.getDouble(0)));
            }


        }
        catch (Exception ex)
        {
            // Any failure in the six queries is logged. Tiles already written keep their new
            // values, and the rest keep their old ones.
            Log.e("Error",ex.getMessage().toString());
        }


    }

    @Override
    protected void onResume()
    {
        // Refreshing before the superclass call means the tiles are current each time the screen
        // comes back, for example after an entry screen has saved a new sale for this trip.
        FillVoucherDetailsFromCursor();
        super.onResume();
    }

    /**
     * Reads the first row of AppSettings and sets each permission flag to true only when its
     * column holds the text "1". For example, an IsSalesScreen value of "0" or "Y" leaves Sales
     * denied. Despite the method name, no server call is made.
     */
    public void CheckLoginUserPermissionOnline()
    {
        try
        {
            Cursor cursor=mDBConnection.GetData("Select IsSalesOrderScreen,IsSalesScreen,IsSalesReturnScreen,IsReceiptScreen,IsPettyExpenseScreen,IsTripFuelScreen,IsStockRequestScreen,IsVanToVanScreen,IsStockReplacementScreen,IsStockUnloadingScreen From AppSettings");
            // If moving to the row, finding a column or reading a null value throws, the empty
            // catch below ends the method. Flags not yet assigned keep their earlier values, which
            // are false the first time this runs.
            if (cursor != null)
            {
                cursor.moveToFirst();
                IsSalesOrderScreen=cursor.getString(cursor.getColumnIndexOrThrow("IsSalesOrderScreen")).equals("1");
                IsSalesScreen=cursor.getString(cursor.getColumnIndexOrThrow("IsSalesScreen")).equals("1");
                IsSalesReturnScreen=cursor.getString(cursor.getColumnIndexOrThrow("IsSalesReturnScreen")).equals("1");
                IsReceiptScreen=cursor.getString(cursor.getColumnIndexOrThrow("IsReceiptScreen")).equals("1");
                IsPettyExpenseScreen=cursor.getString(cursor.getColumnIndexOrThrow("IsPettyExpenseScreen")).equals("1");
                IsTripFuelScreen=cursor.getString(cursor.getColumnIndexOrThrow("IsTripFuelScreen")).equals("1");
                IsStockRequestScreen=cursor.getString(cursor.getColumnIndexOrThrow("IsStockRequestScreen")).equals("1");
                IsVanToVanScreen=cursor.getString(cursor.getColumnIndexOrThrow("IsVanToVanScreen")).equals("1");
                IsStockReplacementScreen=cursor.getString(cursor.getColumnIndexOrThrow("IsStockReplacementScreen")).equals("1");
                IsStockUnloadingScreen=cursor.getString(cursor.getColumnIndexOrThrow("IsStockUnloadingScreen")).equals("1");

            }

        }
        catch (Exception ex){

        }
    }

    /**
     * Shows the reports menu as a dialog without a title. Each entry opens a report screen and
     * leaves the dialog open, so it is still there when the user comes back. Only the cancel
     * button closes it, because the dialog is not cancelable.
     */
    public void QualityReportsView()
    {

        Dialog reportsDialog = new Dialog(HomeActivity.this);
        // The no-title feature has to be requested before setContentView; Android rejects window
        // feature requests made after content has been added.
        reportsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reportsDialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
        reportsDialog.setContentView(R.layout.activity_reports);
        // With cancelable false, neither the back key nor a tap outside closes the dialog.
        // cancelButton at the end is the only way out.
        reportsDialog.setCancelable(false);
        reportsDialog.show();

        // These IDs share names with views in the activity layout, so they have to be looked up on
        // the dialog. A lookup on the activity would return the home screen's views instead.
        TextView salesReturnButtonView=reportsDialog.findViewById(R.id.SalesReturn);
        TextView pettyExpenseButtonView=reportsDialog.findViewById(R.id.PettyExButton);
        TextView fuelEntryButtonView=reportsDialog.findViewById(R.id.FuelEntryButton);
        TextView stockTransferOutButtonView=reportsDialog.findViewById(R.id.StockTransferOut);
        TextView stockRequestReportButton=reportsDialog.findViewById(R.id.StockRequestReport);
        TextView referralPartyButton=reportsDialog.findViewById(R.id.ReferralPartyButton);
        TextView stockTransferInButtonView=reportsDialog.findViewById(R.id.StockTransferIn);
        TextView unloadingReportButton=reportsDialog.findViewById(R.id.UnloadingReport);
        TextView priceListReportButton=reportsDialog.findViewById(R.id.PriceListReport);
        TextView receivedStockTransfersButton=reportsDialog.findViewById(R.id.ReceivedStockTransfers);
        TextView cancelButton=reportsDialog.findViewById(R.id.btnCancel);
        TextView unloadPendingReportsButton=reportsDialog.findViewById(R.id.UnloadPendingReports);
        TextView replacementReportButton=reportsDialog.findViewById(R.id.ReplacementReport);

        salesReturnButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sales return report, also reachable from the home button and the drawer.
                Intent i=new Intent(HomeActivity.this, SalesReturnReport.class);
                startActivity(i);

            }
        });

        pettyExpenseButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Petty expense report, the same screen the expense tile opens.
                Intent i=new Intent(HomeActivity.this, PettyExpenseReport.class);
                startActivity(i);
            }
        });

        fuelEntryButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fuel report is reachable only from here and from the drawer's trip fuel
                // report item.
                Intent i=new Intent(HomeActivity.this, TripFuelReport.class);
                startActivity(i);
            }
        });

        stockTransferOutButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The StockTransferOut entry in this dialog opens the van-to-van transfer report.
                Intent i=new Intent(HomeActivity.this, VantoVanStockTransferReport.class);
                startActivity(i);
            }
        });

        stockRequestReportButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                // Stock request report. The home screen's stock request report view is resolved in
                // onCreate but given no listener there.
                Intent stockRequestReportIntent=new Intent(HomeActivity.this, StockRequestReport.class);
                startActivity(stockRequestReportIntent);
            }
        });

        referralPartyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Opens the referral party master with an empty ID extra. It is the only
                // non-report screen reachable from this dialog.
                Intent PartyMaster = new Intent(HomeActivity.this, ReferalPartyMaster.class);
                PartyMaster.putExtra("ID", "");
                startActivity(PartyMaster);
            }
        });

        stockTransferInButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The StockTransferIn entry opens the same stock transfer report as the home
                // screen's tally transfer view.
                Intent i=new Intent(HomeActivity.this, StockTransferReport_Tally.class);
                startActivity(i);
            }
        });

        unloadingReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Unloading report, the same screen as the home StockUnloadingReport view.
                Intent i=new Intent(HomeActivity.this, StockUnloadingReport.class);
                startActivity(i);
            }
        });

        priceListReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The price list report is reachable only from this dialog.
                Intent i=new Intent(HomeActivity.this, PriceListReport.class);
                startActivity(i);
            }
        });

        receivedStockTransfersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Received stocks report, shared with the home screen's view.
                Intent i=new Intent(HomeActivity.this, ReceivedStocksFromWebReport.class);
                startActivity(i);
            }
        });

        unloadPendingReportsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the upload dialog on top of this one. Closing the upload dialog returns to
                // the reports dialog, which is still open.
                QualityUploadPending();
            }
        });

        replacementReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replacement report, reachable only from this dialog.
                Intent i=new Intent(HomeActivity.this, ReplacementReport.class);
                startActivity(i);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only dismissal path for the reports dialog.
                reportsDialog.dismiss();
            }
        });

    }

    /**
     * Shows a dialog listing ten kinds of record waiting for upload. Next to each entry it shows
     * how many rows have Status '0' in that record's table. Every count is taken once, when the
     * dialog is built, so uploading from a screen opened here does not update the numbers until
     * the dialog is opened again.
     */
    public void QualityUploadPending()
    {
        // Cancelable is set to false further down, so this dialog too closes only through its
        // cancel button.
        Dialog uploadDialog = new Dialog(HomeActivity.this);
        uploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        uploadDialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
        uploadDialog.setContentView(R.layout.upload_reports);
        uploadDialog.setCancelable(false);
        uploadDialog.show();

        TextView salesUploadButton=uploadDialog.findViewById(R.id.Sales);
        TextView salesReturnUploadButton=uploadDialog.findViewById(R.id.SalesReturn);
        TextView receiptUploadButton=uploadDialog.findViewById(R.id.Receipt);
        TextView expenseUploadButton=uploadDialog.findViewById(R.id.Expense);
        TextView tripFuelUploadButton=uploadDialog.findViewById(R.id.TripFuel);
        TextView cancelButton=uploadDialog.findViewById(R.id.btnCancel);
        TextView stockRequestUploadButton=uploadDialog.findViewById(R.id.StockRequestUpload);
        TextView vanToVanOutButton=uploadDialog.findViewById(R.id.VantoVanOut);
        TextView stockUnloadingButton=uploadDialog.findViewById(R.id.StockUnloading);
        TextView salesOrderUploadButton=uploadDialog.findViewById(R.id.SalesOrder);
        TextView replacementUploadButton=uploadDialog.findViewById(R.id.StockReplacement);

        TextView salesOrderCountView=uploadDialog.findViewById(R.id.txtSalesOrderCount);
        TextView salesCountView=uploadDialog.findViewById(R.id.txtSalesCount);
        TextView salesReturnCountView=uploadDialog.findViewById(R.id.txtSalesReturnCount);
        TextView receiptCountView=uploadDialog.findViewById(R.id.txtReceiptCount);
        TextView expenseCountView=uploadDialog.findViewById(R.id.txtExpanseCount);
        TextView tripFuelCountView=uploadDialog.findViewById(R.id.txtTripFuelCount);
        TextView stockRequestCountView=uploadDialog.findViewById(R.id.txtRequestCount);
        TextView vanTransferCountView=uploadDialog.findViewById(R.id.txtVanTransferCount);
        TextView unloadingCountView=uploadDialog.findViewById(R.id.txtUnloadingCount);
        TextView replacementCountView=uploadDialog.findViewById(R.id.txtReplacementCount);

        // Status '0' marks rows not yet uploaded. Each query selects whole rows only so that
        // getCount can be read below.
        Cursor cursor8 = mDBConnection.GetData("Select * from SalesOrderMaster Where Status='0'");

        Cursor cursor7 = mDBConnection.GetData("Select * from StockUnloadingMaster Where Status='0'");

        Cursor cursor2 =  mDBConnection.GetData("Select * from CashReceipt Where Status='0'");

        Cursor cursor5 =  mDBConnection.GetData("Select * from StockTransferOutMaster Where Status='0'");

        Cursor cursor9 =  mDBConnection.GetData("Select * from StockRequestMaster Where Status='0'");

        Cursor cursor4 =  mDBConnection.GetData("Select * from SalesReturnMaster Where Status='0'");

        Cursor cursor =  mDBConnection.GetData("Select * from SalesMaster Where Status='0'");

        Cursor cursor3 =  mDBConnection.GetData("Select * from ReplacementMaster Where Status='0'");

        Cursor cursor1 =  mDBConnection.GetData("Select * from PettyExpense Where Status='0'");

        Cursor cursor6 =  mDBConnection.GetData("Select * from TripFuelEntry Where Status='0'");

        // Both branches give the same number; the ternary only turns the int count into a Double.
        // For example, 4 pending sales give 4.0 and no pending sales give 0.0.
        Double salesCount = cursor.getCount() > 0 ? (double) cursor.getCount() : 0.0;
        Double salesReturnCount = cursor4.getCount() > 0 ? (double) cursor4.getCount() : 0.0;
        Double receiptCount = cursor2.getCount() > 0 ? (double) cursor2.getCount() : 0.0;
        Double expenseCount = cursor1.getCount() > 0 ? (double) cursor1.getCount() : 0.0;
        Double fuelCount = cursor6.getCount() > 0 ? (double) cursor6.getCount() : 0.0;
        Double stockReqCount = cursor9.getCount() > 0 ? (double) cursor9.getCount() : 0.0;
        Double stockTransferCount = cursor5.getCount() > 0 ? (double) cursor5.getCount() : 0.0;
        Double unloadingCount = cursor7.getCount() > 0 ? (double) cursor7.getCount() : 0.0;
        Double replacementCount = cursor3.getCount() > 0 ? (double) cursor3.getCount() : 0.0;
        Double salesOrderCount = cursor8.getCount() > 0 ? (double) cursor8.getCount() : 0.0;

        // Counts are shown with one decimal, so 4 pending sales read "4.0".
        salesOrderCountView.setText(String.format("%.1f", salesOrderCount));
        salesCountView.setText(String.format("%.1f", salesCount));
        salesReturnCountView.setText(String.format("%.1f", salesReturnCount));
        receiptCountView.setText(String.format("%.1f", receiptCount));
        expenseCountView.setText(String.format("%.1f", expenseCount));
        tripFuelCountView.setText(String.format("%.1f", fuelCount));
        stockRequestCountView.setText(String.format("%.1f", stockReqCount));
        vanTransferCountView.setText(String.format("%.1f", stockTransferCount));
        unloadingCountView.setText(String.format("%.1f", unloadingCount));
        replacementCountView.setText(String.format("%.1f", replacementCount));

        // A zero count is hidden with INVISIBLE rather than GONE. The label keeps its space, so
        // the entries stay aligned whatever the counts are.
        salesOrderCountView.setVisibility(salesOrderCount > 0 ? View.VISIBLE : View.INVISIBLE);
        salesCountView.setVisibility(salesCount > 0 ? View.VISIBLE : View.INVISIBLE);
        salesReturnCountView.setVisibility(salesReturnCount > 0 ? View.VISIBLE : View.INVISIBLE);
        receiptCountView.setVisibility(receiptCount > 0 ? View.VISIBLE : View.INVISIBLE);
        expenseCountView.setVisibility(expenseCount > 0 ? View.VISIBLE : View.INVISIBLE);
        tripFuelCountView.setVisibility(fuelCount > 0 ? View.VISIBLE : View.INVISIBLE);
        stockRequestCountView.setVisibility(stockReqCount > 0 ? View.VISIBLE : View.INVISIBLE);
        vanTransferCountView.setVisibility(stockTransferCount > 0 ? View.VISIBLE : View.INVISIBLE);
        unloadingCountView.setVisibility(unloadingCount > 0 ? View.VISIBLE : View.INVISIBLE);
        replacementCountView.setVisibility(replacementCount > 0 ? View.VISIBLE : View.INVISIBLE);
        salesUploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each upload entry opens its pending-upload screen and leaves this dialog open
                // behind it.
                Intent SalesPending = new Intent(HomeActivity.this, SalesUploadPending.class);
                startActivity(SalesPending);
            }
        });

        salesReturnUploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sales return uploads; the count beside this entry comes from SalesReturnMaster
                // rows with Status '0'.
                Intent SalesReturnPending = new Intent(HomeActivity.this, SalesReturnUploadPending.class);
                startActivity(SalesReturnPending);
            }
        });

        receiptUploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Receipt uploads go to CashReceiptUpload, matching the count taken from the
                // CashReceipt table.
                Intent ReceiptPending = new Intent(HomeActivity.this, CashReceiptUpload.class);
                startActivity(ReceiptPending);
            }
        });

        expenseUploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expense uploads, counted from PettyExpense rows with Status '0'.
                Intent ExpensePending = new Intent(HomeActivity.this, ExpenseUploadPending.class);
                startActivity(ExpensePending);
            }
        });

        tripFuelUploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trip fuel uploads, counted from TripFuelEntry.
                Intent TripFuelPending = new Intent(HomeActivity.this, TripFuelUploadPending.class);
                startActivity(TripFuelPending);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The only way to close the upload dialog.
                uploadDialog.dismiss();
            }
        });

        stockRequestUploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stock request uploads, counted from StockRequestMaster.
                Intent stockRequestPending = new Intent(HomeActivity.this, StockRequestUploadPending.class);
                startActivity(stockRequestPending);
            }
        });

        vanToVanOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Van-to-van transfer out uploads. Their count comes from StockTransferOutMaster,
                // not from the pending transfer-in tables that the download button fills.
                Intent VanToVanOutPending = new Intent(HomeActivity.this, VantoVanTransferOutUpload.class);
                startActivity(VanToVanOutPending);
            }
        });

        stockUnloadingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stock unloading uploads, counted from StockUnloadingMaster.
                Intent StockUnLoadingPending = new Intent(HomeActivity.this, StockUnloadingUploadPending.class);
                startActivity(StockUnLoadingPending);
            }
        });

        salesOrderUploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sales order uploads, counted from SalesOrderMaster.
                Intent SalesOrderPending = new Intent(HomeActivity.this, SalesOrderUploadPending.class);
                startActivity(SalesOrderPending);
            }
        });

        replacementUploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replacement uploads, counted from ReplacementMaster.
                Intent ReplacementPending = new Intent(HomeActivity.this, ReplacementUploadPending.class);
                startActivity(ReplacementPending);
            }
        });
    }

    /**
     * Asks for location first and storage second. Storage is requested here only if location is
     * already granted; otherwise it is requested from onRequestPermissionsResult once location is
     * granted. The two requests are spread out this way so that only one system prompt is pending
     * at a time.
     */
    private void permissionChecking()
    {
        // The branch is entered only when both fine and coarse location are missing. Holding
        // either one counts as having location and moves on to the storage check.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            // Android reports that a rationale should be shown only after the user has denied the
            // request before. Both location permissions must report this for the explanation
            // dialog to appear; otherwise the system prompt is shown directly.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    && ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION))
            {
                alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("Location Service");
                alertDialogBuilder.setMessage(
                        "We need to access your device's location service in order to use bluetooth.").setCancelable(false)
                        .setPositiveButton("Allow", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                // Coarse is listed first, so grantResults[0] in
                                // onRequestPermissionsResult refers to coarse location.
                                ActivityCompat.requestPermissions(HomeActivity.this,
                                        new String[] { android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION },
                                        PERMISSIONS_REQUEST_LOCATION);
                                // Closes the explanation dialog once the system prompt has been
                                // requested; the answer arrives in onRequestPermissionsResult.
                                dialog.cancel();

                            }
                        }).setNegativeButton("Not allow", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // Declining in the explanation dialog sends no request, so storage is not
                        // asked for during this launch either.
                        dialog.cancel();

                    }
                });
                AlertDialog alert = alertDialogBuilder.create();
                alert.show();
            }
            else
            {
                // First request, or a case where the system does not ask for a rationale: the
                // prompt is shown directly with the same code and permission order.
                ActivityCompat.requestPermissions(HomeActivity.this,
                        new String[] { android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION },
                        PERMISSIONS_REQUEST_LOCATION);
            }

        }
        else
        {
            // Location is already held, so storage can be requested now without waiting for
            // another result.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(HomeActivity.this,
                        new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        PERMISSIONS_REQUEST_STORAGE);
            }
        }

    }

    // Request permissions result
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Only the location code has a case. A storage result arrives with code 101, matches
        // nothing, and is ignored.
        switch (requestCode)
        {
            case PERMISSIONS_REQUEST_LOCATION:
                // Only the first entry, coarse location, is tested. For example, coarse granted
                // with fine denied still counts as granted. An empty array means the prompt was
                // interrupted and is treated as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // After location is granted, storage is requested if it is missing. This
                    // completes the two-step order started in permissionChecking.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    {
                        ActivityCompat.requestPermissions(HomeActivity.this,
                                new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                PERMISSIONS_REQUEST_STORAGE);
                    }
                }
                else
                {
                    // Denial is only reported; the app goes on without location and storage is not
                    // requested.
                    Toast.makeText(this, "Location Permission is Denied!", Toast.LENGTH_LONG).show();
                }
                return;
        }
    }

    /**
     * The back key closes the drawer when it is open. Otherwise it shows CustomDialogClass instead
     * of leaving the activity, because super.onBackPressed is never called. The Logout menu item
     * shows the same dialog.
     */
    @Override
    public void onBackPressed()
    {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        } else
        {

            CustomDialogClass customDialog=new CustomDialogClass(HomeActivity.this);
            customDialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    /**
     * The Sync and Logout items are handled with two separate if checks. Every item, handled or
     * not, then goes through the superclass call at the end.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();


        // Sync needs an open trip and a confirmation. After that it calls a fixed chain of server
        // endpoints, each started from the previous success callback, updating local tables at
        // every step. It ends with a "SYNC Completed" toast. The first rejection or network
        // failure dismisses the spinner and stops the chain.
        if(id==R.id.SyncId)
        {

            // The route and vehicle come from the trip-out data, so without an open trip the sync
            // is refused before any request is made.
            if (TripOutID.equals("0")||TripOutID.equals(""))
            {
                Toast.makeText(HomeActivity.this,"Please Enter Trip Out Details First",Toast.LENGTH_SHORT).show();
            }
            else
            {

                // Unlike the download prompts, this dialog keeps the builder's default cancelable
                // behaviour, so the back key also dismisses it.
                AlertDialog.Builder build = new AlertDialog.Builder(this);
                build.setMessage("Confirm Data Synchronization");
                build.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // A new spinner is stored in the shared field and stays up for the whole
                        // chain. Whichever callback ends the chain, by success or failure,
                        // dismisses it.
                        mProgressDialog = new ProgressDialog(HomeActivity.this,
                                R.style.TransparentProgressDialog);
                        mProgressDialog
                                .setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        mProgressDialog.setCancelable(false);
                        mProgressDialog
                                .setMessage("Downloading Data\n Please wait...");
                        mProgressDialog.show();

                        // RC, the route ID read at confirm time, is used by every route-scoped
                        // request below except the stock transfer step, which uses the Route_ID
                        // field. Vehicle_ID is refreshed here so both stock steps get the current
                        // vehicle.
                        String RC = pref.getString("ROUTE_ID","0");
                        Vehicle_ID = pref.getString("VEHICLE_ID","0");
                        Log.e("Error", "msg1 " + RouteName);
                        Log.e("Error11", "msg1 " + RC);

                        try
                        {
                            // The first link of the chain: the product list for the route,
                            // requested under the type "ItemsList".
                            APIRequests.MasterProducts mProductsRequest = new APIRequests.MasterProducts("ItemsList",RC);

                            mRESTAdapter.getProductMaster(mProductsRequest, new Callback<APIResponse.MasterProducts>() {
                                @Override
                                public void onResponse(Call<APIResponse.MasterProducts> call, retrofit2.Response<APIResponse.MasterProducts> response) {
                                    if (response.isSuccessful())
                                    {
                                        Log.e("Error", "msg" + response.body().DATA);

                                        // The body must report success before anything is written.
                                        // A rejected body shows "Invalid Product Master Request"
                                        // and ends the chain before customers are requested.
                                        if (response.body().isSuccess()) {
                                            ArrayList<APIResponse.MasterProducts.MasterProductsData> masterProducts = response.body().DATA;

                                            int x=masterProducts.size();

                                            // Upsert by ID: for each product, a lookup by ID
                                            // decides between UPDATE and INSERT, so running Sync
                                            // again never duplicates a product. A failure on one
                                            // product is caught and logged inside the loop, and
                                            // the loop goes on with the next.
                                            for (int i = 0; i < masterProducts.size(); i++) {
                                                APIResponse.MasterProducts.MasterProductsData items = masterProducts.get(i);
                                                try
                                                {
                                                    // Only the row count of this lookup is used; the
                                                    // selected columns are never read.
                                                    Cursor cursor = mDBConnection.GetData("Select ID,ItemName from ProductMaster Where ID=" + items.ID + "");
                                                    if (cursor.getCount() > 0)
                                                    {
                                                        // The UPDATE rewrites the item's names, codes, tax
                                                        // rates, prices, scheme and packing columns but
                                                        // leaves Alias as stored; Alias is written only by
                                                        // the INSERT. Numeric fields go in unquoted.
                                                        // ItemName and GroupName are escaped with replace
                                                        // directly, the rest through sqlText.
                                                        mDBConnection.ExecuteQuery("Update ProductMaster Set ItemName='" + items.ItemName.replace("'","''") + "',ItemCode='" + sqlText(items.ItemCode) + "',PartNumber='" + sqlText(items.PartNumber) + "',GroupName='" + items.GroupName.replace("'","''") + "',Unit='" + sqlText(items.Unit) + "',Category='" + sqlText(items.Category) + "',HSN='" + sqlText(items.HSN) + "',IGST=" + items.IGST + ",CGST=" + items.CGST + ",SGST=" + items.SGST + ",Cess=" + items.Cess + ",RetailRate=" + items.RetailRate + ",WholeSalesRate=" + items.WholeSalesRate + ",BundleQty="+items.BundleQty+",KeralaFloodCess="+items.KeralaFloodCess+",NoofDecimals="+items.NoofDecimals+",MaxRetailPrice="+items.MaxRetailPrice+",IsFreeApplied='"+sqlText(items.IsFreeApplicable)+"',BuyQty="+items.BuyQty+",FreeQty="+items.FreeQty+",IsGrpScheme='"+sqlText(items.IsGroupSchemeItem)+"',StkGID="+items.StkGID+",StkPcID="+items.StkPcID+",PackPerBox="+items.PackPerBox+",HasStrip="+items.HasStrip+",PackPerStrip="+items.PackPerStrip+" Where ID=" + items.ID + "");
                                                    }
                                                    else
                                                    {
                                                        // The INSERT also carries Alias, and the column
                                                        // order must line up with the value order.
                                                        // IsFreeApplicable and IsGroupSchemeItem from the
                                                        // response fill the IsFreeApplied and IsGrpScheme
                                                        // columns.
                                                        mDBConnection.ExecuteQuery("Insert Into ProductMaster (ID,ItemName,ItemCode,PartNumber,Alias,GroupName,Unit,Category,HSN,IGST,CGST,SGST,Cess,RetailRate,WholeSalesRate,BundleQty,KeralaFloodCess,NoofDecimals,MaxRetailPrice,IsFreeApplied,BuyQty,FreeQty,IsGrpScheme,StkGID,StkPcID,PackPerBox,HasStrip,PackPerStrip) values(" + items.ID + ",'" + items.ItemName.replace("'","''") + "','" + sqlText(items.ItemCode) + "','" + sqlText(items.PartNumber) + "','" + sqlText(items.Alias) + "','" + items.GroupName.replace("'","''") + "','" + sqlText(items.Unit) + "','" + sqlText(items.Category) + "','" + sqlText(items.HSN) + "'," + items.IGST + "," + items.CGST + "," + items.SGST + "," + items.Cess + "," + items.RetailRate + "," + items.WholeSalesRate + ","+items.BundleQty+","+items.KeralaFloodCess+","+items.NoofDecimals+","+items.MaxRetailPrice+",'"+sqlText(items.IsFreeApplicable)+"',"+items.BuyQty+","+items.FreeQty+",'"+sqlText(items.IsGroupSchemeItem)+"',"+items.StkGID+","+items.StkPcID+","+items.PackPerBox+","+items.HasStrip+","+items.PackPerStrip+")");
                                                    }
                                                    // The lookup cursor is closed after each product, so
                                                    // a long product list does not keep one cursor open
                                                    // per item.
                                                    cursor.close();
                                                }
                                                catch (Exception ex)
                                                {
                                                    Log.e("Error",ex.getMessage().toString());
                                                }
                                            }

                                            // Customers are requested only after the product loop
                                            // has finished, under the type "PartyList" for the
                                            // same route.
                                            APIRequests.MasterCustomers mastercustomer = new APIRequests.MasterCustomers("PartyList", RC);

                                            mRESTAdapter.getMasterCustomers(mastercustomer, new Callback<APIResponse.MasterCustomers>() {
                                                @Override
                                                public void onResponse(Call<APIResponse.MasterCustomers> call, retrofit2.Response<APIResponse.MasterCustomers> response) {
                                                    if (response.isSuccessful()) {
                                                        if (response.body().isSuccess()) {
                                                            ArrayList<APIResponse.MasterCustomers.MasterCustomersData> customerMasters = response.body().DATA;
                                                            // The same ID-based upsert as products, with a
                                                            // per-customer catch so that one bad record does not
                                                            // stop the loop.
                                                            for (int i = 0; i < customerMasters.size(); i++) {
                                                                APIResponse.MasterCustomers.MasterCustomersData customer = customerMasters.get(i);

                                                                try {
                                                                    Cursor cursor = mDBConnection.GetData("Select ID,Name from CustomerMaster Where ID=" + customer.ID + "");

                                                                    if (cursor.getCount() > 0) {
                                                                        // The UPDATE leaves BranchID, MasterID,
                                                                        // CustomerCode, MailingName, Email, ContactPerson,
                                                                        // ClosingBalance, Status and the three coordinate
                                                                        // columns as stored. Only the INSERT sets them.
                                                                        // Balances for existing customers are changed only
                                                                        // by the outstanding steps further on.
                                                                        mDBConnection.ExecuteQuery("Update CustomerMaster Set Name='" + customer.Name.replace("'","''") + "',RouteCode='" + sqlText(customer.RouteCode) + "',Route='" + sqlText(customer.Route) + "',Address1='" + customer.Address1.replace("'","''") + "',Address2='" + customer.Address2.replace("'","''") + "',Address3='" + customer.Address3.replace("'","''") + "',State='" + sqlText(customer.State) + "',StateCode='" +
                                                                                sqlText(customer.StateCode) + "',GstType='" + sqlText(customer.GstType) + "',GSTNo='" + sqlText(customer.GSTNo) + "',IsReferal=" + customer.IsReferal + ",PartyType='" + sqlText(customer.PartyType) + "',RefParty=" + customer.RefParty + ",PriceListName='" + customer.PriceListName.replace("'","''") + "',LedgerType='" + sqlText(customer.LedgerType) + "',Mobile='" + sqlText(customer.Mobile) + "',SortingIndex=" + customer.SortingIndex + ",QRCode='" + sqlText(customer.QRCode) + "',CustPlace='" + customer.CustomerPlace.replace("'","''") + "' Where ID=" + customer.ID + "");
                                                                    } else {
                                                                        // The INSERT writes 31 columns. ClosingBalance and
                                                                        // the coordinates come from the response and go in
                                                                        // as quoted text, while IsReferal, RefParty and
                                                                        // SortingIndex go in unquoted.
                                                                        mDBConnection.ExecuteQuery("Insert Into CustomerMaster (ID,BranchID,MasterID,Name,CustomerCode,MailingName,RouteCode,Route,Mobile,Email,ContactPerson,Address1,Address2,Address3,State,StateCode,GstType,GSTNo,ClosingBalance,IsReferal,PartyType,RefParty,Status,PriceListName,LedgerType,SortingIndex,QRCode,CustPlace,Latitude,Longitude,Accuracy) values (" +
                                                                                customer.ID + ",'" + sqlText(customer.BranchID) + "','" + sqlText(customer.MasterID) + "','" + customer.Name.replace("'","''") + "','" + sqlText(customer.CustomerCode) + "','" + customer.MailingName.replace("'","''") + "','" + sqlText(customer.RouteCode) + "','" + sqlText(customer.Route) + "','" + sqlText(customer.Mobile) + "','" + sqlText(customer.Email) + "','" +customer.ContactPerson.replace("'","''") + "','" + customer.Address1.replace("'","''") + "','" + customer.Address2.replace("'","''") + "','" + customer.Address3.replace("'","''") + "','" + sqlText(customer.State) + "','" +sqlText(customer.StateCode) + "','" + sqlText(customer.GstType) + "','" + sqlText(customer.GSTNo) + "','" +sqlText(customer.ClosingBalance) + "'," + customer.IsReferal + ",'" + sqlText(customer.PartyType) + "'," + customer.RefParty + ",'" +sqlText(customer.Status) + "','" + customer.PriceListName.replace("'","''") + "','" + sqlText(customer.LedgerType) + "'," + customer.SortingIndex + ",'" +
                                                                                sqlText(customer.QRCode) + "','" + customer.CustomerPlace.replace("'","''")+"','"+sqlText(customer.Latitude)+"','"+sqlText(customer.Longitude)+"','"+sqlText(customer.Accuracy)+"')");
                                                                    }
                                                                    // Closed per customer, as in the product loop.
                                                                    cursor.close();

                                                                } catch (Exception ex) {
                                                                    Log.e("Error",ex.getMessage().toString());
                                                                }

                                                            }

                                                            /* STOCK REQUEST MASTERS */

                                                            APIRequests.StockTransferMasters_Tally stockTransferRequest = new APIRequests.StockTransferMasters_Tally("Stock Request", Route_ID, Vehicle_ID);

                                                            // Stock transfer details are fetched with the
                                                            // Route_ID field and Vehicle_ID. Here only the
                                                            // body's success flag is checked before the chain
                                                            // moves on; the body is not stored, unlike in the
                                                            // initial stock transfer download button.
                                                            mRESTAdapter.getStockTransferDetails(stockTransferRequest, new Callback<APIResponse.StockTransferDetails>() {
                                                                @Override
                                                                public void onResponse(Call<APIResponse.StockTransferDetails> call, retrofit2.Response<APIResponse.StockTransferDetails> response) {
                                                                    if (response.isSuccessful()) {
                                                                        if (response.body().isSuccess()) {

                                                                            System.out.println("#### New RC "+RC);

                                                                            // Pending route stock for RC and the vehicle,
                                                                            // requested under the type "PendingRouteStock".
                                                                            APIRequests.PendingRouteStock pendingRouteStockRequest = new APIRequests.PendingRouteStock("PendingRouteStock", RC, Vehicle_ID);

                                                                            mRESTAdapter.getPendingRouteStock(pendingRouteStockRequest, new Callback<APIResponse.PendingRouteStock>() {
                                                                                @Override
                                                                                public void onResponse(Call<APIResponse.PendingRouteStock> call, retrofit2.Response<APIResponse.PendingRouteStock> response) {
                                                                                    if (response.isSuccessful()) {
                                                                                        Log.e("Error", "msg" + response.body().DATA);

                                                                                        if (response.body().isSuccess())
                                                                                        {
                                                                                            ArrayList<APIResponse.PendingRouteStock.PendingRouteStockData> pendingRouteStockList = response.body().DATA;
                                                                                            // DataClearFlag in AppSettings controls the three
                                                                                            // steps that change running balances: route stock,
                                                                                            // billing outstanding and referral outstanding. They
                                                                                            // change data only while the flag reads 'Cleared'.
                                                                                            Cursor cursor1=mDBConnection.GetData("Select DataClearFlag from AppSettings");
                                                                                            if (cursor1!=null)
                                                                                            {
                                                                                                cursor1.moveToFirst();
                                                                                                // When the flag is 'Cleared', each pending quantity
                                                                                                // is added to the product's stock. Any other value
                                                                                                // skips the loop, but the chain still goes on to
                                                                                                // billing outstanding.
                                                                                                if (cursor1.getString(0).equals("Cleared"))
                                                                                                {
                                                                                                    for (int j = 0; j < pendingRouteStockList.size(); j++) {
                                                                                                        APIResponse.PendingRouteStock.PendingRouteStockData pendingRouteStockData = pendingRouteStockList.get(j);
                                                                                                        try
                                                                                                        {
                                                                                                            Cursor cursor = mDBConnection.GetData("Select ID,ItemName from ProductMaster Where ID=" + pendingRouteStockData.ItemID + "");

                                                                                                            if (cursor.getCount() > 0)
                                                                                                            {
                                                                                                                // The addition treats a NULL balance as zero. For
                                                                                                                // example, a NULL StockBalance with Qty 5 becomes 5,
                                                                                                                // and a balance of 12 with Qty 5 becomes 17. Items
                                                                                                                // whose ID is not in ProductMaster are skipped by
                                                                                                                // the count check above.
                                                                                                                mDBConnection.ExecuteQuery("Update ProductMaster Set StockBalance=IFNULL(StockBalance,0)+" + pendingRouteStockData.Qty + " Where ID=" + pendingRouteStockData.ItemID);
                                                                                                            }
                                                                                                            cursor.close();

                                                                                                        } catch (Exception ex)
                                                                                                        {
                                                                                                            Log.e("Error",ex.getMessage().toString());
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }

                                                                                            // Billing party outstanding for the route, requested
                                                                                            // under the type "BillingPartyOutstanding". It comes
                                                                                            // after route stock in the chain.
                                                                                            APIRequests.BillingPartyOutstanding billingpartyoutstanding = new APIRequests.BillingPartyOutstanding("BillingPartyOutstanding", RC);

                                                                                            mRESTAdapter.getBillingPartyOutstanding(billingpartyoutstanding, new Callback<APIResponse.BillingPartyOutstanding>() {
                                                                                                @Override
                                                                                                public void onResponse(Call<APIResponse.BillingPartyOutstanding> call, retrofit2.Response<APIResponse.BillingPartyOutstanding> response) {
                                                                                                    if (response.isSuccessful())
                                                                                                    {
                                                                                                        Log.e("Error", "msg" + response.body().DATA);

                                                                                                        if (response.body().isSuccess()) {
                                                                                                            ArrayList<APIResponse.BillingPartyOutstanding.BillingPartyOutstandingData> billingoutstandinglist = response.body().DATA;
                                                                                                            Cursor cursor1=mDBConnection.GetData("Select DataClearFlag from AppSettings");
                                                                                                            if (cursor1!=null)
                                                                                                            {
                                                                                                                cursor1.moveToFirst();
                                                                                                                // Under the same 'Cleared' gate, each billing
                                                                                                                // party's closing balance is written. Parties
                                                                                                                // missing from CustomerMaster are skipped.
                                                                                                                if (cursor1.getString(0).equals("Cleared")) {
                                                                                                                    for (int j = 0; j < billingoutstandinglist.size(); j++) {
                                                                                                                        APIResponse.BillingPartyOutstanding.BillingPartyOutstandingData billingoutstanding = billingoutstandinglist.get(j);
                                                                                                                        try {
                                                                                                                            Cursor cursor = mDBConnection.GetData("Select ID,Name from CustomerMaster Where ID=" + billingoutstanding.BilingPartyID + "");
                                                                                                                            if (cursor.getCount() > 0) {
                                                                                                                                // This overwrites the balance rather than adding to
                                                                                                                                // it. For example, a stored 250 with an incoming 100
                                                                                                                                // becomes 100. The referral step after it then adds
                                                                                                                                // on top.
                                                                                                                                mDBConnection.ExecuteQuery("Update CustomerMaster Set ClosingBalance=" + billingoutstanding.ClosingBalance + " Where ID=" + billingoutstanding.BilingPartyID);
                                                                                                                            }

                                                                                                                            cursor.close();

                                                                                                                        } catch (Exception ex) {
                                                                                                                            Log.e("Error", ex.getMessage().toString());
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }

                                                                                                            /* CHECK REFERREL PARTY OUTSTANDING */

                                                                                                            APIRequests.RefPartyOutstanding referralPartyRequest = new APIRequests.RefPartyOutstanding("RefPartyOutstanding", RC);

                                                                                                            // Referral party outstanding, the last step that
                                                                                                            // depends on DataClearFlag.
                                                                                                            mRESTAdapter.getRefPartyOutstanding(referralPartyRequest, new Callback<APIResponse.RefPartyOutstanding>() {
                                                                                                                @Override
                                                                                                                public void onResponse(Call<APIResponse.RefPartyOutstanding> call, retrofit2.Response<APIResponse.RefPartyOutstanding> response) {
                                                                                                                    if (response.isSuccessful()) {
                                                                                                                        Log.e("Error", "msg" + response.body().DATA);

                                                                                                                        if (response.body().isSuccess()) {
                                                                                                                            ArrayList<APIResponse.RefPartyOutstanding.RefPartyOutstandingData> refpartyoutstandinglist = response.body().DATA;
                                                                                                                            Cursor cursor1=mDBConnection.GetData("Select DataClearFlag from AppSettings");
                                                                                                                            if (cursor1!=null) {
                                                                                                                                cursor1.moveToFirst();
                                                                                                                                if (cursor1.getString(0).equals("Cleared")) {
                                                                                                                                    for (int j = 0; j < refpartyoutstandinglist.size(); j++) {
                                                                                                                                        APIResponse.RefPartyOutstanding.RefPartyOutstandingData refpartyoutstanding = refpartyoutstandinglist.get(j);
                                                                                                                                        try {
                                                                                                                                            Cursor cursor = mDBConnection.GetData("Select ID,Name from CustomerMaster Where ID=" + refpartyoutstanding.RefPartyID + "");

                                                                                                                                            if (cursor.getCount() > 0) {
                                                                                                                                                // Added to the balance the billing step just wrote.
                                                                                                                                                // For example, billing sets customer 7 to 100 and a
                                                                                                                                                // referral outstanding of 40 for customer 7 makes it
                                                                                                                                                // 140. A NULL balance counts as 0.
                                                                                                                                                mDBConnection.ExecuteQuery("Update CustomerMaster Set ClosingBalance=IFNULL(ClosingBalance,0)+" + refpartyoutstanding.ClosingBalance + " Where ID=" + refpartyoutstanding.RefPartyID);
                                                                                                                                            }
                                                                                                                                            cursor.close();

                                                                                                                                        } catch (Exception ex) {
                                                                                                                                            Log.e("Error", ex.getMessage().toString());
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                    // Set once the referral loop has run. Later syncs
                                                                                                                                    // then find 'Updated' and skip all three balance and
                                                                                                                                    // stock steps until the flag reads 'Cleared' again,
                                                                                                                                    // so the additions are not applied twice.
                                                                                                                                    mDBConnection.ExecuteQuery("Update AppSettings Set DataClearFlag='Updated'");
                                                                                                                                }
                                                                                                                            }
                                                                                                                            // Minimum order quantities for the route. From here
                                                                                                                            // on the chain no longer depends on DataClearFlag.
                                                                                                                            APIRequests.MinimumOrderQty minOrderQtyRequest = new APIRequests.MinimumOrderQty("MinOrderQty", RC);

                                                                                                                            mRESTAdapter.getMinimumOrderQty(minOrderQtyRequest, new Callback<APIResponse.MinimumOrderQty>() {
                                                                                                                                @Override
                                                                                                                                public void onResponse(Call<APIResponse.MinimumOrderQty> call, retrofit2.Response<APIResponse.MinimumOrderQty> response) {
                                                                                                                                    if (response.isSuccessful()) {
                                                                                                                                        Log.e("Error", "msg" + response.body().DATA);

                                                                                                                                        if (response.body().isSuccess()) {
                                                                                                                                            ArrayList<APIResponse.MinimumOrderQty.MinimumOrderQtyData> minOrderQtyList = response.body().DATA;
                                                                                                                                            // The table is replaced only when the list has
                                                                                                                                            // entries. An empty list keeps the old minimum
                                                                                                                                            // quantities instead of wiping them.
                                                                                                                                            if (minOrderQtyList.size() > 0) {

                                                                                                                                                mDBConnection.ExecuteQuery("Delete from MinOrderQty");
                                                                                                                                                for (int i = 0; i < minOrderQtyList.size(); i++)
                                                                                                                                                {
                                                                                                                                                    APIResponse.MinimumOrderQty.MinimumOrderQtyData minOrderQtyData = minOrderQtyList.get(i);
                                                                                                                                                    // ItemID, RouteID and the quantity go in unquoted.
                                                                                                                                                    // ApplicableFrom goes in as escaped text.
                                                                                                                                                    mDBConnection.ExecuteQuery("Insert Into MinOrderQty (ItemID,RouteID,MinOrderQty,ApplicableFrom) values ("+minOrderQtyData.ItemID+","+minOrderQtyData.RouteID+","+minOrderQtyData.MinOrdQty+",'"+sqlText(minOrderQtyData.ApplicableFrom)+"')");
                                                                                                                                                }
                                                                                                                                            }

                                                                                                                                            // The price list step follows, requested under the
                                                                                                                                            // type "TallyPriceList" for the route.
                                                                                                                                            APIRequests.MasterPriceListDetails pricelistdetails = new APIRequests.MasterPriceListDetails("TallyPriceList", RC);

                                                                                                                                            mRESTAdapter.getItemPriceListDetails(pricelistdetails, new Callback<APIResponse.MasterPriceListDetails>() {
                                                                                                                                                @Override
                                                                                                                                                public void onResponse(Call<APIResponse.MasterPriceListDetails> call, retrofit2.Response<APIResponse.MasterPriceListDetails> response) {
                                                                                                                                                    if (response.isSuccessful()) {
                                                                                                                                                        Log.e("Error", "msg" + response.body().DATA);
                                                                                                                                                        if (response.body().isSuccess()) {

                                                                                                                                                            ArrayList<APIResponse.MasterPriceListDetails.MasterPriceListDetailsData> pricelistdata = response.body().DATA;
                                                                                                                                                            // Like minimum quantities, the price list table is
                                                                                                                                                            // emptied and refilled only when at least one row
                                                                                                                                                            // comes back, so an empty reply keeps the previous
                                                                                                                                                            // prices.
                                                                                                                                                            if (pricelistdata.size() > 0) {
                                                                                                                                                                mDBConnection.ExecuteQuery("Delete from ItemPriceListDetails");
                                                                                                                                                                for (int i = 0; i < pricelistdata.size(); i++) {
                                                                                                                                                                    APIResponse.MasterPriceListDetails.MasterPriceListDetailsData pricelistdetails = pricelistdata.get(i);
                                                                                                                                                                    // Each row keeps the server's ID as RefID. The
                                                                                                                                                                    // quantity band in FromQty and ToQty and the Rate go
                                                                                                                                                                    // in unquoted.
                                                                                                                                                                    mDBConnection.ExecuteQuery("Insert Into ItemPriceListDetails (RefID,ApplicableDate,ItemID,ItemName,PriceList,Rate,FromQty,ToQty,CmpID) values ("+pricelistdetails.ID+",'"+sqlText(pricelistdetails.ApplicableDate)+"',"+pricelistdetails.ItemID+",'"+sqlText(pricelistdetails.ItemName)+"','"+sqlText(pricelistdetails.PriceList)+"',"+pricelistdetails.Rate+","+pricelistdetails.FromQty+","+pricelistdetails.ToQty+",'"+sqlText(pricelistdetails.CompanyID)+"') ");
                                                                                                                                                                }
                                                                                                                                                            }

                                                                                                                                                            // Pending ledger bills for the route. They are
                                                                                                                                                            // merged into BillSettlement instead of replacing
                                                                                                                                                            // it.
                                                                                                                                                            APIRequests.MasterLedgerBills ledgerbillRequest = new APIRequests.MasterLedgerBills("PendingLedgerBills", RC);

                                                                                                                                                            mRESTAdapter.getMasterLedgerBills(ledgerbillRequest, new Callback<APIResponse.MasterLedgerBills>() {
                                                                                                                                                                @Override
                                                                                                                                                                public void onResponse(Call<APIResponse.MasterLedgerBills> call, retrofit2.Response<APIResponse.MasterLedgerBills> response) {
                                                                                                                                                                    if (response.isSuccessful()) {
                                                                                                                                                                        Log.e("Error", "msg" + response.body().DATA);

                                                                                                                                                                        if (response.body().isSuccess()) {

                                                                                                                                                                            ArrayList<APIResponse.MasterLedgerBills.MasterLedgerBillsData> masterledgerbillData = response.body().DATA;
                                                                                                                                                                            if (masterledgerbillData.size() > 0) {
                                                                                                                                                                                for (int i = 0; i < masterledgerbillData.size(); i++)
                                                                                                                                                                                {
                                                                                                                                                                                    APIResponse.MasterLedgerBills.MasterLedgerBillsData billdata = masterledgerbillData.get(i);
                                                                                                                                                                                    // A bill counts as already present when a
                                                                                                                                                                                    // BillSettlement row has the same bill name for the
                                                                                                                                                                                    // same party. Only missing bills are inserted, so
                                                                                                                                                                                    // repeated syncs leave existing rows, and any
                                                                                                                                                                                    // settlement recorded against them, untouched.
                                                                                                                                                                                    Cursor cursor=mDBConnection.GetData("Select ID from BillSettlement Where BillName='"+sqlText(billdata.BillRefNo)+"' and PartyID="+billdata.LedgerID);
                                                                                                                                                                                    if(cursor.getCount()<=0)
                                                                                                                                                                                    {
                                                                                                                                                                                        // The pending amount becomes BillAmount, and
                                                                                                                                                                                        // PaidAmount is copied from the server. Fixed
                                                                                                                                                                                        // literals fill BillType, PaidAmtType, VchTypeName,
                                                                                                                                                                                        // Status and IntegratedType for every downloaded
                                                                                                                                                                                        // bill.
                                                                                                                                                                                        mDBConnection.ExecuteQuery("Insert Into BillSettlement (PartyID,BillName,BillDate,BillAmount,AmtType,BillType,PaidAmount,PaidAmtType,BillDueDate,VchTypeName,Status,IntegratedType) values (" + billdata.LedgerID + ",'" + sqlText(billdata.BillRefNo) + "','" + sqlText(billdata.BillDate) + "'," +
                                                                                                                                                                                                billdata.PendingAmount + ",'" + sqlText(billdata.AmountType) + "','New Ref'," + billdata.PaidAmount + ",'Cr','" + sqlText(billdata.BillDueOn) + "','SalesInvoice',0,'TallyBills') ");
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }

                                                                                                                                                                            // Reasons are not scoped to a route; the request
                                                                                                                                                                            // carries only its type.
                                                                                                                                                                            APIRequests.ReasonMaster reasonMasterRequest=new APIRequests.ReasonMaster("Reason");

                                                                                                                                                                            mRESTAdapter.getReasonMaster(reasonMasterRequest, new Callback<APIResponse.ReasonMaster>() {
                                                                                                                                                                                @Override
                                                                                                                                                                                public void onResponse(Call<APIResponse.ReasonMaster> call, retrofit2.Response<APIResponse.ReasonMaster> response) {
                                                                                                                                                                                    if (response.isSuccessful()) {
                                                                                                                                                                                        Log.e("Error", "msg" + response.body().DATA);

                                                                                                                                                                                        if (response.body().isSuccess()) {
                                                                                                                                                                                            // Deleted before the size check: unlike minimum
                                                                                                                                                                                            // quantities and prices, an empty reason list leaves
                                                                                                                                                                                            // ReasonMaster empty.
                                                                                                                                                                                            mDBConnection.ExecuteQuery("Delete from ReasonMaster");
                                                                                                                                                                                            ArrayList<APIResponse.ReasonMaster.ReasonMasterData> reasonMasterListData = response.body().DATA;
                                                                                                                                                                                            if (reasonMasterListData.size() > 0) {
                                                                                                                                                                                                for (int j = 0; j < reasonMasterListData.size(); j++) {
                                                                                                                                                                                                    APIResponse.ReasonMaster.ReasonMasterData reasonData = reasonMasterListData.get(j);
                                                                                                                                                                                                    mDBConnection.ExecuteQuery("Insert Into ReasonMaster (ID,Description,Active) values (" + reasonData.ID + ",'" + sqlText(reasonData.Description) + "'," + reasonData.Active + ")");
                                                                                                                                                                                                }
                                                                                                                                                                                            }

                                                                                                                                                                                            // Expense ledgers are also not scoped to a route.
                                                                                                                                                                                            APIRequests.ExpenseLedMasters expenseLedMasters = new APIRequests.ExpenseLedMasters("ExpenseMaster");

                                                                                                                                                                                            mRESTAdapter.getExpenseLedMaster(expenseLedMasters, new Callback<APIResponse.ExpenseLedMasters>() {
                                                                                                                                                                                                @Override
                                                                                                                                                                                                public void onResponse(Call<APIResponse.ExpenseLedMasters> call, retrofit2.Response<APIResponse.ExpenseLedMasters> response) {
                                                                                                                                                                                                    if (response.isSuccessful()) {
                                                                                                                                                                                                        Log.e("Error", "msg" + response.body().DATA);

                                                                                                                                                                                                        if (response.body().isSuccess()) {
                                                                                                                                                                                                            // Both tables are emptied before the list is split
                                                                                                                                                                                                            // between them, so a ledger that changes type does
                                                                                                                                                                                                            // not stay in its old table.
                                                                                                                                                                                                            mDBConnection.ExecuteQuery("Delete from ExpenseLedMaster");
                                                                                                                                                                                                            mDBConnection.ExecuteQuery("Delete from FuelExpMaster");

                                                                                                                                                                                                            ArrayList<APIResponse.ExpenseLedMasters.ExpenseLedMastersData> ExpenseLedMasterList = response.body().DATA;
                                                                                                                                                                                                            if (ExpenseLedMasterList.size() > 0) {
                                                                                                                                                                                                                for (int i = 0; i < ExpenseLedMasterList.size(); i++) {
                                                                                                                                                                                                                    APIResponse.ExpenseLedMasters.ExpenseLedMastersData ExpenseLedMaters = ExpenseLedMasterList.get(i);

                                                                                                                                                                                                                    // Only the exact text "Expense" goes to
                                                                                                                                                                                                                    // ExpenseLedMaster. Every other LedgerType,
                                                                                                                                                                                                                    // including a different case such as "expense", is
                                                                                                                                                                                                                    // stored as a fuel expense.
                                                                                                                                                                                                                    if (ExpenseLedMaters.LedgerType.equals("Expense"))
                                                                                                                                                                                                                    {
                                                                                                                                                                                                                        mDBConnection.ExecuteQuery("Insert Into ExpenseLedMaster (ID,ExpenseName,Active) values (" + ExpenseLedMaters.ID + ",'" + sqlText(ExpenseLedMaters.ExpenseName) + "'," + ExpenseLedMaters.Active + ")");
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                    else
                                                                                                                                                                                                                    {
                                                                                                                                                                                                                        mDBConnection.ExecuteQuery("Insert Into FuelExpMaster (ID,FuelExpName,Active) values (" + ExpenseLedMaters.ID + ",'" + sqlText(ExpenseLedMaters.ExpenseName) + "'," + ExpenseLedMaters.Active + ")");
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }

                                                                                                                                                                                                            // Pending sales orders for the route.
                                                                                                                                                                                                            APIRequests.PendingSalesOrders pendingSalesOrders=new APIRequests.PendingSalesOrders("PendingSalesOrders",RC);

                                                                                                                                                                                                            mRESTAdapter.getPendingSalesOrders(pendingSalesOrders,new Callback<APIResponse.PendingSalesOrders>() {
                                                                                                                                                                                                                @Override
                                                                                                                                                                                                                public void onResponse(Call<APIResponse.PendingSalesOrders> call, retrofit2.Response<APIResponse.PendingSalesOrders> response) {
                                                                                                                                                                                                                    if (response.isSuccessful()) {

                                                                                                                                                                                                                        Log.e("Error", "msg" + response.body().DATA);

                                                                                                                                                                                                                        if (response.body().isSuccess())
                                                                                                                                                                                                                        {
                                                                                                                                                                                                                            // Storage is handed to OrderBooking. The chain moves
                                                                                                                                                                                                                            // on once that call returns.
                                                                                                                                                                                                                            OrderBooking.storePendingOrders(response.body());

                                                                                                                                                                                                                            // Cancelled vouchers for the route. Each matching
                                                                                                                                                                                                                            // local voucher is marked as cancelled instead of
                                                                                                                                                                                                                            // deleted.
                                                                                                                                                                                                                            APIRequests.VoucherCancelled voucherCancelledRequest=new APIRequests.VoucherCancelled("CancelledVouchers", RC);

                                                                                                                                                                                                                            mRESTAdapter.getVoucherCancelled(voucherCancelledRequest, new Callback<APIResponse.VoucherCancelled>() {
                                                                                                                                                                                                                                @Override
                                                                                                                                                                                                                                public void onResponse(Call<APIResponse.VoucherCancelled> call, retrofit2.Response<APIResponse.VoucherCancelled> response) {
                                                                                                                                                                                                                                    if (response.isSuccessful()) {
                                                                                                                                                                                                                                        Log.e("Error", "msg" + response.body().DATA);

                                                                                                                                                                                                                                        if (response.body().isSuccess()) {
                                                                                                                                                                                                                                            ArrayList<APIResponse.VoucherCancelled.VoucherCancelledData> voucherCancelledList=response.body().DATA;
                                                                                                                                                                                                                                            // The try keeps a failure inside the cancellation
                                                                                                                                                                                                                                            // loop, for example a null VchTypeName, from ending
                                                                                                                                                                                                                                            // the chain; the stock group step below still runs.
                                                                                                                                                                                                                                            try {
                                                                                                                                                                                                                                                if (voucherCancelledList.size() > 0) {
                                                                                                                                                                                                                                                    for (int b = 0; b < voucherCancelledList.size(); b++) {
                                                                                                                                                                                                                                                        APIResponse.VoucherCancelled.VoucherCancelledData voucherCancelledData = voucherCancelledList.get(b);

                                                                                                                                                                                                                                                        // Matched by voucher number and party. An order is
                                                                                                                                                                                                                                                        // marked IsCancelled '1' with Amount 0, and its
                                                                                                                                                                                                                                                        // pending order row is removed so it can no longer
                                                                                                                                                                                                                                                        // be picked for sales against an order.
                                                                                                                                                                                                                                                        if (voucherCancelledData.VchTypeName.equals("Order")) {
                                                                                                                                                                                                                                                            mDBConnection.ExecuteQuery("Update SalesOrderMaster Set IsCancelled='1',Amount=0 Where VchNumber='" + sqlText(voucherCancelledData.VchNumber) + "' and  PartyID='" + sqlText(voucherCancelledData.PartyID) + "'");
                                                                                                                                                                                                                                                            mDBConnection.ExecuteQuery("Delete from PendingSalesOrderMaster Where PartyID='" + sqlText(voucherCancelledData.PartyID) + "' and  VchNumber='" + sqlText(voucherCancelledData.VchNumber) + "'");
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                        else if(voucherCancelledData.VchTypeName.equals("Sales"))
                                                                                                                                                                                                                                                        {
                                                                                                                                                                                                                                                            // A cancelled sale is zeroed in the same way, and
                                                                                                                                                                                                                                                            // its BillSettlement row is deleted, so the bill no
                                                                                                                                                                                                                                                            // longer counts as outstanding for that party.
                                                                                                                                                                                                                                                            mDBConnection.ExecuteQuery("Update SalesMaster Set IsCancelled='1',Amount=0 Where VchNumber='" + sqlText(voucherCancelledData.VchNumber) + "' and  PartyID='" + sqlText(voucherCancelledData.PartyID) + "'");
                                                                                                                                                                                                                                                            mDBConnection.ExecuteQuery("Delete from BillSettlement Where PartyID="+voucherCancelledData.PartyID+" and BillName='"+sqlText(voucherCancelledData.VchNumber)+"'");
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                        else if(voucherCancelledData.VchTypeName.equals("Return"))
                                                                                                                                                                                                                                                        {
                                                                                                                                                                                                                                                            // A cancelled return is zeroed and its
                                                                                                                                                                                                                                                            // SalesReturnBills rows removed.
                                                                                                                                                                                                                                                            mDBConnection.ExecuteQuery("Update SalesReturnMaster Set IsCancelled='1',Amount=0 Where VchNumber='" + sqlText(voucherCancelledData.VchNumber) + "' and  PartyID='" + sqlText(voucherCancelledData.PartyID) + "'");
                                                                                                                                                                                                                                                            mDBConnection.ExecuteQuery("Delete from SalesReturnBills Where PartyID="+voucherCancelledData.PartyID+" and BillName='"+sqlText(voucherCancelledData.VchNumber)+"'");
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                        else if(voucherCancelledData.VchTypeName.equals("Receipt"))
                                                                                                                                                                                                                                                        {
                                                                                                                                                                                                                                                            // Receipts store the party in BillingPartyID rather
                                                                                                                                                                                                                                                            // than PartyID, so this update matches on that
                                                                                                                                                                                                                                                            // column. The matching ReceiptBills rows are then
                                                                                                                                                                                                                                                            // removed. VchTypeName values other than these four
                                                                                                                                                                                                                                                            // are ignored.
                                                                                                                                                                                                                                                            mDBConnection.ExecuteQuery("Update CashReceipt Set IsCancelled='1',Amount=0 Where VchNumber='" + sqlText(voucherCancelledData.VchNumber) + "' and  BillingPartyID='" + sqlText(voucherCancelledData.PartyID) + "'");
                                                                                                                                                                                                                                                            mDBConnection.ExecuteQuery("Delete from ReceiptBills Where PartyID="+voucherCancelledData.PartyID+" and BillName='"+sqlText(voucherCancelledData.VchNumber)+"'");
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                            catch (Exception e)
                                                                                                                                                                                                                                            {
                                                                                                                                                                                                                                                System.out.println("### Error" + e.getMessage());
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                            // Stock groups come next. They are global, so the
                                                                                                                                                                                                                                            // request carries only its type.
                                                                                                                                                                                                                                            APIRequests.LsplStockGroups stockGroupRequest = new APIRequests.LsplStockGroups("LSPLStockGroup");

                                                                                                                                                                                                                                            mRESTAdapter.getLsplStockGroup(stockGroupRequest, new Callback<APIResponse.LsplStockGroup>() {
                                                                                                                                                                                                                                                @Override
                                                                                                                                                                                                                                                public void onResponse(Call<APIResponse.LsplStockGroup> call, retrofit2.Response<APIResponse.LsplStockGroup> response) {
                                                                                                                                                                                                                                                    if (response.isSuccessful()) {
                                                                                                                                                                                                                                                        Log.e("Error", "msg" + response.body().DATA);

                                                                                                                                                                                                                                                        if (response.body().isSuccess()) {
                                                                                                                                                                                                                                                            // Stock groups are replaced in full on each
                                                                                                                                                                                                                                                            // successful response. The server's stkgId becomes
                                                                                                                                                                                                                                                            // the local ID, which products point to through
                                                                                                                                                                                                                                                            // StkGID.
                                                                                                                                                                                                                                                            mDBConnection.ExecuteQuery("Delete from StockGroups");
                                                                                                                                                                                                                                                            ArrayList<APIResponse.LsplStockGroup.LsplStockGroupData> stockGroupDatas = response.body().DATA;

                                                                                                                                                                                                                                                            for (int a = 0; a < stockGroupDatas.size(); a++) {
                                                                                                                                                                                                                                                                APIResponse.LsplStockGroup.LsplStockGroupData stockGroupData = stockGroupDatas.get(a);

                                                                                                                                                                                                                                                                // list_index and highlight go in unquoted; code and
                                                                                                                                                                                                                                                                // name go in as escaped text.
                                                                                                                                                                                                                                                                mDBConnection.ExecuteQuery("Insert Into StockGroups(ID,Code,Name,ListIndex,IsHighlight) values (" + stockGroupData.stkgId + ",'" + sqlText(stockGroupData.code) + "','" + sqlText(stockGroupData.name) + "'," + stockGroupData.list_index + ","+stockGroupData.highlight+")");
                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                            // Packing categories are the final link in the
                                                                                                                                                                                                                                                            // chain.
                                                                                                                                                                                                                                                            APIRequests.LsplPackingCategory packingCategoryRequest = new APIRequests.LsplPackingCategory("LSPLPackingCategory");

                                                                                                                                                                                                                                                            mRESTAdapter.getLsplPackingCategory(packingCategoryRequest, new Callback<APIResponse.LsplPackingCategory>() {
                                                                                                                                                                                                                                                                @Override
                                                                                                                                                                                                                                                                public void onResponse(Call<APIResponse.LsplPackingCategory> call, retrofit2.Response<APIResponse.LsplPackingCategory> response) {
                                                                                                                                                                                                                                                                    if (response.isSuccessful()) {
                                                                                                                                                                                                                                                                        Log.e("Error", "msg" + response.body().DATA);

                                                                                                                                                                                                                                                                        if (response.body().isSuccess()) {
                                                                                                                                                                                                                                                                            // Replaced in full. stkpcId becomes the ID that
                                                                                                                                                                                                                                                                            // products reference through StkPcID.
                                                                                                                                                                                                                                                                            mDBConnection.ExecuteQuery("Delete from PackingCategory");
                                                                                                                                                                                                                                                                            ArrayList<APIResponse.LsplPackingCategory.LsplPackingCategoryData> packingCategoryDatas = response.body().DATA;

                                                                                                                                                                                                                                                                            for (int a = 0; a < packingCategoryDatas.size(); a++) {
                                                                                                                                                                                                                                                                                APIResponse.LsplPackingCategory.LsplPackingCategoryData packingCategoryData = packingCategoryDatas.get(a);

                                                                                                                                                                                                                                                                                mDBConnection.ExecuteQuery("Insert Into PackingCategory(ID,Code,Name,ListIndex) values (" + packingCategoryData.stkpcId + ",'" + sqlText(packingCategoryData.code) + "','" + sqlText(packingCategoryData.name) + "'," + packingCategoryData.list_index + ")");
                                                                                                                                                                                                                                                                            }

                                                                                                                                                                                                                                                                            // The completion toast shows only when every step
                                                                                                                                                                                                                                                                            // has succeeded. The spinner is dismissed at the
                                                                                                                                                                                                                                                                            // same point.
                                                                                                                                                                                                                                                                            Toast.makeText(HomeActivity.this, "SYNC Completed !!!", Toast.LENGTH_SHORT).show();
                                                                                                                                                                                                                                                                            mProgressDialog.dismiss();
                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                        else {
                                                                                                                                                                                                                                                                            // Any step that ends early leaves the tables written
                                                                                                                                                                                                                                                                            // by earlier steps with their new contents. A
                                                                                                                                                                                                                                                                            // partial sync is not rolled back.
                                                                                                                                                                                                                                                                            Toast.makeText(HomeActivity.this, "Invalid Request", Toast.LENGTH_SHORT).show();
                                                                                                                                                                                                                                                                            mProgressDialog.dismiss();
                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                    else {
                                                                                                                                                                                                                                                                        // HTTP failure on the last step. Everything before
                                                                                                                                                                                                                                                                        // it, including stock groups, has already been
                                                                                                                                                                                                                                                                        // written.
                                                                                                                                                                                                                                                                        Toast.makeText(HomeActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                                                                                                                                                                                                                                                                        mProgressDialog.dismiss();
                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                }

                                                                                                                                                                                                                                                                @Override
                                                                                                                                                                                                                                                                public void onFailure(Call<APIResponse.LsplPackingCategory> call, Throwable t) {
                                                                                                                                                                                                                                                                    Toast.makeText(HomeActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                                                                                                                                                                                                                                                                    mProgressDialog.dismiss();
                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                            });

                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                        else {
                                                                                                                                                                                                                                                            // Stock groups were rejected, so packing categories
                                                                                                                                                                                                                                                            // are not requested.
                                                                                                                                                                                                                                                            Toast.makeText(HomeActivity.this, "Invalid Request", Toast.LENGTH_SHORT).show();
                                                                                                                                                                                                                                                            mProgressDialog.dismiss();
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                    else {
                                                                                                                                                                                                                                                        Toast.makeText(HomeActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                                                                                                                                                                                                                                                        mProgressDialog.dismiss();
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                }

                                                                                                                                                                                                                                                @Override
                                                                                                                                                                                                                                                public void onFailure(Call<APIResponse.LsplStockGroup> call, Throwable t) {
                                                                                                                                                                                                                                                    Toast.makeText(HomeActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                                                                                                                                                                                                                                                    mProgressDialog.dismiss();
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                            });
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                        else {
                                                                                                                                                                                                                                            // Rejected cancellation list: neither stock groups
                                                                                                                                                                                                                                            // nor packing categories are requested.
                                                                                                                                                                                                                                            Toast.makeText(HomeActivity.this, "Invalid Request", Toast.LENGTH_SHORT).show();
                                                                                                                                                                                                                                            mProgressDialog.dismiss();
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                    else {
                                                                                                                                                                                                                                        Toast.makeText(HomeActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                                                                                                                                                                                                                                        mProgressDialog.dismiss();
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }

                                                                                                                                                                                                                                @Override
                                                                                                                                                                                                                                public void onFailure(Call<APIResponse.VoucherCancelled> call, Throwable t) {
                                                                                                                                                                                                                                    Toast.makeText(HomeActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                                                                                                                                                                                                                                    mProgressDialog.dismiss();
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            });
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                        else {
                                                                                                                                                                                                                            // Pending orders were rejected, so the remaining
                                                                                                                                                                                                                            // steps from cancelled vouchers onward do not run.
                                                                                                                                                                                                                            Toast.makeText(HomeActivity.this, "Invalid Request", Toast.LENGTH_SHORT).show();
                                                                                                                                                                                                                            mProgressDialog.dismiss();
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                    else {
                                                                                                                                                                                                                        Toast.makeText(HomeActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                                                                                                                                                                                                                        mProgressDialog.dismiss();
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }

                                                                                                                                                                                                                @Override
                                                                                                                                                                                                                public void onFailure(Call<APIResponse.PendingSalesOrders> call, Throwable t) {

                                                                                                                                                                                                                    Toast.makeText(HomeActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                                                                                                                                                                                                                    mProgressDialog.dismiss();
                                                                                                                                                                                                                }
                                                                                                                                                                                                            });
                                                                                                                                                                                                        }
                                                                                                                                                                                                        else {
                                                                                                                                                                                                            // Expense ledgers rejected: the expense and fuel
                                                                                                                                                                                                            // tables keep their previous rows, since the deletes
                                                                                                                                                                                                            // run only on success.
                                                                                                                                                                                                            Toast.makeText(HomeActivity.this, "Invalid Request", Toast.LENGTH_SHORT).show();
                                                                                                                                                                                                            mProgressDialog.dismiss();
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                    else {
                                                                                                                                                                                                        Toast.makeText(HomeActivity.this, "Invalid Request", Toast.LENGTH_SHORT).show();
                                                                                                                                                                                                        mProgressDialog.dismiss();
                                                                                                                                                                                                    }
                                                                                                                                                                                                }

                                                                                                                                                                                                @Override
                                                                                                                                                                                                public void onFailure(Call<APIResponse.ExpenseLedMasters> call, Throwable t) {
                                                                                                                                                                                                    Toast.makeText(HomeActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                                                                                                                                                                                                    mProgressDialog.dismiss();
                                                                                                                                                                                                }
                                                                                                                                                                                            });
                                                                                                                                                                                        }
                                                                                                                                                                                        else {
                                                                                                                                                                                            // ReasonMaster keeps its rows, because its delete
                                                                                                                                                                                            // runs only inside the success branch.
                                                                                                                                                                                            Toast.makeText(HomeActivity.this, "Invalid Request", Toast.LENGTH_SHORT).show();
                                                                                                                                                                                            mProgressDialog.dismiss();
                                                                                                                                                                                        }
                                                                                                                                                                                    } else {
                                                                                                                                                                                        Toast.makeText(HomeActivity.this, "Invalid Request", Toast.LENGTH_SHORT).show();
                                                                                                                                                                                        mProgressDialog.dismiss();
                                                                                                                                                                                    }
                                                                                                                                                                                }

                                                                                                                                                                                @Override
                                                                                                                                                                                public void onFailure(Call<APIResponse.ReasonMaster> call, Throwable t) {
                                                                                                                                                                                    Toast.makeText(HomeActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                                                                                                                                                                                    mProgressDialog.dismiss();
                                                                                                                                                                                }
                                                                                                                                                                            });
                                                                                                                                                                        }
                                                                                                                                                                        else {
                                                                                                                                                                            // Ledger bills rejected: BillSettlement is
                                                                                                                                                                            // unchanged, and reasons and everything after them
                                                                                                                                                                            // are skipped.
                                                                                                                                                                            Toast.makeText(HomeActivity.this, "Invalid Request", Toast.LENGTH_SHORT).show();
                                                                                                                                                                            mProgressDialog.dismiss();
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                    else {
                                                                                                                                                                        Toast.makeText(HomeActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                                                                                                                                                                        mProgressDialog.dismiss();
                                                                                                                                                                    }
                                                                                                                                                                }

                                                                                                                                                                @Override
                                                                                                                                                                public void onFailure(Call<APIResponse.MasterLedgerBills> call, Throwable t) {
                                                                                                                                                                    Toast.makeText(HomeActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                                                                                                                                                                    mProgressDialog.dismiss();
                                                                                                                                                                }
                                                                                                                                                            });
                                                                                                                                                        }
                                                                                                                                                        else {
                                                                                                                                                            // Price list rejected: the previous price rows stay,
                                                                                                                                                            // and the later steps are skipped.
                                                                                                                                                            Toast.makeText(HomeActivity.this, "Invalid Request", Toast.LENGTH_SHORT).show();
                                                                                                                                                            mProgressDialog.dismiss();
                                                                                                                                                        }
                                                                                                                                                    } else {
                                                                                                                                                        Toast.makeText(HomeActivity.this, "Invalid Request", Toast.LENGTH_SHORT).show();
                                                                                                                                                        mProgressDialog.dismiss();
                                                                                                                                                    }
                                                                                                                                                }

                                                                                                                                                @Override
                                                                                                                                                public void onFailure(Call<APIResponse.MasterPriceListDetails> call, Throwable t) {
                                                                                                                                                    mProgressDialog.dismiss();
                                                                                                                                                    Toast.makeText(HomeActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                                                                                                                                                }
                                                                                                                                            });
                                                                                                                                        }
                                                                                                                                        else
                                                                                                                                        {
                                                                                                                                            // Rejected minimum order quantities end the chain
                                                                                                                                            // before the price list step.
                                                                                                                                            Toast.makeText(HomeActivity.this, "Invalid Minimum Order Qty Request", Toast.LENGTH_SHORT).show();
                                                                                                                                            mProgressDialog.dismiss();
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                    else {
                                                                                                                                        Toast.makeText(HomeActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                                                                                                                                        mProgressDialog.dismiss();
                                                                                                                                    }
                                                                                                                                }

                                                                                                                                @Override
                                                                                                                                public void onFailure(Call<APIResponse.MinimumOrderQty> call, Throwable t) {
                                                                                                                                    mProgressDialog.dismiss();
                                                                                                                                    Toast.makeText(HomeActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                                                                                                                                }
                                                                                                                            });

                                                                                                                        }
                                                                                                                        else {
                                                                                                                            // If the referral step is rejected, DataClearFlag is
                                                                                                                            // not set to 'Updated'. Its update runs only inside
                                                                                                                            // the referral success branch.
                                                                                                                            Toast.makeText(HomeActivity.this, "Invalid Referral Outstanding Request", Toast.LENGTH_SHORT).show();
                                                                                                                            mProgressDialog.dismiss();
                                                                                                                        }
                                                                                                                    }
                                                                                                                    else {
                                                                                                                        Toast.makeText(HomeActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                                                                                                                        mProgressDialog.dismiss();
                                                                                                                    }
                                                                                                                }

                                                                                                                @Override
                                                                                                                public void onFailure(Call<APIResponse.RefPartyOutstanding> call, Throwable t) {
                                                                                                                    mProgressDialog.dismiss();
                                                                                                                    Toast.makeText(HomeActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                                                                                                                }
                                                                                                            });
                                                                                                        }
                                                                                                        else {
                                                                                                            // Rejected billing outstanding ends the chain before
                                                                                                            // the referral step, which is where the flag gets
                                                                                                            // set.
                                                                                                            Toast.makeText(HomeActivity.this, "Invalid Billing Outstanding Request", Toast.LENGTH_SHORT).show();
                                                                                                            mProgressDialog.dismiss();
                                                                                                        }
                                                                                                    }
                                                                                                    else {
                                                                                                        Toast.makeText(HomeActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                                                                                                        mProgressDialog.dismiss();
                                                                                                    }
                                                                                                }

                                                                                                @Override
                                                                                                public void onFailure(Call<APIResponse.BillingPartyOutstanding> call, Throwable t) {
                                                                                                    mProgressDialog.dismiss();
                                                                                                    Toast.makeText(HomeActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                                                                                                }
                                                                                            });

                                                                                        }
                                                                                        else
                                                                                        {
                                                                                            // A rejected route stock reply ends the chain before
                                                                                            // any outstanding balance is touched.
                                                                                            Toast.makeText(HomeActivity.this, "Invalid Pending Route Stock Request", Toast.LENGTH_SHORT).show();
                                                                                            mProgressDialog.dismiss();
                                                                                        }
                                                                                    }
                                                                                    else {
                                                                                        Toast.makeText(HomeActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                                                                                        mProgressDialog.dismiss();
                                                                                    }
                                                                                }

                                                                                @Override
                                                                                public void onFailure(Call<APIResponse.PendingRouteStock> call, Throwable t) {
                                                                                    mProgressDialog.dismiss();
                                                                                    Toast.makeText(HomeActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                                                                                }
                                                                            });

                                                                        }
                                                                        else {
                                                                            // A rejected stock transfer check ends the chain.
                                                                            // Products and customers have already been stored by
                                                                            // then.
                                                                            Toast.makeText(HomeActivity.this, "Invalid Stock Transfer Request", Toast.LENGTH_SHORT).show();
                                                                            mProgressDialog.dismiss();
                                                                        }
                                                                    }
                                                                    else {
                                                                        Toast.makeText(HomeActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                                                                        mProgressDialog.dismiss();
                                                                    }
                                                                }

                                                                @Override
                                                                public void onFailure(Call<APIResponse.StockTransferDetails> call, Throwable t)
                                                                {
                                                                    mProgressDialog.dismiss();
                                                                    Toast.makeText(HomeActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                                                                }
                                                            });
                                                        }

                                                        else
                                                        {
                                                            // Customers rejected: the products written earlier
                                                            // in this sync stay.
                                                            Toast.makeText(HomeActivity.this, "Invalid Customer Master Request", Toast.LENGTH_SHORT).show();
                                                            mProgressDialog.dismiss();
                                                        }
                                                    }
                                                    else {
                                                        Toast.makeText(HomeActivity.this, "Network Error !!!", Toast.LENGTH_SHORT).show();
                                                        mProgressDialog.dismiss();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<APIResponse.MasterCustomers> call, Throwable t) {
                                                    Toast.makeText(HomeActivity.this, "Network Error !!!", Toast.LENGTH_SHORT).show();
                                                    mProgressDialog.dismiss();
                                                }
                                            });

                                        }
                                        else
                                        {
                                            // The first step was rejected, so nothing has been
                                            // written.
                                            Toast.makeText(HomeActivity.this, "Invalid Product Master Request", Toast.LENGTH_SHORT).show();
                                            mProgressDialog.dismiss();
                                        }

                                    }
                                    else {
                                        Toast.makeText(HomeActivity.this, "Network Error !!!", Toast.LENGTH_SHORT).show();
                                        mProgressDialog.dismiss();
                                    }
                                }


                                @Override
                                public void onFailure(Call<APIResponse.MasterProducts> call, Throwable t) {
                                    Toast.makeText(HomeActivity.this, "Network Error !!!", Toast.LENGTH_SHORT).show();
                                    mProgressDialog.dismiss();
                                }
                            });
                        }
                        catch (Exception ex)
                        {
                            System.out.println("###"+ex.getMessage().toString());
                        }

                    }
                });

                // Cancel closes the confirmation before any request is sent.
                build.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                build.show();
            }
        }

        if(id==R.id.LogoutId)
        {
            // Logout shows the same dialog as the back key when the drawer is closed.
            CustomDialogClass customDialog=new CustomDialogClass(HomeActivity.this);
            customDialog.show();
        }

        // Both handled items also fall through to the superclass, which returns its own result for
        // them.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles the drawer entries with one chain of else-if tests. Whichever branch runs, the
     * drawer is closed at the end and true is returned, which tells the navigation view to mark
     * the tapped item as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_sales)
        {
            // The drawer's Sales item goes straight to SalesEntry. It skips the getSalesFromWeb
            // picker that the on-screen Sales button uses and sends no REQTYPE extra.
            if (!TripOutID.equals("0") && !TripOutID.equals("") && IsSalesScreen)
            {

                Intent SalesDirectIntent = new Intent(HomeActivity.this, SalesEntry.class);
                SalesDirectIntent.putExtra("MODE", "CREATE");
                startActivity(SalesDirectIntent);

            }
            else if(!IsSalesScreen)
            {
                Toast.makeText(HomeActivity.this, "User has no Permission for Sales",Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(HomeActivity.this, "Please Enter Trip Out Details First", Toast.LENGTH_SHORT).show();
            }

        }
        else if (id == R.id.nav_sales_return)
        {
            // The same trip and IsSalesReturnScreen gate as the on-screen Sales Return button.
            if (!TripOutID.equals("0") && !TripOutID.equals("") && IsSalesReturnScreen)
            {
                Intent SalesReturnIntent = new Intent(HomeActivity.this, SalesReturn.class);
                SalesReturnIntent.putExtra("MODE", "CREATE");
                startActivity(SalesReturnIntent);

            }
            else if(!IsSalesReturnScreen)
            {
                Toast.makeText(HomeActivity.this, "User has no Permission for Sales Return", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(HomeActivity.this, "Please Enter Trip Out Details First", Toast.LENGTH_SHORT).show();
            }
        }
        else if (id == R.id.nav_trip_fuel)
        {
            // Trip fuel behind IsTripFuelScreen. The permission message here says "Trip Fuel"
            // rather than "Fuel Expense".
            if (!TripOutID.equals("0") && !TripOutID.equals("") && IsTripFuelScreen)
            {

                Intent Fuel = new Intent(HomeActivity.this, TripFuelEntry.class);
                Fuel.putExtra("MODE", "CREATE");
                startActivity(Fuel);

            }
            else if(!IsTripFuelScreen)
            {
                Toast.makeText(HomeActivity.this, "User has no Permission for Trip Fuel", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(HomeActivity.this, "Please Enter Trip Out Details First", Toast.LENGTH_SHORT).show();
            }
        }
        else if (id == R.id.nav_petty_expense)
        {
            // Petty expense behind IsPettyExpenseScreen, matching the on-screen button.
            if (!TripOutID.equals("0") && !TripOutID.equals("") && IsPettyExpenseScreen)
            {

                Intent Expense = new Intent(HomeActivity.this, PettyExpense.class);
                Expense.putExtra("MODE", "CREATE");
                startActivity(Expense);

            }
            else if(!IsPettyExpenseScreen)
            {
                Toast.makeText(HomeActivity.this, "User has no Permission for Petty Expense", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(HomeActivity.this, "Please Enter Trip Out Details First", Toast.LENGTH_SHORT).show();
            }

        }
        else if (id == R.id.nav_cash_receipt)
        {
            // Receipt entry with CUSTOMERID "0", the same extras as the on-screen Receipt button.
            if (!TripOutID.equals("0") && !TripOutID.equals("") && IsReceiptScreen)
            {

                Intent CreditReceiptIntent = new Intent(HomeActivity.this, ReceiptEntry.class);
                CreditReceiptIntent.putExtra("MODE", "CREATE");
                CreditReceiptIntent.putExtra("CUSTOMERID", "0");
                startActivity(CreditReceiptIntent);

            }
            else if(!IsReceiptScreen)
            {
                Toast.makeText(HomeActivity.this, "User has no Permission for Receipt",Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(HomeActivity.this, "Please Enter Trip Out Details First", Toast.LENGTH_SHORT).show();
            }

        }
        else if (id == R.id.nav_trip_in)
        {
            // Trip-in via the drawer checks only for an open trip, like the on-screen button.
            if (TripOutID.equals("0")||TripOutID.equals(""))
            {
                Toast.makeText(HomeActivity.this, "Please Enter Trip Out Details First", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Intent tripinIntent=new Intent(HomeActivity.this, TripInEntry.class);
                startActivity(tripinIntent);
            }

        }
        else if (id == R.id.nav_billing_party)
        {
            // The billing party screen needs an open trip but no permission flag. It has no
            // on-screen button.
            if (TripOutID.equals("0")||TripOutID.equals(""))
            {
                Toast.makeText(HomeActivity.this, "Please Enter Trip Out Details First", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Intent billingpartyIntent=new Intent(HomeActivity.this, BillingParty.class);
                startActivity(billingpartyIntent);
            }
        }
        else if (id == R.id.nav_report_petty_expense)
        {
            // Drawer report items open without any gate.
            Intent ExpenseReport = new Intent(HomeActivity.this, PettyExpenseReport.class);
            startActivity(ExpenseReport);
        }
        else if (id == R.id.nav_report_sales)
        {
            // The same SalesReport the sales tile opens.
            Intent SalesReport = new Intent(HomeActivity.this, SalesReport.class);
            startActivity(SalesReport);
        }
        else if (id == R.id.nav_report_cash_receipt)
        {
            // The same ReceiptReport as the home receipt tile.
            Intent ReceiptReport = new Intent(HomeActivity.this, ReceiptReport.class);
            startActivity(ReceiptReport);
        }
        else if (id == R.id.nav_report_sales_return_report)
        {
            // The same return report as the home button and the reports dialog.
            Intent SalesReturnReport = new Intent(HomeActivity.this, SalesReturnReport.class);
            startActivity(SalesReturnReport);
        }
        else if (id == R.id.nav_stock_unloading)
        {
            // Stock unloading behind IsStockUnloadingScreen, matching the on-screen view.
            if (!TripOutID.equals("0") && !TripOutID.equals("") && IsStockUnloadingScreen)
            {
                Intent stockunloadIntent=new Intent(HomeActivity.this, StockUnloading.class);
                stockunloadIntent.putExtra("MODE", "CREATE");
                startActivity(stockunloadIntent);
            }
            else if(!IsStockUnloadingScreen)
            {
                Toast.makeText(HomeActivity.this, "User has no Permission for Stock Unloading",Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(HomeActivity.this,"Please Enter Trip Out Details First",Toast.LENGTH_SHORT).show();
            }


        }
        else if (id == R.id.nav_report_trip_fuel)
        {
            // Fuel report; the reports dialog also opens it.
            Intent FuelReport = new Intent(HomeActivity.this, TripFuelReport.class);
            startActivity(FuelReport);
        }
        else if (id == R.id.nav_report_trip_out)
        {
            // Trip-out report, also on the home screen.
            Intent Tripout = new Intent(HomeActivity.this, TripOutReport.class);
            startActivity(Tripout);
        }


        else if (id == R.id.nav_stock_transfer_in)
        {
            // Unlike the on-screen Stock Transfer In button, this item downloads nothing. It opens
            // StockTransferIn over whatever the pending van-to-van tables already hold, and it is
            // gated on IsVanToVanScreen.
            if (!TripOutID.equals("0") && !TripOutID.equals("") && IsVanToVanScreen)
            {
                Intent StockTransferInIntent = new Intent(HomeActivity.this, StockTransferIn.class);

                startActivity(StockTransferInIntent);
            }
            else if(!IsVanToVanScreen)
            {
                Toast.makeText(HomeActivity.this, "User has no Permission for Van to Van Transfer",Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(HomeActivity.this,"Please Enter Trip Out Details First",Toast.LENGTH_SHORT).show();
            }


        }
        else if (id == R.id.nav_stock_transfer_out)
        {
            // Van-to-van transfer out, the same gate and extras as the on-screen button.
            if (!TripOutID.equals("0") && !TripOutID.equals("") && IsVanToVanScreen)
            {

                Intent StockTransferOutIntent = new Intent(HomeActivity.this, StockTransferOut.class);
                StockTransferOutIntent.putExtra("MODE", "CREATE");
                startActivity(StockTransferOutIntent);

            }
            else if(!IsVanToVanScreen)
            {
                Toast.makeText(HomeActivity.this, "User has no Permission for Van to Van Transfer",Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(HomeActivity.this,"Please Enter Trip Out Details First",Toast.LENGTH_SHORT).show();
            }

        }
        else if (id==R.id.nav_stock_request)
        {
            // Gated like the on-screen stock request, but it opens CustomisedStockRequest with
            // MODE only.
            if (!TripOutID.equals("0") && !TripOutID.equals("") && IsStockRequestScreen)
            {

                Intent stockrequestIntent=new Intent(HomeActivity.this,CustomisedStockRequest.class);
                stockrequestIntent.putExtra("MODE", "CREATE");
                startActivity(stockrequestIntent);
            }
            else if(!IsStockRequestScreen)
            {
                Toast.makeText(HomeActivity.this, "User has no Permission for Stock Request",Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(HomeActivity.this,"Please Enter Trip Out Details First",Toast.LENGTH_SHORT).show();

            }


        }
        else if (id == R.id.nav_upload_sales) {
            // Upload items open their screens directly; they match entries in the upload dialog.
            Intent SalesPending = new Intent(HomeActivity.this, SalesUploadPending.class);
            startActivity(SalesPending);
        }
        else if (id == R.id.nav_upload_salesreturn) {
            Intent SalesReturnPending = new Intent(HomeActivity.this, SalesReturnUploadPending.class);
            startActivity(SalesReturnPending);
        }
        else if (id == R.id.nav_upload_cashreceipt) {
            Intent ReceiptPending = new Intent(HomeActivity.this, CashReceiptUpload.class);
            startActivity(ReceiptPending);
        }
        else if (id == R.id.nav_upload_expense) {
            Intent ExpensePending = new Intent(HomeActivity.this, ExpenseUploadPending.class);
            startActivity(ExpensePending);
        }
        else if (id == R.id.nav_upload_tripfuel) {
            Intent TripFuelPending = new Intent(HomeActivity.this, TripFuelUploadPending.class);
            startActivity(TripFuelPending);
        }
        else if (id == R.id.nav_upload_tripout) {
            // Uses request code 12 like TripOutEntry, so when this screen returns,
            // onActivityResult reloads the trip preferences and the trip panel.
            Intent TripOutPending = new Intent(HomeActivity.this, TripOutPending.class);
            startActivityForResult(TripOutPending, 12);
            }
        else if (id == R.id.nav_reading_stock) {
            // The order booking screens are opened by full class name and need neither a trip nor
            // a permission.
            startActivity(new Intent(HomeActivity.this, com.example.acer.routex.order_booking.ReadingStock.class));
        }
        else if (id == R.id.nav_order_booking) {
            startActivity(new Intent(HomeActivity.this, com.example.acer.routex.order_booking.OrderBooking.class));
        }
        else if (id == R.id.nav_new_order_booking) {
            startActivity(new Intent(HomeActivity.this, com.example.acer.routex.order_booking.NewOrderBooking.class));
        }
        else if (id == R.id.nav_order_booking_reports) {
            startActivity(new Intent(HomeActivity.this, com.example.acer.routex.order_booking.OrderBookingReports.class));
        }
        else if (id == R.id.nav_upload_pending_reports) {
            startActivity(new Intent(HomeActivity.this, com.example.acer.routex.order_booking.UploadPendingReports.class));
        }
        else if (id == R.id.nav_upload_pending_list) {
            startActivity(new Intent(HomeActivity.this, com.example.acer.routex.order_booking.Upload_PendingList.class));
        }
        else if (id == R.id.nav_stock_request_approval) {
            // Downloads approved stock requests for the route saved in preferences at tap time,
            // then opens the approval screen. No spinner is shown, so the drawer closes and the
            // screen stays usable while the call is running.
            mRESTAdapter.getApprovedStockRequest(new APIRequests.ApprovedStockRequests("ApprovedStockRequest", pref.getString("ROUTE_ID", "0")), new Callback<APIResponse.ApprovedStockRequest>() {
                @Override
                public void onResponse(Call<APIResponse.ApprovedStockRequest> call, retrofit2.Response<APIResponse.ApprovedStockRequest> response) {
                    // A single check covers both the HTTP status and the body's success flag;
                    // either failure gives the same "Invalid Stock Request" toast.
                    if (response.isSuccessful() && response.body().isSuccess()) {
                        // Both tables are emptied so that they hold only the latest approved list.
                        mDBConnection.ExecuteQuery("Delete from WebStockRequestMaster");
                        mDBConnection.ExecuteQuery("Delete from WebStockRequestDetails");
                        for (APIResponse.ApprovedStockRequest.ApprovedStockRequestData sr : response.body().DATA) {
                            // Values are passed as bound arguments to execSQL instead of being
                            // joined into the SQL, so they need no sqlText escaping. Every master
                            // row starts with Status '0'.
                            mDBConnection.getWritableDb().execSQL("Insert Into WebStockRequestMaster (ID,VchNumber,Date,RouteID,TripOutID,Status) values (?,?,?,?,?,'0')", new Object[]{sr.ID, sr.VchNumber, sr.Date, sr.RouteID, sr.TripOutID});
                            // A request with a null ITEMS list still gets its master row, just
                            // with no detail rows. Each detail row is linked to its master through
                            // SRID equal to the master's ID.
                            for (int k = 0; sr.ITEMS != null && k < sr.ITEMS.size(); k++) {
                                mDBConnection.getWritableDb().execSQL("Insert Into WebStockRequestDetails (SRID,ItemID,StockItemName,Qty,Unit) values (?,?,?,?,?)", new Object[]{sr.ID, sr.ITEMS.get(k).ItemID, sr.ITEMS.get(k).ItemName, sr.ITEMS.get(k).Qty, sr.ITEMS.get(k).Unit});
                            }
                        }
                        // Opens the approval screen only after all rows have been inserted.
                        startActivity(new Intent(HomeActivity.this, StockRequestApproval.class));
                    } else {
                        Toast.makeText(HomeActivity.this, "Invalid Stock Request", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<APIResponse.ApprovedStockRequest> call, Throwable t) {
                    Toast.makeText(HomeActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                }
            });
        }

        // Runs for every item, including gated ones that only showed a toast, so the drawer is
        // always closed after a tap.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Turns any value into SQL text for a single-quoted literal by doubling each apostrophe. For
     * example, it's becomes it''s. A null value turns into the four-letter text "null", because
     * String.valueOf does that for a null Object.
     */
    private static String sqlText(Object value)
    {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Lets the user choose between direct sales and sales against an order. It is reached only
     * from the on-screen Sales button when getSalesFromWeb returns "true".
     */
    public void SalesDirectAgstOrderScreen()
    {
        Dialog salesDialog=new Dialog(HomeActivity.this);
        salesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        salesDialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
        salesDialog.setContentView(R.layout.direct_sales_icons);
        // Unlike the report and upload dialogs, this one can be dismissed with back or an outside
        // tap, which leaves the user on the home screen.
        salesDialog.setCancelable(true);
        salesDialog.show();

        TextView directSalesButton = (TextView)salesDialog.findViewById(R.id.DirectSalesButton);
        TextView agstSalesOrderButton=(TextView)salesDialog.findViewById(R.id.AgstSalesOrder);

        directSalesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Direct sales sends MODE CREATE and an empty REQTYPE, the same as the Sales
                // button's non-picker path.
                Intent SalesDirectIntent = new Intent(HomeActivity.this, SalesEntry.class);
                SalesDirectIntent.putExtra("MODE", "CREATE");
                SalesDirectIntent.putExtra("REQTYPE", "");
                startActivity(SalesDirectIntent);
                // The dialog is dismissed after the launch, so it is gone when the user returns
                // from the entry screen.
                salesDialog.dismiss();
            }
        });

        agstSalesOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sales against an order opens SalesAgainstSalesOrder with MODE CREATE. The
                // pending orders it can work from are the ones stored during Sync.
                Intent SalesAgstOrderIntent = new Intent(HomeActivity.this, SalesAgainstSalesOrder.class);
                SalesAgstOrderIntent.putExtra("MODE", "CREATE");
                startActivity(SalesAgstOrderIntent);
                salesDialog.dismiss();
            }
        });

    }

}
