/*
 * Presents five tiles that each open an upload-pending screen; it holds no data and no state
 * beyond the view references. The tiles map by code, not by name. StkLoading opens
 * SalesOrderUploadPending, and OrderBooking, bound to idOrderDelivery, opens SalesUploadPending.
 * The return, replacement and unloading tiles open their matching screens.
 */
package com.example.acer.routex.order_booking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.example.acer.routex.R;
import com.example.acer.routex.upload_pending.ReplacementUploadPending;
import com.example.acer.routex.upload_pending.SalesOrderUploadPending;
import com.example.acer.routex.upload_pending.SalesReturnUploadPending;
import com.example.acer.routex.upload_pending.SalesUploadPending;
import com.example.acer.routex.upload_pending.StockUnloadingUploadPending;

public class UploadPendingReports extends AppCompatActivity {

    /**
     * Bound once in onCreate; if an ID is absent from activity_upload_pending_reports,
     * findViewById returns null and setting its listener throws.
     */
    LinearLayout StkLoading, SalesReturnEntry,
            Replacement, OrderBooking, Unloading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_pending_reports);

        StkLoading = findViewById(R.id.idStockLoading);
        SalesReturnEntry = findViewById(R.id.idSalesReturn);
        Replacement = findViewById(R.id.idStockReplacement);
        OrderBooking = findViewById(R.id.idOrderDelivery);
        Unloading = findViewById(R.id.idVanUnloading);


        StkLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new screen with no extras and without finishing this one, so
                // this menu stays on the back stack.
                Intent i = new Intent(UploadPendingReports.this, SalesOrderUploadPending.class);
                startActivity(i);
            }
        });
        SalesReturnEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(UploadPendingReports.this, SalesReturnUploadPending.class);
                startActivity(i);
            }
        });

        Replacement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(UploadPendingReports.this, ReplacementUploadPending.class);
                startActivity(i);
            }
        });

        OrderBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(UploadPendingReports.this, SalesUploadPending.class);
                startActivity(i);
            }
        });

        Unloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(UploadPendingReports.this, StockUnloadingUploadPending.class);
                startActivity(i);
            }
        });

    }
}
