/*
 * Shows the current route's cash receipts within a From/To date range, with a search box on
 * voucher number or billing party and totals of cash receipts, petty expenses and cash in hand.
 * onCreate sets both date fields to today, fills the totals and loads the list. Each date pick and
 * each edit of the search box rebuilds the query from the current field text and swaps the new
 * cursor into the same adapter. Every query's date filter comes from dateRange, which parses
 * FromDate and ToDate, so those fields must hold dd-MM-yyyy text before any query runs. A tap on a
 * row opens ReceiptEntry in DISPLAY mode and a long press opens PrintExportPDF in RECEIPT mode,
 * both keyed by the row's VchID text.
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
import com.example.acer.routex.ReceiptEntry;
import com.example.acer.routex.adapter_class.ReceiptReportAdapter;
import com.example.acer.routex.dbhelper.DBConnection;
import com.example.acer.routex.print_adapter.PrintExportPDF;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ReceiptReport extends AppCompatActivity {
    EditText ed1;
    /**
     * Set once from globalDB.getRouteID() in onCreate and joined unquoted into the list queries,
     * while the totals queries bind the route ID as a parameter instead.
     */
    String CurretRouteID="";

    private DBConnection mDBConnection;
    private QualityGlobalDB globalDB;

    ListView lv1;
    /**
     * Holds the latest list cursor; each refresh replaces this reference and hands the new cursor
     * to p.changeCursor.
     */
    Cursor cursor;
    ReceiptReportAdapter p;

    TextView FromDate,ToDate;
    SimpleDateFormat dateFormatter;
    /**
     * Both date pickers share these fields, so each dialog opens at whichever date was picked
     * last; month is zero-based as in Calendar, e.g. March is 2.
     */
    private int year;
    private int month;
    private int day,hour,minute;

    TextView TotalReceiptValue,TotalExpeseValue,TotalCashInHand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_report);

        mDBConnection= QualityGlobalDB.mDBConnection;
        globalDB=new QualityGlobalDB();

        ed1=findViewById(R.id.txtSearchkey);
        lv1=findViewById(R.id.listView);

        FromDate=findViewById(R.id.FromDate);
        ToDate=findViewById(R.id.ToDate);

        TotalReceiptValue=findViewById(R.id.txtCashReceived);
        TotalExpeseValue=findViewById(R.id.txtTotalExpenses);
        TotalCashInHand=findViewById(R.id.txtCashInHand);


        //======Date Picker========
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
        final Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        // Both fields start at today as dd-MM-yyyy text. Every query compares t.Date with these
        // strings, both reordered as yyyyMMdd, so a stored date only matches in that same text form.
        CharSequence ddmmyyyyy = DateFormat.format("dd-MM-yyyy", new Date().getTime());
        FromDate.setText(ddmmyyyyy);
        ToDate.setText(ddmmyyyyy);
        // Must follow the two setText calls, because dateRange parses FromDate and ToDate at fixed
        // substring offsets and would throw on text shorter than dd-MM-yyyy.
        SetReceiptExpenseValue();

        FromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(ReceiptReport.this, pickerListener, year, month,day).show();

            }
        });

        ToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(ReceiptReport.this, pickerListener1, year, month,day).show();

            }
        });


        //=============Receipt Data=========================
        CurretRouteID=globalDB.getRouteID();

        // The left join followed by the s.RouteID test keeps only receipts whose TripOutID matches
        // a TripInOutEntry on this route, since an unmatched receipt gets a null RouteID; ID is
        // renamed _id for the adapter.
        cursor=mDBConnection.GetData("Select t.ID _id,t.VchNumber,t.Date,t.Time,ReferralParty,BillingParty,ReceiptType,Amount,t.Remarks," +
                "t.Status from CashReceipt t " +
                " Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID " +
                " Where "+dateRange()+" and s.RouteID="+CurretRouteID+" Order By t.ID");

        p = new ReceiptReportAdapter(this, cursor, 0);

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
                // Doubling single quotes keeps the text inside the SQL literal, e.g. O'Neil
                // becomes O''Neil; a % or _ typed by the user still acts as a LIKE wildcard.
                String sq = ed1.getText().toString().replace("'", "''");//------FOR QUOTES
                System.out.println("### From :"+FromDate.getText().toString()+"   To Date : "+ToDate.getText().toString() );
                // Runs on every edit and keeps the current date range and route; an empty search
                // gives LIKE '%%', which matches every non-null value.
                cursor = mDBConnection.GetData("Select t.ID _id,t.VchNumber,t.Date,t.Time,ReferralParty,BillingParty,ReceiptType,Amount,t.Remarks,t.Status from CashReceipt t " +
                        " Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID " +
                        " Where (t.VchNumber like '%" + sq + "%' OR BillingParty like '%" + sq + "%') and "+dateRange()+"  " +
                        "and s.RouteID=" + CurretRouteID + " Order By t.ID");
                p.changeCursor(cursor);
                lv1.setAdapter(p);
            }

        });

        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The voucher ID comes from the row's VchID text view, not from the id argument,
                // so it relies on the adapter binding the ID into that view.
                TextView vID = view.findViewById(R.id.VchID);

                Intent I=new Intent(ReceiptReport.this,ReceiptEntry.class);
                I.putExtra("MODE", "DISPLAY");
                I.putExtra("ID", vID.getText().toString());

                startActivity(I);
            }
        });



        // Returning true consumes the long press, so the item click listener does not also open
        // ReceiptEntry.
        lv1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                TextView vID= view.findViewById(R.id.VchID);

                Log.e("ID","msg"+vID.getText().toString());
                Intent I = new Intent(ReceiptReport.this, PrintExportPDF.class);
                I.putExtra("ID", String.valueOf(vID.getText().toString()));
                I.putExtra("MODE", "RECEIPT");
                startActivity(I);
                return true;
            }
        });
    }

    /**
     * Writes the picked From date as zero-padded dd-MM-yyyy, adding 1 because the picker's month
     * is zero-based (day 5, month 0 gives 05-01- and then the year). It then refreshes the totals
     * and reruns the list query with the current search text. Nothing keeps From before To, so a
     * reversed range just yields no rows and 0.00 totals.
     */
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
            year  = selectedYear;
            month = selectedMonth;
            day   = selectedDay;
            FromDate.setText(new StringBuilder().append(String.format("%02d", day)).append("-").append(String.format("%02d", (month + 1))).append("-").append(year).append(""));
            SetReceiptExpenseValue();
            String sq = ed1.getText().toString().replace("'", "''");
            cursor=mDBConnection.GetData("Select t.ID _id,t.VchNumber,t.Date,t.Time,ReferralParty,BillingParty,ReceiptType,Amount,t.Remarks,t.Status from CashReceipt t  Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID  Where (t.VchNumber like '%" + sq + "%' OR BillingParty like '%" + sq + "%') and "+dateRange()+"  and s.RouteID="+CurretRouteID+" Order By t.ID");
            p.changeCursor(cursor);
            lv1.setAdapter(p);
        }


    };

    /**
     * Follows the same steps as pickerListener but for ToDate; it also overwrites the shared year,
     * month and day, so the next From dialog opens at this date.
     */
    private DatePickerDialog.OnDateSetListener pickerListener1 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
            year  = selectedYear;
            month = selectedMonth;
            day   = selectedDay;
            ToDate.setText(new StringBuilder().append(String.format("%02d", day)).append("-").append(String.format("%02d", (month + 1))).append("-").append(year).append(""));

            SetReceiptExpenseValue();
            String sq = ed1.getText().toString().replace("'", "''");
            cursor=mDBConnection.GetData("Select t.ID _id,t.VchNumber,t.Date,t.Time,ReferralParty,BillingParty,ReceiptType,Amount,t.Remarks,t.Status from CashReceipt t  Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID  Where (t.VchNumber like '%" + sq + "%' OR BillingParty like '%" + sq + "%') and "+dateRange()+"  and s.RouteID="+CurretRouteID+" Order By t.ID");
            p.changeCursor(cursor);
            lv1.setAdapter(p);
        }
    };



    /**
     * Cash in hand is the route's cash-mode receipts minus its petty expenses in the date range.
     * For example, 1500.00 - 320.50 = 1179.50. With no rows, all three totals show 0.00.
     */
    public void SetReceiptExpenseValue()
    {
        // Starting at 0.0 is what gives 0.00 when a cursor has no rows.
        Double ReceiptValued=0.0;
        Double ExpenseValued=0.0;
        Double CashInHandValued=0.0;

        // Only rows with ReceiptMode='Cash' count toward receipts; the table is aliased t because
        // dateRange refers to t.Date.
        Cursor sumreceipt=mDBConnection.getWritableDb().rawQuery("Select t.Amount from CashReceipt t " +
                "Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID " +
                "Where "+dateRange()+" and ReceiptMode='Cash' and s.RouteID=?", new String[]{globalDB.getRouteID()});

        // Every petty expense of the route in the range is subtracted, whatever its mode; the t
        // alias again serves dateRange.
        Cursor sumPettyExpense=mDBConnection.getWritableDb().rawQuery("Select Amount from PettyExpense t " +
                "Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID " +
                "Where "+dateRange()+" and s.RouteID=?", new String[]{globalDB.getRouteID()});


        if(sumreceipt.getCount()>0) {
            while (sumreceipt.moveToNext()) {
                ReceiptValued += (sumreceipt.getDouble(0));
            }
        }
        if(sumPettyExpense.getCount()>0) {
            while (sumPettyExpense.moveToNext()) {
                ExpenseValued+=(sumPettyExpense.getDouble(0));
            }
        }
        sumreceipt.close();
        sumPettyExpense.close();
        // This goes negative when expenses exceed cash receipts, e.g. 200.00 - 350.00 = -150.00.
        CashInHandValued=ReceiptValued-ExpenseValued;

        // String.format without a Locale uses the device default, so the decimal separator may be
        // a comma.
        TotalReceiptValue.setText(String.format("%.2f",ReceiptValued));
        TotalExpeseValue.setText(String.format("%.2f",ExpenseValued));
        TotalCashInHand.setText(String.format("%.2f",CashInHandValued));
    }

    @Override
    protected void onDestroy() {
        // Passing null makes the adapter drop the last list cursor before the activity is
        // destroyed.
        p.changeCursor(null);
        super.onDestroy();
    }

    // Compares dd-MM-yyyy dates as yyyyMMdd so the range holds across months and years.
    private String dateRange() {
        // Assumes exactly dd-MM-yyyy: substring(6) is the year, (3,5) the month and (0,2) the day,
        // so 07-03-2024 becomes 20240307. Comparing raw dd-MM-yyyy text would instead rank 31-01
        // of one year above 01-02 of a later year.
        String f = FromDate.getText().toString(), to = ToDate.getText().toString();
        // Builds the same yyyyMMdd key from the stored t.Date in SQL; substr is 1-based, so
        // position 7 with length 4 is the year.
        String key = "(substr(t.Date,7,4)||substr(t.Date,4,2)||substr(t.Date,1,2))";
        return key + " >='" + f.substring(6) + f.substring(3, 5) + f.substring(0, 2) + "' and "
                + key + " <='" + to.substring(6) + to.substring(3, 5) + to.substring(0, 2) + "'";
    }
}
