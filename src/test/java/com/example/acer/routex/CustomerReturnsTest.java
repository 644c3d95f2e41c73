/*
 * Runs real screens under Robolectric through the Flow helpers and checks the outcome in the app's
 * SQLite tables and on screen. Each test starts from syncedHome, then walks the screens a user
 * would use. Screens started for a result are opened by pickStarted or answerStarted, which hand
 * the result back to the caller. row lays out a RecyclerView so its holders exist, book fills a
 * booking screen, and answer taps a dialog button by its label. After each result or dialog tap,
 * the main looper is idled so posted work runs before the assertions.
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
import android.widget.AdapterView;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Receipts, sales returns, replacements, skipped visits, new parties and customer outstanding. */
@RunWith(RobolectricTestRunner.class)
public class CustomerReturnsTest {

    /** Home after login, trip out and Sync (customers, products, stock, bills). */
    private static HomeActivity syncedHome() {
        // Each step takes the screen returned by the step before it, so the order is login, then
        // trip out, then sync.
        return Flow.sync(Flow.tripOut(Flow.login("Van Sales")));
    }

    private static Cursor query(String sql, String... args) {
        // Uses the app's own connection, so it sees rows the screens have just written.
        Cursor c = QualityGlobalDB.mDBConnection.getWritableDb().rawQuery(sql, args);
        // Callers read the first row directly. On an empty result, moveToFirst returns false and a
        // later getString throws, which is why counts are asserted first.
        c.moveToFirst();
        return c;
    }

    /** Opens the picker the caller has just started for a result, taps its row, hands the answer back. */
    private static Activity pickStarted(Activity caller, int position) {
        // Takes the most recent intent started for a result. If none was started, it is null and
        // the next line throws.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        Activity picker = Flow.open(request.intent);
        AdapterView<?> rows = picker.findViewById(R.id.listview1);
        // The clicked view is built by the adapter for that same position, so a listener that
        // reads fields from the view gets that row's values.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, rows.getAdapter().getItemId(position));
        // Delivers the picker's result code and data to the caller's onActivityResult, as the
        // framework would when the picker finishes.
        shadowOf(caller).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Lets work the caller posted while handling the result run before the caller is
        // inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return picker;
    }

