/*
 * Robolectric tests that drive the mine tab fragment, the settings, about and withdraw pages, the
 * pull-back helper and two dialogs against the local server that AppHost starts. setUp resets
 * static state that would otherwise carry over between tests, loads the routes and registers this
 * instance on the default EventBus to record AccountEvents. tearDown then drops that bus, restores
 * the launch flag and stops the server. Tests check view state, intents queued on the shadow
 * application, ShadowLog lines and the bodies of fetched pages. Because server replies arrive off
 * the main thread, waitFor polls with real sleeps while idling the paused main looper.
 */
package com.quavafen.colorball;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.sceneadsdk.core.SceneAdParams;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.web.CommonWebViewActivity;
import com.quavafen.colorball.module.aboutus.AboutusActivity;
import com.quavafen.colorball.module.lauch.GameLaunchActivity;
import com.quavafen.colorball.module.lauch.LaunchActivity;
import com.quavafen.colorball.module.pullback.GamePullbackHelper;
import com.quavafen.colorball.module.withdraw.WithDrawWebView;
import com.quavafen.luckyremove.business.account.AccountDataManager;
import com.quavafen.luckyremove.business.bean.PullbackAppEvent;
import com.quavafen.luckyremove.business.event.AccountEvent;
import com.quavafen.stub.StandInServer;
import com.quavafen.weather.RemoteViewHandler;
import com.quavafen.weather.WeatherApplicationProxy;
import com.quavafen.weather.dialog.WarnDialog;
import com.quavafen.weather.mine.WeatherMineFragment;
import com.quavafen.weather.mine.dialog.WithdrawComplaintDialog;
import com.quavafen.weather.mine.presenter.MinePresenter;
import com.quavafen.weather.mine.view.IMineView;

import org.cocos2dx.javascript.AppActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

