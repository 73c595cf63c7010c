package com.bravatro.woaicaige.support_buss.ad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.base.controller.BaseFragment;
import com.android.base.utils.Call;
import com.bravatro.woaicaige.R;
import com.coohua.adsdkgroup.model.CAdImageData;

/**
 * Renders an image ad into its container by the ad's render type: a template ad's view as it is, an
 * image ad's picture inside an image_container frame.
 */
public class AdManager {

    private final int renderType;
    private Call renderImageCallback;
    private Call adClickCallback;

    private AdManager(int renderType) {
        this.renderType = renderType;
    }

    public static AdManager getDelegate(int renderType) {
        return new AdManager(renderType);
    }

    /** Runs once the ad shows in its container. */
    public AdManager setRenderImageCallback(Call renderImageCallback) {
        this.renderImageCallback = renderImageCallback;
        return this;
    }

    public AdManager setAdClickCallback(Call adClickCallback) {
        this.adClickCallback = adClickCallback;
        return this;
    }

    public void renderAd(CAdImageData ad, BaseFragment fragment, ViewGroup container) {
        View view = ad.getAdView(fragment.getContext());
        // Only RENDER_IMAGE ads get the image_container frame; any other type goes in as the SDK's
        // view.
        if (renderType == CAdImageData.RENDER_IMAGE) {
            FrameLayout frame = new FrameLayout(fragment.getContext());
            frame.setId(R.id.image_container);
            frame.addView(view);
            view = frame;
        }
        // The listener sits on the outer view, which is the frame for image ads.
        view.setOnClickListener(v -> {
            if (adClickCallback != null) {
                adClickCallback.back();
            }
        });
        // Clears the container first, so a second render replaces the ad instead of stacking it.
        container.removeAllViews();
        container.addView(view);
        // Runs only after the view is in the container.
        if (renderImageCallback != null) {
            renderImageCallback.back();
        }
    }
}
