package com.briravia.lollipoplauncher;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

/**
 * The launcher as a device administrator that may only lock the screen (res/xml/screen_off_admin):
 * the screen-off gestures need it, the user grants it when turning one on.
 */
public class ScreenOffAdminReceiver extends DeviceAdminReceiver {
    /**
     * The admin is known by this component. Granting and isActive both refer to it.
     */
    public static ComponentName getComponent(Context context) {
        return new ComponentName(context, ScreenOffAdminReceiver.class);
    }

    /** Whether the user has granted it. */
    public static boolean isActive(Context context) {
        return ((DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .isAdminActive(getComponent(context));
    }
}
