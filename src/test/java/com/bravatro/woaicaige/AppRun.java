/*
 * Base for the Robolectric tests. Before each test it starts a StubServer on a free port, points
 * the app at it through a system property, logs out, sets MainActivity up and waits until the top
 * page is Home. After each test it takes the activity through pause, stop and destroy and stops
 * the server. Helpers click views, go back, call the server as the current user, and read texts
 * and the clipboard. Network answers are delivered on the main looper, which the tests run by
 * hand, so waitFor alternates idling it with short sleeps.
 */
package com.bravatro.woaicaige;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.base.controller.BaseFragment;
import com.bravatro.woaicaige.application.App;
import com.bravatro.woaicaige.application.User;
import com.bravatro.woaicaige.controller.MainActivity;
import com.bravatro.woaicaige.controller.homes.Home;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The app as a user starts it: the stand-in server, then MainActivity up to its Home.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {

    public StubServer server;
    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    @Before
    public void launch() throws Exception {
        // Port 0 lets the server pick a free port, which base() reads back through port().
        server = StubServer.start(0);
        System.setProperty("woaicaige.server", base());
        // Each test starts logged out; tests that need a user call login afterwards.
        App.logout();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitFor(() -> activity.top() instanceof Home);
    }

    @After
    public void end() {
        controller.pause().stop().destroy();
        server.stop();
    }

    public String base() {
        return "http://127.0.0.1:" + server.port() + "/";
    }

    /**
     * Builds a user whose wxCode is derived from the id, e.g. "10001" gives "wx10001".
     */
    public static void login(String userId) {
        User user = new User();
        user.userId = userId;
        user.wxCode = "wx" + userId;
        App.login(user);
    }

    /** A call of the user's to the stand-in server, as another device or page would make it. */
    public String call(String pathAndQuery) throws Exception {
        // The userId header carries App.userId(), so the server treats the request as coming from
        // whoever is logged in at that moment.
        HttpURLConnection c = (HttpURLConnection) new URL(base() + pathAndQuery).openConnection();
        c.setRequestProperty("userId", App.userId());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds (network answers arrive on it). */
    public static void waitFor(BooleanSupplier done) {
        // Makes at most 300 rounds with 20 ms sleeps, roughly 6 s, before failing with "timed
        // out". The condition is checked right after each idle, so a state that is already reached
        // returns without sleeping.
        for (int i = 0; i < 300; i++) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    public Home home() {
        return (Home) activity.pages.get(0);
    }

    public BaseFragment top() {
        return activity.top();
    }

    public void click(BaseFragment page, int id) {
        // Idling after the click lets work posted by the click run before the test goes on.
        page.view().findViewById(id).performClick();
        idle();
    }

    public void back() {
        activity.onBackPressed();
        idle();
    }

    public static String clipboard() {
        ClipboardManager m = (ClipboardManager) App.instance().getSystemService(Context.CLIPBOARD_SERVICE);
        return m.getPrimaryClip().getItemAt(0).getText().toString();
    }

    public static String text(BaseFragment page, int id) {
        return ((TextView) page.view().findViewById(id)).getText().toString();
    }

    /** The texts a user sees in the view, in order, split by " | ". */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Hidden views and their whole subtrees are skipped, as are empty TextViews. The walk is
        // depth-first in child order, so a row holding "第1张" and then a "去刮卡" button yields "第1张 |
        // 去刮卡".
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
