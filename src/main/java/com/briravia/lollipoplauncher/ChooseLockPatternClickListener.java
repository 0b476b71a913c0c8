/*
 * Dialog button handler that launches ChooseLockPattern with the context and 1102 whenever a
 * button is pressed.
 */
package com.briravia.lollipoplauncher;

import android.content.Context;
import android.content.DialogInterface;

import com.briravia.lollipoplauncher.locker.ChooseLockPattern;

final class ChooseLockPatternClickListener implements DialogInterface.OnClickListener {
    private final int action;
    private final Context context;

    ChooseLockPatternClickListener(Context context) {
        // The action is fixed to 101 here, so onClick always takes the first case and launches the
        // chooser; which button was pressed is ignored.
        this.action = 101;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 101:
                ChooseLockPattern.launch(this.context, 1102);
                return;
            default:
                return;
        }
    }
}
