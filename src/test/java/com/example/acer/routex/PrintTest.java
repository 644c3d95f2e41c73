/*
 * Robolectric tests that drive the app's print paths from saved vouchers to captured output: A4
 * documents through Android's print service, the thermal preview with its shared PDF, slip
 * printers over the Printer and PrintfManager classes or a Bluetooth socket, and QR scanning for a
 * sales return. Two shadows replace PrintManager.print and PdfDocument, so each A4 job's adapter
 * is kept and its pages come out as the text drawn on them, separated by form feeds. Helpers write
 * vouchers and receipts straight into the database, set printer options on the settings screen,
 * and open PrintExportPDF or its preview. printed() then lays out and writes the single pending
 * job. The job list and both printers' captured text are static, so the setup clears them before
 * every test.
 */
package com.example.acer.routex;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.hardware.Camera;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.epson.epos2.printer.Printer;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.example.acer.routex.print_adapter.PrintExportPDF;
import com.example.acer.routex.thermal_print.PrintPreviewActivity;
import com.example.acer.routex.thermal_print.PrintSO;
import com.example.acer.routex.tvs_mlp360.PrintfManager;
import com.example.acer.routex.tvs_mlp360.PrinterTVS58Activity;
import com.example.acer.routex.tvs_mlp360.PrinterTVS80Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** A4 prints through Android's print service, the thermal preview and share, Epson and TVS slips, QR scan. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PrintTest.PrintService.class, PrintTest.PdfPages.class})
public class PrintTest {

