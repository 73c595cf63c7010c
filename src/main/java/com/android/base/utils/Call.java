/*
 * A no-argument callback; Overlay runs it for its resume, dismiss and positive-button events.
 */
package com.android.base.utils;

public interface Call {
    void back();
}
