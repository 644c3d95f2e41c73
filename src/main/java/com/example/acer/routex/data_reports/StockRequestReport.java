/*
 * Lists stock request vouchers for the current route within a From/To date range, narrows them by
 * a search box, and opens a tapped voucher in StockRequest in display mode. onCreate fills both
 * date labels with today's date, runs the first query and wires the listeners. Each date pick and
 * each search edit rebuilds the same query from the search text, dateCondition() and the route ID,
 * then swaps the adapter's cursor. The shared year/month/day fields feed both pickers, so either
 * dialog opens at whichever date was picked last. dateCondition reads the labels by character
 * position, so they must stay in dd-MM-yyyy form.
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
import com.example.acer.routex.StockRequest;
import com.example.acer.routex.adapter_class.StockUnloadingReportAdapter;
import com.example.acer.routex.dbhelper.DBConnection;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StockRequestReport extends AppCompatActivity {

    private QualityGlobalDB globalDB;
    private DBConnection mDBConnection;

    StockUnloadingReportAdapter stockUnloadingAdapter;
    Cursor cursor;
    /**
     * Route ID appended unquoted to every query's s.RouteID filter; it is set in onCreate before
     * the first query runs.
     */
    String CurretRouteID="";

    ListView listView;
    EditText searchEdit;
    TextView FromDate,ToDate;
    SimpleDateFormat dateFormatter;
    /**
     * Last date chosen in either picker, starting at today; month is zero-based, as Calendar and
     * DatePicker both use it.
     */
    private int year;
    private int month;
    private int day;
    private int hour,minute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_request_report);

        mDBConnection=QualityGlobalDB.mDBConnection;
        globalDB=new QualityGlobalDB();

        searchEdit=(EditText) findViewById(R.id.txtSearchkey);
        listView=(ListView) findViewById(R.id.listView);

        FromDate=(TextView)findViewById(R.id.FromDate);
        ToDate=(TextView)findViewById(R.id.ToDate);

        dateFormatter = new SimpleDateFormat("dd/MM/yyyy");

        final Calendar c = Calendar.getInstance();
        year  = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day   = c.get(Calendar.DAY_OF_MONTH);
        hour=c.get(Calendar.HOUR_OF_DAY);
        minute=c.get(Calendar.MINUTE);


        // Same dd-MM-yyyy layout the picker listeners write, which dateCondition slices by
        // position.
        CharSequence currentReportCheckDate = DateFormat.format("dd-MM-yyyy", new Date().getTime());
        FromDate.setText(currentReportCheckDate);
        ToDate.setText(currentReportCheckDate);


        FromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens at the shared year/month/day, which may be the To date if that was picked
                // last.
                new DatePickerDialog(StockRequestReport.this, pickerListener, year, month,day).show();
            }
        });

        ToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new DatePickerDialog(StockRequestReport.this, pickerListener1, year, month,day).show();
            }
        });

        CurretRouteID=globalDB.getRouteID();

        // The left join supplies RouteID from TripInOutEntry, but the s.RouteID test in WHERE
        // drops any voucher without a matching trip. The _id alias gives the adapter its row id
        // column.
        cursor = mDBConnection.GetData("Select t.ID _id,t.VchNumber,t.Date,t.Time,PartyName,t.Remarks,t.Status,IsCancelled from StockRequestMaster t Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID Where "+dateCondition()+" and s.RouteID="+CurretRouteID);
        stockUnloadingAdapter = new StockUnloadingReportAdapter(StockRequestReport.this, cursor, 0);
        listView.setAdapter(stockUnloadingAdapter);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Single quotes are doubled so the text stays inside the SQL string literal, e.g.
                // O'Neil becomes O''Neil.
                String SearchText=searchEdit.getText().toString().replace("'","''");

                // Matches the text anywhere in the voucher number or party name; empty text gives
                // '%%', which matches every non-null value.
                cursor = mDBConnection.GetData("Select t.ID _id,t.VchNumber,t.Date,t.Time,PartyName,t.Remarks,t.Status,IsCancelled from StockRequestMaster t Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID Where (t.VchNumber like '%"+SearchText+"%' OR PartyName like '%"+SearchText+"%') and "+dateCondition()+" and s.RouteID="+CurretRouteID);
                stockUnloadingAdapter.changeCursor(cursor);
                listView.setAdapter(stockUnloadingAdapter );
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The voucher ID is read from the row's VchID view, not from the position or id
                // arguments.
                TextView VchID=(TextView) view.findViewById(R.id.VchID);
                Intent b=new Intent(StockRequestReport.this,StockRequest.class);
                b.putExtra("ID",VchID.getText().toString());
                b.putExtra("MODE","DISPLAY");
                startActivity(b);

            }
        });

    }

    /**
     * Sets the From bound and reloads the list for the new range, keeping the search text.
     */
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // Storing the pick in the shared fields makes the next dialog, From or To, open at
            // this date.
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;

            // month + 1 because picker months are zero-based: day 5 and selectedMonth 2 give
            // "05-03-" followed by the year.
            FromDate.setText(new StringBuilder()
                    .append(String.format("%02d", day)).append("-").append(String.format("%02d", (month + 1))).append("-").append(year).append(""));

            // Keeps the current search text so changing the range does not drop the filter.
            String SearchText=searchEdit.getText().toString().replace("'","''");
            cursor = mDBConnection.GetData("Select t.ID _id,t.VchNumber,t.Date,t.Time,PartyName,t.Remarks,t.Status,IsCancelled from StockRequestMaster t Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID Where (t.VchNumber like '%"+SearchText+"%' OR PartyName like '%"+SearchText+"%') and "+dateCondition()+" and s.RouteID="+CurretRouteID);
            stockUnloadingAdapter.changeCursor(cursor);
            listView.setAdapter(stockUnloadingAdapter);

        }
    };

    /**
     * Sets the To bound the same way pickerListener sets From, then reloads with the search text
     * kept.
     */
    private DatePickerDialog.OnDateSetListener pickerListener1 = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;

            ToDate.setText(new StringBuilder()
                    .append(String.format("%02d", day)).append("-").append(String.format("%02d", (month + 1))).append("-").append(year).append(""));

            String SearchText=searchEdit.getText().toString().replace("'","''");
            cursor = mDBConnection.GetData("Select t.ID _id,t.VchNumber,t.Date,t.Time,PartyName,t.Remarks,t.Status,IsCancelled from StockRequestMaster t Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID Where (t.VchNumber like '%"+SearchText+"%' OR PartyName like '%"+SearchText+"%') and "+dateCondition()+" and s.RouteID="+CurretRouteID);
            stockUnloadingAdapter.changeCursor(cursor);
            listView.setAdapter(stockUnloadingAdapter);

        }
    };

    // Compares dd-MM-yyyy dates as yyyyMMdd so the range spans months and years correctly.
    private String dateCondition() {
        String f = FromDate.getText().toString(), to = ToDate.getText().toString();
        // substr is 1-based: positions 7–10 are the year, 4–5 the month and 1–2 the day of a
        // stored dd-MM-yyyy value.
        String key = "(substr(t.Date,7,4)||substr(t.Date,4,2)||substr(t.Date,1,2))";
        // Both bounds are inclusive and compared as fixed-width digit strings; a label 05-03-2024
        // becomes '20240305'. A label shorter than 10 characters makes substring throw.
        return key + " >='" + f.substring(6) + f.substring(3, 5) + f.substring(0, 2) + "' and "
                + key + " <='" + to.substring(6) + to.substring(3, 5) + to.substring(0, 2) + "'";
    }

    @Override
    protected void onDestroy() {
        // Passing null makes the adapter release the cursor it holds before the activity goes
        // away.
        stockUnloadingAdapter.changeCursor(null);
        super.onDestroy();
    }
}
