/*
 * "Me" tab: wires each row of the profile page to its target page or clipboard action. On every
 * resume it reloads the inviter state and posts an account request that fills in the user fields
 * and rebuilds the page ad. The pull-to-refresh gesture reruns the same account request, and each
 * account request also rebuilds the ad, destroying the previous AdImage first. loadData decides
 * whether the fill-in-invite-code entry appears, and it runs again after a code is bound. Balance
 * and withdraw share one click listener that opens the mall page in the in-app browser.
 */
package com.bravatro.woaicaige.controller.homes;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.base.application.PkgModifyManager;
import com.android.base.controller.BaseFragment;
import com.android.base.helper.HClipboard;
import com.android.base.helper.HMoney;
import com.android.base.helper.Toast;
import com.android.base.helper.Ui;
import com.android.base.net.exception.ApiException;
import com.android.base.view.ColorfulButton;
import com.android.base.view.Overlay;
import com.android.base.view.RadiusImageView;
import com.android.base.view.radius.RadiusLinearLayout;
import com.coohua.adsdkgroup.callback.DislikeListener;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.application.App;
import com.bravatro.woaicaige.controller.MainActivity;
import com.bravatro.woaicaige.controller.page.ComputeAbilityPage;
import com.bravatro.woaicaige.controller.page.DecPage;
import com.bravatro.woaicaige.controller.page.InviteFriendsPage;
import com.bravatro.woaicaige.controller.settings.Settings;
import com.bravatro.woaicaige.controller.user.Login;
import com.bravatro.woaicaige.manager.helper.HUrlApp;
import com.bravatro.woaicaige.manager.helper.hit.HHit;
import com.bravatro.woaicaige.remote.base.ResponseObserver;
import com.bravatro.woaicaige.remote.loader.LoaderInvite;
import com.bravatro.woaicaige.remote.loader.LoaderUser;
import com.bravatro.woaicaige.remote.model.VmAccount;
import com.bravatro.woaicaige.remote.model.VmConf;
import com.bravatro.woaicaige.remote.model.VmInvitePage;
import com.bravatro.woaicaige.support_buss.ad.AdManager;
import com.bravatro.woaicaige.support_buss.ad.base.AdImage;
import com.bravatro.woaicaige.support_buss.ad.utils.Pos;
import com.bravatro.woaicaige.support_tech.browser.BrowserManor;
import com.bravatro.woaicaige.views.overlay.common.HOverlay;
import com.bravatro.woaicaige.views.overlay.common.OverlayBindMaster;

/**
 * 首页 - 我的
 */

public class HomeMeManor extends BaseFragment {

	public SwipeRefreshLayout vSwipe;
	public RadiusImageView vAvatar;
	public TextView vNickname;

	public RelativeLayout vDec;//ppb
	public TextView vMyDec;

	public RelativeLayout channelPartnerLayout;

	//算力
	public RelativeLayout vComputeAbility;//算力
	public TextView vMyComputeAbility;

	public RelativeLayout vItemHelper; // 帮助
	public RelativeLayout vItemSetting; // 设置

	// 邀请码
	public RadiusLinearLayout vItemInvite;
	public TextView vItemInviteCode;

	// 邀请重点人是谁
	public TextView vMyMaster;

	// 余额
	public View vMoneyContainer;
	// 余额 - 提现
	public ColorfulButton vWithDrawButton;

	// 我的余额
	public TextView vMyMoney;

	public TextView vSettingTipQQGroup;

	// 广告
	public ViewGroup vAdParent;
	public AdImage pageMeAdImage;

	// 我的邀请码
	public TextView vUserInviteCode;// 您的邀请码
	public ColorfulButton vCopyInviteCode;

	// 数据
	public VmInvitePage.Master master;

	/**
	 * The Home argument is not stored; both factories return a plain new fragment.
	 */
	public static HomeMeManor nevv(Home home) {
		return new HomeMeManor();
	}

	public static HomeMeManor nevv() {
		return new HomeMeManor();
	}


