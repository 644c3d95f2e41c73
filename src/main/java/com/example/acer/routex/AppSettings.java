/*
 * Edits the app's settings on one screen. onCreate fills each checkbox, spinner and text box from
 * QualityGlobalDB's getters, reads the flood cess pair straight from the AppSettings table, then
 * waits for Save. Save writes every control back in one UPDATE, shows a toast and closes the
 * screen, so nothing is stored until Save is pressed. SelectValue is the shared helper that maps a
 * stored text onto a spinner position by finding it in that spinner's string-array resource.
 */
package com.example.acer.routex;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;

/**
 * Settings screen opened from AppLogin: unit mapping, module, language, printer, state and
 * Kerala flood cess, written to the single AppSettings row. Language applies from the next start.
 */
public class AppSettings extends AppCompatActivity {

    CheckBox chkBoxKatta,chkStrips,chkPackets,chkThermalPrinter,chkKFCApplicable;
    Spinner spnModuleType,spnLanguage,spnPrinterDeviceType,spnPrinterType,spnPaperSize;
    EditText txtPrinterName,txtStateName,txtKFCApplicableDate;
    /**
     * Supplies the stored values shown on open; the save itself goes through
     * QualityGlobalDB.mDBConnection instead.
     */
    private QualityGlobalDB globalDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);
        globalDB = new QualityGlobalDB();

        chkBoxKatta=(CheckBox)findViewById(R.id.chkBoxKatta);
        chkStrips=(CheckBox)findViewById(R.id.chkStrips);
        chkPackets=(CheckBox)findViewById(R.id.chkPackets);
        chkThermalPrinter=(CheckBox)findViewById(R.id.chkThermalPrinter);
        chkKFCApplicable=(CheckBox)findViewById(R.id.chkKFCApplicable);
        spnModuleType=(Spinner)findViewById(R.id.spnModuleType);
        spnLanguage=(Spinner)findViewById(R.id.spnLanguage);
        spnPrinterDeviceType=(Spinner)findViewById(R.id.spnPrinterDeviceType);
        spnPrinterType=(Spinner)findViewById(R.id.spnPrinterType);
        spnPaperSize=(Spinner)findViewById(R.id.spnPaperSize);
        txtPrinterName=(EditText)findViewById(R.id.txtPrinterName);
        txtStateName=(EditText)findViewById(R.id.txtStateName);
        txtKFCApplicableDate=(EditText)findViewById(R.id.txtKFCApplicableDate);

        // Boolean.TRUE.equals leaves the box unchecked when the getter returns null or false, so a
        // missing value does not throw here.
        chkBoxKatta.setChecked(Boolean.TRUE.equals(globalDB.getKatta()));
        chkStrips.setChecked(Boolean.TRUE.equals(globalDB.getStrips()));
        chkPackets.setChecked(Boolean.TRUE.equals(globalDB.getPackets()));
        chkThermalPrinter.setChecked(Boolean.TRUE.equals(globalDB.getThermalPrinter()));
        SelectValue(spnModuleType,R.array.settings_module_types,globalDB.getModuleCategory());
        SelectValue(spnLanguage,R.array.settings_languages,globalDB.getLanguage());
        SelectValue(spnPrinterDeviceType,R.array.settings_printer_device_types,globalDB.getDeviceModelName());
        SelectValue(spnPrinterType,R.array.settings_printer_types,globalDB.getPrinter());
        SelectValue(spnPaperSize,R.array.settings_paper_sizes,globalDB.getPaperSize());
        // The printer name box is filled from getDeviceMacAddress and saved back into the
        // PrinterName column.
        txtPrinterName.setText(globalDB.getDeviceMacAddress());
        txtStateName.setText(globalDB.getState());
        // The flood cess flag and date are read from the first AppSettings row directly; with no
        // row both controls keep their layout defaults.
        Cursor c = QualityGlobalDB.mDBConnection.GetData("Select KFCApplicable,KFCApplicableDate From AppSettings");
        if (c != null && c.moveToFirst()) {
            // Only the exact text "Applicable" checks the box, matching the
            // "Applicable"/"NotApplicable" pair that Save writes; any other value, null included,
            // leaves it unchecked.
            chkKFCApplicable.setChecked("Applicable".equals(c.getString(0)));
            txtKFCApplicableDate.setText(c.getString(1));
            c.close();
        }

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The UPDATE has no WHERE clause, so it sets every row of AppSettings. Checkboxes
                // are stored as the text "true" or "false" through String.valueOf, and each of the
                // five spinners must have a selected item because getSelectedItem().toString() is
                // called on all of them.
                QualityGlobalDB.mDBConnection.getWritableDatabase().execSQL("Update AppSettings Set BoxKatta=?,Strips=?,Packets=?," +
                        "ModuleType=?,Language=?,PrinterDeviceType=?,PrinterType=?,PrinterName=?,IsThermalPrinter=?,PaperSize=?," +
                        "StateName=?,KFCApplicable=?,KFCApplicableDate=?", new Object[]{
                        String.valueOf(chkBoxKatta.isChecked()), String.valueOf(chkStrips.isChecked()), String.valueOf(chkPackets.isChecked()),
                        spnModuleType.getSelectedItem().toString(), spnLanguage.getSelectedItem().toString(),
                        spnPrinterDeviceType.getSelectedItem().toString(), spnPrinterType.getSelectedItem().toString(),
                        txtPrinterName.getText().toString(), String.valueOf(chkThermalPrinter.isChecked()),
                        spnPaperSize.getSelectedItem().toString(), txtStateName.getText().toString(),
                        chkKFCApplicable.isChecked() ? "Applicable" : "NotApplicable", txtKFCApplicableDate.getText().toString()});
                Toast.makeText(AppSettings.this, "Settings Saved", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Looks value up in the string-array resource by exact, case-sensitive equality and selects
     * that index: value "B" in {"A","B"} selects position 1. When value is null or not in the
     * array, indexOf gives -1 and the spinner keeps its current selection.
     */
    private void SelectValue(Spinner spinner, int arrayID, String value) {
        int position = Arrays.asList(getResources().getStringArray(arrayID)).indexOf(value);
        if (position >= 0)
            spinner.setSelection(position);
    }
}
