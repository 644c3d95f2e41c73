/*
 * Builds an on-screen preview of one stored sales, sales return, sales order or receipt record,
 * then hands that record on to printing or to a shared PDF. onCreate reads TYPE and ID from the
 * launching Intent, and recordId turns ID into the numeric key that is concatenated into every SQL
 * query run through mDBConnection.GetData. Sales and sales orders are drawn onto a bitmap.
 * getHeightofData sizes that bitmap from the detail and ledger cursors before drawing starts.
 * Returns and receipts are written as text into the shared forcheck buffer, which the heading view
 * then shows. onClick sends TYPE and ID to a printer screen chosen by model and paper size, or
 * calls createsalesInvoiceemail before sharing the resulting file through a FileProvider URI.
 */
package com.example.acer.routex.thermal_print;

import android.content.ClipData;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.dbhelper.DBConnection;
import com.example.acer.routex.tvs_mlp360.PrinterTVS58Activity;
import com.example.acer.routex.tvs_mlp360.PrinterTVS80Activity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Preview screen for a record chosen by the TYPE and ID extras. SALES and SALESORDER are drawn as
 * a bitmap. SALESRETURN and RECEIPT are built as text into forcheck, which the heading shows. The
 * buttons print, share as PDF or close.
 */
public class PrintPreviewActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Heading view. For SALESRETURN and RECEIPT it receives the whole text built in forcheck. For
     * SALES it shows only the fixed word SALES.
     */
    private TextView textPrieviewHeading;
    /**
     * Despite its name this is an ImageView; real_salespreview and real_orderpreview put their
     * rendered bitmap here, and it stays empty for the text-only types.
     */
    private ImageView textPreview;
    private DBConnection mDBConnection;
    Bundle intentExtras;
    /**
     * Raw ID extra as text, left as "" when the Intent has no extras; recordId parses it for
     * queries, and onClick parses it again for the PDF.
     */
    String ID = "";
    Button btnPrint, btnCancel, btnShare;
    Cursor curcount, curtotal;
    /**
     * Record type taken from the TYPE extra; onCreate, onClick and createsalesInvoiceemail branch
     * on the values SALES, SALESRETURN, RECEIPT and SALESORDER.
     */
    String type = "";
    String From = "";
    /**
     * Shared output of the text builders. Nothing in the class clears it, so each builder call
     * appends after whatever earlier calls left.
     */
    StringBuilder forcheck = new StringBuilder();
    SQLiteDatabase mDatabase;
    String UserID = "0";
    String query = "";
    CharSequence Fromd = "";
    CharSequence Tod = "";
    QualityGlobalDB globalDB;
    String UTYPE = "";
    String email ="";
    Uri URI = null;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reads the metrics of the system Resources, so the width is the default display's width in
     * pixels, not this activity's window or its configuration.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    int screen_width = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_preview);

        // Every query in the class goes through this static connection, so it must already be set
        // when the activity opens; a null here surfaces later as exceptions caught by each
        // builder.
        mDBConnection = QualityGlobalDB.mDBConnection;
        textPreview = (ImageView) findViewById(R.id.textPrieview);
        textPrieviewHeading = (TextView) findViewById(R.id.textPrieviewHeading);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnPrint = (Button) findViewById(R.id.btnPrint);
        btnShare = (Button) findViewById(R.id.btnShare);
        globalDB = new QualityGlobalDB();
        btnShare.setOnClickListener(this);
        btnPrint.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // The text builders line up columns by padding with spaces, which lines up on screen only
        // when every character has the same width.
        textPrieviewHeading.setTypeface(Typeface.MONOSPACE); // Monospace font

        screen_width = getScreenWidth();
        // The extras are read by key and cast to String; when the Intent carries no extras at all,
        // type and ID keep their "" defaults and no preview branch below matches.
        intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            type = (String) intentExtras.get("TYPE");
            ID = (String) intentExtras.get("ID");
            From = (String) intentExtras.get("FROM");
        }



        // String.matches requires the whole string to match. These patterns contain no regex
        // metacharacters, so each test behaves as equality. SALES, SALESRETURN and RECEIPT set the
        // heading text.
        if (type.matches("SALES")) {
            textPrieviewHeading.setText("SALES");
            try {
                // real_salespreview draws and installs the bitmap itself; only the heading word is
                // set here.
                if (!real_salespreview())
                    Log.e("createSalesData", "value");
            } catch (Exception ex) {
                Log.e("Exception", ex.toString());
            }
        } else if (type.matches("SALESRETURN")) {
            try {
                // The builder must run before setText, because the heading shows forcheck as it
                // stands at that moment. Its boolean result is not checked, so after a failure
                // whatever text was appended before the exception is still displayed.
                creatSalesReturnData();
                textPrieviewHeading.setText(forcheck);
            } catch (Exception ex) {
            }
        } else if (type.matches("RECEIPT")) {
            try {
                // Same order as the return branch: creatReceiptData fills forcheck, then the
                // heading shows it.
                creatReceiptData();
                textPrieviewHeading.setText(forcheck);
            } catch (Exception ex) {
            }
        } else if (type.matches("SALESORDER")) {
            try {
                // The order bitmap goes into textPreview; the heading keeps whatever the layout
                // set.
                real_orderpreview();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Writes a sales return as plain text into forcheck. It reads the header from
     * SalesReturnMaster, the lines from SalesReturnDetails and the extra charges from
     * SalesReturnLedgers. It returns true when no header row exists (forcheck unchanged) and on
     * success, and false when any step throws.
     */
    private boolean creatSalesReturnData() {
        StringBuilder str = new StringBuilder();
        Double Amount = Double.valueOf(0.00);
        Double Totalamount = Double.valueOf(0.00);
        try {

            // The blank literal columns keep the indexes fixed: 1 VchNumber, 2 Date, 3 PartyName,
            // 7 Amount. A non-numeric ID makes recordId throw NumberFormatException before any
            // query runs, which lands in the catch below and yields false.
            String sql = "Select ID,VchNumber,Date,PartyName,''Adress,''Email,''Mob,Amount,Remarks,''GSTIN From SalesReturnMaster Where ID =" + recordId();
            Cursor curSalesHead = mDBConnection.GetData(sql);

            // A null cursor or zero rows skips all text building; the method then only closes the
            // cursor and returns true.
            if (curSalesHead != null && curSalesHead.getCount() > 0) {
                Log.e("getCount", String.valueOf(curSalesHead.getCount()));
                curSalesHead.moveToFirst();


                // str is only a scratch buffer: each piece is put into it, copied onto forcheck,
                // then cleared. At this point str is still empty, so this copy adds nothing.
                forcheck.append(str);
                str.delete(0, str.length());
                str.append("\n");
                // Return dates are expected as day-month-year with dashes and are reprinted with
                // slashes; the sales bitmap and sales text builders instead parse year-month-day.
                SimpleDateFormat inDt = new SimpleDateFormat("dd-MM-yyyy");
                Date mfdate = null;
                try {
                    mfdate = inDt.parse(curSalesHead.getString(2).toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                String formateddate = new SimpleDateFormat("dd/MM/yyyy").format(mfdate);


                // The voucher number and formatted date share one line, followed by the party name
                // and a 42-dash rule.
                str.append("Sales Ret No : " + curSalesHead.getString(1).toString() + "      Date :" + formateddate + "\n");
                str.append("Party : " + curSalesHead.getString(3).toString() + "\n");
                str.append("------------------------------------------\n");
                Log.e("first", "first");

                // The header block is flushed to forcheck, then the column labels are appended one
                // after another with no separators between them.
                forcheck.append(str);
                str.delete(0, str.length());
                str.append("Sl");
                forcheck.append(str);
                str.delete(0, str.length());
                str.append("Name");
                forcheck.append(str);
                str.delete(0, str.length());
                str.append("Qty");
                forcheck.append(str);
                str.delete(0, str.length());
                str.append("Rate");
                forcheck.append(str);
                str.delete(0, str.length());
                str.append("Amount");
                forcheck.append(str);
                str.delete(0, str.length());

                // Detail columns used here: 0 ProductName, 1 Qty, 3 Rate, 6 Amount. This cursor is
                // used without a null check, so a null result throws and the method returns false.
                String sqlDetails = "Select ProductName, Qty, Unit, Rate, GSTPerc, GSTValue, Amount, '0' disc, '0' discval,HSN,GSTPerc From SalesReturnDetails Where SOID=" + recordId();
                Cursor curSalesDetails = mDBConnection.GetData(sqlDetails);

                // moveToFirst followed by one moveToNext per pass visits every row exactly once;
                // with zero rows the loop body never runs and Subtotal prints 0.00.
                curSalesDetails.moveToFirst();
                for (int iIndex = 0; iIndex < curSalesDetails.getCount(); iIndex++) {
                    // Subtotal is the sum of the line Amount text parsed as double. For example,
                    // lines of 25 and 12.5 give 37.5, printed later as 37.50.
                    Totalamount = Totalamount + Double.parseDouble(curSalesDetails.getString(6));



                    str.append("\n");
                    forcheck.append(str);
                    str.delete(0, str.length());
                    // Serial numbers are one-based, so the first row prints 1.
                    str.append(iIndex + 1);
                    forcheck.append(str);
                    str.delete(0, str.length());

                    str.append(curSalesDetails.getString(0).toString());
                    forcheck.append(str);
                    str.delete(0, str.length());
                    str.append("\n");
                    forcheck.append(str);
                    str.delete(0, str.length());

                    str.append(curSalesDetails.getString(1).toString());
                    forcheck.append(str);
                    str.delete(0, str.length());
                    // Rate and Amount use %.2f with the default locale, so the decimal separator
                    // follows the device locale.
                    str.append(String.format("%.2f", curSalesDetails.getDouble(3)).toString());
                    forcheck.append(str);
                    str.delete(0, str.length());
                    str.append(String.format("%.2f", curSalesDetails.getDouble(6)).toString());
                    forcheck.append(str);
                    str.delete(0, str.length());

                    curSalesDetails.moveToNext();
                }
                str.append("\n");
                forcheck.append(str);
                str.delete(0, str.length());
                str.append("------------------------------------------\n");
                forcheck.append(str);
                str.delete(0, str.length());
                // The detail cursor is closed before the variable is reused for the ledger query,
                // so it is not left open.
                sqlDetails = "Select LedgerName, '0' Rate, Amount From SalesReturnLedgers where SOID=" + recordId();
                closeCursor(curSalesDetails);
                curSalesDetails = mDBConnection.GetData(sqlDetails);
                // With a null ledger cursor the else branch writes only the Total line; Subtotal
                // and ledger lines are omitted.
                if (curSalesDetails != null) {

                    str.append("Subtotal :");
                    forcheck.append(str);
                    str.delete(0, str.length());
                    str.append(String.format("%.2f", Totalamount).toString() + " \n");
                    forcheck.append(str);
                    str.delete(0, str.length());

                    curSalesDetails.moveToFirst();
                    for (int iIndex = 0; iIndex < curSalesDetails.getCount(); iIndex++) {
                        // Only ledger amounts above zero are written. A ledger of -5 or 0 is
                        // skipped, unlike the sales builders, which keep any non-zero amount.
                        if (Double.valueOf(curSalesDetails.getDouble(2)) > 0) {

                            str.append(curSalesDetails.getString(0));
                            forcheck.append(str);
                            str.delete(0, str.length());
                            str.append(String.format("%.2f", curSalesDetails.getDouble(2)).toString() + " : \n");
                            forcheck.append(str);
                            str.delete(0, str.length());
                        }
                        curSalesDetails.moveToNext();
                    }

                    str.append("Total :");
                    forcheck.append(str);
                    str.delete(0, str.length());
                    // Total comes from the master Amount column, not from Subtotal plus ledgers,
                    // so the two can differ if the stored amounts disagree.
                    str.append(String.format("%.2f", curSalesHead.getDouble(7)).toString() + " \n");
                    forcheck.append(str);
                    str.delete(0, str.length());
                } else {
                    str.append("Total :");
                    forcheck.append(str);
                    str.delete(0, str.length());
                    str.append(String.format("%.2f", curSalesHead.getDouble(7)).toString() + " \n");
                    forcheck.append(str);
                    str.delete(0, str.length());
                }
                closeCursor(curSalesDetails);
            }
            // Reached only when no exception occurred; a failure inside the try skips both closes.
            closeCursor(curSalesHead);
            return true;
        } catch (Exception ex) {
            // Any failure, including a bad ID, a null detail cursor or an unparsable amount, ends
            // here with false; text appended before the failure stays in forcheck.
            Log.e("Exception", ex.toString());
            return false;
        }
    }

    /**
     * Null-tolerant close, since GetData results are checked for null in some places and not
     * others.
     */
    private void closeCursor(Cursor c)
    {
        if (c != null) {
            c.close();
        }
    }

    /**
     * Trims before parsing, so " 42 " gives 42. An empty or non-numeric ID throws
     * NumberFormatException, and a null ID throws NullPointerException, to the caller.
     */
    private long recordId()
    {
        return Long.parseLong(ID.trim());
    }

    /**
     * Returns a run of numberofspace spaces; zero or a negative count gives "".
     */
    private String spacing(int numberofspace)
    {
        String spacestr = "";
        for(int i = 0; i< numberofspace; i++)
        {
            spacestr += " ";
        }
        return spacestr;
    }

    /**
     * Same as spacing but with dashes: line(20) gives twenty dashes, and zero or a negative count
     * gives "".
     */
    private String line(int numberofspace)
    {
        String spacestr = "";
        for(int i = 0; i< numberofspace; i++)
        {
            spacestr += "-";
        }
        return spacestr;
    }

    /**
     * Draws a sales invoice onto a 750-pixel-wide bitmap and shows it in textPreview. The drawing
     * cursor y moves down in fixed steps, and getHeightofData must allow for every step. It
     * returns true on every path, exceptions included, and failures are only printed to standard
     * output.
     */
    private boolean real_salespreview() {
        Double Totalamount = Double.valueOf(0.00);
        try {
            // Left joins keep the sale even when its customer or trip row is missing. IFNULL turns
            // missing customer fields into '', but RouteName and Salesman from the trip join can
            // still be null. Indexes used: 1 VchNumber, 2 Date, 3 PartyName, 4 Address1, 7 Mobile,
            // 8 Email, 9 Amount, 11 GSTNo.
            String sql = "Select s.ID,s.VchNumber,s.Date,s.PartyName,IFNULL(m.Address1,'') Address1,IFNULL(m.Address2,'') Address2,IFNULL(m.Address3,'') Address3,IFNULL(m.Mobile,'') Mobile,IFNULL(m.Email,'') Email," +
                    "  s.Amount,s.Remarks,IFNULL(m.GSTNo,'') GSTNo,s.TaxAmt,s.Time,u.RouteName,u.Salesman From SalesMaster s  Left Join CustomerMaster m ON m.ID=s.PartyID Left Join TripInOutEntry u ON u.OnlineID=s.TripOutID" +
                    " Where s.ID=" + recordId();

            // Only the first CompanyMaster row is read. Column 8 is the literal '', so the
            // optional Arabic line below is skipped for this query.
            String sqlcompany = "select DisplayName,Address,'' ActivationDate,Phone,Mobile,Email,GSTNo,Declaration,'' ArabicCmpName,'' ArabicAddress from CompanyMaster";
            Cursor curCompany = mDBConnection.GetData(sqlcompany);

            // Indexes used: 0 ProductName, 1 Qty, 2 Unit, 3 Exclrate, 4 GSTPerc, 6 Amount, 8
            // discval, 9 HSN, 11 FreeQty. Columns 8 and 11 are literal zeros, so their sums and
            // checks see 0.
            String sqlDetails = "Select s.ProductName, s.Qty, s.Unit, s.Exclrate, s.GSTPerc, s.GSTValue, s.Amount, '0' disc, '0' discval,s.HSN,s.GSTPerc,'0' FreeQty," +
                                "'0.0' DiscAmt, '0.0' DiscPerc,'0.0' SCDiscAmt,s.Rate From SalesDetails s Left Join ProductMaster m ON m.ID=s.ProductID Where s.SOID=" + recordId();

            String sqlDetails1 = "Select LedgerName, '0' Rate, Amount From SalesLedgers where SOID=" + recordId();



            SimpleDateFormat inDt = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat outDt = new SimpleDateFormat("dd/MM/yyyy");

            // All three cursors are opened before the header check and closed together after
            // drawing. A thrown exception skips those closes.
            Cursor curSalesHead = mDBConnection.GetData(sql);
            Cursor curSalesDetails = mDBConnection.GetData(sqlDetails);
            Cursor curSalesDetails1 = mDBConnection.GetData(sqlDetails1);

            Date mfdate = null;
            Bitmap b = null;
            // Without a header row b stays null, and setImageBitmap(null) below clears the image.
            if (curSalesHead != null && curSalesHead.getCount() > 0) {
                curSalesHead.moveToFirst();
                String sCmpName="";
                String sCmpaddress="";
                String sCmpphone="";
                String sCmpmobile="";
                String sCmpemail="";
                String sCmpGSTIN="";
                String sCmpDecl="";
                String sCmpArabicname="";
                // The customer GSTNo is shown under the VAT No label; IFNULL makes it "" rather
                // than null when the customer is unknown.
                String sVatNo   = curSalesHead.getString(11);
                if(curCompany != null && curCompany.getCount()>0)
                {
                    curCompany.moveToFirst();
                    sCmpName   = curCompany.getString(0);
                    sCmpArabicname = curCompany.getString(8);
                    sCmpaddress     =   curCompany.getString(1);
                    sCmpphone       =   curCompany.getString(3);
                    sCmpmobile      =   curCompany.getString(4);
                    sCmpemail       =   curCompany.getString(5);
                    sCmpGSTIN       =   curCompany.getString(6);
                    sCmpDecl        =     curCompany.getString(7);
                }

                int y;

                // Height is computed before drawing, and getHeightofData moves the detail cursor.
                // The drawing loop below positions the cursor itself with moveToPosition, so it
                // does not depend on where that left it.
                int Height = getHeightofData(curSalesHead, curSalesDetails, curSalesDetails1);
                System.out.println("#### ex" + Height);
                // ARGB_8888 uses 4 bytes per pixel, so a height of 1280 allocates 750 × 1280 × 4 =
                // 3,840,000 bytes.
                Bitmap bitmap = Bitmap.createBitmap(750, Height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);

                Paint paint = new Paint();
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // A new ARGB_8888 bitmap starts fully transparent; drawPaint with white fills the
                // whole canvas so the receipt has a solid background.
                canvas.drawPaint(paint);

                paint.setColor(Color.BLACK);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(6);
                paint.setColor(Color.BLACK);
                paint.setStyle(Paint.Style.FILL);
                paint.setFakeBoldText(true);     //Adding Bold option to paint object.
                paint.setTextSize(34);
                paint.setTextAlign(Paint.Align.CENTER);
                int xPos = 285;  // centre line of the header text
                // drawText positions text by its baseline, so the 34-pixel company name sits on y
                // = 30 and is centred on xPos.
                canvas.drawText(sCmpName, xPos, 30, paint);

                paint.setColor(Color.BLACK);
                paint.setStyle(Paint.Style.FILL);
                paint.setFakeBoldText(true);     //Adding Bold option to paint object.
                paint.setTextSize(20);
                paint.setTextAlign(Paint.Align.CENTER);
                // Header lines advance y only when present: with no Arabic name y starts at 50,
                // and each following non-empty line adds 20.
                if(!sCmpArabicname.trim().equals(""))
                {
                    canvas.drawText(sCmpArabicname, xPos, 70, paint);
                    y = 70;
                } else {
                    y = 50;
                }

                // Example: with only address and phone set, y goes 50 → 70 → 90, and the title
                // below lands at 120.
                if(!sCmpaddress.trim().equals("")) {
                    y = y + 20;
                    canvas.drawText(sCmpaddress, xPos, y, paint);
                }
                if(!sCmpphone.trim().equals("")) {
                    y = y + 20;
                    canvas.drawText("Phone :" + sCmpphone, xPos, y, paint);
                }
                if(!sCmpmobile.trim().equals("")) {
                    y = y + 20;
                    canvas.drawText("Mobile :" + sCmpmobile, xPos, y, paint);
                }
                if(!sCmpemail.trim().equals("")) {
                    y = y + 20;
                    canvas.drawText("Email :" + sCmpemail, xPos, y, paint);
                }
                if(!sCmpGSTIN.trim().equals("")) {
                    y = y + 20;
                    canvas.drawText("GSTIN :" + sCmpGSTIN, xPos, y, paint);
                }

                paint.setTextSize(24);
                // The title is drawn 30 below the last header line without moving y; the jump of
                // 90 below leaves room for it.
                canvas.drawText("TAX INVOICE", xPos, y + 30, paint);

                paint.setTextSize(20);
                String sCur = curSalesHead.getString(3);
                // Continuing the example with y = 90: customer at 180, address at 210, mobile at
                // 230 and email at 250 are always drawn, even when empty.
                y=y+90;
                canvas.drawText("Customer Name : " + sCur, xPos, y, paint);
                y=y+30;
                {
                    String sAdd = curSalesHead.getString(4);
                    canvas.drawText("Address       : " + sAdd, xPos, y, paint);

                    y=y+20;
                    {
                        canvas.drawText("Mobile        : " + curSalesHead.getString(7), xPos, y, paint);
                    }

                    y=y+20;
                    {
                        canvas.drawText("EMail         : " + curSalesHead.getString(8), xPos, y, paint);
                    }
                }

                // The VAT line, at 270 in the example, appears only for a non-empty number; IFNULL
                // guarantees a string here.
                if(!sVatNo.equals(""))
                {
                    y=y+20;
                    canvas.drawText("VAT No        : " + sVatNo, xPos, y, paint);
                }

                try {
                    // Dates are parsed as year-month-day after trimming; a parse failure is only
                    // printed, leaving mfdate null.
                    mfdate = inDt.parse(curSalesHead.getString(2).trim());
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                String formateddate = outDt.format(mfdate);
                // The bill number and date share one row, centred on x 120 and 350 while the paint
                // is still centre-aligned.
                String sInvoiceHead = "BILL: " + curSalesHead.getString(1);
                y=y+30;
                canvas.drawText(sInvoiceHead, 120, y, paint);
                canvas.drawText("Date  :" + curSalesHead.getString(2), 350, y, paint);

                // Columns are looked up by alias; a missing alias throws IllegalArgumentException.
                // A null value from the left join is concatenated as the text null.
                String sSalesman =  "Salesman : " + curSalesHead.getString(curSalesHead.getColumnIndexOrThrow("Salesman"));
                String sRoute        = "Route :" + curSalesHead.getString(curSalesHead.getColumnIndexOrThrow("RouteName"));
                y=y+30;
                canvas.drawText(sSalesman, 120, y, paint);
                canvas.drawText(sRoute, 350, y, paint);

                paint.setStrokeWidth(3);
                y=y+30;
                // Full-width rules with stroke width 3 frame the two-line column header.
                canvas.drawLine(/*x1*/ 0, /*y1*/ y, /*x2*/ 750, /*y2*/ y, paint);
                y=y+20;
                // The headings take two rows to match the two rows each item uses: serial and name
                // on the first, then code, quantity, unit, rate, tax and amount on the second.
                canvas.drawText("Sl No", 20, y, paint);
                canvas.drawText("Particulars", 160, y, paint);

                y=y+20;
                canvas.drawText("Item Code", 220, y, paint);
                canvas.drawText("Quantity", 410, y, paint);
                canvas.drawText("Unit", 480, y, paint);
                canvas.drawText("Rate", 550, y, paint);
                canvas.drawText("Tax % ", 610, y, paint);
                canvas.drawText("Amount", 680, y, paint);

                paint.setStrokeWidth(3);
                y=y+40;
                canvas.drawLine(/*x1*/ 0, /*y1*/ y, /*x2*/ 750, /*y2*/ y, paint);
                y=y+20;

                String Qty="", rate="";
                double Totalqty = 0.0;
                double TotalDiscount = 0.0;
                // Each item advances y by 30 twice, 60 in all, which equals one_row_height in
                // getHeightofData.
                for (int iIndex = 0; iIndex < curSalesDetails.getCount(); iIndex++) {
                    curSalesDetails.moveToPosition(iIndex);

                    // Totalqty feeds the Total Qty line. TotalDiscount sums column 8, which this
                    // query selects as literal '0', so it stays 0.
                    Totalamount = Totalamount + curSalesDetails.getDouble(6);
                    Totalqty = Totalqty + curSalesDetails.getDouble(1);
                    double freeQty = curSalesDetails.getDouble(11);
                    TotalDiscount += curSalesDetails.getDouble(8);

                    y = y + 30;
                    String sl = String.valueOf(iIndex+1); //Sl. No
                    canvas.drawText(sl, 20, y, paint);

                    String namesl = curSalesDetails.getString(0).trim();
                    // The alignment switches to LEFT from the first item onward and is never
                    // reset, so the totals and declaration are left-aligned. With zero items they
                    // stay centred.
                    paint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(namesl, 120, y, paint);

                    y = y + 30;
                    paint.setTextAlign(Paint.Align.LEFT);
                    String sCode = curSalesDetails.getString(9);
                    canvas.drawText(sCode, 220, y, paint);

                    // Quantity uses three decimals, so 2 prints as 2.000, while rate and amount
                    // use two.
                    Qty = String.format("%.3f", curSalesDetails.getDouble(1));
                    canvas.drawText(Qty, 410, y, paint);
                    String unit = curSalesDetails.getString(2);
                    canvas.drawText(unit, 480, y, paint);

                    rate = String.format("%.2f", curSalesDetails.getDouble(3));
                    canvas.drawText(rate, 550, y, paint);


                    // The tax rate is printed as stored text with a % suffix appended, not
                    // reformatted.
                    String tax = curSalesDetails.getString(4);
                    canvas.drawText(tax+" %", 610, y, paint);
                    canvas.drawText(String.format("%.2f", curSalesDetails.getDouble(6)), 680, y, paint);
                }

                // y now sits 20 below the last item row, or 20 below the header rule when there
                // are no items.
                y=y+20;

                // Total Qty and the ledger lines are drawn only when the ledger cursor is non-null
                // and has rows; otherwise only Grand Total follows the items.
                if (curSalesDetails1 != null && curSalesDetails1.getCount() > 0) {


                    canvas.drawText("Total Qty : ",  60, y, paint);
                    // Total Qty uses two decimals, so item quantities of 1.5 and 2.25 give 3.75.
                    canvas.drawText(String.format("%.2f", Totalqty),200, y, paint);

                    if(TotalDiscount != 0)
                    {
                        y=y+20;
                        canvas.drawText("Discount : ",  60, y, paint);
                        canvas.drawText(String.format("%.2f", String.format("%.2f", TotalDiscount)), 200, y, paint);
                    }

                    for (int iIndex = 0; iIndex < curSalesDetails1.getCount(); iIndex++) {
                        curSalesDetails1.moveToPosition(iIndex);
                         // Any non-zero ledger amount, negative ones included, adds a 20-pixel
                         // line; zero amounts take no space.
                         if (Double.valueOf(curSalesDetails1.getDouble(2)) != 0) {
                            y = y + 20;
                            String namesl = curSalesDetails1.getString(0);
                            canvas.drawText(namesl, 380, y, paint);

                            String amount = String.format("%.2f", curSalesDetails1.getDouble(2));
                            canvas.drawText(amount,510, y, paint);
                        }
                        curSalesDetails1.moveToNext();
                    }
                }
                // Grand Total is the master Amount column 9, not a sum of the drawn lines.
                canvas.drawText("Grand Total : ", 380, y + 20, paint);
                canvas.drawText(String.format("%.2f", curSalesHead.getDouble(9)),510, y + 20, paint);


                // Canvas.drawText does not wrap, so the declaration is split across two calls, 20
                // pixels apart.
                canvas.drawText("We declare that this invoice shows the actual price of the goods described and that",
                        20, y + 60, paint);
                y=y+80;
                canvas.drawText("all particulars are true and correct.",
                        20, y, paint);

                b = bitmap;
            }
            // b is either the finished bitmap or null when no header row was found.
            textPreview.setImageBitmap(b);
            closeCursor(curSalesHead);
            closeCursor(curSalesDetails);
            closeCursor(curSalesDetails1);
            closeCursor(curCompany);
        } catch (Exception ex) {
            // Failures are printed only; the method still returns true and the image is left as it
            // was.
            System.out.println("####" + ex.getMessage());
        }
        return true;
    }

    /**
     * Same layout as real_salespreview, but reads SalesOrderMaster, SalesOrderDetails and
     * SalesOrderLedgers and titles the page PROFORMA INVOICE. Both methods share getHeightofData,
     * so a change to one method's vertical steps needs the same change in the other and in that
     * estimate.
     */
    private boolean real_orderpreview() {
        Double Totalamount = Double.valueOf(0.00);
        try {
            // Same column order as the sales header query, so every index used below matches
            // real_salespreview.
            String sql = "Select s.ID,s.VchNumber,s.Date,s.PartyName,IFNULL(m.Address1,'') Address1,IFNULL(m.Address2,'') Address2,IFNULL(m.Address3,'') Address3,IFNULL(m.Mobile,'') Mobile,IFNULL(m.Email,'') Email," +
                    "  s.Amount,s.Remarks,IFNULL(m.GSTNo,'') GSTNo,s.TaxAmt,s.Time,u.RouteName,u.Salesman From SalesOrderMaster s  Left Join CustomerMaster m ON m.ID=s.PartyID Left Join TripInOutEntry u ON u.OnlineID=s.TripOutID" +
                    " Where s.ID=" + recordId();

            // Column 8 is again the literal '', so the optional Arabic line is skipped and y
            // starts at 50.
            String sqlcompany = "select DisplayName,Address,'' ActivationDate,Phone,Mobile,Email,GSTNo,Declaration,'' ArabicCmpName,'' ArabicAddress from CompanyMaster";
            Cursor curCompany = mDBConnection.GetData(sqlcompany);

            // Same column order as the sales detail query; discval and FreeQty are literal zeros.
            String sqlDetails = "Select s.ProductName, s.Qty, s.Unit, s.Exclrate, s.GSTPerc, s.GSTValue, s.Amount, '0' disc, '0' discval,s.HSN,s.GSTPerc,'0' FreeQty," +
                    "'0.0' DiscAmt, '0.0' DiscPerc,'0.0' SCDiscAmt,s.Rate From SalesOrderDetails s Left Join ProductMaster m ON m.ID=s.ProductID Where s.SOID=" + recordId();

            String sqlDetails1 = "Select LedgerName, '0' Rate, Amount From SalesOrderLedgers where SOID=" + recordId();


            SimpleDateFormat inDt = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat outDt = new SimpleDateFormat("dd/MM/yyyy");

            Cursor curSalesHead = mDBConnection.GetData(sql);
            Cursor curSalesDetails = mDBConnection.GetData(sqlDetails);
            Cursor curSalesDetails1 = mDBConnection.GetData(sqlDetails1);

            Date mfdate = null;
            Bitmap b = null;
            // With no header row the image is cleared, as in the sales preview.
            if (curSalesHead != null && curSalesHead.getCount() > 0) {
                curSalesHead.moveToFirst();
                String sCmpName="";
                String sCmpaddress="";
                String sCmpphone="";
                String sCmpmobile="";
                String sCmpemail="";
                String sCmpGSTIN="";
                String sCmpDecl="";
                String sCmpArabicname="";
                String sVatNo   = curSalesHead.getString(11);
                if(curCompany != null && curCompany.getCount()>0)
                {
                    curCompany.moveToFirst();
                    sCmpName   = curCompany.getString(0);
                    sCmpArabicname = curCompany.getString(8);
                    sCmpaddress     =   curCompany.getString(1);
                    sCmpphone       =   curCompany.getString(3);
                    sCmpmobile      =   curCompany.getString(4);
                    sCmpemail       =   curCompany.getString(5);
                    sCmpGSTIN       =   curCompany.getString(6);
                    sCmpDecl        =     curCompany.getString(7);
                }

                int y;

                // Sized before drawing; the loop below repositions the detail cursor explicitly.
                int Height = getHeightofData(curSalesHead, curSalesDetails, curSalesDetails1);
                System.out.println("#### ex" + Height);
                Bitmap bitmap = Bitmap.createBitmap(750, Height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);

                Paint paint = new Paint();
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawPaint(paint);

                paint.setColor(Color.BLACK);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(6);
                paint.setColor(Color.BLACK);
                paint.setStyle(Paint.Style.FILL);
                paint.setFakeBoldText(true);     //Adding Bold option to paint object.
                paint.setTextSize(34);
                paint.setTextAlign(Paint.Align.CENTER);
                int xPos = 285;  // centre line of the header text
                canvas.drawText(sCmpName, xPos, 30, paint);

                paint.setColor(Color.BLACK);
                paint.setStyle(Paint.Style.FILL);
                paint.setFakeBoldText(true);     //Adding Bold option to paint object.
                paint.setTextSize(20);
                paint.setTextAlign(Paint.Align.CENTER);
                if(!sCmpArabicname.trim().equals(""))
                {
                    canvas.drawText(sCmpArabicname, xPos, 70, paint);
                    y = 70;
                } else {
                    y = 50;
                }

                if(!sCmpaddress.trim().equals("")) {
                    y = y + 20;
                    canvas.drawText(sCmpaddress, xPos, y, paint);
                }
                if(!sCmpphone.trim().equals("")) {
                    y = y + 20;
                    canvas.drawText("Phone :" + sCmpphone, xPos, y, paint);
                }
                if(!sCmpmobile.trim().equals("")) {
                    y = y + 20;
                    canvas.drawText("Mobile :" + sCmpmobile, xPos, y, paint);
                }
                if(!sCmpemail.trim().equals("")) {
                    y = y + 20;
                    canvas.drawText("Email :" + sCmpemail, xPos, y, paint);
                }
                if(!sCmpGSTIN.trim().equals("")) {
                    y = y + 20;
                    canvas.drawText("GSTIN :" + sCmpGSTIN, xPos, y, paint);
                }

                paint.setTextSize(24);
                canvas.drawText("PROFORMA INVOICE", xPos, y + 30, paint);

                paint.setTextSize(20);
                String sCur = curSalesHead.getString(3);
                // Same vertical steps as the sales preview: customer 90 below the last header
                // line, then address, mobile and email at 30, 20 and 20.
                y=y+90;
                canvas.drawText("Customer Name : " + sCur, xPos, y, paint);
                y=y+30;
                {
                    String sAdd = curSalesHead.getString(4);
                    canvas.drawText("Address       : " + sAdd, xPos, y, paint);

                    y=y+20;
                    {
                        canvas.drawText("Mobile        : " + curSalesHead.getString(7), xPos, y, paint);
                    }

                    y=y+20;
                    {
                        canvas.drawText("EMail         : " + curSalesHead.getString(8), xPos, y, paint);
                    }
                }


                if(!sVatNo.equals(""))
                {
                    y=y+20;
                    canvas.drawText("VAT No        : " + sVatNo, xPos, y, paint);
                }


                try {
                    mfdate = inDt.parse(curSalesHead.getString(2).trim());
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                String formateddate = outDt.format(mfdate);
                String sInvoiceHead = "BILL: " + curSalesHead.getString(1);
                y=y+30;
                canvas.drawText(sInvoiceHead, 120, y, paint);
                canvas.drawText("Date  :" + curSalesHead.getString(2), 350, y, paint);

                String sSalesman =  "Salesman : " + curSalesHead.getString(curSalesHead.getColumnIndexOrThrow("Salesman"));
                String sRoute        = "Route :" + curSalesHead.getString(curSalesHead.getColumnIndexOrThrow("RouteName"));
                y=y+30;
                canvas.drawText(sSalesman, 120, y, paint);
                canvas.drawText(sRoute, 350, y, paint);

                paint.setStrokeWidth(3);
                y=y+30;
                canvas.drawLine(/*x1*/ 0, /*y1*/ y, /*x2*/ 750, /*y2*/ y, paint);
                y=y+20;
                canvas.drawText("Sl No", 20, y, paint);
                canvas.drawText("Particulars", 160, y, paint);

                y=y+20;
                canvas.drawText("Item Code", 220, y, paint);
                canvas.drawText("Quantity", 410, y, paint);
                canvas.drawText("Unit", 480, y, paint);
                canvas.drawText("Rate", 550, y, paint);
                canvas.drawText("Tax % ", 610, y, paint);
                canvas.drawText("Amount", 680, y, paint);

                paint.setStrokeWidth(3);
                y=y+40;
                canvas.drawLine(/*x1*/ 0, /*y1*/ y, /*x2*/ 750, /*y2*/ y, paint);
                y=y+20;

                String Qty="", rate="";
                double Totalqty = 0.0;
                double TotalDiscount = 0.0;
                // Two 30-pixel steps per item, matching one_row_height.
                for (int iIndex = 0; iIndex < curSalesDetails.getCount(); iIndex++) {
                    curSalesDetails.moveToPosition(iIndex);

                    Totalamount = Totalamount + curSalesDetails.getDouble(6);
                    Totalqty = Totalqty + curSalesDetails.getDouble(1);
                    double freeQty = curSalesDetails.getDouble(11);
                    TotalDiscount += curSalesDetails.getDouble(8);

                    y = y + 30;
                    String sl = String.valueOf(iIndex+1); //Sl. No
                    canvas.drawText(sl, 20, y, paint);

                    String namesl = curSalesDetails.getString(0).trim();
                    paint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(namesl, 120, y, paint);

                    y = y + 30;
                    paint.setTextAlign(Paint.Align.LEFT);
                    String sCode = curSalesDetails.getString(9);
                    canvas.drawText(sCode, 220, y, paint);

                    Qty = String.format("%.3f", curSalesDetails.getDouble(1));
                    canvas.drawText(Qty, 410, y, paint);
                    String unit = curSalesDetails.getString(2);
                    canvas.drawText(unit, 480, y, paint);

                    rate = String.format("%.2f", curSalesDetails.getDouble(3));
                    canvas.drawText(rate, 550, y, paint);


                    String tax = curSalesDetails.getString(4);
                    canvas.drawText(tax+" %", 610, y, paint);
                    canvas.drawText(String.format("%.2f", curSalesDetails.getDouble(6)), 680, y, paint);
                }

                y=y+20;

                // Total Qty and ledger lines appear only when order ledgers exist.
                if (curSalesDetails1 != null && curSalesDetails1.getCount() > 0) {


                    canvas.drawText("Total Qty : ",  60, y, paint);
                    canvas.drawText(String.format("%.2f", Totalqty),200, y, paint);

                    if(TotalDiscount != 0)
                    {
                        y=y+20;
                        canvas.drawText("Discount : ",  60, y, paint);
                        canvas.drawText(String.format("%.2f", String.format("%.2f", TotalDiscount)), 200, y, paint);
                    }

                    for (int iIndex = 0; iIndex < curSalesDetails1.getCount(); iIndex++) {
                        curSalesDetails1.moveToPosition(iIndex);
                        if (Double.valueOf(curSalesDetails1.getDouble(2)) != 0) {
                            y = y + 20;
                            String namesl = curSalesDetails1.getString(0);
                            canvas.drawText(namesl, 380, y, paint);

                            String amount = String.format("%.2f", curSalesDetails1.getDouble(2));
                            canvas.drawText(amount,510, y, paint);
                        }
                        curSalesDetails1.moveToNext();
                    }
                }
                // Grand Total is the order master Amount column 9.
                canvas.drawText("Grand Total : ", 380, y + 20, paint);
                canvas.drawText(String.format("%.2f", curSalesHead.getDouble(9)),510, y + 20, paint);


                canvas.drawText("We declare that this invoice shows the actual price of the goods described and that",
                        20, y + 60, paint);
                y=y+80;
                canvas.drawText("all particulars are true and correct.",
                        20, y, paint);
                b = bitmap;
            }
            // Installs the bitmap or clears the view when no order header row was found.
            textPreview.setImageBitmap(b);
            closeCursor(curSalesHead);
            closeCursor(curSalesDetails);
            closeCursor(curSalesDetails1);
            closeCursor(curCompany);
        } catch (Exception ex) {
            System.out.println("####" + ex.getMessage());
        }
        return true;
    }

    /**
     * Estimates the bitmap height in pixels. details and ledgers must be non-null, because
     * getCount is called on them directly, and details is left positioned on its last row.
     * Example: 3 items with short names and codes, non-zero Qty and zero FreeQty, plus 2 ledger
     * rows, give 350 + 180 + 110 + 40 + 600 = 1280.
     */
    public  int getHeightofData(Cursor master,Cursor details,Cursor ledgers){
        int ex = 0;
        String name1, name;
        int one_row_height = 60;
        // A fixed base plus 60 per item row, the same 60 the drawing loops advance per item.
        ex = 350 + (details.getCount() * one_row_height) + 110;

        for (int i = 0; i < details.getCount(); i++) {
            details.moveToPosition(i);
            // A long name adds one 20-pixel step per extra 16-character piece: a 40-character name
            // splits into 3 pieces and adds 40. The code length is checked only when the name is
            // 16 characters or fewer.
            if (details.getString(0).toString().length() > 16) {
                name1 = details.getString(0);
                String[] strData = new String[(details.getString(0).length() + 15) / 16];
                strData = splitByNumber(details.getString(0), 16);

                ex += (((strData.length) - 1) * 20);
            } else if (details.getString(9).toString().length() > 5) {
                name = details.getString(9).toString();
                String[] strData = new String[(details.getString(9).length() + 4) / 5];
                strData = splitByNumber(details.getString(9).toString(), 5);

                ex += (((strData.length) - 1) * 20);
            }

            // An item with zero quantity takes 20 less.
            if (details.getDouble(1) == 0.0) {
                ex = ex - 20;
            }
            // A non-zero FreeQty adds 20 plus the same wrapping allowance again. Both preview
            // detail queries select FreeQty as literal '0', so for them this adds nothing.
            if (details.getDouble(11) != 0.0) {
                ex = ex + 20;
                if (details.getString(0).toString().length() > 16) {
                    name1 = details.getString(0);
                    String[] strData = new String[(details.getString(0).length() + 15) / 16];
                    strData = splitByNumber(details.getString(0), 16);
                    ex = ex + (((strData.length) - 1) * 20);
                } else if (details.getString(9).toString().length() > 5) {
                    name = details.getString(9).toString();
                    String[] strData = new String[(details.getString(9).length() + 4) / 5];
                    strData = splitByNumber(details.getString(9).toString(), 5);
                    ex = ex + (((strData.length) - 1) * 20);
                }
            }

        }
        // Every ledger row counts 20, including zero-amount rows that the drawing skips, and a
        // fixed 600 is added at the end.
        ex = ex + (ledgers.getCount() * 20);
        ex = ex + 600;
        return ex;
    }

    /**
     * Cuts str into consecutive pieces of size characters, the last possibly shorter: "ABCDEFGHIJ"
     * with size 4 gives ABCD, EFGH, IJ. An empty string gives an empty array. size must be
     * positive, since 0 divides by zero, and a null str throws.
     */
    public static String[] splitByNumber(String str, int size) {
        int splitLength = (str.length() + size - 1) / size;
        String[] splitStr = new String[splitLength];
        int beginIndex = 0;
        for (int i = 0; i < splitLength; i++) {
            splitStr[i] = str.substring(beginIndex, Math.min(str.length(),
                    beginIndex + size));
            beginIndex = beginIndex + size;
        }
        return splitStr;
    }

    /**
     * Writes a sales invoice as fixed-width text into forcheck. Most lines are padded so that each
     * row totals 40 characters, the width of its dash rules. It returns true on success or when no
     * header row exists, and false when any step throws.
     */
    private boolean creatSalesData() {
        StringBuilder str = new StringBuilder();
        Double Amount = Double.valueOf(0.00);
        Double Totalamount = Double.valueOf(0.00);
        try {

            // Columns used: 1 VchNumber, 2 Date, 3 PartyName, 7 Amount. Column 9 is the literal
            // '', so partyGSTIN is empty for this query and the party GSTIN line is not written.
            String sql = "Select ID,VchNumber,Date,PartyName,''Adress,''Email,''Mob,Amount,Remarks,''GSTIN From SalesMaster Where ID=" + recordId();
            Cursor curSalesHead = mDBConnection.GetData(sql);

            if (curSalesHead != null && curSalesHead.getCount() > 0) {
                Log.e("getCount", String.valueOf(curSalesHead.getCount()));
                curSalesHead.moveToFirst();
                String partyGSTIN = curSalesHead.getString(9).toString();


                // The first copy adds nothing. The newline then goes to forcheck, but str is not
                // cleared, so the same newline is carried into the header block again when that
                // block is flushed.
                forcheck.append(str);
                str.delete(0, str.length());
                str.append("\n");
                forcheck.append(str);
                // Sales dates are parsed as year-month-day and reprinted with slashes.
                SimpleDateFormat inDt = new SimpleDateFormat("yyyy-MM-dd");
                Date mfdate = null;
                try {
                    mfdate = inDt.parse(curSalesHead.getString(2).toString());
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                String formateddate = new SimpleDateFormat("dd/MM/yyyy").format(mfdate);

                // Address2 is selected as '', so myaddress2 is empty and its line holds only the
                // four-space indent.
                String sqlcompany = "select DisplayName,Address,'' Address2,Phone,Mobile,Email,GSTNo,Declaration from CompanyMaster";
                Cursor curcomp = mDBConnection.GetData(sqlcompany);
                String mycompany = "", myaddress1 = "", myaddress2 = "", mygst = "",mymobile="",myemail="",mydecl="",myphone = "";

                if (curcomp != null && curcomp.getCount() > 0) {
                    curcomp.moveToFirst();
                    mycompany = curcomp.getString(0);
                    myaddress1 = curcomp.getString(1);
                    myaddress2 = curcomp.getString(2);
                    myphone = curcomp.getString(3);
                    mymobile = curcomp.getString(4);
                    myemail = curcomp.getString(5);
                    mygst = curcomp.getString(6);
                    mydecl = curcomp.getString(7);
                }
                // Twenty dashes are written with no newline, so the GSTIN text follows them on the
                // same line.
                str.append(line(20));
                str.append("GSTIN:" + mygst + "\n");
                    str.append("     " + mycompany + "\n");
                    str.append("    " + myaddress1 + "\n");
                    str.append("    " + myaddress2 + "\n");
                // With only a phone, or only a mobile, one line holds that value. Otherwise the
                // two blocks below each write the combined line.
                if(!myphone.trim().equals(""))
                {
                    if(!mymobile.trim().equals(""))
                        str.append("    " + myphone+mymobile + "\n");
                    else str.append("    " + myphone + "\n");

                }
                if(!mymobile.trim().equals(""))
                {
                    if(!myphone.trim().equals(""))
                        str.append("    " + myphone+mymobile + "\n");
                    else str.append("    " + mymobile + "\n");

                }
                if(!myemail.trim().equals(""))
                {
                    str.append("   " + myemail + "\n");
                }
                // The title is indented by twelve spaces to sit near the middle of the 40-column
                // width.
                str.append("            "+"TAX INVOICE" + "\n");
                str.append("Sales No : " + curSalesHead.getString(1).toString() + "         Date :" + formateddate + "\n");
                str.append("Party : " + curSalesHead.getString(3).toString() + "\n");
                if(!partyGSTIN.equals("")) {
                    str.append("GSTIN : " + partyGSTIN + "\n");
                }
                str.append("----------------------------------------\n");
                Log.e("first", "first");
                Log.e("forcheck", forcheck.toString());
                forcheck.append(str);
                str.delete(0, str.length());
                // The first header row widths are 2 + 1 + 27 + 10 = 40, matching the 40-dash rule;
                // %-Ns pads on the right but never cuts longer text.
                str.append(String.format("%-2s","Sl"));
                forcheck.append(str);
                str.delete(0, str.length());
                str.append(" ");
                forcheck.append(str);
                str.delete(0, str.length());
                str.append(String.format("%-27s","Name"));
                forcheck.append(str);
                str.delete(0, str.length());
                str.append(String.format("%-10s"," HSN"));
                str.append("\n");
                forcheck.append(str);
                str.delete(0, str.length());


                // The second header row is 4 + 10 + 10 + 16 = 40 characters: Qty, Rate, Tax% and
                // Gross Value.
                str.append(String.format("%-4s","Qty"));
                forcheck.append(str);
                str.delete(0, str.length());
                str.append(String.format("%-10s","Rate"));
                forcheck.append(str);
                str.delete(0, str.length());
                str.append(String.format("%-10s","Tax%"));
                forcheck.append(str);
                str.delete(0, str.length());
                str.append(String.format("%-16s","Gross Value"));
                str.append("\n");
                forcheck.append(str);
                str.delete(0, str.length());
                // The third header row is 8 + 16 + 16 = 40 characters; each item below uses the
                // same three-row shape.
                str.append(String.format("%-8s","Disc"));
                forcheck.append(str);
                str.delete(0, str.length());
                str.append(String.format("%-16s","DiscAmt"));
                forcheck.append(str);
                str.delete(0, str.length());
                str.append(String.format("%-16s","Amount"));
                str.append("\n");
                forcheck.append(str);
                str.delete(0, str.length());
                str.append("----------------------------------------\n");
                forcheck.append(str);
                str.delete(0, str.length());

                // Columns used: 0 ProductName, 1 Qty, 3 Rate, 6 Amount, 7 disc, 8 discval, 9 HSN,
                // 10 GSTPerc. disc and discval are literal '0', so they print as 0.
                String sqlDetails = "Select ProductName, Qty, Unit, Rate, GSTPerc, GSTValue, Amount, '0' disc, '0' discval,HSN,GSTPerc From SalesDetails Where SOID=" + recordId();
                Cursor curSalesDetails = mDBConnection.GetData(sqlDetails);

                curSalesDetails.moveToFirst();
                double totalDiscount = 0.0;
                for (int iIndex = 0; iIndex < curSalesDetails.getCount(); iIndex++) {
                    // Amount is parsed from its text form into the running subtotal; a null amount
                    // throws and the method returns false.
                    Totalamount = Totalamount + Double.parseDouble(curSalesDetails.getString(6));

                    forcheck.append(str);
                    str.delete(0, str.length());
                    str.append(String.format("%-2s",iIndex + 1));
                    forcheck.append(str);
                    str.delete(0, str.length());

                    str.append(" ");
                    forcheck.append(str);
                    str.delete(0, str.length());
                    // A name longer than 27 characters is not cut, so it pushes the HSN column to
                    // the right on that row.
                    str.append(String.format("%-27s",curSalesDetails.getString(0).toString()));        //Item Name
                    forcheck.append(str);
                    str.delete(0, str.length());
                    str.append(String.format("%-10s" , curSalesDetails.getString(9).toString()));        //Item Code
                    str.append("\n");       //new line
                    forcheck.append(str);
                    str.delete(0, str.length());
                    forcheck.append(str);
                    str.delete(0, str.length());
                    // Quantity is printed as stored text, not reformatted, padded to 4 characters.
                    str.append(String.format("%-4s" , curSalesDetails.getString(1).toString()));            //Qty
                    forcheck.append(str);
                    str.delete(0, str.length());

                    str.append(String.format("%-10s" , String.format("%.2f", curSalesDetails.getDouble(3)).toString()));           //rate
                    forcheck.append(str);
                    str.delete(0, str.length());
                    str.append(String.format("%-10s" , String.format("%.2f", curSalesDetails.getDouble(10)).toString()));           //tax%
                    forcheck.append(str);
                    str.delete(0, str.length());
                    // Gross value is Qty × Rate recomputed here: 3 × 12.50 prints 37.50,
                    // independent of the stored Amount.
                    str.append(String.format("%-16s" ,  String.format("%.2f", (curSalesDetails.getDouble(1) * curSalesDetails.getDouble(3))).toString()));          //gross
                    str.append("\n");           //new line
                    forcheck.append(str);
                    str.delete(0, str.length());
                    str.append(String.format("%-8s" ,  curSalesDetails.getString(7).toString()));           //disc
                    forcheck.append(str);
                    str.delete(0, str.length());
                    // totalDiscount sums discval, which this query fixes at 0, so the Discount Amt
                    // line below is not written for it.
                    totalDiscount = totalDiscount + curSalesDetails.getDouble(8);
                    str.append(String.format("%-16s" ,  curSalesDetails.getString(8).toString()));        //disc amt
                    forcheck.append(str);
                    str.delete(0, str.length());
                    str.append(String.format("%-16s" ,  String.format("%.2f", curSalesDetails.getDouble(6)).toString()));           //amt
                    // Inside the loop iIndex is always below getCount, so every item ends with a
                    // newline.
                    if (iIndex < curSalesDetails.getCount())
                        str.append("\n");           //new line
                    forcheck.append(str);
                    str.delete(0, str.length());
                    curSalesDetails.moveToNext();
                }
                str.append("\n");
                forcheck.append(str);
                str.delete(0, str.length());
                str.append("----------------------------------------\n");
                forcheck.append(str);
                str.delete(0, str.length());
                // The detail cursor variable is reused for the ledger rows.
                sqlDetails = "Select LedgerName, '0' Rate, Amount From SalesLedgers where SOID=" + recordId();
                curSalesDetails = mDBConnection.GetData(sqlDetails);
                if (curSalesDetails != null ) {

                    // Each total is a 20-character left-padded label plus a 20-character
                    // right-aligned value that includes its trailing space and newline. A subtotal
                    // of 1234.5 becomes "1234.50 \n" with 11 leading spaces.
                    str.append(String.format("%-20s",   "Subtotal"));
                    forcheck.append(str);
                    str.delete(0, str.length());
                    str.append(String.format("%20s", String.format("%.2f", Totalamount).toString() + " \n"));
                    forcheck.append(str);
                    str.delete(0, str.length());

                    if (totalDiscount != 0) {
                        str.append(String.format("%-20s",   "Discount Amt"));
                        forcheck.append(str);
                        str.delete(0, str.length());
                        str.append(String.format("%20s", String.format("%.2f", totalDiscount).toString() + " \n"));
                        forcheck.append(str);
                        str.delete(0, str.length());
                    }

                    curSalesDetails.moveToFirst();
                    for (int iIndex = 0; iIndex < curSalesDetails.getCount(); iIndex++) {
                        // Any non-zero ledger amount, negative ones included, gets a line; zeros
                        // are skipped.
                        if (Double.valueOf(curSalesDetails.getDouble(2)) != 0) {

                            str.append(String.format("%-20s",   ""+curSalesDetails.getString(0)));
                            forcheck.append(str);
                            str.delete(0, str.length());
                            str.append(String.format("%20s", String.format("%.2f", curSalesDetails.getDouble(2)).toString() + " \n"));
                            forcheck.append(str);
                            str.delete(0, str.length());
                        }
                        curSalesDetails.moveToNext();
                    }
                    str.append(String.format("%-20s",   "Total"));
                    forcheck.append(str);
                    str.delete(0, str.length());
                    // Total is the master Amount column 7, not Subtotal plus ledgers.
                    str.append(String.format("%20s", String.format("%.2f", Double.valueOf(curSalesHead.getDouble(7))).toString() + " \n"));
                    forcheck.append(str);
                    str.delete(0, str.length());


                } else {
                    str.append(String.format("%-20s",   "Total"));
                    forcheck.append(str);
                    str.delete(0, str.length());
                    str.append(String.format("%20s", String.format("%.2f", curSalesHead.getDouble(7)).toString() + " \n"));
                    forcheck.append(str);
                    str.delete(0, str.length());
                }
                // The declaration is one unwrapped line, longer than the 40-column layout.
                str.append("We declare that this invoice shows the actual price of the goods described and that all particulars are true and correct..\n");
                forcheck.append(str);
                str.delete(0, str.length());
            }
            return true;
        } catch (Exception ex) {
            Log.e("Exception", ex.toString());
            return false;
        }
    }

    /**
     * Writes a sales order as text into forcheck, following creatSalesData step for step but
     * without the padding, without the leading dash prefix, and with the title SALES ORDER. The
     * return value follows the same rules as creatSalesData.
     */
    private boolean creatSalesOrderData() {
        StringBuilder str = new StringBuilder();
        Double Amount = Double.valueOf(0.00);
        Double Totalamount = Double.valueOf(0.00);
        try {

            // Same column positions as the sales text query, read from SalesOrderMaster; column 9
            // is the literal '' again.
            String sql = "Select ID,VchNumber,Date,PartyName,''Adress,''Email,''Mob,Amount,Remarks,''GSTIN From SalesOrderMaster Where ID=" + recordId();
            Cursor curSalesHead = mDBConnection.GetData(sql);

            if (curSalesHead != null && curSalesHead.getCount() > 0) {
                Log.e("getCount", String.valueOf(curSalesHead.getCount()));
                curSalesHead.moveToFirst();
                String partyGSTIN = curSalesHead.getString(9).toString();


                // As in creatSalesData, the newline stays in str and is written again with the
                // header block.
                forcheck.append(str);
                str.delete(0, str.length());
                str.append("\n");
                forcheck.append(str);
                SimpleDateFormat inDt = new SimpleDateFormat("yyyy-MM-dd");
                Date mfdate = null;
                try {
                    mfdate = inDt.parse(curSalesHead.getString(2).toString());
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                String formateddate = new SimpleDateFormat("dd/MM/yyyy").format(mfdate);


                String sqlcompany = "select DisplayName,Address,'' Address2,Phone,Mobile,Email,GSTNo,Declaration from CompanyMaster";
                Cursor curcomp = mDBConnection.GetData(sqlcompany);
                String mycompany = "", myaddress1 = "", myaddress2 = "", mygst = "",mymobile="",myemail="",mydecl="",myphone = "";

                if (curcomp != null && curcomp.getCount() > 0) {
                    curcomp.moveToFirst();
                    mycompany = curcomp.getString(0);
                    myaddress1 = curcomp.getString(1);
                    myaddress2 = curcomp.getString(2);
                    myphone = curcomp.getString(3);
                    mymobile = curcomp.getString(4);
                    myemail = curcomp.getString(5);
                    mygst = curcomp.getString(6);
                    mydecl = curcomp.getString(7);
                }

                str.append("GSTIN:" + mygst + "\n");
                str.append("     " + mycompany + "\n");
                str.append("    " + myaddress1 + "\n");
                str.append("    " + myaddress2 + "\n");
                if(!myphone.trim().equals(""))
                {
                    if(!mymobile.trim().equals(""))
                        str.append("    " + myphone+mymobile + "\n");
                    else str.append("    " + myphone + "\n");

                }
                if(!mymobile.trim().equals(""))
                {
                    if(!myphone.trim().equals(""))
                        str.append("    " + myphone+mymobile + "\n");
                    else str.append("    " + mymobile + "\n");

                }
                if(!myemail.trim().equals(""))
                {
                    str.append("   " + myemail + "\n");
                }
                str.append("            "+"SALES ORDER" + "\n");
                str.append("Order No : " + curSalesHead.getString(1).toString() + "          Date :" + formateddate + "\n");
                str.append("Party : " + curSalesHead.getString(3).toString() + "\n");
                if(!partyGSTIN.equals("")) {
                    str.append("GSTIN : " + partyGSTIN + "\n");
                }
                str.append("------------------------------------------\n");
                Log.e("first", "first");
                Log.e("forcheck", forcheck.toString());
                forcheck.append(str);
                str.delete(0, str.length());
                // Without padding, the labels run together, giving SlNameHSN on one line.
                str.append("Sl");
                forcheck.append(str);
                str.delete(0, str.length());
                str.append("Name");
                forcheck.append(str);
                str.delete(0, str.length());
                str.append("HSN");
                str.append("\n");
                forcheck.append(str);
                str.delete(0, str.length());


                str.append("Qty");
                forcheck.append(str);
                str.delete(0, str.length());
                str.append("Rate");
                forcheck.append(str);
                str.delete(0, str.length());
                str.append("Tax%");
                forcheck.append(str);
                str.delete(0, str.length());
                str.append("Gross value");
                str.append("\n");
                forcheck.append(str);
                str.delete(0, str.length());
                str.append("Disc");
                forcheck.append(str);
                str.delete(0, str.length());
                str.append("DiscAmt");
                forcheck.append(str);
                str.delete(0, str.length());
                str.append("Amount");
                str.append("\n");
                forcheck.append(str);
                str.delete(0, str.length());
                str.append("------------------------------------------\n");
                forcheck.append(str);
                str.delete(0, str.length());

                // Columns match the sales detail query, read from SalesOrderDetails.
                String sqlDetails = "Select ProductName, Qty, Unit, Rate, GSTPerc, GSTValue, Amount, '0' disc, '0' discval,HSN,GSTPerc From SalesOrderDetails Where SOID=" + recordId();
                Cursor curSalesDetails = mDBConnection.GetData(sqlDetails);

                curSalesDetails.moveToFirst();
                double totalDiscount = 0.0;
                for (int iIndex = 0; iIndex < curSalesDetails.getCount(); iIndex++) {
                    Totalamount = Totalamount + Double.parseDouble(curSalesDetails.getString(6));

                    forcheck.append(str);
                    str.delete(0, str.length());
                    // Values are appended with no separators, so each item's serial, name and code
                    // run together on one line.
                    str.append(iIndex + 1);
                    forcheck.append(str);
                    str.delete(0, str.length());

                    str.append(curSalesDetails.getString(0).toString());        //Item Name
                    forcheck.append(str);
                    str.delete(0, str.length());
                    str.append(curSalesDetails.getString(9).toString());        //Item Code
                    str.append("\n");       //new line
                    forcheck.append(str);
                    str.delete(0, str.length());
                    forcheck.append(str);
                    str.delete(0, str.length());
                    str.append(curSalesDetails.getString(1).toString());            //Qty
                    forcheck.append(str);
                    str.delete(0, str.length());

                    str.append(String.format("%.2f", curSalesDetails.getDouble(3)).toString());           //rate
                    forcheck.append(str);
                    str.delete(0, str.length());
                    str.append(String.format("%.2f", curSalesDetails.getDouble(10)).toString());           //tax%
                    forcheck.append(str);
                    str.delete(0, str.length());
                    // Gross value is Qty × Rate, for example 4 × 2.50 gives 10.00.
                    str.append(String.format("%.2f", (curSalesDetails.getDouble(1) * curSalesDetails.getDouble(3))).toString());          //gross
                    str.append("\n");           //new line
                    forcheck.append(str);
                    str.delete(0, str.length());
                    str.append(curSalesDetails.getString(7).toString());           //disc
                    forcheck.append(str);
                    str.delete(0, str.length());
                    totalDiscount += curSalesDetails.getDouble(8);
                    str.append(curSalesDetails.getString(8).toString());        //disc amt
                    forcheck.append(str);
                    str.delete(0, str.length());
                    str.append(String.format("%.2f", curSalesDetails.getDouble(6)).toString());           //amt
                    // Always true inside the loop, so each item ends with a newline.
                    if (iIndex < curSalesDetails.getCount())
                        str.append("\n");           //new line
                    forcheck.append(str);
                    str.delete(0, str.length());
                    curSalesDetails.moveToNext();
                }
                str.append("\n");
                forcheck.append(str);
                str.delete(0, str.length());
                str.append("------------------------------------------\n");
                forcheck.append(str);
                str.delete(0, str.length());
                // Ledger rows come from SalesOrderLedgers for the same record id.
                sqlDetails = "Select LedgerName, '0' Rate, Amount From SalesOrderLedgers where SOID=" + recordId();
                curSalesDetails = mDBConnection.GetData(sqlDetails);
                if (curSalesDetails != null ) {

                    str.append("Subtotal :");
                    forcheck.append(str);
                    str.delete(0, str.length());
                    str.append(String.format("%.2f", Totalamount).toString() + " \n");
                    forcheck.append(str);
                    str.delete(0, str.length());

                    if (totalDiscount != 0) {
                        str.append("Discount Amt:");
                        forcheck.append(str);
                        str.delete(0, str.length());
                        str.append(String.format("%.2f", totalDiscount).toString() + " \n");
                        forcheck.append(str);
                        str.delete(0, str.length());
                    }

                    curSalesDetails.moveToFirst();
                    for (int iIndex = 0; iIndex < curSalesDetails.getCount(); iIndex++) {
                        // Non-zero ledger amounts, negative ones included, get a line as name
                        // followed by colon and value.
                        if (Double.valueOf(curSalesDetails.getDouble(2)) != 0) {

                            str.append(curSalesDetails.getString(0) + " :");
                            forcheck.append(str);
                            str.delete(0, str.length());
                            str.append(String.format("%.2f", curSalesDetails.getDouble(2)).toString() + " \n");
                            forcheck.append(str);
                            str.delete(0, str.length());
                        }
                        curSalesDetails.moveToNext();
                    }
                    str.append("Total :");
                    forcheck.append(str);
                    str.delete(0, str.length());
                    // Total is the order master Amount column 7.
                    str.append(String.format("%.2f", Double.valueOf(curSalesHead.getDouble(7))).toString() + " \n");
                    forcheck.append(str);
                    str.delete(0, str.length());
                } else {
                    str.append("Total :");
                    forcheck.append(str);
                    str.delete(0, str.length());
                    str.append(String.format("%.2f", curSalesHead.getDouble(7)).toString() + " \n");
                    forcheck.append(str);
                    str.delete(0, str.length());
                }
                // str is already empty here, so this final copy adds nothing.
                forcheck.append(str);
                str.delete(0, str.length());
                System.out.println("## : "+forcheck.toString());
            }
            return true;
        } catch (Exception ex) {
            Log.e("Exception", ex.toString());
            return false;
        }
    }

    /**
     * Writes a cash receipt as text into forcheck from a single CashReceipt row plus the company
     * details. It returns true on success or when no row exists, and false when any step throws.
     */
    private boolean creatReceiptData() {
        StringBuilder str = new StringBuilder();
        Double Totalamount = Double.valueOf(0.00);
        Double Amount = Double.valueOf(0.00);
        try {
            // The CASE maps ReceiptMode 'Cash' to Cash and every other value, null included, to
            // Bank. Columns used: 1 VchNumber, 2 Date, 3 BillingParty, 5 Mode, 6 Amount.
            String sql = "Select ID,VchNumber,Date,BillingParty,'' Address, Case When ReceiptMode='Cash' then 'Cash' Else 'Bank' End as Mode,Amount,Remarks From CashReceipt where ID =" + recordId();
            Cursor curendData = mDBConnection.GetData(sql);
            if (curendData != null && curendData.getCount() > 0) {
                Log.e("getCount", String.valueOf(curendData.getCount()));

                curendData.moveToFirst();
                // The first copy adds nothing; the newline then put in str becomes the first line
                // of the receipt text.
                forcheck.append(str);
                str.delete(0, str.length());
                str.append("\n");
                // Receipt dates are parsed as day-month-year with dashes, like returns.
                SimpleDateFormat inDt = new SimpleDateFormat("dd-MM-yyyy");
                Date mfdate = null;
                try {
                    mfdate = inDt.parse(curendData.getString(2).toString());
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                String formateddate = new SimpleDateFormat("dd/MM/yyyy").format(mfdate);

                String sqlcompany = "select DisplayName,Address,'' Address2,Phone,Mobile,Email,GSTNo,Declaration from CompanyMaster ";
                Cursor curcomp = mDBConnection.GetData(sqlcompany);
                String mycompany = "", myaddress1 = "", myaddress2 = "", mygst = "",mymobile="",myemail="",mydecl="",myphone = "";

                if (curcomp != null && curcomp.getCount() > 0) {
                    curcomp.moveToFirst();
                    mycompany = curcomp.getString(0);
                    myaddress1 = curcomp.getString(1);
                    myaddress2 = curcomp.getString(2);
                    myphone = curcomp.getString(3);
                    mymobile = curcomp.getString(4);
                    myemail = curcomp.getString(5);
                    mygst = curcomp.getString(6);
                    mydecl = curcomp.getString(7);
                }

                str.append("GSTIN:" + mygst + "\n");
                str.append("     " + mycompany + "\n");
                str.append("    " + myaddress1 + "\n");
                str.append("    " + myaddress2 + "\n");
                // Unlike the sales builders, the else keeps this to one line: both values joined
                // by a space, or whichever one is set.
                if(!myphone.trim().equals(""))
                {
                    if(!mymobile.trim().equals(""))
                        str.append("    " + myphone + " " + mymobile + "\n");
                    else str.append("    " + myphone + "\n");

                }
                else if(!mymobile.trim().equals(""))
                {
                    if(!myphone.trim().equals(""))
                        str.append("    " + myphone+mymobile + "\n");
                    else str.append("    " + mymobile + "\n");

                }
                if(!myemail.trim().equals(""))
                {
                    str.append("   " + myemail + "\n");
                }
                // The receipt number and formatted date share a line, followed by the paying
                // party.
                str.append("Rec No : " + curendData.getString(1).toString() + "           Date :" + formateddate + "\n");
                str.append("Received from : " + curendData.getString(3).toString() + "\n");
                forcheck.append(str);
                str.delete(0, str.length());
                // Received By shows the Cash or Bank mode from the CASE column, not a person.
                str.append("Received By : " + curendData.getString(5).toString() + "\n");
                str.append("------------------------------------------\n");
                forcheck.append(str);
                str.delete(0, str.length());
                str.append("Amount :");
                forcheck.append(str);
                str.delete(0, str.length());
                // The amount is printed with two decimals in the default locale.
                str.append(String.format("%.2f", curendData.getDouble(6)).toString() + " \n");
                forcheck.append(str);
                str.delete(0, str.length());
                // The company cursor is closed here; the receipt cursor is closed after the block
                // so it is also closed when no row was found.
                closeCursor(curcomp);
            }
            closeCursor(curendData);
            return true;
        } catch (Exception ex) {
            Log.e("Exception", ex.toString());
            return false;
        }
    }

    /**
     * Buttons are told apart by identity with the fields set in onCreate.
     */
    @Override
    public void onClick(View v) {
        if (v == btnPrint) {
            // getThermalPrinter returns a Boolean that the if unboxes, so a null result would
            // throw there.
            Boolean isPrinterAdded = globalDB.getThermalPrinter();
            String isModalName = globalDB.getDeviceModelName();
            if(isPrinterAdded) {
                // The device model name picks the print screen. "BLUE-PRINTS" goes to
                // PrinterTVS80Activity (PrinterTVS58Activity on 2 inch paper) with an empty FROM.
                // Any other model goes to PrintSO with FROM "ENTRY".
                if (isModalName.equals("BLUE-PRINTS")) {
                    // Paper size "2 Inch" selects the 58 screen; any other value selects the 80
                    // screen.
                    Intent i = new Intent(PrintPreviewActivity.this, globalDB.getPaperSize().equals("2 Inch") ? PrinterTVS58Activity.class : PrinterTVS80Activity.class);
                    i.putExtra("TYPE", type);
                    i.putExtra("ID", ID);
                    i.putExtra("FROM", "");
                    startActivity(i);
                } else {
                    Intent i = new Intent(PrintPreviewActivity.this, PrintSO.class);
                    i.putExtra("TYPE", type);
                    i.putExtra("ID", ID);
                    i.putExtra("FROM", "ENTRY");
                    startActivity(i);
                }
            }else{
                Toast.makeText(PrintPreviewActivity.this, "Printer not added", Toast.LENGTH_SHORT).show();
            }
        } else if (v == btnShare) {

            try {
                // The millisecond time is both handed to createsalesInvoiceemail and used to name
                // the file looked for below, so the two must use the same value.
                String fileid = String.valueOf(Calendar.getInstance().getTimeInMillis());
                // Integer.parseInt does not trim, unlike recordId. A RECEIPT type builds nothing
                // in createsalesInvoiceemail, so no file is found for it.
                createsalesInvoiceemail(Integer.parseInt(ID),fileid);

                File folder;
                // From API 30 the public Documents directory is used. Earlier versions build the
                // same relative path under the external storage root.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS+ "/RouteX/Print/");
                }else{
                    folder = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + Environment.DIRECTORY_DOCUMENTS+ "/RouteX/Print/");
                }
                // The folder is created when missing; the file check below still decides whether
                // anything is shared.
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                File targetFile = new File(folder, "document_" + fileid + ".pdf");
                MimeTypeMap map = MimeTypeMap.getSingleton();
                String mimeType =
                map.getMimeTypeFromExtension(targetFile.getName().substring(targetFile.getName().lastIndexOf(".") + 1));

                Intent share = new Intent(Intent.ACTION_SEND);
                // Sharing happens only if the file exists when this check runs; otherwise the
                // click ends silently.
                boolean isPDF = targetFile.exists();
                if (isPDF) {
                    try {
                        String[] mMimeTypes = {"application/pdf"};
                        share.setType("application/pdf");
                        // getUriForFile needs a provider with this authority declared in the
                        // manifest whose paths cover the folder; otherwise it throws
                        // IllegalArgumentException, which the Throwable catch turns into a toast.
                        Uri uri =
                        FileProvider.getUriForFile(this,
                                "com.manvish.acer.routex.provider",targetFile);
                        ClipData clipData = new ClipData("A label describing your file to the user", mMimeTypes, new ClipData.Item(uri));
                        share.setClipData(clipData);

                        // The chooser is built from this Intent, which carries the recipient,
                        // subject and file stream.
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("*/*");
                        i.putExtra(Intent.EXTRA_EMAIL, new String[]{email});

                        // the subject follows the document type, not the file's MIME type
                        boolean isSales = type.equals("SALES");
                        if (isSales) {
                            String subject = "Sales Invoice";
                            i.putExtra(Intent.EXTRA_SUBJECT, subject);
                        }else{
                            if(type.equals("SALESORDER")){
                                String subject = "Proforma Invoice";
                                i.putExtra(Intent.EXTRA_SUBJECT, subject);
                            }else{
                                String subject = "Document";
                                i.putExtra(Intent.EXTRA_SUBJECT, subject);
                            }
                        }
                        // The stream extra is added only for a non-null URI.
                        if (uri != null) {
                            i.putExtra(Intent.EXTRA_STREAM, uri);
                        }
                        startActivity(Intent.createChooser(i, "Sending email..."));
                    } catch (Throwable e) {
                        Toast.makeText(this, "Request failed try again: " + e.toString(), Toast.LENGTH_LONG).show();
                    }
                }

            } catch (Exception e) {
                // Failures outside the inner block, such as a non-numeric ID, are printed only,
                // with no message to the user.
                System.out.println("####" + e.getMessage());
            }
        } else if (v == btnCancel) {
            // Closing the screen returns to the caller without printing or sharing.
            finish();
        }
    }

    /**
     * For SALES, SALESRETURN and SALESORDER it opens seven cursors over the matching master,
     * details and ledger tables and passes them with fileid to a new CreatePDF. Other types do
     * nothing. The cursors are not closed in this method after construction.
     */
    private void createsalesInvoiceemail(int id, String fileid)
    {

        try {
            if (type.equals("SALES")) {
                // The blank literal columns fix the positions of Phone, Mobile, GSTNo, Email and
                // Declaration in the company row.
                Cursor curCompany = mDBConnection.GetData("Select DisplayName,Address,''Address2,'','','','','','','','','','','',Phone,Mobile,GSTNo,'',Email,Declaration,'' from CompanyMaster");
                // The left join keeps the sale when its customer row is missing, leaving the
                // customer columns null.
                Cursor cursalepreview = mDBConnection.GetData("Select t.ID,t.VchNumber,t.Date,t.PartyName,s.Address1,s.Address2,s.Address3,s.GSTNo,s.State,'32',s.Mobile,s.Email,t.Amount,t.Remarks,t.PartyID from SalesMaster t left join CustomerMaster s ON t.PartyID=s.ID Where t.ID=" + id);
                Cursor curitems = mDBConnection.GetData("Select ProductID,SOID,ProductName,HSN,GSTPerc,Qty,Exclrate,Unit,'0' Disc,Amount,'0.0' DiscVal " +
                        "from SalesDetails Where SOID=" + id);
                // Lines are grouped by HSN and rate. For each line, tax is Amount × GSTPerc / 100
                // rounded to 2 places after a small constant is added. CGST and SGST are half the
                // rate and half the summed tax. Example: Amount 250 at 5% gives 12.50 in total,
                // with 6.25 each and rate 2.5.
                Cursor taxpercs = mDBConnection.GetData("Select HSN,SUM(Amount),IFNULL(GSTPerc,0)/2 CGST,IFNULL(GSTPerc,0)/2 SGST,SUM(round(((Amount)*GSTPerc/100)+0.00000000000009,2))/2 CGSTTotal,SUM(round(((Amount)*GSTPerc/100)+0.00000000000009,2))/2 SGSTTotal,SUM(round(((Amount)*GSTPerc/100)+0.00000000000009,2)) IGSTTotal,GSTPerc from " +
                        "SalesDetails Where SOID=" + id+ " group by HSN,GSTPerc");
                Cursor curcashAcc = mDBConnection.GetData("Select SOID,SOID,LedgerName,Amount from SalesLedgers Where SOID=" +id);
                // One declaration row is produced for each CompanyMaster row, all with the same
                // literal text.
                Cursor curdecl=  mDBConnection.GetData("Select 1,'','','We declare that this invoice shows the actual price of the goods described and that all particulars are true and correct..' from CompanyMaster");
                // SUM over zero matching rows yields NULL in SQL, not 0.
                Cursor curtotal =  mDBConnection.GetData("Select SUM(Amount) from SalesDetails Where SOID="+id);

                CreatePDF createPDF = new CreatePDF(this, curCompany, cursalepreview, curitems, curcashAcc, curdecl, taxpercs,curtotal,fileid);

            } else if (type.equals("SALESRETURN")) {
                // Same seven queries against the return tables.
                Cursor curCompany = mDBConnection.GetData("Select DisplayName,Address,''Address2,'','','','','','','','','','','',Phone,Mobile,GSTNo,'',Email,Declaration,'' from CompanyMaster");
                Cursor cursalepreview = mDBConnection.GetData("Select t.ID,t.VchNumber,t.Date,t.PartyName,s.Address1,s.Address2,s.Address3,s.GSTNo,s.State,'32',s.Mobile,s.Email,t.Amount,t.Remarks,t.PartyID from SalesReturnMaster t left join CustomerMaster s ON t.PartyID=s.ID Where t.ID=" + id);
                Cursor curitems = mDBConnection.GetData("Select ProductID,SOID,ProductName,HSN,GSTPerc,Qty,Exclrate,Unit,'0' Disc,Amount,'0.0' DiscVal " +
                        "from SalesReturnDetails Where SOID=" + id);
                Cursor taxpercs = mDBConnection.GetData("Select HSN,SUM(Amount),IFNULL(GSTPerc,0)/2 CGST,IFNULL(GSTPerc,0)/2 SGST,SUM(round(((Amount)*GSTPerc/100)+0.00000000000009,2))/2 CGSTTotal,SUM(round(((Amount)*GSTPerc/100)+0.00000000000009,2))/2 SGSTTotal,SUM(round(((Amount)*GSTPerc/100)+0.00000000000009,2)) IGSTTotal,GSTPerc from " +
                        "SalesReturnDetails Where SOID=" + id+ " group by HSN,GSTPerc");
                Cursor curcashAcc = mDBConnection.GetData("Select SOID,SOID,LedgerName,Amount from SalesReturnLedgers Where SOID=" +id);
                Cursor curdecl=  mDBConnection.GetData("Select 1,'','','We declare that this invoice shows the actual price of the goods described and that all particulars are true and correct..' from CompanyMaster");
                Cursor curtotal =  mDBConnection.GetData("Select SUM(Amount) from SalesReturnDetails Where SOID="+id);

                CreatePDF createPDF = new CreatePDF(this, curCompany, cursalepreview, curitems, curcashAcc, curdecl, taxpercs,curtotal,fileid);

            }  else if (type.equals("SALESORDER")) {

                // Same seven queries against the order tables.
                Cursor curCompany = mDBConnection.GetData("Select DisplayName,Address,''Address2,'','','','','','','','','','','',Phone,Mobile,GSTNo,'',Email,Declaration,'' from CompanyMaster");
                Cursor cursalepreview = mDBConnection.GetData("Select t.ID,t.VchNumber,t.Date,t.PartyName,s.Address1,s.Address2,s.Address3,s.GSTNo,s.State,'32',s.Mobile,s.Email,t.Amount,t.Remarks,t.PartyID from SalesOrderMaster t left join CustomerMaster s ON t.PartyID=s.ID Where t.ID=" + id);
                Cursor curitems = mDBConnection.GetData("Select ProductID,SOID,ProductName,HSN,GSTPerc,Qty,Exclrate,Unit,'0' Disc,Amount,'0.0' DiscVal " +
                        "from SalesOrderDetails Where SOID=" + id);
                Cursor taxpercs = mDBConnection.GetData("Select HSN,SUM(Amount),IFNULL(GSTPerc,0)/2 CGST,IFNULL(GSTPerc,0)/2 SGST,SUM(round(((Amount)*GSTPerc/100)+0.00000000000009,2))/2 CGSTTotal,SUM(round(((Amount)*GSTPerc/100)+0.00000000000009,2))/2 SGSTTotal,SUM(round(((Amount)*GSTPerc/100)+0.00000000000009,2)) IGSTTotal,GSTPerc from " +
                        "SalesOrderDetails Where SOID=" + id+ " group by HSN,GSTPerc");
                Cursor curcashAcc = mDBConnection.GetData("Select SOID,SOID,LedgerName,Amount from SalesOrderLedgers Where SOID=" +id);
                Cursor curdecl=  mDBConnection.GetData("Select 1,'','','We declare that this invoice shows the actual price of the goods described and that all particulars are true and correct..' from CompanyMaster");
                Cursor curtotal =  mDBConnection.GetData("Select SUM(Amount) from SalesOrderDetails Where SOID="+id);

                CreatePDF createPDF = new CreatePDF(this, curCompany, cursalepreview, curitems, curcashAcc, curdecl, taxpercs,curtotal,fileid);
            }

        }catch (Exception ex)
        {
            // Any query or CreatePDF failure is printed only; onClick then looks for the file
            // anyway.
            System.out.println("####"+ex.getMessage());
        }
    }

}
