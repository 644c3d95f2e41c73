/*
 * Binds customer ledger rows from a database cursor into a list view: name, contact, address,
 * state, GSTIN and, for non-cash ledgers, a debit or credit balance. A tap on the call area opens
 * the phone dialer with the mobile number shown in that row. ReturnClosingBalance works apart from
 * the cursor. It computes one customer's outstanding balance from the bill tables through the
 * shared DBConnection and formats it in the same Dr/Cr way.
 */
package com.example.acer.routex.adapter_class;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.dbhelper.DBConnection;

public class CustomerAdapterClass extends CursorAdapter
{
    private DBConnection mDBConnection;
    public CustomerAdapterClass(Context context, Cursor cursor, int flags) {
        // The flags argument is ignored and 0 is passed, so the adapter neither re-queries the
        // cursor nor registers an observer on it.
        super(context, cursor, 0);

        mDBConnection = QualityGlobalDB.mDBConnection;
    }


    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.customer_details_new, parent, false);
    }

    @Override
    public void bindView(View view, Context context, final Cursor cursor) {

        // Bind cursor data to view (cursor should already be at proper position)
        TextView ItemID = (TextView) view.findViewById(R.id.txtRoteCode);
        TextView ItemName = (TextView) view.findViewById(R.id.txtRouteName);
        TextView LedBalance = (TextView) view.findViewById(R.id.txtClosing);
        TextView LedAddress  = (TextView) view.findViewById(R.id.txtGroupName);
        TextView ItemStateName = (TextView) view.findViewById(R.id.txtHsnCode);
        TextView LedGSTNo = (TextView) view.findViewById(R.id.txtGstPerc);
        LinearLayout linear_1 = (LinearLayout) view.findViewById(R.id.callcustomer);
        LinearLayout linear_2 = (LinearLayout) view.findViewById(R.id.linear2);
        LinearLayout linear_3 = (LinearLayout) view.findViewById(R.id.linear3);
        TextView LedMobileNo = (TextView) view.findViewById(R.id.txtLedMobileNo);
        ImageView DeleteIMG = (ImageView) view.findViewById(R.id.imgbackcopy_logo);
        TextView SortIndex = (TextView) view.findViewById(R.id.txtSortingPosition);
        TextView ContactPerson = (TextView) view.findViewById(R.id.txtContactPerson);
        LinearLayout LND = (LinearLayout) view.findViewById(R.id.linearnew9);
        LedBalance.setVisibility(View.VISIBLE);
        linear_3.setVisibility(View.VISIBLE);
        linear_2.setVisibility(View.VISIBLE);


        Double LedAmt = Math.abs(cursor.getDouble(8));
        SortIndex.setText(cursor.getString(cursor.getColumnIndexOrThrow("SortingIndex")));
        // Column 0 is the ledger ID and column 1 its name; the other fields are looked up by
        // column name.
        ItemID.setText(cursor.getString(0));
        ItemName.setText(cursor.getString(1));
        ContactPerson.setText(cursor.getString(cursor.getColumnIndexOrThrow("ContactPerson")));

        String LAmt;
        // Cash ledgers hide the balance line. For other ledgers, column 8 is shown with its sign
        // turned into a suffix: positive values are Dr, while zero and negative values are Cr,
        // e.g. -250.5 gives "Balance : 250.50 Cr".
        if(!cursor.getString(cursor.getColumnIndexOrThrow("LedgerType")).equals("Cash"))
        {
            Double LedClosingAmount = cursor.getDouble(8);

            if(LedClosingAmount > 0)
            {
                LAmt = "Balance : "+String.format("%.2f", LedClosingAmount)+" Dr";
            }else
                {
                LAmt = "Balance : "+String.format("%.2f",Math.abs(LedClosingAmount))+" Cr";
            }
            LedBalance.setText(LAmt);
        }else
            {
            LedBalance.setVisibility(View.GONE);
        }

        String LAddress1 = cursor.getString(cursor.getColumnIndexOrThrow("Address1"));
        String LAddress2 = cursor.getString(cursor.getColumnIndexOrThrow("Address2"));
        String LAddress3 = cursor.getString(cursor.getColumnIndexOrThrow("Address3"));
        LedMobileNo.setText(cursor.getString(cursor.getColumnIndexOrThrow("Mobile")));
        LedAddress.setText("Address : "+LAddress1 +","+LAddress2+","+LAddress3);
        ItemStateName.setText("State : "+cursor.getString(cursor.getColumnIndexOrThrow("State")));
        LedGSTNo.setText("GSTIN : "+cursor.getString(cursor.getColumnIndexOrThrow("GSTNo")));

        // The number is read from the TextView at click time, so the dialer gets whatever this row
        // shows.
        linear_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + LedMobileNo.getText().toString()));
                context.startActivity(callIntent);
            }
        });


    }



    public String ReturnClosingBalance(String Customer)
    {
        String CLOSINGBALANCE = "";
        try
        {
            // Sums signed amounts for the party over three tables. New Ref settlement bills add
            // their amount and other settlement rows subtract it. Receipts subtract the paid
            // amount, or the bill amount for advances. Sales return bills subtract likewise. E.g.
            // a 1000 New Ref bill and a 400 receipt give 600, shown as "600.00 Dr".
            String query = "Select PartyID,SUM(BillAmount) BillAmount From ( "+
                           "Select ID _id,PartyID,BillName,BillDate,Case When BillType='New Ref' Then BillAmount Else BillAmount*-1 End BillAmount,AmtType,BillType,BillDueDate from BillSettlement  Where PartyID="+Customer+" " +
                           "Union All " +
                           "Select ID _id,PartyID,BillName,BillDate,Case When BillType='Advance' Then BillAmount*-1 Else PaidAmount*-1 End BillAmount,AmtType,BillType,BillDueDate from ReceiptBills  Where PartyID="+Customer+" " +
                           "Union All " +
                           "Select ID _id,PartyID,BillName,BillDate,Case When BillType='New Ref' Then BillAmount*-1 Else PaidAmount*-1 End BillAmount,AmtType,BillType,BillDueDate from SalesReturnBills  Where PartyID="+Customer+" " +
                           ") a Group By PartyID";

            Cursor Cr = mDBConnection.GetData(query);
            Double LedClosingAmt;
            try
            {
                // With no rows for the party, moveToFirst fails and getDouble throws; the cursor
                // is still closed, and the outer catch returns "0.00 Cr".
                Cr.moveToFirst();
                LedClosingAmt = Cr.getDouble(1);
            } finally
            {
                Cr.close();
            }
            String LAmt;

            if(LedClosingAmt > 0)
            {
                // String.format without a Locale uses the device default, so the decimal separator
                // may differ from a dot.
                LAmt = String.format("%.2f", LedClosingAmt)+" Dr";
            }else
            {
                LAmt = String.format("%.2f",Math.abs(LedClosingAmt))+" Cr";
            }
            CLOSINGBALANCE = LAmt;
        }catch (Exception ex)
        {
            CLOSINGBALANCE = "0.00 Cr";
        }
        return CLOSINGBALANCE;
    }



}
