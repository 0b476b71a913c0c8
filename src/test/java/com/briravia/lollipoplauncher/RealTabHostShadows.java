package com.briravia.lollipoplauncher;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;

/**
 * Lets the framework's own TabHost, TabSpec and TabActivity run, as on a device, in place of
 * Robolectric's built-in shadows of them (whose TabHost has no tab widget, and whose TabActivity
 * hands out a TabHost of its own, not the one of its layout). A tab's activity is built as the
 * device's activity manager would, since Robolectric's activity thread can't start one inside
 * another.
 */
public final class RealTabHostShadows {
    private RealTabHostShadows() {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivityGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(LocalActivityManager.class)
    public static class EmbeddedActivities {
        /**
         * Keyed by tab id, so showing a tab again reuses the activity built the first time rather
         * than building another.
         */
        private final HashMap<String, Activity> started = new HashMap<String, Activity>();

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            if (!this.started.containsKey(id)) {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                // Driven through create, start, postCreate and resume, so the window handed back
                // belongs to a resumed activity.
                this.started.put(id, Robolectric.buildActivity(cls, intent).create().start().postCreate(null)
                        .resume().get());
            }
            return this.started.get(id).getWindow();
        }
    }
}
