package com.briravia.kkscreenshot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.briravia.kkscreenshot.service.ScreenShotService;

/**
 * Answers the action com.briravia.kkscreenshot.KKScreenShotActivity (the sidebar's screenshot
 * tool): asks {@link ScreenShotService} for a screenshot of the home screen and closes, showing
 * nothing.
 */
public class KKScreenShotActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service ignores the request while a capture is under way. finish comes at once,
        // without waiting for the capture.
        startService(new Intent(this, ScreenShotService.class));
        finish();
    }
}
