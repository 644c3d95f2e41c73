/*
 * Shows stock items as rows in which the user enters a quantity in boxes, strips or packets and
 * adds it to an order cart or removes it again. The cart is kept in two places: the
 * OrderBookingTemp table, which each row reads to restore its state and which supplies the order
 * total, and the in-memory ITEMS list of SalesOrderDataClass that callers read through getITEMS.
 * Binding a row queries the temp table and the price list. Its Add and Remove clicks write both
 * stores and then refresh the action bar subtitle with the summed amount. A name filter swaps the
 * displayed list while keeping the full list for later searches.
 */
package com.example.acer.routex.erp_portal;

import android.content.Context;
import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.adapter_class.InventoryEntries;
import com.example.acer.routex.data_class.SalesOrderDataClass;
import com.example.acer.routex.dbhelper.DBConnection;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Adapter and name filter for the order-booking item list; each row holds its own quantity inputs
 * and cart buttons.
 */
public class BookingItemAdapter extends RecyclerView.Adapter<BookingItemAdapter.ViewHolder> implements Filterable {
    /**
     * Rows currently shown; the filter replaces this reference with its result list.
     */
    public ArrayList<StockGroupList> GrpList = new ArrayList<StockGroupList>();
    /**
     * Starts as the same list object as GrpList, and stays the full list that every filter pass
     * searches.
     */
    public ArrayList<StockGroupList> GrpListCopy = new ArrayList<StockGroupList>();
    public ActionBar actionBar;
    public DBConnection dbConnection;
    private QualityGlobalDB globalDB;
    Context mContext;
    int PackingID;
    private Filter fRecords;
    Cursor DataCurosr;
    /**
     * Only the value "SALES" turns on the closing-stock check before an item is added.
     */
    public String VCHMode ="";
    /**
     * In-memory cart, one entry per item ID, kept in step with OrderBookingTemp by the Add and
     * Remove clicks.
     */
    ArrayList<SalesOrderDataClass> ITEMS = new ArrayList<SalesOrderDataClass>();
    /**
     * Inventory entries passed in by the caller, used once to seed ITEMS.
     */
    ArrayList<InventoryEntries> TempList1 = new ArrayList<InventoryEntries>();
    public BookingItemAdapter(Context mContext, ArrayList<StockGroupList> GroupList, int PID, ActionBar actionBar,String VCH_MODE,
                              ArrayList<InventoryEntries> i) {
        this.mContext = mContext;
        this.GrpList = GroupList;
        this.GrpListCopy = GroupList;
        this.PackingID = PID;
        this.actionBar = actionBar;
        // Shares the connection held statically by QualityGlobalDB; the new globalDB instance is
        // only used here to read language and unit display settings.
        dbConnection = QualityGlobalDB.mDBConnection;
        globalDB = new QualityGlobalDB();
        VCHMode =VCH_MODE;


        TempList1 = i;
        System.out.println("###**** called");
        // With a non-empty entry list, ITEMS is filled before any row is bound, so getITEMS
        // already returns the existing cart.
        if (TempList1.size() > 0) {
            CheckOrderCartWindowEmpty();
        }
        
    }

    /**
     * Copies each inventory entry into a SalesOrderDataClass with 0 and "" in the seventh and
     * eighth arguments; it does nothing if ITEMS already has entries, so calling it twice cannot
     * double the cart.
     */
    private void CheckOrderCartWindowEmpty() {
        if (ITEMS.size() == 0) {
            for (int i = 0; i < TempList1.size(); i++) {
                InventoryEntries dc = TempList1.get(i);
                SalesOrderDataClass sodc;
               sodc = new SalesOrderDataClass(String.valueOf(dc.getID()), dc.getProductName(),
                        dc.getBoxWeight(), dc.getStripWeight(), dc.getPacketWeight(), dc.getRate(),
                        0, "", dc.getGrpID(), dc.getPackingID(), dc.getTotalPackets(), dc.getUnit(), dc.getStripQty(), dc.getBoxKattaQty(), dc.getPacketQty());

                ITEMS.add(sodc);
            }
        }

    }

