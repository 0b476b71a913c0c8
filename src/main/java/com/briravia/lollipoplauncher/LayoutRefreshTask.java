/*
 * Deferred exit from add mode; it passes true unless the stored result code is RESULT_CANCELED,
 * and always passes false as the second argument.
 */
package com.briravia.lollipoplauncher;

import android.app.Activity;

final class LayoutRefreshTask implements Runnable {
    final Launcher launcher;
    private final int resultCode;

    LayoutRefreshTask(Launcher launcher, int resultCode) {
        this.launcher = launcher;
        this.resultCode = resultCode;
    }

    @Override
    public final void run() {
        this.launcher.exitAddMode(this.resultCode != Activity.RESULT_CANCELED, false);
    }
}
