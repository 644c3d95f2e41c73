/*
 * Binds each cart row of a stock request list and keeps that row's requested quantity in the
 * TempRequestFilling table. bindView fills the labels from the row cursor, then seeds the quantity
 * field from TempRequestFilling.UpdatedQty for the item, falling back to the item's minimum order
 * quantity. The plus and minus handlers change UpdatedQty in SQL by the bundle quantity and copy
 * the stored value back into the field. Typed edits are written only after the field has been
 * tapped once. All database work goes through the shared DBConnection held by QualityGlobalDB.
 */
package com.example.acer.routex.phaseII;

import android.content.Context;
import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.dbhelper.DBConnection;

/**
 * CursorAdapter calls newView and bindView as rows are created or recycled. Each bind attaches new
 * listeners that capture the views of the row being bound.
 */
public class StockRequestCartAdapterClass extends CursorAdapter {

    /**
     * Read from the static QualityGlobalDB connection when the adapter is built, so that
     * connection must already exist. Every read and write below uses it.
     */
    private DBConnection mDBConnection = QualityGlobalDB.mDBConnection;

    public StockRequestCartAdapterClass(Context context, Cursor cursor, int flags) {
        // Passes 0 to CursorAdapter whatever flags holds, so neither auto-requery nor a content
        // observer is registered.
        super(context, cursor, 0);
    }

