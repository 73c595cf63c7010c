package com.bravatro.woaicaige.controller.homes;

import android.widget.ProgressBar;

import com.android.base.jsbridge.BridgeWebView;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.controller.base.HomeBase;

public class HomeIncome extends HomeBase {

	/**
	 * Factory that attaches the owning Home before the fragment is shown.
	 */
	public static HomeIncome nevv(Home home) {
		HomeIncome fragment = new HomeIncome();
		fragment.home = home;
		return fragment;
	}

	@Override
	public void onInit() {
		super.onInit();
		// The web view and progress bar are looked up but kept in locals, so nothing here holds on
		// to them.
		BridgeWebView webView = findView(R.id.browser_js_web_task);
		ProgressBar progressBar = findView(R.id.browser_js_progress);
	}

	@Override
	public void onPauseCurrent() {
		super.onPauseCurrent();
	}

	@Override
	public void onResumeCurrent() {
		super.onResumeCurrent();
	}

	@Override
	public int layoutId() {
		return R.layout.home_income;
	}

	@Override
	public int viewId() {
		return R.id.home_income;
	}

}
