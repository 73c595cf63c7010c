/*
 * A thin wrapper over greenrobot's default EventBus that sends plain String events, named in
 * EventBusKey, to whichever subscribers are registered. Screens register and unregister through
 * the guarded methods. Each post method, such as those HDeepLink uses for tab switches, sends one
 * key. ControllerWrapper pairs a Navigatable with an optional scheme string.
 */
package com.bravatro.woaicaige.manager.helper;

import com.android.base.controller.Navigatable;

import org.greenrobot.eventbus.EventBus;

public class HEventBus {

    /**
     * Checking isRegistered first makes a repeated call a no-op, since the library throws when the
     * same subscriber registers twice. unRegister likewise skips objects that were never
     * registered.
     */
    public static void register(Object obj) {
        if (!EventBus.getDefault().isRegistered(obj)) EventBus.getDefault().register(obj);
    }

    public static void unRegister(Object obj) {
        if (EventBus.getDefault().isRegistered(obj)) EventBus.getDefault().unregister(obj);
    }

    public static void postOpenLucky() {
        postStringEventBus(EventBusKey.OPEN_LUCKY);
    }

    public static void postOpenMe() {
        postStringEventBus(EventBusKey.OPEN_ME);
    }

    public static void postOpenTaskHall() {
        postStringEventBus(EventBusKey.OPEN_TASK);
    }

    /**
     * 开启走路模式
     */
    public static void postOpenWalk() {
        postStringEventBus(EventBusKey.OPEN_WALK);
    }

    public static void postLoginSuccess() {
        postStringEventBus(EventBusKey.LOGIN_SUCCESS);
    }

    public static void postRestrictChange() {
        postStringEventBus(EventBusKey.RESTRICT_CHANGE);
    }

    /**
     * Subscribers receive the raw String and must compare it with an EventBusKey value. The text
     * of these constants is therefore what sender and receiver must agree on.
     */
    public static void postStringEventBus(String event) {
        EventBus.getDefault().post(event);
    }

    public static class ControllerWrapper {
        public Navigatable navigatable;
        public String scheme;

        public Navigatable getNavigatable() {
            return navigatable;
        }

        public String getScheme() {
            return scheme;
        }

        public ControllerWrapper(Navigatable navigatable) {
            this(navigatable, null);
        }

        /**
         * scheme stays null when the one-argument constructor is used.
         */
        public ControllerWrapper(Navigatable navigatable, String scheme) {
            this.navigatable = navigatable;
            this.scheme = scheme;
        }
    }

    public static class EventBusKey {
        public static final String OPEN_LUCKY = "openLucky";
        public static final String OPEN_ME = "openMe";
        public static final String OPEN_TASK = "openTask";
        public static final String LOGIN_SUCCESS = "LOGIN_SUCCESS";
        public static final String RESTRICT_CHANGE = "RESTRICT_CHANGE";
        public static final String OTHER_DEVICE_LOGIN = "OTHER_DEVICE_LOGIN";
        public static final String OPEN_WALK = "openWalk";
    }
}
