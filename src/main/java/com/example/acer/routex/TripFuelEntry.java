/*
 * Creates, edits, views or cancels one trip fuel voucher in the local TripFuelEntry table, then
 * offers to upload pending vouchers to a server. onCreate reads the MODE extra: CREATE fills the
 * form from the TRIP_OUT_DATA preferences and numbers a new voucher through ReturnLastNumber and
 * ReturnVchPrefix, while other modes load an existing row by its ID extra. ALTER keeps that row
 * editable, and any other mode shows it read-only. Saving writes the row with Status '0', and the
 * upload sends every Status '0' row as JSON, then sets Status '1' on the IDs the response lists.
 */
package com.example.acer.routex;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import com.example.acer.routex.connect.APIRequests;
import com.example.acer.routex.connect.APIResponse;
import com.example.acer.routex.connect.MTrackRestAdapter;
import com.example.acer.routex.dbhelper.DBConnection;
import com.example.acer.routex.phaseII.FuelExpenseMaster;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fields carry state between onCreate, its listeners and onActivityResult: the mode, the row
 * ID being edited, the new voucher number and the chosen vehicle and salesman IDs.
 */
public class TripFuelEntry extends AppCompatActivity {

    /**
     * Built in onCreate and used only for the upload call in the save dialog.
     */
    private MTrackRestAdapter mRESTAdapter;
    /**
     * Shared connection taken from QualityGlobalDB, so every query here runs on the same database
     * as the rest of the app.
     */
    private DBConnection mDBConnection;
    ProgressDialog mProgressDialog;
    /**
     * Root layout that is hidden while a save is in progress and shown again only when the amount
     * fails to parse.
     */
    RelativeLayout ViewReport;

    /**
     * Source of the current route and trip out IDs that ReturnLastNumber uses to scope voucher
     * numbering.
     */
    private QualityGlobalDB globalDB;

    /**
     * Year, month and day seed the date picker. The month is 0-based as Calendar gives it, so 0 is
     * January.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Hour and minute are set once in CREATE mode and are the starting time each time the time
     * picker opens.
     */
    private int hour;
    private int minute;

    TextView t1,t2,cancel,save,t4,t5;
    Switch IsCancelled;

    EditText ed1,ed2,ed3,ed4,ed5,ed6;

    /**
     * VehicleID, SalesmanID and TripOutID are written into the row on save. They come from
     * preferences in CREATE mode, from the loaded row otherwise, or from onActivityResult.
     */
    String VehicleID = "",SalesmanID="",TripOutID="";
    Intent  intent = null;
    SharedPreferences preferences;
    /**
     * Copy of the MODE extra, kept so the click listeners can tell create, alter and view apart
     * after onCreate returns.
     */
    String MODE="";
    /**
     * ID of the row being altered or viewed, normalised to digits in onCreate and used in the
     * WHERE clause of each update here.
     */
    String VCHID="";

    SimpleDateFormat dateFormatter;

    /**
     * Next voucher number from ReturnLastNumber. It is stored as VchID and is also the numeric
     * tail of the voucher text in t4.
     */
    int LastVchNumber;

    /**
     * Writes the picked date into t1 as dd-MM-yyyy. For example, day 5 with month index 2 gives
     * "05-03-" followed by the year, because the month is shifted by one and both parts are
     * zero-padded.
     */
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
            // Keeping the picked values means the picker reopens on the last chosen date.
            year  = selectedYear;
            month = selectedMonth;
            day   = selectedDay;

