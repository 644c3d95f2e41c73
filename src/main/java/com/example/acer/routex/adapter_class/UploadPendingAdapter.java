/*
 * Renders each row of a Cursor as one list item built from the upload_pending layout. newView only
 * inflates the layout, and bindView fills it on each bind: the first four columns are read by
 * position, and the rest are read by name according to the row's Fill_Type. Every branch writes
 * into the same set of views, reusing the total and tax fields for other values where that type
 * has no amounts.
 */
package com.example.acer.routex.adapter_class;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.acer.routex.R;

public class UploadPendingAdapter extends CursorAdapter
{
    /**
     * The flags argument is not passed on. Passing 0 means the adapter neither requeries
     * automatically nor registers a content observer on the cursor.
     */
    public UploadPendingAdapter(Context context, Cursor c,int flags)
    {
        super(context, c, 0);
    }

    // The newView method is used to inflate a new view and return it,
    // you don't bind any data to the view at this point.
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        // attachToRoot is false so the parent's layout params apply while the list itself adds the
        // returned view.
        return LayoutInflater.from(context).inflate(R.layout.upload_pending, parent, false);
    }

    // The bindView method is used to bind all data to a given view
    // such as setting the text on a TextView.
    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        // Find fields to populate in inflated template
        TextView VchNumber = (TextView) view.findViewById(R.id.txtVchNumber);
        TextView DateTime = (TextView) view.findViewById(R.id.txtDateTime);
        TextView VchID = (TextView) view.findViewById(R.id.VchID);
        TextView BillingParty = (TextView) view.findViewById(R.id.txtBillingParty);
        TextView txtAmt = (TextView) view.findViewById(R.id.txtAmt);
        TextView txtVehicleNo = (TextView) view.findViewById(R.id.txtVehicleNo);
        TextView txtGrandTotal = (TextView) view.findViewById(R.id.txtGrandTotal);
        TextView txtTaxAmt = (TextView) view.findViewById(R.id.txtTaxAmt);
        // l6 holds the amount lines. Several branches make it visible and none hides it.
        LinearLayout l6 = (LinearLayout) view.findViewById(R.id.linear6);

        // Extract properties from cursor
        VchID.setText(cursor.getString(0));
        // Views are recycled, so any text or visibility a branch leaves unset keeps the value from
        // the row bound before. A Fill_Type matching no branch changes nothing beyond the four
        // lines above. A null Fill_Type throws on the first equals call.
        String FillType = cursor.getString(cursor.getColumnIndexOrThrow("Fill_Type"));
        VchNumber.setText("ID : "+cursor.getString(1));
        // Columns 2 and 3 are joined as date and time. For example, "D" and "T" display as "dt &
        // time : D at T".
        DateTime.setText("dt & time : "+ cursor.getString(2) +" at "+ cursor.getString(3));
        // Van-to-van rows reuse txtAmt for the vehicle and txtVehicleNo for the salesman, and
        // shows both lines.
        if(FillType.equals("VantoVan"))
        {
            BillingParty.setText("Route : "+ cursor.getString(cursor.getColumnIndexOrThrow("RouteName")));
            txtAmt.setText("Vehicle : "+ cursor.getString(cursor.getColumnIndexOrThrow("VehicleNo")));
            txtAmt.setVisibility(View.VISIBLE);
            txtVehicleNo.setText("Salesman : "+ cursor.getString(cursor.getColumnIndexOrThrow("SalesmanName")));
        }
        else if(FillType.equals("Unloading"))
        {
            BillingParty.setText("Destination : "+ cursor.getString(cursor.getColumnIndexOrThrow("Destination")));
            txtAmt.setVisibility(View.GONE);
            txtVehicleNo.setVisibility(View.GONE);
        }
        else if(FillType.equals("Request")) {

            BillingParty.setText("Remarks : "+ cursor.getString(cursor.getColumnIndexOrThrow("Remarks")));
            txtAmt.setVisibility(View.GONE);
            txtVehicleNo.setVisibility(View.GONE);
        }
        else if(FillType.equals("Sales") || FillType.equals("Return"))
        {
            BillingParty.setText("Customer : "+ cursor.getString(cursor.getColumnIndexOrThrow("PartyName")));
            txtAmt.setText("Referral Party : "+ cursor.getString(cursor.getColumnIndexOrThrow("ReferralParty")));
            txtVehicleNo.setVisibility(View.GONE);
            l6.setVisibility(View.VISIBLE);
            // An SQL NULL in Amount or TaxAmt reads as 0.0 from SQLite. The values are boxed here
            // but used only for formatting.
            Double amt = cursor.getDouble(cursor.getColumnIndexOrThrow("Amount"));
            Double taxat = cursor.getDouble(cursor.getColumnIndexOrThrow("TaxAmt"));
            // "%.2f" rounds to two places using the default locale, so 12.5 shows as "Grand Total
            // : 12.50". In some locales the separator is a comma.
            txtGrandTotal.setText("Grand Total : "+String.format("%.2f",amt));
            txtGrandTotal.setGravity(Gravity.RIGHT);
            txtTaxAmt.setText("Tax Amt : "+ String.format("%.2f",taxat));
            txtGrandTotal.setTextColor(Color.parseColor("#f14cba"));
            txtTaxAmt.setTextColor(Color.parseColor("#f14cba"));

        }
        else if(FillType.equals("Receipt"))
        {
            // Receipts take the customer from BillingParty, whereas sales use PartyName.
            BillingParty.setText("Customer : "+ cursor.getString(cursor.getColumnIndexOrThrow("BillingParty")));
            txtAmt.setText("Referral Party : "+ cursor.getString(cursor.getColumnIndexOrThrow("ReferralParty")));
            txtVehicleNo.setVisibility(View.GONE);
            l6.setVisibility(View.VISIBLE);
            Double amt = cursor.getDouble(cursor.getColumnIndexOrThrow("Amount"));
            txtGrandTotal.setText("Amount : "+String.format("%.2f",amt));
            txtGrandTotal.setGravity(Gravity.RIGHT);
            txtTaxAmt.setVisibility(View.GONE);
            txtGrandTotal.setTextColor(Color.parseColor("#f14cba"));
        }
        else if(FillType.equals("Expense"))
        {
            BillingParty.setText("Expense : "+ cursor.getString(cursor.getColumnIndexOrThrow("LedgerName")));
            // The flag is stored as text. Only the exact string "true" selects a fuel entry;
            // values such as "1" fall to other expenses, and null throws.
            Boolean Fuel = cursor.getString(cursor.getColumnIndexOrThrow("EntryType")).equals("true");
            if(Fuel) {
                txtAmt.setText("TYPE : " + "FUEL ENTRY");
                // Meter reading, quantity and place are shown as stored text, without any number
                // formatting.
                txtVehicleNo.setText("Meter Reading : "+cursor.getString(cursor.getColumnIndexOrThrow("MeterReading")));
                txtTaxAmt.setText("Fuel Qty : " + cursor.getString(cursor.getColumnIndexOrThrow("FuelQty"))+
                        "  Place : "+ cursor.getString(cursor.getColumnIndexOrThrow("Place")));
                txtTaxAmt.setVisibility(View.VISIBLE);
            }
            else{
                txtAmt.setText("TYPE : " + "OTHER EXPENSES");
                txtTaxAmt.setVisibility(View.GONE);
            }
            // Both expense kinds show the amount line.
            l6.setVisibility(View.VISIBLE);
            Double amt = cursor.getDouble(cursor.getColumnIndexOrThrow("Amount"));
            txtGrandTotal.setText("Amount : "+String.format("%.2f",amt));
            txtGrandTotal.setGravity(Gravity.RIGHT);
            txtGrandTotal.setTextColor(Color.parseColor("#f14cba"));
        }
        else if(FillType.equals("Fuel"))
        {
            BillingParty.setText("Vehicle : "+ cursor.getString(cursor.getColumnIndexOrThrow("VehicleNumber")));
            txtAmt.setText("Salesman : "+ cursor.getString(cursor.getColumnIndexOrThrow("Salesman")));
            txtVehicleNo.setVisibility(View.GONE);
            l6.setVisibility(View.VISIBLE);
            txtTaxAmt.setText("Meter Reading : " +cursor.getString(cursor.getColumnIndexOrThrow("MeterReading")));
            // In this branch the tax and total views carry meter reading, quantity and remarks
            // instead of amounts. No colour or gravity is set, so any set by an earlier row on the
            // recycled view remains.
            txtGrandTotal.setText("Fuel Qty : " + cursor.getString(cursor.getColumnIndexOrThrow("FuelQty"))+
                        "  Remarks : "+ cursor.getString(cursor.getColumnIndexOrThrow("Remarks")));
        }
        else if(FillType.equals("Replacement"))
        {
            // Replacement rows show only the four common lines. The l6 container is made visible
            // even though its two text lines are hidden.
            BillingParty.setVisibility(View.GONE);
            txtAmt.setVisibility(View.GONE);
            txtVehicleNo.setVisibility(View.GONE);
            l6.setVisibility(View.VISIBLE);
            txtTaxAmt.setVisibility(View.GONE);
            txtGrandTotal.setVisibility(View.GONE);
        }
    }
}
