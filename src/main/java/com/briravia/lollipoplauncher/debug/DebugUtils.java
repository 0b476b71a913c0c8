package com.briravia.lollipoplauncher.debug;

import android.content.Context;
import android.util.Log;

import com.briravia.lollipoplauncher.util.FeedbackInfo;
import com.briravia.lollipoplauncher.util.StoragePaths;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The debug log that the user can mail: while it is on, the app's log (Slog and the system log
 * of this process, through logcat) goes to a file on shared storage, after a header that says
 * which app and device wrote it.
 */
public final class DebugUtils {
    private static File logFile;
    private static Process logcat;

    private DebugUtils() {
    }

    public static boolean isLogging() {
        return logFile != null;
    }

    /** Starts a new log file. */
    public static void startLogging(Context context) {
        File file = new File(StoragePaths.getBasePath(), "debug_log.txt");
        // mkdirs() fails without a word; a folder that is still missing shows up as the
        // IOException below.
        file.getParentFile().mkdirs();
        try {
            // FileWriter empties the file, so each start replaces the previous log.
            FileWriter header = new FileWriter(file);
            try {
                header.write("Debug log" + FeedbackInfo.collect(context) + "\n");
            } finally {
                header.close();
            }
        } catch (IOException e) {
            // The failure reaches the caller before logFile is set, so isLogging() does not turn
            // true.
            throw new IllegalStateException(e);
        }
        // Set before logcat starts, so the file counts as the log even when logcat cannot run.
        logFile = file;
        try {
            // logcat appends to the file what this process logs from now on
            logcat = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time", "-f", file.getPath()});
        } catch (IOException e) {
            // no logcat here: the log holds its header only
            Log.w("DebugUtils", "logcat not started: " + e.getMessage());
        }
    }

    /** Ends the log: the file stays for the mail. */
    public static void stopLogging() {
        if (logcat != null) {
            // Once logcat is destroyed, nothing more reaches the file.
            logcat.destroy();
            logcat = null;
        }
        // From here getLogFilePath() returns null, so a caller that mails the log reads the path
        // before stopping.
        logFile = null;
    }

    /** The log file while logging is on, else null. */
    public static String getLogFilePath() {
        return logFile == null ? null : logFile.getPath();
    }
}
