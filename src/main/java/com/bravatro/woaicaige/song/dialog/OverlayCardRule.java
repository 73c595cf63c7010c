/*
 * Building an instance shows a non-cancelable rules overlay on the fragment's activity, so the
 * static show and the constructor have the same effect. The overlay is built only when the
 * fragment passes the validity check, and its close icon dismisses it.
 */
package com.bravatro.woaicaige.song.dialog;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.base.controller.BaseFragment;
import com.android.base.utils.Call;
import com.android.base.utils.FragmentUtils;
import com.android.base.view.Overlay;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.views.overlay.common.HOverlay;

/**
 * 规则弹窗
 */
public class OverlayCardRule {

    public Fragment mFragment;
    public Call mCall;

    /**
     * Same as calling the constructor; when this returns the overlay is already showing, or was
     * skipped because the fragment failed the check.
     */
    public static OverlayCardRule show(@NonNull BaseFragment fragment, Call call) {
        return new OverlayCardRule(fragment, call);
    }

    public OverlayCardRule(@NonNull BaseFragment fragment, Call call) {
        this.mFragment = fragment;
        this.mCall = call;
        initOverlay();
    }

    public void initOverlay() {
        // A fragment that fails the check gets no overlay and no error, and nothing is inflated.
        if (FragmentUtils.isValid(mFragment)) {
            // Marked non-cancelable, so the close icon wired in the show callback is the in-layout
            // way out.
            Overlay.on(R.layout.overlay_card_rule).setCancelable(false)
                    .onShowCall((overlay, contentView) -> {
                        ImageView ivClose = contentView.findViewById(R.id.iv_close);
                        ivClose.setOnClickListener(v -> HOverlay.dismiss(overlay));
                    }).show(mFragment.getActivity());
        }
    }
}
