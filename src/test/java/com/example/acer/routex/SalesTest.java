/*
 * Drives the van-sales flow end to end under Robolectric and checks what each step leaves behind:
 * the local SQLite rows, the upload log and the next screen started. Every test first builds the
 * same state with homeAfterSync, which saves the settings, signs in, goes out on a trip, syncs the
 * masters and then syncs the van stock. All quantities therefore start from the server's seed, and
 * the asserted 84 and 83 both leave 96 Marie Gold packets in the van before the sale. Screens
 * started for a result are opened by hand and their results handed back with receiveResult. The
 * helpers keep the order the sale needs: customer, then items, then save.
 */
package com.example.acer.routex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.acer.routex.erp_portal.CustomisedItemBooking;
import com.example.acer.routex.print_adapter.PrintExportPDF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The sales invoice, its report, its upload and billing against pending orders. */
@RunWith(RobolectricTestRunner.class)
public class SalesTest {

    /** Fresh install → settings (Van Sales, the company's state, flood cess from 2019) → login → trip out → Sync. */
    private static HomeActivity homeAfterSync(String state) {
        // Starts at the login screen of an activated install; the settings are saved before
        // signing in, and the same login screen is the one handed to signIn.
        AppLogin login = Flow.activated();
        Flow.click(login, R.id.btnSettings);
        AppSettings settings = Flow.open(Flow.nextStarted());
        ((CheckBox) settings.findViewById(R.id.chkBoxKatta)).setChecked(true);
        ((CheckBox) settings.findViewById(R.id.chkKFCApplicable)).setChecked(true);
        Flow.type(settings, R.id.txtKFCApplicableDate, "01-08-2019");
        Flow.type(settings, R.id.txtStateName, state);
        // Picks Van Sales by its label rather than by its index, scanning every entry, so the
        // spinner's item order does not matter.
        Spinner modules = settings.findViewById(R.id.spnModuleType);
        for (int i = 0; i < modules.getCount(); i++) {
            if (modules.getItemAtPosition(i).equals("Van Sales")) {
                modules.setSelection(i);
            }
        }
        Flow.click(settings, R.id.btnSave);
        Flow.signIn(login, "ravi", "ravi@123");
        // The screen the login starts is the home, and the steps run in this order: trip out,
        // master sync, then the van-stock sync.
        return stockSync(Flow.sync(Flow.tripOut(Flow.open(Flow.nextStarted()))));
    }

    /** The van's stock from the server: Stock Summary → Sync. */
    private static HomeActivity stockSync(HomeActivity home) {
        Flow.click(home, R.id.ProductReports);
        Activity stock = Flow.open(Flow.nextStarted());
        // Sync asks for confirmation first, and the positive answer starts the download; the test
        // then waits for the completion toast instead of a fixed delay.
        shadowOf(stock).clickMenuItem(R.id.SyncId);
        Flow.answer(DialogInterface.BUTTON_POSITIVE);
        Flow.waitUntil(() -> "SYNC Completed".equals(Flow.toast()));
        return home;
    }

    /**
     * Returns the first column of the first row as a string, or null when the query finds no rows;
     * the queries join fields with '|' in SQL so that one string pins a whole record.
     */
    private static String one(String sql, String... args) {
        Cursor c = QualityGlobalDB.mDBConnection.getWritableDb().rawQuery(sql, args);
        return c.moveToFirst() ? c.getString(0) : null;
    }

    /** Home → Sales tile → Direct Sales: the new invoice screen, with its customer picker open. */
    private static SalesEntry openSales(HomeActivity home) {
        Flow.click(home, R.id.SalesButton);
        // The Sales tile opens a chooser dialog, and Direct Sales is one of its buttons.
        ShadowDialog.getLatestDialog().findViewById(R.id.DirectSalesButton).performClick();
        return Flow.open(Flow.nextStarted());
    }

    private static RecyclerView laidOut(RecyclerView rows) {
        // A RecyclerView binds view holders only after it is measured and laid out, so without
        // this step findViewHolderForAdapterPosition returns null; 1080 by 20000 pixels is tall
        // enough to bind the first rows.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 20000);
        return rows;
    }

