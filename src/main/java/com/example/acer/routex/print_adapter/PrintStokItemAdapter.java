/*
 * Renders a stock report as A4 PDF pages for the Android print framework. It reads two cursors: a
 * header cursor holding company details and a stock cursor with one row per item. The constructor
 * estimates the page count from item name lengths, onLayout reports that count, and onWrite draws
 * pages 0 to totalpages-1 in order through drawPage, which paints the header block, column lines
 * and as many rows as fit. Pages must be drawn in sequence because LastItem carries the index of
 * the first undrawn row from one page to the next. canvas, paint, titleBaseLine and rectto are
 * shared fields rewritten on every page, and both cursors are moved by the drawing code.
 */
package com.example.acer.routex.print_adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

@SuppressWarnings("ALL")
public class PrintStokItemAdapter extends PrintDocumentAdapter {

    android.content.Context context;
    public PdfDocument myPdfDocument;
    private int pageHeight;
    private int pageWidth;
    private PrintAttributes printAttributes;
    public int totalpages;
    Paint paint;
    Canvas canvas;
    /**
     * Current y position in points. Each draw helper resets it and moves it downward, and the row
     * loops measure their limit from 177, the value drawDataColumn leaves.
     */
    int titleBaseLine ;
    int leftMargin;
    /**
     * TitCur supplies header text from its first row: column 0 the name, 1 and 2 plain lines, 4
     * GSTIN, 5 email, 7 mobile and 11 PAN. From StockCur, column 1 is the name, 2 the text printed
     * after the quantity, 3 the quantity and 4 the code.
     */
    Cursor TitCur,StockCur;
    /**
     * Top and bottom of the outer frame, set by createPageHeaders to 44 and 800; the column lines
     * and footer are placed against rectto.
     */
    int rectfr,rectto;

    float amt;

    /**
     * LastItem is the zero-based index of the first stock row the next page should draw, and it
     * reaches StockCur.getCount() once every row is drawn. Page 1 rebuilds it from 0 in its own
     * loop.
     */
    int LastItem = 0,LastLed = 0;

    private HashMap<String,String> stateCode;

    /**
     * Column boundaries as x positions in points: serial number 40, code 80, name 180 and quantity
     * 415. Text is drawn 10 or 20 points right of each line.
     */
    private int MARGIN_ITEM_SLN = 40;
    private int MARGIN_ITEM_CODE = MARGIN_ITEM_SLN + 40;

    private int MARGIN_ITEM_NAME = 180;

    private int MARGIN_ITEMQTY = MARGIN_ITEM_NAME + 235;

    /**
     * Walks every stock row once to estimate the drawn height, leaving StockCur after its last
     * row; drawPage moves it back to the first row itself.
     */
    public PrintStokItemAdapter(Context context,Cursor TitCur,Cursor StockCur) {

        this.totalpages = 4;
        this.amt = 0;

        this.context = context;

        this.TitCur = TitCur;
        this.StockCur = StockCur;

        setStateCode();

        // tc adds up the extra wrapped lines, and lt counts the long names.
        int tc = 0,lt=0;

        if(StockCur.getCount()>0) {
            StockCur.moveToFirst();
            for (int cursorIteration = 0; cursorIteration < StockCur.getCount(); cursorIteration++) {

                // Names over 48 characters wrap in drawPage. The division is on ints, so a
                // 100-character name adds 100/48 = 2 here and one more through lt, giving 3 lines
                // of 15 points.
                if (StockCur.getString(1).length() > 48) {
                    tc+=  Math.ceil(StockCur.getString(1).length()/48);
                    lt++;
                }

                StockCur.moveToNext();
            }
        }

        tc += lt;

        tc = tc* 15;

        // Every row also takes 20 points. Example: 10 rows with one 100-character name give 3*15 +
        // 10*20 = 245.
        tc = tc+(StockCur.getCount() * 20);

        System.out.println("### Toatal Count :"+tc);

        // Estimated page count from the content height computed above against 600 points per
        // page, the 30 rows of 20 that fit under the 800 - 190 limit drawPage breaks on. Example:
        // 30 short names give 30*20 = 600, one page. An empty list still gets one page.
        totalpages = Math.max(1, (int) Math.ceil(Double.valueOf(tc)/600));
    }

