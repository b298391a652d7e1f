/*
 * Robolectric tests that drive the red-packet dialogs end to end. Each test gets a packet through
 * CommonRedpackController, shows a dialog over a bare AppCompatActivity, taps the packet, then
 * checks the result dialog's texts, the toasts and the request paths the server logged. Server
 * answers and timers arrive on other threads, so waitFor keeps draining the main looper and
 * sleeping until a condition holds. Tests steer the server by editing its parsed JSON files in
 * place, and count calls such as redpacket/receive from its hit log.
 */
package com.obraren.gamesupport.money_reward;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obraren.gamesupport.R;
import com.obraren.gamesupport.controller.CommonRedpackController;
import com.obraren.gamesupport.data.PreReceiveBean;
import com.obraren.gamesupport.data.ReceiveResponse;
import com.obraren.gamesupport.newuser.NewUserRewardDialog2;
import com.obraren.sceneadsdk.adtalkcore.HyAdViewHandle;
import com.obraren.sceneadsdk.adtalkcore.activities.VideoActivity;
import com.obraren.sceneadsdk.core.IAdListener;
import com.obraren.sceneadsdk.core.SceneAdParams;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.net.ICommonRequestListener;
import com.quavafen.colorball.AppHost;
import com.quavafen.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The red-packet dialogs over a plain activity, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RedpackDialogTest {

    /**
     * Started in setUp and stopped in tearDown for every test. hits() lists the requests it
     * answered, in order.
     */
    private StandInServer server;
    private Application app;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        // Marks Robolectric windows as visible before the activity is built. tearDown clears the
        // property so other test classes run without it.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        server = AppHost.startServer();
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.areWindowsMarkedVisible");
        server.stop();
    }

    /**
     * Polls up to 400 times. Each round runs due main-looper tasks and sleeps 20 ms, about 8 s of
     * real time at most, and the sleep lets network and Timer threads make progress. The condition
     * is checked once more at the end, and the test fails under the given label if it is still
     * false.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** What a caller does first: asks the server for the packet. */
    private <T> T request(java.util.function.Consumer<ICommonRequestListener<T>> call) throws InterruptedException {
        // Uses a one-slot array because the anonymous listener can only capture effectively final
        // locals. Success stores the data and failure stores the message, so either one ends the
        // wait.
        Object[] result = new Object[1];
        call.accept(new ICommonRequestListener<T>() {
            @Override
            public void onSuccess(T data) {
                result[0] = data;
            }

            @Override
            public void onFail(String msg) {
                result[0] = msg;
            }
        });
        waitFor("server answer", () -> result[0] != null);
        // A failure message comes back through the same unchecked cast as a String. A caller
        // expecting a bean then gets a ClassCastException where it assigns the result.
        @SuppressWarnings("unchecked") T data = (T) result[0];
        return data;
    }

    /**
     * Fetches the pre-receive bean for a packet code through the shared controller instance,
     * blocking until the server answers.
     */
    private PreReceiveBean preReceive(String code) throws InterruptedException {
        return request(l -> CommonRedpackController.getInstance(app).preReceive(code, l));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the latest dialog shown is of the given class, which makes it the result dialog
     * opened by the tap.
     */
    private Dialog resultDialog(Class<?> type) throws InterruptedException {
        waitFor("result dialog", () -> type.isInstance(ShadowDialog.getLatestDialog()));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void gameRedpackOpensWithoutAdAndShowsTheGrantedAmount() throws Exception {
        PreReceiveBean bean = request(l -> CommonRedpackController.getInstance(app).requestGameReward(l));
        MoneyRewardDialog dialog = new MoneyRewardDialog(activity);
        dialog.show(bean);
        View close = dialog.findViewById(R.id.close_btn);
        // The close button starts hidden.
        assertEquals(View.GONE, close.getVisibility());
        // the countdown runs on a Timer thread: three seconds of real time
        waitFor("close after 3 s", () -> close.getVisibility() == View.VISIBLE);
        // product 18701 takes the general layout
        assertNull(dialog.findViewById(R.id.reward_money));

        // The tap opens the packet directly. Reward and balance both read 0.30, so nothing had
        // been credited before in this test.
        dialog.findViewById(R.id.lottie_view).performClick();
        Dialog result = resultDialog(MoneyRewardResultDialog.class);
        assertEquals("0.30", text(result, R.id.reward_money));
        assertEquals("余额 0.30 元", text(result, R.id.remain_money_tv));
        // no ad was asked for
        assertFalse(server.hits().toString().contains("az/ad/get"));

        // Continue closes the result dialog and, once the looper has run, the packet dialog
        // underneath it too.
        result.findViewById(R.id.continue_btn).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aTapBeforeTheDialogsOwnTokenArrivesCreditsOnce() throws Exception {
        // The pre-received token is shown at once, so the tap races the dialog's own token fetch.
        MoneyRewardDialog dialog = new MoneyRewardDialog(activity);
        dialog.show(preReceive(""));
        // the token fetch onCreate started has not returned yet: the tap opens the shown token
        dialog.findViewById(R.id.lottie_view).performClick();
        resultDialog(MoneyRewardResultDialog.class);
        // A second dialog type goes through the same race with a different packet code.
        MoneyRewardDialog2 dialog2 = new MoneyRewardDialog2(activity);
        dialog2.show(preReceive("Aaki8uy7Ux0i"));
        dialog2.findViewById(R.id.lottie_view).performClick();
        resultDialog(MoneyRewardResultDialog2.class);
        // After AppHost.idle, exactly two receive calls must be logged, one per dialog, so no tap
        // was credited twice even if a late token fetch finished.
        AppHost.idle(1000);
        assertEquals(2, server.hits().stream().filter(h -> h.contains("redpacket/receive")).count());
    }

    @Test
    public void productIdInTheGetRewardRangeTakesTheDedicatedLayout() throws Exception {
        // With prdid 18505 the dialog must contain reward_money and app_icon_iv, which the general
        // layout in the first test lacks.
        SceneAdSdk.setParams(SceneAdParams.builder().prdid("18505").build());
        MoneyRewardDialog dialog = new MoneyRewardDialog(activity);
        dialog.show(preReceive(""));
        assertNotNull(dialog.findViewById(R.id.reward_money));
        assertNotNull(dialog.findViewById(R.id.app_icon_iv));
    }

    @Test
    public void businessRedpackPlaysTheRewardAdBeforeOpening() throws Exception {
        // the server asks for the CSJ check; AdTalk is not the checked source
        server.json("redpack.json").put("checkCsj", true);
        // After the JSON edit the bean must ask for an ad, shown by watchAd being 1.
        PreReceiveBean bean = preReceive("jinmVSJK123a");
        assertEquals(1, bean.getWatchAd());
        MoneyRewardDialog2 dialog = new MoneyRewardDialog2(activity);
        dialog.show(bean);
        // The withdraw-limit label is filled asynchronously, so the test waits for its text before
        // checking the ad tip.
        waitFor("withdraw limit", () -> text(dialog, R.id.tv_withdraw_limit).equals("满10元可提现"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.watch_ad_tip).getVisibility());

        // With watchAd set, the tap starts a video activity instead of opening the packet. No
        // receive call may be logged before the video is done.
        dialog.findViewById(R.id.lottie_view).performClick();
        // position 40: the AdTalk reward video
        waitFor("video started", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Reaches the ad listener behind the video handle through the listener object's
        // enclosing-instance field this$0, so the test can fire a late callback by hand.
        IAdListener ad = ReflectionHelpers.getField(ReflectionHelpers.getField(HyAdViewHandle.getVideoListener(), "this$0"), "adListener");
        // Builds the video activity from the captured intent. The ad view is the first child of
        // its root.
        VideoActivity page = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        ViewGroup view = (ViewGroup) ((ViewGroup) page.findViewById(com.obraren.sceneadsdk.adtalkcore.R.id.root)).getChildAt(0);
        assertTrue(server.hits().toString().contains("az/ad/get"));
        assertFalse(server.hits().toString().contains("redpacket/receive"));
        // Registers a 15 s clip for the ad's video URL. Giving the TextureView a surface starts
        // playback, and 17 s of looper time carry it past the end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "ad/media/ad_video.mp4"),
                new ShadowMediaPlayer.MediaInfo(15000, 0));
        TextureView texture = view.findViewById(com.obraren.sceneadsdk.adtalkcore.R.id.textureView);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(17));
        // Closing after the video ended is what opens the packet.
        view.findViewById(com.obraren.sceneadsdk.adtalkcore.R.id.close).performClick();

        Dialog result = resultDialog(MoneyRewardResultDialog2.class);
        // A grant of 0.50 on an empty balance, with the withdraw limit appended to the balance
        // line.
        assertEquals("0.50", text(result, R.id.reward_money));
        assertEquals("余额 0.50 元，满10元可提现", text(result, R.id.remain_money_tv));
        // the reward was opened on onRewardFinish: a later stimulate callback opens nothing more
        ad.onStimulateSuccess();
        // Still exactly one receive call after the extra callback.
        AppHost.idle(1000);
        assertEquals(1, server.hits().stream().filter(h -> h.contains("redpacket/receive")).count());
    }

    @Test
    public void usedTokenIsRefusedAndTheNextTapFetchesAFreshOne() throws Exception {
        MoneyRewardDialog2 dialog = new MoneyRewardDialog2(activity);
        PreReceiveBean bean = preReceive("Aaki8uy7Ux0i");
        dialog.show(bean);
        // the dialog fetches its own token as it opens
        waitFor("token", () -> !bean.getToken().equals(dialog.mToken));
        // the token is spent elsewhere first: the server grants it once
        ReceiveResponse first = request(l -> CommonRedpackController.getInstance(app).requestOpenRedpack(dialog.mToken, l));
        // The outside request takes the grant of 1.28, so the dialog's own token is now spent.
        assertEquals("1.28", first.getReward());

        // The tap with the spent token is refused. The toast shows and the dialog stays open for
        // another try.
        dialog.findViewById(R.id.lottie_view).performClick();
        waitFor("refused", () -> "红包已领取".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        // no ad needed: the tap fetches a new token and opens it
        dialog.findViewById(R.id.lottie_view).performClick();
        Dialog result = resultDialog(MoneyRewardResultDialog2.class);
        assertEquals("1.28", text(result, R.id.reward_money));
        // A balance of 2.56 is two grants of 1.28: the one taken from outside and the one for the
        // fresh token.
        assertEquals("余额 2.56 元，满10元可提现", text(result, R.id.remain_money_tv));
    }

    @Test
    public void failedTokenFetchLeavesThePacketTappable() throws Exception {
        MoneyRewardDialog dialog = new MoneyRewardDialog(activity);
        PreReceiveBean bean = preReceive("");
        dialog.show(bean);
        waitFor("token", () -> !bean.getToken().equals(dialog.mToken));
        // Spends the dialog's token from outside so the next tap is refused.
        this.<ReceiveResponse>request(l -> CommonRedpackController.getInstance(app).requestOpenRedpack(dialog.mToken, l));
        dialog.findViewById(R.id.lottie_view).performClick();
        waitFor("refused", () -> "红包已领取".equals(ShadowToast.getTextOfLatestToast()));

        // the next tap needs a new token, and the server has none to give
        Object packet = server.json("redpack.json").getJSONObject("packets").remove("");
        dialog.findViewById(R.id.lottie_view).performClick();
        waitFor("no token", () -> "没有这个红包".equals(ShadowToast.getTextOfLatestToast()));
        server.json("redpack.json").getJSONObject("packets").put("", packet);
        dialog.findViewById(R.id.lottie_view).performClick();
        // The third tap still opens the packet, which shows the failed fetch did not leave the
        // dialog stuck.
        assertEquals("0.18", text(resultDialog(MoneyRewardResultDialog.class), R.id.reward_money));
    }

    @Test
    public void newUserRedpackShowsTheBalanceAndCashBeans() throws Exception {
        // Opens a new-user packet through the controller and hands the response straight to the
        // dialog.
        PreReceiveBean bean = preReceive("3zvWvBOAvsGC");
        ReceiveResponse response = request(l -> CommonRedpackController.getInstance(app).requestOpenRedpack(bean.getToken(), l));
        NewUserRewardDialog2 dialog = new NewUserRewardDialog2(activity);
        dialog.show(response);
        assertEquals("0.88", text(dialog, R.id.remain_money_tv));
        // 880 cash beans shown for 0.88, i.e. 0.88 × 1000.
        assertEquals("≈880现金豆", text(dialog, R.id.tv_coin));

        // Continue dismisses the dialog directly, without a looper pass.
        dialog.findViewById(R.id.continue_btn).performClick();
        assertFalse(dialog.isShowing());
    }
}
