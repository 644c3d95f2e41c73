/*
 * Binds a cursor of customer ledger rows into RecyclerView cards and lets the user either dial a
 * customer or pick one, handing the choice back to the calling activity. For each bind, the
 * adapter moves the shared cursor to the row's position before reading columns, so the cursor must
 * stay open and unchanged while the list is shown. Picking a card puts the displayed name, code
 * and balance text into a result intent and finishes the activity passed in as the context. A
 * separate method sums a party's bill, receipt and sales-return amounts from the database into a
 * Dr/Cr balance string.
 */
package com.example.acer.routex.adapter_class;

import android.app.Activity;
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

import androidx.recyclerview.widget.RecyclerView;

import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.dbhelper.DBConnection;

public class EMGCustomerListAdapter extends RecyclerView.Adapter<EMGCustomerListAdapter.ViewHolder> {

    /**
     * Used both to start the dialer and, cast to Activity, to return the chosen customer, so it
     * must be an Activity for a pick to work.
     */
    Context mContext;
    CursorAdapter mCursorAdapter;
    /**
     * Columns 0, 1 and 8 are read by index and the rest by name, so the query that feeds this
     * cursor must keep that column order.
     */
    Cursor DataCurosr;
    private DBConnection mDBConnection;
    private QualityGlobalDB globalDB;
    /**
     * ViewButtonType becomes the caption of every card's pick button.
     */
    private String ViewButtonType,mRouteID;



    public EMGCustomerListAdapter(Context context, Cursor data,String ViewButton,String RouteID) {
        mContext = context;
        DataCurosr = data;
        ViewButtonType=ViewButton;
        mRouteID=RouteID;
        // Taken from the shared static connection at construction; if it is still null then,
        // ReturnClosingBalance ends in its catch and returns 0.00 Cr.
        mDBConnection=QualityGlobalDB.mDBConnection;
        globalDB=new QualityGlobalDB();
    }

