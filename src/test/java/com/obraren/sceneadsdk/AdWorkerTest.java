/*
 * Robolectric tests that run AdWorker's load and show cycle for several ad positions against the
 * server from AppHost. Each test checks which loader won, which tracking URLs were hit and in what
 * order the listener was called. The IAdListener is a dynamic proxy that only records method
 * names, so tests compare that list with an expected sequence. Videos play through
 * ShadowMediaPlayer while the main looper is advanced by fixed durations, and asynchronous steps
 * are awaited by polling both the looper and the server's hit log.
 */
package com.obraren.sceneadsdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.obraren.sceneadsdk.adtalkcore.adloaders.AdTalkLoader1;
import com.obraren.sceneadsdk.adtalkcore.views.AdTalkView;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.core.AdWorkerParams;
import com.obraren.sceneadsdk.core.IAdListener;
import com.obraren.sceneadsdk.core.SceneAdParams;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.vloveplaycore.HyAdViewHandle;
import com.obraren.sceneadsdk.vloveplaycore.adloaders.VloveplayLoader2;
import com.obraren.sceneadsdk.vloveplaycore.views.HyAdView;
import com.quavafen.colorball.AppHost;
import com.quavafen.colorball.BuildConfig;
import com.quavafen.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** AdWorker runs the AdTalk and Vloveplay plug-ins against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdWorkerTest {

    private StandInServer server;
    private Application app;
    private AppCompatActivity activity;
    /**
     * A CopyOnWriteArrayList, so callbacks arriving on other threads can append while the test
     * thread reads or compares the list.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Records each callback's name in call order and returns null for every method.
     */
    private final IAdListener listener = (IAdListener) Proxy.newProxyInstance(IAdListener.class.getClassLoader(),
            new Class<?>[]{IAdListener.class}, (proxy, method, args) -> {
                calls.add(method.getName());
                return null;
            });

    @Before
    public void setUp() throws Exception {
        // as on a device, a shown activity's window is visible (the video views play only then)
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        // The server is started before the SDK is initialised and the activity is built.
        server = AppHost.startServer();
        app = RuntimeEnvironment.getApplication();
        initSdk(BuildConfig.Vloveplay_ID);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.areWindowsMarkedVisible");
        server.stop();
    }

    /**
     * A non-numeric vloveplayId makes that source's init fail, which the all-items-fail test
     * relies on.
     */
    private void initSdk(String vloveplayId) {
        SceneAdSdk.init(app, SceneAdParams.builder().appName("球球").adTalkAppKey(BuildConfig.Adtalk_KEY)
                .vloveplayerAppId(vloveplayId).vloveplayerApiKey(BuildConfig.Vloveplay_KEY).build());
    }

    /**
     * Up to 500 rounds of looper idle plus a 20 ms sleep, about 10 s. On failure the message lists
     * the recorded calls and the server hits, with each query string cut off up to the next comma
     * or bracket so the message stays readable.
     */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("calls " + calls + ", hits " + server.hits().toString().replaceAll("\\?[^,\\]]*", ""), condition.getAsBoolean());
    }

    private boolean hit(String part) {
        return server.hits().stream().anyMatch(h -> h.contains(part));
    }

    private long hitCount(String part) {
        return server.hits().stream().filter(h -> h.contains(part)).count();
    }

    /**
     * Index of the first hit containing part, or -1 if none. Tests use it to check the order of
     * requests.
     */
    private int hitIndex(String part) {
        List<String> hits = server.hits();
        for (int i = 0; i < hits.size(); i++) {
            if (hits.get(i).contains(part)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Loads an ad for the position, optionally into a banner container, and waits for onAdLoaded.
     * A failed load therefore ends in waitFor's assertion rather than returning.
     */
    private AdWorker loadInto(String position, ViewGroup container) throws InterruptedException {
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(container);
        AdWorker worker = new AdWorker(activity, position, params, listener);
        worker.load();
        waitFor(() -> calls.contains("onAdLoaded"));
        return worker;
    }

    /**
     * Plays the video of the view to its end, as the platform does once the TextureView has its surface: the window
     * shows again while the player prepares, and hides for a while a third of the way in. Returns the player.
     */
    private MediaPlayer playToEnd(ViewGroup adView, int seconds) {
        // Registers the clip length for the video URL. The create listener keeps each new player
        // and switches it to EMULATE, so calls made in a wrong state act as on a real player
        // instead of being silently accepted.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "ad/media/ad_video.mp4"),
                new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(player);
        });
        TextureView texture = adView.findViewById(com.obraren.sceneadsdk.vloveplaycore.R.id.textureView);
        // The surface starts preparation. With seconds = 15, playback runs 5 s, pauses 3 s while
        // the window is GONE, then 17 s more carry it past the end.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        adView.dispatchWindowVisibilityChanged(View.VISIBLE);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds / 3));
        adView.dispatchWindowVisibilityChanged(View.GONE);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        adView.dispatchWindowVisibilityChanged(View.VISIBLE);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds + 2));
        // The first player created is the ad's. If none was created, get(0) throws.
        return players.get(0);
    }

    /** Each tracking URL of the video was hit once; when the texture goes, the player is released. */
    private void assertReportedOnceAndReleased(ViewGroup adView, MediaPlayer player, String... tracks) {
        for (String track : tracks) {
            assertEquals(track, 1, hitCount(track));
        }
        TextureView texture = adView.findViewById(com.obraren.sceneadsdk.vloveplaycore.R.id.textureView);
        // Destroying the surface must release the player, which leaves it in the END state.
        texture.getSurfaceTextureListener().onSurfaceTextureDestroyed(texture.getSurfaceTexture());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void adTalkVideoLoadsShowsDownloadsOnClickAndRewardsOnClose() throws Exception {
        // Position 40 must be won by AdTalkLoader1 through a POST ad request. A null container
        // means no banner.
        AdWorker worker = loadInto("40", null);
        assertTrue(worker.getSucceedLoader() instanceof AdTalkLoader1);
        assertTrue(server.hits().toString(), hit("POST az/ad/get"));

        worker.show();
        Intent intent = shadowOf(app).getNextStartedActivity();
        com.obraren.sceneadsdk.adtalkcore.activities.VideoActivity page = Robolectric.buildActivity(
                com.obraren.sceneadsdk.adtalkcore.activities.VideoActivity.class, intent).setup().get();
        // Impression tracking and onAdShowed come only after the video activity is built.
        waitFor(() -> calls.contains("onAdShowed") && hit("adtalk/at_reward/imp"));
        AdTalkView view = (AdTalkView) ((ViewGroup) page.findViewById(com.obraren.sceneadsdk.adtalkcore.R.id.root)).getChildAt(0);

        // adAction 1: the tap downloads the APK and hands it to the installer
        view.performClick();
        waitFor(() -> hit("at_reward/clk") && hit("at_reward/docp") && hit("at_reward/inst"));
        // By then the APK download and the download-start track must have been hit too.
        assertTrue(hit("GET ad/apk/com.example.ballhero.apk") && hit("at_reward/dost"));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent must use the adtalkcore plug-in's FileProvider authority.
        assertEquals("com.quavafen.colorball.adtalk.fileprovider", install.getData().getAuthority());
        // A package-added broadcast for the downloaded package must lead to the at_reward/incp
        // hit.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.ballhero")));
        waitFor(() -> hit("at_reward/incp"));

        MediaPlayer player = playToEnd(view, 15);
        view.findViewById(com.obraren.sceneadsdk.adtalkcore.R.id.close).performClick();
        waitFor(() -> hit("at_reward/vstart") && hit("at_reward/vcomplete") && hit("at_reward/vclose"));
        // The full play followed by close gives onRewardFinish before onAdClosed.
        assertEquals(List.of("onAdLoaded", "onAdShowed", "onAdClicked", "onRewardFinish", "onAdClosed"), calls);
        assertTrue(page.isFinishing());
        // Each track must be hit exactly once despite the mid-play pause, and the player must then
        // be released.
        assertReportedOnceAndReleased(view, player, "at_reward/clk", "at_reward/vstart", "at_reward/vfirst",
                "at_reward/vsecond", "at_reward/vthird", "at_reward/vcomplete");
    }

    @Test
    public void vloveplayImageBannerShowsInTheContainerAndOpensItsLandingPage() throws Exception {
        // A banner needs a container attached to the activity. Show adds the ad view as the
        // container's first child.
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        AdWorker worker = loadInto("20", container);
        // Position 20 must become a GET with the vl_splash placement.
        assertTrue(hit("GET vplayonline/v1?") && hit("placement_id=vl_splash"));

        worker.show();
        waitFor(() -> calls.contains("onAdShowed") && hit("vloveplay/vl_splash/imp"));
        HyAdView view = (HyAdView) container.getChildAt(0);

        // open_type 4: the plug-in's web page
        view.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The landing URL reaches the plug-in's WebViewActivity as the url extra, and the WebView
        // loads it.
        assertEquals(server.url() + "ad/landing/vl_splash", intent.getStringExtra("url"));
        com.obraren.sceneadsdk.vloveplaycore.activities.WebViewActivity page = Robolectric.buildActivity(
                com.obraren.sceneadsdk.vloveplaycore.activities.WebViewActivity.class, intent).setup().get();
        WebView webView = page.findViewById(com.obraren.sceneadsdk.vloveplaycore.R.id.webView);
        assertEquals(server.url() + "ad/landing/vl_splash", shadowOf(webView).getLastLoadedUrl());

        view.findViewById(com.obraren.sceneadsdk.vloveplaycore.R.id.close).performClick();
        waitFor(() -> hit("vloveplay/vl_splash/clk"));
        assertEquals(List.of("onAdLoaded", "onAdShowed", "onAdClicked", "onAdClosed"), calls);
    }

    @Test
    public void vloveplayFeedBannerDownloadsItsApp() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // Load and show are chained here, and the worker is not kept.
        loadInto("21", container).show();
        waitFor(() -> calls.contains("onAdShowed"));

        // open_type 3: the click URL answers the APK link
        container.getChildAt(0).performClick();
        // The click URL is requested first, and then the APK it points to.
        waitFor(() -> hit("GET ad/click/vl_game_banner") && hit("GET ad/apk/com.example.puzzletown.apk"));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The install intent must use the vloveplaycore plug-in's FileProvider authority.
        assertEquals("com.quavafen.colorball.vloveplay.fileprovider", shadowOf(app).getNextStartedActivity().getData().getAuthority());

        container.getChildAt(0).findViewById(com.obraren.sceneadsdk.vloveplaycore.R.id.close).performClick();
        // Closing removes the banner from its container.
        assertEquals(0, container.getChildCount());
        assertEquals(List.of("onAdLoaded", "onAdShowed", "onAdClicked", "onAdClosed"), calls);
    }

    @Test
    public void waterfallSkipsAnUnsupportedTypeAndMovesPastAFailedRequest() throws Exception {
        // Position 41 ends with VloveplayLoader2 as the winner and no onAdFailed, so the earlier
        // items were passed over.
        AdWorker worker = loadInto("41", null);
        assertTrue(worker.getSucceedLoader() instanceof VloveplayLoader2);
        // AdTalk had no ad for at_reward_top; Vloveplay type 3 has no loader, so no request
        assertTrue(hitIndex("POST az/ad/get") >= 0 && hitIndex("POST az/ad/get") < hitIndex("placement_id=vl_reward"));
        // The app-wall placement must never be requested.
        assertFalse(hit("vl_app_wall"));
        assertFalse(calls.contains("onAdFailed"));
    }

    @Test
    public void whenEveryItemFailsTheListenerGetsOnAdFailed() throws Exception {
        // a non-numeric Vloveplay app id fails the source's init: its items are skipped
        initSdk("");
        // With null params there is no banner container. Every item failing must yield onAdFailed
        // as the only callback.
        new AdWorker(activity, "41", null, listener).load();
        waitFor(() -> calls.contains("onAdFailed"));
        assertEquals(List.of("onAdFailed"), calls);
        // No request may reach vplayonline once that source's init has failed.
        assertFalse(hit("vplayonline"));
    }

    @Test
    public void vloveplayRewardVideoRewardsOnlyAfterTheVideoEnds() throws Exception {
        // Show starts the plug-in's VideoActivity, which is built here from the captured intent.
        loadInto("41", null).show();
        com.obraren.sceneadsdk.vloveplaycore.activities.VideoActivity page = Robolectric.buildActivity(
                com.obraren.sceneadsdk.vloveplaycore.activities.VideoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ViewGroup view = (ViewGroup) ((ViewGroup) page.findViewById(com.obraren.sceneadsdk.vloveplaycore.R.id.root)).getChildAt(0);
        waitFor(() -> calls.contains("onAdShowed"));

        // A close before the video has played gives no reward.
        view.findViewById(com.obraren.sceneadsdk.vloveplaycore.R.id.close).performClick();
        assertFalse(calls.contains("onRewardFinish"));

        MediaPlayer player = playToEnd(view, 15);
        view.findViewById(com.obraren.sceneadsdk.vloveplaycore.R.id.close).performClick();
        waitFor(() -> hit("vl_reward/play0") && hit("vl_reward/play100") && hit("vl_reward/video_close"));
        // Here onAdClosed comes before onRewardFinish, the reverse of the order in the adTalk
        // test.
        assertEquals(List.of("onAdLoaded", "onAdShowed", "onAdClosed", "onRewardFinish"), calls);
        assertTrue(page.isFinishing());
        assertReportedOnceAndReleased(view, player, "vl_reward/play0", "vl_reward/play25", "vl_reward/play50",
                "vl_reward/play75", "vl_reward/play100");
        // No click track, since the ad was never tapped.
        assertFalse(hit("vl_reward/clk"));
    }

    @Test
    public void withoutAnAdTheViewsIgnoreATapAndTheHandleReportsNoShow() {
        // Views without an ad, and a handle with null arguments, must not throw. The test passes
        // if the looper drains without an exception.
        new AdTalkView(activity).performClick();
        new HyAdView(activity).performClick();
        new HyAdViewHandle(activity, null, null).setRenderView(new View(activity));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void adWebPagesStayOpenOnALinkThatNoAppHandles() {
        // With checkActivities on, starting an activity no app can handle throws, as on a device.
        // shouldOverrideUrlLoading must still return true for the unhandled market link in both
        // plug-ins' pages.
        shadowOf(app).checkActivities(true);
        Intent intent = new Intent().putExtra("url", server.url() + "ad/landing/vl_splash");
        WebView adTalk = Robolectric.buildActivity(com.obraren.sceneadsdk.adtalkcore.activities.WebViewActivity.class, intent)
                .setup().get().findViewById(com.obraren.sceneadsdk.adtalkcore.R.id.webView);
        WebView vloveplay = Robolectric.buildActivity(com.obraren.sceneadsdk.vloveplaycore.activities.WebViewActivity.class, intent)
                .setup().get().findViewById(com.obraren.sceneadsdk.vloveplaycore.R.id.webView);
        for (WebView webView : new WebView[]{adTalk, vloveplay}) {
            assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "market://details?id=com.example.none"));
        }
    }
}
