package com.bravatro.woaicaige.controller.base;

import com.android.base.controller.BaseFragment;
import com.bravatro.woaicaige.controller.homes.Home;

/**
 * A tab page of Home: knows the Home that holds it.
 */
public abstract class HomeBase extends BaseFragment {

    /**
     * The Home holding this tab; onInit does nothing unless overridden.
     */
    public Home home;

    @Override
    public void onInit() {
    }
}
