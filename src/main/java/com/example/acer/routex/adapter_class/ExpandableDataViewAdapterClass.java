/*
 * Backs an expandable list of item categories and their items, where the user enters quantities
 * per item and adds lines to an in-memory cart of SalesOrderDataClass entries. Group rows show a
 * category name and image. Child rows show an item with a rate read from the price-list tables
 * through the shared DBConnection, plus quantity fields, a checkbox and an add-to-cart button. The
 * process mode string passed to the constructor decides which quantity fields appear, what their
 * titles say, and how text watchers derive total, free and amount values from each other. The cart
 * list, read through getITEMS, is shared by every row; unchecking a row removes its line, and a
 * filter narrows the visible categories by name.
 */
package com.example.acer.routex.adapter_class;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.data_class.ExpandableDataClass;
import com.example.acer.routex.data_class.SalesOrderDataClass;
import com.example.acer.routex.dbhelper.DBConnection;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Each row's views are held in a holder stored as a view tag and rebound when the view is
 * recycled. The cart, the mode and the price key are adapter-wide state that every row's listeners
 * read.
 */
public class ExpandableDataViewAdapterClass extends BaseExpandableListAdapter implements Filterable {



    private final LayoutInflater inflater;
    Context mContext;
    /**
     * ENTRYMODE is compared against ORDER, SALES, VANSALES, VANTransfer, RETURN and VANRETURN; any
     * other value gets the default titles and focuses the store qty field on check. A PRICEKEY of
     * "0" or empty skips the price-list rate lookup.
     */
    String ENTRYMODE="",PRICEKEY="";
    /**
     * Cart lines added by the plus button. Every lookup matches on item name, so two items with
     * the same name count as one line.
     */
    ArrayList<SalesOrderDataClass> ITEMS = new ArrayList<SalesOrderDataClass>();
    ArrayList<ExpandableCheckBoxValues> checkBoxValues = new ArrayList<ExpandableCheckBoxValues>();
    /**
     * itemList is what the list shows and may be swapped for a filtered list. itemListCopy stays
     * the constructor's list and is the source every filter pass starts from.
     */
    private ArrayList<ExpandableDataClass> itemList;
    private ArrayList<ExpandableDataClass> itemListCopy;
    /**
     * Taken from the static connection held by QualityGlobalDB, so that connection must be set up
     * before this adapter is built.
     */
    private DBConnection mDBConnection;
    private Filter fRecords;
    /**
     * Read only for the NetRateEditing setting, which is compared against the string "true".
     */
    private QualityGlobalDB globalDB;

    public ExpandableDataViewAdapterClass(Context context, ArrayList<ExpandableDataClass> itemList,String ProcessMode,String PriceListKey) {
        mContext=context;
        this.inflater =  LayoutInflater.from(mContext);
        this.itemList = itemList;
        // Both fields point at the same list until the filter publishes a new one.
        itemListCopy = itemList;
        ENTRYMODE=ProcessMode;
        mDBConnection = QualityGlobalDB.mDBConnection;

        this.PRICEKEY=PriceListKey;
        this.globalDB=new QualityGlobalDB();
    }

    /**
     * Returns the live cart list, so later adds and removals made in the rows show up through the
     * caller's reference.
     */
    public ArrayList<SalesOrderDataClass> getITEMS() {
        return ITEMS;
    }

    @Override
    public Filter getFilter() {
        // Created on first use and reused afterward.
        if(fRecords == null)
            fRecords = new RecordFilter();
        return fRecords;
    }

    @Override
    public ExpandableDataClass.ExpandableDetailsData getChild(int groupPosition, int childPosition) {

        return itemList.get(groupPosition).getChildItemList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within their group, so the same id repeats across groups.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return itemList.get(groupPosition).getChildItemList().size();
    }

