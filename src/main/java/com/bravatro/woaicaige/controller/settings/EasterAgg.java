/*
 * Hidden debug page reached by a double-tap sequence on two views of another fragment. It shows
 * the current user's phone, WeChat code and access key, the market channel, the restricted-zone
 * flag with coordinates, and which API environment is active. setEasterAgg arms the gesture, and
 * onInit binds the views before calling render. Tapping an environment stores it in preferences,
 * then logs out, finishes the activity and kills the process. The static easterAggTime links the
 * two double-tap listeners.
 */
package com.bravatro.woaicaige.controller.settings;

import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.android.base.config.AppInfo;
import com.android.base.controller.BaseFragment;
import com.android.base.helper.HClipboard;
import com.android.base.helper.Pref;
import com.android.base.helper.Toast;
import com.android.base.net.Host;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.application.App;
import com.bravatro.woaicaige.manager.helper.HLocation;
import com.bravatro.woaicaige.views.other.OnDoubleClickListener;

public class EasterAgg extends BaseFragment implements View.OnClickListener {

    public static EasterAgg nevv() {
        return new EasterAgg();
    }

    public TextView vProduction;
    public TextView vStaging;
    public TextView vTest;
    public TextView vDev;
    public TextView vPhone;
    public TextView vWechatId;
    public TextView vAccessKey;
    public TextView vMarket;
    public TextView vLbs;

    /**
     * Time in milliseconds of the last double tap on the first view, shared by every instance
     * because it is static; it starts at 0, so the 3-second check fails until view1 has been
     * double-tapped.
     */
    public static long easterAggTime;

    private void render() {
        vPhone.setText("手机号：" + App.user().getMobile());
        vWechatId.setText("WxCode：" + App.user().getWxCode());
        vAccessKey.setText("AccessKey：" + App.user().getAccessKey());
        vMarket.setText("渠道号：" + AppInfo.market + " 更新后渠道：" + AppInfo.market_pure);
        vLbs.setText((App.isRestrict() ? "受限区" : "非受限区") + "   Lat:" + HLocation.getLat() + "    Lon:" + HLocation.getLon());

        // An environment name not listed here falls back to marking production as selected.
        switch (Host.currentEnv()) {
            case "production":
                vProduction.setSelected(true);
                break;
            case "staging":
                vStaging.setSelected(true);
                break;
            case "test":
                vTest.setSelected(true);
                break;
            case "dev":
                vDev.setSelected(true);
                break;
            default:
                vProduction.setSelected(true);
                break;
        }
    }

    /**
     * Lets the easter egg page be opened: double click view1, then double click view2
     * within 3 seconds.
     *
     * @param current fragment that opens the easter egg page; nothing is opened if null.
     */
    public static void setEasterAgg(BaseFragment current, View view1, View view2) {
        view1.setOnTouchListener(new OnDoubleClickListener(() -> EasterAgg.easterAggTime = System.currentTimeMillis()));
        view2.setOnTouchListener(new OnDoubleClickListener(() -> {
            // Example: view1 double-tapped at t=10000 and view2 at t=12500 gives 2500 < 3000,
            // which opens the page; at t=13000 the difference equals 3000 and nothing happens.
            if (System.currentTimeMillis() - EasterAgg.easterAggTime < 3000) {
                if (current != null) {
                    current.open(EasterAgg.nevv());
                }
            }
        }));
    }

    @Override
    public int viewId() {
        return R.id.easter_agg;
    }

    @Override
    public int layoutId() {
        return R.layout.easter_agg;
    }

    @Override
    public void onClick(View v) {
        String env = null;
        switch (v.getId()) {
            case R.id.easter_agg_production:
                env = "production";
                break;
            case R.id.easter_agg_staging:
                env = "staging";
                break;
            case R.id.easter_agg_test:
                env = "test";
                break;
            case R.id.easter_agg_dev:
                // The dev entry does not switch the environment
                return;
        }
        // commit() writes synchronously and returns whether the write succeeded; only on success
        // is the user logged out and the process killed, and on failure the page stays as it is.
        if (Pref.edit().putString("apiEnv", env).commit()) {
            App.logout();
            activity().finish();
            Process.killProcess(Process.myPid());
        }
    }

    @Override
    public void onInit() {
        vProduction = findView(R.id.easter_agg_production);
        vStaging = findView(R.id.easter_agg_staging);
        vTest = findView(R.id.easter_agg_test);
        vDev = findView(R.id.easter_agg_dev);
        vPhone = findView(R.id.easter_agg_phone);
        vWechatId = findView(R.id.easter_agg_wechatId);
        vMarket = findView(R.id.easter_agg_market);
        vLbs = findView(R.id.easter_agg_lbs);
        vAccessKey = findView(R.id.easter_agg_access_key);
        vProduction.setOnClickListener(this);
        vStaging.setOnClickListener(this);
        vTest.setOnClickListener(this);
        vDev.setOnClickListener(this);
        // The access key and WeChat code are read from the current user again at tap time, copied
        // to the clipboard, and confirmed with a toast.
        vAccessKey.setOnClickListener(view -> {
            HClipboard.copy(App.user().getAccessKey());
            Toast.show("复制成功");
        });
        vWechatId.setOnClickListener(view -> {
            HClipboard.copy(App.user().getWxCode());
            Toast.show("复制成功");
        });
        render();
    }
}
