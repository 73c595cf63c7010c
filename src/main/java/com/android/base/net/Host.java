package com.android.base.net;

import com.android.base.helper.Pref;

/**
 * The backend's hosts for the current environment (Pref "apiEnv"). The system property
 * "woaicaige.server" (a base URL such as http://127.0.0.1:8080/) points every environment at one
 * server, as runs and tests do.
 */
public class Host {

    public static String currentEnv() {
        // Read on every call, so switching environments takes effect on the next request.
        return Pref.getString("apiEnv", "production");
    }

    private static String base(String name) {
        // Checked first, so it overrides every environment, production included.
        String server = System.getProperty("woaicaige.server");
        if (server != null) {
            return server;
        }
        switch (currentEnv()) {
            case "staging":
                return "https://" + name + "-staging.woaicaige.invalid/";
            case "test":
                return "https://" + name + "-test.woaicaige.invalid/";
            case "dev":
                return "https://" + name + "-dev.woaicaige.invalid/";
            // Any unknown environment value falls back to the production hosts.
            default:
                return "https://" + name + ".woaicaige.invalid/";
        }
    }

    public static String api() {
        return base("api");
    }

    public static String web() {
        return base("web");
    }

    public static String recommend() {
        return base("recommend");
    }
}
