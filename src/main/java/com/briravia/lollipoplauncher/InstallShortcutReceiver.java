package com.briravia.lollipoplauncher;

import android.content.Intent;
import android.content.SharedPreferences;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Shortcuts that other apps asked to place, queued as intent URIs under "apps_to_install" of the
 * "com.briravia.lollipoplauncher.prefs" preferences.
 */
final class InstallShortcutReceiver {
    private InstallShortcutReceiver() {
    }

    /** Drops the queued shortcuts that open one of the packages. */
    static void removeFromInstallQueue(SharedPreferences prefs, ArrayList<String> packages) {
        // The stored set is copied before editing, because the set that getStringSet returns must
        // not be changed.
        Set<String> queue = new HashSet<String>(prefs.getStringSet("apps_to_install", new HashSet<String>()));
        // Loops over a copy, since entries are removed from the queue inside the loop.
        for (String uri : new ArrayList<String>(queue)) {
            try {
                Intent intent = Intent.parseUri(uri, 0);
                // An explicit component's package wins; otherwise the intent's package is used.
                String pkg = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
                if (packages.contains(pkg)) {
                    queue.remove(uri);
                }
            } catch (URISyntaxException e) {
                // A URI that cannot be parsed is dropped as well.
                queue.remove(uri);
            }
        }
        prefs.edit().putStringSet("apps_to_install", queue).apply();
    }
}
