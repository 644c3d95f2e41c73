package com.example.acer.routex;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.acer.routex.adapter_class.LedgerPendingBillsAdapterClass;
import com.example.acer.routex.adapter_class.ReceiptLedgerBillsDataClass;
import com.example.acer.routex.adapter_class.ReceiptSplittingAdapter;
import com.example.acer.routex.adapter_class.ReceiptSplittingEntries;
import com.example.acer.routex.connect.APIRequests;
import com.example.acer.routex.connect.APIResponse;
import com.example.acer.routex.connect.MTrackRestAdapter;
import com.example.acer.routex.data_class.ReceiptUploadData;
import com.example.acer.routex.dbhelper.DBConnection;
import com.example.acer.routex.print_adapter.PrintExportPDF;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.WriterException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReceiptEntry extends AppCompatActivity {

    private int year, month, day, hour, minute ;
    SimpleDateFormat dateFormatter;
    TextView dateText,timeText,vchNumberText,saveButton,cancelButton,referralPartyText,billingPartyText;
    EditText LedgerName;
    EditText amountInput,remarksInput,edBankName,edInstrumentNo,edBranchName,eq1;
    TextView edInstrumentDt;
    LinearLayout ledger_outstanding,linear_bills,rcBankView,detailsLayout;
    int CREATEID;
    String RouteID="",SalesmanID="",VehicleID="";
    private QualityGlobalDB globalDB;
    private DBConnection mDBConnection;
    String IsSplitting="false";
    int LastVchNumber;
    RadioButton rdoBank,rdoCash;
    ScrollView scrollView;
    Switch swtch,swtch2,IsBillSettlement,IsCancelled;
    Boolean IsBankReceipt=false;
    ArrayList<ReceiptSplittingEntries> tlist = new ArrayList<ReceiptSplittingEntries>();
    ReceiptSplittingAdapter splittingAdapter;

    ListView itemListView;
    LedgerPendingBillsAdapterClass pendingBillsAdapter;
    ArrayList<ReceiptLedgerBillsDataClass> ITEMS=new ArrayList<ReceiptLedgerBillsDataClass>();

    Intent intent=null;
    String MODE="",VCHID="",PrevGrandTotal="";
    SharedPreferences preferences;
    ProgressDialog mProgressDialog;
    private MTrackRestAdapter mRESTAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_entry);

        mDBConnection = QualityGlobalDB.mDBConnection;
        try {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            scrollView =(ScrollView)findViewById(R.id.ViewReceipt);

            globalDB=new QualityGlobalDB();

            dateText=(TextView)findViewById(R.id.txtcurrentdate);
            timeText=(TextView)findViewById(R.id.txtcurrenttime);
            vchNumberText=(TextView)findViewById(R.id.txtVchNumber);
            saveButton=(TextView)findViewById(R.id.btnSave);
            cancelButton=(TextView)findViewById(R.id.btnCancel);
            referralPartyText=(TextView)findViewById(R.id.txtReferralParty);
            billingPartyText=(TextView)findViewById(R.id.txtBillingParty);
            amountInput=(EditText)findViewById(R.id.txtAmount);
            remarksInput=(EditText)findViewById(R.id.txtRemarks);
            swtch=(Switch)findViewById(R.id.switch1);
            swtch2=(Switch)findViewById(R.id.switch2);

            rcBankView=(LinearLayout)findViewById(R.id.linearnew2);
            linear_bills=(LinearLayout)findViewById(R.id.linearnew3);
            ledger_outstanding=(LinearLayout)findViewById(R.id.linearnew4);
            itemListView=(ListView) findViewById(R.id.listView);

            rdoBank=(RadioButton)findViewById(R.id.rdoRcptBank);
            rdoCash=(RadioButton)findViewById(R.id.rdoRcptCash);
            edBankName=(EditText) findViewById(R.id.txtBankName);
            edInstrumentNo=(EditText) findViewById(R.id.txtInstrumentNo);
            edInstrumentDt=(TextView) findViewById(R.id.txtInstrumentDt);
            edBranchName=(EditText) findViewById(R.id.txtBranchName);

            IsBillSettlement=(Switch) findViewById(R.id.chkSettlewithBills);
            detailsLayout=(LinearLayout) findViewById(R.id.linear20);

            mRESTAdapter = new MTrackRestAdapter();

            preferences = getSharedPreferences("TRIP_OUT_DATA", MODE_PRIVATE);

            intent = getIntent();

            if(intent!=null) {

                MODE=intent.getStringExtra("MODE");

                if (MODE.equals("CREATE")) {

                    CREATEID=ReturnCreateReceiptID();
                    LastVchNumber = ReturnLastNumber();

                    Log.e("VchNumber","msg"+LastVchNumber);
                    Log.e("Error",preferences.getString("ROUTE_ID", "0"));

                    vchNumberText.setText("T"+ReturnVchPrefix(preferences.getString("ROUTE_ID", "0"))+String.valueOf(LastVchNumber));

                    dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

                    Calendar calendar = Calendar.getInstance();
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    day = calendar.get(Calendar.DAY_OF_MONTH);

                    // Current Hour
                    hour = calendar.get(Calendar.HOUR_OF_DAY);
                    minute = calendar.get(Calendar.MINUTE);

                    CharSequence datecur = DateFormat.format("dd-MM-yyyy", new Date().getTime());
                    dateText.setText(datecur);
                    timeText.setText(String.valueOf(hour)+":"+String.valueOf(minute));
                    edInstrumentDt.setText(datecur);

                    if (intent.getStringExtra("CUSTOMERID").equals("0")) {

                        LoadCustomerMasterForVoucher();

                    }
                    else {

                        String n = intent.getStringExtra("CUSTOMER");
                        billingPartyText.setText(n);

                        amountInput.setText(intent.getStringExtra("AMT"));

                        SalesmanID=intent.getStringExtra("CUSTOMERID");
                    }



                }
                else {

                    VCHID=String.valueOf(Long.parseLong(intent.getStringExtra("ID").trim()));

                    Cursor c = mDBConnection.GetData("Select VchNumber,Date,Time,ReferralParty,BillingParty,ReceiptType,Amount,Remarks,Status,RefPartyID,BillingPartyID,TripOutID,IsCancelled,BankName,InstrumentNo,InstrumentDt,BranchName,ReceiptMode from CashReceipt Where ID=" + VCHID );
                    if(c!=null) {

                        c.moveToFirst();

                        String ReferalParty=c.getString(c.getColumnIndexOrThrow("ReferralParty"));
                        String BillingParty=c.getString(c.getColumnIndexOrThrow("BillingParty"));
                        String VchNumber=c.getString(c.getColumnIndexOrThrow("VchNumber"));
                        String Date=c.getString(c.getColumnIndexOrThrow("Date"));
                        String Time=c.getString(c.getColumnIndexOrThrow("Time"));
                        String Amount=c.getString(c.getColumnIndexOrThrow("Amount"));
                        String RefPartyID=c.getString(c.getColumnIndexOrThrow("RefPartyID"));
                        String BillingPartyID=c.getString(c.getColumnIndexOrThrow("BillingPartyID"));
                        String Remarks=c.getString(c.getColumnIndexOrThrow("Remarks"));
                        String cancelledFlag=c.getString(c.getColumnIndexOrThrow("IsCancelled"));

                        String BankName=c.getString(c.getColumnIndexOrThrow("BankName"));
                        String InstrumentNo=c.getString(c.getColumnIndexOrThrow("InstrumentNo"));
                        String InstrumentDt=c.getString(c.getColumnIndexOrThrow("InstrumentDt"));
                        String BranchName=c.getString(c.getColumnIndexOrThrow("BranchName"));
                        String ReceiptMode=c.getString(c.getColumnIndexOrThrow("ReceiptMode"));

                        PrevGrandTotal=c.getString(c.getColumnIndexOrThrow("Amount"));

                        swtch.setVisibility(View.GONE);
                        swtch.setChecked(false);

                        LinearLayout cancelview=(LinearLayout) findViewById(R.id.linear38);
                        cancelview.setVisibility(View.VISIBLE);

                        dateText.setText(Date);
                        timeText.setText(Time);
                        vchNumberText.setText(VchNumber);
                        saveButton.setText("UPDATE");

                        cancelButton.setText("CLOSE");

                        referralPartyText.setText(ReferalParty);
                        billingPartyText.setText(BillingParty);
                        amountInput.setText(Amount);
                        remarksInput.setText(Remarks);

                        linear_bills.setVisibility(View.GONE);
                        IsBillSettlement.setChecked(true);

                        if (ReceiptMode.equals("Bank")){
                            rcBankView.setVisibility(View.VISIBLE);
                            rdoBank.setChecked(true);
                            IsBankReceipt = true;

                            edBankName.setText(BankName);
                            edInstrumentNo.setText(InstrumentNo);
                            edInstrumentDt.setText(InstrumentDt);
                            edBranchName.setText(BranchName);
                        }

                        RouteID=RefPartyID;
                        SalesmanID=BillingPartyID;

                        IsCancelled=(Switch) findViewById(R.id.IsCancelled);

                        TextView displaystatus=(TextView) findViewById(R.id.CancelStatusFlag);

                        if(cancelledFlag.equals("1")){
                            displaystatus.setVisibility(View.VISIBLE);
                            IsCancelled.setVisibility(View.GONE);
                        }

                        if (MODE.equals("DISPLAY")){


                            if(cancelledFlag.equals("1")){
                                displaystatus.setVisibility(View.VISIBLE);
                                IsCancelled.setVisibility(View.GONE);

                            }
                            else{
                                cancelview.setVisibility(View.GONE);  }

                            linear_bills.setVisibility(View.GONE);
                            cancelview.setVisibility(View.GONE);
                            saveButton.setVisibility(View.GONE);
                            cancelButton.setText("CLOSE");

                            TextView displayAmount = (TextView) findViewById(R.id.txtAmountView);
                            TextView displayRemakrs = (TextView) findViewById(R.id.txtRemarksView);
                            TextView displaySpace = (TextView) findViewById(R.id.ViewSpace);

                            if(cancelledFlag.equals("1")){
                                displaystatus.setVisibility(View.VISIBLE);
                                IsCancelled.setVisibility(View.GONE);
                            }

                            displayAmount.setVisibility(View.VISIBLE);
                            amountInput.setVisibility(View.GONE);
                            remarksInput.setVisibility(View.GONE);
                            displaySpace.setVisibility(View.GONE);

                            displayAmount.setText(String.format("%.2f",Double.valueOf(Amount)));

                            if(Remarks.equals("")){
                                displayRemakrs.setText("");
                            }
                            else{
                                displayRemakrs.setText(Remarks);
                                displayRemakrs.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    IsCancelled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(isChecked) {
                                VoucherCancelAction();
                            }
                        }
                    });

                }

            }

            rdoBank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MODE.equals("CREATE") || MODE.equals("ALTER")) {
                        rcBankView.setVisibility(View.VISIBLE);
                        edBankName.requestFocus();
                        IsBankReceipt=true;

                        CharSequence datecur = DateFormat.format("dd-MM-yyyy", new Date().getTime());
                        edInstrumentDt.setText(datecur);

                    }
                }
            });

            edInstrumentDt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MODE.equals("CREATE") || MODE.equals("ALTER")) {
                        DatePickerDialog dpd = new DatePickerDialog(ReceiptEntry.this, pickerListener1, year, month, day);
                        dpd.show();
                    }
                }
            });

            rdoCash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MODE.equals("CREATE") || MODE.equals("ALTER")) {
                        rcBankView.setVisibility(View.GONE);
                        IsBankReceipt=false;

                    }
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            edBankName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MODE.equals("CREATE") || MODE.equals("ALTER")) {

                        Intent i = new Intent(ReceiptEntry.this, BankLedgers.class);
                        startActivityForResult(i, 509);
                    }
                }
            });

            referralPartyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MODE.equals("CREATE") || MODE.equals("ALTER")) {

                        Intent i = new Intent(ReceiptEntry.this, ReferalPartyMaster.class);
                        startActivityForResult(i, 506);
                    }
                }
            });

            IsBillSettlement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if(isChecked){
                        Receipt_CustomerPendingBills();
                    }
                    else{
                        IsBillSettlement.setChecked(false);
                    }
                }
            });

            billingPartyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MODE.equals("CREATE") || MODE.equals("ALTER")) {

                        Intent i = new Intent(ReceiptEntry.this, BillingPartyMaster.class);
                        i.putExtra("ID", RouteID);
                        startActivityForResult(i, 507);
                    }
                }
            });

            swtch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {

                        billingPartyText.setText(referralPartyText.getText().toString());
                        billingPartyText.setFocusable(false);

                        SalesmanID = "0";

                    } else {

                        billingPartyText.setText("");
                        billingPartyText.setFocusable(true);
                    }
                }
            });

            amountInput.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {

                    Double m=0.0;
                    Double AMT=!amountInput.getText().toString().equals("")?Double.valueOf(amountInput.getText().toString()):0.0;

                    if (ITEMS.size() > 0) {

                        for (int i = 0; i < ITEMS.size(); i++) {
                            ReceiptLedgerBillsDataClass del = ITEMS.get(i);
                            m = m + del.getPaidAmt();
                        }

                    }

                    if(Math.round(AMT * 100) != Math.round(m * 100)){
                        IsBillSettlement.setChecked(false);
                        ITEMS.clear();
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                public void onTextChanged(CharSequence s, int start, int before, int count) {}
            });

            swtch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if(isChecked){

                        ShowQRCodeforeInvoice();
                    }

                }
            });
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Double AMT=amountInput.getText().toString().equals("")?0.0:Double.valueOf(amountInput.getText().toString());

                    if(billingPartyText.getText().toString().equals("")){
                        Toast.makeText(ReceiptEntry.this,"Please Enter Billing Party",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if(IsBankReceipt && edBankName.getText().toString().equals("")){
                        Toast.makeText(ReceiptEntry.this,"Please Enter Bank Name",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if(IsBankReceipt && edInstrumentNo.getText().toString().equals("")){
                        Toast.makeText(ReceiptEntry.this,"Please Enter Instrument No",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if(IsBankReceipt && edInstrumentDt.getText().toString().equals("")){
                        Toast.makeText(ReceiptEntry.this,"Please Enter Instrument Date",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if(IsBankReceipt && edBranchName.getText().toString().equals("")){
                        Toast.makeText(ReceiptEntry.this,"Please Enter Branch Name",Toast.LENGTH_SHORT).show();
                        return;
                    }

                    else if(AMT<1){
                        Toast.makeText(ReceiptEntry.this,"Receipt Amount should greater than \u20B91",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if(IsBillSettlement.isChecked() && ITEMS.size()<=0){
                        Toast.makeText(ReceiptEntry.this,"Bills Not Selected",Toast.LENGTH_SHORT).show();
                        return;
                    }

                    scrollView.setVisibility(View.GONE);
                    saveButton.setEnabled(false);
                    saveButton.setBackground(getResources().getDrawable(R.drawable.button_disabled));

                    Double m=0.0;
                    String UserID=preferences.getString("ID","0");

                        if (MODE.equals("CREATE")) {

                            IsSplitting="false";
                            mDBConnection.ExecuteQuery("Insert Into CashReceipt (VchID,VchNumber,Date,Time,ReferralParty,BillingParty,ReceiptType,Amount,Remarks,Status,RefPartyID,BillingPartyID,TripOutID,IsCancelled,BankName,InstrumentNo,InstrumentDt,BranchName,ReceiptMode) values("+ LastVchNumber + ",'" + vchNumberText.getText().toString().replace("'", "''") + "','" + dateText.getText().toString().replace("'", "''") + "','" + timeText.getText().toString().replace("'", "''") + "','" + referralPartyText.getText().toString().replace("'", "''") + "','" + billingPartyText.getText().toString().replace("'", "''") + "','" +IsSplitting + "','" + amountInput.getText().toString().replace("'", "''") + "','" + remarksInput.getText().toString().replace("'", "''") + "','0','0','" + SalesmanID + "','" + UserID + "','0','"+edBankName.getText().toString().replace("'", "''")+"','"+edInstrumentNo.getText().toString().replace("'", "''")+"','"+edInstrumentDt.getText().toString().replace("'", "''")+"','"+edBranchName.getText().toString().replace("'", "''")+"','"+(IsBankReceipt?"Bank":"Cash") + "')");

                            mDBConnection.ExecuteQuery("Update CustomerMaster Set ClosingBalance=IFNULL(ClosingBalance,0)-"+amountInput.getText().toString()+"  Where ID="+SalesmanID);

                            if (IsBillSettlement.isChecked()) {

                                if (ITEMS.size() > 0) {

                                    for (int i = 0; i < ITEMS.size(); i++) {

                                        ReceiptLedgerBillsDataClass del = ITEMS.get(i);

                                        if(del.BillType.equals("Advance")){
                                            mDBConnection.ExecuteQuery("Insert Into ReceiptBills (RefID,BillName,BillDate,BillAmount,AmtType,BillType,PaidAmount,PaidAmtType,BillDueDate,PartyID,VchTypeName) values (" + CREATEID + ",'" + del.BillName + "','" + del.BillDate + "'," + del.PaidAmt + ",'Cr','"+ del.BillType + "','0','Dr','"+ "'," + SalesmanID  + ",'Receipt')");
                                        }
                                        else {
                                            String AmtType1 = del.PaidAmt > 0 ? "Cr" : "Dr";
                                            Double amt = del.PaidAmt>0?del.PaidAmt:del.BillAmt;

                                            mDBConnection.ExecuteQuery("Insert Into ReceiptBills (RefID,BillName,BillDate,BillAmount,AmtType,BillType,PaidAmount,PaidAmtType,BillDueDate,PartyID,VchTypeName) values (" + CREATEID + ",'" + del.BillName + "','" + del.BillDate + "'," + amt + ",'" + AmtType1 + "','" + del.BillType + "'," + Math.abs(del.PaidAmt) + ",'" + AmtType1 + "','"+ "'," + SalesmanID + ",'"+del.VchTypeName+"')");
                                        }
                                    }
                                }
                            }
                            else {
                                mDBConnection.ExecuteQuery("Insert Into ReceiptBills (RefID,BillName,BillDate,BillAmount,AmtType,BillType,PaidAmount,PaidAmtType,BillDueDate,PartyID,VchTypeName) values (" + CREATEID + ",'" + vchNumberText.getText().toString() + "','" + dateText.getText().toString() + "'," + amountInput.getText().toString() + ",'Cr'" + ",'Advance'," + "0" + ",'Dr"  + "','"+ "'," + SalesmanID  + ",'Receipt')");
                            }

                            Toast.makeText(ReceiptEntry.this, "Cash Receipt Created !!!", Toast.LENGTH_SHORT).show();
                        }

                        else {

                            mDBConnection.ExecuteQuery("Update CustomerMaster Set ClosingBalance=IFNULL(ClosingBalance,0)+"+PrevGrandTotal +"  Where ID="+SalesmanID);

                            mDBConnection.ExecuteQuery("Update CashReceipt Set Date='" + dateText.getText().toString() + "'" + ",Time='" + timeText.getText().toString() + "',IsCancelled='0',ReferralParty='" + referralPartyText.getText().toString().replace("'", "''") + "',BillingParty='" + billingPartyText.getText().toString().replace("'", "''") + "',Amount='" + amountInput.getText().toString() + "',Remarks='" + remarksInput.getText().toString().replace("'", "''") + "',Status='" + "0" + "',RefPartyID='" + "0" + "',BillingPartyID='" + SalesmanID + "',BankName='"+edBankName.getText().toString().replace("'", "''")+"',InstrumentNo='"+edInstrumentNo.getText().toString().replace("'", "''")+"',InstrumentDt='"+edInstrumentDt.getText().toString().replace("'", "''")+"',BranchName='"+edBranchName.getText().toString().replace("'", "''")+"',ReceiptMode='"+(IsBankReceipt?"Bank":"Cash") +"' Where ID=" + VCHID + "");

                            mDBConnection.ExecuteQuery("Update CustomerMaster Set ClosingBalance=IFNULL(ClosingBalance,0)-"+amountInput.getText().toString()+"  Where ID="+SalesmanID);

                            mDBConnection.ExecuteQuery("Delete from ReceiptBills Where RefID="+VCHID);

                            if (IsBillSettlement.isChecked()) {

                                if (ITEMS.size() > 0) {

                                    for (int i = 0; i < ITEMS.size(); i++) {

                                        ReceiptLedgerBillsDataClass del = ITEMS.get(i);

                                        if(del.BillType.equals("Advance")){
                                            mDBConnection.ExecuteQuery("Insert Into ReceiptBills (RefID,BillName,BillDate,BillAmount,AmtType,BillType,PaidAmount,PaidAmtType,BillDueDate,PartyID,VchTypeName) values (" + VCHID + ",'" + del.BillName + "','" + del.BillDate + "'," + del.PaidAmt + ",'Cr','"+ del.BillType + "','0','Dr','"+ "'," + SalesmanID + ",'Receipt')");
                                        }
                                        else {
                                            String AmtType1 = del.PaidAmt > 0 ? "Cr" : "Dr";
                                            Double amt = del.PaidAmt>0?del.PaidAmt:del.BillAmt;

                                            mDBConnection.ExecuteQuery("Insert Into ReceiptBills (RefID,BillName,BillDate,BillAmount,AmtType,BillType,PaidAmount,PaidAmtType,BillDueDate,PartyID,VchTypeName) values (" + VCHID + ",'" + del.BillName + "','" + del.BillDate + "'," + amt + ",'" + AmtType1 + "','" + del.BillType + "'," + Math.abs(del.PaidAmt) + ",'" + AmtType1  + "','"+ "'," + SalesmanID + ",'"+del.VchTypeName+"')");

                                        }

                                    }
                                }
                            }
                            else{
                                mDBConnection.ExecuteQuery("Insert Into ReceiptBills (RefID,BillName,BillDate,BillAmount,AmtType,BillType,PaidAmount,PaidAmtType,BillDueDate,PartyID,VchTypeName) values (" + VCHID + ",'" + vchNumberText.getText().toString() + "','" + dateText.getText().toString() + "'," + amountInput.getText().toString() + ",'Cr'" + ",'Advance'," + "0" + ",'Dr"+ "','"+ "'," + SalesmanID  + ",'Receipt')");
                            }

                            Toast.makeText(ReceiptEntry.this, "Cash Receipt Updated !!!", Toast.LENGTH_SHORT).show();
                        }

                    AlertDialog.Builder ad1 = new AlertDialog.Builder(ReceiptEntry.this);
                    ad1.setCancelable(false);
                    ad1.setMessage("Receipt Created. Do You want to Upload it now?");
                    ad1.setIcon(R.drawable.ic_cash_receipt_64dp);

                    ad1.setPositiveButton("Yes", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog,int which)
                        {

                            boolean netavailable=isNetworkAvailable();

                            if(netavailable){

                                mProgressDialog = new ProgressDialog(ReceiptEntry.this);
                                mProgressDialog.setIndeterminate(true);
                                mProgressDialog.setMessage("Uploading...");
                                mProgressDialog.show();
                                mProgressDialog.setCancelable(false);

                                Cursor cr = mDBConnection.GetData("Select * from CashReceipt Where Status='0'");
                                Log.e("count","msg"+cr.getCount());
                                List<ReceiptUploadData> rUpload = new ArrayList<ReceiptUploadData>();

                                while (cr.moveToNext()) {

                                    String id = cr.getString(cr.getColumnIndexOrThrow("ID"));
                                    String refparty = cr.getString(cr.getColumnIndexOrThrow("ReferralParty"));
                                    String refpartyid = cr.getString(cr.getColumnIndexOrThrow("RefPartyID"));
                                    String billingparty = cr.getString(cr.getColumnIndexOrThrow("BillingParty")).replace("&", "");
                                    String billingpartyid = cr.getString(cr.getColumnIndexOrThrow("BillingPartyID")).replace(".0", "");
                                    String vchnumber = cr.getString(cr.getColumnIndexOrThrow("VchNumber"));
                                    String date = cr.getString(cr.getColumnIndexOrThrow("Date"));
                                    String time = cr.getString(cr.getColumnIndexOrThrow("Time"));
                                    String remarks = cr.getString(cr.getColumnIndexOrThrow("Remarks"));
                                    String amount = cr.getString(cr.getColumnIndexOrThrow("Amount"));
                                    String tripoutid = cr.getString(cr.getColumnIndexOrThrow("TripOutID"));
                                    String iscancelled = cr.getString(cr.getColumnIndexOrThrow("IsCancelled"));
                                    String bankname = cr.getString(cr.getColumnIndexOrThrow("BankName"));
                                    String instrumentno = cr.getString(cr.getColumnIndexOrThrow("InstrumentNo"));
                                    String instrumentdt = cr.getString(cr.getColumnIndexOrThrow("InstrumentDt"));
                                    String branchname = cr.getString(cr.getColumnIndexOrThrow("BranchName"));
                                    String receiptmode = cr.getString(cr.getColumnIndexOrThrow("ReceiptMode"));

                                    String vchid = cr.getString(cr.getColumnIndexOrThrow("VchID"));

                                    Cursor cr1 = mDBConnection.GetData("Select * from ReceiptBills Where RefID=" + id);

                                    ArrayList<HashMap<String, String>> ledgerArray = new ArrayList<HashMap<String, String>>();

                                    cr1.moveToFirst();

                                    for (int i = 0; i < cr1.getCount(); i++) {

                                        HashMap<String, String> templedger = new HashMap<String, String>();

                                        for (int j = 0; j < cr1.getColumnCount(); j++) {
                                            templedger.put(cr1.getColumnName(j), cr1.getString(j));
                                        }

                                        ledgerArray.add(templedger);
                                        cr1.moveToNext();
                                    }

                                    rUpload.add(new ReceiptUploadData(id, vchid, vchnumber, date, time, refparty, billingparty, "", amount, remarks, refpartyid, billingpartyid, tripoutid,iscancelled,bankname,instrumentno,instrumentdt,branchname,receiptmode,ledgerArray));
                                }

                                Gson gson = new Gson();
                                String jSon = gson.toJson(rUpload);

                                mRESTAdapter.getCashReceiptDetails(new APIRequests.CashReceiptDetails(jSon), new Callback<APIResponse.CashReceiptDetails>() {
                                    @Override
                                    public void onResponse(Call<APIResponse.CashReceiptDetails> call, Response<APIResponse.CashReceiptDetails> response) {

                                        if(response.isSuccessful()){

                                            Log.e("Response","msg"+response.body().Message);

                                            if(response.body().isSuccess()) {

                                                Toast.makeText(ReceiptEntry.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                                Log.e("Success", "msg" + response.body().data);

                                                String CashReceiptID = idList(response.body().data);
                                                mDBConnection.ExecuteQuery("Update CashReceipt Set Status='1' Where ID in (" + CashReceiptID + ")");

                                                mProgressDialog.dismiss();

                                                PrintCurrentTransaction();
                                                finish();

                                            }
                                            else{

                                                Toast.makeText(ReceiptEntry.this, response.body().Message, Toast.LENGTH_SHORT).show();
                                                mProgressDialog.dismiss();
                                                finish();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<APIResponse.CashReceiptDetails> call, Throwable t) {
                                        mProgressDialog.dismiss();
                                        Toast.makeText(ReceiptEntry.this,"Network Error", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                });

                            }
                            else{
                                Toast.makeText(ReceiptEntry.this,"Internet Connection not Available ...", Toast.LENGTH_LONG).show();
                                finish();
                            }

                        }
                    });
                    ad1.setNegativeButton("No",new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog,int which){

                            PrintCurrentTransaction();
                            finish();
                        }
                    });
                    ad1.show();

                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            saveButton.setEnabled(true);
                            saveButton.setBackground(getResources().getDrawable(R.drawable.home_edit_text_normal));
                        }
                    }, 10000);

                }
            });

        }catch(Exception e) {

            Log.e("Error",e.getMessage().toString());
        }
    }

    public void VoucherCancelAction(){

        AlertDialog.Builder builder1 = new AlertDialog.Builder(ReceiptEntry.this);
        builder1.setCancelable(false);
        builder1.setMessage("Cancel this Transaction?");

        builder1.setPositiveButton(
                "YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        mDBConnection.ExecuteQuery("Update CustomerMaster Set ClosingBalance=IFNULL(ClosingBalance,0)+" + PrevGrandTotal + "  Where ID=" + SalesmanID);

                        mDBConnection.ExecuteQuery("Update CashReceipt Set Amount=0 , IsCancelled='1' Where ID=" + VCHID + "");
                        mDBConnection.ExecuteQuery("Delete from ReceiptBills Where RefID="+VCHID);

                        Toast.makeText(ReceiptEntry.this,"Transaction Cancelled Successfully !!!",Toast.LENGTH_SHORT).show();
                        finish();

                    }
                });

        builder1.setNegativeButton(
                "NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        IsCancelled.setChecked(false);

                    }
                });

        AlertDialog alert = builder1.create();
        alert.show();

    }


    public void ShowQRCodeforeInvoice(){

        final Dialog dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
        dialog.setContentView(R.layout.show_upi_qrcode);
        dialog.setCancelable(true);
        dialog.show();
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        ImageView eInvoice=(ImageView) dialog.findViewById(R.id.eInvoiceQRCode);
        TextView txtdisName=(TextView) dialog.findViewById(R.id.txtdisName);
        TextView txtRcptAmtTitle=(TextView) dialog.findViewById(R.id.txtRcptAmtTitle);
        TextView txtRcptAmt=(TextView) dialog.findViewById(R.id.txtRcptAmt);

        LinearLayout linear1=(LinearLayout) dialog.findViewById(R.id.linaer1);

        try {

            Cursor cr=mDBConnection.GetData("Select UpiID,UpiName from UpiPaymentDetails");
            cr.moveToFirst();

            String AcNumber= cr.getString(0);
            String AcName= cr.getString(1);

            double totalamt = amountInput.getText().toString().equals("") ? 0 : Double.valueOf(amountInput.getText().toString());

            txtdisName.setText("Dealer Name :" +AcName);
            txtRcptAmtTitle.setText("Payment Requested");
            txtRcptAmt.setText("\u20B9 "+String.format("%.2f", totalamt));

            String qr_url="upi://pay?pa="+AcNumber+"&pn="+AcName+"&mc=&tr=&tn=Narration&am="+totalamt+"&cu=INR&url=&mode=&purpose=00";

            eInvoice.setImageBitmap(encodeAsBitmap(qr_url));

        }catch (Exception e){
            e.printStackTrace();
        }

    }
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;

    Bitmap encodeAsBitmap(String str) throws WriterException {
        try {
            BitMatrix result = new MultiFormatWriter().encode(str,
                    BarcodeFormat.QR_CODE, 260, 260, null);
            int w = result.getWidth();
            int h = result.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                int offset = y * w;
                for (int x = 0; x < w; x++) {
                    pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, 260, 0, 0, w, h);
            return bitmap;
        }
        catch (Exception iae) {

            iae.printStackTrace();
            return null;
        }
    }

    public void PrintCurrentTransaction(){

        try {
            Intent intent = new Intent(this, PrintExportPDF.class);

            if (MODE.equals("CREATE")) {
                intent.putExtra("ID", String.valueOf(CREATEID));
                intent.putExtra("MODE", "RECEIPT");
            }
            else{
                intent.putExtra("ID", String.valueOf(VCHID));
                intent.putExtra("MODE", "RECEIPT");
            }
            this.startActivity(intent);

        } catch (Exception e) {
            Toast.makeText(this, "Error Occured !!!", Toast.LENGTH_SHORT).show();
        }

    }

    public void LoadCustomerMasterForVoucher(){

        if (MODE.equals("CREATE")) {

            Intent i = new Intent(this, BillingPartyMaster.class);
            i.putExtra("ID", RouteID);
            startActivityForResult(i, 507);
        }
    }

    public void ReceiptEntrySplitLedgers(){


    }

    public String  ReturnVchPrefix(String ID){

        Log.e("Route ID","msg"+ID);
        String prefix="";
        Cursor c = mDBConnection.GetData("Select ID,Prefix from RouteMaster Where ID="+ID);

        if (c != null) {
            c.moveToFirst();
            prefix =  c.getString(1);
            c.close();
        }

        return prefix;
    }

    public void Receipt_CustomerPendingBills() {

        try {

            globalDB.getRouteID();

            final Dialog dialog3 = new Dialog(this);
            dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog3.setContentView(R.layout.receipt_splitting_amt);
            dialog3.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog3.setCancelable(true);
            dialog3.show();

            ITEMS.clear();
            mDBConnection.ExecuteQuery("Delete from TempSettlement");

            if (MODE.equals("CREATE")) {

                String select = "Select PartyID,BillName,BillDate,SUM(BillAmount) BillAmount,VchTypeName from ( Select t.PartyID,t.BillName,t.BillDate,t.BillAmount,VchTypeName from BillSettlement t " +"" +
                        " UNION ALL Select PartyID,BillName,BillDate,Case When AmtType='Dr' Then abs(BillAmount) Else abs(BillAmount)*-1 End BillAmount,VchTypeName from ReceiptBills" +
                        " UNION ALL Select PartyID,BillName,BillDate,abs(BillAmount)*-1 BillAmount,'CreditNote' VchTypeName from SalesReturnBills ) a " +
                        "Where PartyID="+SalesmanID+" Group By  PartyID,BillName,BillDate,VchTypeName HAVING SUM(BillAmount)!=0";

                Cursor c = mDBConnection.GetData(select);

                while (c.moveToNext()==true) {

                    Double amt=c.getDouble(3);
                    String amttype=amt>0?"Dr":"Cr";
                    mDBConnection.ExecuteQuery("Insert Into TempSettlement (BillName,BillDate,BillAmount,AmtType,BillType,VchTypeName) values ('" + c.getString(1) + "','" + c.getString(2) + "'," + amt  + ",'" + amttype + "','Agst Ref','"+ c.getString(4) + "')");

                }

                mDBConnection.ExecuteQuery("Insert Into TempSettlement (BillName,BillDate,BillAmount,AmtType,BillType,VchTypeName) values('" + vchNumberText.getText().toString() + "','" + dateText.getText().toString() + "','0','Cr','Advance','Receipt')");

            }
            else{
                String select = "Select ID _id,RefID,BillName,BillDate,BillAmount,AmtType,BillType,PaidAmount,PaidAmtType,BillDueDate,PartyID,VchTypeName from ReceiptBills Where RefID="+VCHID;
                Cursor c = mDBConnection.GetData(select);

                while (c.moveToNext()==true) {

                    Double amt=c.getDouble(4);
                    String amttype=amt>0?"Dr":"Cr";

                    mDBConnection.ExecuteQuery("Insert Into TempSettlement (BillName,BillDate,BillAmount,AmtType,BillType,VchTypeName) values ('" + c.getString(2) + "','" + c.getString(3) + "'," + amt  + ",'" + amttype + "','" + c.getString(6) +"','"+ c.getString(11) + "')");

                    Cursor cr=mDBConnection.GetData("Select MAX(ID) from TempSettlement");
                    cr.moveToFirst();

                    String ID = cr.getString(0);

                    ReceiptLedgerBillsDataClass del = new ReceiptLedgerBillsDataClass(ID,c.getString(2),c.getString(3),c.getString(6),amt,amt,c.getString(11));
                    ITEMS.add(del);
                }
            }

            Cursor c = mDBConnection.GetData("Select ID _id,BillName,BillDate,BillAmount,AmtType,BillType,''BillDueDate,VchTypeName from TempSettlement");

            RecyclerView listView = (RecyclerView) dialog3.findViewById(R.id.listView);
            double totalamt = amountInput.getText().toString().equals("") ? 0 : Double.valueOf(amountInput.getText().toString());
            pendingBillsAdapter = new LedgerPendingBillsAdapterClass(this, c, 0,totalamt,MODE,ITEMS);

            listView.setLayoutManager(new LinearLayoutManager(this));
            listView.setAdapter(pendingBillsAdapter);

            TextView btnClose = (TextView) dialog3.findViewById(R.id.btnClose);
            TextView btnSave = (TextView) dialog3.findViewById(R.id.btnSave);

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog3.dismiss();
                }
            });

            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ITEMS = pendingBillsAdapter.getLIST();
                    Log.e("##### CNT", "msg" + ITEMS.size());

                    Double m=0.0;

                    if (ITEMS.size() > 0) {

                        for (int i = 0; i < ITEMS.size(); i++) {

                            ReceiptLedgerBillsDataClass del = ITEMS.get(i);
                            Log.e("##### CNT", "msg" + del.getPaidAmt());

                            m = m + del.getPaidAmt();
                        }


                        amountInput.setText(String.format(Locale.US, "%.2f", m));
                    }

                    dialog3.dismiss();
                }
            });

        }catch (Exception ex){}
    }


    private static String idList(String value) {
        StringBuilder ids = new StringBuilder();
        if (value != null) {
            for (String part : value.split(",")) {
                String id = part.trim();
                if (id.matches("\\d+")) {
                    if (ids.length() > 0) {
                        ids.append(",");
                    }
                    ids.append(id);
                }
            }
        }
        return ids.toString();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;

            dateText.setText(new StringBuilder().append(String.format("%02d",day)).append("-").append(String.format("%02d",(month+1))).append("-").append(year).append(""));

        }
    };

    private DatePickerDialog.OnDateSetListener pickerListener1 = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;

            edInstrumentDt.setText(new StringBuilder().append(String.format("%02d",day)).append("-").append(String.format("%02d",(month+1))).append("-").append(year).append(""));

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode  == 506) {
            if (resultCode == Activity.RESULT_OK) {
                String Route = data.getStringExtra("ROUTE");
                RouteID  = data.getStringExtra("ID");
                referralPartyText.setText(Route);

                Cursor c1 = mDBConnection.GetData("Select Name from CustomerMaster where IsReferal=0 and RefParty="+RouteID);
                Log.e("Log","msg"+c1.getCount());

                if(c1.getCount()>0) {

                    swtch2.setVisibility(View.GONE);
                }
                else{
                    swtch2.setVisibility(View.VISIBLE);
                }
            }

            if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(this,"Referal Party Not Selected !!!",Toast.LENGTH_SHORT).show();
            }
        }

        if (requestCode  == 507) {
            if (resultCode == Activity.RESULT_OK) {
                String Route = data.getStringExtra("ROUTE");
                SalesmanID  = data.getStringExtra("ID");
                String Closing  = data.getStringExtra("CLOSING");

                billingPartyText.setText(Route);
                linear_bills.setVisibility(View.GONE);

                ledger_outstanding.setVisibility(View.VISIBLE);
                TextView ledgeramt=(TextView)findViewById(R.id.txtLedgerClosingAmt);
                ledgeramt.setText(Closing);
            }

            if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(this,"Billing Party Not Selected !!!",Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        if (requestCode  == 508) {
            if (resultCode == Activity.RESULT_OK) {
                String Route = data.getStringExtra("ROUTE");
                VehicleID  = data.getStringExtra("ID");
                LedgerName.setText(Route);

            }
            if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(this,"Billing Party Not Selected !!!",Toast.LENGTH_SHORT).show();

            }
        }

        if (requestCode  == 509) {
            if (resultCode == Activity.RESULT_OK) {
                String Route = data.getStringExtra("ROUTE");
                data.getStringExtra("ID");
                edBankName.setText(Route);
                edInstrumentNo.requestFocus();
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(this,"Bank Ledger Not Selected !!!",Toast.LENGTH_SHORT).show();

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public Integer ReturnLastNumber() {

        int lastid=0;

        try {

            String RouteID=globalDB.getRouteID();
            String TripOutID=globalDB.getTripOutID();

            Cursor c=mDBConnection.GetData("Select MAX(t.VchID) from CashReceipt t Left Join TripInOutEntry s ON s.OnlineID=t.TripOutID Where s.RouteID="+RouteID+" and s.OnlineID= "+TripOutID);

            if (c != null)

            {
                if (c.getCount() > 0) {

                    c.moveToFirst();
                    if (c.getInt(0) > 0) {
                        lastid = c.getInt(0) + 1; //indicates the record exists in the table
                        Log.e("db", "msg" + lastid);
                        Log.e("db", "count" + c.getCount());
                    } else {

                        Cursor c1=mDBConnection.GetData("Select LastReceiptNo from AppSettings");

                        if (c1 != null) {
                            c1.moveToFirst();
                            lastid=Integer.parseInt(c1.getString(0))+1;
                            Log.e("Log11","L-msg"+lastid);
                        }
                    }
                }
            }

        }

        catch (Exception ex){

        }

        return lastid;
    }

    public Integer ReturnCreateReceiptID() {

        int lastid=0;

        try {

            Cursor c=mDBConnection.GetData("Select MAX(ID) from CashReceipt");

            if (c != null)

            {
                if (c.getCount() > 0) {

                    c.moveToFirst();
                    if (c.getInt(0) > 0) {
                        lastid = c.getInt(0) + 1;
                        Log.e("db", "msg" + lastid);
                        Log.e("db", "count" + c.getCount());
                    } else {
                        lastid=1;
                    }
                }
            }

        }

        catch (Exception ex){

        }

        return lastid;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:

                NavUtils.navigateUpFromSameTask(this);

                return true;

            default:

                return super.onOptionsItemSelected(item);
        }
    }

}
