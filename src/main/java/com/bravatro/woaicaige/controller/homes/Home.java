/*
 * onInit builds the tab fragments and the bar's labels in one loop, so index i in NAMES, tabs and
 * the bar's children always names the same tab. Every tab is added to the container once and all
 * but the first are hidden. show(index) then only swaps visibility and label colours, so the tabs
 * keep their state. shown is the single piece of state that links the bar, the fragments and the
 * event handler.
 */
package com.bravatro.woaicaige.controller.homes;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.android.base.controller.BaseFragment;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.manager.helper.HEventBus;
import com.bravatro.woaicaige.song.fragment.HomeSong;

import org.greenrobot.eventbus.Subscribe;

/**
 * 首页: the tab pages over a bar of their names; the shown tab is the current page. The lucky, me
 * and task tabs also open on HEventBus's openLucky, openMe and openTask.
 */
public class Home extends BaseFragment {

    /**
     * The order must match the tabs array in onInit and the indices in onEvent: 1 is 任务, 2 is 抽奖
     * and 5 is 我的.
     */
    public static final String[] NAMES = {"猜歌", "任务", "抽奖", "收益", "赚钱", "我的"};

    public BaseFragment[] tabs;
    public LinearLayout vBar;
    /**
     * Starts at 0, matching the first tab that onInit leaves visible and highlighted.
     */
    public int shown;

    public static Home nevv() {
        return new Home();
    }

    @Override
    public int layoutId() {
        return R.layout.home;
    }

    @Override
    public int viewId() {
        return R.id.home_tab_container;
    }

    @Override
    public void onInit() {
        // Swipe-back is turned off so the home page cannot be dismissed with a swipe.
        setSwipeBackEnable(false);
        tabs = new BaseFragment[]{HomeSong.nevv(this), HomeTask.nevv(this), HomeLucky.nevv(this),
                HomeIncome.nevv(this), HomeHowGetMoney.nevv(this), HomeMeManor.nevv(this)};
        vBar = findView(R.id.home_tab_bar);
        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < NAMES.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(NAMES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(i == 0 ? getColor(R.color.color) : Color.GRAY);
            // A copy per iteration, because the lambda needs an effectively final index.
            int index = i;
            tab.setOnClickListener(v -> show(index));
            // Zero width with weight 1 gives each of the six labels an equal share of the bar.
            vBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            t.add(R.id.home_tab_container, tabs[i]);
            // Every tab is added up front; all but the first are hidden in the same transaction,
            // so only one shows.
            if (i > 0) {
                t.hide(tabs[i]);
            }
        }
        // Allows state loss, so the tabs are still added if state has already been saved.
        t.commitAllowingStateLoss();
        // Registered after the tabs exist, because events call show, which needs tabs and vBar.
        HEventBus.register(this);
    }

    public void show(int index) {
        // Tapping the current tab does nothing, which also keeps its label highlighted.
        if (index == shown) {
            return;
        }
        // Hides the old tab and shows the new one in one transaction; no fragment is recreated.
        getChildFragmentManager().beginTransaction().hide(tabs[shown]).show(tabs[index]).commitAllowingStateLoss();
        ((TextView) vBar.getChildAt(shown)).setTextColor(Color.GRAY);
        ((TextView) vBar.getChildAt(index)).setTextColor(getColor(R.color.color));
        // Updated only after both label colours change, since the first of them reads the old
        // index.
        shown = index;
    }

    @Subscribe
    public void onEvent(String event) {
        // Strings other than the three keys fall through and are ignored.
        switch (event) {
            case HEventBus.EventBusKey.OPEN_LUCKY:
                show(2);
                break;
            case HEventBus.EventBusKey.OPEN_ME:
                show(5);
                break;
            case HEventBus.EventBusKey.OPEN_TASK:
                show(1);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the parent teardown so no event reaches a destroyed fragment.
        HEventBus.unRegister(this);
        super.onDestroy();
    }
}
