package com.bravatro.woaicaige.manager.helper;

import com.android.base.controller.BaseFragment;
import com.android.base.utils.FragmentUtils;
import com.android.base.utils.Str;
import com.coohua.adsdkgroup.AdSDK;
import com.bravatro.woaicaige.controller.page.ComputeAbilityPage;
import com.bravatro.woaicaige.controller.page.InviteFriendsPage;
import com.bravatro.woaicaige.controller.user.Login;
import com.bravatro.woaicaige.song.fragment.HomeProfile;
import com.bravatro.woaicaige.support_tech.browser.BrowserManor;
import com.bravatro.woaicaige.support_tech.browser.BrowserNoActionBar;
import com.bravatro.woaicaige.views.overlay.common.OverlayBindMaster;

import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 处理Ne scheme 跳转
 */
public class HDeepLink {
    
    public static boolean jump(BaseFragment first, String url, boolean toMain) {
        if (!Str.empty(url) && first != null) {
            HashMap<String, String> params = new HashMap<>();
            url = parse(url, params);
            
            switch (url) {
                case LOGIN: // 登录
                    first.navigator().closeAll();
                    first.open(Login.nevv(false));
                    return true;
                case GO_HOME: // 首页
                    first.open(HomeProfile.nevv());
                    return true;
                case OPEN_WEB: // 默认样式的web
                    // 内链浏览器链接
                    first.open(BrowserManor.nevv(getCompleteUrl(params.get("url"))));
                    return true;
                case OPEN_WEB_NO_ACTIONBAR: // 沉浸式web（无 header bar）
                    // The target is the "url" query value, already URL-decoded by parseParam. A
                    // link without that value reaches getCompleteUrl as null.
                    first.open(BrowserNoActionBar.nevv(getCompleteUrl(params.get("url"))));
                    return true;
                case TAB_LUCKY:
                    // With toMain false, the current fragment closes itself before the event that
                    // switches tabs is posted.
                    if (!toMain) first.close();
                    HEventBus.postOpenLucky();
                    return true;
                case TAB_ME:
                    if (!toMain) first.close();
                    HEventBus.postOpenMe();
                    return true;
                case TAB_TASK:
                    if (!toMain) first.close();
                    HEventBus.postOpenTaskHall();
                    return true;
                case INVITE_PAGE: // 跳转邀请页
                    first.open(InviteFriendsPage.nevv());
                    return true;
                case INVITE_CODE: // 邀请码输入框
                    OverlayBindMaster.showInsertInviteCode(first, null);
                    return true;
                case COMPUTE_ABILITY: // 计算力
                    first.open(ComputeAbilityPage.nevv());
                    return true;
                case OPEN_60_TASKS:
                    // Unlike the web cases, the decoded "url" value goes to the ad SDK without
                    // getCompleteUrl. From here on url no longer holds the path.
                    url = params.get("url");
                    AdSDK.instance().startReadTask(first.activity(), url, null);
                    return true;
                // 安装类任务，（立即试玩，立即领取，打开就领）
                case OPEN_IMPROVE_INSTALL:
                    AdSDK.instance().startDownLoadAdTask(first.activity());
                    return true;
            }
        }
        
        return false;
    }
    
    public static String parse(String url, HashMap<String, String> params) {
        String path = null;
        if (url.contains("?")) {
            int queryStart = url.indexOf("?");
            path = url.substring(0, queryStart);
            url = url.substring(url.indexOf("?") + 1, url.length());
            if (url.contains("&")) {
                String[] parameter = url.split("&");
                for (String s : parameter) {
                    parseParam(s, params);
                }
            } else {
                parseParam(url, params);
            }
            url = path;
        }
        
        return url;
    }
    
