package com.bravatro.woaicaige.controller;

import android.os.Bundle;

import com.android.base.controller.BaseActivity;
import com.android.base.net.exception.ApiException;
import com.bravatro.woaicaige.controller.homes.Home;
import com.bravatro.woaicaige.remote.base.ResponseObserver;
import com.bravatro.woaicaige.remote.loader.LoaderGold;
import com.bravatro.woaicaige.remote.model.VmConf;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The one activity: hosts the page stack and the overlays. On launch it fetches the common config,
 * remembers it (VmConf.rememberedNN()) and then opens Home, with the last remembered config if the
 * fetch fails.
 */
public class MainActivity extends BaseActivity {

    public CompositeDisposable disposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Home opens whether or not the config arrives, so a failed fetch never leaves an empty
        // activity.
        LoaderGold.getInstance().common().subscribe(new ResponseObserver<VmConf>(disposable) {
            @Override
            public void onSuccess(VmConf conf) {
                VmConf.remember(conf);
                open(Home.nevv());
            }

            @Override
            public void onFailure(ApiException e) {
                // Base handling first, then the same opening as on success.
                super.onFailure(e);
                open(Home.nevv());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cleared before super so the subscriptions held there end with the activity.
        disposable.clear();
        super.onDestroy();
    }
}
