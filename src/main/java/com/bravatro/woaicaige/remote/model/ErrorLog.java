package com.bravatro.woaicaige.remote.model;

import com.android.base.helper.Log;

/**
 * Error reports of the app's jobs.
 */
public class ErrorLog {

    public static void uploadTopicShare(String topic, String message) {
        // Only logged under the topic; nothing is sent anywhere from here.
        Log.error(topic, message);
    }
}
