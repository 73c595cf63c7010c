package com.bravatro.woaicaige.support_buss.ad.utils;

import com.bravatro.woaicaige.manager.helper.hit.HHit;

public class AdReportUtil {

    /** Reports a reward video watched to its end. */
    public static void reportLookVideo() {
        // Both reward flows call this before granting their reward.
        HHit.appClickNeedSend("激励视频广告", "看完视频");
    }
}
