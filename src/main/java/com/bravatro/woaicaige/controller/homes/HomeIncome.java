/*
 * Home tab that shows the income web page in a bridge web view and hands every message the page
 * sends to JsBridgeData, which turns it into a model and runs its action with this fragment and
 * the reply function. The page is loaded once, when the fragment initialises; the view is not
 * reloaded on pause or resume.
 */
package com.bravatro.woaicaige.controller.homes;

import android.view.View;
import android.widget.ProgressBar;

import com.android.base.jsbridge.BridgeWebView;
import com.android.base.jsbridge.BridgeWebViewClient;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.controller.base.HomeBase;
import com.bravatro.woaicaige.manager.helper.HUrlApp;
import com.bravatro.woaicaige.support_tech.browser.js.JsBridgeData;
import com.tencent.smtt.sdk.WebView;

public class HomeIncome extends HomeBase {

	public BridgeWebView vWeb;
	public ProgressBar vProgress;

	public static HomeIncome nevv(Home home) {
		HomeIncome fragment = new HomeIncome();
		fragment.home = home;
		return fragment;
	}

	@Override
	public void onInit() {
		super.onInit();
		// The income page is loaded on the web base and its bridge messages go to JsBridgeData;
		// the progress bar is hidden once the page has finished loading.
		vWeb = findView(R.id.browser_js_web_task);
		vProgress = findView(R.id.browser_js_progress);
		vWeb.setWebViewClient(new BridgeWebViewClient(vWeb) {
			@Override
			public void onPageFinished(WebView view, String url) {
				vProgress.setVisibility(View.GONE);
			}
		});
		vWeb.registerHandler((data, function) -> JsBridgeData.toModel(data).action(this, function, null));
		vWeb.loadUrl(HUrlApp.withDefaultForShort("income.html"));
	}

	/**
	 * Pause and resume only delegate to the base class, so the page already loaded in the web view
	 * is kept as it is.
	 */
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
