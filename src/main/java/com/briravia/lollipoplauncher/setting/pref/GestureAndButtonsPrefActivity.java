package com.briravia.lollipoplauncher.setting.pref;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceActivity;

/**
 * The gesture and button settings.
 */
public class GestureAndButtonsPrefActivity extends PreferenceActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, GestureAndButtonsPrefActivity.class));
    }
}