    /** Android's print service: keeps the document adapter of every job handed to PrintManager.print. */
    @Implements(PrintManager.class)
    public static class PrintService {
        /**
         * Static, so it is shared by every test and every PrintManager instance. The setup empties
         * it, and printed() removes each job it lays out, so at most one job is pending at a time.
         */
        static final List<PrintDocumentAdapter> jobs = new ArrayList<>();

        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            jobs.add(documentAdapter);
            // The tests only need the adapter. Callers of print get null in place of a PrintJob.
            return null;
        }
    }

    /**
     * Robolectric has no PDF backend (PdfDocument's natives do nothing): each page gets a canvas
     * that records the text drawn on it, and writeTo writes that text, page by page, to the stream.
     */
    @Implements(PdfDocument.class)
    public static class PdfPages {
        /**
         * One list per shadowed PdfDocument. finishPage adds one string for each page, in the
         * order the pages are finished.
         */
        private final List<String> pages = new ArrayList<>();

        @Implementation
        protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
            // A real bitmap of the page's size gives the page a Canvas whose ShadowCanvas records
            // every drawText call. finishPage reads that record back.
            Canvas canvas = new Canvas(Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888));
            // PdfDocument.Page has no public constructor, so reflection builds it from the canvas
            // and the page info, the way the real startPage pairs them.
            return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                    from(Canvas.class, canvas), from(PdfDocument.PageInfo.class, info));
        }

        @Implementation
        protected void finishPage(PdfDocument.Page page) {
            // The canvas comes from the page itself, so the text read here belongs to the page
            // being finished and to no other.
            ShadowCanvas canvas = Shadow.extract(page.getCanvas());
            StringBuilder text = new StringBuilder();
            // Each drawn text item becomes one line. That is why assertions can look for a value
            // followed by a newline, as with 345678.90 in the receipt test.
            for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
                text.append(canvas.getDrawnTextEvent(i).text).append('\n');
            }
            pages.add(text.toString());
        }

        @Implementation
        protected void writeTo(OutputStream out) throws IOException {
            // Form feed separates pages, so callers count and pick pages with split("\f"). For a
            // two-page document, pages[1] is exactly the text of the second page.
            out.write(String.join("\f", pages).getBytes(UTF_8));
        }

        /**
         * With no native document behind this shadow, close has nothing to release.
         */
        @Implementation
        protected void close() {
        }
    }

    // The home screen after login, trip out and sync. Only the QR test uses it, to open the sales
    // return entry.
    private HomeActivity home;
    // The name of the lowest-ID product. Every voucher detail row and most content assertions use
    // it.
    private String item;

    @Before
    public void tripWithMasters() {
        // These three captures are static and would otherwise carry jobs and slip text from one
        // test into the next.
        PrintService.jobs.clear();
        Printer.clearPrintedText();
        PrintfManager.clearPrintedText();
        home = Flow.sync(Flow.tripOut(Flow.login("Van Sales")));
        // Ordering by ID makes the choice of product fixed for every test in this class.
        Cursor c = QualityGlobalDB.mDBConnection.GetData("Select ItemName From ProductMaster Order By ID");
        c.moveToFirst();
        item = c.getString(0);
    }

    @Test
    public void saleOrderReturnReceiptAndStockListReachThePrintServiceAsA4Documents() throws Exception {
        // Thermal is left unchecked here, and each of the three prints below reaches PrintService
        // as one job.
        printer("Epson", "Epson", false, "3 Inch");
        // Each print then printed pair must leave exactly one job behind, or the size check inside
        // printed() fails.
        String sale = printed(print(voucher("Sales", "S-17"), "SALES"));
        String order = printed(print(voucher("SalesOrder", "SO-8"), "ORDER"));
        String ret = printed(print(voucher("SalesReturn", "RT-3"), "RETURN"));
        for (String doc : new String[]{sale, order, ret}) {
            assertTrue(doc, doc.contains("Sree Krishna Traders") && doc.contains(item) && doc.contains("2.00"));
            // GST summary: taxable 100.00, CGST and SGST 9.00 each; total 118.00
            assertTrue(doc, doc.contains("100.00") && doc.contains("9.00") && doc.contains("118.00"));
            // the stored 17-12-2024, day first
            assertTrue(doc, doc.contains("17/12/2024"));
        }
        assertTrue(sale, sale.contains("S-17"));
        assertTrue(order, order.contains("SO-8"));
        assertTrue(ret, ret.contains("RT-3"));

        // an order of 40 rows (2 pages), written again without a new layout, for its second page alone
        String big = voucher("SalesOrder", "SO-9");
        // The recursive CTE yields i from 2 to 40, which is 39 rows. Each copies SO-9's one detail
        // row, so the order ends with 40 rows.
        QualityGlobalDB.mDBConnection.getWritableDb().execSQL("Insert Into SalesOrderDetails (SOID,ProductName,ProductID,Rate,Exclrate,Qty,Amount,GSTValue,GSTPerc,Unit,HSN)"
                + " With Recursive n(i) As (Select 2 Union All Select i+1 From n Where i<40) Select SOID,ProductName,ProductID,Rate,Exclrate,Qty,Amount,GSTValue,GSTPerc,Unit,HSN From SalesOrderDetails, n Where SOID=?", new Object[]{big});
        PrintExportPDF export = print(big, "ORDER");
        // get(0) reads the adapter before printed() removes it, so the same laid-out adapter can
        // be written a second time below.
        PrintDocumentAdapter adapter = PrintService.jobs.get(0);
        String[] pages = printed(export).split("\f");
        assertEquals(2, pages.length);
        // PageRange is zero-based, so (1, 1) asks for the second page only. PdfPages then holds
        // just that page, and its text must equal page 2 of the full write.
        String page2 = written(adapter, new PageRange(1, 1));
        assertEquals(pages[1], page2);
        assertTrue(page2, page2.contains("Sub Total"));

        // With device type Normal A4, the receipt also goes to the print service as an A4 job.
        printer("Normal A4", "Epson", false, "3 Inch");
        String receipt = printed(print(receipt("R-5"), "RECEIPT"));
        assertTrue(receipt, receipt.contains("R-5") && receipt.contains("Sree Krishna Traders") && receipt.contains("2500.00"));
        assertTrue(receipt, receipt.contains("17/12/2024"));
        // a cash receipt has no bank block
        assertFalse(receipt, receipt.contains("Bank Transaction Details"));
        // several lakh with paise keep their paise, in figures and in words
        String lakhs = receipt("R-6");
        // The amount is stored as text. This row differs from R-5 only in its amount.
        QualityGlobalDB.mDBConnection.getWritableDb().execSQL("Update CashReceipt Set Amount='345678.90' Where ID=?", new Object[]{lakhs});
        receipt = printed(print(lakhs, "RECEIPT"));
        assertTrue(receipt, receipt.contains("345678.90\n") && receipt.contains("Rupee three hundred forty five thousand six hundred seventy eight and ninety Paise Only"));

        // A balance of 12 gives the stock list a figure to find beside the product name.
        QualityGlobalDB.mDBConnection.getWritableDb().execSQL("Update ProductMaster Set StockBalance=12 Where ItemName=?", new Object[]{item});
        String stock = printed(print("", "ITEM"));
        assertTrue(stock, stock.contains("Stock Details") && stock.contains(item) && stock.contains("12"));
        // 31 listed products (the list is by name): 2 pages, the last one on page 2
        QualityGlobalDB.mDBConnection.getWritableDb().execSQL("Update ProductMaster Set StockBalance=0");
        // i runs from 10 to 40, giving 31 products. Their IDs are 110 to 140, their names run from
        // Stock Item 10 to Stock Item 40, and each has a balance of 5.
        QualityGlobalDB.mDBConnection.getWritableDb().execSQL("Insert Into ProductMaster (ID,ItemName,Unit,StockBalance)"
                + " With Recursive n(i) As (Select 10 Union All Select i+1 From n Where i<40) Select 100+i,'Stock Item '||i,'PCS',5 From n");
        // ITEM mode takes no voucher ID, so an empty ID is passed.
        String[] list = printed(print("", "ITEM")).split("\f");
        assertEquals(2, list.length);
        assertTrue(list[1], list[1].contains("Stock Item 40"));
    }

    @Test
    public void thermalPreviewSharesThePdfAndPrintsOnEpsonAndTvs() throws Exception {
        // a device's public Documents folder lies in its external storage, as the FileProvider's path expects
        java.nio.file.Path storage = Files.createTempDirectory("storage");
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        printer("Normal A4", "Epson", true, "3 Inch");
        // thermal() also checks that PrintExportPDF finishes once it has opened the preview.
        PrintPreviewActivity preview = thermal(voucher("SalesReturn", "RT-3"), "RETURN");
        String screen = Flow.screen(preview);
        assertTrue(screen, screen.contains("Sales Ret No : RT-3      Date :17/12/2024") && screen.contains("Sree Krishna Traders")
                && screen.contains(item) && screen.contains("Total :118.00"));

        Flow.click(preview, R.id.btnShare);
        // The share tap starts a chooser, not the target app. The stream URI is inside the
        // chooser's wrapped intent.
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.manvish.acer.routex.provider", uri.getAuthority());
        File[] pdfs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS + "/RouteX/Print/").listFiles();
        // Exactly one file is expected, so the share wrote a single PDF to that folder.
        assertEquals(1, pdfs.length);
        // Reading through the content resolver and comparing with the file on disk shows the URI
        // resolves to that same PDF.
        String shared = new String(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri).readAllBytes(), UTF_8);
        assertEquals(new String(Files.readAllBytes(pdfs[0].toPath()), UTF_8), shared);
        assertTrue(shared, shared.contains("RT-3") && shared.contains("Sree Krishna Traders") && shared.contains(item)
                && shared.contains("17/12/2024"));

        Flow.click(preview, R.id.btnPrint);
        // With printer type Epson and thermal checked, the print tap starts PrintSO. Opening that
        // screen is enough for the text to reach Printer.
        Activity epson = Flow.open(shadowOf(preview).getNextStartedActivity());
        assertTrue(epson instanceof PrintSO);
        String slip = Printer.getPrintedText();
        // The indexOf chain checks order: the header line comes first, then the product line, then
        // the total.
        assertTrue(slip, slip.indexOf("Sales Ret No : RT-3      Date :17/12/2024") < slip.indexOf(item)
                && slip.indexOf(item) < slip.indexOf("Total"));

        // Device type BLUE-PRINTS on 3 inch paper sends the slip to PrinterTVS80Activity instead.
        printer("BLUE-PRINTS", "Epson", true, "3 Inch");
        Flow.click(preview, R.id.btnPrint);
        Activity tvs = Flow.open(shadowOf(preview).getNextStartedActivity());
        assertTrue(tvs instanceof PrinterTVS80Activity);
        // Unlike PrintSO, this screen sends nothing until its own print button is tapped.
        Flow.click(tvs, R.id.btnPrint);
        String tvsSlip = PrintfManager.getPrintedText();
        assertTrue(tvsSlip, tvsSlip.indexOf("SALES RETURN") < tvsSlip.indexOf("Sree Krishna Traders")
                && tvsSlip.indexOf("Sree Krishna Traders") < tvsSlip.indexOf(item));

        // the 58 mm printer on 2 inch paper
        printer("BLUE-PRINTS", "Epson", true, "2 Inch");
        Flow.click(preview, R.id.btnPrint);
        // tvs58 clears PrintfManager after the tap but before the 58 mm screen opens, so only that
        // screen's output is returned.
        String ret58 = tvs58(preview);
        PrintPreviewActivity sale = thermal(voucher("Sales", "S-17"), "SALES");
        Flow.click(sale, R.id.btnPrint);
        String sale58 = tvs58(sale);
        PrintPreviewActivity order = thermal(voucher("SalesOrder", "SO-8"), "ORDER");
        Flow.click(order, R.id.btnPrint);
        String order58 = tvs58(order);
        // Receipts and the stock list come from PrintExportPDF's Print button. With this
        // configuration, that button also starts the 58 mm screen.
        String receipt58 = tvs58(print(receipt("R-5"), "RECEIPT"));
        // An opening inward movement of 24 for the product on vehicle 1 is what the 58 mm stock
        // slip lists and values.
        QualityGlobalDB.mDBConnection.getWritableDb().execSQL("Insert Into OutstandingStockDetails (ItemID,ItemName,VoucherType,Qty,VehicleID,QtyType) Select ID,ItemName,'Opening',24,1,'Inward' From ProductMaster Where ItemName=?", new Object[]{item});
        String stock58 = tvs58(print("", "ITEM"));
        for (String doc : new String[]{sale58, order58, ret58}) {
            // Under each product name comes a line with HSN 0902 and GST 18.00. The ledger rows
            // then print CGST 9.00 and SGST 9.00 above the total of 118.00.
            assertTrue(doc, doc.contains("Customer : Sree Krishna Traders") && doc.contains(item + "\n   0902      18.00\n")
                    && doc.contains("CGST                        9.00\nSGST                        9.00\nTotal                     118.00\n"));
        }
        // The line holds quantity 2.00 PCS, the exclusive rate 50.00 and the amount 100.00.
        assertTrue(sale58, sale58.contains("TAX INVOICE") && sale58.contains("BILL: S-17") && sale58.contains("2.00 PCS       50.00      100.00\n"));
        assertTrue(order58, order58.contains("PROFORMA INVOICE") && order58.contains("BILL: SO-8") && order58.contains("Sub Total                 100.00\n"));
        // a return's line: its rate and Amount plus GST
        assertTrue(ret58, ret58.contains("SALES RETURN") && ret58.contains("BILL: RT-3") && ret58.contains("2.000          59.00      118.00\n"));
        // The 32-character width wraps the party name onto a second line after Received From.
        assertTrue(receipt58, receipt58.contains("Received From : Sree Krishna\nTraders") && receipt58.contains("Receipt No: R-5")
                && receipt58.contains("Amount                   2500.00"));
        // 24 packets in strips of 12, listed and valued once although the product has two price list rows (24 x 22.50)
        assertTrue(stock58, stock58.contains("1  " + item + "\n                       2.0 Strip\n") && !stock58.contains("2  " + item)
                && stock58.contains("Closing Value             540.00"));
    }

    /** The 58 mm screen the last print tap started: the text it sent to the TVS printer, every line within 32 characters. */
    private static String tvs58(Activity from) {
        // Clearing first keeps any earlier slip text out of the result.
        PrintfManager.clearPrintedText();
        assertTrue(Flow.open(shadowOf(from).getNextStartedActivity()) instanceof PrinterTVS58Activity);
        String slip = PrintfManager.getPrintedText();
        for (String line : slip.split("\n")) {
            // 32 characters is the widest line this slip may have. Any longer line fails with that
            // line as the message.
            assertTrue(line, line.length() <= 32);
        }
        return slip;
    }

    @Test
    public void epsonSlipsOfASaleAnOrderAndAReceiptPrintTheirDatesAndLedgers() {
        // Thermal is checked and device type is Normal A4, so each print tap below starts the
        // Printer-based job screen.
        printer("Normal A4", "Epson", true, "3 Inch");
        // PrinterType Epson prints a sale through the Epson job, which ends the screen
        Flow.click(thermal(voucher("Sales", "S-17"), "SALES"), R.id.btnPrint);
        Activity sale = Flow.open(Flow.nextStarted());
        // The Printer-based job ends its screen once the slip is sent.
        assertTrue(sale.isFinishing());
        assertTrue(Printer.getPrintedText(), Printer.getPrintedText().contains(item));

        // Clearing between vouchers makes each assertion see only the latest slip.
        Printer.clearPrintedText();
        Flow.click(thermal(voucher("SalesOrder", "SO-8"), "ORDER"), R.id.btnPrint);
        Flow.open(Flow.nextStarted());
        String order = Printer.getPrintedText();
        assertTrue(order, order.contains("Order No : SO-8          Date :17/12/2024"));
        assertTrue(order, order.indexOf("Subtotal :") < order.indexOf("CGST") && order.indexOf("CGST") < order.indexOf("Total"));

        Printer.clearPrintedText();
        PrintPreviewActivity receipt = thermal(receipt("R-5"), "RECEIPT");
        // The preview screen and the printed slip must carry the same receipt header line.
        assertTrue(Flow.screen(receipt), Flow.screen(receipt).contains("Rec No : R-5           Date :17/12/2024"));
        Flow.click(receipt, R.id.btnPrint);
        Flow.open(Flow.nextStarted());
        assertTrue(Printer.getPrintedText(), Printer.getPrintedText().contains("Rec No : R-5           Date :17/12/2024"));
    }

    @Test
    public void bluetoothSlipGoesToThePairedPrinterOfTheStoredAddress() throws Exception {
        printer("Normal A4", "Bluetooth", true, "3 Inch");
        // With printer type Bluetooth, the stored printer name holds the address of the device to
        // print to.
        QualityGlobalDB.mDBConnection.getWritableDb().execSQL("Update AppSettings Set PrinterName='00:11:22:AA:BB:CC'");
        // Granting BLUETOOTH_CONNECT allows the app to read the adapter's bonded devices.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:AA:BB:CC");
        shadowOf(device).setName("TM-P20");
        // The device is reachable only as a bonded device of the default adapter, which is also
        // switched on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(java.util.Collections.singleton(device));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // Robolectric's socket shadow takes a PipedOutputStream. This subclass copies each array
        // write into sent instead of needing a connected pipe. The stream is set on the socket the
        // device creates for this UUID.
        shadowOf(device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"))).setOutputStream(new PipedOutputStream() {
            @Override
            public void write(byte[] b, int off, int len) {
                sent.write(b, off, len);
            }
        });
        Flow.click(thermal(voucher("Sales", "S-17"), "SALES"), R.id.btnPrint);
        assertTrue(Flow.open(Flow.nextStarted()) instanceof PrintSO);
        // The voucher number and product name in the captured bytes show the slip went over that
        // socket.
        assertTrue(sent.toString(), sent.toString().contains("S-17") && sent.toString().contains(item));
    }

    @Test
    public void scannedQrCodeReturnsTheCustomerToTheSalesReturn() throws Exception {
        // what a trip out with the server's QR flag on and a customer's QR code leave
        android.database.sqlite.SQLiteDatabase db = QualityGlobalDB.mDBConnection.getWritableDb();
        // The QR flag makes the sales return entry start the scanner for a result as it opens.
        db.execSQL("Update AppSettings Set QRCodeEnable='true'");
        db.execSQL("Update CustomerMaster Set QRCode='RX-C111' Where ID=111");
        Flow.click(home, R.id.SalesReturn);
        SalesReturn entry = Flow.open(Flow.nextStarted());
        // The scan is started for a result. Its intent is needed later to send the scanner's
        // result back to the entry.
        ShadowActivity.IntentForResult scan = shadowOf(entry).getNextStartedActivityForResult();
        assertEquals(ScanBarcodeActivity.class.getName(), scan.intent.getComponent().getClassName());
        ScanBarcodeActivity scanner = Flow.open(scan.intent);

        // the code stays in view for two frames: one dialog
        int dialogs = ShadowDialog.getShownDialogs().size();
        detect(scanner, "RX-C111", 2);
        Flow.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertTrue(Flow.screen(scanner), Flow.screen(scanner).contains("Sree Krishna Traders"));
        // Back closes the dialog; the code is no link, so the scan button only says so
        ShadowDialog.getLatestDialog().cancel();
        // checkActivities(true) makes starting an intent with no matching activity fail. That
        // failure is what turns the scan button's tap into the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Flow.click(scanner, R.id.btnAction);
        assertEquals("No app can open RX-C111", Flow.toast());

        // After the first dialog is closed, a single frame with the same code is enough to show it
        // again.
        detect(scanner, "RX-C111", 1);
        Flow.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button sets the scanner's result and finishes it. Waiting for finish
        // ensures the result is in place.
        Flow.waitUntil(scanner::isFinishing);

        // Robolectric does not route results between screens by itself, so the scanner's result
        // code and intent are handed to the entry by hand.
        shadowOf(entry).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("Sree Krishna Traders", ((android.widget.TextView) entry.findViewById(R.id.txtBillingParty)).getText().toString());
    }

    @Test
    public void scannerStartsTheCameraOnceCameraPermissionIsGranted() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registering a back-facing camera at index 0 gives CameraSource a camera to open.
        ShadowCamera.addCameraInfo(0, back);
        ActivityController<ScanBarcodeActivity> scan = Robolectric.buildActivity(ScanBarcodeActivity.class).setup();
        // the preview's surface appears: with no CAMERA permission yet, it is asked for
        SurfaceHolder holder = ((SurfaceView) scan.get().findViewById(R.id.surfaceView)).getHolder();
        // Robolectric's surface holder never creates a surface itself. Calling each registered
        // callback stands in for the preview surface appearing.
        for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertEquals(android.Manifest.permission.CAMERA, shadowOf(scan.get()).getLastRequestedPermission().requestedPermissions[0]);
        // the request pauses the screen; the user allows it and the screen resumes on the same surface
        scan.pause();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        scan.resume();
        // A non-null preview size shows that CameraSource was started.
        assertTrue(((CameraSource) ReflectionHelpers.getField(scan.get(), "cameraSource")).getPreviewSize() != null);
    }

    // ---- steps ----

    /** The camera's detector finds the code in as many frames: its processor gets each detection. */
    @SuppressWarnings("unchecked")
    private static void detect(ScanBarcodeActivity scanner, String value, int frames) throws Exception {
        Barcode code = new Barcode();
        // displayValue is the only field set, so the code under test can rely only on it.
        code.displayValue = value;
        SparseArray<Barcode> found = new SparseArray<>();
        found.put(0, code);
        // The activity's own detector is used, so detections reach whatever processor the activity
        // attached to it.
        Detector<?> detector = ReflectionHelpers.getField(scanner, "barcodeDetector");
        // Detector keeps its processor in a private field. Each declared field of type Processor
        // is found and called directly, without camera frames.
        for (java.lang.reflect.Field f : Detector.class.getDeclaredFields()) {
            if (f.getType() == Detector.Processor.class) {
                f.setAccessible(true);
                // Each pass stands for one camera frame that sees the code. Frame metadata is null
                // and the detector is reported as operational.
                for (int i = 0; i < frames; i++) {
                    ((Detector.Processor<Barcode>) f.get(detector)).receiveDetections(new Detector.Detections<>(found, null, true));
                }
            }
        }
    }

    /** Home's settings screen (the one AppLogin opens): the printer fields, then Save. */
    private static void printer(String deviceType, String printerType, boolean thermal, String paper) {
        // Each call saves the settings anew, so later calls replace the printer choice made by
        // earlier ones.
        AppSettings settings = Flow.open(new Intent(RuntimeEnvironment.getApplication(), AppSettings.class));
        select(settings, R.id.spnPrinterDeviceType, deviceType);
        select(settings, R.id.spnPrinterType, printerType);
        // Values are matched against the spinners' item text, such as the paper sizes 2 Inch and 3
        // Inch.
        select(settings, R.id.spnPaperSize, paper);
        ((CheckBox) settings.findViewById(R.id.chkThermalPrinter)).setChecked(thermal);
        Flow.type(settings, R.id.txtStateName, "Kerala");
        Flow.click(settings, R.id.btnSave);
    }

    private static void select(Activity a, int id, String value) {
        Spinner spinner = a.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            // equals on each adapter item finds the entry. If no item matches, the spinner keeps
            // its current selection.
            if (spinner.getItemAtPosition(i).equals(value)) {
                spinner.setSelection(i);
            }
        }
    }

    /** PrintExportPDF as the entry screens and reports start it; returns it after its Print tap. */
    private static PrintExportPDF print(String id, String mode) {
        // ID names the voucher or receipt row. MODE picks the document kind: SALES, ORDER, RETURN,
        // RECEIPT or ITEM.
        PrintExportPDF export = Flow.open(new Intent(RuntimeEnvironment.getApplication(), PrintExportPDF.class)
                .putExtra("ID", id).putExtra("MODE", mode));
        // In A4 setups the tap leaves one job in PrintService.jobs for printed() to lay out.
        Flow.click(export, R.id.PrintButton);
        return export;
    }

    /** PrintExportPDF's thermal button: the preview it opens. */
    private static PrintPreviewActivity thermal(String id, String mode) {
        PrintExportPDF export = Flow.open(new Intent(RuntimeEnvironment.getApplication(), PrintExportPDF.class)
                .putExtra("ID", id).putExtra("MODE", mode));
        Flow.click(export, R.id.ThermalPrintButton);
        // The thermal button closes PrintExportPDF as it starts the preview.
        assertTrue(export.isFinishing());
        return Flow.open(Flow.nextStarted());
    }

    /** Lays out and writes the last document handed to the print service; returns the text of the file written. */
    private static String printed(PrintExportPDF export) throws Exception {
        // Exactly one pending job is required, so a print that sends no job, or sends two, fails
        // here.
        assertEquals(1, PrintService.jobs.size());
        PrintDocumentAdapter adapter = PrintService.jobs.remove(0);
        // A4 at 300 dpi with no margins is passed as the new attributes. Null old attributes mark
        // this as a first layout.
        PrintAttributes a4 = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        // The empty callback subclasses drop the layout and write results, so the page count in
        // this text is the only sign of the layout.
        adapter.onLayout(null, a4, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
        }, null);
        return written(adapter, PageRange.ALL_PAGES);
    }

    /** Writes the pages of the adapter's document; returns the text of the file written. */
    private static String written(PrintDocumentAdapter adapter, PageRange... pages) throws Exception {
        // Each write goes to a new temporary file, so text from one write never mixes with
        // another.
        File pdf = File.createTempFile("print", ".pdf");
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(pdf, ParcelFileDescriptor.MODE_READ_WRITE);
        // The PdfPages shadow makes the file hold each page's drawn text, not PDF bytes.
        adapter.onWrite(pages, fd, new CancellationSignal(),
                new PrintDocumentAdapter.WriteResultCallback() {
                });
        // (not closed: Robolectric's close needs java.io opened to it)
        return new String(Files.readAllBytes(pdf.toPath()), UTF_8);
    }

    /**
     * A voucher of 2 × the first product at 50.00 + 18 % GST to Sree Krishna Traders, written as the
     * entry screens write it (prefix Sales, SalesOrder or SalesReturn); returns its ID.
     */
    private String voucher(String table, String number) {
        android.database.sqlite.SQLiteDatabase db = QualityGlobalDB.mDBConnection.getWritableDb();
        // The table argument prefixes the Master, Details and Ledgers names. The date is stored as
        // 17-12-2024, the amount as 118 and the tax as 18, all for party 111.
        db.execSQL("Insert Into " + table + "Master (VchID,PartyName,PartyID,VchNumber,Date,Time,Remarks,Amount,Status,TripOutID,TaxAmt,IsCancelled)"
                + " values (1,'Sree Krishna Traders','111',?,'17-12-2024','10:30','',118,'0','1',18,'0')", new Object[]{number});
        // MAX(ID) is taken as the ID of the row just inserted, and the detail and ledger rows key
        // on it.
        Cursor c = QualityGlobalDB.mDBConnection.GetData("Select MAX(ID) From " + table + "Master");
        c.moveToFirst();
        String id = c.getString(0);
        // Qty 2 at an exclusive rate of 50 gives Amount 100. GST at 18 % adds 18, so the inclusive
        // Rate is 59. SOID is the key column for all three prefixes.
        db.execSQL("Insert Into " + table + "Details (SOID,ProductName,ProductID,Rate,Exclrate,Qty,Amount,GSTValue,GSTPerc,Unit,HSN)"
                + " Select ?,ItemName,ID,59,50,'2',100,18,'18',Unit,'0902' From ProductMaster Where ItemName=?", new Object[]{id, item});
        // CGST 9 and SGST 9 split the 18 of GST. This gives the 100 + 9 + 9 = 118 the A4 and slip
        // totals show.
        db.execSQL("Insert Into " + table + "Ledgers (SOID,LedgerName,Amount) values (?,'CGST',9),(?,'SGST',9)", new Object[]{id, id});
        return id;
    }

    /** A cash receipt of 2500 from Sree Krishna Traders, as ReceiptEntry writes it; returns its ID. */
    private static String receipt(String number) {
        // ReceiptMode Cash with empty bank, instrument and branch fields is why the A4 receipt has
        // no bank block.
        QualityGlobalDB.mDBConnection.getWritableDb().execSQL("Insert Into CashReceipt (VchID,VchNumber,Date,Time,ReferralParty,BillingParty,ReceiptType,Amount,Remarks,Status,RefPartyID,BillingPartyID,TripOutID,IsCancelled,BankName,InstrumentNo,InstrumentDt,BranchName,ReceiptMode)"
                + " values (5,?,'17-12-2024','10:45','Sree Krishna Stores','Sree Krishna Traders','0','2500','','0','0','111','1','0','','','','','Cash')", new Object[]{number});
        // As with voucher(), the highest ID is taken as the receipt just inserted.
        Cursor c = QualityGlobalDB.mDBConnection.GetData("Select MAX(ID) From CashReceipt");
        c.moveToFirst();
        return c.getString(0);
    }
}
