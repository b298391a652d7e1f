/*
 * Drives the app's launch-protocol handler with JSON strings, both through SceneAdSdk.launch and
 * directly through LaunchOwnerJumpProtocolHandle.doLaunchSelf, and checks where each request ends
 * up. A navigation is seen in one of two ways: a started activity intent read back from
 * Robolectric's application shadow, or, for a path with no route, the warning ARouter logs, which
 * a proxy logger collects in lost. Events the handler posts on the default EventBus reach onCocos
 * and are kept in events. setUp must run before any navigation, since it loads the routes and
 * installs the collecting logger.
 */
package com.quavafen.luckyremove.business.scene.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.template.ILogger;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.DefaultLogger;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.quavafen.colorball.AppHost;
import com.quavafen.colorball.R;
import com.quavafen.colorball.module.withdraw.WithdrawBallDetailActivity;
import com.quavafen.luckyremove.business.account.AccountDataManager;
import com.quavafen.luckyremove.business.bean.GameGiftInfo;
import com.quavafen.luckyremove.business.consts.IWebRouteConsts;
import com.quavafen.luckyremove.business.net.NetUtils;
import com.quavafen.luckyremove.business.event.CocosActivityEvent;
import com.quavafen.stub.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The SDK's launch protocol through the app's handler to the app's routes. */
@RunWith(RobolectricTestRunner.class)
public class LaunchProtocolTest {

