/*
 * Lists the customer ledgers on the current route, narrows them by name as the user types, and
 * opens LedgerBillWiseReport for the tapped customer. The route comes from the TRIP_OUT_DATA
 * preferences and is spliced into both the first query and the search query. Both queries share
 * the same columns, filter and SortingIndex order. Each search hands a new cursor to the single
 * CustomerAdapterClass, and onDestroy detaches the last one.
 */
package com.example.acer.routex.data_reports;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.adapter_class.CustomerAdapterClass;
import com.example.acer.routex.dbhelper.DBConnection;

public class LedgerOutstanding extends AppCompatActivity {
    private DBConnection mDBConnection;
    EditText searchEdit;
    ListView listView;
    Switch toggleSwitch;
    CustomerAdapterClass adapter;
    String RouteCode="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ledger_outstanding);
        try{
            listView = (ListView) findViewById(R.id.listview1);
            searchEdit = (EditText) findViewById(R.id.txtSearch);
            toggleSwitch = (Switch) findViewById(R.id.switch1);
            mDBConnection = QualityGlobalDB.mDBConnection;
            SharedPreferences RouteDetail = getSharedPreferences("TRIP_OUT_DATA", Context.MODE_PRIVATE);
            RouteCode =RouteDetail.getString("ROUTE_ID", "");
            // With no stored route, the literal NULL is spliced in; in SQL "Route = NULL" is never
            // true, so the list comes up empty rather than showing every route.
            if (RouteCode.isEmpty()) {
                RouteCode = "NULL";
            }
            // Referral ledgers and non-customer ledgers are excluded, and IFNULL makes a missing
            // balance or visit flag read as 0 instead of null.
            Cursor  cursor = mDBConnection.GetData("Select ID _id,Name,MailingName,Address1,Address2,Address3,State,GSTNo,IFNULL(ClosingBalance,0) ClosingBalance,LedgerType,Mobile,IFNULL(IsVisited,0) IsVisited,SortingIndex,ContactPerson from CustomerMaster Where IsReferal=0 and LedgerType='Customer' and Route ="+RouteCode+" Order by SortingIndex");
            adapter = new CustomerAdapterClass( this,cursor, 0);
            listView.setAdapter(adapter);
            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Doubling single quotes keeps the typed text inside the SQL string literal,
                    // so a'b is sent as a''b. The % on both sides makes it a match anywhere in the
                    // name.
                    String SearchKey=searchEdit.getText().toString().replace("'","''");;
                    Cursor  cursor  = mDBConnection.GetData("Select ID _id,Name,MailingName,Address1,Address2,Address3,State,GSTNo,IFNULL(ClosingBalance,0) ClosingBalance,LedgerType,Mobile,IFNULL(IsVisited,0) IsVisited,SortingIndex,ContactPerson from CustomerMaster Where IsReferal=0 and LedgerType='Customer' and Route ="+RouteCode+" and Name like '%"+SearchKey+"%' Order by SortingIndex");
                    // Each keystroke replaces the adapter's cursor with the result of the new
                    // query.
                    adapter.changeCursor(cursor);
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // The ID and name passed on are whatever the adapter put in these row views.
                    // LedgerBillWiseReport parses ID as an integer, so txtRoteCode must hold the
                    // ledger's numeric ID.
                    TextView LedgerID=(TextView)v.findViewById(R.id.txtRoteCode);
                    TextView LedgerName=(TextView)v.findViewById(R.id.txtRouteName);
                    Intent returnIntent = new Intent(LedgerOutstanding.this, LedgerBillWiseReport.class);
                    returnIntent.putExtra("ID", LedgerID.getText().toString());
                    returnIntent.putExtra("NAME",LedgerName.getText().toString());
                    startActivityForResult(returnIntent, 45);
                }
            });
        }catch (Exception e){

        }
    }

    @Override
    protected void onDestroy() {
        // The adapter is still null if setup threw before it was created, hence the check.
        if (adapter != null) {
            adapter.changeCursor(null);
        }
        super.onDestroy();
    }
}
