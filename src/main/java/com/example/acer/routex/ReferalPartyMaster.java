/*
 * Shows the referral customers stored locally in CustomerMaster for the route saved under ROUTE_ID
 * in the TRIP_OUT_DATA preferences. The user can narrow the list by name, and the tapped row's
 * code and name go back to the caller as the activity result. Each change of search text or switch
 * state runs a fresh query and passes the new cursor to the adapter with changeCursor. The switch
 * only changes the ViewType column the adapter receives, between '' and 'View'. A menu item opens
 * ReferralParty to create a new party.
 */
package com.example.acer.routex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.acer.routex.adapter_class.ReferralPartyAdapter;
import com.example.acer.routex.dbhelper.DBConnection;

public class ReferalPartyMaster extends AppCompatActivity {

    ListView listView;
    EditText searchBox;

    ReferralPartyAdapter adapter;
    private DBConnection mDBConnection;
    Cursor cursor;
    Switch filterSwitch;
    /**
     * Spliced unquoted after "Route =" in every query, so it must hold a bare value or the SQL
     * keyword NULL.
     */
    String RouteID = "";
    private boolean isTouch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referal_party_master);
        mDBConnection = QualityGlobalDB.mDBConnection;

        listView = (ListView)this.findViewById(R.id.listview1);
        searchBox = (EditText)this.findViewById(R.id.txtSearch);
        filterSwitch = (Switch)this.findViewById(R.id.switch1);
        SharedPreferences preferences = getSharedPreferences("TRIP_OUT_DATA", MODE_PRIVATE);
        RouteID = preferences.getString("ROUTE_ID","");
        // An unset route becomes NULL, and in SQL "Route = NULL" is never true, so the list comes
        // up empty instead of showing every route's parties.
        if (RouteID.isEmpty()) {
            RouteID = "NULL";
        }
        Log.e("Error","msg"+RouteID);
        // The ID column is aliased _id, the name Android cursor adapters look up for row ids; the
        // '' ViewType is the same value the unchecked-switch queries use.
        cursor = mDBConnection.GetData("Select ID _id,Name,MailingName,Address1,Address2,Address3,State,GSTNo,IFNULL(ClosingBalance,0) ClosingBalance,'' ViewType,PanNo from CustomerMaster where IsReferal=1 and Route ="+RouteID+" Order by Name");
        adapter = new ReferralPartyAdapter(this, cursor, 0);
        listView.setAdapter(adapter);

        // Filter the referral party list by name as the user types
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Doubling single quotes keeps the typed text inside the LIKE literal; for example
                // O'Neil becomes O''Neil and matches names containing O'Neil.
                String itemname = searchBox.getText().toString().replace("'", "''");

                // The search keeps the switch's ViewType choice, so typing does not drop the
                // 'View' mode.
                if(filterSwitch.isChecked()) {
                    cursor = mDBConnection.GetData("Select ID _id,Name,MailingName,Address1,Address2,Address3,State,GSTNo,IFNULL(ClosingBalance,0) ClosingBalance,'View' ViewType,PanNo from CustomerMaster where IsReferal=1 and Name like '%" + itemname + "%' and Route =" + RouteID + " Order by Name");
                }
                else{
                    cursor = mDBConnection.GetData("Select ID _id,Name,MailingName,Address1,Address2,Address3,State,GSTNo,IFNULL(ClosingBalance,0) ClosingBalance,'' ViewType,PanNo from CustomerMaster where IsReferal=1 and Name like '%" + itemname + "%' and Route =" + RouteID + " Order by Name");
                }
                adapter.changeCursor(cursor);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Code and name are read from the tapped row's views, so the result carries
                // exactly what the adapter displayed there.
                TextView RouteCode = (TextView) view.findViewById(R.id.txtRoteCode);
                TextView RouteName = (TextView) view.findViewById(R.id.txtRouteName);

                String ID = RouteCode.getText().toString();
                String Route = RouteName.getText().toString();

                Intent intent = new Intent();
                intent.putExtra("ROUTE",Route);
                intent.putExtra("ID",ID);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        filterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // These queries leave out the Name filter, so toggling the switch shows every
                // referral party of the route even if the search box still holds text.
                if (isChecked) {
                    Cursor cursor = mDBConnection.GetData("Select ID _id,Name,MailingName,Address1,Address2,Address3,State,GSTNo,IFNULL(ClosingBalance,0) ClosingBalance,'View' ViewType,PanNo from CustomerMaster where IsReferal=1 and Route ="+RouteID+" Order by Name");
                    adapter.changeCursor(cursor);
                } else {

                    Cursor cursor = mDBConnection.GetData("Select ID _id,Name,MailingName,Address1,Address2,Address3,State,GSTNo,IFNULL(ClosingBalance,0) ClosingBalance,'' ViewType,PanNo from CustomerMaster where IsReferal=1 and Route ="+RouteID+" Order by Name");
                    adapter.changeCursor(cursor);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            // Passing null detaches the last cursor from the adapter before the activity goes
            // away.
            adapter.changeCursor(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.new_party, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.CreateParty) {
            // Started as a plain activity, not for a result; nothing here reloads the list on
            // return, so a new party appears only after the next search or switch change.
            startActivity(new Intent(this,ReferralParty.class));
        }
        return super.onOptionsItemSelected(item);
    }
}
