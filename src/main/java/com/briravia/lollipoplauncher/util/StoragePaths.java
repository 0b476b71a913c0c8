package com.briravia.lollipoplauncher.util;

import android.os.Environment;

/**
 * Where the launcher keeps downloaded files, on shared storage.
 */
public final class StoragePaths {
    private StoragePaths() {
    }

    public static String getThemeRootDir() {
        return Environment.getExternalStorageDirectory().getPath() + "/LollipopLauncher";
    }
}
