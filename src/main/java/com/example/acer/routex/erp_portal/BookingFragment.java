/*
 * Lists the products of one packing category for an order-booking screen and keeps the host
 * activity's cart in step with it. Each load runs a query over ProductMaster joined to
 * StockGroups, with summed OutstandingStockDetails quantities as the stock balance.
 * LoadStockGroupList then rebuilds the activity's StockGroupList from the cursor, and the adapter
 * is notified. Listeners on the activity's search box, pager and tab bar re-run that query for the
 * current category and text; before a category change, FillFragmentListintoMainList merges the
 * adapter's rows into ITEMFinal. The PlaceOrder menu item merges once more and returns ITEMFinal
 * as the activity result.
 */
package com.example.acer.routex.erp_portal;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.data_class.SalesOrderDataClass;
import com.example.acer.routex.dbhelper.DBConnection;
import com.google.android.material.tabs.TabLayout;

public class BookingFragment extends Fragment {


    RecyclerView recyclerView;
    private BookingItemAdapter viewAdapter;
    private DBConnection mDBConnection;
    private EditText search;
    /**
     * Host activity, whose views and lists this fragment reads and writes directly; the cast in
     * onCreate means the fragment works only inside CustomisedItemBooking.
     */
    private CustomisedItemBooking  activity;
    /**
     * Packing category ID put into the WHERE clause of every listener query; a page scroll or tab
     * selection sets it, and it keeps the int default 0 until one of them fires.
     */
    private int TabID;
    /**
     * Index into CategoryList kept beside TabID, used by the search watcher to look up the
     * category name passed to LoadStockGroupList.
     */
    private int tab_position=0;

    /**
     * Cursor from the latest query; LoadStockGroupList reads it through and closes it, so each
     * query must be followed by one load before the next.
     */
    Cursor dbItemList;

    private TextWatcher searchWatcher;
    private ViewPager.OnPageChangeListener pageListener;
    private TabLayout.OnTabSelectedListener tabListener;



