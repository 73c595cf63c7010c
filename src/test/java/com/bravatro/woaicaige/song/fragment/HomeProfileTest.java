/*
 * Signs in as 10004 and has the game tab send openProfile through its WebView bridge. It checks
 * that the profile shows the user id and nickname, that its two copy rows put the invite id and
 * the help number on the clipboard, and that the settings item opens Settings. The back icon must
 * leave a single page.
 */
package com.bravatro.woaicaige.song.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bravatro.woaicaige.AppRun;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.controller.settings.Settings;

import org.junit.Test;

public class HomeProfileTest extends AppRun {

    @Test
    public void openedByTheGameShowsTheUser() {
        login("10004");
        HomeSong song = (HomeSong) home().tabs[0];
        song.vWeb.send("{\"func\":\"openProfile\"}", "1");
        idle();
        HomeProfile profile = (HomeProfile) top();
        // The profile fills its fields after it opens, and its loading view going GONE marks the
        // end of that.
        waitFor(() -> profile.vLoading.getVisibility() == View.GONE);
        assertEquals("10004", profile.userid.getText().toString());
        assertEquals("用户10004", profile.nickName.getText().toString());
        click(profile, R.id.home_profile_invite_id);
        assertEquals("10004", clipboard());
        click(profile, R.id.rl_help);
        assertEquals("100010001", clipboard());
        click(profile, R.id.home_profile_setting);
        assertTrue(top() instanceof Settings);
        back();
        click(profile, R.id.iv_back);
        assertEquals(1, activity.pages.size());
    }
}
