/*
 * Screen where the user enters an application code, which is sent to a server to activate the app.
 * On creation it asks for the location, phone-state and contacts permissions, then the storage
 * permission. Tapping the set-code view checks the input and the network, then shows a progress
 * dialog that cannot be cancelled and sends the code through the REST adapter. A successful reply
 * with a non-empty IpAddress is written to the AppSettings table through the shared DBConnection,
 * then MainActivity is started and this screen finishes. A network failure shows a toast and
 * finishes the screen.
 */
package com.example.acer.routex;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.acer.routex.connect.APIRequests;
import com.example.acer.routex.connect.APIResponse;
import com.example.acer.routex.connect.MTrackRestAdapter;
import com.example.acer.routex.dbhelper.DBConnection;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppActivation extends AppCompatActivity {
    private static final int PERMISSIONS_REQUEST_LOCATION = 100;
    private static final int PERMISSIONS_REQUEST_STORAGE = 101;
    private static final int REQUEST_READ_CONTACTS = 103;
    private static final int REQUEST_READ_PHONE_STATE = 102;
    private TextView ActivationTitle;
    private EditText ApplicationCode;
    private AlertDialog.Builder alertDialogBuilder;
    private QualityGlobalDB globalDB;
    private DBConnection mDBConnection;
    private MTrackRestAdapter mRESTAdapter;
    android.app.AlertDialog mProgressDialog;
    private TextView setApplicationCode;
    private TextView version;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_app_activation);
        this.mRESTAdapter = new MTrackRestAdapter();
        // The connection is taken from a static field on QualityGlobalDB rather than opened here,
        // so it must be set before this screen starts.
        this.mDBConnection = QualityGlobalDB.mDBConnection;
        this.globalDB = new QualityGlobalDB();
        this.ActivationTitle = (TextView) findViewById(R.id.txtActivationTitle);
        permissionChecking();
        Spannable spannableString = new SpannableString("  ACTIVATION KEY HERE !");
        // The string's first character, a space, is replaced by the key drawable; the second space
        // keeps the image apart from the text.
        spannableString.setSpan(new ImageSpan(getApplicationContext(), R.drawable.activation_key, 0), 0, 1, 33);
        this.ActivationTitle.setText(spannableString);
        this.ApplicationCode = (EditText) findViewById(R.id.txtApplicationCode);
        this.setApplicationCode = (TextView) findViewById(R.id.setApplicationCode);
        TextView textView = (TextView) findViewById(R.id.application_version);
        this.version = textView;
        textView.setText("version : ");
        // The AllCaps filter upper-cases letters as they are typed, so the code that is sent is
        // already upper case.
        this.ApplicationCode.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        this.setApplicationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String obj = AppActivation.this.ApplicationCode.getText().toString();
                // Only the exact empty string is rejected; a code of only spaces passes on to the
                // request.
                if (obj.equals("")) {
                    Toast.makeText(AppActivation.this, "Please Enter Application Code", 0).show();
                } else if (AppActivation.this.IsNetworkAvailable()) {
                    AppActivation.this.showProgressDialog();
                    // The request carries the typed code and the fixed label "ActivationCode".
                    AppActivation.this.mRESTAdapter.getActivationCodeAuth(new APIRequests.ActivationAuth(obj, "ActivationCode"), new Callback<APIResponse.ActivationAuth>() {
                        @Override
                        public void onResponse(Call<APIResponse.ActivationAuth> call, Response<APIResponse.ActivationAuth> response) {
                            // An HTTP error or a body whose success flag is false ends the
                            // callback here, with no toast and no navigation.
                            if (!response.isSuccessful() || !response.body().isSuccess()) {
                                return;
                            }
                            System.out.println("##### IpAddress" + response.body().Message);
                            Toast.makeText(AppActivation.this, response.body().Message, 0).show();
                            ArrayList<APIResponse.ActivationAuth.ActivationAuthData> arrayList = response.body().DATA;
                            for (int i = 0; i < arrayList.size(); i++) {
                                APIResponse.ActivationAuth.ActivationAuthData activationAuthData = arrayList.get(i);
                                System.out.println("##### IpAddress" + activationAuthData.IpAddress);
                                // The loop does not stop at the first match; every entry with a
                                // non-empty IpAddress runs the update, the dismiss and the
                                // navigation.
                                if (activationAuthData.IpAddress.length() > 0) {
                                    // Single quotes are doubled so the address stays inside the
                                    // SQL string literal. The update has no WHERE clause, so it
                                    // sets IpAddress on every AppSettings row.
                                    AppActivation.this.mDBConnection.ExecuteQuery("Update AppSettings Set IpAddress='" + activationAuthData.IpAddress.replace("'", "''") + "'");
                                    // The dialog is dismissed before the screen finishes, because
                                    // the dialog belongs to this activity.
                                    AppActivation.this.mProgressDialog.dismiss();
                                    Intent intent = new Intent(AppActivation.this, MainActivity.class);
                                    AppActivation.this.startActivity(intent);
                                    AppActivation.this.finish();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<APIResponse.ActivationAuth> call, Throwable th) {
                            // A failed call, such as having no connection or timing out, ends the
                            // screen rather than leaving the user to retry.
                            Toast.makeText(AppActivation.this, "Network Error", 0).show();
                            AppActivation.this.finish();
                        }
                    });
                } else {
                    Toast.makeText(AppActivation.this, "Please connect to internet", 0).show();
                }
            }
        });
    }

    private boolean IsNetworkAvailable() {
        // "connectivity" is the name of the ConnectivityManager system service. A null active
        // network means no connection, so the method returns false.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void showProgressDialog() {
        // The dialog is kept in a field so that the response callback can dismiss it. Making it
        // non-cancelable stops a back press from closing it while the request is running.
        SpotsDialog spotsDialog = new SpotsDialog(this, R.style.Custom);
        this.mProgressDialog = spotsDialog;
        spotsDialog.setCancelable(false);
        this.mProgressDialog.show();
    }

    private void permissionChecking() {
        // 0 is PERMISSION_GRANTED. The location request runs when any of the four is not
        // granted; only when all are held does control pass to the storage check.
        if (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0 || ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != 0 || ActivityCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != 0 || ActivityCompat.checkSelfPermission(this, "android.permission.READ_CONTACTS") != 0) {
            // The explanation dialog is shown only when all four permissions call for a rationale;
            // otherwise the system prompt is shown straight away with the same request code, 100.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_COARSE_LOCATION") && ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION") && ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_PHONE_STATE") && ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_CONTACTS")) {
                this.alertDialogBuilder = new AlertDialog.Builder(this);
                this.alertDialogBuilder.setTitle("Location Service");
                // "Allow" sends the same four-permission request. "Not allow" only closes the
                // dialog, so nothing further is asked during this launch.
                this.alertDialogBuilder.setMessage("We need to access your device's location service in order to use bluetooth.").setCancelable(false).setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ActivityCompat.requestPermissions(AppActivation.this, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE", "android.permission.READ_CONTACTS"}, 100);
                        dialogInterface.cancel();
                    }
                }).setNegativeButton("Not allow", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                this.alertDialogBuilder.create().show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE", "android.permission.READ_CONTACTS"}, 100);
            }
        } else if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            // Storage is requested from here only when all four earlier permissions are already
            // held; otherwise it is requested after the result for code 100.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 101);
        }
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        if (i != 100) {
            // Results for code 101 (storage) reach none of these branches and are ignored. Codes
            // 102 and 103 only show a toast when the first result is a denial.
            if (i != 102) {
                if (i == 103) {
                    if (iArr.length <= 0 || iArr[0] != 0) {
                        Toast.makeText(this, "Permission is Denied!", 1).show();
                        return;
                    }
                    return;
                }
                return;
            } else if (iArr.length <= 0 || iArr[0] != 0) {
                Toast.makeText(this, "Permission is Denied!", 1).show();
                return;
            } else {
                return;
            }
        }
        // Only the first result is checked. Coarse location comes first in the request array, so
        // that grant alone leads on to the storage request, even if the later permissions were
        // denied.
        if (iArr.length > 0 && iArr[0] == 0) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 101);
                return;
            }
            return;
        }
        // An empty result array, which the system returns when the prompt is dismissed, also
        // reaches this toast.
        Toast.makeText(this, "Location Permission is Denied!", 1).show();
    }
}
