/*
 * Lotto result page: onInit binds the views, sets up a six-column grid adapter and calls
 * requestData. A successful getLottoOpen response then drives three steps in order:
 * renderCorrectUI sets the winning-number fields and the action button, setCountDownUI shows a
 * result overlay or starts a countdown, and makeupResultData rebuilds the ball list for the
 * adapter. When the countdown finishes it calls requestData again, so the page re-renders itself
 * once the draw time is reached. The action button plays a reward video, and finishing it replaces
 * this page with LottoFragment.
 */
package com.bravatro.woaicaige.song.fragment;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.Toast;
import com.android.base.net.exception.ApiException;
import com.android.base.utils.Call;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.manager.helper.HTimer;
import com.bravatro.woaicaige.remote.base.ResponseObserver;
import com.bravatro.woaicaige.remote.loader.LoaderSong;
import com.bravatro.woaicaige.remote.model.VmLottoOpen;
import com.bravatro.woaicaige.remote.model.VmLottoResultBall;
import com.bravatro.woaicaige.song.adapter.LottoMiddleAdapter;
import com.bravatro.woaicaige.song.dialog.OverlaySongAd;
import com.bravatro.woaicaige.song.utils.AdPosId;
import com.bravatro.woaicaige.support_buss.ad.base.AdVideo;
import com.bravatro.woaicaige.support_buss.ad.interfaces.IRewardVideo;
import com.bravatro.woaicaige.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 【乐透】
 */
public class LottoMiddle extends BaseFragment {
    public RecyclerView vRecyclerView;
    public ImageView vPlayAdVideo;
    public TextView vLottoLimit;
    public TextView vCountDownTime;
    public RelativeLayout vLoading;
    public LottoMiddleAdapter lottoMiddleAdapter;
    public ArrayList<VmLottoResultBall> selectedDatas = new ArrayList<>();
    public ArrayList<String> mySelectNum = new ArrayList<>();
    public ArrayList<TextView> correctTextViews = new ArrayList<>();
    /**
     * Holds the most recent timer built by counterInit, so onDestroyView can release it; each
     * counterInit call overwrites it.
     */
    public CountDownTimer counter;

