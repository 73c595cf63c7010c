/*
 * A fragment that inflates the about_dec layout and sets the action bar title once it is
 * initialised; it has no listeners or state.
 */
package com.bravatro.woaicaige.controller.settings;

import com.android.base.controller.BaseFragment;
import com.bravatro.woaicaige.R;

public class AboutDec extends BaseFragment {

    public static AboutDec nevv() {
        return new AboutDec();
    }

    @Override
    public int viewId() {
        return R.layout.about_dec;
    }

    @Override
    public int layoutId() {
        return R.layout.about_dec;
    }

    @Override
    public void onInit() {
        actionbar().setTitle("关于" + "PPB");
    }

}
