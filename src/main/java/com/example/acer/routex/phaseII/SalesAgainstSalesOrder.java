/*
 * Shows one customer's pending sales orders and lets the user mark an order as delivered. On
 * create, the screen reads the route ID, asks for the device location, and launches a customer
 * picker with request code 507. The picker's result sets the customer, shows the name and address,
 * and reloads the list. Tapping an order opens a dialog, and "Mark as Delivery" sends the order ID
 * with the last known coordinates to the server. On success, it marks the order locally, records
 * outward stock for each order line, and opens receipt entry with request code 1. Returning from
 * receipt entry, or any resume, reloads the pending orders.
 */
package com.example.acer.routex.phaseII;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.example.acer.routex.MyLocation;
import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;
import com.example.acer.routex.ReceiptEntry;
import com.example.acer.routex.adapter_class.PendingOrdersAdapterClass;
import com.example.acer.routex.connect.APIRequests;
import com.example.acer.routex.connect.APIResponse;
import com.example.acer.routex.connect.MTrackRestAdapter;
import com.example.acer.routex.dbhelper.DBConnection;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the pending sales orders of a customer picked through PendingSalesOrderCustomers. Marking
 * one as delivered updates the server, then local stock, then opens receipt entry.
 */
public class SalesAgainstSalesOrder extends AppCompatActivity
{
    TextView t1,t2;
    ProgressDialog mProgressDialog;
    private MTrackRestAdapter mRESTAdapter;
    private DBConnection mDBConnection;
    /**
     * Coordinates stay at 0.0 until the location callback fires, and are sent as "0.0" if no fix
     * has arrived before delivery is confirmed.
     */
    public double longitude;
    public double latitude;
    public double accuracy;
    ListView listView;
    SharedPreferences preferences;
    String RouteID="";
    /**
     * Holds the list's first cursor. Later reloads pass new cursors to the adapter's changeCursor.
     */
    Cursor cursor = null;
    PendingOrdersAdapterClass adapterClass;
    private QualityGlobalDB globalDB;

