package com.bravatro.woaicaige.controller.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.bravatro.woaicaige.PageTest;
import com.bravatro.woaicaige.R;

import org.junit.Test;

public class InviteFriendsPageTest extends PageTest {

    @Test
    public void copiesTheCodeAndSharesTheLink() throws Exception {
        login("20001");
        InviteFriendsPage page = open(InviteFriendsPage.nevv());
        await(() -> text(page.vMaster).equals("填写邀请码"));
        assertEquals("我的邀请码：20001", text(page.view().findViewById(R.id.page_invite_friends_code)));
        page.view().findViewById(R.id.page_invite_friends_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("20001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        page.view().findViewById(R.id.page_invite_friends_qq).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mobileqq", send.getPackage());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("invite?code=20001"));
    }
}
