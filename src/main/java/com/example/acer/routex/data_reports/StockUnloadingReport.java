/*
 * Shows the stock unloading vouchers for the current route between a from and a to date, with a
 * search box that narrows the list by voucher number or destination. Each reload builds a SQL
 * string from the route ID, the two date labels and the search text, runs it through the shared
 * DBConnection and swaps the result into one adapter. The two date pickers share the year, month
 * and day fields and write dd-MM-yyyy text into the labels. dateRange reads those labels back by
 * fixed character positions. Tapping a row opens StockUnloading in display mode for that voucher.
 */
package com.example.acer.routex.data_reports;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.StockUnloading;
import com.example.acer.routex.adapter_class.StockUnloadingReportAdapter;
import com.example.acer.routex.dbhelper.DBConnection;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StockUnloadingReport extends AppCompatActivity {
    ListView listView;
    EditText searchEdit;
    private com.example.acer.routex.dbhelper.DBConnection mDBConnection;
    private QualityGlobalDB globalDB;
    Cursor cursor;
    StockUnloadingReportAdapter adapter;
    /**
     * Read once in onCreate and appended to every query without quotes, so all later reloads use
     * the route that was current when the screen opened.
     */
    String CurretRouteID="";
    TextView FromDate;
    TextView ToDate;
    SimpleDateFormat dateFormatter;

    /**
     * Both pickers read and write these three fields, so either dialog opens on whichever date was
     * picked last. DatePicker months run from 0 to 11.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_unloading_report);

        mDBConnection=QualityGlobalDB.mDBConnection;
        globalDB=new QualityGlobalDB();
        searchEdit=(EditText)findViewById(R.id.txtSearchkey);
        listView=(ListView)findViewById(R.id.listView);
        FromDate=(TextView)findViewById(R.id.FromDate);
        ToDate=(TextView)findViewById(R.id.ToDate);
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        // Both labels start at today, so the first load lists only today's vouchers. The two-digit
        // day and month put the year at index 6, which dateRange needs.
        CharSequence date = DateFormat.format("dd-MM-yyyy",
                new Date().getTime());
        FromDate.setText(date);
        ToDate.setText(date);

        FromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(StockUnloadingReport.this, pickerListener, year, month,
                        day).show();
            }

        });

        ToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(StockUnloadingReport.this, pickerListener1, year, month,
                        day).show();
            }

        });

        // The first query has no search clause. The WHERE test on s.RouteID drops unloading rows
        // whose TripOutID matches no TripInOutEntry, because s.RouteID is then null and the
        // comparison is never true.
        CurretRouteID=globalDB.getRouteID();
        cursor=  mDBConnection.GetData("Select t.ID _id,t.VchNumber,t.Date,t.Time,Destination,t.Remarks,t.TripOutID " +
                "from StockUnloadingMaster t " +
                "Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID Where "+dateRange()+" and s.RouteID="+CurretRouteID);
        adapter=new StockUnloadingReportAdapter(this,cursor,0);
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

                // Doubling each single quote keeps a typed apostrophe inside the SQL string
                // literal, so O'Neil is sent as O''Neil.
                String query=searchEdit.getText().toString().replace("'","''");
                // Runs on every edit, including when the box is cleared. An empty query gives like
                // '%%', which matches any non-null value, so the list goes back to the plain date
                // and route filter.
                cursor=  mDBConnection.GetData("Select t.ID _id,t.VchNumber,t.Date,t.Time,Destination,t.Remarks,t.TripOutID " +
                        "from StockUnloadingMaster t " +
                        "Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID Where (t.VchNumber like '%"+query+"%' OR Destination like '%"+query+"%') and " +
                        dateRange()+" and s.RouteID="+CurretRouteID);
                adapter.changeCursor(cursor);
                listView.setAdapter(adapter);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The voucher ID is read from the row's VchID view, not from the row id argument,
                // and is passed on as text in the "ID" extra.
                TextView ID=(TextView)view.findViewById(R.id.VchID);
                Intent view1=new Intent(StockUnloadingReport.this,StockUnloading.class);
                view1.putExtra("ID",ID.getText().toString());
                view1.putExtra("MODE","DISPLAY");
                startActivity(view1);
            }
        });

    }
    /**
     * From-date handler: it stores the pick, rewrites the From label, and then reloads, because
     * dateRange reads the label and not the fields.
     */
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
            year  = selectedYear;
            month = selectedMonth;
            day   = selectedDay;

            // Month gets 1 added to turn the picker's 0-based value into a calendar month. %02d
            // pads single digits, so day 5 of month 3 becomes 05-03 and keeps the fixed layout
            // dateRange slices.
            FromDate.setText(new StringBuilder().append(String.format("%02d",day)).append("-")
                    .append(String.format("%02d",(month + 1))).append("-").append(year).append(""));

            // This reload keeps the search box text.
            String query=searchEdit.getText().toString().replace("'","''");
            cursor=  mDBConnection.GetData("Select t.ID _id,t.VchNumber,t.Date,t.Time,Destination,t.Remarks,t.TripOutID " +
                    "from StockUnloadingMaster t " +
                    "Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID Where (t.VchNumber like '%"+query+"%' OR Destination like '%"+query+"%') and "+dateRange()+" and s.RouteID="+CurretRouteID);
            adapter.changeCursor(cursor);
            listView.setAdapter(adapter);
        }
    };

    /**
     * To-date handler. It writes the same shared fields as the From handler and changes only the
     * To label before it runs the same reload.
     */
    private DatePickerDialog.OnDateSetListener pickerListener1 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
            year  = selectedYear;
            month = selectedMonth;
            day   = selectedDay;
            ToDate.setText(new StringBuilder().append(String.format("%02d",day)).append("-").append(String.format("%02d",(month + 1))).append("-").append(year).append(""));

            String query=searchEdit.getText().toString().replace("'","''");
            cursor=  mDBConnection.GetData("Select t.ID _id,t.VchNumber,t.Date,t.Time,Destination,t.Remarks,t.TripOutID " +
                    "from StockUnloadingMaster t " +
                    "Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID Where (t.VchNumber like '%"+query+"%' OR Destination like '%"+query+"%') and "+dateRange()+" and s.RouteID="+CurretRouteID);
            adapter.changeCursor(cursor);
            listView.setAdapter(adapter);
        }
    };

    @Override
    protected void onDestroy() {
        // Giving the adapter a null cursor lets go of the last query result before the activity
        // ends.
        if (adapter != null) {
            adapter.changeCursor(null);
        }
        super.onDestroy();
    }

    // Compares dd-MM-yyyy dates as yyyyMMdd so the range holds across months and years.
    private String dateRange() {
        String from=FromDate.getText().toString();
        String to=ToDate.getText().toString();
        // SQLite substr counts from 1, so characters 7 to 10 of the stored dd-MM-yyyy value are
        // the year, 4 and 5 the month, and 1 and 2 the day.
        String col="(substr(t.Date,7,4)||substr(t.Date,4,2)||substr(t.Date,1,2))";
        // Java substring counts from 0: substring(6) is the year, (3,5) the month and (0,2) the
        // day. A label of 09-12-yyyy becomes yyyy1209, matching the column expression. Both bounds
        // are inclusive.
        return col+" >='"+from.substring(6)+from.substring(3,5)+from.substring(0,2)+"' and "
                +col+" <='"+to.substring(6)+to.substring(3,5)+to.substring(0,2)+"'";
    }

}
