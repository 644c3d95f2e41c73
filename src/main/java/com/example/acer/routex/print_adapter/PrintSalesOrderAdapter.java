/*
 * Renders a proforma invoice for Android's print framework as A4-sized PDF pages (595 × 842
 * points), reading all content from cursors passed to the constructor. The constructor estimates
 * the page count from the row counts, and onLayout reports that count. onWrite then draws every
 * page index in order through drawPage, which draws the header, then item rows resuming where the
 * previous page stopped, and on the last page the totals, tax summary and footer. The helpers
 * share the canvas, paint, the running y position titleBaseLine and the LastItem/lastPrintedItem
 * counters in fields, so pages must be drawn in ascending order.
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

public class PrintSalesOrderAdapter extends PrintDocumentAdapter  {

    Context context;

    /**
     * Column indexes read from these cursors: TitCur gives the seller block (0 name, 1 and 2
     * address lines, 14 phone, 15 mobile, 16 GSTIN, 18 email). HeadCur gives the document header
     * (1 number, 2 date, 3 buyer name, 4 address, 7 GSTIN, 8 state). DataCur holds one row per
     * item, LedCur holds extra lines (2 label, 3 amount), DataHSNcur holds tax rows and
     * DataSubTotalCur holds the subtotal in column 0.
     */
    Cursor TitCur, HeadCur, DataCur, LedCur, FootCur,DataHSNcur,DataSubTotalCur;

    /**
     * Grand total, built as the subtotal plus every non-zero LedCur amount on the page that prints
     * totals, then spelled out in words in the tax summary.
     */
    double amt;
    /**
     * One-based page number shown as "Page N of totalpages", set by drawPage before the header is
     * drawn.
     */
    int PageNo ;

    //region pdf creation basic variables,width, height and canvas
    private int pageWidth;
    private int pageHeight;
    /**
     * Estimated page count from the constructor; it is both the count reported to the print
     * framework and the test for which page gets the totals.
     */
    public int totalpages;
    public PdfDocument myPdfDocument;
    Canvas canvas;
    Paint paint;
    /**
     * rectfr and rectto are the top and bottom of the page border (44 and 800 once the header
     * runs). titleBaseLine is the running y cursor that every drawing helper reads and moves.
     * leftMargin is reset by several helpers before use.
     */
    int rectfr, rectto, titleBaseLine, leftMargin;
    /**
     * LastItem is the DataCur index where the next page resumes, and lastPrintedItem is the last
     * index actually drawn. After an overflow break they differ by one, which is how a later page
     * knows a row is still pending.
     */
    int LastItem = 0, LastLed = 0, lastPrintedItem ;
    //endregion

    private HashMap<String, String> stateCode;
    QualityGlobalDB globalDB;

    //region Fields Starting Position
    private int MARGIN_SL = 40;
    /**
     * Left x edges, in points, of the item table columns, starting with MARGIN_SL above. Headings,
     * vertical separators and right-aligned values are all positioned from these, so moving one
     * shifts both the column line and its contents.
     */
    private int MARGIN_ITEM_NAME = 60;
    private int MARGIN_HSN = 264;
    private int MARGIN_QTY = 312;
    private int MARGIN_RATE = 360;
    private int MARGIN_PER = 410;
    private int MARGIN_DESC = 435;
    private int MARGIN_AMOUNT = 465;
    //endregion

    //region Fields Column Position Start'
    private int MARGIN_TOP_STARTFIELD = 800;;
    private int MARGIN_TOP_ENDFIELD = 800;
    /**
     * Baseline of the first item row, below the column heading band that ends at y 151.
     */
    private int MARGIN_TOP_ITEM_START = 159;
    /**
     * Lowest y at which item rows or totals may start; it equals rectto - 65, where
     * createpageFooter begins its declaration block.
     */
    private int MARGIN_TOP_FOOTER_START = 735;
    //endregion

    //region font settings
    Typeface typeface;
    SQLiteDatabase mDatabase;
    private Context mContext;
    //endregion

    int hsnCount = 0, balanceItemCount = 0;
    String ID;




    /**
     * Stores the cursors, builds the state-code table and estimates totalpages from row counts,
     * without drawing anything. The estimate weighs each item at 20 points, each extra name line
     * at 15, each ledger line at 10 and each tax row at 14, plus fixed allowances, and divides by
     * 560 points per page.
     */
    public PrintSalesOrderAdapter(Context context, Cursor titlecur, Cursor rptheadcur, Cursor datacur,
                                  Cursor ledcur,Cursor footcu,Cursor dataHsn,Cursor dataSubtotal){


        this.context = context;
        this.TitCur = titlecur;
        this.HeadCur = rptheadcur;
        this.DataCur = datacur;
        this.LedCur = ledcur;
        this.FootCur = footcu;
        this.DataHSNcur = dataHsn;
        this.DataSubTotalCur = dataSubtotal;
        this.amt = 0.00;
        this.PageNo = 0;
        this.lastPrintedItem = 0;

        setStateCode();

        int TotalItemCount = 0;
        int ItemFieldCount = 0;
        // Calculate number of pages
        if (DataCur.getCount() > 0) {
            // Counts extra lines needed by item names over 36 characters. The division is on ints
            // before Math.ceil, so a 40-character name adds 1 and an 80-character name adds 2. The
            // cursor position left behind does not matter, because drawPage uses moveToPosition.
            DataCur.moveToFirst();
            for (int k = 0; k < DataCur.getCount(); k++) {
                if (DataCur.getString(2).length() > 36) {
                    int h1 = (int) Math.ceil(DataCur.getString(2).length() / 36);
                    ItemFieldCount += h1;
                }
                DataCur.moveToNext();
            }
        }

        // Example: 10 short items, 2 ledger lines and 3 tax rows give 200 + 20 + 0 + 65 + (42 +
        // 56) = 383.
        TotalItemCount = DataCur.getCount() * 20 ;
        TotalItemCount += LedCur.getCount() * 10 ;
        TotalItemCount += ItemFieldCount * 15 ;
        TotalItemCount += 65;
        TotalItemCount += dataHsn.getCount()*14+8*7;
        System.out.println("#### Toatal Count :"+TotalItemCount);


        // The cast to double keeps the fraction, so 383 / 560 rounds up to 1 page and 600 / 560
        // gives 2.
        this.totalpages = (int) Math.ceil((double) TotalItemCount /560);
        System.out.println("#### Toatal Pages :"+this.totalpages);

        globalDB = new QualityGlobalDB();

    }

    //pdf page creation
    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal, LayoutResultCallback callback,
                         Bundle metadata) {
        // Each layout pass starts with a fresh document, and closes any earlier one first.
        if (myPdfDocument != null) {
            myPdfDocument.close();
        }
        myPdfDocument = new PdfDocument();
        // 595 × 842 points is A4 portrait, and these sizes are used for every page regardless of
        // the selected media.
        pageHeight = 842;
        pageWidth = 595;
        Log.e("totalpag522251111s", "onWrite: " + totalpages);

        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }

        computePageCount(newAttributes);

        // The page count reported here is the constructor's estimate. Passing true tells the
        // framework that the layout changed, so it asks for a new write.
        if (totalpages > 0) {
            PrintDocumentInfo info = new PrintDocumentInfo
                    .Builder("print_sales.pdf")
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(totalpages)
                    .build();

            callback.onLayoutFinished(info, true);
        } else {
            callback.onLayoutFailed("Page count is zero.");
        }
    }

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
     * Every page from 0 up to totalpages is visited in order, and only those in the requested
     * ranges are added to the document. Skipped pages are drawn off the document so that
     * LastItem still advances.
     */
    @Override
    public void onWrite(final PageRange[] pages, final ParcelFileDescriptor destination,
                        final CancellationSignal cancellationSignal, final WriteResultCallback callback) {
        Log.e("totalpage1111s", "onWrite: " + totalpages);
        // A document is created here if onLayout has not left one, for example after a previous
        // onWrite closed it.
        if (myPdfDocument == null) {
            myPdfDocument = new PdfDocument();
        }
        // Pages are visited from 0 upward even when only later pages are requested, because each
        // page resumes from counters left by the page before it.
        for (int i = 0; i < totalpages; i++) {
            if (pageInRange(pages, i)) {
                PdfDocument.PageInfo newPage = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, i).create();
                PdfDocument.Page page = myPdfDocument.startPage(newPage);

                // The started page is finished before closing, so startPage and finishPage stay
                // paired; the document is then dropped so a later call rebuilds it.
                if (cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                    myPdfDocument.finishPage(page);
                    myPdfDocument.close();
                    myPdfDocument = null;
                    return;
                }

                drawPage(page, i);
                myPdfDocument.finishPage(page);
            } else {
                // A page outside the requested ranges is drawn into a throwaway document that is
                // closed at once, so the counters advance while the output holds only the
                // requested pages.
                PdfDocument skippedDocument = new PdfDocument();
                PdfDocument.Page skippedPage = skippedDocument.startPage(
                        new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, i).create());
                drawPage(skippedPage, i);
                skippedDocument.finishPage(skippedPage);
                skippedDocument.close();
            }
        }
        try {
            // Writes all finished pages to the descriptor supplied by the print framework. On
            // IOException the failure is reported and the method returns before onWriteFinished.
            myPdfDocument.writeTo(new FileOutputStream(
                    destination.getFileDescriptor()));
        } catch (IOException e) {
            callback.onWriteFailed(e.toString());
            return;
        } finally {
            // The document is closed whether writing succeeds or fails. A later onWrite starts a
            // new one.
            myPdfDocument.close();
            myPdfDocument = null;
        }

        // Reports the requested ranges as written; the page indexes inside the PDF stay the
        // absolute indexes 0 to totalpages - 1.
        callback.onWriteFinished(pages);
    }

    /**
     * Draws one page. Page index 0 lists items from the first row, and later pages resume from
     * LastItem. Whichever page finishes the items and still has room prints the totals block, and
     * only on the page matching the estimated last page. Everywhere else the column lines are
     * closed off and "Continue...." is written.
     */
    private void drawPage(PdfDocument.Page page, int i) {
        canvas = page.getCanvas();

        // A new Paint for each page keeps text size, alignment and flags set on one page from
        // carrying over to the next.
        paint = new Paint();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0.5f);
        paint.setTypeface(typeface);

        // Set before createPageHeaders, which prints it.
        PageNo = (i + 1);
        createPageHeaders();    // Create Page Header


        leftMargin = 40;
        // PageNo == 1 only when i is 0, so this branch always starts from item 0 and ignores any
        // earlier LastItem value.
        if(PageNo == 1){
            titleBaseLine = MARGIN_TOP_ITEM_START;
            if (DataCur.getCount() > 0) {
                int mubari = 0;
                // LastItem is set before the overflow check, so on a break it points at the
                // undrawn row that the next page must start with.
                for (int k = 0; k < DataCur.getCount(); k++) {
                    DataCur.moveToPosition(k);
                    LastItem = k;
                    // The check runs before drawing, so a row starts only at or above y 735. With
                    // short rows from 159 at 20 points each, rows 0 to 28 are drawn (the last at
                    // 719), and row 29 breaks at 739.
                    if (titleBaseLine >  MARGIN_TOP_FOOTER_START) {
                        drawDataColumn(titleBaseLine);
                        paint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText("Continue....", 563, titleBaseLine + 12, paint);
                        break;
                    }

                    paint.setTextAlign(Paint.Align.LEFT);
                    mubari = 0;
                    if (DataCur.getString(2).length() > 36) {
                        // The regex splits after every 36 characters counted from the previous
                        // match end, so an 80-character name becomes pieces of 36, 36 and 8
                        // characters.
                        String str[] = DataCur.getString(2).split("(?<=\\G.{" + 36 + "})");
                        for (int h = 0; h < str.length; h++) {
                            if (!str[h].toString().trim().equals("")) {
                                // mubari ends as the offset of the last non-blank piece, 30 for
                                // the three pieces above, and that extra height is added when
                                // advancing to the next row.
                                mubari = h * 15;
                                canvas.drawText(str[h], (MARGIN_ITEM_NAME + 10), titleBaseLine + mubari, paint);
                            }
                        }
                    } else {
                        canvas.drawText(DataCur.getString(2), (MARGIN_ITEM_NAME + 10), titleBaseLine, paint);
                    }
                    // Serial numbers are the one-based DataCur position, so they continue across
                    // pages rather than restarting.
                    canvas.drawText("" + (k + 1), (MARGIN_SL + 2), titleBaseLine, paint);
                    paint.setTextAlign(Paint.Align.CENTER);
                    // Values are right-aligned against the next column's left edge minus 2. Column
                    // 5 falls under QTY, 6 under Rate, 7 under Per, 8 under Disc% and 9 under
                    // Amount. Column 4 is never drawn.
                    canvas.drawText(DataCur.getString(3), MARGIN_HSN + 24, titleBaseLine, paint);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(String.format("%.2f", DataCur.getFloat(5)), MARGIN_RATE - 2, titleBaseLine, paint);
                    canvas.drawText(String.format("%.2f", DataCur.getFloat(6)), MARGIN_PER - 2, titleBaseLine, paint);
                    canvas.drawText(DataCur.getString(7), MARGIN_DESC - 2, titleBaseLine, paint);
                    canvas.drawText(String.format("%.2f", DataCur.getFloat(8)), MARGIN_AMOUNT - 2, titleBaseLine, paint);
                    canvas.drawText(String.format("%.2f", DataCur.getFloat(9)), 563, titleBaseLine, paint);
                    // A single-line item uses 20 points, and the 80-character example uses 20 + 30
                    // = 50.
                    titleBaseLine = titleBaseLine + 20 + mubari;
                    // Updated only after a row is drawn, so it trails LastItem by one when the
                    // loop breaks.
                    lastPrintedItem = LastItem;
                }
            }

            // True once LastItem reaches the final row, whether or not that row was drawn. An
            // undrawn final row always leaves titleBaseLine above 735, so the space check below
            // sends it to the next page.
            if (DataCur.getCount() == (LastItem + 1)) {
                int bal;
                // Room test for the subtotal block: 50 points plus 10 per ledger line must fit
                // above 735. With titleBaseLine 659 and 3 ledger lines, the result is 739, so the
                // totals move to the next page.
                bal = titleBaseLine + 50+ (LedCur.getCount() * 10) ;

                if (bal > MARGIN_TOP_FOOTER_START) {
                    LastLed = 0;
                    drawDataColumn(titleBaseLine);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText("Continue....", 563, titleBaseLine + 12, paint);
                }
                else {
                    titleBaseLine = titleBaseLine + 15;
                    // Totals appear on this first page only when the estimate is a single page;
                    // otherwise the page ends with "Continue...." even when space remains.
                    if(totalpages == 1){
                        //region BELOW SUBTOTAL AREA
                        titleBaseLine = titleBaseLine + 10;
                        paint.setTextAlign(Paint.Align.RIGHT);
                        paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
                        canvas.drawText("Sub Total", MARGIN_HSN - 2  , titleBaseLine, paint);
                        // The subtotal is read from the cursor rather than summed from the item
                        // rows drawn above.
                        DataSubTotalCur.moveToFirst();
                        canvas.drawText(String.format("%.2f", DataSubTotalCur.getDouble(0)), 563, titleBaseLine, paint);
                        paint.setFlags(0);

                        titleBaseLine = titleBaseLine + 20;
                        // amt is restarted from the subtotal each time the totals are drawn, so it
                        // is never counted twice. Example: subtotal 1000 with ledger amounts 50, 0
                        // and -10 gives 1040, and only the two non-zero lines are printed.
                        amt=DataSubTotalCur.getDouble(0);

                        if (LedCur.getCount() > 0) {
                            LedCur.moveToFirst();

                            for (int j = 0; j < LedCur.getCount(); j++) {
                                // Zero-amount ledger lines are skipped and take no vertical space,
                                // which is fewer than the 10 points each that was reserved in bal.
                                if (LedCur.getFloat(3) != 0) {
                                    paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
                                    canvas.drawText(LedCur.getString(2), MARGIN_HSN - 2 , titleBaseLine, paint);
                                    paint.setFlags(0);
                                    canvas.drawText(String.format("%.2f", LedCur.getFloat(3)), 563, titleBaseLine, paint);
                                    amt = amt + LedCur.getFloat(3);
                                    titleBaseLine = titleBaseLine + 10;
                                }
                                LedCur.moveToNext();
                            }

                            titleBaseLine = titleBaseLine + 20;
                            canvas.drawLine(leftMargin, titleBaseLine - 14, 565, titleBaseLine - 14, paint);
                            paint.setTextAlign(Paint.Align.RIGHT);
                            paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
                            paint.setTextSize(10);
                            canvas.drawText("Total", MARGIN_HSN - 2  , titleBaseLine - 3, paint);

                            paint.setTextAlign(Paint.Align.LEFT);

                            paint.setFlags(0);
                            paint.setTextAlign(Paint.Align.RIGHT);
                            paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
                            paint.setTextSize(10);
                            canvas.drawText(String.format("%.2f", amt), 563, titleBaseLine - 3, paint);
                            paint.setFlags(0);
                        }
                        //endregion

                        drawDataColumn(titleBaseLine);
                        // The tax summary needs 57 points plus 14 per tax row below the totals. If
                        // that does not fit above 735, this page ends with "Continue...." and no
                        // footer is drawn.
                        int fullTaxHeight = 57 + (DataHSNcur.getCount() * 14);
                        if ((titleBaseLine + fullTaxHeight) <= MARGIN_TOP_FOOTER_START) {  // When page allow to print currently
                            // The footer is drawn only together with the tax summary, so pages
                            // without totals have no declaration or signatory box.
                            createHSNArea(DataHSNcur.getCount(), titleBaseLine, amt);
                            createpageFooter();
                        }else {
                            // If Page till Not allow to print tax amount start printing in next page
                            paint.setTextAlign(Paint.Align.RIGHT);
                            canvas.drawText("Continue....", 563, titleBaseLine + 12, paint);
                        }
                    }
                    else {
                        // Every item fitted, but more pages were estimated, so the totals are left
                        // to a later page.
                        drawDataColumn(titleBaseLine);
                        paint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText("Continue....", 563, titleBaseLine + 12, paint);
                    }
                }
            }
        }

        else {

            // Pages after the first always restart at y 159, below the header that
            // createPageHeaders draws again.
            titleBaseLine = MARGIN_TOP_ITEM_START; // Fix the Item column Start Position
            if (DataCur.getCount() > 0 ) {
                // Example: page 1 breaks at row 29, leaving LastItem 29 and lastPrintedItem 28, so
                // this page resumes at 29. If the last row was drawn on an earlier page, both
                // equal count - 1 and no item rows are drawn here.
                if(lastPrintedItem != LastItem ||  (DataCur.getCount() > (LastItem+1)) ){ // When items remain to be printed

                    int mubari = 0;
                    // The loop starts at LastItem, so the row that triggered the previous page's
                    // break is drawn first.
                    for (int k = LastItem; k < DataCur.getCount(); k++) {
                        DataCur.moveToPosition(k);
                        LastItem = k;
                        if (titleBaseLine >  MARGIN_TOP_FOOTER_START) {
                            drawDataColumn(titleBaseLine);
                            paint.setTextAlign(Paint.Align.RIGHT);
                            canvas.drawText("Continue....", 563, titleBaseLine + 12, paint);
                            break;
                        }

                        paint.setTextAlign(Paint.Align.LEFT);
                        mubari = 0;
                        if (DataCur.getString(2).length() > 36) {
                            String str[] = DataCur.getString(2).split("(?<=\\G.{" + 36 + "})");
                            for (int h = 0; h < str.length; h++) {
                                if (!str[h].toString().trim().equals("")) {
                                    mubari = h * 15;
                                    canvas.drawText(str[h], (MARGIN_ITEM_NAME + 10), titleBaseLine + mubari, paint);
                                }
                            }
                        } else {
                            canvas.drawText(DataCur.getString(2), (MARGIN_ITEM_NAME + 10), titleBaseLine, paint);
                        }
                        canvas.drawText("" + (k + 1), (MARGIN_SL + 2), titleBaseLine, paint);
                        paint.setTextAlign(Paint.Align.CENTER);
                        canvas.drawText(DataCur.getString(3), MARGIN_HSN + 24, titleBaseLine, paint);
                        paint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText(String.format("%.2f", DataCur.getFloat(5)), MARGIN_RATE - 2, titleBaseLine, paint);
                        canvas.drawText(String.format("%.2f", DataCur.getFloat(6)), MARGIN_PER - 2, titleBaseLine, paint);
                        canvas.drawText(DataCur.getString(7), MARGIN_DESC - 2, titleBaseLine, paint);
                        canvas.drawText(String.format("%.2f", DataCur.getFloat(8)), MARGIN_AMOUNT - 2, titleBaseLine, paint);
                        canvas.drawText(String.format("%.2f", DataCur.getFloat(9)), 563, titleBaseLine, paint);
                        titleBaseLine = titleBaseLine + 20 + mubari;
                        lastPrintedItem = LastItem;
                    }

                }

            }


            // Uses <=, so a page that drew no items because everything was already printed still
            // goes on to place the totals.
            if (DataCur.getCount() <= (LastItem + 1)) {
                paint.setTextAlign(Paint.Align.RIGHT);
                int bal;
                // Same room test as on page 1, now measured from wherever this page's items ended,
                // or from 159 if there were none.
                bal = titleBaseLine + 50 + (LedCur.getCount() * 10);
                if (bal > MARGIN_TOP_FOOTER_START) {
                    LastLed = 0;
                    drawDataColumn(titleBaseLine);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText("Continue....", 563, titleBaseLine + 12, paint);
                }
                else {
                    // Totals are drawn only if this index is the estimated final page; on earlier
                    // pages the block is deferred with "Continue....".
                    if(totalpages == (i+1)){// Last Page
                        //region BELOW SUBTOTAL AREA
                        titleBaseLine = titleBaseLine + 15;
                        paint.setTextAlign(Paint.Align.RIGHT);
                        paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
                        // This branch draws the subtotal 5 points lower than the page 1 branch,
                        // and still adds 20 before the first ledger line.
                        canvas.drawText("Sub Total", MARGIN_HSN - 2, titleBaseLine + 5, paint);
                        DataSubTotalCur.moveToFirst();
                        canvas.drawText(String.format("%.2f", DataSubTotalCur.getDouble(0)), 563, titleBaseLine + 5, paint);
                        paint.setFakeBoldText(false);

                        titleBaseLine = titleBaseLine + 20;
                        amt = DataSubTotalCur.getDouble(0);

                        if (LedCur.getCount() > 0) {
                            LedCur.moveToFirst();

                            for (int j = 0; j < LedCur.getCount(); j++) {
                                if (LedCur.getFloat(3) != 0) {
                                    paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
                                    canvas.drawText(LedCur.getString(2), MARGIN_HSN - 2 , titleBaseLine, paint);
                                    paint.setFlags(0);
                                    canvas.drawText(String.format("%.2f", LedCur.getFloat(3)), 563, titleBaseLine, paint);
                                    amt = amt + LedCur.getFloat(3);
                                    titleBaseLine = titleBaseLine + 10;
                                }
                                LedCur.moveToNext();
                            }

                            titleBaseLine = titleBaseLine + 20;
                            canvas.drawLine(leftMargin, titleBaseLine - 14, 565, titleBaseLine - 14, paint);
                            paint.setTextAlign(Paint.Align.RIGHT);
                            paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
                            paint.setTextSize(10);
                            canvas.drawText("Total", MARGIN_HSN - 2 , titleBaseLine - 3, paint);

                            paint.setTextAlign(Paint.Align.LEFT);

                            paint.setFlags(0);
                            paint.setTextAlign(Paint.Align.RIGHT);
                            paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
                            paint.setTextSize(10);
                            canvas.drawText(String.format("%.2f", amt), 563, titleBaseLine - 3, paint);
                            paint.setFlags(0);
                        }
                        //endregion

                        drawDataColumn(titleBaseLine);
                        int fullTaxHeight = 57 + (DataHSNcur.getCount() * 14);
                        // This branch uses a strict < against 735, while the page 1 branch allows
                        // the summary to end exactly at 735.
                        if ((titleBaseLine + fullTaxHeight) < MARGIN_TOP_FOOTER_START) {  // When page allow to print currently
                            createHSNArea(DataHSNcur.getCount(), titleBaseLine, amt);
                            createpageFooter();
                        } else {
                            // If Page till Not allow to print tax amount start printing in next page
                            paint.setTextAlign(Paint.Align.RIGHT);
                            canvas.drawText("Continue....", 563, titleBaseLine + 12, paint);
                        }
                    }else {

                        drawDataColumn(titleBaseLine);
                        paint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText("Continue....", 563, titleBaseLine + 12, paint);

                    }
                }
            }
        }

        if (((i + 1) % 2) == 0) {
            paint.setColor(Color.BLACK);
        } else {
            paint.setColor(Color.BLACK);
        }


        PdfDocument.PageInfo pageInfo = page.getInfo();
    }


    /**
     * Draws the amount in words and the tax summary table from titleBaseLine set to StartHSNValue.
     * When the buyer state in HeadCur column 8 equals getState() on the application object, the
     * table has central and state tax columns; otherwise it has a single integrated tax column.
     * Headings and rows are drawn first and the vertical lines last, because the table's bottom is
     * known only after the rows.
     */
    private void createHSNArea(int HSNCount, int StartHSNValue, double amt) {

        titleBaseLine = StartHSNValue;
        System.out.print("#### HSN SUMMARY START: "+StartHSNValue);
        //Print Amount in Words
        leftMargin = 40;
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(10);
        canvas.drawText("Amount Chargeable (in words)", (leftMargin + 10), titleBaseLine + 16, paint);
        paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        // The grand total from the totals block is passed in as amt and given to
        // EnglishNumberToWords.convert.
        canvas.drawText("Indian Rupee " + EnglishNumberToWords.convert(amt), (leftMargin + 10), titleBaseLine + 34, paint);
        paint.setFlags(0);
        paint.setTextSize(8);
        titleBaseLine += 40;
        System.out.print("#### HSN SUMMARY AMOUNT IN WORDS AFTER: "+titleBaseLine);
        canvas.drawLine(leftMargin, titleBaseLine, 565, titleBaseLine, paint);
        //Heading
        canvas.drawText("HSN/SAC", (leftMargin + 30), titleBaseLine + 12, paint);
        canvas.drawText("Taxable", (leftMargin + 120), titleBaseLine + 12, paint);
        canvas.drawText("Value", (leftMargin + 125), titleBaseLine + 24, paint);

        // The application context is cast to QualityGlobalDB to read getState(). This fails at
        // runtime if the application object has another type.
        QualityGlobalDB globalvar = (QualityGlobalDB)context.getApplicationContext();

        HeadCur.moveToFirst();
        // An exact, case-sensitive string match selects the two-column layout. Any difference in
        // spelling produces the integrated layout.
        if(HeadCur.getString(8).toString().equals(globalvar.getState())){
            canvas.drawText("Central Tax", (leftMargin + 205), titleBaseLine + 12, paint);
            canvas.drawText("Rate", (leftMargin + 180), titleBaseLine + 24, paint);
            canvas.drawText("Amount", (leftMargin + 230), titleBaseLine + 24, paint);
            canvas.drawText("State Tax", (leftMargin + 310), titleBaseLine + 12, paint);
            canvas.drawText("Rate", (leftMargin + 295), titleBaseLine + 24, paint);
            canvas.drawText("Amount", (leftMargin + 340), titleBaseLine + 24, paint);
        }else{
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("Integrated Tax", 320, titleBaseLine + 12, paint);
            canvas.drawText("Rate", (leftMargin + 230), titleBaseLine + 24, paint);
            canvas.drawText("Amount", (leftMargin + 340), titleBaseLine + 24, paint);
            paint.setTextAlign(Paint.Align.LEFT);
        }

        canvas.drawText("Total", (leftMargin + 450), titleBaseLine + 12, paint);
        canvas.drawText("Tax Amount", (leftMargin + 440), titleBaseLine + 24, paint);

        // Top of the heading row, where the column lines start
        int headingTop = titleBaseLine;
        // Short rules under the two group headings span x 205 to 320 and 320 to 435, splitting the
        // group title from its Rate/Amount sub-headings.
        canvas.drawLine(205, headingTop + 15, 320, headingTop + 15, paint);
        canvas.drawLine(320, headingTop + 15, 435, headingTop + 15, paint);
        paint.setFakeBoldText(false);
        //Heading

        titleBaseLine += 30;
        System.out.print("#### HSN SUMMARY HEADING AFTER: "+titleBaseLine);
        canvas.drawLine(leftMargin, titleBaseLine, 565, titleBaseLine, paint);
        double total_cgamount = 0, total_taxableamount = 0, total_sgamount = 0;

        double total_igamount = 0;

        DataHSNcur.moveToFirst();

        // HSNCount comes from DataHSNcur's count, and the cursor is advanced once per row. Rows
        // use column 0 for HSN, 1 for taxable value, 2 and 3 for central and state rates, 4 and 5
        // for their amounts, 6 for integrated amount and 7 for integrated rate.
        for (int i = 0; i < HSNCount; i++) {
            paint.setTextAlign(Paint.Align.LEFT);

            total_taxableamount = total_taxableamount + DataHSNcur.getDouble(1);

            // Amounts are rounded to 2 decimals with Math.round before summing, so totals are sums
            // of the printed values. Example: 12.3456 → 1234.56 → 1235 → 12.35.
            double cgAmt = (double)Math.round((DataHSNcur.getDouble(4)) * 100d) / 100d;
            total_cgamount = total_cgamount + cgAmt;

            double sgAmt = (double)Math.round((DataHSNcur.getDouble(5)) * 100d) / 100d;
            total_sgamount = total_sgamount + sgAmt;

            canvas.drawText(DataHSNcur.getString(0), leftMargin + 2, titleBaseLine + 12, paint);

            paint.setTextAlign(Paint.Align.RIGHT);
            // The rounded taxable value is printed, but the running total above adds the unrounded
            // column value.
            double taxableAmt = (double)Math.round((DataHSNcur.getDouble(1)) * 100d) / 100d;
            canvas.drawText(String.format("%.2f", taxableAmt), 203, titleBaseLine + 12, paint);

            HeadCur.moveToFirst();
            if(HeadCur.getString(8).toString().equals(globalvar.getState())){
                canvas.drawText(DataHSNcur.getString(2) + "%", 248, titleBaseLine + 12, paint);
                canvas.drawText(String.format("%.2f", cgAmt), 318, titleBaseLine + 12, paint);

                canvas.drawText(DataHSNcur.getString(3) + "%", 363, titleBaseLine + 12, paint);
                canvas.drawText(String.format("%.2f", sgAmt), 433, titleBaseLine + 12, paint);

                // In the two-column layout the Total Tax Amount column is central plus state for
                // each row, and total_igamount accumulates those sums.
                double igTot = cgAmt + sgAmt;
                total_igamount = total_igamount + igTot;


                canvas.drawText(String.format("%.2f", igTot), 563, titleBaseLine + 12, paint);

            }else{
                // In the integrated layout the same amount appears under both the Amount and Total
                // Tax Amount columns.
                double igAmt = (double)Math.round((DataHSNcur.getDouble(6)) * 100d) / 100d;
                total_igamount = total_igamount + igAmt;

                // The rate is concatenated as a double, so it prints in Java's default form with a
                // ".0" for whole numbers, unlike the formatted rates in the other branch.
                canvas.drawText(DataHSNcur.getDouble(7) + "%", 318, titleBaseLine + 12, paint);
                canvas.drawText(String.format("%.2f", igAmt), 433, titleBaseLine + 12, paint);
                canvas.drawText(String.format("%.2f", igAmt), 563, titleBaseLine + 12, paint);
            }

            canvas.drawLine(leftMargin, titleBaseLine + 14, 565, titleBaseLine + 14, paint);

            DataHSNcur.moveToNext();
            titleBaseLine = titleBaseLine + 14;
        }
        // Adds one more 14-point band for the Total row beneath the last tax row.
        titleBaseLine = titleBaseLine + 14;
        canvas.drawLine(leftMargin, titleBaseLine, 565, titleBaseLine, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setFlags(0);
        paint.setFakeBoldText(true);
        paint.setTextSize(10);
        canvas.drawText("Total", leftMargin + 2, titleBaseLine - 3, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        // total_igamount is printed under Total Tax Amount in both layouts, and is the figure
        // spelled out in words below.
        canvas.drawText(String.format("%.2f", total_taxableamount), 203, titleBaseLine - 3, paint);

        canvas.drawText(String.format("%.2f", total_igamount), 563, titleBaseLine - 3, paint);

        HeadCur.moveToFirst();
        if(HeadCur.getString(8).toString().equals(globalvar.getState())){
            canvas.drawText(String.format("%.2f", (double)Math.round(total_cgamount * 100d) / 100d), 318, titleBaseLine - 3, paint);
            canvas.drawText(String.format("%.2f", (double)Math.round(total_sgamount * 100d) / 100d), 433, titleBaseLine - 3, paint);
        }else{

            canvas.drawText(String.format("%.2f", (double)Math.round(total_igamount * 100d) / 100d), 433, titleBaseLine - 3, paint);
        }
        paint.setFlags(0);
        paint.setFakeBoldText(false);
        paint.setTextSize(8);

        // Vertical separators run from the final bottom up to headingTop. Lines between
        // sub-headings stop at headingTop + 15, so they do not cut through the group titles.
        canvas.drawLine(150, titleBaseLine, 150, headingTop, paint);
        canvas.drawLine(205, titleBaseLine, 205, headingTop, paint);
        canvas.drawLine(435, titleBaseLine, 435, headingTop, paint);

        HeadCur.moveToFirst();
        if(HeadCur.getString(8).toString().equals(globalvar.getState())){
            canvas.drawLine(250, titleBaseLine, 250, headingTop + 15, paint);
            canvas.drawLine(365, titleBaseLine, 365, headingTop + 15, paint);
            canvas.drawLine(320, titleBaseLine, 320, headingTop, paint);
        }else{
            canvas.drawLine(320, titleBaseLine, 320, headingTop + 15, paint);
        }
        System.out.print("#### HSN SUMMARY COLUMN AFTER: "+titleBaseLine);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("Tax Amount (in words) : ", (leftMargin + 10), titleBaseLine + 12, paint);
        paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        // The words line sits just below the table's bottom rule at titleBaseLine + 12.
        canvas.drawText("Indian Rupee " + EnglishNumberToWords.convert(total_igamount), (leftMargin + 115), titleBaseLine + 12, paint);
        paint.setFlags(0);

    }

    /**
     * Draws the item table's vertical separators from y 125, the top of the column heading band,
     * down to ptr, then a horizontal rule at ptr to close the table. Callers pass the current
     * titleBaseLine, so the table's height follows the content on each page.
     */
    private void drawDataColumn(int ptr) {

        paint.setColor(Color.BLACK);

        canvas.drawLine(MARGIN_ITEM_NAME, 125, MARGIN_ITEM_NAME, ptr, paint);
        canvas.drawLine(MARGIN_HSN, 125, MARGIN_HSN, ptr, paint);
        canvas.drawLine(MARGIN_QTY, 125, MARGIN_QTY, ptr, paint);
        canvas.drawLine(MARGIN_RATE, 125, MARGIN_RATE, ptr, paint);
        canvas.drawLine(MARGIN_PER, 125, MARGIN_PER, ptr, paint);
        canvas.drawLine(MARGIN_DESC, 125, MARGIN_DESC, ptr, paint);
        canvas.drawLine(MARGIN_AMOUNT, 125, MARGIN_AMOUNT, ptr, paint);
        leftMargin = 40;
        canvas.drawLine(leftMargin, ptr, 565, ptr, paint);

    }

    /**
     * Draws the declaration and signatory box in the fixed band at the bottom of the border,
     * positioned from rectto rather than from where the content ended. It also leaves
     * titleBaseLine in that band.
     */
    private void createpageFooter() {

        paint.setTextAlign(Paint.Align.LEFT);
        leftMargin = 40;
        // With rectto at 800 this starts at 735, the same limit that item rows and totals must
        // stay above.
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
        titleBaseLine = titleBaseLine - 25;
        paint.setStyle(Paint.Style.STROKE);
        // The signatory box spans x 290 to 565 and runs from y 742 down to the border bottom at
        // 800.
        canvas.drawRect(290, (titleBaseLine), 565, (rectto), paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(8);
        paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        canvas.drawText(" for " + TitCur.getString(0), 550, titleBaseLine + 10, paint);
        paint.setFlags(0);
        canvas.drawText("Authorised Signatory", 550, rectto - 8, paint);

        paint.setTextAlign(Paint.Align.CENTER);
        // Drawn at rectto + 15, below the border, centred near the middle of the 595-point page.
        canvas.drawText("This is a Computer Generated Invoice", 296, rectto + 15, paint);

        paint.setTextAlign(Paint.Align.LEFT);
    }


    /**
     * Draws the title, page number, outer border, invoice number and date box, seller block, buyer
     * block and item column headings. It leaves titleBaseLine at 151, the line under the headings.
     * TitCur and HeadCur are moved to their first rows here, which is the position
     * createpageFooter relies on for the seller name.
     */
    private void createPageHeaders() {

        titleBaseLine = 32;
        leftMargin = 296;

        TitCur.moveToFirst();

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.BLACK);
        paint.setTextSize(14);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawText("Proforma Invoice", leftMargin, titleBaseLine, paint);

        paint.setTextSize(8);

        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText("Page " + PageNo + " of " + this.totalpages, 563, titleBaseLine + 10, paint);

        titleBaseLine += 12;

        System.out.print("Rectangle start :"+titleBaseLine);
        // The border runs from y 44 to 800 and x 40 to 565, the area inside which all other
        // helpers draw.
        rectfr = titleBaseLine;
        rectto = rectfr + 756 ;
        System.out.print("Rectangle END :"+rectto);
        paint.setColor(Color.BLACK);
        paint.setFakeBoldText(true);

        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(40, rectfr, 565, rectto, paint);
        paint.setFakeBoldText(false);
        paint.setStyle(Paint.Style.FILL);

        paint.setTextAlign(Paint.Align.LEFT);

        // A rule at y 62 under the number and date cells, with a divider at x 418 between them.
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
        // A date in dd-MM-yyyy form is reprinted with slashes. If parsing throws, date stays null
        // and the raw column text is shown.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        Date date = null;
        try {
            date = formatter.parse(HeadCur.getString(2).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String finalString = date != null ? new SimpleDateFormat("dd/MM/yyyy").format(date) : HeadCur.getString(2);

        paint.setTextSize(9);
        canvas.drawText(finalString, 462, titleBaseLine + 12, paint);

        paint.setFlags(0);

        // Baseline of the buyer block
        int above_head_con = titleBaseLine + 28;

        // The seller block starts at y 56. Its lines step down by 9, 8, 8, 8, 8, 8 and 20 points
        // to reach 125, where the table heading band begins.
        titleBaseLine += 12;

        paint.setTextAlign(Paint.Align.LEFT);
        leftMargin = 44;
        paint.setTextSize(12);
        paint.setFakeBoldText(true);

        canvas.drawText(TitCur.getString(0), leftMargin, titleBaseLine, paint);
        paint.setFakeBoldText(false);
        paint.setTextSize(8);

        // ---------------------------  Title Content--------------------- //
        titleBaseLine += 9;
        canvas.drawText(TitCur.getString(1), leftMargin, titleBaseLine, paint);

        titleBaseLine += 8;
        canvas.drawText(TitCur.getString(2), leftMargin, titleBaseLine, paint);

        titleBaseLine += 8;
        canvas.drawText("Phone : " + TitCur.getString(14), leftMargin, titleBaseLine, paint);

        titleBaseLine += 8;
        canvas.drawText("Mob : " + TitCur.getString(15), leftMargin, titleBaseLine, paint);

        titleBaseLine += 8;
        canvas.drawText("GSTIN/TRN : " + TitCur.getString(16), leftMargin, titleBaseLine, paint);

        titleBaseLine += 8;
        canvas.drawText("Email : " + TitCur.getString(18), leftMargin, titleBaseLine, paint);
        titleBaseLine += 20;

        System.out.println("#### NOW AFTER COMPANY INFO :"+ titleBaseLine);

        paint.setTextSize(8);
        // The buyer block is placed by above_head_con (72), independently of the seller cursor,
        // and lines go down by 9 points to the state line at 117.
        canvas.drawText("Buyer ,", 268, above_head_con, paint);
        HeadCur.moveToFirst();

        paint.setTextSize(9);
        paint.setFakeBoldText(true);
        canvas.drawText(HeadCur.getString(3), 278 , above_head_con + 9, paint);
        int ViewOfset1 = 9;
        int leftSpace = 278;

        paint.setTextSize(8);
        paint.setFakeBoldText(false);
        // An address over 48 characters is broken at index 45 with a hyphen. A 50-character
        // address prints characters 0–44 plus "-", then 45–49.
        if (HeadCur.getString(4).length() > 48) {
            String addressLine = "";
            addressLine = HeadCur.getString(4).substring(0, 45) + "-";
            canvas.drawText(addressLine, leftSpace, above_head_con + 9 + ViewOfset1, paint);

            addressLine = HeadCur.getString(4).substring(45, HeadCur.getString(4).length());
            canvas.drawText(addressLine, leftSpace, above_head_con + 18 + ViewOfset1, paint);
        } else {
            canvas.drawText(HeadCur.getString(4), leftSpace , above_head_con + 9 + ViewOfset1, paint);
        }

        canvas.drawText("GSTIN/TRN : " + HeadCur.getString(7), leftSpace , above_head_con + 27 + ViewOfset1, paint);
        // The code comes from the stateCode table by exact name. A state not in the table makes
        // HashMap.get return null, and "null" is printed.
        canvas.drawText("State : " + HeadCur.getString(8) + " Code : " +  stateCode.get(HeadCur.getString(8)), leftSpace , above_head_con + 36 + ViewOfset1, paint);

        // A vertical divider at x 264 runs from the border top down to y 125, splitting seller and
        // buyer blocks.
        canvas.drawLine(264, 44, 264, titleBaseLine, paint);
        canvas.drawLine(40, titleBaseLine, 565, titleBaseLine, paint);


        leftMargin = 40;

        // Heading labels are centred on offsets from the column edges, and the data rows in
        // drawPage use the same MARGIN_ values.
        canvas.drawText("SL", MARGIN_SL + 4, titleBaseLine + 12, paint); // SL
        canvas.drawText("Description of Good ", MARGIN_ITEM_NAME + 10, titleBaseLine + 12, paint);//Description
        paint.setTextAlign(Paint.Align.CENTER);

        canvas.drawText("HSN/SAC", MARGIN_HSN + 24, titleBaseLine + 12, paint);//HSN
        canvas.drawText("QTY", MARGIN_QTY + 24, titleBaseLine + 12, paint);//QTY
        canvas.drawText("Rate", MARGIN_RATE + 24, titleBaseLine + 12, paint);//RATE
        canvas.drawText("Per", MARGIN_PER + 12, titleBaseLine + 12, paint);//PER
        canvas.drawText("Disc%", MARGIN_DESC + 15, titleBaseLine + 12, paint);//DISC
        canvas.drawText("Amount", MARGIN_AMOUNT + 50, titleBaseLine + 12, paint);//AMT
        System.out.println("#### Height efore +26 : "+titleBaseLine);
        // A 26-point heading band from 125 to 151, closed by the rule below.
        titleBaseLine += 26;
        canvas.drawLine(leftMargin, titleBaseLine, 565, titleBaseLine, paint);


    }


    /**
     * Ranges are inclusive at both ends and use zero-based page indexes, as PageRange defines.
     * PageRange.ALL_PAGES spans 0 to Integer.MAX_VALUE and so matches every page.
     */
    private boolean pageInRange(PageRange[] pageRanges, int page) {
        for (int i = 0; i < pageRanges.length; i++) {
            if ((page >= pageRanges[i].getStart()) && (page <= pageRanges[i].getEnd()))
                return true;
        }
        return false;
    }

    /**
     * Maps each state name to its one-based position in the array, as a string: "Jammu & Kashmir"
     * gives "1" and "Punjab" gives "3". Keys are matched exactly, so lookup text must use the same
     * spelling and case.
     */
    private void setStateCode() {

        String stateCd[] = {"Jammu & Kashmir", "Himachal Pradesh", "Punjab", "Chandigarh", "Uttarakhand",
                "Haryana", "Delhi", "Rajasthan", "Uttar Pradesh", "Bihar", "Sikkim", "Arunachal Pradesh",
                "Nagaland", "Manipur", "Mizoram", "Tripura", "Meghalaya", "Assam", "West Bengal",
                "Jharkhand", "Orissa", "Chhattisgarh", "Madhya Pradesh", "Gujarat", "Daman & Diu", "Dadra & Nagar Haveli",
                "Maharashtra", "Andhra Pradesh", "Karnataka", "Goa", "Lakshadweep", "Kerala", "Tamil Nadu", "Puducherry",
                "Andaman & Nicobar Islands", "Telengana", "Andrapradesh"};


        stateCode = new HashMap<String, String>();
        // The bound 37 equals the array length, so every name is added once and none is skipped.
        for (int i = 0; i < 37; i++) {
            stateCode.put(stateCd[i], String.valueOf(i + 1));
        }
    }

}
