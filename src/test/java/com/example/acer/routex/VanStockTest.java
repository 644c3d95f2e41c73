/*
 * End-to-end Robolectric tests for the van salesman's expense, fuel and stock screens. Each test
 * signs in, goes out on a trip and syncs through the Flow helper, then drives the screens by
 * clicks, typed text and dialog answers, and checks both what lists show and what the local SQLite
 * tables hold. The helpers below are shared by every test: one() reads single values from the
 * app's writable database through QualityGlobalDB.mDBConnection, next() opens whatever
 * Flow.nextStarted returns, and rows() flattens a list into text. Since next() takes started
 * screens one at a time, its calls must follow the order in which the code launches screens.
 */
package com.example.acer.routex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.acer.routex.data_reports.PettyExpenseReport;
import com.example.acer.routex.data_reports.PriceListReport;
import com.example.acer.routex.data_reports.ReceivedStocksFromWebReport;
import com.example.acer.routex.data_reports.StockRequestReport;
import com.example.acer.routex.data_reports.StockTransferReport_Tally;
import com.example.acer.routex.data_reports.StockUnloadingReport;
import com.example.acer.routex.data_reports.TripFuelReport;
import com.example.acer.routex.data_reports.VantoVanStockTransferReport;
import com.example.acer.routex.erp_portal.CustomisedItemBooking;
import com.example.acer.routex.phaseII.CustomisedSalesOrder;
import com.example.acer.routex.phaseII.CustomisedStockRequest;
import com.example.acer.routex.upload_pending.ExpenseUploadPending;
import com.example.acer.routex.upload_pending.StockRequestApproval;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Expenses, fuel and the van's stock. */
@RunWith(RobolectricTestRunner.class)
public class VanStockTest {

    /** Login as a van salesman, trip out, then Home → menu Sync → Confirm. */
    private static HomeActivity synced() {
        // The three Flow steps are nested, so each one works on the activity the previous step
        // returned.
        return Flow.sync(Flow.tripOut(Flow.login("Van Sales")));
    }

    /**
     * Runs a raw query and returns the first column of the first row as text, or null when there
     * are no rows; the cursor is closed before returning. Because getString is used, counts and
     * flags come back as strings, for example Count(*) on an empty table gives "0", which is why
     * the tests compare against string literals.
     */
    private static String one(String sql, String... args) {
        Cursor c = QualityGlobalDB.mDBConnection.getWritableDb().rawQuery(sql, args);
        String v = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return v;
    }

    /**
     * The unchecked cast is covered by the exact-class assertEquals: a different screen, or a
     * subclass of the expected one, fails the test before the cast value is returned.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Class<T> type) {
        Activity a = Flow.open(Flow.nextStarted());
        assertEquals(type, a.getClass());
        return (T) a;
    }

    /**
     * Hands a fake menu item with the given id straight to the home screen's navigation handler,
     * as a drawer tap would.
     */
    private static void drawer(HomeActivity home, int id) {
        home.onNavigationItemSelected(new RoboMenuItem(id));
        Flow.waitUntil(() -> true);
    }

    /** Home → reports dialog → the tile with this id. */
    private static void report(HomeActivity home, int id) {
        home.QualityReportsView();
        // getLatestDialog takes the most recently shown dialog, so this relies on
        // QualityReportsView having just shown the reports dialog.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        Flow.waitUntil(() -> true);
    }

