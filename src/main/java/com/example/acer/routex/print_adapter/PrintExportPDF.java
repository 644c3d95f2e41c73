/*
 * Prints or previews one voucher, or the stock list, chosen by the ID and MODE intent extras read
 * in onCreate. The Print button branches on MODE and then on the device model name from
 * QualityGlobalDB. For sales, order and return vouchers, the "Normal A4" and "BLUE-PRINTS" models
 * open PrintPreviewActivity with a TYPE extra; other models query the voucher through the shared
 * DBConnection and hand the cursors to a print adapter through the system PrintManager. ITEM and
 * RECEIPT act only for those two model names, and the thermal button opens the preview for
 * receipt, sales, return and order before closing this screen.
 */
package com.example.acer.routex.print_adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.print.PrintManager;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.dbhelper.DBConnection;
import com.example.acer.routex.thermal_print.PrintPreviewActivity;
import com.example.acer.routex.tvs_mlp360.PrinterTVS58Activity;
import com.example.acer.routex.tvs_mlp360.PrinterTVS80Activity;

public class PrintExportPDF extends Activity {
    LinearLayout ViewReport;
    TextView CancelBtn,PrintBtn,ThermalPrint;
    /**
     * Replaced by the intent extras in onCreate; getStringExtra gives null when an extra is
     * missing.
     */
    String VCHID = "",MODE="";
    Intent ReturnIntent;
    DBConnection mDBConnection;

