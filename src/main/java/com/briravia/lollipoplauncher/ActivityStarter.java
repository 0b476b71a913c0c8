package com.briravia.lollipoplauncher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Starts an activity in a new task where needed; when nothing can show it, a toast says so.
 */
public final class ActivityStarter {
    private ActivityStarter() {
    }

    /** Starts it for a result under the request code (when >= 0) if the context is an Activity. */
    public static void startForResult(Context context, Intent intent, int requestCode) {
        // A negative code, or a context that is not an Activity, falls back to a plain start with
        // no result.
        if (requestCode >= 0 && context instanceof android.app.Activity) {
            ((android.app.Activity) context).startActivityForResult(intent, requestCode);
        } else {
            start(context, intent);
        }
    }

    public static void start(Context context, Intent intent) {
        // This adds the flag to the caller's own intent.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }
}
