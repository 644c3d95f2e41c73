/*
 * Shows every product in ProductMaster sorted by item name and narrows the list by item name as
 * the user types. Each search runs a fresh query and hands its cursor to the one PriceListAdapter.
 * onDestroy detaches whichever cursor came last.
 */
package com.example.acer.routex.data_reports;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.adapter_class.PriceListAdapter;
import com.example.acer.routex.dbhelper.DBConnection;

public class PriceListReport extends AppCompatActivity {
    private DBConnection mDBConnection;
    EditText searchEdit;
    ListView listView;
    PriceListAdapter priceListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_list_report);
        mDBConnection= QualityGlobalDB.mDBConnection;
        listView = findViewById(R.id.listview1);;
        searchEdit=findViewById(R.id.txtSearch);
        // IFNULL makes missing rates and stock read as 0 on the first load.
        Cursor  cursor = mDBConnection.GetData("Select ID _id,ItemName,ItemCode,IFNULL(RetailRate,0) as RetailRate,IFNULL(WholeSalesRate,0) as WholeSalesRate,IFNULL(StockBalance,0) as StockBalance,Unit,GroupName,Category,HSN,IGST,CGST,SGST,Cess from ProductMaster Order by ItemName");
        priceListAdapter = new PriceListAdapter( this,cursor, 0);
        listView.setAdapter(priceListAdapter);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Doubling single quotes keeps the search text inside the quoted LIKE pattern, so
                // a'b is sent as a''b and matched anywhere in the item name.
                String SearchKey=searchEdit.getText().toString().replace("'","''");;
                Cursor cursor  = mDBConnection.GetData("Select ID _id,ItemName,ItemCode,RetailRate,WholeSalesRate,StockBalance,Unit,GroupName,Category from ProductMaster Where ItemName like '%"+SearchKey+"%' Order by ItemName");
                priceListAdapter.changeCursor(cursor);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detaches the cursor from the last query before the activity goes away.
        priceListAdapter.changeCursor(null);
        super.onDestroy();
    }
}
