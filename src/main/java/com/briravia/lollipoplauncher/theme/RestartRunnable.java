package com.briravia.lollipoplauncher.theme;

import android.content.Intent;

/**
 * Restarts the launcher: asks for its home screen and closes the apply screen, whose end ends
 * the process, so the home screen comes back in a new one.
 */
final class RestartRunnable implements Runnable {
    private final IconThemeApplyActivity activity;

    RestartRunnable(IconThemeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // setPackage limits the intent to this launcher's home activity, so no chooser among home
        // apps appears.
        this.activity.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(this.activity.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Finish after the start, so the home request is already made.
        this.activity.finish();
    }
}
