package com.example.acer.routex.tvs_mlp360;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.epson.epos2.Log;
import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.dbhelper.DBConnection;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Screen that builds a document for the TYPE passed in the intent and sends it to a Bluetooth
 * printer reached through PrintfManager.
 */
public class PrinterTVS58Activity extends Activity {

    private static final int REQUEST_PERMISSION = 100;
    private Context mContext = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    DBConnection mDatabase;
    private QualityGlobalDB globalDB;

    View btnPrint;
    View btnCancel;
    Bundle intentExtras;
    /**
     * The empty defaults matter: with no extras, type stays "", so matches() is never called on
     * null and no branch is taken.
     */
    String ID = "", type = "", From="", UserID="0", query="";
    CharSequence Fromd = "", Tod = "";
    String UTYPE="";
    int dataMode;
    String date;
    String godown;
    String companyId;
    Cursor curcount;
    Cursor curtotal;
    private DecimalFormat format;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes the connection opened in onCreate.
        printfManager.disConnect("disconnected");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvs);

        mContext = this;
        globalDB = new QualityGlobalDB();
        mDatabase = QualityGlobalDB.mDBConnection;
        // Keeps at most one decimal place, for example 2.0 as "2" and 12.34 as "12.3".
        format = new DecimalFormat("0.#");

        printfManager = PrintfManager.getInstance(mContext);

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        btnPrint = (View) findViewById(R.id.btnPrint);
        btnCancel = (View) findViewById(R.id.btnCancel);

        // Connects to the stored MAC address as soon as the screen opens, so that Print can be
        // used at once. onDestroy closes this connection.
        printfManager.defaultConnection(globalDB.getDeviceMacAddress());

        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the printer is not connected, a tap does nothing and gives no message.
                if (printfManager.isConnect()) {
                    runPrintReceiptSequence();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        intentExtras = getIntent().getExtras();
        if(intentExtras != null){
            type = (String)intentExtras.get("TYPE");
            if(!type.equals("ORDERSUMMARY")) {
                 ID = (String) intentExtras.get("ID");
                 From = (String) intentExtras.get("FROM");
            }else{
                // getInt returns 0 when the key is absent, so a missing dataMode selects the order
                // summary branch.
                dataMode = intentExtras.getInt("dataMode");
                date = (String)intentExtras.get("date");
                godown = (String)intentExtras.get("godown");
                companyId= (String)intentExtras.get("companyId");
            }
        }

        // Exceptions are swallowed so that a logging setup failure cannot stop the screen from
        // opening.
        try {
            /**
                * for Epson API
             * */
            Log.setLogSettings(mContext, 0, 1, null, 0, 1, 0);
        }
        catch (Exception e) {
        }
        // Runs once on open without checking the connection. The Print button later reruns it only
        // while connected.
        runPrintReceiptSequence();

    }

    /**
     * Returns false when the builder for the type fails. It returns true otherwise, including for
     * an unknown type.
     */
    private boolean runPrintReceiptSequence() {

        // matches() must match the whole string, and these literals hold no regex metacharacters.
        // So "SALES" never catches "SALESRETURN", and the branch order does not matter.
        if (type.matches("SALES")) {
            if (!creatSalesData()) {
                return false;
            }
        }
       else if (type.matches("SALESRETURN")) {
            if (!creatSalesReturnData()) {
                return false;
            }
        }
        else if (type.matches("RECEIPT")) {
            if (!creatReceiptData()) {
                return false;
            }
        }
        else if (type.matches("SALESORDER")) {
            if (!creatSalesOrderData()) {
                return false;
            }
        }
        else if (type.matches("STOCKITEM")) {
            if (!creatStockItemData()) {
                return false;
            }
        }
        else if (type.matches("SALESREPORT")) {
            // These branches are reached only when type came from the extras, so intentExtras is
            // non-null here.
            Fromd = (String) intentExtras.get("FROM");
            Tod = (String) intentExtras.get("TO");
            if (!creatSalesReportData()) {
                return false;
            }
        }
        else if (type.matches("RECEIPTREPORT")) {
            Fromd = (String) intentExtras.get("FROM");
            Tod = (String) intentExtras.get("TO");
            if (!creatReceiptReportData()) {
                return false;
            }
        }
        else if (type.matches("ORDERSUMMARY")) {
            // A dataMode of 0 prints the order summary. Any other value prints the stock item
            // layout.
            if(dataMode == 0){
                if (!creatOrderSummaryData1()) {
                    return false;
                }
            } else {
                if (!creatStockItemData()) {
                    return false;
                }
            }
        }

        return true;
    }

    private boolean creatSalesData() {

        SimpleDateFormat dateformat =new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateformat2 =new SimpleDateFormat("dd/MM/yyyy");

        return true;
    }

    private boolean creatSalesOrderData() {

        SimpleDateFormat dateformat =new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateformat2 =new SimpleDateFormat("dd/MM/yyyy");


        return true;
    }

    private boolean creatSalesReturnData() {
        SimpleDateFormat dateformat =new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateformat2 =new SimpleDateFormat("dd/MM/yyyy");

        return true;
    }

    private boolean creatReceiptData() {
        SimpleDateFormat dateformat =new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateformat2 =new SimpleDateFormat("dd/MM/yyyy");

        return true;
    }

    private boolean creatStockItemData() {

        Calendar mycalendar = Calendar.getInstance();
        SimpleDateFormat dateformat =new SimpleDateFormat("yyyy-MM-dd");
        String curdatenew = dateformat.format(mycalendar.getTime());

        return true;
    }

    private boolean creatSalesReportData() {
        SimpleDateFormat dateformat =new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateformat2 =new SimpleDateFormat("dd/MM/yyyy");

        return true;
    }
    private boolean creatReceiptReportData() {
        SimpleDateFormat dateformat =new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateformat2 =new SimpleDateFormat("dd/MM/yyyy");

        return true;
    }
    private boolean creatOrderSummaryData1() {

        Calendar mycalendar = Calendar.getInstance();
        SimpleDateFormat dateformat =new SimpleDateFormat("yyyy-MM-dd");
        String curdatenew = dateformat.format(mycalendar.getTime());

        return true;
    }
    private boolean creatOrderSummaryData2() {
        Calendar mycalendar = Calendar.getInstance();
        SimpleDateFormat dateformat =new SimpleDateFormat("yyyy-MM-dd");
        String curdatenew = dateformat.format(mycalendar.getTime());

        return true;
    }
    private PrintfManager printfManager;
}
