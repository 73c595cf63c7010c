// Stand-in for WeChat's sign-in (OpenSDK auth request): answers with an auth code for a test login, nothing more.
package com.tencent.mm.opensdk.modelmsg;

/**
 * An auth request to WeChat; the answer is the code the app's backend exchanges for the user.
 */
public class SendAuth {

    public interface Callback {
        void onResp(String code);
    }

    public static void req(String scope, Callback callback) {
        // Answers at once, on the caller's thread; WeChat answers later, after the user confirms.
        callback.onResp("stand-in-" + scope);
    }
}
