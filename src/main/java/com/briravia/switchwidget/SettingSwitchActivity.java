package com.briravia.switchwidget;

import android.app.Activity;
import android.os.Bundle;

import com.briravia.kkwidget.SwitchWidget;
import com.briravia.lollipoplauncher.CustomWidgetSpec;

/**
 * The switches screen: the toolbar's "more" button opens the same switches as the switch widget.
 */
public class SettingSwitchActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new SwitchWidget(this, new CustomWidgetSpec(8089, 5)));
    }
}
