/*
 * Shows pending ledger bills from a cursor in a RecyclerView, each row with a tick box and a
 * paid-amount field, and collects the ticked bills with their paid amounts in LIST, which callers
 * read through getLIST or getITEMS. Row text comes from cursor columns 0 to 7 by index. Ticking a
 * row adds or updates its LIST entry, unticking removes it, and editing the paid amount updates an
 * entry already present. In ALTER mode the caller's list is used and rows start ticked with the
 * full amount. The receipt total, less what LIST already holds, sets the default payment for bills
 * other than "Agst Ref".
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

import androidx.recyclerview.widget.RecyclerView;

import com.example.acer.routex.R;

import java.util.ArrayList;
import java.util.Locale;

public class LedgerPendingBillsAdapterClass extends RecyclerView.Adapter<LedgerPendingBillsAdapterClass.ViewHolder> {
    /**
     * Adapter position n maps to cursor row n, so the cursor must stay open and unchanged while
     * the list is shown.
     */
    Cursor DataCurosr;
    CursorAdapter mCursorAdapter;
    Context mContext;
    /**
     * Receipt amount spread over bills that are not "Agst Ref"; a negative value counts as 0.
     */
    Double RecptAmtTotal=0.00;
    String MODE="";
    /**
     * In ALTER mode this becomes the caller's own list, so entries added or removed here change
     * that list directly.
     */
    ArrayList<ReceiptLedgerBillsDataClass> LIST= new ArrayList<ReceiptLedgerBillsDataClass>();

    /**
     * Mode must not be null. Only "ALTER" takes the given list; any other mode keeps a fresh empty
     * one, and onBindViewHolder treats every mode other than "CREATE" like ALTER.
     */
    public LedgerPendingBillsAdapterClass(Context context, Cursor cursor, int flags,Double RcptAmt,String Mode,ArrayList<ReceiptLedgerBillsDataClass> LIST) {
        this.mContext = context;
        DataCurosr = cursor;
        RecptAmtTotal=RcptAmt;
        MODE=Mode;//for create and alter operations
        if(Mode.equals("ALTER")){
            this.LIST=LIST;
        }
    }

    @Override
    public int getItemCount() {
        return DataCurosr.getCount();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            // Points the shared cursor at this row before any getString or getDouble call below.
            DataCurosr.moveToPosition(position);System.out.println("####" + position);
            // Detach the listener and watcher of an earlier bind so the row setup below leaves LIST alone.
            holder.IsBillSettled.setOnCheckedChangeListener(null);
            holder.PaidAmt.removeTextChangedListener(holder.PaidAmtWatcher);
            if(MODE.equals("CREATE")){
                holder.BillRefID.setText(DataCurosr.getString(0));
                holder.BillName.setText(DataCurosr.getString(1));
                holder.BillDate.setText(DataCurosr.getString(2));
                // A Dr bill shows its stored amount. Any other bill is shown as zero or negative:
                // 250 gives "-250.00" and -80 stays "-80.00".
                if(DataCurosr.getString(4).equals("Dr")) {holder.BillType.setText(DataCurosr.getString(5));
                    holder.BillAmt.setText(String.format(Locale.US,"%.2f",DataCurosr.getDouble(3)));
                }else{
                    holder.BillType.setText(DataCurosr.getString(5));
                     String amt;
                    if(DataCurosr.getDouble(3)>0){ amt= String.format(Locale.US,"%.2f",(DataCurosr.getDouble(3)*-1.00)); }
                    else                         { amt= String.format(Locale.US,"%.2f",(DataCurosr.getDouble(3)     )); }
                    holder.BillAmt.setText(amt);
                }
                holder.BillDueDt.setText(DataCurosr.getString(6));
                holder.BillAmtType.setText(DataCurosr.getString(4));//Dr = Debit  Cr = Credit
                holder.VchType.setText(DataCurosr.getString(7));
                // Only a ticked row accepts input. Because a holder is only rebound to its own row
                // (see getItemViewType), the tick seen here is the one the user left.
                holder.PaidAmt.setEnabled(holder.IsBillSettled.isChecked());
            } else {
                holder.BillRefID.setText(DataCurosr.getString(0));
                holder.BillName.setText(DataCurosr.getString(1));
                holder.BillDate.setText(DataCurosr.getString(2));
                holder.BillType.setText(DataCurosr.getString(5));
                holder.BillDueDt.setText(DataCurosr.getString(6));
                holder.BillAmt.setText(String.format(Locale.US,"%.2f",DataCurosr.getDouble(3)));
                holder.BillAmtType.setText(DataCurosr.getString(4));//Dr = Debit  Cr = Credit
                // In ALTER mode every row starts ticked with the full bill amount. A holder bound
                // again only ever shows this row, so it keeps the user's tick and paid amount.
                holder.VchType.setText(DataCurosr.getString(7));
                // The watcher is attached at the end of every bind, so it is null only on a
                // holder's first bind. The defaults are set while the listener is detached, so
                // they do not add to LIST.
                if(holder.PaidAmtWatcher==null) {
                    holder.PaidAmt.setEnabled(true);
                    holder.PaidAmt.setText(String.format(Locale.US,"%.2f",DataCurosr.getDouble(3)));
                    holder.IsBillSettled.setChecked(true);
                }
            }

            // Attached only after the row is filled, so the setup above never runs this code.
            holder.IsBillSettled.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked == true) {
                        try {
                            holder.PaidAmt.setEnabled(true);
                            String amt=holder.BillAmt.getText().toString();
                            String BillRefType=holder.BillType.getText().toString();
                            // An "Agst Ref" bill defaults to its full bill amount; any other bill
                            // gets what is left of the receipt total.
                            if(BillRefType.equals("Agst Ref")){
                                holder.PaidAmt.setFocusable(true);
                                holder.PaidAmt.setText(String.format(Locale.US,"%.2f",Double.valueOf(amt)));
                            }else {
                                //-----amt calculation
                                holder.PaidAmt.setFocusable(true);
                                // Subtracts every paid amount in LIST by its absolute value, this
                                // row's entry included. A total of 1000 with entries 300 and -200
                                // leaves 500.00; a negative total starts at 0, so the same entries
                                // give -500.00.
                                Double BalAmt=0.00;
                                if(RecptAmtTotal<0){BalAmt=0.00;}
                                else{BalAmt=RecptAmtTotal;}

                                for (int i = 0; i < LIST.size(); i++) {
                                    ReceiptLedgerBillsDataClass rlbdc=LIST.get(i);
                                    BalAmt=BalAmt-Math.abs(rlbdc.PaidAmt);
                                }
                                holder.PaidAmt.setText(String.format(Locale.US,"%.2f",BalAmt));
                            }
                            String ID=holder.BillRefID.getText().toString();
                            String Name=holder.BillName.getText().toString();
                            String bilDt=holder.BillDate.getText().toString();
                            String BillType=holder.BillType.getText().toString();
                            String bilDueDt=holder.BillDueDt.getText().toString();
                            String bilAmt=holder.BillAmt.getText().toString();
                            String pdamt=holder.PaidAmt.getText().toString();
                            String VchType=holder.VchType.getText().toString();
                                // Rows are matched by the bill ID text. Double.valueOf throws on
                                // empty or non-numeric text; the catch below then logs it and LIST
                                // stays as it was.
                                Boolean Alreadyexist=getBillAlreadyExists(ID);
                                if(Alreadyexist==true){
                                    int POS=getItemPosition(ID);
                                    ReceiptLedgerBillsDataClass rlbdc=LIST.get(POS);
                                    rlbdc.UpdateBills(Double.valueOf(pdamt));
                                }else {
                                    ReceiptLedgerBillsDataClass rlbdc=new ReceiptLedgerBillsDataClass(ID,Name,bilDt,BillType,Double.valueOf(bilAmt),Double.valueOf(pdamt),VchType);
                                    LIST.add(rlbdc);
                                }
                            Log.e("#####--CNT","msg"+LIST.size());
                        } catch (Exception ex) {
                            Log.e("Error", "msg" + ex.getMessage().toString()); }
                    } else {
                        try {
                            // Clearing the text runs the watcher first; its Double.valueOf("")
                            // throws and is swallowed there, so the removal below still runs.
                            holder.PaidAmt.setText("");
                            holder.PaidAmt.setEnabled(false);
                            String ID=holder.BillRefID.getText().toString();

                            Boolean Alreadyexist=getBillAlreadyExists(ID);
                            if(Alreadyexist==true){
                                int POS=getItemPosition(ID);
                                // POS is the same index getBillAlreadyExists found, so it is never
                                // -1 here.
                                LIST.remove(POS);
                            }
                            System.out.println("####" + LIST.size());
                        } catch (Exception ex) {

                        }
                    }
                }
            });
            // addTextChangedListener adds rather than replaces, so the watcher of an earlier bind
            // is removed above and each holder keeps only one watcher.
            holder.PaidAmt.addTextChangedListener(holder.PaidAmtWatcher = new TextWatcher() {
                public void onTextChanged(CharSequence c, int start, int before, int count) {
                }

                public void beforeTextChanged(CharSequence c, int start, int count,
                                              int after) {
                    // this space intentionally left blank
                }

                // Updates only a bill already in LIST, so typing in a row that is not listed
                // changes nothing. "12." parses as 12.0, while "-" or "" throws and is ignored.
                public void afterTextChanged(Editable c) {
                    // keep the paid amount of an already selected bill in sync
                    try {
                        String ID=holder.BillRefID.getText().toString();
                        String Name=holder.BillName.getText().toString();
                        String bilDt=holder.BillDate.getText().toString();
                        String BillType=holder.BillType.getText().toString();
                        String bilDueDt=holder.BillDueDt.getText().toString();
                        String bilAmt=holder.BillAmt.getText().toString();
                        String pdamt=holder.PaidAmt.getText().toString();
                        Boolean Alreadyexist=getBillAlreadyExists(ID);
                        if(Alreadyexist==true){
                            int POS=getItemPosition(ID);
                            ReceiptLedgerBillsDataClass rlbdc=LIST.get(POS);
                            rlbdc.UpdateBills(Double.valueOf(pdamt));
                        }
                    } catch (Exception ex) {

                    }
                }
            });


        } catch (Exception ex) {
        }
    }

    /**
     * Returns the adapter's live list rather than a copy, so later ticks and edits still change
     * what the caller holds.
     */
    public ArrayList<ReceiptLedgerBillsDataClass> getLIST() {
        Log.e("#####CNT","msg"+LIST.size());
        if(LIST.size()>0){
            for (int i=0;i<LIST.size();i++){
                ReceiptLedgerBillsDataClass rlbdc=LIST.get(i);
            }
        }
        return LIST;
    }



    /**
     * Linear search on the ID; returns the first match, or -1 if there is none.
     */
    public int getItemPosition(String ID) {
        for (int i=0;i<LIST.size();i++){
            if(LIST.get(i).getID().equals(ID)){
                return i;
            }
        }
        return -1;
    }

    /**
     * Uses the same ID match as getItemPosition and logs each ID it checks.
     */
    public boolean getBillAlreadyExists(String ID){
        for (int i=0;i<LIST.size();i++){
            Log.e("##### ID","msg 11111"+LIST.get(i).getID());
            LIST.get(i).getID();
            if(LIST.get(i).getID().equals(ID)){
                return true;
            }
        }
        return false;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ledger_pending_bills, viewGroup, false);
        return new ViewHolder(v);
    }

    /**
     * Returns the same list as getLIST, without logging.
     */
    public ArrayList<ReceiptLedgerBillsDataClass> getITEMS(){
       return LIST;
    }
    /**
     * Each position gets its own view type, so RecyclerView recycles a holder only into the row it
     * was made for. onBindViewHolder relies on this when it treats a non-null watcher as a rebind
     * of the same bill.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Caches the row views. PaidAmtWatcher holds the watcher added by the last bind, so the next
     * bind can remove it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView BillRefID;
        public TextView BillName;
        public TextView BillDate;
        public TextView BillType;
        public TextView BillDueDt;
        public TextView BillAmt;
        public TextView BillAmtType;
        public TextView VchType;

        public  EditText PaidAmt;
        public CheckBox IsBillSettled;
        public TextWatcher PaidAmtWatcher;


        public ViewHolder(View itemView) {
            super(itemView);

            BillRefID = itemView.findViewById(R.id.txtID);
            BillName = itemView.findViewById(R.id.txtBillName);
            BillDate = itemView.findViewById(R.id.txtBillDate);
            BillType = itemView.findViewById(R.id.txtBillType);
            BillDueDt = itemView.findViewById(R.id.txtBillDueDate);
            BillAmt = itemView.findViewById(R.id.txtBillAmt);
            BillAmtType = itemView.findViewById(R.id.txtAmtType);
            VchType = itemView.findViewById(R.id.txtVchType);
            PaidAmt = itemView.findViewById(R.id.txtPaymentAmt);
            IsBillSettled = itemView.findViewById(R.id.chkSettlewithBills);
        }
    }
}
