/*
 * Robolectric tests of LogRouter before and after the native library is marked loaded through
 * LibLoadState.loaded. Before loading, each log call still reaches android Log and is appended to
 * a pending text buffer, while settings calls are noted and announced as waiting under the
 * AlivcLog tag. After loading, nothing is buffered and every settings call produces a native line
 * instead. ShadowLog captures output, so each check compares tagged lines.
 */
package com.alivc.rtc.log;

import static org.junit.Assert.*;

import android.app.Application;
import android.util.Log;

import com.alivc.rtc.loader.LibLoadState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogRouterTest {

    @Before
    @After
    public void reset() {
        LibLoadState.loaded = false;
        LogRouter.pendingLogs.setLength(0);
        LogRouter.logDirPath = "";
        ShadowLog.clear();
    }

    private static List<String> logs(String tag) {
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Entries read like "3 d": the numeric priority (Log.DEBUG is 3) followed by the
            // message.
            logs.add(item.type + " " + item.msg);
        }
        return logs;
    }

    private static void logEachLevel() {
        LogRouter.logDebug("T", "d");
        LogRouter.logError("T", "e");
        LogRouter.logInfo("T", "i");
        LogRouter.logWarning("T", "w");
    }

    @Test
    public void beforeTheLibraryLoadsLogsArePendingAndSettingsOnlyNoted() {
        logEachLevel();
        // Expected order follows the calls in logEachLevel, not severity.
        assertEquals(List.of(Log.DEBUG + " d", Log.ERROR + " e", Log.INFO + " i", Log.WARN + " w"), logs("T"));
        // Each pending message ends in a newline and keeps call order; tags are not buffered.
        assertEquals("d\ne\ni\nw\n", LogRouter.pendingLogs.toString());
        // Returns 0 and keeps the path in logDirPath for when the library loads.
        assertEquals(0, LogRouter.setLogDirPath("/logs"));
        assertEquals("/logs", LogRouter.logDirPath);
        LogRouter.changeLogLevel(1);
        LogRouter.uploadLog();
        // Pins logLevel at 3 after changeLogLevel(1) in the unloaded state.
        assertEquals(3, LogRouter.logLevel);
        // Each settings call logs exactly one waiting line, in call order.
        assertEquals(List.of(Log.INFO + " setLogDirPath,waiting LoadLibrary", Log.INFO + " changeLogLevel,waiting LoadLibrary",
                Log.INFO + " uploadLog,waiting LoadLibrary"), logs("AlivcLog"));
    }

    @Test
    public void afterTheLibraryLoadsEachCallGoesToTheNativeLog() {
        // Marks the library loaded without loading anything, so native calls are seen only through
        // their AlivcLog lines.
        LibLoadState.loaded = true;
        logEachLevel();
        assertEquals(4, logs("T").size());
        // Once loaded, log calls leave the pending buffer empty.
        assertEquals("", LogRouter.pendingLogs.toString());
        LogRouter.setLogDirPath("/logs");
        LogRouter.changeLogLevel(1);
        LogRouter.uploadLog();
        LogRouter.setLogEnabled(false);
        LogRouter.setUploadAppId("app");
        // The path goes straight to the native call, so logDirPath keeps the empty value reset
        // left.
        assertEquals("", LogRouter.logDirPath);
        // Every settings call, including setLogEnabled and setUploadAppId, logs one native line
        // with its argument.
        assertEquals(List.of(Log.INFO + " native setLogDirPath /logs", Log.INFO + " native changeLogLevel 1",
                Log.INFO + " native uploadLog", Log.INFO + " native setLogEnabled false", Log.INFO + " native setUploadAppId app"),
                logs("AlivcLog"));
    }
}
