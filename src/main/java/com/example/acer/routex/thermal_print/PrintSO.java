/*
 * Prints a sales invoice, sales return, sales order or cash receipt for one stored record, chosen
 * by the TYPE and ID extras passed to the activity. Each builder method reads the master, detail
 * and ledger rows through DBConnection. It queues the layout as Epson ePOS2 commands on mPrinter
 * and appends the same text to forcheck. When the stored printer type is "Epson",
 * initializeObject, the builder and printData send the command buffer. Otherwise the builder still
 * runs, and findBT, openBT, sendData and closeBT, called in that order, write the forcheck text to
 * a paired device over an RFCOMM serial socket. The end of an Epson job arrives in onPtrReceive,
 * which disconnects on a separate thread.
 */
package com.example.acer.routex.thermal_print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.epson.epos2.printer.ReceiveListener;
import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.dbhelper.DBConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.UUID;

/**
 * The activity is its own ePOS2 ReceiveListener. initializeObject registers it on each new
 * Printer, so job results come back to onPtrReceive.
 */
public class PrintSO extends AppCompatActivity implements ReceiveListener {

    /**
     * Created by initializeObject and set back to null by finalizeObject. creatSalesReturnData,
     * creatReceiptData and printData test it for null first. creatSalesData and
     * creatSalesOrderData do not, so with a null printer their first printer call throws inside
     * their try and they return false.
     */
    Printer mPrinter = null;
    Cursor curcount, curtotal;
    QualityGlobalDB globalDB;
    /**
     * ID is the record key as text; it is parsed as a long for every query and as an int for the
     * return barcode. type selects the document branch in onCreate.
     */
    String ID = "", type = "", From = "";
    Bundle intentExtras;
    /**
     * Plain-text copy of most of what the builders queue on the printer; sendData writes it whole
     * over Bluetooth. Nothing here clears it, so each builder call adds to what is already there.
     */
    StringBuilder forcheck = new StringBuilder();
    String UserID = "0";
    String query = "";
    CharSequence Fromd = "", Tod = "";
    String UTYPE = "";
    /*bluetooth variables*/
    BluetoothAdapter mBluetoothAdapter;
    /**
     * Opened by openBT and closed by closeBT; it stays null when openBT fails before the socket is
     * created.
     */
    BluetoothSocket mmSocket;
    BluetoothDevice mmDevice;

    /**
     * Both come from mmSocket. sendData writes to the output stream, and the worker thread from
     * beginListenForData polls the input stream.
     */
    OutputStream mmOutputStream;
    InputStream mmInputStream;
    Thread workerThread;

