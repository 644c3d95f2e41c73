/*
 * Creates a party from a form: it validates the input, inserts a row into LocalPartyMaster with
 * Status '0', then uploads every unsent row of the same IsReferral kind as JSON. On a successful
 * upload the ids the server returns are set to Status '1'. The route's party list is then
 * downloaded and merged into CustomerMaster by ID, updating rows that exist and inserting the
 * rest. The route is looked up once in RouteMaster from ROUTE_ID in the TRIP_OUT_DATA preferences.
 * That cursor stays open because the save handler reads from it, and onDestroy closes it. Two text
 * watchers keep the ledger name equal to the party name plus the route code. Every outcome of the
 * two network calls dismisses the progress dialog and finishes the activity.
 */
package com.example.acer.routex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import com.example.acer.routex.connect.APIRequests;
import com.example.acer.routex.connect.APIResponse;
import com.example.acer.routex.connect.MTrackRestAdapter;
import com.example.acer.routex.dbhelper.DBConnection;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReferralParty extends AppCompatActivity {

    Spinner stateSpinner,gstTypeSpinner;
    RadioGroup saleTypeGroup;
    EditText routeNameInput, partyNameInput, ledgerNameInput, addressInput,emailInput,mobileInput,gstNumberInput;
    TextView saveButton,cancelButton;
    LinearLayout hiddenLayout;
    /**
     * Overwritten with the checked radio button's text on every save attempt.
     */
    String BillType = "Retail";
    /**
     * "Select" is the placeholder the save checks reject, and "Regular" is the only type for which
     * an empty GSTIN is refused.
     */
    String[] GstType = {"Select","Regular","Unknown", "Composition","Consumer", "Unregistered"};
    /**
     * The chosen entry's text is stored as-is in the State column.
     */
    String[] States = {"Kerala","Jammu & Kashmir","Himachal Pradesh","Punjab","Chandigarh","Uttarakhand","Haryana","Delhi","Rajasthan",
            "Uttar Pradesh","Bihar","Sikkim","Arunachal Pradesh","Nagaland","Manipur","Mizoram","Tripura","Meghalaya","Assam","West Bengal",
            "Jharkhand","Orissa","Chhattisgarh","Madhya Pradesh","Gujarat","Daman & Diu","Dadra & Nagar Haveli","Maharashtra","Andhra Pradesh",
            "Karnataka","Goa","Lakshadweep","Tamil Nadu","Puducherry","Andaman & Nicobar Islands","Telengana","Andrapradesh"};
    private DBConnection mDBConnection;
    private MTrackRestAdapter mRESTAdapter;
    SharedPreferences preferences;
    /**
     * Kept so onDestroy can close the route cursor that the save handler still reads.
     */
    private Cursor mRouteCursor;

    /**
     * Sent as the route for the PartyList download; it is "0" when no route is stored.
     */
    String Trip_RouteID = "";
    /**
     * What BillingParty changes to create a billing customer on the same form: its layout, the
     * IsReferral flag it stores and uploads ('0'), the referral party it belongs to and the name
     * shown in the messages.
     */
    int layout = R.layout.activity_referral_party;
    String IsReferral = "1", ReferralName = "", ReferralID = "0", PartyTitle = "Referral Party";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the layout field, so the form shown is whatever that field holds when onCreate
        // runs.
        setContentView(layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        partyNameInput = (EditText)findViewById(R.id.txtPartyName);
        routeNameInput = (EditText)findViewById(R.id.txtRouteName);
        ledgerNameInput = (EditText)findViewById(R.id.txtLedgerName);
        addressInput = (EditText) this.findViewById(R.id.txtAddress);
        stateSpinner = (Spinner) this.findViewById(R.id.txtStateName);
        gstTypeSpinner = (Spinner) this.findViewById(R.id.txtGstType);
        gstNumberInput = (EditText)findViewById(R.id.txtGstNumber);

        saleTypeGroup = (RadioGroup)findViewById(R.id.rdgSaleType);

        saveButton = (TextView)findViewById(R.id.btnSave);
        cancelButton = (TextView)findViewById(R.id.btnCancel);
        hiddenLayout = (LinearLayout) findViewById(R.id.linear3);
        hiddenLayout.setVisibility(View.GONE);
        // The ledger name is derived, not typed: it cannot take focus, and the watchers below fill
        // it in.
        ledgerNameInput.setFocusable(false);
        mRESTAdapter = new MTrackRestAdapter();
        mDBConnection = QualityGlobalDB.mDBConnection;
        preferences = getSharedPreferences("TRIP_OUT_DATA", MODE_PRIVATE);
        Trip_RouteID = preferences.getString("ROUTE_ID","0");
        // ROUTE_ID is spliced unquoted; with nothing stored, the text becomes "ID=null", which
        // matches no row and leaves the route code blank.
        final Cursor cursor = mDBConnection.GetData("Select ID,RouteName,RouteCode from RouteMaster Where ID="+preferences.getString("ROUTE_ID",null));
        mRouteCursor = cursor;
        // Column 2 is RouteCode. The route watcher is added only further down, so this prefill
        // does not set the ledger name; that first happens on an edit.
        if(cursor.getCount()>0){
            cursor.moveToFirst();
            String code = cursor.getString(2);
            routeNameInput.setText(code);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,GstType);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,States);

        gstTypeSpinner.setAdapter(adapter);
        stateSpinner.setAdapter(adapter1);

        routeNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String name = partyNameInput.getText().toString();
                String route = routeNameInput.getText().toString();
                // Ledger name is party name, a space, then route code; for example "Alpha" and
                // "R01" give "Alpha R01", and an empty route leaves a trailing space.
                ledgerNameInput.setText(name+" "+route);
            }
        });

        partyNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String name = partyNameInput.getText().toString();
                String route = routeNameInput.getText().toString();
                // Same rule as the route watcher, so editing either field rebuilds the ledger
                // name.
                ledgerNameInput.setText(name+" "+route);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and only the first failing one is reported; a regular GST
                // type without a number is caught before the "Select" check.
                if(partyNameInput.getText().toString().equals("")){
                    Toast.makeText(ReferralParty.this,"Please Enter Party Name",Toast.LENGTH_SHORT).show();
                }
                else if(routeNameInput.getText().toString().equals("")){
                    Toast.makeText(ReferralParty.this,"Please Enter Route Code",Toast.LENGTH_SHORT).show();
                }
                else if(gstTypeSpinner.getSelectedItem().equals("Regular") && gstNumberInput.getText().toString().equals("")){
                    Toast.makeText(ReferralParty.this,PartyTitle+" GSTIN is Mandatory !!!",Toast.LENGTH_SHORT).show();
                }
                else if(gstTypeSpinner.getSelectedItem().equals("Select")){
                    Toast.makeText(ReferralParty.this,"Please Select GST Registration Type",Toast.LENGTH_SHORT).show();
                }
                else {
                    // Without a connection nothing is written at all, so the local insert and the
                    // upload always happen together.
                    if(isNetworkAvailable()) {
                        try {
                            // With no sale type checked the id is -1, the lookup yields null, and
                            // the exception reaches the catch below before any insert.
                            int selectedId = saleTypeGroup.getCheckedRadioButtonId();
                            // With no sale type checked, getCheckedRadioButtonId gives -1, the
                            // lookup yields null, and the exception reaches the catch below before
                            // any insert.
                            RadioButton radioButton = (RadioButton) findViewById(selectedId);
                            BillType = radioButton.getText().toString();
                            // Route name and ID come from the RouteMaster cursor (column 1 and
                            // column 0). If that lookup found no row, the read throws and the save
                            // is reported as failed. Status '0' marks the row as not yet uploaded.
                            mDBConnection.ExecuteQuery("Insert Into LocalPartyMaster (PartyName,Route,RouteCode,RouteID,LedgerName,IsReferral,ReferralParty,ReferralID,Type,Address,State,GSTType,GSTNumber,Status) values ('" + partyNameInput.getText().toString().replace("'", "''") + "','" + cursor.getString(1) + "','" + routeNameInput.getText().toString().replace("'", "''") + "','" + cursor.getString(0) + "','" + ledgerNameInput.getText().toString().replace("'", "''") + "','" + IsReferral + "','" + ReferralName.replace("'", "''") + "','" + ReferralID + "','" + BillType + "','" + addressInput.getText().toString().replace("'", "''") + "','" + stateSpinner.getSelectedItem().toString() + "','" + gstTypeSpinner.getSelectedItem().toString() + "','" + gstNumberInput.getText().toString().replace("'", "''") + "','0')");

                            // Picks every unsent row of this kind, so rows left at '0' by earlier
                            // failed uploads are sent again together with the new one.
                            final Cursor mCursor = mDBConnection.GetData("Select * from LocalPartyMaster Where Status='0' and IsReferral='" + IsReferral + "'");
                            Log.e("Error", "Count" + mCursor.getCount());
                            // Shown right after the local insert, before the server has answered.
                            Toast.makeText(ReferralParty.this, PartyTitle+" Created Successfully !!!", Toast.LENGTH_SHORT).show();
                            final ProgressDialog mProgressDialog = new ProgressDialog(ReferralParty.this);
                            mProgressDialog.setIndeterminate(true);
                            mProgressDialog.setMessage("Uploading...");
                            mProgressDialog.show();
                            // The dialog cannot be dismissed by the user; only the callbacks below
                            // close it.
                            mProgressDialog.setCancelable(false);
                            // Each row becomes a map from column name to string value, so the JSON
                            // is an array of objects keyed by LocalPartyMaster column names.
                            ArrayList<Map<String, String>> list = new ArrayList<>();
                            mCursor.moveToFirst();
                            for (int i = 0; i < mCursor.getCount(); i++) {
                                Map<String, String> map = new HashMap<String, String>();
                                for (int j = 0; j < mCursor.getColumnCount(); j++) {
                                    map.put(mCursor.getColumnName(j), mCursor.getString(j));
                                }
                                list.add(map);
                                mCursor.moveToNext();
                            }
                            mCursor.close();
                            String json = new Gson().toJson(list);
                            // The upload is sent as a "Customer" request carrying the JSON, and
                            // its outcome is handled in the callback.
                            mRESTAdapter.getCustomerMaster(new APIRequests.CustomerMaster("Customer", json), new Callback<APIResponse.CustomerMaster>() {
                                @Override
                                public void onResponse(Call<APIResponse.CustomerMaster> call, Response<APIResponse.CustomerMaster> response) {
                                    if (response.isSuccessful()) {
                                        if (response.body().isSuccess()) {
                                            String result = response.body().data;
                                            // The server's data is a comma-separated id list; for
                                            // example "12, 13" becomes the IN list '12','13', and
                                            // only those local rows are marked uploaded.
                                            mDBConnection.ExecuteQuery("Update LocalPartyMaster Set Status='1' Where ID in (" + sqlNumberList(result) + ")");

                                            // The party list is fetched only after the upload
                                            // succeeded, using the route stored for the trip.
                                            mRESTAdapter.getMasterCustomers(new APIRequests.MasterCustomers("PartyList", Trip_RouteID), new Callback<APIResponse.MasterCustomers>() {
                                                @Override
                                                public void onResponse(Call<APIResponse.MasterCustomers> call, Response<APIResponse.MasterCustomers> response) {
                                                    if (response.isSuccessful()) {
                                                        if (response.body().isSuccess()) {
                                                            ArrayList<APIResponse.MasterCustomers.MasterCustomersData> mArrayList = response.body().DATA;

                                                            // Any exception ends the loop silently; rows already
                                                            // written stay, and the user is still told the save
                                                            // succeeded.
                                                            try {
                                                                for (int i = 0; i < mArrayList.size(); i++) {
                                                                    APIResponse.MasterCustomers.MasterCustomersData data = mArrayList.get(i);
                                                                    // A null ID becomes NULL, which matches no row, so
                                                                    // such a party goes to the insert branch.
                                                                    Cursor cursor = mDBConnection.GetData("Select ID,Name from CustomerMaster Where ID=" + sqlNumber(data.ID));
                                                                    boolean exists = cursor.getCount() > 0;
                                                                    // Closed right after the count so each iteration
                                                                    // frees its lookup before writing.
                                                                    cursor.close();
                                                                    if (exists) {
                                                                        // Only these columns are refreshed; ClosingBalance,
                                                                        // Mobile and the other columns keep their local
                                                                        // values for known parties.
                                                                        mDBConnection.ExecuteQuery("Update CustomerMaster Set Name=" + sqlText(data.Name) + ",RouteCode=" + sqlText(data.RouteCode) + ",Route=" + sqlText(data.Route) + ",Address1=" + sqlText(data.Address1) + ",Address2=" + sqlText(data.Address2) + ",Address3=" + sqlText(data.Address3) + ",State=" + sqlText(data.State) + ",StateCode=" + sqlText(data.StateCode) + ",GstType=" + sqlText(data.GstType) + ",GSTNo=" + sqlText(data.GSTNo) + ",PriceListName=" + sqlText(data.PriceListName) + " Where ID=" + sqlNumber(data.ID));
                                                                    } else {
                                                                        // sqlText turns a null field into the text 'null',
                                                                        // while fields passed through sqlNumber become SQL
                                                                        // NULL.
                                                                        mDBConnection.ExecuteQuery("Insert Into CustomerMaster (ID,BranchID,MasterID,Name,CustomerCode,MailingName,RouteCode,Route,Mobile,Email,ContactPerson,Address1,Address2,Address3,State,StateCode,GstType,GSTNo,ClosingBalance,IsReferal,PartyType,RefParty,Status,PriceListName,LedgerType) values (" + sqlNumber(data.ID) + "," + sqlText(data.BranchID) + "," + sqlText(data.MasterID) + "," + sqlText(data.Name) + "," + sqlText(data.CustomerCode) + "," + sqlText(data.MailingName) + "," + sqlText(data.RouteCode) + "," + sqlText(data.Route) + "," + sqlText(data.Mobile) + "," + sqlText(data.Email) + "," + sqlText(data.ContactPerson) + "," + sqlText(data.Address1) + "," + sqlText(data.Address2) + "," + sqlText(data.Address3) + "," + sqlText(data.State) + "," + sqlText(data.StateCode) + "," + sqlText(data.GstType) + "," + sqlText(data.GSTNo) + "," + sqlText(data.ClosingBalance) + "," + sqlNumber(data.IsReferal) + "," + sqlText(data.PartyType) + "," + sqlNumber(data.RefParty) + "," + sqlText(data.Status) + "," + sqlText(data.PriceListName) + "," + sqlText(data.LedgerType) + ")");
                                                                    }
                                                                }
                                                            } catch (Exception ex) {

                                                            }
                                                            mProgressDialog.dismiss();
                                                            Toast.makeText(ReferralParty.this, "Created Successfully !!!", Toast.LENGTH_SHORT).show();
                                                            finish();
                                                        } else {
                                                            Toast.makeText(ReferralParty.this, "Error", Toast.LENGTH_SHORT).show();
                                                            mProgressDialog.dismiss();
                                                            finish();
                                                        }
                                                    } else {
                                                        Toast.makeText(ReferralParty.this, "Error", Toast.LENGTH_SHORT).show();
                                                        mProgressDialog.dismiss();
                                                        finish();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<APIResponse.MasterCustomers> call, Throwable t) {
                                                    mProgressDialog.dismiss();
                                                    Toast.makeText(ReferralParty.this, "Network Error", Toast.LENGTH_SHORT).show();
                                                    finish();
                                                }
                                            });
                                        } else {
                                            mProgressDialog.dismiss();
                                            // On rejection the server's message is shown; the new
                                            // row stays at Status '0' and is sent again with the
                                            // next save.
                                            Toast.makeText(ReferralParty.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                    } else {
                                        mProgressDialog.dismiss();
                                        Toast.makeText(ReferralParty.this, "Error", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                }

                                @Override
                                public void onFailure(Call<APIResponse.CustomerMaster> call, Throwable t) {
                                    mProgressDialog.dismiss();
                                    Toast.makeText(ReferralParty.this, "Network Error", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            });
                        } catch (Exception ex) {
                            // If the failure happens after the insert, the local row stays at
                            // Status '0' and is uploaded with the next successful save.
                            Toast.makeText(ReferralParty.this, "Unable to save " + PartyTitle + " !!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        Toast.makeText(ReferralParty.this,"Internet Connection not Available ...",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        }

    /**
     * Converts with String.valueOf and quotes with sqlEscapeString, which wraps in single quotes
     * and doubles inner ones; for example O'Hara becomes 'O''Hara', and null becomes 'null'.
     */
    private static String sqlText(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * null gives NULL and a Number is written bare, for example 7 stays 7; anything else, numeric
     * strings included, is quoted, so "7" becomes '7'.
     */
    private static String sqlNumber(Object value) {
        if (value == null) {
            return "NULL";
        }
        if (value instanceof Number) {
            return value.toString();
        }
        return sqlText(value);
    }

    /**
     * Splits on commas, trims each piece and quotes it through sqlNumber; for example "3, 4" gives
     * '3','4', and null gives NULL, so "IN (NULL)" matches nothing.
     */
    private static String sqlNumberList(String values) {
        if (values == null) {
            return "NULL";
        }
        StringBuilder builder = new StringBuilder();
        String[] parts = values.split(",");
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append(sqlNumber(parts[i].trim()));
        }
        return builder.toString();
    }

    /**
     * Reports only whether an active network is connected, not whether the server can be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    @Override
    protected void onDestroy() {
        // The route cursor stays open for the whole life of the form because the save handler
        // reads it.
        if (mRouteCursor != null) {
            mRouteCursor.close();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation goes to this activity's parent; the home button is enabled in
                // onCreate.
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    }
