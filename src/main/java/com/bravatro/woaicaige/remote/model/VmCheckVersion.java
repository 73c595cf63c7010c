package com.bravatro.woaicaige.remote.model;

import android.app.Activity;

import com.android.base.helper.Toast;
import com.android.base.helper.download.DownLoadManager;
import com.android.base.proguard.Keep;
import com.android.base.view.Overlay;

/**
 * The version check: force -1 means up to date, otherwise version can be had from url. The upgrade
 * dialog shows once per check.
 */
public class VmCheckVersion implements Keep {
    public int force;
    public String version;
    public String url;
    /**
     * transient keeps shown out of the JSON both ways. Each parsed check starts with it false, so
     * a new check may show the dialog again.
     */
    private transient boolean shown;

    /**
     * The upgrade dialog: its button downloads and installs the new apk.
     */
    public void renderUpgradeOverlay(Activity activity) {
        // Set before showing, so a manual call also stops renderUpgrade from showing the dialog
        // twice for this check.
        shown = true;
        Overlay.alert("发现新版本 v" + version + "，是否立即升级？")
                .setPositive().setNegative()
                .onPositiveCall(() -> {
                    DownLoadManager.getInstance().downloadAndInstallApk(url);
                    Toast.show("正在下载新版本");
                })
                .show(activity);
    }

    /**
     * The automatic check: the upgrade dialog when there is a new version and it has not shown yet.
     */
    public void renderUpgrade(Activity activity) {
        // Any force other than -1 counts as an upgrade, 0 included.
        if (force != -1 && !shown) {
            renderUpgradeOverlay(activity);
        }
    }
}
