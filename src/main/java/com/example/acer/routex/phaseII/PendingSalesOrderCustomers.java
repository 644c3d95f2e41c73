/*
 * Lists the customers on the current trip route who still have a pending sales order, and returns
 * the chosen one to the caller. The route id is read from the TRIP_OUT_DATA shared preferences,
 * and the query joins pending orders to customer records to feed a BillingPartyAdapterClass.
 * Typing in the search box reruns the same query with a name filter and swaps the cursor into the
 * adapter. Tapping a row sends back its name, code and closing balance with RESULT_OK.
 */
package com.example.acer.routex.phaseII;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.adapter_class.BillingPartyAdapterClass;
import com.example.acer.routex.dbhelper.DBConnection;

public class PendingSalesOrderCustomers extends AppCompatActivity {
    EditText searchField;
    ListView listView;
    private DBConnection mDBConnection;
    BillingPartyAdapterClass adapter;
    String RouteID = "";
    String RefPartyID = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_sales_order_customers);

        mDBConnection = QualityGlobalDB.mDBConnection;
        try {
            listView = (ListView) findViewById(R.id.listview1);
            searchField = (EditText) findViewById(R.id.txtSearch);
            final Intent in = getIntent();

            // RouteID is spliced into the SQL without quotes, so it must hold a numeric route id;
            // it is an empty string when no ROUTE_ID has been stored.
            SharedPreferences prefs = getSharedPreferences("TRIP_OUT_DATA", MODE_PRIVATE);
            RouteID = prefs.getString("ROUTE_ID", "");
            Log.e("Error", "msg" + RouteID);

            RefPartyID = in.getStringExtra("ID");
            // Because the WHERE clause tests columns of s, pending orders without a matching
            // customer are dropped. Group By s.ID collapses a customer with several pending orders
            // (Status '0') into one row. Referral ledgers and non-Customer ledger types are
            // excluded, and IFNULL reports a missing balance or visit flag as 0.
            Cursor cursor = mDBConnection.GetData("Select s.ID _id,s.Name,s.MailingName,s.Address1,s.Address2,s.Address3,s.State," +
                    "s.GSTNo,IFNULL(s.ClosingBalance,0) ClosingBalance,s.LedgerType,s.Mobile,IFNULL(s.IsVisited,0) IsVisited," +
                    "s.SortingIndex,s.ContactPerson,s.PanNo from PendingSalesOrderMaster t  " +
                    "Left Join CustomerMaster s ON s.ID=t.PartyID  " +
                    "Where s.IsReferal=0 and s.LedgerType='Customer' and t.Status='0' and s.Route =" +RouteID+" Group By s.ID Order by s.SortingIndex");
            adapter = new BillingPartyAdapterClass(PendingSalesOrderCustomers.this, cursor, 0);
            listView.setAdapter(adapter);

            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Doubling single quotes keeps the search text inside the LIKE literal: "it's"
                    // becomes "it''s".
                    String constraint = searchField.getText().toString();
                    constraint = constraint.replace("'", "''");
                    // This is the load query plus a Name LIKE clause, so filtering only narrows
                    // the list and never relaxes the route, status or ledger restrictions. An
                    // empty box matches every named customer.
                    Cursor cursor1 = mDBConnection.GetData("Select s.ID _id,s.Name,s.MailingName,s.Address1,s.Address2,s.Address3,s.State," +
                            "s.GSTNo,IFNULL(s.ClosingBalance,0) ClosingBalance,s.LedgerType,s.Mobile,IFNULL(s.IsVisited,0) IsVisited," +
                            "s.SortingIndex,s.ContactPerson,s.PanNo from PendingSalesOrderMaster t  " +
                            "Left Join CustomerMaster s ON s.ID=t.PartyID  " +
                            "Where s.IsReferal=0 and s.LedgerType='Customer' and t.Status='0' and s.Route =" +RouteID+" and Name like '%" + constraint + "%' Group By s.ID Order by s.SortingIndex");
                    adapter.changeCursor(cursor1);

                }
            });


            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TextView RoteCode = (TextView) view.findViewById(R.id.txtRoteCode);
                    TextView RouteName = (TextView) view.findViewById(R.id.txtRouteName);
                    // Besides name and code, the closing balance text shown in the row is passed
                    // back under CLOSING.
                    TextView CLOSING = (TextView) view.findViewById(R.id.txtClosing);
                    Intent i = new Intent();
                    i.putExtra("ROUTE", RouteName.getText().toString());
                    i.putExtra("ID", RoteCode.getText().toString());
                    i.putExtra("CLOSING", CLOSING.getText().toString());
                    setResult(RESULT_OK, i);
                    finish();
                }
            });
        } catch (Exception e) {

        }

    }
}
