/*
 * Shows a searchable list of salesmen from the local SalesmanMaster table and hands the tapped one
 * back to the activity that opened this screen. onCreate picks the query from the launch extras
 * and binds its cursor to the list adapter. Every edit of the search box re-runs the same query
 * with a name filter, and the adapter's changeCursor swaps in the new cursor. A tap puts the row's
 * code and name into the result under ID and ROUTE and finishes.
 */
package com.example.acer.routex;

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

import com.example.acer.routex.adapter_class.RouteAdpterClass;
import com.example.acer.routex.dbhelper.DBConnection;

public class SalesmanMaster extends AppCompatActivity {

    /**
     * Shared connection read from QualityGlobalDB's static field; this class never opens or closes
     * it.
     */
    private DBConnection mDBConnection;
    EditText ed1;
    Cursor cursor;
    ListView lv1;
    RouteAdpterClass routeAdapter;
    /**
     * Launch extras; null when the activity was started without any, which selects the trip-out
     * filter below.
     */
    Bundle SalesmanBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salesman_master);

        try {
            SalesmanBundle = getIntent().getExtras();
            mDBConnection = QualityGlobalDB.mDBConnection;

            lv1 = (ListView) findViewById(R.id.listview1);
            ed1 = (EditText) findViewById(R.id.txtSearch);

            // With extras and TYPE equal to VAN, every salesman is listed; with no extras, only
            // rows whose TripOutStatus is '0' are listed. The _id alias on ID is the column name a
            // CursorAdapter needs.
            if (SalesmanBundle != null) {
                if(SalesmanBundle.getString("TYPE").equals("VAN")){
                    cursor = mDBConnection.GetData("Select ID _id,SalesmanName,Address,Mobile,Email,Active from SalesmanMaster Order by SalesmanName");
                }
            }
            else{
                cursor = mDBConnection.GetData("Select ID _id,SalesmanName,Address,Mobile,Email,Active from SalesmanMaster Where TripOutStatus='0' Order by SalesmanName");
            }


            routeAdapter = new RouteAdpterClass(this, cursor, 0);
            lv1.setAdapter(routeAdapter);

            ed1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Escape single quotes so the search text stays inside the SQL literal
                    String search = ed1.getText().toString().replace("'", "''");
                    // Same two branches as onCreate plus a name filter: typing ra gives like
                    // '%ra%', and O'Neil is sent as O''Neil.
                    if (SalesmanBundle != null) {
                        if(SalesmanBundle.getString("TYPE").equals("VAN")){
                            cursor = mDBConnection.GetData("Select ID _id,SalesmanName,Address,Mobile,Email,Active from SalesmanMaster Where SalesmanName like '%" + search + "%' Order by SalesmanName");
                        }
                    } else {
                        cursor = mDBConnection.GetData("Select ID _id,SalesmanName,Address,Mobile,Email,Active from SalesmanMaster Where TripOutStatus='0' and SalesmanName like '%" + search + "%' Order by SalesmanName");
                    }
                    // Swapping the cursor here also releases the cursor from the previous
                    // keystroke.
                    routeAdapter.changeCursor(cursor);
                }
            });

            lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> listView, View v, int position, long id) {

                    // These views come from the adapter's row layout; the code view feeds ID and
                    // the name view feeds ROUTE in the result.
                    TextView txtRoteCode = (TextView) v.findViewById(R.id.txtRoteCode);
                    TextView txtRouteName = (TextView) v.findViewById(R.id.txtRouteName);

                    Intent intent = new Intent();

                    intent.putExtra("ROUTE", txtRouteName.getText().toString());
                    intent.putExtra("ID", txtRoteCode.getText().toString());
                    // Once finish runs, the caller receives RESULT_OK with these two extras.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

        } catch (Exception Ex) {
        }
    }

    @Override
    protected void onDestroy() {
        if (routeAdapter != null) {
            // changeCursor closes the cursor the adapter currently holds.
            routeAdapter.changeCursor(null);
        }
        super.onDestroy();
    }
}
