/*
 * Lists the current route's replacement vouchers within a From/To date range, with a search box on
 * voucher number, and opens a tapped voucher in ReplacementEntry in DISPLAY mode. onCreate sets
 * both date fields to today and runs the unfiltered query. The search watcher and both date
 * pickers each rebuild the full query from the current search text and date fields and swap the
 * cursor into the same adapter. Date comparisons happen in SQL, where sortableDate turns both the
 * stored t.Date and the quoted field text into yyyyMMdd strings.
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
import com.example.acer.routex.ReplacementEntry;
import com.example.acer.routex.adapter_class.StockUnloadingReportAdapter;
import com.example.acer.routex.dbhelper.DBConnection;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ReplacementReport extends AppCompatActivity {
    EditText ed1;
    /**
     * Filled once in onCreate and joined unquoted after s.RouteID= in every query.
     */
    String CurretRouteID="";

    private DBConnection mDBConnection;
    private QualityGlobalDB globalDB;

    ListView lv1;
    Cursor cursor;
    /**
     * Rows are bound by StockUnloadingReportAdapter, so each query supplies that adapter's column
     * set, including an empty PartyName.
     */
    StockUnloadingReportAdapter p;

    TextView FromDate,ToDate;
    SimpleDateFormat dateFormatter;
    /**
     * Both pickers share these fields, so each dialog opens at whichever date was picked last;
     * month is zero-based.
     */
    private int year;
    private int month;
    private int day,hour,minute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replacement_report);

        mDBConnection= QualityGlobalDB.mDBConnection;
        globalDB=new QualityGlobalDB();

        ed1=findViewById(R.id.txtSearchkey);
        lv1=findViewById(R.id.listView);

        FromDate=findViewById(R.id.FromDate);
        ToDate=findViewById(R.id.ToDate);

        //======Date Picker========
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
        final Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        // Both fields start at today as dd-MM-yyyy text. The queries compare t.Date with these
        // strings, both reordered as yyyyMMdd, so stored dates only match in that text form.
        CharSequence ddmmyyyyy = DateFormat.format("dd-MM-yyyy", new Date().getTime());
        FromDate.setText(ddmmyyyyy);
        ToDate.setText(ddmmyyyyy);


        FromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(ReplacementReport.this, pickerListener, year, month,day).show();

            }
        });

        ToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(ReplacementReport.this, pickerListener1, year, month,day).show();

            }
        });


        //=============Replacement Data=========================
        CurretRouteID=globalDB.getRouteID();

        // The first load has no search filter. The left join with the s.RouteID test drops
        // replacements whose TripOutID matches no TripInOutEntry of this route, and ''PartyName
        // selects an empty string under that column name.
        cursor=mDBConnection.GetData("Select t.ID _id,t.VchNumber,t.Date,t.Time,''PartyName,t.Remarks,TripOutID,t.Status,IsCancelled from ReplacementMaster t " +
                "Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID " +
                "Where "+sortableDate("t.Date")+" >="+sortableDate("'"+FromDate.getText().toString()+"'")+" and "+sortableDate("t.Date")+" <="+sortableDate("'"+ToDate.getText().toString()+"'")+" and s.RouteID="+CurretRouteID);

        p = new StockUnloadingReportAdapter(this, cursor, 0);

        lv1.setAdapter(p);

        ed1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Doubling single quotes keeps the search text inside the SQL literal, e.g. O'Neil
                // becomes O''Neil.
                String sq = ed1.getText().toString().replace("'", "''");//------FOR QUOTES

                // Only VchNumber is searched, and the date test is the same yyyyMMdd range as the
                // first load; none of these queries has an Order By.
                cursor = mDBConnection.GetData("Select t.ID _id,t.VchNumber,t.Date,t.Time,''PartyName,t.Remarks,t.TripOutID,t.Status,IsCancelled from ReplacementMaster t "+
                        "Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID Where (t.VchNumber like '%" + sq + "%') " +
                        "and ("+sortableDate("t.Date")+" >="+sortableDate("'"+FromDate.getText().toString()+"'")+" and "+sortableDate("t.Date")+" <="+sortableDate("'"+ToDate.getText().toString()+"'")+") and s.RouteID="+CurretRouteID);
                p.changeCursor(cursor);
                lv1.setAdapter(p);
            }

        });

        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ID comes from the row's VchID text view, so the adapter must bind the
                // voucher ID there.
                TextView vID = view.findViewById(R.id.VchID);

                Intent I=new Intent(ReplacementReport.this,ReplacementEntry.class);
                I.putExtra("ID",vID.getText().toString());
                I.putExtra("MODE", "DISPLAY");
                startActivity(I);
            }
        });
    }

    /**
     * Writes the From date as zero-padded dd-MM-yyyy, using month+1 for the picker's zero-based
     * month, then reruns the list query and keeps the search text; a From date after the To date
     * simply returns no rows.
     */
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
            year  = selectedYear;
            month = selectedMonth;
            day   = selectedDay;
            FromDate.setText(new StringBuilder().append(String.format("%02d", day)).append("-").append(String.format("%02d", (month + 1))).append("-").append(year).append(""));

            // The search box text is applied here too.
            String sq = ed1.getText().toString().replace("'", "''");
            cursor=mDBConnection.GetData("Select t.ID _id,t.VchNumber,t.Date,t.Time,''PartyName,t.Remarks,TripOutID,t.Status,IsCancelled from ReplacementMaster t " +
                    "Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID " +
                    "Where (t.VchNumber like '%" + sq + "%') and "+sortableDate("t.Date")+" >="+sortableDate("'"+FromDate.getText().toString()+"'")+" and "+sortableDate("t.Date")+" <="+sortableDate("'"+ToDate.getText().toString()+"'")+" and s.RouteID="+CurretRouteID);
            p.changeCursor(cursor);
            lv1.setAdapter(p);
        }
    };

    /**
     * Mirrors pickerListener for ToDate, and it also overwrites the shared year, month and day.
     */
    private DatePickerDialog.OnDateSetListener pickerListener1 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
            year  = selectedYear;
            month = selectedMonth;
            day   = selectedDay;
            ToDate.setText(new StringBuilder().append(String.format("%02d", day)).append("-").append(String.format("%02d", (month + 1))).append("-").append(year).append(""));

            String sq = ed1.getText().toString().replace("'", "''");
            cursor=mDBConnection.GetData("Select t.ID _id,t.VchNumber,t.Date,t.Time,''PartyName,t.Remarks,TripOutID,t.Status,IsCancelled from ReplacementMaster t " +
                    "Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID " +
                    "Where (t.VchNumber like '%" + sq + "%') and "+sortableDate("t.Date")+" >="+sortableDate("'"+FromDate.getText().toString()+"'")+" and "+sortableDate("t.Date")+" <="+sortableDate("'"+ToDate.getText().toString()+"'")+" and s.RouteID="+CurretRouteID+"");
            p.changeCursor(cursor);
            lv1.setAdapter(p);

        }
    };

    @Override
    protected void onDestroy() {
        // Passing null makes the adapter drop the last list cursor before the activity is
        // destroyed.
        p.changeCursor(null);
        super.onDestroy();
    }

    /**
     * Takes a SQL expression, either a column such as t.Date or a quoted literal, and returns SQL
     * that reorders dd-MM-yyyy into yyyyMMdd; for '05-01-2020' the result evaluates to
     * '2020'||'01'||'05' = '20200105'. Day and month must have two digits each, or the substr
     * offsets misalign.
     */
    private static String sortableDate(String date) {
        return "(substr(" + date + ",7,4)||substr(" + date + ",4,2)||substr(" + date + ",1,2))";
    }



}
