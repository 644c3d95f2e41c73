/*
 * Hosts the tabbed item-booking screen: it reads the voucher mode and an InventoryEntries list
 * from the starting intent, loads packing categories from the PackingCategory table ordered by
 * ListIndex, adds one tab per category and gives the pager one page per category. Its views and
 * lists are open to BookingFragment, which filters products through them, accumulates order lines
 * in ITEMFinal and sets the result this activity returns. LoadPackingCategoryList has to run
 * before the pager adapter is built, since the page count is CategoryList.size() at that moment.
 */
package com.example.acer.routex.erp_portal;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.adapter_class.InventoryEntries;
import com.example.acer.routex.data_class.SalesOrderDataClass;
import com.example.acer.routex.dbhelper.DBConnection;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class CustomisedItemBooking extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    EditText SearchValue ;
    TextView TxtClose;
    /**
     * Position i here, tab i and pager page i are the same category; the fragment looks up
     * category IDs and names by those positions.
     */
    public ArrayList<PackingCategoryList> CategoryList= new ArrayList<>();
    public ArrayList<StockGroupList> StockGroupList = new ArrayList<>();

    ArrayList<SalesOrderDataClass> ITEM=new ArrayList<>();

    /**
     * Order lines gathered from every category visited; the fragment's PlaceOrder handling returns
     * this list to the caller.
     */
    ArrayList<SalesOrderDataClass> ITEMFinal=new ArrayList<>();
    private DBConnection mDBConnection;
    public String StkGrpFilter="";

    Intent intent=null;

    String VOUCHERMODE="";
    String SearchResult="";
    ArrayList<InventoryEntries> TempList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customised_item_booking);
        mDBConnection = QualityGlobalDB.mDBConnection;
        // Finding the view by id.
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewPager);

        SearchValue = findViewById(R.id.searchstring);
        TxtClose = findViewById(R.id.txtCloseId);

         intent = getIntent();
        VOUCHERMODE=intent.getStringExtra("VOUCHER");
        // getSerializableExtra returns null when the intent has no ITEMS extra, and that null then
        // replaces the empty list above.
        TempList= (ArrayList<InventoryEntries>) intent. getSerializableExtra("ITEMS");
        // Loads the packing categories and adds a tab for each.
        LoadPackingCategoryList();



        TabLayoutAdapter adapter = new TabLayoutAdapter(CustomisedItemBooking.this,getSupportFragmentManager(),CategoryList.size());
        viewPager.setAdapter(adapter);
        // Keeps the tab bar in step with swipes; the fragment's tab listener handles the other
        // direction, tab to page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.order_cart_menu, menu);
        return true;
    }
    public void LoadPackingCategoryList(){
        CategoryList.clear();
        Cursor dbCatList = mDBConnection.GetData("Select ID,Code,Name from PackingCategory order by ListIndex");
        if(dbCatList!=null){
            while (dbCatList.moveToNext()) {

                PackingCategoryList  CtGL = new PackingCategoryList(dbCatList.getInt(0),dbCatList.getString(2));
                CategoryList.add(CtGL);
            }
            dbCatList.close();
        }

        for (int i =0;i<CategoryList.size();i++){
            String CatName = CategoryList.get(i).getCategoryName();
            tabLayout.addTab(tabLayout.newTab().setText(CatName));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }

    }
}