	@SuppressLint("SetTextI18n")
	@Override
	public void onInit() {
		HHit.appPageView("我的");

		vSwipe = findView(R.id.home_me_swipe);
		vSwipe.setColorSchemeResources(R.color.color);
		vSwipe.setOnRefreshListener(() -> request());

		vAvatar = findView(R.id.avatar);
		vNickname = findView(R.id.nickname);
		vMyMaster = findView(R.id.page_invite_friends_my_master);

		vAvatar.setOnClickListener(view -> clickToLogin());
		vNickname.setOnClickListener(view -> clickToLogin());

		//dec
		vDec = findView(R.id.setting_item_dcb);
		vMyDec = findView(R.id.setting_my_dcb);
		vDec.setOnClickListener(view -> {
			HHit.appClick("我的", "PPB");
			open(DecPage.nevv());
		});


		//渠道合伙人
		channelPartnerLayout = findView(R.id.channelPartner_layout);
		channelPartnerLayout.setOnClickListener(view -> {
			HHit.appClick("我的", "算力");
			// The activity cast requires this fragment to be hosted by MainActivity; any other
			// host throws ClassCastException.
			channelPartnerOverlay((MainActivity) activity());
		});

		//算力
		vComputeAbility = findView(R.id.setting_item_computeability);
		vMyComputeAbility = findView(R.id.setting_tip_computeability);
		vComputeAbility.setOnClickListener(view -> {
			HHit.appClick("我的", "算力");
			open(ComputeAbilityPage.nevv());
		});

		// 帮助
		vItemHelper = findView(R.id.setting_item_helper);
		vSettingTipQQGroup = findView(R.id.setting_tip_qq_group);
		// The QQ group number comes from the package strategy, so the label and the copied text
		// are the same value.
		vSettingTipQQGroup.setText("官方QQ群:" + PkgModifyManager.strategy().qqGroup());
		vItemHelper.setOnClickListener(view -> {
			HClipboard.copy(PkgModifyManager.strategy().qqGroup());
			Toast.show("已复制QQ群号");
			HHit.appClick("我的", "帮助");
		});

		//设置
		vItemSetting = findView(R.id.setting_item_setting);
		vItemSetting.setOnClickListener(view -> {
			open(Settings.nevv());
			HHit.appClick("我的", "设置");
		});

		// 邀请
		vItemInvite = findView(R.id.invite_container);
		vItemInviteCode = findView(R.id.home_me_invite_code_2);
		vItemInvite.setOnClickListener(view -> {
			HHit.appClick("我的", "邀请");
			open(InviteFriendsPage.nevv());
		});

		// 余额
		vMoneyContainer = findView(R.id.money_container);
		vWithDrawButton = findView(R.id.home_me_withdraw);
		View.OnClickListener l = view -> {
			HHit.appClick("我的", "钱包");
			open(BrowserManor.nevv(HUrlApp.withDefaultForShort("mall.html")));
		};
		vMoneyContainer.setOnClickListener(l);
		vWithDrawButton.setOnClickListener(l);

		// 我的余额
		vMyMoney = findView(R.id.home_me_money);
		// 广告容器
		vAdParent = findView(R.id.me_ad_parent);

		// 我的邀请码
		vUserInviteCode = findView(R.id.home_me_invitecode);
		vCopyInviteCode = findView(R.id.home_me_copy);
		vCopyInviteCode.setOnClickListener(view -> {
			// The user id is what gets copied as the invite code, matching what renderUserInfo
			// writes into the invite code views.
			HClipboard.copy((App.userId()));
			Toast.show("已复制邀请码");
		});

	}

	@Override
	public void onResumeCurrent() {
		super.onResumeCurrent();
		loadData();
		// loadData starts at once, while request is posted to the view's message queue, so the
		// account call and the ad rebuild run after the current resume work finishes.
		view().post(() -> request());
		HHit.appPageView("我的");

	}

	@Override
	public int layoutId() {
		return R.layout.home_me_manor;
	}

	@Override
	public int viewId() {
		return R.id.home_me_swipe;
	}


	// master
	private void loadData() {
		LoaderInvite.getInstance()
				.invitePage()
				.subscribe(new ResponseObserver<VmInvitePage>(disposable) {

					@Override
					@SuppressLint("SetTextI18n")
					public void onSuccess(VmInvitePage vmInvitePage) {
						if (vmInvitePage == null) {
							return;
						}

						master = vmInvitePage.myMaster;

						// The fill-in entry appears only when no inviter is bound and the
						// remembered config allows it; otherwise the label is hidden. After a code
						// is bound, loadData runs again and, with a master now set, hides the
						// label.
						if (master == null && VmConf.rememberedNN().isShow) {
							vMyMaster.setText("填写邀请码");
							vMyMaster.setOnClickListener(view -> {
								HHit.appClick("邀请", "填写邀请码");
								OverlayBindMaster.showInsertInviteCode(HomeMeManor.this, () -> {
									loadData();
								});
							});
						} else {
							vMyMaster.setVisibility(View.GONE);
						}

					}

				});
	}

