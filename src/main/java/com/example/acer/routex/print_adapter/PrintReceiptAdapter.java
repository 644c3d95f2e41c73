/*
 * Renders a one-page receipt voucher as a PDF for the Android print framework, using a
 * company-details cursor (TitCur) and a receipt-header cursor (HeadCur). onLayout builds a
 * PrintedPdfDocument and reports totalpages to the framework. onWrite then draws every requested
 * page through drawPage and writes the PDF to the given descriptor. drawPage sets the shared
 * canvas and paint fields, then calls createPageHeaders. The header draws from the first row of
 * each cursor, and drawPage draws the payment body below it using absolute y positions that match
 * the header's rules.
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

import com.example.acer.routex.QualityGlobalDB;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PrintReceiptAdapter extends PrintDocumentAdapter {
    Context context;
    public PdfDocument myPdfDocument;
    Paint paint;
    int titleBaseLine;
    int leftMargin;

    Canvas canvas;
    int rectfr,rectto;
    int LastItem=0,LastLed=0;
    Cursor TitCur,HeadCur;

    /**
     * Loop bound in onWrite and page count reported in onLayout; the constructor sets it to 1.
     */
    public int totalpages = 4;
    private int pageHeight;
    private int pageWidth;
    double amt = 0;
    private QualityGlobalDB  globalDB;
    private PrintAttributes lastAttributes;

    /**
     * Column x positions in PDF points on the 595x842 page; the body uses the item-name and amount
     * columns.
     */
    private int MARGIN_ITEM_NAME = 40;
    private int MARGIN_HSN = 150;
    private int MARGIN_MRP = 205;
    private int MARGIN_QTY = 260;
    private int MARGIN_RATE = 305;
    private int MARGIN_PER = 360;
    private int MARGIN_DESC = 385;
    private int MARGIN_AMOUNT = 440;

    /**
     * The cursors stay owned by the caller, and drawing only moves them to their first row.
     */
    public PrintReceiptAdapter(Context context, Cursor TitleCur, Cursor HeaderCur) {
        this.context = context;
        TitCur =TitleCur;
        HeadCur=HeaderCur;

        globalDB=new QualityGlobalDB();
        totalpages = 1;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {

        // A new document is built on each layout pass, and onWrite closes it and nulls the field,
        // so onWrite rebuilds it from the last layout attributes when needed.
        if (myPdfDocument != null) {
            myPdfDocument.close();
        }
        // Kept so onWrite can rebuild the document after an earlier write or cancel has closed it
        // and set it to null.
        lastAttributes = newAttributes;
        myPdfDocument = new PrintedPdfDocument(context, newAttributes);
        // Pages are always created at this fixed size, which does not depend on the chosen media
        // size.
        pageHeight = 842;
        pageWidth = 595;
        Log.e("totalpag522251111s", "onWrite: " +totalpages);
        if (cancellationSignal.isCanceled() ) {
            callback.onLayoutCancelled();
            return;
        }

        computePageCount(newAttributes);

        // Passing true tells the framework the content changed, so it will call onWrite again.
        if (totalpages > 0) {
            PrintDocumentInfo pdi = new PrintDocumentInfo.Builder("print_sales.pdf").setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(totalpages).build();

            callback.onLayoutFinished(pdi, true);
        } else {
            callback.onLayoutFailed("Page count is zero.");
        }
    }

    private int computePageCount(PrintAttributes printAttributes) {
        int itemsPerPage = 1;
        int pageCount=1;
        PrintAttributes.MediaSize pageSize = printAttributes.getMediaSize();

        // MediaSize.isPortrait is true when the media height is at least its width.
        if (!pageSize.isPortrait()) {
            itemsPerPage = 6; // 6 items per page in landscape orientation
        } else {
            itemsPerPage = 4; // 4 items per page in portrait orientation
        }

        int prints = 1;
        pageCount = (int) Math.ceil(prints / itemsPerPage);
        return pageCount;
    }

    @Override
    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
        PdfDocument.PageInfo newPage;
        PdfDocument.Page page;
        Log.e("totalpage1111s", "onWrite: " +totalpages);
        // A previous onWrite closes the document in its finally block, so a second write without a
        // new layout needs a fresh one here.
        if (myPdfDocument == null) {
            myPdfDocument = new PrintedPdfDocument(context, lastAttributes);
        }
        // Page indices are zero-based here, which matches how PageRange numbers pages.
        for (int i = 0; i < totalpages; i++) {
            if (pageInRange(pageRanges, i)) {
                newPage = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, i).create();
                page = myPdfDocument.startPage(newPage);
                // The started page must be finished before close, otherwise the document is left
                // with an open page.
                if (cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                    myPdfDocument.finishPage(page);
                    myPdfDocument.close();
                    myPdfDocument = null;
                    return;
                } else {
                    drawPage(page,i);
                }

                myPdfDocument.finishPage(page);

            }
        }
        // The finally block closes the document after both success and failure, so onWriteFailed
        // returns with the field already null.
        try {
            myPdfDocument.writeTo(new FileOutputStream(
                    destination.getFileDescriptor()));

        } catch (IOException e) {
            callback.onWriteFailed(e.toString());
            return;
        } finally {
            myPdfDocument.close();
            myPdfDocument = null;
        }

        //We have the complete pages, so indicate that our work is done!
        callback.onWriteFinished(pageRanges);
    }

    /**
     * The pagenumber argument is zero-based; only the first page gets the payment body, and every
     * page gets the header.
     */
    private void drawPage(PdfDocument.Page page, int pagenumber) {
        canvas = page.getCanvas();
        paint = new Paint();
        paint.setStrokeWidth(0.5f);

        pagenumber++; // Make sure page numbers start at 1
        createPageHeaders();

        leftMargin = 40;
        if (pagenumber == 1) {
            // Starts the body 20 points below the header's last rule at y=192, so the first body
            // line lands at 212.
            this.titleBaseLine=186+26;
            // Column 11 is the receipt amount, drawn right-aligned at x=513 just inside the border
            // at 515 and kept in amt for the words line.
            this.amt  = HeadCur.getDouble(11);
            paint.setTextAlign(Paint.Align.LEFT);
            this.canvas.drawText(HeadCur.getString(6),MARGIN_ITEM_NAME+2,this.titleBaseLine,paint);
            paint.setTextAlign(Paint.Align.RIGHT);
            this.canvas.drawText(String.format("%.2f",HeadCur.getDouble(11)),513,this.titleBaseLine,paint);

            // Both branches end at y=296: Cash adds 84 to 212, and the bank branch adds
            // 52+8+8+8+8, so the amount-in-words block sits at the same height either way.
            if(HeadCur.getString(6).toString().equals("Cash")){
                this.titleBaseLine+=84;

            }else {
                this.titleBaseLine+=52;
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setFakeBoldText(true);
                // Drawn only for non-Cash receipts: the value from column 10, then a bank line
                // that combines the literal NEFT with columns 9 and 8.
                this.canvas.drawText("Through : ",MARGIN_ITEM_NAME+2,this.titleBaseLine,paint);
                paint.setFakeBoldText(false);
                this.titleBaseLine+=8;
                this.canvas.drawText(HeadCur.getString(10),MARGIN_ITEM_NAME+20,this.titleBaseLine,paint);
                this.titleBaseLine+=8;

                paint.setFakeBoldText(true);
                this.canvas.drawText("Bank Transaction Details : ",MARGIN_ITEM_NAME+2,this.titleBaseLine,paint);
                paint.setFakeBoldText(false);
                this.titleBaseLine+=8;
                this.canvas.drawText("NEFT",MARGIN_ITEM_NAME+20,this.titleBaseLine,paint);
                this.canvas.drawText(HeadCur.getString(9),MARGIN_ITEM_NAME+80,this.titleBaseLine,paint);
                this.canvas.drawText(HeadCur.getString(8),MARGIN_ITEM_NAME+150,this.titleBaseLine,paint);
                this.titleBaseLine+=8;
            }

            paint.setTextAlign(Paint.Align.LEFT);
            paint.setFakeBoldText(true);
            this.canvas.drawText("Amount (in words) : ",MARGIN_ITEM_NAME+2,this.titleBaseLine,paint);

            this.titleBaseLine+=8;
            this.canvas.drawText("Rupee "+EnglishNumberToWords.convert(this.amt),MARGIN_ITEM_NAME+20,this.titleBaseLine,paint);
            paint.setTextAlign(Paint.Align.RIGHT);
            this.canvas.drawText(String.format("%.2f",HeadCur.getDouble(11)),513,this.titleBaseLine+2,paint);
            paint.setFakeBoldText(false);
            // With the baseline at 296, the words line is drawn at 304 and this step moves it to
            // 312.
            this.titleBaseLine+=8;

            paint.setTextAlign(Paint.Align.LEFT);
            // Draws a rule above the total at 312-16=296, spanning the amount column from x=440 to
            // the border.
            this.canvas.drawLine(MARGIN_AMOUNT, this.titleBaseLine-16,515, this.titleBaseLine-16, paint);

            // This vertical divider starts at 174, the header's last full-width rule, and so joins
            // the header's layout to the body.
            this.canvas.drawLine(MARGIN_AMOUNT, 174,MARGIN_AMOUNT, this.titleBaseLine, paint);
            this.canvas.drawLine(MARGIN_ITEM_NAME, this.titleBaseLine ,515, this.titleBaseLine, paint);

            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(8);
            paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // setFlags replaces every paint flag, so setting the underline flag also clears any
            // other flag; setFlags(0) below turns the underline off again.
            this.canvas.drawText(" for "+TitCur.getString(0),309, this.titleBaseLine+10,paint);
            paint.setFlags(0);
            this.canvas.drawText("Authorised Signatory",400, this.titleBaseLine+40,paint);



            // The signature block reaches 312+40=352, so 364 closes the outer border just below
            // it.
            this.titleBaseLine+=52;

            paint.setStyle(Paint.Style.STROKE);
            // The header leaves the style as FILL, so STROKE is needed to outline the border
            // rectangle from (40,44) to (515,364) instead of filling it.
            this.canvas.drawRect(40, 44, 515, this.titleBaseLine, paint);
        }
        if(pagenumber%2==0)
            paint.setColor(Color.RED);
        else
            paint.setColor(Color.GREEN);
        page.getInfo();

    }
    /**
     * Needs the canvas and paint that drawPage sets first. It ends with titleBaseLine at 192, but
     * drawPage does not read that value.
     */
    private void createPageHeaders() {
        titleBaseLine = 32;
        leftMargin = 257;
        // getString reads the current row, so the cursor must sit on its first row before any
        // column is read.
        TitCur.moveToFirst();

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.BLACK);
        paint.setTextSize(14);

        // Centred text at x=257, about the middle of the 40-515 border.
        this.canvas.drawText("Receipt Voucher" , leftMargin, titleBaseLine, paint);
        titleBaseLine=titleBaseLine+12;
        rectfr=titleBaseLine;
        rectto=titleBaseLine+768;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        // Boxes the receipt number and date: a rule at y=72 from x=264 to 515, split at x=418 into
        // two cells.
        canvas.drawLine( 264, titleBaseLine+28, 515, titleBaseLine+28, paint);
        canvas.drawLine(418, titleBaseLine,418, titleBaseLine+28, paint);

        HeadCur.moveToFirst();

        paint.setTextSize(8);


        this.canvas.drawText("Receipt No.", 268, titleBaseLine+12,paint);
        paint.setTextSize(9);
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.canvas.drawText(HeadCur.getString(1), 268, titleBaseLine+24,paint);
        paint.setFlags(0);

        paint.setTextSize(8);
        this.canvas.drawText("Date     :", 422,titleBaseLine+12,paint);

        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // HeadCur column 2 is read as dd-MM-yyyy and printed as dd/MM/yyyy.
        DateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date dates = null;
        try {
            dates = originalFormat.parse(HeadCur.getString(2).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        DateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy");
        // If parsing fails, the raw column text is printed, or an empty string if the column is
        // null.
        String formattedDate = dates != null ? targetFormat.format(dates)
                : (HeadCur.getString(2) != null ? HeadCur.getString(2) : "");

        paint.setTextSize(9);
        this.canvas.drawText(formattedDate,422,titleBaseLine+24,paint);
        this.paint.setFlags(0);

        titleBaseLine=titleBaseLine+12;
        paint.setTextAlign(Paint.Align.LEFT);
        leftMargin = 44;
        paint.setTextSize(10);
        paint.setFakeBoldText(true);
        // Company block from TitCur columns 0-6: the name in bold 10pt, then six 8pt lines spaced
        // 8 points apart, from y=56 down to 105.
        this.canvas.drawText(TitCur.getString(0), leftMargin, titleBaseLine, paint);
        paint.setFakeBoldText(false);
        paint.setTextSize(8);
        titleBaseLine=titleBaseLine+9;
        this.canvas.drawText(TitCur.getString(1), leftMargin, titleBaseLine, paint);
        titleBaseLine=titleBaseLine+8;
        this.canvas.drawText(TitCur.getString(2), leftMargin, titleBaseLine, paint);
        titleBaseLine=titleBaseLine+8;
        this.canvas.drawText("Phone : "+TitCur.getString(3), leftMargin, titleBaseLine, paint);
        titleBaseLine=titleBaseLine+8;
        this.canvas.drawText("Mob : "+TitCur.getString(4), leftMargin, titleBaseLine, paint);
        titleBaseLine=titleBaseLine+8;
        this.canvas.drawText("GSTIN : "+TitCur.getString(5) + "", leftMargin, titleBaseLine,paint);

        titleBaseLine=titleBaseLine+8;
        this.canvas.drawText("Email : "+TitCur.getString(6), leftMargin, titleBaseLine, paint);
        titleBaseLine=titleBaseLine+10;
        canvas.drawLine(40, titleBaseLine, 264, titleBaseLine, paint);
        titleBaseLine=titleBaseLine+10;
        paint.setTextSize(8);
        this.canvas.drawText("Received From ,", leftMargin, titleBaseLine,paint);
        titleBaseLine=titleBaseLine+9;
        HeadCur.moveToFirst();


        // Received-from block from HeadCur columns 3-5, indented 10 points from the left margin of
        // 44.
        this.canvas.drawText(HeadCur.getString(3), leftMargin+10, titleBaseLine,paint);
        titleBaseLine=titleBaseLine+9;
        // Long addresses are wrapped onto a second line
        if(HeadCur.getString(4).length()>48){
            // For a 60-character address, the first line is characters 0-44 plus a hyphen, and the
            // second line holds the other 15 characters at 9 points lower.
            String nm =HeadCur.getString(4).substring(0,45)+"-";
            this.canvas.drawText(nm, leftMargin+10, titleBaseLine,paint);
            String nm1 =HeadCur.getString(4).substring(45);
            this.canvas.drawText(nm1, leftMargin+10, titleBaseLine+9,paint);

        }else {
            this.canvas.drawText( (HeadCur.getString(4)), leftMargin+10, titleBaseLine,paint);
        }
        // The step is 18 whichever branch ran, so two address lines are always reserved.
        titleBaseLine=titleBaseLine+18;
        this.canvas.drawText( HeadCur.getString(5)+"", leftMargin+10, titleBaseLine,paint);
        titleBaseLine=titleBaseLine+9;
        this.canvas.drawText( "",leftMargin+10, titleBaseLine,paint);
        titleBaseLine=titleBaseLine+4;
        // The divider at x=264 runs from the top border to y=174 and separates the company block
        // from the receipt-number and date cells.
        canvas.drawLine( 264, 44, 264, titleBaseLine,  paint);
        canvas.drawLine( 40, titleBaseLine, 515, titleBaseLine, paint);
        leftMargin = 40;
        canvas.drawText("Particulars ",leftMargin+10, titleBaseLine+12, paint);
        canvas.drawText("Amount", 460, titleBaseLine+12, paint);
        titleBaseLine=titleBaseLine+18;
        canvas.drawLine( 40, titleBaseLine, 515, titleBaseLine,  paint);
        // Starting point of the below items
    }

    /**
     * Start and end are both inclusive. An empty array matches no page, so onWrite would write a
     * PDF with no pages.
     */
    private boolean pageInRange(PageRange[] pageRanges, int page)
    {
        for (int i = 0; i<pageRanges.length; i++)
        {
            if ((page >= pageRanges[i].getStart()) &&
                    (page <= pageRanges[i].getEnd()))
                return true;
        }
        return false;
    }
}
