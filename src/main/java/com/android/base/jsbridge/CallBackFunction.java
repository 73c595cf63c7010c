/*
 * Takes the text that goes back to the web page as the answer.
 */
package com.android.base.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
