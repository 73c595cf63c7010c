/*
 * Puts plain text on the system clipboard through the application context.
 */
package com.android.base.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.android.base.application.BaseApp;

public class HClipboard {

    public static void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) BaseApp.instance().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip gets no label, only the text.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
