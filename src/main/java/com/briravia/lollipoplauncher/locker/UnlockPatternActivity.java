package com.briravia.lollipoplauncher.locker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.briravia.lollipoplauncher.ActivityStarter;
import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

import java.util.List;

/**
 * Asks for the stored unlock pattern: a drawn pattern whose SHA-256 hex matches the stored one
 * returns RESULT_OK; a wrong one is refused with a message and the screen stays for another try.
 * BACK returns RESULT_CANCELED.
 */
public class UnlockPatternActivity extends Activity implements LockPatternView.OnPatternListener {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_MESSAGE = "message";

    private TextView header;
    private LockPatternView patternView;

    /**
     * Starts the screen, for a result under the request code when the context is an Activity.
     * The title and the message above the dots may be null for the usual ones.
     */
    public static void start(Context context, int requestCode, String title, String message) {
        Intent intent = new Intent(context, UnlockPatternActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, message);
        ActivityStarter.startForResult(context, intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A null title or message falls back to the usual text.
        setTitle(title != null ? title : getString(R.string.lock_pattern_unlock_title));
        setContentView(R.layout.lock_pattern);
        this.header = (TextView) findViewById(R.id.lock_pattern_header);
        String message = getIntent().getStringExtra(EXTRA_MESSAGE);
        this.header.setText(message != null ? message : getString(R.string.lock_pattern_unlock_prompt));
        this.patternView = (LockPatternView) findViewById(R.id.lock_pattern_view);
        this.patternView.setOnPatternListener(this);
    }

    @Override
    public void onPatternDetected(List<Integer> pattern) {
        // Only hashes are compared; there is no length check, and if no pattern is stored,
        // equals() against null refuses every drawing.
        if (LockPatternView.toHash(pattern).equals(SettingsPreferences.getUnlockPattern(this))) {
            setResult(RESULT_OK);
            finish();
        } else {
            // The grid is cleared only after a wrong drawing; a match finishes the screen with the
            // dots still showing.
            this.patternView.clearPattern();
            this.header.setText(R.string.lock_pattern_wrong);
        }
    }
}
