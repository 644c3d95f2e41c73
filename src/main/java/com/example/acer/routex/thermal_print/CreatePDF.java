/*
 * Renders an invoice as a multi-page A4 PDF from seven database cursors and writes it to a
 * RouteX/Print folder under Documents. The constructor estimates the page count from row counts
 * and then calls createPdf, which starts each page, has drawPage fill it, and writes the file.
 * drawPage always draws the header via createPageHeaders, then the item rows from where the
 * previous page stopped. On the final page, if room remains, it adds the subtotal, ledger lines
 * and total, the tax summary via createHSNArea and the declaration via createpageFooter. Pages
 * share state through fields: titleBaseLine is the running y position and LastItem/lastPrintedItem
 * carry the resume point, so pages must be drawn in order from the first.
 */
package com.example.acer.routex.thermal_print;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.print_adapter.EnglishNumberToWords;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Constructing an instance immediately builds and writes the PDF; cursors and all drawing state
 * live in fields shared by every drawing method, with coordinates in PDF points and y growing
 * downward.
 */
public class CreatePDF {
    Context context;
    /**
     * PageNo is the 1-based number of the page being drawn; lastPrintedItem is the DataCur index
     * of the last row actually drawn, which drawPage compares with LastItem to tell whether a row
     * was left undrawn when the previous page broke.
     */
    int PageNo, lastPrintedItem;

    /**
     * Overwritten in the constructor by the page estimate; the page loop in createPdf, the "Page N
     * of M" header and the last-page test all read it.
     */
    public int totalpages = 4;
    /**
     * X positions of the item grid's column boundaries; drawDataColumn draws a vertical line at
     * each from MARGIN_ITEM_NAME through MARGIN_AMOUNT, and row and heading text is placed
     * relative to them.
     */
    private int MARGIN_SL = 40;
    private int MARGIN_ITEM_NAME = 60;
    private int MARGIN_HSN = 264;
    private int MARGIN_QTY = 312;
    private int MARGIN_RATE = 360;
    private int MARGIN_PER = 410;
    private int MARGIN_DESC = 435;
    private int MARGIN_AMOUNT = 465;

    private int MARGIN_TOP_STARTFIELD = 800;
    private int MARGIN_TOP_ENDFIELD = 800;
    /**
     * Baseline of the first item row: the column headings end with a rule at y 151, so the first
     * row sits 8 points below it.
     */
    private int MARGIN_TOP_ITEM_START = 159;
    /**
     * Lower limit for body content; it equals rectto minus 65 (800 - 65), the y where
     * createpageFooter starts the declaration, so rows and totals are kept above the footer.
     */
    private int MARGIN_TOP_FOOTER_START = 735;

    /**
     * Cursors supplied by the caller and read by column index: TitCur for the seller block and
     * signature line, HeadCur for invoice number, date and buyer details, DataCur for item rows,
     * LedCur for named amounts added to the subtotal, DataSubTotalCur for the subtotal in column
     * 0, and DataHSNcur for the tax summary rows.
     */
    Cursor TitCur, HeadCur, DataCur,LedCur,FootCur,DataHSNcur,DataSubTotalCur;

    /**
     * LastItem is the DataCur index the item loop stopped at; after a page break it is the row
     * that did not fit, so the next page's loop restarts with that row.
     */
    int LastItem = 0, LastLed = 0;

    Canvas canvas;
    private int pageWidth, pageHeight;
    Paint paint;
    private Context mContext;

    /**
     * leftMargin and titleBaseLine are reused by every drawing method as a moving x origin and a
     * running y cursor; rectfr and rectto are the top and bottom of the page border (44 and 800),
     * which the footer positions itself against.
     */
    int leftMargin, titleBaseLine, rectfr, rectto;
    public PdfDocument myPdfDocument;
    Typeface typeface;
    private String f_name;

    String ID;
    private HashMap<String, String> stateCode;
    /**
     * Grand total on the summary page: the subtotal plus every nonzero LedCur amount; it is also
     * the figure createHSNArea spells out in words.
     */
    double amt;
    int hsnCount = 0;
    int balanceItemCount = 0;

    QualityGlobalDB globalDB;
    SQLiteDatabase mDatabase;

    /**
     * Stores the cursors, builds the state-code table the header needs, estimates totalpages and
     * then renders and writes the file through createPdf, so every cursor must already hold its
     * rows when this runs.
     */
    public CreatePDF(Context context, Cursor cur1, Cursor cur2, Cursor cur3, Cursor cur4,Cursor cur5, Cursor cur6, Cursor cur7, String _f_name) {
        this.context = context;
        TitCur = cur1;
        HeadCur = cur2;
        DataCur = cur3;
        LedCur = cur4;
        FootCur = cur5;
        DataHSNcur=cur6;
        DataSubTotalCur=cur7;
        amt = 0;

        PageNo = 0;
        lastPrintedItem = 0;
        f_name = _f_name;

        setStateCode();
        // calculate no of pages
        int extraline = 0;
        // Counts the extra wrapped lines long item names will need, since column 2 names are cut
        // into 36-character pieces when drawn. The quotient is integer division, so a 50-character
        // name adds 1 and a 100-character name adds 2.
        if (DataCur.getCount() > 0) {
            DataCur.moveToFirst();
            for (int i = 0; i < DataCur.getCount(); i++) {
                String Itemname = DataCur.getString(2);
                if (Itemname.length() > 36) {
                    extraline = (int) (extraline + Math.ceil((Itemname.length() / 36)));
                }
                DataCur.moveToNext();
            }
        }

        // Estimates content height in points: 20 per item, 10 per ledger row, 15 per wrapped name
        // line, 14 per HSN row, plus fixed 65 and 56. Example: 30 items, 2 ledger rows, no
        // wrapping and 3 HSN rows give 600 + 20 + 0 + 65 + 42 + 56 = 783, which over 560 rounds up
        // to 2 pages.
        int BaseLine = (DataCur.getCount() * 20) + (LedCur.getCount() * 10) +(extraline*15) + 65 + (cur6.getCount() * 14) + 56;
        System.out.println("#### Toatal Count :" + BaseLine);
        // Dividing as a double lets Math.ceil round a partial page up; 100 points over a full page
        // still adds a whole page.
        totalpages = (int) Math.ceil( Double.valueOf(BaseLine) / 560);
        System.out.println("#### Toatal Pages :" + totalpages);
        createPdf();
    }