    /**
     * Called by the print framework before onWrite. It replaces the document with one for the new
     * attributes and reports the page count worked out in the constructor, not one measured
     * against the new media.
     */
    @Override

    public void onLayout(PrintAttributes oldAttributes,
                         PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                         LayoutResultCallback callback, Bundle metadata) {

        // Create a new PdfDocument with the requested page attributes

        if (myPdfDocument != null) {
            // Closes the document from an earlier layout pass before it is replaced.
            myPdfDocument.close();
        }
        myPdfDocument = new PrintedPdfDocument(context, newAttributes);

        printAttributes = newAttributes;

        // Pages are fixed at 595 by 842 points, A4 portrait, whatever media the attributes name;
        // all drawing coordinates assume this size.
        pageHeight = 842;
        pageWidth = 595;


        Log.e("totalpag522251111s", "onWrite: "+totalpages );

        // Respond to cancellation request

        if (cancellationSignal.isCanceled()) {

            callback.onLayoutCancelled();

            return;

        }

        computePageCount(newAttributes);

        // totalpages is public, but the constructor leaves it at 1 or more, so the failure branch
        // is taken only if it was changed from outside.
        if (totalpages > 0) {

            // Return print information to print framework

            PrintDocumentInfo info = new PrintDocumentInfo

                    .Builder("stock_report.pdf")

                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)

                    .setPageCount(totalpages)

                    .build();

            // Content layout reflow is complete

            callback.onLayoutFinished(info, true);

        } else {

            // Otherwise report an error to the print framework

            callback.onLayoutFailed("Page count is zero.");

        }

    }

    /**
     * Chooses 4 items per page for portrait media and 6 for landscape from MediaSize.isPortrait(),
     * and divides the item count by that.
     */
    private int computePageCount(PrintAttributes printAttributes) {

        int itemsPerPage = 4; // default item count for portrait mode

        PrintAttributes.MediaSize pageSize = printAttributes.getMediaSize();

        if (!pageSize.isPortrait()) {

            // Six items per page in landscape orientation

            itemsPerPage = 6;

        }

        // Determine number of print items

        int printItemCount = 1;

        return (int) Math.ceil(printItemCount / itemsPerPage);

    }

    /**
     * Draws every page from 0 to totalpages-1 whatever range is asked for, puts only the requested
     * ones into the PDF and sends it to the destination descriptor. The document is closed and
     * cleared on cancellation, on write failure and on success alike.
     */
    @Override

    public void onWrite(final PageRange[] pageRanges,

                        final ParcelFileDescriptor destination,

                        final CancellationSignal cancellationSignal,

                        final WriteResultCallback callback) {



        Log.e("totalpage1111s", "onWrite: "+totalpages );

        // A previous onWrite closes and clears the document, so a second write without a new
        // layout rebuilds it from the stored attributes.
        if (myPdfDocument == null) {
            myPdfDocument = new PrintedPdfDocument(context, printAttributes);
        }

        // Iterate over each page of the document,

        // check if it's in the output range.

        for (int i = 0; i < totalpages; i++) {

            // Check to see if this page is in the output range.

            if (pageInRange(pageRanges, i)) {

                // The page index i is zero-based and is also the page number stored in the PDF
                // page info.
                PdfDocument.PageInfo newPage = new PdfDocument.PageInfo.Builder(pageWidth,

                        pageHeight, i).create();



                // Create a page for this document

                PdfDocument.Page page = myPdfDocument.startPage(newPage);



                // Check for cancellation

                if (cancellationSignal.isCanceled()) {

                    // The page was started before this check, so it is finished before the document
                    // is closed. The next onWrite starts a fresh document.
                    callback.onWriteCancelled();

                    myPdfDocument.finishPage(page);

                    myPdfDocument.close();

                    myPdfDocument = null;

                    return;

                }



                // Draw page content for printing

                drawPage(page,i);



                // Rendering is complete, so page can be finalized.

                myPdfDocument.finishPage(page);

            } else {

                // Pages outside the range are drawn on a scratch document so the rows of later
                // pages are worked out the same way as in a full pass.
                PdfDocument scratchDocument = new PdfDocument();
                PdfDocument.Page scratchPage = scratchDocument.startPage(new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, i).create());
                drawPage(scratchPage, i);
                scratchDocument.finishPage(scratchPage);
                scratchDocument.close();
            }

        }



        // Write PDF document to file

        try {

            myPdfDocument.writeTo(new FileOutputStream(

                    destination.getFileDescriptor()));

        } catch (IOException e) {

            // The failure is reported first, then the finally block still closes the document.
            callback.onWriteFailed(e.toString());

            return;

        } finally {

            // Closing here runs on both the failure return and the success path, so the next
            // onWrite starts from a fresh document.
            myPdfDocument.close();

            myPdfDocument = null;

        }



        // Signal the print framework the document is complete

        callback.onWriteFinished(pageRanges);

    }

    /**
     * Draws one page in full; currentPage arrives zero-based and is made 1-based. Page 1 draws
     * from the first row, while every later page skips to LastItem, so drawing page n relies on
     * pages 1 to n-1 having run first in the same pass.
     */
    private void drawPage(PdfDocument.Page page,int currentPage) {

        canvas = page.getCanvas();

        // A fresh Paint per page, so text size, alignment and flags from the last page do not
        // carry over.
        paint = new Paint();
        paint.setStrokeWidth((float) 0.5);

        currentPage += 1;

        // Header drawing must come first: it sets rectto, which the column lines use.
        createPageHeaders();

        leftMargin  = 40;


        if(currentPage == 1) {
            setPageNumber(currentPage);

            drawDataColumn();

            // First row baseline. The loop adds 20 before drawing, so row 1 lands at 200.
            titleBaseLine = 180;

            amt = 0;

            if(StockCur.getCount()>0){

                StockCur.moveToFirst();

                int lt = 0;

                for (int cursorIteration = 0;cursorIteration < StockCur.getCount(); cursorIteration++) {
                    // lt holds the offset of the previous row's last wrapped line, so a row that
                    // wrapped to 3 lines pushes the next row down by 30 extra points.
                    titleBaseLine = titleBaseLine + 20 +  (lt);
                    // LastItem is set before the limit check, so when the loop breaks it names the
                    // first row left undrawn.
                    LastItem = cursorIteration;

                    // Rows stop once the baseline passes 787, that is 177 + 610. With no wrapping,
                    // row 30 sits at 780 and row 31 would be at 800, so 30 rows fit and LastItem
                    // becomes 30.
                    if((titleBaseLine - 177) > (800 - 190) )
                        break;

                    // The five slots hold wrapped name lines, and the array grows by one whenever
                    // a name needs more.
                    String[] tm = {"", "", "", "", ""};

                    paint.setTextAlign(Paint.Align.LEFT);

                    String itnm = StockCur.getString(1);

                    if (itnm.length() > 48) {

                        // Greedy wrap on single spaces: each word is appended to the current line
                        // while it stays within 48 characters, otherwise a new line starts with
                        // that word. The first line keeps a leading space from the join, and a
                        // single word longer than 48 characters still gets a line of its own.
                        String[] splited = itnm.split(" ");

                        int iCount = 0;

                        for (int i = 0; i < splited.length; i++) {

                            String tx = tm[iCount] + " " + splited[i];

                            if (tx.length() > 48) {
                                iCount++;
                                if (iCount == tm.length) tm = Arrays.copyOf(tm, iCount + 1);
                                tm[iCount] = splited[i];
                            } else {
                                tm[iCount] = tx;
                            }
                        }

                        lt = 0;

                        // Blank slots are skipped, and lt ends as i*15 for the last line drawn;
                        // the first line shares the row baseline.
                        for (int i = 0; i < tm.length; i++) {
                            if (!tm[i].toString().trim().equals("")) {
                                lt = i * 15;
                                canvas.drawText(tm[i], MARGIN_ITEM_NAME + 10, titleBaseLine + (lt), paint);
                            }
                        }
                    } else {
                        lt = 0;
                        canvas.drawText(StockCur.getString(1), MARGIN_ITEM_NAME + 10, titleBaseLine, paint);
                    }

                    paint.setTextAlign(Paint.Align.LEFT);

                    paint.setTextAlign(Paint.Align.CENTER);

                    // Serial numbers use the absolute row index, so numbering continues across
                    // pages.
                    canvas.drawText("" + (cursorIteration + 1), 60, titleBaseLine, paint);

                    paint.setTextAlign(Paint.Align.LEFT);

                    // Quantity from column 3 with two decimals, then the column 2 text; a quantity
                    // of 12.5 prints as 12.50.
                    canvas.drawText( String.format("%.2f",StockCur.getFloat(3)) + " " + StockCur.getString(2), MARGIN_ITEMQTY + 20, titleBaseLine, paint);

                    paint.setTextAlign(Paint.Align.LEFT);

                    canvas.drawText(StockCur.getString(4), MARGIN_ITEM_CODE + 10, titleBaseLine, paint);
                    StockCur.moveToNext();
                }

            }

            titleBaseLine = titleBaseLine + 12;

            // True when the loop drew the last row. LastItem then moves past the end, so later
            // pages find no rows left and draw only headers.
            if (StockCur.getCount() == LastItem + 1 && StockCur.isAfterLast()){

                titleBaseLine =   titleBaseLine + 20;

                LastItem = LastItem + 1;

                if((titleBaseLine - 177) > (800 - 190) )
                {
                    LastLed = 0;
                }
                else
                {
                    // A one-page report gets no P.T.O mark when all rows fit, and neither does a
                    // page whose baseline has already run past the limit.
                    if(totalpages != 1) {
                        paint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText(" P.T.O ", 513, 810, paint);
                        paint.setTextAlign(Paint.Align.LEFT);
                    }
                }
            }
            else {
                // Rows remain, so the mark points the reader to the next page.
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(" P.T.O ", 513, 810, paint);
                paint.setTextAlign(Paint.Align.LEFT);
            }
        }
        else {


            // lt starts at 0 so the first row on this page is not shifted by wrapping on the page
            // before.
            int lt = 0;

            if(StockCur.getCount()>0) {

                StockCur.moveToFirst();

                setPageNumber(currentPage);

                drawDataColumn();

                // P.T.O appears on every page before the last one.
                if (currentPage < totalpages) {

                    paint.setTextAlign(Paint.Align.RIGHT);

                    canvas.drawText(" P.T.O ", 513, 810, paint);

                    paint.setTextAlign(Paint.Align.LEFT);
                }

                // Same starting baseline as page 1.
                titleBaseLine = 180;

                if (StockCur.getCount() > LastItem){

                    // The cursor is stepped from the first row up to LastItem one move at a time,
                    // since each page restarts it with moveToFirst.
                    for (int cursorIteration = 0;cursorIteration < StockCur.getCount(); cursorIteration++) {

                        if(cursorIteration<LastItem){
                            StockCur.moveToNext();
                        }else {
                            // Same row step, limit check and wrapping as on page 1.
                            titleBaseLine = titleBaseLine + 20 + (lt);

                            LastItem = cursorIteration;

                            if((titleBaseLine - 177) > (800 - 190) )
                                break;

                            String[] tm = {"", "", "", "", ""};

                            paint.setTextAlign(Paint.Align.LEFT);

                            String itnm = StockCur.getString(1);

                            if (itnm.length() > 48) {

                                String[] splited = itnm.split(" ");

                                int iCount = 0;

                                for (int i = 0; i < splited.length; i++) {

                                    String tx = tm[iCount] + " " + splited[i];

                                    if (tx.length() > 48) {
                                        iCount++;
                                        if (iCount == tm.length) tm = Arrays.copyOf(tm, iCount + 1);
                                        tm[iCount] = splited[i];
                                    } else {
                                        tm[iCount] = tx;
                                    }
                                }

                                lt = 0;

                                for (int i = 0; i < tm.length; i++) {
                                    if (!tm[i].toString().trim().equals("")) {
                                        lt = i * 15;
                                        canvas.drawText(tm[i], MARGIN_ITEM_NAME + 10, titleBaseLine + (lt), paint);
                                    }
                                }
                            } else {
                                lt = 0;
                                canvas.drawText(StockCur.getString(1), MARGIN_ITEM_NAME + 10, titleBaseLine, paint);
                            }

                            paint.setTextAlign(Paint.Align.LEFT);

                            paint.setTextAlign(Paint.Align.CENTER);

                            canvas.drawText("" + ((cursorIteration+1)), 60, titleBaseLine, paint);

                            paint.setTextAlign(Paint.Align.LEFT);

                            canvas.drawText( String.format("%.2f",StockCur.getFloat(3)) + " " + StockCur.getString(2), MARGIN_ITEMQTY + 20, titleBaseLine, paint);

                            paint.setTextAlign(Paint.Align.LEFT);

                            canvas.drawText(StockCur.getString(4), MARGIN_ITEM_CODE + 10, titleBaseLine, paint);
                            StockCur.moveToNext();
                        }
                    }
                    // A loop that ran out of rows instead of breaking leaves the cursor after the
                    // last row; LastItem then equals the count, so further pages draw only
                    // headers.
                    if (StockCur.isAfterLast())
                        LastItem = StockCur.getCount();
                }else {
                    // Every row was drawn on earlier pages; this branch only moves the cursor past
                    // its end.
                    amt = 0;
                    StockCur.moveToFirst();
                    for (int cursorIteration = 0;cursorIteration < StockCur.getCount(); cursorIteration++) {
                        StockCur.moveToNext();
                    }

                }


            }

            // Runs once the last row is on or before this page; it moves the baseline 35 points
            // down and applies the same 787 limit check as page 1.
            if (StockCur.getCount() <= LastItem + 1) {

                paint.setTextAlign(Paint.Align.RIGHT);

                titleBaseLine =   titleBaseLine + 35;

                if((titleBaseLine - 177) > (800 - 190) )
                    LastLed =0;
            }
        }

        if(currentPage % 2 == 0)
            paint.setColor(Color.RED);
        else
            paint.setColor(Color.GREEN);

        PdfDocument.PageInfo pginfo =  page.getInfo();


    }

    /**
     * Draws the vertical separators at x 80, 180 and 415, from the heading rule at 151 down to the
     * frame bottom rectto. It sets titleBaseLine to 177, the origin the row loops measure their
     * limit from. rectto must already be set by createPageHeaders.
     */
    private void drawDataColumn(){

        titleBaseLine = 177;

        canvas.drawLine(MARGIN_ITEM_CODE, titleBaseLine-26, MARGIN_ITEM_CODE, rectto, paint);
        canvas.drawLine(MARGIN_ITEM_NAME,  titleBaseLine-26, MARGIN_ITEM_NAME, rectto, paint);
        canvas.drawLine(MARGIN_ITEMQTY,  titleBaseLine-26, MARGIN_ITEMQTY, rectto, paint);

    }

    /**
     * Draws a PAN line and declaration text at the foot of the frame, then a box from x 283 to 515
     * for the signature. With rectto at 800 the PAN line sits at 735, the declaration at 767, and
     * the box runs from 742 to 800. It reads TitCur columns 11 and 0, so TitCur must already be on
     * a row, as createPageHeaders leaves it.
     */
    private void createpageFooter(){

        paint.setTextAlign(Paint.Align.LEFT);

        leftMargin  = 40;

        titleBaseLine = rectto - 65;

        canvas.drawText("Company's PAN : " + TitCur.getString(11), leftMargin + 10, titleBaseLine, paint);

        titleBaseLine = titleBaseLine + 20;

        // setFlags replaces every Paint flag, so setting the flags back to 0 removes the underline
        // for the text that follows.
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG );
        canvas.drawText("Declaration :", leftMargin + 10, titleBaseLine, paint);

        titleBaseLine = titleBaseLine + 12;

        paint.setFlags(0);

        paint.setTextSize(8);

        paint.setTextAlign(Paint.Align.LEFT);

        canvas.drawText("We declare that this invoice shows the actual Price of ", leftMargin + 10, titleBaseLine, paint);

        canvas.drawText("the goods described and that all particulars are true ", leftMargin + 10, titleBaseLine + 12, paint);

        canvas.drawText("and correct.", leftMargin + 10, titleBaseLine + 24, paint);

        titleBaseLine =  titleBaseLine - 25;

        paint.setStyle(Paint.Style.STROKE);

        canvas.drawRect(283, titleBaseLine, 515, rectto, paint);

        paint.setStyle(Paint.Style.FILL);

        paint.setTextAlign(Paint.Align.LEFT);

        paint.setTextSize(8);

        paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        canvas.drawText(" for " + TitCur.getString(0), 309, titleBaseLine + 10, paint);

        paint.setFlags(0);


        canvas.drawText( "Authorised Signatory", 283 + 117, rectto - 8, paint);

        paint.setTextAlign(Paint.Align.CENTER);

        // Placed at rectto + 15, below the frame bottom.
        canvas.drawText( "This is a Computer Generated Invoice", 257, rectto - 2 + 17, paint);

    }

    /**
     * Draws the title, outer frame, date box, company block and column headings at fixed
     * positions, and moves TitCur to its first row to read the company fields. It ends with
     * titleBaseLine at 177, the rule under the headings, which drawDataColumn and the row loops
     * take as their start.
     */
    private void createPageHeaders(){



        titleBaseLine = 32;
        leftMargin =257;

        TitCur.moveToFirst();

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.BLACK);
        paint.setTextSize(14);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawText("Stock Details",leftMargin, titleBaseLine, paint);

        titleBaseLine += 12;

        // The frame runs from y 44 to 800, 756 points tall, just above the page number and P.T.O
        // line at 810.
        rectfr = titleBaseLine;

        rectto = titleBaseLine + 756;

        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(40, rectfr,515, rectto, paint);

        paint.setStyle(Paint.Style.FILL);

        paint.setTextAlign(Paint.Align.LEFT);

        // Date box in the top right corner, spanning x 418 to 515 and y 44 to 72.
        canvas.drawLine(418, titleBaseLine + 28, 515, titleBaseLine + 28, paint);

        canvas.drawLine(418, titleBaseLine, 418, titleBaseLine + 28, paint);

        paint.setTextSize(8);

        canvas.drawText("Date     :", 422, titleBaseLine + 12, paint);

        paint.setFakeBoldText(true);

        paint.setTextSize(8);

        canvas.drawText("Godown ", 268, titleBaseLine + 42, paint);

        paint.setFakeBoldText(false);

        paint.setTextSize(9);

        canvas.drawText("Main Location", 268, titleBaseLine + 54, paint);

        // The date printed is the device's current date in dd/MM/yyyy at drawing time, not a date
        // from the cursors.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String Dates = df.format(c.getTime());
        paint.setTextSize(9);

        canvas.drawText(Dates, 422, titleBaseLine + 24, paint);

        // The company block starts at y 56 and steps 8 or 9 points per line down to the email line
        // at 97.
        titleBaseLine =  titleBaseLine + 12;

        paint.setTextAlign(Paint.Align.LEFT);

        leftMargin = 44;

        paint.setTextSize(10);

        paint.setFakeBoldText(true);

        canvas.drawText(TitCur.getString(0), leftMargin, titleBaseLine, paint);

        paint.setFakeBoldText(false);

        paint.setTextSize(8);

        titleBaseLine =  titleBaseLine + 9;

        canvas.drawText(TitCur.getString(1), leftMargin, titleBaseLine, paint);

        titleBaseLine = titleBaseLine + 8;

        canvas.drawText(TitCur.getString(2), leftMargin, titleBaseLine, paint);

        titleBaseLine = titleBaseLine + 8;

        canvas.drawText("Mob : " + TitCur.getString(7), leftMargin, titleBaseLine, paint);

        titleBaseLine = titleBaseLine + 8;

        canvas.drawText("GSTIN : " + TitCur.getString(4), leftMargin, titleBaseLine, paint);

        titleBaseLine = titleBaseLine + 8;

        canvas.drawText("Email : " + TitCur.getString(5), leftMargin, titleBaseLine, paint);

        // Then 54 points of space down to 151, where the block divider ends and the heading rule
        // is drawn.
        titleBaseLine = titleBaseLine + 50;

        paint.setTextSize(8);

        titleBaseLine =  titleBaseLine+ 4;

        // The vertical divider at x 264 splits the company block from the godown block, running
        // from the frame top at 44 to 151.
        canvas.drawLine(264, 44, 264, titleBaseLine, paint);

        canvas.drawLine(40, titleBaseLine, 515, titleBaseLine, paint);

        leftMargin  = 40;

        paint.setTextAlign(Paint.Align.CENTER);

        paint.setFakeBoldText(true);

        canvas.drawText("Sl no ", MARGIN_ITEM_SLN+20, titleBaseLine + 12, paint);

        paint.setTextAlign(Paint.Align.LEFT);

        canvas.drawText("Item Code", MARGIN_ITEM_CODE + 10, titleBaseLine + 12, paint);

        paint.setTextAlign(Paint.Align.LEFT);

        canvas.drawText("Item Name", MARGIN_ITEM_NAME + 10, titleBaseLine + 12, paint);

        paint.setTextAlign(Paint.Align.CENTER);

        canvas.drawText("Stock ", MARGIN_ITEMQTY + 50, titleBaseLine + 12, paint);

        paint.setTextAlign(Paint.Align.LEFT);

        paint.setFakeBoldText(false);

        // Headings sit at 163, and the rule below them is at 177.
        titleBaseLine = titleBaseLine + 26;

        canvas.drawLine(40, titleBaseLine, 515, titleBaseLine, paint);

        System.out.println("### : "+titleBaseLine);
    }

    /**
     * Tests a zero-based page index against each inclusive range. An empty array matches nothing,
     * and PageRange.ALL_PAGES, spanning 0 to Integer.MAX_VALUE, matches every page.
     */
    private boolean pageInRange(PageRange[] pageRanges, int page) {

        for (int i = 0; i < pageRanges.length; i++) {

            if ((page >= pageRanges[i].getStart()) &&

                    (page <= pageRanges[i].getEnd()))

                return true;

        }

        return false;

    }

    /**
     * Maps each of the 37 names to its 1-based position as a string, so "Jammu & Kashmir" gives
     * "1" and "Punjab" gives "3"; the loop bound of 37 matches the array length.
     */
    private void setStateCode(){

        String cs[] = {"Jammu & Kashmir","Himachal Pradesh","Punjab","Chandigarh","Uttarakhand","Haryana",
                "Delhi","Rajasthan","Uttar Pradesh","Bihar","Sikkim","Arunachal Pradesh","Nagaland","Manipur","Mizoram",
                "Tripura","Meghalaya","Assam","West Bengal","Jharkhand","Orissa","Chhattisgarh","Madhya Pradesh","Gujarat",
                "Daman & Diu","Dadra & Nagar Haveli","Maharashtra","Andhra Pradesh","Karnataka","Goa","Lakshadweep","Kerala",
                "Tamil Nadu","Puducherry","Andaman & Nicobar Islands","Telengana","Andrapradesh"};

        stateCode = new HashMap<>();

        for (int i = 0; i < 37; i++) {
            stateCode.put(cs[i],String.valueOf(i+1));
        }
    }

    /**
     * Writes "Page n" at x 42 and y 810, below the frame, with whatever alignment and size the
     * paint holds. On every page that is left-aligned 8-point text, as left by createPageHeaders.
     */
    public void setPageNumber(int pageNumber){

        canvas.drawText("Page " + pageNumber, MARGIN_ITEM_SLN + 2, 810, paint);

    }
}
