/*
 * Calls each remote loader against a StubServer started fresh for every test and checks the parsed
 * models, including calls the server grants only once. setUp points the app at the server through
 * the woaicaige.server property, makes main-thread scheduling run on the trampoline so that
 * blockingFirst and observers finish on the calling thread, and signs out. Some tests sign in a
 * User carrying only an id. Error paths go through ResponseObserver, so server error codes and
 * network failures both arrive as ApiException.
 */
package com.bravatro.woaicaige.remote.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.android.base.helper.Pref;
import com.android.base.net.Host;
import com.android.base.net.exception.ApiException;
import com.bravatro.woaicaige.application.App;
import com.bravatro.woaicaige.application.User;
import com.bravatro.woaicaige.remote.base.ResponseObserver;
import com.bravatro.woaicaige.remote.model.VmCheckVersion;
import com.bravatro.woaicaige.remote.model.VmConf;
import com.bravatro.woaicaige.remote.model.VmResultInt;
import com.bravatro.woaicaige.remote.model.VmResultString;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The first commit's loaders against the stand-in server, results handed over on the calling thread.
 */
@RunWith(RobolectricTestRunner.class)
public class LoaderTest {

    /**
     * A new instance is created for each test. Tests set its latest version directly to change
     * what the version check returns.
     */
    StubServer server;

    @Before
    public void setUp() throws Exception {
        // start(0) is given port 0, and port() reads back the actual port, which is then used to
        // build the base url.
        server = StubServer.start(0);
        System.setProperty("woaicaige.server", "http://127.0.0.1:" + server.port() + "/");
        // The trampoline scheduler makes work aimed at the Android main thread run on the current
        // thread, so no Looper has to be pumped for results to arrive.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Starting signed out keeps a user from an earlier test out of these requests.
        App.logout();
    }

    @After
    public void tearDown() {
        server.stop();
        RxAndroidPlugins.reset();
    }

    /**
     * Sets only userId on a new User before signing in, which is enough for the per-user calls
     * below.
     */
    private static void login(String userId) {
        User user = new User();
        user.userId = userId;
        App.login(user);
    }

    @Test
    public void config() {
        LoaderConfig loader = LoaderConfig.getInstance();
        assertNotNull(loader.getConfig().blockingFirst());
        assertNotNull(loader.getInviteUrl().blockingFirst());
        assertEquals(2, loader.getKingKong().blockingFirst().size());
        assertEquals(2, loader.getBannerList().blockingFirst().size());
        assertEquals(0, loader.uploadLbs().blockingFirst().code);
    }

    @Test
    public void creditExchangesATicketOnce() {
        LoaderCredit loader = LoaderCredit.getInstance();
        assertNotNull(loader.getTickets().blockingFirst());
        // The first exchange of ticket 1 returns code 0 and a repeat returns 1. The account then
        // reports hashRate 10.
        assertEquals(0, loader.exchangeTicket("1").blockingFirst().code);
        assertEquals(1, loader.exchangeTicket("1").blockingFirst().code);
        assertEquals(10, LoaderUser.getInstance().accountInfo().blockingFirst().hashRate);
        assertNotNull(loader.getRateList(0).blockingFirst());
        assertNotNull(loader.getDecList(System.currentTimeMillis()).blockingFirst());
    }

    @Test
    public void dropDoublesTheLastDrops() {
        LoaderDrop loader = LoaderDrop.getInstance();
        // offlineIncome returns 0 here. Each dropDouble returns 10, the same amount again on the
        // second call.
        assertEquals(0, (int) loader.offlineIncome().blockingFirst().result);
        assertEquals(10, (int) loader.dropDouble().blockingFirst().result);
        assertEquals(10, (int) loader.dropDouble().blockingFirst().result);
        assertEquals("还有2个奖励没领取，确定要离开吗？", loader.exitAppNotify().blockingFirst().result);
        assertNotNull(loader.getMyDrops(0).blockingFirst());
        assertNotNull(loader.getDropRankList().blockingFirst());
        assertNotNull(loader.getRankReward().blockingFirst());
    }

    @Test
    public void farm() {
        login("20001");
        LoaderFarm loader = LoaderFarm.getInstance();
        // With no newer version, force is -1. After latest is raised to 1.1.0, the same call
        // returns force 0 with that version.
        assertEquals(-1, loader.checkAppVersion().blockingFirst().force);
        server.latest = "1.1.0";
        VmCheckVersion upgrade = loader.checkAppVersion().blockingFirst();
        assertEquals(0, upgrade.force);
        assertEquals("1.1.0", upgrade.version);
        // The first finish of business 1 returns a result text; the second returns a message
        // saying the task is already done.
        assertEquals("任务完成", loader.getBusinessFinish(1).blockingFirst().result);
        assertEquals("任务已完成", loader.getBusinessFinish(1).blockingFirst().message);
        assertEquals("用户20001", loader.getAccountInfo().blockingFirst().nickName);
        assertNotNull(loader.getShareUrl().blockingFirst());
    }