    private Application app;
    /**
     * Holds the message argument of each ARouter warning; requested searches it to tell that a
     * navigation to an unrouted path was still attempted.
     */
    private final List<String> lost = new CopyOnWriteArrayList<>();
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHost.loadRoutes(app);
        // The proxy answers every ILogger method. It returns false for boolean methods because a
        // proxy that returns null for a primitive boolean return throws NullPointerException. Null
        // is fine for void and object returns.
        ARouter.setLogger((ILogger) java.lang.reflect.Proxy.newProxyInstance(ILogger.class.getClassLoader(),
                new Class<?>[]{ILogger.class}, (proxy, method, args) -> {
                    if (method.getName().equals("warning")) {
                        // args[1] is the message of warning(tag, message); the tag is ignored.
                        lost.add((String) args[1]);
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        // Registering lets onCocos receive events. tearDown must undo it, since the default bus is
        // shared and would keep delivering to this finished test instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Puts back a plain logger so later tests don't write into this instance's list.
        ARouter.setLogger(new DefaultLogger());
    }

    @Subscribe
    public void onCocos(CocosActivityEvent event) {
        events.add(event);
    }

    /** The navigation to the path was asked for: the screen started where it has a route, else ARouter's lost route. */
    private boolean requested(String path) {
        // completion looks the path up in ARouter's route table and fills in its destination
        // class, throwing NoRouteFoundException when the path has no route.
        Postcard postcard = ARouter.getInstance().build(path);
        try {
            LogisticsCenter.completion(postcard);
        } catch (NoRouteFoundException e) {
            // The path is matched inside square brackets, so a check for [/main/Setting] can't
            // succeed on a warning about /main/SettingPage.
            return lost.stream().anyMatch(m -> m.contains("[" + path + "]"));
        }
        // getNextStartedActivity removes the intent from the queue, so each call checks one
        // navigation in the order they were made. A routed path only counts if the very next start
        // is its destination class.
        Intent started = shadowOf(app).getNextStartedActivity();
        return started != null && started.getComponent().getClassName().equals(postcard.getDestination().getName());
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Class.forName on the intent's component brings up whichever screen was started without
        // naming it; setup runs create, start and resume with that intent.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static boolean handle(String json) {
        // True means the app claimed the JSON; false leaves it to the SDK, which is also the
        // answer for input that doesn't parse.
        return new LaunchOwnerJumpProtocolHandle().doLaunchSelf(RuntimeEnvironment.getApplication(), json);
    }

    @Test
    public void sdkLaunchRequestsSettingsAboutAndWebPages() {
        SceneAdSdk.launch(app, "{\"type\":\"settingPage\"}");
        assertTrue(requested("/main/SettingPage"));
        SceneAdSdk.launch(app, "{\"type\":\"gotoNativePage\",\"param\":\"AboutUsPage\"}");
        // AboutUsPage in the JSON maps to the differently cased route /main/AboutusPage, and
        // Feedback maps to the common web page route.
        assertTrue(requested("/main/AboutusPage"));
        SceneAdSdk.launch(app, "{\"type\":\"gotoNativePage\",\"param\":\"Feedback\"}");
        assertTrue(requested("/web/CommonWebViewPage"));
    }

    @Test
    public void ownerTypesRouteAndOthersAreLeftToTheSdk() {
        assertTrue(handle("{\"type\":\"gotoNativePage\",\"param\":\"SettingPage\"}"));
        assertTrue(requested("/main/SettingPage"));
        assertTrue(handle("{\"type\":\"gotoNativePage\",\"param\":\"PrivacyPage\"}"));
        // PrivacyPage is checked by its intent extra rather than its route: the html extra must be
        // the privacy URL that NetUtils builds.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(NetUtils.getWebUrl(IWebRouteConsts.PRIVACY_PROTOCOL), web.getStringExtra("html"));
        assertFalse(handle("{\"type\":\"gotoNativePage\",\"param\":\"Nowhere\"}"));

        // signInDialog is claimed only when it carries a version; the same type without one is
        // left to the SDK.
        assertTrue(handle("{\"type\":\"signInDialog\",\"version\":2,\"param\":{\"config\":\"c\"}}"));
        assertTrue(requested("/main/Dialog/SignAwardDialog"));
        assertFalse(handle("{\"type\":\"signInDialog\",\"param\":{}}"));

        assertFalse(handle("{\"type\":\"cocosLogin\",\"param\":{}}"));

        assertTrue(handle("{\"type\":\"componentDidMount\"}"));
        assertFalse(handle("{\"type\":\"somethingElse\"}"));
        assertFalse(handle("not json"));
    }

    @Test
    public void gameWithdrawCallSignsInAndOpensTheBallWithdrawPage() throws Exception {
        // The server must be running before the handler signs in; the finally block stops it so it
        // can't outlive this test.
        StandInServer server = AppHost.startServer();
        try {
            assertTrue(handle("{\"type\":\"cocosLogin\",\"param\":{\"type\":\"withdrawCall\",\"ballCount\":30}}"));
            // The login screen is built from the intent the handler started, then idled in steps
            // of 20 until it finishes, for at most 200 steps.
            Activity login = open(shadowOf(app).getNextStartedActivity());
            for (int i = 0; i < 200 && !login.isFinishing(); i++) {
                AppHost.idle(20);
            }
            // A finished login must leave a token and pass the same value to the SDK as its user
            // identity.
            String token = AccountDataManager.getToken(app);
            assertTrue(token.startsWith("tk-"));
            assertEquals(token, SceneAdSdk.getUserIdentify());

            // The intent after the login's is the withdraw page; ballCount 30 from the JSON
            // reaches the web view's URL as ballNum=30.
            Activity withdraw = open(shadowOf(app).getNextStartedActivity());
            assertTrue(withdraw instanceof WithdrawBallDetailActivity);
            // The id belongs to a wrapper view; its WebView is the mWebView field, read by
            // reflection.
            WebView web = ReflectionHelpers.getField(withdraw.findViewById(R.id.with_draw_webview), "mWebView");
            String url = shadowOf(web).getLastLoadedUrl();
            assertTrue(url, url.endsWith("ballNum=30"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void ownerJumpProtocolRoutesTheInnerProtocol() {
        // The outer ownerJumpProtocol carries a second protocol in param, and that inner type and
        // param choose the route.
        assertTrue(handle("{\"type\":\"ownerJumpProtocol\",\"param\":{\"type\":\"SignPage\",\"param\":{\"entry\":\"tab\"}}}"));
        assertTrue(requested("/main/SignPage"));
        assertTrue(handle("{\"type\":\"ownerJumpProtocol\",\"param\":{\"type\":\"MainPage\",\"param\":{\"tab\":2}}}"));
        assertTrue(requested("/main/MainPage"));
        assertTrue(handle("{\"type\":\"ownerJumpProtocol\",\"param\":{\"type\":\"stepCountdownDialog\",\"param\":{\"time\":30}}}"));
        assertTrue(requested("/main/Dialog/ShowCountdownDialogActivity"));

        // cocosEvent navigates nowhere. It posts a CocosActivityEvent whose what is the giftType
        // (3) and whose data is a GameGiftInfo holding giftNum 5.
        assertTrue(handle("{\"type\":\"ownerJumpProtocol\",\"param\":{\"type\":\"cocosEvent\",\"param\":{\"type\":\"gameShopGift\",\"giftType\":3,\"giftNum\":5}}}"));
        assertEquals(1, events.size());
        CocosActivityEvent event = (CocosActivityEvent) events.get(0);
        assertEquals(3, event.getWhat());
        assertEquals(5, ((GameGiftInfo) event.getData()).getGiftNum());
    }
}
