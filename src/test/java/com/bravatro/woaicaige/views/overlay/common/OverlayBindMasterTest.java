/*
 * Opens the invite page first as user 30001, then as 30002, whose page binds 30001 as master
 * through the dialog. An empty code is refused with a toast. A real code updates the page's master
 * text, shows a toast and closes the dialog.
 */
package com.bravatro.woaicaige.views.overlay.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.EditText;

import com.bravatro.woaicaige.AppRun;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.controller.page.InviteFriendsPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OverlayBindMasterTest extends AppRun {

    private InviteFriendsPage inviteAs(String userId) {
        login(userId);
        InviteFriendsPage page = InviteFriendsPage.nevv();
        activity.open(page);
        // Waits until the page shows that no master is bound yet.
        waitFor(() -> page.vMaster.getText().toString().equals("填写邀请码"));
        return page;
    }

    @Test
    public void refusesAnEmptyCodeAndBindsARealOne() {
        inviteAs("30001");
        // The second login's page is the one that binds.
        InviteFriendsPage page = inviteAs("30002");
        page.vMaster.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bind_master_ok).performClick();
        // The empty-code check happens before any request.
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.bind_master_code)).setText("30001");
        dialog.findViewById(R.id.bind_master_ok).performClick();
        // Waits for the server's answer to reach the page before the toast and dialog are checked.
        waitFor(() -> page.vMaster.getText().toString().equals("我的师傅：用户30001"));
        assertEquals("已绑定师傅：用户30001", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }
}
