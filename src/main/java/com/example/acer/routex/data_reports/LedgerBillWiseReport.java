/*
 * Shows one ledger's open bills and its closing balance, both worked out from the same union of
 * BillSettlement, ReceiptBills and SalesReturnBills rows for that party. onCreate reads the ledger
 * name and ID from the launching intent, fills the header and balance text, then binds the
 * per-bill query to the list through LedgerBillsAdapterClass. ReturnClosingBalance reads the
 * ledgerId field, so it gives a real figure only after onCreate has parsed it. The list's cursor
 * stays with the adapter while the screen lives and is detached in onDestroy.
 */
package com.example.acer.routex.data_reports;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.adapter_class.LedgerBillsAdapterClass;
import com.example.acer.routex.dbhelper.DBConnection;

public class LedgerBillWiseReport extends AppCompatActivity {
    private DBConnection mDBConnection;
    Intent returnIntent;
    Integer ledgerId;
    String ledgerName="";
    LedgerBillsAdapterClass ledgerBillsAdapter;
    ListView listView;
    TextView closeButton,ledgerNameView,closingBalanceView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ledger_bill_wise_report);
        mDBConnection= QualityGlobalDB.mDBConnection;
        returnIntent = getIntent();
        ledgerName = returnIntent.getStringExtra("NAME");
        // The ID extra arrives as text and must parse as an integer; a missing or non-numeric
        // value throws here and the screen does not open.
        ledgerId =Integer.parseInt(returnIntent.getStringExtra("ID"));
        closeButton=findViewById(R.id.btnClose);
        closingBalanceView=(TextView) findViewById(R.id.txtClosingBalance);
        ledgerNameView=(TextView) findViewById(R.id.txtLedgerName);
        listView = findViewById(R.id.listView);
        ledgerNameView.setText("Ledger Bills for : "+ledgerName);
        closingBalanceView.setText("Closing Balance : "+ReturnClosingBalance());
        // Receipt amounts count as positive when AmtType is Dr and negative otherwise, sales
        // returns always count as negative and are labelled CreditNote, and settlement amounts are
        // taken as stored. Rows are summed per bill, and a bill that nets to zero is dropped.
        // PartyID is aliased _id, the column name Android's CursorAdapter requires.
        Cursor  cursor=mDBConnection.GetData("Select PartyID _id,BillName,BillDate,SUM(BillAmount) BillAmount,VchTypeName from ( Select t.PartyID,t.BillName,t.BillDate,t.BillAmount,VchTypeName from BillSettlement t  UNION ALL Select PartyID,BillName,BillDate,Case When AmtType='Dr' Then abs(BillAmount) Else abs(BillAmount)*-1 End BillAmount,VchTypeName from ReceiptBills UNION ALL Select PartyID,BillName,BillDate,abs(BillAmount)*-1 BillAmount,'CreditNote' VchTypeName from SalesReturnBills ) a Where PartyID="+ledgerId+" Group By  PartyID,BillName,BillDate,VchTypeName HAVING SUM(BillAmount)!=0");
        ledgerBillsAdapter = new LedgerBillsAdapterClass( this,cursor, 0);
        listView.setAdapter(ledgerBillsAdapter);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();

            }
        });
    }
    /**
     * Sums every bill amount for the party into one signed figure, so 1500.5 becomes "1500.50 Dr"
     * and -200 becomes "200.00 Cr".
     */
    public String ReturnClosingBalance(){
        Cursor cursor = null;
        try {
            cursor = mDBConnection.GetData("Select PartyID,SUM(BillAmount) BillAmount from ( Select t.PartyID,t.BillName,t.BillDate,t.BillAmount,VchTypeName from BillSettlement t  UNION ALL Select PartyID,BillName,BillDate,Case When AmtType='Dr' Then abs(BillAmount) Else abs(BillAmount)*-1 End BillAmount,VchTypeName from ReceiptBills UNION ALL Select PartyID,BillName,BillDate,abs(BillAmount)*-1 BillAmount,'CreditNote' VchTypeName from SalesReturnBills ) a Where PartyID="+ledgerId+" Group By PartyID HAVING SUM(BillAmount)!=0");
            cursor.moveToFirst();
            // When the party nets to zero, the HAVING clause returns no row, moveToFirst fails and
            // this read throws, so the catch yields "0.00 Cr".
            Double ClosingBalance = cursor.getDouble(1);
            if(ClosingBalance>0) {
                return String.format("%.2f", ClosingBalance)+" Dr";
            }
            else{
                return String.format("%.2f", Math.abs(ClosingBalance))+" Cr";
            }
        }catch (Exception e){
            return "0.00 Cr";
        }finally {
            if(cursor!=null) {
                cursor.close();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the adapter's cursor before the activity goes away.
        ledgerBillsAdapter.changeCursor(null);
        super.onDestroy();
    }
}