    @Test
    public void goldAwardsOnce() {
        LoaderGold loader = LoaderGold.getInstance();
        VmConf conf = loader.common().blockingFirst();
        assertTrue(conf.isShow);
        assertEquals(6, conf.multiAdDistance);
        // The new user award pays 1000 once, and a repeat carries only the already-claimed
        // message. syncSystemMessage(3) is true on the first call and false on the second.
        assertEquals(1000, (int) loader.getNewUserAward().blockingFirst().result);
        assertEquals("新人红包已领取", loader.getNewUserAward().blockingFirst().message);
        assertTrue(loader.syncSystemMessage(3).blockingFirst().result);
        assertFalse(loader.syncSystemMessage(3).blockingFirst().result);
        assertEquals(1, loader.incomeIndex(1, 10).blockingFirst().size());
        assertNotNull(loader.income().blockingFirst());
        assertNotNull(loader.partnerIncome().blockingFirst());
    }

    @Test
    public void inviteBindsAMasterOnce() {
        LoaderInvite loader = LoaderInvite.getInstance();
        login("20001");
        // User 20001 has no master. User 20002 looks up 20001 and already shows a master, so
        // inviting with 20001's code again is refused with a message.
        assertNull(loader.invitePage().blockingFirst().myMaster);
        login("20002");
        assertNotNull(loader.getMasterInfo("20001").blockingFirst());
        assertNotNull(loader.invitePage().blockingFirst().myMaster);
        VmResultString again = loader.invite(Host.api() + "shua-music/friend/invite", "20001").blockingFirst();
        assertEquals("已经填写过邀请码", again.message);
    }

    @Test
    public void luckyCoinIsTakenOnce() {
        LoaderLucky loader = LoaderLucky.getInstance();
        assertNotNull(loader.luckyIndex().blockingFirst());
        assertNotNull(loader.luckyMessage(1, true, 3).blockingFirst());
        // Coin 2 of the lucky reward pays 40 once; a repeat returns the already-taken message.
        assertEquals(40, (int) loader.luckyReward(2, 1).blockingFirst().result);
        assertEquals("金币已领取", loader.luckyReward(2, 1).blockingFirst().message);
    }

    @Test
    public void newsCountsItsRequestsUpToTen() {
        LoaderNews loader = LoaderNews.getInstance();
        // The loader is a shared instance, so its counter is reset to count only this test's
        // calls.
        loader.requestTimes = 0;
        for (int i = 0; i < 12; i++) {
            assertEquals(10, loader.news("7").blockingFirst().size());
        }
        // Twelve calls each return ten items, but requestTimes stops at 10 while the stored
        // request_news_times preference reaches 11.
        assertEquals(10, loader.requestTimes);
        assertEquals(11, Pref.getInt("request_news_times", 0));
    }

    @Test
    public void serverErrorsReachTheCallerAsApiException() throws Exception {
        // An unknown invite code makes blockingFirst throw an ApiException carrying the server's
        // code 1 and its message.
        try {
            LoaderInvite.getInstance().getMasterInfo("nobody").blockingFirst();
            fail();
        } catch (ApiException e) {
            assertEquals(1, e.code);
            assertEquals("邀请码不存在", e.getDisplayMessage());
        }
        assertEquals("没有这个任务", failure(LoaderFarm.getInstance().getBusinessFinish(99)).getDisplayMessage());
        // Once the server is stopped, the request fails at the network level and is reported as
        // code -1 with the generic network message.
        server.stop();
        ApiException offline = failure(LoaderSong.getInstance().getAdDoubleReward());
        assertEquals(-1, offline.code);
        assertEquals("网络异常，请稍后重试", offline.getDisplayMessage());
    }

    /**
     * Subscribes with a ResponseObserver and waits up to ten seconds for either callback. It
     * returns the ApiException, or null after a success or a timeout.
     */
    private static <T> ApiException failure(io.reactivex.Observable<T> call) throws InterruptedException {
        ApiException[] failure = new ApiException[1];
        CountDownLatch done = new CountDownLatch(1);
        call.subscribe(new ResponseObserver<T>(new CompositeDisposable()) {
            @Override
            public void onSuccess(T t) {
                done.countDown();
            }

            @Override
            public void onFailure(ApiException e) {
                // The base handling in super.onFailure runs first, and then the exception is kept
                // for the caller.
                super.onFailure(e);
                failure[0] = e;
                done.countDown();
            }
        });
        done.await(10, TimeUnit.SECONDS);
        return failure[0];
    }
}
