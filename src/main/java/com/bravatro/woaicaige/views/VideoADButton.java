package com.bravatro.woaicaige.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bravatro.woaicaige.utils.AnimateUtil;

/**
 * The draw video's action button; its text follows the ad's status, its download progress while
 * downloading. Statuses 2, 3 and 7 are the highlighted ones.
 */
public class VideoADButton extends TextView {

    /**
     * Indexed by status from 0 to 8; 0 shows no text, and any other status throws.
     */
    private static final String[] TEXTS = {"", "立即下载", "查看详情", "立即下载", "下载中", "立即安装", "立即打开", "立即拨打", "查看详情"};

    public VideoADButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatus(int status) {
        setText(TEXTS[status]);
        setBackgroundColor(status == 2 || status == 3 || status == 7 ? 0xFFFF5A3C : 0x66000000);
    }

    public void setProgress(int progress) {
        // The 下载中 label with the progress: 45 gives "下载中 45%".
        setText(TEXTS[4] + " " + progress + "%");
    }

    public void startAnim() {
        // Shrinks to 0.9, swells to 1.1 and rocks 5 degrees, over one second.
        AnimateUtil.startShakeByPropertyAnim(this, 0.9f, 1.1f, 5, 1000);
    }
}
