/*
 * Lists every TripInOutEntry row marked 'Trip Out' through the shared DBConnection, with no date
 * or route filter. Each change in the search box re-queries for rows whose voucher number or route
 * name contains the text and swaps the new cursor into the one adapter. onDestroy, declared above
 * onCreate here, drops the adapter's cursor, and it checks for null first in case creation stopped
 * before the adapter existed.
 */
package com.example.acer.routex.data_reports;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.adapter_class.TripInOutReportAdapter;
import com.example.acer.routex.dbhelper.DBConnection;

public class TripOutReport extends AppCompatActivity {
    ListView listView;
    EditText searchEdit;
    private com.example.acer.routex.dbhelper.DBConnection mDBConnection;
    TripInOutReportAdapter adapter;

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            // changeCursor closes the current cursor.
            adapter.changeCursor(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_out_report);

        mDBConnection= QualityGlobalDB.mDBConnection;
        searchEdit=(EditText)findViewById(R.id.txtSearchkey);
        listView=(ListView)findViewById(R.id.listView);

        // The local cursor is owned by the adapter from here on. Later searches replace it through
        // changeCursor instead of keeping a field of their own.
        Cursor cursor=  mDBConnection.GetData("Select ID _id,VchNumber,Date,Time,RouteName,Van,Salesman,MeterReading,Remarks,Status,TripType,RouteID,VehicleID,SalesmanID " +
                "from TripInOutEntry where TripType='Trip Out'");
        adapter=new TripInOutReportAdapter(this,cursor,0);
        listView.setAdapter(adapter);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Single quotes are doubled so the typed text stays a valid SQL string literal.
                String query=searchEdit.getText().toString().replace("'","''");
                // The Trip Out condition is kept alongside the search. When the box is emptied,
                // like '%%' matches every non-null voucher or route name, so the list effectively
                // resets.
                Cursor cursor=  mDBConnection.GetData("Select ID _id,VchNumber,Date,Time,RouteName,Van,Salesman,MeterReading,Remarks,Status,TripType,RouteID,VehicleID,SalesmanID " +
                        "from TripInOutEntry where TripType='Trip Out' and (VchNumber like '%"+query+"%' or RouteName like '%"+query+"%')");
                adapter.changeCursor(cursor);
            }
        });


    }
}
