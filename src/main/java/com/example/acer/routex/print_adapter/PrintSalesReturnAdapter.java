/*
 * Renders a sales return as a multi-page "Credit Note" PDF for the Android print framework,
 * reading everything it prints from seven cursors passed to the constructor. The constructor
 * estimates the page count from row counts and name lengths, and onLayout reports that count.
 * onWrite then draws every page in order through drawPage, and each page starts with
 * createPageHeaders. Item rows flow across pages through the shared LastItem and lastPrintedItem
 * indexes, so pages must be drawn from the first one onward. The page reached as the last one gets
 * the subtotal, ledger lines, total, the HSN tax summary from createHSNArea and the declaration
 * footer from createpageFooter.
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
 * Holds its drawing state in fields: canvas, paint, titleBaseLine and leftMargin are reassigned by
 * each drawing method. Every helper therefore depends on the values the previous step left behind.
 */
public class PrintSalesReturnAdapter extends PrintDocumentAdapter {

    Typeface typeface;
    Paint paint;
    /**
     * rectfr and rectto are the top and bottom of the page border set by createPageHeaders. The
     * footer is placed relative to rectto. titleBaseLine is the running vertical position in
     * points, and every drawing method moves it down.
     */
    int rectfr,rectto,titleBaseLine,leftMargin;
    Canvas canvas;
    SQLiteDatabase mDatabase;
    String ID;
    Cursor TitCur,HeadCur,DataCur,LedCur,FootCur,DataHSNcur,DataSubTotalCur;
    private Context mContext;
    private int pageHeight;
    private int pageWidth;
    public PdfDocument myPdfDocument;
    /**
     * LastItem is the data row index most recently reached, including a row that was reached but
     * pushed to the next page. Together with lastPrintedItem it carries item progress from one
     * page to the next.
     */
    int LastItem =0,LastLed =0;
    public int totalpages;
    /**
     * Maps a state name exactly as spelled to a one-based position string. It is filled once by
     * setStateCode in the constructor.
     */
    private HashMap<String, String> stateCode;
    /**
     * These are x positions in points for the item table's column borders, plus a few y positions.
     * MARGIN_TOP_FOOTER_START (735) is the lowest baseline at which item, ledger or summary
     * content may continue before a "Continue...." break. The footer itself also starts at y 735.
     */
    private int MARGIN_SL = 40,MARGIN_ITEM_NAME = 60,MARGIN_HSN = 264,MARGIN_QTY = 312,MARGIN_RATE = 360,MARGIN_PER = 410,MARGIN_DESC = 435,MARGIN_AMOUNT = 465,MARGIN_TOP_STARTFIELD = 800,MARGIN_TOP_ENDFIELD = 800,MARGIN_TOP_ITEM_START = 159,MARGIN_TOP_FOOTER_START = 735;
    int hsnCount = 0,balanceItemCount = 0;

    Context context;
    double amt;
    int PageNo,lastPrintedItem;
    QualityGlobalDB globalDB;

    /**
     * Only stores the cursors; it does not close them. The cursors must stay open until every
     * write has finished, because drawPage reads them again on each page.
     */
    public PrintSalesReturnAdapter(Context context, Cursor titleCur, Cursor headCur, Cursor dataCur, Cursor ledCur,Cursor footCur,Cursor DataHSNcur,Cursor DataSubTotalCur) {
        this.context = context;
        this.TitCur = titleCur;
        this.HeadCur = headCur;
        this.DataCur = dataCur;
        this.LedCur = ledCur;
        this.FootCur = footCur;
        this.DataHSNcur = DataHSNcur;
        this.DataSubTotalCur = DataSubTotalCur;
        this.amt = 0.0;
        this.PageNo = 0;
        this.lastPrintedItem = 0;

        // Counts the extra text lines that wrapped item names will need, so the page estimate
        // below can make room for them.
        int TolalItemLines = 0;

        setStateCode();

        // Find Total Pages for Invoice
        if(DataCur.getCount() > 0){
            // The scan leaves DataCur past its last row. The drawing code does not depend on that
            // position, because it always uses moveToPosition.
            DataCur.moveToFirst();
            for(int i =0;i < DataCur.getCount();i++){
                if(DataCur.getString(2).length() > 36){
                    // Integer division happens before Math.ceil. An 80-character name adds 80 / 36
                    // = 2 lines, and a 40-character name adds 1.
                    TolalItemLines =  (int) (TolalItemLines + Math.ceil(DataCur.getString(2).length() / 36));
                }
                DataCur.moveToNext();
            }
        }
        // Estimates the height in points: 20 per item, 10 per ledger row, 15 per wrapped name
        // line, 14 per HSN row, plus fixed 65 and 56 blocks. For example, 30 items, 4 ledgers, 2
        // wrap lines and 3 HSN rows give 600 + 40 + 30 + 65 + 42 + 56 = 833.
        int Total = (DataCur.getCount() * 20) + (LedCur.getCount() * 10) + (TolalItemLines * 15) + (65) + (DataHSNcur.getCount() * 14) + (56);
        System.out.println("#### Toatal Count :"+Total);
        // Divides by 560 points of usable height per page and rounds up. The 833 above gives 1.49,
        // which becomes 2 pages. With 10 items, 3 ledgers and 2 HSN rows the total is 379, which
        // gives 1 page.
        double Pages = Double.valueOf(Total)/560;
        totalpages = (int) Math.ceil(Pages);
        System.out.println("#### Toatal Pages :"+totalpages);
        globalDB= new QualityGlobalDB();
    }


    /**
     * Rebuilds the output document and always uses a fixed 595 by 842 point page, the A4 size,
     * whatever media the user picked. The only layout result is the constructor's estimate.
     */
    @Override
    public void onLayout(PrintAttributes oldAttributes,
                         PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal,
                         LayoutResultCallback callback, Bundle metadata) {

        // A fresh document is made on every layout. onWrite closes and nulls it, and makes a new
        // one when a write comes without a layout before it.
        if (myPdfDocument != null) {
            myPdfDocument.close();
        }
        myPdfDocument = new PdfDocument();

        // Only onWrite and the page builders read these sizes. Because they are set here, a layout
        // must have run before they hold non-zero values.
        pageHeight = 842;
        pageWidth = 595;

        Log.e("totalpag522251111s", "onWrite: "+ totalpages);
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }

