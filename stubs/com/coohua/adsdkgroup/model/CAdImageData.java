// Stand-in for the maker's ad SDK (com.coohua.adsdkgroup): a static image ad, a plain view labelled 广告 with a ✕ for "not interested".
package com.coohua.adsdkgroup.model;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.coohua.adsdkgroup.callback.DislikeListener;

public class CAdImageData {

    public static final int RENDER_TEMPLATE = 1;
    public static final int RENDER_IMAGE = 2;

    private final int width;
    private final int height;
    private DislikeListener dislikeListener;

    public CAdImageData(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getRenderType() {
        return RENDER_IMAGE;
    }

    public int getAdType() {
        return 1001;
    }

    public void setDislikeListener(DislikeListener dislikeListener) {
        this.dislikeListener = dislikeListener;
    }

    /** The ad's view, width x height dp. */
    public View getAdView(Context context) {
        float dp = context.getResources().getDisplayMetrics().density;
        FrameLayout view = new FrameLayout(context);
        view.setLayoutParams(new ViewGroup.LayoutParams((int) (width * dp), (int) (height * dp)));
        view.setBackgroundColor(Color.LTGRAY);
        TextView label = new TextView(context);
        label.setText("广告");
        view.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView dislike = new TextView(context);
        dislike.setText("✕");
        dislike.setOnClickListener(v -> {
            if (dislikeListener != null) {
                dislikeListener.onSelected(0, "不感兴趣");
            }
        });
        view.addView(dislike, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
        return view;
    }
}
