// Stand-in for the maker's ad SDK (com.coohua.adsdkgroup): a reward video; showing it plays nothing and reports completion.
package com.coohua.adsdkgroup.model.video;

import android.app.Activity;

public class CAdVideoData {

    /** Plays the video full screen; onReward runs when it has been watched to its reward. */
    public void show(Activity activity, Runnable onReward) {
        activity.getWindow().getDecorView().post(onReward);
    }
}