/** Mine tab, settings, about, web pages, ball withdraw, pull-back, dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MineSettingsTest {

    private Application app;
    /**
     * Null after a test stops the server itself, so tearDown skips a second stop.
     */
    private StandInServer server;
    /**
     * Filled in delivery order by onAccountEvent; JUnit makes a new instance per test, so it
     * starts empty each time.
     */
    private final List<AccountEvent> accountEvents = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppHost.startServer();
        // Clears ARouter's static init flag before AppHost.loadRoutes runs, because that flag can
        // carry over between tests in the same sandbox.
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        AppHost.loadRoutes(app);
        // the app's singletons outlive a test in the same sandbox (EventBus: see tearDown)
        ReflectionHelpers.setStaticField(GamePullbackHelper.class, "inner", new GamePullbackHelper.Inner());
        // A click that a previous test left pending could leave the debouncer closed, which would
        // swallow the first click here.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(RemoteViewHandler.class, "instance", null);
        WeatherApplicationProxy.getInstance().setApplication(app); // as SceneAdSdkInitHandle does
        WeatherApplicationProxy.getInstance().setAdParamsBuilder(SceneAdParams.builder());
        // The about test expects exactly this value after "ID: ".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // Only events posted after this call reach onAccountEvent; it needs the @Subscribe method
        // below.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // a fresh bus for the next test's Application, which registers the app's handlers on it
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // Restores the static flag that the pull-back test expects the relaunch to turn false.
        LaunchActivity.isLaunchMainPage = true;
        // Null when a test has already stopped and dropped the server.
        if (server != null) {
            server.stop();
        }
    }

    @Subscribe
    public void onAccountEvent(AccountEvent event) {
        // The settings test expects two events here, sign-in first and logout second.
        accountEvents.add(event);
    }

    @Test
    public void mineTabShowsTheServersSwitchesSendsAChangeAndOpensFeedbackAndAbout() throws Exception {
        View tab = showMineTab();
        Switch warn = tab.findViewById(R.id.switch1);
        Switch inform = tab.findViewById(R.id.switch2);
        // The server's initial state turns switch1 on and leaves switch2 off once the fragment's
        // request returns.
        waitFor(warn::isChecked);
        assertFalse(inform.isChecked());

        inform.performClick();
        // One success log means the click sent exactly one update.
        waitFor(() -> mineLogs("onSuccess: 更新成功 ") == 1);
        // A new fragment instance has to read the state back from the server, so the checked
        // switch2 proves the change was stored there.
        View again = showMineTab();
        waitFor(() -> ((Switch) again.findViewById(R.id.switch2)).isChecked());

        click(again.findViewById(R.id.item3));
        // The feedback row opens a web activity; its loaded URL is fetched again to check the page
        // body.
        WebView page = webPage(openNext(CommonWebViewActivity.class));
        assertTrue(page(shadowOf(page).getLastLoadedUrl()).contains("请描述您遇到的问题"));
        click(again.findViewById(R.id.item4));
        // Only the queued intent is checked; the about page is not built.
        assertEquals(AboutusActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aFailedSwitchUpdateRevertsTheSwitchOnce() throws Exception {
        Switch warn = showMineTab().findViewById(R.id.switch1);
        waitFor(warn::isChecked);
        // With the server gone the update request fails.
        server.stop();
        server = null;

        warn.performClick();
        // Waits for both the failure log and the switch flipping back to checked.
        waitFor(() -> mineLogs("onFail: 更新失败 ") == 1 && warn.isChecked());
        // Leaves time for a second request, in case flipping the switch back sent the change
        // again.
        AppHost.idle(1000);
        assertEquals("the reverted state is not sent again", 1, mineLogs("onFail: 更新失败 "));
    }

    @Test
    public void settingsOpenFeedbackAndFaqPagesThenSignInAndLogoutChangeTheRowAndTheToken() throws Exception {
        // navigation() without a context queues the start on the application, where nextStarted
        // picks it up.
        ARouter.getInstance().build("/main/SettingPage").navigation();
        ActivityController<? extends Activity> settings = controller(nextStarted());
        Activity setting = settings.setup().get();
        assertEquals("设置中心", text(setting, R.id.tv_title));
        assertEquals("登录绑定微信", text(setting, R.id.tv_wechat_login));

        setting.findViewById(R.id.activity_setting_feedback).performClick();
        WebView feedback = webPage(openNext(CommonWebViewActivity.class));
        assertTrue(page(shadowOf(feedback).getLastLoadedUrl()).contains("意见反馈"));
        setting.findViewById(R.id.activity_setting_question).performClick();
        Intent faq = nextStarted();
        assertEquals("常见问题", faq.getStringExtra("title"));
        assertTrue(page(faq.getStringExtra("html")).contains("球球怎么提现"));

        // sign-in: the row opens the account page, its button gets the device a token
        setting.findViewById(R.id.activity_wechat_login).performClick();
        // Pausing the settings page lets the later resume refresh the sign-in row from the stored
        // token.
        settings.pause();
        // Accepts whatever activity the row started.
        Activity login = openNext(Activity.class);
        // Clicks the first Button found in the account page's content.
        find(login.findViewById(android.R.id.content), Button.class).performClick();
        waitFor(login::isFinishing);
        String token = AccountDataManager.getToken(app);
        assertTrue(token.startsWith("tk-"));
        assertEquals("the app's handler passed it to the ad SDK", token, SceneAdSdk.getUserIdentify());
        settings.resume();
        assertEquals("取消绑定微信", text(setting, R.id.tv_wechat_login));

        setting.findViewById(R.id.activity_wechat_login).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> AccountDataManager.getToken(app).isEmpty());
        // The toast is posted after the token is cleared, so the looper runs once more before it
        // is read.
        shadowOf(getMainLooper()).idle();
        assertEquals("取消绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("登录绑定微信", text(setting, R.id.tv_wechat_login));
        assertEquals("", SceneAdSdk.getUserIdentify());
        // Expects one event from the sign-in and one from the logout, in that order.
        assertEquals(2, accountEvents.size());
        assertEquals(3, accountEvents.get(0).getWhat());
        assertEquals(4, accountEvents.get(1).getWhat());

        // the server dropped the token too: a user info asked with it says signed out
        AccountDataManager.setToken(app, token);
        new MinePresenter(app, mineView(new ArrayList<>())).getUserInfo();
        waitFor(() -> AccountDataManager.getToken(app).isEmpty());
    }

    @Test
    public void mineWithdrawAsksForSignInThenSendsTheSignedAmountAndReportsAShortBalance() throws Exception {
        List<String> calls = new ArrayList<>();
        MinePresenter mine = new MinePresenter(app, mineView(calls));
        mine.withdraw(1f);
        // Without a token, withdraw starts the login activity instead of calling the server.
        assertEquals("com.quavafen.account.LoginActivity", nextStarted().getComponent().getClassName());

        AccountDataManager.setToken(app, "tk-2");
        mine.getUserInfo();
        waitFor(() -> calls.contains("updateUserInfo"));
        mine.withdraw(5f);
        // Asks for 5 and expects the short-balance callback with its message.
        waitFor(() -> calls.contains("balanceNotEnough 余额不足"));
        mine.withdraw(1f);
        // Both withdraw requests, for 5 and then 1, reach the server.
        waitFor(() -> server.hits().stream().filter(h -> h.contains("withdraw/withdraw")).count() == 2);
        AppHost.idle(300);
        // Only updateUserInfo and balanceNotEnough were called, so the successful withdraw of 1
        // reaches the view through no callback.
        assertEquals("/withdraw/success has no screen", 2, calls.size());
    }

    @Test
    public void aboutShowsVersionAndDeviceIdAndTheChannelAfterNineTitleTaps() throws Exception {
        ARouter.getInstance().build("/main/AboutusPage").navigation();
        AboutusActivity about = openNext(AboutusActivity.class);
        assertEquals("球球V1.3.3", text(about, R.id.activity_aboutus_version));
        assertEquals("ID: a1b2c3d4", text(about, R.id.activity_aboutus_device_id));

        View title = about.findViewById(R.id.activity_aboutus_title);
        // After eight taps the toast counts down to 0 and the channel row stays hidden; the ninth
        // tap shows it.
        for (int i = 0; i < 8; i++) {
            click(title);
        }
        assertEquals("再点0次显示渠道信息", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, about.findViewById(R.id.activity_info_title).getVisibility());
        click(title);
        assertEquals(View.VISIBLE, about.findViewById(R.id.activity_info_title).getVisibility());
        assertTrue(text(about, R.id.activity_info_title).startsWith("渠道："));

        // Called directly with a null View, in the way a layout click handler would be called.
        about.goToPrivacy(null);
        Intent privacy = nextStarted();
        assertEquals("《球球隐私政策》", privacy.getStringExtra("title"));
        assertTrue(page(privacy.getStringExtra("html")).contains("不会出售您的信息"));
    }

    @Test
    public void withdrawPageShowsTheBallCountAndItsResultReachesTheGame() throws Exception {
        // The game activity is built first; its log tag is where the withdraw result is expected
        // to show.
        Robolectric.buildActivity(AppActivity.class).setup();
        ARouter.getInstance().build("/withdraw/detail/ball").withInt("ballCount", 5).navigation();
        Activity withdraw = openNext(Activity.class);
        WebView web = find(withdraw.findViewById(R.id.with_draw_webview), WebView.class);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.endsWith("ballNum=5"));
        assertTrue(page(url).contains("可提现球球：5 个"));

        ((WithDrawWebView.JsBridge) shadowOf(web).getJavascriptInterface("withdrawBridge")).onBallWithdrawState(1);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, logs("AppActivity", "CocosActivityEvent 2 1"));
    }

    @Test
    public void fiveMinutesAwayRelaunchesOnceAndOpensTheRedPacket() throws Exception {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // The sticky event turns on the pull-back; the game is then left by pausing and stopping
        // it.
        EventBus.getDefault().postSticky(new PullbackAppEvent(true)); // as the game does
        game.pause().stop();
        // Four minutes away starts nothing.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertNull(nextStarted());

        // At five minutes away the launch activity is started once.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
        Intent relaunch = nextStarted();
        assertEquals(GameLaunchActivity.class.getName(), relaunch.getComponent().getClassName());
        assertFalse("the launch screen steps aside for the game", LaunchActivity.isLaunchMainPage);
        // The red packet log is expected a second after the relaunch.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, logs("AppActivity", "pullbackRedPacket"));

        // Ten more minutes bring neither a second relaunch nor a second red packet.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertNull(nextStarted());
        assertEquals(1, logs("AppActivity", "pullbackRedPacket"));
        // Sticky events stay on the bus until removed.
        EventBus.getDefault().removeStickyEvent(PullbackAppEvent.class);
    }

    @Test
    public void aLeaveSoonAfterAReturnWaitsItsOwnFiveMinutes() throws Exception {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // the first leave, on the wall clock the helper reads: six minutes ago
        ReflectionHelpers.setStaticField(GamePullbackHelper.class, "time", System.currentTimeMillis() - 6 * 60 * 1000L);
        EventBus.getDefault().postSticky(new PullbackAppEvent(true));
        game.pause().stop();
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
        // Back after one minute, then three minutes in the game before leaving again.
        game.restart().resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(3));
        game.pause().stop();
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertNull("away four minutes", nextStarted());
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(GameLaunchActivity.class.getName(), nextStarted().getComponent().getClassName());
        EventBus.getDefault().removeStickyEvent(PullbackAppEvent.class);
    }

    @Test
    public void warnAndComplaintDialogsShowTheirTexts() throws Exception {
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WarnDialog warn = new WarnDialog(host);
        warn.show(3, "暴雨橙色预警", "未来6小时有暴雨");
        assertEquals("暴雨橙色预警", ((TextView) warn.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("未来6小时有暴雨", ((TextView) warn.findViewById(R.id.tv_message)).getText().toString());
        // The first argument of show comes back as the background drawable's level.
        assertEquals(3, warn.findViewById(R.id.rl_bg).getBackground().getLevel());

        WithdrawComplaintDialog complaint = new WithdrawComplaintDialog.Builder(host).title("提现未到账").message("可向我们投诉").build();
        complaint.show();
        assertEquals("提现未到账", ((TextView) complaint.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("可向我们投诉", ((TextView) complaint.findViewById(R.id.dialog_message)).getText().toString());
        // The complaint button dismisses the dialog and starts a page whose html extra ends in
        // this query.
        complaint.findViewById(R.id.dialog_complaint_button).performClick();
        assertFalse(complaint.isShowing());
        assertTrue(nextStarted().getStringExtra("html").endsWith("funid=11&appid=1"));
    }

    /**
     * A dynamic proxy that records each view callback by name, adding the first argument for
     * balanceNotEnough, e.g. "balanceNotEnough 余额不足"; every call returns null.
     */
    private static IMineView mineView(List<String> calls) {
        return (IMineView) Proxy.newProxyInstance(IMineView.class.getClassLoader(), new Class[]{IMineView.class},
                (p, m, a) -> {
                    calls.add(m.getName() + (m.getName().equals("balanceNotEnough") ? " " + a[0] : ""));
                    return null;
                });
    }

    /**
     * Each call builds a new host and fragment, so the fragment loads its state from the server
     * again.
     */
    private View showMineTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WeatherMineFragment tab = new WeatherMineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab.getView();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle(); // the click debouncer lets the next click through
    }

    private Intent nextStarted() {
        // Takes the oldest queued start off the shadow application's queue; null when the queue is
        // empty.
        return shadowOf(app).getNextStartedActivity();
    }

    private <T extends Activity> T openNext(Class<T> type) {
        // Builds the activity named by the intent's component and runs it through setup (create,
        // start, resume).
        return type.cast(controller(nextStarted()).setup().get());
    }

    private static ActivityController<? extends Activity> controller(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            // Turns an unknown class name into a test failure.
            throw new AssertionError(e);
        }
    }

    private static WebView webPage(Activity activity) {
        return find(activity.findViewById(android.R.id.content), WebView.class);
    }

    /**
     * Depth-first in child order; returns the first view of the type, the root included, or null
     * when none matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the whole body at the URL as UTF-8; used both for loaded page URLs and for the html
     * extras.
     */
    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Counts log lines under the tag whose message matches exactly.
     */
    private static long logs(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> msg.equals(l.msg)).count();
    }

    private static long mineLogs(String msg) {
        return logs("WeatherMineFragment", msg);
    }

    /**
     * Up to 200 rounds of a 20 ms sleep plus a looper idle, about four seconds in all; the final
     * assert fails the test if the condition is still false.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }
}
