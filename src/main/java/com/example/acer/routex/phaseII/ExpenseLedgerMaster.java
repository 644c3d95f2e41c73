/*
 * Shows the expense ledger entries from the local database in a ListView and lets the user pick
 * one. The initial query fills a RouteAdpterClass. Each edit of the search box reruns the query
 * with a LIKE filter and swaps the new cursor into the same adapter. Tapping a row returns that
 * row's displayed code and name to the calling activity and closes the screen.
 */
package com.example.acer.routex.phaseII;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.adapter_class.RouteAdpterClass;
import com.example.acer.routex.dbhelper.DBConnection;

public class ExpenseLedgerMaster extends AppCompatActivity {
    private DBConnection mDBConnection;
    EditText searchField;
    ListView listView;
    Cursor cursor;
    RouteAdpterClass adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_ledger_master);
        mDBConnection = QualityGlobalDB.mDBConnection;
        listView = (ListView) findViewById(R.id.listview1);

        searchField = (EditText) findViewById(R.id.txtSearch);

        // ID is aliased to _id, the column name Android cursor adapters use as the row key; rows
        // are sorted by ExpenseName.
        cursor = mDBConnection.GetData("Select ID _id,ExpenseName,Active from ExpenseLedMaster Order by ExpenseName");
        adapter = new RouteAdpterClass(ExpenseLedgerMaster.this, cursor, 0);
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
                // Doubling each single quote keeps the typed text inside the quoted SQL literal,
                // so "it's" becomes "it''s". An empty box gives '%%', which lists every named row
                // again.
                String constraint = searchField.getText().toString().replace("'", "''");
                cursor = mDBConnection.GetData("Select ID _id,ExpenseName,Active from ExpenseLedMaster Where ExpenseName like '%" + constraint + "%' Order by ExpenseName");
                adapter.changeCursor(cursor);
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The result is read from the row's visible TextViews rather than from position or
                // id, so the caller receives exactly the strings the adapter rendered into
                // txtRoteCode and txtRouteName.
                TextView RoteCode = (TextView) view.findViewById(R.id.txtRoteCode);
                TextView RouteName = (TextView) view.findViewById(R.id.txtRouteName);
                Intent i = new Intent();
                i.putExtra("ROUTE", RouteName.getText().toString());
                i.putExtra("ID", RoteCode.getText().toString());
                setResult(RESULT_OK, i);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            // Swapping in null makes the adapter let go of its current result set before the
            // activity is torn down.
            adapter.changeCursor(null);
        }
        super.onDestroy();
    }
}
