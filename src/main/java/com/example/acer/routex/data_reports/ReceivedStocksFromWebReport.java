/*
 * Lists stock transfer vouchers whose Status is '1' or '2' and, on a tap, opens a dialog with that
 * voucher's items that can be filtered by item name. The list cursor is kept in a field and the
 * open dialog's adapter in webReportDataAdapter, so onDestroy can release both. The Cancel view
 * finishes the activity.
 */
package com.example.acer.routex.data_reports;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.adapter_class.AprovedRequestAdapter;
import com.example.acer.routex.adapter_class.WebReportDataAdapter;
import com.example.acer.routex.connect.MTrackRestAdapter;
import com.example.acer.routex.dbhelper.DBConnection;

public class ReceivedStocksFromWebReport extends AppCompatActivity {

    private MTrackRestAdapter mRESTAdapter;
    private DBConnection mDBConnection;

    ListView lv1;
    /**
     * p backs the voucher list, while webReportDataAdapter holds only the adapter of the most
     * recently opened dialog and is replaced each time a voucher is tapped.
     */
    AprovedRequestAdapter p;
    WebReportDataAdapter webReportDataAdapter;

    TextView t1,t2;
    Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_received_stocks_from_web_report);

        mDBConnection= QualityGlobalDB.mDBConnection;
        lv1 =(ListView) findViewById(R.id.listView);
        t1 =(TextView) findViewById(R.id.btnSave);
        t2 =(TextView) findViewById(R.id.btnCancel);
        mRESTAdapter = new MTrackRestAdapter();
        // Status is compared against the text literals '1' and '2', and 'Display' is a constant
        // ViewType column supplied with every row for the adapter.
        cursor=mDBConnection.GetData("Select ID _id,VchNumber,Date,ImportType,OrderID,'Display' ViewType,Status from StockTransfer_TallyView Where Status In ('1','2')");
        p = new AprovedRequestAdapter(this, cursor, 0);

        lv1.setAdapter(p);

        t2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("Click", "hi");
                // The voucher ID is read from the row's ID text view and passed on as the dialog's
                // key.
                TextView vchid=(TextView) view.findViewById(R.id.ID);
                final String VID=vchid.getText().toString();
                ViewVoucherDetails(VID);

            }
        });




    }

    /**
     * Shows a dialog of the items on voucher pID, sorted by ItemName, with a name filter; pID is
     * placed unquoted after VCHID=, so SQL reads it as a number or expression rather than as text.
     */
    public void ViewVoucherDetails(final String pID) {
        final Dialog QtyBox=new Dialog(this);
        QtyBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
        QtyBox.getWindow().setBackgroundDrawableResource(android.R.color.holo_blue_bright);
        QtyBox.setContentView(R.layout.web_report_view);
        // Back presses and outside taps do not close the dialog, so in this code it is dismissed
        // through the Close button, which also releases the items cursor.
        QtyBox.setCancelable(false);
        QtyBox.show();

        final TextView closeButton = (TextView) QtyBox.findViewById(R.id.btnClose);
        final EditText SearchKey=(EditText) QtyBox.findViewById(R.id.txtSearchKey);
        final ListView listView = (ListView)QtyBox.findViewById(R.id.listView);

        Cursor c=mDBConnection.GetData("Select ItemID _id,ItemName,Qty,Unit from StockTransfer_TallyDetailsView Where VCHID="+pID+" Order By ItemName");
        webReportDataAdapter=new WebReportDataAdapter(this,c,0);
        listView.setAdapter(webReportDataAdapter);

        SearchKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String sq = SearchKey.getText().toString().replace("'", "''");//------FOR QUOTES
                // Each edit rebuilds the item query for the same voucher into a local cursor;
                // unlike the first query it has no Order By, so filtered rows come in the view's
                // own order.
                Cursor cursor = mDBConnection.GetData("Select ItemID _id,ItemName,Qty,Unit from StockTransfer_TallyDetailsView Where ItemName like '%" + sq + "%' and VCHID="+pID);
                webReportDataAdapter.changeCursor(cursor);

            }
        });


        closeButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                webReportDataAdapter.changeCursor(null);
                QtyBox.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // This is null when no voucher was ever opened.
        if (webReportDataAdapter != null) {
            webReportDataAdapter.changeCursor(null);
        }
        // The voucher list cursor is closed directly here rather than through p.
        if (cursor != null) {
            cursor.close();
        }
        super.onDestroy();
    }

}
