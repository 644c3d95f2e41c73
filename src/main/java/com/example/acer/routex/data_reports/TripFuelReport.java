/*
 * Lists trip fuel entries for the current route whose date falls between the From and To labels,
 * and narrows them by voucher number or vehicle number as the user types. The date test compares
 * the DATE_KEY SQL expression against dateKey's reordering of each label, so the stored column and
 * the labels are both read as yyyyMMdd. Creation, each search edit and each date pick all rebuild
 * the full SQL string and call changeCursor on the single adapter. The two pickers share the year,
 * month and day fields. A row tap opens TripFuelEntry in display mode with the tapped voucher's
 * ID.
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
import com.example.acer.routex.TripFuelEntry;
import com.example.acer.routex.adapter_class.TripFuelReportAdapter;
import com.example.acer.routex.dbhelper.DBConnection;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TripFuelReport extends AppCompatActivity {
    ListView listView;
    EditText searchEdit;
    private com.example.acer.routex.dbhelper.DBConnection mDBConnection;
    private QualityGlobalDB globalDB;
    Cursor cursor;
    TripFuelReportAdapter adapter;
    /**
     * Filled once from globalDB in onCreate and concatenated bare into every query.
     */
    String CurretRouteID="";
    TextView FromDate;
    TextView ToDate;
    SimpleDateFormat dateFormatter;

    /**
     * Shared by both pickers, which is why the To dialog opens on a freshly picked From date and
     * the other way round.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_fuel_report);

        mDBConnection= QualityGlobalDB.mDBConnection;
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
        // Both labels start on today in dd-MM-yyyy. dateKey depends on that exact layout, with the
        // year starting at index 6.
        CharSequence date = DateFormat.format("dd-MM-yyyy",
                new Date().getTime());
        FromDate.setText(date);
        ToDate.setText(date);

        FromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new dialog seeded from the shared fields.
                new DatePickerDialog(TripFuelReport.this, pickerListener, year, month,
                        day).show();
            }

        });

        ToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(TripFuelReport.this, pickerListener1, year, month,
                        day).show();
            }

        });

        CurretRouteID=globalDB.getRouteID();
        // The initial load applies only the date range and route. The WHERE test on s.RouteID also
        // removes fuel rows with no matching TripInOutEntry, despite the left join.
        cursor=  mDBConnection.GetData("Select t.ID _id,t.VchNumber,t.Date,t.Time,VehicleNumber,t.VehicleID,t.Salesman,t.SalesmanID,t.MeterReading,t.FuelQty," +
                "t.Remarks,t.Status " +
                "from TripFuelEntry t " +
                "Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID Where "+DATE_KEY+" >='"+dateKey(FromDate)+"' and "+DATE_KEY+" <='"+dateKey(ToDate)+"' and s.RouteID="+CurretRouteID);
        adapter=new TripFuelReportAdapter(this,cursor,0);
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

                // Single quotes are doubled so the text can sit inside the '%...%' literals below.
                String query=searchEdit.getText().toString().replace("'","''");
                // Rebuilt on every keystroke. Clearing the box gives like '%%', which matches any
                // non-null voucher or vehicle number.
                cursor=  mDBConnection.GetData("Select t.ID _id,t.VchNumber,t.Date,t.Time,VehicleNumber,t.VehicleID,t.Salesman,t.SalesmanID,t.MeterReading,t.FuelQty," +
                        "t.Remarks,t.Status " +
                        "from TripFuelEntry t " +
                        "Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID Where (t.VchNumber like '%"+query+"%' OR VehicleNumber like '%"+query+"%') and " +
                        DATE_KEY+" >='"+dateKey(FromDate)+"' and "+DATE_KEY+" <='"+dateKey(ToDate)+"' and s.RouteID="+CurretRouteID);
                adapter.changeCursor(cursor);
                listView.setAdapter(adapter);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The ID comes from the row layout's VchID text and is forwarded as a string with
                // MODE set to DISPLAY.
                TextView ID=(TextView)view.findViewById(R.id.VchID);
                Intent view1=new Intent(TripFuelReport.this,TripFuelEntry.class);
                view1.putExtra("ID",ID.getText().toString());
                view1.putExtra("MODE","DISPLAY");
                startActivity(view1);
            }
        });

    }
    /**
     * From-date handler. It updates the fields and the label first, because dateKey(FromDate)
     * reads the label during the reload.
     */
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
            year  = selectedYear;
            month = selectedMonth;
            day   = selectedDay;

            // Adds 1 to the 0-based picker month and pads day and month to two digits, so day 7 of
            // month 0 is written 07-01-yyyy and the slice positions stay fixed.
            FromDate.setText(new StringBuilder().append(String.format("%02d",day)).append("-")
                    .append(String.format("%02d",(month + 1))).append("-").append(year).append(""));

            // The search text stays part of this reload.
            String query=searchEdit.getText().toString().replace("'","''");
            cursor=  mDBConnection.GetData("Select t.ID _id,t.VchNumber,t.Date,t.Time,VehicleNumber,t.VehicleID,t.Salesman,t.SalesmanID,t.MeterReading,t.FuelQty," +
                    "t.Remarks,t.Status " +
                    "from TripFuelEntry t " +
                    "Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID Where (t.VchNumber like '%"+query+"%' OR VehicleNumber like '%"+query+"%') and "+DATE_KEY+" >='"+dateKey(FromDate)+"' and "+DATE_KEY+" <='"+dateKey(ToDate)+"' and s.RouteID="+CurretRouteID);
            adapter.changeCursor(cursor);
            listView.setAdapter(adapter);
        }
    };

    /**
     * To-date handler. It mirrors the From handler but writes only the To label.
     */
    private DatePickerDialog.OnDateSetListener pickerListener1 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
            year  = selectedYear;
            month = selectedMonth;
            day   = selectedDay;
            ToDate.setText(new StringBuilder().append(String.format("%02d",day)).append("-").append(String.format("%02d",(month + 1))).append("-").append(year).append(""));

            String query=searchEdit.getText().toString().replace("'","''");
            cursor=  mDBConnection.GetData("Select t.ID _id,t.VchNumber,t.Date,t.Time,VehicleNumber,t.VehicleID,t.Salesman,t.SalesmanID,t.MeterReading,t.FuelQty," +
                    "t.Remarks,t.Status " +
                    "from TripFuelEntry t " +
                    "Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID Where (t.VchNumber like '%"+query+"%' OR VehicleNumber like '%"+query+"%') and "+DATE_KEY+" >='"+dateKey(FromDate)+"' and "+DATE_KEY+" <='"+dateKey(ToDate)+"' and s.RouteID="+CurretRouteID);
            adapter.changeCursor(cursor);
            listView.setAdapter(adapter);
        }
    };

    @Override
    protected void onDestroy() {
        // Swapping in a null cursor detaches the last query result from the adapter as the
        // activity is destroyed.
        adapter.changeCursor(null);
        super.onDestroy();
    }

    // Reorders a stored dd-MM-yyyy date into yyyyMMdd so text comparison follows date order.
    private static final String DATE_KEY="(substr(t.Date,7,4)||substr(t.Date,4,2)||substr(t.Date,1,2))";

    /**
     * Turns a dd-MM-yyyy label into yyyyMMdd text. For example, 25-04-yyyy becomes yyyy0425, so
     * plain string comparison with DATE_KEY orders dates by year, then month, then day.
     */
    private String dateKey(TextView v) {
        String s=v.getText().toString();
        // Assumes the label is exactly ten characters long. Shorter text makes substring(3,5) or
        // substring(0,2) throw.
        return s.substring(6)+s.substring(3,5)+s.substring(0,2);
    }

}
