/*
 * Lucky-draw home tab: on each resume it fetches the scratch-card list, shows it in a vertical
 * list, and starts a countdown to the next draw. Picking a card either opens the card at once or,
 * when its index is in the answer's ad list, first plays a reward video and opens the card only
 * after the video completes. The loading overlay stays visible from init until the first non-null
 * answer, and the single counter field is shared by requestData, counterInit and onDestroy so that
 * only one countdown runs. The lotto image opens the draw page.
 */
package com.bravatro.woaicaige.controller.homes;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.base.helper.Toast;
import com.android.base.net.exception.ApiException;
import com.android.base.utils.DCall;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.controller.base.HomeBase;
import com.bravatro.woaicaige.manager.helper.HTimer;
import com.bravatro.woaicaige.remote.base.ResponseObserver;
import com.bravatro.woaicaige.remote.loader.LoaderSong;
import com.bravatro.woaicaige.remote.model.VmHomeLuckList;
import com.bravatro.woaicaige.song.adapter.ScratchListAdapter;
import com.bravatro.woaicaige.song.fragment.LottoFragment;
import com.bravatro.woaicaige.song.fragment.ScratchCard;
import com.bravatro.woaicaige.song.utils.AdPosId;
import com.bravatro.woaicaige.support_buss.ad.base.AdVideo;
import com.bravatro.woaicaige.support_buss.ad.interfaces.IRewardVideo;
import com.bravatro.woaicaige.utils.TimeUtils;

/**
 * 抽奖页
 */

public class HomeLucky extends HomeBase implements View.OnClickListener {

	public RecyclerView vRecyclerView;
	public ImageView vLotto;

	public TextView vCountDown;
	public CountDownTimer counter;

	// 数据
	public VmHomeLuckList mVmHomeLuckList;
	public RelativeLayout vLoading;

	public static HomeLucky nevv(Home home) {
		HomeLucky fragment = new HomeLucky();
		fragment.home = home;
		return fragment;
	}

	@Override
	public void onInit() {
		super.onInit();

		vLoading = findView(R.id.rl_loading);
		//设置Loding
		vLoading.setVisibility(View.VISIBLE);
		// RecyclerView 设置
		vRecyclerView = findView(R.id.recyclerview);
		vLotto = findView(R.id.iv_go_lotto);
		vCountDown = findView(R.id.tv_countdown_time);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		vRecyclerView.setLayoutManager(linearLayoutManager);
		// click
		vLotto.setOnClickListener(this);
	}

	@Override
	public void onResumeCurrent() {
		super.onResumeCurrent();

		//开始刮卡数据请求
		requestData();
	}

	@Override
	public void onPauseCurrent() {
		super.onPauseCurrent();

	}

	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.iv_go_lotto) {
			open(LottoFragment.nev());
		}
	}

	/**
	 * 请求数据
	 */
	private void requestData() {
		// Called on every resume, so the adapter and countdown are rebuilt from fresh data each
		// time the tab returns; a null answer keeps the previous list and leaves the loading
		// overlay as it is.
		LoaderSong.getInstance().getHomeLuckList()
				.subscribe(new ResponseObserver<VmHomeLuckList>(disposable) {
					@Override
					public void onFailure(ApiException e) {
						super.onFailure(e);
						Toast.show(e.getDisplayMessage());
					}

					@Override
					public void onSuccess(final VmHomeLuckList vmHomeLuckList) {
						if (vmHomeLuckList == null) {
							return;
						}

						mVmHomeLuckList = vmHomeLuckList;
						//加载完成消失
						vLoading.setVisibility(View.GONE);
						ScratchListAdapter adapter = new ScratchListAdapter(getContext(), vmHomeLuckList.feed);
						adapter.setOnItemClickListener(new ScratchListAdapter.onItemClickListener() {
							@Override
							public void onClick(VmHomeLuckList.ScratchFeed feed, int position) {
								// adArr holds the card indexes that need a video first; for
								// example, if adArr is [2, 5], tapping index 5 plays the video
								// while tapping index 3 opens the card directly.
								if (vmHomeLuckList.adArr.contains(feed.index)) {
									playAdVideo(feed.index);
								} else {
									open(ScratchCard.nev(feed.index));
								}
							}
						});
						vRecyclerView.setAdapter(adapter);

						int openTime = vmHomeLuckList.openTime;
						// The earlier timer is cancelled first, so only this answer's countdown
						// writes the text.
						HTimer.releaseTimer(counter);
						// openTime is in milliseconds, because it goes straight into
						// CountDownTimer; zero or a negative value means the draw is already open,
						// so no timer starts.
						if (openTime > 0) {
							counterInit(openTime, vCountDown).start();
						} else
							vCountDown.setText("立即选号");

					}
				});
	}

	/**
	 * 创建开奖倒计时
	 */
	private CountDownTimer counterInit(int openTime, final TextView vCurrentCountDown) {

		// Ticks once per second; with openTime 90000 the first tick passes about 90 seconds to
		// TimeUtils.timeConversion, and onFinish switches the text to the go-to-draw label.
		counter = new CountDownTimer(openTime, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				String time = TimeUtils.timeConversion((int) (millisUntilFinished / 1000));
				vCurrentCountDown.setText(time);
			}

			@Override
			public void onFinish() {
				vCountDown.setText("前往开奖");
			}
		};

		return counter;
	}

	private void playAdVideo(final Integer id) {
		// The card opens only from videoComplete; the error callback is empty, so a failed load
		// opens nothing and the list stays on screen.
		AdVideo.with(this, "刮卡看视频", 0, new IRewardVideo() {
			@Override
			public void videoComplete() {
				open(ScratchCard.nev(id));
			}
		}, AdPosId.VIDEO_TASK).errorCall(new DCall<String>() {
			@Override
			public void back(String s) {

			}
		}).load();
	}


	public void onDestroy() {
		super.onDestroy();
		// Releases whichever countdown requestData last created.
		HTimer.releaseTimer(counter);
	}

	@Override
	public int layoutId() {
		return R.layout.home_lucky;
	}

	@Override
	public int viewId() {
		return R.id.home_lucky;
	}

}
