/*
 * Binds party rows from a cursor into the customer_details_new layout. Each row shows contact,
 * address and tax details, a signed closing balance, and a tap target that opens the dialer.
 * bindView reads the fixed positions 0, 1 and 8 for code, name and balance, and named columns for
 * everything else. ReturnClosingBalance works apart from the row cursor. It nets a party's bills,
 * receipts and sales returns from three tables and formats the total with a Dr or Cr suffix.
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

public class BillingPartyAdapterClass extends CursorAdapter {

    private DBConnection mDBConnection;

    public BillingPartyAdapterClass(Context context, Cursor cursor, int flags) {

        super(context, cursor, 0);
        mDBConnection= QualityGlobalDB.mDBConnection;
    }


    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
       return LayoutInflater.from(context).inflate(R.layout.customer_details_new, parent, false);
    }

    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        TextView txtRoteCode = (TextView) view.findViewById(R.id.txtRoteCode);
        TextView txtRouteName = (TextView) view.findViewById(R.id.txtRouteName);
        TextView txtClosing = (TextView) view.findViewById(R.id.txtClosing);
        TextView txtGroupName = (TextView) view.findViewById(R.id.txtGroupName);
        TextView txtHsnCode = (TextView) view.findViewById(R.id.txtHsnCode);
        TextView txtGstPerc = (TextView) view.findViewById(R.id.txtGstPerc);
        LinearLayout callcustomer = (LinearLayout) view.findViewById(R.id.callcustomer);
        LinearLayout Linear2 = (LinearLayout) view.findViewById(R.id.linear2);
        LinearLayout Linear3 = (LinearLayout) view.findViewById(R.id.linear3);

        final TextView LedMobileNo = (TextView) view.findViewById(R.id.txtLedMobileNo);
        ImageView imgbackcopy=view.findViewById(R.id.imgbackcopy_logo);
        TextView SortingPosition = (TextView) view.findViewById(R.id.txtSortingPosition);
        TextView ContactPersonView=view.findViewById(R.id.txtContactPerson);
        TextView PANView=view.findViewById(R.id.txtPAN);

        // txtClosing is made visible again on every bind because the Cash branch below hides it,
        // and a recycled row would otherwise keep it hidden.
        txtClosing.setVisibility(View.VISIBLE);
        Linear3.setVisibility(View.VISIBLE);
        Linear2.setVisibility(View.VISIBLE);
        Double closingBalance=0.00;
        closingBalance=Math.abs(cursor.getDouble(8));
        SortingPosition.setText(cursor.getString(cursor.getColumnIndexOrThrow("SortingIndex")));

        txtRoteCode.setText(cursor.getString(0));
        txtRouteName.setText(cursor.getString(1));
        ContactPersonView.setText(cursor.getString(cursor.getColumnIndexOrThrow("ContactPerson")));

        cursor.getDouble(8);

        if(cursor.getString(cursor.getColumnIndexOrThrow("LedgerType")).equals("Cash")){
            txtClosing.setVisibility(View.GONE);
        }else{
            Double ClosingBalance= cursor.getDouble(8);
            // Positive balances show as debit, while zero and negative balances show as credit. So
            // -250.5 becomes "Balance : 250.50 Cr" and 0 becomes "Balance : 0.00 Cr".
            if(ClosingBalance>0) {
                txtClosing.setText("Balance : "+String.format("%.2f", ClosingBalance) + " Dr");
            }else {
                txtClosing.setText("Balance : "+String.format("%.2f", Math.abs(ClosingBalance)) + " Cr");
            }
        }

        String address1 = cursor.getString(cursor.getColumnIndexOrThrow("Address1"));
        String address2 = cursor.getString(cursor.getColumnIndexOrThrow("Address2"));
        String address3 = cursor.getString(cursor.getColumnIndexOrThrow("Address3"));
        String Mobile = cursor.getString(cursor.getColumnIndexOrThrow("Mobile"));
        LedMobileNo.setText(Mobile);
        // The address parts are joined with commas as they stand, so a null part prints as the
        // word null.
        txtGroupName.setText("Address : "+address1+","+address2+","+address3);
        txtHsnCode.setText("State : "+cursor.getString(cursor.getColumnIndexOrThrow("State")));
        txtGstPerc.setText("GSTIN : "+cursor.getString(cursor.getColumnIndexOrThrow("GSTNo")));
        PANView.setText(cursor.getString(cursor.getColumnIndexOrThrow("PanNo")));

        callcustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                phoneIntent.setData(Uri.parse("tel:" + LedMobileNo.getText().toString()));
                context.startActivity(phoneIntent);
            }
        });

    }

    /**
     * Returns the party's net balance as text. PartyID goes into the SQL unquoted, so it must be a
     * numeric ID.
     */
    public String ReturnClosingBalance(String PartyID) {

        Cursor Balance=null;
        // New Ref settlement bills count as debit and other settlements as credit. All receipts
        // and sales returns count as credit: Advance receipts and New Ref returns use BillAmount,
        // and other rows use PaidAmount. For example, a 1000 New Ref bill and a receipt paying 400
        // sum to 600, which is returned as "600.00 Dr".
        try {
           // UNION ALL keeps every row, including rows equal in every selected column, before the sum.
           Balance=mDBConnection.GetData("Select PartyID,SUM(BillAmount) BillAmount From ( " +
                    "Select ID _id,PartyID,BillName,BillDate,Case When BillType='New Ref' Then BillAmount Else BillAmount*-1 End BillAmount,AmtType,BillType,BillDueDate from BillSettlement  Where PartyID="+PartyID +" " +
                    "Union All " +
                    "Select ID _id,PartyID,BillName,BillDate,Case When BillType='Advance' Then BillAmount*-1 Else PaidAmount*-1 End BillAmount,AmtType,BillType,BillDueDate from ReceiptBills  Where PartyID="+PartyID +" " +
                    "Union All " +
                    "Select ID _id,PartyID,BillName,BillDate,Case When BillType='New Ref' Then BillAmount*-1 Else PaidAmount*-1 End BillAmount,AmtType,BillType,BillDueDate from SalesReturnBills  Where PartyID="+PartyID+" ) a Group By PartyID");
            // When no rows match, the cursor is empty and getDouble throws, so the catch returns
            // "0.00 Cr".
            Balance.moveToFirst();
            Double balance=Balance.getDouble(1);
            if(balance>0){
                // String.format uses the device's default locale, so the decimal separator may not
                // be a point.
                return String.format("%.2f", balance) + " Dr";
            }else{
                return String.format("%.2f", Math.abs(balance)) + " Cr" ;
            }
        }catch (Exception e){
            return "0.00 Cr";
        }finally {
            // The finally block closes the cursor on both return paths and on the exception path.
            if(Balance!=null){
                Balance.close();
            }
        }



    }
}
