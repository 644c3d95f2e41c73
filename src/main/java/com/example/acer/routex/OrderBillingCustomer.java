/*
 * Customer picker for the current route, listing active customers from CustomerMaster. It reads
 * the route ID from the TRIP_OUT_DATA preferences and clears OrderBookingTemp when the screen is
 * created. It shows the customers through OrderPartyAdapterClass, unvisited ones first and then by
 * sorting index. Typing in the search box re-queries by name or place. onResume reloads the full
 * route list, and the menu opens BillingParty to create a party.
 */
package com.example.acer.routex;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.acer.routex.adapter_class.OrderPartyAdapterClass;
import com.example.acer.routex.dbhelper.DBConnection;

public class OrderBillingCustomer extends AppCompatActivity  {

    /**
     * Replaced with a new adapter over a fresh cursor on every query rather than updated in place.
     */
    OrderPartyAdapterClass p;

    RecyclerView lv1;
    EditText ed1;
    String RefPartyID="",RouteID="";
    AlertDialog.Builder builder1;
    Intent intent;
    private DBConnection mDBConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_billing_customer);
        mDBConnection = QualityGlobalDB.mDBConnection;
        // Any exception in setup is caught with no handling, so the steps after the failing line
        // are skipped.
        try {
            intent = getIntent();
            // The title comes from the NAME extra; a missing action bar makes this throw into the
            // empty catch.
            getSupportActionBar().setTitle(intent.getStringExtra("NAME"));
            getSupportActionBar().setSubtitle("Select Customer");

            lv1 = (RecyclerView) findViewById(R.id.listview1);
            ed1 = (EditText)findViewById(R.id.txtSearch);
            intent = getIntent();
            builder1 = new AlertDialog.Builder(this,R.style.AlertDialogCustom);
            SharedPreferences sp = getSharedPreferences("TRIP_OUT_DATA", MODE_PRIVATE);
            RouteID = sp.getString("ROUTE_ID",  "");
            Log.e("Error", "msg"+ RouteID);
            // Temporary order lines are deleted each time this screen is created, before any
            // customer is chosen.
            mDBConnection.ExecuteQuery("Delete from OrderBookingTemp");
            RefPartyID = intent.getStringExtra("ID");
            // IFNULL maps a null IsVisited or SortingIndex to 0, so a customer with no visit flag
            // sorts with the unvisited ones at the top; ID is aliased as _id for cursor-based
            // adapters.
            Cursor cur = mDBConnection.GetData("Select ID _id,Name,MailingName,IFNULL(Address1,'') Address1,IFNULL(Address2,'') Address2,IFNULL(Address3,'') Address3,State,GSTNo,IFNULL(ClosingBalance,0) ClosingBalance,LedgerType,Mobile,IFNULL(IsVisited,0) IsVisited,IFNULL(SortingIndex,0) SortingIndex,ContactPerson,PanNo,Latitude,Longitude,Accuracy from CustomerMaster  Where Status='1' and LedgerType='Customer' and Route ="+RouteID+" Order by IsVisited,SortingIndex");
            p = new OrderPartyAdapterClass(this, cur, intent.getStringExtra("VIEWTYPE"),RouteID);
            lv1.setLayoutManager(new LinearLayoutManager(this));
            lv1.setAdapter(p);
            ed1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Doubling single quotes keeps a typed apostrophe inside the SQL literal, e.g.
                    // O'Neil becomes O''Neil.
                    String name = ed1.getText().toString().replace("'", "''");
                    // Matches the text anywhere in Name or CustPlace; an empty box gives LIKE
                    // '%%', which matches every customer on the route.
                    Cursor cur = mDBConnection.GetData("Select ID _id,Name,MailingName,IFNULL(Address1,'') Address1,IFNULL(Address2,'') Address2,IFNULL(Address3,'') Address3,State,GSTNo,IFNULL(ClosingBalance,0) ClosingBalance,LedgerType,Mobile,IFNULL(IsVisited,0) IsVisited,IFNULL(SortingIndex,0) SortingIndex,ContactPerson,PanNo,Latitude,Longitude,Accuracy from CustomerMaster Where Status='1' and Route ='"+RouteID+"' and LedgerType='Customer' and (Name like '%" + name + "%' OR CustPlace like '%" + name + "%') Order by IsVisited,SortingIndex");
                    // The VIEWTYPE extra from the launching intent is passed through unchanged to
                    // each new adapter.
                    p = new OrderPartyAdapterClass(OrderBillingCustomer.this, cur,intent.getStringExtra("VIEWTYPE"),RouteID);
                    lv1.setLayoutManager(new LinearLayoutManager(OrderBillingCustomer.this));
                    lv1.setAdapter(p);
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so the initial list is built twice; after
        // returning from another screen, it shows the unfiltered list even if the search box still
        // holds text.
        Cursor cur = mDBConnection.GetData("Select ID _id,Name,MailingName,IFNULL(Address1,'') Address1,IFNULL(Address2,'') Address2,IFNULL(Address3,'') Address3,State,GSTNo,IFNULL(ClosingBalance,0) ClosingBalance,LedgerType,Mobile,IFNULL(IsVisited,0) IsVisited,IFNULL(SortingIndex,0) SortingIndex,ContactPerson,PanNo,Latitude,Longitude,Accuracy from CustomerMaster Where Status='1' and LedgerType='Customer' and Route ="+RouteID+" Order by IsVisited,SortingIndex");
        p = new OrderPartyAdapterClass(OrderBillingCustomer.this, cur,intent.getStringExtra("VIEWTYPE"),RouteID);
        lv1.setLayoutManager(new LinearLayoutManager(OrderBillingCustomer.this));
        lv1.setAdapter(p);
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.new_party, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the party screen; on return, onResume reloads the list so a newly created customer
        // on this route can appear.
        if (item.getItemId() == R.id.CreateParty) {
            startActivity(new Intent(this,BillingParty.class));
        }
        return super.onOptionsItemSelected(item);
    }
}
