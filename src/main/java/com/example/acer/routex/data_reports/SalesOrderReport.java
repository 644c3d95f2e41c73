/*
 * Shows the sales orders of the current route within a chosen date span as a list, with their
 * summed amount beneath, and lets the user filter them by party name or voucher number. Every
 * change (search text, either date, the menu toggle, returning to the screen) reruns the same pair
 * of queries: one cursor of order rows for the adapter and one single-value SUM cursor for the
 * total label. The filter text, the two date labels and the route ID are the shared state that
 * every requery reads, and dateRange() turns the labels into the SQL date condition. Tapping a row
 * opens the order for display, long-pressing it opens a print/PDF screen, and the menu's selection
 * mode lets chosen orders be reset to Status 0 before the upload-pending screen opens.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.SalesOrderEntry;
import com.example.acer.routex.adapter_class.SalesOrderReportAdapter;
import com.example.acer.routex.dbhelper.DBConnection;
import com.example.acer.routex.print_adapter.PrintExportPDF;
import com.example.acer.routex.upload_pending.SalesOrderUploadPending;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Activity that owns the list and total label, and rebuilds both from the database whenever a
 * filter input changes.
 */
public class SalesOrderReport extends AppCompatActivity {
    EditText searchField;
    ListView listView;
    private QualityGlobalDB globalDB;
    private DBConnection mDBConnection;
    /**
     * cursor feeds the list adapter; total_cursor holds one SUM row and is closed by TotalorderAmt
     * right after it is read.
     */
    Cursor cursor,total_cursor;
    SalesOrderReportAdapter salesOrderAdapter;
    TextView FromDate,ToDate,vWTotal;
    SimpleDateFormat dateFormatter;
    /**
     * Date last picked in either dialog; both pickers write these same fields, so each dialog
     * opens on whichever date was set most recently, not on its own label's date.
     */
    private int year,month,day,hour,minute;
    /**
     * searchtxt keeps the quote-escaped filter text so that requeries started by the dates, the
     * menu or onResume apply the same search as the last keystroke.
     */
    String CurretRouteID = "",searchtxt = "";
    int LastVchNumber;
    /**
     * True while the list is in selection mode; toggled by the Sync menu item and forced back to
     * false in onResume.
     */
    private boolean isEnabled = false;
    Button ResetBtn;
    private ArrayList<String> ID=new ArrayList<String>();
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.salesorderreport_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.Sync) {
            // Each press flips the mode, so two presses return the list to normal display.
            if(!isEnabled)
                isEnabled = true;
            else
                isEnabled = false;

            // Orders of the current route only: the WHERE on s.RouteID drops any order whose trip
            // row is absent or on another route, and the rows are sorted by ID.
            cursor = mDBConnection.GetData("Select t.ID _id,t.VchNumber,t.Date,t.Time,ReferralParty,PartyName,PartyID,Amount,t.Remarks,t.Status from SalesOrderMaster t " +
                    " Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID " +
                    " Where (PartyName like '%"+searchtxt+"%' OR t.VchNumber like '%"+searchtxt+"%') and " + dateRange() + " " +
                    " and s.RouteID=" + CurretRouteID + " Order By t.ID");

            // Same WHERE clause as the list query, so the total always matches the rows on screen.
            total_cursor = mDBConnection.GetData("Select SUM(Amount) from SalesOrderMaster t" +
                    " Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID" +
                    " Where (PartyName like '%"+searchtxt+"%' OR t.VchNumber like '%"+searchtxt+"%') and " + dateRange() + " " +
                    " and s.RouteID=" + CurretRouteID);
            TotalorderAmt(total_cursor);

            // Selection mode lets the user pick orders to mark for upload again
            if(isEnabled) {
                ResetBtn.setVisibility(View.VISIBLE);
                // The second argument picks the adapter mode (1 here, 0 below), and the adapter is
                // set on the list again so the rows are redrawn in that mode.
                salesOrderAdapter.changeCursor(cursor,1,null);
                listView.setAdapter(salesOrderAdapter);
            }
            else
            {
                ResetBtn.setVisibility(View.GONE);
                salesOrderAdapter.changeCursor(cursor,0,null);
                listView.setAdapter(salesOrderAdapter);
            }
        }

        // The superclass call still runs for every item, including Sync.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_order_report);

        // Reuses the connection held in the static QualityGlobalDB.mDBConnection, so it must be
        // opened before this activity starts.
        mDBConnection = QualityGlobalDB.mDBConnection;
        globalDB = new QualityGlobalDB();
        searchField = (EditText)findViewById(R.id.txtSearchkey);
        listView = (ListView)findViewById(R.id.listView);
        FromDate = (TextView)findViewById(R.id.FromDate);
        ToDate = (TextView)findViewById(R.id.ToDate);
        ResetBtn = (Button)findViewById(R.id.reset);
        vWTotal = (TextView)findViewById(R.id.txtTotalAmt);

        dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
        final Calendar c = Calendar.getInstance();
        year  = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day   = c.get(Calendar.DAY_OF_MONTH);
        hour   = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);

        // Both labels start on today in dd-MM-yyyy, the exact layout dateRange() slices, so the
        // first query covers only today's orders.
        CharSequence s = DateFormat.format("dd-MM-yyyy", new Date().getTime());
        FromDate.setText(s);
        ToDate.setText(s);

        ResetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mark the selected orders as pending upload again
                String ValueID = salesOrderAdapter.getCommaSeparatedIds();
                // The adapter's ID list is placed straight into the IN clause; Status 0 marks
                // these orders as pending upload again.
                String query = "Update SalesOrderMaster Set Status = 0 Where ID IN ("+ValueID+")";
                mDBConnection.ExecuteQuery(query);
                // onResume runs when the user comes back here and clears selection mode and hides
                // this button.
                Intent intent = new Intent(getApplicationContext(), SalesOrderUploadPending.class);
                startActivity(intent);
            }
        });

        FromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The From picker opens on the shared year/month/day rather than on the From
                // label's own date.
                new DatePickerDialog(SalesOrderReport.this,pickerListener,year,month,day).show();
            }
        });

        ToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(SalesOrderReport.this,pickerListener1,year,month,day).show();
            }
        });

        // Read before the first query because every query adds the route condition, with the ID
        // placed unquoted in the SQL.
        CurretRouteID = globalDB.getRouteID();
        // No search condition yet because the search box is still empty at creation.
        cursor = mDBConnection.GetData("Select t.ID _id,t.VchNumber,t.Date,t.Time,ReferralParty,PartyName,PartyID,Amount,t.Remarks,t.Status from SalesOrderMaster t" +
                " Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID" +
                " Where " + dateRange() + " " +
                " and s.RouteID=" + CurretRouteID + " Order By t.ID");

        total_cursor = mDBConnection.GetData("Select SUM(Amount) from SalesOrderMaster t" +
                " Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID" +
                " Where " + dateRange() + " " +
                " and s.RouteID=" + CurretRouteID);
        TotalorderAmt(total_cursor);

        // The adapter is built on the first cursor; later requeries swap cursors through
        // changeCursor instead of creating a new adapter.
        salesOrderAdapter = new SalesOrderReportAdapter(this,cursor,0);
        listView.setAdapter(salesOrderAdapter);

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = searchField.getText().toString();
                // Doubling each single quote keeps an apostrophe in the search text inside the SQL
                // string literal instead of ending it.
                text = text.replace("'", "''");
                // Stored so the other requery paths reuse this filter.
                searchtxt = text;
                cursor = mDBConnection.GetData("Select t.ID _id,t.VchNumber,t.Date,t.Time,ReferralParty,PartyName,PartyID,Amount,t.Remarks,t.Status from SalesOrderMaster t " +
                        " Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID " +
                        " Where (PartyName like '%"+text+"%' OR t.VchNumber like '%"+text+"%') and " + dateRange() + " " +
                        " and s.RouteID=" + CurretRouteID + " Order By t.ID");

                total_cursor = mDBConnection.GetData("Select SUM(Amount) from SalesOrderMaster t" +
                        " Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID" +
                        " Where (PartyName like '%"+text+"%' OR t.VchNumber like '%"+text+"%') and " + dateRange() + " " +
                        " and s.RouteID=" + CurretRouteID);
                TotalorderAmt(total_cursor);

                // This one-argument call, unlike the menu and onResume paths, gives no mode
                // argument.
                salesOrderAdapter.changeCursor(cursor);
                listView.setAdapter(salesOrderAdapter);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                TextView successTextview = view.findViewById(R.id.VchID);
                Log.e("ID","msg"+successTextview.getText().toString());
                // LastVchNumber is set only here; the label text must parse as an int or parseInt
                // throws before the print screen opens.
                LastVchNumber = Integer.parseInt(successTextview.getText().toString());
                Intent intent = new Intent(SalesOrderReport.this,PrintExportPDF.class);
                // The print screen receives the VchID text as "ID" and "ORDER" as "MODE".
                intent.putExtra("ID",String.valueOf(successTextview.getText().toString()));
                intent.putExtra("MODE","ORDER");
                startActivity(intent);
                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TextView successTextview = view.findViewById(R.id.VchID);
                Intent intent = new Intent(SalesOrderReport.this,SalesOrderEntry.class);
                // DISPLAY mode with the row's VchID opens the existing order in the entry screen.
                intent.putExtra("MODE","DISPLAY");
                intent.putExtra("ID",successTextview.getText().toString());
                startActivity(intent);
            }
        });
    }

    /**
     * Sets the From label and requeries with the current search text and the new range.
     */
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener(){
        @Override
        public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
            // Shared with pickerListener1, which changes where the next dialog opens.
            year   = selectedYear;
            month  = selectedMonth;
            day    = selectedDay;

            //  Show selected date
            FromDate.setText(new StringBuilder().append(String.format("%02d", day)).append("-")
                    .append(String.format("%02d", (month + 1))).append("-").append(year).append(""));

            cursor = mDBConnection.GetData("Select t.ID _id,t.VchNumber,t.Date,t.Time,ReferralParty,PartyName,PartyID,Amount,t.Remarks,t.Status from SalesOrderMaster t " +
                    " Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID " +
                    " Where (PartyName like '%"+searchtxt+"%' OR t.VchNumber like '%"+searchtxt+"%') and " + dateRange() + " " +
                    " and s.RouteID=" + CurretRouteID + " Order By t.ID");

            total_cursor = mDBConnection.GetData("Select SUM(Amount) from SalesOrderMaster t" +
                    " Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID" +
                    " Where (PartyName like '%"+searchtxt+"%' OR t.VchNumber like '%"+searchtxt+"%') and " + dateRange() + " " +
                    " and s.RouteID=" + CurretRouteID);
            TotalorderAmt(total_cursor);

            salesOrderAdapter.changeCursor(cursor);
            listView.setAdapter(salesOrderAdapter);
        }
    };

    /**
     * Same steps as pickerListener but writes the To label.
     */
    private DatePickerDialog.OnDateSetListener pickerListener1 = new DatePickerDialog.OnDateSetListener(){
        @Override
        public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
            year   = selectedYear;
            month  = selectedMonth;
            day    = selectedDay;

            //  Show selected date
            ToDate.setText(new StringBuilder().append(String.format("%02d", day)).append("-")
                    .append(String.format("%02d", (month + 1))).append("-").append(year).append(""));

            cursor = mDBConnection.GetData("Select t.ID _id,t.VchNumber,t.Date,t.Time,ReferralParty,PartyName,PartyID,Amount,t.Remarks,t.Status from SalesOrderMaster t " +
                    " Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID" +
                    " Where (PartyName like '%"+searchtxt+"%' OR t.VchNumber like '%"+searchtxt+"%') and " + dateRange() + " " +
                    " and s.RouteID=" + CurretRouteID + " Order By t.ID");

            total_cursor = mDBConnection.GetData("Select SUM(Amount) from SalesOrderMaster t" +
                    " Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID" +
                    " Where (PartyName like '%"+searchtxt+"%' OR t.VchNumber like '%"+searchtxt+"%') and " + dateRange() + " " +
                    " and s.RouteID=" + CurretRouteID);
            TotalorderAmt(total_cursor);

            salesOrderAdapter.changeCursor(cursor);
            listView.setAdapter(salesOrderAdapter);
        }
    };

    /**
     * Shows the SUM as "Total Order Value : " with two decimals, so 1234.5 is shown as 1234.50.
     */
    private void TotalorderAmt(Cursor pCursor) {
        double totalOrder = 0;
        // If the query returned no cursor, the label keeps its previous text.
        if (pCursor != null) {
            try {
                // SUM without GROUP BY yields one row, so only column 0 of the first row is read.
                pCursor.moveToFirst();
                totalOrder = pCursor.getDouble(0);
                vWTotal.setText("Total Order Value : "+String.format("%.2f", totalOrder));
            } catch (Exception ex) {
                // A read error is only printed, and the label keeps its earlier value.
                System.out.println("###" + ex.getMessage());
            } finally {
                // Closes the cursor in every case, so callers must not reuse total_cursor after
                // this call.
                pCursor.close();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requeries on each return to the screen, so changes made in the entry, print or upload
        // screens appear in the list and total.
        cursor = mDBConnection.GetData("Select t.ID _id,t.VchNumber,t.Date,t.Time,ReferralParty,PartyName,PartyID,Amount,t.Remarks,t.Status from SalesOrderMaster t" +
                " Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID" +
                " Where (PartyName like '%"+searchtxt+"%' OR t.VchNumber like '%"+searchtxt+"%') and " + dateRange() + " " +
                " and s.RouteID=" + CurretRouteID + " Order By t.ID");

        total_cursor = mDBConnection.GetData("Select SUM(Amount) from SalesOrderMaster t" +
                " Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID" +
                " Where (PartyName like '%"+searchtxt+"%' OR t.VchNumber like '%"+searchtxt+"%') and " + dateRange() + " " +
                " and s.RouteID=" + CurretRouteID);
        // Coming back always leaves selection mode, matching the mode-0 changeCursor below.
        ResetBtn.setVisibility(View.GONE);
        isEnabled = false;
        TotalorderAmt(total_cursor);
        salesOrderAdapter.changeCursor(cursor,0,null);
    }

    @Override
    protected void onDestroy() {
        // Passes null to the adapter so it lets go of the list cursor before the activity is
        // destroyed.
        salesOrderAdapter.changeCursor(null);
        super.onDestroy();
    }

    // Compares dd-MM-yyyy dates as yyyyMMdd so the range holds across months and years.
    private String dateRange() {
        // Both labels must hold dd-MM-yyyy text, otherwise the substring calls below throw or
        // produce a wrong key.
        String f = FromDate.getText().toString(), to = ToDate.getText().toString();
        // SQLite substr is 1-based: positions 7–10 give the year, 4–5 the month and 1–2 the day of
        // t.Date, forming a fixed-width yyyyMMdd string that sorts like the date.
        String key = "(substr(t.Date,7,4)||substr(t.Date,4,2)||substr(t.Date,1,2))";
        // Java substring is 0-based, so substring(6), substring(3,5) and substring(0,2) pick the
        // same year, month and day from the labels; both ends are inclusive, so equal From and To
        // dates select one day.
        return key + " >='" + f.substring(6) + f.substring(3, 5) + f.substring(0, 2) + "' and "
                + key + " <='" + to.substring(6) + to.substring(3, 5) + to.substring(0, 2) + "'";
    }
}