    /**
     * Builds a fresh row from the adapter with no view to reuse, so the row shows that position's
     * data even when the ListView itself has never been laid out.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static void tapRow(Activity a, int position) {
        ListView list = a.findViewById(R.id.listView);
        // Passes the row view, position and adapter id to the item click listener, the same
        // arguments a real tap delivers.
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
        Flow.waitUntil(() -> true);
    }

    /** What a list's rows show, one row a line. */
    private static String rows(Activity a, int listId) {
        // Example: a row whose visible TextViews read "Tea" and "12.00" becomes the line "Tea |
        // 12.00 | ", and an empty adapter gives "".
        ListView list = a.findViewById(listId);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts(row(list, i), out);
            out.append('\n');
        }
        return out.toString();
    }

    /**
     * Walks the view tree depth first. Only a TextView's own visibility is checked, so visible
     * text inside a hidden parent layout is still collected. Buttons and edit fields are TextViews
     * too, so their text shows up in the output.
     */
    private static void texts(View v, StringBuilder out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                texts(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Home → Stock Summary (then menu Sync → Confirm when sync): what its rows show. */
    private static String stockSummary(HomeActivity home, boolean sync) {
        Flow.drain();
        Flow.click(home, R.id.ProductReports);
        Activity summary = Flow.open(Flow.nextStarted());
        // With sync the summary's own menu sync is confirmed, and the wait for the "SYNC
        // Completed" toast makes the rows read back after the sync rather than before it.
        if (sync) {
            shadowOf(summary).clickMenuItem(R.id.SyncId);
            Flow.answer(DialogInterface.BUTTON_POSITIVE);
            Flow.waitUntil(() -> "SYNC Completed".equals(Flow.toast()));
        }
        return rows(summary, R.id.listview1);
    }

    private static RecyclerView.ViewHolder holder(RecyclerView rows, int position) {
        // A RecyclerView binds its view holders only during layout, so it is measured and laid out
        // at 1080x1920 first; without this, findViewHolderForAdapterPosition finds no holder.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        return rows.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void pettyExpenseIsSavedUploadedAlteredAndReported() {
        HomeActivity home = synced();
        // Three expenses of 150 are saved: "upload" answers the dialog with the positive button,
        // while "later" and "cancel" answer with the negative button and stay local.
        for (String answer : new String[]{"upload", "later", "cancel"}) {
            Flow.click(home, R.id.PettyExButton);
            PettyExpense expense = next(PettyExpense.class);
            Flow.pick(expense, R.id.txtExpenseName, 0);
            Flow.type(expense, R.id.txtAmount, "150");
            Flow.type(expense, R.id.txtRemarks, "tea " + answer);
            Flow.click(expense, R.id.btnSave);
            Flow.answer(answer.equals("upload") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
        }
        // After the upload, the uploaded row has Status 1 and the row kept for later still has
        // Status 0.
        Flow.waitUntil(() -> "1".equals(one("Select Status from PettyExpense Where Remarks='tea upload'")));
        assertEquals("0", one("Select Status from PettyExpense Where Remarks='tea later'"));

        drawer(home, R.id.nav_upload_expense);
        ExpenseUploadPending pending = next(ExpenseUploadPending.class);
        // The pending list is expected to show "tea later" in row 0 and "tea cancel" in row 1, as
        // the queries after each edit show.
        tapRow(pending, 0);
        ShadowActivity.IntentForResult alter = shadowOf(pending).getNextStartedActivityForResult();
        PettyExpense expense = Flow.open(alter.intent);
        Flow.type(expense, R.id.txtAmount, "90");
        Flow.click(expense, R.id.btnSave);
        Flow.answer(DialogInterface.BUTTON_NEGATIVE);
        // Sends the edit screen's result code and intent back to the pending list by hand, as the
        // framework would once the edit screen finishes.
        shadowOf(pending).receiveResult(alter.intent, shadowOf(expense).getResultCode(), shadowOf(expense).getResultIntent());
        assertEquals("90", one("Select Amount from PettyExpense Where Remarks='tea later'"));
        tapRow(pending, 1);
        PettyExpense cancel = Flow.open(shadowOf(pending).getNextStartedActivityForResult().intent);
        ((Switch) cancel.findViewById(R.id.IsCancelled)).setChecked(true);
        Flow.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1 0", one("Select IsCancelled||' '||CAST(Amount AS INTEGER) from PettyExpense Where Remarks='tea cancel'"));
        Flow.click(pending, R.id.btnSave);
        // Save on the pending list uploads what is left, and the test waits until no expense has
        // Status '0'.
        Flow.waitUntil(() -> "0".equals(one("Select Count(*) from PettyExpense Where Status='0'")));

        Flow.click(home, R.id.Report_PettyExpense);
        String shown = rows(next(PettyExpenseReport.class), R.id.listView);
        // The report must show the first expense name (index 0 in the picker) and the altered
        // amount of 90.
        assertTrue(shown, shown.contains("Food Allowance") && shown.contains("90"));
    }

    @Test
    public void tripFuelIsSavedUploadedAndReported() {
        HomeActivity home = synced();
        Flow.click(home, R.id.FuelEntryButton);
        TripFuelEntry fuel = next(TripFuelEntry.class);
        Flow.pick(fuel, R.id.txtFuelExpLedger, 0);
        Flow.type(fuel, R.id.txtMeterReading, "1040");
        Flow.type(fuel, R.id.txtFuelQuantity, "20");
        Flow.type(fuel, R.id.txtRemarks, "diesel");
        // A lone "." is refused with a toast, and the count check proves that nothing was written
        // to TripFuelEntry.
        Flow.type(fuel, R.id.txtFuelAmt, ".");
        Flow.click(fuel, R.id.btnSave);
        assertEquals("Please Enter Valid Amount", Flow.toast());
        assertEquals("0", one("Select Count(*) from TripFuelEntry"));
        Flow.type(fuel, R.id.txtFuelAmt, "1900");
        Flow.click(fuel, R.id.btnSave);
        Flow.answer(DialogInterface.BUTTON_POSITIVE);
        // With a valid amount of 1900, the positive answer uploads the entry, so its Status
        // becomes 1.
        Flow.waitUntil(() -> "1".equals(one("Select Status from TripFuelEntry")));

        drawer(home, R.id.nav_report_trip_fuel);
        String shown = rows(next(TripFuelReport.class), R.id.listView);
        // The report rows must include the voucher number that the save gave the entry.
        assertTrue(shown, shown.contains(one("Select VchNumber from TripFuelEntry")));
    }

    @Test
    public void expenseAndFuelOnATripWithoutAVan() {
        // Order Booking goes out with the route alone, so the trip has no vehicle
        HomeActivity home = Flow.sync(Flow.tripOut(Flow.login("Order Booking")));
        Flow.click(home, R.id.PettyExButton);
        PettyExpense expense = next(PettyExpense.class);
        Flow.pick(expense, R.id.txtExpenseName, 0);
        Flow.type(expense, R.id.txtAmount, "60");
        Flow.type(expense, R.id.txtRemarks, "lunch");
        Flow.click(expense, R.id.btnSave);
        // The negative answer keeps the expense on the device only.
        Flow.answer(DialogInterface.BUTTON_NEGATIVE);
        // The voucher number shown on the screen must equal the stored one, even though the trip
        // has no vehicle.
        assertEquals(((TextView) expense.findViewById(R.id.txtVchNumber)).getText().toString(), one("Select VchNumber from PettyExpense"));
        Flow.click(home, R.id.FuelEntryButton);
        TripFuelEntry fuel = next(TripFuelEntry.class);
        Flow.pick(fuel, R.id.txtFuelExpLedger, 0);
        // With no van on the trip, the vehicle number is typed by hand. No fuel amount is entered
        // here, yet the save goes through, and the typed number is stored as given.
        Flow.type(fuel, R.id.txtVehicleNo, "KL-07 1234");
        Flow.type(fuel, R.id.txtMeterReading, "1040");
        Flow.type(fuel, R.id.txtFuelQuantity, "5");
        Flow.type(fuel, R.id.txtRemarks, "petrol");
        Flow.click(fuel, R.id.btnSave);
        Flow.answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("KL-07 1234", one("Select VehicleNumber from TripFuelEntry"));
    }

    /** The item booking screen StockRequest opens: the quantity into the first row's visible field, add, place. */
    private static void book(StockRequest request, String qty) {
        ShadowActivity.IntentForResult pick = shadowOf(request).getNextStartedActivityForResult();
        CustomisedItemBooking booking = Flow.open(pick.intent);
        Flow.waitUntil(() -> true);
        RecyclerView rows = booking.findViewById(R.id.listview1);
        View item = holder(rows, 0).itemView;
        // Only the first visible field among packet, strip and box gets the quantity, so the
        // quantity goes into whichever unit this item offers.
        for (int id : new int[]{R.id.vWPktValue, R.id.vWstripValue, R.id.vWboxValue}) {
            if (item.findViewById(id).getVisibility() == View.VISIBLE) {
                ((TextView) item.findViewById(id)).setText(qty);
                break;
            }
        }
        item.findViewById(R.id.addItems).performClick();
        assertEquals("Your cart Updated.!", Flow.toast());
        shadowOf(booking).clickMenuItem(R.id.PlaceOrder);
        // The booking's result is handed back to the request screen, which fills its lines from
        // it.
        shadowOf(request).receiveResult(pick.intent, shadowOf(booking).getResultCode(), shadowOf(booking).getResultIntent());
        Flow.waitUntil(() -> true);
    }

    @Test
    public void stockRequestThroughTheBookingAndTheCustomisedRequest() {
        HomeActivity home = synced();
        Flow.click(home, R.id.StockRequest);
        StockRequest request = next(StockRequest.class);
        book(request, "3");
        Flow.click(request, R.id.btnSave);
        Flow.answer(DialogInterface.BUTTON_POSITIVE);
        // The positive answer uploads the request, which sets Status 1, and the single booked item
        // becomes one detail row.
        Flow.waitUntil(() -> "1".equals(one("Select Status from StockRequestMaster")));
        assertEquals("1", one("Select Count(*) from StockRequestDetails"));

        drawer(home, R.id.nav_stock_request);
        CustomisedStockRequest custom = next(CustomisedStockRequest.class);
        RecyclerView rows = custom.findViewById(R.id.listview1);
        // Only lays the list out so its rows are bound before the request is generated.
        holder(rows, 0);
        Flow.click(custom, R.id.btnGenerateStockRequest);
        StockRequest filled = next(StockRequest.class);
        ListView lines = filled.findViewById(R.id.listView);
        // Every row of the customised list becomes one line of the generated request.
        assertEquals(rows.getAdapter().getItemCount(), lines.getAdapter().getCount());
        // a comma-decimal default locale: plus still adds a bundle (12 + 48) and the request carries it
        java.util.Locale locale = java.util.Locale.getDefault();
        // The previous default locale is put back in the finally block so a failure cannot leave
        // German formatting for later tests; the generated screen is read after the block because
        // its intent has already been started.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            drawer(home, R.id.nav_stock_request);
            custom = next(CustomisedStockRequest.class);
            rows = custom.findViewById(R.id.listview1);
            View first = holder(rows, 0).itemView;
            first.findViewById(R.id.PlusButton).performClick();
            // The quantity must read "60.00" with a decimal point, even though a German locale
            // would format it with a comma.
            assertEquals("60.00", ((TextView) first.findViewById(R.id.RequestedQty)).getText().toString());
            Flow.click(custom, R.id.btnGenerateStockRequest);
        } finally {
            java.util.Locale.setDefault(locale);
        }
        StockRequest german = next(StockRequest.class);
        assertEquals(rows.getAdapter().getItemCount(), ((ListView) german.findViewById(R.id.listView)).getAdapter().getCount());
        String sent = rows(german, R.id.listView);
        // The request line carries the 60 as "60.0 PCS".
        assertTrue(sent, sent.contains("Marie Gold Biscuit 250g | 60.0 PCS"));
        // category-wise: Snacks → its second product
        drawer(home, R.id.nav_stock_request);
        custom = next(CustomisedStockRequest.class);
        ((Switch) custom.findViewById(R.id.RequestQtyType)).setChecked(false);
        ExpandableListView groups = custom.findViewById(R.id.listview2);
        // a search in the grouped view leaves Snacks with Mixture alone
        Flow.type(custom, R.id.txtSearch, "Mixture");
        // Group 1 is the Snacks category; after the search it holds exactly one child.
        assertEquals(1, groups.getExpandableListAdapter().getChildrenCount(1));
        View mixture = groups.getExpandableListAdapter().getChildView(1, 0, true, null, groups);
        ((TextView) mixture.findViewById(R.id.RequestedQty)).setText("3");
        mixture.findViewById(R.id.PlusButton).performClick();
        Flow.click(custom, R.id.btnGenerateStockRequest);
        String lines2 = rows(next(StockRequest.class), R.id.listView);
        assertTrue(lines2, lines2.contains("Mixture 400g"));

        report(home, R.id.StockRequestReport);
        String shown = rows(next(StockRequestReport.class), R.id.listView);
        assertTrue(shown, shown.contains(one("Select VchNumber from StockRequestMaster")));
    }

    @Test
    public void vanToVanTransferOutTakesTheStockOutAndIsUploaded() {
        // ravi: net rate editing, so the line's rate is typed through the rate tap
        HomeActivity home = synced();
        String tea = stockSummary(home, true);
        // Synced stock shows 12 packets of Premium Tea before the transfer.
        assertTrue(tea, tea.contains("Premium Tea 500g | Available Stock : 12.00 PKT"));
        Flow.click(home, R.id.StockTransferOut);
        StockTransferOut out = next(StockTransferOut.class);
        Flow.pick(out, R.id.txtGodown, 0);
        Flow.pick(out, R.id.txtVehicleNo, 0);
        Flow.pick(out, R.id.txtSalesmanname, 0);
        Flow.click(out, R.id.addItems);
        ShadowActivity.IntentForResult pick = shadowOf(out).getNextStartedActivityForResult();
        CustomisedSalesOrder items = Flow.open(pick.intent);
        ExpandableListView list = items.findViewById(R.id.listview1);
        // Group 2 is expanded and its first child is used; the item's id is read from the row's
        // txtRoteCode field.
        list.expandGroup(2);
        View item = list.getExpandableListAdapter().getChildView(2, 0, true, null, list);
        String itemId = ((TextView) item.findViewById(R.id.txtRoteCode)).getText().toString();
        // IFNULL makes a missing balance count as 0, so the later subtraction always has a number
        // to work with.
        String before = one("Select IFNULL(StockBalance,0) from ProductMaster Where ID=?", itemId);
        item.findViewById(R.id.txtItemRate).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        ((TextView) rate.findViewById(R.id.txtNetRateAmt)).setText("200");
        rate.findViewById(R.id.btnUpdateRate).performClick();
        ((TextView) item.findViewById(R.id.RequestedQty)).setText("5");
        item.findViewById(R.id.PlusButton).performClick();
        assertEquals("Item Added Successfully !!!", Flow.toast());
        // the row reused for another item does not keep the rate typed for this one
        View other = list.getExpandableListAdapter().getChildView(0, 0, false, item, list);
        assertEquals("", ((TextView) other.findViewById(R.id.txtRateInvisibleValue)).getText().toString());
        Flow.click(items, R.id.btnGenerateStockRequest);
        shadowOf(out).receiveResult(pick.intent, shadowOf(items).getResultCode(), shadowOf(items).getResultIntent());
        Flow.click(out, R.id.btnSave);
        Flow.answer(DialogInterface.BUTTON_POSITIVE);
        Flow.waitUntil(() -> "1".equals(one("Select Status from StockTransferOutMaster")));
        // The saved transfer lowers this item's balance by exactly 5; for Premium Tea that is 12 −
        // 5 = 7, as the summary below shows.
        assertEquals(Double.parseDouble(before) - 5, Double.parseDouble(one("Select StockBalance from ProductMaster Where ID=?", itemId)), 0.001);
        // No sync this time, so the summary shows the local balance after the transfer.
        tea = stockSummary(home, false);
        assertTrue(tea, tea.contains("Premium Tea 500g | Available Stock : 7.00 PKT"));

        report(home, R.id.StockTransferOut);
        VantoVanStockTransferReport report = next(VantoVanStockTransferReport.class);
        assertTrue(rows(report, R.id.listView).contains(one("Select VchNumber from StockTransferOutMaster")));
        tapRow(report, 0);
        StockTransferOut shown = next(StockTransferOut.class);
        assertTrue(Flow.screen(shown).contains(one("Select VchNumber from StockTransferOutMaster")));
        // A voucher opened from the report is read-only, so its Save button is hidden.
        assertEquals(View.GONE, shown.findViewById(R.id.btnSave).getVisibility());
    }

    @Test
    public void pendingVanToVanTransfersAreReceivedIntoTheVan() {
        HomeActivity home = synced();
        Flow.click(home, R.id.StockTransferIn);
        // The prompt shown before the incoming-transfer screen opens is accepted.
        Flow.answer(DialogInterface.BUTTON_POSITIVE);
        StockTransferIn in = next(StockTransferIn.class);
        ListView list = in.findViewById(R.id.listView);
        // Two pending transfers come in; the first detail by ID is the item the test follows.
        assertEquals(2, list.getAdapter().getCount());
        String item = one("Select ItemID from PendingVanToVanTransferOutDetails Order By ID");
        String before = one("Select IFNULL(SUM(Qty),0) from OutstandingStockDetails Where ItemID=?", item);
        ((CheckBox) row(list, 0).findViewById(R.id.UpdateStock)).setChecked(true);
        Flow.click(in, R.id.btnSave);
        // Saving with the first row ticked closes the screen; the test waits for that before
        // reading the tables.
        Flow.waitUntil(in::isFinishing);
        assertTrue(Double.parseDouble(one("Select IFNULL(SUM(Qty),0) from OutstandingStockDetails Where ItemID=?", item)) > Double.parseDouble(before));
        // Exactly one pending master is marked received, and only one transfer is listed when the
        // screen opens again.
        assertEquals("1", one("Select Count(*) from PendingVanToVanTransferOutMaster Where Status='1'"));
        Flow.click(home, R.id.StockTransferIn);
        Flow.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, ((ListView) next(StockTransferIn.class).findViewById(R.id.listView)).getAdapter().getCount());
        // an HTTP error status (400 for a "[" in the path) is told and closes the progress dialog
        QualityGlobalDB.mDBConnection.getWritableDb().execSQL("Update AppSettings Set IpAddress=?", new Object[]{Flow.server().baseUrl() + "[/"});
        HomeActivity refused = Flow.open(new Intent(home, HomeActivity.class));
        Flow.click(refused, R.id.StockTransferIn);
        Flow.answer(DialogInterface.BUTTON_POSITIVE);
        Flow.waitUntil(() -> "Network Error".equals(Flow.toast()));
        // After the "Network Error" toast, the progress dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The stored server address is restored so that later requests do not use the broken one.
        Flow.storeServerAddress();
    }

    @Test
    public void unloadingTakesTheStockOutAndItsCancelGivesItBack() {
        HomeActivity home = synced();
        stockSummary(home, true);
        String stock = "Select IFNULL(SUM(Qty),0) from OutstandingStockDetails";
        // The total outstanding van stock is recorded before unloading.
        String before = one(stock);
        Flow.click(home, R.id.StockUnloading);
        StockUnloading unloading = next(StockUnloading.class);
        Flow.click(unloading, R.id.addItems);
        Dialog items = ShadowDialog.getLatestDialog();
        items.findViewById(R.id.textView4).performClick();
        items.findViewById(R.id.button).performClick();
        Flow.waitUntil(() -> true);
        Flow.click(unloading, R.id.btnSave);
        Flow.answer(DialogInterface.BUTTON_POSITIVE);
        Flow.waitUntil(() -> "1".equals(one("Select Status from StockUnloadingMaster")));
        // Once the unloading is uploaded, the total outstanding quantity is 0, so the whole van
        // stock was unloaded.
        assertEquals(0, Double.parseDouble(one(stock)), 0.001);

        Flow.click(home, R.id.StockUnloadingReport);
        StockUnloadingReport report = next(StockUnloadingReport.class);
        tapRow(report, 0);
        StockUnloading shown = next(StockUnloading.class);
        String screen = Flow.screen(shown);
        assertTrue(screen, screen.contains(one("Select VchNumber from StockUnloadingMaster")));
        // A saved voucher opened from the report shows CLOSE on its cancel button.
        assertEquals("CLOSE", ((TextView) shown.findViewById(R.id.btnCancel)).getText().toString());
        ((Switch) shown.findViewById(R.id.IsCancelled)).setChecked(true);
        Flow.answer(DialogInterface.BUTTON_POSITIVE);
        // Cancelling the unloading and confirming brings the outstanding total back to what it was
        // before.
        assertEquals(Double.parseDouble(before), Double.parseDouble(one(stock)), 0.001);
    }

    @Test
    public void approvedWebStockRequestsAreDownloadedAndIssuedIntoTheVan() {
        HomeActivity home = synced();
        stockSummary(home, true);
        drawer(home, R.id.nav_stock_request_approval);
        StockRequestApproval approval = next(StockRequestApproval.class);
        // The approval list shows the downloaded web request WR/KN/0031.
        assertTrue(rows(approval, R.id.listView).contains("WR/KN/0031"));
        ListView list = approval.findViewById(R.id.listView);
        String id = one("Select ID from WebStockRequestMaster");
        String item = one("Select ItemID from WebStockRequestDetails Where SRID=?", id);
        double before = Double.parseDouble(one("Select IFNULL(StockBalance,0) from ProductMaster Where ID=?", item));
        double qty = Double.parseDouble(one("Select SUM(Qty) from WebStockRequestDetails Where SRID=? and ItemID=?", id, item));
        ((CheckBox) row(list, 0).findViewById(R.id.UpdateStock)).setChecked(true);
        Flow.click(approval, R.id.btnSave);
        Flow.waitUntil(approval::isFinishing);
        assertEquals("1", one("Select Status from WebStockRequestMaster Where ID=?", id));
        // Issuing the ticked request marks it Status 1 and raises the item's balance by exactly
        // the requested quantity.
        assertEquals(before + qty, Double.parseDouble(one("Select StockBalance from ProductMaster Where ID=?", item)), 0.001);
        // Tea 12 + 4, Marie Gold 96 + 24 = 120 packets (10 strips)
        String shown = stockSummary(home, false);
        assertTrue(shown, shown.contains("Premium Tea 500g | Available Stock : 16.00 PKT") && shown.contains("Marie Gold Biscuit 250g | Available Stock : 10.00"));
        drawer(home, R.id.nav_stock_request_approval);
        // Once issued, the request no longer appears in the approval list.
        assertEquals(0, ((ListView) next(StockRequestApproval.class).findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void stockAndPriceReports() {
        HomeActivity home = synced();
        report(home, R.id.PriceListReport);
        PriceListReport prices = next(PriceListReport.class);
        // The first product name in alphabetical order is searched by its first five characters.
        // The rows must show that product and its category, but not the product that comes last
        // alphabetically, so this assumes those five characters do not also match the last name.
        String name = one("Select ItemName from ProductMaster Order By ItemName");
        Flow.type(prices, R.id.txtSearch, name.substring(0, 5));
        String shown = rows(prices, R.id.listview1);
        assertTrue(shown, shown.contains(name + " | ") && shown.contains("Category : " + one("Select Category from ProductMaster Where ItemName=?", name))
                && !shown.contains(one("Select ItemName from ProductMaster Order By ItemName Desc")));

        Flow.click(home, R.id.Report_TallyTransfer);
        // The Tally transfer report only has to open on the expected screen.
        next(StockTransferReport_Tally.class);

        // the state two approved loadings leave (StockTransferStockApproval copies them into the view tables)
        android.database.sqlite.SQLiteDatabase db = QualityGlobalDB.mDBConnection.getWritableDb();
        for (String vch : new String[]{"ST/1", "ST/2"}) {
            db.execSQL("Insert Into StockTransfer_TallyView (VchNumber,Date,ImportType,OrderID,Status) values (?,'16-12-2025','Stock Upload',1,'1')", new Object[]{vch});
        }
        // The detail rows belong to VCHID 1 and 2: one item on the first voucher and two on the
        // second.
        db.execSQL("Insert Into StockTransfer_TallyDetailsView (VCHID,ItemID,ItemName,Qty,Unit) values (1,'2','Cream Cracker 150g',4,'PCS')");
        db.execSQL("Insert Into StockTransfer_TallyDetailsView (VCHID,ItemID,ItemName,Qty,Unit) values (2,'3','Banana Chips 200g',6,'PKT')");
        db.execSQL("Insert Into StockTransfer_TallyDetailsView (VCHID,ItemID,ItemName,Qty,Unit) values (2,'4','Mixture 400g',8,'PKT')");
        Flow.click(home, R.id.ReceivedStockTransfers);
        ReceivedStocksFromWebReport received = next(ReceivedStocksFromWebReport.class);
        assertTrue(rows(received, R.id.listView).contains("Stock Received !!!"));
        // Row 1 is the second voucher; searching "i" matches both of its items, Banana Chips and
        // Mixture, so two rows are listed.
        tapRow(received, 1);
        Dialog items = ShadowDialog.getLatestDialog();
        ((TextView) items.findViewById(R.id.txtSearchKey)).setText("i");
        ListView found = items.findViewById(R.id.listView);
        assertEquals(2, found.getAdapter().getCount());
    }

    @Test
    public void stockRequestLinesFromTheProductPickerAndTheBookingRefusesAnItemWithoutRate() {
        HomeActivity home = synced();
        String item = one("Select ItemID from ItemPriceListDetails Order By ItemID");
        // The price of the lowest ItemID is deleted, and that item is expected as the booking's
        // first row.
        QualityGlobalDB.mDBConnection.getWritableDb().execSQL("Delete from ItemPriceListDetails Where ItemID=?", new Object[]{item});
        Flow.click(home, R.id.StockRequest);
        StockRequest request = next(StockRequest.class);
        ShadowActivity.IntentForResult pick = shadowOf(request).getNextStartedActivityForResult();
        CustomisedItemBooking booking = Flow.open(pick.intent);
        Flow.waitUntil(() -> true);
        View row = holder((RecyclerView) booking.findViewById(R.id.listview1), 0).itemView;
        assertEquals(item, ((TextView) row.findViewById(R.id.txtRouteID)).getText().toString());
        ((TextView) row.findViewById(R.id.vWboxValue)).setText("1");
        row.findViewById(R.id.addItems).performClick();
        // An item without a price is refused, so the cart stays empty and placing the order is
        // refused as well.
        assertEquals("Error.Rate not found.Please SYNC.!", Flow.toast());
        shadowOf(booking).clickMenuItem(R.id.PlaceOrder);
        assertEquals("Order Cart Empty !!!", Flow.toast());

        Flow.click(request, R.id.addItems);
        Dialog line = ShadowDialog.getLatestDialog();
        // The manual line dialog checks the product first and the quantity second, so each empty
        // save produces the matching toast in that order.
        line.findViewById(R.id.btnSave).performClick();
        assertEquals("Please Select Product", Flow.toast());
        line.findViewById(R.id.txtProductName).performClick();
        ShadowActivity.IntentForResult product = shadowOf(request).getNextStartedActivityForResult();
        ProductMaster products = Flow.open(product.intent);
        ListView list = products.findViewById(R.id.listview1);
        String shown = rows(products, R.id.listview1);
        assertTrue(shown, shown.contains("Available Stock : "));
        // The picker's first row is chosen, and its result is sent back to the request screen by
        // hand.
        list.performItemClick(row(list, 0), 0, list.getAdapter().getItemId(0));
        shadowOf(request).receiveResult(product.intent, shadowOf(products).getResultCode(), shadowOf(products).getResultIntent());
        line.findViewById(R.id.btnSave).performClick();
        assertEquals("Please Enter Transfer Qty", Flow.toast());
        ((TextView) line.findViewById(R.id.txtQty)).setText("5");
        line.findViewById(R.id.btnSave).performClick();
        // The added line must name the first product in alphabetical order, so the picker's first
        // row is taken to be that product.
        assertTrue(rows(request, R.id.listView).contains(one("Select ItemName from ProductMaster Order By ItemName")));
    }
}
