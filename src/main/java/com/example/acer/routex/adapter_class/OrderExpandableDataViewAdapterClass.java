/*
 * Shows product categories as expandable groups. Each group's children are items that can go into
 * an in-memory order cart, ITEMS, which holds SalesOrderDataClass entries. getChildView binds each
 * item row and wires its checkbox, plus and remove controls. All of these read and change ITEMS,
 * and they find entries by item name through getItemExists and getItemPosition. Plus adds an entry
 * or updates its quantity, while unchecking the box or pressing remove drops it. Other code reads
 * the cart through getITEMS, and group rows show only the category name.
 */
package com.example.acer.routex.adapter_class;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.data_class.ExpandableDataClass;
import com.example.acer.routex.data_class.ExpandableDataClass.ExpandableDetailsData;
import com.example.acer.routex.data_class.SalesOrderDataClass;
import com.example.acer.routex.dbhelper.DBConnection;

import java.util.ArrayList;

public class OrderExpandableDataViewAdapterClass extends BaseExpandableListAdapter {

    private final ArrayList<ExpandableDataClass> itemList;
    private final LayoutInflater inflater;
    Context mContext;
    /**
     * Cart of items the user has added. It starts empty for each adapter and holds at most one
     * entry per item name, because an entry is only added when getItemExists finds none.
     */
    ArrayList<SalesOrderDataClass> ITEMS = new ArrayList();
    ArrayList<ExpandableCheckBoxValues> checkBoxValues = new ArrayList<>();

    private DBConnection mDBConnection;
    public OrderExpandableDataViewAdapterClass(Context context, ArrayList<ExpandableDataClass> list) {

        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.itemList = list;
        mDBConnection = QualityGlobalDB.mDBConnection;
        CheckOrderListFromSalesOrders(list);
    }

    // Walks every child item of every group; nothing is recorded.
    private void CheckOrderListFromSalesOrders(ArrayList<ExpandableDataClass> expItemList) {
        if(expItemList.size()>0)
        {
            for (int i=0; i<expItemList.size(); i++){
                ExpandableDataClass expClass = expItemList.get(i);
                for(int j=0; j<expClass.getITEMS().size(); j++)
                {
                    ExpandableDetailsData details = expClass.getITEMS().get(j);
                }
            }
        }

    }

    /**
     * Returns the live cart list itself, not a copy, so whoever holds it sees later taps, and its
     * changes affect this adapter too.
     */
    public ArrayList<SalesOrderDataClass> getITEMS() {
        return ITEMS;
    }
    @Override
    public ExpandableDetailsData getChild(int groupPosition, int childPosition) {
        // Children come from getChildItemList, the same list whose size getChildrenCount reports.
        return itemList.get(groupPosition).getChildItemList().get(childPosition);
    }

    @Override
    public long getChildId(int i, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return itemList.get(groupPosition).getChildItemList().size();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View convertView, ViewGroup parent) {
        try{
            ChildViewHolder childViewHolder;
            // A new row is inflated, and its views are looked up once into a holder stored under
            // the R.id.childviewholder tag. A recycled row gets its holder back from that tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.request_category_wise_selected_items, null);
                childViewHolder = new ChildViewHolder();
                childViewHolder.ItemName = (TextView) convertView.findViewById(R.id.txtRouteName);
                childViewHolder.ItemID = (TextView) convertView.findViewById(R.id.txtRoteCode);
                childViewHolder.ItemClosing = (TextView) convertView.findViewById(R.id.txtClosing);
                childViewHolder.ItemGroupName = (TextView) convertView.findViewById(R.id.txtGroupName);
                childViewHolder.RemoveBtn = (TextView) convertView.findViewById(R.id.RemoveButton);
                childViewHolder.PlusBtn = (TextView) convertView.findViewById(R.id.PlusButton);
                childViewHolder.ItemReqQty = (EditText) convertView.findViewById(R.id.RequestedQty);
                childViewHolder.linear = (LinearLayout)convertView.findViewById(R.id.linear2);
                childViewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.checkbox);
                childViewHolder.linear2 = (LinearLayout)convertView.findViewById(R.id.linearnew2);
                childViewHolder.BundleQty = (TextView)convertView.findViewById(R.id.txtBundleQty);
                convertView.setTag(R.id.childviewholder, childViewHolder);
            } else {
                childViewHolder = (ChildViewHolder) convertView.getTag(R.id.childviewholder);
            }
            // The holder is final so the listeners below can reach it. They read the row's texts
            // when they fire, not the child captured here, so a row reused for another item acts
            // on that item.
            final ChildViewHolder holder = childViewHolder;
            ExpandableDetailsData child = getChild(groupPosition, childPosition);

