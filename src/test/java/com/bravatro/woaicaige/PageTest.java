package com.bravatro.woaicaige;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.base.controller.BaseFragment;
import com.bravatro.woaicaige.application.App;
import com.bravatro.woaicaige.application.User;
import com.bravatro.woaicaige.controller.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * A page test: the stand-in server, MainActivity, and waiting on the main looper for answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PageTest {

    protected StubServer server;
    protected MainActivity activity;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("woaicaige.server", "http://127.0.0.1:" + server.port() + "/");
        App.logout();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    protected static void login(String userId) {
        User user = new User();
        user.userId = userId;
        user.wxCode = "wx" + userId;
        App.login(user);
    }

    protected <T extends BaseFragment> T open(T page) {
        activity.open(page);
        idle();
        return page;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done, for up to 5 s. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
