/*
 * Shows a searchable list of ProductMaster rows and hands the tapped row back to the activity that
 * opened this screen. onCreate restores the last search keyword from the SEARCH_KEY preferences,
 * runs the matching query and binds the resulting cursor to a ProductAdapterClass. Each edit of
 * the search box saves the text back to those preferences and swaps in a fresh cursor, so the
 * filter survives leaving and reopening the screen. The cursor field always holds the newest query
 * result so that onDestroy can close it.
 */
package com.example.acer.routex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.acer.routex.adapter_class.ProductAdapterClass;
import com.example.acer.routex.dbhelper.DBConnection;

public class ProductMaster extends AppCompatActivity {
    ListView lv1;
    private DBConnection mDBConnection;
    EditText ed1;
    TextView ClearKey;
    ProductAdapterClass productAdapter;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    String SearchKeyWord = "";

    Cursor cursor = null;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_master);
        // Shared connection opened in QualityGlobalDB.onCreate; Android runs the Application's
        // onCreate before any activity, so it is already set when this line runs.
        mDBConnection = QualityGlobalDB.mDBConnection;

        lv1 = (ListView) findViewById(R.id.listview1);
        ed1 = (EditText) findViewById(R.id.txtSearch);
        ClearKey = (TextView) findViewById(R.id.ClearSearchKey);
        editor = getSharedPreferences("SEARCH_KEY", MODE_PRIVATE).edit();
        preferences = getSharedPreferences("SEARCH_KEY", MODE_PRIVATE);
        // Defaults to an empty string when nothing has been saved, which sends control to the
        // unfiltered branch below.
        SearchKeyWord = preferences.getString("NAME", "");

        if (!SearchKeyWord.equals("")) {
            ed1.setText(SearchKeyWord);
            // Quotes are doubled so the keyword stays inside the SQL string literal
            cursor = mDBConnection.GetData("Select ID _id,ItemName,ItemCode,PartNumber,Alias,GroupName,Unit,Category," +
                    "HSN,IGST,CGST,SGST,Cess,IFNULL(StockBalance,0) StockBalance,RetailRate,WholeSalesRate,StkGID,StkPcID,PackPerBox,PackPerStrip from ProductMaster " +
                    "Where ItemName like '%" + SearchKeyWord.replace("'", "''") + "%' Order by ItemName");
            ClearKey.setVisibility(View.VISIBLE);
        } else {
            // With no saved keyword, every product is listed, sorted by ItemName. ID is renamed
            // _id because cursor-backed Android adapters look up row ids under that column name,
            // and IFNULL shows a missing stock balance as 0.
            cursor = mDBConnection.GetData("Select ID _id,ItemName,ItemCode,PartNumber,Alias,GroupName,Unit,Category," +
                    "HSN,IGST,CGST,SGST,Cess,IFNULL(StockBalance,0) StockBalance,RetailRate,WholeSalesRate,StkGID,StkPcID,PackPerBox,PackPerStrip from ProductMaster Order by ItemName");
        }

        productAdapter = new ProductAdapterClass(ProductMaster.this, cursor, 0);
        lv1.setAdapter(productAdapter);

        ed1.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            // Runs after every change, including the setText("") from the clear button. An empty
            // keyword builds LIKE '%%', which matches any non-null ItemName, so clearing the box
            // brings back the full list.
            public void afterTextChanged(Editable editable) {
                String NAME_KEY = ed1.getText().toString();
                ClearKey.setVisibility(View.VISIBLE);
                //Save Data to Shared Preference
                editor.putString("NAME", NAME_KEY);
                // apply writes to disk in the background, so typing is not held up; only the
                // latest text per keystroke is kept.
                editor.apply();
                cursor = mDBConnection.GetData("Select ID _id,ItemName,ItemCode,PartNumber,Alias,GroupName,Unit,Category," +
                        "HSN,IGST,CGST,SGST,Cess,IFNULL(StockBalance,0) StockBalance,RetailRate,WholeSalesRate,StkGID,StkPcID,PackPerBox,PackPerStrip from ProductMaster " +
                        "Where ItemName like '%" + NAME_KEY.replace("'", "''") + "%' Order by ItemName");
                // The field is reassigned before the adapter switches to the new result, so
                // onDestroy closes the newest cursor.
                productAdapter.changeCursor(cursor);
            }
        });

        ClearKey.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ed1.setText("");
                // setText above has already fired afterTextChanged and saved an empty NAME; clear
                // followed by commit then removes every key in SEARCH_KEY, so the next launch
                // takes the unfiltered branch.
                editor.clear();
                editor.commit();
            }
        });

        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The result is built from the text shown in the tapped row's views, not from the
                // cursor, so it carries whatever the adapter's row layout displays.
                TextView txtRoteCode = (TextView) view.findViewById(R.id.txtRoteCode);
                TextView txtRouteName = (TextView) view.findViewById(R.id.txtRouteName);
                Intent resIntent = new Intent();
                resIntent.putExtra("ROUTE", txtRouteName.getText().toString());
                resIntent.putExtra("ID", txtRoteCode.getText().toString());
                // The caller receives the ROUTE and ID extras along with RESULT_OK, and this
                // screen closes.
                setResult(RESULT_OK, resIntent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Only the cursor currently held in the field is closed here.
        if (cursor != null) {
            cursor.close();
        }
        super.onDestroy();
    }
}