    @Override
    public void onCreate(Bundle savedInstanceState) {

        // getActivity() is non-null here because onCreate runs after the fragment is attached; the
        // cast throws if the host is any other activity.
        activity = (CustomisedItemBooking ) getActivity();

        // Without this, onOptionsItemSelected below would not receive the PlaceOrder item from the
        // activity's menu.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_booking,container,false);

        // Finding the views.
        recyclerView = view.findViewById(R.id.listview1);
        search = view.findViewById(R.id.searchstring);
        mDBConnection = QualityGlobalDB.mDBConnection;
        // The adapter is given the activity's StockGroupList itself, which LoadStockGroupList
        // clears and refills in place before each notifyDataSetChanged.
        viewAdapter=new BookingItemAdapter(getContext(),activity.StockGroupList,0,activity.getSupportActionBar(),activity.VOUCHERMODE,activity.TempList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(viewAdapter);
        System.out.println("### xx"+TabID);
        // Only a fresh fragment loads the first category; after a restore this load is skipped and
        // nothing is queried until a listener fires.
        if(savedInstanceState==null){
            // CategoryList.get(0) exists because the pager creates pages only when CategoryList is
            // non-empty. The column order, _id through ItemGujarati at indices 0 to 11, must match
            // the reads in LoadStockGroupList; the left join with ifnull gives a StockBalance of 0
            // to items with no outstanding rows.
            dbItemList =mDBConnection.GetData("SELECT s.ID _id,m.Code,m.name,m.ListIndex,m.IsHighlight,s.HasStrip,s.PackPerBox,s.PackPerStrip, s.ItemName,ifnull(a.Qty,0) StockBalance,s.ItemHindi,s.ItemGujarati from ProductMaster s  " +
                    "Join StockGroups m ON m.ID=s.StkGID " +
                    "Left Join (SELECT ItemID,SUM(Qty) Qty from OutstandingStockDetails GROUP By ItemID) a ON a.ItemID=s.ID Where s.StkPcID="+ activity.CategoryList.get(0).getCategoryID()+" ORDER by m.ListIndex");
            LoadStockGroupList(activity.CategoryList.get(0).getCategoryID(), activity.CategoryList.get(0).getCategoryName());
            viewAdapter.notifyDataSetChanged();
            System.out.println("#### -xx"+TabID);
            // TabID is not set here, so a search typed before any tab or page event filters on
            // TabID's current value.
            tab_position=0;
        }
        // Each view this fragment creates adds a listener to the shared views of the activity;
        // onDestroyView removes it.
        activity.SearchValue.addTextChangedListener(searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Doubling each single quote lets the text sit inside the SQL string literals
                    // below; for example men's becomes men''s, which SQLite reads back as men's.
                    String data=activity.SearchValue.getText().toString().replace("'","''");
                    // Empty text shows the whole category; otherwise the LIKE '%text%' tests keep
                    // rows whose item name, group name, Hindi name or Gujarati name contains the
                    // text.
                    if(data.isEmpty()){
                        dbItemList =mDBConnection.GetData("SELECT s.ID _id,m.Code,m.name,m.ListIndex,m.IsHighlight, s.HasStrip,s.PackPerBox,s.PackPerStrip,s.ItemName,ifnull(a.Qty,0) StockBalance,s.ItemHindi,s.ItemGujarati from ProductMaster s  " +
                                "Join StockGroups m ON m.ID=s.StkGID " +
                                "Left Join (SELECT ItemID,SUM(Qty) Qty from OutstandingStockDetails GROUP By ItemID) a ON a.ItemID=s.ID Where s.StkPcID="+TabID+" ORDER by m.ListIndex");
                    }
                    else{
                        dbItemList =mDBConnection.GetData("SELECT s.ID _id,m.Code,m.name,m.ListIndex,m.IsHighlight,s.HasStrip,s.PackPerBox, s.PackPerStrip,s.ItemName,ifnull(a.Qty,0) StockBalance , s.ItemHindi,s.ItemGujarati from ProductMaster s  " +
                                "Join StockGroups m ON m.ID=s.StkGID " +
                                "Left Join (SELECT ItemID,SUM(Qty) Qty from OutstandingStockDetails GROUP By ItemID) a ON a.ItemID=s.ID Where s.StkPcID="+TabID+" and (s.ItemName like '%"+data+"%' OR m.name like '%"+data+"%' OR s.ItemHindi like '%"+data+"%' OR s.ItemGujarati like '%"+data+"%') ORDER by m.ListIndex");
                    }
                    LoadStockGroupList(TabID, activity.CategoryList.get(tab_position).getCategoryName());
                    viewAdapter.notifyDataSetChanged();
                }
                catch (Exception ex){
                    // A failed query or load is only logged; the list keeps whatever
                    // LoadStockGroupList left in it.
                    System.out.println("####" + ex.getMessage());
                }
            }
        });

        activity.TxtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged above with empty text, which reloads
                // the unfiltered category.
                activity.SearchValue.setText("");
            }
        });

        // onPageScrolled fires repeatedly while a swipe is under way, with i the index of the page
        // at the left edge, so one swipe runs the merge and the query many times.
        activity.viewPager.addOnPageChangeListener(pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                try {
                    // Merges before TabID changes, so quantities entered for the category now
                    // shown reach ITEMFinal before its rows are replaced.
                    FillFragmentListintoMainList();
                    // Page i and CategoryList entry i are the same category, since tabs and pages
                    // are both built from CategoryList in order.
                    TabID=activity.CategoryList.get(i).getCategoryID();
                    String data=activity.SearchValue.getText().toString().replace("'","''");
                    tab_position=i;
                    if(data.isEmpty()){
                        dbItemList =mDBConnection.GetData("SELECT s.ID _id,m.Code,m.name,m.ListIndex,m.IsHighlight,s.HasStrip,s.PackPerBox, s.PackPerStrip,s.ItemName,ifnull(a.Qty,0) StockBalance,s.ItemHindi,s.ItemGujarati from ProductMaster s  " +
                                "Join StockGroups m ON m.ID=s.StkGID " +
                                "Left Join (SELECT ItemID,SUM(Qty) Qty from OutstandingStockDetails GROUP By ItemID) a ON a.ItemID=s.ID Where s.StkPcID="+TabID+" ORDER by m.ListIndex");

                    }
                    else{
                        dbItemList =mDBConnection.GetData("SELECT s.ID _id,m.Code,m.name,m.ListIndex,m.IsHighlight,s.HasStrip, s.PackPerBox,s.PackPerStrip,s.ItemName,ifnull(a.Qty,0) StockBalance , s.ItemHindi,s.ItemGujarati from ProductMaster s  " +
                                "Join StockGroups m ON m.ID=s.StkGID " +
                                "Left Join (SELECT ItemID,SUM(Qty) Qty from OutstandingStockDetails GROUP By ItemID) a ON a.ItemID=s.ID Where s.StkPcID="+TabID+" and (s.ItemName like '%"+data+"%' OR m.name like '%"+data+"%' OR s.ItemHindi like '%"+data+"%' OR s.ItemGujarati like '%"+data+"%') ORDER by m.ListIndex");
                    }
                    LoadStockGroupList(TabID, activity.CategoryList.get(i).getCategoryName());
                    viewAdapter.notifyDataSetChanged();
                }
                catch (Exception ex)
                {
                    System.out.println("###"+ ex.getMessage());
                }
            }
            @Override
            public void onPageScrollStateChanged(int i) {

            }
            @Override
            public void onPageSelected(int i) {

            }
        });

        activity.tabLayout.addOnTabSelectedListener(tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    // Moves the pager to match the tapped tab; the merge, query and load then run
                    // here as they do on a page scroll.
                    activity.viewPager.setCurrentItem(tab.getPosition());
                    FillFragmentListintoMainList();
                    TabID=activity.CategoryList.get(tab.getPosition()).getCategoryID();
                    tab_position=tab.getPosition();
                    String data=activity.SearchValue.getText().toString().replace("'","''");
                    if(data.isEmpty()){
                        dbItemList =mDBConnection.GetData("SELECT s.ID _id,m.Code,m.name,m.ListIndex,m.IsHighlight,s.HasStrip,s.PackPerBox, s.PackPerStrip,s.ItemName,ifnull(a.Qty,0) StockBalance , s.ItemHindi,s.ItemGujarati from ProductMaster s  " +
                                "Join StockGroups m ON m.ID=s.StkGID " +
                                "Left Join (SELECT ItemID,SUM(Qty) Qty from OutstandingStockDetails GROUP By ItemID) a ON a.ItemID=s.ID Where s.StkPcID="+TabID+" ORDER by m.ListIndex");
                    }
                    else{
                        dbItemList =mDBConnection.GetData("SELECT s.ID _id,m.Code,m.name,m.ListIndex,m.IsHighlight,s.HasStrip,s.PackPerBox, s.PackPerStrip,s.ItemName,ifnull(a.Qty,0) StockBalance , s.ItemHindi,s.ItemGujarati from ProductMaster s  " +
                                "Join StockGroups m ON m.ID=s.StkGID " +
                                "Left Join (SELECT ItemID,SUM(Qty) Qty from OutstandingStockDetails GROUP By ItemID) a ON a.ItemID=s.ID Where s.StkPcID="+TabID+" and (s.ItemName like '%"+data+"%' OR m.name like '%"+data+"%' OR s.ItemHindi like '%"+data+"%' OR s.ItemGujarati like '%"+data+"%') ORDER by m.ListIndex");
                    }
                    LoadStockGroupList(TabID, activity.CategoryList.get(tab.getPosition()).getCategoryName());
                    viewAdapter.notifyDataSetChanged();
                }
                catch (Exception ex)
                {
                    System.out.println("###"+ ex.getMessage());
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}
            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });

        return view;
    }


    /**
     * Copies every adapter row into the activity's ITEMFinal. A row whose ID is already there is
     * updated in place through UpdateQtyNew1; any other row is appended as a new
     * SalesOrderDataClass built from the same values, so ITEMFinal gets no second entry for an ID
     * it holds. Each row costs two linear scans of ITEMFinal, and an exception is only logged,
     * leaving earlier rows merged.
     */
    private void FillFragmentListintoMainList() {
        try {
            if (viewAdapter.getITEMS().size()>0){
                for (int i=0;i<viewAdapter.getITEMS().size();i++){
                    SalesOrderDataClass sodc=viewAdapter.getITEMS().get(i);
                    if(getItemExists(sodc.getID())){
                        System.out.println("#### Item already Exists");
                        // getItemPosition returns 0 when nothing matches, so it is called only
                        // after getItemExists has confirmed the ID.
                        int pos=getItemPosition(sodc.getID());
                        // Both branches pass the same values in the same order, with 0 and "" in
                        // the fifth and sixth quantity slots; a change to one call needs the same
                        // change in the other.
                        activity.ITEMFinal.get(pos).UpdateQtyNew1(sodc.getStockQty(), sodc.getDamagedQty(),
                                sodc.getOrderQty(),
                                sodc.getInclusiveRate(),
                                0,
                                "",
                                sodc.getGroupID(),
                                sodc.getPCategoryID(),
                                sodc.getTotalPkts(),
                                sodc.getUnit(),
                                sodc.getStripQty(),
                                sodc.getBoxKattaQty(),
                                sodc.getPacketQty());
                    }
                    else{
                        SalesOrderDataClass sod = new SalesOrderDataClass(sodc.getID(),
                                sodc.getItemName(),
                                sodc.getStockQty(),sodc.getDamagedQty(), sodc.getOrderQty(),
                                sodc.getInclusiveRate(),
                                0,
                                "",
                                sodc.getGroupID(),
                                sodc.getPCategoryID(),
                                sodc.getTotalPkts(),
                                sodc.getUnit(),
                                sodc.getStripQty(),
                                sodc.getBoxKattaQty(),
                                sodc.getPacketQty());
                        activity.ITEMFinal.add(sod);
                    }
                }
            }
        }catch (Exception ex){
            System.out.println("###"+ ex.getMessage());
        }
    }

    /**
     * Returns the index of the first ITEMFinal entry whose ID equals the given one by
     * String.equals, or 0 when there is none, which cannot be told apart from a match at index 0.
     */
    public int getItemPosition(String ID){
        int c=0;
        for (int i=0;i<activity.ITEMFinal.size();i++){
            if(activity.ITEMFinal.get(i).getID().equals(ID)){
                c=i;
                break;
            }
        }
        return c;
    }

    public boolean getItemExists(String ID){
        boolean c=false;

        if(activity.ITEMFinal.size()>0){
            for (int i=0;i<activity.ITEMFinal.size();i++){
                if(activity.ITEMFinal.get(i).getID().equals(ID)){
                    c=true;
                    break;
                }
            }
        }
        return c;
    }

    /**
     * TxtClose needs no removal here because setOnClickListener replaces its previous handler
     * rather than adding another.
     */
    @Override
    public void onDestroyView() {
        activity.SearchValue.removeTextChangedListener(searchWatcher);
        activity.viewPager.removeOnPageChangeListener(pageListener);
        activity.tabLayout.removeOnTabSelectedListener(tabListener);
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Empties the activity's StockGroupList, then turns each remaining row of dbItemList into a
     * StockGroupList tagged with the given category ID and name; Parent is always empty. A fresh
     * cursor starts before its first row, so every row is read. The finally block closes the
     * cursor even after an exception, so each call needs a new query. A null cursor leaves the
     * list empty.
     */
    public  void LoadStockGroupList(int CategoryID , String PackingCtname)
    {
        try {
            activity.StockGroupList.clear();

            if (!(dbItemList == null)) {

                while (dbItemList.moveToNext()) {

                    int ID = dbItemList.getInt(0);
                    String Code = dbItemList.getString(1);
                    String Name = dbItemList.getString(2);
                    String Parent="";
                    String ListIndex=dbItemList.getString(3);
                    String IsHighlight=dbItemList.getString(4);
                    String HasStrip=dbItemList.getString(5);
                    double PackPerBox=dbItemList.getDouble(6);
                    double PackPerStrip=dbItemList.getDouble(7);
                    String ItemName= dbItemList.getString(8);
                    String ItemHindi=dbItemList.getString(10);
                    String ItemGuravati=dbItemList.getString(11);

                    // Column 9, the summed StockBalance, becomes ClosingStock; the arguments must
                    // follow the constructor's order, as several neighbouring parameters share a
                    // type.
                    StockGroupList ITL = new StockGroupList(ID,Code,Name,Parent,ListIndex,IsHighlight,CategoryID,HasStrip,PackPerBox,PackPerStrip,ItemName,PackingCtname,dbItemList.getDouble(9),ItemHindi,ItemGuravati);
                    activity.StockGroupList.add(ITL);
                }
            }
        }
        catch (Exception ex)
        {
            System.out.println("####"+ ex.getMessage());
        }
        finally {
            if (dbItemList != null) dbItemList.close();
        }
    }

    /**
     * PlaceOrder first merges the visible rows, so quantities entered on the current page are
     * included. An empty ITEMFinal shows a toast and keeps the screen open; otherwise ITEMFinal
     * goes back under the ITEMS extra with RESULT_OK and the activity finishes. Every item,
     * PlaceOrder included, still reaches the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id =item.getItemId();
        System.out.println("##### cnt"+activity.ITEM.size());
        if(id==R.id.PlaceOrder){
            try{
                FillFragmentListintoMainList();

                if(activity.ITEMFinal.size()>0){
                    Intent intent = new Intent();
                    intent.putExtra("ITEMS", activity.ITEMFinal);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity. finish();
                }else {
                    Toast.makeText(activity,"Order Cart Empty !!!", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception ex){
                System.out.println("#### Er"+ex.getMessage().toString());
            }
        }


        return super.onOptionsItemSelected(item);
    }
}
