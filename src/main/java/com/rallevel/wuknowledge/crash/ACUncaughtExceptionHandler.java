/*
 * Installs itself as the process-wide default uncaught-exception handler, writes each crash to its
 * own timestamped file under crashDir, then optionally chains to the handler it replaced. Nothing
 * happens until registerForExceptionHandler is called, which saves the previous default before
 * installing this one.
 */
package com.rallevel.wuknowledge.crash;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃日志：把未捕获的异常连同时间和堆栈写入崩溃目录，passToDefault 时再交给原来的处理器
 */
public class ACUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final String crashDir;
    private final boolean passToDefault;
    /**
     * Captured in registerForExceptionHandler; stays null if that is never called or no default
     * existed, and then nothing is chained.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    public ACUncaughtExceptionHandler(Context context, String crashDir, boolean passToDefault) {
        this.context = context;
        this.crashDir = crashDir;
        this.passToDefault = passToDefault;
    }

    public void registerForExceptionHandler() {
        // Reading the old handler before replacing it is what lets uncaughtException pass the
        // crash on; swapping the order would save this handler and chain it to itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Date now = new Date();
        // Millisecond resolution in the file name keeps two crashes within the same second from
        // sharing a file; crashDir must already exist, or FileWriter throws and the catch below
        // runs.
        File file = new File(crashDir, "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(now) + ".log");
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            // First line holds a readable timestamp, the package name and the crashing thread's
            // name; the stack trace follows.
            writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now)
                    + " " + context.getPackageName() + " " + thread.getName());
            ex.printStackTrace(writer);
        } catch (IOException e) {
            // A failed write is only logged, and the crash still reaches the previous handler
            // below.
            Log.e("ACUncaughtException", "crash log not written", e);
        }
        // With passToDefault false, or no earlier handler, the exception stops here after being
        // written.
        if (passToDefault && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
