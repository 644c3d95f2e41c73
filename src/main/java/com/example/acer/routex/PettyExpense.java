/*
 * Lets the user create, edit or view one petty expense voucher kept in the local PettyExpense
 * table, and then upload every pending voucher to the server. onCreate reads the MODE extra and
 * does one of two things: it builds a new voucher number from ReturnLastNumber and
 * ReturnVchPrefix, or it loads an existing row by its ID and shows it as editable or read-only.
 * The save listener checks the fields, inserts or updates the row with Status '0', and then offers
 * an upload. The upload sends all Status '0' rows as JSON through MTrackRestAdapter and sets
 * Status '1' on the IDs the server sends back. Several fields are shared across these steps: the
 * date parts used by the pickers, the FuelEntry text that follows the fuel switch, LastVchNumber
 * for inserts, and VCHID for updates and cancellation.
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
import com.example.acer.routex.phaseII.ExpenseLedgerMaster;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PettyExpense extends AppCompatActivity {


    //Controls Initializations--------------------------------------------------

    private DBConnection mDBConnection;
    TextView saveButton;
    TextView cancelButton;
    TextView dateView;
    TextView timeView;
    TextView voucherNumberView;
    TextView expenseNameView;
    EditText meterReadingInput;
    EditText fuelQuantityInput;
    EditText placeInput;
    EditText remarksInput;
    EditText amountInput;
    Switch fuelEntrySwitch;
    Switch IsCancelled;
    /**
     * Next voucher sequence number, set only in CREATE mode. It is appended to the displayed
     * voucher number and also written to the VchID column on insert.
     */
    int LastVchNumber;

    //-------------------------------------- Variables ----------------------------------------------

    SharedPreferences preferences;
    SimpleDateFormat dateFormatter;
    /**
     * Date parts that seed the date picker. pickerListener updates them. month is zero-based as in
     * Calendar, so the displayed month adds 1.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Seeds the time picker. It is set only in CREATE mode and is not updated when the user picks
     * a time.
     */
    private int hour;
    private int minute;
    Intent intent = null;
    /**
     * Replaced by the MODE extra. It is compared again in the expense-name and save listeners, so
     * it stays set for the life of the screen.
     */
    String MODE = "";
    /**
     * Row ID of the voucher being altered or viewed. It is kept numeric by parsing, and the UPDATE
     * in the save listener and the cancel statement in VoucherCancelAction both use it in their
     * WHERE clause.
     */
    String VCHID = "";
    /**
     * Set from the ID extra returned by the ledger picker in onActivityResult, together with
     * LEDGERNAME.
     */
    String EXPLEDID = "";
    String LEDGERNAME = "";
    /**
     * Text form of the fuel switch, either "true" or "false". It is written as-is to the EntryType
     * column, and a loaded row is compared with "true" to restore it.
     */
    String FuelEntry = "false";

    // Rest Adapter
    private MTrackRestAdapter mRESTAdapter;

    /**
     * Supplies the route and trip-out IDs that ReturnLastNumber uses to find the last voucher
     * number.
     */
    private QualityGlobalDB globalDB;                       // Global DB
    /**
     * Hidden as soon as a save passes validation, before the row is written.
     */
    RelativeLayout ViewReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_petty_expense);
        // Uses the shared static connection held by QualityGlobalDB; every query in this class
        // goes through it. A failure while it is used inside onCreate lands in the catch at the
        // end, which closes the screen.
        mDBConnection = QualityGlobalDB.mDBConnection;

        //Activity Title----------------

        try {
            // The Up arrow enabled here is handled in onOptionsItemSelected.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            ViewReport=(RelativeLayout)findViewById(R.id.ViewPettyExpense);

            globalDB = new QualityGlobalDB();

            //Initializations--------------------------------

            dateView = (TextView) findViewById(R.id.txtcurrentdate);
            timeView = (TextView) findViewById(R.id.txtcurrenttime);
            voucherNumberView = (TextView) findViewById(R.id.txtVchNumber);
            expenseNameView = (TextView) findViewById(R.id.txtExpenseName);
            meterReadingInput = (EditText) findViewById(R.id.txtMeterReading);
            fuelQuantityInput = (EditText) findViewById(R.id.txtFuelQuantity);
            placeInput = (EditText) findViewById(R.id.txtPlace);
            remarksInput = (EditText) findViewById(R.id.txtRemarks);
            amountInput = (EditText) findViewById(R.id.txtAmount);

            // Used only for the upload offered after a successful save.
            mRESTAdapter = new MTrackRestAdapter();

            // The voucher number is generated, not typed. Meter and fuel inputs start disabled
            // until the fuel switch is turned on or a loaded row enables them.
            voucherNumberView.setFocusable(false);
            fuelQuantityInput.setEnabled(false);
            meterReadingInput.setEnabled(false);

            fuelEntrySwitch = (Switch) findViewById(R.id.switch1);
            saveButton = (TextView) findViewById(R.id.btnSave);
            cancelButton = (TextView) findViewById(R.id.btnCancel);
            // TRIP_OUT_DATA supplies VEHICLE_ID for the voucher prefix, and ID, which is stored as
            // the TripOutID of a new row.
            preferences = getSharedPreferences("TRIP_OUT_DATA", MODE_PRIVATE);


            //Intent Data---------------------------------------------------------------------
            intent = getIntent();

            if (intent != null) {

                // MODE decides the screen: "CREATE" makes a new voucher, "ALTER" edits one, and
                // anything else shows one read-only. A missing MODE throws at equals, and the outer
                // catch closes the screen with a message.
                MODE = intent.getStringExtra("MODE");

                if(MODE.equals("CREATE")) {

                    // ReturnLastNumber returns the highest VchID for the current route and trip
                    // plus 1, or falls back to the AppSettings counter.
                    LastVchNumber = ReturnLastNumber();
                    Log.e("VchNumber", "msg"+LastVchNumber);
                    // Builds the number as "T" + vehicle code + sequence. For example, code "AB"
                    // and sequence 13 give "TAB13". When no vehicle matches, the code is "" and
                    // this gives "T13".
                    voucherNumberView.setText("T"+ReturnVchPrefix(preferences.getString("VEHICLE_ID", "0"))+String.valueOf(LastVchNumber));

                    dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    Calendar calendar = Calendar.getInstance();

                    // Seeds both pickers with the current date and time.
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                    hour=calendar.get(Calendar.HOUR_OF_DAY);
                    minute=calendar.get(Calendar.MINUTE);

                    CharSequence dateTime = DateFormat.format("dd-MM-yyyy", new Date().getTime());
                    dateView.setText(dateTime);
                    // Hour and minute are joined without padding, so 9:05 shows as "9:5". This
                    // same text is what the insert stores in the Time column.
                    timeView.setText(String.valueOf(hour)+":"+String.valueOf(minute));

                    dateView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // pickerListener writes the chosen date back into year, month and day,
                            // so reopening the picker starts from the last choice.
                            new DatePickerDialog(PettyExpense.this, pickerListener, year, month, day).show();

                        }
                    });

                    timeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TimePickerDialog mTimePicker;
                            // The chosen time goes only into timeView. hour and minute keep their
                            // starting values, so the picker always reopens at the time the screen
                            // was created.
                            mTimePicker = new TimePickerDialog(PettyExpense.this, new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                    timeView.setText(selectedHour + ":" + selectedMinute);
                                }
                            }, hour, minute, true);//Yes 24 hour time

                            mTimePicker.setTitle("Select Time");
                            mTimePicker.show();
                        }
                    });

                } else {

                    // The ID extra is parsed as a long and turned back into a string, so only a
                    // number reaches the WHERE clause text. A missing or non-numeric ID throws
                    // here, and the outer catch closes the screen with a message.
                    VCHID=String.valueOf(Long.parseLong(intent.getStringExtra("ID").trim()));

                    // Loads every field of the voucher being altered or viewed in one query.
                    Cursor cursor=mDBConnection.GetData("Select VchNumber,Date,Time,LedgerName,EntryType,MeterReading,FuelQty,Place,Amount,Remarks,TripOutID,Status,IsCancelled from PettyExpense Where ID ="+VCHID);

                    if (cursor != null) {
                        // If no row has that ID, moveToFirst returns false and the first getString
                        // throws. The outer catch then shows the message and closes the screen.
                        cursor.moveToFirst();
                        String ledgerName = cursor.getString(cursor.getColumnIndexOrThrow("LedgerName"));
                        String meterReading= cursor.getString(cursor.getColumnIndexOrThrow("MeterReading"));
                        String vchNumber=cursor.getString(cursor.getColumnIndexOrThrow("VchNumber"));
                        String date=cursor.getString(cursor.getColumnIndexOrThrow("Date"));
                        String time=cursor.getString(cursor.getColumnIndexOrThrow("Time"));
                        String entryType=cursor.getString(cursor.getColumnIndexOrThrow("EntryType"));
                        String amount=cursor.getString(cursor.getColumnIndexOrThrow("Amount"));
                        String FuelQty=cursor.getString(cursor.getColumnIndexOrThrow("FuelQty"));
                        String place=cursor.getString(cursor.getColumnIndexOrThrow("Place"));
                        String remarks=cursor.getString(cursor.getColumnIndexOrThrow("Remarks"));
                        String IsCancelledFlag= cursor.getString(cursor.getColumnIndexOrThrow("IsCancelled"));


                        dateView.setText(date);
                        timeView.setText(time);
                        voucherNumberView.setText(vchNumber);
                        placeInput.setText(place);
                        expenseNameView.setText(ledgerName);
                        remarksInput.setText(remarks);
                        fuelQuantityInput.setEnabled(true);
                        meterReadingInput.setEnabled(true);

                        // The row holding the cancel switch, shown for any existing voucher. In
                        // view mode it is hidden again unless the voucher is already cancelled.
                        LinearLayout layout=(LinearLayout) findViewById(R.id.linear38);
                        layout.setVisibility(View.VISIBLE);

                        IsCancelled=(Switch) findViewById(R.id.IsCancelled);
                        TextView CancelStatusFlag=(TextView) findViewById(R.id.CancelStatusFlag);

                        if (MODE.equals("ALTER")) {

                            saveButton.setText("UPDATE");
                            cancelButton.setText("CLOSE");

                            // An already cancelled voucher shows a status label instead of the
                            // switch, so it cannot be cancelled a second time.
                            if (IsCancelledFlag.equals("1")){
                               IsCancelled.setVisibility(View.GONE);
                               CancelStatusFlag.setVisibility(View.VISIBLE);
                            }

                        } else{
                            // View mode hides the save button and every editable input, then fills
                            // the plain display TextViews below instead.
                            saveButton.setVisibility(View.GONE);
                            cancelButton.setText("CLOSE");
                            expenseNameView.setVisibility(View.GONE);
                            meterReadingInput.setVisibility(View.GONE);
                            fuelQuantityInput.setVisibility(View.GONE);
                            placeInput.setVisibility(View.GONE);
                            remarksInput.setVisibility(View.GONE);
                            amountInput.setVisibility(View.GONE);

                            if (IsCancelledFlag.equals("1")){
                                IsCancelled.setVisibility(View.GONE);
                                CancelStatusFlag.setVisibility(View.VISIBLE);
                            } else{
                                layout.setVisibility(View.GONE);
                            }

                            TextView SpaceView=(TextView) findViewById(R.id.SpaceView);
                            SpaceView.setVisibility(View.GONE);

                            TextView expenseNameDisplay=(TextView) findViewById(R.id.txtExpenseNameDisplay);
                            TextView meterReadingDisplay=(TextView) findViewById(R.id.txtMeterReadingDisplay);
                            TextView fuelQuantityDisplay=(TextView) findViewById(R.id.txtFuelQuantityDisplay);
                            TextView placeDisplay=(TextView) findViewById(R.id.txtPlaceDisplay);
                            TextView remarksDisplay=(TextView) findViewById(R.id.txtRemarksDisplay);
                            TextView amountDisplay=(TextView) findViewById(R.id.txtAmountDisplay);

                            expenseNameDisplay.setVisibility(View.VISIBLE);
                            meterReadingDisplay.setVisibility(View.VISIBLE);
                            fuelQuantityDisplay.setVisibility(View.VISIBLE);
                            placeDisplay.setVisibility(View.VISIBLE);
                            remarksDisplay.setVisibility(View.VISIBLE);
                            amountDisplay.setVisibility(View.VISIBLE);

                            expenseNameDisplay.setText(ledgerName);
                            remarksDisplay.setText(remarks);

                             // In view mode the fuel switch is also disabled, so the fuel state
                             // cannot be changed.
                             if (entryType.equals("true")) {

                                 fuelEntrySwitch.setChecked(true);
                                 fuelEntrySwitch.setEnabled(false);
                                 FuelEntry = "true";
                                 meterReadingDisplay.setText(meterReading);
                                 fuelQuantityDisplay.setText(FuelQty);
                                 placeDisplay.setText(place);
                                 amountDisplay.setText(amount);

                            } else {

                                 fuelEntrySwitch.setChecked(false);
                                 fuelEntrySwitch.setEnabled(false);
                                 FuelEntry = "false";
                                 amountDisplay.setText(amount);
                                 placeDisplay.setText(place);
                            }

                        }

                        // Runs for both ALTER and view mode, so in view mode the hidden inputs are
                        // filled too. The fuel switch listener is attached later in onCreate, so
                        // setChecked here does not fire it, and the field enable state is set
                        // directly instead.
                        if (entryType.equals("true")) {

                            fuelEntrySwitch.setChecked(true);
                            FuelEntry = "true";
                            meterReadingInput.setText(meterReading);
                            fuelQuantityInput.setText(FuelQty);
                            placeInput.setText(place);
                            amountInput.setText(amount);
                            meterReadingInput.setEnabled(true);
                            fuelQuantityInput.setEnabled(true);
                            placeInput.setEnabled(true);

                        } else {

                            fuelEntrySwitch.setChecked(false);
                            FuelEntry = "false";
                            amountInput.setText(amount);
                            placeInput.setText(place);
                            meterReadingInput.setEnabled(false);
                            fuelQuantityInput.setEnabled(false);
                        }
                        cursor.close();
                    }

                    // Turning the switch on asks for confirmation. Turning it off does nothing,
                    // which lets VoucherCancelAction reset the switch without side effects.
                    IsCancelled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            if (isChecked)  {

                                VoucherCancelAction();
                            }
                        }
                    });
                }
            }


            //Button Actions----------------------------------------------------------

            expenseNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The ledger picker opens only when the voucher can be edited.
                    if (MODE.equals("CREATE") || MODE.equals("ALTER")) {
                        Intent intent = new Intent(PettyExpense.this, ExpenseLedgerMaster.class);
                        // Request code 507 is matched in onActivityResult to read the chosen
                        // expense name.
                        startActivityForResult(intent, 507);
                    }
                }
            });

            // Keeps FuelEntry and the three fuel-related inputs in step with the switch. This is
            // why the save checks below read the switch to decide which fields are required.
            fuelEntrySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {

                        Log.e("Error1", "msg "+isChecked);

                        FuelEntry = "true";
                        fuelQuantityInput.setEnabled(true);
                        placeInput.setEnabled(true);
                        meterReadingInput.setEnabled(true);

                    } else {

                        Log.e("Error2", "msg " + isChecked);

                        FuelEntry = "false";
                        fuelQuantityInput.setEnabled(false);
                        placeInput.setEnabled(false);
                        meterReadingInput.setEnabled(false);



                    }
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Closes without writing anything.
                    finish();
                }
            });

            saveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Checks run in this order: name, then meter, fuel quantity and place (only
                    // while the switch is on), then amount and remarks. The first empty field
                    // shows a toast and stops the save, so nothing is written.
                    if (expenseNameView.getText().toString().equals("")) {
                        Toast.makeText(PettyExpense.this, "Please Enter Expense Name", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (meterReadingInput.getText().toString().equals("") && fuelEntrySwitch.isChecked()) {
                        Toast.makeText(PettyExpense.this, "Please Enter Meter Reading", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (fuelQuantityInput.getText().toString().equals("") && fuelEntrySwitch.isChecked()) {
                        Toast.makeText(PettyExpense.this, "Please Enter Fuel Quantity", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (placeInput.getText().toString().equals("") && fuelEntrySwitch.isChecked()) {
                        Toast.makeText(PettyExpense.this, "Please Enter Place", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (amountInput.getText().toString().equals("")) {
                        Toast.makeText(PettyExpense.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (remarksInput.getText().toString().equals("")) {
                        Toast.makeText(PettyExpense.this, "Please Enter Remarks", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    ViewReport.setVisibility(View.GONE);

                    // Defaults to "0" when no trip out has been stored in preferences.
                    String tripOutID = preferences.getString("ID", "0");

                    if (MODE.equals("CREATE")) {

                        // Text typed by the user has each single quote doubled so it stays inside
                        // its SQL string literal. For example, remarks driver's tea becomes
                        // 'driver''s tea'. Status '0' marks the row as waiting for upload.
                        mDBConnection.ExecuteQuery("Insert Into PettyExpense (VchID,VchNumber," +
                                "Date,Time," +
                                "LedgerName,EntryType," +
                                "MeterReading,FuelQty," +
                                "Place,Amount," +
                                "Remarks,TripOutID," +
                                "Status,IsCancelled) values (" +
                                LastVchNumber + ",'" + voucherNumberView.getText().toString() + "','" + dateView.getText().toString() + "','" +
                                timeView.getText().toString() + "','" + expenseNameView.getText().toString().replace("'","''")+ "','" + FuelEntry + "','" +
                                meterReadingInput.getText().toString().replace("'","''") + "','" + fuelQuantityInput.getText().toString().replace("'","''") + "','" +
                                placeInput.getText().toString().replace("'","''") + "','" + amountInput.getText().toString().replace("'","''") + "','" + remarksInput.getText().toString().replace("'","''") + "','" +
                                tripOutID + "','0','0')");

                        Toast.makeText(PettyExpense.this, "Petty Expense Created !!!", Toast.LENGTH_SHORT).show();

                    } else {

                        // An edit resets Status to '0', so the changed row is sent again on the
                        // next upload. IsCancelled is also reset to '0'.
                        mDBConnection.ExecuteQuery("Update PettyExpense Set LedgerName='" +expenseNameView.getText().toString().replace("'","''")+ "'," +
                                "EntryType='" + FuelEntry + "'," +
                                "MeterReading='" + meterReadingInput.getText().toString().replace("'","''") + "'," +
                                "FuelQty='" + fuelQuantityInput.getText().toString().replace("'","''") + "'," +
                                "Place='" + placeInput.getText().toString().replace("'","''") + "'," +
                                "Amount='" + amountInput.getText().toString().replace("'","''") + "'," +
                                "Remarks='" + remarksInput.getText().toString().replace("'","''") + "'," +
                                "Status='0',IsCancelled='0' Where ID=" + VCHID);

                        Toast.makeText(PettyExpense.this, "Petty Expense Updated !!!", Toast.LENGTH_SHORT).show();

                    }

                    // The dialog cannot be dismissed by tapping outside it. Both buttons, and
                    // every upload outcome, end by closing the screen.
                    AlertDialog.Builder builder = new AlertDialog.Builder(PettyExpense.this);
                    builder.setCancelable(false);
                    builder.setMessage("Petty Expense Created. Do You want to Upload it now?");
                    builder.setIcon(R.drawable.ic_petty_expense_64dp);
                    builder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {

                                    //Checking if network is available------------------------------------------
                                    if (isNetworkAvailable()) {

                                        //Getting Pending Records-----------------------

                                        Cursor cursor = mDBConnection.GetData("Select * from PettyExpense where Status='0'");


                                        // Collects every pending row, not only the one just saved,
                                        // as a map from column name to string value. For example,
                                        // two pending rows become a two-element list.
                                        ArrayList<Map<String, String>> mapArrayList = new ArrayList<Map<String, String>>();
                                        // The loop is bounded by getCount, so an empty result adds
                                        // nothing and sends an empty list.
                                        cursor.moveToFirst();
                                        for (int ii = 0; ii < cursor.getCount(); ii++) {

                                            Map<String, String> dataMap = new HashMap<String, String>();

                                            for (int i = 0; i < cursor.getColumnCount(); i++) {

                                                String key = cursor.getColumnName(i);
                                                String data = cursor.getString(i);
                                                dataMap.put(key, data);
                                            }

                                            mapArrayList.add(dataMap);
                                            cursor.moveToNext();
                                        }

                                        // Creating String from ArrayList to send-----------------------------------------------------------------------------

                                        Gson gson = new Gson();
                                        // Gson turns the list of maps into a JSON array of objects
                                        // keyed by column name.
                                        String dataJson = gson.toJson(mapArrayList);

                                        Log.e("Error", "Count" + cursor.getCount());
                                        cursor.close();
                                        Log.e("Error", "json " + dataJson);

                                        // Stays visible until one of the callbacks below dismisses
                                        // it.
                                        final ProgressDialog mProgressDialog = new ProgressDialog(PettyExpense.this);
                                        mProgressDialog.setIndeterminate(true);
                                        mProgressDialog.setMessage("Uploading...");
                                        mProgressDialog.show();

                                        // Sends the table name and the JSON text as one request.
                                        // Retrofit calls back on onResponse or onFailure.
                                        mRESTAdapter.getPettyExpense(new APIRequests.PettyExpenseEntry("PettyExpense", dataJson)
                                                , new Callback<APIResponse.PettyExpenseEntry>() {
                                                    @Override
                                                    public void onResponse(Call<APIResponse.PettyExpenseEntry> call, Response<APIResponse.PettyExpenseEntry> response) {

                                                        System.out.println("####  : " + response.message());

                                                        if (response.isSuccessful()) {

                                                            // The HTTP call succeeded, but the body's own
                                                            // success flag decides whether rows are marked as
                                                            // uploaded.
                                                            if (response.body().isSuccess()) {

                                                                // data is treated as a comma-separated list of row
                                                                // IDs. toIdList keeps only the all-digit parts, so
                                                                // "4, 7,x" becomes "4,7", and only rows 4 and 7 get
                                                                // Status '1'.
                                                                String uploadedIds = response.body().data;
                                                                mDBConnection.ExecuteQuery("Update PettyExpense Set Status='1' Where ID in (" + toIdList(uploadedIds) + ")");

                                                                mProgressDialog.dismiss();
                                                                Toast.makeText(PettyExpense.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                                                finish();


                                                            } else {

                                                                // The server rejected the batch, so the rows keep
                                                                // Status '0' and are sent again on the next upload.
                                                                mProgressDialog.dismiss();
                                                                Toast.makeText(PettyExpense.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                                                finish();

                                                            }
                                                        } else {

                                                            // An HTTP error status is shown using the response's
                                                            // status message.
                                                            mProgressDialog.dismiss();
                                                            Toast.makeText(PettyExpense.this, response.message(), Toast.LENGTH_SHORT).show();
                                                            finish();
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Call<APIResponse.PettyExpenseEntry> call, Throwable t) {

                                                        // No response arrived, so the rows stay pending as
                                                        // Status '0'.
                                                        mProgressDialog.dismiss();
                                                        Toast.makeText(PettyExpense.this, "Network Error", Toast.LENGTH_SHORT).show();
                                                        finish();

                                                    }
                                                });
                                    } else {
                                        // The voucher is already saved locally, so it stays
                                        // pending for a later upload.
                                        Toast.makeText(PettyExpense.this, "Internet Connection not Available ...", Toast.LENGTH_LONG).show();
                                        finish();
                                    }
                                }
                            });
                    builder.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {

                                    // Closes without uploading, and the saved row stays at Status
                                    // '0'.
                                    finish();
                                }
                            });
                    builder.show();
                }
            });

        } catch (Exception e) {
            Log.e("PettyExpense", "onCreate: " + e);
            Toast.makeText(this, "Unable to open Petty Expense", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    /**
     * Writes the picked date back into the shared fields and shows it as dd-MM-yyyy with zero
     * padding. For example, day 5 with month index 2 shows as "05-03-" followed by the year.
     */
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year_, int month_, int day_) {
            year = year_;
            month = month_;
            day = day_;
            dateView.setText(new StringBuilder().append(String.format("%02d", day)).append("-").append(String.format("%02d", (month + 1))).append("-").append(year).append(""));
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // 507 is the request code used when the ledger picker is started from the expense name
        // view.
        if (requestCode == 507) {               // For Expense Ledger

            if (resultCode == RESULT_OK) {

                try {

                    // The ledger name comes back in the "ROUTE" extra. A null data intent throws
                    // here; the empty catch swallows it and the name stays as it was.
                    LEDGERNAME = data.getStringExtra("ROUTE");
                    EXPLEDID = data.getStringExtra("ID");
                    expenseNameView.setText(LEDGERNAME);

                } catch (Exception e) {
                 }
            }

            // Backing out of the picker leaves the current name in place.
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(PettyExpense.this, "Expense Not Selected !!!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns the VehicleCode for the given vehicle ID, taken from the second selected column. It
     * returns "" when the cursor is null or no vehicle has that ID, as after a trip out without a
     * vehicle.
     */
    public String ReturnVchPrefix(String VehicleID){

        String VehicleCode="";

        Cursor cursor=mDBConnection.GetData("Select ID,VehicleCode from VehicleMaster Where ID="+VehicleID);
        if (cursor!=null){

            if (cursor.moveToFirst()) {
                VehicleCode= cursor.getString(1);
            }
            cursor.close();
        }
        return VehicleCode;
    }

    /**
     * Asks before cancelling the loaded voucher. YES sets IsCancelled to '1' and Amount to 0, then
     * closes. NO unchecks the switch again, which fires its listener with false and so does
     * nothing more.
     */
    public void VoucherCancelAction(){

        AlertDialog.Builder builder = new AlertDialog.Builder(PettyExpense.this);
        builder.setCancelable(false);
        builder.setMessage("Do You Wants to Cancel Transaction?");
        builder.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {

                        // Status is not changed here, so an already uploaded row is not queued
                        // again by this step.
                        mDBConnection.ExecuteQuery("Update PettyExpense Set IsCancelled='1',Amount=0 Where ID="+VCHID);
                        Toast.makeText(PettyExpense.this, "Transaction Cancelled Successfully !!!", Toast.LENGTH_SHORT).show();

                        //Finish Activity
                        finish();
                    }
                });
        builder.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.cancel();

                        //Reset Cancel Switch
                        IsCancelled.setChecked(false);

                    }
                });
        builder.show();
    }

    /**
     * Returns the next voucher sequence number for the current route and trip out, or 0 when the
     * first query finds no rows at all.
     */
    public Integer ReturnLastNumber() {

        //Variables --------------------------------------------------------------------

        int LastNum=0;

        // Both IDs come from QualityGlobalDB and are placed directly into the join's WHERE clause.
        String RouteID=globalDB.getRouteID();
        String TripOutID=globalDB.getTripOutID();

        //Query

        Cursor cursor=mDBConnection.GetData("Select MAX(t.VchID) from PettyExpense t Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID Where s.RouteID="+RouteID+" and s.OnlineID= "+TripOutID);

        //Getting Last Row Number if exist----------------------------
        if (cursor!=null && cursor.getCount() > 0) {

            cursor.moveToFirst();

            // If no voucher for this route and trip has a VchID above 0, numbering continues from
            // LastPettiExpenseNo in AppSettings. For example, a max VchID of 12 gives 13, and a
            // setting of 40 gives 41.
            if (cursor.getInt(0) > 0) {

                LastNum = cursor.getInt(0) + 1;

                Log.e("db", "msg" + LastNum);
                Log.e("db", "count" + cursor.getCount());

            } else {

                // The first cursor is closed before the variable is reused, so the close at the
                // end only needs to handle whichever cursor is current.
                cursor.close();
                cursor=mDBConnection.GetData("Select LastPettiExpenseNo from AppSettings");
                if (cursor!=null){

                    cursor.moveToFirst();
                    // A non-numeric setting makes parseInt throw. The call from onCreate is inside
                    // its try, so the screen closes with the message.
                    LastNum=Integer.parseInt(cursor.getString(0))+1;
                }
            }

        }
        if (cursor!=null) {
            cursor.close();
        }
        return LastNum;
    }

    /**
     * Turns the server's ID text into a list usable inside "in (...)", keeping only the all-digit
     * parts and joining them with commas. A null input returns "".
     */
    private static String toIdList(String ids) {
        StringBuilder builder = new StringBuilder();
        if (ids == null) {
            return "";
        }
        for (String part : ids.split(",")) {
            String value = part.trim();
            // Parts such as "", "-3" or "x" fail this match and are left out. Commas are added
            // only between kept values, so there is no leading or trailing comma.
            if (value.matches("\\d+")) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(value);
            }
        }
        return builder.toString();
    }

    //Checking Internet Availability-----------------------------------------------------

    private boolean isNetworkAvailable() {
        // Reports only whether the device has a connected active network. It does not check
        // whether the server can be reached, so onFailure still handles unreachable servers.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Goes to the parent activity instead of simply finishing, and nothing on this
                // screen is saved.
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
