/*
 * Opens Login with a close callback, taps the login button and waits for an ok result. The user is
 * then signed in, the nickname is built from the user id, and Home is on top again.
 */
package com.bravatro.woaicaige.controller.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravatro.woaicaige.AppRun;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.application.App;
import com.bravatro.woaicaige.controller.homes.Home;

import org.junit.Test;

public class LoginTest extends AppRun {

    @Test
    public void wechatLoginKeepsTheUserAndCloses() {
        Login login = Login.nevv();
        // A one-element array lets the close lambda store the result that the waitFor condition
        // reads.
        boolean[] ok = {false};
        activity.open(login.onCloseCall(result -> ok[0] = result.isOk()));
        idle();
        click(login, R.id.login_wechat);
        waitFor(() -> ok[0]);
        assertFalse(App.isAnonymous());
        assertEquals("用户" + App.userId(), App.user().nickName);
        assertTrue(top() instanceof Home);
    }
}
