package com.bravatro.woaicaige.views.overlay.common;

import android.widget.CheckBox;
import android.widget.TextView;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.Pref;
import com.android.base.utils.Call;
import com.android.base.view.Overlay;
import com.bravatro.woaicaige.R;

public class HOverlay {

    /** Dismisses the overlay; null or one already gone is fine. */
    public static void dismiss(Overlay overlay) {
        if (overlay != null) {
            overlay.dismiss();
        }
    }

    /**
     * Tells how a read task is earned before its page opens: confirming runs the call; with
     * "不再提示" ticked the guide of this task slot does not show again.
     */
    public static void showReadGuideOverlay(BaseFragment fragment, Call call, String readTime, int containerId) {
        Overlay.on(R.layout.overlay_read_guide)
                .onShowCall((overlay, view) -> {
                    TextView tip = view.findViewById(R.id.read_guide_tip);
                    // readTime goes in as given, so "30" shows as "浏览满30秒".
                    tip.setText("打开的网页浏览满" + readTime + "秒，回到这里即可领取奖励");
                    CheckBox dontTip = view.findViewById(R.id.read_guide_dont_tip);
                    view.findViewById(R.id.read_guide_confirm).setOnClickListener(v -> {
                        if (dontTip.isChecked()) {
                            Pref.edit().putBoolean("read_guide_dont_tip" + containerId, true).apply();
                        }
                        // The overlay is gone before call runs, so whatever call opens is not
                        // covered by it.
                        overlay.dismiss();
                        call.back();
                    });
                })
                .show(fragment.activity());
    }
}
