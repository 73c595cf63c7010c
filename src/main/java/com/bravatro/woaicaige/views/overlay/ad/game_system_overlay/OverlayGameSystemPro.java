/*
 * Shows one reward overlay per call, filled from the strategy, the reward value, the count of
 * videos left and an optional image. When the strategy asks for a count-down, a timer shows the
 * remaining speed-up time and hides itself at the end; dismissing releases it. The button refuses
 * when no videos are left, otherwise dismisses the overlay and loads the video, running call only
 * once the video reports its reward.
 */
package com.bravatro.woaicaige.views.overlay.ad.game_system_overlay;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.Toast;
import com.android.base.helper.Ui;
import com.android.base.utils.Call;
import com.android.base.utils.Str;
import com.android.base.view.Overlay;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.interfaces.NoDoubleClickListener;
import com.bravatro.woaicaige.manager.helper.HTimer;
import com.bravatro.woaicaige.manager.helper.hit.HHit;
import com.bravatro.woaicaige.support_buss.ad.base.AdVideo;
import com.bravatro.woaicaige.support_buss.ad.utils.AdReportUtil;
import com.bravatro.woaicaige.support_buss.ad.utils.Pos;
import com.bravatro.woaicaige.utils.TimeUtils;
import com.bumptech.glide.Glide;

/**
 * 游戏奖励弹窗: what a video earns in the game (the strategy tells its title and reward), the
 * videos left today and the invite tickets; the button plays the video and runs the call once
 * it has been watched.
 */
public class OverlayGameSystemPro {

    public static void show(@NonNull BaseFragment fragment, String value, String leftTimes, String elementUri,
                            int inviteTicket, IGameOverlayStrategy strategy, Call call) {
        // A one-slot array lets the show and dismiss lambdas share the timer, which stays null
        // when there is no count-down.
        CountDownTimer[] timer = new CountDownTimer[1];
        Overlay.on(R.layout.overlay_ad).setCancelable(false)
                .onShowCall((overlay, contentView) -> {
                    HHit.appPageView(strategy.title());
                    ((TextView) contentView.findViewById(R.id.tv_title)).setText(strategy.title());
                    ((TextView) contentView.findViewById(R.id.tv_reward_value)).setText(strategy.reward(value));
                    // Without a uri the layout's own centre image stays.
                    if (Str.notEmpty(elementUri)) {
                        Glide.with(contentView).load(elementUri).into((ImageView) contentView.findViewById(R.id.iv_center_img));
                    }
                    TextView vTip = Ui.show(contentView.findViewById(R.id.tv_tip));
                    // leftTimes 5 with 2 tickets gives 今日还可领取5次，邀请券×2; with 0 tickets the ticket
                    // part is left off.
                    vTip.setText("今日还可领取" + leftTimes + "次" + (inviteTicket > 0 ? "，邀请券×" + inviteTicket : ""));
                    if (strategy.countDown() > 0) {
                        TextView vCountDown = Ui.show(contentView.findViewById(R.id.tv_count_down));
                        timer[0] = new CountDownTimer(strategy.countDown() * 1000L, 1000) {
                            @Override
                            public void onTick(long left) {
                                // left 3725000 ms shows 加速中 01:02:05; the count is floored to
                                // whole seconds.
                                vCountDown.setText("加速中 " + TimeUtils.timeConversion((int) (left / 1000)));
                            }

                            @Override
                            public void onFinish() {
                                Ui.hide(vCountDown);
                            }
                        }.start();
                    }
                    TextView vBtn = Ui.show(contentView.findViewById(R.id.tv_btn));
                    vBtn.setText("看视频领取");
                    vBtn.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            // An empty leftTimes skips the check; 0 or less shows the toast and
                            // keeps the overlay open.
                            if (Str.notEmpty(leftTimes) && Integer.parseInt(leftTimes) <= 0) {
                                Toast.show("视频次数已用完，每天20:00更新视频次数~");
                                return;
                            }
                            // Dismissing first also releases the timer; the video load uses the
                            // fragment, not the overlay, so it goes on after the overlay closes.
                            overlay.dismiss();
                            AdVideo.with(fragment, strategy.title(), 0, () -> {
                                AdReportUtil.reportLookVideo();
                                // No time-illegal call is set, so a draw video closed early simply
                                // never reaches call.
                                call.back();
                            }, Pos.VIDEO_TASK_VIDEO_OTHER).errorCall(error -> Toast.show("视频溜走了，请稍后再试！")).load();
                        }
                    });
                    contentView.findViewById(R.id.tv_close).setOnClickListener(v -> overlay.dismiss());
                })
                .onDismissCall(() -> HTimer.releaseTimer(timer[0]))
                .show(fragment.activity());
    }
}