    QualityGlobalDB globalDB;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_print_export_pdf);
        try{
            ViewReport = (LinearLayout) findViewById(R.id.linear1);
            mDBConnection = QualityGlobalDB.mDBConnection;
            globalDB=new QualityGlobalDB();

            ReturnIntent = getIntent();

            PrintBtn = (TextView) findViewById(R.id.PrintButton);
            CancelBtn = (TextView) findViewById(R.id.CancelButton);
            ThermalPrint = (TextView) findViewById(R.id.ThermalPrintButton);

            VCHID    = ReturnIntent.getStringExtra("ID");
            MODE     = ReturnIntent.getStringExtra("MODE");

            // The thermal button appears only when QualityGlobalDB reports a thermal printer and
            // MODE is not ITEM.
            if(!globalDB.getThermalPrinter()){
                ThermalPrint.setVisibility(View.GONE);
            }

            // MODE must be present: a null MODE throws here, and the catch at the end of onCreate
            // leaves every button without a listener.
            if(MODE.equals("ITEM")){
                ThermalPrint.setVisibility(View.GONE);
            }
        /*
         Printer Setting Start
        */

            PrintBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String DeviceName  = globalDB.getDeviceModelName();
                    if(MODE.equals("SALES")){

                        // As for ORDER, these two models use the preview activity. Every other model
                        // goes through the system print framework below.
                        if(DeviceName.equals("Normal A4") || DeviceName.equals("BLUE-PRINTS")){
                            Intent t = new Intent(PrintExportPDF.this, PrintPreviewActivity.class);
                            t.putExtra("TYPE"     , "SALES");
                            t.putExtra("ID"       , VCHID );
                            t.putExtra("FROM"     , "");
                            startActivity(t);
                        }else{

                            // Empty literal columns pad the company row so Phone, Mobile, GSTNo,
                            // Email and Declaration sit at fixed positions in the cursor.
                            Cursor Parameters = mDBConnection.GetData("Select DisplayName,Address,''Address2,'','','','','','','','','','','',Phone,Mobile,GSTNo,'',Email,Declaration,'' from CompanyMaster");
                            // The voucher ID is bound as a parameter, so a non-numeric ID matches
                            // no row instead of altering the query.
                            Cursor PartyDetails = mDBConnection.getWritableDb().rawQuery("Select t.ID,t.VchNumber,t.Date,t.PartyName,s.Address1,s.Address2,s.Address3,s.GSTNo,s.State,'32',s.Mobile,s.Email,t.Amount,t.Remarks,t.PartyID from SalesMaster t left join CustomerMaster s ON t.PartyID=s.ID Where t.ID=?", new String[]{VCHID});
                            // Columns 4 GST %, 5 billed qty, 14 free qty, 13 rate, 15 disc %, 16 disc amount
                            // and 9 amount fill the adapter's item table.
                            Cursor ItemDetails = mDBConnection.getWritableDb().rawQuery("Select ProductID,SOID,ProductName,HSN,GSTPerc,Qty,Rate,Unit,'0' Disc,Amount,'0.0' DiscVal,GSTValue,'',Exclrate,IFNULL(FreeQty,0),IFNULL(DiscPerc,0),IFNULL(DiscAmt,0) from SalesDetails Where SOID=?", new String[]{VCHID});
                            // Rows are grouped by HSN and GST rate, and the rate is split in half
                            // for CGST and SGST. For Amount 100 at 18%, the line tax rounds to
                            // 18.00, so CGSTTotal and SGSTTotal are 9 and IGSTTotal is 18.
                            Cursor GstSummary = mDBConnection.getWritableDb().rawQuery("Select HSN,SUM(Amount),IFNULL(GSTPerc,0)/2 CGST,IFNULL(GSTPerc,0)/2 SGST,SUM(round(((Amount)*GSTPerc/100)+0.00000000000009,2))/2 CGSTTotal,SUM(round(((Amount)*GSTPerc/100)+0.00000000000009,2))/2 SGSTTotal,SUM(round(((Amount)*GSTPerc/100)+0.00000000000009,2)) IGSTTotal,GSTPerc from SalesDetails Where SOID=? group by HSN,GSTPerc", new String[]{VCHID});
                            Cursor Ledgers = mDBConnection.getWritableDb().rawQuery("Select SOID,SOID,LedgerName,Amount from SalesLedgers Where SOID=?", new String[]{VCHID});
                            Cursor Footer = mDBConnection.GetData("Select 1,'','','We declare that this invoice shows the actual price of the goods described and that all particulars are true and correct..' from CompanyMaster");
                            // This is a single-row total of the voucher's line amounts.
                            Cursor ItemTotal = mDBConnection.getWritableDb().rawQuery("Select SUM(Amount) from SalesDetails Where SOID=?", new String[]{VCHID});

                            PrintManager printManager = (PrintManager) PrintExportPDF.this.getSystemService(Context.PRINT_SERVICE);
                            String jobName = getString(R.string.app_name) + " Document";
                            // print returns at once, and the framework later calls back into the
                            // adapter to lay out and write pages, so the cursors are passed to it
                            // still open.
                            printManager.print(jobName, new PrintSalesAdapter(PrintExportPDF.this, Parameters, PartyDetails, ItemDetails,Ledgers,Footer,GstSummary,ItemTotal), null);
                        }
                    }else if(MODE.equals("ORDER")){

                        if(DeviceName.equals("Normal A4") || DeviceName.equals("BLUE-PRINTS")){
                            Intent t = new Intent(PrintExportPDF.this, PrintPreviewActivity.class);
                            t.putExtra("TYPE"     , "SALESORDER");
                            t.putExtra("ID"       , VCHID );
                            t.putExtra("FROM"     , "");
                            startActivity(t);
                        }else{

                            // GetData takes a finished SQL string, so the ID is normalised first
                            // to a plain number or NULL; with NULL, every query below matches no
                            // row.
                            String orderId = idLiteral(VCHID);
                            Cursor Parameters = mDBConnection.GetData("Select DisplayName,Address,''Address2,'','','','','','','','','','','',Phone,Mobile,GSTNo,'',Email,Declaration,'' from CompanyMaster");
                            Cursor PartyDetails = mDBConnection.GetData("Select t.ID,t.VchNumber,t.Date,t.PartyName,s.Address1,s.Address2,s.Address3,s.GSTNo,s.State,'32',s.Mobile,s.Email,t.Amount,t.Remarks,t.PartyID from SalesOrderMaster t left join CustomerMaster s ON t.PartyID=s.ID Where t.ID="+orderId);
                            // Only the first eleven columns of the sales layout are selected,
                            // without GST value, exclusive rate, free quantity or discount
                            // columns.
                            Cursor ItemDetails = mDBConnection.GetData("Select ProductID,SOID,ProductName,HSN,GSTPerc,Qty,Rate,Unit,'0' Disc,Amount,'0.0' DiscVal from SalesOrderDetails Where SOID="+orderId);
                            Cursor GstSummary = mDBConnection.GetData("Select HSN,SUM(Amount),IFNULL(GSTPerc,0)/2 CGST,IFNULL(GSTPerc,0)/2 SGST,SUM(round(((Amount)*GSTPerc/100)+0.00000000000009,2))/2 CGSTTotal,SUM(round(((Amount)*GSTPerc/100)+0.00000000000009,2))/2 SGSTTotal,SUM(round(((Amount)*GSTPerc/100)+0.00000000000009,2)) IGSTTotal,GSTPerc from SalesOrderDetails Where SOID="+orderId+" group by HSN,GSTPerc");
                            Cursor Ledgers = mDBConnection.GetData("Select SOID,SOID,LedgerName,Amount from SalesOrderLedgers Where SOID="+orderId);
                            Cursor Footer = mDBConnection.GetData("Select 1,'','','We declare that this invoice shows the actual price of the goods described and that all particulars are true and correct..' from CompanyMaster");
                            Cursor ItemTotal = mDBConnection.GetData("Select SUM(Amount) from SalesOrderDetails Where SOID="+orderId);

                            PrintManager printManager = (PrintManager) PrintExportPDF.this.getSystemService(Context.PRINT_SERVICE);
                            String jobName = getString(R.string.app_name) + " Document";
                            printManager.print(jobName, new PrintSalesOrderAdapter(PrintExportPDF.this, Parameters, PartyDetails, ItemDetails,Ledgers,Footer,GstSummary,ItemTotal), null);
                        }
                    }else if(MODE.equals("RETURN")){

                        // As for ORDER, these two models use the preview activity. Every other model
                        // goes through the system print framework below.
                        if(DeviceName.equals("Normal A4") || DeviceName.equals("BLUE-PRINTS")){
                            Intent t = new Intent(PrintExportPDF.this, PrintPreviewActivity.class);
                            t.putExtra("TYPE"     , "SALESRETURN");
                            t.putExtra("ID"       , VCHID );
                            t.putExtra("FROM"     , "");
                            startActivity(t);
                        }else{

                            Cursor Parameters = mDBConnection.GetData("Select DisplayName,Address,''Address2,'','','','','','','','','','','',Phone,Mobile,GSTNo,'',Email,Declaration,'' from CompanyMaster");
                            Cursor PartyDetails = mDBConnection.getWritableDb().rawQuery("Select t.ID,t.VchNumber,t.Date,t.PartyName,s.Address1,s.Address2,s.Address3,s.GSTNo,s.State,'32',s.Mobile,s.Email,t.Amount,t.Remarks,t.PartyID from SalesReturnMaster t left join CustomerMaster s ON t.PartyID=s.ID Where t.ID=?", new String[]{VCHID});
                            // Column 11 is the rate the adapter prints.
                            Cursor ItemDetails = mDBConnection.getWritableDb().rawQuery("Select ProductID,SOID,ProductName,HSN,GSTPerc,Qty,Exclrate,Unit,'0' Disc,Amount,'0.0' DiscVal,Exclrate from SalesReturnDetails Where SOID=?", new String[]{VCHID});
                            Cursor GstSummary = mDBConnection.getWritableDb().rawQuery("Select HSN,SUM(Amount),IFNULL(GSTPerc,0)/2 CGST,IFNULL(GSTPerc,0)/2 SGST,SUM(round(((Amount)*GSTPerc/100)+0.00000000000009,2))/2 CGSTTotal,SUM(round(((Amount)*GSTPerc/100)+0.00000000000009,2))/2 SGSTTotal,SUM(round(((Amount)*GSTPerc/100)+0.00000000000009,2)) IGSTTotal,GSTPerc from SalesReturnDetails Where SOID=? group by HSN,GSTPerc", new String[]{VCHID});
                            Cursor Ledgers = mDBConnection.getWritableDb().rawQuery("Select SOID,SOID,LedgerName,Amount from SalesReturnLedgers Where SOID=?", new String[]{VCHID});
                            Cursor Footer = mDBConnection.GetData("Select 1,'','','We declare that this invoice shows the actual price of the goods described and that all particulars are true and correct..' from CompanyMaster");
                            Cursor ItemTotal = mDBConnection.getWritableDb().rawQuery("Select SUM(Amount) from SalesReturnDetails Where SOID=?", new String[]{VCHID});

                            PrintManager printManager = (PrintManager) PrintExportPDF.this.getSystemService(Context.PRINT_SERVICE);
                            String jobName = getString(R.string.app_name) + " Document";
                            printManager.print(jobName, new PrintSalesReturnAdapter(PrintExportPDF.this, Parameters, PartyDetails, ItemDetails,Ledgers,Footer,GstSummary,ItemTotal), null);
                        }
                    }else if(MODE.equals("ITEM")){

                        // The stock list has no voucher, so the TVS screen receives the fixed ID
                        // "1".
                        if(DeviceName.equals("BLUE-PRINTS")){
                            Intent t = new Intent(PrintExportPDF.this, tvsPrinter());
                            t.putExtra("TYPE"     , "STOCKITEM");
                            t.putExtra("ID"       , "1" );
                            t.putExtra("FROM"     , "");
                            startActivity(t);
                        }else if(DeviceName.equals("Normal A4")){
                            try {

                                Cursor Paramaters = mDBConnection.GetData("Select CompanyName,DisplayName,Address,Mobile,GSTNo,Email,Declaration,Phone from CompanyMaster");
                                // Null stock counts as 0, so items without a positive balance are
                                // left out, and the list is sorted by item name.
                                Cursor StockItem = mDBConnection.GetData("Select m.ID _id,m.ItemName, m.Unit,IFNULL(m.StockBalance,0) as ClosingStock,m.ItemCode,'' SOPen From  ProductMaster as m Where IFNULL(m.StockBalance,0)>0 Order By m.ItemName");

                                PrintManager printManager = (PrintManager) PrintExportPDF.this.getSystemService(Context.PRINT_SERVICE);
                                String jobName = getString(R.string.app_name) + " Document";
                                printManager.print(jobName, new PrintStokItemAdapter(PrintExportPDF.this, Paramaters,StockItem ), null);

                            } catch (Exception e) {
                                // Any failure here is only printed, and no print job starts.
                                System.out.println("Crash  :"+e.toString());
                            }
                        }
                    } else if(MODE.equals("RECEIPT")){
                        if(DeviceName.equals("BLUE-PRINTS")){
                            Intent t = new Intent(PrintExportPDF.this, tvsPrinter());
                            t.putExtra("TYPE"     , "RECEIPT");
                            t.putExtra("ID"       , VCHID );
                            t.putExtra("FROM"     , "");
                            startActivity(t);
                        }else if(DeviceName.equals("Normal A4")){
                            try {

                                Cursor Paramaters = mDBConnection.GetData("Select DisplayName,Address as Address1,'' Address2,Phone, Mobile,GSTNo as GSTIN,Email,Declaration from CompanyMaster");
                                // Mode shows "Cash" for cash receipts and the bank name for
                                // anything else.
                                Cursor BillDetails = mDBConnection.GetData("Select VchID,VchNumber,Date,BillingParty,'' Address,'', Case When ReceiptMode='Cash' then 'Cash' Else BankName End as Mode,BankName,InstrumentDt,InstrumentNo,BankName,Amount,Remarks,'',BillingPartyID From CashReceipt where ID ="+idLiteral(VCHID));

                                PrintManager printManager = (PrintManager) PrintExportPDF.this.getSystemService(Context.PRINT_SERVICE);
                                String jobName = getString(R.string.app_name) + " Document";
                                printManager.print(jobName, new PrintReceiptAdapter(PrintExportPDF.this, Paramaters,BillDetails ), null);

                            } catch (Exception e) {
                                System.out.println("Crash  :"+e.toString());
                            }
                        }
                    }
                }

            });

            // Each branch hands the voucher to the preview screen and closes this one. ITEM never
            // reaches here because its button is hidden.
            ThermalPrint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(MODE.equals("RECEIPT")){
                        Intent t = new Intent(PrintExportPDF.this, PrintPreviewActivity.class);
                        t.putExtra("TYPE"     , "RECEIPT");
                        t.putExtra("ID"       , VCHID );
                        t.putExtra("FROM"     , "");
                        startActivity(t);
                        finish();
                    }else if(MODE.equals("SALES")){
                        Intent t = new Intent(PrintExportPDF.this, PrintPreviewActivity.class);
                        t.putExtra("TYPE"     , "SALES");
                        t.putExtra("ID"       , VCHID );
                        t.putExtra("FROM"     , "");
                        startActivity(t);
                        finish();
                    }else if(MODE.equals("RETURN")){
                        Intent t = new Intent(PrintExportPDF.this, PrintPreviewActivity.class);
                        t.putExtra("TYPE"     , "SALESRETURN");
                        t.putExtra("ID"       , VCHID );
                        t.putExtra("FROM"     , "");
                        startActivity(t);
                        finish();
                    }else if(MODE.equals("ORDER")){
                        Intent t = new Intent(PrintExportPDF.this, PrintPreviewActivity.class);
                        t.putExtra("TYPE"     , "SALESORDER");
                        t.putExtra("ID"       , VCHID );
                        t.putExtra("FROM"     , "");
                        startActivity(t);
                        finish();
                    }
                }
            });
            CancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    finish();
                }
            });
        }catch (Exception ex){
            System.out.println("####"+ex.getMessage());
        }

    }

    /** The TVS printer screen for the paper size: 58 mm on 2 inch paper, 80 mm otherwise. */
    private Class<?> tvsPrinter() {
        return globalDB.getPaperSize().equals("2 Inch") ? PrinterTVS58Activity.class : PrinterTVS80Activity.class;
    }

    /**
     * Turns an ID into a numeric SQL literal: " 42 " becomes "42". Null or non-numeric text throws
     * a RuntimeException and yields "NULL", so a comparison against it is never true.
     */
    private static String idLiteral(String id) {
        try {
            return String.valueOf(Long.parseLong(id.trim()));
        } catch (RuntimeException e) {
            return "NULL";
        }
    }
}
