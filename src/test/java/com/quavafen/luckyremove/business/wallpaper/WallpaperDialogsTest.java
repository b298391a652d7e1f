/*
 * Tests two dialog fragments, the award activity and the permission helper inside a bare
 * AppCompatActivity, with time driven by hand. idle moves the clock of the paused main looper
 * forward. Each timed behaviour is therefore checked on both sides of its deadline: just before
 * it, when nothing has happened yet, and just after. The red packet's listener plays its caller's
 * part: it builds the award data and starts WallpaperAwardDialog itself, so the test follows the
 * path from the dialog's tap to the award screen's result. calls records the callbacks in the
 * order they arrive.
 */
package com.quavafen.luckyremove.business.wallpaper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.obraren.stepaward.business.R;
import com.quavafen.luckyremove.business.dialog.WatchAdLoadingDialog;
import com.quavafen.luckyremove.business.utils.CheckPermissionUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The wallpaper red packet, its award screen, the watch-ad loading dialog, the permission check. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperDialogsTest {

    /**
     * JUnit makes a new test instance for each method, so each test gets a freshly set-up
     * activity.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // frames only as the clock moves: the loading spinner's endless animation would otherwise keep the looper busy
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        // The paused state belongs to Robolectric's choreographer as a whole, so it is restored
        // for tests elsewhere.
        ShadowChoreographer.setPaused(false);
    }

    /**
     * Moves the main looper's clock by exactly millis and runs everything due by then; with frames
     * paused, this is the only way time passes.
     */
    private static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void loadingDialogDismissesItselfAfterTwoSeconds() {
        WatchAdLoadingDialog dialog = new WatchAdLoadingDialog(() -> calls.add("dismiss"));
        dialog.show(activity.getSupportFragmentManager(), "loading");
        // 1900 ms is just inside the two-second limit, and the spinner's animation must already be
        // running.
        idle(1900);
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(dialog.getView().findViewById(R.id.img_loading).getAnimation().hasStarted());
        // At 2100 ms the fragment's dialog is gone and the dismiss callback has run exactly once.
        idle(200);
        assertNull(dialog.getDialog());
        assertEquals(List.of("dismiss"), calls);
    }

    @Test
    public void wallpaperRedpacketShowsCloseAfterThreeSecondsAndOpensTheAward() {
        SetWallpaperRedpacketDialog dialog = new SetWallpaperRedpacketDialog(new SetWallpaperRedpacketDialog.RedpacketListener() {
            @Override
            public void onClose() {
                calls.add("close");
            }

            @Override
            public void onConfirm() {
                calls.add("confirm");
                // the caller's part: the award screen with the coins granted
                WallpaperAwardBean bean = new WallpaperAwardBean();
                WallpaperAwardBean.Usercoindto coin = bean.new Usercoindto();
                coin.setCoin(8200);
                WallpaperAwardBean.Usercoindetaildto detail = bean.new Usercoindetaildto();
                detail.setOperateCoin(250);
                bean.setUsercoindto(coin);
                bean.setUsercoindetaildto(detail);
                activity.startActivityForResult(new Intent(activity, WallpaperAwardDialog.class).putExtra("model", bean), 1);
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "wallpaper");
        // Close stays hidden at 2900 ms and shows by 3100 ms, which places its delay near three
        // seconds.
        idle(2900);
        View close = dialog.getView().findViewById(R.id.iv_close);
        assertFalse(close.isShown());
        idle(200);
        assertTrue(close.isShown());

        // Tapping the icon calls onConfirm, not onClose, and dismisses the red packet within 100
        // ms.
        dialog.getView().findViewById(R.id.img_icon).performClick();
        idle(100);
        assertNull(dialog.getDialog());
        // The listener started the award with request code 1. Its intent is replayed into a real
        // WallpaperAwardDialog so its texts can be read.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        WallpaperAwardDialog award = Robolectric.buildActivity(WallpaperAwardDialog.class, started.intent).setup().get();
        // The expected texts fit 1000 beans to the yuan: 250 beans show as 0.25 yuan, and a
        // balance of 8200 is 8.2 yuan, 1.8 short of 10.
        assertEquals("+250现金豆", ((TextView) award.findViewById(R.id.tv_award_bean)).getText().toString());
        assertEquals("(≈0.25元)", ((TextView) award.findViewById(R.id.tv_award_cash)).getText().toString());
        assertEquals("现金豆余额：8200", ((TextView) award.findViewById(R.id.tv_cash_remain)).getText().toString());
        assertEquals("再赚1.8元即可提现", ((TextView) award.findViewById(R.id.tv_need_more)).getText().toString());
        // Confirming finishes the award screen with this result code for the caller's
        // onActivityResult.
        award.findViewById(R.id.btn_confirm).performClick();
        assertTrue(award.isFinishing());
        assertEquals(0x1878, shadowOf(award).getResultCode());
        // Only confirm was reported, so onClose isn't called on the confirm path.
        assertEquals(List.of("confirm"), calls);
    }

    @Test
    public void bothDialogsComeBackWhenTheActivityIsRecreated() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // Both dialogs are shown by tag, and the tag is how the restored fragment manager finds
        // them again.
        new WatchAdLoadingDialog(() -> calls.add("dismiss")).show(host.get().getSupportFragmentManager(), "loading");
        // A null listener is enough here, since nothing in this test taps the dialog.
        new SetWallpaperRedpacketDialog(null).show(host.get().getSupportFragmentManager(), "wallpaper");
        idle(100);
        Bundle saved = new Bundle();
        // Saving state before destroying is what lets a new activity rebuild the fragments, as the
        // platform does after a rotation.
        host.saveInstanceState(saved).pause().stop().destroy();
        FragmentManager restored = Robolectric.buildActivity(AppCompatActivity.class).setup(saved).get().getSupportFragmentManager(); // as after a rotation
        assertTrue(restored.findFragmentByTag("wallpaper") instanceof SetWallpaperRedpacketDialog);
        WatchAdLoadingDialog loading = (WatchAdLoadingDialog) restored.findFragmentByTag("loading");
        // 100 ms passed before the save and 1900 ms after it, 2000 ms in all, yet the restored
        // dialog still shows. Its two-second countdown starts again on restore and has ended 2100
        // ms later.
        idle(1900);
        assertTrue(loading.getDialog().isShowing());
        idle(200);
        assertNull(loading.getDialog());
    }

    @Test
    public void permissionCheckAsksThePlatformAndReportsTheAnswer() {
        String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};
        List<Boolean> answers = new ArrayList<>();
        // answers::add receives one Boolean for the whole set of permissions.
        CheckPermissionUtils.checkPermission(activity, permissions, answers::add);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Both permissions go out in one request, in the given order.
        assertEquals(List.of(permissions), List.of(request.requestedPermissions));
        assertTrue(answers.isEmpty());
        // One of the two is denied, which makes the single answer false; having some of them
        // granted isn't enough.
        activity.onRequestPermissionsResult(request.requestCode, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(List.of(false), answers);

        // nothing is asked of an activity that can't host the request
        CheckPermissionUtils.checkPermission(Robolectric.buildActivity(Activity.class).setup().get(), permissions, answers::add);
        // answers still holds only the earlier false, so for a plain Activity the callback isn't
        // called at all.
        assertEquals(List.of(false), answers);
    }
}
