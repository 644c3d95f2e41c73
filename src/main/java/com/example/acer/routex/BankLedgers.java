/*
 * Lets the user pick a bank ledger from CustomerMaster and returns its ID and name to the calling
 * activity. The list is ordered by name and is re-queried on each edit of the search field, which
 * swaps a new cursor into the adapter. Tapping a row sets the result to RESULT_OK and finishes.
 * The current cursor is released in onDestroy.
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

import com.example.acer.routex.adapter_class.CustomerAdapterClass;
import com.example.acer.routex.dbhelper.DBConnection;

public class BankLedgers extends AppCompatActivity {
    CustomerAdapterClass customerAdapter;
    EditText ed1;
    ListView lv1;
    private DBConnection mDBConnection;
    String RefPartyID = "";
    String RouteID = "";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_bank_ledgers);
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
            // CursorAdapter needs a column named _id, so ID is given that alias. IFNULL turns
            // missing balances and sort indexes into 0.
            Cursor cursor = this.mDBConnection.GetData("Select ID _id,Name,MailingName,Address1,Address2,Address3,State,GSTNo,IFNULL(ClosingBalance,0) ClosingBalance,LedgerType,IFNULL(SortingIndex,0) SortingIndex,ContactPerson,Mobile from CustomerMaster Where LedgerType='Bank' Order by Name");
            this.customerAdapter = new CustomerAdapterClass(this, cursor, 0);
            this.lv1.setAdapter(this.customerAdapter);
            this.ed1.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // Each edit rebuilds the whole query with a LIKE '%text%' filter, with quotes
                    // doubled. Empty text matches every bank row that has a non-null name.
                    // changeCursor closes the cursor it replaces.
                    Cursor searchCursor = BankLedgers.this.mDBConnection.GetData("Select ID _id,Name,MailingName,Address1,Address2,Address3,State,GSTNo,IFNULL(ClosingBalance,0) ClosingBalance,LedgerType,IFNULL(SortingIndex,0) SortingIndex,ContactPerson,Mobile from CustomerMaster Where LedgerType='Bank' and Name like '%" + BankLedgers.this.ed1.getText().toString().replace("'", "''") + "%' Order by Name");
                    BankLedgers.this.customerAdapter.changeCursor(searchCursor);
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
                    // The returned values are read from the text the adapter put into the tapped
                    // row's views, not from the cursor.
                    TextView textView = (TextView) view.findViewById(R.id.txtRoteCode);
                    TextView textView2 = (TextView) view.findViewById(R.id.txtRouteName);
                    Intent intent2 = new Intent();
                    intent2.putExtra("ROUTE", textView2.getText().toString());
                    intent2.putExtra("ID", textView.getText().toString());
                    BankLedgers.this.setResult(RESULT_OK, intent2);
                    BankLedgers.this.finish();
                }
            });
        } catch (Exception unused) {
        }
    }

    @Override
    protected void onDestroy() {
        // The adapter is still null if setup failed before it was created. Passing null closes the
        // cursor it holds.
        if (this.customerAdapter != null) {
            this.customerAdapter.changeCursor(null);
        }
        super.onDestroy();
    }
}
