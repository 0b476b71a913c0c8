/*
 * Holds an intent and passes it to the launcher's processIntent when run, so the intent can be
 * handled later on a posted callback.
 */
package com.briravia.lollipoplauncher;

import android.content.Intent;

final class HandleIntentTask implements Runnable {
    final Launcher launcher;

    private final Intent intent;

    HandleIntentTask(Launcher launcher, Intent intent) {
        this.launcher = launcher;
        this.intent = intent;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.launcher.processIntent(this.intent);
    }
}