    /**
     * Receive buffer for the worker thread. readBufferPosition is the next free index and goes
     * back to 0 at each newline, so one line may hold at most 1024 bytes.
     */
    byte[] readBuffer;
    EditText bname;
    int readBufferPosition;
    /**
     * volatile so that a true written by closeBT on the main thread is seen by the worker loop,
     * which reads it on every pass.
     */
    volatile boolean stopWorker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_so);
        // Every GetData call in the builders goes through this shared connection taken from
        // QualityGlobalDB, so it must already be set before the activity starts.
        mDBConnection = QualityGlobalDB.mDBConnection;
        // Source of the printer type setting (getPrinter) and of the device address
        // (getDeviceMacAddress), which both the ePOS2 and the raw Bluetooth paths connect to.
        globalDB = new QualityGlobalDB();

        // With no extras, type stays "" and matches none of the branches below, so nothing is
        // printed and the activity stays open.
        intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            type = (String) intentExtras.get("TYPE");
            ID = (String) intentExtras.get("ID");
            From = (String) intentExtras.get("FROM");
        }
 /*
======== Sales ==========*/
        if (type.matches("SALES")) {

            if(globalDB.getPrinter() == null)

            {
                creatSalesData();

            }
            // Putting the constant first makes a null printer setting compare false instead of
            // throwing, which sends that case to the Bluetooth branch.
            if ("Epson".equals(globalDB.getPrinter())) {
                    // finish runs right after sendData has been issued, without waiting for the
                    // job; the job's end is handled later by onPtrReceive.
                    runPrintSalesSequence();
                    finish();

            }

            else
            {
                // The non-Epson path still builds through the ePOS2 Printer, because
                // creatSalesData fills forcheck as it queues commands, and forcheck is what the
                // Bluetooth block below sends. printData still tries an ePOS2 connection to the
                // same address first.
                try {
                    if (!initializeObject()) {
                        Log.e("initializeObject", "value");
                    }

                    if (!creatSalesData()) {
                        Log.e("createSalesData", "value");
                        finalizeObject();
                    }

                    if (!printData()) {
                        Log.e("NotprintData", "printData");
                        finalizeObject();
                    }
                }

                catch (Exception exception)
                {
                    Log.e("Exception",exception.toString());
                }
                // Order matters: findBT sets mmDevice, openBT needs it to create the socket and
                // streams, sendData needs mmOutputStream, and closeBT stops the reader and
                // releases all three. Each helper catches its own exceptions, so this catch is
                // reached only when reading the stored address throws.
                try {
                    findBT(globalDB.getDeviceMacAddress().toString());
                    openBT();
                    sendData();
                    closeBT();
                } catch (Exception exception) {
                    Toast.makeText(getApplicationContext(), "Printing failed.", Toast.LENGTH_SHORT).show();
                }

            }

            if (From.equals("ENTRY")) {

            }
        } else if (type.matches("SALESRETURN")) {
            if ("Epson".equals(globalDB.getPrinter())) {
                runPrintSalesReturnSequence();
                finish();


            } else
            {
                try {
                    // The result of initializeObject is ignored here. If it failed,
                    // creatSalesReturnData returns false on the null printer and adds no text, and
                    // sendData below then sends only its trailing newline.
                    initializeObject();
                    if (!creatSalesReturnData()) {
                        finalizeObject();
                    }

                    if (!printData()) {
                        finalizeObject();
                    }
                }

                catch (Exception exception) {

                }

                try {
                    findBT(globalDB.getDeviceMacAddress().toString());
                    openBT();
                    sendData();
                    closeBT();
                } catch (Exception exception) {
                    Toast.makeText(getApplicationContext(), "Printing failed.", Toast.LENGTH_SHORT).show();
                }

            }

            if (From.equals("ENTRY")) {

            }
        } else if (type.matches("RECEIPT")) {
            if ("Epson".equals(globalDB.getPrinter())) {
                    runPrintReceiptSequence();
                    finish();

            } else
            {
                try {
                    // As for returns: creatReceiptData refuses a null printer, so a failed
                    // initialization leaves forcheck without the receipt text.
                    initializeObject();
                    if (!creatReceiptData()) {
                        finalizeObject();
                    }

                    if (!printData()) {
                        finalizeObject();
                    }
                }

                catch (Exception exception) {

                }

                try {
                    findBT(globalDB.getDeviceMacAddress().toString());
                    openBT();
                    sendData();
                    closeBT();
                } catch (Exception exception) {
                    Toast.makeText(getApplicationContext(), "Printing failed.", Toast.LENGTH_SHORT).show();
                }

            }

            if (From.equals("ENTRY")) {

            }

        }
     else if (type.matches("SALESORDER")) {
        if ("Epson".equals(globalDB.getPrinter())) {
            runPrintSalesOrderSequence();
            finish();

        } else
        {
            try {
                // creatSalesOrderData has no null test on mPrinter. After a failed initialization
                // its addPageArea call throws before anything is appended, so it returns false and
                // forcheck lacks the order text.
                initializeObject();
                if (!creatSalesOrderData()) {
                    finalizeObject();
                }

                if (!printData()) {
                    finalizeObject();
                }
            }

            catch (Exception exception) {

            }

            try {
                findBT(globalDB.getDeviceMacAddress().toString());
                openBT();
                sendData();
                closeBT();
            } catch (Exception exception) {
                Toast.makeText(getApplicationContext(), "Printing failed.", Toast.LENGTH_SHORT).show();
            }

        }

        if (From.equals("ENTRY")) {

        }

    }


    }

    //Sales
    private boolean runPrintSalesSequence() {

        // Chains initialize, build and send. A failed step after initialization clears the printer
        // with finalizeObject and returns false. An exception thrown inside is only logged and the
        // method still returns true; onCreate ignores the result in both cases.
        try {
            if (!initializeObject()) {
                Log.e("initializeObject", "value");


                return false;
            }

            if (!creatSalesData()) {
                Log.e("createSalesData", "value");
                finalizeObject();
                return false;
            }

            if (!printData()) {
                Log.e("NotprintData", "printData");
                finalizeObject();
                return false;
            }
        } catch (Exception exception) {
            Log.e("Exception", exception.toString());
        }
        return true;
    }


    //Item List
    private boolean runPrintItemListSequence() {
        // Same chain with no content step between initialization and printData. It therefore sends
        // whatever the newly created Printer holds; the two report sequences below have the same
        // shape.
        try {
            if (!initializeObject()) {
                Log.e("initializeObject", "value");


                return false;
            }


            if (!printData()) {
                Log.e("NotprintData", "printData");
                finalizeObject();
                return false;
            }
        } catch (Exception exception) {
            Log.e("Exception", exception.toString());
        }

        return true;
    }

    //Sales Report
    private boolean runPrintSalesRptSequence() {

        try {
            if (!initializeObject()) {
                Log.e("initializeObject", "value");

                return false;
            }


            if (!printData()) {
                Log.e("NotprintData", "printData");
                finalizeObject();
                return false;
            }
        } catch (Exception exception) {
            Log.e("Exception", exception.toString());
        }

        return true;
    }



    //Receipt Report
    private boolean runPrintReceiptRptSequence() {

        try {
            if (!initializeObject()) {
                Log.e("initializeObject", "value");

                return false;
            }


            if (!printData()) {
                Log.e("NotprintData", "printData");
                finalizeObject();
                return false;
            }
        } catch (Exception exception) {
            Log.e("Exception", exception.toString());
        }

        return true;
    }


    //Sales Order
    private boolean runPrintSalesOrderSequence() {

        // Same chain as runPrintSalesSequence with creatSalesOrderData as the build step, so an
        // order build that throws on a null printer reports false through the failure check.
        try {
            if (!initializeObject()) {
                Log.e("initializeObject", "value");

                return false;
            }

            if (!creatSalesOrderData()) {
                Log.e("createSalesOrderData", "value");
                finalizeObject();
                return false;
            }

            if (!printData()) {
                Log.e("NotprintData", "printData");
                finalizeObject();
                return false;
            }
        } catch (Exception exception) {
            Log.e("Exception", exception.toString());
        }
        return true;
    }




    //Sales Return
    private boolean runPrintSalesReturnSequence() {

        // Same chain for sales returns. Because initializeObject has already succeeded here,
        // creatSalesReturnData's own null test on mPrinter does not fail at this point.
        try {
            if (!initializeObject()) {
                Log.e("initializeObject", "value");


                return false;
            }

            if (!creatSalesReturnData()) {
                Log.e("createSalesData", "value");
                finalizeObject();
                return false;
            }

            if (!printData()) {
                Log.e("NotprintData", "printData");
                finalizeObject();
                return false;
            }
        } catch (Exception exception) {
            Log.e("Exception", exception.toString());
        }
        return true;
    }

    //Receipt
    private boolean runPrintReceiptSequence() {
        // Same chain for receipts. A receipt ID with no CashReceipt row makes creatReceiptData
        // return true with nothing queued, and printData still connects and sends.
        try {
            if (!initializeObject()) {
                Log.e("initializeObject", "value");


                return false;
            }

            if (!creatReceiptData()) {
                Log.e("createReceiptData", "value");
                finalizeObject();
                return false;
            }

            if (!printData()) {
                Log.e("NotprintData", "printData");
                finalizeObject();
                return false;
            }
        } catch (Exception exception) {
            Log.e("Exception", exception.toString());
        }

        return true;
    }


    private boolean creatSalesReturnData() {
        StringBuilder textData = new StringBuilder();
        // Passed to addBarcode at the end of the slip as the module width and the height.
        final int barcodeWidth = 2;
        final int barcodeHeight = 50;

        // Returning before any query leaves forcheck untouched, so a failed printer setup adds no
        // return text to the Bluetooth output.
        if (mPrinter == null) {
            return false;
        }

        try {
            // Declare Variables

            Double subtotal = 0.00;

            // Get Sales Return Master


            String query = "Select ID,VchNumber,Date,PartyName,''Adress,''Email,''Mob," +
                    "Amount,Remarks,''GSTIN From SalesReturnMaster Where ID =" + Long.parseLong(ID);

            // ID went through Long.parseLong in the query text above, so a non-numeric ID has
            // already thrown and the method returned false. A null cursor or zero rows returns
            // true with nothing queued, and the caller goes on to send an empty job.
            Cursor cur = mDBConnection.GetData(query);

            if (cur != null && cur.getCount() > 0) {
                Log.e("getCount", String.valueOf(cur.getCount()));

            } else {
                return true;
            }
            cur.moveToFirst();
            // Sets a 500 by 500 area from the origin. addHPosition calls below then set the left
            // edge, in dots, of each text piece placed in it.
            mPrinter.addPageArea(0, 0, 500, 500);
            mPrinter.addHPosition(0);


            mPrinter.addTextAlign(mPrinter.ALIGN_CENTER);
            mPrinter.addFeedLine(1);

            mPrinter.addTextSize(2, 2);
            // The title goes only to the printer buffer. forcheck never receives it, so the
            // Bluetooth copy starts at the header lines.
            mPrinter.addText("Sales Return");
            mPrinter.addHPosition(100);
            mPrinter.addTextSize(1, 1);
            // textData is still empty at this point, so this addText and the append below add
            // nothing.
            mPrinter.addText(textData.toString());

            forcheck.append(textData);
            textData.delete(0, textData.length());
            // Header Part
            textData.append("\n");
            mPrinter.addText(textData.toString());
            SimpleDateFormat readform = new SimpleDateFormat("dd-MM-yyyy");
            Date date = null;
            try {
                date = readform.parse(cur.getString(2).toString());
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            SimpleDateFormat postFormater = new SimpleDateFormat("dd/MM/yyyy");
            // The stored date must be dd-MM-yyyy and is printed as dd/MM/yyyy. If parsing failed,
            // date is still null and format throws here, which leaves the method through the outer
            // catch with false.
            String newDateStr = postFormater.format(date);
            // Column 1 is VchNumber and column 3 is PartyName. A NULL in either makes getString
            // return null and toString throw, which ends the method with false.
            textData.append("Sales Ret No : " + cur.getString(1).toString() +"      Date :" + newDateStr + "\n");
            textData.append("Party : " + cur.getString(3).toString() + "\n");

            textData.append("------------------------------------------\n");
            mPrinter.addText(textData.toString());
            Log.e("first", "first");
            forcheck.append(textData);
            textData.delete(0, textData.length());


            // Each heading is queued separately so that addHPosition can place it in its column.
            // forcheck gets them joined with no separators, as "SlNameQtyRateAmount".
            textData.append("Sl");
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());


            textData.append("Name");
            mPrinter.addHPosition(35);
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());


            textData.append("Qty");
            mPrinter.addHPosition(138);
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());



            textData.append("Rate");
            mPrinter.addHPosition(190);
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());


            textData.append("Amount");
            mPrinter.addHPosition(270);
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());


            // Detail rows are joined to the master through SOID. The columns used below are 0
            // ProductName, 1 Qty, 3 Rate and 6 Amount; the two discount columns are literal '0'
            // text.
            String detailquery = "Select ProductName, Qty, Unit, Rate, GSTPerc, GSTValue, Amount, '0' disc, " +
                    "'0' discval,HSN,GSTPerc From SalesReturnDetails Where SOID=" + Long.parseLong(ID);
            Cursor curdet = mDBConnection.GetData(detailquery);
            // A null cursor throws here and the method returns false. With zero rows the loop body
            // never runs and subtotal stays 0.00.
            curdet.moveToFirst();

            for (int ItemCounter = 0; ItemCounter < curdet.getCount(); ItemCounter++) {
                // Amount is parsed from its string form, so a NULL or non-numeric value throws and
                // fails the method. Example: amounts 120 and 30.5 give a subtotal of 150.5,
                // printed below as 150.50.
                subtotal += Double.parseDouble(curdet.getString(6));
                textData.append("\n");
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());

                // append(int) writes the 1-based line number, so rows are numbered 1, 2, 3 …
                // regardless of the row order the query returns.
                textData.append(ItemCounter + 1);
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());

                textData.append(curdet.getString(0).toString());
                mPrinter.addHPosition(35);
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());


                // Breaks each item into two lines: the number and name on the first, and quantity,
                // rate and amount under it.
                textData.append("\n");
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());

                textData.append(curdet.getString(1).toString());
                mPrinter.addHPosition(138);
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());


                // String.format uses the default locale, so the decimal separator in rate and
                // amount follows the device setting.
                textData.append(String.format("%.2f", curdet.getDouble(3)).toString());
                mPrinter.addHPosition(190);
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());


                textData.append(String.format("%.2f", curdet.getDouble(6)).toString());
                mPrinter.addHPosition(270);
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());


                curdet.moveToNext();
            }
            textData.append("\n");
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());
            textData.append("------------------------------------------\n");
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());

            //Ledgers
            String ledgersquery = "Select LedgerName, '0' Rate, Amount From SalesReturnLedgers where SOID=" + Long.parseLong(ID);
            // Each ledger row carries its amount in column 2; column 1 is a literal '0' and is not
            // printed.
            Cursor curled = mDBConnection.GetData(ledgersquery);

            // With no ledger cursor, only the Total line is printed; the subtotal and ledger lines
            // are skipped.
            if (curled != null) {

                textData.append("Subtotal :");
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());

                // The subtotal is the sum of detail amounts, while Total below comes from the
                // master Amount column. Example: details 150.00, one ledger 7.50 and master 157.50
                // print Subtotal 150.00, the ledger 7.50 and Total 157.50; nothing checks that
                // they agree.
                textData.append(String.format("%.2f", subtotal).toString() + " \n");
                mPrinter.addHPosition(270);
                mPrinter.addTextAlign(mPrinter.ALIGN_CENTER);
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());




                curled.moveToFirst();


                for (int ledcntr = 0; ledcntr < curled.getCount(); ledcntr++) {
                    // Only positive ledger amounts are printed here, so a -5.00 adjustment is left
                    // off the slip, whereas the sales builder prints any nonzero amount.
                    if (Double.valueOf(curled.getDouble(2)) > 0) {
                        textData.append(curled.getString(0));
                        mPrinter.addText(textData.toString());
                        forcheck.append(textData);
                        textData.delete(0, textData.length());

                        textData.append(String.format("%.2f", curled.getDouble(2)).toString() + " : " + "\n");
                        mPrinter.addHPosition(270);
                        mPrinter.addTextAlign(mPrinter.ALIGN_CENTER);
                        mPrinter.addText(textData.toString());
                        forcheck.append(textData);
                        textData.delete(0, textData.length());
                    }
                    curled.moveToNext();
                }


                textData.append("Total :");
                mPrinter.addTextSize(1, 1);
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());

                // Column 7 is the master Amount. Both branches print it the same way, and only
                // this branch also resets the alignment.
                textData.append(String.format("%.2f", cur.getDouble(7)).toString() + " \n");
                mPrinter.addTextSize(1, 1);
                mPrinter.addHPosition(270);
                mPrinter.addTextAlign(mPrinter.ALIGN_CENTER);
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());

            } else {
                textData.append("Total :");
                mPrinter.addTextSize(1, 1);
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());

                textData.append(String.format("%.2f", cur.getDouble(7)).toString() + " \n");
                mPrinter.addTextSize(1, 1);
                mPrinter.addHPosition(270);
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());
            }
                // After the feed line comes the barcode, whose data is ID zero-padded to five
                // digits: ID 42 gives 00042. An ID beyond int range passes Long.parseLong in the
                // queries but throws in Integer.parseInt, and the method returns false after the
                // page content has been queued.
                mPrinter.addTextSize(1, 1);
                mPrinter.addFeedLine(1);

            // barcode type 6, HRI position 2, font 0
            mPrinter.addBarcode(String.format("%05d", Integer.parseInt(ID)).toString(), 6, 2, 0, barcodeWidth, barcodeHeight);
            cur.close();
            curdet.close();
            if (curled != null) curled.close();
            // CUT_FEED feeds the paper before cutting, so the barcode clears the cutter.
            mPrinter.addCut(mPrinter.CUT_FEED);
        } catch (Exception ex) {
            // A failure partway through leaves the commands and forcheck text added so far. The
            // caller's finalizeObject clears only the printer buffer, so forcheck keeps the
            // partial text.
            Log.e("Exception", ex.toString());
            return false;
        }
        return true;
    }





