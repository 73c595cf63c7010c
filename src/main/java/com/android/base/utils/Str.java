/*
 * Null-tolerant text checks that delegate to TextUtils.
 */
package com.android.base.utils;

import android.text.TextUtils;

public class Str {

    /**
     * True for null or for zero length.
     */
    public static boolean empty(CharSequence s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean notEmpty(CharSequence s) {
        return !empty(s);
    }

    /**
     * Two nulls count as equal, and null never equals a non-null value.
     */
    public static boolean equals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }
}