    /**
     * Builds a one-second-tick timer that runs for time milliseconds and writes the remaining time
     * into vCurrentCountDown. It only builds the timer; the caller must call start().
     */
    private CountDownTimer counterInit(int time, final TextView vCurrentCountDown) {
        counter = new CountDownTimer(time, 1000) {
            // 结束
            @Override
            public void onFinish() {
                vCurrentCountDown.setVisibility(View.GONE);
                // Refetching after the timer ends lets the page switch from the countdown state to
                // the result state without user action.
                requestData();
            }

            // 更新
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining milliseconds are truncated to whole seconds before formatting,
                // e.g. 90500 ms left gives 90 seconds.
                String text = TimeUtils.timeConversion((int) (millisUntilFinished / 1000));
                vCurrentCountDown.setText(text);
            }
        };
        return counter;
    }

    /**
     * Flattens every comma-separated group in lottoNumers into mySelectNum, then builds one ball
     * per number, anew for each answer.
     */
    private void makeupResultData(VmLottoOpen vLottoOpen) {
        // Both lists are fields that are reused on every response, so they are emptied first;
        // otherwise each refetch from the countdown would add the balls again.
        mySelectNum.clear();
        selectedDatas.clear();
        for (int i = 0; i < vLottoOpen.lottoNumers.size(); i++) {
            String groupNumStr = vLottoOpen.lottoNumers.get(i);
            List<String> selectNum = Arrays.asList(groupNumStr.split(","));
            // The size check runs before each group is added, so a whole group is always added at
            // once. For example, with 30 numbers already collected, a further six-number group is
            // still added (36 total), and every later group is skipped.
            if (mySelectNum.size() <= 30) {
                mySelectNum.addAll(selectNum);
            }
        }

        // When correctNumbers is null, no balls are built and the adapter receives an empty list.
        if (vLottoOpen.correctNumbers != null) {
            for (String strNum : mySelectNum) {
                VmLottoResultBall vmLottoResultBall = new VmLottoResultBall();
                vmLottoResultBall.ballNum = strNum;
                if (vLottoOpen.correctNumbers.size() > 0) {
                    if (vLottoOpen.correctNumbers.contains(strNum)) {
                        vmLottoResultBall.isCorrect = true;
                    } else {
                        vmLottoResultBall.isCorrect = false;
                    }
                } else {
                    // An empty correctNumbers list marks every ball as correct.
                    vmLottoResultBall.isCorrect = true;
                }
                selectedDatas.add(vmLottoResultBall);
            }
        }
        if (lottoMiddleAdapter != null) {
            lottoMiddleAdapter.setLottoData(selectedDatas);
        }
    }

    public static LottoMiddle nev() {
        return new LottoMiddle();
    }

    private void playAdVideo() {
        // Plays the reward video for AdPosId.VIDEO_TASK. Load errors are ignored, so the page
        // stays as it is.
        AdVideo.with(this, "大乐透", 0, new IRewardVideo() {
            @Override
            public void videoComplete() {
                close();
                open(LottoFragment.nev());
            }
        }, AdPosId.VIDEO_TASK)
                .errorCall(s -> {
                })
                .load();
    }

    private void renderCorrectUI(VmLottoOpen vLottoOpen) {
        // A non-negative reward means the draw result is available, as the branches in
        // setCountDownUI show. The winning numbers are copied by position into the six fields
        // added in onInit.
        if (vLottoOpen.reward >= 0) {
            // 有正确号码
            if (vLottoOpen.correctNumbers.size() > 0) {
                for (int i = 0; i < correctTextViews.size(); i++) {
                    // Index i of correctNumbers goes into the i-th TextView, so this expects at
                    // least one number per view.
                    String correctNumStr = vLottoOpen.correctNumbers.get(i);
                    correctTextViews.get(i).setText(correctNumStr);
                }
            }
        }

        if (vLottoOpen.reward >= 0) {
            // 领取
            vLottoLimit.setVisibility(View.GONE);
            vPlayAdVideo.setVisibility(View.VISIBLE);
            vPlayAdVideo.setImageResource(R.mipmap.lotto_result_ok_btn);
        } else {
            // When there is no result yet, five or more number groups show the limit label instead
            // of the video button.
            if (vLottoOpen.lottoNumers.size() >= 5) {
                // 5条记录达到上限
                vLottoLimit.setVisibility(View.VISIBLE);
                vPlayAdVideo.setVisibility(View.GONE);
            } else {
                vLottoLimit.setVisibility(View.GONE);
                vPlayAdVideo.setVisibility(View.VISIBLE);
                vPlayAdVideo.setImageResource(R.mipmap.lotto_ad_video_btn);
            }
        }
    }

    /**
     * Fetches the lotto state. The loading view is hidden only on success; on failure only a toast
     * is shown.
     */
    private void requestData() {
        LoaderSong.getInstance().getLottoOpen()
                .subscribe(new ResponseObserver<VmLottoOpen>(disposable) {

                    @Override
                    public void onFailure(ApiException e) {
                        super.onFailure(e);
                        Toast.show(e.getDisplayMessage());
                    }

                    @Override
                    public void onSuccess(VmLottoOpen vLottoOpen) {
                        vLoading.setVisibility(View.GONE);
                        renderCorrectUI(vLottoOpen);
                        // 如果是今天已经抽过奖或者，已经领取了的话，展示对应的弹窗
                        setCountDownUI(vLottoOpen);
                        // 组装数据
                        makeupResultData(vLottoOpen);
                    }
                });
    }

    /**
     * 设置倒计时
     */
    private void setCountDownUI(VmLottoOpen vLottoOpen) {
        // The reward value selects the branch: 0 shows the no-win overlay, a positive value shows
        // the win overlay with that amount, and a negative value means the draw is still pending,
        // so the countdown runs for openTime milliseconds.
        if (vLottoOpen.reward == 0) {
            // 没中奖
            vCountDownTime.setVisibility(View.GONE);
            OverlaySongAd overlayAd = OverlaySongAd.show(LottoMiddle.this, vLottoOpen.reward,
                    "大乐透", 5,
                    new Call() {
                        @Override
                        public void back() {
                        }
                    });
            overlayAd.setCloseCall(() -> {
            });
        } else if (vLottoOpen.reward > 0) {
            // 中奖了
            vCountDownTime.setVisibility(View.GONE);
            OverlaySongAd overlayAd = OverlaySongAd.show(LottoMiddle.this, vLottoOpen.reward,
                    "大乐透中奖", 4,
                    new Call() {
                        @Override
                        public void back() {
                        }
                    });
            overlayAd.setCloseCall(() -> {
            });
        } else {
            // 开奖前
            vCountDownTime.setVisibility(View.VISIBLE);
            // The timer is cancelled when the page's view is destroyed.
            counterInit(vLottoOpen.openTime, vCountDownTime).start();
        }
    }

    @Override
    public int layoutId() {
        return R.layout.lotto_middle_layout;
    }

    @Override
    public int viewId() {
        return R.id.rl_middle_root;
    }

    @Override
    public void onInit() {
        findView(R.id.iv_close).setOnClickListener((view) -> close());
        vLoading = findView(R.id.rl_loading);
        vLoading.setVisibility(View.VISIBLE);

        // The order of these six views must match the order of correctNumbers, because
        // renderCorrectUI fills them by index.
        correctTextViews.add(findView(R.id.tv_select_one));
        correctTextViews.add(findView(R.id.tv_select_two));
        correctTextViews.add(findView(R.id.tv_select_three));
        correctTextViews.add(findView(R.id.tv_select_four));
        correctTextViews.add(findView(R.id.tv_select_five));
        correctTextViews.add(findView(R.id.tv_select_six));
        vPlayAdVideo = findView(R.id.iv_play_advideo);
        vLottoLimit = findView(R.id.tv_lotto_limit);
        vCountDownTime = findView(R.id.tv_countdown_time);
        vRecyclerView = findView(R.id.recyclerview);

        // Six columns, so the balls wrap into rows of six.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6);

        // 纵向
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        vRecyclerView.setLayoutManager(layoutManager);
        lottoMiddleAdapter = new LottoMiddleAdapter(getContext());
        vRecyclerView.setAdapter(lottoMiddleAdapter);

        vPlayAdVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playAdVideo();
            }
        });
        // Called last so lottoMiddleAdapter and all views exist before the response callbacks use
        // them.
        requestData();
    }

    @Override
    public void onDestroyView() {
        // Releases the countdown so its onFinish cannot call requestData after the views are gone.
        HTimer.releaseTimer(counter);
        super.onDestroyView();
    }

    @Override
    public void onResumeCurrent() {
        super.onResumeCurrent();
    }

    @Override
    public void onPauseCurrent() {
        super.onPauseCurrent();
    }
}
