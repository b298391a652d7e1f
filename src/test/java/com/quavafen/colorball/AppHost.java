/*
 * Sets up a Robolectric run for the app's tests: it starts StandInServer and publishes its
 * address, advances app time, and prepares ARouter's route tables from the test classpath.
 * startServer writes the system property "colorball.server", so it must run before app code that
 * reads it. idle moves the main looper's clock forward in small steps with short real sleeps
 * between them, so replies from server threads are handled between steps. loadRoutes writes the
 * table class names into ARouter's SharedPreferences cache before initialising ARouter against the
 * given Application. Callers run it before any navigation and again for each new Application.
 */
package com.quavafen.colorball;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.thread.DefaultPoolExecutor;
import com.quavafen.stub.StandInServer;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.time.Duration;

/**
 * The host's part of a run under Robolectric: the stand-in server, and ARouter's route tables,
 * which ARouter finds by scanning the APK's dex files on a device.
 */
public final class AppHost {

    private AppHost() {
    }

    /** Starts the stand-in server on a free port and points the app's hosts at it. */
    public static StandInServer startServer() throws IOException {
        // Port 0 lets the system choose a free port; url() then reports the one actually bound.
        StandInServer server = StandInServer.start(0);
        System.setProperty("colorball.server", server.url());
        return server;
    }

    /**
     * Lets the app run for the given time of its clock: posted work and timers run, and the
     * server's replies (on other threads) arrive.
     */
    public static void idle(long millis) throws InterruptedException {
        // Each round sleeps 5 ms of real time, then advances the looper 50 ms of app time. millis
        // rounds up to whole rounds: idle(120) runs three rounds, 150 ms of app time and about 15
        // ms of real sleep; idle(0) does nothing.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Does what ARouter's dex scan would: seeds its route cache with the route tables and loads them. */
    public static void loadRoutes(Application app) {
        Set<String> routes = new HashSet<>();
        String pkg = "com/alibaba/android/arouter/routes";
        // Resolves the package as a classpath directory; new File(dir.getFile()) only lists it
        // when the resource is a directory on disk. When the resource is missing, the set stays
        // empty.
        URL dir = AppHost.class.getClassLoader().getResource(pkg);
        if (dir != null) {
            for (String f : new File(dir.getFile()).list()) {
                // Group tables are left out; each other class file becomes a class name, e.g.
                // "com/alibaba/android/arouter/routes/X.class" →
                // "com.alibaba.android.arouter.routes.X".
                if (f.endsWith(".class") && !f.contains("$$Group$$")) {
                    routes.add((pkg + "/" + f).replace('/', '.').replace(".class", ""));
                }
            }
        }
        // The stored version name and code equal the build's own, so the cache matches this build.
        // commit, unlike apply, writes synchronously, before init reads the cache.
        app.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit().putStringSet("ROUTER_MAP", routes)
                .putString("LAST_VERSION_NAME", BuildConfig.VERSION_NAME)
                .putInt("LAST_VERSION_CODE", BuildConfig.VERSION_CODE).commit();
        ARouter.init(app);
        // LogisticsCenter.init is also called directly, so the tables are loaded from the cache
        // just written on every call to loadRoutes.
        LogisticsCenter.init(app, DefaultPoolExecutor.getInstance());
        // this Application (a run may create several), and the interceptor service, which init
        // finds through the tables it had
        try {
            Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
            java.lang.reflect.Field context = router.getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, app);
            java.lang.reflect.Method afterInit = router.getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure becomes an unchecked exception, so callers declare nothing
            // and setup fails at once.
            throw new IllegalStateException(e);
        }
    }
}
