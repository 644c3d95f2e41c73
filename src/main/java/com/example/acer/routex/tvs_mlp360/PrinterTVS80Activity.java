/*
 * An Android activity that, when Print is pressed, reads one document from the local database and
 * sends it as text lines to a printer through PrintfManager, laid out for a 48-column line.
 * onCreate gets the PrintfManager instance, passes it the device MAC address kept in
 * QualityGlobalDB, and copies the intent extras into fields: TYPE, plus either ID and FROM or the
 * order-summary values. The Print handler checks isConnect, then runPrintReceiptSequence picks one
 * creat method by TYPE. Each creat method builds SQL with idLiteral, prints a centred company
 * header, the body and totals, closes its cursors in finally and returns false on any exception,
 * which the handler shows as a toast. onDestroy disconnects, and two static helpers work out a
 * centring offset for a Bitmap and convert it into raster bytes.
 */
package com.example.acer.routex.tvs_mlp360;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.dbhelper.DBConnection;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PrinterTVS80Activity  extends Activity
{
    private static final int REQUEST_PERMISSION = 100;
    private Context mContext = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * ID holds the voucher key from the ID extra and starts empty. idLiteral throws on an empty or
     * non-numeric ID, so a print run without a numeric ID fails inside the creat methods' try
     * blocks and returns false. type selects the branch in runPrintReceiptSequence and stays
     * empty, matching no branch, when the activity starts without extras.
     */
    String ID = "",type = "",From = "",UserID="0";
    /**
     * Obtained in onCreate; every line the creat methods print goes through it, and onDestroy
     * disconnects it.
     */
    private PrintfManager printfManager;
    String query="";
    /**
     * Filled from the FROM and TO extras only for SALESREPORT and RECEIPTREPORT, and only when
     * Print is pressed, not in onCreate.
     */
    CharSequence Fromd="",Tod="";
    /**
     * Pattern 0.# gives at most one decimal digit and drops it when it is zero, so 3.0 formats as
     * 3 and 1.5 as 1.5.
     */
    private DecimalFormat format;
    private QualityGlobalDB globalDB;
    /**
     * Taken from the first QualityGlobalDB created in onCreate; every query in this class runs
     * through its GetData, and each method closes the cursors it gets in its finally block.
     */
    DBConnection mDatabase;
    Cursor curcount,curtotal;
    /**
     * Kept after onCreate so runPrintReceiptSequence can read the report date range later. It is
     * non-null whenever type is non-empty, because type is only assigned from it.
     */
    Bundle intentExtras;
    String UTYPE = "";
    /**
     * Only set for ORDERSUMMARY. getInt yields 0 when the extra is absent, and 0 selects
     * creatOrderSummaryData1, while any other value prints the stock listing.
     */
    int dataMode;
    String date,godown,companyId;
    View btnPrint,btnCancel;

    /**
     * Sets up the database handle, printer manager and Bluetooth adapter, starts the printer
     * connection, wires the two buttons, then copies the intent extras into fields. The listeners
     * are attached before the extras are read, but no click is handled until onCreate returns, so
     * the fields are filled by the time a handler runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvs);
        this.mContext=this;
        globalDB=new QualityGlobalDB();
        mDatabase = globalDB.mDBConnection;
        format = new DecimalFormat("0.#");
        printfManager = PrintfManager.getInstance(mContext);
        // getDefaultAdapter returns null on a device without Bluetooth; the adapter is only stored
        // here, and the connection itself is requested through PrintfManager.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        btnPrint = findViewById(R.id.btnPrint);
        btnCancel =findViewById(R.id.btnCancel);
        System.out.println("####"+globalDB.getDeviceMacAddress());
        // The Print handler never calls defaultConnection again and only checks isConnect, so this
        // is the one connection request made in this class.
        printfManager.defaultConnection(globalDB.getDeviceMacAddress());
        btnPrint.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Nothing is queried unless isConnect reports true; otherwise a toast asks the
                // user to try again.
                if(printfManager.isConnect())
                {
                    // False comes back when the chosen creat method caught an exception, for
                    // example a non-numeric ID or a NULL column that is trimmed. The failure can
                    // come after part of the document has already been handed to the printer.
                    if(!runPrintReceiptSequence())
                        Toast.makeText(mContext,"Print Failed! Try Again",Toast.LENGTH_SHORT).show();
                }
                else
                    Toast.makeText(mContext,"Printer Not Connected! Try Again",Toast.LENGTH_SHORT).show();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancel only closes the screen; the printer is disconnected in onDestroy.
                finish();
            }
        });
        intentExtras = getIntent().getExtras();
        globalDB=new QualityGlobalDB();
        // Without extras, type stays empty, and Print then matches no branch, sends nothing and
        // reports success.
        if (intentExtras != null)
        {
            // TYPE must be present whenever extras exist, since equals is called on it directly.
            // ORDERSUMMARY reads dataMode, date, godown and companyId; every other type reads ID
            // and FROM.
            type = (String) intentExtras.get("TYPE");
            if (!type.equals("ORDERSUMMARY")) {
                ID = (String) intentExtras.get("ID");
                From = (String) intentExtras.get("FROM");
            } else {
                dataMode = intentExtras.getInt("dataMode");
                date = (String) intentExtras.get("date");
                godown = (String) intentExtras.get("godown");
                companyId = (String) intentExtras.get("companyId");
            }
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    /**
     * Disconnects the printer whenever the activity is destroyed, whether it was closed through
     * Cancel or by any other means.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        printfManager.disConnect("disconnected");
    }

    /**
     * Chooses a print routine from type and returns its result. String.matches needs the whole
     * string to fit the pattern, and these patterns are plain words, so each test is an exact
     * comparison: SALES does not match SALESRETURN, and the order of the tests does not matter. A
     * type that matches no branch prints nothing and returns true.
     */
    private boolean runPrintReceiptSequence()
    {
        if(type.matches("SALES"))
        {
            if(!creatSalesData())
                return false;
        }
        else if(type.matches("SALESRETURN"))
        {
            if(!creatSalesReturnData())
                return false;
        }
        else if(type.matches("RECEIPT"))
        {
            if(!creatReceiptData())
                return false;
        }
        else if(type.matches("SALESORDER"))
        {
            if(!creatSalesOrderData())
                return false;
        }
        else if(type.matches("STOCKITEM"))
        {
            if(!creatStockItemData())
                return false;
        }
        else if(type.matches("SALESREPORT"))
        {
            // The report date range is read at click time from the extras saved in onCreate;
            // intentExtras is non-null on this path because type was assigned from it.
            Fromd = (String) intentExtras.get("FROM");
            Tod = (String) intentExtras.get("TO");
            if(!creatSalesReportData())
                return false;
        }
        else if(type.matches("RECEIPTREPORT"))
        {
            Fromd = (String) intentExtras.get("FROM");
            Tod = (String) intentExtras.get("TO");
            if(!creatReceiptReportData())
                return false;
        }
        else if(type.matches("ORDERSUMMARY"))
        {
            // dataMode 0, the default when the extra is missing, selects creatOrderSummaryData1;
            // every other value reuses the stock listing.
            if(dataMode==0)
            {
                if(!creatOrderSummaryData1())
                    return false;
            }
            else
            {
                if(!creatStockItemData())
                    return false;
            }
        }
        return true;
    }

    /**
     * Prints a tax invoice for the SalesMaster row whose ID equals this.ID. It prints the company
     * header from the first CompanyMaster row, customer and bill details, a two-line entry per
     * SalesDetails row, Sub Total, the SalesLedgers lines, the stored Total and a declaration. Any
     * exception, including a non-numeric ID in idLiteral or a NULL in a trimmed column, is logged
     * and turned into false. finally closes all four cursors either way.
     */
    private boolean creatSalesData()
    {
        StringBuilder textData = new StringBuilder();
        Cursor cursor = null,cursor1= null,cursor2= null,cursor3= null;
        String query = "";
        int i = 0;
        SimpleDateFormat sdf1,sdf2;

        sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        sdf2= new SimpleDateFormat("dd/MM/yyyy");
        try
        {
            // The LEFT JOINs keep the sales row even when the customer, trip or salesman is
            // missing. The joined columns then come back NULL and print as the word null through
            // string concatenation. Columns are read by position, so the select order must stay in
            // step with the indexes below, e.g. 11 for GSTNo and 14 for ContactPerson.
            query = "Select s.ID,s.VchNumber,s.Date,m.MailingName,m.Address1,m.Address2,m.Address3,m.Mobile,m.Email, s.Amount," +
                    "s.Remarks,m.GSTNo,r.SalesmanName,r.Mobile, m.ContactPerson "+
                    "From SalesMaster s Left Join CustomerMaster m ON m.ID=s.PartyID Left Join TripInOutEntry t ON " +
                    "t.OnlineID=s.TripOutID Left Join SalesmanMaster r ON r.ID=t.SalesmanID Where s.ID="+ idLiteral();
            // Address2 is the constant empty string, so index 2 is always blank and index 3
            // carries Phone.
            cursor1 = mDatabase.GetData("select DisplayName,Address,'' Address2,Phone,Mobile,Email,GSTNo,Declaration from CompanyMaster");
            // Positions read below: 0 ProductName, 1 Qty, 2 Unit, 3 Exclrate, 4 GSTPerc, 6 Amount,
            // 8 discval and 9 HSN. The column list matches the sales order query position for
            // position, so both methods read the same indexes.
            String query1 = "Select ProductName, Qty, Unit, Exclrate, GSTPerc, GSTValue, Amount, '0' disc, " +
                    "'0' discval,HSN,GSTPerc,FreeQty,DiscAmt,DiscPerc,SCDiscAmt,Rate "+
                    "From SalesDetails Where SOID="+idLiteral();

            // Each SalesLedgers row can become an extra line between Sub Total and Total, with its
            // Amount at index 2.
            String query3 = "Select LedgerName, '0' Rate, Amount From SalesLedgers where SOID="+idLiteral();
            cursor = mDatabase.GetData(query);
            cursor2 = mDatabase.GetData(query1);
            cursor3 = mDatabase.GetData(query3);
            // When no master row matches, nothing in this block is printed, printfWrap(4) below
            // still runs and the method returns true.
            if(cursor!=null && cursor.getCount()>0)
            {
                cursor.moveToFirst();
                String party_gst = cursor.getString(11);
                String company_name="", company_addr1="",company_addr2="",company_addr3="",company_mobile="",company_email="",company_gst="";
                // With no CompanyMaster row the header fields stay empty strings, not null, so the
                // trim checks below still work. A NULL column, on the other hand, makes getString
                // return null, and the later trim or length call throws.
                if(cursor1!=null && cursor1.getCount()>0)
                {
                    cursor1.moveToFirst();
                    company_name = cursor1.getString(0);
                    company_addr1 = cursor1.getString(1);
                    company_addr2 = cursor1.getString(2);
                    company_addr3 = cursor1.getString(3);
                    company_mobile = cursor1.getString(4);
                    company_email = cursor1.getString(5);
                    company_gst = cursor1.getString(6);
                    String company_declaration = cursor1.getString(7);
                }
                textData.delete(0, textData.length());
                // Centring rule: the value getTextCenterLeft gives for a 48-column line, minus
                // half the text length with integer division (an 11-character name subtracts 5),
                // is passed to printTabSpace before the text. The company name alone uses size 16
                // with the bold flag set.
                int tab_width = PrintfManager.getTextCenterLeft(48, company_name);
                tab_width = tab_width - company_name.length() / 2;
                printfManager.printTabSpace(tab_width);
                printfManager.printf_bold_size(company_name + "\n", 16,true);
                tab_width = PrintfManager.getTextCenterLeft(48, company_addr1);
                tab_width = tab_width - company_addr1.length() / 2;
                printfManager.printTabSpace(tab_width);
                printfManager.printf_bold_size(company_addr1 + "\n", 12, false);
                // company_addr2 always holds the empty Address2 literal from the CompanyMaster
                // query, so this prints an empty line after the first address line.
                tab_width = PrintfManager.getTextCenterLeft(48, company_addr2);
                tab_width = tab_width - company_addr2.length() / 2;
                printfManager.printTabSpace(tab_width);
                printfManager.printf_bold_size(company_addr2 + "\n", 12, false);
                // Unlike the two address lines, Phone (held in company_addr3), mobile, e-mail and
                // GSTIN are printed only when they are non-blank after trimming.
                if(!company_addr3.trim().equals("")) {
                    tab_width = PrintfManager.getTextCenterLeft(48, company_addr3);
                    tab_width = tab_width - company_addr3.length() / 2;
                    printfManager.printTabSpace(tab_width);
                    printfManager.printf_bold_size(company_addr3 + "\n", 12, false);
                }
                if(!company_mobile.trim().equals("")) {
                    tab_width = PrintfManager.getTextCenterLeft(48, company_mobile);
                    tab_width = tab_width - company_mobile.length() / 2;
                    printfManager.printTabSpace(tab_width);
                    printfManager.printf_bold_size(company_mobile + "\n", 12, false);
                }
                if(!company_email.trim().equals("")) {
                    tab_width = PrintfManager.getTextCenterLeft(48, company_email);
                    tab_width = tab_width - company_email.length() / 2;
                    printfManager.printTabSpace(tab_width);
                    printfManager.printf_bold_size(company_email + "\n", 12, false);
                }
                if(!company_gst.trim().equals("")){
                    tab_width = PrintfManager.getTextCenterLeft(48, "GSTIN :"+company_gst);
                    tab_width = tab_width - ("GSTIN :"+company_gst).length()/2;
                    printfManager.printTabSpace(tab_width);
                    printfManager.printf_bold_size("GSTIN :"+company_gst + "\n", 12, false);
                }

                textData.delete(0, textData.length());
                // The title is centred by the same rule, and its newline counts toward the length:
                // TAX INVOICE plus the newline is 12 characters, so 6 is subtracted.
                textData.append("TAX INVOICE\n");
                tab_width = PrintfManager.getTextCenterLeft(48, textData.toString());
                tab_width = tab_width - textData.toString().length()/2;
                printfManager.printTabSpace(tab_width);
                printfManager.printf_bold_size(textData.toString(), 12, false);
                textData.delete(0, textData.length());
                // Customer block: the three address parts are joined with no separator, and the
                // GSTIN line appears only for a GSTNo that is neither null nor empty.
                textData.append("Customer Name : " + cursor.getString(3) + "\n");
                textData.append("Address : " + cursor.getString(4)+cursor.getString(5)+cursor.getString(6) + "\n");
                textData.append("Mobile : " + cursor.getString(7) + "\n");
                textData.append("EMail : " + cursor.getString(8) + "\n");
                textData.append("Contact Person : " + cursor.getString(14) + "\n");
                if(party_gst != null && !party_gst.equals("")){
                    textData.append("GSTIN : "+ "        " + party_gst + "\n");
                }
                // A Date value not in yyyy-MM-dd form leaves date null, and the format call below
                // is then skipped.
                Date date=null;
                String dateasString="";
                try {
                    date=sdf1.parse(cursor.getString(2).trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(date!=null)
                    dateasString=sdf2.format(date);

                // %-16s and %32s are minimum widths that together fill one 48-column line, with
                // the bill number on the left and the date right-aligned. Longer values are not
                // cut, so a bill text past 16 characters pushes the date right. The date is
                // printed as stored in the table.
                textData.append(String.format("%-16s", "BILL: " + cursor.getString(1)));
                textData.append(String.format("%32s", "Date:" + cursor.getString(2)) + "\n");
                textData.append(String.format("%-16s", "Salesman: " + cursor.getString(12)));
                textData.append(String.format("%32s", "Mobile:" + cursor.getString(13)) + "\n");
                textData.append("------------------------------------------------"+ "\n");
                printfManager.printf_bold_size(textData.toString(), 12, false);
                textData.delete(0, textData.length());
                // Column header on two lines: serial and product name, then HSN, GST %, Qty, Rate
                // and Amount. Format widths are only minimums, so the 9-character HSN Code label
                // keeps all 9 characters under %-7s.
                textData.append(String.format("%-6s", "Sl No"));
                textData.append("Particulars\n");
                textData.append(String.format("%-7s", "HSN Code "));
                textData.append(String.format("%8s", "GST %"));
                textData.append(String.format("%8s", "Qty "));
                textData.append(String.format("%11s", "Rate  "));
                textData.append(String.format("%11s", "Amount") + "\n");
                printfManager.printf_bold_size(textData.toString(), 12, false);
                textData.delete(0, textData.length());
                textData.append("------------------------------------------------" + "\n");
                printfManager.printf_bold_size(textData.toString(), 12, false);
                textData.delete(0, textData.length());
                // Running totals over the detail rows: tot_val sums line Amount for Sub Total,
                // tot_qty sums Qty for the Billed Qty line, and totdisc sums column 8 for the
                // Discount line.
                double tot_val=0,tot_qty=0,totdisc = 0;
                double Allocval;
                double freeval = 0;
                // cursor2 is walked by position from 0, so no moveToFirst is needed. An empty
                // SalesDetails result prints no rows and a Sub Total of 0.00.
                for (i = 0; i < cursor2.getCount(); i++)
                {
                    cursor2.moveToPosition(i);
                    tot_val += cursor2.getDouble(6);
                    tot_qty += cursor2.getDouble(1);
                    freeval += cursor2.getDouble(11);
                    totdisc += cursor2.getDouble(8);
                    Allocval = 0;
                    if (cursor2.getDouble(14)>0)
                        Allocval = cursor2.getDouble(14);
                    else
                        Allocval = cursor2.getDouble(12)*cursor2.getDouble(1);
                    // Each detail prints as two lines: the serial in six columns followed by the
                    // trimmed name, then a 45-column figure line. Example: HSN 1234, GST 18, Qty 2
                    // PCS, rate 50 and amount 118 give the HSN padded to 8 characters, 18.00
                    // right-aligned in 7, 2.00 PCS right-aligned in 12, 50.00 in 8 plus two
                    // spaces, and 118.00 in 8.
                    textData.append(String.format("%-6s", i + 1));
                    textData.append(cursor2.getString(0).trim() + "\n");
                    textData.append(String.format("%-7s", cursor2.getString(9)) + " ");
                    textData.append(String.format("%7s", String.format("%.2f",cursor2.getDouble(4))));
                    textData.append(String.format("%12s", String.format("%.2f",cursor2.getDouble(1))+" "+cursor2.getString(2)));
                    textData.append(String.format("%8s", String.format("%.2f",cursor2.getDouble(3)))+"  ");
                    textData.append(String.format("%8s", String.format("%.2f",cursor2.getDouble(6)))+"\n");
                }
                // The whole item list goes out in a single printf_bold_size call after the loop,
                // while the sales return layout sends each row as soon as it is built.
                printfManager.printf_bold_size(textData.toString(), 12, false);
                textData.delete(0, textData.length());
                textData.append("------------------------------------------------" + "\n");
                // Summary lines share one 48-column shape: 24 blank columns, a 12-column
                // left-aligned label and a 12-column right-aligned amount ending at column 48.
                textData.append(String.format("%-24s"," "));
                textData.append(String.format("%-12s","Sub Total "));
                textData.append(String.format("%12s",String.format("%.2f",tot_val))+"\n");
                printfManager.printf_bold_size(textData.toString(), 12, false);
                textData.delete(0, textData.length());
                // Billed Qty, Discount and the ledger lines appear only when at least one ledger
                // row exists, so an invoice without ledgers goes straight from Sub Total to Total.
                if (cursor3!=null && cursor3.getCount()>0)
                {
                    // %-9s is narrower than the 11-character label, so the label prints whole and
                    // the quantity follows directly, giving for example Billed Qty 12.00.
                    textData.append(String.format("%-9s","Billed Qty "));
                    textData.append(String.format("%.2f",tot_qty)+"\n");
                    if (totdisc != 0)
                    {
                        textData.append(String.format("%-24s"," "));
                        textData.append(String.format("%-12s","Discount"));
                        textData.append(String.format("%12s",String.format("%.2f",totdisc))+"\n");
                    }
                    for(i=0;i<cursor3.getCount();i++)
                    {
                        cursor3.moveToPosition(i);
                        // The boxed Double is unboxed for the comparison with 0, so this is a
                        // plain numeric test that skips only ledger rows whose amount is exactly
                        // zero.
                        if (Double.valueOf(cursor3.getDouble(2))!=0)
                        {
                            textData.append(String.format("%-24s"," "));
                            textData.append(String.format("%-12s",cursor3.getString(0)));
                            textData.append(String.format("%12s",String.format("%.2f",cursor3.getDouble(2)))+"\n");
                        }
                        cursor3.moveToNext();
                    }
                    printfManager.printf_bold_size(textData.toString(), 12, false);
                    textData.delete(0, textData.length());
                }
                textData.append(String.format("%-24s"," "));
                textData.append(String.format("%-12s","Total"));
                // Total is the Amount stored on the master row, not a sum of Sub Total and the
                // ledger lines, so it shows whatever the saved voucher holds.
                textData.append(String.format("%12s",String.format("%.2f",cursor.getDouble(9)))+"\n");
                printfManager.printf_bold_size(textData.toString(), 12, false);
                textData.delete(0, textData.length());


                // %-48s only pads, so the full declaration sentence, far longer than 48
                // characters, is passed whole in one call, followed by 36 spaces.
                textData.append(String.format("%-48s","We declare that this invoice shows the actual price of the goods described and that all particulars are true and correct."));
                textData.append("                                    ");
                printfManager.printf_bold_size(textData.toString(), 12, false);

            }
            // Called after the body and inside the try, so it is skipped when an exception stops
            // printing partway.
            printfManager.printfWrap(4);
        }
        catch(Exception ex)
        {
            // The exception message goes to standard output and the caller only sees false;
            // anything already sent to the printer stays sent.
            System.out.println("####"+ex.getMessage());
            return false;
        }
        finally
        {
            // Runs on both success and failure; closeCursors skips any cursor still null because
            // the exception came before its query ran.
            closeCursors(cursor, cursor1, cursor2, cursor3);
        }
        return true;
    }

    /**
     * Prints a proforma invoice for a SalesOrderMaster row with the same layout and column
     * positions as creatSalesData, reading SalesOrderDetails and SalesOrderLedgers instead. Free
     * quantity and the discount fields are constant '0' columns in its detail query, so they carry
     * no values from the order tables.
     */
    private boolean creatSalesOrderData()
    {
        StringBuilder textData = new StringBuilder();
        Cursor cursor = null,cursor1= null,cursor2= null,cursor3= null;
        String query = "";
        int i = 0;
        SimpleDateFormat sdf1,sdf2;

        sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        sdf2= new SimpleDateFormat("dd/MM/yyyy");
        try
        {
            // The salesman mobile is aliased SPhone but is still read by position 13, so the alias
            // has no effect on the code below.
            query = "Select s.ID,s.VchNumber,s.Date,m.MailingName,m.Address1,m.Address2,m.Address3,m.Mobile,m.Email, s.Amount," +
                    "s.Remarks,m.GSTNo,r.SalesmanName,r.Mobile 'SPhone', m.ContactPerson "+
                    "From SalesOrderMaster s Left Join CustomerMaster m ON m.ID=s.PartyID " +
                    "Left Join TripInOutEntry t ON t.OnlineID=s.TripOutID Left Join SalesmanMaster r ON r.ID=t.SalesmanID Where s.ID="+idLiteral();
            cursor1 = mDatabase.GetData("select DisplayName,Address,'' Address2,Phone,Mobile,Email,GSTNo,Declaration from CompanyMaster");
            // Constant '0' columns fill positions 11 to 14, so every index the shared layout reads
            // exists; numeric reads of those columns give 0.
            String query1 = "Select ProductName, Qty, Unit, Exclrate, GSTPerc, GSTValue, Amount, '0' disc, " +
                    "'0' discval,HSN,GSTPerc,'0' FreeQty,'0' DiscAmt,'0' DiscPerc,'0' SCDiscAmt,Rate "+
                    "From SalesOrderDetails  Where SOID="+idLiteral();

            // SalesOrderLedgers supply the lines between Sub Total and Total, read the same way as
            // the sales ledgers.
            String query3 = "Select LedgerName, '0' Rate, Amount From SalesOrderLedgers where SOID="+idLiteral();
            cursor = mDatabase.GetData(query);
            cursor2 = mDatabase.GetData(query1);
            cursor3 = mDatabase.GetData(query3);
            // As in the tax invoice, a missing order row prints nothing from this block and still
            // counts as success.
            if(cursor!=null && cursor.getCount()>0)
            {
                cursor.moveToFirst();
                String party_gst = cursor.getString(11);
                String company_name="", company_addr1="",company_addr2="",company_addr3="",company_mobile="",company_email="",company_gst="";
                if(cursor1!=null && cursor1.getCount()>0)
                {
                    cursor1.moveToFirst();
                    company_name = cursor1.getString(0);
                    company_addr1 = cursor1.getString(1);
                    company_addr2 = cursor1.getString(2);
                    company_addr3 = cursor1.getString(3);
                    company_mobile = cursor1.getString(4);
                    company_email = cursor1.getString(5);
                    company_gst = cursor1.getString(6);
                    String company_declaration = cursor1.getString(7);
                }
                textData.delete(0, textData.length());
                // Header centring follows the same rule as the tax invoice; only the title text
                // differs.
                int tab_width = PrintfManager.getTextCenterLeft(48, company_name);
                tab_width = tab_width - company_name.length() / 2;
                printfManager.printTabSpace(tab_width);
                printfManager.printf_bold_size(company_name + "\n", 16,true);
                tab_width = PrintfManager.getTextCenterLeft(48, company_addr1);
                tab_width = tab_width - company_addr1.length() / 2;
                printfManager.printTabSpace(tab_width);
                printfManager.printf_bold_size(company_addr1 + "\n", 12, false);
                tab_width = PrintfManager.getTextCenterLeft(48, company_addr2);
                tab_width = tab_width - company_addr2.length() / 2;
                printfManager.printTabSpace(tab_width);
                printfManager.printf_bold_size(company_addr2 + "\n", 12, false);
                if(!company_addr3.trim().equals("")) {
                    tab_width = PrintfManager.getTextCenterLeft(48, company_addr3);
                    tab_width = tab_width - company_addr3.length() / 2;
                    printfManager.printTabSpace(tab_width);
                    printfManager.printf_bold_size(company_addr3 + "\n", 12, false);
                }
                if(!company_mobile.trim().equals("")) {
                    tab_width = PrintfManager.getTextCenterLeft(48, company_mobile);
                    tab_width = tab_width - company_mobile.length() / 2;
                    printfManager.printTabSpace(tab_width);
                    printfManager.printf_bold_size(company_mobile + "\n", 12, false);
                }
                if(!company_email.trim().equals("")) {
                    tab_width = PrintfManager.getTextCenterLeft(48, company_email);
                    tab_width = tab_width - company_email.length() / 2;
                    printfManager.printTabSpace(tab_width);
                    printfManager.printf_bold_size(company_email + "\n", 12, false);
                }
                if(!company_gst.trim().equals("")){
                    tab_width = PrintfManager.getTextCenterLeft(48, "GSTIN :"+company_gst);
                    tab_width = tab_width - ("GSTIN :"+company_gst).length()/2;
                    printfManager.printTabSpace(tab_width);
                    printfManager.printf_bold_size("GSTIN :"+company_gst + "\n", 12, false);
                }

                textData.delete(0, textData.length());
                // PROFORMA INVOICE plus the newline is 17 characters, so 8 is subtracted from the
                // centre value.
                textData.append("PROFORMA INVOICE\n");
                tab_width = PrintfManager.getTextCenterLeft(48, textData.toString());
                tab_width = tab_width - textData.toString().length()/2;
                printfManager.printTabSpace(tab_width);
                printfManager.printf_bold_size(textData.toString(), 12, false);
                textData.delete(0, textData.length());
                textData.append("Customer Name : " + cursor.getString(3) + "\n");
                textData.append("Address : " + cursor.getString(4)+cursor.getString(5)+cursor.getString(6) + "\n");
                textData.append("Mobile : " + cursor.getString(7) + "\n");
                textData.append("EMail : " + cursor.getString(8) + "\n");
                textData.append("Contact Person : " + cursor.getString(14) + "\n");
                if(party_gst != null && !party_gst.equals("")){
                    // The party GSTIN label here reads GSTIN/TRN:, while the tax invoice uses
                    // GSTIN :.
                    textData.append("GSTIN/TRN: "+ "        " + party_gst + "\n");
                }
                Date date=null;
                String dateasString="";
                try {
                    date=sdf1.parse(cursor.getString(2).trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(date!=null)
                    dateasString=sdf2.format(date);

                textData.append(String.format("%-16s", "BILL: " + cursor.getString(1)));
                textData.append(String.format("%32s", "Date:" + cursor.getString(2)) + "\n");
                textData.append(String.format("%-16s", "Salesman: " + cursor.getString(12)));
                textData.append(String.format("%32s", "Mobile:" + cursor.getString(13)) + "\n");
                textData.append("------------------------------------------------"+ "\n");
                printfManager.printf_bold_size(textData.toString(), 12, false);
                textData.delete(0, textData.length());
                textData.append(String.format("%-6s", "Sl No"));
                textData.append("Particulars\n");
                textData.append(String.format("%-7s", "HSN Code "));
                textData.append(String.format("%8s", "GST %"));
                textData.append(String.format("%8s", "Qty "));
                textData.append(String.format("%11s", "Rate  "));
                textData.append(String.format("%11s", "Amount") + "\n");
                printfManager.printf_bold_size(textData.toString(), 12, false);
                textData.delete(0, textData.length());
                textData.append("------------------------------------------------" + "\n");
                printfManager.printf_bold_size(textData.toString(), 12, false);
                textData.delete(0, textData.length());
                // Totals work as in creatSalesData. Column 8 is a constant '0' here, so totdisc
                // stays 0 and the Discount line is not printed for orders.
                double tot_val=0,tot_qty=0,totdisc = 0;
                double Allocval;
                double freeval = 0;
                for (i = 0; i < cursor2.getCount(); i++)
                {
                    cursor2.moveToPosition(i);
                    tot_val += cursor2.getDouble(6);
                    tot_qty += cursor2.getDouble(1);
                    freeval += cursor2.getDouble(11);
                    totdisc += cursor2.getDouble(8);
                    Allocval = 0;
                    if (cursor2.getDouble(14)>0)
                        Allocval = cursor2.getDouble(14);
                    else
                        Allocval = cursor2.getDouble(12)*cursor2.getDouble(1);
                    textData.append(String.format("%-6s", i + 1));
                    textData.append(cursor2.getString(0).trim() + "\n");
                    textData.append(String.format("%-7s", cursor2.getString(9)) + " ");
                    textData.append(String.format("%7s", String.format("%.2f",cursor2.getDouble(4))));
                    textData.append(String.format("%12s", String.format("%.2f",cursor2.getDouble(1))+" "+cursor2.getString(2)));
                    textData.append(String.format("%8s", String.format("%.2f",cursor2.getDouble(3)))+"  ");
                    textData.append(String.format("%8s", String.format("%.2f",cursor2.getDouble(6)))+"\n");
                }
                printfManager.printf_bold_size(textData.toString(), 12, false);
                textData.delete(0, textData.length());
                textData.append("------------------------------------------------" + "\n");
                textData.append(String.format("%-24s"," "));
                textData.append(String.format("%-12s","Sub Total "));
                textData.append(String.format("%12s",String.format("%.2f",tot_val))+"\n");
                printfManager.printf_bold_size(textData.toString(), 12, false);
                textData.delete(0, textData.length());
                // Billed Qty and the ledger lines print only when the order has ledger rows.
                if (cursor3!=null && cursor3.getCount()>0)
                {
                    textData.append(String.format("%-9s","Billed Qty "));
                    textData.append(String.format("%.2f",tot_qty)+"\n");
                    if (totdisc != 0)
                    {
                        textData.append(String.format("%-24s"," "));
                        textData.append(String.format("%-12s","Discount"));
                        textData.append(String.format("%12s",String.format("%.2f",totdisc))+"\n");
                    }
                    for(i=0;i<cursor3.getCount();i++)
                    {
                        cursor3.moveToPosition(i);
                        if (Double.valueOf(cursor3.getDouble(2))!=0)
                        {
                            textData.append(String.format("%-24s"," "));
                            textData.append(String.format("%-12s",cursor3.getString(0)));
                            textData.append(String.format("%12s",String.format("%.2f",cursor3.getDouble(2)))+"\n");
                        }
                        cursor3.moveToNext();
                    }
                    printfManager.printf_bold_size(textData.toString(), 12, false);
                    textData.delete(0, textData.length());
                }
                textData.append(String.format("%-24s"," "));
                textData.append(String.format("%-12s","Total"));
                // The Total is the order master's stored Amount.
                textData.append(String.format("%12s",String.format("%.2f",cursor.getDouble(9)))+"\n");
                printfManager.printf_bold_size(textData.toString(), 12, false);
                textData.delete(0, textData.length());


                textData.append(String.format("%-48s","We declare that this invoice shows the actual price of the goods described and that all particulars are true and correct."));
                textData.append("                                    ");
                printfManager.printf_bold_size(textData.toString(), 12, false);

            }
            // Reached even when no order row matched, after which the method returns true.
            printfManager.printfWrap(4);
        }
        catch(Exception ex)
        {
            System.out.println("####"+ex.getMessage());
            return false;
        }
        finally
        {
            // Cursors are closed here whether the method returns true or false.
            closeCursors(cursor, cursor1, cursor2, cursor3);
        }
        return true;
    }

    /**
     * Decodes a drawable at its own density rather than the screen's. openRawResource fills
     * value.density with the resource's density, and making that the target density means
     * BitmapFactory applies no scaling, so a 384-pixel-wide image stays 384 pixels wide.
     */
    private Bitmap decodeResource(Resources resources, int id)
    {
        TypedValue value = new TypedValue();
        resources.openRawResource(id, value);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(resources, id, opts);
    }

    /**
     * Returns a left offset that centres a bitmap on paper_width units, counting the image as its
     * pixel width divided by 8. Example: 48 and a 192-pixel bitmap give 24 minus 12, which is 12.
     * A bitmap wider than 8 times paper_width gives a negative result.
     */
    public static int getCenterLeft(int paper_width,Bitmap bitmap) {
        float image_width;
        int left;
        image_width = (float) (bitmap.getWidth() / 8.0);
        left = (int) ((((float) paper_width) / 2) - (image_width / 2));
        return left;
    }

    /**
     * Converts a bitmap into raster rows, one record per pixel row: byte 0x16, the length nWidth
     * plus pad, pad zero bytes, nWidth bytes of packed pixels, then 0x15 and 0x01. Each record is
     * nWidth+4+pad bytes, which is exactly what size reserves per row.
     */
    public static byte[] bitmap2PrinterBytes(Bitmap bitmap, int pad) {
        int nWidth;

        // Integer division drops trailing pixels: a 100-pixel-wide bitmap gives 12 bytes per row,
        // and only its first 96 columns are encoded.
        nWidth = bitmap.getWidth() / 8;
        int nHeight = bitmap.getHeight();
        int size = nHeight * (nWidth + 4+pad);
        int k = 0;
        byte[] codecontent = new byte[size];
        int value[] = new int[8];
        byte bval[] = new byte[nWidth];        //Bytes required for width
        System.out.println("+++++++++++++++ Total Bytes: "+(nWidth + 4) * nHeight);
        for (int i = 0; i < nHeight; i++) {
            for(int x=0; x<nWidth; x++)
            {
                for(int y=0;y<8;y++)
                {
                    // Alpha is ignored and only the RGB bits are read, so a fully transparent
                    // pixel whose colour bits are zero counts as dark.
                    int px = bitmap.getPixel(((8*x)+y), i);
                    int r = (px & 0x00ff0000)>>16;
                    int g = (px & 0x0000ff00)>>8;
                    int b = (px & 0x000000ff);
                    // Luma uses the 0.299, 0.587 and 0.114 weights, and a gray of 190 or below
                    // sets the bit. Black (0,0,0) gives 0 and is dark; white gives 255 and is left
                    // blank.
                    int gray = (int) (0.299*r+0.587*g+0.114*b);
                    if(gray <=190)
                        value[y] = 1;
                    else
                        value[y] = 0;
                }
                // Packs the 8 pixels with the leftmost as the most significant bit: dark, six
                // light, then dark gives 128+1 = 129, stored as byte 0x81.
                bval[x] = (byte)(128*value[0]+64*value[1]+
                    32*value[2]+16*value[3]+8*value[4]+4*value[5]+2*value[6]+value[7]);
            }
            if(i!=0)
                codecontent[k++] = 0x16;
            else
                codecontent[k++] = 0x16;
            // The length byte counts the leading zero pad bytes plus the data bytes, e.g. 48 data
            // bytes and pad 2 give 50. The cast keeps only the low 8 bits, so nWidth plus pad must
            // stay below 256.
            codecontent[k++] = (byte)(nWidth+pad);
            for(int j=0;j<pad;j++)
                codecontent[k++] = 0x00;
            for (int j = 0; j < nWidth; j++)
            {
                codecontent[k++] = bval[j];
            }
            codecontent[k++] = 0x15;
            codecontent[k++] = 0x01;
        }
        return codecontent;
    }

    /**
     * Prints a SALES RETURN slip for the SalesReturnMaster row with this.ID. Compared with the
     * invoices, the customer name comes from the return's own PartyName, there is no salesman or
     * contact line, and each detail row is printed as soon as it is built.
     */
    private boolean creatSalesReturnData()
    {
        StringBuilder textData = new StringBuilder();
        Cursor cursor = null,cursor1= null,cursor2= null,cursor3= null;
        String query = "";
        int i = 0;
        SimpleDateFormat sdf1,sdf2;

        sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        sdf2= new SimpleDateFormat("dd/MM/yyyy");
        try
        {
            // Positions read below: 1 VchNumber, 2 Date, 3 PartyName, 4 to 6 address parts, 7
            // Mobile, 8 Email, 9 Amount and 11 GSTNo.
            query = "Select s.ID,s.VchNumber,s.Date,s.PartyName,m.Address1,m.Address2,m.Address3,m.Mobile,m.Email, s.Amount,s.Remarks,m.GSTNo From "+
                    "SalesReturnMaster s Left Join CustomerMaster m ON m.ID=s.PartyID Where s.ID="+idLiteral();
            cursor1 = mDatabase.GetData("select DisplayName,Address,'' Address2,Phone,Mobile,Email,GSTNo,Declaration from CompanyMaster");
            // Detail positions: 0 name, 1 Qty, 3 Rate, 4 GSTPerc, 5 GSTValue, 6 Amount and 9 HSN;
            // column 8 is the constant '0'.
            String query1 = "Select ProductName, Qty, Unit, Rate, GSTPerc, GSTValue, Amount, '0' disc, " +
                    "'0' discval,HSN,GSTPerc From SalesReturnDetails Where SOID="+idLiteral();

            String query3 = "Select LedgerName, '0' Rate, Amount From SalesReturnLedgers where SOID="+idLiteral();
            cursor = mDatabase.GetData(query);
            cursor2 = mDatabase.GetData(query1);
            cursor3 = mDatabase.GetData(query3);
            if(cursor!=null && cursor.getCount()>0)
            {
                cursor.moveToFirst();
                String party_gst = cursor.getString(11);
                String company_name="", company_addr1="",company_addr2="",company_addr3="",company_mobile="",company_email="",company_gst="";
                if(cursor1!=null && cursor1.getCount()>0)
                {
                    cursor1.moveToFirst();
                    company_name = cursor1.getString(0);
                    company_addr1 = cursor1.getString(1);
                    company_addr2 = cursor1.getString(2);
                    company_addr3 = cursor1.getString(3);
                    company_mobile = cursor1.getString(4);
                    company_email = cursor1.getString(5);
                    company_gst = cursor1.getString(6);
                    String company_declaration = cursor1.getString(7);
                }
                textData.delete(0, textData.length());
                int tab_width = PrintfManager.getTextCenterLeft(48, company_name);
                tab_width = tab_width - company_name.length() / 2;
                printfManager.printTabSpace(tab_width);
                printfManager.printf_bold_size(company_name + "\n", 16,true);
                tab_width = PrintfManager.getTextCenterLeft(48, company_addr1);
                tab_width = tab_width - company_addr1.length() / 2;
                printfManager.printTabSpace(tab_width);
                printfManager.printf_bold_size(company_addr1 + "\n", 12, false);
                tab_width = PrintfManager.getTextCenterLeft(48, company_addr2);
                tab_width = tab_width - company_addr2.length() / 2;
                printfManager.printTabSpace(tab_width);
                printfManager.printf_bold_size(company_addr2 + "\n", 12, false);
                if(!company_addr3.trim().equals("")) {
                    tab_width = PrintfManager.getTextCenterLeft(48, company_addr3);
                    tab_width = tab_width - company_addr3.length() / 2;
                    printfManager.printTabSpace(tab_width);
                    printfManager.printf_bold_size(company_addr3 + "\n", 12, false);
                }
                if(!company_mobile.trim().equals("")) {
                    tab_width = PrintfManager.getTextCenterLeft(48, company_mobile);
                    tab_width = tab_width - company_mobile.length() / 2;
                    printfManager.printTabSpace(tab_width);
                    printfManager.printf_bold_size(company_mobile + "\n", 12, false);
                }
                if(!company_email.trim().equals("")) {
                    tab_width = PrintfManager.getTextCenterLeft(48, company_email);
                    tab_width = tab_width - company_email.length() / 2;
                    printfManager.printTabSpace(tab_width);
                    printfManager.printf_bold_size(company_email + "\n", 12, false);
                }
                if(!company_gst.trim().equals("")){
                    // The company GSTIN label is GSTIN/TRN: here, as in the receipt and stock
                    // layouts.
                    tab_width = PrintfManager.getTextCenterLeft(48, "GSTIN/TRN:"+company_gst);
                    tab_width = tab_width - ("GSTIN/TRN:"+company_gst).length() / 2;
                    printfManager.printTabSpace(tab_width);
                    printfManager.printf_bold_size("GSTIN/TRN:"+company_gst + "\n", 12, false);
                }

                textData.delete(0, textData.length());
                // SALES RETURN plus the newline is 13 characters, so 6 is subtracted.
                textData.append("SALES RETURN\n");
                tab_width = PrintfManager.getTextCenterLeft(48, textData.toString());
                tab_width = tab_width - textData.toString().length()/2;
                printfManager.printTabSpace(tab_width);
                printfManager.printf_bold_size(textData.toString(), 12, false);
                textData.delete(0, textData.length());
                textData.append("Customer Name : " + cursor.getString(3) + "\n");
                textData.append("Address : " + cursor.getString(4)+cursor.getString(5)+cursor.getString(6) + "\n");
                textData.append("Mobile : " + cursor.getString(7) + "\n");
                textData.append("EMail : " + cursor.getString(8) + "\n");
                if(party_gst != null && !party_gst.equals("")){
                    textData.append("GSTIN/TRN: "+ "        " + party_gst + "\n");
                }
                Date date=null;
                String dateasString="";
                try {
                    date=sdf1.parse(cursor.getString(2).trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(date!=null)
                    dateasString=sdf2.format(date);

                textData.append(String.format("%-16s", "BILL: " + cursor.getString(1)));
                textData.append(String.format("%32s", "Date:" + cursor.getString(2)) + "\n");

                textData.append("------------------------------------------------"+ "\n");
                printfManager.printf_bold_size(textData.toString(), 12, false);
                textData.delete(0, textData.length());

                // Return columns are narrower: 9 for HSN, 6 Qty, 7 Rate, 6 GST % and 9 Amount, 37
                // columns in all.
                textData.append("Item Name\n");
                textData.append(String.format("%-9s", "HSN Code"));
                textData.append(String.format("%6s", "Qty"));
                textData.append(String.format("%7s", "Rate"));
                textData.append(String.format("%6s", "GST %"));
                textData.append(String.format("%9s", "Amount") + "\n");
                printfManager.printf_bold_size(textData.toString(), 12, false);
                textData.delete(0, textData.length());

                textData.append("------------------------------------------------" + "\n");
                printfManager.printf_bold_size(textData.toString(), 12, false);
                textData.delete(0, textData.length());

                double tot_val=0,tot_qty=0,totdisc = 0;
                // tot_qty feeds the Total Qty line. Each row is sent to the printer as soon as it
                // is formatted, and the buffer is cleared for the next one.
                for (i = 0; i < cursor2.getCount(); i++)
                {
                    cursor2.moveToPosition(i);
                    tot_val += cursor2.getDouble(6);
                    tot_qty += cursor2.getDouble(1);
                    totdisc += cursor2.getDouble(8);
                    textData.append(cursor2.getString(0).trim() + "\n");
                    textData.append(String.format("%-9s", cursor2.getString(9)));
                    // Quantity shows three decimals here, unlike the two on invoices; a value
                    // wider than 6 characters, such as 100.000, pushes the later columns right.
                    textData.append(String.format("%6s", String.format("%.3f",cursor2.getDouble(1))));
                    textData.append(String.format("%7s", String.format("%.2f",cursor2.getDouble(3))));
                    textData.append(String.format("%6s", String.format("%.2f",cursor2.getDouble(4))));
                    // The Amount column adds GSTValue to Amount: 100.00 plus 18.00 GST prints
                    // 118.00.
                    textData.append(String.format("%9s", String.format("%.2f",cursor2.getDouble(6)+cursor2.getDouble(5)))+"\n");
                    printfManager.printf_bold_size(textData.toString(), 12, false);
                    textData.delete(0, textData.length());

                }
                textData.append("------------------------------------------------" + "\n");
                printfManager.printf_bold_size(textData.toString(), 12, false);
                textData.delete(0, textData.length());

                // Total Qty and the ledger lines print only when SalesReturnLedgers has rows for
                // this return.
                if (cursor3!=null && cursor3.getCount()>0)
                {
                    // %-9s is shorter than the 10-character label, so the quantity follows
                    // directly, e.g. Total Qty 5.00.
                    textData.append(String.format("%-9s","Total Qty "));
                    textData.append(String.format("%.2f",tot_qty)+"\n");
                    if (totdisc != 0)
                    {
                        textData.append(String.format("%-24s"," "));
                        textData.append(String.format("%-12s","Discount"));
                        textData.append(String.format("%12s",String.format("%.2f",totdisc))+"\n");
                    }
                    for(i=0;i<cursor3.getCount();i++)
                    {
                        cursor3.moveToPosition(i);
                        if (Double.valueOf(cursor3.getDouble(2))!=0)
                        {
                            textData.append(String.format("%-24s"," "));
                            textData.append(String.format("%-12s",cursor3.getString(0)));
                            textData.append(String.format("%12s",String.format("%.2f",cursor3.getDouble(2)))+"\n");
                        }
                        cursor3.moveToNext();
                    }
                    printfManager.printf_bold_size(textData.toString(), 12, false);
                    textData.delete(0, textData.length());
                }
                textData.append(String.format("%-24s"," "));
                textData.append(String.format("%-12s","Total"));
                // Total comes from the return master's Amount column.
                textData.append(String.format("%12s",String.format("%.2f",cursor.getDouble(9)))+"\n");
                printfManager.printf_bold_size(textData.toString(), 12, false);
                textData.delete(0, textData.length());

            }
            printfManager.printfWrap(4);
        }
        catch(Exception ex)
        {
            // The failure is logged and reported as false; the finally block still closes the
            // cursors.
            System.out.println("####"+ex.getMessage());
            return false;
        }
        finally
        {
            closeCursors(cursor, cursor1, cursor2, cursor3);
        }
        return true;
    }

    /**
     * Prints a money receipt for the CashReceipt row with this.ID: company header, RECEIPT title,
     * payer name, receipt number and date, payment mode with instrument details for non-cash
     * receipts, and the amount.
     */
    private boolean creatReceiptData()
    {
        StringBuilder textData = new StringBuilder();
        Cursor cursor = null,cursor1=null;
        String query = "";
        SimpleDateFormat sdf1,sdf2;

        sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        sdf2= new SimpleDateFormat("dd/MM/yyyy");
        try
        {
            // The CASE turns any ReceiptMode other than exactly Cash, including NULL, into Bank.
            // Column 5 is the constant empty Address, and the instrument fields sit at positions 9
            // to 12.
            query = "Select cr.ID,cr.VchNumber,cr.Date,cr.BillingParty,m.MailingName,'' "+
                      "Address,Case When ReceiptMode='Cash' then 'Cash' Else 'Bank' End as Mode,"+
                     "cr.Amount,cr.Remarks,cr.BankName,cr.InstrumentNo,"+
                     "cr.InstrumentDt,cr.BranchName From CashReceipt cr "+
                     "Left Join CustomerMaster m ON m.ID=cr.BillingPartyID where cr.ID ="+idLiteral();

            cursor1 = mDatabase.GetData("select DisplayName,Address,'' Address2,Phone,Mobile,Email,GSTNo,Declaration from CompanyMaster");
            cursor = mDatabase.GetData(query);
            if(cursor!=null && cursor.getCount()>0)
            {
                cursor.moveToFirst();
                String company_name="", company_addr1="",company_addr2="",company_addr3="",company_mobile="",company_email="",company_gst="";
                if(cursor1!=null && cursor1.getCount()>0)
                {
                    cursor1.moveToFirst();
                    company_name = cursor1.getString(0);
                    company_addr1 = cursor1.getString(1);
                    company_addr2 = cursor1.getString(2);
                    company_addr3 = cursor1.getString(3);
                    company_mobile = cursor1.getString(4);
                    company_email = cursor1.getString(5);
                    company_gst = cursor1.getString(6);
                    String company_declaration = cursor1.getString(7);
                }
                textData.delete(0, textData.length());
                int tab_width = PrintfManager.getTextCenterLeft(48, company_name);
                tab_width = tab_width - company_name.length() / 2;
                printfManager.printTabSpace(tab_width);
                printfManager.printf_bold_size(company_name + "\n", 16,true);
                tab_width = PrintfManager.getTextCenterLeft(48, company_addr1);
                tab_width = tab_width - company_addr1.length() / 2;
                printfManager.printTabSpace(tab_width);
                printfManager.printf_bold_size(company_addr1 + "\n", 12, false);
                tab_width = PrintfManager.getTextCenterLeft(48, company_addr2);
                tab_width = tab_width - company_addr2.length() / 2;
                printfManager.printTabSpace(tab_width);
                printfManager.printf_bold_size(company_addr2 + "\n", 12, false);
                if(!company_addr3.trim().equals("")) {
                    tab_width = PrintfManager.getTextCenterLeft(48, company_addr3);
                    tab_width = tab_width - company_addr3.length() / 2;
                    printfManager.printTabSpace(tab_width);
                    printfManager.printf_bold_size(company_addr3 + "\n", 12, false);
                }
                if(!company_mobile.trim().equals("")) {
                    tab_width = PrintfManager.getTextCenterLeft(48, company_mobile);
                    tab_width = tab_width - company_mobile.length() / 2;
                    printfManager.printTabSpace(tab_width);
                    printfManager.printf_bold_size(company_mobile + "\n", 12, false);
                }
                if(!company_email.trim().equals("")) {
                    tab_width = PrintfManager.getTextCenterLeft(48, company_email);
                    tab_width = tab_width - company_email.length() / 2;
                    printfManager.printTabSpace(tab_width);
                    printfManager.printf_bold_size(company_email + "\n", 12, false);
                }
                if(!company_gst.trim().equals("")){
                    tab_width = PrintfManager.getTextCenterLeft(48, "GSTIN/TRN:"+company_gst);
                    tab_width = tab_width - ("GSTIN/TRN:"+company_gst).length() / 2;
                    printfManager.printTabSpace(tab_width);
                    printfManager.printf_bold_size("GSTIN/TRN:"+company_gst + "\n", 12, false);
                }

                textData.delete(0, textData.length());
                // RECEIPT plus the newline is 8 characters, so 4 is subtracted.
                textData.append("RECEIPT\n");
                tab_width = PrintfManager.getTextCenterLeft(48, textData.toString());
                tab_width = tab_width - textData.toString().length()/2;
                printfManager.printTabSpace(tab_width);
                printfManager.printf_bold_size(textData.toString(), 12, false);
                textData.delete(0, textData.length());
                // Received From shows the customer's MailingName from the join, not the
                // BillingParty text at index 3, and is null when the customer ID has no match.
                textData.append("Received From : " + cursor.getString(4) + "\n");
                textData.append("Address : " + cursor.getString(5) + "\n");
                Date date=null;
                String dateasString="";
                try {
                    date=sdf1.parse(cursor.getString(2).trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(date!=null)
                    dateasString=sdf2.format(date);
                // 20 plus 28 columns fill the 48-column line, with the date right-aligned.
                textData.append(String.format("%-20s", "Receipt No: " + cursor.getString(1)));
                textData.append(String.format("%28s", "Date:" + cursor.getString(2)) + "\n");
                textData.append("------------------------------------------------"+ "\n");
                printfManager.printf_bold_size(textData.toString(), 12, false);
                textData.delete(0, textData.length());

                textData.append("Received By : " + cursor.getString(6) + "\n");
                // Mode is always Cash or Bank from the CASE, so this block prints for every Bank
                // receipt, with instrument number, date, bank and branch taken from positions 10,
                // 11, 9 and 12.
                if (!cursor.getString(6).trim().equals("Cash"))
                {
                    textData.append(" Cheque No"+"     : "+ cursor.getString(10)+"\n");
                    textData.append(" Cheque Date"+"   : "+ cursor.getString(11)+"\n");
                    textData.append(" Bank Name "+"    : "+ cursor.getString(9)+"\n");
                    textData.append(" Branch Name "+"  : "+ cursor.getString(12)+"\n");
                }

                // A 12-column label and a 36-column right-aligned amount: 1500 prints as 1500.00,
                // ending at column 48.
                textData.append(String.format("%-12s", "Amount"));
                textData.append(String.format("%36s", String.format("%.2f",cursor.getDouble(7)))+ "\n");
                printfManager.printf_bold_size(textData.toString(), 12, false);
                textData.delete(0, textData.length());
                textData.append("------------------------------------------------" + "\n");
                printfManager.printf_bold_size(textData.toString(), 12, false);
                textData.delete(0, textData.length());
            }
            printfManager.printfWrap(4);

        }
        catch(Exception ex)
        {
            // Unlike the invoice methods this catch logs nothing; the caller still shows the Print
            // Failed toast.
            return false;
        }
        finally
        {
            closeCursors(cursor, cursor1);
        }
        return true;
    }

    /**
     * Prints the closing stock list: each product whose summed OutstandingStockDetails quantity is
     * non-zero, with serial, name and quantity in strips or packets, then the total value of that
     * stock at its price-list rate. The header carries the vehicle number from QualityGlobalDB and
     * today's date.
     */
    private boolean creatStockItemData()
    {
        StringBuilder textData = new StringBuilder();
        Cursor cursor = null,cursor1=null;
        String query = "";
        int i = 0;
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date in yyyy-MM-dd form, from the device clock and default time zone.
        String formattedDate = df.format(c.getTime());
        try
        {
            String vehicle_no = globalDB.getVehicleNo();
            // Stock is the sum of all OutstandingStockDetails rows for an item, so positive and
            // negative entries net out, and an item that nets to 0 is excluded. An item with
            // several ItemPriceListDetails rows appears once, valued at the rate of one of them.
            query = "Select m.ID,m.ItemName,m.ItemCode,m.PartNumber, m.Alias,m.GroupName,"+
                    "m.Unit,m.Category,m.HSN,m.IGST,m.CGST,m.SGST,m.Cess,"+
                    "IFNULL(a.Qty,0) StockBalance,r.Rate, ifnull(m.HasStrip,0) HasStrip,m.PackPerStrip from ProductMaster m " +
                    " Left Join StockGroups k ON k.ID=m.StkGID Left Join PackingCategory n ON n.ID=m.StkPcID "+
                    "Left Join ItemPriceListDetails r ON r.ItemID=m.ID Left Join (SELECT ItemID,SUM(Qty) Qty from "+
                    "OutstandingStockDetails GROUP By ItemID) a ON a.ItemID=m.ID Where IFNULL(a.Qty,0)!=0 GROUP BY m.ID ORDER by n.ListIndex,k.ListIndex";

            cursor1 = mDatabase.GetData("select DisplayName,Address,'' Address2,Phone,Mobile,Email,GSTNo,Declaration from CompanyMaster");
            cursor = mDatabase.GetData(query);
            // With no stocked items only printfWrap runs, and the method still returns true.
            if(cursor!=null && cursor.getCount()>0)
            {
                cursor.moveToFirst();
                String company_name="", company_addr1="",company_addr2="",company_addr3="",company_mobile="",company_email="",company_gst="";
                if(cursor1!=null && cursor1.getCount()>0)
                {
                    cursor1.moveToFirst();
                    company_name = cursor1.getString(0);
                    company_addr1 = cursor1.getString(1);
                    company_addr2 = cursor1.getString(2);
                    company_addr3 = cursor1.getString(3);
                    company_mobile = cursor1.getString(4);
                    company_email = cursor1.getString(5);
                    company_gst = cursor1.getString(6);
                    String company_declaration = cursor1.getString(7);
                }
                textData.delete(0, textData.length());
                int tab_width = PrintfManager.getTextCenterLeft(48, company_name);
                tab_width = tab_width - company_name.length() / 2;
                printfManager.printTabSpace(tab_width);
                // The company name uses size 18 here, larger than the 16 of the other layouts.
                printfManager.printf_bold_size(company_name + "\n", 18,true);
                tab_width = PrintfManager.getTextCenterLeft(48, company_addr1);
                tab_width = tab_width - company_addr1.length() / 2;
                printfManager.printTabSpace(tab_width);
                printfManager.printf_bold_size(company_addr1 + "\n", 12, false);
                tab_width = PrintfManager.getTextCenterLeft(48, company_addr2);
                tab_width = tab_width - company_addr2.length() / 2;
                printfManager.printTabSpace(tab_width);
                printfManager.printf_bold_size(company_addr2 + "\n", 12, false);
                if(!company_addr3.trim().equals("")) {
                    tab_width = PrintfManager.getTextCenterLeft(48, company_addr3);
                    tab_width = tab_width - company_addr3.length() / 2;
                    printfManager.printTabSpace(tab_width);
                    printfManager.printf_bold_size(company_addr3 + "\n", 12, false);
                }
                if(!company_mobile.trim().equals("")) {
                    tab_width = PrintfManager.getTextCenterLeft(48, company_mobile);
                    tab_width = tab_width - company_mobile.length() / 2;
                    printfManager.printTabSpace(tab_width);
                    printfManager.printf_bold_size(company_mobile + "\n", 12, false);
                }
                if(!company_email.trim().equals("")) {
                    tab_width = PrintfManager.getTextCenterLeft(48, company_email);
                    tab_width = tab_width - company_email.length() / 2;
                    printfManager.printTabSpace(tab_width);
                    printfManager.printf_bold_size(company_email + "\n", 12, false);
                }
                if(!company_gst.trim().equals("")){
                    tab_width = PrintfManager.getTextCenterLeft(48, "GSTIN/TRN:"+company_gst);
                    tab_width = tab_width - ("GSTIN/TRN:"+company_gst).length() / 2;
                    printfManager.printTabSpace(tab_width);
                    printfManager.printf_bold_size("GSTIN/TRN:"+company_gst + "\n", 12, false);
                }

                textData.delete(0, textData.length());
                // The title and the vehicle and date line are centred as one block, so the length
                // includes both lines and their newlines. For a vehicle number of up to 14
                // characters the text is 59 characters, so 29 is subtracted.
                textData.append("STOCK ITEMS\n");
                textData.append(String.format("%-14s", "Vehicle No : "));
                textData.append(String.format("%-14s", vehicle_no));
                textData.append(String.format("%4s", "Date : "));
                textData.append(String.format("%11s", formattedDate)+"\n");

             tab_width = PrintfManager.getTextCenterLeft(48, textData.toString());
             tab_width = tab_width - textData.toString().length()/2;
                printfManager.printTabSpace(tab_width);
                printfManager.printf_bold_size(textData.toString(), 12, false);
                textData.delete(0, textData.length());
                textData.append("------------------------------------------------"+ "\n");
                printfManager.printf_bold_size(textData.toString(), 12, false);
                textData.delete(0, textData.length());

                // Columns of 4, 28, 4 and 11 give 47 characters; names longer than 28 characters
                // are not cut and push the quantity right.
                textData.append(String.format("%-4s", "Sl"));
                textData.append(String.format("%-28s", "Name"));
                textData.append(String.format("%4s", " "));
                textData.append(String.format("%11s", "Cl.Stock") + "\n");
                printfManager.printf_bold_size(textData.toString(), 12, false);
                textData.delete(0, textData.length());
                textData.append("------------------------------------------------" + "\n");
                printfManager.printf_bold_size(textData.toString(), 12, false);
                textData.delete(0, textData.length());

                // closing value = sum of stock balance * rate
                double grand_value = 0,rate=0;
                // Positions read: 1 ItemName, 13 StockBalance, 14 Rate, 15 HasStrip and 16
                // PackPerStrip.
                for (i = 0; i < cursor.getCount(); i++)
                {
                    cursor.moveToPosition(i);
                    rate = cursor.getDouble(14);
                    // Example: 24 units at rate 5.50 and 10 units at 2.00 add 132.00 and 20.00, so
                    // Closing Value prints 152.00. Negative net stock lowers the total.
                    grand_value += cursor.getDouble(13)*rate;
                    String qty ="";
                    // HasStrip 1 shows the balance divided by PackPerStrip, e.g. 24 / 12 gives 2.0
                    // Strip. String.valueOf keeps the trailing .0, and a PackPerStrip of 0 gives
                    // Infinity Strip, since double division does not throw.
                    if(cursor.getInt(15)==1)
                    {
                        qty = String.valueOf(cursor.getDouble(13)/cursor.getDouble(16))+" Strip";
                    }
                    else
                    {
                        // Any other HasStrip value, including the 0 from IFNULL, prints the raw
                        // balance as packets, e.g. 24.0 Pkt.
                        qty = String.valueOf(cursor.getDouble(13))+" Pkt";
                    }

                    // The serial is i+1, so numbering starts at 1, in the ORDER BY sequence of
                    // packing category index then stock group index.
                    textData.append(String.format("%-4s", (i+1)+""));
                    textData.append(String.format("%-28s", cursor.getString(1)));
                    textData.append(String.format("%4s", " "));
                    textData.append(String.format("%11s", qty));
                    textData.append("\n");
                    printfManager.printf_bold_size(textData.toString(), 12, false);
                    textData.delete(0, textData.length());
                }
                textData.delete(0, textData.length());
                textData.append("    \n");
                // Closing Value : is 16 characters, so %-14s adds no padding; the total follows
                // with two decimals and the bold flag set.
                textData.append(String.format("%-14s", "Closing Value : "));
                textData.append(String.format("%-14s", String.format("%.2f",grand_value)));
                printfManager.printf_bold_size(textData.toString(), 12, true);
            }
            printfManager.printfWrap(4);
            // Returning inside try still runs finally, so the cursors are closed before the value
            // reaches the caller.
            return true;
        }
        catch(Exception ex)
        {
            // Any exception yields false, with nothing logged.
            return false;
        }
        finally
        {
            closeCursors(cursor, cursor1);
        }
    }

    private boolean creatSalesReportData()
    {
        SimpleDateFormat sdf1,sdf2;

        sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        sdf2= new SimpleDateFormat("dd/MM/yyyy");
        return true;
    }

    private boolean creatReceiptReportData()
    {
        SimpleDateFormat sdf1,sdf2;

        sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        sdf2= new SimpleDateFormat("dd/MM/yyyy");
        return true;
    }

    private boolean creatOrderSummaryData1()
    {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c.getTime());
        return true;
    }

    private boolean creatOrderSummaryData2()
    {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c.getTime());
        return true;
    }

    /**
     * Digits-only form of this.ID, spliced into the SQL text of the voucher queries.
     */
    private String idLiteral()
    {
        return idLiteral(this.ID);
    }

    /** The same for any ID; PrinterTVS58Activity's queries use it too. */
    static String idLiteral(String ID)
    {
        // Parses the trimmed ID as a long and prints it back, so only an optional minus sign and
        // digits reach the query: " 0042 " becomes 42. Empty, non-numeric or out-of-range text
        // throws NumberFormatException and a null ID throws NullPointerException, both caught by
        // the calling print method.
        return String.valueOf(Long.parseLong(ID.trim()));
    }

    /**
     * Closes each cursor given and skips nulls, so finally blocks can pass cursors whose queries
     * never ran.
     */
    private static void closeCursors(Cursor... cursors)
    {
        for (Cursor c : cursors)
            if (c != null)
                c.close();
    }

    private void finalizeObject()
    {
        printfManager.disConnect("Disconnected");
    }
}
