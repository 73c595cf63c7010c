// Stand-in for the Pangle (bytedance) ad SDK: a draw video ad that links to a page (no download, no video events: nothing plays).
package com.bytedance.sdk.openadsdk;

public class TTDrawFeedAd implements TTFeedAd {

    public String getSource() {
        return "";
    }

    public String getDescription() {
        return "广告视频";
    }

    /** 3: opens a page; 4: downloads an app; 5: dials. */
    public int getInteractionType() {
        return 3;
    }

    /**
     * Ignored here; the SDK reports playback through this listener.
     */
    public void setVideoAdListener(TTFeedAd.VideoAdListener listener) {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}
