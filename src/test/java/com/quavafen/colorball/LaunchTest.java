/*
 * Drives the app's start, from GameLaunchActivity to the screen it opens, with StandInServer
 * answering the app's requests. Each test edits the server's app.json before launching to choose a
 * path: consent, upgrade offers, or the main screen instead of the game. Nothing is really
 * started: nextStarted reads class names from the Application's started-activity queue. App time
 * passes only through AppHost.idle, and the splash ad is closed by hand as a user would close it.
 * Statics outlive a test, so tearDown stops the server and clears EventBus's default instance.
 */
package com.quavafen.colorball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.quavafen.colorball.module.cocos.MainGameActivity;
import com.quavafen.colorball.module.dialog.protocol.ProtocolDialog;
import com.quavafen.colorball.module.lauch.GameLaunchActivity;
import com.quavafen.colorball.module.main.MainActivity;
import com.quavafen.luckyremove.business.account.MarketUploadHelper;
import com.quavafen.stub.StandInServer;
import com.youbale.upgradeapp.ForceUpgradeAppDialog;
import com.youbale.upgradeapp.UpgradeAppDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The app's start through the launch screen to the game screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The server is started before any activity is built, so the property it sets is in place
        // when the app reads it.
        app = RuntimeEnvironment.getApplication();
        server = AppHost.startServer();
        AppHost.loadRoutes(app);
        MarketUploadHelper.setCheck(true);
    }

    @After
    public void tearDown() {
        server.stop();
        // the game screens stay subscribed: a fresh bus for the next test's Application
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    private ActivityController<GameLaunchActivity> launch() throws InterruptedException {
        // setup runs create, start and resume; the 500 ms that follow give the start-up requests
        // time to be answered.
        ActivityController<GameLaunchActivity> controller = Robolectric.buildActivity(GameLaunchActivity.class).setup();
        AppHost.idle(500);
        return controller;
    }

    private String nextStarted() {
        // Intents without a component are skipped, and the class name of the first intent with one
        // is returned. Every intent read is removed from the queue, so a later call sees only
        // newer starts; when the queue is empty the result is null.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) {
                return next.getComponent().getClassName();
            }
        }
        return null;
    }

    /** As the user: waits for the splash ad and closes it. */
    private static void closeSplashAd(GameLaunchActivity launch) throws InterruptedException {
        // The ad must be showing within 2000 ms of app time; the close view's id comes from the ad
        // SDK's R class.
        AppHost.idle(2000);
        View close = launch.findViewById(com.obraren.sceneadsdk.vloveplaycore.R.id.close);
        assertTrue("the splash shows the server's ad", close != null && close.isShown());
        close.performClick();
        // Idles after the click so anything the closed splash triggers has run before the caller
        // checks.
        AppHost.idle(300);
    }

    /**
     * Does not idle; callers idle themselves or check effects that happen during the click.
     */
    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void firstStartAsksConsentThenOpensTheGameAndASecondStartDoesNot() throws Exception {
        GameLaunchActivity launch = launch().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProtocolDialog && dialog.isShowing());
        assertEquals(View.VISIBLE, launch.findViewById(R.id.ll_cover_layout).getVisibility());

        tap(dialog, R.id.tv_protocol_agree);
        assertEquals(View.GONE, launch.findViewById(R.id.ll_cover_layout).getVisibility());
        // Agreeing hides the cover but starts nothing while the splash is still up.
        assertNull("the splash still runs", nextStarted());
        closeSplashAd(launch);
        assertEquals(MainGameActivity.class.getName(), nextStarted());
        assertTrue(launch.isFinishing());

        // Clears the last recorded dialog, so the null check below sees only dialogs from the
        // second launch, which runs in the same Application.
        ShadowDialog.reset();
        closeSplashAd(launch().get());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainGameActivity.class.getName(), nextStarted());
    }

    @Test
    public void declinedConsentKeepsTheCoverAndATapOnItAsksAgain() throws Exception {
        GameLaunchActivity launch = launch().get();
        tap(ShadowDialog.getLatestDialog(), R.id.tv_protocol_disagree);
        closeSplashAd(launch);
        // After a decline, closing the splash starts nothing, and the cover stays visible.
        assertNull(nextStarted());
        View cover = launch.findViewById(R.id.ll_cover_layout);
        assertEquals(View.VISIBLE, cover.getVisibility());

        cover.performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof ProtocolDialog && again.isShowing());
        tap(again, R.id.tv_protocol_agree);
        // After agreeing on the second dialog, 500 ms is enough for the game to start, with no
        // further splash to close.
        AppHost.idle(500);
        assertEquals(MainGameActivity.class.getName(), nextStarted());
    }

    @Test
    public void upgradeIsOfferedWhenTheServerHasANewerVersion() throws Exception {
        server.json("app.json").getJSONObject("protocol").put("policyFlag", true);
        // Version code 140 counts as newer than this build, so an optional upgrade is offered.
        server.json("app.json").getJSONObject("latestVersion").put("appVersionCode", 140);
        GameLaunchActivity launch = launch().get();
        closeSplashAd(launch);
        // The upgrade dialogs are DialogFragments found by their tags.
        Fragment optional = launch.getSupportFragmentManager().findFragmentByTag("UpgradeAppDialog");
        assertTrue(optional instanceof UpgradeAppDialog);
        assertNull("the game waits for the dialog", nextStarted());
        tap(((UpgradeAppDialog) optional).getDialog(), R.id.tv_upgrade_later);
        AppHost.idle(500);
        assertEquals(MainGameActivity.class.getName(), nextStarted());

        // Same server data with forceUpdate 1, so the next launch shows the forced dialog instead.
        server.json("app.json").getJSONObject("latestVersion").put("forceUpdate", 1);
        launch = launch().get();
        closeSplashAd(launch);
        Fragment force = launch.getSupportFragmentManager().findFragmentByTag("ForceUpgradeAppDialog");
        assertTrue(force instanceof ForceUpgradeAppDialog);
        assertNull("a forced upgrade blocks the launch", nextStarted());
        tap(((ForceUpgradeAppDialog) force).getDialog(), R.id.tv_upgrade_now);
        // Read straight from the queue, because nextStarted returns only a class name and the
        // APK's URL is in the intent's data. The URL is then fetched from the server and checked
        // for status and content type.
        java.net.HttpURLConnection apk = (java.net.HttpURLConnection) new java.net.URL(
                shadowOf(app).getNextStartedActivity().getDataString()).openConnection();
        assertEquals(200, apk.getResponseCode());
        assertEquals("application/vnd.android.package-archive", apk.getContentType());

        // With the version equal to the build's own, nothing is newer, so no forced dialog appears
        // even though forceUpdate is still 1.
        server.json("app.json").getJSONObject("latestVersion").put("appVersionCode", BuildConfig.VERSION_CODE);
        launch = launch().get();
        closeSplashAd(launch);
        assertNull(launch.getSupportFragmentManager().findFragmentByTag("ForceUpgradeAppDialog"));
        assertEquals(MainGameActivity.class.getName(), nextStarted());
    }

    @Test
    public void reviewModeOpensTheMainScreenAndAFailingServerKeepsIt() throws Exception {
        server.json("app.json").getJSONObject("protocol").put("policyFlag", true);
        // With app.json's review flag set, closing the splash leads to MainActivity rather than
        // the game.
        server.json("app.json").put("review", true);
        closeSplashAd(launch().get());
        assertEquals(MainActivity.class.getName(), nextStarted());

        // The second launch gets no answers; no splash is closed, and 12000 ms of app time pass
        // before the check. MainActivity must still open, per the flag from the first launch.
        server.stop();
        launch();
        AppHost.idle(12000);
        assertEquals("no answer keeps review mode", MainActivity.class.getName(), nextStarted());
    }

    @Test
    public void gameScreenHostsTheBottomAdAndReportsPlayTime() throws Exception {
        ActivityController<MainGameActivity> game = Robolectric.buildActivity(MainGameActivity.class).setup();
        AppHost.idle(200);
        android.widget.FrameLayout frame = game.get().findViewById(android.R.id.content);
        // The first child of the content frame must hold at least two views.
        assertTrue(((android.view.ViewGroup) frame.getChildAt(0)).getChildCount() >= 2);
        // Pausing must log, under the StatisticsManager tag, a game_quit line that mentions
        // app_duration; ShadowLog records android.util.Log calls.
        game.pause();
        assertTrue(ShadowLog.getLogsForTag("StatisticsManager").stream()
                .anyMatch(log -> log.msg.startsWith("game_quit") && log.msg.contains("app_duration")));
    }

    @Test
    public void leavingTheGameLongerThanTheIntervalShowsTheLaunchAdOnReturn() throws Exception {
        ActivityController<MainGameActivity> game = Robolectric.buildActivity(MainGameActivity.class).setup();
        AppHost.idle(500);
        // Drops the starts made during setup, so only starts caused by leaving and returning are
        // seen.
        shadowOf(app).clearNextStartedActivities();
        game.pause().stop();
        // A 10 s absence must start nothing and a 31 s absence must start the launch screen, so
        // the interval lies above 10 s and at most 31 s.
        AppHost.idle(10000);
        game.restart().resume();
        assertNull("back within the interval", nextStarted());

        game.pause().stop();
        AppHost.idle(31000);
        game.restart().resume();
        // Gives the return 2000 ms of app time to start GameLaunchActivity.
        AppHost.idle(2000);
        assertEquals(GameLaunchActivity.class.getName(), nextStarted());
        assertFalse(com.quavafen.luckyremove.business.utils.LaunchAdUtils.IS_SIGN_TAB);
    }
}
