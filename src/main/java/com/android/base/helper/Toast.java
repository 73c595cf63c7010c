/*
 * Shows a short toast through the application context.
 */
package com.android.base.helper;

import com.android.base.application.BaseApp;

public class Toast {

    public static void show(String text) {
        android.widget.Toast.makeText(BaseApp.instance(), text, android.widget.Toast.LENGTH_SHORT).show();
    }
}
