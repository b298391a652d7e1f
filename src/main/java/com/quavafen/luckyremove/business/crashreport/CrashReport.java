/*
 * start installs a default uncaught-exception handler that writes the crash to a file and then
 * passes it to the handler that was set before.
 */
package com.quavafen.luckyremove.business.crashreport;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes an uncaught exception to crash/last_crash.txt in the app's files, then hands it on.
 */
public class CrashReport {

    public void start(Context context) {
        File dir = new File(context.getFilesDir(), "crash");
        // Captured before replacing it, so the earlier handler still receives the crash after the
        // file is written.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            // Called on every crash, so a deleted directory is created again.
            dir.mkdirs();
            // FileWriter without append overwrites the file, so only the latest crash is kept; the
            // first line holds the epoch milliseconds and the thread name.
            try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "last_crash.txt")))) {
                out.println(System.currentTimeMillis() + " " + thread.getName());
                throwable.printStackTrace(out);
            } catch (IOException e) {
                Log.e("CrashReport", "write", e);
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }
}
