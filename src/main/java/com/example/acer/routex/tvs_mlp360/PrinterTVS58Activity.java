/*
 * Prints invoices, returns, receipts and stock lists from the local database on a 2 inch Bluetooth
 * printer through the shared PrintfManager. onCreate reads the print type and its keys from the
 * intent, connects to the printer at the stored MAC address and prints once; the Print button
 * prints again, but only while connected. runPrintReceiptSequence routes the type to a builder
 * that queries DBConnection, lays the text out in 32 columns with wrap, total and centre, and
 * sends it to the printer. A builder that throws returns false, which shows a toast. onDestroy
 * disconnects the shared printer.
 */
package com.example.acer.routex.tvs_mlp360;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.epson.epos2.Log;
import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.dbhelper.DBConnection;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PrinterTVS58Activity extends Activity {

    private static final int REQUEST_PERMISSION = 100;
    private Context mContext = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    DBConnection mDatabase;
    private QualityGlobalDB globalDB;

    View btnPrint;
    View btnCancel;
    Bundle intentExtras;
    String ID = "", type = "", From="", UserID="0", query="";
    CharSequence Fromd = "", Tod = "";
    String UTYPE="";
    /**
     * Read only for ORDERSUMMARY: 0 prints the order summary, any other value prints the stock
     * list.
     */
    int dataMode;
    String date;
    String godown;
    String companyId;
    Cursor curcount;
    Cursor curtotal;
    private DecimalFormat format;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The printer connection comes from a shared instance, so it is released here when the
        // screen goes rather than left open for the next screen.
        printfManager.disConnect("disconnected");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvs);

        mContext = this;
        globalDB = new QualityGlobalDB();
        mDatabase = QualityGlobalDB.mDBConnection;
        format = new DecimalFormat("0.#");

        // Must be set before defaultConnection, the button listener and the first print below, all
        // of which use it.
        printfManager = PrintfManager.getInstance(mContext);

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        btnPrint = findViewById(R.id.btnPrint);
        btnCancel = findViewById(R.id.btnCancel);

        // Connects to the printer whose MAC address the global settings hold.
        printfManager.defaultConnection(globalDB.getDeviceMacAddress());

        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the printer is not connected, a press does nothing and shows no message.
                if (printfManager.isConnect()) {
                    if (!runPrintReceiptSequence())
                        Toast.makeText(mContext, "Print Failed! Try Again", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // ORDERSUMMARY carries dataMode, date, godown and companyId; every other type carries the
        // record ID and FROM. With no extras, type stays "" and no builder matches, so the
        // sequence returns true and prints nothing.
        intentExtras = getIntent().getExtras();
        if(intentExtras != null){
            type = (String)intentExtras.get("TYPE");
            if(!type.equals("ORDERSUMMARY")) {
                 ID = (String) intentExtras.get("ID");
                 From = (String) intentExtras.get("FROM");
            }else{
                dataMode = intentExtras.getInt("dataMode");
                date = (String)intentExtras.get("date");
                godown = (String)intentExtras.get("godown");
                companyId= (String)intentExtras.get("companyId");
            }
        }

        // The Epson log setup may throw; the exception is swallowed so the first print still runs.
        try {
            /**
                * for Epson API
             * */
            Log.setLogSettings(mContext, 0, 1, null, 0, 1, 0);
        }
        catch (Exception e) {
        }
        // Prints once as soon as the screen opens, without the isConnect check the Print button
        // makes.
        if (!runPrintReceiptSequence())
            Toast.makeText(mContext, "Print Failed! Try Again", Toast.LENGTH_SHORT).show();

    }

    private boolean runPrintReceiptSequence() {

        // matches takes a regex, but these literals have no special characters, so each branch
        // needs the whole string to be equal: "SALES" does not match "SALESRETURN".
        if (type.matches("SALES")) {
            if (!creatSalesData()) {
                return false;
            }
        }
       else if (type.matches("SALESRETURN")) {
            if (!creatSalesReturnData()) {
                return false;
            }
        }
        else if (type.matches("RECEIPT")) {
            if (!creatReceiptData()) {
                return false;
            }
        }
        else if (type.matches("SALESORDER")) {
            if (!creatSalesOrderData()) {
                return false;
            }
        }
        else if (type.matches("STOCKITEM")) {
            if (!creatStockItemData()) {
                return false;
            }
        }
        else if (type.matches("SALESREPORT")) {
            // The report types read their FROM and TO range here, on each run, rather than in
            // onCreate.
            Fromd = (String) intentExtras.get("FROM");
            Tod = (String) intentExtras.get("TO");
            if (!creatSalesReportData()) {
                return false;
            }
        }
        else if (type.matches("RECEIPTREPORT")) {
            Fromd = (String) intentExtras.get("FROM");
            Tod = (String) intentExtras.get("TO");
            if (!creatReceiptReportData()) {
                return false;
            }
        }
        else if (type.matches("ORDERSUMMARY")) {
            // dataMode 0 prints the order summary; any other mode reuses the stock list builder.
            if(dataMode == 0){
                if (!creatOrderSummaryData1()) {
                    return false;
                }
            } else {
                if (!creatStockItemData()) {
                    return false;
                }
            }
        }

        return true;
    }

    private boolean creatSalesData() {

        SimpleDateFormat dateformat =new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateformat2 =new SimpleDateFormat("dd/MM/yyyy");

        // The table prefix "Sales" makes creatVoucherData read SalesMaster, SalesDetails and
        // SalesLedgers.
        return creatVoucherData("TAX INVOICE", "Sales");
    }

    private boolean creatSalesOrderData() {

        SimpleDateFormat dateformat =new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateformat2 =new SimpleDateFormat("dd/MM/yyyy");


        // The prefix "SalesOrder" selects the SalesOrderMaster, SalesOrderDetails and
        // SalesOrderLedgers tables.
        return creatVoucherData("PROFORMA INVOICE", "SalesOrder");
    }

    private boolean creatSalesReturnData() {
        SimpleDateFormat dateformat =new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateformat2 =new SimpleDateFormat("dd/MM/yyyy");

        // The prefix "SalesReturn" is the only one that switches creatVoucherData into its return
        // layout.
        return creatVoucherData("SALES RETURN", "SalesReturn");
    }

    /**
     * PrinterTVS80Activity's invoice, proforma invoice and sales return on the 32 columns of 2 inch
     * paper: the same tables and fields, each item on three lines. As there, the return shows its
     * party name, no contact or salesman, quantities to 3 decimals and Amount plus GSTValue a line.
     */
    private boolean creatVoucherData(String title, String table) {
        // ret selects every return-specific difference below: the party name source, the rate
        // column, the item line layout and the footer lines.
        boolean ret = table.equals("SalesReturn");
        try {
            // The ID goes through idLiteral once, and the result is reused in all three queries.
            String id = PrinterTVS80Activity.idLiteral(ID);
            // The joins are left joins, so a voucher with no customer, trip or salesman still
            // yields its row, with nulls in those columns. Column 3 is the party name for a return
            // and the customer's mailing name otherwise.
            Cursor cursor = mDatabase.GetData("Select s.ID,s.VchNumber,s.Date," + (ret ? "s.PartyName" : "m.MailingName") + ",m.Address1,m.Address2,m.Address3," +
                    "m.Mobile,m.Email, s.Amount,s.Remarks,m.GSTNo,r.SalesmanName,r.Mobile, m.ContactPerson From " + table + "Master s Left Join CustomerMaster m " +
                    "ON m.ID=s.PartyID Left Join TripInOutEntry t ON t.OnlineID=s.TripOutID Left Join SalesmanMaster r ON r.ID=t.SalesmanID Where s.ID=" + id);
            // Returns read Rate and the others Exclrate into column 3. The constant disc columns
            // keep HSN at index 9.
            Cursor cursor2 = mDatabase.GetData("Select ProductName, Qty, Unit, " + (ret ? "Rate" : "Exclrate") + ", GSTPerc, GSTValue, Amount, '0' disc, " +
                    "'0' discval,HSN From " + table + "Details Where SOID=" + id);
            Cursor cursor3 = mDatabase.GetData("Select LedgerName, '0' Rate, Amount From " + table + "Ledgers where SOID=" + id);
            // With no master row, nothing but printfWrap(4) reaches the printer and the method
            // still returns true.
            if (cursor != null && cursor.moveToFirst()) {
                printCompany(16);
                centre(title, 12, false);
                StringBuilder text = new StringBuilder();
                text.append(wrap("Customer : " + cursor.getString(3)));
                text.append(wrap("Address : " + cursor.getString(4) + cursor.getString(5) + cursor.getString(6)));
                text.append(wrap("Mobile : " + cursor.getString(7)));
                text.append(wrap("EMail : " + cursor.getString(8)));
                if (!ret) {
                    text.append(wrap("Contact Person : " + cursor.getString(14)));
                }
                // The GSTIN line is printed only for a non-empty GST number.
                if (cursor.getString(11) != null && !cursor.getString(11).equals("")) {
                    text.append(wrap("GSTIN : " + cursor.getString(11)));
                }
                // 17 plus 15 columns fill the 32-column line: the bill number is on the left and
                // the date is right-aligned. Longer values push past the edge, since format pads
                // but never cuts.
                text.append(String.format("%-17s%15s\n", "BILL: " + cursor.getString(1), "Date:" + cursor.getString(2)));
                if (!ret) {
                    text.append(wrap("Salesman: " + cursor.getString(12)));
                    text.append(wrap("Mobile: " + cursor.getString(13)));
                }
                text.append(LINE).append(ret ? "Item Name\n" : "Sl Particulars\n").append("   HSN Code  GST %\n");
                // 12+8+12 columns, the same widths as the item line at the end of the loop, so the
                // figures sit under these headings.
                text.append(String.format("%-12s%8s%12s\n", "Qty", "Rate", "Amount")).append(LINE);
                double tot_val = 0, tot_qty = 0;
                for (int i = 0; i < cursor2.getCount(); i++) {
                    cursor2.moveToPosition(i);
                    // tot_val sums only the Amount column, and it feeds the Sub Total line. The
                    // printed Total comes from the master's Amount instead.
                    tot_val += cursor2.getDouble(6);
                    tot_qty += cursor2.getDouble(1);
                    // For a non-return, the serial is padded to 3 columns before the name, e.g. "1
                    // Soap", to line up with the "Sl " heading.
                    text.append(wrap(ret ? cursor2.getString(0).trim() : String.format("%-3s", i + 1) + cursor2.getString(0).trim()));
                    // The HSN is padded to 10 columns after a 3-space indent, then the GST
                    // percentage follows with 2 decimals.
                    text.append(String.format("   %-10s%.2f\n", cursor2.getString(9), cursor2.getDouble(4)));
                    // A return shows 3 decimals and no unit, e.g. "2.500". Other types show 2
                    // decimals and the unit, e.g. "2.50 Kg".
                    String qty = ret ? String.format("%.3f", cursor2.getDouble(1)) : String.format("%.2f", cursor2.getDouble(1)) + " " + cursor2.getString(2);
                    // A return line shows Amount plus GSTValue; other types show Amount alone.
                    text.append(String.format("%-12s%8.2f%12.2f\n", qty, cursor2.getDouble(3), cursor2.getDouble(6) + (ret ? cursor2.getDouble(5) : 0)));
                }
                text.append(LINE);
                if (!ret) {
                    text.append(total("Sub Total", tot_val));
                }
                if (cursor3 != null && cursor3.getCount() > 0) {
                    // The quantity total is printed only when the voucher has ledger rows.
                    text.append(ret ? "Total Qty " : "Billed Qty ").append(String.format("%.2f", tot_qty)).append("\n");
                    for (int i = 0; i < cursor3.getCount(); i++) {
                        cursor3.moveToPosition(i);
                        // Ledgers with a zero amount are skipped, so only charges that apply
                        // appear above the Total.
                        if (cursor3.getDouble(2) != 0) {
                            text.append(total(cursor3.getString(0), cursor3.getDouble(2)));
                        }
                    }
                }
                text.append(total("Total", cursor.getDouble(9)));
                if (!ret) {
                    text.append(wrap("We declare that this invoice shows the actual price of the goods described and that all particulars are true and correct."));
                }
                printfManager.printf_bold_size(text.toString(), 12, false);
            }
            // Called whether or not the header row was found.
            printfManager.printfWrap(4);
            if (cursor != null) cursor.close();
            if (cursor2 != null) cursor2.close();
            if (cursor3 != null) cursor3.close();
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /** PrinterTVS80Activity's receipt on 2 inch paper. */
    private boolean creatReceiptData() {
        SimpleDateFormat dateformat =new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateformat2 =new SimpleDateFormat("dd/MM/yyyy");

        try {
            // Mode is 'Cash' only when ReceiptMode is exactly 'Cash'; any other mode, including
            // null, becomes 'Bank'. Address is a constant empty column.
            Cursor cursor = mDatabase.GetData("Select cr.ID,cr.VchNumber,cr.Date,cr.BillingParty,m.MailingName,'' Address," +
                    "Case When ReceiptMode='Cash' then 'Cash' Else 'Bank' End as Mode,cr.Amount,cr.Remarks,cr.BankName,cr.InstrumentNo," +
                    "cr.InstrumentDt,cr.BranchName From CashReceipt cr Left Join CustomerMaster m ON m.ID=cr.BillingPartyID where cr.ID =" + PrinterTVS80Activity.idLiteral(ID));
            if (cursor != null && cursor.moveToFirst()) {
                printCompany(16);
                centre("RECEIPT", 12, false);
                StringBuilder text = new StringBuilder();
                text.append(wrap("Received From : " + cursor.getString(4)));
                text.append(wrap("Address : " + cursor.getString(5)));
                text.append(String.format("%-17s%15s\n", "Receipt No: " + cursor.getString(1), "Date:" + cursor.getString(2))).append(LINE);
                text.append(wrap("Received By : " + cursor.getString(6)));
                // For a non-cash receipt, the instrument number, date, bank and branch lines are
                // added.
                if (!cursor.getString(6).trim().equals("Cash")) {
                    text.append(wrap(" Cheque No     : " + cursor.getString(10)));
                    text.append(wrap(" Cheque Date   : " + cursor.getString(11)));
                    text.append(wrap(" Bank Name     : " + cursor.getString(9)));
                    text.append(wrap(" Branch Name   : " + cursor.getString(12)));
                }
                text.append(total("Amount", cursor.getDouble(7))).append(LINE);
                printfManager.printf_bold_size(text.toString(), 12, false);
            }
            printfManager.printfWrap(4);
            if (cursor != null) cursor.close();
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /** PrinterTVS80Activity's stock list on 2 inch paper: each product's name, then its stock. */
    private boolean creatStockItemData() {

        Calendar mycalendar = Calendar.getInstance();
        SimpleDateFormat dateformat =new SimpleDateFormat("yyyy-MM-dd");
        String curdatenew = dateformat.format(mycalendar.getTime());

        try {
            // The query lists only products with a non-zero summed outstanding quantity. GROUP BY
            // m.ID keeps one row per product when the price list join matches more than once. Rows
            // are ordered by packing category, then by stock group.
            Cursor cursor = mDatabase.GetData("Select m.ID,m.ItemName,m.ItemCode,m.PartNumber, m.Alias,m.GroupName," +
                    "m.Unit,m.Category,m.HSN,m.IGST,m.CGST,m.SGST,m.Cess," +
                    "IFNULL(a.Qty,0) StockBalance,r.Rate, ifnull(m.HasStrip,0) HasStrip,m.PackPerStrip from ProductMaster m " +
                    " Left Join StockGroups k ON k.ID=m.StkGID Left Join PackingCategory n ON n.ID=m.StkPcID " +
                    "Left Join ItemPriceListDetails r ON r.ItemID=m.ID Left Join (SELECT ItemID,SUM(Qty) Qty from " +
                    "OutstandingStockDetails GROUP By ItemID) a ON a.ItemID=m.ID Where IFNULL(a.Qty,0)!=0 GROUP BY m.ID ORDER by n.ListIndex,k.ListIndex");
            if (cursor != null && cursor.getCount() > 0) {
                printCompany(18);
                centre("STOCK ITEMS", 12, false);
                StringBuilder text = new StringBuilder();
                // The vehicle number is wrapped on its own line; today's date follows on the next
                // line in yyyy-MM-dd form.
                text.append(wrap("Vehicle No : " + globalDB.getVehicleNo())).append("Date : ").append(curdatenew).append("\n");
                text.append(LINE).append(String.format("%-20s%12s\n", "Sl Name", "Cl.Stock")).append(LINE);
                double grand_value = 0;
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    // The closing value adds quantity times rate for each product, e.g. 24 × 5.00
                    // adds 120.00.
                    grand_value += cursor.getDouble(13) * cursor.getDouble(14);
                    // With HasStrip 1, the stock is divided by PackPerStrip, e.g. 24 / 12 gives
                    // "2.0 Strip". Otherwise the raw quantity prints as "24.0 Pkt", since a double
                    // joined to a string keeps its ".0".
                    String qty = cursor.getInt(15) == 1 ? cursor.getDouble(13) / cursor.getDouble(16) + " Strip" : cursor.getDouble(13) + " Pkt";
                    // The numbered name is wrapped first, then the quantity is right-aligned on a
                    // line of its own.
                    text.append(wrap(String.format("%-3s", i + 1) + cursor.getString(1))).append(String.format("%32s\n", qty));
                }
                printfManager.printf_bold_size(text.toString(), 12, false);
                // Only the closing value line is printed bold.
                printfManager.printf_bold_size(total("Closing Value", grand_value), 12, true);
            }
            printfManager.printfWrap(4);
            if (cursor != null) cursor.close();
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    private boolean creatSalesReportData() {
        SimpleDateFormat dateformat =new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateformat2 =new SimpleDateFormat("dd/MM/yyyy");

        return true;
    }
    private boolean creatReceiptReportData() {
        SimpleDateFormat dateformat =new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateformat2 =new SimpleDateFormat("dd/MM/yyyy");

        return true;
    }
    private boolean creatOrderSummaryData1() {

        Calendar mycalendar = Calendar.getInstance();
        SimpleDateFormat dateformat =new SimpleDateFormat("yyyy-MM-dd");
        String curdatenew = dateformat.format(mycalendar.getTime());

        return true;
    }
    private boolean creatOrderSummaryData2() {
        Calendar mycalendar = Calendar.getInstance();
        SimpleDateFormat dateformat =new SimpleDateFormat("yyyy-MM-dd");
        String curdatenew = dateformat.format(mycalendar.getTime());

        return true;
    }

    /**
     * 32 dashes, the full width of the 2 inch line that wrap and total also assume.
     */
    private static final String LINE = "--------------------------------\n";

    /** The text broken at spaces into lines of at most 32 characters, the 2 inch line. */
    private static String wrap(String text) {
        StringBuilder out = new StringBuilder();
        while (text.length() > 32) {
            // The break goes at the last space at or before index 32. When that space is at index
            // 0 or there is none, the text is cut hard at 32. E.g. 40 characters with a space at
            // 30 give a 30-character line; the rest is trimmed and loops again.
            int cut = text.lastIndexOf(' ', 32) > 0 ? text.lastIndexOf(' ', 32) : 32;
            out.append(text, 0, cut).append("\n");
            // Trimming drops the space the break was made at, so the next line does not start with
            // a blank.
            text = text.substring(cut).trim();
        }
        // The last piece of 32 characters or fewer always gets a newline, so empty text gives just
        // "\n".
        return out.append(text).append("\n").toString();
    }

    /** A footer line: the label on the left, the amount to the right edge. */
    private static String total(String label, double amount) {
        String value = String.format("%.2f", amount);
        // The label is padded to 32 minus the value's width. E.g. 1234.5 gives "1234.50", 7
        // characters, so "%-25s%s" ends the amount at column 32. A longer label is not cut, so the
        // line grows past 32.
        return String.format("%-" + (32 - value.length()) + "s%s\n", label, value);
    }

    /** Each line of the text centred on the 32 columns, as PrinterTVS80Activity centres on 48. */
    private void centre(String text, int size, boolean bold) {
        // Each wrapped line is centred on its own length. An empty text wraps to "\n", which split
        // turns into no lines, so nothing is printed.
        for (String line : wrap(text).split("\n")) {
            // The spacing is PrintfManager's left offset for the line on 32 columns, minus half
            // the line's length.
            printfManager.printTabSpace(PrintfManager.getTextCenterLeft(32, line) - line.length() / 2);
            printfManager.printf_bold_size(line + "\n", size, bold);
        }
    }

    /** The company block that heads each print: name, address, then phone, mobile, e-mail and GSTIN when given. */
    private void printCompany(int nameSize) {
        // Only the first CompanyMaster row is used.
        Cursor c = mDatabase.GetData("select DisplayName,Address,'' Address2,Phone,Mobile,Email,GSTNo,Declaration from CompanyMaster");
        if (c != null && c.moveToFirst()) {
            // Only the company name takes the caller's size and bold; the other lines are size 12
            // and not bold.
            centre(c.getString(0), nameSize, true);
            // Columns 1 to 5 are the address, the empty Address2, phone, mobile and e-mail. Empty
            // ones add no line, as centre prints nothing for empty text.
            for (int i = 1; i < 6; i++) {
                centre(c.getString(i), 12, false);
            }
            // Column 6 is the GST number. It is printed with its label only when it is not blank.
            if (!c.getString(6).trim().equals("")) {
                centre("GSTIN :" + c.getString(6), 12, false);
            }
        }
        if (c != null) c.close();
    }

    private PrintfManager printfManager;
}
