/*
 * Renders one sales tax invoice as a PDF for the Android print framework, reading all content from
 * seven database cursors passed to the constructor. The constructor estimates the page count from
 * row counts, onLayout reports it for an A4 page, and onWrite draws pages 0 to totalpages-1 in
 * order through drawPage. drawPage draws the header on every page, then as many item rows as fit,
 * and on the last page the subtotal, ledger lines, total, HSN tax summary and footer, with
 * "Continue...." ending any page that stops early. The drawing helpers share the canvas, the paint
 * and the vertical cursor titleBaseLine, and LastItem and lastPrintedItem carry the next row from
 * page to page, so pages must be drawn in ascending order from the first. onLayout must run before
 * onWrite because it sets the page width and height used there.
 */
package com.example.acer.routex.print_adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.util.Log;

import com.example.acer.routex.QualityGlobalDB;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Draws with absolute coordinates in PDF points; x runs from the left border at 40 to the right
 * border at 565, and y grows downward.
 */
public class PrintSalesAdapter extends PrintDocumentAdapter {
    Paint paint;
    int leftMargin;
    Canvas canvas;
    /**
     * Vertical drawing cursor in points that every helper reads and moves down, so the call order
     * inside drawPage fixes the layout.
     */
    int titleBaseLine;
    Typeface typeface;
    private int pageHeight;
    private int pageWidth;
    public PdfDocument myPdfDocument;
    /**
     * Top and bottom of the page border, set on each page by createPageHeaders to 44 and 800 and
     * read by createpageFooter.
     */
    int rectfr;
    int rectto;
    int balanceItemCount, hsnCount;
    double amt;
    /**
     * PageNo is the 1-based number of the page being drawn. LastItem is the row index the item
     * loop stopped at and lastPrintedItem the last row actually drawn; they differ when a page
     * broke before drawing LastItem, which tells the next page to start there.
     */
    int PageNo, lastPrintedItem,LastItem=0,LastLed=0;
    String ID;
    private HashMap<String, String> stateCode;
    /**
     * Replaced in the constructor by the estimate; the page whose 1-based number equals it is the
     * one that draws the totals.
     */
    public int totalpages = 4;
    /**
     * x positions of the item table columns; drawDataColumn draws a vertical separator at each of
     * them except MARGIN_SL, and row values sit at small offsets from them.
     */
    private int MARGIN_SL = 40;
    private int MARGIN_ITEM_NAME = 60;
    private int MARGIN_HSN = 180;
    private int MARGIN_MRP = 230;
    private int MARGIN_QTY = 270;
    private int MARGIN_RATE = 310;
    private int MARGIN_PER = 355;
    private int MARGIN_TAX = 385;
    private int MARGIN_DESC = 415;
    private int MARGIN_TAXAMT = 445;
    private int MARGIN_AMOUNT = 495;
    private int MARGIN_TOP_STARTFIELD = 800;
    private int MARGIN_TOP_ENDFIELD = 800;
    /**
     * y of the first item row, 8 points below the rule under the column headings at 151.
     */
    private int MARGIN_TOP_ITEM_START = 159;
    /**
     * Rows stop once the cursor passes this y; it equals the border bottom 800 minus 65, which is
     * where createpageFooter starts.
     */
    private int MARGIN_TOP_FOOTER_START = 735;
    /**
     * TitCur feeds the name and contact lines at top left and in the signature box, HeadCur the
     * invoice and buyer fields, DataCur one row per item, LedCur extra lines with their amount in
     * column 3, DataHSNcur one row per HSN code and DataSubTotalCur a single subtotal in column 0;
     * FootCur is only stored.
     */
    Cursor TitCur, HeadCur, DataCur, LedCur, FootCur, DataHSNcur, DataSubTotalCur;
    Context context;
    //db variable

    QualityGlobalDB globalDB;
    SQLiteDatabase mDatabase;
    private Context mContext;


