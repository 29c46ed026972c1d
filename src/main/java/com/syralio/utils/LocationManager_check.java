/*
 * The constructor keeps nothing, so each call to createLocationServiceError brings its own
 * activity, which hosts the dialog. The dialog cannot be dismissed by back or an outside tap, so
 * the rider must pick a button. One button opens the system location settings; the other only
 * closes the dialog.
 */
package com.syralio.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.syralio.R;

/**
 * Tells the rider that location is off and offers the device's location settings.
 */
public class LocationManager_check {

    /** Nothing is kept; the dialog's host is the activity passed to createLocationServiceError. */
    public LocationManager_check(Activity activity) {
    }

    /**
     * The dialog is shown on the activity passed here, which must still be running and be called
     * on its UI thread.
     */
    public void createLocationServiceError(final Activity activityObj) {
        new AlertDialog.Builder(activityObj)
                .setMessage(R.string.adapters_locationOff)
                .setCancelable(false)
                .setPositiveButton(R.string.adapters_locationSettings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is closed before settings open, so nothing prompts again on
                        // return; to check location again, call this method again.
                        dialog.dismiss();
                        activityObj.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