            // A row recycled for another item shows that item's cart entry, not the last item's state.
            if (!childViewHolder.ItemID.getText().toString().equals(child.get_id())) {
                boolean inCart = getItemExists(child.getName());
                // The old listener is detached first so that setChecked here does not fire it.
                // Still attached, it would read ItemName while that still holds the previous
                // item's name, so unchecking would remove the previous item's cart entry.
                childViewHolder.checkBox.setOnCheckedChangeListener(null);
                childViewHolder.checkBox.setChecked(inCart);
                childViewHolder.linear2.setVisibility(inCart ? View.VISIBLE : View.GONE);
                // An item already in the cart shows its entry's order qty in a locked field. An
                // item not in the cart gets an empty, editable field.
                childViewHolder.ItemReqQty.setText(inCart ? String.valueOf(ITEMS.get(getItemPosition(child.getName())).getOrderQty()) : "");
                childViewHolder.ItemReqQty.setEnabled(!inCart);
                childViewHolder.ItemReqQty.setFocusableInTouchMode(!inCart);
            }
            // The id is written only after the comparison above, so on the next bind that
            // comparison sees this item's id.
            childViewHolder.ItemID.setText(child.get_id());
            childViewHolder.ItemName.setText(child.getName());

            childViewHolder.linear.setVisibility(View.VISIBLE);
            childViewHolder.ItemClosing.setVisibility(View.VISIBLE);
            // Checking shows linear2 and locks the quantity field, but adds nothing to the cart by
            // itself. Unchecking unlocks the field and drops the item's cart entry, if any, with a
            // toast.
            childViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b)
                    {
                        holder.linear2.setVisibility(View.VISIBLE);
                        holder.ItemReqQty.setEnabled(false);
                        holder.ItemReqQty.setFocusable(false);
                    }
                    else
                    {
                        holder.linear2.setVisibility(View.GONE);
                        holder.ItemReqQty.setEnabled(true);
                        holder.ItemReqQty.setFocusableInTouchMode(true);
                        String itemName = holder.ItemName.getText().toString();
                        if (getItemExists(itemName)) {
                            int ItemPosition = getItemPosition(itemName);
                            ITEMS.remove(ItemPosition);
                            Toast.makeText(mContext,
                                    "Removed Successfully !!!", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            });
            childViewHolder.PlusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        String ItemIDS = holder.ItemID.getText().toString();
                        String ItemName = holder.ItemName.getText().toString();
                        double ReqQty = 0;
                        // An empty field counts as 0, and text such as "2.5" gives ReqQty 2.5.
                        // Text that is not a number throws, and the catch below turns that into an
                        // error toast.
                        ReqQty = Double.valueOf(holder.ItemReqQty.getText().toString().equals("")
                                ? 0 : Double.valueOf(holder.ItemReqQty.getText().toString()));
                        // The requested qty goes into the item's cart entry, added on the first press.
                        if(getItemExists(ItemName))
                        {
                            // An existing entry takes the new value as both order qty and total
                            // packets, even when it is 0.
                            int ItemPosition = getItemPosition(ItemName);
                            ITEMS.get(ItemPosition).setOrderQty(ReqQty);
                            ITEMS.get(ItemPosition).setTotalPkts(ReqQty);
                        }
                        else if(ReqQty > 0)
                        {
                            // New entries are made only for a quantity above 0, so pressing plus
                            // on an item not in the cart with an empty field changes nothing. The
                            // entry carries ReqQty in two argument positions, and zeros or empty
                            // texts in the rest.
                            ITEMS.add(new SalesOrderDataClass(ItemIDS, ItemName, ReqQty, 0.0, 0.0, 0.0, 0.0, "", 0, 0, ReqQty, "", 0.0, 0.0, 0.0));
                        }
                    }
                    catch (Exception e)
                    {
                        Toast.makeText(mContext,"Error : " + e.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
            });
            childViewHolder.RemoveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String ItemIDS = holder.ItemID.getText().toString();
                        String ItemName = holder.ItemName.getText().toString();
                        double ReqQty = 0;
                        // The quantity is parsed as in the plus handler, so non-numeric text ends
                        // in the error toast before anything is removed.
                        ReqQty = Double.valueOf(holder.ItemReqQty.getText().toString().equals("")
                                ? 0 : Double.valueOf(holder.ItemReqQty.getText().toString()));
                        // The item's cart entry leaves the cart.
                        if(getItemExists(ItemName))
                        {
                            ITEMS.remove(getItemPosition(ItemName));
                        }
                    }catch (Exception e) {
                        Toast.makeText(mContext, "Error : " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            childViewHolder.ItemReqQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showKeyboard(holder.ItemReqQty);

                }
            });
        }catch (Exception ex)
        {
            Log.e("Error",ex.getMessage().toString());
        }
        // A failure while binding is only logged, and the row is still returned, possibly only
        // partly bound.
        return convertView;
    }//getChildView

    @Override
    public int getChildTypeCount() {
        return super.getChildTypeCount();
    }

    @Override
    public ExpandableDataClass getGroup(int groupPosition) {
        return itemList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return itemList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return super.getChildType(groupPosition, childPosition);
    }

    @Override
    public int getGroupType(int groupPosition) {
        return super.getGroupType(groupPosition);
    }

    @Override
    public int getGroupTypeCount() {
        return super.getGroupTypeCount();
    }

    /**
     * Linear scan that compares each entry's item name exactly and case-sensitively. An empty cart
     * gives false.
     */
    public boolean getItemExists(String ItemName) {
        for (int i = 0; i < ITEMS.size(); i++) {
            SalesOrderDataClass data = ITEMS.get(i);
            String itemname = data.getItemName();
            if (itemname.equals(ItemName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the index of the first entry with this name, or 0 when none matches, which is also
     * the first entry's index. Every caller here checks getItemExists first or only uses the index
     * when the item is in the cart.
     */
    public int getItemPosition(String ItemName) {
        for (int i = 0; i < ITEMS.size(); i++) {
            SalesOrderDataClass data = ITEMS.get(i);
            String itemname = data.getItemName();
            if (itemname.equals(ItemName)) {
                return i;
            }
        }
        return 0;
    }
    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View convertView, ViewGroup parent) {
        try {
            GroupViewHolder groupViewHolder;
            // Group rows reuse a holder stored under R.id.viewholder in the same way child rows
            // do.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.order_cart_category_details, null);
                groupViewHolder = new GroupViewHolder();
                groupViewHolder.textLabel = (TextView) convertView.findViewById(R.id.reminder_title);

                convertView.setTag(R.id.viewholder, groupViewHolder);
            } else {
                groupViewHolder = (GroupViewHolder) convertView.getTag(R.id.viewholder);
            }

            ExpandableDataClass group = getGroup(groupPosition);

            groupViewHolder.textLabel.setText(group.CategoryName);

        } catch (Exception ex) {
            Log.e("Error", ex.getMessage().toString());
        }

        return convertView;
    }//getGroupView

    private static final class GroupViewHolder {
        TextView textLabel;
    }

    private static final class ChildViewHolder {
        TextView ItemName;
        TextView ItemID;
        TextView ItemClosing;
        TextView ItemGroupName;
        TextView RemoveBtn;
        TextView PlusBtn;
        EditText ItemReqQty;
        LinearLayout linear;
        CheckBox checkBox;
        LinearLayout linear2;
        TextView BundleQty;

    }

    public void showKeyboard(final EditText ettext) {
        ettext.requestFocus();
        // Focus is requested at once, and the soft keyboard request runs 200 ms later as a
        // Runnable posted to the field.
        ettext.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager keyboard = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(ettext, 0);
            }
        }, 200);
    }
}
