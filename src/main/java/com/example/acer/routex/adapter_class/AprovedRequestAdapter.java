/*
 * Binds approved-request rows from a cursor and tracks the checked rows in the in-memory LIST,
 * which callers read through getLIST. bindView expects columns 0 to 4 to be ID, voucher number,
 * date, import type and order ID, plus named ViewType and Status columns. Rows whose ViewType is
 * Display hide the checkbox and show a received or rejected status instead. Checking a row adds an
 * ApprovedRequestList built from its displayed texts, and unchecking removes the entry with the
 * same ID.
 */
package com.example.acer.routex.adapter_class;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.example.acer.routex.R;

import java.util.ArrayList;

public class AprovedRequestAdapter extends CursorAdapter {

    ArrayList<ApprovedRequestList> LIST = new ArrayList<>();

    /**
     * The flags argument is ignored and 0 is passed, so the adapter neither requeries on its own
     * nor watches the cursor for content changes.
     */
    public AprovedRequestAdapter(Context context, Cursor cursor,int flags) {
        super(context, cursor, 0);
    }
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.approved_request, parent, false);
        TextView status = view.findViewById(R.id.StockReceivedStatus);
        // The layout's original status colors are stored in the view's tag, so a recycled row that
        // was painted red can get them back.
        status.setTag(status.getTextColors());
        return view;
    }

    @Override
    public void bindView(final View view, Context context, Cursor cursor) {
        CheckBox checkBox = view.findViewById(R.id.UpdateStock);
        final TextView VchNo = view.findViewById(R.id.VchNo);
        final TextView date = view.findViewById(R.id.Date);
        final TextView id = view.findViewById(R.id.ID);
        final TextView ImportType = view.findViewById(R.id.ImportType);
        final TextView Orderid = view.findViewById(R.id.OrderID);
        final TextView StockReceivedStatus=view.findViewById(R.id.StockReceivedStatus);
        String ViewType=cursor.getString(cursor.getColumnIndexOrThrow("ViewType"));
        id.setText(cursor.getString(0));
        VchNo.setText(("Voucher No :") + cursor.getString(1));
        date.setText(("Date & Time ") + cursor.getString(2));
        ImportType.setText(cursor.getString(3));
        Orderid.setText(cursor.getString(4));
        if(ViewType.equals("Display")){
            checkBox.setVisibility(View.GONE);
            StockReceivedStatus.setVisibility(View.VISIBLE);
            String Status=cursor.getString(cursor.getColumnIndexOrThrow("Status"));
            // A Status of 2 marks a rejection; any other value is shown as received.
            if(Status.equals("2")){
                StockReceivedStatus.setTextColor(Color.parseColor("#E72424"));
                StockReceivedStatus.setText("Stock Rejected !!!");
            }
            else {
                StockReceivedStatus.setTextColor((ColorStateList) StockReceivedStatus.getTag());
                StockReceivedStatus.setText("Stock Received !!!");
            }
        }



        checkBox.setOnCheckedChangeListener(null);
        // The listener is removed first so that restoring the check state of a recycled row does
        // not add or remove LIST entries. The state itself is read back from LIST by ID.
        checkBox.setChecked(getItemPosition(cursor.getString(0)) != -1);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                try
                {
                    if(isChecked) {
                        TextView VchNo = view.findViewById(R.id.VchNo);
                        TextView date = view.findViewById(R.id.Date);
                        TextView id = view.findViewById(R.id.ID);
                        TextView ImportType = view.findViewById(R.id.ImportType);
                        TextView Orderid = view.findViewById(R.id.OrderID);
                        String ID = id.getText().toString();
                        // The stored voucher number and date keep the label prefixes set above, so
                        // voucher 12 is saved as "Voucher No :12".
                        String vchNo = VchNo.getText().toString();
                        String VchDate = date.getText().toString();
                        String ImportType1 = ImportType.getText().toString();
                        String Orderid1 = Orderid.getText().toString();
                        ApprovedRequestList request = new ApprovedRequestList(ID,VchDate, vchNo, ImportType1, Orderid1);
                        LIST.add(request);
                    }
                    else
                        {
                             TextView id = view.findViewById(R.id.ID);
                        String ID = id.getText().toString();
                        // When no entry matches, getItemPosition gives -1 and nothing is removed.
                        int position = getItemPosition(ID);
                     if (position != -1) LIST.remove(position);
                            System.out.println("####"+LIST.size());
                    }
                }catch (Exception e){

                }



            }
        });

    }







    /**
     * Linear search by ID. TextUtils.equals treats two nulls as equal. Returns -1 when no entry
     * matches.
     */
    public int getItemPosition(String ID){
        for(int i=0;i<LIST.size();i++){
            if(TextUtils.equals(LIST.get(i).getID(), ID)){
                return i;
            }
        }
        return -1;
    }


    /**
     * Returns the live list, not a copy, so changes the caller makes also change which checkboxes
     * are restored as checked.
     */
    public ArrayList<ApprovedRequestList> getLIST() {
        return LIST;
    }
}
