/*
 * Shows one card per party from a cursor in a RecyclerView and lets the user call, skip or pick
 * that party. onBindViewHolder moves the shared cursor to the row's position and copies its
 * columns into the ViewHolder's views. It picks the avatar from the visit state and the balance
 * text from the ledger type. Skip opens ReasonMaster with the party's ID and name, while Continue
 * hands the party back to the calling Activity through setResult and finishes it.
 * ReturnClosingBalance separately sums a party's bills through the database connection into a
 * Dr/Cr string.
 */
package com.example.acer.routex.adapter_class;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.acer.routex.MyLocation;
import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.dbhelper.DBConnection;
import com.example.acer.routex.phaseII.ReasonMaster;

public class OrderPartyAdapterClass extends RecyclerView.Adapter<OrderPartyAdapterClass.ViewHolder> {
    Context mContext;
    /**
     * Cursor supplied by the caller and moved by every bind. The adapter reads it but never closes
     * it, so it must stay open while the list is shown.
     */
    Cursor DataCurosr;
    private DBConnection mDBConnection;
    private QualityGlobalDB globalDB;

    private String mRouteID;
    public double latitude;
    public double longitude;
    public double accuracy;

    /**
     * Text for the Continue button and selector for the skip screen's title: "ORDER", "INVOICE",
     * or anything else, which is treated as a return. It must be non-null, since the skip click
     * calls equals on it.
     */
    private String ViewButtonType;
    CursorAdapter mCursorAdapter;

    MyLocation myLocation = new MyLocation();


    public OrderPartyAdapterClass(Context context, Cursor Cur, String viewButtonType, String RouteID) {
        this.mContext = context;
        this.DataCurosr = Cur;
        this.ViewButtonType = viewButtonType;
        this.mRouteID = RouteID;
        // Read once from the static field here, so that connection must already be set when the
        // adapter is built; ReturnClosingBalance uses this copy.
        this.mDBConnection = QualityGlobalDB.mDBConnection;
        this.globalDB = new QualityGlobalDB();
    }

    @Override
    public int getItemCount() {
        // One card per cursor row; the cursor must be non-null.
        return this.DataCurosr.getCount();
    }

