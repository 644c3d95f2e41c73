/*
 * Shows the fuel expense types from the local database in a ListView and returns the one the user
 * taps. The initial query fills a RouteAdpterClass, and every edit of the search box reruns it
 * with a LIKE filter on FuelExpName before handing the new cursor to the same adapter. A tap sends
 * the row's displayed code and name back as ID and ROUTE with RESULT_OK and closes the screen.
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

public class FuelExpenseMaster extends AppCompatActivity {
    private DBConnection mDBConnection;
    EditText searchField;
    ListView listView;
    Cursor cursor;
    RouteAdpterClass adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuel_expense_master);
        mDBConnection = QualityGlobalDB.mDBConnection;
        listView = (ListView) findViewById(R.id.listview1);

        searchField = (EditText) findViewById(R.id.txtSearch);

        // _id is the row key column Android cursor adapters look for; the list is ordered by
        // FuelExpName.
        cursor = mDBConnection.GetData("Select ID _id,FuelExpName,Active from FuelExpMaster Order by FuelExpName");
        adapter = new RouteAdpterClass(FuelExpenseMaster.this, cursor, 0);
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
                // Single quotes are doubled so user text cannot end the SQL string literal; "it's"
                // is sent as "it''s", and an empty box matches every named row.
                String constraint = searchField.getText().toString().replace("'", "''");
                cursor = mDBConnection.GetData("Select ID _id,FuelExpName,Active from FuelExpMaster Where FuelExpName like '%" + constraint + "%' Order by FuelExpName");
                adapter.changeCursor(cursor);
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Values come from the row's TextViews, not from the id argument, so what is
                // returned is the text the adapter displayed.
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
}
