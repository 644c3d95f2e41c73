/*
 * Offers a menu of four report tiles. Each tile opens its report screen with a plain intent
 * carrying no extras. The screen keeps no state beyond the four layout references.
 */
package com.example.acer.routex.order_booking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.example.acer.routex.R;
import com.example.acer.routex.data_reports.SalesOrderReport;
import com.example.acer.routex.data_reports.SalesReport;
import com.example.acer.routex.data_reports.SalesReturnReport;
import com.example.acer.routex.data_reports.StockSummary;

public class OrderBookingReports extends AppCompatActivity {
    LinearLayout VanStockRpt,SalesReturn,OrderBkRpt,SalesRpt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_booking_reports);

        // All four IDs must exist in activity_order_booking_reports; otherwise findViewById
        // returns null and the listener setup below throws.
        VanStockRpt                             = findViewById(R.id.idVanStockReport);
        OrderBkRpt                              = findViewById(R.id.idOrderBooking);
        SalesRpt                                = findViewById(R.id.idSalesReport);
        SalesReturn                             = findViewById(R.id.idReturnReport);

        // The van stock tile opens StockSummary, the stock summary report.
        VanStockRpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderBookingReports.this, StockSummary.class);
                startActivity(intent);
            }
        });

        OrderBkRpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderBookingReports.this, SalesOrderReport.class);
                startActivity(intent);
            }
        });

        SalesRpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderBookingReports.this, SalesReport.class);
                startActivity(intent);
            }
        });

        // This SalesReturn field is a layout tile from this screen, not the SalesReturn entry
        // class used by the booking menu. Tapping it opens SalesReturnReport.
        SalesReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderBookingReports.this, SalesReturnReport.class);
                startActivity(intent);
            }
        });
    }
}
