package com.briravia.kkscreenshot;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.briravia.kkscreenshot.service.ScreenShotService;

/**
 * A see-through screen that the launcher puts up while it takes a screenshot: it shows a spinning
 * progress until the launcher broadcasts ACTION_PROGRESSBAR_DISMISS, then closes. It closes at once
 * when the capture is already over ({@link ScreenShotService#isCapturing} false).
 */
public class HidenActivity extends Activity {
    public static final String ACTION_PROGRESSBAR_DISMISS = "com.briravia.kkscreenshot.ACTION_PROGRESSBAR_DISMISS";

    /**
     * Lives exactly as long as the screen: registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver dismissReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        setContentView(new ProgressBar(this), params);
        // Registered before the isCapturing check, so a dismiss that comes right after the check
        // still closes the screen.
        registerReceiver(this.dismissReceiver, new IntentFilter(ACTION_PROGRESSBAR_DISMISS));
        // the launcher captures before this screen is up, so the dismiss may have come already
        if (!ScreenShotService.isCapturing) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Also runs after a finish from onCreate, where the receiver is already registered.
        unregisterReceiver(this.dismissReceiver);
        super.onDestroy();
    }
}
