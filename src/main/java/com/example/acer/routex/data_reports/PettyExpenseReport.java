/*
 * Lists petty expense vouchers for the current route between two chosen dates, optionally narrowed
 * by ledger name or voucher number, and opens a tapped voucher in PettyExpense in DISPLAY mode.
 * onCreate sets both date labels to today, runs a query without the search filter and binds the
 * cursor to PettyExpenseAdapterClass. The search watcher and both date listeners rebuild the same
 * query from the current search text and both labels, then hand the new cursor to the adapter. The
 * year, month and day fields are shared by both pickers, so either dialog opens on the date last
 * picked in either one.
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

import com.example.acer.routex.PettyExpense;
import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.adapter_class.PettyExpenseAdapterClass;
import com.example.acer.routex.dbhelper.DBConnection;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PettyExpenseReport extends AppCompatActivity {
    private DBConnection mDBConnection;
    EditText searchEdit;
    ListView listView;
    PettyExpenseAdapterClass adapter;
    Cursor cursor;
    /**
     * globalDB is used here only to supply the route ID that every query filters on.
     */
    private QualityGlobalDB globalDB;
    String CurretRouteID="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_petty_expense_report);
        searchEdit = findViewById(R.id.txtSearchkey);
        listView =  findViewById(R.id.listView);
        mDBConnection= QualityGlobalDB.mDBConnection;
        globalDB=new QualityGlobalDB();
        FromDate= (TextView) findViewById(R.id.FromDate);
        ToDate=(TextView)findViewById(R.id.ToDate);
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
        // These fields seed the pickers, so both dialogs first open on today.
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        // Both labels start at today in dd-MM-yyyy form. The queries compare this label text,
        // reordered as yyyyMMdd, with t.Date reordered the same way, so t.Date must be stored as
        // text in the same form.
        CharSequence TodayDate= DateFormat.format("dd-MM-yyyy", new Date().getTime());
        FromDate.setText(TodayDate);
        ToDate.setText(TodayDate);
        CurretRouteID=globalDB.getRouteID();
        // The left join links each voucher to its trip, but the s.RouteID condition then drops
        // vouchers with no matching trip, because a null RouteID never equals the route. Both date
        // bounds are inclusive.
        cursor = mDBConnection.GetData("Select t.ID _id,t.VchNumber,t.Date,t.Time,LedgerName,EntryType,t.MeterReading,FuelQty,Place,Amount,t.Remarks from PettyExpense t Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID Where "+T_DATE_SORTABLE+" >='"+sortableDate(FromDate.getText().toString())+"' and "+T_DATE_SORTABLE+" <='"+sortableDate(ToDate.getText().toString())+"' and s.RouteID="+CurretRouteID );
        FromDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog opens on the shared year, month and day rather than on the label's
                // current text.
                new DatePickerDialog(PettyExpenseReport.this, pickerListener, year, month, day).show();
            }
        });
        ToDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new DatePickerDialog(PettyExpenseReport.this, toDatePickerListener, year, month, day).show();
            }
        });
        adapter = new PettyExpenseAdapterClass( this,cursor, 0);
        listView.setAdapter(adapter);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String SearchKey = searchEdit.getText().toString().replace("'", "''");
                // Runs the same query as the first load plus a match on ledger name or voucher
                // number. An empty search key makes both patterns '%%', which matches any non-null
                // value.
                cursor = mDBConnection.GetData("Select t.ID _id,t.VchNumber,t.Date,t.Time,LedgerName,EntryType,t.MeterReading,FuelQty,Place,Amount,t.Remarks from PettyExpense t Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID Where (LedgerName like '%" + SearchKey + "%' OR t.VchNumber like '%" + SearchKey + "%') and "+T_DATE_SORTABLE+" >='"+sortableDate(FromDate.getText().toString())+"' and "+T_DATE_SORTABLE+" <='"+sortableDate(ToDate.getText().toString())+"' and s.RouteID="+CurretRouteID );
                adapter.changeCursor(cursor);
                listView.setAdapter(adapter);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                TextView VchID = (TextView) v.findViewById(R.id.VchID);
                Intent Goto_PettyExpense = new Intent(PettyExpenseReport.this, PettyExpense.class);
                Goto_PettyExpense.putExtra("ID", VchID.getText().toString());
                Goto_PettyExpense.putExtra("MODE","DISPLAY");
                startActivity(Goto_PettyExpense);
            }
        });
    }
    private int year,month,day,hour,minute;
    private SimpleDateFormat dateFormatter;
    TextView FromDate,ToDate;
    // t.Date (dd-MM-yyyy) reordered as yyyyMMdd so that text comparison follows date order.
    private static final String T_DATE_SORTABLE = "(substr(t.Date,7,4)||substr(t.Date,4,2)||substr(t.Date,1,2))";
    /**
     * Turns a dd-MM-yyyy label into yyyyMMdd by taking characters 6 to 9, then 3 to 4, then 0 to
     * 1. The text must be at least ten characters long or substring throws; the labels meet this
     * because they are only ever set in that padded form.
     */
    private static String sortableDate(String dmy) {
        return dmy.substring(6, 10) + dmy.substring(3, 5) + dmy.substring(0, 2);
    }
    /**
     * Runs when the From dialog is confirmed: it stores the picked date in the shared fields,
     * writes it to the From label, then reloads.
     */
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            // month + 1 is needed because DatePicker months are zero-based. %02d pads day and
            // month so that sortableDate's fixed positions line up; for example, day 5 of the
            // third month gives "05-03-".
            FromDate.setText(new StringBuilder()
                    .append(String.format("%02d", day)).append("-")
                    .append(String.format("%02d", (month + 1))).append("-")
                    .append(year).append(""));
            // Changing a date reloads with the search text still applied.
            String SearchKey = searchEdit.getText().toString().replace("'", "''");
            // Picking a From date later than the To date leaves the list empty, since no date
            // meets both bounds.
            cursor = mDBConnection.GetData("Select t.ID _id,t.VchNumber,t.Date,t.Time,LedgerName,EntryType,t.MeterReading,FuelQty,Place,Amount,t.Remarks from PettyExpense t Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID Where (LedgerName like '%" + SearchKey + "%' OR t.VchNumber like '%" + SearchKey + "%') and "+T_DATE_SORTABLE+" >='"+sortableDate(FromDate.getText().toString())+"' and "+T_DATE_SORTABLE+" <='"+sortableDate(ToDate.getText().toString())+"' and s.RouteID="+CurretRouteID );
            adapter.changeCursor(cursor);
            listView.setAdapter(adapter);
        }
    };
    /**
     * Works like the From listener but writes the To label. Because it also updates the shared
     * fields, the From dialog will next open on this date.
     */
    private DatePickerDialog.OnDateSetListener toDatePickerListener = new DatePickerDialog.OnDateSetListener() {
        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            ToDate.setText(new StringBuilder()
                    .append(String.format("%02d", day)).append("-")
                    .append(String.format("%02d", (month + 1))).append("-")
                    .append(year).append(""));
            // As with the From date, this reload keeps the search text.
            String SearchKey = searchEdit.getText().toString().replace("'", "''");
            cursor = mDBConnection.GetData("Select t.ID _id,t.VchNumber,t.Date,t.Time,LedgerName,EntryType,t.MeterReading,FuelQty,Place,Amount,t.Remarks from PettyExpense t Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID Where (LedgerName like '%" + SearchKey + "%' OR t.VchNumber like '%" + SearchKey + "%') and "+T_DATE_SORTABLE+" >='"+sortableDate(FromDate.getText().toString())+"' and "+T_DATE_SORTABLE+" <='"+sortableDate(ToDate.getText().toString())+"' and s.RouteID="+CurretRouteID );
            adapter.changeCursor(cursor);
            listView.setAdapter(adapter);
        }
    };

    @Override
    protected void onDestroy() {
        // Detaches the last cursor handed to the adapter.
        adapter.changeCursor(null);
        super.onDestroy();
    }
}
