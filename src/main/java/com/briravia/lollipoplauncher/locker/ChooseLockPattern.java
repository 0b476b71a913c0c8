package com.briravia.lollipoplauncher.locker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.briravia.lollipoplauncher.ActivityStarter;
import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

import java.util.List;

/**
 * Sets the unlock pattern: the user draws a pattern of at least 4 dots, then draws it again to
 * confirm. The confirmed pattern is stored as the SHA-256 hex of its dot sequence under
 * pref_common_change_unlock_pattern, and the screen returns RESULT_OK. BACK leaves it unchanged.
 */
public class ChooseLockPattern extends Activity implements LockPatternView.OnPatternListener {
    /**
     * Counted in distinct dots, since LockPatternView never picks a dot twice.
     */
    private static final int MIN_DOTS = 4;

    private TextView header;
    private LockPatternView patternView;
    /** The hash of the first drawing, null until it is drawn. */
    private String firstHash;

    /** Starts the screen, for a result under the request code when the context is an Activity. */
    public static void launch(Context context, int requestCode) {
        Intent intent = new Intent(context, ChooseLockPattern.class);
        ActivityStarter.startForResult(context, intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.lock_pattern_choose_title);
        setContentView(R.layout.lock_pattern);
        this.header = (TextView) findViewById(R.id.lock_pattern_header);
        this.header.setText(R.string.lock_pattern_choose_first);
        this.patternView = (LockPatternView) findViewById(R.id.lock_pattern_view);
        this.patternView.setOnPatternListener(this);
    }

    @Override
    public void onPatternDetected(List<Integer> pattern) {
        // Cleared first whatever the outcome, so every drawing starts on an empty grid; the list
        // passed in is a copy and is not emptied.
        this.patternView.clearPattern();
        if (this.firstHash == null) {
            // Only the first drawing is held to the minimum; a short second drawing just fails to
            // match.
            if (pattern.size() < MIN_DOTS) {
                this.header.setText(R.string.lock_pattern_too_short);
                return;
            }
            this.firstHash = LockPatternView.toHash(pattern);
            this.header.setText(R.string.lock_pattern_confirm);
        } else if (this.firstHash.equals(LockPatternView.toHash(pattern))) {
            SettingsPreferences.setUnlockPattern(this, this.firstHash);
            Toast.makeText(this, R.string.lock_pattern_saved, Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        } else {
            // a different second drawing: start over
            this.firstHash = null;
            this.header.setText(R.string.lock_pattern_mismatch);
        }
    }
}