    public static void parseParam(String s, HashMap<String, String> params) {
        // The limit of 2 keeps any further "=" in the value, so "k=a=b" gives key "k" and value
        // "a=b". A segment with no "=", such as "flag" or the empty one from "&&", yields one
        // element and adds nothing.
        String[] keyValue = s.split("=", 2);
        try {
            if (keyValue.length > 1) {
                // URLDecoder.decode turns "+" into a space. It throws IllegalArgumentException on
                // a "%" not followed by two hex digits, which sends control to the retry below.
                params.put(keyValue[0],
                        URLDecoder.decode(keyValue[1]));
            }
        } catch (Exception e0) {
            e0.printStackTrace();
            try {
                // The retry rewrites each stray "%" as "%25" before decoding, so "50%" decodes to
                // "50%". If decoding still fails, the key is left out.
                params.put(keyValue[0],
                        URLDecoder.decode(keyValue[1].replaceAll("%(?![0-9a-fA-F]{2})", "%25")));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
    
    /**
     * Does nothing once the fragment is no longer valid. Otherwise any link that jump does not
     * handle, including a plain http(s) address, opens in the default-style in-app browser.
     */
    public static void jumpNativeOrBrowser(BaseFragment first, String urlOrNe, boolean toMain) {
        if (!FragmentUtils.isValid(first)) return;
        if (!jump(first, urlOrNe, toMain)) {
            first.open(BrowserManor.nevv(getCompleteUrl(urlOrNe)));
        }
    }

    public static boolean isHttp(String url) {
        if (Str.notEmpty(url)) {
            url = url.toLowerCase();
            if (url.startsWith("http://") || url.startsWith("https://")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNe(String url) {
        return url != null && url.startsWith(SCHEME);
    }
    
    /**
     * Absolute http(s) addresses go through HUrlApp.withDefault. Everything else, null included,
     * goes through withDefaultForShort.
     */
    public static String getCompleteUrl(String url) {
        if (isHttp(url)) {
            return HUrlApp.withDefault(url);
        }
        return HUrlApp.withDefaultForShort(url);
    }
    
    /**
     * Every route constant is built from this prefix. Because they are compile-time constants,
     * they can serve as case labels in the switch in jump.
     */
    private static final String SCHEME = "ne://";

    /**
     * 登录
     */
    public static final String LOGIN = SCHEME + "login";

    /**
     * 我的计算力
     */
    public static final String COMPUTE_ABILITY = SCHEME + "my-calculature";

    /**
     * 跳转首页
     */
    public static final String GO_HOME = SCHEME + "go-home";

    /**
     * 填写邀请码
     */
    public static final String INVITE_CODE = SCHEME + "invite-code";

    /**
     * 跳转邀请页
     */
    public static final String INVITE_PAGE = SCHEME + "invite-page";

    /**
     * h5 带我列表页面跳 轮盘页面
     */
    public static final String GO_WHEEL = SCHEME + "go-wheel";

    public static final String TAB_LUCKY = SCHEME + "tab_lucky";

    /**
     * 跳转任务页面
     */
    public static final String TAB_TASK = SCHEME + "tab_task";

    /**
     * h5 带我列表页面跳 我的页面
     */
    public static final String TAB_ME = SCHEME + "tab_me";

    public static final String FARM_LOGIN = SCHEME + "login";

    public static final String GO_CARD = SCHEME + "go-card";

    /**
     * 默认样式的web
     */
    public static final String OPEN_WEB = SCHEME + "open-web";

    /**
     * h5 带我列表页面跳 打开排行榜
     */
    public static final String GO_RANK = SCHEME + "go-rank";

    /**
     * 沉浸式web（无 header bar）
     */
    public static final String OPEN_WEB_NO_ACTIONBAR = SCHEME + "open-web-no-actionbar";

    /**
     * 激励视频
     */
    public static final String REWARD_VIDEO = SCHEME + "reward_video";
    /**
     * 60s任务
     */
    public static final String OPEN_60_TASKS = SCHEME + "open60sTasks";

    /**
     * 安装类广告
     */
    public static final String OPEN_IMPROVE_INSTALL = SCHEME + "openImproveInstall";
    
    public static final String CHECK_APP_TASK = SCHEME + "check_app_task";

    public static final String BATTERY_TASK = SCHEME + "battery_task";
    
    public static final String NOTIFICATION_TASK = SCHEME + "notification_task";
    
    public static final String READ_TASK = SCHEME + "read_task";
    
    public static final String SETTING_WHITELIST = SCHEME + "setting-whitelist";

}