    /**
     * CustomerID stays empty until the picker returns, so the query in PendingOrders binds the
     * empty value until then.
     */
    String CustomerID="",CustomerName="",PriceList="";
    MyLocation myLocation = new MyLocation();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_against_sales_order);
        mDBConnection = QualityGlobalDB.mDBConnection;
        preferences = getSharedPreferences("TRIP_OUT_DATA",MODE_PRIVATE);
        RouteID = preferences.getString("ROUTE_ID","0");
        getSupportActionBar().setSubtitle("Delivery Pending Sales Orders");
        globalDB = new QualityGlobalDB();
        t1 = (TextView) findViewById(R.id.txtCustomerName);
        t2 = (TextView) findViewById(R.id.txtAddress);
        listView = findViewById(R.id.listView);
        mRESTAdapter = new MTrackRestAdapter();
        // The callback only stores the latest fix in the fields, which the delivery request reads
        // later.
        MyLocation.LocationResult locationResult = new MyLocation.LocationResult()
        {
            @Override
            public void gotLocation(Location location)
            {
                try
                {
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                    accuracy = location.getAccuracy();

                    System.out.println("#### Location"+longitude);
                    System.out.println("#### Location"+latitude);
                    System.out.println("#### Location"+accuracy);
                }
                catch (Exception e)
                {
                    System.out.println("###"+ e.getMessage());
                }
            }
        };
        myLocation.getLocation(getApplicationContext(),locationResult);

        myLocation.getLocation(getApplicationContext(),locationResult);
        // The list is built here before a customer is chosen, and the picker's result swaps in
        // that customer's orders.
        cursor=PendingOrders();
        adapterClass = new PendingOrdersAdapterClass(SalesAgainstSalesOrder.this,cursor,0);
        listView.setAdapter(adapterClass);
        // The customer is picked first; the list then holds that customer's pending orders.
        startActivityForResult(new Intent(SalesAgainstSalesOrder.this, PendingSalesOrderCustomers.class), 507);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int pos, long id)
            {
                TextView txtVchID = v.findViewById(R.id.txtVchID);
                TextView txtVchNumber = v.findViewById(R.id.txtVchNumber);
                TextView txtOrderAmt = v.findViewById(R.id.txtOrderAmt);
                TextView txtVchDate = v.findViewById(R.id.txtVchDate);
                TextView txtPartyName = v.findViewById(R.id.txtPartyName);
                TextView txtPartyID = v.findViewById(R.id.txtPartyID);
                TextView txtAmtInvisible = v.findViewById(R.id.txtAmtInvisible);


                // The dialog text is built from the tapped row's hidden and visible fields rather
                // than from the cursor.
                String content = "<h6><font color='#FF4081'>Invoice No: "+txtVchNumber.getText().toString()+"</font></h6>" +
                        "\n<font color='#39619C'>Date :  "+txtVchDate.getText().toString()+"\n   Amount : "+txtOrderAmt.getText().toString()+"</font>";

                AlertDialog.Builder builder=new AlertDialog.Builder(SalesAgainstSalesOrder.this);
                // Not cancelable, so it closes only through its two buttons.
                builder.setCancelable(false);
                builder.setMessage(Html.fromHtml(content));
                // A spinner that cannot be cancelled blocks the screen until the server answers or
                // the call fails, and both paths dismiss it.
                builder.setPositiveButton("Mark as Delivery", (dialog, which) -> {
                    final String ID = txtVchID.getText().toString();
                    mProgressDialog = new ProgressDialog(SalesAgainstSalesOrder.this,
                            R.style.TransparentProgressDialog);
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setMessage("Updating Status..Please wait...");
                    mProgressDialog.show();

                    String Latitude = String.valueOf(latitude);
                    String Longitude = String.valueOf(longitude);
                    String Accuracy = String.valueOf(accuracy);
                    // Sends the action name "UpdateDelivery" with the order ID and the location as
                    // strings.
                    mRESTAdapter.getDeliveryStatus(new APIRequests.UpdateDeliveryStatus("UpdateDelivery",ID,Latitude,Longitude,Accuracy), new Callback<APIResponse.UpdateDeliveryStatus>() {
                        @Override
                        public void onResponse(Call<APIResponse.UpdateDeliveryStatus> call, Response<APIResponse.UpdateDeliveryStatus> response)
                        {
                            mProgressDialog.dismiss();
                            if (response.isSuccessful())
                            {
                                // A successful HTTP status with isSuccess() false, or an
                                // unsuccessful status, only dismisses the spinner without any
                                // message or local change.
                                if (response.body().isSuccess())
                                {
                                    // Status '1' removes the order from PendingOrders, whose query
                                    // lists only Status '0'.
                                    mDBConnection.ExecuteQuery("Update PendingSalesOrderMaster Set Status='1' Where ID="+sqlLiteral(ID));
                                    String VehicleID = globalDB.getVehicleID();
                                    // Each line of the delivered order becomes one stock movement
                                    // for the current vehicle.
                                    Cursor cursor =  mDBConnection.GetData("Select ProductID,Qty,ProductName from PendingSalesOrderDetails Where SOID="+sqlLiteral(ID));
                                    if (cursor.getCount()>0)
                                    {
                                        while (cursor.moveToNext())
                                        {
                                            String ItemID = cursor.getString(0);
                                            Double Qty = cursor.getDouble(1);
                                            // Values are written as quoted literals so names like "Baker's" keep the statement valid
                                            String ItemName = String.valueOf(cursor.getString(2));

                                            // The quantity is negated for outward stock, so a line
                                            // of 3.0 is stored as -3.0 with the 'Outward' type and
                                            // a zero voucher ID.
                                            mDBConnection.ExecuteQuery("Insert Into OutstandingStockDetails(ItemID,ItemName,VchMSTID,VoucherType,Qty,VehicleID,QtyType)values ("+sqlLiteral(ItemID)+","+sqlLiteral(ItemName)+",0,'Delivery',"+(Qty*(-1.00))+","+sqlLiteral(VehicleID)+",'Outward')");
                                        }
                                    }
                                    cursor.close();
                                    // Receipt entry starts with the amount from the hidden amount
                                    // field, and returning to request code 1 reloads the list.
                                    Intent intent=new Intent(SalesAgainstSalesOrder.this,ReceiptEntry.class);
                                    intent.putExtra("MODE","CREATE");
                                    intent.putExtra("CUSTOMERID",txtPartyID.getText().toString());
                                    intent.putExtra("CUSTOMER",txtPartyName.getText().toString());
                                    intent.putExtra("AMT",txtAmtInvisible.getText().toString());
                                    startActivityForResult(intent,1);
                                }
                            }
                        }
                        @Override
                        public void onFailure(Call<APIResponse.UpdateDeliveryStatus> call, Throwable t) {
                            Toast.makeText(SalesAgainstSalesOrder.this, "Network Error", Toast.LENGTH_SHORT).show();
                            mProgressDialog.dismiss();
                        }
                    });
                });
                builder.setNegativeButton("Close", (dialog, which) -> dialog.dismiss());
                AlertDialog dialogBox=builder.create();
                dialogBox.show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 507 is the customer picker started in onCreate.
        if (requestCode==507)
        {
            if (resultCode==RESULT_OK)
            {
                // The picker returns the customer's name under the "ROUTE" key.
                CustomerID=data.getStringExtra("ID");
                CustomerName=data.getStringExtra("ROUTE");
                t1.setText(CustomerName);
                // The address is bound as a parameter and only its first row is used. With no
                // match, the address text is left unchanged.
                Cursor address=mDBConnection.getWritableDb().rawQuery("Select Address1 from CustomerMaster Where ID=?",new String[]{CustomerID});
                if (address.moveToFirst())
                {
                    t2.setText(address.getString(0));
                }
                address.close();
                adapterClass.changeCursor(PendingOrders());
            }
            else
            {
                Toast.makeText(SalesAgainstSalesOrder.this, "Customer Not Selected !!!", Toast.LENGTH_SHORT).show();
                // Without a customer there is nothing to list, so the screen closes.
                finish();
            }
        }
        // Return from receipt entry, whatever its result. The delivered order no longer matches
        // Status '0' and drops out.
        if (requestCode==1)
        {
            Cursor cursor=PendingOrders();
            adapterClass.changeCursor(cursor);
            adapterClass.notifyDataSetChanged();
            listView.invalidate();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Also runs after onCreate, so the list is queried again each time the screen comes back to
     * the front.
     */
    @Override
    protected void onResume()
    {
        Cursor cursor=PendingOrders();
        adapterClass.changeCursor(cursor);
        adapterClass.notifyDataSetChanged();
        listView.invalidate();
        super.onResume();
    }

    /** Pending orders of the picked customer, numbered in order. */
    private Cursor PendingOrders()
    {
        // ID is aliased to _id because the cursor-backed adapter needs a column of that name.
        return mDBConnection.getWritableDb().rawQuery("Select ID _id,PartyName,PartyID,VchNumber,Date,Amount,TripOutID ,PriceListName from PendingSalesOrderMaster Where Status='0' and PartyID=? Order By VchNumber",new String[]{CustomerID});
    }

    /**
     * Turns a value into an SQL literal. Null becomes NULL, and anything else is quoted with inner
     * quotes doubled, so 12 becomes '12'.
     */
    private static String sqlLiteral(String value)
    {
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }

    /**
     * Parses day-month-year text and returns null for null or unparseable input instead of
     * throwing.
     */
    private Date stringToDate(String userdob)
    {
        if (userdob == null)
        {
            return null;
        }
        try
        {
            return new SimpleDateFormat("dd-MM-yyyy").parse(userdob);
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
