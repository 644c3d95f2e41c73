/*
 * Books sales orders end to end with Robolectric on top of Flow. Most tests log in for Van Sales,
 * go out on a trip and sync the masters, then drive SalesOrderEntry and its pickers. They check
 * the rows saved in SalesOrderMaster, SalesOrderDetails and SalesOrderLedgers. The pickers are
 * started for a result, so the helpers open the requested screen themselves, tap a row or button
 * inside its RecyclerView, hand its result code and intent back with receiveResult, and idle the
 * main looper so the caller handles it. Further tests cover refused orders, the order report with
 * upload and filters, the emergency route and the drawer's hub screens.
 */
package com.example.acer.routex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.acer.routex.erp_portal.CustomisedItemBooking;
import com.example.acer.routex.print_adapter.PrintExportPDF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Order booking. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /** Home after login, trip out and the menu Sync of masters. */
    private static HomeActivity synced() {
        // Trip out must come before Sync; Sync returns once the completion toast appears.
        return Flow.sync(Flow.tripOut(Flow.login("Van Sales")));
    }

    /**
     * Returns the first column of the first row of a one-number query; an aggregate count always
     * has that row.
     */
    private static int count(String sql) {
        Cursor c = QualityGlobalDB.mDBConnection.GetData(sql);
        c.moveToFirst();
        return c.getInt(0);
    }

    /** Opens the picker the screen asked for, taps the row's button (id) at position and hands the answer back. */
    private static Activity pickRow(Activity caller, int buttonId, int position) {
        // This takes a request the caller has already queued instead of tapping anything.
        // SalesOrderEntry starts its customer picker on opening, so no tap is needed first.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        Activity picker = Flow.open(request.intent);
        RecyclerView rows = find(picker.getWindow().getDecorView(), RecyclerView.class);
        // Robolectric performs no real layout pass here. Measuring and laying the list out at a
        // fixed 1080×1920 makes it bind rows, so findViewHolderForAdapterPosition can return a
        // holder; a position not laid out gives null and fails with a NullPointerException.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // Unlike Flow.pick, the tap goes to a button inside the row rather than to the row itself.
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(buttonId).performClick();
        shadowOf(caller).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return picker;
    }

    /** The order item picker the screen opened: 2 boxes of the first item of the first category, then Place Order. */
    private static void book(Activity caller) {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        CustomisedItemBooking booking = Flow.open(request.intent);
        // Lets work posted by the new screen run before its list is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        RecyclerView rows = find(booking.getWindow().getDecorView(), RecyclerView.class);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        ((TextView) row.findViewById(R.id.vWboxValue)).setText("2");
        row.findViewById(R.id.addItems).performClick();
        shadowOf(booking).clickMenuItem(R.id.PlaceOrder);
        shadowOf(caller).receiveResult(request.intent, shadowOf(booking).getResultCode(), shadowOf(booking).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type) {
        // Searches depth first and returns the first visible match. A matching view that is not
        // visible is skipped, but its children are still searched.
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The args bind the query's ? placeholders in order. Returns null only when the query yields
     * no row; an aggregate such as SUM always yields a row, though its value may be null.
     */
    private static String one(String sql, String... args) {
        Cursor c = QualityGlobalDB.mDBConnection.getWritableDb().rawQuery(sql, args);
        return c.moveToFirst() ? c.getString(0) : null;
    }

    /** Home → Sales Order → first customer → 2 boxes of the first item → Save → upload now (yes) or not. */
    private static SalesOrderEntry bookOrder(HomeActivity home, boolean upload) {
        Flow.click(home, R.id.SalesOrderButton);
        SalesOrderEntry order = Flow.open(Flow.nextStarted());
        // Opening SalesOrderEntry starts the customer picker at once, so pickRow takes that
        // pending request.
        pickRow(order, R.id.ContinueButton, 0);
        book(order);
        Flow.click(order, R.id.btnSave);
        // The Save dialog's positive button uploads the order now; the negative one leaves it for
        // the upload-pending list. Either way the method waits until the order screen finishes.
        Flow.answer(upload ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
        Flow.waitUntil(order::isFinishing);
        return order;
    }

    @Test
    public void bookAnOrder() {
        HomeActivity home = synced();
        Flow.click(home, R.id.SalesOrderButton);
        SalesOrderEntry order = Flow.open(Flow.nextStarted());
        // peek leaves the request queued for pickRow while its VIEWTYPE extra is checked.
        ShadowActivity.IntentForResult customer = shadowOf(order).peekNextStartedActivityForResult();
        assertEquals("ORDER", customer.intent.getStringExtra("VIEWTYPE"));
        pickRow(order, R.id.ContinueButton, 0);
        book(order);
        String screen = Flow.screen(order);
        assertTrue(screen, screen.contains("Sree Krishna Traders"));
        // 2304.00 is the total for 2 boxes of the first item as the seed server prices it; the
        // same figure recurs in the report checks below.
        assertTrue(screen, screen.contains("2304.00"));
        Flow.click(order, R.id.btnSave);
        Flow.answer(DialogInterface.BUTTON_POSITIVE);
        Flow.waitUntil(order::isFinishing);

        // The first saved order gets ID 1. Status 1 follows the upload: ordersAfterwards resets it
        // to 0 and a successful upload sets it back to 1.
        assertEquals("111", one("Select PartyID from SalesOrderMaster Where ID=1"));
        assertEquals("1", one("Select Status from SalesOrderMaster Where ID=1"));
        assertEquals("ORDER", one("Select OrderType from SalesOrderMaster Where ID=1"));
        assertEquals("1", one("Select SalesmanID from SalesOrderMaster Where ID=1"));
        assertEquals(1, count("Select count(*) from SalesOrderMaster Where OrderInTime<>'' and OrderOutTime<>''"));
        // CAST compares Qty as a number, so the row matches whether the quantity was stored as "2"
        // or "2.0".
        assertEquals(1, count("Select count(*) from SalesOrderDetails Where SOID=1 and ProductID='1' and CAST(Qty AS REAL)=2 and Unit='Box'"));
        // The order value is split between item amounts in SalesOrderDetails and ledger amounts in
        // SalesOrderLedgers. Their sum must equal the screen total of 2304 within 0.01.
        assertEquals(2304.0, Double.parseDouble(one("Select SUM(Amount) from SalesOrderLedgers Where SOID=1"))
                + Double.parseDouble(one("Select SUM(Amount) from SalesOrderDetails Where SOID=1")), 0.01);
        // After saving, the order screen starts PrintExportPDF with MODE ORDER and the new order's
        // ID.
        Intent print = shadowOf(order).getNextStartedActivity();
        assertEquals(PrintExportPDF.class.getName(), print.getComponent().getClassName());
        assertEquals("ORDER", print.getStringExtra("MODE"));
        assertEquals("1", print.getStringExtra("ID"));
    }

    @Test
    public void anOrderWithoutCustomerOrItemsIsRefused() {
        HomeActivity home = synced();
        Flow.click(home, R.id.SalesOrderButton);
        SalesOrderEntry order = Flow.open(Flow.nextStarted());
        ShadowActivity.IntentForResult customer = shadowOf(order).getNextStartedActivityForResult();
        // Cancelling the customer picker leaves the order screen open with no party.
        shadowOf(order).receiveResult(customer.intent, Activity.RESULT_CANCELED, null);
        assertTrue(!order.isFinishing());
        Flow.click(order, R.id.btnSave);
        assertEquals("Please Select Billing Party", Flow.toast());

        Flow.click(order, R.id.txtBillingParty);
        // Once a customer is chosen, the screen starts the item picker by itself; that request is
        // taken and cancelled below.
        pickRow(order, R.id.ContinueButton, 0);
        ShadowActivity.IntentForResult items = shadowOf(order).getNextStartedActivityForResult();
        shadowOf(order).receiveResult(items.intent, Activity.RESULT_CANCELED, null);
        Flow.click(order, R.id.btnSave);
        assertEquals("Please Select Items", Flow.toast());
        // Neither refused save writes a row.
        assertEquals(0, count("Select count(*) from SalesOrderMaster"));
    }

    @Test
    public void ordersAfterwards() {
        HomeActivity home = synced();
        Flow.click(home, R.id.Report_SalesOrder);
        // Built through its controller rather than Flow.open, so pause and resume can later be
        // driven to reload the list.
        org.robolectric.android.controller.ActivityController<com.example.acer.routex.data_reports.SalesOrderReport> report =
                org.robolectric.Robolectric.buildActivity(com.example.acer.routex.data_reports.SalesOrderReport.class, Flow.nextStarted()).setup();
        android.widget.ListView list = report.get().findViewById(R.id.listView);
        assertEquals(0, list.getAdapter().getCount());

        bookOrder(home, true);
        // Pausing and resuming reloads the list, which now shows the uploaded order.
        report.pause().resume();
        assertEquals(1, list.getAdapter().getCount());
        String screen = Flow.screen(report.get());
        assertTrue(screen, screen.contains("2304"));

        View row = list.getAdapter().getView(0, null, list);
        // Tapping a row starts SalesOrderEntry in DISPLAY mode; that screen shows the party, a
        // CLOSE button and the total.
        list.performItemClick(row, 0, 0);
        Intent display = shadowOf(report.get()).getNextStartedActivity();
        assertEquals("DISPLAY", display.getStringExtra("MODE"));
        SalesOrderEntry shown = Flow.open(display);
        screen = Flow.screen(shown);
        assertTrue(screen, screen.contains("Sree Krishna Traders") && screen.contains("CLOSE") && screen.contains("2304.00"));

        shadowOf(report.get()).clickMenuItem(R.id.Sync);
        row = list.getAdapter().getView(0, null, list);
        ((android.widget.CheckBox) row.findViewById(R.id.checkbox)).setChecked(true);
        // Ticking the row and tapping reset sets the order's Status back to 0, so it counts as
        // pending again.
        Flow.click(report.get(), R.id.reset);
        assertEquals("0", one("Select Status from SalesOrderMaster Where ID=1"));
        // an HTTP error status (400 for a "[" in the path) is told and the order stays pending
        QualityGlobalDB.mDBConnection.getWritableDb().execSQL("Update AppSettings Set IpAddress=?", new Object[]{Flow.server().baseUrl() + "[/"});
        // The pending screen is opened here by a plain intent, and its upload is tried against the
        // broken address.
        Flow.click(Flow.open(new Intent(home, com.example.acer.routex.upload_pending.SalesOrderUploadPending.class)), R.id.btnSave);
        Flow.waitUntil(() -> "Network Error".equals(Flow.toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0", one("Select Status from SalesOrderMaster Where ID=1"));
        Flow.storeServerAddress();
        // The cast holds only if the next screen the report started is SalesOrderUploadPending.
        com.example.acer.routex.upload_pending.SalesOrderUploadPending pending = Flow.open(shadowOf(report.get()).getNextStartedActivity());
        android.widget.ListView pendingList = pending.findViewById(R.id.listView);
        assertEquals(1, pendingList.getAdapter().getCount());
        Flow.click(pending, R.id.btnSave);
        // A successful upload empties the pending list and sets Status to 1 again.
        Flow.waitUntil(() -> pendingList.getAdapter().getCount() == 0);
        assertEquals("1", one("Select Status from SalesOrderMaster Where ID=1"));

        // a search that matches no order, then Sync: the total follows the filtered list
        Flow.type(report.get(), R.id.txtSearchkey, "zzz");
        // Sync reloads the list with the search key applied, so nothing matches and the total
        // reads 0.00.
        shadowOf(report.get()).clickMenuItem(R.id.Sync);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("Total Order Value : 0.00", ((TextView) report.get().findViewById(R.id.txtTotalAmt)).getText().toString());
        // a range from January into February lists and totals an order of 28 January
        QualityGlobalDB.mDBConnection.getWritableDb().execSQL("Update SalesOrderMaster Set Date='28-01-2025'");
        Flow.type(report.get(), R.id.txtSearchkey, "");
        // Each entry holds a view id, a zero-based month and a day. From is month 0 day 25 and To
        // is month 1 day 5, so the range spans the order date just written.
        for (int[] date : new int[][]{{R.id.FromDate, 0, 25}, {R.id.ToDate, 1, 5}}) {
            Flow.click(report.get(), date[0]);
            ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2025, date[1], date[2]);
            // The positive button applies the date set on the picker to the report.
            Flow.answer(DialogInterface.BUTTON_POSITIVE);
        }
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Total Order Value : 2304.00", ((TextView) report.get().findViewById(R.id.txtTotalAmt)).getText().toString());
    }

    @Test
    public void emergencyOrder() {
        HomeActivity home = synced();
        Flow.click(home, R.id.SalesOrderButton);
        SalesOrderEntry order = Flow.open(Flow.nextStarted());
        ShadowActivity.IntentForResult customer = shadowOf(order).getNextStartedActivityForResult();
        // The emergency route is reached only after the customer picker is dismissed.
        shadowOf(order).receiveResult(customer.intent, Activity.RESULT_CANCELED, null);

        Flow.click(order, R.id.txtEmergencyRoute);
        ShadowActivity.IntentForResult request = shadowOf(order).getNextStartedActivityForResult();
        com.example.acer.routex.order_booking.EmergencyRoute emergency = Flow.open(request.intent);
        Flow.click(emergency, R.id.sync_all);
        // sync_all with no route chosen is refused.
        assertEquals("Please select Any Route", Flow.toast());
        android.widget.Spinner routes = emergency.findViewById(R.id.spr_route);
        // The inner query gives the RouteID of the latest trip. The outer query takes the name of
        // some other route, which is then selected in the spinner by matching its text.
        String other = one("Select RouteName from RouteMaster Where ID<>?", one("Select RouteID from TripInOutEntry Order By ID Desc"));
        for (int i = 0; i < routes.getCount(); i++) {
            if (routes.getItemAtPosition(i).equals(other)) routes.setSelection(i);
        }
        // Lets the spinner's selection take effect before sync_all reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Flow.click(emergency, R.id.sync_all);
        // Downloads that route's customers, and the list shows them.
        Flow.waitUntil(() -> "SYNC Completed !!!".equals(Flow.toast()));
        RecyclerView rows = find(emergency.getWindow().getDecorView(), RecyclerView.class);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        // txtRoteCode holds the customer's ID; the asserts look it up in CustomerMaster.
        String picked = ((TextView) row.findViewById(R.id.txtRoteCode)).getText().toString();
        row.findViewById(R.id.ContinueButton).performClick();
        shadowOf(order).receiveResult(request.intent, shadowOf(emergency).getResultCode(), shadowOf(emergency).getResultIntent());
        book(order);
        Flow.click(order, R.id.btnSave);
        // The order is not uploaded, and its rows are checked right after saving.
        Flow.answer(DialogInterface.BUTTON_NEGATIVE);

        // The chosen customer belongs to the other route, and the saved order names that customer
        // with type EM-ORDER.
        assertEquals(one("Select Route from CustomerMaster Where ID=?", picked),
                one("Select ID from RouteMaster Where RouteName=?", other));
        assertEquals(picked, one("Select PartyID from SalesOrderMaster"));
        assertEquals("EM-ORDER", one("Select OrderType from SalesOrderMaster"));
    }

    /** Taps the home drawer's item and opens the screen it starts. */
    private static Activity drawer(HomeActivity home, int item) {
        // Empties the home screen's start queue, so the next start read below is the one the
        // drawer item makes.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        ((com.google.android.material.navigation.NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return Flow.open(shadowOf(home).getNextStartedActivity());
    }

    /** Taps each tile of the hub and checks the screen it starts. */
    private static void tiles(Activity hub, Object... tileAndScreen) {
        // Arguments come in pairs of tile view id and expected screen class. A tile that starts
        // nothing yields null, and the assertion fails showing the expected class name.
        for (int i = 0; i < tileAndScreen.length; i += 2) {
            Flow.click(hub, (Integer) tileAndScreen[i]);
            Intent next = shadowOf(hub).getNextStartedActivity();
            assertEquals(((Class<?>) tileAndScreen[i + 1]).getName(), next == null ? null : next.getComponent().getClassName());
        }
    }

    @Test
    public void orderBookingHubs() {
        HomeActivity home = synced();
        // This order stays pending and is counted on the pending list checked at the end.
        bookOrder(home, false);

        Activity reading = drawer(home, R.id.nav_reading_stock);
        tiles(reading, R.id.idVanRequest, StockRequest.class, R.id.idReceipt, ReceiptEntry.class, R.id.idReadyStockBilling, SalesEntry.class,
                R.id.idSalesReturn, SalesReturn.class, R.id.idStockReplacement, ReplacementEntry.class, R.id.idSalesOrderBooking, SalesOrderEntry.class,
                R.id.idVanUnloading, StockUnloading.class);
        Flow.click(reading, R.id.idStockLoading);
        // Stock Loading asks for confirmation. After yes, the stock transfer is downloaded and the
        // approval screen is started once it is done.
        Flow.answer(DialogInterface.BUTTON_POSITIVE);
        Flow.waitUntil(() -> shadowOf(reading).peekNextStartedActivity() != null);
        Activity approval = Flow.open(shadowOf(reading).getNextStartedActivity());
        assertEquals(com.example.acer.routex.upload_pending.StockTransferStockApproval.class, approval.getClass());
        assertTrue(count("Select count(*) from StockTransfer_Tally") > 0);

        Activity booking = drawer(home, R.id.nav_order_booking);
        tiles(booking, R.id.idReceipt, ReceiptEntry.class, R.id.idSalesReturn, SalesReturn.class, R.id.idStockReplacement, ReplacementEntry.class,
                R.id.idSalesOrderBooking, SalesOrderEntry.class, R.id.idVanUnloading, StockUnloading.class);
        android.location.LocationManager location = (android.location.LocationManager) booking.getSystemService(android.content.Context.LOCATION_SERVICE);
        // With both location providers off, Order Delivery is refused with a toast; with GPS back
        // on, it asks, downloads pending orders and starts SalesAgainstSalesOrder.
        shadowOf(location).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, false);
        Flow.click(booking, R.id.idOrderDelivery);
        assertEquals("Please enable GPS / Network Location.", Flow.toast());
        shadowOf(location).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        Flow.click(booking, R.id.idOrderDelivery);
        Flow.answer(DialogInterface.BUTTON_POSITIVE);
        Flow.waitUntil(() -> shadowOf(booking).peekNextStartedActivity() != null);
        assertEquals(com.example.acer.routex.phaseII.SalesAgainstSalesOrder.class.getName(), shadowOf(booking).getNextStartedActivity().getComponent().getClassName());
        assertTrue(count("Select count(*) from PendingSalesOrderMaster") > 0);

        tiles(drawer(home, R.id.nav_new_order_booking), R.id.orderbooking, SalesOrderEntry.class, R.id.receiptbooking, ReceiptEntry.class);
        tiles(drawer(home, R.id.nav_order_booking_reports), R.id.idVanStockReport, com.example.acer.routex.data_reports.StockSummary.class,
                R.id.idOrderBooking, com.example.acer.routex.data_reports.SalesOrderReport.class, R.id.idSalesReport, com.example.acer.routex.data_reports.SalesReport.class,
                R.id.idReturnReport, com.example.acer.routex.data_reports.SalesReturnReport.class);
        Activity uploads = drawer(home, R.id.nav_upload_pending_reports);
        // Flow.screen writes each visible text on its own line with two leading spaces, so this
        // checks that the hub shows these labels next to each other in this order.
        assertTrue(Flow.screen(uploads), Flow.screen(uploads).contains("  Sales Order\n  Sales Return\n  Stock Replacement\n  Sales\n  Van Unloading\n"));
        tiles(uploads, R.id.idStockLoading, com.example.acer.routex.upload_pending.SalesOrderUploadPending.class,
                R.id.idSalesReturn, com.example.acer.routex.upload_pending.SalesReturnUploadPending.class,
                R.id.idStockReplacement, com.example.acer.routex.upload_pending.ReplacementUploadPending.class,
                R.id.idOrderDelivery, com.example.acer.routex.upload_pending.SalesUploadPending.class,
                R.id.idVanUnloading, com.example.acer.routex.upload_pending.StockUnloadingUploadPending.class);

        Activity pending = drawer(home, R.id.nav_upload_pending_list);
        // The one pending order from bookOrder is shown as 1.0.
        assertEquals("1.0", ((TextView) pending.findViewById(R.id.txtSalesOrderCount)).getText().toString());
        tiles(pending, R.id.SalesOrder, com.example.acer.routex.upload_pending.SalesOrderUploadPending.class,
                R.id.Sales, com.example.acer.routex.upload_pending.SalesUploadPending.class,
                R.id.Receipt, com.example.acer.routex.upload_pending.CashReceiptUpload.class,
                R.id.DirectLoading, com.example.acer.routex.upload_pending.StockRequestUploadPending.class,
                R.id.Unloading, com.example.acer.routex.upload_pending.StockUnloadingUploadPending.class);
    }
}