    /** Lays a RecyclerView out and returns the row view at position. */
    static View row(RecyclerView list, int position) {
        // measure(0, 0) passes UNSPECIFIED specs, and the 1080x1920 layout binds the rows that
        // fit. A position outside that area has no holder and makes
        // findViewHolderForAdapterPosition return null, so callers scroll first.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the screen the caller has just started for a result, lets the step act on it, hands its answer back. */
    private static <T extends Activity> T answerStarted(Activity caller, java.util.function.Consumer<T> step) {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        T screen = Flow.open(request.intent);
        step.accept(screen);
        shadowOf(caller).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return screen;
    }

    /** The customer list (OrderBillingCustomer): Continue on the row. */
    private static void continueWith(OrderBillingCustomer customers, int position) {
        row(customers.findViewById(R.id.listview1), position).findViewById(R.id.ContinueButton).performClick();
    }

    /** CustomisedItemBooking: for the first items of the first tab in turn, a field (vWboxValue, vWstripValue or vWPktValue) and its quantity, add to cart; place the order. */
    private static void book(androidx.appcompat.app.AppCompatActivity booking, Object... fieldAndQty) {
        // Gives the booking screen time to fill its list before rows are looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Arguments alternate between a field ID and quantity text, and pair i goes to item i. For
        // example, book(b, vWstripValue, "3", vWboxValue, "1") sets 3 strips on item 0 and 1 box
        // on item 1.
        for (int i = 0; i < fieldAndQty.length / 2; i++) {
            // Looked up again on each pass, because each add may change the views.
            RecyclerView list = findList(booking.getWindow().getDecorView());
            // Scrolls so item i is within the laid-out area that row binds.
            list.scrollToPosition(i);
            View item = row(list, i);
            ((android.widget.EditText) item.findViewById((Integer) fieldAndQty[2 * i])).setText((String) fieldAndQty[2 * i + 1]);
            item.findViewById(R.id.addItems).performClick();
        }
        shadowOf(booking).clickMenuItem(R.id.PlaceOrder);
    }

    /**
     * Depth-first search for the first RecyclerView whose view and ancestors are all visible, so a
     * hidden tab's list is skipped.
     */
    private static RecyclerView findList(View v) {
        if (v instanceof RecyclerView && v.isShown()) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void answer(String button) {
        // The latest dialog must be an androidx AlertDialog, or the cast throws.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Compares the label of each of the three standard buttons and clicks every one that
        // matches.
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            if (dialog.getButton(which).getText().toString().equals(button)) {
                dialog.getButton(which).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Home → Receipt for the route's first party. */
    private static ReceiptEntry receiptFor(HomeActivity home) {
        Flow.drain();
        Flow.click(home, R.id.ReceiptButton);
        ReceiptEntry receipt = Flow.open(Flow.nextStarted());
        // The receipt screen starts its party picker for a result, and row 0 chooses the route's
        // first party.
        pickStarted(receipt, 0);
        return receipt;
    }

    /** The receipt's open bills: the amount against the first; returns that bill's row. */
    private static View settleFirstBill(ReceiptEntry receipt, String amount) {
        // Ticking the box opens the bill settlement dialog, which the next line picks up as the
        // latest dialog.
        Flow.click(receipt, R.id.chkSettlewithBills);
        android.app.Dialog bills = ShadowDialog.getLatestDialog();
        View bill = row(bills.findViewById(R.id.listView), 0);
        ((CheckBox) bill.findViewById(R.id.chkSettlewithBills)).setChecked(true);
        ((android.widget.TextView) bill.findViewById(R.id.txtPaymentAmt)).setText(amount);
        // Saving the dialog applies the amount to the receipt. The row is returned so callers can
        // read its bill columns.
        bills.findViewById(R.id.btnSave).performClick();
        return bill;
    }

    /** Saves the receipt and uploads it. */
    private static void saveReceipt(ReceiptEntry receipt) {
        Flow.click(receipt, R.id.btnSave);
        answer("Yes");
        // The receipt screen finishes only after the save and upload, so waiting for it orders the
        // database checks after them.
        Flow.waitUntil(receipt::isFinishing);
    }

    @Test
    public void receiptFromHomeSettlesABillUploadsAndPrints() {
        HomeActivity home = syncedHome();
        ReceiptEntry receipt = receiptFor(home);
        String party = ((android.widget.TextView) receipt.findViewById(R.id.txtBillingParty)).getText().toString();
        assertTrue(Flow.screen(receipt), party.length() > 0);
        // bank, with the bank ledger picked from its field
        Flow.click(receipt, R.id.rdoRcptBank);
        // Picks row 0 from the bank field's list, which the synced data fills.
        Flow.pick(receipt, R.id.txtBankName, 0);
        assertEquals("Federal Bank - CC A/c", ((android.widget.TextView) receipt.findViewById(R.id.txtBankName)).getText().toString());
        Flow.type(receipt, R.id.txtInstrumentNo, "CHQ-1");
        Flow.type(receipt, R.id.txtBranchName, "Kochi");
        // the customer's open bills: 1,500 against the first one, KN/2025/0412 of 12,450
        settleFirstBill(receipt, "1500");
        saveReceipt(receipt);
        // Exactly one receipt is expected. Status '1' means it was uploaded, and BillingParty must
        // match the name shown on screen.
        Cursor r = query("Select ID,BillingParty,ReceiptMode,BankName,Amount,Status from CashReceipt");
        assertEquals(1, r.getCount());
        assertEquals(party, r.getString(1));
        assertEquals("Bank", r.getString(2));
        assertEquals("1", r.getString(5));
        // A payment against an existing bill is stored with the type Agst Ref.
        Cursor b = query("Select BillType,PaidAmount from ReceiptBills Where RefID=?", r.getString(0));
        assertEquals("Agst Ref", b.getString(0));
        // Saving also starts the print screen in RECEIPT mode with the new receipt's ID.
        Intent print = Flow.nextStarted();
        assertEquals("RECEIPT", print.getStringExtra("MODE"));
        assertEquals(r.getString(0), print.getStringExtra("ID"));
        // 1,500 in cash against it too: both count, the next receipt offers 12,450 - 3,000
        ReceiptEntry cash = receiptFor(home);
        settleFirstBill(cash, "1500");
        saveReceipt(cash);
        // An amount of 0 only opens the dialog to read the bill's balance. This third receipt is
        // never saved: 12,450 - 1,500 - 1,500 = 9,450.00.
        View bill = settleFirstBill(receiptFor(home), "0");
        assertEquals("9450.00", ((android.widget.TextView) bill.findViewById(R.id.txtBillAmt)).getText().toString());
    }

    @Test
    public void salesReturnSettlesABillBringsStockBackAndUploads() {
        HomeActivity home = syncedHome();
        Flow.click(home, R.id.SalesReturn);
        SalesReturn ret = Flow.open(Flow.nextStarted());
        // The customer list answers SalesReturn for a result, and Continue on row 0 selects the
        // customer.
        OrderBillingCustomer customers = answerStarted(ret, (OrderBillingCustomer c) -> continueWith(c, 0));
        String party = ((android.widget.TextView) ret.findViewById(R.id.txtBillingParty)).getText().toString();
        // The balance before the return, for the closing balance check after saving.
        Cursor customer = query("Select ID,ClosingBalance from CustomerMaster Where Name=?", party);
        String partyId = customer.getString(0);
        double balance = customer.getDouble(1);
        // Marie Gold 3 strips (36 packets at 24.00) and Cream Cracker 1 box (60 packets at 17.50)
        answerStarted(ret, (androidx.appcompat.app.AppCompatActivity b) -> book(b, R.id.vWstripValue, "3", R.id.vWboxValue, "1"));
        // The original party field must be picked before the total is read.
        Flow.pick(ret, R.id.txtOriginalParty, 0);
        double total = Double.parseDouble(((android.widget.TextView) ret.findViewById(R.id.txtVchTotalAmt)).getText().toString());
        // The total is 36 x 24.00 + 60 x 17.50 = 864.00 + 1,050.00 = 1,914.00.
        assertEquals(Flow.screen(ret), 1914.00, total, 0.001);
        // set the return against the customer's first open bill
        Flow.click(ret, R.id.chkSettlewithBills);
        android.app.Dialog bills = ShadowDialog.getLatestDialog();
        View bill = row(bills.findViewById(R.id.listView), 0);
        ((CheckBox) bill.findViewById(R.id.chkSettlewithBills)).setChecked(true);
        ((android.widget.TextView) bill.findViewById(R.id.txtPaymentAmt)).setText(String.format("%.2f", total));
        bills.findViewById(R.id.btnSave).performClick();
        String billName = ((android.widget.TextView) bill.findViewById(R.id.txtBillName)).getText().toString();
        // Stock is read after booking but before saving, so the later checks measure only the
        // save's effect.
        double marie = query("Select StockBalance from ProductMaster Where ID=1").getDouble(0);
        double cream = query("Select StockBalance from ProductMaster Where ID=2").getDouble(0);
        Flow.click(ret, R.id.btnSave);
        answer("Yes");
        Flow.waitUntil(ret::isFinishing);
        Cursor m = query("Select ID,PartyID,Amount,Status from SalesReturnMaster");
        assertEquals(1, m.getCount());
        assertEquals(partyId, m.getString(1));
        assertEquals("1", m.getString(3));
        assertEquals(1914.00, m.getDouble(2), 0.001);
        // the packets come back as unsealed stock
        Cursor d = query("Select COUNT(*),SUM(DamagedQty),SUM(UnsealedQty) from SalesReturnDetails Where SOID=?", m.getString(0));
        // Two detail lines, nothing damaged, and 36 + 60 = 96 packets unsealed.
        assertEquals("2 0.0 96.0", d.getInt(0) + " " + d.getDouble(1) + " " + d.getDouble(2));
        assertTrue(query("Select * from SalesReturnLedgers Where SOID=?", m.getString(0)).getCount() > 0);
        Cursor b = query("Select BillName,BillType,PaidAmount from SalesReturnBills Where RefID=?", m.getString(0));
        assertEquals(billName, b.getString(0));
        assertEquals("Agst Ref", b.getString(1));
        assertEquals(total, b.getDouble(2), 0.001);
        // Saving adds the returned packets to stock: Marie Gold gains 36 and Cream Cracker gains
        // 60.
        assertEquals(marie + 36, query("Select StockBalance from ProductMaster Where ID=1").getDouble(0), 0.001);
        assertEquals(cream + 60, query("Select StockBalance from ProductMaster Where ID=2").getDouble(0), 0.001);
        // The customer's closing balance falls by the return total.
        assertEquals(balance - total, query("Select ClosingBalance from CustomerMaster Where ID=?", partyId).getDouble(0), 0.001);
        // the report lists it
        Flow.click(home, R.id.Report_SalesReturn);
        Activity report = Flow.open(Flow.nextStarted());
        assertEquals(1, ((AdapterView<?>) report.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void salesReturnBillsThatAddUpToTheTotalInPaiseAreAccepted() {
        HomeActivity home = syncedHome();
        Flow.click(home, R.id.SalesReturn);
        SalesReturn ret = Flow.open(Flow.nextStarted());
        answerStarted(ret, (OrderBillingCustomer c) -> continueWith(c, 0));
        answerStarted(ret, (androidx.appcompat.app.AppCompatActivity b) -> book(b, R.id.vWstripValue, "3", R.id.vWboxValue, "1"));
        Flow.pick(ret, R.id.txtOriginalParty, 0);
        // The total matches the one in the previous test, because the booking is the same.
        assertEquals("1914.00", ((android.widget.TextView) ret.findViewById(R.id.txtVchTotalAmt)).getText().toString());
        // 500.10 and 1,000.20 against the two open bills, 413.70 on account: 1,914.00 to the paisa
        Flow.click(ret, R.id.chkSettlewithBills);
        android.app.Dialog bills = ShadowDialog.getLatestDialog();
        // The three amounts add to 1,914.00 exactly in decimal, but may not in double arithmetic.
        // The dialog must still accept them.
        String[] amounts = {"500.10", "1000.20", "413.70"};
        for (int i = 0; i < amounts.length; i++) {
            RecyclerView list = bills.findViewById(R.id.listView);
            // Scrolls so row i is within the area that row lays out.
            list.scrollToPosition(i);
            View bill = row(list, i);
            ((CheckBox) bill.findViewById(R.id.chkSettlewithBills)).setChecked(true);
            ((android.widget.TextView) bill.findViewById(R.id.txtPaymentAmt)).setText(amounts[i]);
        }
        bills.findViewById(R.id.btnSave).performClick();
        // The failure message shows whichever toast actually appeared.
        assertTrue(Flow.toast(), !"Bills Total Mismatch".equals(Flow.toast()));
        // A closed dialog shows that Save accepted the split.
        assertTrue(!bills.isShowing());
        Flow.click(ret, R.id.btnSave);
        answer("Yes");
        Flow.waitUntil(ret::isFinishing);
        Cursor b = query("Select BillType,PaidAmount,BillAmount from SalesReturnBills Where RefID=(Select ID from SalesReturnMaster) Order By ID");
        assertEquals(3, b.getCount());
        // Doubles print without trailing zeros, so 500.10 appears as 500.1.
        assertEquals("Agst Ref 500.1", b.getString(0) + " " + b.getDouble(1));
        b.moveToNext();
        assertEquals("Agst Ref 1000.2", b.getString(0) + " " + b.getDouble(1));
        b.moveToNext();
        // The amount on account is stored as New Ref, with its value in BillAmount rather than
        // PaidAmount.
        assertEquals("New Ref 413.7", b.getString(0) + " " + b.getDouble(2));
    }

    @Test
    public void replacementOfDamagedItemsIsSavedAndUploaded() {
        HomeActivity home = syncedHome();
        Flow.click(home, R.id.Replacemnet);
        ReplacementEntry replacement = Flow.open(Flow.nextStarted());
        answerStarted(replacement, (OrderBillingCustomer c) -> continueWith(c, 0));
        // damaged Marie Gold 2 strips (24 packets at 24.00) and Cream Cracker 1 box (60 packets at 17.50); replaced Marie 1 strip
        answerStarted(replacement, (androidx.appcompat.app.AppCompatActivity b) -> book(b, R.id.vWstripValue, "2", R.id.vWboxValue, "1"));
        // addItems on the replacement screen starts a second booking, for the items given in place
        // of the damaged ones.
        Flow.click(replacement, R.id.addItems);
        answerStarted(replacement, (androidx.appcompat.app.AppCompatActivity b) -> book(b, R.id.vWstripValue, "1"));
        // The damaged subtotal is 24 x 24.00 + 60 x 17.50 = 576.00 + 1,050.00 = 1,626.00. The
        // replaced subtotal is 12 x 24.00 = 288.00.
        assertEquals("SubTotal : 1626.00", ((android.widget.TextView) replacement.findViewById(R.id.txtDamagedTotal)).getText().toString());
        assertEquals("SubTotal : 288.00", ((android.widget.TextView) replacement.findViewById(R.id.txtReplacedTotal)).getText().toString());
        double marie = query("Select StockBalance from ProductMaster Where ID=1").getDouble(0);
        Flow.click(replacement, R.id.btnSave);
        answer("Yes");
        Flow.waitUntil(replacement::isFinishing);
        Cursor m = query("Select ID,CustID,Status from ReplacementMaster");
        assertEquals(1, m.getCount());
        assertEquals("1", m.getString(2));
        Cursor out = query("Select COUNT(*),SUM(DamagedQty),SUM(UnSealedQty),SUM(Amount) from ReplacementDetails Where RTID=? and QtyType='OUT'", m.getString(0));
        // OUT lines hold the damaged goods: two lines, 24 + 60 = 84 packets, and 1,626.00.
        assertEquals("2 84.0 0.0 1626.0", out.getInt(0) + " " + out.getDouble(1) + " " + out.getDouble(2) + " " + out.getDouble(3));
        Cursor in = query("Select COUNT(*),SUM(ReplaceQty),SUM(Amount) from ReplacementDetails Where RTID=? and QtyType='IN'", m.getString(0));
        // The single IN line holds the 12 replacement packets, worth 288.00.
        assertEquals("1 12.0 288.0", in.getInt(0) + " " + in.getDouble(1) + " " + in.getDouble(2));
        // Marie Gold's net change is -12, so only the packets given out leave stock, and the 24
        // damaged ones are not added back.
        assertEquals(marie - 12, query("Select StockBalance from ProductMaster Where ID=1").getDouble(0), 0.001);
    }

    /** Fills the party form (BillingParty or ReferralParty) and saves; waits for the upload and the refreshed party list. */
    private static void createParty(ReferralParty form, String name) {
        Flow.type(form, R.id.txtPartyName, name);
        ((android.widget.Spinner) form.findViewById(R.id.txtGstType)).setSelection(5);
        Flow.click(form, R.id.btnSave);
        Flow.waitUntil(form::isFinishing);
    }

    @Test
    public void billingPartyFromTheDrawerBecomesACustomerOfTheRoute() {
        HomeActivity home = syncedHome();
        // Calls the drawer handler directly with a fake menu item instead of opening the drawer.
        home.onNavigationItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.nav_billing_party));
        BillingParty form = Flow.open(Flow.nextStarted());
        // The referral picked here must be an existing CustomerMaster row, checked by name just
        // below.
        Flow.pick(form, R.id.txtReferralParty, 0);
        Cursor referral = query("Select ID,Name from CustomerMaster Where Name=?",
                ((android.widget.TextView) form.findViewById(R.id.txtReferralParty)).getText().toString());
        assertEquals(1, referral.getCount());
        createParty(form, "Vyttila Fresh Store");
        // IsReferral '0' marks a billing party, ReferralID links the picked referral, and Status
        // '1' marks it as uploaded.
        Cursor local = query("Select IsReferral,ReferralID,Status from LocalPartyMaster Where PartyName='Vyttila Fresh Store'");
        assertEquals("0", local.getString(0));
        assertEquals(referral.getString(0), local.getString(1));
        assertEquals("1", local.getString(2));
        // After the upload, the party also appears in CustomerMaster as a Customer linked to the
        // same referral.
        Cursor party = query("Select IsReferal,RefParty,Route,LedgerType from CustomerMaster Where Name='Vyttila Fresh Store'");
        assertEquals(1, party.getCount());
        assertEquals(0, party.getInt(0));
        assertEquals(referral.getString(0), party.getString(1));
        assertEquals("Customer", party.getString(3));
        assertEquals("Created Successfully !!!", Flow.toast());
        // the customer list's menu opens the same form
        Intent list = new Intent(home, OrderBillingCustomer.class).putExtra("VIEWTYPE", "RETURN");
        OrderBillingCustomer customers = Flow.open(list);
        shadowOf(customers).clickMenuItem(R.id.CreateParty);
        assertEquals(BillingParty.class.getName(), shadowOf(customers).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void referralPartyFromTheReferralListBecomesAReferralPartyOfTheRoute() {
        HomeActivity home = syncedHome();
        ReferalPartyMaster referrals = Flow.open(new Intent(home, ReferalPartyMaster.class));
        shadowOf(referrals).clickMenuItem(R.id.CreateParty);
        ReferralParty form = Flow.open(shadowOf(referrals).getNextStartedActivity());
        createParty(form, "Kaloor Agencies");
        Cursor party = query("Select IsReferal from CustomerMaster Where Name='Kaloor Agencies'");
        assertEquals(1, party.getCount());
        // A party created from the referral list is stored with IsReferal 1, unlike the billing
        // party above.
        assertEquals(1, party.getInt(0));
    }

    @Test
    public void skippedCustomerIsRecordedWithItsReasonAndLocationAndUploaded() {
        HomeActivity home = syncedHome();
        // The permission, an enabled GPS provider and a simulated fix at 9.99, 76.29 give the skip
        // a location to record.
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager gps = (android.location.LocationManager) home.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(9.99);
        here.setLongitude(76.29);
        shadowOf(gps).simulateLocation(here);
        Flow.click(home, R.id.SalesReturn);
        SalesReturn ret = Flow.open(Flow.nextStarted());
        // The list is opened without answering SalesReturn, because a skip goes to the reason
        // screen instead.
        OrderBillingCustomer customers = Flow.open(shadowOf(ret).getNextStartedActivityForResult().intent);
        View customer = row(customers.findViewById(R.id.listview1), 0);
        String name = ((android.widget.TextView) customer.findViewById(R.id.txtRouteName)).getText().toString();
        customer.findViewById(R.id.SkipButton).performClick();
        com.example.acer.routex.phaseII.ReasonMaster reasons = Flow.open(shadowOf(customers).getNextStartedActivity());
        Flow.click(reasons, R.id.btnMyCartList);
        // Saving with no reason ticked gives a toast and nothing is recorded.
        assertEquals("Please Select Any Reason for Skipping", Flow.toast());
        // two reasons ticked, then the first one unticked: the second one is recorded
        RecyclerView reasonList = reasons.findViewById(R.id.listview1);
        CheckBox first = row(reasonList, 0).findViewById(R.id.checkbox);
        first.setChecked(true);
        reasonList.scrollToPosition(1);
        View second = row(reasonList, 1);
        ((CheckBox) second.findViewById(R.id.checkbox)).setChecked(true);
        // After the first box is unticked, only the second reason stays selected, so its text
        // becomes the visit remark.
        first.setChecked(false);
        Flow.click(reasons, R.id.btnMyCartList);
        Flow.waitUntil(reasons::isFinishing);
        Cursor visit = query("Select CustomerName,VisitedStatus,VisitRemarks,Latitude,Longitude,Status from CustomerVisits");
        assertEquals(1, visit.getCount());
        assertEquals(name, visit.getString(0));
        // A skipped visit has VisitedStatus '2', and the customer's IsVisited is set to 2.
        assertEquals("2", visit.getString(1));
        assertEquals(((android.widget.TextView) second.findViewById(R.id.txtRouteName)).getText().toString(), visit.getString(2));
        assertEquals(9.99, visit.getDouble(3), 0.0001);
        assertEquals(76.29, visit.getDouble(4), 0.0001);
        assertEquals("1", visit.getString(5));
        assertEquals(2, query("Select IsVisited from CustomerMaster Where Name=?", name).getInt(0));

        // the server answers an HTTP error status (400 for a "[" in the path): the screen closes, the visit stays unsent
        QualityGlobalDB.mDBConnection.getWritableDb().execSQL("Update AppSettings Set IpAddress=?", new Object[]{Flow.server().baseUrl() + "[/"});
        // Reopens the customer list with the same intent, which now reads the broken address.
        OrderBillingCustomer again = Flow.open(customers.getIntent());
        row(again.findViewById(R.id.listview1), 0).findViewById(R.id.SkipButton).performClick();
        reasons = Flow.open(shadowOf(again).getNextStartedActivity());
        ((CheckBox) row(reasons.findViewById(R.id.listview1), 0).findViewById(R.id.checkbox)).setChecked(true);
        Flow.click(reasons, R.id.btnMyCartList);
        Flow.waitUntil(reasons::isFinishing);
        assertEquals("Network Error", Flow.toast());
        // The failure leaves no progress dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The newest visit keeps Status '0', so it is still waiting to be sent.
        assertEquals("0", query("Select Status from CustomerVisits Order By ID Desc").getString(0));
        Flow.storeServerAddress();
    }

    @Test
    public void customerOutstandingListsTheBillsAndTheClosingBalance() {
        HomeActivity home = syncedHome();
        // two equal receipts of 1,500 against Sree Krishna Traders' KN/2025/0412 (12,450) both count
        for (int i = 0; i < 2; i++) {
            ReceiptEntry receipt = receiptFor(home);
            settleFirstBill(receipt, "1500");
            saveReceipt(receipt);
        }
        Flow.drain();
        Flow.click(home, R.id.LedgerClosing);
        com.example.acer.routex.data_reports.LedgerOutstanding ledgers = Flow.open(Flow.nextStarted());
        Flow.type(ledgers, R.id.txtSearch, "Sree Krishna Traders");
        AdapterView<?> rows = ledgers.findViewById(R.id.listview1);
        assertEquals(1, rows.getAdapter().getCount());
        // A row click starts the bill list for a result, which is opened on the next line.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, rows.getAdapter().getItemId(0));
        Activity bills = Flow.open(shadowOf(ledgers).getNextStartedActivityForResult().intent);
        View list = bills.findViewById(R.id.listView);
        // Lays out the bill list so its rows exist before Flow.screen reads the text.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        String screen = Flow.screen(bills);
        assertTrue(screen, screen.contains("Ledger Bills for : Sree Krishna Traders"));
        assertTrue(screen, screen.contains("KN/2025/0412\n  9450.00 Dr"));
        assertTrue(screen, screen.contains("KN/2025/0460"));
        // The closing balance on screen must match the stored CustomerMaster value.
        assertTrue(screen, screen.contains("Closing Balance : 15450.00 Dr"));
        assertEquals(15450, query("Select ClosingBalance from CustomerMaster Where Name='Sree Krishna Traders'").getDouble(0), 0.001);
    }

    @Test
    public void receiptWithTheUpiQrCodeIsRecordedCountsAsCashInHandAndUploadsLater() {
        HomeActivity home = syncedHome();
        Flow.click(home, R.id.ReceiptButton);
        ReceiptEntry receipt = Flow.open(Flow.nextStarted());
        pickStarted(receipt, 0);
        Flow.type(receipt, R.id.txtAmount, "500");
        // Turns on the UPI QR option. The QR dialog that opens is dismissed on the next line.
        Flow.click(receipt, R.id.switch1);
        ShadowDialog.getLatestDialog().dismiss();
        Flow.click(receipt, R.id.btnSave);
        // Answers No to the prompt, so the receipt is saved locally but not uploaded, and the
        // print screen still starts.
        answer("No");
        Cursor r = query("Select ID,Amount,ReceiptMode,Status from CashReceipt");
        assertEquals(1, r.getCount());
        assertEquals(500, r.getDouble(1), 0.001);
        // A QR receipt is recorded with the mode Cash.
        assertEquals("Cash", r.getString(2));
        assertEquals(r.getString(0), Flow.nextStarted().getStringExtra("ID"));
        // the report: received less expenses
        Flow.click(home, R.id.CashReciptReport);
        Activity report = Flow.open(Flow.nextStarted());
        assertEquals("500.00", ((android.widget.TextView) report.findViewById(R.id.txtCashReceived)).getText().toString());
        // With no expenses, the cash in hand equals the 500.00 received.
        assertEquals("500.00", ((android.widget.TextView) report.findViewById(R.id.txtCashInHand)).getText().toString());
        // the upload screen sends it
        home.onNavigationItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.nav_upload_cashreceipt));
        Activity upload = Flow.open(Flow.nextStarted());
        Flow.click(upload, R.id.btnSave);
        // The upload screen sends the pending receipt and sets Status to '1'.
        Flow.waitUntil(() -> query("Select Status from CashReceipt").getString(0).equals("1"));
        // from January into February, beside a cash receipt of an earlier trip on another route: the totals count this route's
        android.database.sqlite.SQLiteDatabase db = QualityGlobalDB.mDBConnection.getWritableDb();
        db.execSQL("Update CashReceipt Set Date='28-01-2025'");
        db.execSQL("Insert Into TripInOutEntry (ID,RouteID,OnlineID) values (0,'99','9099')");
        db.execSQL("Insert Into CashReceipt (Date,Amount,ReceiptMode,TripOutID) values ('30-01-2025',700,'Cash','9099')");
        // Each entry holds a view, a 0-based month and a day, giving a range from 25-01-2025 to
        // 05-02-2025.
        for (int[] date : new int[][]{{R.id.FromDate, 0, 25}, {R.id.ToDate, 1, 5}}) {
            Flow.click(report, date[0]);
            ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2025, date[1], date[2]);
            Flow.answer(DialogInterface.BUTTON_POSITIVE);
        }
        // The range crosses the month end and still includes 28-01-2025. The 700 receipt on route
        // 99's trip is left out, so only one row remains.
        assertEquals(1, ((AdapterView<?>) report.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals("500.00", ((android.widget.TextView) report.findViewById(R.id.txtCashReceived)).getText().toString());
    }

    @Test
    public void salesReturnLineEditShowsTheExclusiveRateOfItsOwnProduct() {
        HomeActivity home = syncedHome();
        Flow.click(home, R.id.SalesReturn);
        SalesReturn ret = Flow.open(Flow.nextStarted());
        answerStarted(ret, (OrderBillingCustomer c) -> continueWith(c, 0));
        answerStarted(ret, (androidx.appcompat.app.AppCompatActivity b) -> book(b, R.id.vWboxValue, "2"));
        android.widget.ListView lines = ret.findViewById(R.id.listView);
        View line = lines.getAdapter().getView(0, null, lines);
        // Calls the long-click listener directly with the row the adapter built, which opens the
        // EDIT/other choice dialog.
        lines.getOnItemLongClickListener().onItemLongClick(lines, line, 0, 0);
        answer("EDIT");
        android.app.Dialog edit = ShadowDialog.getLatestDialog();
        ((android.widget.TextView) edit.findViewById(R.id.txtUnSealedQty)).setText("3");
        double rate = Double.parseDouble(((android.widget.TextView) edit.findViewById(R.id.txtRate)).getText().toString());
        String id = ((android.widget.TextView) line.findViewById(R.id.txtProductID)).getText().toString();
        double igst = query("Select IGST from ProductMaster Where ID=?", id).getDouble(0);
        // The exclusive rate is rate / (100 + IGST) x 100. For example, a rate of 118.00 with an
        // IGST of 18 gives 100.00.
        assertEquals("Exclusive Rate : " + String.format("%.2f", rate / (100 + igst) * 100),
                ((android.widget.TextView) edit.findViewById(R.id.txtExclusiveRate)).getText().toString());
    }
}
