/*
 * Inflates a title-less dialog from custom_dialog and sends the Logout, Exit and Cancel buttons to
 * one click handler, which dismisses the dialog before acting on the host activity.
 */
package com.example.acer.routex.data_class;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.example.acer.routex.AppLogin;
import com.example.acer.routex.QualityGlobalDB;
import com.example.acer.routex.R;

/**
 * Exit/logout confirmation of the home screen. Logout marks the user inactive, so MainActivity
 * no longer opens the home screen and AppLogin pre-fills that user; Exit closes the app.
 */
public class CustomDialogClass extends Dialog implements View.OnClickListener {

    /**
     * Host activity that Logout replaces with the login screen and Exit closes.
     */
    Activity activity;

    public CustomDialogClass(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        findViewById(R.id.btnLogout).setOnClickListener(this);
        findViewById(R.id.btnExit).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.btnLogout) {
            // There is no WHERE clause, so every UserLoginMaster row is set to Active '0', not
            // only the current user's.
            QualityGlobalDB.mDBConnection.ExecuteQuery("Update UserLoginMaster Set Active='0'");
            activity.startActivity(new Intent(activity, AppLogin.class));
            // Finishing the host means Back from the login screen does not return to it.
            activity.finish();
        } else if (v.getId() == R.id.btnExit) {
            // finishAffinity closes the host and the activities below it in its task. Cancel
            // matches neither branch, so it only dismisses.
            activity.finishAffinity();
        }
    }
}
