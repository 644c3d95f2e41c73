/*
 * Menu screen with two tappable panels: one opens SalesOrderEntry in CREATE mode, the other opens
 * ReceiptEntry in CREATE mode with customer ID "0". The activity itself is the click listener for
 * both.
 */
package com.example.acer.routex.order_booking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.example.acer.routex.R;
import com.example.acer.routex.ReceiptEntry;
import com.example.acer.routex.SalesOrderEntry;

public class NewOrderBooking extends AppCompatActivity implements View.OnClickListener {

    LinearLayout orderBook, receipt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order_booking);

        orderBook = findViewById(R.id.orderbooking);
        receipt = findViewById(R.id.receiptbooking);

        orderBook.setOnClickListener(this);
        receipt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Views are matched by identity against the two fields set in onCreate; any other view
        // does nothing.
        if(v == orderBook) {
            Intent order = new Intent(NewOrderBooking.this, SalesOrderEntry.class);
            order.putExtra("MODE", "CREATE");
            startActivity(order);
        }else if (v == receipt) {
            Intent receipt = new Intent(NewOrderBooking.this, ReceiptEntry.class);
            receipt.putExtra("MODE", "CREATE");
            receipt.putExtra("CUSTOMERID", "0");
            startActivity(receipt);
        }
    }
}
