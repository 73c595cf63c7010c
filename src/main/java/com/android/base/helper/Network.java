/*
 * Checks connectivity through a given context; each call to with makes a new object.
 */
package com.android.base.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Network {

    private final Context context;

    private Network(Context context) {
        this.context = context;
    }

    public static Network with(Context context) {
        return new Network(context);
    }

    public boolean isUnavailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null, which also counts as
        // unavailable.
        return info == null || !info.isConnected();
    }
}