    /**
     * Returns the adapter's own list object, so the caller sees later adds and zeroed entries, and
     * any change it makes affects the adapter.
     */
    public ArrayList<SalesOrderDataClass> getITEMS() {
        return ITEMS;
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView only hands a
     * recycled holder back to the same position; the once-per-holder watchers rely on this.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Creates the filter on first use and returns the same instance afterwards.
     */
    @Override
    public Filter getFilter() {

        if (fRecords == null) {
            fRecords = new RecordFilter();
        }

        return fRecords;
    }


    /**
     * Caches the row's child views: name, code, local-language name, closing stock, three quantity
     * inputs with titles, total packets, per-packet cost, the hidden rate and the Add and Remove
     * buttons.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView ItemName;
        public TextView ItemID;
        public ImageView imageView;
        public TextView ItemCode;
        public TextView AddItem;
        public TextView RemoveItem;
        public TextView ProductCost;
        public EditText BxValue;
        public EditText StrpValue;
        public EditText PktValue;
        public TextView wBxTitle;
        public TextView wPktTitle;
        public TextView wStrpTitle;
        public TextView wTotalPkts;
        public TextView RateAsHidden;
        public TextView ItemLocalLang;
        public TextView ItemCB;
        /**
         * Set once the three text watchers are attached, so rebinding does not stack more watchers
         * on the same inputs.
         */
        boolean watchersAdded;


        /**
         * Only a view without a tag has its child views looked up, and it is then tagged with
         * itself; any exception here is printed and the holder is kept as built so far.
         */
        public ViewHolder(View v) {
            super(v);

            try {

                if (v != null && v.getTag() != null) {
                    Object tag = v.getTag(R.id.viewholder);

                } else {

                    this.ItemName = (TextView) v.findViewById(R.id.txtRouteName);
                    this.ItemID = (TextView) v.findViewById(R.id.txtRouteID);
                    this.imageView = (ImageView) v.findViewById(R.id.imageView);
                    this.ItemCode = (TextView) v.findViewById(R.id.txtRouteCode);
                    this.AddItem = (TextView) v.findViewById(R.id.addItems);
                    this.RemoveItem = (TextView) v.findViewById(R.id.removeItems);
                    this.ProductCost = (TextView) v.findViewById(R.id.txtProductCost);
                    this.BxValue = (EditText) v.findViewById(R.id.vWboxValue);
                    this.StrpValue = (EditText) v.findViewById(R.id.vWstripValue);
                    this.PktValue = (EditText) v.findViewById(R.id.vWPktValue);
                    this.wBxTitle = (TextView) v.findViewById(R.id.vWBxTitle);
                    this.wPktTitle = (TextView) v.findViewById(R.id.vWPktTitle);
                    this.wStrpTitle = (TextView) v.findViewById(R.id.vWStpsTitle);
                    this.wTotalPkts = (TextView) v.findViewById(R.id.vWTotalPackets);
                    this.RateAsHidden = (TextView) v.findViewById(R.id.txtRateAsHidden);
                    this.ItemLocalLang = (TextView) v.findViewById(R.id.txtItemLocalName);
                    this.ItemCB = (TextView) v.findViewById(R.id.txtClosingStock);
                    v.setTag(v);
                }

            } catch (Exception ex) {
                System.out.println(ex.getMessage());

            }
        }

    }


    /**
     * Counts the displayed, possibly filtered, list, not the full copy.
     */
    @Override
    public int getItemCount() {
        return GrpList.size();
    }

