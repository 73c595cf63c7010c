/*
 * Fetches the invite link from the server and, once it arrives, opens a chooser holding a
 * plain-text send intent limited to one app's package.
 */
package com.bravatro.woaicaige.manager.helper;

import android.content.Intent;

import com.android.base.controller.BaseFragment;
import com.bravatro.woaicaige.remote.base.ResponseObserver;
import com.bravatro.woaicaige.remote.loader.LoaderFarm;
import com.bravatro.woaicaige.remote.model.VmShareUrl;

/**
 * Shares the user's invite link through the system share sheet: qq and qzone to QQ, moment and
 * wechat to WeChat.
 */
public class HShare {

    public static void share(BaseFragment fragment, String channel) {
        LoaderFarm.getInstance()
                .getShareUrl()
                .subscribe(new ResponseObserver<VmShareUrl>(fragment.disposable) {
                    @Override
                    public void onSuccess(VmShareUrl share) {
                        Intent send = new Intent(Intent.ACTION_SEND)
                                .setType("text/plain")
                                .putExtra(Intent.EXTRA_TEXT, share.url)
                                .setPackage(channel.startsWith("q") ? "com.tencent.mobileqq" : "com.tencent.mm");
                        fragment.startActivity(Intent.createChooser(send, "分享到"));
                    }
                });
    }
}
