/*
 * Startup screen that steps a progress bar on a background thread and then decides where the app
 * goes next. The thread pauses for five one-second steps and copies the SQLite database file to a
 * new timestamped backup. It then applies the stored language and inserts a default AppSettings
 * row if that table is empty. Finally it opens the home screen if an active login exists,
 * otherwise the activation or login screen depending on whether an IP address is configured. Any
 * exception in that thread sends the user to the login screen instead. A static helper copies a
 * backup file back over the live database.
 */
package com.example.acer.routex;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.example.acer.routex.connect.MTrackRestAdapter;
import com.example.acer.routex.dbhelper.DBConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.Calendar;

public class MainActivity extends AppCompatActivity {
    ProgressBar Pb;
    /**
     * Last progress value written by the loader thread, one of 5, 25, 35, 65, 90 or 100.
     */
    Integer prog = 0;
    private DBConnection mDBConnection;
    private QualityGlobalDB globalDB;
    private MTrackRestAdapter mRESTAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Takes the connection held in a static field of QualityGlobalDB; if it is null here, the
        // first query in the loader thread throws and the catch opens the login screen.
        mDBConnection = QualityGlobalDB.mDBConnection;
        globalDB = new QualityGlobalDB();
        Pb = (ProgressBar) findViewById(R.id.progressBar);
        mRESTAdapter = new MTrackRestAdapter();
        LoadApp();
    }


    SQLiteDatabase mDatabase;

    /**
     * Sets the bar range to 0–100, then does all loading and navigation on a new thread so
     * onCreate returns at once.
     */
    private void LoadApp() {

        Pb.setProgress(0);

        Pb.setMax(100);
        // This try only guards creating and starting the thread; failures inside run are handled
        // by the inner catch.
        try {
            new Thread(new Runnable() {
                public void run() {

                    try {

                        // The progress values are fixed steps, not measured work; the sleeps add
                        // about five seconds before any real work starts.
                        prog = 5;
                        Pb.setProgress(prog);
                        prog = 25;
                        Pb.setProgress(prog);

                        Thread.sleep(1000);

                        prog = 35;
                        Pb.setProgress(prog);

                        Thread.sleep(1000);

                        prog = 65;
                        Pb.setProgress(prog);

                        Thread.sleep(1000);

                        prog = 90;
                        Pb.setProgress(prog);

                        Thread.sleep(1000);

                        prog = 100;
                        Pb.setProgress(prog);

                        Thread.sleep(1000);

                        // The backup runs before AppSettings may be seeded, so the copy holds the
                        // database as it was at launch.
                        DailyDataBaseBackUp(MainActivity.this);
                        String language = globalDB.getLanguageCode();
                        QualityGlobalDB.changeAppLanguage(MainActivity.this, language);

                        Cursor AppSettings = mDBConnection.GetData("Select * from AppSettings");
                        if (AppSettings != null) {
                            // Defaults are written only when no settings row exists, so existing
                            // settings are never overwritten on later launches.
                            if (AppSettings.getCount() == 0) {
                                mDBConnection.ExecuteQuery("Insert Into AppSettings (DeviceName,PrinterName,SalesPrefix,ReceiptPrefix,DataClearFlag,KFCApplicable,SalesSeperateNumbering,IsThermalPrinter,IsPDFPrinter,PrinterType,KFCApplicableDate,PrinterDeviceType,PaperSize,CustomerSkipShop,Language,ModuleType) values ('','','B2B','CTR','Cleared','NotApplicable','NotApplicable','false','true','Epson','01-08-2019','Normal A4','3 Inch','false','English','Order Booking')");
                                mDBConnection.ExecuteQuery("Update AppSettings Set BoxKatta='false',Strips='false',Packets='false',ModuleType='Order Booking'");
                            }
                            AppSettings.close();
                        }

                        // The count of active logins alone picks the next screen; the cursor is
                        // closed before navigating.
                        Cursor Login = mDBConnection.GetData("Select * from UserLoginMaster where Active='1'");
                        Log.e("db", "count" + Login.getCount());
                        boolean hasLogin = Login.getCount() > 0;
                        Login.close();
                        if (hasLogin) {
                            Intent ii = new Intent(MainActivity.this, HomeActivity.class);
                            startActivity(ii);
                            // finish removes this screen so Back does not return to the startup
                            // screen.
                            finish();
                        } else {

                            // With no active login, a configured IP address leads to activation,
                            // otherwise to login.
                            if (globalDB.getIpAddressConfigured()) {
                                Intent ii = new Intent(MainActivity.this, AppActivation.class);
                                startActivity(ii);
                                finish();
                            } else {
                                Intent ii = new Intent(MainActivity.this, AppLogin.class);
                                startActivity(ii);
                                finish();
                            }
                        }

                    } catch (Exception e) {
                        Log.e("erro1", "LoadApp: " + e.toString());
                        Intent ii = new Intent(MainActivity.this, AppLogin.class);
                        startActivity(ii);
                        finish();
                    }
                }
            }).start();
        } catch (Exception e) {
            Log.e("erro", "LoadApp: " + e.toString());
            startActivity(new Intent(this, AppLogin.class));
            finish();
        }
    }

    /**
     * Copies the database file under the data directory into the app's external documents folder,
     * in a file named with the current epoch milliseconds, so each call adds a new backup file
     * rather than replacing one.
     */
    public void DailyDataBaseBackUp(Context context) {
        try {
            Calendar calendar = Calendar.getInstance();
            File sd = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "RouteX/Database/");

            // mkdirs creates the whole nested path if missing; its result is not checked, and
            // canWrite below decides whether to copy.
            if (!sd.exists()) {
                sd.mkdirs();
            }
            File data = Environment.getDataDirectory();
            if (sd.canWrite()) {
                // The doubled slashes collapse when File normalises the path, giving
                // data/<package>/databases/<db name> under the data directory.
                String currentDBPath = "//data//" + context.getPackageName() + "//databases//" + "DB_REALNAMKEEN";
                String backupDBPath = "db_backUp_" + calendar.getTimeInMillis();
                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, backupDBPath);
                if (currentDB.exists()) {
                    // try-with-resources closes both channels; transferFrom copies src.size()
                    // bytes into the new file starting at offset 0.
                    try (FileChannel src = new FileInputStream(currentDB.getAbsolutePath()).getChannel();
                         FileChannel dst = new FileOutputStream(backupDB.getAbsolutePath()).getChannel()) {
                        dst.transferFrom(src, 0, src.size());
                    }
                }
            }
        } catch (Exception e) {
            // Failures are only logged, so startup continues to the language and routing steps.
            Log.e("Tag", "onCreate: " + e.toString());
        }
    }


    /*----------Import Database----------*/
    public static void ImportDatabse(Context context) {
        // Copies a backup file with a fixed name from the external storage root over the live
        // database file, the reverse of the daily backup; it does nothing unless storage is
        // writable and the live file already exists.
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();
            if (sd.canWrite()) {
                String currentDBPath = "//data//" + context.getPackageName() + "//databases//" + "DB_REALNAMKEEN";
                String backupDBPath = "db_backUp_1725598361160";
                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, backupDBPath);

                if (currentDB.exists()) {
                    try (FileChannel src = new FileInputStream(backupDB).getChannel();
                         FileChannel dst = new FileOutputStream(currentDB).getChannel()) {

                        dst.transferFrom(src, 0, src.size());
                    }
                }
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, leaving the caller unaware whether the copy
            // happened.
            e.printStackTrace();
        }
    }

}