    /**
     * Restores the row from OrderBookingTemp, fills labels, sets which inputs are visible, then
     * attaches the watchers and both click handlers; any exception is printed and the rest of the
     * binding for that row is skipped.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try{

            // Only a cart row with a nonzero TotalPackets counts as in the cart; a row zeroed by
            // Remove falls through to the empty branch.
            Cursor DataCursor =dbConnection.GetData("Select BoxQty,StripQty,PackQty from OrderBookingTemp Where ifnull(TotalPackets,0)!=0 and ID="+GrpList.get(position).getID());
            DataCursor.moveToFirst();
            // An item already in the cart shows its saved quantities locked, with Remove visible
            // instead of Add.
            if(DataCursor.getCount()>0){
                holder.BxValue.setText(String.format(Locale.US, "%.2f",DataCursor.getDouble(0)));
                holder.StrpValue.setText(String.format(Locale.US, "%.2f", DataCursor.getDouble(1)));
                holder.PktValue.setText(String.format(Locale.US, "%.2f",DataCursor.getDouble(2)));
                holder.PktValue.setEnabled(false);
                holder.StrpValue.setEnabled(false);
                holder.BxValue.setEnabled(false);
                holder.AddItem.setVisibility(View.GONE);
                holder.RemoveItem.setVisibility(View.VISIBLE);
                holder.AddItem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_cart_greencolor, 0, 0, 0);
                holder.RemoveItem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_cart_greencolor, 0, 0, 0);
            }else{
                // An item not in the cart gets empty inputs and the Add button; when watchers are
                // attached, clearing the inputs also re-enables them.
                holder.StrpValue.setText("");
                holder.BxValue.setText("");
                holder.PktValue.setText("");
                holder.AddItem.setVisibility(View.VISIBLE);
                holder.AddItem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_cart, 0, 0, 0);
                holder.RemoveItem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_cart, 0, 0, 0);
                holder.RemoveItem.setVisibility(View.GONE);
            }
            // The cursor is closed before the labels are filled.
            DataCursor.close();


            System.out.println("####"+position);
            holder.ItemID.setText(String.valueOf(GrpList.get(position).getID()));
            holder.ItemName.setText(GrpList.get(position).getItemName());
            holder.ItemCode.setText(GrpList.get(position).getCode());
            // The CB text is set only for a nonzero closing stock. Otherwise the field is
            // cleared.
            if(GrpList.get(position).getClosingStock() !=0){
                String CBtxt = "";
                // Items with strips show stock in strips: a closing stock of 120 packets with 12
                // packets per strip gives "CB: 10.00 Strip"; other items show the packet count.
                if(GrpList.get(position).getHasStrip().equals("1")){
                    double Cstrip =(GrpList.get(position).getClosingStock()/GrpList.get(position).getPackPerStrip());
                    CBtxt="CB: "+String.format("%.2f",Cstrip)+" Strip";
                }else{
                    double Cpkt =(GrpList.get(position).getClosingStock());
                    CBtxt="CB: "+String.format("%.2f",Cpkt)+" Pkt";
                }
                holder.ItemCB.setText(CBtxt);

            }else{
                holder.ItemCB.setText("");
            }
            // Any language setting other than Gujarati shows the Hindi name.
            if(globalDB.getLanguage().equals("Gujarati")){
                holder.ItemLocalLang.setText(GrpList.get(position).getItemGujarati());
            }else{
                holder.ItemLocalLang.setText(GrpList.get(position).getItemHindi());
            }


            // The global unit settings use INVISIBLE, so the hidden inputs still keep their space
            // in the row layout.
            if(!globalDB.getKatta()){
                holder.wBxTitle.setVisibility(View.INVISIBLE);
                holder.BxValue.setVisibility(View.INVISIBLE);
            }
            if(!globalDB.getStrips()){
                holder.wStrpTitle.setVisibility(View.INVISIBLE);
                holder.StrpValue.setVisibility(View.INVISIBLE);
            }
            if(!globalDB.getPackets()){
                holder.wPktTitle.setVisibility(View.INVISIBLE);
                holder.PktValue.setVisibility(View.INVISIBLE);
            }

            // Runs after the global strip setting, so an item with HasStrip other than "0" shows
            // the strip input even when that setting hid it.
            if(GrpList.get(position).getHasStrip().equals("0")){
                holder.wStrpTitle.setVisibility(View.INVISIBLE);
                holder.StrpValue.setVisibility(View.INVISIBLE);
            }else{
                holder.wStrpTitle.setVisibility(View.VISIBLE);
                holder.StrpValue.setVisibility(View.VISIBLE);
            }
            System.out.println("###  P ID "+GrpList.get(position).getPackingID());
            // Packing IDs 1 and 2 hide the packet input and the cost. Every other packing shows
            // them, even when the packet setting hid the input above.
            if (GrpList.get(position).getPackingID() == 1 || GrpList.get(position).getPackingID()==2) {
                holder.ProductCost.setVisibility(View.GONE);
                //Pack Input Hide
                holder.wPktTitle.setVisibility(View.INVISIBLE);
                holder.PktValue.setVisibility(View.INVISIBLE);
            }else{
                holder.wPktTitle.setVisibility(View.VISIBLE);
                holder.PktValue.setVisibility(View.VISIBLE);
                //Pack Input show
                holder.ProductCost.setVisibility(View.VISIBLE);
                // The cost shown is the price-list rate per packet, 0 when no price row exists.
                holder.ProductCost.setText("₹ " + String.format("%.2f",GetItemRateFromList(GrpList.get(position).getID())) +" / pkt");
            }
            // Formatted with Locale.US so the click handlers can parse it back with
            // Double.valueOf, which expects a decimal point.
            holder.RateAsHidden.setText(String.format(Locale.US, "%.2f",GetItemRateFromList(GrpList.get(position).getID())));









                    // The watchers read only this row's holder, so each holder gets them once.
                    if (!holder.watchersAdded) {
                    holder.watchersAdded = true;
                    // Typing a box quantity disables the strip and packet inputs, and clearing it
                    // enables them again, so only one unit is entered at a time.
                    holder.BxValue.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                            try {
                                if (s.length() > 0) {
                                    holder.StrpValue.setEnabled(false);
                                    holder.PktValue.setEnabled(false);
                                } else {
                                    holder.StrpValue.setEnabled(true);
                                    holder.PktValue.setEnabled(true);
                                }

                            } catch (Exception ex) {
                                System.out.println("###" + ex.getMessage());

                            }
                        }
                    });

                    // Same rule for the strip input: while it has text, box and packet inputs are
                    // disabled.
                    holder.StrpValue.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                            try {
                                if (s.length() > 0) {
                                    holder.BxValue.setEnabled(false);
                                    holder.PktValue.setEnabled(false);
                                } else {
                                    holder.BxValue.setEnabled(true);
                                    holder.PktValue.setEnabled(true);
                                }

                            } catch (Exception ex) {
                                System.out.println("###" + ex.getMessage());

                            }

                        }
                    });
                    // Same rule for the packet input: while it has text, box and strip inputs are
                    // disabled.
                    holder.PktValue.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                            try {
                                if (s.length() > 0) {
                                    holder.BxValue.setEnabled(false);
                                    holder.StrpValue.setEnabled(false);
                                } else {
                                    holder.BxValue.setEnabled(true);
                                    holder.StrpValue.setEnabled(true);
                                }
                            } catch (Exception ex) {
                                System.out.println("###" + ex.getMessage());

                            }
                        }
                    });
                    }

                    // Adds or re-adds this item to the cart from the entered quantity; the ID and
                    // the packing values come from GrpList at the position captured when the row
                    // was bound.
                    holder.AddItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {
                                final int ID = GrpList.get(position).getID();
                                final String ItemName = GrpList.get(position).getItemName();
                                final Double Bokes = GrpList.get(position).getPackPerBox();
                                final Double Strip = GrpList.get(position).getPackPerStrip();
                                // Empty inputs count as 0; text that is not a number throws, and
                                // the catch below shows the message as a toast.
                                final Double Box_Temp = holder.BxValue.getText().toString().isEmpty() ? 0.0 : Double.valueOf(holder.BxValue.getText().toString());
                                final Double Strip_Temp =holder.StrpValue.getText().toString().isEmpty()? 0.0 : Double.valueOf(holder.StrpValue.getText().toString());
                                final Double Packet_Temp = holder.PktValue.getText().toString().isEmpty()? 0.0 : Double.valueOf(holder.PktValue.getText().toString());
                                final Double Rate =holder.RateAsHidden.getText().toString().isEmpty()? 0.0 : Double.valueOf(holder.RateAsHidden.getText().toString());
                                // Converts the entry to packets: 2 boxes with 24 packets per box
                                // gives 48, and 3 strips with 12 per strip gives 36. Because the
                                // watchers allow only one input, usually only one term is nonzero.
                                double pktsss = (Box_Temp * Bokes) + (Strip_Temp * Strip) + (Packet_Temp);


                                    // A total of zero or less shows "Your cart Empty" and returns
                                    // before anything is written.
                                    if (pktsss > 0) {
                                        holder.wTotalPkts.setText("Total Packets : " + String.format("%.2f", pktsss));

                                        // A rate of 0, also read when no price row exists, stops
                                        // the add with a prompt to sync.
                                        if (Rate != 0) {

                                            // Checks the temp table, not ITEMS. A row zeroed by
                                            // Remove still exists, so re-adding that item takes
                                            // this update path instead of inserting a second row.
                                            if (getItemExists(String.valueOf(ID))) {
                                                // Position of the item in ITEMS, or -1 if ITEMS has
                                                // no entry with this ID.
                                                int remvoepos = getItemPosition(String.valueOf(ID));

                                                double RealRate = 0;
                                                String Unit = "Pkt";
                                                // RealRate is the price of one chosen unit: a rate
                                                // of 5 per packet for a box of 24 gives 120 per Box.
                                                // The checks run in box, strip, packet order.
                                                if (Box_Temp > 0) {
                                                    RealRate = Rate * Bokes;
                                                    Unit = "Box";
                                                } else if (Strip_Temp > 0) {
                                                    RealRate = Rate * Strip;
                                                    Unit = "Strip";
                                                } else {
                                                    RealRate = Rate;
                                                    Unit = "Pkt";
                                                }

                                                // In SALES mode an order larger than the closing
                                                // stock is refused before the inputs are locked or
                                                // anything is written.
                                                if(VCHMode.equals("SALES")){
                                                    if(GrpList.get(position).getClosingStock() < pktsss){
                                                        Toast.makeText(mContext, "Negative Stock", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                }



                                                // Locks the inputs so the saved quantities cannot be
                                                // edited until Remove clears them.
                                                holder.PktValue.setEnabled(false);
                                                holder.StrpValue.setEnabled(false);
                                                holder.BxValue.setEnabled(false);

                                                //Update DB
                                                double TotalAmount = pktsss * Rate;
                                                // The item's row already exists, so it is updated in place.
                                                dbConnection.getWritableDb().execSQL("Update OrderBookingTemp Set ItemName=?,Rate=?,TotalPackets=?,Amount=?,BoxQty=?,StripQty=?,PackQty=?,Unit=? Where ID=?",
                                                        new Object[]{GrpList.get(position).getItemName(), Rate, pktsss, TotalAmount, Box_Temp, Strip_Temp, Packet_Temp, Unit, GrpList.get(position).getID()});

                                                // The temp table has the row but ITEMS may not, so
                                                // the entry is added here if missing or else updated
                                                // in place.
                                                if(remvoepos ==(-1)){
                                                    SalesOrderDataClass dc = new SalesOrderDataClass(String.valueOf(ID), ItemName, Box_Temp, Strip_Temp, Packet_Temp, RealRate, 0, "", GrpList.get(position).getID(), GrpList.get(position).getPackingID(), pktsss, Unit,Strip_Temp,Box_Temp,Packet_Temp);
                                                    ITEMS.add(dc);
                                                }else{
                                                    ITEMS.get(remvoepos).UpdateQtyNew1(Box_Temp,
                                                            Strip_Temp,
                                                            Packet_Temp,
                                                            RealRate,
                                                            0,
                                                            "",
                                                            GrpList.get(position).getID(),
                                                            GrpList.get(position).getPackingID(),
                                                            pktsss, Unit,Strip_Temp,Box_Temp,Packet_Temp);
                                                }

                                                Toast.makeText(mContext, "Your cart Removed.!", Toast.LENGTH_SHORT).show();
                                                holder.AddItem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_cart, 0, 0, 0);

                                                // The subtitle shows the sum of Amount over every
                                                // item in the temp table, not just this row.
                                                Cursor _c = dbConnection.GetData("Select SUM(Amount) from OrderBookingTemp");
                                                _c.moveToFirst();
                                                actionBar.setSubtitle("Total Order Value : ₹ " + String.format("%.2f", _c.getDouble(0)));
                                                _c.close();


                                            } else {

                                                //Add Cart to Item
                                                if(VCHMode.equals("SALES")){
                                                    // Same SALES stock check for the insert path, again
                                                    // before anything is changed.
                                                    if(GrpList.get(position).getClosingStock() < pktsss){
                                                        Toast.makeText(mContext, "Negative Stock", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                }

                                                holder.PktValue.setEnabled(false);
                                                holder.StrpValue.setEnabled(false);
                                                holder.BxValue.setEnabled(false);

                                                SalesOrderDataClass dc;
                                                String Unit = "Pkt";
                                                double RealRate = 0;
                                                if (Box_Temp > 0) {
                                                    RealRate = Rate * Bokes;
                                                    Unit = "Box";
                                                } else if (Strip_Temp > 0) {
                                                    RealRate = Rate * Strip;
                                                    Unit = "Strip";
                                                } else {
                                                    RealRate = Rate;
                                                    Unit = "Pkt";
                                                }

                                                // The new cart entry is appended to ITEMS before the
                                                // row is inserted into the temp table.
                                                dc = new SalesOrderDataClass(String.valueOf(ID), ItemName, Box_Temp, Strip_Temp,Packet_Temp, RealRate, 0, "", GrpList.get(position).getID(), GrpList.get(position).getPackingID(), pktsss, Unit,Strip_Temp,Box_Temp,Packet_Temp);
                                                ITEMS.add(dc);
                                                double AmountToCart = pktsss * Rate;
                                                // Amount is total packets times the per-packet rate:
                                                // 48 packets at 5 gives 240. Quotes in the item name
                                                // are doubled so the literal stays valid SQL.
                                                dbConnection.ExecuteQuery("Insert Into OrderBookingTemp (ID,ItemName,Rate,TotalPackets,Amount,BoxQty,StripQty,PackQty,Unit)values ("+GrpList.get(position).getID()+",'"+GrpList.get(position).getItemName().replace("'", "''")+"',"+Rate+","+pktsss+","+AmountToCart+","+Box_Temp+","+Strip_Temp+","+Packet_Temp+",'"+Unit+"')");

                                                // Recomputes the order total after the insert, the
                                                // same way as in the update path.
                                                Cursor _c = dbConnection.GetData("Select SUM(Amount) from OrderBookingTemp");
                                                _c.moveToFirst();
                                                actionBar.setSubtitle("Total Order Value : ₹ " + String.format("%.2f", _c.getDouble(0)));
                                                _c.close();
                                                System.out.println("##### cnt"+ITEMS.size());
                                                holder.AddItem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_cart_greencolor, 0, 0, 0);
                                                Toast.makeText(mContext, "Your cart Updated.!", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(mContext, "Error.Rate not found.Please SYNC.!", Toast.LENGTH_SHORT).show();
                                            return;
                                        }


                                    } else {
                                        Toast.makeText(mContext, "Your cart Empty.!", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    // Reached only after a successful add, since every refusal
                                    // above returns first.
                                    holder.AddItem.setVisibility(View.GONE);
                                    holder.RemoveItem.setVisibility(View.VISIBLE);

                                    holder.RemoveItem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_cart_greencolor, 0, 0, 0);

                            } catch (Exception ex) {
                                // A failed parse, query or update shows the exception message as a
                                // toast.
                                System.out.println("###" + ex.getMessage());
                                Toast.makeText(mContext, "Error :" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();

                            }



                        }
                    });



            // Takes the item out of the cart by zeroing its row instead of deleting it, then
            // resets the row's inputs and buttons.
            holder.RemoveItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //Remove Cart to Item

                    try {
                        final int ID = GrpList.get(position).getID();
                        final String ItemName = GrpList.get(position).getItemName();
                        final Double Bokes = GrpList.get(position).getPackPerBox();
                        final Double Strip = GrpList.get(position).getPackPerStrip();
                        // Re-reads the locked inputs; their saved quantities must give a positive
                        // total before the remove goes ahead.
                        final Double Box_Temp = holder.BxValue.getText().toString().isEmpty()? 0.0 : Double.valueOf(holder.BxValue.getText().toString());
                        final Double Strip_Temp =holder.StrpValue.getText().toString().isEmpty()? 0.0 :Double.valueOf(holder.StrpValue.getText().toString());
                        final Double Packet_Temp = holder.PktValue.getText().toString().isEmpty()? 0.0 : Double.valueOf(holder.PktValue.getText().toString());
                        final Double Rate =holder.RateAsHidden.getText().toString().isEmpty()? 0.0 : Double.valueOf(holder.RateAsHidden.getText().toString());
                        double pktsss = (Box_Temp * Bokes) + (Strip_Temp * Strip) + (Packet_Temp);
                        // When all three inputs are empty, the remove is refused with "Your cart
                        // Empty" even if the item is in the cart.
                        if (pktsss > 0) {
                            holder.wTotalPkts.setText("Total Packets : " + String.format("%.2f", pktsss));

                            // With no temp-table row for this ID, nothing is changed and only the
                            // total-packets label is updated.
                            if(getItemExists(String.valueOf(ID))){
                                holder.PktValue.setEnabled(true);
                                holder.StrpValue.setEnabled(true);
                                holder.BxValue.setEnabled(true);

                                // Clearing the inputs also fires the watchers, which re-enable the
                                // other inputs.
                                holder.StrpValue.setText("");
                                holder.BxValue.setText("");
                                holder.PktValue.setText("");
                                // Keeps the row with zero quantities and amount, which drops it
                                // from the SUM and from the TotalPackets check done on bind.
                                dbConnection.ExecuteQuery("Update OrderBookingTemp Set TotalPackets=0,Rate=0,Amount=0,BoxQty=0,StripQty=0,PackQty=0,Unit='' Where ID="+ID);
                                int RemVID = getItemPosition(String.valueOf(ID));
                                // The ITEMS entry is zeroed, not removed, so getITEMS still
                                // returns it with zero quantities.
                                if(RemVID!=-1){
                                    ITEMS.get(RemVID).UpdateQtyNew(0,
                                            0,
                                            0,
                                            0,
                                            0,
                                            "",
                                            0,
                                            0,
                                            0);
                                }

                                Toast.makeText(mContext, "Your cart Removed.!", Toast.LENGTH_SHORT).show();
                                holder.AddItem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_cart, 0, 0, 0);
                                // Reads the new order total after the zeroing, which drops this
                                // item's amount from the sum.
                                Cursor _c = dbConnection.GetData("Select SUM(Amount) from OrderBookingTemp");
                                _c.moveToFirst();

                                holder.RemoveItem.setVisibility(View.GONE);
                                holder.AddItem.setVisibility(View.VISIBLE);

                                actionBar.setSubtitle("Total Order Value : ₹ " + String.format("%.2f", _c.getDouble(0)));
                                _c.close();
                            }

                        } else {
                            Toast.makeText(mContext, "Your cart Empty.!", Toast.LENGTH_SHORT).show();
                            return;
                        }

                    }catch (Exception ex){
                        System.out.println("###" + ex.getMessage());
                        Toast.makeText(mContext, "Error :" + ex.getMessage().toString(), Toast.LENGTH_SHORT).show();

                    }



                }
            });





        }catch (Exception ex){
            // Any exception while binding is printed, and the row keeps whatever was set before
            // it.
            System.out.println("###" + ex.getMessage());

        }


    }

    /**
     * Every row inflates the same layout; the per-position view type is not used here.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.booking_item_details, parent, false);


        return new ViewHolder(v);
    }
    /**
     * Linear search of ITEMS for the first entry whose ID string matches; returns -1 when there is
     * none, including when ITEMS is empty.
     */
    public int getItemPosition(String Id){
        if(ITEMS.size()>0){
            for(int i=0;i<ITEMS.size();i++){
                SalesOrderDataClass dc = ITEMS.get(i);
                if(dc.getID().equals(Id)){
                    return i;
                }

            }
        }
        return -1;
    }

