/*
 * Shows the "how to earn" web page inside the shared web-page home fragment, giving the base class
 * the page address and then setting the action bar title once the base has initialised.
 */
package com.bravatro.woaicaige.controller.homes;

import android.widget.TextView;

import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.controller.base.HomeWebBase;
import com.bravatro.woaicaige.manager.helper.HUrlApp;

public class HomeHowGetMoney extends HomeWebBase {

	public static HomeHowGetMoney nevv(Home home) {
		HomeHowGetMoney fragment = new HomeHowGetMoney();
		fragment.home = home;
		return fragment;
	}

	@Override
	public void initLoadUrl() {
		// The address is assigned before delegating, so the base class's load step sees this page.
		url = HUrlApp.withDefaultForShort("howEarn.html");
		super.initLoadUrl();
	}

	@Override
	public void onInit() {
		super.onInit();
		TextView title = findView(R.id.base_actionbar_title);
		title.setText("怎么赚钱");
	}

	@Override
	public int layoutId() {
		return R.layout.home_how_eran;
	}

	@Override
	public int viewId() {
		return R.layout.bridge_browser;
	}

}
