/*
 * Defines the function names a web page puts in the func field of a bridge message.
 * JsBridgeData.action switches on these constants to choose a native handler. A Java String switch
 * matches with equals, so the page has to send the exact value, including case and separators,
 * e.g. "open-web" rather than "openWeb".
 */
package com.bravatro.woaicaige.support_tech.browser.js;

import com.android.base.proguard.Keep;

/**
 * 暴露的接口常量
 */
public class JsData implements Keep {

    /**
     * 数据方法标识
     */
    public static class Func {

        /**
         * 关闭当前页
         */
        public static final String closeCurPage = "closeCurPage";

        /**
         * webReload has its own case in action, but that case only breaks, so no handler runs and
         * no reply is sent.
         */
        public static final String webLeave = "webLeave";
        public static final String webReload = "webReload";
        /**
         * action() does nothing for it.
         */
        public static final String CLICK_SECOND = "clickSecond";
        /**
         * 微信登陆
         */
        public static final String WECHAT_LOGIN = "wechatlogin";
        /**
         * 阅读计时完成
         */
        public static final String READ_COMPLETE = "readComplete";
        /**
         * 任务完成
         */
        public static final String TASK_COMPLETE = "taskComplete";

        /**
         * 任务完成 有动画
         */
        public static final String TASK_OVERLAY_COMPLETE = "taskOverlayComplete";
        /**
         * 原生打开页面
         */
        public static final String OPEN_WEB = "open-web";
        /**
         * a链接 无actionbar
         */
        public static final String OPEN_WEB_NO_ACTIONBAR = "open-web-no-actionbar";
        /**
         * 签到
         */
        public static final String NATIVE_SIGN = "nativeSign";
        /**
         * 视频
         */
        public static final String VIDEO_AD = "videoAd";
        /**
         * 视频回调方式
         */
        public static final String VIDEO_AD_CALLBACK = "videoAdCallback";
        /**
         * 气泡激励
         */
        public static final String VIDEO_PAOPAO_REWARD = "videoPaoPaoReward";
        /**
         * 领气泡奖励
         */
        public static final String AD_PAOPAO_REWARD = "adPaoPaoReward";
        /**
         * 水滴不足
         */
        public static final String WATER_NOT_ENOUGH = "waterNotEnough";
        /**
         * 视频赚任务
         */
        public static final String VIDEO_TASK = "videoTask";
        /**
         * 添加日程
         */
        public static final String OPEN_SIGN = "openSign";
        /**
         * 分享
         */
        public static final String CALL_SHARE = "callShareChannel";

        /**
         * 再看一首-----成功 翻倍
         */
        public static final String GOTO_SUCCESS = "goto_success";
        /**
         * 再看一首-----失败 刮刮卡
         */
        public static final String GOTO_FAILURE = "goto_failure";
        /**
         * 再看一首-----复活机会
         */
        public static final String GOTO_HINT = "goto_hint";
        /**
         * 再看一首-----翻牌子
         */
        public static final String GOTO_FANPAIZI = "goto_fanpaizi";

        /**
         * 播放音乐
         */
        public static final String EXEC_PLAYMUSIC = "exec_playMusic";
        /**
         * 停止音乐
         */
        public static final String EXEC_STOPMUSIC = "exec_stopMusic";
        /**
         * 暂停音乐
         */
        public static final String EXEC_PAUSEMUSIC = "exec_pauseMusic";
        /**
         * 检测应用安装
         */
        public static final String HAS_IMPROVE_INSTALL = "hasImproveInstall";
        /**
         * 快速购买广告
         */
        public static final String QUICK_BUY_VIDEO_AD = "quickBuyVideoAd";

        /**
         * In action this name picks an overlay strategy from the assetsType parameter (1, 2, 3, 4
         * or 6) and replies success when the overlay completes.
         */
        public static final String ADD_BLESS_OVERLAY = "add_bless_overlay";
        /**
         * 弹广告，不要倒计时
         */
        public static final String popAdNoCD = "popAdNoCD";

        /**
         * 通知刷新首页数据
         */
        public static final String callH5UpdateHomeUI = "callH5UpdateHomeUI";

        /**
         * 快速购买广告2----气泡广告
         */
        public static final String QUICK_BUY_ADD_PPB = "quickBuyAddPpb";

        /**
         * 跳转个人中心页面
         */
        public static final String GOTO_PROFILE = "openProfile";

        /**
         * 加速收益
         */
        public static final String SPEED_INCOME_AD = "speedIncomeAd";
    }

    public static class Param {

    }

}