    /**
     * True when any temp-table row has this ID, including rows zeroed by Remove; the cursor is
     * closed before returning.
     */
    public boolean getItemExists(String Id){
       Cursor _c = dbConnection.GetData("Select * from OrderBookingTemp Where ID="+Id);
       boolean exists = _c.getCount()>0;
       _c.close();
       return exists;
    }

    /**
     * Rate of the first price-list row for the item. With no matching row, reading the empty
     * cursor throws, the finally still closes it, and the catch returns 0.
     */
    public double GetItemRateFromList(int ProductID){
        try{
            Cursor DataCurosr =dbConnection.GetData("Select Rate from ItemPriceListDetails Where ItemID="+ProductID);
            try {
                DataCurosr.moveToFirst();
                return DataCurosr.getDouble(0);
            } finally {
                DataCurosr.close();
            }
        }catch (Exception ex){
            System.out.println("####"+ex.getMessage());
            return 0;
        }
    }

    /**
     * Case-insensitive substring filter on each item's getName value.
     */
    private class RecordFilter extends Filter {

        /**
         * Runs off the UI thread and only builds a result list; GrpList is not touched here.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults Result = new FilterResults();
            // if constraint is empty return the original names

            if (constraint != null && constraint.length() != 0) {
                ArrayList<StockGroupList> Filt_Names = new ArrayList<StockGroupList>();

                // Searches the full list in GrpListCopy, not the result of the previous filter.
                for (StockGroupList R : GrpListCopy) {

                    // Both sides are upper-cased and trimmed, so " sug" matches "Sugar"; an item
                    // whose getName is null throws here.
                    if (R.getName().toUpperCase().trim().contains(constraint.toString().toUpperCase().trim())) {

                        Filt_Names.add(R);
                    }

                }
                Result.values = Filt_Names;
                Result.count = Filt_Names.size();
            } else {
                // A null or empty query restores the full list.
                Result.values = GrpListCopy;
                Result.count = GrpListCopy.size();

            }
            return Result;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Replaces the displayed list on the UI thread, so getItemCount and the bound
            // positions now refer to the filtered list.
            GrpList = (ArrayList<StockGroupList>) results.values;


            // A full rebind recreates each row's click handlers, so the positions they capture
            // match the new list.
            notifyDataSetChanged();
        }

    }
}
