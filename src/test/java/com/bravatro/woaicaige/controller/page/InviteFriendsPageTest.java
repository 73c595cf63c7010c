/*
 * Checks the invite page for user 20001. Once the page has loaded, the code label shows the user
 * id and copy puts the bare id on the clipboard. The share button starts an activity whose wrapped
 * send intent targets the asserted package and ends with the invite link for that code.
 */
package com.bravatro.woaicaige.controller.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bravatro.woaicaige.AppRun;
import com.bravatro.woaicaige.R;

import org.junit.Test;

public class InviteFriendsPageTest extends AppRun {

    @Test
    public void copiesTheCodeAndSharesTheLink() {
        login("20001");
        InviteFriendsPage page = InviteFriendsPage.nevv();
        activity.open(page);
        // The master button's label is the sign that the page has finished loading, and the
        // assertions below depend on that content.
        waitFor(() -> page.vMaster.getText().toString().equals("填写邀请码"));
        assertEquals("我的邀请码：20001", text(page, R.id.page_invite_friends_code));
        click(page, R.id.page_invite_friends_copy);
        assertEquals("20001", clipboard());
        click(page, R.id.page_invite_friends_qq);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The started intent wraps the real send intent in EXTRA_INTENT, the way a chooser does,
        // so the send intent has to be unwrapped before its package and text can be checked.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mobileqq", send.getPackage());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("invite?code=20001"));
    }
}
