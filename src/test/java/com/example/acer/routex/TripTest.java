/*
 * Tests the trip lifecycle and the home screen against the test server reached through Flow: trip
 * out, master and stock sync, approval of the van's loading, trip in, and the home's counters and
 * report buttons. Trip state is read from the TRIP_OUT_DATA shared preferences, and stored rows
 * from the local database, through the prefs, count and exec helpers. Several tests point
 * AppSettings.IpAddress at an unreachable or malformed address to force a failure, then restore it
 * with Flow.storeServerAddress so that later steps reach the server again. Screens started for a
 * result are opened by hand and their results handed back with receiveResult, and next skips
 * started intents until it reaches the wanted screen.
 */
package com.example.acer.routex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.acer.routex.data_reports.ReceivedStocksFromWebReport;
import com.example.acer.routex.data_reports.StockRequestReport;
import com.example.acer.routex.data_reports.StockSummary;
import com.example.acer.routex.data_reports.StockTransferReport_Tally;
import com.example.acer.routex.data_reports.TripInReport;
import com.example.acer.routex.data_reports.TripOutReport;
import com.example.acer.routex.dbhelper.DBConnection;
import com.example.acer.routex.upload_pending.StockTransferStockApproval;
import com.example.acer.routex.upload_pending.TripOutPending;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The trip and the home screen, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class TripTest {
    // each test opens trips on the server: start each from the seed and leave the seed behind
    @Test
    public void tripOutOpensATripOnTheServerAndTheHomeShowsIt() {
        // A trip opened on the server gets a positive ID in the preferences, and the home shows
        // the route and vehicle names stored alongside it.
        HomeActivity home = Flow.tripOut(Flow.login("Van Sales"));
        SharedPreferences trip = prefs();
        assertTrue(Integer.parseInt(trip.getString("ID", "0")) > 0);
        String screen = Flow.screen(home);
        assertTrue(screen, screen.contains(trip.getString("ROUTE_NAME", "?")));
        assertTrue(screen, screen.contains(trip.getString("VEHICLE_NAME", "?")));
    }

    @Test
    public void tripOutRefusesMissingChoicesAndASecondTrip() {
        HomeActivity home = Flow.login("Van Sales");
        TripOutEntry trip = openTripOut(home);
        // Validation runs route, then van, then meter reading, and each toast stops the save
        // before any row is written.
        Flow.click(trip, R.id.btnSave);
        assertEquals("Please Enter Route Name", Flow.toast());
        Flow.pick(trip, R.id.txtRouteName, 0);
        Flow.click(trip, R.id.btnSave);
        assertEquals("Please Enter Van No", Flow.toast());
        Flow.pick(trip, R.id.txtVanno, 0);
        Flow.click(trip, R.id.btnSave);
        assertEquals("Please Enter Meter Reading", Flow.toast());
        assertEquals(0, count("Select Count(*) from TripInOutEntry"));

        // A real trip out goes first; a second, fully filled one is then refused while that trip
        // is open, and its screen stays open.
        Flow.tripOut(home);
        TripOutEntry again = openTripOut(home);
        Flow.pick(again, R.id.txtRouteName, 0);
        Flow.pick(again, R.id.txtVanno, 0);
        Flow.type(again, R.id.txtMeterReading, "1200");
        Flow.click(again, R.id.btnSave);
        assertEquals("Already Exists...!!!", Flow.toast());
        assertFalse(again.isFinishing());
        assertEquals(1, count("Select Count(*) from TripInOutEntry"));
    }

    @Test
    public void orderBookingGoesOutWithTheRouteAloneAndSyncsTheDistributorsStock() {
        HomeActivity home = Flow.login("Order Booking");
        TripOutEntry trip = openTripOut(home);
        // The van fields are hidden in Order Booking mode, so the trip goes out with the route
        // alone.
        assertEquals(View.GONE, trip.findViewById(R.id.linear7).getVisibility());
        Flow.tripOut(home);
        SharedPreferences prefs = prefs();
        assertTrue(Integer.parseInt(prefs.getString("ID", "0")) > 0);
        assertTrue(Flow.screen(home).contains("Route : " + prefs.getString("ROUTE_NAME", "?")));

        Flow.sync(home);
        Flow.click(home, R.id.ProductReports);
        StockSummary stock = next(StockSummary.class);
        shadowOf(stock).clickMenuItem(R.id.SyncId);
        // Sync asks for confirmation before it downloads.
        confirm();
        Flow.waitUntil(() -> "SYNC Completed".equals(Flow.toast()));
        // the distributor's stock: every product, not one van's
        assertEquals(5, rows(stock, R.id.listview1));
    }

    @Test
    public void aTripOutTheServerCannotReachIsKeptAndUploadedFromTheDrawer() {
        HomeActivity home = Flow.login("Van Sales");
        // Port 1 on loopback refuses connections, so the trip out fails with Network Error and is
        // kept with Status 0 and no trip ID.
        QualityGlobalDB.mDBConnection.getWritableDb().execSQL("Update AppSettings Set IpAddress=?",
                new Object[]{"http://127.0.0.1:1/RouteXConnect/"});
        Flow.tripOut(home);
        assertEquals("Network Error", Flow.toast());
        assertEquals("0", prefs().getString("ID", "0"));
        assertEquals(1, count("Select Count(*) from TripInOutEntry Where Status='0' and TripType='Trip Out'"));

        // With the address restored, the drawer's upload entry sends the trip that was kept.
        Flow.storeServerAddress();
        Flow.drain();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_upload_tripout, 0);
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        TripOutPending pending = Flow.open(request);
        Flow.click(pending, R.id.btnSave);
        Flow.waitUntil(() -> count("Select Count(*) from TripInOutEntry Where Status='0'") == 0);
        assertTrue(Integer.parseInt(prefs().getString("ID", "0")) > 0);

        // Back: the same home shows the trip at once
        pending.onBackPressed();
        // Back finishes the upload screen, and its result goes to the same home, which then shows
        // the trip.
        shadowOf(home).receiveResult(request, shadowOf(pending).getResultCode(), null);
        String screen = Flow.screen(home);
        assertTrue(screen, screen.contains("Route : " + prefs().getString("ROUTE_NAME", "?")));
        assertTrue(screen, screen.contains("Vehicle : KL-"));
        assertTrue(screen, screen.contains("Driver : " + prefs().getString("DRIVER_NAME", "?")));
        // The home shows the meter reading the trip went out with, 1000.
        assertTrue(screen, screen.contains("Meter Reading : 1000"));
        // the masters of the trip's route are asked for with its id
        Flow.sync(home);
        assertTrue(count("Select Count(*) from CustomerMaster Where Route='" + prefs().getString("ROUTE_ID", "?") + "'") > 0);
    }

    @Test
    public void syncBringsTheTripsMastersAndPendingOrders() {
        HomeActivity home = Flow.tripOut(Flow.login("Van Sales"));
        // The exact counts are the test server's seed; the greater-than-zero checks only need some
        // rows for the trip's route.
        Flow.sync(home);
        String route = prefs().getString("ROUTE_ID", "?");
        assertEquals(5, count("Select Count(*) from ProductMaster"));
        assertTrue(count("Select Count(*) from CustomerMaster Where Route='" + route + "' and CustPlace<>''") > 0);
        assertTrue(count("Select Count(*) from ProductMaster Where StockBalance>0") > 0);
        assertTrue(count("Select Count(*) from BillSettlement") > 0);
        assertTrue(count("Select Count(*) from ItemPriceListDetails") > 0);
        assertTrue(count("Select Count(*) from MinOrderQty") > 0);
        assertEquals(4, count("Select Count(*) from ReasonMaster"));
        assertEquals(3, count("Select Count(*) from ExpenseLedMaster"));
        assertEquals(2, count("Select Count(*) from FuelExpMaster"));
        assertEquals(3, count("Select Count(*) from StockGroups"));
        assertEquals(3, count("Select Count(*) from PackingCategory"));
        // the route's open orders and their lines
        assertEquals(2, count("Select Count(*) from PendingSalesOrderMaster Where Status='0'"));
        assertEquals(4, count("Select Count(*) from PendingSalesOrderDetails"));
        // an HTTP error status (400 for a "[" in the path) is told and closes the progress dialog
        QualityGlobalDB.mDBConnection.getWritableDb().execSQL("Update AppSettings Set IpAddress=?", new Object[]{Flow.server().baseUrl() + "[/"});
        // A new home instance, whose Sync goes to the malformed address.
        HomeActivity refused = Flow.open(new Intent(home, HomeActivity.class));
        shadowOf(refused).clickMenuItem(R.id.SyncId);
        Flow.answer(DialogInterface.BUTTON_POSITIVE);
        Flow.waitUntil(() -> "Network Error !!!".equals(Flow.toast()));
        // On failure the progress dialog is closed, not left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Flow.storeServerAddress();
    }

    @Test
    public void anUpgradedStoreKeepsTheCustomerPlaceTheSyncWrites() {
        // An in-memory database holding just these four tables, each with only an ID column; the
        // upgrade adds the rest.
        SQLiteDatabase old = SQLiteDatabase.create(null);
        for (String table : new String[]{"SalesMaster", "SalesOrderMaster", "CustomerMaster", "LocalPartyMaster"}) {
            old.execSQL("Create Table " + table + " (ID INTEGER PRIMARY KEY)");
        }
        // The upgrade runs from version 13 to 14; no assertion follows, because the insert below
        // throws if CustPlace was not added.
        new DBConnection(RuntimeEnvironment.getApplication()).onUpgrade(old, 13, 14);
        old.execSQL("Insert Into CustomerMaster (ID,CustPlace) values (101,'Kaloor')");
    }

    @Test
    public void aStoreAtVersion12GetsEveryLaterColumnAndTableOnUpgrade() {
        SQLiteDatabase old = SQLiteDatabase.create(null);
        for (String table : new String[]{"SalesMaster", "SalesOrderMaster", "CustomerMaster", "LocalPartyMaster"}) {
            old.execSQL("Create Table " + table + " (ID INTEGER PRIMARY KEY)");
        }
        // Coming from version 12, the steps for both 13 and 14 apply: the inserts need PanNo on
        // CustomerMaster and LocalPartyMaster and a TempUnload table, and execSQL throws if any of
        // them is missing.
        new DBConnection(RuntimeEnvironment.getApplication()).onUpgrade(old, 12, 14);
        old.execSQL("Insert Into CustomerMaster (ID,PanNo,CustPlace) values (101,'AAAPK1234C','Kaloor')");
        old.execSQL("Insert Into LocalPartyMaster (ID,PanNo) values (7,'AAAPK1234C')");
        old.execSQL("Insert Into TempUnload (ItemID,ItemName,Qty,Unit) values (2,'Cream Cracker 150g',4,'PCS')");
    }

    @Test
    public void theVanLoadingIsApprovedOrRejected() {
        HomeActivity home = Flow.tripOut(Flow.login("Van Sales"));
        Flow.sync(home);
        StockTransferStockApproval approval = download(home);
        assertEquals(2, rows(approval, R.id.listView));
        // Approve and reject both refuse to act while nothing is ticked.
        Flow.click(approval, R.id.btnSave);
        assertEquals("Please Select Approved Stock Requests", Flow.toast());
        Flow.click(approval, R.id.btnCancel);
        assertEquals("Please Select Approved Stock Requests", Flow.toast());
        // an HTTP error status (400 for a "[" in the path) closes the screen and leaves the stock as it was
        QualityGlobalDB.mDBConnection.getWritableDb().execSQL("Update AppSettings Set IpAddress=?", new Object[]{Flow.server().baseUrl() + "[/"});
        // A second approval screen, opened directly, has its row 0 ticked and saved against the
        // malformed address.
        StockTransferStockApproval refused = Flow.open(new Intent(home, StockTransferStockApproval.class));
        tick(refused, 0);
        Flow.click(refused, R.id.btnSave);
        Flow.waitUntil(refused::isFinishing);
        assertEquals("Server Error !!!", Flow.toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The failed approval wrote no Vehicle Loading rows.
        assertEquals(0, count("Select Count(*) from OutstandingStockDetails Where QtyType='Inward' and VoucherType='Vehicle Loading'"));
        Flow.storeServerAddress();

        tick(approval, 0);
        Flow.click(approval, R.id.btnSave);
        Flow.waitUntil(approval::isFinishing);
        // The approved loading books three inward rows, and the stock summary then shows three
        // products.
        assertEquals(3, count("Select Count(*) from OutstandingStockDetails Where QtyType='Inward' and VoucherType='Vehicle Loading'"));
        Flow.click(home, R.id.ProductReports);
        StockSummary stock = next(StockSummary.class);
        assertEquals(3, rows(stock, R.id.listview1));
        // the server keeps the approved loading in the van's stock: a resync adds the van's own to it;
        // Marie Gold and Cream Cracker in strips of 12
        shadowOf(stock).clickMenuItem(R.id.SyncId);
        confirm();
        Flow.waitUntil(() -> "SYNC Completed".equals(Flow.toast()));
        ListView list = stock.findViewById(R.id.listview1);
        // Collects each row's closing text, each followed by ';', so that one assertion pins both
        // the values and their order.
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtClosing)).getText()).append(';');
        }
        assertEquals("Available Stock : 48.00 PKT;Available Stock : 5.00 PCS;Available Stock : 12.00 PCS;Available Stock : 12.00 PKT;", shown.toString());

        // the approved loading is done on the server: the next download holds only the other one
        StockTransferStockApproval rejection = download(home);
        // Only the other loading remains, and rejecting it needs remarks.
        assertEquals(1, rows(rejection, R.id.listView));
        tick(rejection, 0);
        Flow.click(rejection, R.id.btnCancel);
        Dialog remarks = ShadowDialog.getLatestDialog();
        remarks.findViewById(R.id.confirmrejectbtn).performClick();
        // Empty remarks are refused, and the dialog stays open for the text.
        assertEquals("Rejection Remarks Mandatory !!!", Flow.toast());
        ((TextView) remarks.findViewById(R.id.rejectionremarks)).setText("Short by two cartons");
        remarks.findViewById(R.id.confirmrejectbtn).performClick();
        Flow.waitUntil(rejection::isFinishing);
        assertFalse(remarks.isShowing());
        assertEquals(4, count("Select Count(*) from OutstandingStockDetails"));

        Flow.click(home, R.id.ReceivedStockTransfers);
        ReceivedStocksFromWebReport received = next(ReceivedStocksFromWebReport.class);
        // The received report lists the approved loading first and the rejected one second.
        assertEquals("Stock Received !!!", rowText(received, 0, R.id.StockReceivedStatus));
        assertEquals("Stock Rejected !!!", rowText(received, 1, R.id.StockReceivedStatus));
        Flow.click(home, R.id.Report_TallyTransfer);
        assertEquals(1, rows(next(StockTransferReport_Tally.class), R.id.listView));
    }

    @Test
    public void theVanStockIsSearchedAndSyncedWhenNothingIsPending() {
        HomeActivity home = Flow.tripOut(Flow.login("Van Sales"));
        Flow.sync(home);
        Flow.click(home, R.id.ProductReports);
        StockSummary stock = next(StockSummary.class);
        // Before the van-stock sync the summary is empty, even after the master sync.
        assertEquals(0, rows(stock, R.id.listview1));

        // A stock request still unsent (Status 0) blocks the sync with a toast, before any
        // confirmation is asked.
        exec("Insert Into StockRequestMaster (VchNumber,Status) values ('TD-V011','0')");
        shadowOf(stock).clickMenuItem(R.id.SyncId);
        assertEquals("SYNC all pending transactions.", Flow.toast());
        // Once the request is marked as sent, the next Sync asks for confirmation and downloads.
        exec("Update StockRequestMaster Set Status='1'");

        shadowOf(stock).clickMenuItem(R.id.SyncId);
        confirm();
        Flow.waitUntil(() -> "SYNC Completed".equals(Flow.toast()));
        // the van's own stock from the server
        assertEquals(3, rows(stock, R.id.listview1));
        // The search filters the list by name, leaving the single Marie product.
        Flow.type(stock, R.id.txtSearch, "Marie");
        assertEquals(1, rows(stock, R.id.listview1));
    }

    @Test
    public void tripInChecksTheMeterAndPendingVouchersThenClosesTheTrip() {
        HomeActivity home = Flow.tripOut(Flow.login("Van Sales"));
        // the server cannot be reached at first
        exec("Update AppSettings Set IpAddress='http://127.0.0.1:1/RouteXConnect/'");
        Flow.click(home, R.id.TripInButton);
        TripInEntry tripIn = next(TripInEntry.class);
        // 900 is below the trip's starting reading of 1000, so the end reading is refused.
        Flow.type(tripIn, R.id.txtMeterReading, "900");
        Flow.click(tripIn, R.id.btnSave);
        assertEquals("Warning !!!.Ending KM Should Higher than Starting KM", Flow.toast());

        // An unloading not yet uploaded (Status 0) blocks the trip in.
        exec("Insert Into StockUnloadingMaster (VchNumber,Status) values ('U1','0')");
        // 1180 is above 1000, so only the unloading check is left to fail.
        Flow.type(tripIn, R.id.txtMeterReading, "1180");
        Flow.click(tripIn, R.id.btnSave);
        assertEquals("Please Upload Unloading Before Ending Your Trip !!!", Flow.toast());
        exec("Update StockUnloadingMaster Set Status='1'");

        // With both checks passed the screen closes even though the server is unreachable, and the
        // Trip In is kept locally with Status 0.
        Flow.click(tripIn, R.id.btnSave);
        Flow.waitUntil(tripIn::isFinishing);
        assertEquals(1, count("Select Count(*) from TripInOutEntry Where Status='0' and TripType='Trip In'"));

        // saved again once the server is reached: one Trip In, sent
        Flow.storeServerAddress();
        Flow.click(home, R.id.TripInButton);
        TripInEntry retry = next(TripInEntry.class);
        Flow.type(retry, R.id.txtMeterReading, "1180");
        // Saving again sends the kept Trip In instead of storing a second one: one Trip In row,
        // and none pending.
        Flow.click(retry, R.id.btnSave);
        Flow.waitUntil(retry::isFinishing);
        assertEquals("Trip End Updated Successfully !!!", Flow.toast());
        assertEquals(1, count("Select Count(*) from TripInOutEntry Where TripType='Trip In'"));
        assertEquals(0, count("Select Count(*) from TripInOutEntry Where Status='0'"));
        // Closing the trip clears the trip preferences and the logged-in user.
        assertEquals("", prefs().getString("ID", ""));
        assertEquals(0, count("Select Count(*) from UserLoginMaster"));

        // back at the start; the server has closed the trip, so the next login starts without one
        Flow.drain();
        // With no active user, a fresh start routes to AppLogin.
        AppLogin login = (AppLogin) Flow.startApp();
        Flow.signIn(login, "ravi", "ravi@123");
        HomeActivity again = Flow.open(Flow.nextStarted());
        // The new login brings back no open trip, because the server has closed it.
        assertEquals("", prefs().getString("ID", ""));
        Flow.click(again, R.id.TripInReport);
        TripInReport report = next(TripInReport.class);
        assertEquals(1, rows(report, R.id.listView));
        // The report search filters by text, and a string that matches no trip empties the list.
        Flow.type(report, R.id.txtSearchkey, "no such trip");
        assertEquals(0, rows(report, R.id.listView));
    }

    @Test
    public void theHomeCountsTheTripsVouchersAndOpensTheReports() {
        HomeActivity home = Flow.tripOut(Flow.login("Van Sales"));
        String trip = prefs().getString("ID", "?");
        // One expense belongs to the open trip and one has TripOutID 0; the home counts only the
        // first, giving 1 and 250.00 rather than 2 and 290.00.
        exec("Insert Into PettyExpense (VchNumber,Amount,TripOutID,Status) values ('TV011',250,'" + trip + "','0')");
        exec("Insert Into PettyExpense (VchNumber,Amount,TripOutID,Status) values ('TV012',40,'0','0')");
        // A receipt already sent (Status 1) is still counted, and shown to two decimals as
        // 1200.50.
        exec("Insert Into CashReceipt (VchNumber,Amount,TripOutID,Status) values ('TKN1',1200.5,'" + trip + "','1')");
        Flow.drain();
        // The home is started again, so its counters are read after the inserts.
        home = (HomeActivity) Flow.startApp();
        assertEquals("COUNT : 1.0", text(home, R.id.txtExpense_Count));
        assertEquals("250.00", text(home, R.id.txtExpense_Value));
        assertEquals("COUNT : 1.0", text(home, R.id.txtReceipt_Count));
        assertEquals("1200.50", text(home, R.id.txtReceipt_Value));
        // Counts are shown as decimals, as in COUNT : 1.0, and no sale is counted for this trip.
        assertEquals("COUNT : 0.0", text(home, R.id.txtSales_Count));

        Flow.click(home, R.id.TripOutReport);
        TripOutReport report = next(TripOutReport.class);
        assertEquals(1, rows(report, R.id.listView));
        // The report search matches the route name.
        Flow.type(report, R.id.txtSearchkey, prefs().getString("ROUTE_NAME", "?"));
        assertEquals(1, rows(report, R.id.listView));
        Flow.type(report, R.id.txtSearchkey, "no such route");
        assertEquals(0, rows(report, R.id.listView));

        // the Reports button opens the reports, not the uploads
        Flow.click(home, R.id.Reports);
        Dialog reports = ShadowDialog.getLatestDialog();
        // The dialog is recognised as the reports one by the text of its buttons.
        assertEquals("Petty Expense Report", ((TextView) reports.findViewById(R.id.PettyExButton)).getText().toString());
        assertEquals("Referral Parties", ((TextView) reports.findViewById(R.id.ReferralPartyButton)).getText().toString());
        reports.findViewById(R.id.StockRequestReport).performClick();
        next(StockRequestReport.class);
    }

    private static TripOutEntry openTripOut(HomeActivity home) {
        Flow.click(home, R.id.txtTripOutEntry);
        // Trip Out is started for a result, and the screen is opened from that request.
        return Flow.open(shadowOf(home).getNextStartedActivityForResult().intent);
    }

    /** Home → Initial Stock Transfer → YES: the pending loadings, downloaded into the approval screen. */
    private static StockTransferStockApproval download(HomeActivity home) {
        Flow.drain();
        Flow.click(home, R.id.InitialStockTransfer);
        // Initial Stock Transfer asks for confirmation, and YES downloads the pending loadings.
        confirm();
        return next(StockTransferStockApproval.class);
    }

    private static void confirm() {
        Flow.answer(DialogInterface.BUTTON_POSITIVE);
    }

    private static void tick(Activity a, int row) {
        // Ticks the row's UpdateStock box on a view taken straight from the adapter, without
        // laying out the list.
        ListView list = a.findViewById(R.id.listView);
        ((CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.UpdateStock)).setChecked(true);
    }

    private static String rowText(Activity a, int row, int id) {
        ListView list = a.findViewById(R.id.listView);
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    private static int rows(Activity a, int listId) {
        return ((ListView) a.findViewById(listId)).getAdapter().getCount();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The next screen started, skipping screens already opened from their for-result requests. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Class<T> screen) {
        // Skips started intents until one targets the class, then opens it; that match is what
        // makes the unchecked cast hold.
        Intent intent;
        do {
            intent = Flow.nextStarted();
        } while (!intent.getComponent().getClassName().equals(screen.getName()));
        return (T) Flow.open(intent);
    }

    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; the trip's ID, route, vehicle and driver are read from this
        // file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("TRIP_OUT_DATA", 0);
    }

    private static void exec(String sql) {
        QualityGlobalDB.mDBConnection.getWritableDb().execSQL(sql);
    }

    private static int count(String sql) {
        // Returns column 0 of the first row; the callers pass only Count(*) queries, which always
        // give one row.
        Cursor c = QualityGlobalDB.mDBConnection.GetData(sql);
        c.moveToFirst();
        return c.getInt(0);
    }
}