    /**
     * Every cursor must be non-null and DataCur column 2 must be non-null on each row, since its
     * length is read here and again while drawing. The page count is fixed here and does not
     * change later.
     */
    public PrintSalesAdapter(Context contextr, Cursor TitCurr, Cursor HeadCurr, Cursor DataCurr, Cursor LedCurr, Cursor FootCurr, Cursor DataHSNcurr, Cursor DataSubTotalCurr) {

        this.context = contextr;
        this.TitCur = TitCurr;
        this.HeadCur = HeadCurr;
        this.DataCur = DataCurr;
        this.LedCur = LedCurr;
        this.FootCur = FootCurr;
        this.DataHSNcur = DataHSNcurr;
        this.DataSubTotalCur = DataSubTotalCurr;
        this.amt = 0;
        this.PageNo = 0;
        this.lastPrintedItem = 0;

        setStateCode();

        // extra lines needed for item names wider than 36 characters
        int desp = 0;
        // Walks every item row to count extra lines for long names; the cursor is left past the
        // last row, which drawPage does not mind because it uses moveToPosition.
        if (DataCur.getCount() > 0) {
            DataCur.moveToFirst();
            for (int i = 0; i < DataCur.getCount(); i++)
            {
                if (DataCur.getString(2).length() > 36) {
                    // Both operands are ints, so ceil receives an already truncated value: an
                    // 80-character name adds 80/36 = 2 lines and a 40-character name adds 1.
                    desp = (int) (desp + (Math.ceil(DataCur.getString(2).length() / 36)));
                }
                DataCur.moveToNext();
            }
        }
        // Estimated content height in points: 20 per item, 10 per ledger row, 15 per extra name
        // line, 14 per HSN row, plus 65 and 56. Example: 30 items, 2 ledger rows, no long names
        // and 3 HSN rows give 600+20+0+65+42+56 = 783.
        int dataheight=(DataCur.getCount()*20)+(LedCur.getCount()*10)+((desp)*15)+65+(DataHSNcur.getCount()*14)+56;
        System.out.println("#### Toatal Count :"+dataheight);
        // Each page is taken to hold 560 points, so 783/560 = 1.40 rounds up to 2 pages; with no
        // rows at all the 121 fixed points still give 1 page.
        totalpages= (int) Math.ceil((double) dataheight/560);
        System.out.println("#### Toatal Pages :"+totalpages);
        globalDB = new QualityGlobalDB();
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {

        // Create a new PdfDocument
        if (myPdfDocument != null) {
            myPdfDocument.close();
        }
        // A fresh document per layout pass; a previous one is closed first so its resources are
        // released.
        myPdfDocument = new PdfDocument();

        // 595 by 842 points is A4 at 72 points per inch; the page size comes from these constants,
        // not from newAttributes.
        pageHeight = 842;
        pageWidth  = 595;

        Log.e("totalpag522251111s", "onWrite: " +totalpages );

// Respond to cancellation request
        if (cancellationSignal.isCanceled())
        {
            callback.onLayoutCancelled();
            return;
        }

        // Compute the expected number of printed pages
        computePageCount(newAttributes);
        // The reported count is the totalpages fixed in the constructor; the framework uses it to
        // offer page ranges for onWrite.
        if (totalpages > 0)
        // Return print information to print framework
        {
            PrintDocumentInfo info = new PrintDocumentInfo
                    .Builder("print_sales.pdf")
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(totalpages)
                    .build();
            // Passing true tells the framework the layout changed, so it requests the pages to be
            // written again.
            callback.onLayoutFinished(info, true);
        } else
        {
            callback
                    .onLayoutFailed("Page count is zero.");
        }

    }

    private int computePageCount(PrintAttributes printAttributes)
    {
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
    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {

        Log.e("totalpage1111s", "onWrite: " +totalpages );

        // onWrite nulls the document after writing, so a second onWrite without a new layout
        // starts here from an empty document.
        if (myPdfDocument == null) {
            myPdfDocument = new PdfDocument();
        }

        // Every page is drawn, requested or not, in ascending order, because each drawPage call
        // continues from the row state left by the previous page.
        for (int j = 0; j < totalpages; j++)
        {

            // Pages outside the requested ranges are drawn onto a scratch document and discarded,
            // so the continuation state still moves forward on every page.
            if (!pageInRange(pages, j))
            {
                PdfDocument scratch = new PdfDocument();
                PdfDocument.Page skipped = scratch.startPage(new PdfDocument.PageInfo.Builder(pageWidth,
                        pageHeight, j).create());
                drawPage(skipped, j);
                scratch.finishPage(skipped);
                scratch.close();
            }
            if (pageInRange(pages, j))
            {

                // The page number in PageInfo is the 0-based index j, the same numbering used by
                // the requested ranges.
                PdfDocument.PageInfo newPage = new PdfDocument.PageInfo.Builder(pageWidth,
                        pageHeight, j).create();
// start the page
                PdfDocument.Page page =   myPdfDocument.startPage(newPage);

// check for cancellation
                if (cancellationSignal.isCanceled())
                {
                    // The started page is finished so that close does not throw. The whole
                    // document is discarded.
                    callback.onWriteCancelled();
                    myPdfDocument.finishPage(page);
                    myPdfDocument.close();
                    myPdfDocument = null;
                    return;
                }

// Draw page content for printing
                drawPage(page, j);

// Rendering is complete, so page can be finalized.
                myPdfDocument.finishPage(page);


            }

        }

        // Write PDF document to file
        try {
            // Only requested pages were added to myPdfDocument, so the file holds just those, in
            // ascending order.
            myPdfDocument.writeTo(new FileOutputStream(
                    destination.getFileDescriptor()));
        } catch (IOException e) {
            callback.onWriteFailed(e.toString());
            return;
        } finally {
            // Runs after success and failure alike; nulling the field makes the next onLayout or
            // onWrite create a new document instead of using a closed one.
            myPdfDocument.close();
            myPdfDocument = null;
        }
        // Reports the ranges that were asked for, since those are exactly the pages added to the
        // file.
        callback.onWriteFinished(pages);
    }


    /**
     * Draws page j2 (0-based) and advances the shared row state. The first page starts from row 0;
     * later pages resume at LastItem. Totals, HSN summary and footer appear only on the page whose
     * number equals totalpages, once all rows are done and the blocks pass the room checks;
     * otherwise the page ends with the column lines and "Continue....".
     */
    private void drawPage(PdfDocument.Page page, int j2) {

        canvas = page.getCanvas();

        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0.5f);
        paint.setTypeface(this.typeface);

        // Shifts to the 1-based number shown as "Page N of M" and compared with totalpages below.
        j2++;
        PageNo = j2;
        // Also leaves TitCur on its first row, which createpageFooter reads without moving it.
        createPageHeaders();
        leftMargin = 40;

        // Page 1 always restarts at row 0, whatever continuation state is held.
        if (j2 == 1) {
            titleBaseLine = MARGIN_TOP_ITEM_START;

            if (DataCur.getCount() > 0) {

                for (int j = 0; j < DataCur.getCount(); j++) {
                    DataCur.moveToPosition(j);
                    LastItem=j;
                    // The room check runs before a row is drawn, so the row that finds no room
                    // becomes LastItem while lastPrintedItem keeps the row before it. Example:
                    // rows are 20 points apart from 159, so row 29 would start at 739 and breaks
                    // the loop; rows 0 to 28 are drawn.
                    if (titleBaseLine > MARGIN_TOP_FOOTER_START) {
                        drawDataColumn(titleBaseLine);
                        paint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText("Continue....", 563, titleBaseLine + 12, paint);
                        break;
                    } else {
                        paint.setTextAlign(Paint.Align.LEFT);
                        int nextline=0;
                        String desc = DataCur.getString(2);
                        if (desc.length() > 36) {
                            // The lookbehind on \G splits the name into 36-character pieces; an
                            // 80-character name gives pieces of 36, 36 and 8, drawn 15 points
                            // apart.
                            String[] stringArray = desc.split("(?<=\\G.{" + 36 + "})");
                            for (int k = 0; k < stringArray.length; k++) {

                                if (!stringArray[k].toString().trim().equals("")) {
                                    // nextline ends as the offset of the last non-blank piece, 30
                                    // for three pieces, and is added to the row advance so the
                                    // next row starts below the wrapped text.
                                    nextline = k * 15;
                                    canvas.drawText(stringArray[k], MARGIN_ITEM_NAME + 10, titleBaseLine + nextline, paint);
                                }
                            }
                        } else {
                            canvas.drawText(desc, MARGIN_ITEM_NAME + 10, titleBaseLine, paint);
                        }
                        // The serial number is the 1-based row index, so numbering continues
                        // across pages.
                        canvas.drawText(j + 1 + "", MARGIN_SL + 2, titleBaseLine, paint);
                        paint.setTextAlign(Paint.Align.CENTER);
                        canvas.drawText(DataCur.getString(3), MARGIN_HSN + 24, titleBaseLine, paint);
                        canvas.drawText(String.format("%.2f", DataCur.getFloat(4)), MARGIN_MRP + 28 - 8, titleBaseLine, paint);
                        paint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText(String.format("%.2f", DataCur.getFloat(5)), MARGIN_QTY + 28, titleBaseLine, paint);
                        canvas.drawText(String.format("%.2f", DataCur.getFloat(14)), MARGIN_RATE + 28, titleBaseLine, paint);
                        canvas.drawText(DataCur.getString(13), MARGIN_PER + 30, titleBaseLine, paint);
                        canvas.drawText(String.format("%.2f", DataCur.getFloat(15)), MARGIN_TAX + 14, titleBaseLine, paint);
                        canvas.drawText(String.format("%.2f", DataCur.getFloat(16)), MARGIN_DESC + 15, titleBaseLine, paint);
                        canvas.drawText(String.format("%.2f", DataCur.getFloat(13)), MARGIN_TAXAMT + 24, titleBaseLine, paint);
                        canvas.drawText(String.format("%.2f", DataCur.getFloat(9)), 563, titleBaseLine, paint);
                        // A one-line row advances 20 points; the 80-character example advances 20
                        // + 30 = 50.
                        titleBaseLine = titleBaseLine +20+(nextline);
                        lastPrintedItem = LastItem;

                    }
                }
            }

            // True once the loop has reached the last row index, whether it drew that row or broke
            // on it. With no rows, LastItem stays 0 on a new adapter, so this is false and page 1
            // gets no totals.
            if (DataCur.getCount() == LastItem+1) {

                // Checks that the subtotal, ledger lines and total fit above 735, counting 10
                // points per ledger row plus 50. Example: a cursor at 559 with 3 ledger rows gives
                // 559 + 30 + 50 = 639, which fits.
                if(titleBaseLine + (LedCur.getCount() * 10)+50>MARGIN_TOP_FOOTER_START)
                {
                    LastLed=0;
                    drawDataColumn(titleBaseLine);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText("Continue....", 563, titleBaseLine + 12, paint);

                }
                else {


                    titleBaseLine = titleBaseLine + 15;
                    // Even when everything fits, an estimate of more than one page defers the
                    // totals; page 1 carries them only when the whole invoice was estimated at one
                    // page.
                    if (totalpages != 1) {
                        drawDataColumn(titleBaseLine);
                        paint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText("Continue....", 563, titleBaseLine + 12, paint);
                    } else {
                        titleBaseLine = titleBaseLine + 10;
                        //print Sub Total
                        paint.setTextAlign(Paint.Align.RIGHT);
                        paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
                        canvas.drawText("Sub Total", MARGIN_HSN - 2, titleBaseLine, paint);
                        DataSubTotalCur.moveToFirst();
                        canvas.drawText(String.format("%.2f", DataSubTotalCur.getDouble(0)), 563, titleBaseLine, paint);
                        paint.setFlags(0);
                        titleBaseLine += 20;
                        // amt starts from the subtotal and collects each drawn ledger amount,
                        // giving the figure printed as Total and spelled out in createHSNArea.
                        amt = DataSubTotalCur.getDouble(0);

                        //Print LEDGER DATA
                        if (LedCur.getCount() > 0) {
                            LedCur.moveToFirst();
                            for (int j = 0; j < LedCur.getCount(); j++) {
                                // Ledger rows with a zero amount are neither drawn nor added and
                                // take no vertical space.
                                if (LedCur.getFloat(3) != 0) {
                                    paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
                                    canvas.drawText(LedCur.getString(2), MARGIN_HSN - 2, titleBaseLine, paint);
                                    paint.setFlags(0);
                                    canvas.drawText(String.format("%.2f", LedCur.getFloat(3)), 563, titleBaseLine, paint);

                                    amt = amt + LedCur.getFloat(3);
                                    titleBaseLine = titleBaseLine + 10;
                                }
                                LedCur.moveToNext();
                            }

                            titleBaseLine+=20;
                            // The cursor has moved 20 down and the rule sits 14 above it,
                            // separating the ledger lines from the Total row.
                            canvas.drawLine(40, titleBaseLine - 14, 565, titleBaseLine - 14, paint);
                            paint.setTextAlign(Paint.Align.RIGHT);
                            paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
                            paint.setTextSize(10);
                            canvas.drawText("Total", MARGIN_HSN - 2, titleBaseLine - 3, paint);
                            paint.setTextAlign(Paint.Align.LEFT);
                            paint.setFlags(0);

                            paint.setTextAlign(Paint.Align.RIGHT);
                            paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
                            paint.setTextSize(10);
                            canvas.drawText(String.format("%.2f", amt), 563, titleBaseLine - 3, paint);
                            paint.setFlags(0);
                        }

                        // Closes the item table at the cursor; the HSN summary starts from the
                        // same y.
                        drawDataColumn(titleBaseLine);
                        // The summary is counted as 57 points plus 14 per HSN row. Example: at 650
                        // with 5 rows, 650 + 57 + 70 = 777 passes 735, so the page ends with
                        // "Continue...." instead of the summary and footer.
                        if (titleBaseLine + 57 + (DataHSNcur.getCount() * 14) > MARGIN_TOP_FOOTER_START) {
                            paint.setTextAlign(Paint.Align.RIGHT);
                            canvas.drawText("Continue....", 563, titleBaseLine + 12, paint);
                        } else {

                            createHSNArea(DataHSNcur.getCount(), titleBaseLine, amt);
                            createpageFooter();
                        }
                    }
                }
            }

        } else {
            // Later pages start their rows at the same y as page 1, under a fresh header.
            titleBaseLine = MARGIN_TOP_ITEM_START;
            // Rows remain when the previous page broke before drawing LastItem, or when rows
            // follow LastItem; otherwise this page holds only the closing blocks.
            if (DataCur.getCount() > 0&&(lastPrintedItem != LastItem||DataCur.getCount()>LastItem+1)) {

                // Restarts at LastItem, the row the previous page did not draw. With 40 rows, page
                // 1 draws rows 0 to 28 and stops at 29, so this page starts at row 29 and numbers
                // it 30.
                for (int j = LastItem; j < DataCur.getCount(); j++) {
                    DataCur.moveToPosition(j);
                    LastItem=j;
                    if (titleBaseLine > MARGIN_TOP_FOOTER_START) {
                        drawDataColumn(titleBaseLine);
                        paint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText("Continue....", 563, titleBaseLine + 12, paint);
                        break;
                    } else {
                        paint.setTextAlign(Paint.Align.LEFT);
int nextline=0;
                        String desc = DataCur.getString(2);
                        if (desc.length() > 36) {
                            String[] stringArray = desc.split("(?<=\\G.{" + 36 + "})");
                            for (int k = 0; k < stringArray.length; k++) {

                                if (!stringArray[k].toString().trim().equals("")) {
                                    nextline = k * 15;
                                    canvas.drawText(stringArray[k], MARGIN_ITEM_NAME + 10, titleBaseLine + nextline, paint);
                                }
                            }
                        } else {
                            canvas.drawText(desc, MARGIN_ITEM_NAME + 10, titleBaseLine, paint);
                        }
                        canvas.drawText(j + 1 + "", MARGIN_SL + 2, titleBaseLine, paint);
                        paint.setTextAlign(Paint.Align.CENTER);
                        canvas.drawText(DataCur.getString(3), MARGIN_HSN + 24, titleBaseLine, paint);
                        canvas.drawText(String.format("%.2f", DataCur.getFloat(4)), MARGIN_MRP + 28 - 8, titleBaseLine, paint);
                        paint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText(String.format("%.2f", DataCur.getFloat(5)), MARGIN_QTY + 34, titleBaseLine, paint);
                        canvas.drawText(String.format("%.2f", DataCur.getFloat(14)), MARGIN_RATE + 40, titleBaseLine, paint);
                        canvas.drawText(DataCur.getString(13), MARGIN_PER + 24, titleBaseLine, paint);
                        canvas.drawText(String.format("%.2f", DataCur.getFloat(15)), MARGIN_TAX + 26, titleBaseLine, paint);
                        canvas.drawText(String.format("%.2f", DataCur.getFloat(16)), MARGIN_DESC + 30, titleBaseLine, paint);
                        canvas.drawText(String.format("%.2f", DataCur.getFloat(13)), MARGIN_TAXAMT + 42, titleBaseLine, paint);
                        canvas.drawText(String.format("%.2f", DataCur.getFloat(9)), 563, titleBaseLine, paint);
                        titleBaseLine = titleBaseLine+20 + (nextline);
                        lastPrintedItem = LastItem;

                    }
                }
            }

            // Entered once no rows follow LastItem; the same room check and closing blocks as on
            // page 1 follow, with the last page found by j2 equal to totalpages.
            if (!(DataCur.getCount()> LastItem+1)) {
                paint.setTextAlign(Paint.Align.RIGHT);
                if(titleBaseLine + (LedCur.getCount() * 10)+50>MARGIN_TOP_FOOTER_START)
                {
                    LastLed=0;
                    drawDataColumn(titleBaseLine);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText("Continue....", 563, titleBaseLine + 12, paint);

                }
                else {


                    // Only the page numbered totalpages draws the totals; an earlier page that
                    // runs out of rows just closes its table.
                    if (totalpages != j2) {
                        drawDataColumn(titleBaseLine);
                        paint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText("Continue....", 563, titleBaseLine + 12, paint);
                    } else {
                        titleBaseLine = titleBaseLine + 15;
                        //print Sub Total
                        paint.setTextAlign(Paint.Align.RIGHT);
                        paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
                        // Here the cursor has moved 15 and Sub Total sits 5 points lower still, a
                        // different spacing from the page 1 branch.
                        canvas.drawText("Sub Total", MARGIN_HSN - 2, titleBaseLine + 5, paint);
                        DataSubTotalCur.moveToFirst();
                        canvas.drawText(String.format("%.2f", DataSubTotalCur.getDouble(0)), 563, titleBaseLine + 5, paint);
                        paint.setFakeBoldText(false);
                        titleBaseLine += 20;
                        amt = DataSubTotalCur.getDouble(0);


                        //Print LEDGER DATA
                        if (LedCur.getCount() > 0) {
                            LedCur.moveToFirst();
                            for (int j = 0; j < LedCur.getCount(); j++) {
                                if (LedCur.getFloat(3) != 0) {
                                    paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
                                    canvas.drawText(LedCur.getString(2), MARGIN_HSN - 2, titleBaseLine, paint);
                                    paint.setFlags(0);
                                    canvas.drawText(String.format ("%.2f", LedCur.getFloat(3)), 563, titleBaseLine, paint);
                                    amt = amt + LedCur.getFloat(3);
                                    titleBaseLine = titleBaseLine + 10;
                                }
                                LedCur.moveToNext();
                            }

                            titleBaseLine+=20;
                            canvas.drawLine(40, titleBaseLine - 14, 565, titleBaseLine - 14, paint);
                            paint.setTextAlign(Paint.Align.RIGHT);
                            paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
                            paint.setTextSize(10);
                            canvas.drawText("Total", MARGIN_HSN - 2, titleBaseLine - 3, paint);
                            paint.setTextAlign(Paint.Align.LEFT);
                            paint.setFlags(0);

                            paint.setTextAlign(Paint.Align.RIGHT);
                            paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
                            paint.setTextSize(10);
                            canvas.drawText(String.format ("%.2f", amt), 563, titleBaseLine - 3, paint);
                            paint.setFlags(0);
                        }


                        drawDataColumn(titleBaseLine);
                        // Draws the HSN summary and footer only when 57 points plus 14 per HSN row
                        // stay below 735.
                        if (titleBaseLine + 57 + (DataHSNcur.getCount() * 14)  < MARGIN_TOP_FOOTER_START) {
                            createHSNArea(DataHSNcur.getCount(), titleBaseLine, amt);
                            createpageFooter();
                        } else {
                            paint.setTextAlign(Paint.Align.RIGHT);
                            canvas.drawText("Continue....", 563, titleBaseLine + 12, paint);
                        }
                    }
                }}

        }

        if (j2 % 2 == 0) {
            paint.setColor(Color.BLACK);
        } else {
            paint.setColor(Color.BLACK);
        }
        PdfDocument.PageInfo pageInfo = page.getInfo();

    }

    /**
     * Draws the tax summary from titleBaseLinesocial down and leaves the shared cursor at its
     * bottom; amt is spelled out as the amount chargeable and count is the number of DataHSNcur
     * rows drawn. The split into central and state columns or one integrated column depends on
     * HeadCur column 8 equalling the state held by the application object, and that test is
     * repeated for headings, rows, totals and separators, so all four must change together.
     */
    private void createHSNArea(int count, int titleBaseLinesocial, double amt) {
        titleBaseLine = titleBaseLinesocial;

        System.out.print("#### HSN SUMMARY START: "+titleBaseLine);
        leftMargin = 40;
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(10);
        canvas.drawText("Free Qty",leftMargin + 10, titleBaseLine+16, paint);
        canvas.drawText("Free Qty Value",leftMargin + 180, titleBaseLine+16, paint);
        canvas.drawText("Discount Value",leftMargin + 10, titleBaseLine+28, paint);
        canvas.drawText("Total Benefit",leftMargin + 180, titleBaseLine+28, paint);
        canvas.drawText("Amount Chargeable (in words)",leftMargin + 10, titleBaseLine+48, paint);
        titleBaseLine+=24;
        paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        // The words line lands 58 below the start: 24 added to the cursor plus 34.
        canvas.drawText("Indian Rupee " + EnglishNumberToWords.convert(amt), leftMargin + 10, titleBaseLine+34, paint);
        paint.setFlags(0);
        paint.setTextSize(8);
        // The cursor ends 64 below the start, where the top rule of the HSN table goes.
        titleBaseLine+=40;
        System.out.print("#### HSN SUMMARY AMOUNT IN WORDS AFTER: "+titleBaseLine);

        canvas.drawLine(40, titleBaseLine, 565, titleBaseLine, paint);
        canvas.drawText("HSN/SAC",leftMargin+30, titleBaseLine+12, paint);
        canvas.drawText("Taxable",leftMargin+120, titleBaseLine+12, paint);
        canvas.drawText("Value",leftMargin+125, titleBaseLine+24, paint);

        // The application context must be a QualityGlobalDB, or this cast throws
        // ClassCastException.
        QualityGlobalDB global = (QualityGlobalDB)context.getApplicationContext();
        HeadCur.moveToFirst();
        // Matching states select the Central Tax and State Tax headings; any other value selects
        // the single Integrated Tax heading.
        if (HeadCur.getString(8).toString().equals(global.getState())) {
            canvas.drawText("Central Tax", leftMargin+205, titleBaseLine+12, paint);
            canvas.drawText("Rate",leftMargin + 180, titleBaseLine+24, paint);
            canvas.drawText("Amount",leftMargin + 230, titleBaseLine+24, paint);
            canvas.drawText("State Tax", leftMargin+310, titleBaseLine+12, paint);
            canvas.drawText("Rate",leftMargin + 295, titleBaseLine+24, paint);
            canvas.drawText("Amount",leftMargin + 340, titleBaseLine+24, paint);
        }
        else {
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("Integrated Tax", 320, titleBaseLine+12, paint);
            canvas.drawText("Rate",leftMargin + 230, titleBaseLine+24, paint);
            canvas.drawText("Amount",leftMargin + 340, titleBaseLine+24, paint);
            paint.setTextAlign(Paint.Align.LEFT);

        }

        canvas.drawText("Total", leftMargin+450, titleBaseLine+12, paint);
        canvas.drawText("Tax Amount", leftMargin+440, titleBaseLine+24, paint);

        // top of the tax heading, where the column separators start
        int headingLine = titleBaseLine;
        // Short rules under the tax headings from x 205 to 435, above the rate and amount
        // sub-headings.
        canvas.drawLine(205, titleBaseLine+15, 320, titleBaseLine+15, paint);
        canvas.drawLine(320, titleBaseLine+15, 435, titleBaseLine+15, paint);
        paint.setFakeBoldText(false);
        // The heading takes 30 points; the rule below it is the top of the first HSN row.
        titleBaseLine+=30;
        System.out.print("#### HSN SUMMARY HEADING AFTER: "+titleBaseLine);
        canvas.drawLine(40, titleBaseLine, 565, titleBaseLine, paint);


        DataHSNcur.moveToFirst();
        // Tax totals add the rounded row values, so each equals the sum of the figures printed
        // above it; the taxable total instead adds the unrounded column 1.
        double taxableamttotal=0;
        double totaltaxamt=0, tottaxcgst=0,tottaxsgst=0;
        for (int i = 0; i < count; i++)
        {

            paint.setTextAlign(Paint.Align.LEFT);
            taxableamttotal+=DataHSNcur.getDouble(1);
            // Each tax amount is rounded to two decimals before adding: 4.567 becomes
            // Math.round(456.7) / 100 = 4.57.
            tottaxcgst+=(Math.round(DataHSNcur.getDouble(4)*100.0)/100.0);
            tottaxsgst+=( Math.round( DataHSNcur.getDouble(5)*100.0)/100.0);

            canvas.drawText(DataHSNcur.getString(0),40+2, titleBaseLine+12, paint);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(String.format("%.2f", Math.round( DataHSNcur.getDouble(1)*100.0)/100.0),203, titleBaseLine+12, paint);
            HeadCur.moveToFirst();
            // Matching-state rows take rates from columns 2 and 3 and amounts from 4 and 5; the
            // row total is the sum of the two rounded amounts.
            if (HeadCur.getString(8).toString().equals(global.getState()))
            {
                canvas.drawText(DataHSNcur.getString(2)+"%",248, titleBaseLine+12, paint);
                canvas.drawText(String.format("%.2f", (Math.round( DataHSNcur.getDouble(4)*100.0)/100.0)),318, titleBaseLine+12, paint);
                canvas.drawText(DataHSNcur.getString(3)+"%",363, titleBaseLine+12, paint);
                canvas.drawText(String.format("%.2f", (Math.round( DataHSNcur.getDouble(5)*100.0)/100.0)),433, titleBaseLine+12, paint);
                totaltaxamt+=(Math.round( DataHSNcur.getDouble(4)*100.0)/100.0+ Math.round( DataHSNcur.getDouble(5)*100.0)/100.0);
                canvas.drawText(String.format("%.2f", (Math.round( DataHSNcur.getDouble(4)*100.0)/100.0+ Math.round( DataHSNcur.getDouble(5)*100.0)/100.0)),563, titleBaseLine+12, paint);
            }
           else {

                // Integrated rows take the amount from column 6, shown both as the tax and as the
                // row total, and the rate from column 7, printed as a raw double.
                totaltaxamt+= (Math.round( DataHSNcur.getDouble(6)*100.0)/100.0);
                canvas.drawText(DataHSNcur.getDouble(7)+"%",318, titleBaseLine+12, paint);
                canvas.drawText(String.format("%.2f", Math.round( DataHSNcur.getDouble(6)*100.0)/100.0),433, titleBaseLine+12, paint);
                canvas.drawText(String.format("%.2f", Math.round( DataHSNcur.getDouble(6)*100.0)/100.0),563, titleBaseLine+12, paint);
            }

            // Each HSN row takes 14 points, the same per-row figure used in the room checks before
            // this method is called.
            titleBaseLine=titleBaseLine+14;
            canvas.drawLine(40, titleBaseLine, 565, titleBaseLine, paint);

            DataHSNcur.moveToNext();
        }
        // One more 14-point band for the Total row, whose text sits 3 points above the closing
        // rule.
        titleBaseLine+=14;
        canvas.drawLine(40, titleBaseLine, 565, titleBaseLine, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setFlags(0);
        paint.setFakeBoldText(true);
        paint.setTextSize(10);
        canvas.drawText("Total",40+2, titleBaseLine-3, paint);

        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(String.format("%.2f",taxableamttotal),203, titleBaseLine-3, paint);
        canvas.drawText(String.format("%.2f",totaltaxamt),563, titleBaseLine-3, paint);
        HeadCur.moveToFirst();

        // Matching-state totals show the central and state sums separately; otherwise the overall
        // tax total is repeated in the integrated column.
        if (HeadCur.getString(8).toString().equals(global.getState())) {
            canvas.drawText((String.format("%.2f",(Math.round( tottaxcgst*100.0)/100.0))),318, titleBaseLine-3, paint);
            canvas.drawText((String.format("%.2f",(Math.round( tottaxsgst*100.0)/100.0))),433, titleBaseLine-3, paint);
        }
        else
        {
            canvas.drawText(String.format("%.2f",(Math.round( totaltaxamt*100.0)/100.0)),433, titleBaseLine-3, paint);
        }

        paint.setFlags(0);
        paint.setFakeBoldText(false);
        paint.setTextSize(8);

        // Vertical separators are drawn last, from the table bottom up to headingLine, because
        // only now is the table height known.
        canvas.drawLine(150, titleBaseLine, 150, headingLine, paint);
        canvas.drawLine(205, titleBaseLine, 205, headingLine, paint);
        canvas.drawLine(435, titleBaseLine, 435, headingLine, paint);
        HeadCur.moveToFirst();
        if (HeadCur.getString(8).toString().equals(global.getState()))
        {
            // The rate and amount dividers start 15 below headingLine, under the short heading
            // rules, so they leave the heading text uncut.
            canvas.drawLine(250, titleBaseLine, 250, headingLine+15, paint);
            canvas.drawLine(365, titleBaseLine, 365, headingLine+15, paint);
            canvas.drawLine(320, titleBaseLine, 320, headingLine, paint);
        }else {
            canvas.drawLine(320, titleBaseLine, 320, headingLine+15, paint);
        }


        System.out.print("#### HSN SUMMARY COLUMN AFTER: "+titleBaseLine);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("Tax Amount (in words) : ",leftMargin + 10, titleBaseLine + 12, paint);
        paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        // The tax total is spelled out with the same converter as the invoice amount, 12 points
        // below the table.
        canvas.drawText("Indian Rupee " + EnglishNumberToWords.convert(totaltaxamt), leftMargin + 115, titleBaseLine+ 12, paint);
        paint.setFlags(0);

    }

    /**
     * Draws the vertical separators of the item table from y 125 down to titleBaseLinew, then a
     * full-width rule at that y, which closes the table there.
     */
    private void drawDataColumn(int titleBaseLinew) {

        paint.setColor(Color.BLACK);
        // y 125 is the rule under the seller and buyer blocks, so the separators also divide the
        // column headings.
        canvas.drawLine(MARGIN_ITEM_NAME, 125, MARGIN_ITEM_NAME, titleBaseLinew, paint);
        canvas.drawLine(MARGIN_HSN, 125, MARGIN_HSN, titleBaseLinew, paint);
        canvas.drawLine(MARGIN_QTY, 125, MARGIN_QTY, titleBaseLinew, paint);
        canvas.drawLine(MARGIN_MRP, 125, MARGIN_MRP, titleBaseLinew, paint);
        canvas.drawLine(MARGIN_RATE, 125, MARGIN_RATE, titleBaseLinew, paint);
        canvas.drawLine(MARGIN_PER, 125, MARGIN_PER, titleBaseLinew, paint);
        canvas.drawLine(MARGIN_TAX, 125, MARGIN_TAX, titleBaseLinew, paint);
        canvas.drawLine(MARGIN_DESC, 125, MARGIN_DESC, titleBaseLinew, paint);
        canvas.drawLine(MARGIN_TAXAMT, 125, MARGIN_TAXAMT, titleBaseLinew, paint);
        canvas.drawLine(MARGIN_AMOUNT, 125, MARGIN_AMOUNT, titleBaseLinew, paint);

        leftMargin = 40;
        canvas.drawLine(40, titleBaseLinew, 565, titleBaseLinew, paint);
    }

    /**
     * Positions come from rectto, not from the cursor, so the declaration and signature box land
     * at the same place on every page that draws them.
     */
    private void createpageFooter() {
        paint.setTextAlign(Paint.Align.LEFT);
        leftMargin = 40;
        // With rectto at 800 this starts at 735, equal to MARGIN_TOP_FOOTER_START; the declaration
        // lines fall at 767, 779 and 791.
        titleBaseLine = rectto - 65;
        canvas.drawText("  ", leftMargin + 10, titleBaseLine, paint);

        titleBaseLine = titleBaseLine + 20;
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        canvas.drawText("Declaration :", leftMargin + 10, titleBaseLine, paint);
        titleBaseLine = titleBaseLine + 12;
        paint.setFlags(0);
        paint.setTextSize(8);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("We declare that this invoice shows the actual Price of ", leftMargin + 10, titleBaseLine, paint);
        canvas.drawText("the goods described and that all particulars are true ", leftMargin + 10, titleBaseLine + 12, paint);
        canvas.drawText("and correct.", leftMargin + 10, titleBaseLine + 24, paint);
        // Moves back up to 742, the top of the signature box that ends at the border bottom.
        titleBaseLine = titleBaseLine - 25;

        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(290, titleBaseLine, 565, rectto, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.RIGHT);

        paint.setTextSize(8);
        paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        // Reads TitCur without moving it, relying on createPageHeaders having moved it to the
        // first row on this page.
        canvas.drawText(" for " + TitCur.getString(0), 550, titleBaseLine + 10, paint);
        paint.setFlags(0);
        canvas.drawText("Authorised Signatory", 550, rectto - 8, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        // Drawn at 815, below the page border.
        canvas.drawText("This is a Computer Generated Invoice", 296, rectto +15, paint);
        paint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Draws the title, page number, border, seller and buyer blocks and column headings, and
     * leaves titleBaseLine at 151, the rule under the headings. It also sets rectfr and rectto, so
     * it must run before createpageFooter on each page.
     */
    private void createPageHeaders() {

        titleBaseLine = 32;
        leftMargin = 296;

        TitCur.moveToFirst();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.BLACK);
        paint.setTextSize(14);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawText("Tax Invoice", leftMargin, titleBaseLine, paint);
        paint.setTextSize(8);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText("Page " + PageNo + " of " + totalpages, 563, titleBaseLine + 10, paint);

        titleBaseLine = titleBaseLine + 12;
        System.out.print("Rectangle start :"+titleBaseLine);
        // The border runs from 44 to 800, 42 points above the bottom edge of the 842-point page.
        rectfr = titleBaseLine;
        rectto = rectfr + 756;
        System.out.print("Rectangle END :"+rectto);
        paint.setColor(Color.BLACK);
        paint.setFakeBoldText(true);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(40, rectfr, 565, rectto, paint);
        paint.setFakeBoldText(false);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);

        canvas.drawLine(264, titleBaseLine + 18, 565, titleBaseLine + 18, paint);
        canvas.drawLine(418, titleBaseLine, 418, titleBaseLine + 20, paint);

        HeadCur.moveToFirst();
        paint.setTextSize(8);
        canvas.drawText("Inv No. :", 268, titleBaseLine + 12, paint);
        paint.setTextSize(9);
        paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        canvas.drawText(HeadCur.getString(1), 318, titleBaseLine + 12, paint);
        paint.setFlags(0);
        paint.setTextSize(8);
        canvas.drawText("Date :", 422, titleBaseLine + 12, paint);
        paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        // Reformats the HeadCur column 2 text from dd-MM-yyyy to dd/MM/yyyy; if parsing fails, the
        // stack trace is printed and the stored text is drawn unchanged.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        Date date = null;
        try {
            date = formatter.parse(HeadCur.getString(2).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        formatter = new SimpleDateFormat("dd/MM/yyyy");
        String dateText = HeadCur.getString(2);
        if (date != null) {
            dateText = formatter.format(date);
        }
        paint.setTextSize(9);
        canvas.drawText(dateText, 462, titleBaseLine + 12, paint);
        paint.setFlags(0);

        // Buyer lines are measured from y 72, apart from the seller cursor that keeps moving
        // below.
        int item = titleBaseLine + 28;
        titleBaseLine = titleBaseLine + 12;

        paint.setTextAlign(Paint.Align.LEFT);
        leftMargin=44;
        paint.setTextSize(12);
        paint.setFakeBoldText(true);
        canvas.drawText(TitCur.getString(0), leftMargin, titleBaseLine, paint);
        paint.setFakeBoldText(false);
        paint.setTextSize(8);
        titleBaseLine = titleBaseLine + 9;
        canvas.drawText(TitCur.getString(1), leftMargin, titleBaseLine, paint);

        titleBaseLine = titleBaseLine+8;
        canvas.drawText(TitCur.getString(2), leftMargin, titleBaseLine, paint);

        titleBaseLine = titleBaseLine+8;
        canvas.drawText("Phone : " + TitCur.getString(14), leftMargin, titleBaseLine, paint);

        titleBaseLine = titleBaseLine+8;
        canvas.drawText("Mob : " + TitCur.getString(15), leftMargin, titleBaseLine, paint);

        titleBaseLine = titleBaseLine+8;
        canvas.drawText("GSTIN/TRN : " + TitCur.getString(16), leftMargin, titleBaseLine, paint);
        titleBaseLine = titleBaseLine+8;
        canvas.drawText("Email : " + TitCur.getString(18), leftMargin, titleBaseLine, paint);
        // Ends at 125, 20 below the last seller line at 105; the column separators start at this
        // y.
        titleBaseLine = titleBaseLine+ 20;

        System.out.println("#### NOW AFTER COMPANY INFO :"+titleBaseLine);
        paint.setTextSize(8);
        canvas.drawText("Buyer ,", 268, item, paint);
        HeadCur.moveToFirst();
        paint.setTextSize(9);
        paint.setFakeBoldText(true);

        canvas.drawText(HeadCur.getString(3), 278, item + 9, paint);
        int getgap = 18;
        paint.setTextSize(8);
        paint.setFakeBoldText(false);
        // Addresses over 48 characters are cut after 45 with a hyphen: a 60-character address
        // shows 45 characters plus "-", then the last 15 on the next line; 46 to 48 characters
        // stay on one line.
        if (HeadCur.getString(4).length() > 48) {
            String ss1 = HeadCur.getString(4).substring(0, 45) + "-";
            canvas.drawText(ss1, 278, item + getgap, paint);
            String ss2 = HeadCur.getString(4).substring(45, HeadCur.getString(4).length());
            canvas.drawText(ss2, 278, item + 27, paint);
        } else {
            canvas.drawText(HeadCur.getString(4), 278, item + getgap, paint);
        }
        getgap = getgap + 18;
        canvas.drawText("GSTIN/TRN : " + HeadCur.getString(7), 278, item + getgap, paint);
        getgap = getgap + 9;
        // The code comes from stateCode by exact, case-sensitive name; a state not in the map
        // prints as "Code : null".
        canvas.drawText("State : " + HeadCur.getString(8) +  " Code : "+stateCode.get(HeadCur.getString(8)), 278, item + getgap, paint);

        // Divider between the seller and buyer blocks, from the border top down to the heading
        // rule.
        canvas.drawLine(264, 44, 264, titleBaseLine, paint);
        canvas.drawLine(40, titleBaseLine, 565, titleBaseLine, paint);
        leftMargin = 40;

        canvas.drawText("SL", MARGIN_SL + 4, titleBaseLine + 12, paint);
        canvas.drawText("Particulars", MARGIN_ITEM_NAME + 10, titleBaseLine + 12, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("HSN Code", MARGIN_HSN + 24, titleBaseLine + 12, paint);
        canvas.drawText("GST %", MARGIN_MRP + 28 - 8, titleBaseLine + 12, paint);

        canvas.drawText("Billed Qty", MARGIN_QTY + 28, titleBaseLine + 12, paint);
        canvas.drawText("Free Qty", MARGIN_RATE + 28, titleBaseLine + 12, paint);
        canvas.drawText("Basic Rate", MARGIN_PER + 30, titleBaseLine + 12, paint);
        canvas.drawText("Disc (%)", MARGIN_TAX + 14, titleBaseLine + 12, paint);
        canvas.drawText("Disc (\u20B9)", MARGIN_DESC + 15, titleBaseLine + 12, paint);
        canvas.drawText("Eff.Rate", MARGIN_TAXAMT + 24, titleBaseLine + 12, paint);
        canvas.drawText("Amount", MARGIN_AMOUNT + 50, titleBaseLine + 12, paint);

        System.out.println("#### Height before +26 : "+titleBaseLine);
        // The column headings take 26 points, putting this rule at 151 and the first row 8 points
        // lower at 159.
        titleBaseLine = titleBaseLine + 26;
        canvas.drawLine(40, titleBaseLine, 565, titleBaseLine, paint);

    }

    /**
     * Ranges are 0-based and inclusive at both ends, so a range from 0 to 1 matches pages 0 and 1;
     * an empty array matches no page.
     */
    private boolean pageInRange(PageRange[] pageRanges, int page) {
        for (int i = 0; i < pageRanges.length; i++)
        {
            if ((page >= pageRanges[i].getStart()) &&
                    (page <= pageRanges[i].getEnd()))
                return true;
        }
        return false;
    }

    /**
     * Builds the lookup from state name to the code text printed in the buyer block, which is the
     * name's 1-based position in the array: "Punjab" maps to "3".
     */
    private void setStateCode()
    {
        String[] StateCode = {"Jammu & Kashmir","Himachal Pradesh","Punjab","Chandigarh",
                "Uttarakhand","Haryana","Delhi","Rajasthan","Uttar Pradesh",
                "Bihar","Sikkim","Arunachal Pradesh","Nagaland","Manipur",
                "Mizoram","Tripura","Meghalaya","Assam","West Bengal",
                "Jharkhand","Orissa","Chhattisgarh","Madhya Pradesh",
                "Gujarat","Daman & Diu","Dadra & Nagar Haveli","Maharashtra",
                "Andhra Pradesh","Karnataka","Goa","Lakshadweep","Kerala",
                "Tamil Nadu","Puducherry","Andaman & Nicobar Islands","Telengana",
                "Andrapradesh"};
        stateCode = new HashMap<String,String>();
        // The bound is fixed at 37, the array's length, so adding a name needs this number changed
        // too.
        for (int i = 0; i < 37; i++) {
            stateCode.put(StateCode[i], String.valueOf(i + 1));
        }

    }

}