    /**
     * Binds one item row. It reuses or builds a holder, restores cart state when the row now shows
     * a different item, fills in the rate, sets mode-specific titles and visibility, and
     * reattaches click and check listeners on every call. Any exception is only logged, and the
     * partly bound view is still returned.
     */
    @SuppressLint("InflateParams")
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parentView) {
        try {
            final ChildViewHolder holder;

            // A fresh view gets its holder stored under R.id.childviewholder; a recycled one reads
            // it back from that key.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.category_wise_selected_items, null);
                holder = new ChildViewHolder();

                holder.ItemName = (TextView) convertView.findViewById(R.id.txtRouteName);
                holder.ItemID = (TextView) convertView.findViewById(R.id.txtRoteCode);
                holder.ItemClosing = (TextView) convertView.findViewById(R.id.txtClosing);
                holder.ItemGroupName = (TextView) convertView.findViewById(R.id.txtGroupName);
                holder.ItemRate = (TextView) convertView.findViewById(R.id.txtItemRate);

                holder.ItemDamagedQty = (EditText) convertView.findViewById(R.id.txtDamagedQty);
                holder.ItemStoreQty = (EditText) convertView.findViewById(R.id.txtStockQty);

                holder.ItemDamagedQtyView = (TextView) convertView.findViewById(R.id.txtDamagedQtyView);
                holder.ItemStoreQtyView = (TextView) convertView.findViewById(R.id.txtStockQtyView);
                holder.ItemReqQtyView = (TextView) convertView.findViewById(R.id.RequestedQtyView);
                holder.ItemPlusView = (TextView) convertView.findViewById(R.id.PlusButtonView);

                holder.RemoveBtn = (TextView) convertView.findViewById(R.id.RemoveButton);
                holder.PlusBtn = (TextView) convertView.findViewById(R.id.PlusButton);

                holder.ItemReqQty = (EditText) convertView.findViewById(R.id.RequestedQty);
                holder.linear = (LinearLayout) convertView.findViewById(R.id.linear2);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                holder.linear1 = (LinearLayout) convertView.findViewById(R.id.linearnew1);
                holder.linear2 = (LinearLayout) convertView.findViewById(R.id.linearnew2);
                holder.linear3 = (LinearLayout) convertView.findViewById(R.id.linearnew3);
                holder.linear4 = (LinearLayout) convertView.findViewById(R.id.linearnew4);

                holder.OrderQtyTitle = (TextView) convertView.findViewById(R.id.txtTitleOrderQty);
                holder.DamagedQtyTitle = (TextView) convertView.findViewById(R.id.txtTitleDamageQty);
                holder.RateAsHidden = (TextView) convertView.findViewById(R.id.txtRateInvisibleValue);
                holder.StoreQtyTitle = (TextView) convertView.findViewById(R.id.txtTitleStoreQty);

                convertView.setTag(R.id.childviewholder, holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag(R.id.childviewholder);
            }


            final ExpandableDataClass.ExpandableDetailsData data = getChild(groupPosition, childPosition);
            String PriceListName;
            // A row recycled for another item shows that item's cart entry, not the last item's quantities or rate.
            if (!holder.ItemID.getText().toString().equals(data.get_id())) {
                // getItemPosition is used only after getItemExists confirms a match, because it
                // returns 0 when nothing matches.
                SalesOrderDataClass inCart = getItemExists(data.getName()) ? ITEMS.get(getItemPosition(data.getName())) : null;
                holder.ItemID.setText(data.get_id());
                // For a cart line with inclusive rate 12.5, the label shows the currency symbol
                // followed by 12.50, and the hidden field holds "12.50", which the plus button and
                // the watchers parse back.
                holder.ItemRate.setText(inCart != null ? "Incl.Rate : " + "\u20B9 " + String.format("%.2f", inCart.getInclusiveRate()) : "");
                holder.RateAsHidden.setText(inCart != null ? String.format(Locale.US, "%.2f", inCart.getInclusiveRate()) : "");
                // The old listener is detached before setChecked. That listener reads ItemName,
                // which at this point still holds the previous item's name, so letting it fire
                // would remove that item's cart line.
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(inCart != null);
                holder.linear2.setVisibility(inCart != null ? View.VISIBLE : View.GONE);
                holder.linear3.setVisibility(inCart != null ? View.VISIBLE : View.GONE);
                holder.ItemStoreQty.setText(inCart != null ? String.valueOf(inCart.getStockQty()) : "");
                holder.ItemDamagedQty.setText(inCart != null ? String.valueOf(inCart.getDamagedQty()) : "");
                holder.ItemReqQty.setText(inCart != null ? String.valueOf(inCart.getOrderQty()) : "");
                // Fields are editable only while the item has no cart line; a carted line stays
                // locked, the same state the plus button leaves behind.
                holder.ItemReqQty.setEnabled(inCart == null);
                holder.ItemDamagedQty.setEnabled(inCart == null);
                holder.ItemStoreQty.setEnabled(inCart == null);
                holder.PlusBtn.setCompoundDrawablesWithIntrinsicBounds(inCart != null ? R.drawable.ic_add_cart_greencolor : R.drawable.ic_add_cart, 0, 0, 0);
            }
            holder.ItemID.setText(data.get_id());
            holder.ItemName.setText(data.getName());
            // With a price key set, the rate comes from the item's row in ItemPriceListDetails for
            // the customer's price list. This runs on every bind and replaces the rate written
            // above from the cart.
            if (!PRICEKEY.equals("0") && !PRICEKEY.equals("")) {
                Cursor cur = mDBConnection.GetData("Select PriceListName from CustomerMaster Where ID=" + PRICEKEY);
                if (cur != null) {
                    cur.moveToFirst();
                    PriceListName = cur.getString(0);
                    // quotes are doubled so the name stays a single SQL string literal
                    Cursor cur_itemrate = mDBConnection.GetData("Select Rate from ItemPriceListDetails Where ItemID=" + data.get_id() + " and PriceList='" + PriceListName.replace("'", "''") + "'");
                    // A missing price row and a stored rate of 0 both display 0.0.
                    if (cur_itemrate.getCount() > 0) {
                        cur_itemrate.moveToFirst();
                        Double Rate = cur_itemrate.getDouble(0);
                        if (Rate != 0) {
                            holder.ItemRate.setText("Incl.Rate : " + "\u20B9 " + String.format("%.2f", Rate));
                            // The hidden copy uses Locale.US so Double.valueOf can parse it later;
                            // the visible label uses the device locale.
                            holder.RateAsHidden.setText(String.format(Locale.US, "%.2f", Rate));
                        } else {
                            holder.ItemRate.setText("Incl.Rate : " + "\u20B9 " + "0.0");
                            holder.RateAsHidden.setText("0.0");
                        }
                    } else {
                        holder.ItemRate.setText("Incl.Rate : " + "\u20B9 " + "0.0");
                        holder.RateAsHidden.setText("0.0");
                    }
                    cur_itemrate.close();
                    cur.close();
                } else {
                    holder.ItemRate.setText("Incl.Rate : " + "\u20B9 " + "0.0");
                    holder.RateAsHidden.setText("0.0");
                }
            }
            holder.ItemRate.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(android.view.View v) {
                    // The rate dialog opens only when the NetRateEditing setting reads "true".
                    if (globalDB.NetRateEditing().equals("true")) {
                        ChangeItemInclRateOnClick(holder);
                    }
                }

            });
            holder.linear.setVisibility(View.VISIBLE);
            holder.ItemClosing.setVisibility(View.VISIBLE);
            final ChildViewHolder holder1 = holder;
            // A new listener is attached on every bind, so it acts on this holder with the current
            // ENTRYMODE. Checking reveals and enables the quantity fields and opens the keyboard
            // on the field the mode expects first. Unchecking hides the quantity panels and, if
            // the shown item name has a cart line, removes that line and resets the cart icon.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        holder1.linear2.setVisibility(View.VISIBLE);
                        holder1.linear3.setVisibility(View.VISIBLE);
                        holder1.ItemReqQty.setEnabled(true);
                        holder1.ItemDamagedQty.setEnabled(true);
                        holder1.ItemStoreQty.setEnabled(true);

                        // ORDER and the van modes start at the order or billed field, SALES at the
                        // billed qty held in ItemDamagedQty, and every other mode at ItemStoreQty.
                        if (ENTRYMODE.equals("ORDER") || ENTRYMODE.equals("VANSALES") || ENTRYMODE.equals("VANTransfer")) {
                            showKeyboard(holder1.ItemReqQty);
                        } else if (ENTRYMODE.equals("SALES")) {
                            showKeyboard(holder1.ItemDamagedQty);
                        } else {
                            showKeyboard(holder1.ItemStoreQty);
                        }
                    } else {

                        holder1.linear2.setVisibility(View.GONE);
                        holder1.linear3.setVisibility(View.GONE);
                        holder1.linear4.setVisibility(View.GONE);

                        String _itmname = holder1.ItemName.getText().toString();
                        holder1.linear1.setVisibility(View.GONE);
                        holder1.linear2.setVisibility(View.GONE);
                        holder1.linear3.setVisibility(View.GONE);

                        // Removal goes by the displayed name, the same key the plus button stores.
                        if (getItemExists(_itmname)) {
                            int pos = getItemPosition(_itmname);
                            ITEMS.remove(pos);
                            Toast.makeText(mContext, "Removed Successfully !!!", Toast.LENGTH_SHORT).show();
                            holder1.PlusBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_cart, 0, 0, 0);
                        }

                    }
                }
            });

            // Van modes hide the damaged and store fields with INVISIBLE, which keeps their space
            // in the layout, and relabel the order field as billed qty.
            if (ENTRYMODE.equals("VANSALES") || ENTRYMODE.equals("VANTransfer")) {
                holder.ItemStoreQty.setVisibility(View.INVISIBLE);
                holder.ItemDamagedQty.setVisibility(View.INVISIBLE);
                holder.ItemStoreQtyView.setVisibility(View.INVISIBLE);
                holder.ItemDamagedQtyView.setVisibility(View.INVISIBLE);
                holder.DamagedQtyTitle.setVisibility(View.INVISIBLE);
                holder.StoreQtyTitle.setVisibility(View.INVISIBLE);
                holder.OrderQtyTitle.setText(R.string.sales_billedqty);

            } else if (ENTRYMODE.equals("SALES")) {
                holder.DamagedQtyTitle.setText(R.string.sales_billedqty);
                holder.StoreQtyTitle.setText(R.string.sales_freeqty);
                holder.OrderQtyTitle.setText(R.string.sales_totalqty);
                holder.ItemReqQty.setFocusable(false);
                holder.ItemStoreQty.setFocusable(false);
            } else if (ENTRYMODE.equals("RETURN") || ENTRYMODE.equals("VANRETURN")) {
                holder.DamagedQtyTitle.setText(R.string.damaged_qty);
                holder.ItemReqQty.setFocusable(false);
                holder.StoreQtyTitle.setText(R.string.saleable_qty);
                holder.OrderQtyTitle.setText(R.string.total_qty);
            }
            final ChildViewHolder holder2 = holder;
            // Adds the row's current values as a cart line. The rate is read back from the hidden
            // field, so it reflects the price list or a dialog edit.
            holder.PlusBtn.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    try {
                        Double _recRate = holder2.RateAsHidden.getText().toString().equals("") ? 0 :
                                Double.valueOf(holder2.RateAsHidden.getText().toString());

                        // With NetRateEditing on, a rate of 0 makes the click do nothing at all,
                        // with no message. With it off, any rate, including 0, is accepted.
                        if (!globalDB.NetRateEditing().equals("true") || _recRate != 0) {
                            String _recID = holder2.ItemID.getText().toString();
                            String _recItmName = holder2.ItemName.getText().toString();
                            String _recItmGrpName = holder2.ItemGroupName.getText().toString();

                            // Empty fields count as 0. Non-numeric text throws and ends in the
                            // error toast below.
                            Double _recOrderQty = holder2.ItemReqQty.getText().toString().equals("") ? 0 :
                                    Double.valueOf(holder2.ItemReqQty.getText().toString());
                            Double _recDamagedQty = holder2.ItemDamagedQty.getText().toString().equals("") ? 0 :
                                    Double.valueOf(holder2.ItemDamagedQty.getText().toString());
                            Double _recStoreQty = holder2.ItemStoreQty.getText().toString().equals("") ? 0 :
                                    Double.valueOf(holder2.ItemStoreQty.getText().toString());
                            Double _recRate1 = holder2.RateAsHidden.getText().toString().equals("") ? 0 :
                                    Double.valueOf(holder2.RateAsHidden.getText().toString());
                            // Category and item ids are later parsed with Integer.parseInt, so
                            // non-numeric ids also end in the error toast, and no line is added.
                            String CatID = getGroup(groupPosition).CategoryID;
                            String InnerChildID = getChild(groupPosition, childPosition)._id;
                            System.out.println("#### POS" + getGroup(groupPosition).CategoryID);

                            // At least one of the three quantities must be positive. The fields
                            // are then locked, the line goes into the cart and the cart icon turns
                            // green. In SALES the free qty held in ItemStoreQty is not charged.
                            if (getItemExists(_recItmName)) {
                                Toast.makeText(v.getContext(), "Item Already Add to Cart !!!", Toast.LENGTH_SHORT).show();
                            } else if (_recOrderQty > 0 || _recDamagedQty > 0 || _recStoreQty > 0) {
                                // For example, SALES with total 12 and free 2 gives a net qty of
                                // 10; other modes use the order qty unchanged.
                                Double _recNetQty = ENTRYMODE.equals("SALES") ? (_recOrderQty - _recStoreQty) : _recOrderQty;
                                ITEMS.add(new SalesOrderDataClass(_recID, _recItmName, _recOrderQty, _recDamagedQty, _recStoreQty, _recRate1, 0.0, _recItmGrpName,
                                        Integer.parseInt(CatID), Integer.parseInt(InnerChildID), _recNetQty, "", 0.0, 0.0, 0.0));
                                holder2.ItemReqQty.setEnabled(false);
                                holder2.ItemDamagedQty.setEnabled(false);
                                holder2.ItemStoreQty.setEnabled(false);
                                Toast.makeText(v.getContext(), "Item Added Successfully !!!", Toast.LENGTH_SHORT).show();
                                holder2.PlusBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_cart_greencolor, 0, 0, 0);
                            } else {
                                Toast.makeText(v.getContext(), "Please Update Cart Qty", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception ex) {
                        Toast.makeText(mContext, "Error : " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // The watchers read only this row's holder, so each view gets them once.
            if (!holder.watchersAdded) {
            holder.watchersAdded = true;
            // In return modes, editing the saleable qty rewrites the total as saleable plus
            // damaged, so 3 and 1.5 give "4.50". Other modes ignore this watcher.
            holder.ItemStoreQty.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    try {
                        if (ENTRYMODE.equals("RETURN") || ENTRYMODE.equals("VANRETURN")) {
                            Double StkQty = holder2.ItemStoreQty.getText().toString().equals("") ? 0.0 : Double.valueOf(holder2.ItemStoreQty.getText().toString());
                            Double DamQty = holder2.ItemDamagedQty.getText().toString().equals("") ? 0.0 : Double.valueOf(holder2.ItemDamagedQty.getText().toString());
                            // Writing the total fires the order-qty watcher, which then recomputes
                            // the amount shown on the plus button.
                            holder2.ItemReqQty.setText(String.format(Locale.US, "%.2f", (StkQty + DamQty)));
                        }
                    } catch (Exception ex) {
                        Toast.makeText(mContext, "Error : " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int before, int count) {

                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            // Recomputes derived fields when the damaged qty changes. Return modes get the same
            // total as the saleable watcher. SALES treats this field as the billed qty and applies
            // the product's buy-and-get-free offer.
            holder.ItemDamagedQty.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    double TOT = 0.0;
                    double FREEQTY = 0.0;
                    if (ENTRYMODE.equals("RETURN") || ENTRYMODE.equals("VANRETURN")) {
                        try {
                            Double StkQty = holder2.ItemStoreQty.getText().toString().equals("") ? 0.0 : Double.valueOf(holder2.ItemStoreQty.getText().toString());
                            Double DamQty = holder2.ItemDamagedQty.getText().toString().equals("") ? 0.0 : Double.valueOf(holder2.ItemDamagedQty.getText().toString());
                            holder2.ItemReqQty.setText(String.format(Locale.US, "%.2f", (StkQty + DamQty)));
                        } catch (Exception ex) {
                            Toast.makeText(mContext, "Error : " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else if (ENTRYMODE.equals("SALES")) {
                        try {
                            Double DQty = holder2.ItemDamagedQty.getText().toString().equals("") ? 0.0 : Double.valueOf(holder2.ItemDamagedQty.getText().toString());
                            Double _recRate2 = holder2.RateAsHidden.getText().toString().equals("") ? 0 :
                                    Double.valueOf(holder2.RateAsHidden.getText().toString());
                            // Only a positive billed qty triggers a recompute; clearing the field
                            // leaves the free and total fields as they were.
                            if (DQty > 0) {

                                Cursor cur = mDBConnection.GetData("Select StockBalance,IsFreeApplied,BuyQty,FreeQty From ProductMaster Where ID=" + holder2.ItemID.getText().toString());
                                if (cur.getCount() > 0) {
                                    cur.moveToFirst();

                                    // IsFreeApplied must read exactly "Yes"; otherwise FREEQTY
                                    // stays 0 and the total equals the billed qty.
                                    if (cur.getString(1).equals("Yes") && ENTRYMODE.equals("SALES")) {
                                        Double buyqty = cur.getDouble(2);
                                        Double FreeQty = cur.getDouble(3);

                                        // Free qty is granted only on whole multiples of BuyQty.
                                        // With BuyQty 10, FreeQty 1 and 25 billed, the remainder
                                        // is 5, the ratio is 0.1 and the free qty is 0.1 × 20 = 2.
                                        // Below BuyQty nothing is free.
                                        if (DQty >= buyqty) {
                                            Double recItm = DQty % buyqty;
                                            TOT = FreeQty / buyqty;
                                            FREEQTY = TOT * (DQty - recItm);
                                        }
                                    }

                                    if (FREEQTY > 0) {
                                        holder2.ItemStoreQty.setText(String.format(Locale.US, "%.2f", FREEQTY));
                                        holder2.ItemStoreQtyView.setText(String.format("%.2f", FREEQTY));
                                    }
                                    // This amount is provisional: setting ItemReqQty two lines
                                    // below fires that field's watcher, which replaces it with
                                    // (total − free) × rate.
                                    holder2.PlusBtn.setText("\u20B9 " + String.format("%.2f", ((DQty - FREEQTY) * _recRate2)));
                                    holder2.ItemStoreQty.setText(String.format(Locale.US, "%.2f", FREEQTY));
                                    holder2.ItemStoreQtyView.setText(String.format("%.2f", FREEQTY));
                                    // In the example above the total becomes 27.00, and at a rate
                                    // of 5 the plus button ends up showing 125.00, that is (27 −
                                    // 2) × 5.
                                    holder2.ItemReqQty.setText(String.format(Locale.US, "%.2f", (DQty + FREEQTY)));
                                }
                                cur.close();
                            }

                        } catch (Exception ex) {
                            Toast.makeText(mContext, "Error : " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int before, int count) {

                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            // Shows the line amount on the plus button whenever the order qty is positive and the
            // item has a ProductMaster row.
            holder.ItemReqQty.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    try {
                        Double _recOrderQty1 = holder2.ItemReqQty.getText().toString().equals("") ? 0 :
                                Double.valueOf(holder2.ItemReqQty.getText().toString());
                        Double _recRate3 = holder2.RateAsHidden.getText().toString().equals("") ? 0 :
                                Double.valueOf(holder2.RateAsHidden.getText().toString());
                        if (_recOrderQty1 > 0) {
                            Cursor cur = mDBConnection.GetData("Select StockBalance,IsFreeApplied,BuyQty,FreeQty From ProductMaster Where ID=" + holder2.ItemID.getText().toString());
                            if (cur.getCount() > 0) {
                                cur.moveToFirst();

                                // The store qty field is subtracted in every mode. In SALES it is
                                // the free qty; in return modes, a total of 4.5 with saleable 3 at
                                // rate 2 gives 3.00.
                                Double STK = holder2.ItemStoreQty.getText().toString().equals("") ? 0 : Double.valueOf(holder2.ItemStoreQty.getText().toString());

                                holder2.PlusBtn.setText("\u20B9 " + String.format("%.2f", ((_recOrderQty1 - STK) * _recRate3)));
                            }
                            cur.close();
                        }

                    } catch (Exception ex) {
                        Toast.makeText(mContext, "Error : " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int before, int count) {

                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
            }

        } catch (Exception ex) {
            // Failures anywhere in binding are only logged; String.valueOf keeps a null message
            // from throwing inside the handler.
            android.util.Log.e("Error", String.valueOf(ex.getMessage()), ex);
        }

        return convertView;
    }

    @Override
    public int getChildTypeCount() {

        // The base class gives one child view type, so every recycled child view carries the
        // ChildViewHolder the cast above expects.
        return super.getChildTypeCount();
    }

    @Override
    public ExpandableDataClass getGroup(int groupposition) {

        return itemList.get(groupposition);
    }

    @Override
    public long getGroupId(int groupposition) {

        // Group ids are category ids parsed as long, so a non-numeric CategoryID throws here.
        return Long.parseLong(itemList.get(groupposition).CategoryID);
    }

    @Override
    public int getGroupCount() {

        return itemList.size();
    }

    @Override
    public boolean hasStableIds() {

        return true;
    }

    @Override
    public boolean isChildSelectable(int groupposition, int childposition) {

        return true;
    }

    @Override
    public int getChildType(int groupposition, int childposition) {

        return super.getChildType(groupposition, childposition);
    }

    @Override
    public int getGroupTypeCount() {

        return super.getGroupTypeCount();
    }

    @Override
    public int getGroupType(int groupposition) {

        return super.getGroupType(groupposition);
    }

    /**
     * Linear scan of the cart by exact, case-sensitive item name.
     */
    public boolean getItemExists(String _name) {
        boolean exists = false;
        for (int i = 0; i < ITEMS.size(); i++) {

            if (ITEMS.get(i).getItemName().equals(_name)) {
                exists = true;
                break;
            }
        }

        return exists;
    }

    /**
     * Returns the index of the first line with this name, or 0 when none matches, which cannot be
     * told apart from a match at index 0; call getItemExists first.
     */
    public int getItemPosition(String _name) {
        int pos = 0;
        for (int i = 0; i < ITEMS.size(); i++) {

            if (ITEMS.get(i).getItemName().equals(_name)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Binds a category row: the label comes from the category name, and the image is fetched by
     * CategoryID. Glide skips both the disk and memory caches, so every bind loads the image
     * again.
     */
    @SuppressLint({"InflateParams"})
    public View getGroupView(int groupposition, boolean isexpanded, View convertView, ViewGroup parentView) {
        try {
            final GroupViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.order_cart_category_details, null);
                holder = new GroupViewHolder();
                holder.textLabel = (TextView) convertView.findViewById(R.id.reminder_title);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);

                convertView.setTag(R.id.viewholder, holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag(R.id.viewholder);
            }


            ExpandableDataClass recData = getGroup(groupposition);
            String imgurl = "http://www.images.example/FileUploads/ProfileImage/" + recData.CategoryID + ".jpg";

            holder.textLabel.setText(recData.getCategoryName());
            Glide.with(mContext).load(imgurl)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true).into(holder.imageView);
        } catch (Exception ex) {
            android.util.Log.e("Error", ex.getMessage().toString());
        }
        return convertView;
    }

    /**
     * Focus is requested at once, and the soft keyboard is asked for 200 ms later through a
     * runnable posted on the field, after the focus change has been processed.
     */
    public void showKeyboard(final EditText ettext) {
        ettext.requestFocus();
        ettext.postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager keyboard = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(ettext, 0);
            }
        }, 200);
    }

    /**
     * Opens a cancelable, untitled dialog for a new inclusive rate for the row. A positive value
     * updates the visible label and the Locale.US hidden copy the plus button reads, then closes
     * the dialog; empty or zero input keeps it open with a prompt.
     */
    public void ChangeItemInclRateOnClick(final ExpandableDataViewAdapterClass.ChildViewHolder holder) {
        final Dialog QtyBox = new Dialog(mContext);
        QtyBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
        QtyBox.getWindow().setBackgroundDrawableResource(android.R.color.holo_blue_bright);
        QtyBox.setContentView(R.layout.inclusive_rate_editing);
        QtyBox.setCancelable(true);
        QtyBox.show();

        final boolean[] rate_edited = {false};
        TextView UpdateRate = (TextView) QtyBox.findViewById(R.id.btnUpdateRate);
        TextView Item_name = (TextView) QtyBox.findViewById(R.id.txtItemName);
        final EditText NETRate_amt = (EditText) QtyBox.findViewById(R.id.txtNetRateAmt);

        Item_name.setText(holder.ItemName.getText().toString());
        UpdateRate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Double _recRate11 = NETRate_amt.getText().toString().equals("") ? 0.0 :
                        Double.valueOf(NETRate_amt.getText().toString());
                if (_recRate11 > 0) {
                    holder.ItemRate.setText("Incl.Rate : " + "\u20B9 " + String.format("%.2f", _recRate11));
                    holder.RateAsHidden.setText(String.format(Locale.US, "%.2f", _recRate11));
                    rate_edited[0] = true;
                    QtyBox.dismiss();
                } else {
                    Toast.makeText(mContext, "Please Enter Inclusive Rate", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The same rate dialog, which also shows the row's shop stock, damaged and order quantities.
     * After a positive rate, it applies the same duplicate and positive-quantity checks as the
     * plus button, locks the fields, turns the icon green and writes the line total to
     * ItemPlusView and the plus button.
     */
    public void ChangeItemInclRate(final ExpandableDataViewAdapterClass.ChildViewHolder holder, final View view, ExpandableDataClass.ExpandableDetailsData data) {

        final Dialog QtyBox = new Dialog(mContext);
        QtyBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
        QtyBox.getWindow().setBackgroundDrawableResource(android.R.color.holo_blue_bright);
        QtyBox.setContentView(R.layout.inclusive_rate_editing);
        QtyBox.setCancelable(true);
        QtyBox.show();

        final boolean[] rate_edited = {false};
        TextView UpdateRate = (TextView) QtyBox.findViewById(R.id.btnUpdateRate);
        final EditText NETRate_amt = (EditText) QtyBox.findViewById(R.id.txtNetRateAmt);
        TextView Item_name = (TextView) QtyBox.findViewById(R.id.txtItemName);

        final TextView StockQty = (TextView) QtyBox.findViewById(R.id.ddlShopStockQty);
        final TextView DamagedQty = (TextView) QtyBox.findViewById(R.id.ddlDamagedQty);
        final TextView OrderQty = (TextView) QtyBox.findViewById(R.id.ddlOrderQty);

        Item_name.setText(holder.ItemName.getText().toString());
        StockQty.setText("Shop Stock : " + holder.ItemStoreQty.getText().toString());
        DamagedQty.setText("Damaged : " + holder.ItemDamagedQty.getText().toString());
        OrderQty.setText("Order / Billed : " + holder.ItemReqQty.getText().toString());

        UpdateRate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Double _recRate11 = NETRate_amt.getText().toString().equals("") ? 0.0 :
                        Double.valueOf(NETRate_amt.getText().toString());
                if (_recRate11 > 0) {
                    holder.ItemRate.setText("Incl.Rate : " + "\u20B9 " + String.format("%.2f", _recRate11));
                    holder.RateAsHidden.setText(String.format(Locale.US, "%.2f", _recRate11));
                    rate_edited[0] = true;

                    String _recID = holder.ItemID.getText().toString();
                    String _recItmName = holder.ItemName.getText().toString();
                    String _recItmGrpName = holder.ItemGroupName.getText().toString();

                    Double _recOrderQty = holder.ItemReqQty.getText().toString().equals("") ? 0 :
                            Double.valueOf(holder.ItemReqQty.getText().toString());
                    Double _recDamagedQty = holder.ItemDamagedQty.getText().toString().equals("") ? 0 :
                            Double.valueOf(holder.ItemDamagedQty.getText().toString());

                    Double _recStoreQty = holder.ItemStoreQty.getText().toString().equals("") ? 0 :
                            Double.valueOf(holder.ItemStoreQty.getText().toString());

                    if (getItemExists(_recItmName)) {
                        Toast.makeText(view.getContext(), "Item Already Add to Cart !!!", Toast.LENGTH_SHORT).show();
                    } else if (_recOrderQty > 0 || _recDamagedQty > 0 || _recStoreQty > 0) {

                        Double _recNetQty = ENTRYMODE.equals("SALES") ? (_recOrderQty - _recStoreQty) : _recOrderQty;

                        holder.ItemReqQty.setEnabled(false);
                        holder.ItemDamagedQty.setEnabled(false);
                        holder.ItemStoreQty.setEnabled(false);

                        Toast.makeText(view.getContext(), "Item Added Successfully !!!", Toast.LENGTH_SHORT).show();
                        holder.PlusBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_cart_greencolor, 0, 0, 0);
                        Double _TOTAL = 0.0;
                        // In SALES the free qty is left out of the total, so rate 4, total 12 and
                        // free 2 give 40.00; other modes charge the full order qty.
                        if (ENTRYMODE.equals("SALES")) {
                            _TOTAL = _recRate11 * (_recOrderQty - _recStoreQty);
                        } else {
                            _TOTAL = _recRate11 * _recOrderQty;
                        }
                        holder.ItemPlusView.setText(String.format("%.2f", _TOTAL));
                        holder.PlusBtn.setText(String.format("%.2f", _TOTAL));
                    } else {
                        Toast.makeText(view.getContext(), "Please Update Cart Qty", Toast.LENGTH_SHORT).show();
                    }
                    // The dialog closes after any of the three cart outcomes; only a non-positive
                    // rate keeps it open.
                    QtyBox.dismiss();

                } else {
                    Toast.makeText(mContext, "Please Enter Inclusive Rate", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Caches one child row's views so that binding skips findViewById; one instance is stored as a
     * tag on each inflated row.
     */
    private static final class ChildViewHolder {

        LinearLayout linear, linear2, linear3, linear4, linear1;
        TextView ItemName, ItemID, ItemGroupName, ItemClosing, ItemRate;
        EditText ItemReqQty, ItemDamagedQty, ItemStoreQty;
        TextView RemoveBtn, PlusBtn,ItemDamagedQtyView, ItemStoreQtyView, ItemReqQtyView, ItemPlusView, OrderQtyTitle, DamagedQtyTitle, RateAsHidden, StoreQtyTitle;
        CheckBox checkBox;
        /**
         * Set once the three TextWatchers are attached, so recycling the view never stacks a
         * second set.
         */
        boolean watchersAdded;

    }

    /**
     * Caches the label and image of one category row, stored under R.id.viewholder.
     */
    private static final class GroupViewHolder {

        TextView textLabel;
        ImageView imageView;
    }

    /**
     * performFiltering runs on the Filter's worker thread and only reads itemListCopy.
     * publishResults runs on the UI thread, swaps itemList and refreshes the list.
     */
    private class RecordFilter extends Filter {


        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query restores the full, unfiltered list.
            if (constraint != null && constraint.length() != 0) {
                ArrayList<ExpandableDataClass> filterList = new ArrayList<ExpandableDataClass>();
                for (ExpandableDataClass child : itemListCopy) {
                    // This is a case-insensitive substring test on the trimmed category name, run
                    // over the full itemListCopy.
                    if (child.getCategoryName().toUpperCase().trim().contains(constraint.toString().toUpperCase().trim())) {
                        filterList.add(child);
                    }
                }

                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = itemListCopy.size();
                results.values = itemListCopy;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Null values leave the current list in place, but the list is still refreshed.
            if (results.values != null) {
                itemList = (ArrayList<ExpandableDataClass>) results.values;
            }
            notifyDataSetChanged();
        }
    }

}
