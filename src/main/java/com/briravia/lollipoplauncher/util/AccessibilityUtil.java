package com.briravia.lollipoplauncher.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Whether the user has turned an accessibility service on in the system's accessibility settings.
 */
public final class AccessibilityUtil {
    private AccessibilityUtil() {
    }

    /** component is the service's "package/class", as the system lists the services turned on. */
    public static boolean isServiceEnabled(Context context, String component) {
        // The setting lists the turned-on services joined by ':', e.g. "a.b/a.b.S:c.d/.T"; it is
        // null where none was ever turned on.
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabled == null) {
            return false;
        }
        for (String service : enabled.split(":")) {
            // The case is ignored, so "a.b/a.b.S" also matches "A.B/a.b.s".
            if (service.equalsIgnoreCase(component)) {
                return true;
            }
        }
        return false;
    }
}
