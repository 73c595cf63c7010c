/*
 * Reads the newest last-known fix across the enabled location providers and splits it into
 * latitude and longitude. The value 0 stands for no fix or for a missing coarse-location
 * permission.
 */
package com.bravatro.woaicaige.manager.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.android.base.application.BaseApp;

/**
 * The device's last known location; 0 when there is none or it may not be read.
 */
public class HLocation {

    public static double getLat() {
        // Each getter runs its own lookup, so a latitude and a longitude read one after the other
        // may come from different fixes.
        Location location = last();
        return location == null ? 0 : location.getLatitude();
    }

    public static double getLon() {
        Location location = last();
        return location == null ? 0 : location.getLongitude();
    }

    private static Location last() {
        Context context = BaseApp.instance();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        // getProviders(true) lists only enabled providers, and the fix with the latest time wins.
        // For example, a network fix from 10 s ago beats a GPS fix from an hour ago.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        return last;
    }
}
