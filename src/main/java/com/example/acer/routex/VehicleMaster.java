/*
 * Shows a searchable list of vehicles from the VehicleMaster table and returns the tapped row to
 * the calling activity. onCreate picks the query from the launch extras. A TYPE of VAN lists every
 * vehicle except the one saved as VEHICLE_ID in the TRIP_OUT_DATA preferences. No extras at all
 * lists the vehicles whose TripOutStatus is '0'. Each edit of the search box reruns the same query
 * with a VehicleNo filter and swaps the adapter's cursor, and onDestroy releases the last cursor.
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

public class VehicleMaster extends AppCompatActivity {

    ListView lv1;
    EditText ed1;
    private DBConnection mDBConnection;
    RouteAdpterClass routeAdapter;
    Cursor cursor;
    Bundle VehicleBundle;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_master);
        try {
            VehicleBundle = getIntent().getExtras();
            // Reads the connection held in QualityGlobalDB; every query on this screen goes
            // through it.
            mDBConnection = QualityGlobalDB.mDBConnection;
            preferences = getSharedPreferences("TRIP_OUT_DATA", MODE_PRIVATE);
            lv1 = findViewById(R.id.listview1);
            ed1 = findViewById(R.id.txtSearch);
            // With extras present but a TYPE other than VAN, no query runs and cursor stays null,
            // so the list starts empty.
            if (VehicleBundle != null) {
                if (VehicleBundle.getString("TYPE").equals("VAN")) {
                    // VEHICLE_ID is pasted unquoted into the query, so it must be numeric. With no
                    // saved value, the default "0" turns the filter into ID!=0.
                    String VehicleID = preferences.getString("VEHICLE_ID", "0");
                    cursor = mDBConnection.GetData("Select ID _id,VehicleNo,EngineNo,ChasisNo from VehicleMaster Where ID!=" + VehicleID + " Order by VehicleNo");
                }
            } else {
                cursor = mDBConnection.GetData("Select ID _id,VehicleNo,EngineNo,ChasisNo from VehicleMaster Where TripOutStatus='0' Order by VehicleNo");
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
                    // Doubling single quotes keeps the typed text inside the LIKE literal, so
                    // typing O'Neil yields '%O''Neil%'. An empty box gives '%%', which matches
                    // every VehicleNo that is not null.
                    String Search = ed1.getText().toString().replace("'", "''");
                    if (VehicleBundle != null) {
                        if (VehicleBundle.getString("TYPE").equals("VAN")) {
                            String VehicleID = preferences.getString("VEHICLE_ID", "0");
                            cursor = mDBConnection.GetData("Select ID _id,VehicleNo,EngineNo,ChasisNo from VehicleMaster Where ID!=" + VehicleID + " and VehicleNo like '%" + Search + "%' Order by VehicleNo");
                        }

                    } else {
                        cursor = mDBConnection.GetData("Select ID _id,VehicleNo,EngineNo,ChasisNo from VehicleMaster Where TripOutStatus='0' and VehicleNo like '%" + Search + "%' Order by VehicleNo");
                    }
                    // changeCursor closes the previous cursor, so each keystroke releases the
                    // result of the last search.
                    routeAdapter.changeCursor(cursor);
                }
            });

            lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The result carries the texts shown in the tapped row's txtRouteName and
                    // txtRoteCode views, under the keys ROUTE and ID, rather than values read from
                    // the cursor.
                    TextView txtRoteCode = view.findViewById(R.id.txtRoteCode);
                    TextView txtRouteName = view.findViewById(R.id.txtRouteName);
                    Intent i = new Intent();
                    i.putExtra("ROUTE", txtRouteName.getText().toString());
                    i.putExtra("ID", txtRoteCode.getText().toString());
                    // The caller receives RESULT_OK and this intent in its activity-result handler
                    // once finish closes this screen.
                    setResult(RESULT_OK, i);
                    finish();
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        if (routeAdapter != null) {
            // Passing null makes the adapter close its current cursor before the activity goes
            // away.
            routeAdapter.changeCursor(null);
        }
        super.onDestroy();
    }
}
