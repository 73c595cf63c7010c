/*
 * Keeps a single pending request in static fields: the permission set, the callback and the
 * settings request code. Each result path takes the callback and clears it before calling, so only
 * one request can wait at a time, and a new one replaces the old.
 */
package com.android.base.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions: asks for them and reports to the caller once BaseActivity hands the answer
 * back (onResult), or once the user is back from the app's settings page (onSettingsResult).
 */
public class HPermission {

    private static final int REQUEST_CODE = 3001;
    private static final String[] CALENDAR = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    /**
     * Set by checkCalendar and read by granted, so onSettingsResult checks the set of the last
     * checkCalendar call, which must have run first.
     */
    private static String[] permissions;
    private static OnRequestPermission callback;
    /**
     * -1 means no settings page is pending.
     */
    private static int settingsCode = -1;

    public static void checkCalendar(Activity activity, OnRequestPermission cb) {
        permissions = CALENDAR;
        if (granted(activity)) {
            // When the permissions are already granted, the answer comes at once, with no dialog
            // and no stored callback.
            cb.onGranted();
        } else {
            callback = cb;
            ActivityCompat.requestPermissions(activity, CALENDAR, REQUEST_CODE);
        }
    }

    public static void startSettings(Activity activity, int requestCode, OnRequestPermission cb) {
        callback = cb;
        settingsCode = requestCode;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        // requestCode should differ from the activity's other codes, since onSettingsResult
        // matches only on it.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void onResult(Activity activity, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        OnRequestPermission cb = callback;
        callback = null;
        // An empty result, such as an interrupted request, counts as denied. For example,
        // {GRANTED, DENIED} gives false.
        boolean ok = grantResults.length > 0;
        for (int result : grantResults) {
            ok &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (ok) {
            cb.onGranted();
        } else {
            cb.onDenied(false, activity.isFinishing());
        }
    }

    public static void onSettingsResult(Activity activity, int requestCode) {
        if (requestCode != settingsCode || callback == null) {
            return;
        }
        OnRequestPermission cb = callback;
        callback = null;
        settingsCode = -1;
        // The settings page returns no permission result, so the set is checked again here.
        if (granted(activity)) {
            cb.onGranted();
        } else {
            cb.onDenied(true, activity.isFinishing());
        }
    }

    private static boolean granted(Activity activity) {
        // One missing permission is enough to return false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
