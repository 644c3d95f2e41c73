/*
 * Lets the user pick a route from the local RouteMaster table and returns the tapped row's code
 * and name as the activity result. The intent extras choose one of two modes. With TYPE "VAN", the
 * list shows every route except the one saved as ROUTE_ID in TRIP_OUT_DATA. With no extras, it
 * shows routes whose TripOutStatus is '0'. Searching repeats the same mode's query with a name
 * filter and swaps the cursor in the adapter. Setup runs inside a try that swallows any exception,
 * so a failure leaves the screen partly set up.
 */
package com.example.acer.routex;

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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.acer.routex.adapter_class.RouteAdpterClass;
import com.example.acer.routex.dbhelper.DBConnection;

public class RouteMaster extends AppCompatActivity {

    Cursor cursor;
    ListView routeListView;
    EditText searchBox;
    RouteAdpterClass routeAdapter;
    private DBConnection mDBConnection;
    /**
     * Null means no extras were passed, which selects the TripOutStatus mode.
     */
    Bundle RouteBundle;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_master);
        try {
            RouteBundle  = getIntent().getExtras();
            mDBConnection = QualityGlobalDB.mDBConnection;
            routeListView = (ListView) this.findViewById(R.id.listview1);
            searchBox = (EditText) this.findViewById(R.id.txtSearch);
            preferences = getSharedPreferences("TRIP_OUT_DATA", MODE_PRIVATE);
            if (RouteBundle != null) {
                // Extras with another TYPE leave the cursor null, so the list starts empty and
                // searches keep it empty. Extras without TYPE make equals throw, and the catch
                // skips the rest of setup.
                if (RouteBundle.getString("TYPE").equals("VAN")) {
                    // Spliced unquoted; with no route stored, the filter becomes ID!=0.
                    String RouteID = preferences.getString("ROUTE_ID","0");
                    cursor = mDBConnection.GetData("Select ID _id,RouteName, BranchID,RouteCode,TargetValue,IncentiveP,Active from RouteMaster Where ID!="+RouteID+" Order by RouteName");
                }
            } else {
                // Lists only routes whose TripOutStatus is '0'.
                cursor = mDBConnection.GetData("Select ID _id,RouteName, BranchID,RouteCode,TargetValue,IncentiveP,Active from RouteMaster Where TripOutStatus='0' Order by RouteName");
            }
            routeAdapter = new RouteAdpterClass(this, cursor, 0);
            routeListView.setAdapter(routeAdapter);

            // Filter the route list by name as the user types
            searchBox.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String itemname = searchBox.getText().toString();
                    // Doubling single quotes keeps the search text inside the LIKE literal.
                    itemname = itemname.replace("'", "''");
                    if (RouteBundle != null) {
                        if (RouteBundle.getString("TYPE").equals("VAN")) {
                            String RouteID = preferences.getString("ROUTE_ID","0");
                            cursor = mDBConnection.GetData("Select ID _id,RouteName, BranchID,RouteCode,TargetValue,IncentiveP,Active from RouteMaster Where ID!=" + RouteID + " and RouteName like '%" + itemname + "%' Order by RouteName");
                        }
                    } else {
                        cursor = mDBConnection.GetData("Select ID _id,RouteName, BranchID,RouteCode,TargetValue,IncentiveP,Active from RouteMaster Where TripOutStatus='0' and RouteName like '%" + itemname + "%' Order by RouteName");
                    }
                    routeAdapter.changeCursor(cursor);
                }
            });

            routeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Code and name are read from the tapped row's views, so the result carries
                    // what the adapter displayed.
                    TextView RouteCode = (TextView) view.findViewById(R.id.txtRoteCode);
                    TextView RouteName = (TextView) view.findViewById(R.id.txtRouteName);

                    String ID = RouteCode.getText().toString();
                    String Route = RouteName.getText().toString();

                    Intent intent = new Intent();
                    intent.putExtra("ROUTE", Route);
                    intent.putExtra("ID", ID);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onDestroy() {
        if (routeAdapter != null) {
            // Passing null detaches the last cursor before the activity goes away.
            routeAdapter.changeCursor(null);
        }
        super.onDestroy();
    }
}
