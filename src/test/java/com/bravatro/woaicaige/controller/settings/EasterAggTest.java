/*
 * Checks the hidden environment switch on Settings, with apiEnv preset to test and user 20001
 * signed in. A double tap on egg_view2 alone leaves Settings on top. egg_view1 followed by
 * egg_view2 opens EasterAgg with test selected. Choosing staging switches Host, signs the user out
 * and finishes the activity.
 */
package com.bravatro.woaicaige.controller.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.android.base.helper.Pref;
import com.android.base.net.Host;
import com.bravatro.woaicaige.AppRun;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.application.App;

import org.junit.Test;

public class EasterAggTest extends AppRun {

    /**
     * Sends two ACTION_DOWN events 100 ms apart to the view, both with the same down time. It then
     * idles so that any page the taps open is on top before the caller checks.
     */
    private void doubleTap(Settings settings, int id) {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++) {
            settings.view().findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now + 100 * i, MotionEvent.ACTION_DOWN, 0, 0, 0));
        }
        idle();
    }

    @Test
    public void doubleTapDoorAndEnvSwitch() {
        // commit() writes synchronously, so the switch page already sees test as the current
        // environment when it opens.
        Pref.edit().putString("apiEnv", "test").commit();
        login("20001");
        Settings settings = Settings.nevv();
        activity.open(settings);
        idle();
        doubleTap(settings, R.id.egg_view2);
        assertTrue(top() == settings);
        doubleTap(settings, R.id.egg_view1);
        doubleTap(settings, R.id.egg_view2);
        EasterAgg egg = (EasterAgg) top();
        assertTrue(egg.vTest.isSelected());
        assertFalse(egg.vProduction.isSelected());
        egg.vStaging.performClick();
        assertEquals("staging", Host.currentEnv());
        assertTrue(App.isAnonymous());
        assertTrue(activity.isFinishing());
    }
}