    // The newView method is used to inflate a new view and return it,
    // you don't bind any data to the view at this point.
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the list attaches the row itself.
        return LayoutInflater.from(context).inflate(R.layout.stockrequest_cartdetails, parent, false);
    }

    // The bindView method is used to bind all data to a given view
    // such as setting the text on a TextView.
    @Override
    public void bindView(final View view, final Context context, Cursor cursor) {


        // Find fields to populate in inflated template
        try {

            // This is a one-element array so the anonymous listeners can flip it while the local
            // stays effectively final. It stays false until the quantity field is tapped, which
            // keeps the setText done during binding from being written back.
            Boolean[] InvStatus = {false};

            TextView txtItemID = (TextView) view.findViewById(R.id.txtRoteCode);
            TextView txtItemName = (TextView) view.findViewById(R.id.txtRouteName);
            TextView txtStock = (TextView) view.findViewById(R.id.txtClosing);
            TextView itemGroup = (TextView) view.findViewById(R.id.txtGroupName);
            TextView itemRate = (TextView) view.findViewById(R.id.txtItemRate);
            TextView txtMinorderQty = (TextView) view.findViewById(R.id.txtMinOrderQty);
            TextView txtminimumOrderQty = (TextView) view.findViewById(R.id.txtMinimumOrderQty);
            TextView txtRemove = (TextView) view.findViewById(R.id.RemoveButton);
            TextView txtAdd = (TextView) view.findViewById(R.id.PlusButton);
            final EditText txtPSOQTY = (EditText) view.findViewById(R.id.RequestedQty);
            TextView txtBundleQty = (TextView) view.findViewById(R.id.txtBundleQty);
            LinearLayout linear2 = (LinearLayout) view.findViewById(R.id.linear2);
            Double itemTotalRate = 0.0, orderQty = 0.0, rate = 0.0;


            txtStock.setVisibility(View.VISIBLE);

            linear2.setVisibility(View.VISIBLE);


            // Columns 0 and 1 are read by position, so the cart cursor must list the item ID first
            // and the name second. The other fields are looked up by name and throw if the column
            // is absent.
            txtItemID.setText(cursor.getString(0));
            txtItemName.setText(cursor.getString(1));
            txtBundleQty.setText(cursor.getString(cursor.getColumnIndexOrThrow("BundleQty")));
            txtStock.setText("Available Stock : " + cursor.getString(cursor.getColumnIndexOrThrow("StockBalance")) + " " + cursor.getString(cursor.getColumnIndexOrThrow("Unit")));
            itemGroup.setText("Group : " + cursor.getString(cursor.getColumnIndexOrThrow("GroupName")));
            itemRate.setText("BUNDLE QTY : " + String.format("%.2f", cursor.getDouble(cursor.getColumnIndexOrThrow("BundleQty"))));
            itemTotalRate = cursor.getDouble(cursor.getColumnIndexOrThrow("BundleQty"));
            txtMinorderQty.setText("Minimum Order Qty : " + String.format("%.2f", cursor.getDouble(cursor.getColumnIndexOrThrow("MinOrderQty"))));
            // This hidden copy of the minimum is formatted with Locale.US so the remove handler
            // can parse it with Double.valueOf whatever the device locale; for example, 12 becomes
            // "12.00".
            txtminimumOrderQty.setText(String.format(Locale.US, "%.2f", cursor.getDouble(cursor.getColumnIndexOrThrow("MinOrderQty"))));
            rate = cursor.getDouble(cursor.getColumnIndexOrThrow("MinOrderQty"));
            rate = cursor.getDouble(cursor.getColumnIndexOrThrow("MinOrderQty"));


            // The item ID is placed in the query unquoted, so column 0 must hold a numeric ID.
            Cursor dt = mDBConnection.GetData("Select UpdatedQty from TempRequestFilling Where ItemID=" + cursor.getString(0));
            if (dt != null) {
                dt.moveToFirst();
                // The count, not moveToFirst, decides between the stored quantity and the default.
                if (dt.getCount() > 0) {
                    txtPSOQTY.setText(String.valueOf(dt.getDouble(0)));
                } else {
                    // With no TempRequestFilling row, the field shows the minimum (for example
                    // 12.0) without writing it. Plus then updates nothing and reads nothing back,
                    // and minus stops at the minimum check.
                    txtPSOQTY.setText(String.valueOf(cursor.getDouble(cursor.getColumnIndexOrThrow("MinOrderQty"))));
                }
                dt.close();
            }

            // Tapping the field is what lets the watcher below persist edits for this row.
            txtPSOQTY.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InvStatus[0] =true;

                }
            });

            txtPSOQTY.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        // Before the first tap, every text change is ignored here, including those
                        // made by plus and minus, which have already stored their own result.
                        if (InvStatus[0]) {
                            // The views are fetched again from the row, so the ID used is whatever
                            // the row shows when the edit happens.
                            final TextView txtItemID = (TextView) view.findViewById(R.id.txtRoteCode);
                            final TextView txtPSOQTY = (TextView) view.findViewById(R.id.RequestedQty);
                            // An empty field is saved as 0. Any other non-numeric text throws
                            // NumberFormatException, which the catch below shows as a toast.
                            Double PsoQty = txtPSOQTY.getText().toString().equals("") ? 0 : Double.valueOf(txtPSOQTY.getText().toString());

                            // An UPDATE changes only an existing TempRequestFilling row; for an
                            // item with no row, nothing is stored and the read-back below finds
                            // nothing.
                            mDBConnection.ExecuteQuery("Update TempRequestFilling Set UpdatedQty=" + PsoQty + " Where ItemID=" + txtItemID.getText().toString());
                            // Reading back puts the stored double into the field only when it
                            // differs from the typed value, so typing "5" keeps "5" as typed.
                            Cursor dt = mDBConnection.GetData("Select UpdatedQty from TempRequestFilling Where ItemID=" + txtItemID.getText().toString());
                            if (dt != null) {
                                dt.moveToFirst();
                                if (dt.getCount() > 0) {
                                    String updatedQty = String.valueOf(dt.getDouble(0));
                                    // setText fires this watcher again, so only write when the stored value differs
                                    if (dt.getDouble(0) != PsoQty) {
                                        txtPSOQTY.setText(updatedQty);
                                    }
                                    Log.e("QTY(+)", "msg " + dt.getDouble(0));
                                    Log.e("ID", "msg" + txtItemID.getText().toString());
                                }
                                dt.close();
                            }
                        }
                    } catch (Exception exc) {
                        Toast.makeText(context, "Error :" + exc.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            txtAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Double BundleQty = 1.00;

                        final ViewGroup parent = (ViewGroup) v.getParent();

                        final TextView txtItemID = (TextView) view.findViewById(R.id.txtRoteCode);
                        final TextView txtBundleQty = (TextView) view.findViewById(R.id.txtBundleQty);
                        // The step is the row's BundleQty; a blank value or the exact text "0"
                        // falls back to a step of 1.
                        BundleQty = !txtBundleQty.getText().toString().equals("") && !txtBundleQty.getText().toString().equals("0") ? Double.valueOf(txtBundleQty.getText().toString()) : 1;

                        // IFNULL treats a null quantity as 0, so UpdatedQty 10 with BundleQty 6
                        // becomes 16. The value is read back rather than computed so that the
                        // field shows exactly what was stored.
                        mDBConnection.ExecuteQuery("Update TempRequestFilling Set UpdatedQty=IFNULL(UpdatedQty,0)+" + BundleQty + " Where ItemID=" + txtItemID.getText().toString());
                        Cursor dt = mDBConnection.GetData("Select UpdatedQty from TempRequestFilling Where ItemID=" + txtItemID.getText().toString());
                        if (dt != null) {
                            dt.moveToFirst();
                            if (dt.getCount() > 0) {
                                // Once the field has been tapped, this setText fires the watcher,
                                // which writes the same value again and, seeing it match, leaves
                                // the text unchanged.
                                txtPSOQTY.setText(String.valueOf(dt.getDouble(0)));
                                Log.e("QTY(+)", "msg " + dt.getDouble(0));
                                Log.e("ID", "msg" + txtItemID.getText().toString());
                            }
                            dt.close();
                        }
                    } catch (Exception exc) {
                        Toast.makeText(context, "Error :" + exc.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            txtRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Double minimumOrderQty = 0.00, BundleQty = 1.00;

                        final ViewGroup parent = (ViewGroup) v.getParent();

                        final TextView txtItemID = (TextView) view.findViewById(R.id.txtRoteCode);
                        final TextView txtBundleQty = (TextView) view.findViewById(R.id.txtBundleQty);
                        final TextView txtminimumOrderQty = (TextView) view.findViewById(R.id.txtMinimumOrderQty);
                        final TextView txtUserQty = (TextView) view.findViewById(R.id.RequestedQty);

                        BundleQty = !txtBundleQty.getText().toString().equals("") && !txtBundleQty.getText().toString().equals("0") ? Double.valueOf(txtBundleQty.getText().toString()) : 1;
                        // A blank or "0" minimum counts as 1. The hidden label normally holds text
                        // such as "12.00", which parses to 12.
                        minimumOrderQty = !txtminimumOrderQty.getText().toString().equals("") && !txtminimumOrderQty.getText().toString().equals("0") ? Double.valueOf(txtminimumOrderQty.getText().toString()) : 1;
                        // The handler decrements only while the shown quantity is above the
                        // minimum; at 12.0 with a minimum of 12, the toast fires instead. A blank
                        // field throws here, and the catch reports it.
                        if (Double.valueOf(txtUserQty.getText().toString()) > minimumOrderQty) {
                            // MAX, with the minimum bound as a parameter, clamps the result. From
                            // 16 with a bundle of 6 and a minimum of 12, the result is MAX(10, 12)
                            // = 12, so the stored value never drops below the minimum.
                            mDBConnection.getWritableDb().execSQL("Update TempRequestFilling Set UpdatedQty=MAX(IFNULL(UpdatedQty,0)-" + BundleQty + ",?) Where ItemID=" + txtItemID.getText().toString(), new Object[]{minimumOrderQty});
                            Cursor dt = mDBConnection.GetData("Select UpdatedQty from TempRequestFilling Where ItemID=" + txtItemID.getText().toString());
                            if (dt != null) {
                                dt.moveToFirst();
                                if (dt.getCount() > 0) {
                                    txtPSOQTY.setText(String.valueOf(dt.getDouble(0)));
                                    Log.e("QTY(-)", "msg " + dt.getDouble(0));
                                }
                                dt.close();
                            }
                        } else {
                            Toast.makeText(context, "At least Minimum Order Qty Required !!!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception exc) {
                        Toast.makeText(context, "Error :" + exc.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

}
