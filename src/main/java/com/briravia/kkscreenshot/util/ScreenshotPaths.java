package com.briravia.kkscreenshot.util;

import com.briravia.lollipoplauncher.util.StoragePaths;

/**
 * Where the screenshots go: a folder of the launcher's storage.
 */
public final class ScreenshotPaths {
    private ScreenshotPaths() {
    }

    public static String getSaveDir() {
        // Built on every call from the launcher's base path, with no trailing slash.
        return StoragePaths.getBasePath() + "/Screenshots";
    }
}
