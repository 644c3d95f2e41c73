/*
 * Scans barcodes with the camera, looks each value up as a customer's QRCode in the local
 * CustomerMaster table and, on confirmation, returns that customer to the calling activity. Every
 * onResume builds a fresh detector and camera source and wires them to the surface view, and
 * onPause releases the camera source, so scanning runs only while the screen is in front.
 * Detections are posted to the UI thread through the text view, where the first barcode is queried
 * and shown in a dialog; while that dialog is up, further detections are ignored. Proceed returns
 * ID and ROUTE, the same keys SalesmanMaster uses, and Dismiss just finishes.
 */
package com.example.acer.routex;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.example.acer.routex.dbhelper.DBConnection;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

public class ScanBarcodeActivity extends AppCompatActivity {
    /**
     * Request code passed with the CAMERA permission request.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 201;
    /**
     * Rebuilt for each matched scan; box holds the dialog last shown and is what the detection
     * guard checks.
     */
    private AlertDialog.Builder build;
    private AlertDialog box;
    SurfaceView surfaceView;
    TextView txtBarcodeValue;
    private BarcodeDetector barcodeDetector;
    private CameraSource cameraSource;
    Button btnAction;
    /**
     * Display value of the last barcode handed to the UI thread; empty until then.
     */
    String intentData = "";
    /**
     * Tracks whether the preview surface currently exists; the surface callback sets and clears
     * it.
     */
    private boolean surfaceReady;
    private DBConnection mDBConnection;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_barcode);
        mDBConnection = QualityGlobalDB.mDBConnection;
        initViews();
    }

    private void initViews() {
        txtBarcodeValue = findViewById(R.id.txtBarcodeValue);
        surfaceView = findViewById(R.id.surfaceView);
        btnAction = findViewById(R.id.btnAction);
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty intentData means nothing has been scanned yet. Otherwise the last
                // scanned value is opened as a URI; a plain code that no app opens is only shown.
                if (intentData.length() > 0) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(intentData)));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "No app can open " + intentData, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    /**
     * Runs on each resume. It creates the detector and camera source, registers the surface
     * callback and the detection processor, then starts the camera at once if the surface already
     * exists. The source from the previous resume was released in onPause, so these new objects
     * replace it.
     */
    private void initialiseDetectorsAndSources() {
        Toast.makeText(getApplicationContext(), "QRCode scanner started", Toast.LENGTH_SHORT).show();
        // ALL_FORMATS lets the detector report linear barcodes as well as QR codes.
        barcodeDetector = new BarcodeDetector.Builder(this)
                .setBarcodeFormats(Barcode.ALL_FORMATS)
                .build();
        // Frames from this source go to barcodeDetector, whose processor below receives the
        // results.
        cameraSource = new CameraSource.Builder(this, barcodeDetector)
                .setRequestedPreviewSize(1920, 1080)
                .setAutoFocusEnabled(true)
                .build();
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceReady = true;
                try {
                    // Without CAMERA permission the system prompt is shown instead, and starting
                    // waits for the next initialiseDetectorsAndSources run.
                    if ((ActivityCompat.checkSelfPermission(ScanBarcodeActivity.this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
                        cameraSource.start(surfaceView.getHolder());
                    } else {
                        ActivityCompat.requestPermissions(ScanBarcodeActivity.this, new
                                String[]{android.Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Clearing the flag keeps the next resume from starting the camera on a surface
                // that no longer exists.
                surfaceReady = false;
                cameraSource.stop();
            }
        });


        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {

            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                // Empty frames are skipped, so intentData keeps the last value.
                if (barcodes.size() != 0) {
                    // receiveDetections is not called on the UI thread, so the view updates, the
                    // dialog and the database query are posted to it through the text view.
                    txtBarcodeValue.post(new Runnable() {
                        @Override
                        public void run() {
                            // Frames that arrive while the customer's dialog is up are ignored.
                            if (box != null && box.isShowing()) return;
                            try {
                                // When several barcodes are in the frame, only the first one is
                                // used.
                                intentData = barcodes.valueAt(0).displayValue;
                                if (intentData.length() > 0) {
                                    // Escape single quotes so the scanned value stays inside the SQL literal
                                    final Cursor CustQRCode = mDBConnection.GetData("Select ID,Name,Address1,Address2,Address3 From CustomerMaster Where QRCode='" + intentData.replace("'", "''") + "'");
                                    // If no customer has this QRCode, the cursor has no row,
                                    // reading its columns throws, and the catch below drops the
                                    // scan with no dialog.
                                    CustQRCode.moveToFirst();
                                    txtBarcodeValue.setText(CustQRCode.getString(1));
                                    build = new AlertDialog.Builder(ScanBarcodeActivity.this);
                                    String custName,address;
                                    custName=CustQRCode.getString(1);
                                    // For Address1 A, Address2 B and Address3 C, the address reads
                                    // A,BC.
                                    address =CustQRCode.getString(2)+","+CustQRCode.getString(3)+CustQRCode.getString(4);
                                    // Html.fromHtml turns this into styled text: the name as a
                                    // small heading in one colour, the address in another.
                                    String fmt = "<h5><font color='#FF4081'>Customer Name : " + custName + "</font></h5>\n" +
                                            "<font color='#39619C'>Address :  " + address + "</font>";
                                    Spanned sp = Html.fromHtml( fmt );
                                    build.setMessage(sp);

                                    // The cursor stays open for this handler, which reads the
                                    // customer ID and name from it when Proceed is tapped.
                                    build.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent();
                                            intent.putExtra("ID",CustQRCode.getString(0));
                                            intent.putExtra("ROUTE", CustQRCode.getString(1));
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }
                                    });

                                    // Dismiss closes the dialog and leaves the screen without
                                    // setting a result, so the caller gets RESULT_CANCELED.
                                    build.setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            finish();
                                        }
                                    });

                                    box= build.create();
                                    box.show();

                                }
                            }catch (Exception e){}
                        }
                    });

                }
            }
        });
        // A surface that outlived the pause (as under the permission request) is not created
        // again, so the new camera source starts here once CAMERA permission is held.
        if (surfaceReady && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            try {
                cameraSource.start(surfaceView.getHolder());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Frees the camera while paused; onResume builds a new source, so this one is not reused.
        cameraSource.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate and the one after the
        // permission prompt closes.
        initialiseDetectorsAndSources();
    }
}
