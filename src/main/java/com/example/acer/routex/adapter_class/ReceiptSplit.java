/*
 * Lists a ledger's pending bills and lets the user tick bills to settle against a receipt total.
 * The ticked bills, with the amount paid on each, are collected in LIST. Binding sets each row's
 * checkbox and amount field from LIST or from the cursor first, and attaches listeners only
 * afterwards. Ticking adds a bill or updates it, unticking removes it, and typing updates the paid
 * amount of a bill already in LIST. The caller reads the result through getLIST.
 */
package com.example.acer.routex.adapter_class;

import android.content.Context;
import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.example.acer.routex.R;

import java.util.ArrayList;
import java.util.Locale;

public class ReceiptSplit extends CursorAdapter {

    String Address = "";

    /**
     * Receipt total being split across bills. A negative value counts as 0 when a non-"Agst Ref"
     * bill is ticked.
     */
    Double RecptAmtTotal = 0.00;
    String MODE = "";

    /**
     * One entry per bill ID, because adds happen only when getBillAlreadyExists is false. In ALTER
     * mode this is the caller's own list object, so changes made here show up in it.
     */
    ArrayList<ReceiptLedgerBillsDataClass> LIST = new ArrayList<>();

    public ReceiptSplit(Context context, Cursor cursor, int flags, Double RecptAmtTotal, String Mode, ArrayList<ReceiptLedgerBillsDataClass> LIST1) {

        super(context, cursor, 0);

        this.RecptAmtTotal = RecptAmtTotal;
        MODE = Mode;
        // Mode must not be null. Any mode other than ALTER starts with an empty list.
        if (Mode.equals("ALTER")) {
            LIST = LIST1;
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        return LayoutInflater.from(context).inflate(R.layout.ledger_pending_bills, parent, false);

    }

    @Override
    public void bindView(final View view, final Context context, Cursor cursor) {

        try {

            final TextView BillRefID = (TextView) view.findViewById(R.id.txtID);
            final TextView BillName = (TextView) view.findViewById(R.id.txtBillName);
            final TextView BillDate = (TextView) view.findViewById(R.id.txtBillDate);
            final TextView BillType = (TextView) view.findViewById(R.id.txtBillType);
            final TextView BillDueDt = (TextView) view.findViewById(R.id.txtBillDueDate);
            final TextView BillAmt = (TextView) view.findViewById(R.id.txtBillAmt);
            final TextView amtType = (TextView) view.findViewById(R.id.txtAmtType);
            final CheckBox settleCheckBox = (CheckBox) view.findViewById(R.id.chkSettlewithBills);
            final EditText PaidAmt = (EditText) view.findViewById(R.id.txtPaymentAmt);
            final TextView VchType = (TextView) view.findViewById(R.id.txtVchType);

            // The row view may be recycled from another bill. Clearing the old listener first
            // stops setChecked below from adding or removing that other bill.
            settleCheckBox.setOnCheckedChangeListener(null);
            // The previous watcher is kept in the view's tag. Removing it stops the setText calls
            // below, and later typing, from updating the bill the row showed before.
            TextWatcher oldWatcher = (TextWatcher) PaidAmt.getTag(R.id.txtPaymentAmt);
            if (oldWatcher != null) {
                PaidAmt.removeTextChangedListener(oldWatcher);
            }

            // CREATE shows bills unticked with the amount field locked, unless already in LIST. Any other mode shows each
            // bill ticked, with the paid amount prefilled from the bill amount in column 3.
            if (MODE.equals("CREATE")) {

                BillRefID.setText(cursor.getString(0));
                BillName.setText(cursor.getString(1));
                BillDate.setText(cursor.getString(2));
                BillType.setText(cursor.getString(5));
                BillDueDt.setText(cursor.getString(6));
                BillAmt.setText(String.format(Locale.US, "%.2f", cursor.getDouble(3)));
                amtType.setText(cursor.getString(4));
                VchType.setText(cursor.getString(7));

                String id = cursor.getString(0);
                boolean ticked = getBillAlreadyExists(id);
                settleCheckBox.setChecked(ticked);
                // getItemPosition is only called when ticked is true, so it never returns -1 here.
                PaidAmt.setText(ticked ? String.format(Locale.US, "%.2f", LIST.get(getItemPosition(id)).PaidAmt) : "");
                PaidAmt.setEnabled(ticked);

            } else {

                BillRefID.setText(cursor.getString(0));
                BillName.setText(cursor.getString(1));
                BillDate.setText(cursor.getString(2));
                BillType.setText(cursor.getString(5));
                BillDueDt.setText(cursor.getString(6));
                BillAmt.setText(String.format(Locale.US, "%.2f", cursor.getDouble(3)));
                amtType.setText(cursor.getString(4));

                // In these modes every bill shows ticked at its full amount. No listener is
                // attached yet, so binding does not change LIST; it holds only the ALTER list plus
                // later user toggles.
                PaidAmt.setEnabled(true);
                PaidAmt.setText(String.format(Locale.US, "%.2f", cursor.getDouble(3)));
                VchType.setText(cursor.getString(7));
                settleCheckBox.setChecked(true);
            }

            settleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        try {

                            PaidAmt.setEnabled(true);

                            String AMT = BillAmt.getText().toString();
                            String BILLTYPE = BillType.getText().toString();
                            // An "Agst Ref" bill is paid in full: the amount field gets the bill
                            // amount as shown.
                            if (BILLTYPE.equals("Agst Ref")){
                                PaidAmt.setFocusable(true);
                                PaidAmt.setText(String.format(Locale.US, "%.2f", Double.valueOf(AMT)));
                            }
                            else{
                                PaidAmt.setFocusable(true);
                                // Remaining receipt amount after the bills already settled
                                Double SETTLEAMT = 0.00;
                                // Example: a total of 1000 with entries of 300 and 200 already in
                                // LIST suggests 500. With a total of -50 and no entries it
                                // suggests 0.00.
                                if (RecptAmtTotal < 0) {
                                    SETTLEAMT = 0.00;
                                } else {
                                    SETTLEAMT = RecptAmtTotal;
                                }

                                for (int i = 0; i < LIST.size(); i++) {
                                    ReceiptLedgerBillsDataClass rlbdc = LIST.get(i);
                                    SETTLEAMT = SETTLEAMT - rlbdc.PaidAmt;
                                }
                                // This setText fires the row's watcher. The watcher only updates a
                                // bill already in LIST; a new bill is added below.
                                PaidAmt.setText(String.format(Locale.US, "%.2f", SETTLEAMT));
                            }

                            String ID = BillRefID.getText().toString();
                            String BLNAME = BillName.getText().toString();
                            String BLDATE = BillDate.getText().toString();
                            BillDueDt.getText().toString();
                            String BILLAMT = BillAmt.getText().toString();
                            // The amount is read back from the field, so it is the value just set.
                            // If it fails to parse, the catch logs it and LIST is left unchanged.
                            String PAIDAMT = ((EditText) view.findViewById(R.id.txtPaymentAmt)).getText().toString();
                            String VCHTYPE = VchType.getText().toString();

                            // Updating in place when the ID is present keeps LIST at one entry per
                            // bill.
                            if (getBillAlreadyExists(ID)) {
                                int pos = getItemPosition(ID);
                                ReceiptLedgerBillsDataClass rlbdc = LIST.get(pos);
                                rlbdc.UpdateBills(Double.valueOf(PAIDAMT));
                            } else {
                                ReceiptLedgerBillsDataClass rlbdc = new ReceiptLedgerBillsDataClass(ID, BLNAME, BLDATE, BILLTYPE, Double.valueOf(BILLAMT), Double.valueOf(PAIDAMT),VCHTYPE);
                                LIST.add(rlbdc);
                            }
                            Log.e("#####--CNT", "msg" + LIST.size());

                        } catch (Exception e) {
                            Log.e("Error", "msg" + e.getMessage().toString());
                        }
                    } else {
                        try {

                            // Clearing the text fires the watcher. Parsing "" fails there and the
                            // error is swallowed, and the entry is then removed below.
                            PaidAmt.setText("");
                            PaidAmt.setEnabled(false);

                            String ID = "";

                            ID = BillRefID.getText().toString();
                            if (getBillAlreadyExists(ID)) {
                                int pos = getItemPosition(ID);
                                LIST.remove(pos);
                            }

                            System.out.println("####" + LIST.size());
                        } catch (Exception e) {

                        }

                    }

                }
            });

            // Only bills already in LIST are updated, so typing in an unticked row has no effect.
            // Empty or non-numeric input fails to parse and leaves the last amount that parsed.
            final TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    try {
                        String ID = BillRefID.getText().toString();
                        BillName.getText().toString();
                        BillDate.getText().toString();
                        BillType.getText().toString();
                        BillDueDt.getText().toString();
                        BillAmt.getText().toString();
                        String PAIDAMT = ((EditText) view.findViewById(R.id.txtPaymentAmt)).getText().toString();

                        if (getBillAlreadyExists(ID)) {
                            int pos = getItemPosition(ID);
                            ReceiptLedgerBillsDataClass rlbdc = LIST.get(pos);
                            rlbdc.UpdateBills(Double.valueOf(PAIDAMT));
                        }
                    } catch (Exception e) {

                    }
                }
            };
            // Attached after all the setText calls in this bind, so filling the row does not
            // trigger it. It is stored under the field's ID tag so the next bind can remove it.
            PaidAmt.addTextChangedListener(watcher);
            PaidAmt.setTag(R.id.txtPaymentAmt, watcher);

        } catch (Exception e) {
        }

    }

    /**
     * Returns the adapter's own list, not a copy, so later ticks and edits appear in what the
     * caller holds.
     */
    public ArrayList<ReceiptLedgerBillsDataClass> getLIST() {
        Log.e("#####CNT", "msg" + LIST.size());
        if (LIST.size() > 0) {
            for (int i = 0; i < LIST.size(); i++) {

                ReceiptLedgerBillsDataClass rlbdc = LIST.get(i);

            }
        }
        return LIST;
    }

    /**
     * Linear scan by bill ID. Returns -1 when the ID is absent, so callers check
     * getBillAlreadyExists first.
     */
    public int getItemPosition(String ID) {
        for (int i = 0; i < LIST.size(); i++) {
            if (LIST.get(i).getID().equals(ID))
                return i;
        }
        return -1;
    }

    /**
     * Linear scan that logs every ID it passes. CREATE-mode binding calls it once per row, and
     * ticking calls it again.
     */
    public boolean getBillAlreadyExists(String ID) {
        for (int i = 0; i < LIST.size(); i++) {
            Log.e("##### ID", "msg 11111" + LIST.get(i).getID());
            LIST.get(i).getID();
            if (LIST.get(i).getID().equals(ID)) {
                return true;
            }
        }
        return false;
    }
}
