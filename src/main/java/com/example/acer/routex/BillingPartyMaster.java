/*
 * Lets the user pick an active customer on the current route and returns its ID, name and closing
 * balance to the calling activity. The route comes from the "TRIP_OUT_DATA" preferences, and the
 * rows come from CustomerMaster ordered by SortingIndex. Each edit of the search field re-runs the
 * query with a name filter and swaps the new cursor into the adapter. Tapping a row sets the
 * result to RESULT_OK and finishes. The current cursor is released in onDestroy.
 */
package com.example.acer.routex;

import android.content.Intent;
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

import com.example.acer.routex.adapter_class.BillingPartyAdapterClass;
import com.example.acer.routex.dbhelper.DBConnection;

public class BillingPartyMaster extends AppCompatActivity {
    BillingPartyAdapterClass billingPartyAdapter;
    EditText ed1;
    ListView lv1;
    private DBConnection mDBConnection;
    String RefPartyID = "";
    String RouteID = "";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_billing_party_master);
        this.mDBConnection = QualityGlobalDB.mDBConnection;
        // Any exception during setup is caught and ignored, so the screen stays open with whatever
        // was set up before the failure.
        try {
            this.lv1 = (ListView) findViewById(R.id.listview1);
            this.ed1 = (EditText) findViewById(R.id.txtSearch);
            Intent intent = getIntent();
            this.RouteID = getSharedPreferences("TRIP_OUT_DATA", MODE_PRIVATE).getString("ROUTE_ID", "");
            Log.e("Error", "msg" + this.RouteID);
            this.RefPartyID = intent.getStringExtra("ID");
            // Only rows with Status '1' and LedgerType 'Customer' are listed. The route ID read
            // above is placed into the SQL as it stands, without quotes, and ID is given the _id
            // alias that CursorAdapter needs.
            Cursor cursor = this.mDBConnection.GetData("Select ID _id,Name,MailingName,Address1,Address2,Address3,State,GSTNo,IFNULL(ClosingBalance,0) ClosingBalance,LedgerType,Mobile,IFNULL(IsVisited,0) IsVisited,SortingIndex,ContactPerson,PanNo from CustomerMaster Where Status='1' and LedgerType='Customer' and Route =" + this.RouteID + " Order by SortingIndex");
            this.billingPartyAdapter = new BillingPartyAdapterClass(this, cursor, 0);
            this.lv1.setAdapter(this.billingPartyAdapter);
            this.ed1.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // Each edit repeats the route filter and adds a LIKE '%text%' match on Name,
                    // with single quotes doubled. changeCursor closes the cursor it replaces.
                    Cursor searchCursor = BillingPartyMaster.this.mDBConnection.GetData("Select ID _id,Name,MailingName,Address1,Address2,Address3,State,GSTNo,IFNULL(ClosingBalance,0) ClosingBalance,LedgerType,Mobile,IFNULL(IsVisited,0) IsVisited,SortingIndex,ContactPerson,PanNo from CustomerMaster Where Status='1' and LedgerType='Customer' and Route =" + BillingPartyMaster.this.RouteID + " and Name like '%" + BillingPartyMaster.this.ed1.getText().toString().replace("'", "''") + "%' Order by SortingIndex");
                    BillingPartyMaster.this.billingPartyAdapter.changeCursor(searchCursor);
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }
            });
            this.lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                    // All three values are read from the text the adapter put into the tapped
                    // row's views. CLOSING is therefore the balance as displayed, not a raw number
                    // from the cursor.
                    TextView textView = (TextView) view.findViewById(R.id.txtRoteCode);
                    TextView textView2 = (TextView) view.findViewById(R.id.txtRouteName);
                    TextView textView3 = (TextView) view.findViewById(R.id.txtClosing);
                    Intent intent2 = new Intent();
                    intent2.putExtra("ROUTE", textView2.getText().toString());
                    intent2.putExtra("ID", textView.getText().toString());
                    intent2.putExtra("CLOSING", textView3.getText().toString());
                    BillingPartyMaster.this.setResult(RESULT_OK, intent2);
                    BillingPartyMaster.this.finish();
                }
            });
        } catch (Exception unused) {
        }
    }

    @Override
    protected void onDestroy() {
        // The adapter is still null if setup failed before it was created. Passing null closes the
        // cursor it holds.
        if (this.billingPartyAdapter != null) {
            this.billingPartyAdapter.changeCursor(null);
        }
        super.onDestroy();
    }
}
