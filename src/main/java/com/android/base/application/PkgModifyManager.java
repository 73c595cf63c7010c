package com.android.base.application;

/**
 * The texts that change with the app's package: QQ group, company and Chinese app name.
 */
public class PkgModifyManager {

    /**
     * The methods are open to overriding, but strategy() always hands out this base class with
     * fixed texts.
     */
    public static class Strategy {
        public String qqGroup() {
            return "100010001";
        }

        public String companyName() {
            return "我爱猜歌";
        }

        public String appChiName() {
            return "我爱猜歌";
        }
    }

    private static final Strategy STRATEGY = new Strategy();

    public static Strategy strategy() {
        return STRATEGY;
    }
}
