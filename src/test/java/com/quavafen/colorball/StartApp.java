/*
 * A JUnit entry point that starts the app from its launcher intent under Robolectric, with native
 * graphics, the server from AppHost, a fixed Android ID, a simulated GPS fix and a geocoder
 * shadow. run() builds the launcher activity, then loops: it answers each new dialog once, taps
 * the ad's close button now and then, and follows started activities until one other than
 * GameLaunchActivity opens. It then selects every tab. Optional steps, chosen by system
 * properties, follow in a fixed order: route, red packet, SDK launch, taps. Every screen goes
 * through show(), which prints the view tree and writes a PNG numbered by screenCount, while the
 * screens deque tracks which opened screen is on top so taps, finishes and new starts pause,
 * resume and pop the right one.
 */
package com.quavafen.colorball;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.obraren.gamesupport.controller.CommonRedpackController;
import com.obraren.gamesupport.data.PreReceiveBean;
import com.obraren.gamesupport.money_reward.MoneyRewardDialog;
import com.obraren.sceneadsdk.net.ICommonRequestListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.quavafen.stub.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

/**
 * The start command: runs the app from its launcher under Robolectric, with the stand-in server,
 * and acts as the user would (agrees to the protocol, closes dialogs). Prints each screen's view
 * tree and saves it as target/screens/N-Name.png.
 * Options (system properties): review=true, latestVersionCode=N, starts=2 (a second start),
 * route=/path (then opens that route, with extras route.NAME=VALUE), launch=JSON (then hands the
 * JSON to SceneAdSdk.launch, as the ad SDK would), show=redpack (the game hands out a red packet),
 * tap=A,B (then taps the views showing these texts, one after another).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = StartApp.DeviceGeocoder.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    /** The device's geocoder: the place of its location fix. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Returns the same single address whatever the coordinates; maxResults is not used.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("广东省");
            address.setLocality("深圳市");
            address.setSubLocality("南山区");
            return Collections.singletonList(address);
        }
    }

    /**
     * Counts every show() over the whole run, so the PNG numbers keep the order the screens
     * appeared in.
     */
    private int screenCount;
    /** The screens opened after the start, the top one first. */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        StandInServer server = AppHost.startServer();
        // Boolean.getBoolean is true only for the property text "true", so review is false by
        // default.
        server.json("app.json").put("review", Boolean.getBoolean("review"));
        if (System.getProperty("latestVersionCode") != null) {
            // The same property value becomes both the version code and the version string.
            server.json("app.json").getJSONObject("latestVersion").put("appVersionCode", Integer.getInteger("latestVersionCode"));
            server.json("app.json").getJSONObject("latestVersion").put("version", System.getProperty("latestVersionCode"));
        }
        AppHost.loadRoutes(RuntimeEnvironment.getApplication());
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4068");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.53);
        fix.setLongitude(113.93);
        fix.setTime(System.currentTimeMillis());
        // Gives the location manager a last known fix and grants the location permissions so
        // permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity last = null;
        // Each start repeats the whole launcher flow; last keeps the screen reached by the final
        // one.
        for (int i = 1; i <= Integer.getInteger("starts", 1); i++) {
            System.out.println("==== start " + i + " (server " + server.url() + ")");
            last = run(Robolectric.buildActivity(Activity.class).get().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        }
        if (System.getProperty("route") != null) {
            openRoute(System.getProperty("route"));
        }
        if ("redpack".equals(System.getProperty("show")) && last != null) {
            showRedpack(last);
        }
        if (System.getProperty("launch") != null) {
            System.out.println("==== SceneAdSdk.launch " + System.getProperty("launch"));
            com.obraren.sceneadsdk.core.SceneAdSdk.launch(RuntimeEnvironment.getApplication(), System.getProperty("launch"));
            // Shows whatever activity the launch call asked to start.
            showStarted();
            System.out.println("     SDK user id: " + com.obraren.sceneadsdk.core.SceneAdSdk.getUserIdentify());
        }
        if (System.getProperty("tap") != null) {
            tap(System.getProperty("tap").split(","));
        }
        server.stop();
    }

    /** Opens a route the way ARouter hands it out; -Droute.NAME=VALUE gives it extras. */
    private void openRoute(String route) throws Exception {
        System.out.println("==== route " + route);
        Postcard postcard = ARouter.getInstance().build(route);
        // Each route.NAME property becomes an extra named NAME, e.g. -Droute.ballCount=5 gives
        // withInt("ballCount", 5); text that is not an optional minus plus digits becomes a string
        // extra.
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("route.")) {
                String value = System.getProperty(name);
                if (value.matches("-?\\d+")) {
                    postcard.withInt(name.substring(6), Integer.parseInt(value));
                } else {
                    postcard.withString(name.substring(6), value);
                }
            }
        }
        // Fragment routes return the fragment, which is hosted here; activity routes queue a start
        // that showStarted picks up.
        Object target = postcard.navigation(RuntimeEnvironment.getApplication());
        if (target instanceof Fragment) {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, (Fragment) target).commitNow();
            AppHost.idle(2000);
            show(host.getWindow().getDecorView(), target.getClass().getSimpleName());
            return;
        }
        showStarted();
    }

    /** Shows the screen the app asked to start last, if any, and the next one if that closes itself. */
    private boolean showStarted() throws Exception {
        AppHost.idle(300);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Skips queued starts with no component, which cannot be built by class name.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next != null) {
            // Pauses the screen below before pushing the new one, as a back stack would.
            if (!screens.isEmpty()) {
                screens.peek().pause();
            }
            screens.push(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup());
            AppHost.idle(2000);
            show(screens.peek().get());
            // A screen that finishes at once is destroyed, and whatever it started is shown in
            // turn; if it started nothing, the screen below is resumed.
            if (screens.peek().get().isFinishing()) {
                screens.pop().pause().stop().destroy();
                if (!showStarted() && !screens.isEmpty()) {
                    screens.peek().resume();
                }
            }
        }
        return next != null;
    }

    /**
     * As the user: taps each view showing the text (or its clickable parent) on the dialog shown
     * last, else on the top screen; a screen it starts opens on top, one that finishes goes back.
     */
    private void tap(String[] texts) throws Exception {
        for (String text : texts) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Searches the dialog shown last while it is still showing, else the window of the top
            // screen.
            View root = (dialog != null && dialog.isShowing() ? dialog.getWindow() : screens.peek().get().getWindow()).getDecorView();
            View view = findText(root, text);
            System.out.println("     tap " + text);
            // Climbs to the nearest clickable ancestor, since a text view inside a row often does
            // not take clicks itself.
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            view.performClick();
            AppHost.idle(1000);
            // A tap that finished the top screen pops it and resumes the one below.
            if (screens.peek().get().isFinishing()) {
                screens.pop().pause().stop().destroy();
                screens.peek().resume();
            }
            dialog = ShadowDialog.getLatestDialog();
            // When the tap started nothing, it shows the dialog if one is up, else the top screen.
            if (!showStarted()) {
                if (dialog != null && dialog.isShowing()) {
                    show(dialog.getWindow().getDecorView(), dialog.getClass().getSimpleName());
                } else {
                    show(screens.peek().get());
                }
            }
            System.out.println("     toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static View findText(View view, String text) {
        // Matches the whole text exactly, not a part of it.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The game hands the user a red packet: the server's pre-receive, the dialog, a tap on it. */
    private void showRedpack(Activity game) throws Exception {
        System.out.println("==== red packet over " + game.getClass().getSimpleName());
        // Holds the bean on success or the message on failure; null until the listener answers.
        Object[] answer = new Object[1];
        CommonRedpackController.getInstance(game).requestGameReward(new ICommonRequestListener<PreReceiveBean>() {
            @Override
            public void onSuccess(PreReceiveBean bean) {
                answer[0] = bean;
            }

            @Override
            public void onFail(String msg) {
                answer[0] = msg;
            }
        });
        // Waits up to 100 rounds of 50 ms for the listener.
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            AppHost.idle(50);
        }
        MoneyRewardDialog dialog = new MoneyRewardDialog(game);
        dialog.show((PreReceiveBean) answer[0]);
        AppHost.idle(500);
        show(dialog.getWindow().getDecorView(), "MoneyRewardDialog");
        System.out.println("     tap the red packet");
        dialog.findViewById(com.obraren.gamesupport.R.id.lottie_view).performClick();
        // Waits until another dialog has become the latest one after the tap.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == dialog; i++) {
            AppHost.idle(50);
        }
        Dialog result = ShadowDialog.getLatestDialog();
        show(result.getWindow().getDecorView(), result.getClass().getSimpleName());
    }

    private Activity run(Intent launcher) throws Exception {
        ActivityController<?> controller = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup();
        Activity current = controller.get();
        show(current);
        java.util.Set<Dialog> answered = new java.util.HashSet<>();
        // At most 200 steps of 100 ms idle each before giving up on reaching a main screen.
        for (int step = 0; step < 200; step++) {
            AppHost.idle(100);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // The answered set lets each dialog be shown and answered only once; a single
                // dialog is handled per step.
                if (dialog.isShowing() && answered.add(dialog)) {
                    show(dialog.getWindow().getDecorView(), dialog.getClass().getSimpleName());
                    answer(dialog);
                    break;
                }
            }
            View adClose = current.findViewById(com.obraren.sceneadsdk.vloveplaycore.R.id.close);
            // Taps the ad's close only on steps 19, 39 and so on, so it is shown for two seconds
            // of idling first.
            if (adClose != null && adClose.isShown() && step % 20 == 19) {
                show(current);
                System.out.println("     tap the ad's close");
                adClose.performClick();
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> opened = Robolectric.buildActivity(type, next).setup();
                current = opened.get();
                show(current);
                // GameLaunchActivity is passed through and the loop waits for what it starts; any
                // other screen becomes the only entry of the screens stack.
                if (!(current instanceof com.quavafen.colorball.module.lauch.GameLaunchActivity)) {
                    screens.clear();
                    screens.push(opened);
                    AppHost.idle(3000);
                    show(current);
                    TabLayout tabs = findTabs(current.getWindow().getDecorView());
                    for (int t = 1; tabs != null && t <= tabs.getTabCount(); t++) {
                        // With three tabs this selects 1, 2, then 0, ending back on the first tab.
                        int position = t % tabs.getTabCount();
                        System.out.println("     tap tab " + position);
                        tabs.getTabAt(position).select();
                        AppHost.idle(2000);
                        show(current);
                    }
                    break;
                }
            }
        }
        // Only the launcher activity's controller is paused and stopped here; screens opened after
        // it stay on the stack.
        controller.pause().stop();
        AppHost.idle(100);
        return current;
    }

    private static TabLayout findTabs(View view) {
        if (view instanceof TabLayout) {
            return (TabLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TabLayout tabs = findTabs(((ViewGroup) view).getChildAt(i));
                if (tabs != null) {
                    return tabs;
                }
            }
        }
        return null;
    }

    /** As the user: agrees to the protocol, puts an optional upgrade off. */
    private static void answer(Dialog dialog) {
        // The agree button is tried before the upgrade-later one, and only the first visible one
        // is clicked.
        for (int id : new int[]{R.id.tv_protocol_agree, R.id.tv_upgrade_later}) {
            View button = dialog.findViewById(id);
            if (button != null && button.getVisibility() == View.VISIBLE) {
                System.out.println("     tap " + ((TextView) button).getText());
                button.performClick();
                return;
            }
        }
    }

    private void show(Activity activity) throws IOException {
        show(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
    }

    private void show(View root, String name) throws IOException {
        screenCount++;
        System.out.println("---- screen " + screenCount + ": " + name);
        print(root, "", true);
        // A root that was never laid out is measured within 1080 by 1920 pixels and laid out, so
        // the bitmap has a real size.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        // Math.max keeps both sides at least 1 pixel, since a bitmap cannot be created with a zero
        // side.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, screenCount + "-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("     saved " + png.getPath());
    }

    private static void print(View view, String indent, boolean root) {
        // The root is printed even when hidden; hidden children are skipped together with their
        // subtrees.
        if (!root && view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only positive ids are looked up; a failed lookup prints no name.
        String id = view.getId() != View.NO_ID && view.getId() > 0 ? safeName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                : view instanceof android.webkit.WebView ? " " + shadowOf((android.webkit.WebView) view).getLastLoadedUrl() : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ", false);
            }
        }
    }

    private static String safeName(View view) {
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
