/*
 * Lists the customers of one route from the local database, filters that list by name as the user
 * types, and on the sync button pulls master data for the chosen route from the server into local
 * tables. RouteID starts as the trip route saved in shared preferences and changes each time a
 * route is picked in the spinner; every customer query and the customer, product and price-list
 * requests read it. Sync is a chain of Retrofit callbacks: customers, then products, stock groups,
 * packing categories and finally the price list. Each step opens its own dialog in the shared
 * mProgressDialog field and starts the next step only inside its own callback. The product, group
 * and category steps always hand on to the next step, while a failed customer step stops the chain
 * before it starts.
 */
package com.example.acer.routex.order_booking;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.adapter_class.EMGCustomerListAdapter;
import com.example.acer.routex.connect.APIRequests;
import com.example.acer.routex.connect.APIResponse;
import com.example.acer.routex.connect.MTrackRestAdapter;
import com.example.acer.routex.dbhelper.DBConnection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fields below hold the state that the listeners created in onCreate read and replace later,
 * so none of them can be locals.
 */
public class EmergencyRoute extends AppCompatActivity {
    Spinner dropDownMenu;
    RecyclerView listView;
    EditText Search;
    ImageView SYNC;

    /**
     * Holds the spinner entries; index 0 is the "Select" placeholder, so a spinner position
     * indexes this list directly and route names follow in RouteMaster row order.
     */
    ArrayList<String> routelists = new ArrayList<>();
    ProgressDialog mProgressDialog;
    /**
     * Holds the route ID as text and is concatenated unquoted into SQL as Route = <id>; the
     * initial "0" is overwritten in onCreate and by each spinner pick.
     */
    String RouteID = "0";
    /**
     * Points to the cursor behind the current adapter; the search and the sync each replace it
     * with a fresh query result.
     */
    Cursor cursor = null;
    EMGCustomerListAdapter customerListAdapter;
    private MTrackRestAdapter mRESTAdapter;
    private DBConnection mDBConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_route);

        mRESTAdapter = new MTrackRestAdapter();
        // Every query and write in this screen goes through this app-wide connection taken from
        // QualityGlobalDB.
        mDBConnection = QualityGlobalDB.mDBConnection;

        dropDownMenu = findViewById(R.id.spr_route);
        listView = findViewById(R.id.listview1);
        SYNC = findViewById(R.id.sync_all);
        Search = findViewById(R.id.txtSearch);

        // The placeholder is added first so that position 0 means no route chosen; onItemSelected
        // and the sync button both test for this exact text.
        routelists.add("Select");
        SharedPreferences prefs = getSharedPreferences("TRIP_OUT_DATA", MODE_PRIVATE);
        // If no trip route was saved, RouteID stays "0" and the first list shows only customers
        // whose Route equals 0.
        RouteID = prefs.getString("ROUTE_ID", "0");

        // Only RouteName (column 1) is kept; the spinner text is mapped back to an ID later by a
        // name lookup, so two routes with the same name resolve to one of their rows.
        Cursor cur = mDBConnection.GetData("Select ID,RouteName from RouteMaster");
        // A null or empty result leaves the spinner with just the "Select" entry.
        if (cur != null && cur.getCount() > 0) {
            while (cur.moveToNext()) {
                routelists.add(cur.getString(1));
            }
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(EmergencyRoute.this, android.R.layout.simple_spinner_item, routelists);
        dropDownMenu.setAdapter(dataAdapter);

        // ROUTE WISE CUSTOMER LIST SHOW
        cursor = mDBConnection.GetData("Select ID _id,Name,MailingName,IFNULL(Address1,'') Address1,IFNULL(Address2,'') Address2,IFNULL(Address3,'') Address3," +
                "State,GSTNo,IFNULL(ClosingBalance,0) ClosingBalance,LedgerType,Mobile,IFNULL(IsVisited,0) IsVisited,IFNULL(SortingIndex,0) SortingIndex," +
                "ContactPerson from CustomerMaster Where Status='1' and LedgerType='Customer' and Route =" + RouteID + " Order by SortingIndex");
        // The query keeps active (Status '1') Customer ledgers of the current route in
        // SortingIndex order, turning null addresses into '' and null balance, visit flag and
        // index into 0; the adapter is built over that cursor with the fixed arguments "EM-ORDER"
        // and "0".
        customerListAdapter = new EMGCustomerListAdapter(EmergencyRoute.this, cursor, "EM-ORDER", "0");
        listView.setLayoutManager(new LinearLayoutManager(EmergencyRoute.this));
        listView.setAdapter(customerListAdapter);


        //SEARCHING EVENT
        Search.addTextChangedListener(new TextWatcher() {
            // Runs after every edit and rebuilds the list from a new query with the same filters
            // plus a name match. Doubling quotes turns O'Neil into O''Neil inside the LIKE
            // literal, and an empty box gives '%%', which matches every named customer of the
            // route.
            public void afterTextChanged(Editable s) {
                String name = s.toString().replace("'", "''");
                cursor = mDBConnection.GetData("Select ID _id,Name,MailingName,IFNULL(Address1,'') Address1,IFNULL(Address2,'') Address2,IFNULL(Address3,'') Address3," +
                        "State,GSTNo,IFNULL(ClosingBalance,0) ClosingBalance,LedgerType,Mobile,IFNULL(IsVisited,0) IsVisited,IFNULL(SortingIndex,0) SortingIndex," +
                        "ContactPerson from CustomerMaster Where Status='1' and Name like '%" + name + "%' and LedgerType='Customer' and Route =" + RouteID + " Order by SortingIndex");
                // A new adapter and layout manager replace the old ones on each keystroke, and the
                // search uses the current RouteID, so after a route pick typing shows that route's
                // customers.
                customerListAdapter = new EMGCustomerListAdapter(EmergencyRoute.this, cursor, "EM-ORDER", "0");
                listView.setLayoutManager(new LinearLayoutManager(EmergencyRoute.this));
                listView.setAdapter(customerListAdapter);
            }

            // Only the final text matters, so the before and during hooks do nothing.
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });


        // SELECTED ROUTE ID
        dropDownMenu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Resolves the picked name to an ID in RouteMaster. Picking "Select" leaves RouteID as
            // it was, either the last route or the saved trip route. The list is not reloaded
            // here; it changes only on the next search or sync.
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                // Quotes are doubled before the lookup so that a name containing ' still forms a
                // valid literal; the "Select" test runs on the escaped text, which is the same for
                // that word.
                String name = routelists.get(position).toString().replace("'", "''");
                if (!name.equals("Select")) {
                    Cursor cur = mDBConnection.GetData("Select ID,RouteName from RouteMaster Where RouteName='" + name + "'");
                    // Reads the first row without checking the count; the name came from
                    // RouteMaster in onCreate, so the lookup relies on that row still being
                    // present.
                    cur.moveToFirst();
                    RouteID = cur.getString(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        SYNC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sync is gated on the spinner text rather than on RouteID, so a saved trip route
                // alone is not enough; the user must pick a route.
                if (dropDownMenu.getSelectedItem().toString().equals("Select")) {
                    Toast.makeText(EmergencyRoute.this, "Please select Any Route", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog cannot be cancelled, so the screen stays blocked until a callback
                    // dismisses it.
                    mProgressDialog = new ProgressDialog(EmergencyRoute.this);
                    mProgressDialog.setIndeterminate(true);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setMessage("SYNC Progress...");
                    mProgressDialog.show();

                    //DEALER MASTER
                    mRESTAdapter.getMasterCustomers(new APIRequests.MasterCustomers("PartyList", RouteID), new Callback<APIResponse.MasterCustomers>() {
                        @Override
                        public void onResponse(Call<APIResponse.MasterCustomers> call, Response<APIResponse.MasterCustomers> response) {
                            // There are two gates: HTTP success, then the body's own success flag.
                            // Failing either one dismisses the dialog, shows the error and ends
                            // here, so no product, group, category or price-list sync runs.
                            if (response.isSuccessful()) {
                                if (response.body().isSuccess()) {
                                    ArrayList<APIResponse.MasterCustomers.MasterCustomersData> mMasterCustomerList = response.body().DATA;
                                    for (int i = 0; i < mMasterCustomerList.size(); i++) {
                                        APIResponse.MasterCustomers.MasterCustomersData mMasterCustomers = mMasterCustomerList.get(i);

                                        // The try wraps each row, so an exception for one
                                        // customer, for example from a null text field passed to
                                        // replace, is logged and the loop goes on with the rest.
                                        try {
                                            // This is an upsert keyed by ID. When the row exists,
                                            // only the listed columns are updated, which leaves
                                            // BranchID, MasterID, CustomerCode, MailingName,
                                            // Email, ContactPerson, ClosingBalance, PanNo and the
                                            // location fields as they were; a new row gets all of
                                            // them.
                                            Cursor cur = mDBConnection.GetData("Select ID,Name from CustomerMaster Where ID=" + mMasterCustomers.ID);
                                            if (cur.getCount() > 0) {
                                                // Text values are quote-doubled through sqlText or
                                                // replace, while IsReferal, RefParty, SortingIndex
                                                // and ID are concatenated bare, so they must arrive
                                                // as numbers for the statement to parse.
                                                mDBConnection.ExecuteQuery("Update CustomerMaster Set Name='" + mMasterCustomers.Name.replace("'", "''") + "',RouteCode='" + sqlText(mMasterCustomers.RouteCode) + "',Route='" + sqlText(mMasterCustomers.Route) + "',Address1='" + mMasterCustomers.Address1.replace("'", "''") + "',Address2='" + mMasterCustomers.Address2.replace("'", "''") + "',Address3='" + mMasterCustomers.Address3.replace("'", "''") + "',State='" + sqlText(mMasterCustomers.State) + "',StateCode='" + sqlText(mMasterCustomers.StateCode) + "',GstType='" + sqlText(mMasterCustomers.GstType) + "',GSTNo='" + sqlText(mMasterCustomers.GSTNo) + "',IsReferal=" + mMasterCustomers.IsReferal + ",PartyType='" + sqlText(mMasterCustomers.PartyType) + "',RefParty=" + mMasterCustomers.RefParty + ",PriceListName='" + mMasterCustomers.PriceListName.replace("'", "''") + "',LedgerType='" + sqlText(mMasterCustomers.LedgerType) + "',Mobile='" + sqlText(mMasterCustomers.Mobile) + "',SortingIndex=" + mMasterCustomers.SortingIndex + ",QRCode='" + sqlText(mMasterCustomers.QRCode) + "',CustPlace='" + mMasterCustomers.CustomerPlace.replace("'", "''") + "',Status='" + sqlText(mMasterCustomers.Status) + "' Where ID=" + mMasterCustomers.ID + "");
                                            } else {
                                                // Insert sets the full column list, including
                                                // ClosingBalance stored as a quoted value, so new
                                                // customers carry fields that later updates never
                                                // touch.
                                                mDBConnection.ExecuteQuery("Insert Into CustomerMaster (ID,BranchID,MasterID,Name,CustomerCode,MailingName,RouteCode,Route," +
                                                        "Mobile,Email,ContactPerson,Address1,Address2,Address3,State,StateCode,GstType,GSTNo,ClosingBalance,IsReferal,PartyType,RefParty,Status," +
                                                        "PriceListName,LedgerType,SortingIndex,QRCode,CustPlace,PanNo,Latitude,Longitude,Accuracy) values (" +
                                                        "" + mMasterCustomers.ID + ",'" + sqlText(mMasterCustomers.BranchID) + "','" + sqlText(mMasterCustomers.MasterID) + "'," +
                                                        "'" + mMasterCustomers.Name.replace("'", "''") + "','" + sqlText(mMasterCustomers.CustomerCode) + "','" + mMasterCustomers.MailingName.replace("'", "''") + "','" + sqlText(mMasterCustomers.RouteCode) + "','" + sqlText(mMasterCustomers.Route) + "'," +
                                                        "'" + sqlText(mMasterCustomers.Mobile) + "','" + sqlText(mMasterCustomers.Email) + "','" + mMasterCustomers.ContactPerson.replace("'", "''") + "','" + mMasterCustomers.Address1.replace("'", "''") + "','" + mMasterCustomers.Address2.replace("'", "''") + "','" + mMasterCustomers.Address3.replace("'", "''") + "','" + sqlText(mMasterCustomers.State) + "'," +
                                                        "'" + sqlText(mMasterCustomers.StateCode) + "','" + sqlText(mMasterCustomers.GstType) + "','" + sqlText(mMasterCustomers.GSTNo) + "'," +
                                                        "'" + sqlText(mMasterCustomers.ClosingBalance) + "'," + mMasterCustomers.IsReferal + ",'" + sqlText(mMasterCustomers.PartyType) + "'," + mMasterCustomers.RefParty + ",'" + sqlText(mMasterCustomers.Status) + "'," +
                                                        "'" + mMasterCustomers.PriceListName.replace("'", "''") + "','" + sqlText(mMasterCustomers.LedgerType) + "'," + mMasterCustomers.SortingIndex + ",'" + sqlText(mMasterCustomers.QRCode) + "','" + mMasterCustomers.CustomerPlace.replace("'", "''") + "','" + sqlText(mMasterCustomers.PanNo) + "','" + sqlText(mMasterCustomers.Latitude) + "','" + sqlText(mMasterCustomers.Longitude) + "','" + sqlText(mMasterCustomers.Accuracy) + "')");
                                            }
                                            cur.close();
                                        } catch (Exception e) {
                                            Log.e("Error", e.getMessage().toString());
                                        }
                                    }

                                    // The dialog is dismissed before the product step creates a
                                    // new one in the same field.
                                    mProgressDialog.dismiss();

                                    // Starts the rest of the chain asynchronously; the customer
                                    // list below is rebuilt at once from the rows just written,
                                    // without waiting for the product step.
                                    SYNC_ProductMaster();
                                    //ROUTE WISE CUSTOMER LIST SHOW
                                    cursor = mDBConnection.GetData("Select ID _id,Name,MailingName,IFNULL(Address1,'') Address1,IFNULL(Address2,'') Address2,IFNULL(Address3,'') Address3," +
                                            "State,GSTNo,IFNULL(ClosingBalance,0) ClosingBalance,LedgerType,Mobile,IFNULL(IsVisited,0) IsVisited,IFNULL(SortingIndex,0) SortingIndex," +
                                            "ContactPerson from CustomerMaster Where Status='1' and LedgerType='Customer' and Route =" + RouteID + " Order by SortingIndex");
                                    customerListAdapter = new EMGCustomerListAdapter(EmergencyRoute.this, cursor, "EM-ORDER", "0");
                                    listView.setLayoutManager(new LinearLayoutManager(EmergencyRoute.this));
                                    listView.setAdapter(customerListAdapter);
                                } else {
                                    mProgressDialog.dismiss();
                                    Toast.makeText(EmergencyRoute.this, "Network Error", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                mProgressDialog.dismiss();
                                Toast.makeText(EmergencyRoute.this, "Network Error", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<APIResponse.MasterCustomers> call, Throwable t) {
                            // A transport failure ends the same way as a rejected response: the
                            // error is shown and the chain never starts.
                            mProgressDialog.dismiss();
                            Toast.makeText(EmergencyRoute.this, "Network Error", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Second step: it upserts products by ID for the current route, then starts the stock-group
     * step in every case. An HTTP error, a false success flag and a transport failure each show
     * the error toast but still call SYNC_ProductGroupMaster.
     */
    private void SYNC_ProductMaster() {
        // Overwrites the shared field; the customer step's dialog was already dismissed, so only
        // this one is showing.
        mProgressDialog = new ProgressDialog(EmergencyRoute.this, R.style.TransparentProgressDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("SYNC --> Product Masters..Please wait...");
        mProgressDialog.show();

        mRESTAdapter.getProductMaster(new APIRequests.MasterProducts("ItemsList", RouteID), new Callback<APIResponse.MasterProducts>() {
            @Override
            public void onResponse(Call<APIResponse.MasterProducts> call, Response<APIResponse.MasterProducts> response) {
                if (response.isSuccessful()) {
                    // Logs the list's string form at error level before the success check, on
                    // every successful HTTP reply.
                    Log.e("Error", "msg" + response.body().DATA);
                    if (response.body().isSuccess()) {
                        ArrayList<APIResponse.MasterProducts.MasterProductsData> mMasterProductList = response.body().DATA;
                        for (int i = 0; i < mMasterProductList.size(); i++) {
                            APIResponse.MasterProducts.MasterProductsData mMasterProducts = mMasterProductList.get(i);

                            try {
                                // Upserts by ID as in the customer step. Update skips Alias, which
                                // only Insert sets, and response fields are mapped to differently
                                // named columns: IsFreeApplicable into IsFreeApplied and
                                // IsGroupSchemeItem into IsGrpScheme.
                                Cursor cur = mDBConnection.GetData("Select ID,ItemName from ProductMaster Where ID=" + mMasterProducts.ID);
                                if (cur.getCount() > 0) {
                                    // Tax, rate, quantity and pack fields are concatenated bare as
                                    // numbers, and text fields are quote-doubled.
                                    mDBConnection.ExecuteQuery("Update ProductMaster Set ItemName='" + mMasterProducts.ItemName.replace("'", "''") + "',ItemCode='" + sqlText(mMasterProducts.ItemCode) + "',PartNumber='" + sqlText(mMasterProducts.PartNumber) + "',GroupName='" + mMasterProducts.GroupName.replace("'", "''") + "',Unit='" + sqlText(mMasterProducts.Unit) + "',Category='" + sqlText(mMasterProducts.Category) + "',HSN='" + sqlText(mMasterProducts.HSN) + "',IGST=" + mMasterProducts.IGST + ",CGST=" + mMasterProducts.CGST + ",SGST=" + mMasterProducts.SGST + ",Cess=" + mMasterProducts.Cess + ",RetailRate=" + mMasterProducts.RetailRate + ",WholeSalesRate=" + mMasterProducts.WholeSalesRate + ",BundleQty=" + mMasterProducts.BundleQty + ",KeralaFloodCess=" + mMasterProducts.KeralaFloodCess + ",NoofDecimals=" + mMasterProducts.NoofDecimals + ",MaxRetailPrice=" + mMasterProducts.MaxRetailPrice + ",IsFreeApplied='" + sqlText(mMasterProducts.IsFreeApplicable) + "',BuyQty=" + mMasterProducts.BuyQty + ",FreeQty=" + mMasterProducts.FreeQty + ",IsGrpScheme='" + sqlText(mMasterProducts.IsGroupSchemeItem) + "',StkGID=" + mMasterProducts.StkGID + ",StkPcID=" + mMasterProducts.StkPcID + ",PackPerBox=" + mMasterProducts.PackPerBox + ",HasStrip=" + mMasterProducts.HasStrip + ",PackPerStrip=" + mMasterProducts.PackPerStrip + ",ItemHindi='" + sqlText(mMasterProducts.ItemHindi) + "',ItemGujarati='" + sqlText(mMasterProducts.ItemGujarati) + "' Where ID=" + mMasterProducts.ID + "");
                                } else {
                                    mDBConnection.ExecuteQuery("Insert Into ProductMaster (ID,ItemName,ItemCode,PartNumber,Alias,GroupName,Unit,Category,HSN,IGST," +
                                            "CGST,SGST,Cess,RetailRate,WholeSalesRate,BundleQty,KeralaFloodCess,NoofDecimals,MaxRetailPrice,IsFreeApplied,BuyQty,FreeQty," +
                                            "IsGrpScheme,StkGID,StkPcID,PackPerBox,HasStrip,PackPerStrip,ItemHindi,ItemGujarati) values(" + mMasterProducts.ID + ",'" + mMasterProducts.ItemName.replace("'", "''") + "','" + sqlText(mMasterProducts.ItemCode) + "','" + sqlText(mMasterProducts.PartNumber) + "'," +
                                            "'" + sqlText(mMasterProducts.Alias) + "','" + mMasterProducts.GroupName.replace("'", "''") + "','" + sqlText(mMasterProducts.Unit) + "','" + sqlText(mMasterProducts.Category) + "','" + sqlText(mMasterProducts.HSN) + "'," +
                                            "" + mMasterProducts.IGST + "," + mMasterProducts.CGST + "," + mMasterProducts.SGST + "," + mMasterProducts.Cess + "," + mMasterProducts.RetailRate + "," + mMasterProducts.WholeSalesRate + "," +
                                            "" + mMasterProducts.BundleQty + "," + mMasterProducts.KeralaFloodCess + "," + mMasterProducts.NoofDecimals + "," + mMasterProducts.MaxRetailPrice + ",'" + sqlText(mMasterProducts.IsFreeApplicable) + "'," + mMasterProducts.BuyQty + "," + mMasterProducts.FreeQty + "," +
                                            "'" + sqlText(mMasterProducts.IsGroupSchemeItem) + "'," + mMasterProducts.StkGID + "," + mMasterProducts.StkPcID + "," + mMasterProducts.PackPerBox + "," + mMasterProducts.HasStrip + "," + mMasterProducts.PackPerStrip + ",'" + sqlText(mMasterProducts.ItemHindi) + "','" + sqlText(mMasterProducts.ItemGujarati) + "')");
                                }
                                cur.close();
                            } catch (Exception e) {
                                // As in the customer loop, a failing product row is logged and
                                // skipped.
                                Log.e("Error", e.getMessage().toString());
                            }
                        }

                        mProgressDialog.dismiss();

                        // This step ran without needing the customer data, so the chain goes on
                        // regardless of how many rows were written.
                        SYNC_ProductGroupMaster();
                    } else {
                        Toast.makeText(EmergencyRoute.this, "Network Error", Toast.LENGTH_SHORT).show();
                        mProgressDialog.dismiss();
                        SYNC_ProductGroupMaster();
                    }
                } else {
                    Toast.makeText(EmergencyRoute.this, "Network Error", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                    SYNC_ProductGroupMaster();
                }
            }

            @Override
            public void onFailure(Call<APIResponse.MasterProducts> call, Throwable t) {
                Toast.makeText(EmergencyRoute.this, "Network Error", Toast.LENGTH_SHORT).show();
                mProgressDialog.dismiss();

                SYNC_ProductGroupMaster();
            }
        });
    }


    /**
     * Third step: it replaces the whole StockGroups table instead of upserting, then starts the
     * packing-category step on every outcome. The delete runs only after a successful body, so a
     * failed request keeps the previous groups.
     */
    private void SYNC_ProductGroupMaster() {
        mProgressDialog = new ProgressDialog(EmergencyRoute.this, R.style.TransparentProgressDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("SYNC --> Product Group..Please wait...");
        mProgressDialog.show();

        mRESTAdapter.getLsplStockGroup(new APIRequests.LsplStockGroups("LSPLStockGroup"), new Callback<APIResponse.LsplStockGroup>() {
            @Override
            public void onResponse(Call<APIResponse.LsplStockGroup> call, Response<APIResponse.LsplStockGroup> response) {
                if (response.isSuccessful()) {
                    Log.e("Error", "msg" + response.body().DATA);
                    if (response.body().isSuccess()) {
                        // The table is cleared first so that groups removed on the server
                        // disappear locally; a successful reply with an empty DATA list leaves the
                        // table empty.
                        mDBConnection.ExecuteQuery("Delete from StockGroups");
                        ArrayList<APIResponse.LsplStockGroup.LsplStockGroupData> mMasterStockGroupList = response.body().DATA;
                        for (int i = 0; i < mMasterStockGroupList.size(); i++) {
                            APIResponse.LsplStockGroup.LsplStockGroupData mMasterStockGroup = mMasterStockGroupList.get(i);

                            // stkgId, list_index and highlight go in bare as numbers; code and
                            // name are quoted through sqlText. Each insert has no per-row try
                            // here.
                            mDBConnection.ExecuteQuery("Insert Into StockGroups(ID,Code,Name,ListIndex,IsHighlight) values (" +
                                    "" + mMasterStockGroup.stkgId + ",'" + sqlText(mMasterStockGroup.code) + "','" + sqlText(mMasterStockGroup.name) + "'," +
                                    "" + mMasterStockGroup.list_index + "," + mMasterStockGroup.highlight + ")");
                        }

                        mProgressDialog.dismiss();

                        SYNC_ProductCategoryMaster();
                    } else {
                        Toast.makeText(EmergencyRoute.this, "Network Error", Toast.LENGTH_SHORT).show();
                        mProgressDialog.dismiss();
                        SYNC_ProductCategoryMaster();
                    }
                } else {
                    Toast.makeText(EmergencyRoute.this, "Network Error", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                    SYNC_ProductCategoryMaster();
                }
            }

            @Override
            public void onFailure(Call<APIResponse.LsplStockGroup> call, Throwable t) {
                Toast.makeText(EmergencyRoute.this, "Network Error", Toast.LENGTH_SHORT).show();
                mProgressDialog.dismiss();

                SYNC_ProductCategoryMaster();
            }
        });
    }


    /**
     * Fourth step: it mirrors the stock-group step for PackingCategory, wiping the table and
     * reinserting every row. It then starts the price-list step whether or not this request
     * succeeded.
     */
    private void SYNC_ProductCategoryMaster() {
        mProgressDialog = new ProgressDialog(EmergencyRoute.this, R.style.TransparentProgressDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("SYNC --> Product Packing Category..Please wait...");
        mProgressDialog.show();

        mRESTAdapter.getLsplPackingCategory(new APIRequests.LsplPackingCategory("LSPLPackingCategory"), new Callback<APIResponse.LsplPackingCategory>() {
            @Override
            public void onResponse(Call<APIResponse.LsplPackingCategory> call, Response<APIResponse.LsplPackingCategory> response) {
                if (response.isSuccessful()) {
                    Log.e("Error", "msg" + response.body().DATA);
                    if (response.body().isSuccess()) {
                        // As with stock groups, an empty successful reply empties PackingCategory.
                        mDBConnection.ExecuteQuery("Delete from PackingCategory");
                        ArrayList<APIResponse.LsplPackingCategory.LsplPackingCategoryData> mMasterStockPackingCategoryList = response.body().DATA;
                        for (int i = 0; i < mMasterStockPackingCategoryList.size(); i++) {
                            APIResponse.LsplPackingCategory.LsplPackingCategoryData mMasterStockPackingCategory = mMasterStockPackingCategoryList.get(i);

                            mDBConnection.ExecuteQuery("Insert Into PackingCategory(ID,Code,Name,ListIndex) values (" +
                                    "" + mMasterStockPackingCategory.stkpcId + ",'" + sqlText(mMasterStockPackingCategory.code) + "','" + sqlText(mMasterStockPackingCategory.name) + "'," +
                                    "" + mMasterStockPackingCategory.list_index + ")");
                        }

                        mProgressDialog.dismiss();

                        SYNC_PriceListMaster();
                    } else {
                        Toast.makeText(EmergencyRoute.this, "Network Error", Toast.LENGTH_SHORT).show();
                        mProgressDialog.dismiss();
                        SYNC_PriceListMaster();
                    }
                } else {
                    Toast.makeText(EmergencyRoute.this, "Network Error", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                    SYNC_PriceListMaster();
                }
            }

            @Override
            public void onFailure(Call<APIResponse.LsplPackingCategory> call, Throwable t) {
                Toast.makeText(EmergencyRoute.this, "Network Error", Toast.LENGTH_SHORT).show();
                mProgressDialog.dismiss();

                SYNC_PriceListMaster();
            }
        });
    }

    /**
     * Last step, keyed by RouteID. The chain ends here: success shows the completion toast and
     * failure shows only the error.
     */
    private void SYNC_PriceListMaster() {
        mProgressDialog = new ProgressDialog(EmergencyRoute.this, R.style.TransparentProgressDialog);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("SYNC --> Price List..Please wait...");
        mProgressDialog.show();

        mRESTAdapter.getItemPriceListDetails(new APIRequests.MasterPriceListDetails("TallyPriceList", RouteID), new Callback<APIResponse.MasterPriceListDetails>() {
            @Override
            public void onResponse(Call<APIResponse.MasterPriceListDetails> call, Response<APIResponse.MasterPriceListDetails> response) {
                if (response.isSuccessful()) {
                    Log.e("Error", "msg" + response.body().DATA);
                    if (response.body().isSuccess()) {
                        ArrayList<APIResponse.MasterPriceListDetails.MasterPriceListDetailsData> mPriceListDetailsList = response.body().DATA;
                        // Unlike the group and category steps, ItemPriceListDetails is cleared
                        // only when at least one row arrives, so an empty reply keeps the old
                        // prices.
                        if (mPriceListDetailsList.size() > 0) {
                            mDBConnection.ExecuteQuery("Delete from ItemPriceListDetails");
                            for (int i = 0; i < mPriceListDetailsList.size(); i++) {
                                APIResponse.MasterPriceListDetails.MasterPriceListDetailsData mPriceListDetails = mPriceListDetailsList.get(i);

                                // The response ID is stored as RefID and CompanyID as CmpID;
                                // ItemID, Rate, FromQty and ToQty go in bare as numbers.
                                mDBConnection.ExecuteQuery("Insert Into ItemPriceListDetails (RefID,ApplicableDate,ItemID,ItemName,PriceList,Rate,FromQty,ToQty," +
                                        "CmpID) values (" + mPriceListDetails.ID + ",'" + sqlText(mPriceListDetails.ApplicableDate) + "'," +
                                        "" + mPriceListDetails.ItemID + ",'" + sqlText(mPriceListDetails.ItemName) + "','" + sqlText(mPriceListDetails.PriceList) + "'," +
                                        "" + mPriceListDetails.Rate + "," + mPriceListDetails.FromQty + "," + mPriceListDetails.ToQty + "," +
                                        "'" + sqlText(mPriceListDetails.CompanyID) + "') ");
                            }
                        }
                        mProgressDialog.dismiss();

                        // Appears whenever this last request succeeds, even if the product, group
                        // or category step showed "Network Error" earlier in the same run.
                        Toast.makeText(EmergencyRoute.this, "SYNC Completed !!!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(EmergencyRoute.this, "Network Error", Toast.LENGTH_SHORT).show();
                        mProgressDialog.dismiss();
                    }
                } else {
                    Toast.makeText(EmergencyRoute.this, "Network Error", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<APIResponse.MasterPriceListDetails> call, Throwable t) {
                Toast.makeText(EmergencyRoute.this, "Network Error", Toast.LENGTH_SHORT).show();
                mProgressDialog.dismiss();
            }
        });
    }

    /**
     * Formats a value as text for a SQL string literal: String.valueOf turns null into the text
     * "null" instead of throwing, and each ' is doubled, so O'Neil becomes 'O''Neil', which SQL
     * reads back as O'Neil.
     */
    private static String sqlText(Object value) {
        return String.valueOf(value).replace("'", "''");
    }
}