        // The value this returns is not used. The count passed to the framework is the totalpages
        // field computed in the constructor.
        computePageCount(newAttributes);
        // A zero estimate can only come from a total of 0, which cannot happen here, since the
        // fixed blocks alone add 121 points. Layout therefore reports at least one page.
        if (totalpages > 0) {
            PrintDocumentInfo pdi = new PrintDocumentInfo.Builder("print_sales.pdf")
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(totalpages)
                    .build();
            callback.onLayoutFinished(pdi, true);
        } else {
            callback.onLayoutFailed("Page count is zero.");
        }

    }

    /**
     * Chooses 4 items per page for portrait media and 6 otherwise, then divides a fixed count of 1
     * by that number using integer arithmetic.
     */
    private int computePageCount(PrintAttributes printAttributes) {
        int itemsPerPage = 4;
        if (!printAttributes.getMediaSize().isPortrait()) {
            itemsPerPage = 6;
        }

        int printItemCount = 1;

        return (int) Math.ceil(printItemCount / itemsPerPage);
    }


    /**
     * Writes only the requested pages, but draws every page so that item pagination stays
     * consistent. Each call consumes myPdfDocument, which is closed and set to null on success,
     * failure and cancel.
     */
    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal,
                        WriteResultCallback callback) {

        Log.e("totalpage1111s", "onWrite: "+ totalpages);
        if (myPdfDocument == null) {
            myPdfDocument = new PdfDocument();
        }
        // Resetting here makes every write paginate from the first item. Without it, a second
        // write (for example, after the print preview) would resume from the index where the
        // previous write stopped.
        LastItem = 0;
        lastPrintedItem = 0;
        // A scratch document that receives pages not in the requested ranges. It is closed before
        // writing, so those pages never reach the output.
        PdfDocument skippedPages = new PdfDocument();
        // Iterates over the estimated page count from the constructor. Pages outside the requested
        // ranges are drawn into a discarded document so item progress still advances, and the
        // zero-based index is used as the PDF page number.
        for (int i = 0; i < totalpages; i++) {
            // For example, if only the second page is requested, page 0 is still drawn into
            // skippedPages. That advances LastItem to the first item that did not fit, so page 1
            // starts with the right row.
            if (pageInRange(pages, i)) {
                PdfDocument.PageInfo newPage = new PdfDocument.PageInfo.Builder(pageWidth,
                                pageHeight, i).create();

                PdfDocument.Page page = myPdfDocument.startPage(newPage);

                // Checked after startPage, so the open page is finished before the document is
                // closed and discarded.
                if (cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                    skippedPages.close();
                    myPdfDocument.finishPage(page);
                    myPdfDocument.close();
                    myPdfDocument = null;
                    return;
                }
                // drawPage receives the zero-based index, and it derives the printed page number
                // from that index.
                drawPage(page,i);
                myPdfDocument.finishPage(page);
            } else {
                PdfDocument.Page page = skippedPages.startPage(new PdfDocument.PageInfo.Builder(pageWidth,
                                pageHeight, i).create());
                drawPage(page,i);
                skippedPages.finishPage(page);
            }
        }
        skippedPages.close();

        try {
            // The stream wraps the descriptor the framework supplied. Closing the document in the
            // finally block runs whether or not the write succeeds.
            myPdfDocument.writeTo(new FileOutputStream(
                    destination.getFileDescriptor()));
        } catch (IOException e) {
            callback.onWriteFailed(e.toString());
            return;
        } finally {
            myPdfDocument.close();
            myPdfDocument = null;
        }

        // Reports the requested ranges as written, because exactly those pages were put into the
        // output document.
        callback.onWriteFinished(pages);
    }

    /**
     * Draws one page. Page 1 starts the item list at the first row, and later pages resume from
     * LastItem. Only the page whose number equals totalpages prints the subtotal, ledgers, total,
     * HSN summary and footer, and only when they fit above y 735.
     */
    private void drawPage(PdfDocument.Page page, int j) {

        canvas = page.getCanvas();
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0.5f);
        paint.setTypeface(typeface);

        // PageNo is one-based. The header's "Page X of Y" and the check for the last page both
        // read it from this field.
        PageNo = j + 1;

        /*Page Headers*/
        createPageHeaders();
        // createPageHeaders moves leftMargin while it draws, so it is reset to the serial-number
        // column before the body is drawn.
        leftMargin = MARGIN_SL;

        /* Page Body */
        if(PageNo == 1){
            // Items begin at y 159. The column title row's bottom border is at y 151, drawn by
            // createPageHeaders.
            titleBaseLine = MARGIN_TOP_ITEM_START;
            /* Page First Print Data */
            if(DataCur.getCount() > 0){
                /*Item Display Code Block*/
                for(int i =0;i < DataCur.getCount();i++){
                    DataCur.moveToPosition(i);
                    // LastItem is set before the overflow check. When the check breaks, LastItem
                    // points at the row that was not drawn, and the next page starts from that
                    // row.
                    LastItem = i;
                    // Checks the row's starting baseline, not its end. A row that starts at y 735
                    // is still drawn, even if its wrapped name runs lower.
                    if(titleBaseLine > MARGIN_TOP_FOOTER_START){
                        /* Continue to Next Page  */
                        drawDataColumn(titleBaseLine);
                        paint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText("Continue....",563,titleBaseLine+12,paint);
                        break;
                    }

                    paint.setTextAlign(Paint.Align.LEFT);
                    int Addrpos=0;
                    String Astr = DataCur.getString(2);
                    if(Astr.length() > 36){
                        // The lookbehind splits the string after every 36 characters. An
                        // 80-character name becomes chunks of 36, 36 and 8 characters, drawn 15
                        // points apart.
                        String[] AstrArray = Astr.split("(?<=\\G.{"+36+"})");
                        for(int k = 0; k<AstrArray.length; k++){
                            String A = AstrArray[k].toString().trim();
                            if(!A.equals("")){
                                // Addrpos ends up as the offset of the last non-blank chunk. For
                                // the 80-character name that is 30, so the next row starts 20 + 30
                                // = 50 points lower.
                                Addrpos = k * 15;
                                canvas.drawText(AstrArray[k],MARGIN_ITEM_NAME+10,titleBaseLine+Addrpos,paint);
                            }
                        }
                    }else{
                        canvas.drawText(Astr,MARGIN_ITEM_NAME+10,titleBaseLine,paint);
                    }
                    // The serial number comes from the row index plus one, not from a cursor
                    // column. Numbering therefore continues across pages.
                    canvas.drawText(""+(i + 1),MARGIN_SL+2,titleBaseLine,paint);
                    paint.setTextAlign(Paint.Align.CENTER);
                    // Column 3 is centered under the HSN/SAC heading. The right-aligned values
                    // below land in the QTY, Rate, Per, Disc% and Amount columns: columns 5, 11, 7
                    // and 8 end 2 points left of each column's right border, and column 9 ends at
                    // x 563.
                    canvas.drawText(DataCur.getString(3),MARGIN_HSN+24,titleBaseLine,paint);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(String.format("%.2f",DataCur.getFloat(5)),MARGIN_RATE-2,titleBaseLine,paint);
                    canvas.drawText(String.format("%.2f",DataCur.getFloat(11)),MARGIN_PER-2,titleBaseLine,paint);
                    canvas.drawText(DataCur.getString(7),MARGIN_DESC-2,titleBaseLine,paint);
                    canvas.drawText(String.format("%.2f",DataCur.getFloat(8)),MARGIN_AMOUNT-2,titleBaseLine,paint);
                    canvas.drawText(String.format("%.2f",DataCur.getFloat(9)),563,titleBaseLine,paint);
                    titleBaseLine = titleBaseLine + 20 + Addrpos;
                    // This is reached only for a row that was actually drawn. It stays one behind
                    // LastItem after an overflow break, and the next page's guard uses that gap.
                    lastPrintedItem = LastItem;
                }
            }

            // This is true once the loop has reached the last data row, whether or not it broke on
            // that row.
            if(DataCur.getCount() == (LastItem+1)) {
                // Reserves 50 points plus 10 per ledger row for the totals block. For example, at
                // y 600 with 5 ledger rows, 600 + 50 + 50 = 700 fits under 735.
                if ((titleBaseLine + 50 + (LedCur.getCount() * 10)) > MARGIN_TOP_FOOTER_START) {
                    /* Continue to Next Page  */
                        LastLed = 0;
                        drawDataColumn(titleBaseLine);
                        paint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText("Continue....", 563, titleBaseLine + 12, paint);
                } else {
                    titleBaseLine = titleBaseLine + 15;
                    // The totals are drawn on page 1 only when the estimate says the invoice has a
                    // single page. Otherwise the page ends with "Continue...." and the totals go
                    // to a later page.
                    if (totalpages == 1) {
                        // Sub total sits 25 below the last item line
                        titleBaseLine = titleBaseLine + 10;
                        paint.setTextAlign(Paint.Align.RIGHT);
                        paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
                        canvas.drawText("Sub Total", MARGIN_HSN - 2, titleBaseLine, paint);
                        // DataSubTotalCur is read from its first row, column 0. That value also
                        // seeds amt, the running grand total.
                        DataSubTotalCur.moveToFirst();
                        canvas.drawText(String.format("%.2f", DataSubTotalCur.getDouble(0)), 563, titleBaseLine, paint);
                        paint.setFlags(0);
                        titleBaseLine += 20;
                        amt = DataSubTotalCur.getDouble(0);

                        /*Ledger Display Code Block*/
                        if (LedCur.getCount() > 0) {
                            LedCur.moveToFirst();
                            for (int i = 0; i < LedCur.getCount(); i++) {
                                // Ledger rows with a zero amount in column 3 are skipped entirely
                                // and take no vertical space. For example, a subtotal of 1000.00
                                // with ledgers of 50.00, 0.00 and -0.40 gives amt 1049.60 and
                                // draws two rows.
                                if (LedCur.getFloat(3) != 0.00) {
                                    paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
                                    canvas.drawText(LedCur.getString(2), MARGIN_HSN - 2, titleBaseLine, paint);
                                    paint.setFlags(0);
                                    canvas.drawText(String.format("%.2f", LedCur.getFloat(3)), 563, titleBaseLine, paint);
                                    amt += LedCur.getFloat(3);
                                    titleBaseLine += 10;
                                }
                                LedCur.moveToNext();
                            }
                            // The rule under the ledger rows spans the full table width, from x 40
                            // to x 565, just as the item table's lines do.
                            canvas.drawLine(40, titleBaseLine + 6, 565, titleBaseLine + 6, paint);
                            titleBaseLine += 20;
                            paint.setTextAlign(Paint.Align.RIGHT);
                            paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
                            paint.setTextSize(10f);
                            canvas.drawText("Total", MARGIN_HSN - 2, titleBaseLine - 3, paint);
                            paint.setTextAlign(Paint.Align.LEFT);
                            paint.setFlags(0);
                            paint.setTextAlign(Paint.Align.RIGHT);
                            paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
                            paint.setTextSize(10f);
                            canvas.drawText(String.format("%.2f", amt), 563, titleBaseLine - 3, paint);
                            paint.setFlags(0);

                        }

                        // Closes the item table's column borders at the current baseline before
                        // the summary is drawn below them.
                        drawDataColumn(titleBaseLine);
                        // The HSN summary needs about 57 points plus 14 per HSN row. When it does
                        // not fit, the page shows "Continue...." and the summary and footer are
                        // not drawn on this page.
                        if ((titleBaseLine + 57 + (DataHSNcur.getCount() * 14)) <= MARGIN_TOP_FOOTER_START) {
                            /* Footer */
                            createHSNArea(DataHSNcur.getCount(), titleBaseLine, amt);
                            createpageFooter();
                        } else {
                            paint.setTextAlign(Paint.Align.RIGHT);
                            canvas.drawText("Continue....", 563, titleBaseLine + 12, paint);
                        }
                    } else {
                        drawDataColumn(titleBaseLine);
                        paint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText("Continue....", 563, titleBaseLine + 12, paint);
                    }
                }
            }

        }else{
            // Resumes items only if the previous page broke on an undrawn row (lastPrintedItem
            // differs from LastItem) or rows remain after LastItem. When every row was already
            // drawn, the page goes straight to the totals checks.
            titleBaseLine = MARGIN_TOP_ITEM_START;
            /* Code Block for Item Print in Next Pages */

            if(DataCur.getCount() > 0 && ((lastPrintedItem != LastItem) || (DataCur.getCount() > LastItem+1))){
                for(int i =LastItem;i < DataCur.getCount();i++){
                    DataCur.moveToPosition(i);
                    LastItem = i;
                    if(titleBaseLine > MARGIN_TOP_FOOTER_START){
                        /* Continue to Next Page */
                        drawDataColumn(titleBaseLine);
                        paint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText("Continue....",563,titleBaseLine+12,paint);
                        break;
                    }
                    paint.setTextAlign(Paint.Align.LEFT);
                    int Addrpos=0;
                    String Astr = DataCur.getString(2);
                    if(Astr.length() > 36){
                        String[] AstrArray = Astr.split("(?<=\\G.{"+36+"})");
                        for(int k = 0; k<AstrArray.length; k++){
                            String A = AstrArray[k].toString().trim();
                            if(!A.equals("")){
                                Addrpos = k * 15;
                                canvas.drawText(AstrArray[k],MARGIN_ITEM_NAME+10,titleBaseLine+Addrpos,paint);
                            }
                        }
                    }else{
                        canvas.drawText(Astr,MARGIN_ITEM_NAME+10,titleBaseLine,paint);
                    }
                    canvas.drawText(""+(i + 1),MARGIN_SL+2,titleBaseLine,paint);
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(DataCur.getString(3),MARGIN_HSN+24,titleBaseLine,paint);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(String.format("%.2f",DataCur.getFloat(5)),MARGIN_RATE-2,titleBaseLine,paint);
                    canvas.drawText(String.format("%.2f",DataCur.getFloat(11)),MARGIN_PER-2,titleBaseLine,paint);
                    canvas.drawText(DataCur.getString(7),MARGIN_DESC-2,titleBaseLine,paint);
                    canvas.drawText(String.format("%.2f",DataCur.getFloat(8)),MARGIN_AMOUNT-2,titleBaseLine,paint);
                    canvas.drawText(String.format("%.2f",DataCur.getFloat(9)),563,titleBaseLine,paint);
                    titleBaseLine = titleBaseLine + 20 + Addrpos;
                    lastPrintedItem = LastItem;
                }
            }

            if(DataCur.getCount() <= (LastItem+1)){
                // Reached once all items are placed. The following branches mirror page 1, but
                // they are keyed on this page being the one numbered totalpages.
                paint.setTextAlign(Paint.Align.RIGHT);
                /*Ledger Code block*/
                if((titleBaseLine + 50 + (LedCur.getCount() * 10)) > MARGIN_TOP_FOOTER_START) {
                    // Continue to Next Page
                        LastLed = 0;
                        drawDataColumn(titleBaseLine);
                        paint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText("Continue....", 563, titleBaseLine + 12, paint);
                }else {
                    // True only on the last page.
                    if (totalpages == PageNo) {
                        // The subtotal baseline here is 15 + 5 below the last item, against 25 on
                        // page 1.
                        titleBaseLine=titleBaseLine + 15;
                        paint.setTextAlign(Paint.Align.RIGHT);
                        paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
                        canvas.drawText("Sub Total", MARGIN_HSN - 2, titleBaseLine + 5, paint);
                        DataSubTotalCur.moveToFirst();
                        canvas.drawText(String.format("%.2f", DataSubTotalCur.getDouble(0)), 563, titleBaseLine + 5, paint);
                        // This clears only the bold setting. The right alignment stays in effect
                        // for the ledger amounts.
                        paint.setFakeBoldText(false);
                        titleBaseLine += 20;
                        amt = DataSubTotalCur.getDouble(0);

                        /*Ledger Display Code Block*/
                        if (LedCur.getCount() > 0) {
                            LedCur.moveToFirst();
                            for (int i = 0; i < LedCur.getCount(); i++) {
                                if (LedCur.getFloat(3) != 0.00) {
                                    paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
                                    canvas.drawText(LedCur.getString(2), MARGIN_HSN - 2, titleBaseLine, paint);
                                    paint.setFlags(0);
                                    canvas.drawText(String.format("%.2f", LedCur.getFloat(3)), 563, titleBaseLine, paint);
                                    amt += LedCur.getFloat(3);
                                    titleBaseLine += 10;
                                }
                                LedCur.moveToNext();
                            }
                            canvas.drawLine(40, titleBaseLine + 6, 565, titleBaseLine + 6, paint);
                            titleBaseLine += 20;
                            paint.setTextAlign(Paint.Align.RIGHT);
                            paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
                            paint.setTextSize(10f);
                            canvas.drawText("Total", MARGIN_HSN - 2, titleBaseLine - 3, paint);
                            paint.setTextAlign(Paint.Align.LEFT);
                            paint.setFlags(0);
                            paint.setTextAlign(Paint.Align.RIGHT);
                            paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
                            paint.setTextSize(10f);
                            canvas.drawText(String.format("%.2f", amt), 563, titleBaseLine - 3, paint);
                            paint.setFlags(0);

                        }

                        drawDataColumn(titleBaseLine);
                        // This check uses a strict less-than, while the page 1 check accepts a
                        // summary that ends exactly at 735.
                        if ((titleBaseLine + 57 + (DataHSNcur.getCount() * 14)) < MARGIN_TOP_FOOTER_START) {
                            /* Footer */
                            createHSNArea(DataHSNcur.getCount(), titleBaseLine, amt);
                            createpageFooter();
                        } else {
                            paint.setTextAlign(Paint.Align.RIGHT);
                            canvas.drawText("Continue....", 563, titleBaseLine + 12, paint);
                        }
                    } else {
                        drawDataColumn(titleBaseLine);
                        paint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText("Continue....", 563, titleBaseLine + 12, paint);
                    }
                }
            }
        }

        if (PageNo % 2 == 0) {
            paint.setColor(Color.BLACK);
        } else {
            paint.setColor(Color.BLACK);
        }

        page.getInfo();

    }

    /**
     * Draws the amount in words, the per-HSN tax table and the tax total in words, starting at
     * yCo. held is the number of DataHSNcur rows to read, and RoundedTol is the grand total that
     * is spelled out.
     */
    private void createHSNArea(int held, int yCo,double RoundedTol) {
        double TotalTaxable=0.00,TotalCTax=0.00,TotalSTax=0.00,TotalTaxAmout=0.00;
        titleBaseLine = yCo;
        System.out.print("#### HSN SUMMARY START: "+ titleBaseLine);
        leftMargin = MARGIN_SL;
        // Assumes the application object is a QualityGlobalDB. Its getState() value is compared
        // with the buyer's state in HeadCur column 8 to pick the tax layout.
        QualityGlobalDB db= (QualityGlobalDB) context.getApplicationContext();
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(10f);
        canvas.drawText("Amount Chargeable (in words)",leftMargin+10,titleBaseLine+16,paint);
        paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        // The grand total is turned into words by EnglishNumberToWords.convert and printed in bold
        // after the "Indian Rupee" prefix.
        canvas.drawText("Indian Rupee " + EnglishNumberToWords.convert(RoundedTol),leftMargin+10,titleBaseLine+34,paint);
        paint.setFlags(0);
        paint.setTextSize(8f);
        titleBaseLine = titleBaseLine + 40;
        System.out.print("#### HSN SUMMARY AMOUNT IN WORDS AFTER: "+ titleBaseLine);
        canvas.drawLine(40,titleBaseLine,565,titleBaseLine,paint); //Upper
        canvas.drawText("HSN/SAC",leftMargin+30,titleBaseLine+12,paint);
        canvas.drawText("Taxable",leftMargin+120,titleBaseLine+12,paint);
        canvas.drawText("Value",leftMargin+125,titleBaseLine+24,paint);
        HeadCur.moveToFirst();
        // A buyer state that differs gets a single "Integrated Tax" rate and amount pair. A
        // matching state gets separate "Central Tax" and "State Tax" pairs.
        if(!HeadCur.getString(8).toString().equals(db.getState())) {
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("Integrated Tax", 320, titleBaseLine+12, paint);
            canvas.drawText("Rate",leftMargin+230,titleBaseLine+24,paint);
            canvas.drawText("Amount",leftMargin+340,titleBaseLine+24,paint);
            paint.setTextAlign(Paint.Align.LEFT);
        }else{
            canvas.drawText("Central Tax",leftMargin+205,titleBaseLine+12,paint);
            canvas.drawText("Rate",leftMargin+180,titleBaseLine+24,paint);
            canvas.drawText("Amount",leftMargin+230,titleBaseLine+24,paint);
            canvas.drawText("State Tax",leftMargin+310,titleBaseLine+12,paint);
            canvas.drawText("Rate",leftMargin+295,titleBaseLine+24,paint);
            canvas.drawText("Amount",leftMargin+340,titleBaseLine+24,paint);

        }
        canvas.drawText("Total",leftMargin+450,titleBaseLine+12,paint);
        canvas.drawText("Tax Amount",leftMargin+440,titleBaseLine+24,paint);
        // Remembers the top of the table so the vertical separators drawn after the totals can run
        // from here down.
        int TempLeftvalue = titleBaseLine;
        canvas.drawLine(205,titleBaseLine+15,320,titleBaseLine+15,paint);
        canvas.drawLine(320,titleBaseLine+15,435,titleBaseLine+15,paint);
        paint.setFakeBoldText(false);
        titleBaseLine =  titleBaseLine + 30;
        System.out.print("#### HSN SUMMARY HEADING AFTER: " + titleBaseLine);
        canvas.drawLine(40, titleBaseLine, 565, titleBaseLine, paint);
        // Reads held rows in order. The HSN rows use columns 0 (code), 1 (taxable), 2 and 3
        // (central and state rates), 4 and 5 (central and state amounts), 6 (integrated amount)
        // and 7 (integrated rate).
        DataHSNcur.moveToFirst();
        for (int i=0;i<held;i++) {
            paint.setTextAlign(Paint.Align.LEFT);
            TotalTaxable = TotalTaxable + DataHSNcur.getDouble(1);
            // Each tax amount is rounded to two decimals before it is added. For example, 12.345
            // becomes round(1234.5) = 1235, which is 12.35. The taxable value is added unrounded.
            TotalCTax = TotalCTax + (double) Math.round((DataHSNcur.getDouble(4) * 100.0)) / 100;
            TotalSTax = TotalSTax + (double) Math.round((DataHSNcur.getDouble(5) * 100.0)) / 100;
            canvas.drawText(DataHSNcur.getString(0),leftMargin+2,titleBaseLine+12,paint);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(String.format("%.2f",(double) Math.round((DataHSNcur.getDouble(1) * 100.0)) / 100),leftMargin+163,titleBaseLine+12,paint);
            HeadCur.moveToFirst();
            // The per-row branch tests equality, the reverse of the header's test, so the same
            // states get the split layout in both places.
            if(HeadCur.getString(8).toString().equals(db.getState())) {
                canvas.drawText(DataHSNcur.getString(2) + "%", leftMargin + 208, titleBaseLine + 12, paint);
                canvas.drawText(String.format("%.2f",(double) Math.round((DataHSNcur.getDouble(4) * 100.0)) / 100),leftMargin+278,titleBaseLine+12,paint);
                canvas.drawText(DataHSNcur.getString(3) + "%", leftMargin + 323, titleBaseLine + 12, paint);
                canvas.drawText(String.format("%.2f",(double) Math.round((DataHSNcur.getDouble(5) * 100.0)) / 100),leftMargin+393,titleBaseLine+12,paint);
                TotalTaxAmout = TotalTaxAmout + ((double) Math.round((DataHSNcur.getDouble(4) * 100.0)) / 100 + (double) Math.round((DataHSNcur.getDouble(5) * 100.0)) / 100);
                canvas.drawText(String.format("%.2f", ((double) Math.round((DataHSNcur.getDouble(4) * 100.0)) / 100 + (double) Math.round((DataHSNcur.getDouble(5) * 100.0)) / 100)), leftMargin + 523, titleBaseLine + 12, paint);
            }else{
                // Only the integrated amount in column 6 counts toward the total tax in this
                // layout.
                TotalTaxAmout = TotalTaxAmout + (double) Math.round((DataHSNcur.getDouble(6) * 100.0)) / 100;
                // Prints the raw double followed by "%". A rate of 18 is shown as "18.0%".
                canvas.drawText(DataHSNcur.getDouble(7)+"%",leftMargin+278,titleBaseLine+12,paint);
                canvas.drawText(String.format("%.2f",(double) Math.round((DataHSNcur.getDouble(6) * 100.0)) / 100),leftMargin+393,titleBaseLine+12,paint);
                canvas.drawText(String.format("%.2f", ((double) Math.round((DataHSNcur.getDouble(6) * 100.0)) / 100)),leftMargin+523,titleBaseLine+12,paint);
            }
            canvas.drawLine(40, titleBaseLine + 14, 565, titleBaseLine + 14, paint);
            titleBaseLine = titleBaseLine + 14;
            DataHSNcur.moveToNext();

        }
        // This rule closes the last data row. The totals are then drawn 3 points above it, inside
        // that row.
        canvas.drawLine(40, titleBaseLine + 14, 565, titleBaseLine + 14, paint);
        titleBaseLine = titleBaseLine + 14;
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setFlags(0);
        paint.setFakeBoldText(true);
        paint.setTextSize(10f);
        canvas.drawText("Total",leftMargin+2,titleBaseLine-3,paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(String.format("%.2f",TotalTaxable),leftMargin+163,titleBaseLine-3,paint);
        // TotalTaxAmout is the sum of the already rounded per-row figures, so it agrees with the
        // row values printed above it.
        canvas.drawText(String.format("%.2f",TotalTaxAmout),leftMargin+523,titleBaseLine-3,paint);
        HeadCur.moveToFirst();
        if(HeadCur.getString(8).toString().equals(db.getState())) {
            canvas.drawText(String.format("%.2f", (double) Math.round((TotalCTax * 100.0)) / 100), leftMargin + 278, titleBaseLine - 3, paint);
            canvas.drawText(String.format("%.2f", (double) Math.round((TotalSTax * 100.0)) / 100), leftMargin + 393, titleBaseLine - 3, paint);
        }else{
            // In the integrated layout the total tax also fills the tax amount column at x 433,
            // rounded again to two decimals.
            canvas.drawText(String.format("%.2f",(double) Math.round((TotalTaxAmout * 100.0)) / 100),leftMargin+393,titleBaseLine-3,paint);
        }
        paint.setFlags(0);
        paint.setFakeBoldText(false);

        paint.setTextSize(8f);
        /*For Data Column*/
        canvas.drawLine(150, titleBaseLine, 150, TempLeftvalue, paint);
        /*For Item Column*/
        canvas.drawLine(205, titleBaseLine, 205, TempLeftvalue, paint);
        /*For Tax column*/
        canvas.drawLine(435, titleBaseLine, 435, TempLeftvalue, paint);

        HeadCur.moveToFirst();
        if(HeadCur.getString(8).toString().equals(db.getState())) {
            // In the split layout, the separators at 250 and 365 start 15 points lower, below the
            // shared "Central Tax" and "State Tax" headings, so each heading spans its rate and
            // amount columns.
            canvas.drawLine(250, titleBaseLine, 250, TempLeftvalue + 15, paint);
            canvas.drawLine(365, titleBaseLine, 365, TempLeftvalue + 15, paint);
            canvas.drawLine(320, titleBaseLine, 320, TempLeftvalue, paint);
        }else{
            canvas.drawLine(320,titleBaseLine,320,TempLeftvalue+15,paint);
        }

        System.out.print("#### HSN SUMMARY COLUMN AFTER: " + titleBaseLine);

        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("Tax Amount (in words) : ",leftMargin+10,titleBaseLine+12,paint);
        paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        // The tax total in words uses the same summed figure as the "Total" row.
        canvas.drawText("Indian Rupee " + EnglishNumberToWords.convert(TotalTaxAmout),leftMargin+115,titleBaseLine+12,paint);
        paint.setFlags(0);
    }
    /**
     * Draws the item table's vertical borders from y 125, the column title line, down to the given
     * baseline, then a horizontal rule across the table there. The parameter shadows the
     * titleBaseLine field, so the field is not changed.
     */
    private void drawDataColumn(int titleBaseLine) {
        paint.setColor(Color.BLACK);
        canvas.drawLine(MARGIN_ITEM_NAME, 125, MARGIN_ITEM_NAME, titleBaseLine, paint);
        canvas.drawLine(MARGIN_HSN, 125, MARGIN_HSN, titleBaseLine, paint);
        canvas.drawLine(MARGIN_QTY, 125, MARGIN_QTY, titleBaseLine, paint);
        canvas.drawLine(MARGIN_RATE, 125, MARGIN_RATE, titleBaseLine, paint);
        canvas.drawLine(MARGIN_PER, 125, MARGIN_PER, titleBaseLine, paint);
        canvas.drawLine(MARGIN_DESC, 125, MARGIN_DESC, titleBaseLine, paint);
        canvas.drawLine(MARGIN_AMOUNT, 125, MARGIN_AMOUNT, titleBaseLine, paint);
        leftMargin = MARGIN_SL;
        // This also resets the shared leftMargin to the serial-number column.
        canvas.drawLine(leftMargin, titleBaseLine, 565, titleBaseLine, paint);
    }
    /**
     * Draws the declaration box and signature lines anchored to rectto rather than to the current
     * position. With rectto at 800, the declaration starts at y 755 and the signature box spans y
     * 742 to 800.
     */
    private void createpageFooter() {
        paint.setTextAlign(Paint.Align.LEFT);
        leftMargin = MARGIN_SL;
        // 800 - 65 = 735, which matches MARGIN_TOP_FOOTER_START. That is why the body checks stop
        // content above this line.
        titleBaseLine = rectto - 65;
        canvas.drawText("  ", leftMargin + 10, titleBaseLine, paint);
        titleBaseLine = titleBaseLine + 20;
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        canvas.drawText("Declaration :", leftMargin + 10, titleBaseLine, paint);
        titleBaseLine = titleBaseLine + 12;
        paint.setFlags(0);
        paint.setTextSize(8f);
        /*Decleration for bill */
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("We declare that this invoice shows the actual Price of ", leftMargin + 10, titleBaseLine, paint);
        canvas.drawText("the goods described and that all particulars are true ", leftMargin + 10, titleBaseLine+12, paint);
        canvas.drawText("and correct.", leftMargin + 10, titleBaseLine+12+12, paint);
        // Moves back up from 767 to 742 so the signature box on the right begins above the
        // declaration text.
        titleBaseLine = titleBaseLine - 25;
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(290,titleBaseLine,565,rectto,paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(8f);
        paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        canvas.drawText(" for " + TitCur.getString(0), 550, titleBaseLine+10, paint);
        paint.setFlags(0);
        canvas.drawText("Authorised Signatory", 550, rectto-8, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        // x 296 is the page's horizontal center, since 800 - 504 = 296. The text sits at y 815,
        // below the border.
        canvas.drawText("This is a Computer Generated Invoice",MARGIN_TOP_STARTFIELD - 504,rectto + 15,paint);
        paint.setTextAlign(Paint.Align.LEFT);
    }
    /**
     * Draws the title, page counter, border, invoice number and date, seller block, buyer block
     * and column titles. It leaves titleBaseLine at 151, the bottom of the column title row.
     */
    private void createPageHeaders() {
        // Starts the title baseline at 32. leftMargin 296 centers "Credit Note" on the 595-point
        // page.
        titleBaseLine = 32;
        leftMargin = MARGIN_TOP_STARTFIELD - 504;

        TitCur.moveToFirst();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.BLACK);
        paint.setTextSize(14f);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText("Credit Note", leftMargin, titleBaseLine, paint);

        paint.setTextSize(8f);
        paint.setTextAlign(Paint.Align.RIGHT);
        // Uses the constructor's estimate as the page total, so "Page 2 of 2" reflects that
        // estimate and not the number of pages actually filled.
        canvas.drawText("Page " + PageNo + " of " + totalpages, 563, titleBaseLine + 10, paint);

        //Draw Rectangle For Header Below Title
        titleBaseLine = titleBaseLine + 12;   /*(Title Height)*/
        System.out.print("Rectangle start :"+titleBaseLine);
        // The border runs from y 44 to y 800 and spans x 40 to 565.
        rectfr = titleBaseLine;
        rectto = titleBaseLine + 756;
        System.out.print("Rectangle END :"+rectto);
        paint.setColor(Color.BLACK);
        paint.setFakeBoldText(true);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(MARGIN_SL, rectfr, MARGIN_AMOUNT + 100, rectto, paint);
        paint.setFakeBoldText(false);
        paint.setStyle(Paint.Style.FILL);

        /* Print Header Details*/
        paint.setTextAlign(Paint.Align.LEFT);
        // Splits the top of the right half into a 20-point strip. The vertical line at x 418
        // separates the invoice number cell from the date cell.
        canvas.drawLine(MARGIN_HSN, titleBaseLine + 18, MARGIN_AMOUNT + 100, titleBaseLine + 18, paint);
        canvas.drawLine(MARGIN_AMOUNT - 47, titleBaseLine, MARGIN_AMOUNT - 47, titleBaseLine + 20, paint);
        HeadCur.moveToFirst();

        paint.setTextSize(8);
        canvas.drawText("Inv No. :",MARGIN_HSN+4,titleBaseLine+12,paint);
        paint.setTextSize(9);
        paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        canvas.drawText(HeadCur.getString(1),MARGIN_HSN+54,titleBaseLine+12,paint);
        paint.setFlags(0);
        paint.setTextSize(8);
        canvas.drawText("Date :",MARGIN_AMOUNT - 43,titleBaseLine+12,paint);
        paint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);

        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date date = null;
        try {
            // Expects HeadCur column 2 as day-month-year separated by dashes, and reprints it with
            // slashes.
            date = inputFormat.parse(HeadCur.getString(2).toString());
        } catch (Exception je) {
            je.printStackTrace();
        }
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
        // Starts from the stored text so that an unparsable or differently formatted date still
        // prints unchanged.
        String dateText = HeadCur.getString(2);
        if (date != null) {
            dateText = outputFormat.format(date);
        }

        paint.setTextSize(9);
        // Prints the reformatted date, or column 2 as stored if it did not parse. A parse failure
        // above only logs the stack trace.
        canvas.drawText(dateText, MARGIN_AMOUNT - 3, titleBaseLine + 12, paint);
        paint.setFlags(0);

        // Saves y 44 so the buyer block on the right can be positioned independently of the seller
        // lines on the left.
        int TempY = titleBaseLine;
        titleBaseLine = titleBaseLine + 12;
        /* Company Details in Header*/
        paint.setTextAlign(Paint.Align.LEFT);
        leftMargin = MARGIN_SL + 4;

        paint.setTextSize(12);
        paint.setFakeBoldText(true);
        canvas.drawText(TitCur.getString(0), leftMargin, titleBaseLine, paint);
        paint.setFakeBoldText(false);
        paint.setTextSize(8);

        // The seller lines step down from y 56 through 65, 73, 81, 89 and 97 to 105.
        titleBaseLine = titleBaseLine + 9;
        canvas.drawText(TitCur.getString(1), leftMargin, titleBaseLine, paint);

        titleBaseLine = titleBaseLine + 8;
        canvas.drawText(TitCur.getString(2), leftMargin, titleBaseLine, paint);

        titleBaseLine = titleBaseLine + 8;
        canvas.drawText("Phone : "+TitCur.getString(14), leftMargin, titleBaseLine, paint);

        titleBaseLine = titleBaseLine + 8;
        canvas.drawText("Mob : "+TitCur.getString(15), leftMargin, titleBaseLine, paint);

        titleBaseLine = titleBaseLine + 8;
        canvas.drawText("GSTIN/TRN : "+TitCur.getString(16), leftMargin, titleBaseLine, paint);

        titleBaseLine = titleBaseLine + 8;
        canvas.drawText("Email : "+TitCur.getString(18), leftMargin, titleBaseLine, paint);

        /*Running Values*/
        titleBaseLine = titleBaseLine + 20;
        System.out.println("#### NOW AFTER COMPANY INFO :"+titleBaseLine);

        // 44 + 28 = 72 is the "Buyer ," line. The name follows at 81 and the address at 90.
        TempY = TempY + 16 + 12;
        paint.setTextSize(8);
        canvas.drawText("Buyer ,",MARGIN_HSN+4,TempY,paint);
        HeadCur.moveToFirst();
        paint.setTextSize(9);
        paint.setFakeBoldText(true);
        canvas.drawText(HeadCur.getString(3),MARGIN_HSN+14,TempY + 9,paint);

        int TempY2 = TempY + 9 + 9;
        paint.setTextSize(8);
        paint.setFakeBoldText(false);
        // Addresses longer than 48 characters are cut after 45 characters and end with a hyphen,
        // and the rest goes on the next line. A 60-character address prints 45 characters plus
        // "-", then the remaining 15.
        if(HeadCur.getString(4).length() >48 ){
            String S = HeadCur.getString(4).substring(0,45)+"-";
            canvas.drawText(S,MARGIN_HSN+14,TempY2,paint);
            S = HeadCur.getString(4).substring(45);
            canvas.drawText(S,MARGIN_HSN+14,TempY2+9,paint);
        }else{
            canvas.drawText(HeadCur.getString(4),MARGIN_HSN+14,TempY2,paint);
        }

        canvas.drawText("GSTIN/TRN : "+HeadCur.getString(7),MARGIN_HSN+14,TempY2+18,paint);
        TempY2 = TempY2 + 27;
        // The code comes from stateCode and matches only an exact state name. For a name not in
        // the map, get returns null, and concatenation prints "null".
        canvas.drawText("State : "+HeadCur.getString(8) +" Code : "+stateCode.get(HeadCur.getString(8)),MARGIN_HSN+14,TempY2,paint);

        /*Vertical Partition Line*/
        canvas.drawLine(264,44,264,titleBaseLine,paint);

        /*Table Column Title*/
        canvas.drawLine(40,titleBaseLine,565,titleBaseLine,paint);
        // The column title row sits at y 125, 20 below the last seller line, and is 26 points
        // tall, ending at 151.
        leftMargin = MARGIN_SL;
        canvas.drawText("SL",leftMargin+4,titleBaseLine+12,paint);
        canvas.drawText("Description of Good ",MARGIN_ITEM_NAME + 10,titleBaseLine+12,paint);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("HSN/SAC",MARGIN_HSN + 24,titleBaseLine+12,paint);
        canvas.drawText("QTY",MARGIN_QTY + 24,titleBaseLine+12,paint);
        canvas.drawText("Rate",MARGIN_RATE + 24,titleBaseLine+12,paint);
        canvas.drawText("Per",MARGIN_PER + 12,titleBaseLine+12,paint);
        canvas.drawText("Disc%",MARGIN_DESC + 15,titleBaseLine+12,paint);
        canvas.drawText("Amount",MARGIN_AMOUNT + 50,titleBaseLine+12,paint);
        System.out.println("#### Height efore +26 : "+titleBaseLine);
        titleBaseLine = titleBaseLine + 26;
        canvas.drawLine(40,titleBaseLine,565,titleBaseLine,paint);
    }

    /**
     * Tests a zero-based page index against each range, with both ends inclusive. It returns true
     * on the first match and false for an empty array.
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
     * Fills stateCode from the array's order, so each name maps to its one-based position. "Jammu
     * & Kashmir" maps to "1", "Punjab" to "3", and the last entry, "Andrapradesh", to "37".
     */
    private void setStateCode() {
        String[] stateArr = {"Jammu & Kashmir","Himachal Pradesh","Punjab","Chandigarh","Uttarakhand","Haryana","Delhi","Rajasthan","Uttar Pradesh"
                ,"Bihar","Sikkim","Arunachal Pradesh","Nagaland","Manipur",
                "Mizoram","Tripura","Meghalaya","Assam","West Bengal","Jharkhand",
                "Orissa","Chhattisgarh","Madhya Pradesh","Gujarat","Daman & Diu",
                "Dadra & Nagar Haveli","Maharashtra","Andhra Pradesh","Karnataka","Goa",
                "Lakshadweep","Kerala","Tamil Nadu","Puducherry","Andaman & Nicobar Islands","Telengana","Andrapradesh",};

        // Replaces any earlier map. The trailing comma in the array initializer adds no element,
        // so the map has 37 entries.
        stateCode = new HashMap<String, String>();

        for(int i=0;i<stateArr.length;i++) {
            stateCode.put(stateArr[i],String.valueOf(i+1));
        }

    }
}