//Bluetooth

    void sendData() throws IOException
    {
        // Appends one newline to the accumulated text and writes it in the default charset, which
        // is UTF-8 on Android. If openBT failed, mmOutputStream is null, the write throws, and the
        // user sees "Printing failed." instead of "Data sent.".
        try
        {



            String f = forcheck.toString();
            f = f +"\n";

            mmOutputStream.write(f.getBytes());
            // tell the user data were sent
            Toast.makeText(getApplicationContext(), "Data sent.", Toast.LENGTH_SHORT).show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Printing failed.", Toast.LENGTH_SHORT).show();
        }
    }

    // close the connection to bluetooth printer.
    void closeBT() throws IOException
    {
        // stopWorker is set first so the reader loop leaves before its stream closes. Each close
        // is guarded because openBT may have failed before assigning the field.
        try
        {
            stopWorker = true;
            if (mmOutputStream != null) mmOutputStream.close();
            if (mmInputStream != null) mmInputStream.close();
            if (mmSocket != null) mmSocket.close();
        }catch (Exception e){e.printStackTrace();}
    }

    void findBT(String DeviceAddress)
    {
        try
        {
            // getDefaultAdapter returns null on hardware without Bluetooth, and then no device is
            // looked up and mmDevice keeps its old value.
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null)
            {
                Toast.makeText(getApplicationContext(), "No bluetooth adapter available", Toast.LENGTH_SHORT).show();
                return;
            }



            // This starts the system enable request but does not wait for the user's answer; the
            // lookup below runs at once with the adapter still off.
            if (!mBluetoothAdapter.isEnabled())
            {
                Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBluetooth, 0);
            }


            // Only bonded devices are searched, so the printer must have been paired beforehand.
            // String.equals is case-sensitive, so the stored address must use the same letter case
            // as getAddress.
            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();

            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    // Compares the paired device's hardware address with the stored one.
                    // With no match, mmDevice keeps its previous value, which is null on first
                    // use.
                    if (device.getAddress().equals(DeviceAddress)) {
                        mmDevice = device;
                        break;
                    }
                }
            }

            // This toast appears whether or not a paired address matched.
            Toast.makeText(getApplicationContext(), "Bluetooth device found.", Toast.LENGTH_SHORT).show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //Open Bluetooth port

    void openBT() throws IOException
    {
        try
        {

            // Standard SerialPortService ID
            UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
            // A null mmDevice makes this throw, and the catch below leaves the streams unset, so
            // sendData then fails. connect blocks until the link is up or fails, and here it runs
            // on the thread that called onCreate.
            mmSocket = mmDevice.createRfcommSocketToServiceRecord(uuid);
            mmSocket.connect();
            mmOutputStream = mmSocket.getOutputStream();
            mmInputStream = mmSocket.getInputStream();

            // Started only after both streams are set, because the worker reads mmInputStream from
            // its first pass.
            beginListenForData();

            Toast.makeText(getApplicationContext(), "Bluetooth Opened", Toast.LENGTH_SHORT).show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    void beginListenForData()
    {
        try
        {
            // A Handler built with no arguments attaches to the calling thread's Looper, so posted
            // runnables run on the thread that called openBT.
            final Handler handler = new Handler();
            // this is the ASCII code for a newline character
            final byte delimiter = 10;
            // Resets shared state so a later connection starts with an empty line buffer and a
            // running loop.
            stopWorker = false;
            readBufferPosition = 0;
            readBuffer = new byte[1024];
            workerThread = new Thread(new Runnable()
            {
                public void run()
                {
                    // available does not block, so the loop polls continuously until closeBT sets
                    // stopWorker, the thread is interrupted, or an IOException occurs.
                    while (!Thread.currentThread().isInterrupted() && !stopWorker)
                    {
                        try
                        {
                            int bytesAvailable = mmInputStream.available();
                            if (bytesAvailable > 0)
                            {
                                byte[] packetBytes = new byte[bytesAvailable];
                                mmInputStream.read(packetBytes);
                                for (int i = 0; i < bytesAvailable; i++)
                                {
                                    byte b = packetBytes[i];
                                    // Bytes before each newline (value 10) form one line. Example:
                                    // the bytes 'O', 'K', 10 decode as "OK" in US-ASCII, and
                                    // readBufferPosition returns to 0; the posted runnable does
                                    // nothing with the line.
                                    if (b == delimiter)
                                    {
                                        byte[] encodedBytes = new byte[readBufferPosition];
                                        System.arraycopy(readBuffer, 0, encodedBytes, 0, encodedBytes.length);
                                        final String data = new String(encodedBytes, "US-ASCII");
                                        readBufferPosition = 0;

                                        handler.post(new Runnable()
                                        {
                                            public void run()
                                            {
                                            }
                                        });
                                    }
                                    else
                                    {
                                        // Stores bytes that are not newlines. The array does not
                                        // grow, so more than 1024 bytes without a newline would
                                        // run past its end.
                                        readBuffer[readBufferPosition++] = b;
                                    }
                                }
                            }
                        }
                        catch (IOException ex)
                        {
                            // A read failure, such as a stream closed by closeBT, ends the loop on
                            // its next check.
                            stopWorker = true;
                        }
                    }
                }
            });

            workerThread.start();
        }catch (Exception e){e.printStackTrace();}
    }





    private DBConnection mDBConnection;
    SQLiteDatabase mDatabase;
    /**
     * Builds a string of leng spaces by repeated concatenation: spacing(3) gives three spaces, and
     * 0 or a negative count gives "".
     */
    private String spacing(int leng) {
        String spacevalue = "";

        for (int i = 0; i < leng; i++) {
            spacevalue = spacevalue + " ";
        }
        return spacevalue;
    }

    /**
     * Same pattern with dashes: line(5) gives "-----".
     */
    private String line(int len){
        String spacevalue = "";
        for (int i = 0; i < len; i++) {
            spacevalue = spacevalue + "-";
        }
        return spacevalue;
    }



    private boolean creatSalesData() {
        StringBuilder textData = new StringBuilder();

        // There is no mPrinter null test here. A null printer makes addPageArea throw after the
        // master query, so the method returns false with forcheck unchanged.
        try {
            // Declare Variables
            Double subtotal = 0.00;

            // Get Sales Master


              String query = "Select ID,VchNumber,Date,PartyName,''Adress,''Email,''Mob," +
              "Amount,Remarks,''GSTIN From SalesMaster Where ID="+Long.parseLong(ID);

            // A missing sales record returns true with nothing queued, as in the return builder.
            Cursor cur = mDBConnection.GetData(query);

            if (cur != null && cur.getCount() > 0) {
                Log.e("getCount", String.valueOf(cur.getCount()));

            } else {
                return true;
            }
            cur.moveToFirst();
            // Column 9 is the literal '' from the query, so gstin is always empty and the party
            // GSTIN line below is never printed.
            String gstin = cur.getString(9).toString();
            mPrinter.addPageArea(0, 0, 500, 500);
            mPrinter.addHPosition(0);
            mPrinter.addTextAlign(mPrinter.ALIGN_CENTER);
            mPrinter.addFeedLine(1);
            mPrinter.addTextSize(2, 2);
            mPrinter.addText("Sales");
            mPrinter.addHPosition(100);
            mPrinter.addTextSize(1, 1);
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());
            // This newline goes to forcheck and the printer but stays in textData, so it also
            // begins the company header appended next.
            textData.append("\n");
            forcheck.append(textData);
            mPrinter.addText(textData.toString());
            SimpleDateFormat readform = new SimpleDateFormat("yyyy-MM-dd");

            Date date = null;
            try {
                date = readform.parse(cur.getString(2).toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            SimpleDateFormat postFormater = new SimpleDateFormat("dd/MM/yyyy");

            // The header prints the stored Date column as it is, so newDateStr does not reach the
            // slip. The parse and format still run, and a date the yyyy-MM-dd pattern cannot read
            // leaves date null and ends the method with false.
            String newDateStr = postFormater.format(date);


            //Company

            Cursor coadd = mDBConnection.GetData("select DisplayName,Address,'' Address2,Phone,Mobile,Email,GSTNo,Declaration from CompanyMaster");
            // Slots in query order: ad1 DisplayName, ad2 Address, ad3 the literal Address2, ad4
            // Phone, ad5 Mobile, ad6 Email, ad7 GSTNo, ad8 Declaration. They stay "" when
            // CompanyMaster has no row.
            String ad1 = "", ad2 = "", ad3 = "", ad4 = "", ad5 = "", ad6 = "", ad7 = "", ad8 = "";
            if (coadd != null && coadd.getCount() > 0) {

                coadd.moveToFirst();
                // getString returns null for an SQL NULL, and the trim calls below then throw, so
                // Phone, Mobile and Email need non-NULL values for the slip to build.
                ad1 = coadd.getString(0);
                ad2 = coadd.getString(1);
                ad3 = coadd.getString(2);
                ad4 = coadd.getString(3);
                ad5 = coadd.getString(4);
                ad6 = coadd.getString(5);
                ad7 = coadd.getString(6);
                ad8 = coadd.getString(7);

            }
           // Header Variable Gstnumber,phonenumber,email
            textData.append(spacing(10) + ad1 +"\n");
            textData.append(ad2 + "\n");

            // Phone and mobile share one line when both exist, and a phone on its own prints
            // alone. A mobile without a phone is handled by the next block.
            if (!ad4.trim().equals("")) {
                if (!ad5.trim().equals("")) {
                    textData.append(spacing(10) + ad4 + " " + ad5 + "\n");
                } else {
                    textData.append(spacing(10) + ad4 + "\n");
                }

            }

            // Runs only when the mobile is set and the phone is blank. The inner test is then
            // always false, so the mobile prints on its own line.
            if (!ad5.trim().equals("") && ad4.trim().equals("")) {
                if (!ad4.trim().equals("")) {
                    textData.append(spacing(10) + ad4 + ad5 + "\n");
                } else {
                    textData.append(spacing(10) + ad5 + "\n");
                }
            }

            if (!ad6.trim().equals("")) {
                textData.append(spacing(5) + ad6 + "\n");
            }

            // Printed even without a company row, in which case the line reads just "GSTIN:".
            textData.append(spacing(5) + "GSTIN:" + ad7 + "\n");
            textData.append(spacing(10) + "\n");

            // Header Part
            textData.append(spacing(10)+"TAX INVOICE"+"\n");
            textData.append("Sales No : " + cur.getString(1).toString() + "\n");
            textData.append("Date :" + cur.getString(2).toString() + "\n");
            textData.append("Party : " + cur.getString(3).toString() + "\n");
            if (!gstin.equals("")) {
                textData.append("GSTIN : " + gstin + "\n");
            }
            textData.append("------------------------------" + "\n");
            mPrinter.addText(textData.toString());
            Log.e("first", "first");
            Log.e("forcheck", forcheck.toString());
                forcheck.append(textData);
            textData.delete(0, textData.length());



            // Two heading rows. The forcheck copy reads "Sl   Name" on the first line and "HSN Qty
            // Rate Tax% Amount" on the second.
            textData.append("Sl");
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());


            textData.append(spacing(3) + "Name");
            mPrinter.addHPosition(20);
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());

            textData.append("\n");
            textData.append("HSN");
            mPrinter.addHPosition(280);
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());
            textData.append(spacing(1) + "Qty");
            mPrinter.addHPosition(20);
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());

            textData.append(spacing(1) + "Rate");
            mPrinter.addHPosition(85);
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());

            textData.append(spacing(1) + "Tax%");
            mPrinter.addHPosition(160);
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());

            textData.append(spacing(1) + "Amount");
            textData.append("\n");
            mPrinter.addHPosition(300);
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());
            textData.append("------------------------------" + "\n");
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());

            // Order Details
            String detailquery = "Select ProductName, Qty, Unit, Rate, GSTPerc, GSTValue, Amount, '0' disc, " +
            "'0' discval,HSN,GSTPerc From SalesDetails Where SOID=" + Long.parseLong(ID);
            Cursor curdet = mDBConnection.GetData(detailquery);
            curdet.moveToFirst();

            for (int ItemCounter = 0; ItemCounter < curdet.getCount(); ItemCounter++) {
                // Sums the detail Amount column exactly as in the return builder, and fails the
                // method on a NULL or non-numeric value.
                subtotal += Double.parseDouble(curdet.getString(6));
                Double GST_VALUE = curdet.getDouble(5);
                // textData is empty at the start of every pass, so this call and the append add
                // nothing.
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());


                textData.append(ItemCounter + 1);
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());

                textData.append(spacing(1) + curdet.getString(0).toString());
                mPrinter.addHPosition(20);
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());

                // Each item takes two lines: the number and name, then HSN, quantity, rate, tax
                // and amount.
                textData.append("\n");
                textData.append(spacing(1) + curdet.getString(9).toString());
                mPrinter.addHPosition(20);
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());


                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());

                textData.append(spacing(1) + curdet.getString(1).toString());
                mPrinter.addHPosition(20);
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());

                textData.append(spacing(1)+ String.format("%.2f", curdet.getDouble(3)).toString());
                mPrinter.addHPosition(85);
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());

                // Column 10 repeats GSTPerc in the query and is printed as the Tax% value.
                textData.append(spacing(1)+String.format("%.2f",curdet.getDouble(10)).toString());
                mPrinter.addHPosition(160);
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());

                mPrinter.addHPosition(300);
                textData.append(spacing(1)+String.format("%.2f", curdet.getDouble(6)).toString());
                // The newline is added only between items, because the line after the loop ends
                // the last one. With two items the first amount gets "\n" here and the second
                // relies on that later line.
                if(ItemCounter < curdet.getCount() - 1)
                {
                    textData.append("\n");
                }
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());

                curdet.moveToNext();

            }
            textData.append("\n");
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());
            textData.append("------------------------------" + "\n");
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());

            //Ledgers
            String ledgersquery = "Select LedgerName, '0' Rate, Amount From SalesLedgers where SOID=" + Long.parseLong(ID);
            Cursor curled = mDBConnection.GetData(ledgersquery);

            if (curled != null) {

                textData.append("Subtotal :");
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());

                textData.append(String.format("%.2f", subtotal).toString() + " \n");
                mPrinter.addHPosition(270);
                mPrinter.addTextAlign(mPrinter.ALIGN_CENTER);
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());




                curled.moveToFirst();


                for (int ledcntr = 0; ledcntr < curled.getCount(); ledcntr++) {
                    // Prints positive and negative ledger amounts alike and skips only exact
                    // zeros.
                    if (Double.valueOf(curled.getDouble(2)) !=0) {

                        // The long cess ledger name is shortened to "KFCess" so the label fits
                        // before the amount column; other names print in full.
                        textData.append((curled.getString(0).equals("KERALA FLOOD RELIEF CESS") ? "KFCess" : curled.getString(0)) + " :");
                        mPrinter.addText(textData.toString());
                        forcheck.append(textData);
                        textData.delete(0, textData.length());

                        textData.append(String.format("%.2f", curled.getDouble(2)).toString() + " \n");
                        mPrinter.addHPosition(270);
                        mPrinter.addTextAlign(mPrinter.ALIGN_CENTER);
                        mPrinter.addText(textData.toString());
                        forcheck.append(textData);
                        textData.delete(0, textData.length());
                    }
                    curled.moveToNext();
                }


                textData.append("Total :");
                mPrinter.addTextSize(1, 1);
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());

                textData.append(String.format("%.2f", cur.getDouble(7)).toString() + " \n");
                mPrinter.addTextSize(1, 1);
                mPrinter.addHPosition(270);
                mPrinter.addTextAlign(mPrinter.ALIGN_CENTER);
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());

            } else {
                textData.append("Total :");
                mPrinter.addTextSize(1, 1);
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());

                textData.append(String.format("%.2f", cur.getDouble(7)).toString() + " \n");
                mPrinter.addTextSize(1, 1);
                mPrinter.addHPosition(270);
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());
            }

            mPrinter.addTextSize(1, 1);
            mPrinter.addFeedLine(1);
            // The declaration is sent to both the printer and forcheck, after the totals and
            // before the cut.
            textData.append("We declare that this invoice shows the actual price of the goods described and that all particulars are true and correct..\n");
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());
            System.out.println("### :" + forcheck.toString());
            cur.close();
            curdet.close();
            if (coadd != null) coadd.close();
            if (curled != null) curled.close();
            mPrinter.addCut(mPrinter.CUT_FEED);
        } catch (Exception ex) {
            Log.e("Exception", ex.toString());
            return false;
        }
        return true;
    }




    private boolean creatSalesOrderData() {
        StringBuilder textData = new StringBuilder();

        // Follows creatSalesData over SalesOrderMaster, SalesOrderDetails and SalesOrderLedgers,
        // and adds gross value and discount columns. Like it, there is no mPrinter null test.
        try {
            // Declare Variables

            Double subtotal = 0.00;

            // Get Sales Order Master


            String query = "Select ID,VchNumber,Date,PartyName,''Adress,''Email,''Mob," +
                    "Amount,Remarks,''GSTIN From SalesOrderMaster Where ID=" + Long.parseLong(ID);

            Cursor cur = mDBConnection.GetData(query);

            if (cur != null && cur.getCount() > 0) {
                Log.e("getCount", String.valueOf(cur.getCount()));

            } else {
                return true;
            }
            cur.moveToFirst();
            // Again the literal '' column, so the order's party GSTIN line is never printed.
            String gstin = cur.getString(9).toString();
            mPrinter.addPageArea(0, 0, 500, 500);
            mPrinter.addHPosition(0);
            mPrinter.addTextAlign(mPrinter.ALIGN_CENTER);
            mPrinter.addFeedLine(1);
            mPrinter.addTextSize(2, 2);
            mPrinter.addText("Sales Order");
            mPrinter.addHPosition(100);
            mPrinter.addTextSize(1, 1);
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());
            textData.append("\n");
            forcheck.append(textData);
            mPrinter.addText(textData.toString());
            // Orders read the date as dd-MM-yyyy, and newDateStr does appear in the order header;
            // an unreadable date ends the method with false.
            SimpleDateFormat readform = new SimpleDateFormat("dd-MM-yyyy");



            Date date = null;
            try {
                date = readform.parse(cur.getString(2).toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            SimpleDateFormat postFormater = new SimpleDateFormat("dd/MM/yyyy");

            String newDateStr = postFormater.format(date);


            //Company

            Cursor coadd = mDBConnection.GetData("select DisplayName,Address,'' Address2,Phone,Mobile,Email,GSTNo,Declaration from CompanyMaster");
            String ad1 = "", ad2 = "", ad3 = "", ad4 = "", ad5 = "", ad6 = "", ad7 = "", ad8 = "";
            if (coadd != null && coadd.getCount() > 0) {

                coadd.moveToFirst();
                ad1 = coadd.getString(0);
                ad2 = coadd.getString(1);
                ad3 = coadd.getString(2);
                ad4 = coadd.getString(3);
                ad5 = coadd.getString(4);
                ad6 = coadd.getString(5);
                ad7 = coadd.getString(6);
                ad8 = coadd.getString(7);

            }
            //Header Variable Gstnumber,phonenumber,email
            textData.append("GSTIN:" + ad7 + "\n");
            textData.append("     "+ ad1 + "\n");
            textData.append("    " + ad2 + "\n");

            textData.append("    " + ad3 + "\n");

            if (!ad4.trim().equals("")) {
                if (!ad5.trim().equals("")) {
                    textData.append("    " + ad4 + " " + ad5 + "\n");
                } else {
                    textData.append("    " + ad4 + "\n");
                }

            }

            if (!ad5.trim().equals("") && ad4.trim().equals("")) {
                if (!ad4.trim().equals("")) {
                    textData.append("    " + ad4 + ad5 + "\n");
                } else {
                    textData.append("    " + ad5 + "\n");
                }
            }

            if (!ad6.trim().equals("")) {
                textData.append("   " + ad6 + "\n");
            }
            textData.append("            SALES ORDER" + "\n");

            // Header Part
            textData.append("Order No : " + cur.getString(1).toString() +"          Date :" + newDateStr + "\n");
            textData.append("Party : " + cur.getString(3).toString() + "\n");
            if (!gstin.equals("")) {
                textData.append("GSTIN : " + gstin + "\n");
            }
            textData.append("------------------------------------------" + "\n");
            mPrinter.addText(textData.toString());
            Log.e("first", "first");
            Log.e("forcheck", forcheck.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());


            // Three heading rows. forcheck gets "SlNameHSN", then "QtyRateTax%Gross value", then
            // "DiscDiscAmtAmount", each ending in a newline.
            textData.append("Sl");
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());


            textData.append("Name");
            mPrinter.addHPosition(20);
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());

            textData.append("HSN");
            textData.append("\n");
            mPrinter.addHPosition(280);
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());
            textData.append("Qty");
            mPrinter.addHPosition(20);
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());

            textData.append("Rate");
            mPrinter.addHPosition(85);
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());

            textData.append("Tax%");
            mPrinter.addHPosition(160);
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());



            textData.append("Gross value");
            textData.append("\n");
            mPrinter.addHPosition(240);
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());

