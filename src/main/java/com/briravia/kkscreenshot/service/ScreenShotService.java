package com.briravia.kkscreenshot.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.briravia.kkscreenshot.HidenActivity;

/**
 * Takes a screenshot of the home screen on request: unless one is under way it asks the launcher
 * (ACTION_SCREEN_SHOT_MYACTIVITY_EVENT) to capture, and stays until the launcher broadcasts
 * ACTION_PROGRESSBAR_DISMISS. {@link #isBusy} is true from the request to that broadcast,
 * {@link #isCapturing} while the capture is under way; the launcher clears both when it fails.
 */
public class ScreenShotService extends Service {
    public static final String ACTION_SCREEN_SHOT_MYACTIVITY_EVENT = "com.briravia.lollipoplauncher.ACTION_SCREEN_SHOT_MYACTIVITY_EVENT";

    /** True while the launcher captures the screen. */
    public static boolean isCapturing;
    /** True from a request until its capture is over; later requests are ignored meanwhile. */
    public static boolean isBusy;

    /**
     * Clears both flags before stopping, so the next request is taken.
     */
    private final BroadcastReceiver dismissReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isCapturing = false;
            isBusy = false;
            stopSelf();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Listens from creation, so the dismiss for the request sent in onStartCommand cannot be
        // missed.
        registerReceiver(this.dismissReceiver, new IntentFilter(HidenActivity.ACTION_PROGRESSBAR_DISMISS));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeat request while busy starts nothing; the service stays until the dismiss.
        if (!isBusy) {
            isBusy = true;
            // Set before the broadcast, so the screen the launcher puts up sees a capture under
            // way.
            isCapturing = true;
            sendBroadcast(new Intent(ACTION_SCREEN_SHOT_MYACTIVITY_EVENT));
        }
        // The service is not restarted after being killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(this.dismissReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
