/*
 * Shows transfer vouchers for the current route, filtered by date range and search text. onCreate
 * sets both date fields to today in dd-MM-yyyy, reads the route ID, then builds the adapter from
 * LoadReport. After that, each keystroke in the search box and each date picked in either dialog
 * runs LoadReport again and swaps the new cursor in with changeCursor. LoadReport reads its
 * filters from the views and CurretRouteID on every call, so the route ID must be set before the
 * first call. Both date dialogs share the year, month and day fields.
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
import com.example.acer.routex.StockTransferOut;
import com.example.acer.routex.adapter_class.StockUnloadingReportAdapter;
import com.example.acer.routex.dbhelper.DBConnection;

import java.util.Calendar;
import java.util.Date;

/**
 * Lists this route's van to van transfers out between FromDate and ToDate, narrowed by voucher
 * number or destination route as the user types. Reuses the stock unloading report's layout and
 * row adapter; a tap shows the voucher in StockTransferOut.
 */
public class VantoVanStockTransferReport extends AppCompatActivity {
    ListView listView;
    EditText searchEdit;
    private DBConnection mDBConnection;
    private QualityGlobalDB globalDB;
    /**
     * Latest cursor from LoadReport. Each call replaces it, and onDestroy closes whichever one is
     * current.
     */
    Cursor cursor;
    StockUnloadingReportAdapter adapter;
    String CurretRouteID="";
    TextView FromDate;
    TextView ToDate;

    /**
     * The last date chosen in either dialog, so the next dialog for either field opens on that
     * date.
     */
    private int year;
    private int month;
    private int day;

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
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        // Uses the same dd-MM-yyyy shape that sortableDate slices and that the date listeners
        // write.
        CharSequence date = DateFormat.format("dd-MM-yyyy",
                new Date().getTime());
        FromDate.setText(date);
        ToDate.setText(date);

        FromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(VantoVanStockTransferReport.this, pickerListener, year, month,
                        day).show();
            }
        });

        ToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(VantoVanStockTransferReport.this, pickerListener1, year, month,
                        day).show();
            }
        });

        // Set before the adapter's first LoadReport, which binds it as the route filter.
        CurretRouteID=globalDB.getRouteID();
        adapter=new StockUnloadingReportAdapter(this,LoadReport(),0);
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
                // Requeries with the full current text. An emptied box gives the pattern %%, which
                // matches every non-null number and route name.
                adapter.changeCursor(LoadReport());
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The voucher ID is read back from the row's VchID view, so the adapter must put
                // column 0 there.
                TextView ID=(TextView)view.findViewById(R.id.VchID);
                Intent view1=new Intent(VantoVanStockTransferReport.this,StockTransferOut.class);
                view1.putExtra("ID",ID.getText().toString());
                view1.putExtra("MODE","DISPLAY");
                startActivity(view1);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Earlier cursors went to changeCursor, which closes the cursor it replaces, so only this
        // one is still open.
        if (cursor != null) {
            cursor.close();
        }
        super.onDestroy();
    }

    /**
     * Turns dd-MM-yyyy into yyyyMMdd so text comparison orders by date. For example, 05-02-2025
     * gives 2025 + 02 + 05 = 20250205. Input shorter than six characters throws.
     */
    private static String sortableDate(String d) {
        return d.substring(6) + d.substring(3, 5) + d.substring(0, 2);
    }

    /**
     * Columns as StockUnloadingReportAdapter reads them: 0 ID, 1 number, 2 date, 3 time, 4
     * destination route, 5 remarks, 6 trip-out ID.
     */
    private Cursor LoadReport() {
        String search="%"+searchEdit.getText().toString()+"%";
        // The SQL rebuilds t.Date in the same order with 1-based substr, and both bounds are
        // inclusive. Because s.RouteID is tested in WHERE, a transfer with no matching
        // TripInOutEntry has a null route and drops out.
        cursor=mDBConnection.getReadableDatabase().rawQuery("Select t.ID _id,t.VchNumber,t.Date,t.Time,t.RouteName,t.Remarks,t.TripOutID " +
                "from StockTransferOutMaster t " +
                "Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID Where (t.VchNumber like ? OR t.RouteName like ?) and " +
                "substr(t.Date,7,4)||substr(t.Date,4,2)||substr(t.Date,1,2) >=? and " +
                "substr(t.Date,7,4)||substr(t.Date,4,2)||substr(t.Date,1,2) <=? and s.RouteID=?",
                new String[]{search,search,sortableDate(FromDate.getText().toString()),sortableDate(ToDate.getText().toString()),String.valueOf(CurretRouteID)});
        return cursor;
    }

    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
            year  = selectedYear;
            month = selectedMonth;
            day   = selectedDay;
            // The picker's month is 0-based, hence +1. %02d keeps day and month at two digits so
            // sortableDate's fixed slices line up. For example, 2025, 0, 5 gives 05-01-2025.
            FromDate.setText(new StringBuilder().append(String.format("%02d",day)).append("-")
                    .append(String.format("%02d",(month + 1))).append("-").append(year).append(""));
            // Requeries at once so the list follows the new lower bound.
            adapter.changeCursor(LoadReport());
        }
    };

    private DatePickerDialog.OnDateSetListener pickerListener1 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
            year  = selectedYear;
            month = selectedMonth;
            day   = selectedDay;
            ToDate.setText(new StringBuilder().append(String.format("%02d",day)).append("-")
                    .append(String.format("%02d",(month + 1))).append("-").append(year).append(""));
            // Same as the From listener, but this date sets the upper bound.
            adapter.changeCursor(LoadReport());
        }
    };
}