//discount
            textData.append("Disc");
            mPrinter.addHPosition(20);
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());

            textData.append("DiscAmt");
            mPrinter.addHPosition(85);
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());


            textData.append("Amount");
            textData.append("\n");
            mPrinter.addHPosition(300);
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());
            textData.append("------------------------------------------" + "\n");
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());

            // Order Details
            String detailquery = "Select ProductName, Qty, Unit, Rate, GSTPerc, GSTValue, Amount, '0' disc, " +
                    "'0' discval,HSN,GSTPerc From SalesOrderDetails Where SOID=" + Long.parseLong(ID);
            Cursor curdet = mDBConnection.GetData(detailquery);
            curdet.moveToFirst();
            // Running sum of each row's discount amount, tested before the ledger lines are
            // printed.
            double totaldisc = 0.00;
            for (int ItemCounter = 0; ItemCounter < curdet.getCount(); ItemCounter++) {
                subtotal += Double.parseDouble(curdet.getString(6));
                mPrinter.addText(textData.toString());

                forcheck.append(textData);
                textData.delete(0, textData.length());

                textData.append(ItemCounter + 1);
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());

                textData.append(curdet.getString(0).toString());
                mPrinter.addHPosition(20);
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());

                textData.append(curdet.getString(9).toString());
                mPrinter.addHPosition(280);
                textData.append("\n");
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());


                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());

                textData.append(curdet.getString(1).toString());
                mPrinter.addHPosition(20);
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());

                textData.append(String.format("%.2f", curdet.getDouble(3)).toString());
                mPrinter.addHPosition(85);
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());

                textData.append(String.format("%.2f",curdet.getDouble(10)).toString());
                mPrinter.addHPosition(160);
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());



                //gross value

                Double gross = (curdet.getDouble(1)*curdet.getDouble(3));
                // Gross is Qty times Rate, from columns 1 and 3: 3 × 12.50 prints 37.50. The
                // Amount column printed later on the row is read separately and may differ.
                textData.append(String.format("%.2f",gross).toString());
                textData.append("\n");
                mPrinter.addHPosition(240);
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());

                //Discount
                textData.append(curdet.getString(7).toString());
                // Both discount columns are literal '0' in the query, so each row prints "0" twice
                // and totaldisc stays 0.
                mPrinter.addHPosition(20);
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());

                Double disc = 0.00;
                disc = curdet.getDouble(8);

                totaldisc = totaldisc + disc;
                textData.append(curdet.getString(8).toString());
                mPrinter.addHPosition(85);
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());

                mPrinter.addHPosition(300);
                textData.append(String.format("%.2f", curdet.getDouble(6)).toString());
                if(ItemCounter < curdet.getCount() - 1)
                {
                    textData.append("\n");
                }
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());


                curdet.moveToNext();

            }
            textData.append("\n");
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());
            textData.append("------------------------------------------" + "\n");
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());

            //Ledgers
            String ledgersquery = "Select LedgerName, '0' Rate, Amount From SalesOrderLedgers where SOID=" + Long.parseLong(ID);
            Cursor curled = mDBConnection.GetData(ledgersquery);

            if (curled != null) {

                textData.append("Subtotal :");
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());

                textData.append(String.format("%.2f", subtotal).toString() + " \n");
                mPrinter.addHPosition(270);
                mPrinter.addTextAlign(mPrinter.ALIGN_CENTER);
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());
                // With totaldisc at 0 under the current query, the Discount Amt line is skipped.
                if(totaldisc != 0) {
                    textData.append("Discount Amt:");
                    mPrinter.addText(textData.toString());
                    forcheck.append(textData);
                    textData.delete(0, textData.length());

                    textData.append(String.format("%.2f", totaldisc) + " \n");
                    mPrinter.addHPosition(270);
                    mPrinter.addTextAlign(mPrinter.ALIGN_CENTER);
                    mPrinter.addText(textData.toString());
                    forcheck.append(textData);
                    textData.delete(0, textData.length());
                }


                curled.moveToFirst();


                for (int ledcntr = 0; ledcntr < curled.getCount(); ledcntr++) {
                    if (Double.valueOf(curled.getDouble(2)) !=0) {

                        // Order ledgers print their full name, with none of the cess shortening
                        // used for sales.
                        textData.append( curled.getString(0) + " :");
                        mPrinter.addText(textData.toString());
                        forcheck.append(textData);
                        textData.delete(0, textData.length());

                        textData.append(String.format("%.2f", curled.getDouble(2)).toString() + " \n");
                        mPrinter.addHPosition(270);
                        mPrinter.addTextAlign(mPrinter.ALIGN_CENTER);
                        mPrinter.addText(textData.toString());
                        forcheck.append(textData);
                        textData.delete(0, textData.length());
                    }
                    curled.moveToNext();
                }


                textData.append("Total :");
                mPrinter.addTextSize(1, 1);
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());

                textData.append(String.format("%.2f", cur.getDouble(7)).toString() + " \n");
                mPrinter.addTextSize(1, 1);
                mPrinter.addHPosition(270);
                mPrinter.addTextAlign(mPrinter.ALIGN_CENTER);
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());

            } else {
                textData.append("Total :");
                mPrinter.addTextSize(1, 1);
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());

                textData.append(String.format("%.2f", cur.getDouble(7)).toString() + " \n");
                mPrinter.addTextSize(1, 1);
                mPrinter.addHPosition(270);
                mPrinter.addText(textData.toString());
                forcheck.append(textData);
                textData.delete(0, textData.length());
            }

            mPrinter.addTextSize(1, 1);
            mPrinter.addFeedLine(1);
            textData.append("");
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());
            System.out.println("## : " + forcheck.toString());
            cur.close();
            curdet.close();
            if (coadd != null) coadd.close();
            if (curled != null) curled.close();
            mPrinter.addCut(mPrinter.CUT_FEED);
        } catch (Exception ex) {
            Log.e("Exception", ex.toString());
            return false;
        }
        return true;
    }

    // Receipt Function --------------
    private boolean creatReceiptData() {

        StringBuilder textData = new StringBuilder();

        // As in the return builder, refusing a null printer keeps the receipt text out of
        // forcheck.
        if (mPrinter == null) {
            return false;
        }

        try {
            // Column 5 comes from the CASE: 'Cash' when ReceiptMode is exactly 'Cash', and 'Bank'
            // for any other value, NULL included. Column 6 is the amount and column 3 the billing
            // party.
            String query = "Select ID,VchNumber,Date,BillingParty,'' Address, Case When ReceiptMode='Cash' then 'Cash' Else 'Bank' End as Mode,Amount,Remarks From CashReceipt where ID =" + Long.parseLong(ID);
            Cursor cur = mDBConnection.GetData(query);

            // No receipt row returns true with nothing queued.
            if (cur != null && cur.getCount() > 0) {
                Log.e("getCount", String.valueOf(cur.getCount()));
            } else {
                return true;
            }

            cur.moveToFirst();

            mPrinter.addPageArea(0, 0, 500, 500);
            mPrinter.addHPosition(0);
            mPrinter.addTextAlign(mPrinter.ALIGN_CENTER);
            mPrinter.addFeedLine(1);
            mPrinter.addTextSize(2, 2);
            mPrinter.addText("Receipt");
            mPrinter.addHPosition(100);
            mPrinter.addTextSize(1, 1);
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());


            // This newline is queued but not cleared, so the company header appended next starts
            // with it. The printer receives it twice and forcheck once.
            textData.append("\n");
            mPrinter.addText(textData.toString());

            SimpleDateFormat readform = new SimpleDateFormat("dd-MM-yyyy");
            Date date = null;
            try {
                date = readform.parse(cur.getString(2).toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            SimpleDateFormat postFormater = new SimpleDateFormat("dd/MM/yyyy");

            // Receipts store dates as dd-MM-yyyy. A value that pattern cannot read leaves date
            // null and ends the method with false.
            String newDateStr = postFormater.format(date);

            //Company
            Cursor coadd = mDBConnection.GetData("select DisplayName,Address,'' Address2,Phone,Mobile,Email,GSTNo,Declaration from CompanyMaster ");
            String ad1 = "", ad2 = "", ad3 = "", ad4 = "", ad5 = "", ad6 = "", ad7 = "", ad8 = "";

            if (coadd != null && coadd.getCount() > 0) {

                coadd.moveToFirst();
                ad1 = coadd.getString(0);
                ad2 = coadd.getString(1);
                ad3 = coadd.getString(2);
                ad4 = coadd.getString(3);
                ad5 = coadd.getString(4);
                ad6 = coadd.getString(5);
                ad7 = coadd.getString(6);
                ad8 = coadd.getString(7);
            }
            // Same company header as the sales order, GSTIN first, with the phone and mobile rules
            // of the sales builder.
            textData.append("GSTIN:" + ad7 + "\n");
            textData.append("     " + ad1 + "\n");
            textData.append("    " + ad2 + "\n");

            textData.append("    " + ad3 + "\n");

            if (!ad4.trim().equals("")) {
                if (!ad5.trim().equals("")) {
                    textData.append("    " + ad4 + " " + ad5 + "\n");
                } else {
                    textData.append("    " + ad4 + "\n");
                }

            }

            if (!ad5.trim().equals("") && ad4.trim().equals("")) {
                if (!ad4.trim().equals("")) {
                    textData.append("    " + ad4 + ad5 + "\n");
                } else {
                    textData.append("    " + ad5 + "\n");
                }
            }

            if (!ad6.trim().equals("")) {
                textData.append("   " + ad6 + "\n");
            }

            // Header Part
            textData.append("Rec No : " + cur.getString(1).toString() +"           Date :" + newDateStr + "\n");
            textData.append("Received from : " + cur.getString(3).toString() + "\n");
                      mPrinter.addText(textData.toString());

            Log.e("first", "first");
               forcheck.append(textData);
            textData.delete(0, textData.length());
            //Received By
            textData.append("Received By : " + cur.getString(5).toString() + "\n");
            // The line above prints column 5, the Cash or Bank mode, under "Received By".
            textData.append("------------------------------------------" + "\n");
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());


            textData.append("Amount :");
            mPrinter.addTextSize(1, 1);
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());

            // The amount is read before cur is closed on the next line; the value is formatted
            // with two decimals.
            textData.append(String.format("%.2f", cur.getDouble(6)).toString() + " \n");
            cur.close();
            if (coadd != null) coadd.close();
            mPrinter.addTextSize(1, 1);
            mPrinter.addHPosition(270);
            mPrinter.addText(textData.toString());
            forcheck.append(textData);
            textData.delete(0, textData.length());


            // Receipts end with a feed-and-cut and carry no barcode or ledger lines.
            mPrinter.addCut(mPrinter.CUT_FEED);
        } catch (Exception ex) {
            Log.e("Exception", ex.toString());
            return false;
        }
        return true;
    }
    // Receipt Function End --------------
    private boolean runPrintCouponSequence() {


        // Has no try block because initializeObject and printData catch their own exceptions and
        // report failure through their return values.
        if (!initializeObject()) {
            return false;
        }


        if (!printData()) {
            finalizeObject();
            return false;
        }

        return true;
    }

    /**
     * Sends the queued commands in three steps: connect and begin a transaction, check the status,
     * then sendData. When a later step fails, the printer is disconnected first. On success the
     * connection and transaction stay open until onPtrReceive runs disconnectPrinter.
     */
    private boolean printData() {
        if (mPrinter == null) {
            return false;
        }

        if (!connectPrinter()) {
            return false;
        }
        // Read right after connecting, so it reflects the link and online state at that point.
        PrinterStatusInfo status = mPrinter.getStatus();

        dispPrinterWarnings(status);

        // This path disconnects without endTransaction and leaves the queued commands for the
        // caller's finalizeObject.
        if (!isPrintable(status)) {
            try {
                mPrinter.disconnect();
            } catch (Exception ex) {
                // Do nothing
            }
            return false;
        }

        try {
            // PARAM_DEFAULT uses the library's default timeout. The job's result is reported to
            // onPtrReceive through the listener set in initializeObject.
            mPrinter.sendData(Printer.PARAM_DEFAULT);
        } catch (Exception e) {
            try {
                mPrinter.disconnect();
            } catch (Exception ex) {
                // Do nothing
            }
            return false;
        }

        return true;
    }

    private boolean initializeObject() {
        try {
            // Each call replaces mPrinter without finalizing the previous object. When
            // construction throws, the method returns false and the old reference stays in place.
            mPrinter = new Printer(Printer.TM_P20, Printer.MODEL_ANK, this);
        }

        catch (Exception e) {
            return false;
        }

        // Registers this activity so that onPtrReceive receives the job result.
        mPrinter.setReceiveEventListener(this);

        return true;
    }

    private void finalizeObject() {
        if (mPrinter == null) {
            return;
        }

        // Clears the command buffer so that queued commands from a failed build are not sent by a
        // later printData. The null test above makes repeated calls do nothing.
        mPrinter.clearCommandBuffer();

        mPrinter.setReceiveEventListener(null);

        mPrinter = null;
    }

    private boolean connectPrinter() {
Log.e("ceck printer", "null");
        if (mPrinter == null) {           return false;
        }


        try {
            // Uses the same stored address as the raw Bluetooth path. If reading it throws, the
            // catch returns false before any connection is made.
            String target = globalDB.getDeviceMacAddress().toString();
            Log.e("macadd", target);
            mPrinter.connect(target, Printer.PARAM_DEFAULT);

        } catch (Exception e) {
            Log.e("error", e.getMessage());
            return false;
        }

        try {
            // A transaction must be open before sendData. When it cannot start, the connection is
            // dropped so the device is not left connected.
            mPrinter.beginTransaction();
        } catch (Exception e) {

            try {
                mPrinter.disconnect();
            } catch (Epos2Exception ex) {
                return false;
            }
            return false;
        }

        return true;
    }

    private void disconnectPrinter() {
        if (mPrinter == null) {
            return;
        }

        // Ends the transaction, then disconnects. Errors from either step are ignored, so
        // finalizeObject always runs and releases the printer.
        try {
            mPrinter.endTransaction();
        }
        catch (final Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public synchronized void run() {
                }
            });
        }

        try {
            mPrinter.disconnect();
        }
        catch (final Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public synchronized void run() {
                }
            });
        }

        finalizeObject();
    }

    private boolean isPrintable(PrinterStatusInfo status) {
        if (status == null) {
            return false;
        }

        // Only the connection and online flags are checked; any other field of the status passes.
        if (status.getConnection() == Printer.FALSE) {
            return false;
        }
        else if (status.getOnline() == Printer.FALSE) {
            return false;
        }
        else {
            ;//print available
        }

        return true;
    }

    private void dispPrinterWarnings(PrinterStatusInfo status) {
    }

    private void updateButtonState(boolean state) {
    }

    private String makeErrorMessage(PrinterStatusInfo status) {
        return "";
    }

    @Override
    public void onPtrReceive(final Printer printer, final int code, final PrinterStatusInfo status, final String printJobId) {
        // The callback is switched to the UI thread, and the disconnect is then moved to a new
        // thread so the UI thread does not block. The result code and job ID are not examined, so
        // every job result leads to a disconnect.
        runOnUiThread(new Runnable() {
            @Override
            public synchronized void run() {

                dispPrinterWarnings(status);

                updateButtonState(true);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        disconnectPrinter();
                    }
                }).start();
            }
        });
    }

}
