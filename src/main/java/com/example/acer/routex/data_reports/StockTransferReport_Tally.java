/*
 * Lists Tally stock transfer rows for the current route and narrows them by voucher number or
 * destination as the user types, with no date filter. It reuses StockUnloadingReportAdapter and
 * swaps the adapter's cursor on each search edit. The query puts an empty string in the fourth
 * column, which in StockRequestReport's query for the same adapter is Time.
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
import com.example.acer.routex.adapter_class.StockUnloadingReportAdapter;
import com.example.acer.routex.dbhelper.DBConnection;

public class StockTransferReport_Tally extends AppCompatActivity {

    private QualityGlobalDB globalDB;
    private DBConnection mDBConnection;

    StockUnloadingReportAdapter stockUnloadingAdapter;
    /**
     * Route ID appended unquoted to both queries; it is set in onCreate before the first query.
     */
    String CurretRouteID="";

    ListView listView;
    EditText searchEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_transfer_report__tally);


        mDBConnection=QualityGlobalDB.mDBConnection;
        globalDB=new QualityGlobalDB();

        searchEdit=(EditText) findViewById(R.id.txtSearchkey);
        listView=(ListView) findViewById(R.id.listView);

        CurretRouteID=globalDB.getRouteID();

        // The _id alias gives the adapter its row id column.
        Cursor cursor = mDBConnection.GetData("Select ID _id,VchNumber,Date,'',Destination,Remarks,BranchID,RouteID from StockTransfer_Tally Where RouteID="+CurretRouteID);
        stockUnloadingAdapter = new StockUnloadingReportAdapter(StockTransferReport_Tally.this, cursor, 0);
        listView.setAdapter(stockUnloadingAdapter);


        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Single quotes are doubled so the text stays inside the SQL string literal.
                String SearchText=searchEdit.getText().toString().replace("'","''");

                // Empty text gives '%%', which matches every non-null voucher number or
                // destination.
                Cursor cursor = mDBConnection.GetData("Select ID _id,VchNumber,Date,'',Destination,Remarks,BranchID,RouteID from StockTransfer_Tally Where (VchNumber like '%"+SearchText+"%' or Destination like '%"+SearchText+"%') and RouteID="+CurretRouteID);
                stockUnloadingAdapter.changeCursor(cursor);

            }
        });
    }

    @Override
    protected void onDestroy() {
        // changeCursor closes the cursor the adapter still holds.
        stockUnloadingAdapter.changeCursor(null);
        super.onDestroy();
    }
}
