/*
 * Runs an Executable on RxJava's io scheduler and does not wait for it.
 */
package com.android.base.helper;

import io.reactivex.schedulers.Schedulers;

public class ThreadUtils {

    public static void runInBackground(Executable executable) {
        Schedulers.io().scheduleDirect(executable::execute);
    }
}
