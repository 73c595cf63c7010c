/*
 * Shows the about screen with a back button that closes the fragment, a fixed version label, the
 * company name from the package strategy, and two links that open the agreement and privacy pages
 * in an in-app browser fragment. onInit wires the listeners, and onClick routes taps by view id.
 */
package com.bravatro.woaicaige.controller.settings;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.android.base.application.PkgModifyManager;
import com.android.base.controller.BaseFragment;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.manager.helper.HUrlApp;
import com.bravatro.woaicaige.support_tech.browser.BrowserManor;

import java.util.Locale;

public class About extends BaseFragment implements View.OnClickListener {

    public static About nevv() {
        return new About();
    }

    @Override
    public int viewId() {
        return R.id.about;
    }

    @Override
    public int layoutId() {
        return R.layout.about;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agreement:
                // Both links go through the same short-URL helper, so only the page file name
                // differs between the two cases.
                open(BrowserManor.nevv(HUrlApp.withDefaultForShort("agreement.html")));
                break;
            case R.id.privacy:
                open(BrowserManor.nevv(HUrlApp.withDefaultForShort("privacy.html")));
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onInit() {
        findView(R.id.iv_back).setOnClickListener(v -> close());
        String version = "1.0.0";
        ((TextView) findView(R.id.version)).setText(String.format(Locale.CHINA,"版本号: %s", version));
        findView(R.id.agreement).setOnClickListener(this);
        findView(R.id.privacy).setOnClickListener(this);
        ((TextView) findView(R.id.tip)).setText(PkgModifyManager.strategy().companyName() + "\n@All Rights Reserved.");
    }

}
