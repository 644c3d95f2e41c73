/*
 * Shows how many records in five local tables still have Status '0', and opens the matching upload
 * screen when a row is tapped. onCreate binds the views, computes the counts and wires the
 * listeners. onResume computes the counts again, so returning from an upload screen refreshes
 * them. The counts come from SalesOrderMaster, SalesMaster, CashReceipt, StockRequestMaster and
 * StockUnloadingMaster and are shown with one decimal place. Any exception in either method is
 * printed and swallowed, leaving the screen open with whatever text was set before it.
 */
package com.example.acer.routex.order_booking;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.dbhelper.DBConnection;
import com.example.acer.routex.upload_pending.CashReceiptUpload;
import com.example.acer.routex.upload_pending.SalesOrderUploadPending;
import com.example.acer.routex.upload_pending.SalesUploadPending;
import com.example.acer.routex.upload_pending.StockRequestUploadPending;
import com.example.acer.routex.upload_pending.StockUnloadingUploadPending;

public class Upload_PendingList extends AppCompatActivity {
    /**
     * Count labels and the tappable labels that open each upload screen; Order_Count pairs with
     * event_order, Sale_Count with event_sales, and so on.
     */
    TextView Order_Count, Sale_Count, Rcpt_Count, loading_count, unloading_count,
            event_order, event_sales, event_receipt, event_loading, event_unloading;
    private DBConnection mDBConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_pending_list);
        // All setup after setContentView sits in one try. A failed lookup or query therefore stops
        // the rest of setup, including the listeners, without closing the activity.
        try {
            mDBConnection = QualityGlobalDB.mDBConnection;
            Rcpt_Count = findViewById(R.id.txtReceiptCount);
            Sale_Count = findViewById(R.id.txtSalesCount);
            Order_Count = findViewById(R.id.txtSalesOrderCount);
            loading_count = findViewById(R.id.txtDirectCount);
            unloading_count = findViewById(R.id.txtUnloadingCnt);

            event_order = findViewById(R.id.SalesOrder);
            event_sales = findViewById(R.id.Sales);
            event_receipt = findViewById(R.id.Receipt);
            event_loading = findViewById(R.id.DirectLoading);
            event_unloading = findViewById(R.id.Unloading);

            // Each query selects whole rows only to count them. The local names do not follow the
            // tables: Dealers counts SalesOrderMaster, Cash counts SalesMaster, Shops counts
            // CashReceipt, Direct counts StockRequestMaster and Invoice counts
            // StockUnloadingMaster.
            Cursor mDealers = mDBConnection.GetData("Select * from SalesOrderMaster Where Status='0'");
            Cursor mCash = mDBConnection.GetData("Select * from SalesMaster Where Status='0'");
            Cursor mShops = mDBConnection.GetData("Select * from CashReceipt Where Status='0'");
            Cursor mDirect = mDBConnection.GetData("Select * from StockRequestMaster Where Status='0'");
            Cursor mInvoice = mDBConnection.GetData("Select * from StockUnloadingMaster Where Status='0'");

            Double Cash, Shops, Dealers, Direct, Invoice;
            // Both branches yield the row count as a double, so 4 rows become 4.0 and no rows
            // become 0.0.
            Cash = mCash.getCount() > 0 ? mCash.getCount() * 1.0 : 0.0;
            Shops = mShops.getCount() > 0 ? mShops.getCount() * 1.0 : 0.0;
            Dealers = mDealers.getCount() > 0 ? mDealers.getCount() * 1.0 : 0.0;
            Direct = mDirect.getCount() > 0 ? mDirect.getCount() * 1.0 : 0.0;
            Invoice = mInvoice.getCount() > 0 ? mInvoice.getCount() * 1.0 : 0.0;

            // Cursors are closed once counted, since the values have already been copied into the
            // Doubles.
            mDealers.close();
            mCash.close();
            mShops.close();
            mDirect.close();
            mInvoice.close();

            // String.format without a Locale uses the device default, so 4 rows show as "4.0", or
            // as "4,0" in locales with a decimal comma.
            Order_Count.setText(String.format("%.1f", Dealers));
            Sale_Count.setText(String.format("%.1f", Cash));
            Rcpt_Count.setText(String.format("%.1f", Shops));
            loading_count.setText(String.format("%.1f", Direct));
            unloading_count.setText(String.format("%.1f", Invoice));


            event_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Upload_PendingList.this, SalesOrderUploadPending.class);
                    startActivity(intent);
                }
            });

            event_sales.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Upload_PendingList.this, SalesUploadPending.class);
                    startActivity(intent);
                }
            });

            event_receipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Upload_PendingList.this, CashReceiptUpload.class);
                    startActivity(intent);
                }
            });

            event_loading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Upload_PendingList.this, StockRequestUploadPending.class);
                    startActivity(intent);
                }
            });

            event_unloading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Upload_PendingList.this, StockUnloadingUploadPending.class);
                    startActivity(intent);
                }
            });

        } catch (Exception e) {
            System.out.println("###" + e.getMessage());
        }

    }

    /**
     * Also runs right after onCreate on first display, so the counts are computed twice then.
     * Later resumes, such as returning from an upload screen, pick up records whose Status has
     * changed.
     */
    @Override
    protected void onResume() {
        // If onCreate failed before mDBConnection was set, the first query here throws and is
        // caught, and the labels keep their previous text.
        try {

            Cursor mDealers = mDBConnection.GetData("Select * from SalesOrderMaster Where Status='0'");
            Cursor mCash = mDBConnection.GetData("Select * from SalesMaster Where Status='0'");
            Cursor mShops = mDBConnection.GetData("Select * from CashReceipt Where Status='0'");
            Cursor mDirect = mDBConnection.GetData("Select * from StockRequestMaster Where Status='0'");
            Cursor mInvoice = mDBConnection.GetData("Select * from StockUnloadingMaster Where Status='0'");

            Double Cash, Shops, Dealers, Direct, Invoice;
            Cash = mCash.getCount() > 0 ? mCash.getCount() * 1.0 : 0.0;
            Shops = mShops.getCount() > 0 ? mShops.getCount() * 1.0 : 0.0;
            Dealers = mDealers.getCount() > 0 ? mDealers.getCount() * 1.0 : 0.0;
            Direct = mDirect.getCount() > 0 ? mDirect.getCount() * 1.0 : 0.0;
            Invoice = mInvoice.getCount() > 0 ? mInvoice.getCount() * 1.0 : 0.0;
            mDealers.close();
            mCash.close();
            mShops.close();
            mDirect.close();
            mInvoice.close();

            Order_Count.setText(String.format("%.1f", Dealers));
            Sale_Count.setText(String.format("%.1f", Cash));
            Rcpt_Count.setText(String.format("%.1f", Shops));
            loading_count.setText(String.format("%.1f", Direct));
            unloading_count.setText(String.format("%.1f", Invoice));

        } catch (Exception e) {
            System.out.println("###" + e.getMessage());
        }
        // Called after the refresh and outside the try, so it runs even when counting fails.
        super.onResume();
    }
}
