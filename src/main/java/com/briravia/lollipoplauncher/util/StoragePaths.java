/*
 * Builds one folder path under the shared storage root and tests or deletes files by path; the
 * theme and picks roots both return that same base folder.
 */
package com.briravia.lollipoplauncher.util;

import android.os.Environment;

import java.io.File;

/**
 * Where the launcher keeps downloaded files, on shared storage.
 */
public final class StoragePaths {
    private StoragePaths() {
    }

    public static String getBasePath() {
        return Environment.getExternalStorageDirectory().getPath() + "/LollipopLauncher";
    }

    public static String getThemeRootDir() {
        return getBasePath();
    }

    public static String getPicksRootDir() {
        return getBasePath();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * A null path gives false; delete also gives false when the file was not removed.
     */
    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
