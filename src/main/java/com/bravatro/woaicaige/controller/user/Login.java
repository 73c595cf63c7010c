/*
 * The sign-in button asks SendAuth for a code with scope snsapi_userinfo and exchanges it through
 * wxLogin for a User. On success the user is stored, login listeners are notified and result.ok is
 * set. Then pageUnder decides between closing and restarting MainActivity. A failed exchange only
 * shows its message.
 */
package com.bravatro.woaicaige.controller.user;

import android.content.Intent;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.Toast;
import com.android.base.net.exception.ApiException;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.application.App;
import com.bravatro.woaicaige.application.User;
import com.bravatro.woaicaige.controller.MainActivity;
import com.bravatro.woaicaige.manager.helper.HEventBus;
import com.bravatro.woaicaige.remote.base.ResponseObserver;
import com.bravatro.woaicaige.remote.loader.LoaderUser;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * Sign-in with WeChat; result.ok once signed in. With no page under it (after logout or the login
 * deep link closed them all), signing in starts the app anew instead of closing.
 */
public class Login extends BaseFragment {

    /**
     * False when no page lies under this one, so close() would leave nothing to show.
     */
    private boolean pageUnder;

    public static Login nevv() {
        // The usual entry point assumes a page to return to.
        return nevv(true);
    }

    public static Login nevv(boolean pageUnder) {
        Login login = new Login();
        login.pageUnder = pageUnder;
        return login;
    }

    @Override
    public int layoutId() {
        return R.layout.login;
    }

    @Override
    public int viewId() {
        return R.id.login;
    }

    @Override
    public void onInit() {
        findView(R.id.login_wechat).setOnClickListener(v -> SendAuth.req("snsapi_userinfo", code ->
                LoaderUser.getInstance()
                        .wxLogin(code)
                        .subscribe(new ResponseObserver<User>(disposable) {
                            @Override
                            public void onSuccess(User user) {
                                // Stores and persists the user before the event is posted, so
                                // listeners already see the new user.
                                App.login(user);
                                HEventBus.postLoginSuccess();
                                // Set before close(), so the page under this one can read the
                                // outcome when it comes back.
                                result.ok = true;
                                if (pageUnder) {
                                    close();
                                } else {
                                    // Starts a fresh MainActivity and finishes the current one, so
                                    // the app reloads its config and Home as the new user.
                                    startActivity(new Intent(activity(), MainActivity.class));
                                    activity().finish();
                                }
                            }

                            @Override
                            public void onFailure(ApiException e) {
                                super.onFailure(e);
                                // Shows the error's display message as a toast; the page stays
                                // open so the user can try again.
                                Toast.show(e.getDisplayMessage());
                            }
                        })));
    }
}