    @Override
    public void onBindViewHolder(final OrderPartyAdapterClass.ViewHolder holder, final int position) {

        // If any column read throws, binding stops for this row, so fields not yet set keep their
        // earlier contents and later listeners are not attached.
        try {

            // Columns are read by index (0 code, 1 name, 8 signed balance) and by name, so the
            // query must keep that order and include every named column.
            this.DataCurosr.moveToPosition(position);

            // These visibilities may be changed further down, so they are set back to visible on
            // every bind.
            holder.ClosingBalance.setVisibility(View.VISIBLE);
            holder.l2.setVisibility(View.VISIBLE);
            holder.l1.setVisibility(View.VISIBLE);

            double ClosingBalance = Math.abs(DataCurosr.getDouble(8));
            holder.SortPosition.setText(DataCurosr.getString(DataCurosr.getColumnIndexOrThrow("SortingIndex")));
            holder.RouteCode.setText(DataCurosr.getString(0));
            holder.RouteName.setText(DataCurosr.getString(1));
            holder.ContactPerson.setText(DataCurosr.getString(DataCurosr.getColumnIndexOrThrow("ContactPerson")));
            holder.ContinueView.setText(ViewButtonType); // InvoiceType
            holder.SkipLayout.setVisibility(View.VISIBLE);
            // Avatar colour and skip button depend on the visit state.
            if (DataCurosr.getString(DataCurosr.getColumnIndexOrThrow("IsVisited")).equals("1")) {
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.avatar_green);
                holder.imageView.setImageDrawable(drawable);
                // INVISIBLE hides the skip button for visit states "1" and "2" but keeps its
                // space, so the card's layout does not shift.
                holder.SKipView.setVisibility(View.INVISIBLE);
                holder.SkipLayout.setVisibility(View.VISIBLE);

            }
            else if (DataCurosr.getString(DataCurosr.getColumnIndexOrThrow("IsVisited")).equals("2")) {
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.avatar_red);
                holder.imageView.setImageDrawable(drawable);
                holder.SKipView.setVisibility(View.INVISIBLE);
                holder.SkipLayout.setVisibility(View.VISIBLE);
            } else {
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.avatar);
                holder.imageView.setImageDrawable(drawable);
            }

            String ClsBal = "";

            // Column 8 is signed: a positive value shows Dr, and zero or a negative value shows Cr
            // with its absolute value. For example, -120.5 gives "Balance : 120.50 Cr" and 300
            // gives "Balance : 300.00 Dr".
            double BilledAmount = DataCurosr.getDouble(8);

            // Cash ledgers get no balance line: the view is GONE and its text is left as it was.
            if (!DataCurosr.getString(DataCurosr.getColumnIndexOrThrow("LedgerType")).equals("Cash")) {
                if (BilledAmount > 0) {
                    ClsBal = String.format("%.2f", BilledAmount) + " Dr";
                } else {
                    ClsBal = String.format("%.2f", Math.abs(BilledAmount)) + " Cr";
                }

                holder.ClosingBalance.setText("Balance : " + ClsBal);
            } else {
                holder.ClosingBalance.setVisibility(View.GONE);
            }

            String Address1 = DataCurosr.getString(DataCurosr.getColumnIndexOrThrow("Address1"));
            String Address2 = DataCurosr.getString(DataCurosr.getColumnIndexOrThrow("Address2"));
            String Address3 = DataCurosr.getString(DataCurosr.getColumnIndexOrThrow("Address3"));

            holder.MobileNo.setText(DataCurosr.getString(DataCurosr.getColumnIndexOrThrow("Mobile")));
            // A null address part is joined in as the text "null".
            holder.GroupName.setText("Address : " + Address1 + "," + Address2 + "," + Address3);
            holder.HSNCode.setText("State : " + DataCurosr.getString(DataCurosr.getColumnIndexOrThrow("State")));
            holder.GSTPercentage.setText("GSTIN : " + DataCurosr.getString(DataCurosr.getColumnIndexOrThrow("GSTNo")));
            holder.PanNumber.setText(DataCurosr.getString(DataCurosr.getColumnIndexOrThrow("PanNo")));

            holder.CallCustomer.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed. The number is read from the view at click time, not
                    // from the cursor.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);

                    callIntent.setData(Uri.parse("tel:" + holder.MobileNo.getText().toString()));
                    mContext.startActivity(callIntent);

                }
            });

            holder.SKipView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // ID and name come from the row's views rather than the cursor, whose position
                    // will have moved by the time of the click.
                    String RouteID = holder.RouteCode.getText().toString();
                    String RouteNAme = holder.RouteName.getText().toString();

                    Intent intent = new Intent(mContext, ReasonMaster.class);
                    intent.putExtra("ID", RouteID);
                    intent.putExtra("LEDNAME", RouteNAme);

                    // The skip screen's title follows the button type, and any value other than
                    // ORDER or INVOICE gets the Sales Return title.
                    if (ViewButtonType.equals("ORDER")) {
                        intent.putExtra("NAME", "RouteX | Sales Order");
                    } else if (ViewButtonType.equals("INVOICE")) {
                        intent.putExtra("NAME", "RouteX | Sales Invoice");
                    } else {
                        intent.putExtra("NAME", "RouteX | Sales Return");
                    }

                    intent.putExtra("SUBTITLE", "Reason For Skipping : " + holder.RouteName.getText().toString());

                    mContext.startActivity(intent);
                }
            });

            holder.ContinueView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // CLOSING carries the shown text including its "Balance : " prefix; for Cash
                    // ledgers it is whatever the hidden view already held. mContext must be an
                    // Activity, normally one started for result, or the casts below throw.
                    Intent intent = new Intent();
                    intent.putExtra("ROUTE", holder.RouteName.getText().toString());
                    intent.putExtra("ID", holder.RouteCode.getText().toString());
                    intent.putExtra("CLOSING", holder.ClosingBalance.getText().toString());
                    ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                    ((Activity) mContext).finish();

                }
            });

        } catch (Exception e) {
        }


    }

    /**
     * Sums the party's signed amounts from three tables. BillSettlement adds New Ref bills and
     * subtracts all others, while ReceiptBills and SalesReturnBills always subtract: BillAmount
     * for Advance or New Ref rows respectively, and PaidAmount otherwise. PartyID is placed into
     * the SQL text exactly as given.
     */
    public String ReturnClosingBalance(String PartyID) {

        try {

            // Get Closing Balance's
            String OldbillQry = "Select PartyID,SUM(BillAmount) BillAmount From " +
                    "( Select ID _id,PartyID,BillName,BillDate,Case When BillType='New Ref' Then BillAmount Else BillAmount*-1 End BillAmount,AmtType,BillType,BillDueDate from BillSettlement  Where PartyID=" + PartyID +
                    " Union All Select ID _id,PartyID,BillName,BillDate,Case When BillType='Advance' Then BillAmount*-1 Else PaidAmount*-1 End BillAmount,AmtType,BillType,BillDueDate from ReceiptBills  Where PartyID=" + PartyID +
                    " Union All Select ID _id,PartyID,BillName,BillDate,Case When BillType='New Ref' Then BillAmount*-1 Else PaidAmount*-1 End BillAmount,AmtType,BillType,BillDueDate from SalesReturnBills  Where PartyID=" + PartyID +
                    " ) a Group By PartyID";

            // UNION ALL keeps rows that match in every selected column. Example: New Ref 1000, a
            // receipt paying 400 and a return of 100 give 500, shown as "500.00 Dr".
            Cursor s = mDBConnection.GetData(OldbillQry);
            double ClsBq;
            try {
                // With no rows for the party, moveToFirst fails and getDouble throws, so the outer
                // catch returns "0.00 Cr"; the finally block still closes the cursor.
                s.moveToFirst();

                ClsBq = s.getDouble(1);
            } finally {
                s.close();
            }

            String ClsBal = "";

            // A total of exactly 0 falls to the Cr branch and gives "0.00 Cr"; -250 gives "250.00
            // Cr".
            if (ClsBq > 0)

                ClsBal = String.format("%.2f", ClsBq) + " Dr";

            else

                ClsBal = String.format("%.2f", Math.abs(ClsBq)) + " Cr";

            return ClsBal;

        } catch (Exception e) {
            // Any failure, including an empty result, reads as a zero balance.
            return "0.00 Cr";
        }


    }


    @Override
    public OrderPartyAdapterClass.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the customer_details layout whatever its view type.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_details, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, and holders are pooled per view
        // type, so a holder is only reused for the same position.
        return position;
    }

    /**
     * Looks up the card's views once per holder so that binding can set them directly.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout CallCustomer, SkipLayout, l1, l2;
        public TextView RouteCode, RouteName, ClosingBalance, GroupName, HSNCode, GSTPercentage, SKipView, ContinueView, MobileNo, SortPosition, ContactPerson, PanNumber;
        public ImageView imageView;

        public ViewHolder(View v) {
            super(v);

            RouteCode = (TextView) v.findViewById(R.id.txtRoteCode);
            RouteName = (TextView) v.findViewById(R.id.txtRouteName);
            ClosingBalance = (TextView) v.findViewById(R.id.txtClosing);
            GroupName = (TextView) v.findViewById(R.id.txtGroupName);
            HSNCode = (TextView) v.findViewById(R.id.txtHsnCode);
            GSTPercentage = (TextView) v.findViewById(R.id.txtGstPerc);
            CallCustomer = (LinearLayout) v.findViewById(R.id.callcustomer);
            l1 = (LinearLayout) v.findViewById((R.id.linear2));
            l2 = (LinearLayout) v.findViewById((R.id.linear3));
            MobileNo = (TextView) v.findViewById(R.id.txtLedMobileNo);
            imageView = (ImageView) v.findViewById(R.id.imgbackcopy_logo);
            SortPosition = (TextView) v.findViewById(R.id.txtSortingPosition);
            ContactPerson = (TextView) v.findViewById(R.id.txtContactPerson);
            SkipLayout = (LinearLayout) v.findViewById((R.id.linearnew9));
            SKipView = (TextView) v.findViewById(R.id.SkipButton);
            ContinueView = (TextView) v.findViewById(R.id.ContinueButton);
            PanNumber = (TextView) v.findViewById(R.id.txtPAN);


        }
    }


}
