package com.bravatro.woaicaige.controller.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravatro.woaicaige.PageTest;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.application.App;
import com.bravatro.woaicaige.controller.settings.AboutDec;

import org.junit.Test;

public class LoginTest extends PageTest {

    @Test
    public void wechatLoginKeepsTheUserAndCloses() throws Exception {
        AboutDec under = open(AboutDec.nevv());
        Login login = open(Login.nevv());
        boolean[] ok = {false};
        login.onCloseCall(result -> ok[0] = result.isOk());
        login.view().findViewById(R.id.login_wechat).performClick();
        await(() -> ok[0]);
        assertFalse(App.isAnonymous());
        assertEquals("用户" + App.userId(), App.user().nickName);
        assertTrue(activity.top() == under);
    }
}