	private void request() {

		LoaderUser.getInstance()
				.accountInfo()
				.subscribe(new ResponseObserver<VmAccount>(disposable) {

					@Override
					public void onBefore() {
						// The refresh spinner stops on failure and on any success.
						vSwipe.setRefreshing(true);
					}

					@Override
					public void onFailure(ApiException e) {
						super.onFailure(e);
						vSwipe.setRefreshing(false);
					}

					@Override
					public void onSuccess(VmAccount vm) {
						vSwipe.setRefreshing(false);
						// The spinner is stopped before the null check, so an empty answer still
						// ends the refresh.
						if (vm == null) {
							return;
						}

						// Nickname and photo are copied into the App user first, because
						// renderUserInfo draws the avatar and name from that user, not from vm.
						App.user().setNickName(vm.nickName).setPhotoUrl(vm.photoUrl);
						renderUserInfo(vm);
					}

				});

		// renderAd runs on every request, whether or not the account call succeeds.
		renderAd();
	}

	private void renderUserInfo(VmAccount vm) {
		App.user()
				.renderAvatar(vAvatar)
				.renderNickname(vNickname)
				.renderId(vUserInviteCode);
		// Anonymous users get a login prompt in place of the rendered nickname; tapping it goes
		// through clickToLogin.
		if (App.isAnonymous()) {
			vNickname.setText("点击登录");
		}

		// dec is stored in hundredths, so a dec of 250 shows as 2.5.
		vMyDec.setText(String.valueOf(vm.dec / 100f));
		vMyComputeAbility.setText(String.valueOf(vm.hashRate));

		vMyMoney.setText(HMoney.gold2Yuan(vm.goldAmount));

		vItemInviteCode.setText(App.userId());
	}

	private void renderAd() {
		// Clearing the parent and destroying the previous AdImage first means each refresh starts
		// from an empty parent with a single AdImage.
		if (vAdParent != null) {
			vAdParent.removeAllViews();
		}

		if (pageMeAdImage != null) {
			pageMeAdImage.destroy();
		}
		// 动态创建广告View
		ViewGroup parent = Ui.inflate(R.layout.__ad_container_home_me, vAdParent);
		parent.removeAllViews();
		FrameLayout container = Ui.inflate(R.layout.__ad_container_home_me, parent);

		// The requested width is the Ui.px2dip value of the screen width minus 28, with a height
		// of 270.
		pageMeAdImage = AdImage.with(this, "我的页静态图", 0, container, Pos.PAGE_ME_IMAGE, Ui.px2dip(Ui.getScreenWidth()) - 28, 270)
				.successCall(ad -> {
					AdManager.getDelegate(ad.getRenderType()).renderAd(ad, HomeMeManor.this, container);

					// The parent is shown only after the ad has rendered; an error hides it.
					Ui.show(vAdParent);

					// 显示不喜欢
					if (ad.getAdType() == 1007 || ad.getAdType() == 1014) {
						ad.setDislikeListener(new DislikeListener() {
							@Override
							public void onSelected(int position, String value) {
								Ui.hide(vAdParent);
							}

							@Override
							public void onCancel() {
							}
						});
					}

				})
				.errorCall(s -> {
					Ui.hide(vAdParent);
				})
				.load(false);
	}

	private void clickToLogin() {
		// Logged-in users get no action from tapping the avatar or nickname.
		if (App.isAnonymous()) {
			open(Login.nevv());
			HHit.appClick("我的", "点击登录");
		}
	}

	/**
	 * 建议升级
	 */
	public void channelPartnerOverlay(MainActivity activity) {
		Overlay.on(R.layout.channel_dalog)
				.onShowCall(new Overlay.ShowCall() {
					@Override
					public void back(Overlay overlay, View v) {
						TextView btn = v.findViewById(R.id.btn);
						ImageView close = v.findViewById(R.id.close);

						// Taps on the dialog body reach this listener too, and they act only if
						// their id is btn or close.
						View.OnClickListener l = (view) -> {
							int id = view.getId();
							if (id == R.id.btn) {

								// The button only copies the number and records the click; it
								// leaves the overlay open, and only the close icon dismisses it.
								HClipboard.copy("100010001");
								Toast.show("QQ号已复制");
								HHit.appClick("建议升级", "现在升级");
							} else if (id == R.id.close) {
								HOverlay.dismiss(overlay);
								HHit.appClick("建议升级", "取消");
							}
						};
						btn.setOnClickListener(l);
						close.setOnClickListener(l);
						v.setOnClickListener(l);

						HHit.appPageView("建议升级");
					}
				})
				.show(activity);
	}
}
