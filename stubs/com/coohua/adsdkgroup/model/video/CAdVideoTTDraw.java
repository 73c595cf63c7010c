// Stand-in for the maker's ad SDK (com.coohua.adsdkgroup): a draw (full-screen feed) video; renders a plain view, plays nothing.
package com.coohua.adsdkgroup.model.video;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

import java.util.List;

public class CAdVideoTTDraw extends CAdVideoData {

    private final TTDrawFeedAd ad = new TTDrawFeedAd();

    public void renderDraw(ViewGroup container) {
        plainView(container);
    }

    static void plainView(ViewGroup container) {
        TextView view = new TextView(container.getContext());
        view.setText("广告 · 视频");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        container.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public TTDrawFeedAd getAdEntity() {
        return ad;
    }

    /** Nothing is behind the ad, so a click on the views opens nothing. */
    public void registerClickViews(View container, List<View> clickViews) {
    }
}