    /** Searches the customer by name in the picker the screen opened and continues with it; returns the item picker it opens next. */
    private static ShadowActivity.IntentForResult pickCustomer(Activity screen, String name) {
        // The sales screen requests a customer as soon as it opens, and the picker is opened by
        // hand from that request.
        ShadowActivity.IntentForResult customer = shadowOf(screen).getNextStartedActivityForResult();
        Activity picker = Flow.open(customer.intent);
        Flow.type(picker, R.id.txtSearch, name);
        // After the name search the wanted customer is the first row, and its Continue button sets
        // the picker's result.
        laidOut(picker.findViewById(R.id.listview1)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ContinueButton).performClick();
        // Robolectric does not hand a finished activity's result back on its own, so it is
        // delivered here; the screen then requests the item picker, and that request is what this
        // method returns.
        shadowOf(screen).receiveResult(customer.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    /** In the booking picker: strips of its first product (Marie Gold, 12 packets a strip), Add; returns the toast. */
    private static String book(CustomisedItemBooking booking, String strips) {
        // the pager's first page, as the ViewPager shows it on a device
        ViewPager pager = booking.findViewById(R.id.viewPager);
        // instantiateItem builds page 0 and setPrimaryItem marks it as current, inside the
        // startUpdate and finishUpdate bracket that a PagerAdapter expects.
        pager.getAdapter().startUpdate(pager);
        pager.getAdapter().setPrimaryItem(pager, 0, pager.getAdapter().instantiateItem(pager, 0));
        pager.getAdapter().finishUpdate(pager);
        // Row 0 of the first page is Marie Gold; vWstripValue takes a count of strips, not of
        // packets.
        View product = laidOut(booking.findViewById(R.id.listview1)).findViewHolderForAdapterPosition(0).itemView;
        ((TextView) product.findViewById(R.id.vWstripValue)).setText(strips);
        product.findViewById(R.id.addItems).performClick();
        // The toast tells whether the add was accepted, for example Negative Stock when the strips
        // exceed the van's stock.
        return Flow.toast();
    }

    /** The customer, then one strip of Marie Gold (12 packets at 24.00 incl. 18% GST = 288.00). */
    private static SalesEntry sell(SalesEntry sales, String customer) {
        ShadowActivity.IntentForResult items = pickCustomer(sales, customer);
        CustomisedItemBooking booking = Flow.open(items.intent);
        book(booking, "1");
        // PlaceOrder closes the picker with the cart as its result, which is then handed to the
        // sales screen.
        shadowOf(booking).clickMenuItem(R.id.PlaceOrder);
        shadowOf(sales).receiveResult(items.intent, shadowOf(booking).getResultCode(), shadowOf(booking).getResultIntent());
        return sales;
    }

    /** Save, then answers the upload prompt; back when the screen has closed. */
    private static void save(SalesEntry sales, int answer) {
        // Save raises an upload prompt: BUTTON_POSITIVE uploads at once and the sale is stored
        // with Status 1, while BUTTON_NEGATIVE leaves it for Upload Pending.
        Flow.click(sales, R.id.btnSave);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(answer).performClick();
        // Waiting on isFinishing keeps the later queries from running before the save has
        // finished.
        Flow.waitUntil(sales::isFinishing);
    }

    /**
     * Consumes started intents until one targets the given class, skipping any others started
     * along the way.
     */
    private static Intent started(Class<?> screen) {
        Intent next;
        do {
            next = Flow.nextStarted();
        } while (!next.getComponent().getClassName().equals(screen.getName()));
        return next;
    }

    @Test
    public void sellWritesTheInvoiceItsBooksAndStockThenUploadsAndPrints() {
        HomeActivity home = homeAfterSync("Kerala");
        SalesEntry sales = sell(openSales(home), "Sree Krishna Stores");
        String screen = Flow.screen(sales);
        // The tax split as a worked example: 288.00 includes 18% GST, so the taxable value is 288
        // / 1.18 = 244.07 and the GST is 43.93; half of that, 21.965, shows as 21.97 for each of
        // SGST and CGST.
        assertTrue(screen, screen.contains("Sree Krishna Stores") && screen.contains("21.97") && screen.contains("288.00"));
        save(sales, DialogInterface.BUTTON_POSITIVE);

        assertEquals("1 Sales record(s) saved", Flow.toast());
        // Status is 1 because the positive answer uploaded the sale; a Kerala company selling to
        // this customer gives INTRASTATE.
        assertEquals("TV011|B2C|INTRASTATE|288.0|101|1", one("Select VchNumber||'|'||VchType||'|'||InterStateType||'|'||Amount||'|'||PartyID||'|'||Status from SalesMaster Where ID=1"));
        // the strip is no damaged quantity, stored or sent
        assertEquals("Marie Gold Biscuit 250g|12.0|24.0|244.07|43.93|0.0", one("Select ProductName||'|'||Qty||'|'||Rate||'|'||round(Amount,2)||'|'||round(GSTValue,2)||'|'||DamagedQty from SalesDetails Where SOID=1"));
        // The first log entry under Sales Data is the upload body, in which DamagedQty goes as the
        // string 0.
        String sent = ShadowLog.getLogsForTag("Sales Data").get(0).msg;
        assertTrue(sent, sent.contains("\"DamagedQty\":\"0\""));
        String ledgers = one("Select group_concat(LedgerName||'='||Amount,';') from SalesLedgers Where SOID=1");
        // Only the order and values of the leading ledgers are pinned; any ledgers after the flood
        // cess are not checked.
        assertTrue(ledgers, ledgers.startsWith("SGST=21.97;CGST=21.97;CESS=0.0;KERALA FLOOD RELIEF CESS=0.0"));
        // a whole-rupee total has nothing to round off
        assertEquals("0", one("Select count(*) from SalesLedgers Where SOID=1 and LedgerName='Round On/Off'"));
        // The invoice opens a new debit bill for its full 288 against customer 101, under the
        // invoice's voucher number.
        assertEquals("TV011|288.0|Dr|New Ref|SalesInvoice|101", one("Select BillName||'|'||BillAmount||'|'||AmtType||'|'||BillType||'|'||VchTypeName||'|'||PartyID from BillSettlement Where RefID=1"));
        // 84 is the van's 96 packets less the 12 sold.
        assertEquals("84", one("Select SUM(Qty) from OutstandingStockDetails Where ItemID=1"));
        // The customer's closing balance holds the invoice amount, and the customer is marked as
        // visited.
        assertEquals("288.0|1", one("Select ClosingBalance||'|'||IsVisited from CustomerMaster Where ID=101"));
        // Once the sale is saved, the print screen opens on the new invoice in SALES mode.
        Intent print = started(PrintExportPDF.class);
        assertEquals("SALES", print.getStringExtra("MODE"));
        assertEquals("1", print.getStringExtra("ID"));
        // the server's van stock has the uploaded sale out of it too
        stockSync(home);
        // The resync still gives 84, not the 96 the van held before the sale.
        assertEquals("84", one("Select SUM(Qty) from OutstandingStockDetails Where ItemID=1"));
    }

    /** A total that rounds down (12 packets at 24.35 = 292.20) books the -0.20 as its Round On/Off ledger, so the ledgers add up to 292. */
    @Test
    public void saleRoundedDownBooksTheNegativeRoundOff() {
        HomeActivity home = homeAfterSync("Kerala");
        // The rate is raised before the sale, so 12 × 24.35 = 292.20 and the invoice rounds down
        // to 292.00.
        QualityGlobalDB.mDBConnection.getWritableDb().execSQL("Update ItemPriceListDetails Set Rate=24.35 Where ItemID=1");
        SalesEntry sales = sell(openSales(home), "Sree Krishna Stores");
        String screen = Flow.screen(sales);
        assertTrue(screen, screen.contains("-0.20") && screen.contains("292.00"));
        // The negative answer saves without uploading, and the checks below read only the local
        // rows.
        save(sales, DialogInterface.BUTTON_NEGATIVE);

        assertEquals("292.0", one("Select Amount||'' from SalesMaster Where ID=1"));
        assertEquals("-0.2", one("Select Amount||'' from SalesLedgers Where SOID=1 and LedgerName='Round On/Off'"));
        // The detail lines and the ledgers, round-off included, must add up to 292 within a paisa:
        // 292.20 of lines and tax, less the 0.20.
        double books = Double.parseDouble(one("Select (Select SUM(Amount) from SalesDetails Where SOID=1)+(Select SUM(Amount) from SalesLedgers Where SOID=1)"));
        assertEquals(292.0, books, 0.01);
    }

    /**
     * The rules the sale rests on: no save without a customer or an item, the booking picker refuses
     * more than the van holds, the sales-order picker fills its cart, and a customer outside the company's state is billed IGST.
     */
    @Test
    public void salesRefusalsTheSalesOrderPickerAndInterState() {
        // The company's state here is Tamil Nadu, so the customer billed below is outside it and
        // the sale is inter-state.
        SalesEntry sales = openSales(homeAfterSync("Tamil Nadu"));
        // Saving before a customer is picked is refused with a toast.
        Flow.click(sales, R.id.btnSave);
        assertEquals("Please Select Billing Party", Flow.toast());

        ShadowActivity.IntentForResult items = pickCustomer(sales, "Sree Krishna Traders");
        CustomisedItemBooking booking = Flow.open(items.intent);
        // 9 strips are 108 packets, more than the 96 the van holds, so the add is refused and the
        // cart stays empty.
        assertEquals("Negative Stock", book(booking, "9"));
        shadowOf(booking).clickMenuItem(R.id.PlaceOrder);
        assertEquals("Order Cart Empty !!!", Flow.toast());
        // The empty cart still comes back as the picker's result, so Save now has a customer but
        // no items.
        shadowOf(sales).receiveResult(items.intent, shadowOf(booking).getResultCode(), shadowOf(booking).getResultIntent());
        Flow.click(sales, R.id.btnSave);
        assertEquals("Please Select Items", Flow.toast());

        // Add Items: the sales-order picker; 12 billed of Biscuits' second product
        Flow.click(sales, R.id.addItems);
        ShadowActivity.IntentForResult cart = shadowOf(sales).getNextStartedActivityForResult();
        Activity picker = Flow.open(cart.intent);
        ExpandableListView list = picker.findViewById(R.id.listview1);
        // getChildView renders group 0, child 1 straight from the adapter, without expanding the
        // list.
        View line = list.getExpandableListAdapter().getChildView(0, 1, false, null, list);
        ((TextView) line.findViewById(R.id.txtDamagedQty)).setText("12");
        line.findViewById(R.id.PlusButton).performClick();
        // This button returns the picked lines to the sales screen as the picker's result.
        Flow.click(picker, R.id.btnGenerateStockRequest);
        shadowOf(sales).receiveResult(cart.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        save(sales, DialogInterface.BUTTON_NEGATIVE);

        assertEquals("INTERSTATE|B2B", one("Select InterStateType||'|'||VchType from SalesMaster Where ID=1"));
        // Marie Gold's scheme, 1 free a 12 billed: the free packet leaves the van too
        assertEquals("Marie Gold Biscuit 250g|12.0|1.0", one("Select ProductName||'|'||Qty||'|'||FreeQty from SalesDetails Where SOID=1"));
        String ledgers = one("Select group_concat(LedgerName,';') from SalesLedgers Where SOID=1");
        // IGST takes the place of the SGST and CGST pair on an inter-state sale.
        assertTrue(ledgers, ledgers.startsWith("IGST;CESS"));
        // 83 = 96 − 12 billed − 1 free.
        assertEquals("83", one("Select SUM(Qty) from OutstandingStockDetails Where ItemID=1"));
    }

    /** Taps row of a list screen and returns the screen it starts. */
    private static Intent tap(Activity screen, int row) {
        ListView list = screen.findViewById(R.id.listView);
        // performItemClick needs the row's view, position and id, all taken here from the adapter.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        return Flow.nextStarted();
    }

    /** Taps the date field and sets the date in its picker. */
    private static void pickDate(Activity screen, int field, int year, int month, int day) {
        Flow.click(screen, field);
        ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(year, month, day);
        // Confirming the picker hands the date to the screen; the month is zero-based, as
        // DatePickerDialog.updateDate takes it.
        Flow.answer(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void salesReportOpensTheSavedInvoiceReadOnly() {
        HomeActivity home = homeAfterSync("Kerala");
        save(sell(openSales(home), "Sree Krishna Stores"), DialogInterface.BUTTON_NEGATIVE);
        // The sale is given a fixed date so that the range picked below includes it whatever
        // today's date is.
        QualityGlobalDB.mDBConnection.getWritableDb().execSQL("Update SalesMaster Set Date='28-01-2025' Where ID=1");
        Flow.click(home, R.id.Report_Sales);
        Activity report = Flow.open(started(com.example.acer.routex.data_reports.SalesReport.class));
        // a range from January into February lists the sale of 28 January
        pickDate(report, R.id.FromDate, 2025, 0, 25);
        // Month 0 is January and month 1 is February, so the range runs from 25 January to 5
        // February 2025, across a month end.
        pickDate(report, R.id.ToDate, 2025, 1, 5);
        assertEquals(1, ((ListView) report.findViewById(R.id.listView)).getAdapter().getCount());
        // The search keeps the row, because the customer's name contains Stores.
        Flow.type(report, R.id.txtSearchkey, "Stores");
        Intent display = tap(report, 0);
        assertEquals("DISPLAY", display.getStringExtra("MODE"));
        SalesEntry invoice = Flow.open(display);
        String screen = Flow.screen(invoice);
        assertTrue(screen, screen.contains("TV011") && screen.contains("Sree Krishna Stores") && screen.contains("21.97") && screen.contains("288.00") && screen.contains("CLOSE"));
        // In DISPLAY mode Save is hidden and CLOSE is shown, with the invoice's single line
        // listed.
        assertEquals(View.GONE, invoice.findViewById(R.id.btnSave).getVisibility());
        assertEquals(1, ((ListView) invoice.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void uploadPendingSalesSendsThemAndEmptiesTheList() {
        HomeActivity home = homeAfterSync("Kerala");
        save(sell(openSales(home), "Sree Krishna Stores"), DialogInterface.BUTTON_NEGATIVE);
        // The drawer's upload item starts the pending-sales screen; its intent is consumed here,
        // so the later lookup reaches the one started from the Upload Pending tile.
        home.onNavigationItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.nav_upload_sales));
        assertEquals(com.example.acer.routex.upload_pending.SalesUploadPending.class.getName(), started(com.example.acer.routex.upload_pending.SalesUploadPending.class).getComponent().getClassName());
        Flow.click(home, R.id.UploadPending);
        // The Upload Pending tile opens a chooser, and its Sales entry starts the same screen
        // again.
        ShadowDialog.getLatestDialog().findViewById(R.id.Sales).performClick();
        Activity pending = Flow.open(started(com.example.acer.routex.upload_pending.SalesUploadPending.class));
        ListView list = pending.findViewById(R.id.listView);
        // The negative answer at save left exactly one sale pending.
        assertEquals(1, list.getAdapter().getCount());
        Intent display = tap(pending, 0);
        assertEquals("DISPLAY", display.getStringExtra("MODE"));
        assertTrue(Flow.screen(Flow.open(display)).contains("Sree Krishna Stores"));

        // Save uploads every listed sale; the list then empties and the stored Status turns to 1.
        Flow.click(pending, R.id.btnSave);
        Flow.waitUntil(() -> "1 Sales record(s) saved".equals(Flow.toast()));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("1", one("Select Status from SalesMaster Where ID=1"));
    }

    @Test
    public void deliveringAPendingOrderTellsTheServerMovesStockAndOpensReceipt() {
        HomeActivity home = homeAfterSync("Kerala");
        Flow.click(home, R.id.SalesButton);
        // Against Sales Order starts the pending-order screen, which requests a customer right
        // away.
        ShadowDialog.getLatestDialog().findViewById(R.id.AgstSalesOrder).performClick();
        Activity orders = Flow.open(Flow.nextStarted());
        // the customer first, from those with pending orders
        ShadowActivity.IntentForResult customer = shadowOf(orders).getNextStartedActivityForResult();
        Activity picker = Flow.open(customer.intent);
        // Only one customer matching Krishna appears in this picker.
        Flow.type(picker, R.id.txtSearch, "Krishna");
        ListView customers = picker.findViewById(R.id.listview1);
        assertEquals(1, customers.getAdapter().getCount());
        customers.performItemClick(customers.getAdapter().getView(0, null, customers), 0, customers.getAdapter().getItemId(0));
        shadowOf(orders).receiveResult(customer.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        String screen = Flow.screen(orders);
        assertTrue(screen, screen.contains("Sree Krishna Traders") && screen.contains("Kaloor"));

        ListView list = orders.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delivery is sent to the server, and the order's Status turns to 1 once it answers,
        // so the test waits on that row.
        Flow.waitUntil(() -> "1".equals(one("Select Status from PendingSalesOrderMaster Where ID=3001")));
        Intent receipt = started(ReceiptEntry.class);
        assertEquals("111", receipt.getStringExtra("CUSTOMERID"));
        assertEquals(846.0, Double.parseDouble(receipt.getStringExtra("AMT")), 0.001);
        // The Delivery stock rows carry the order's quantities as negatives, so their sum equals
        // minus the sum of the order lines.
        assertEquals(one("Select -SUM(Qty) from PendingSalesOrderDetails Where SOID=3001"), one("Select SUM(Qty) from OutstandingStockDetails Where VoucherType='Delivery'"));
    }
}
