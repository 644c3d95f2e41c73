/*
 * Driver picker. onCreate loads the drivers whose TripOutStatus is '0', sorted by name, into a
 * ListView, and the search box re-runs the same query with a name filter on each edit, swapping
 * the adapter's cursor. A tapped row's name and ID are returned to the caller as the result, which
 * ends the screen. The cursor field always holds the newest query, and onDestroy closes it.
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

/**
 * Lists drivers not on a trip for picking; a tap returns the driver's name under "ROUTE" and ID
 * under "ID" and closes this screen. Uses the salesman picker's layout.
 */
public class DriverMaster extends AppCompatActivity {

    private DBConnection mDBConnection;
    EditText ed1;
    Cursor cursor;
    ListView lv1;
    RouteAdpterClass routeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salesman_master);

        try {
            mDBConnection = QualityGlobalDB.mDBConnection;

            lv1 = (ListView) findViewById(R.id.listview1);
            ed1 = (EditText) findViewById(R.id.txtSearch);

            // ID is aliased to _id because CursorAdapter-based adapters need a column of that
            // name.
            cursor = mDBConnection.GetData("Select ID _id,DriverName,Address,Mobile,Email from DriverMaster Where TripOutStatus='0' Order by DriverName");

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
                    // The typed text is bound as a parameter wrapped in %, so it matches anywhere
                    // in DriverName; clearing the box lists every driver not on a trip again.
                    cursor = mDBConnection.getReadableDatabase().rawQuery("Select ID _id,DriverName,Address,Mobile,Email from DriverMaster Where TripOutStatus='0' and DriverName like ? Order by DriverName",
                            new String[]{"%" + ed1.getText().toString() + "%"});
                    // changeCursor closes the previous cursor, so only the newest one stays open.
                    routeAdapter.changeCursor(cursor);
                }
            });

            lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> listView, View v, int position, long id) {

                    // Values are read from the tapped row's text views rather than the cursor, so
                    // they are whatever the adapter displayed for that row.
                    TextView txtRoteCode = (TextView) v.findViewById(R.id.txtRoteCode);
                    TextView txtRouteName = (TextView) v.findViewById(R.id.txtRouteName);

                    Intent intent = new Intent();
                    intent.putExtra("ROUTE", txtRouteName.getText().toString());
                    intent.putExtra("ID", txtRoteCode.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

        } catch (Exception Ex) {
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the last cursor; earlier ones were already closed by changeCursor.
        if (cursor != null) {
            cursor.close();
        }
        super.onDestroy();
    }
}
