/*
 * Lists the current route's sales returns between the dates in the From and To fields, and narrows
 * them as the user types a voucher number or party name. The search watcher and both date pickers
 * each rerun one SalesReturnMaster query, joined to TripInOutEntry, and pass the new cursor to the
 * ReceiptReportAdapter. Dates stay as dd-MM-yyyy text in the two fields, and sortableDate rewrites
 * both t.Date and that text into yyyyMMdd inside SQLite, so they compare in calendar order. A tap
 * shows the return in SalesReturn, and a long press sends it to PrintExportPDF.
 */
package com.example.acer.routex.data_reports;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.SalesReturn;
import com.example.acer.routex.adapter_class.ReceiptReportAdapter;
import com.example.acer.routex.dbhelper.DBConnection;
import com.example.acer.routex.print_adapter.PrintExportPDF;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SalesReturnReport extends AppCompatActivity {
    EditText searchEdit;
    ListView resultList;
    ReceiptReportAdapter reportAdapter;
    /**
     * The cursor behind the list at the moment; each query replaces it, and onDestroy closes the
     * current one.
     */
    Cursor cursor;
    int LastVchNumber;
    TextView FromDate, ToDate;
    SimpleDateFormat dateFormatter;
    /**
     * Both pickers share these three fields, so a dialog opens at whichever date, From or To, was
     * picked last.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    /**
     * Read once in onCreate and put into every query without quotes, so it must be a value SQLite
     * accepts as written.
     */
    String CurretRouteID = "";
    private DBConnection mDBConnection;
    private QualityGlobalDB globalDB;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_return_report);

        // The static connection on QualityGlobalDB must already exist, or GetData fails on null.
        mDBConnection = QualityGlobalDB.mDBConnection;
        globalDB = new QualityGlobalDB();

        searchEdit = (EditText) findViewById(R.id.txtSearchkey);
        resultList = (ListView) findViewById(R.id.listView);
        FromDate = (TextView) findViewById(R.id.FromDate);
        ToDate = (TextView) findViewById(R.id.ToDate);

        dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        // Calendar months count from zero, the form DatePickerDialog takes, so no +1 is added.
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);

        // Both bounds start at today, so the first list holds only today's returns. The pickers
        // write the same dd-MM-yyyy form, and the query compares year, month and day in that order.
        CharSequence dats_ = DateFormat.format("dd-MM-yyyy", new java.util.Date().getTime());
        FromDate.setText(dats_);
        ToDate.setText(dats_);

        FromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens at the shared year, month and day, not at the text shown in
                // FromDate.
                DatePickerDialog dialog = new DatePickerDialog(SalesReturnReport.this, pickerListener, year, month, day);
                dialog.show();
            }
        });
        ToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(SalesReturnReport.this, toDateListener, year, month, day);
                dialog.show();
            }
        });
        CurretRouteID = globalDB.getRouteID();
        // Here t is SalesReturnMaster and s is TripInOutEntry, the reverse of the sales report's
        // aliases. Testing s.RouteID in Where drops returns with no matching trip row. With no
        // Order By, rows come in whatever order SQLite gives.
        cursor = mDBConnection.GetData("Select t.ID _id,t.VchNumber,t.Date,t.Time,ReferralParty,PartyName,PartyID,Amount,t.Remarks,t.Status from SalesReturnMaster t Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID Where " + sortableDate("t.Date") + " >=" + sortableDate("'" + FromDate.getText().toString() + "'") + " and " + sortableDate("t.Date") + " <=" + sortableDate("'" + ToDate.getText().toString() + "'") + " and s.RouteID=" + CurretRouteID);
        reportAdapter = new ReceiptReportAdapter(this, cursor, 0);
        resultList.setAdapter(reportAdapter);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Doubling single quotes keeps the search inside the SQL literal, so O'Neil is
                // sent as O''Neil.
                String Name = searchEdit.getText().toString().replace("'", "''");
                // The name filter is always part of the query, so an empty search becomes like
                // '%%' and keeps only rows where VchNumber or PartyName isn't null.
                cursor = mDBConnection.GetData("Select t.ID _id,t.VchNumber,t.Date,t.Time,ReferralParty,PartyName,PartyID,Amount,t.Remarks,t.Status from SalesReturnMaster t Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID Where (t.VchNumber like '%" + Name + "%' OR PartyName like '%" + Name + "%') and " + sortableDate("t.Date") + " >=" + sortableDate("'" + FromDate.getText().toString() + "'") + " and " + sortableDate("t.Date") + " <=" + sortableDate("'" + ToDate.getText().toString() + "'") + " and s.RouteID=" + CurretRouteID);
                reportAdapter.changeCursor(cursor);
                resultList.setAdapter(reportAdapter);
            }
        });

        resultList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                TextView VchNo = (TextView) view.findViewById(R.id.VchID);
                Log.e("ID", "msg" + VchNo.getText().toString());
                // The VchID text on the row must parse as an int here, or NumberFormatException is
                // thrown before printing starts.
                LastVchNumber = Integer.parseInt(VchNo.getText().toString());
                Intent PrintIntent = new Intent(SalesReturnReport.this, PrintExportPDF.class);
                PrintIntent.putExtra("ID", VchNo.getText().toString() + "");
                // RETURN tells PrintExportPDF that the ID is a sales return voucher.
                PrintIntent.putExtra("MODE", "RETURN");
                startActivity(PrintIntent);
                return true;
            }
        });

        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TextView VchNo = (TextView) view.findViewById(R.id.VchID);
                // Opens the return in SalesReturn in DISPLAY mode, keyed by the same voucher
                // number that is printed on a long press.
                Intent PaymentForm = new Intent(SalesReturnReport.this, SalesReturn.class);
                PaymentForm.putExtra("MODE", "DISPLAY");
                PaymentForm.putExtra("ID", VchNo.getText().toString());
                startActivity(PaymentForm);

            }
        });

    }

    /**
     * Saves the picked date as the shared year, month and day and writes it to FromDate as
     * dd-MM-yyyy; month is zero-based, so a picked month of 2 is shown as 03.
     */
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            FromDate.setText(new StringBuilder().append(String.format("%02d", day)).append("-").append(String.format("%02d", month + 1)).append("-").append(year).append(""));
            String Name = searchEdit.getText().toString().replace("'", "''");
            // Rebuilt from the text of both fields, so the new From date is paired with whatever
            // To date is shown, and the search still applies.
            cursor = mDBConnection.GetData("Select t.ID _id,t.VchNumber,t.Date,t.Time,ReferralParty,PartyName,PartyID,Amount,t.Remarks,t.Status from SalesReturnMaster t Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID Where (t.VchNumber like '%" + Name + "%' OR PartyName like '%" + Name + "%') and " + sortableDate("t.Date") + " >=" + sortableDate("'" + FromDate.getText().toString() + "'") + " and " + sortableDate("t.Date") + " <=" + sortableDate("'" + ToDate.getText().toString() + "'") + " and s.RouteID=" + CurretRouteID);
            reportAdapter.changeCursor(cursor);
            resultList.setAdapter(reportAdapter);
        }
    };

    /**
     * Same steps as the From handler, but it writes ToDate; a To date before the From date gives
     * an empty list.
     */
    private DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            ToDate.setText(new StringBuilder().append(String.format("%02d", day)).append("-").append(String.format("%02d", month + 1)).append("-").append(year).append(""));
            String Name = searchEdit.getText().toString().replace("'", "''");
            cursor = mDBConnection.GetData("Select t.ID _id,t.VchNumber,t.Date,t.Time,ReferralParty,PartyName,PartyID,Amount,t.Remarks,t.Status from SalesReturnMaster t Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID Where (t.VchNumber like '%" + Name + "%' OR PartyName like '%" + Name + "%') and " + sortableDate("t.Date") + " >=" + sortableDate("'" + FromDate.getText().toString() + "'") + " and " + sortableDate("t.Date") + " <=" + sortableDate("'" + ToDate.getText().toString() + "'") + " and s.RouteID=" + CurretRouteID);
            reportAdapter.changeCursor(cursor);
            resultList.setAdapter(reportAdapter);
        }
    };

    /**
     * Wraps any SQL expression holding dd?MM?yyyy text in substr calls that yield yyyyMMdd, using
     * the 1-based places 7 to 10 for the year, 4 and 5 for the month and 1 and 2 for the day. A
     * quoted literal works too: sortableDate("'05-03-2024'") gives '20240305' in SQLite. Text in
     * another layout gives strings that no longer sort by date.
     */
    private String sortableDate(String d) {
        return "(substr(" + d + ",7,4)||substr(" + d + ",4,2)||substr(" + d + ",1,2))";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the cursor from the last query.
        if (cursor != null) {
            cursor.close();
        }
    }
}