    @Override
    public EMGCustomerListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //actually inflate the item layout and create the viewholder
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_details, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, and RecyclerView reuses holders only within a
        // view type, so a holder is only rebound to the same position.
        return position;
    }

    @Override
    public void onBindViewHolder(final EMGCustomerListAdapter.ViewHolder holder, int position) {

        try {
            // Every read below uses the cursor's current row, so it has to be moved first.
            DataCurosr.moveToPosition(position);
            // Visibility is restored first because binding a cash ledger hides the balance view on
            // this holder.
            holder.ClosingBalance.setVisibility(View.VISIBLE);
            holder.l2.setVisibility(View.VISIBLE);
            holder.l1.setVisibility(View.VISIBLE);
            Double CB = Math.abs(DataCurosr.getDouble(8));
            holder.SortPosition.setText(DataCurosr.getString(DataCurosr.getColumnIndexOrThrow("SortingIndex")));
            holder.RouteCode.setText(DataCurosr.getString(0));
            holder.RouteName.setText(DataCurosr.getString(1));
            holder.ContactPerson.setText(DataCurosr.getString(DataCurosr.getColumnIndexOrThrow("ContactPerson")));
            holder.ContinueView.setText(ViewButtonType);
            holder.SkipLayout.setVisibility(View.VISIBLE);
            holder.SKipView.setVisibility(View.INVISIBLE);
            Double mBal = DataCurosr.getDouble(8);

            // Only non-cash ledgers show a balance, and the sign of column 8 picks the side: 250.5
            // gives "Balance : 250.50 Dr", -80 gives "80.00 Cr", and exactly 0 falls to "0.00 Cr".
            if(!"Cash".equals(DataCurosr.getString(DataCurosr.getColumnIndexOrThrow("LedgerType")))) {
                Double CA = DataCurosr.getDouble(8);
                String mClosing;
                if (CA > 0.00)
                    mClosing = String.format("%.2f", CA) + " Dr";
                else
                    mClosing = String.format("%.2f", Math.abs(CA)) + " Cr";
                holder.ClosingBalance.setText("Balance : "+mClosing);
            }else
                 holder.ClosingBalance.setVisibility(View.GONE);

            String Address1 = DataCurosr.getString(DataCurosr.getColumnIndexOrThrow("Address1"));
            String Address2 = DataCurosr.getString(DataCurosr.getColumnIndexOrThrow("Address2"));
            String Address3 = DataCurosr.getString(DataCurosr.getColumnIndexOrThrow("Address3"));
            holder.MobileNo.setText(DataCurosr.getString(DataCurosr.getColumnIndexOrThrow("Mobile")));
            holder.GroupName.setText("Address : "+Address1+","+Address2+","+Address3);
            holder.HSNCode.setText("State : "+DataCurosr.getString(DataCurosr.getColumnIndexOrThrow("State")));
            holder.GSTPercentage.setText("GSTIN : "+DataCurosr.getString(DataCurosr.getColumnIndexOrThrow("GSTNo")));

            // The number is read from the TextView at tap time, so it dials what this holder shows
            // then; ACTION_DIAL only opens the dialer with the number filled in.
            holder.CallCustomer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + holder.MobileNo.getText().toString()));
                    mContext.startActivity(callIntent);
                }
            });

            // Sends the shown name as ROUTE, the code as ID and the full balance text, with its
            // "Balance : " label, as CLOSING, then closes the screen.
            holder.ContinueView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("ROUTE", holder.RouteName.getText().toString());
                    intent.putExtra("ID", holder.RouteCode.getText().toString());
                    intent.putExtra("CLOSING",holder.ClosingBalance.getText().toString());
                    ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                    ((Activity) mContext).finish();
                }
            });

        }catch (Exception e){

        }
    }

    /**
     * Unions BillSettlement (New Ref bills positive, others negative), ReceiptBills and
     * SalesReturnBills (both negative) for the party and sums them. For example, a 1500 New Ref
     * bill and a receipt paying 400 give 1100, returned as "1100.00 Dr". PartyID goes straight
     * into each WHERE clause, so it must be numeric id text.
     */
    public  String ReturnClosingBalance(String PartyID){
        try {
            String ClosingString = "Select PartyID,SUM(BillAmount) BillAmount From ( Select ID _id,PartyID,BillName,BillDate,Case When BillType='New Ref' Then BillAmount Else BillAmount*-1 End BillAmount," +
                    "AmtType,BillType,BillDueDate from BillSettlement  Where PartyID=" + PartyID + " Union All Select ID _id,PartyID,BillName,BillDate,Case When BillType='Advance' Then BillAmount*-1 Else PaidAmount*-1 End BillAmount," +
                    "AmtType,BillType,BillDueDate from ReceiptBills  Where PartyID=" + PartyID + " Union All Select ID _id,PartyID,BillName,BillDate,Case When BillType='New Ref' Then BillAmount*-1 Else PaidAmount*-1 End BillAmount," +
                    "AmtType,BillType,BillDueDate from SalesReturnBills  Where PartyID=" + PartyID + " ) a Group By PartyID";
            Cursor AmtCursor = mDBConnection.GetData(ClosingString);
            // The finally block closes the cursor both after the return and after any throw from
            // the reads.
            try {
                AmtCursor.moveToFirst();
                Double ClosingAmount = AmtCursor.getDouble(1);
                return (ClosingAmount > 0.00) ? String.format("%.2f", ClosingAmount) + " Dr" : String.format("%.2f", Math.abs(ClosingAmount)) + " Cr";
            } finally {
                if (AmtCursor != null)
                    AmtCursor.close();
            }
        }catch (Exception e){
            // Any failure yields a zero credit balance, including the case where no row matches
            // and reading the first row throws.
            return "0.00 Cr";
        }
    }

    @Override
    public int getItemCount() {
        // The cursor must be non-null before the list first asks for its size.
        return DataCurosr.getCount();
    }

    /**
     * Looks up each card view once from customer_details; the fields are public so
     * onBindViewHolder writes them directly.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView RouteCode ,RouteName ,ClosingBalance,GroupName,HSNCode,GSTPercentage,MobileNo ,SKipView,SortPosition,ContactPerson;
        public ImageView imageView;
        public LinearLayout CallCustomer,l1,l2,SkipLayout;
        public TextView ContinueView;

        public ViewHolder(View v) {
            super(v);
            RouteCode =  v.findViewById(R.id.txtRoteCode);
            RouteName=v.findViewById(R.id.txtRouteName);
            ClosingBalance=v.findViewById(R.id.txtClosing);
            GroupName=v.findViewById(R.id.txtGroupName);
            HSNCode=v.findViewById(R.id.txtHsnCode);
            GSTPercentage=v.findViewById(R.id.txtGstPerc);
            CallCustomer=v.findViewById(R.id.callcustomer);
            l1=v.findViewById(R.id.linear2);
            l2=v.findViewById(R.id.linear3);
            MobileNo=v.findViewById(R.id.txtLedMobileNo);
            imageView=v.findViewById(R.id.imgbackcopy_logo);
            SortPosition=v.findViewById(R.id.txtSortingPosition);
            ContactPerson=v.findViewById(R.id.txtContactPerson);
            SkipLayout=v.findViewById(R.id.linearnew9);
            SKipView=v.findViewById(R.id.SkipButton);
            ContinueView = v.findViewById(R.id.ContinueButton);
        }
    }
}