    // generate pdf
    public void createPdf() {
        // A4 size in points (595 by 842), the same values every PageInfo is built with.
        myPdfDocument = new PdfDocument();
        pageHeight = 842;
        pageWidth = 595;
        FileOutputStream fos = null;
        try {
            File root = null;

            // From Android R the public Documents directory is used with RouteX/Print appended;
            // older versions build the same path from the external storage root. mkdirs then
            // creates any missing folders before the stream is opened.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                root = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOCUMENTS + "/RouteX/Print/");
            }else{
                root = new File( Environment.getExternalStorageDirectory().getAbsoluteFile()
                        + File.separator + Environment.DIRECTORY_DOCUMENTS + "/RouteX/Print/");
            }

            if(!root.exists())     root.mkdirs();

            // The file is named document_ followed by f_name, so a run with the same f_name
            // replaces the earlier file, as FileOutputStream truncates it.
            File dir = new File(root, "document_" + f_name + ".pdf");
            fos = new FileOutputStream(dir);

            // PdfDocument allows one open page at a time, so each page is started, drawn and
            // finished before the next begins; the order matters because drawPage resumes from the
            // row where the previous page stopped.
            for (int j = 0; j < totalpages; j++) {
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, j).create();
                PdfDocument.Page myPage = myPdfDocument.startPage(pageInfo);
                drawPage(myPage,j);
                myPdfDocument.finishPage(myPage);
            }
            // Nothing reaches the file until writeTo runs after the last page; any exception on
            // the way, including a failed write, is logged under PDFCreator and not rethrown.
            myPdfDocument.writeTo(fos);
            fos.close();
        } catch (Exception e) {
            Log.e("PDFCreator", "DocumentException:" + e);
        } finally {
            // The document is closed whether or not writing succeeded; the stream close here
            // covers the path where an exception skipped the close in the try block.
            myPdfDocument.close();
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    Log.e("PDFCreator", "Close error:" + e);
                }
            }

        }
    }

    /**
     * Draws page index j (0-based) with a fresh Paint. Page 1 starts with item 0 and later pages
     * resume from LastItem. After the items the page either carries the subtotal, ledger lines,
     * total, tax summary and footer, or closes its grid and prints Continue.... so those appear on
     * a following page.
     */
    private void drawPage(PdfDocument.Page myPage,int j) {
        canvas = myPage.getCanvas();
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0.5f);
        paint.setTypeface(typeface);
        // PageNo is 1-based for the header counter and for comparisons with totalpages.
        PageNo=j+1;

        //# create Page header
        createPageHeaders();

        //# set form start
        leftMargin = 40;

        if (PageNo==1) {
            titleBaseLine = MARGIN_TOP_ITEM_START;
            if (DataCur.getCount() > 0) {
                for (int i = 0; i < DataCur.getCount(); i++) {
                    DataCur.moveToPosition(i);
                    LastItem=i;
                    // A row whose baseline has already passed 735 is not drawn: the grid is closed
                    // at the current baseline, Continue.... marks the break, and LastItem stays on
                    // this row so the next page starts with it.
                    if(titleBaseLine>MARGIN_TOP_FOOTER_START){
                        drawDataColumn(titleBaseLine);
                        paint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText( "Continue....", 563, titleBaseLine + 12, paint);
                        break;
                    }else{
                        paint.setTextAlign(Paint.Align.LEFT);
                        int extraline = 0;
                        String Itemname = DataCur.getString(2);
                        if (Itemname.length() > 36) {
                            // The lookbehind on \G splits after every 36th character, so a
                            // 50-character name becomes pieces of 36 and 14 drawn 15 points apart;
                            // extraline ends at 15 and the row takes 35 points instead of 20.
                            String[] s = Itemname.split("(?<=\\G.{36})");
                            for(int k = 0; k < s.length; k++) {
                                if(!s[k].toString().trim().equals("")){
                                    // Pieces that are only spaces are not drawn and do not change
                                    // extraline.
                                    extraline = k *15;
                                    canvas.drawText( s[k], 10 + MARGIN_ITEM_NAME, titleBaseLine + extraline, paint);
                                }
                            }

                        }else{
                            canvas.drawText( Itemname, 10 + MARGIN_ITEM_NAME, titleBaseLine, paint);
                        }
                        // The serial number is the cursor index plus one, so numbering continues
                        // across pages.
                        canvas.drawText("" + (LastItem + 1), 2 + MARGIN_SL, titleBaseLine, paint);
                        paint.setTextAlign(Paint.Align.CENTER);
                        canvas.drawText(DataCur.getString(3), 24 + MARGIN_HSN, titleBaseLine, paint);
                        // Right-aligned values end 2 points left of the next column line, so
                        // column 5 lands in the QTY cell, 6 in Rate, 7 in Per and 8 in Disc%,
                        // while column 9 is right-aligned at x 563 under Amount; column 3 is
                        // centred in the HSN/SAC cell.
                        paint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText(String.format("%.2f", DataCur.getFloat(5)), MARGIN_RATE - 2, titleBaseLine, paint);
                        canvas.drawText(String.format("%.2f", DataCur.getFloat(6)), MARGIN_PER - 2, titleBaseLine, paint);
                        canvas.drawText(DataCur.getString(7), MARGIN_DESC - 2, titleBaseLine, paint);
                        canvas.drawText(String.format("%.2f", DataCur.getFloat(8)), MARGIN_AMOUNT - 2, titleBaseLine, paint);
                        canvas.drawText(String.format("%.2f", DataCur.getFloat(9)), 563, titleBaseLine, paint);
                        titleBaseLine = titleBaseLine + 20+extraline;
                        lastPrintedItem = LastItem;
                     }
                }
            }

            // Runs only once the loop has reached the last item. The 50 points plus 10 per ledger
            // row reserve space for the subtotal and ledger block; if that would cross 735, the
            // grid is closed and all totals move to the next page.
            if (DataCur.getCount() == LastItem + 1) {
                int BaseLine = 50 + (LedCur.getCount() * 10);
                if((titleBaseLine+BaseLine)>MARGIN_TOP_FOOTER_START) {
                    LastLed=0;
                    drawDataColumn(titleBaseLine);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText( "Continue....", 563, titleBaseLine + 12, paint);
                }else{
                    titleBaseLine += 15;
                    // On page 1 the totals are drawn only when the estimate put the whole document
                    // on one page; otherwise the grid is closed with Continue.... and the totals
                    // wait for the last page even if room remains here.
                    if(totalpages==1){
                        titleBaseLine += 10;
                        /* Sub total */
                        paint.setTextAlign(Paint.Align.RIGHT);
                        paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
                        canvas.drawText( "Sub Total", MARGIN_HSN- 2, titleBaseLine, paint);
                        // DataSubTotalCur is read at its first row, column 0; that value seeds amt
                        // before ledger amounts are added.
                        DataSubTotalCur.moveToFirst();
                        canvas.drawText(String.format("%.2f",DataSubTotalCur.getDouble(0)), 563, titleBaseLine, paint);
                        paint.setFlags(0);
                        titleBaseLine += 20;
                        amt=DataSubTotalCur.getDouble(0);
                        if (LedCur.getCount() > 0) {
                            LedCur.moveToFirst();
                            for (int i = 0; i < LedCur.getCount(); i++) {
                                // Ledger rows whose column 3 amount is zero are neither printed
                                // nor given space. Example: a subtotal of 1000.00 with ledger
                                // amounts 90.00, 0 and 90.00 prints two ledger lines and a Total
                                // of 1180.00.
                                if(LedCur.getFloat(3)!=0) {
                                    paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
                                    canvas.drawText(LedCur.getString(2), MARGIN_HSN - 2, titleBaseLine, paint);
                                    paint.setFlags(0);
                                    canvas.drawText(String.format("%.2f", LedCur.getFloat(3)), 563, titleBaseLine, paint);
                                    amt=amt+LedCur.getFloat(3);
                                    titleBaseLine += 10;
                                }
                                LedCur.moveToNext();
                            }
                            // Rule under the ledger lines, then the Total row; both are drawn only
                            // when LedCur has at least one row.
                            canvas.drawLine(40, titleBaseLine+6, 565, titleBaseLine+6, paint);
                            titleBaseLine += 20;
                            paint.setTextAlign(Paint.Align.RIGHT);
                            paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
                            paint.setTextSize(10);
                            canvas.drawText( "Total", MARGIN_HSN- 2, titleBaseLine-3, paint);
                            paint.setTextAlign(Paint.Align.LEFT);
                            paint.setFlags(0);

                            paint.setTextAlign(Paint.Align.RIGHT);
                            paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
                            paint.setTextSize(10);
                            canvas.drawText(String.format("%.2f", amt), 563, titleBaseLine-3, paint);
                            paint.setFlags(0);
                        }
                        // Closes the item grid below the totals so the column lines run down
                        // through the subtotal block.
                        drawDataColumn(titleBaseLine);
                        // Height the tax summary is expected to need: 57 points plus 14 per HSN
                        // row. If it fits above 735 the summary and footer are drawn here;
                        // otherwise only Continue.... is written.
                        int draftedBL=57 + (DataHSNcur.getCount() * 14);
                        if ((titleBaseLine+draftedBL) <= MARGIN_TOP_FOOTER_START) {
                            createHSNArea(DataHSNcur.getCount(), titleBaseLine, amt);
                            createpageFooter();
                        }else{
                            paint.setTextAlign(Paint.Align.RIGHT);
                            canvas.drawText( "Continue....", 563, titleBaseLine + 12, paint);
                        }
                    }else{
                    drawDataColumn(titleBaseLine);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText( "Continue....", 563, titleBaseLine + 12, paint);
                    }
                }
            }

        } else {
             // Later pages restart the y cursor at the first row position under the repeated
             // header.
             titleBaseLine = MARGIN_TOP_ITEM_START;
            if (DataCur.getCount() > 0) {
                // The loop runs when the previous page left a row undrawn (LastItem ahead of
                // lastPrintedItem) or rows remain after LastItem; when the previous page drew the
                // last item, this page goes straight to the totals at the top of the grid.
                if (lastPrintedItem != LastItem || DataCur.getCount() > LastItem + 1) {
                    // Starts at LastItem, which after a break is the row that did not fit on the
                    // previous page.
                    for (int i = LastItem; i < DataCur.getCount(); i++) {
                        DataCur.moveToPosition(i);
                        LastItem=i;
                        if(titleBaseLine>MARGIN_TOP_FOOTER_START){
                            drawDataColumn(titleBaseLine);
                            paint.setTextAlign(Paint.Align.RIGHT);
                            canvas.drawText( "Continue....", 563, titleBaseLine + 12, paint);
                            break;
                        }else {
                            paint.setTextAlign(Paint.Align.LEFT);
                            int extraline = 0;
                            String Itemname = DataCur.getString(2);
                            if (Itemname.length() > 36) {
                                String[] s = Itemname.split("(?<=\\G.{36})");
                                for(int k = 0; k < s.length; k++) {
                                    if(!s[k].toString().trim().equals("")){
                                        extraline = k *15;
                                        canvas.drawText( s[k], 10 + MARGIN_ITEM_NAME, titleBaseLine + extraline, paint);
                                    }
                                }

                            }else{
                                canvas.drawText( Itemname, 10 + MARGIN_ITEM_NAME, titleBaseLine, paint);
                            }
                            canvas.drawText("" + (LastItem + 1), 2 + MARGIN_SL, titleBaseLine, paint);
                            paint.setTextAlign(Paint.Align.CENTER);
                            canvas.drawText(DataCur.getString(3), 24 + MARGIN_HSN, titleBaseLine, paint);
                            paint.setTextAlign(Paint.Align.RIGHT);
                            canvas.drawText(String.format("%.2f", DataCur.getFloat(5)), MARGIN_RATE - 2, titleBaseLine, paint);
                            canvas.drawText(String.format("%.2f", DataCur.getFloat(6)), MARGIN_PER - 2, titleBaseLine, paint);
                            canvas.drawText(DataCur.getString(7), MARGIN_DESC - 2, titleBaseLine, paint);
                            canvas.drawText(String.format("%.2f", DataCur.getFloat(8)), MARGIN_AMOUNT - 2, titleBaseLine, paint);
                            canvas.drawText(String.format("%.2f", DataCur.getFloat(9)), 563, titleBaseLine, paint);
                            titleBaseLine = titleBaseLine + 20+extraline;
                            lastPrintedItem = LastItem;
                        }
                    }
                }
            }
            // Same space check as on page 1; the totals block is drawn only on the page numbered
            // totalpages, and any earlier page closes with Continue.... instead.
            if (DataCur.getCount() <= LastItem + 1) {
                paint.setTextAlign(Paint.Align.RIGHT);
                int BaseLine = 50 + (LedCur.getCount() * 10);

                if((titleBaseLine+BaseLine)>MARGIN_TOP_FOOTER_START) {
                    LastLed=0;
                    drawDataColumn(titleBaseLine);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText( "Continue....", 563, titleBaseLine + 12, paint);
                }else{
                    // True only on the last page.
                    if (PageNo == totalpages) {
                        titleBaseLine += 15;
                        
                        /* Sub total */
                        paint.setTextAlign(Paint.Align.RIGHT);
                        paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
                        // On later pages the Sub Total line is drawn 5 points below the cursor.
                        canvas.drawText( "Sub Total", MARGIN_HSN- 2, titleBaseLine+5, paint);
                        DataSubTotalCur.moveToFirst();
                        canvas.drawText(String.format("%.2f",DataSubTotalCur.getDouble(0)), 563, titleBaseLine+5, paint);
                        paint.setFakeBoldText(false);
                        titleBaseLine += 20;
                        amt=DataSubTotalCur.getDouble(0);
                        if (LedCur.getCount() > 0) {
                            LedCur.moveToFirst();
                            for (int i = 0; i < LedCur.getCount(); i++) {
                                if(LedCur.getFloat(3)!=0) {
                                    paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
                                    canvas.drawText(LedCur.getString(2), MARGIN_HSN - 2, titleBaseLine, paint);
                                    paint.setFlags(0);
                                    canvas.drawText(String.format("%.2f", LedCur.getFloat(3)), 563, titleBaseLine, paint);
                                    amt=amt+LedCur.getFloat(3);
                                    titleBaseLine += 10;
                                }
                                LedCur.moveToNext();
                            }
                            canvas.drawLine(40, titleBaseLine+6, 565, titleBaseLine+6, paint);
                            titleBaseLine += 20;
                            paint.setTextAlign(Paint.Align.RIGHT);
                            paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
                            paint.setTextSize(10);
                            canvas.drawText( "Total", MARGIN_HSN- 2, titleBaseLine-3, paint);
                            paint.setTextAlign(Paint.Align.LEFT);
                            paint.setFlags(0);

                            paint.setTextAlign(Paint.Align.RIGHT);
                            paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
                            paint.setTextSize(10);
                            canvas.drawText(String.format("%.2f", amt), 563, titleBaseLine-3, paint);
                            paint.setFlags(0);
                        }
                        drawDataColumn(titleBaseLine);
                        int draftedBL=57 + (DataHSNcur.getCount() * 14);
                        // This check uses strict less-than, while page 1 also accepts an exact fit
                        // with less-than-or-equal.
                        if ((titleBaseLine+draftedBL) < MARGIN_TOP_FOOTER_START) {
                            createHSNArea(DataHSNcur.getCount(), titleBaseLine, amt);
                            createpageFooter();
                        } else {
                            paint.setTextAlign(Paint.Align.RIGHT);
                            canvas.drawText( "Continue....", 563, titleBaseLine + 12, paint);
                        }
                    } else {
                        drawDataColumn(titleBaseLine);
                        paint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText( "Continue....", 563, titleBaseLine + 12, paint);
                    }
                }
            }
        }

        if ((PageNo % 2) == 0) {
            paint.setColor(Color.BLACK);
        } else {
            paint.setColor(Color.BLACK);
        }

        myPage.getInfo();
    }

    /**
     * Draws, from inBaseline down, the amount in words for balance, the tax table with one
     * 14-point row per HSN row, a totals row, the column dividers and the tax total in words.
     * dataHsnCount sets how many rows are read starting from the cursor's first row.
     */
    private void createHSNArea(int dataHsnCount, int inBaseLine, double balance) {
        System.out.print("#### HSN SUMMARY START: " + inBaseLine);
        titleBaseLine=inBaseLine;
        leftMargin = 40;
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(10);
          /* Print Amount in Word*/
        canvas.drawText( "Amount Chargeable (in words)", leftMargin + 10, titleBaseLine+16, paint);
        paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        // The grand total passed in as balance is spelled out by EnglishNumberToWords.convert
        // after the prefix Indian Rupee.
        canvas.drawText( "Indian Rupee " + EnglishNumberToWords.convert(balance), leftMargin + 10, titleBaseLine + 34, paint);
        paint.setFlags(0);
        paint.setTextSize(8);

        titleBaseLine+=40;

        System.out.print("#### HSN SUMMARY AMOUNT IN WORDS AFTER: " + titleBaseLine);

         /* HSN Summary heading*/
        int headBaseLine = titleBaseLine;
        canvas.drawLine(leftMargin, titleBaseLine, 565, titleBaseLine, paint);
        canvas.drawText("HSN/SAC", leftMargin + 30, titleBaseLine + 12, paint);
        canvas.drawText("Taxable", leftMargin + 120, titleBaseLine + 12, paint);
        canvas.drawText("Value", leftMargin + 125, titleBaseLine + 24, paint);

        // The application context is cast to QualityGlobalDB, whose getState supplies the state
        // compared with the buyer's.
        QualityGlobalDB globalDB = (QualityGlobalDB) context.getApplicationContext();

        HeadCur.moveToFirst();
        // HeadCur column 8 is the buyer state shown in the header; when it equals getState the
        // table gets separate Central Tax and State Tax rate/amount pairs, otherwise one
        // Integrated Tax pair. The same comparison is repeated for rows, totals and dividers, so
        // all four must stay in step.
        if(HeadCur.getString(8).toString().equals(globalDB.getState())){
            canvas.drawText("Central Tax", leftMargin + 205, titleBaseLine + 12, paint);
            canvas.drawText("Rate", leftMargin + 180, titleBaseLine + 24, paint);
            canvas.drawText("Amount", leftMargin + 230, titleBaseLine + 24, paint);

            canvas.drawText("State Tax", leftMargin + 310, titleBaseLine + 12, paint);
            canvas.drawText("Rate", leftMargin + 295, titleBaseLine + 24, paint);
            canvas.drawText("Amount", leftMargin + 340, titleBaseLine + 24, paint);
        }else {
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("Integrated Tax", 320, titleBaseLine + 12, paint);
            canvas.drawText("Rate", leftMargin + 230, titleBaseLine + 24, paint);
            canvas.drawText("Amount", leftMargin + 340, titleBaseLine + 24, paint);
            paint.setTextAlign(Paint.Align.LEFT);
        }

        canvas.drawText("Total", leftMargin + 450, titleBaseLine + 12, paint);
        canvas.drawText("Tax Amount", leftMargin + 440, titleBaseLine + 24, paint);

        // Short rules under the group titles split each tax group into rate and amount
        // sub-columns; the matching vertical dividers later start 15 points down so they do not
        // cut through the titles.
        canvas.drawLine(leftMargin + 165, titleBaseLine + 15, leftMargin + 280, titleBaseLine + 15, paint);
        canvas.drawLine(leftMargin + 280, titleBaseLine + 15, leftMargin + 395, titleBaseLine + 15, paint);
        paint.setFakeBoldText(false);
        titleBaseLine += 30;

        System.out.print("#### HSN SUMMARY HEADING AFTER: " + titleBaseLine);

        // data
        canvas.drawLine(leftMargin, titleBaseLine , 565, titleBaseLine, paint);

        // Row columns as drawn: 0 the code, 1 the taxable value, 2 and 3 the central and state
        // rates, 4 and 5 their amounts, 6 and 7 the integrated amount and rate.
        DataHSNcur.moveToFirst();
        double TotalTaxable=0;
        double TotalTax=0;
        double TotalCentral=0;
        double TotalState=0;
        for(int i=0;i<dataHsnCount;i++){
            paint.setTextAlign(Paint.Align.LEFT);
            TotalTaxable=TotalTaxable+DataHSNcur.getDouble(1);

            canvas.drawText(DataHSNcur.getString(0), leftMargin + 2, titleBaseLine + 12, paint);

            paint.setTextAlign(Paint.Align.RIGHT);
            // Each tax amount is rounded to cents with Math.round(x * 100) / 100 before it is
            // printed and summed, so column totals match the printed figures; 12.3456 becomes
            // 1234.56, rounds to 1235 and prints 12.35. Taxable values are summed unrounded.
            canvas.drawText(String.format("%.2f",Math.round(DataHSNcur.getDouble(1) * 100.0) / 100.0 ), leftMargin + 163, titleBaseLine + 12, paint);

            HeadCur.moveToFirst();
            if(HeadCur.getString(8).toString().equals(globalDB.getState())){
                canvas.drawText(DataHSNcur.getString(2) + "%", leftMargin + 208, titleBaseLine + 12, paint);

                TotalCentral=TotalCentral+(Math.round(DataHSNcur.getDouble(4) * 100.0) / 100.0);

                canvas.drawText(String.format("%.2f",(Math.round(DataHSNcur.getDouble(4) * 100.0) / 100.0) ), leftMargin + 278, titleBaseLine + 12, paint);

                canvas.drawText(DataHSNcur.getString(3) + "%", leftMargin + 323, titleBaseLine + 12, paint);

                TotalState=TotalState+(Math.round(DataHSNcur.getDouble(5) * 100.0) / 100.0);
                canvas.drawText(String.format("%.2f",Math.round(DataHSNcur.getDouble(5) * 100.0) / 100.0), leftMargin + 393, titleBaseLine + 12, paint);

                TotalTax=TotalTax+(Math.round(DataHSNcur.getDouble(4) * 100.0) / 100.0)+(Math.round(DataHSNcur.getDouble(5) * 100.0) / 100.0);
                canvas.drawText(String.format("%.2f",(Math.round(DataHSNcur.getDouble(4) * 100.0) / 100.0)+(Math.round(DataHSNcur.getDouble(5) * 100.0) / 100.0) ), 563, titleBaseLine + 12, paint);
            }else{
                TotalTax=TotalTax+(Math.round(DataHSNcur.getDouble(6) * 100.0) / 100.0);
                // The integrated rate is appended as a raw double, so a rate of 18 prints as
                // 18.0%.
                canvas.drawText( DataHSNcur.getDouble(7) + "%", leftMargin + 278, titleBaseLine + 12, paint);

                canvas.drawText(String.format("%.2f",(Math.round(DataHSNcur.getDouble(6) * 100.0) / 100.0)), leftMargin + 393, titleBaseLine + 12, paint);
                canvas.drawText(String.format("%.2f",(Math.round(DataHSNcur.getDouble(6) * 100.0) / 100.0)), 563, titleBaseLine + 12, paint);
            }

            // Each row takes 14 points and is closed by its own horizontal rule.
            titleBaseLine=titleBaseLine+14;
            canvas.drawLine(leftMargin, titleBaseLine , 565, titleBaseLine, paint);
            DataHSNcur.moveToNext();
        }

        // An extra 14-point band below the last row holds the totals, drawn 3 points above its
        // bottom rule.
        titleBaseLine=titleBaseLine+14;
        canvas.drawLine(leftMargin, titleBaseLine , 565, titleBaseLine, paint);
        
         /* Total Taxable */
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setFlags(0);
        paint.setFakeBoldText(true);
        paint.setTextSize(10);

        canvas.drawText( "Total", leftMargin + 2, titleBaseLine-3, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText( String.format("%.2f",TotalTaxable), leftMargin + 163, titleBaseLine-3, paint);

        canvas.drawText( String.format("%.2f",TotalTax), 563, titleBaseLine-3, paint);
        HeadCur.moveToFirst();
        // The tax totals go under the same amount columns as the rows, chosen by the same state
        // comparison.
        if(HeadCur.getString(8).toString().equals(globalDB.getState())){
            canvas.drawText( String.format("%.2f",Math.round(TotalCentral * 100.0) / 100.0), leftMargin + 278, titleBaseLine-3, paint);
            canvas.drawText( String.format("%.2f",Math.round(TotalState * 100.0) / 100.0), leftMargin + 393, titleBaseLine-3, paint);
        }else{
            canvas.drawText( String.format("%.2f",Math.round(TotalTax * 100.0) / 100.0), leftMargin + 393, titleBaseLine-3, paint);
        }

         /* Column Draw*/
        paint.setFlags(0);
        paint.setFakeBoldText(false);
        paint.setTextSize(8);
        // Vertical dividers run from the table top (headBaseLine) down to the totals rule; 110,
        // 165 and 395 bound the code, taxable value and total tax columns.
        canvas.drawLine(leftMargin + 110, titleBaseLine, leftMargin + 110, headBaseLine, paint);
        canvas.drawLine(leftMargin + 165, titleBaseLine, leftMargin + 165, headBaseLine, paint);
        canvas.drawLine(leftMargin + 395, titleBaseLine, leftMargin + 395, headBaseLine, paint);

        HeadCur.moveToFirst();
        if(HeadCur.getString(8).toString().equals(globalDB.getState())){
            canvas.drawLine(leftMargin + 210, titleBaseLine, leftMargin + 210, headBaseLine + 15, paint);
            canvas.drawLine(leftMargin + 325, titleBaseLine, leftMargin + 325, headBaseLine + 15, paint);
            canvas.drawLine(leftMargin + 280, titleBaseLine, leftMargin + 280, headBaseLine, paint);
        }else{
            canvas.drawLine(leftMargin + 280, titleBaseLine, leftMargin + 280, headBaseLine + 15, paint);
        }


        System.out.print("#### HSN SUMMARY COLUMN AFTER: " + titleBaseLine);

        paint.setTextAlign(Paint.Align.LEFT);
        // The tax total in words sits just below the table, starting after the label.
        canvas.drawText("Tax Amount (in words) : ", leftMargin + 10, titleBaseLine + 12, paint);
        paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        canvas.drawText("Indian Rupee " + EnglishNumberToWords.convert(TotalTax), leftMargin + 115, titleBaseLine + 12, paint);
        paint.setFlags(0);
    }

    /**
     * Closes the item grid at inBaseline: vertical lines start at y 125, the top of the
     * column-heading row, and end at inBaseline, then a horizontal rule spans x 40 to 565. Callers
     * pass the current cursor so the grid ends where the content ends.
     */
    private void drawDataColumn(int inBaseline){
        paint.setColor(Color.BLACK);

        canvas.drawLine(MARGIN_ITEM_NAME, 125, MARGIN_ITEM_NAME, inBaseline , paint); // SL
        canvas.drawLine(MARGIN_HSN, 125, MARGIN_HSN, inBaseline , paint); // Item

        canvas.drawLine(MARGIN_QTY, 125, MARGIN_QTY, inBaseline , paint); //hsn

        canvas.drawLine(MARGIN_RATE, 125, MARGIN_RATE, inBaseline , paint); // qty
        canvas.drawLine(MARGIN_PER, 125, MARGIN_PER, inBaseline , paint); // rate

        canvas.drawLine(MARGIN_DESC, 125, MARGIN_DESC, inBaseline , paint);
        canvas.drawLine(MARGIN_AMOUNT, 125, MARGIN_AMOUNT, inBaseline , paint);

        leftMargin=40;
        canvas.drawLine(leftMargin, inBaseline, leftMargin + 525, inBaseline, paint);

    }
    /**
     * Positions itself from rectto rather than from the content: starting at 735 (800 - 65) it
     * writes the declaration between y 755 and 791, a signature box from x 290 and y 742 to the
     * border bottom at 800, and a centred note at 815, below the border.
     */
    private void createpageFooter() {

        paint.setTextAlign(Paint.Align.LEFT);
        leftMargin = 40;
        titleBaseLine=rectto-65;

        canvas.drawText("  ", leftMargin + 10, titleBaseLine, paint);



        titleBaseLine+=20;
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        canvas.drawText("Declaration :", leftMargin + 10, titleBaseLine, paint);
        titleBaseLine+=12;

        paint.setFlags(0);
        paint.setTextSize(8);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("We declare that this invoice shows the actual Price of ", leftMargin + 10, titleBaseLine, paint);
        canvas.drawText("the goods described and that all particulars are true ", leftMargin + 10, titleBaseLine+12, paint);
        canvas.drawText("and correct.", leftMargin + 10, titleBaseLine + 24, paint);
        titleBaseLine=titleBaseLine-25;
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(leftMargin + 250, titleBaseLine, 565, rectto, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(8);
        paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        // TitCur is read at its current row, which createPageHeaders moved to the first on this
        // page.
        canvas.drawText(" for " + TitCur.getString(0), 550, (titleBaseLine + 10), paint);
        paint.setFlags(0);
        canvas.drawText("Authorised Signatory", 550, rectto-8, paint);

        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("This is a Computer Generated Invoice", 296, rectto + 15, paint);
        paint.setTextAlign(Paint.Align.LEFT);

    }

    /**
     * Draws the title, page counter, page border, invoice number and date box, seller block on the
     * left, buyer block on the right and the column headings, leaving titleBaseLine at 151, the
     * rule under the headings.
     */
    private void createPageHeaders() {
        titleBaseLine = 32;
        leftMargin=296;
        TitCur.moveToFirst();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.BLACK);
        paint.setTextSize(14f);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText("PROFORMA / TAX INVOICE", leftMargin, (titleBaseLine), paint);
        paint.setTextSize(8);

        paint.setTextAlign(Paint.Align.RIGHT);
        // The counter uses totalpages from the constructor's estimate, not the number of pages
        // that end up filled.
        canvas.drawText( "Page " + PageNo + " of " + totalpages, 563, (titleBaseLine + 10), paint);
        titleBaseLine=titleBaseLine+12;
        System.out.print("Rectangle start :"+titleBaseLine);
        // The border runs from y 44 to 800; rectto is also the anchor for createpageFooter.
        rectfr=titleBaseLine;
        rectto=rectfr+756;
        System.out.print("Rectangle END :"+rectto);
        paint.setColor(Color.BLACK);
        paint.setFakeBoldText(true);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(40, rectfr, 565, rectto, paint);

        paint.setFakeBoldText(false);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        // Small box at the top right for invoice number and date; the line at x 418 splits the two
        // cells.
        canvas.drawLine(264, titleBaseLine + 18, 565, titleBaseLine + 18, paint);

        canvas.drawLine(418, titleBaseLine, 418, titleBaseLine + 20, paint);

        HeadCur.moveToFirst();
        paint.setTextSize(8);
        canvas.drawText( "Inv No. :", 268, (titleBaseLine + 12), paint);
        paint.setTextSize(9);
        paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        canvas.drawText( HeadCur.getString(1), 318, (titleBaseLine + 12), paint);

        paint.setFlags(0);

        paint.setTextSize(8);
        canvas.drawText( "Date :", 422, (titleBaseLine + 12), paint);
        paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        // HeadCur column 2 is parsed as dd-MM-yyyy and redrawn as dd/MM/yyyy.
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date date = null;
        try {
            date = inputFormat.parse(HeadCur.getString(2).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = outputFormat.format(date);
        paint.setTextSize(9);
        canvas.drawText( formattedDate, 462, (titleBaseLine + 12), paint);
        paint.setFlags(0);

        // baseSubLine moves down the buyer column at x 278 starting from y 72, while titleBaseLine
        // moves down the seller column at x 44 from y 56.
        int baseSubLine = titleBaseLine + 28;
        titleBaseLine = (titleBaseLine + 12);
        paint.setTextAlign(Paint.Align.LEFT);
        leftMargin=44;
        paint.setTextSize(12);
        paint.setFakeBoldText(true);
        canvas.drawText( TitCur.getString(0), leftMargin, titleBaseLine, paint);
        paint.setFakeBoldText(false);
        paint.setTextSize(8);
        titleBaseLine = (titleBaseLine + 9);
        canvas.drawText( TitCur.getString(1), leftMargin, titleBaseLine, paint);
        titleBaseLine = (titleBaseLine + 8);
        canvas.drawText( TitCur.getString(2), leftMargin, titleBaseLine, paint);
        titleBaseLine = (titleBaseLine + 8);
        // TitCur columns 14, 15, 16 and 18 are drawn under the Phone, Mob, GSTIN and Email labels.
        canvas.drawText( "Phone : " + TitCur.getString(14), leftMargin, titleBaseLine, paint);
        titleBaseLine = (titleBaseLine + 8);
        canvas.drawText( "Mob : " + TitCur.getString(15), leftMargin, titleBaseLine, paint);
        titleBaseLine = (titleBaseLine + 8);
        canvas.drawText( "GSTIN : " + TitCur.getString(16), leftMargin, titleBaseLine, paint);
        titleBaseLine = (titleBaseLine + 8);
        canvas.drawText( "Email : " + TitCur.getString(18), leftMargin, titleBaseLine, paint);

        // The seller lines use fixed steps and end at 105, so this always gives 125, where the
        // boundary rule is drawn and drawDataColumn's vertical lines start.
        titleBaseLine = (titleBaseLine + 20);
        System.out.println("#### NOW AFTER COMPANY INFO :" + titleBaseLine);

        paint.setTextSize(8);
        canvas.drawText( "Buyer ,", leftMargin + 224, (baseSubLine), paint);
        HeadCur.moveToFirst();
        paint.setTextSize(9);
        paint.setFakeBoldText(true);
        canvas.drawText( HeadCur.getString(3), leftMargin + 234, (baseSubLine + 9), paint);
        baseSubLine = (baseSubLine + 18);
        paint.setTextSize(8);
        paint.setFakeBoldText(false);
        // Addresses longer than 48 characters are split after 45 with a hyphen: a 60-character
        // address prints 45 characters plus the hyphen, then 15. Shorter ones still advance 9
        // points, so the GSTIN and State lines land at the same height either way.
        if (HeadCur.getString(4).length() > 48) {
            String str1 = HeadCur.getString(4).substring(0, 45) + "-";
            canvas.drawText( str1, leftMargin + 234, (baseSubLine), paint);
            baseSubLine = (baseSubLine + 9);
            String str2 = HeadCur.getString(4).substring(45, HeadCur.getString(4).length());
            canvas.drawText( str2, leftMargin + 234, (baseSubLine), paint);
        } else {
            canvas.drawText( HeadCur.getString(4), leftMargin + 234, (baseSubLine), paint);
            baseSubLine = (baseSubLine + 9);
        }


        baseSubLine = (baseSubLine + 9);
        canvas.drawText( "GSTIN : " + HeadCur.getString(7), leftMargin + 234, (baseSubLine), paint);
        baseSubLine = (baseSubLine + 9);
        // The code is the state's 1-based position in setStateCode's list; a state missing from
        // the list has no entry and prints as Code : null.
        canvas.drawText( "State : " + HeadCur.getString(8) + " Code : " + stateCode.get(HeadCur.getString(8)), leftMargin + 234, (baseSubLine), paint);

        // Vertical divider between the seller and buyer blocks, from the border top at 44 down to
        // 125.
        canvas.drawLine(264, 44, 264, (titleBaseLine), paint);

        canvas.drawLine(40, titleBaseLine, 565, titleBaseLine, paint);

        leftMargin=40;
        canvas.drawText( "SL", 4 + MARGIN_SL, (titleBaseLine + 12), paint);
        canvas.drawText( "Description of Good ", 10 + MARGIN_ITEM_NAME, (titleBaseLine + 12), paint);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText( "HSN/SAC", 24 + MARGIN_HSN, (titleBaseLine + 12), paint);
        canvas.drawText( "QTY", 24 + MARGIN_QTY, (titleBaseLine + 12), paint);
        canvas.drawText( "Rate", 24 + MARGIN_RATE, (titleBaseLine + 12), paint);
        canvas.drawText( "Per", 12 + MARGIN_PER, (titleBaseLine + 12), paint);
        canvas.drawText( "Disc%", 15 + MARGIN_DESC, (titleBaseLine + 12), paint);
        canvas.drawText( "Amount", 50 + MARGIN_AMOUNT, (titleBaseLine + 12), paint);

        System.out.println("#### Height efore +26 : " + titleBaseLine);
        // The rule at 151 closes the heading row; item rows start 8 points below it at
        // MARGIN_TOP_ITEM_START.
        titleBaseLine=titleBaseLine+26;
        canvas.drawLine(leftMargin, titleBaseLine, 565, titleBaseLine, paint);
    }


    /**
     * Maps each state name in the list to its 1-based position as a string, so the first entry
     * maps to "1" and Delhi, the seventh, to "7". Lookups from the header are exact,
     * case-sensitive matches on HeadCur column 8.
     */
    private void setStateCode() {
        String[] statecode = new String[]{"Jammu & Kashmir", "Himachal Pradesh", "Punjab", "Chandigarh", "Uttarakhand",
                "Haryana", "Delhi", "Rajasthan", "Uttar Pradesh", "Bihar", "Sikkim", "Arunachal Pradesh", "Nagaland", "Manipur",
                "Mizoram", "Tripura", "Meghalaya", "Assam", "West Bengal", "Jharkhand", "Orissa", "Chhattisgarh", "Madhya Pradesh",
                "Gujarat", "Daman & Diu", "Dadra & Nagar Haveli", "Maharashtra", "Andhra Pradesh", "Karnataka", "Goa", "Lakshadweep",
                "Kerala", "Tamil Nadu", "Puducherry", "Andaman & Nicobar Islands", "Telengana", "Andrapradesh"};

        stateCode = new HashMap<String, String>();
        for (int i = 0; i < statecode.length; i++) {
            stateCode.put(statecode[i], String.valueOf(i + 1));
        }
    }

}
