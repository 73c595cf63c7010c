package com.android.base.permission;

public interface OnRequestPermission {
    /**
     * HPermission calls one of these once for each answered request.
     */
    void onGranted();

    /**
     * @param showSetting the app's settings page was already shown for this request
     * @param forceStop   the activity is finishing, the request cannot go on
     */
    void onDenied(boolean showSetting, boolean forceStop);
}