            t1.setText(new StringBuilder()
                    // Month is 0 based, just add 1
                    .append(String.format("%02d",day)).append("-")
                    .append(String.format("%02d",(month + 1))).append("-")
                    .append(year).append(""));

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_fuel_entry);

        // Read before the try block. If it is null, the first query inside the try throws, and the
        // catch closes the screen.
        mDBConnection = QualityGlobalDB.mDBConnection;
        try {
                // Every view lookup and listener setup sits in this try, so any setup failure ends
                // in one toast and finish() instead of a crash.
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                ViewReport = (RelativeLayout) findViewById(R.id.ViewTripFuel);

                globalDB = new QualityGlobalDB();

                t1 = (TextView) findViewById(R.id.txtcurrentdate);
                t2 = (TextView) findViewById(R.id.txtcurrenttime);
                t4 = (TextView) findViewById(R.id.txtVchNumber);
                t5 = (TextView) findViewById(R.id.txtFuelExpLedger);

                ed1 = (EditText) findViewById(R.id.txtVehicleNo);
                ed2 = (EditText) findViewById(R.id.txtSalesmanname);
                ed3 = (EditText) findViewById(R.id.txtMeterReading);
                ed4 = (EditText) findViewById(R.id.txtFuelQuantity);
                ed5 = (EditText) findViewById(R.id.txtRemarks);
                ed6 = (EditText) findViewById(R.id.txtFuelAmt);

                save = (TextView) findViewById(R.id.btnSave);
                cancel = (TextView) findViewById(R.id.btnCancel);

                mRESTAdapter = new MTrackRestAdapter();

                // TRIP_OUT_DATA holds the active trip's vehicle, salesman and trip out ID, and
                // CREATE mode prefills the form from it.
                preferences = getSharedPreferences("TRIP_OUT_DATA", Context.MODE_PRIVATE);
                intent = this.getIntent();
                String Mode;
                if (intent != null) {

                    Mode = intent.getStringExtra("MODE");
                    MODE = Mode;
                    // The MODE extra must be present. If it is null, equals throws and the
                    // catch closes the screen with a message.
                    if (Mode.equals("CREATE")) {

                        // Must run before the voucher text is built, because LastVchNumber becomes
                        // both the text's suffix and the stored VchID.
                        LastVchNumber = ReturnLastNumber();

                        Log.e("VchNumber", "msg" + LastVchNumber);

                        // Voucher text is "T" plus the vehicle code plus the number, so code "AB"
                        // and number 7 give "TAB7". The default "0" keeps the prefix query's WHERE
                        // clause valid when no vehicle is stored.
                        t4.setText("T" + ReturnVchPrefix(preferences.getString("VEHICLE_ID", "0")) + String.valueOf(LastVchNumber));

                        // Assigned here, while the display strings below come from
                        // DateFormat.format and the picker listener.
                        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

                        // date display
                        final Calendar c = Calendar.getInstance();
                        year = c.get(Calendar.YEAR);
                        month = c.get(Calendar.MONTH);
                        day = c.get(Calendar.DAY_OF_MONTH);

                        String date = "dd-MM-yyyy";
                        hour = c.get(Calendar.HOUR_OF_DAY);
                        minute = c.get(Calendar.MINUTE);

                        CharSequence currCalendarDate = DateFormat.format(date, new Date().getTime());

                        // display current date and time
                        t1.setText(currCalendarDate);
                        // Hour and minute are not zero-padded, so 09:05 shows as "9:5". The same
                        // format is saved to the Time column.
                        t2.setText(String.valueOf(hour) + ":" + String.valueOf(minute));

                        ed1.setText(preferences.getString("VEHICLE_NAME",""));
                        ed2.setText(preferences.getString("SALESMAN_NAME",""));
                        VehicleID = preferences.getString("VEHICLE_ID","");
                        SalesmanID = preferences.getString("SALESMAN_ID","");
                        // Stored with the row on insert, tying this fuel entry to the trip out
                        // record that ReturnLastNumber joins against.
                        TripOutID = preferences.getString("ID","0");


                        t1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                new DatePickerDialog(TripFuelEntry.this, pickerListener, year, month, day).show();
                            }
                        });

                        t2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The 24-hour picker opens at the hour and minute captured in
                                // onCreate. Its listener's parameters shadow those fields, so
                                // picking a time changes only the label and not the fields.
                                TimePickerDialog timePickerDialog = new TimePickerDialog(TripFuelEntry.this,
                                        new TimePickerDialog.OnTimeSetListener() {

                                            @Override
                                            public void onTimeSet(TimePicker view, int hour,
                                                                  int minute) {
                                                t2.setText(hour + ":" + minute);
                                            }
                                        }, hour, minute, true);
                                timePickerDialog.setTitle("Select Time");
                                timePickerDialog.show();

                            }
                        });

                    } else {

                        // The round trip through Long keeps the WHERE clause numeric. A missing or
                        // non-numeric ID throws, and the catch at the end of onCreate then closes
                        // the screen with a message.
                        VCHID = String.valueOf(Long.parseLong(intent.getStringExtra("ID").trim()));

                        // Loads the saved row. If no row matches, moveToFirst fails and the first
                        // getString throws, which the onCreate catch turns into "Unable to open
                        // Trip Fuel".
                        Cursor mCursor = mDBConnection.GetData("Select VchID,VchNumber,Date,Time,VehicleNumber,LedgerName,VehicleID,Salesman,SalesmanID,MeterReading,FuelQty,Remarks,Status,TripOutID,IsCancelled,Amount from TripFuelEntry Where ID=" + VCHID);

                        if (mCursor != null) {
                            mCursor.moveToFirst();

                            String VehicleName = mCursor.getString(mCursor.getColumnIndexOrThrow("VehicleNumber"));
                            String SalesmanName = mCursor.getString(mCursor.getColumnIndexOrThrow("Salesman"));

                            String vchno = mCursor.getString(mCursor.getColumnIndexOrThrow("VchNumber"));
                            String currentdate = mCursor.getString(mCursor.getColumnIndexOrThrow("Date"));
                            String currenttime = mCursor.getString(mCursor.getColumnIndexOrThrow("Time"));
                            String MeterReading = mCursor.getString(mCursor.getColumnIndexOrThrow("MeterReading"));
                            String VehicleID = mCursor.getString(mCursor.getColumnIndexOrThrow("VehicleID"));
                            String SalesmanID = mCursor.getString(mCursor.getColumnIndexOrThrow("SalesmanID"));
                            String Remarks = mCursor.getString(mCursor.getColumnIndexOrThrow("Remarks"));
                            String FuelQty = mCursor.getString(mCursor.getColumnIndexOrThrow("FuelQty"));
                            String CancelStatus = mCursor.getString(mCursor.getColumnIndexOrThrow("IsCancelled"));
                            String FuelAmount = mCursor.getString(mCursor.getColumnIndexOrThrow("Amount"));
                            String FuelLedgerName = mCursor.getString(mCursor.getColumnIndexOrThrow("LedgerName"));
                            // Every column is copied into locals before the cursor closes, because
                            // the branches below still need them.
                            mCursor.close();

                            // The cancel switch is looked up only in this branch, so it exists
                            // only for saved rows and not for new ones.
                            IsCancelled = (Switch) findViewById(R.id.IsCancelled);

                               TextView CancelStatusTxt = (TextView) findViewById(R.id.CancelStatusFlag);

                              // This row holds the cancel switch and the cancelled flag, shown by
                              // default and hidden below only for a non-cancelled row in read-only
                              // mode.
                              LinearLayout cnl= (LinearLayout) findViewById(R.id.linear38);

                              cnl.setVisibility(View.VISIBLE);

                              // ALTER leaves the edit fields active. An IsCancelled value of "1"
                              // replaces the switch with the cancelled label, so a cancelled row
                              // cannot be cancelled again.
                              if(Mode.equals("ALTER"))
                              {
                                  if(CancelStatus.equals("1"))
                                  {
                                      IsCancelled.setVisibility(View.GONE);
                                      CancelStatusTxt.setVisibility(View.VISIBLE);
                                  }

                                  save.setText("UPDATE");
                                  cancel.setText("CLOSE");
                              }else{

                                  cancel.setText("CLOSE");
                                  save.setVisibility(View.GONE);

                                  if(CancelStatus.equals("1"))
                                  {
                                      IsCancelled.setVisibility(View.GONE);
                                      CancelStatusTxt.setVisibility(View.VISIBLE);
                                      ed1.setText("");
                                      ed2.setText("");
                                      ed3.setText("");
                                      ed4.setText("");
                                      ed5.setText("");
                                      ed6.setText(String.format("%.2f", 0.00));
                                  }else
                                  {
                                      // A live row viewed read-only gets no cancel row, so
                                      // cancelling is only offered in ALTER mode.
                                      cnl.setVisibility(View.GONE);
                                  }

                                  TextView spaceview = (TextView) findViewById(R.id.SpaceView);
                                  TextView meter = (TextView) findViewById(R.id.txtMeterReadingDisplay);
                                  TextView qty = (TextView) findViewById(R.id.txtFuelQuantityDisplay);
                                  TextView rem = (TextView) findViewById(R.id.txtRemarksDisplay);
                                  TextView amt = (TextView) findViewById(R.id.txtFuelAmtDisplay);

                                  meter.setText(MeterReading);
                                  qty.setText(FuelQty);
                                  rem.setText(Remarks);
                                  amt.setText(FuelAmount);

                                  spaceview.setVisibility(View.GONE);
                                  meter.setVisibility(View.VISIBLE);
                                  qty.setVisibility(View.VISIBLE);
                                  rem.setVisibility(View.VISIBLE);
                                  amt.setVisibility(View.VISIBLE);

                                  ed3.setVisibility(View.GONE);
                                  ed4.setVisibility(View.GONE);
                                  ed5.setVisibility(View.GONE);
                                  ed6.setVisibility(View.GONE);



                            }

                            // These assignments run in every non-CREATE mode after the visibility
                            // changes above.
                            t1.setText(currentdate);
                            t2.setText(currenttime);
                            t4.setText(vchno);
                            t5.setText(FuelLedgerName);

                            ed1.setText(VehicleName);
                            ed2.setText(SalesmanName);
                            ed3.setText(MeterReading);
                            ed4.setText(FuelQty);
                            ed5.setText(Remarks);
                            ed6.setText(FuelAmount);

                            // The locals shadow the fields, so the loaded IDs must be copied
                            // across explicitly for the update statement to use them.
                            this.VehicleID = VehicleID;
                            this.SalesmanID = SalesmanID;

                        }

                        // Only a switch turned on opens the confirmation. When NO sets the switch
                        // back to off, this listener fires with false and does nothing.
                        IsCancelled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                if (isChecked) {
                                    VoucherCancelAction();
                                }

                            }
                        });

                    }

                }

                // The ledger can only be picked while the form is editable. The chosen name
                // returns through request code 507 in onActivityResult.
                t5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(MODE.equals("CREATE") || MODE.equals("ALTER")) {

                            Intent i = new Intent(TripFuelEntry.this, FuelExpenseMaster.class);
                            startActivityForResult(i, 507);
                        }
                    }
                });

                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Fields are checked in screen order and only the first empty one is
                        // reported. The amount in ed6 is optional.
                        if (t5.getText().toString().equals("")) {
                            Toast.makeText(TripFuelEntry.this, "Please Select Fuel Ledger", Toast.LENGTH_SHORT).show();
                        } else if (ed1.getText().toString().equals("")) {
                            Toast.makeText(TripFuelEntry.this, "Please Select Vehicle", Toast.LENGTH_SHORT).show();
                        } else if (ed2.getText().toString().equals("")) {
                            Toast.makeText(TripFuelEntry.this, "Please Select Salesman", Toast.LENGTH_SHORT).show();
                        } else if (ed3.getText().toString().equals("")) {
                            Toast.makeText(TripFuelEntry.this, "Please Enter Meter Reading", Toast.LENGTH_SHORT).show();
                        } else if (ed4.getText().toString().equals("")) {
                            Toast.makeText(TripFuelEntry.this, "Please Enter Fuel Quantity", Toast.LENGTH_SHORT).show();
                        } else if (ed5.getText().toString().equals("")) {
                            Toast.makeText(TripFuelEntry.this, "Please Enter Remarks", Toast.LENGTH_SHORT).show();
                        } else {

                            // Hiding the form right away stops repeated taps from writing the row
                            // twice while the upload dialog is pending.
                            ViewReport.setVisibility(View.GONE);

                            if(MODE.equals("CREATE")) {

                                // An empty amount is saved as 0.0. Text that does not parse
                                // restores the form and stops before any write.
                                Double FuelAmount = 0.00;
                                if(!ed6.getText().toString().equals(""))
                                {
                                    try {
                                        FuelAmount = Double.valueOf(ed6.getText().toString());
                                    } catch (NumberFormatException e) {
                                        Toast.makeText(TripFuelEntry.this, "Please Enter Valid Amount", Toast.LENGTH_SHORT).show();
                                        ViewReport.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                }

                                // New rows start with Status '0' (not uploaded) and IsCancelled
                                // '0'. Every text value doubles its single quotes so that a name
                                // such as O'Neil stays inside its SQL string literal.
                                mDBConnection.ExecuteQuery("Insert Into TripFuelEntry (VchID,VchNumber,Date,Time,VehicleNumber,VehicleID,Salesman,SalesmanID,MeterReading,FuelQty,Remarks,Status,TripOutID,IsCancelled,Amount,LedgerName) values (" + LastVchNumber + ",'" + t4.getText().toString().replace("'", "''") + "','" + t1.getText().toString().replace("'", "''") + "','" + t2.getText().toString().replace("'", "''") + "','" + ed1.getText().toString().replace("'", "''") + "','" + String.valueOf(VehicleID).replace("'", "''") + "','" + ed2.getText().toString().replace("'", "''") + "','" + String.valueOf(SalesmanID).replace("'", "''") + "','" + ed3.getText().toString().replace("'", "''") + "','" + ed4.getText().toString().replace("'", "''") + "','" + ed5.getText().toString().replace("'", "''") + "','0','" + String.valueOf(TripOutID).replace("'", "''") + "','0'," + FuelAmount + ",'"+t5.getText().toString().replace("'", "''")+"')");

                                Toast.makeText(TripFuelEntry.this, "Trip Fuel Created...", Toast.LENGTH_SHORT).show();

                            }else{


                                Double FuelAmount = 0.00;
                                if(!ed6.getText().toString().equals(""))
                                {
                                    try {
                                        FuelAmount = Double.valueOf(ed6.getText().toString());
                                    } catch (NumberFormatException e) {
                                        Toast.makeText(TripFuelEntry.this, "Please Enter Valid Amount", Toast.LENGTH_SHORT).show();
                                        ViewReport.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                }

                                // An edit resets IsCancelled and Status to '0', so a changed row
                                // is counted as pending again and goes out in the next upload.
                                mDBConnection.ExecuteQuery("Update TripFuelEntry Set IsCancelled='0' ,LedgerName='"+t5.getText().toString().replace("'", "''")+"', VehicleNumber='" + ed1.getText().toString().replace("'", "''") + "',VehicleID='" + String.valueOf(VehicleID).replace("'", "''") + "',Salesman='" + ed2.getText().toString().replace("'", "''") + "',SalesmanID='" + String.valueOf(SalesmanID).replace("'", "''") + "',MeterReading='" + ed3.getText().toString().replace("'", "''") + "',FuelQty='" + ed4.getText().toString().replace("'", "''") + "',Remarks='" + ed5.getText().toString().replace("'", "''") + "',Status='0',Amount=" + FuelAmount + " Where ID=" + VCHID);

                            }

                            // The dialog cannot be dismissed by tapping outside, so the user must
                            // choose Yes or No. No, a missing network and every upload outcome end
                            // by closing the screen.
                            AlertDialog.Builder ab = new AlertDialog.Builder(TripFuelEntry.this);
                            ab.setCancelable(false);
                            ab.setMessage("Trip Fuel Created. Do You want to Upload it now?");
                            ab.setIcon(R.drawable.ic_trip_fuel);
                            ab.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    if (isNetworkAvailable()) {

                                        // Every pending row is sent, not just the one saved here,
                                        // so earlier unsent vouchers are uploaded too. If none are
                                        // pending, nothing is sent and the screen stays open.
                                        Cursor c = mDBConnection.GetData("Select * from TripFuelEntry Where Status='0'");
                                        Log.e("count", "msg" + c.getCount());
                                        if (c.getCount() > 0) {
                                            mProgressDialog = new ProgressDialog(TripFuelEntry.this);
                                            mProgressDialog.setIndeterminate(true);
                                            mProgressDialog.setMessage("Uploading...");
                                            mProgressDialog.show();

                                            List<Map<String, String>> TripFuelEntryData1 = new ArrayList<>();

                                            c.moveToFirst();

                                            for (int i = 0; i < c.getCount(); i++) {

                                                Map<String, String> row = new HashMap<>();

                                                // Each row becomes a map from column name to string
                                                // value, so the JSON array mirrors the table's
                                                // columns, the ID column included.
                                                for (int j = 0; j < c.getColumnCount(); j++) {

                                                    row.put(c.getColumnName(j).toString(), c.getString(j));

                                                }

                                                TripFuelEntryData1.add(row);
                                                c.moveToNext();
                                            }

                                            Gson gson = new Gson();
                                            String JSONOutput = gson.toJson(TripFuelEntryData1);

                                            mRESTAdapter.getTripFuelUpload(new APIRequests.TripFuelDataUpload(JSONOutput), new Callback<APIResponse.TripFuelUpload>() {

                                                @Override
                                                public void onResponse(Call<APIResponse.TripFuelUpload> call, Response<APIResponse.TripFuelUpload> response) {
                                                    if (response.isSuccessful()) {
                                                        Log.e("Response", "msg" + response.body().Message);
                                                        if (response.body().isSuccess()) {
                                                            Toast.makeText(TripFuelEntry.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                                            Log.e("Success", "msg" + response.body().data);

                                                            // mark the uploaded entries as sent
                                                            String TripFuelEntryData = numericIdList(response.body().data);
                                                            // An empty list would make "in ()" invalid SQL, so
                                                            // the update is skipped when no IDs came back.
                                                            if (TripFuelEntryData.length() > 0) {
                                                                mDBConnection.ExecuteQuery("Update TripFuelEntry Set Status='1' Where ID in (" + TripFuelEntryData + ")");
                                                            }

                                                            mProgressDialog.dismiss();
                                                            finish();


                                                        } else {

                                                            Toast.makeText(TripFuelEntry.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                                            mProgressDialog.dismiss();
                                                            finish();
                                                        }
                                                    } else {
                                                        mProgressDialog.dismiss();
                                                        Toast.makeText(TripFuelEntry.this, "Network Error", Toast.LENGTH_SHORT).show();
                                                        finish();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<APIResponse.TripFuelUpload> call, Throwable t) {
                                                    mProgressDialog.dismiss();
                                                    Toast.makeText(TripFuelEntry.this, "Network Error", Toast.LENGTH_SHORT).show();
                                                    finish();

                                                }
                                            });
                                        }
                                        // Safe to close here even though the upload is still
                                        // running, because all values were already copied into
                                        // TripFuelEntryData1.
                                        c.close();
                                    } else {

                                        Toast.makeText(TripFuelEntry.this, "Internet Connection not Available ...", Toast.LENGTH_LONG).show();
                                        finish();
                                    }

                                }
                            });

                            ab.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    finish();
                                }
                            });

                            ab.show();

                        }
                    }
                });

                // Leaves without writing anything. In ALTER and read-only modes this button is
                // labelled CLOSE.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        finish();
                    }
                });

            } catch(Exception e){
                Log.e("TripFuelEntry", "onCreate: " + e);
                Toast.makeText(this, "Unable to open Trip Fuel", Toast.LENGTH_SHORT).show();
                finish();
            }

            }
    /**
     * Confirms before cancelling the loaded row. YES blanks the ledger, quantity, remarks and
     * meter reading, sets the amount to 0 and IsCancelled to '1', leaves Status unchanged, and
     * closes the screen.
     */
    public void VoucherCancelAction()
    {

        AlertDialog.Builder ab=new AlertDialog.Builder(TripFuelEntry.this);
        ab.setCancelable(false);
        ab.setMessage("Cancel this Transaction?");

        ab.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                mDBConnection.ExecuteQuery("Update TripFuelEntry Set LedgerName='',IsCancelled='1',Amount=0,FuelQty='',Remarks='',MeterReading='' Where ID="+VCHID);

                Toast.makeText(TripFuelEntry.this, "Transaction Cancelled Successfully !!!", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        ab.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Turning the switch back off leaves the row untouched, so the user can try again.
                IsCancelled.setChecked(false);

            }
        });
        ab.show();

    }

    /**
     * Looks up the vehicle's code to embed in new voucher numbers. It returns "" when the lookup
     * finds nothing, so the voucher text is then just "T" followed by the number.
     */
    public String ReturnVchPrefix(String VehicleID)
    {
        String VchPrefix="";


        // Column 1 is VehicleCode. If no VehicleMaster row matches, as after a trip out without a
        // vehicle, the prefix stays "".
        Cursor r= mDBConnection.GetData("Select ID,VehicleCode from VehicleMaster Where ID="+VehicleID);

        if (r != null) {

            if (r.moveToFirst()) {

                VchPrefix = r.getString(1);
            }
            r.close();
        }

        return VchPrefix;
    }

    /**
     * Keeps only the comma-separated parts that parse as longs, in their original order. For
     * example, " 12, x,007" becomes "12,7", and null or input with no numeric part gives "".
     */
    private static String numericIdList(String ids) {
        StringBuilder sb = new StringBuilder();
        if (ids != null) {
            for (String part : ids.split(",")) {
                try {
                    long id = Long.parseLong(part.trim());
                    if (sb.length() > 0) {
                        sb.append(',');
                    }
                    sb.append(id);
                } catch (NumberFormatException e) {
                }
            }
        }
        return sb.toString();
    }

    /**
     * True only when an active network reports itself connected. The server itself can still be
     * unreachable, and that case lands in the upload's onFailure.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void  onActivityResult(int requestCode,int resultCode, Intent intent){

        // Codes 15 and 16 return a display name in "ROUTE" and an ID in "ID", which replace the
        // vehicle or salesman shown and saved.
        if(requestCode ==15){

            if(resultCode == RESULT_OK)
            {


                String Data=intent.getStringExtra("ROUTE");
                VehicleID = intent.getStringExtra("ID");

                ed1.setText(Data);

            }

            if (resultCode == RESULT_CANCELED) {

                Toast.makeText(this, "Vehicle Not Selected !!!",Toast.LENGTH_SHORT).show();
            }
        }

        if(requestCode ==16){

            if(resultCode == RESULT_OK)
            {
                String Data=intent.getStringExtra("ROUTE");
                SalesmanID = intent.getStringExtra("ID");

                ed2.setText(Data);

            }

            if (resultCode == RESULT_CANCELED) {

                Toast.makeText(this, "Salesman Not Selected !!!",Toast.LENGTH_SHORT).show();
            }

        }

        // 507 is the fuel ledger picker started from t5. Only the returned name is kept, since the
        // row stores the ledger by name.
        if(requestCode ==507){

            if(resultCode == RESULT_OK)
            {
                // The try absorbs a null result intent, which leaves the ledger label unchanged.
                try {

                     String Data = intent.getStringExtra("ROUTE");
                     intent.getStringExtra("ID");

                     t5.setText(Data);
                }
                catch (Exception e)
                {

                }

            }

            if (resultCode == RESULT_CANCELED) {

                Toast.makeText(this, "Fuel Ledger Not Selected !!!",Toast.LENGTH_SHORT).show();
            }

        }

        super.onActivityResult(requestCode,resultCode,intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up navigation goes to the parent activity declared for this screen in the manifest,
            // not back along the task's history.
            case android.R.id.home:

                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Numbers vouchers per route and trip by taking the highest VchID among fuel entries joined to
     * the current trip out record, then adding one. A maximum of 4 gives 5. When there are no
     * matching entries, MAX returns one NULL row, which getInt reads as 0, so numbering starts at
     * 1.
     */
    public Integer ReturnLastNumber() {
        int VCHNumber = 0;

        String RouteID = globalDB.getRouteID();
        String TripID = globalDB.getTripOutID();

        // RouteID and TripID go into the query as they are, so both must be numeric strings for
        // the SQL to parse.
        Cursor r = mDBConnection.GetData("Select MAX(t.VchID) from TripFuelEntry t Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID Where s.RouteID=" + RouteID+" and s.OnlineID= "+TripID);

        if (r != null && r.getCount() > 0) {

            r.moveToFirst();

            Integer Last = r.getInt(0);

            if (Last > 0) {
                VCHNumber = Last + 1;

                Log.e("db", "msg" + VCHNumber);
                Log.e("db", "count" + r.getCount());
            } else {
                VCHNumber = 1;
            }
            r.close();

        }

        // Stays 0 only when the query returns no cursor or no rows.
        return VCHNumber;
    }
}
