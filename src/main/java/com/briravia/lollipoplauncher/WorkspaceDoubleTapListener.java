/*
 * Gesture listener that acts on a double tap only when the workspace allows it. It turns the
 * screen off if that preference is set. Otherwise it opens the gesture settings screen, or, in
 * legacy gesture mode, shows a gesture hint.
 */
package com.briravia.lollipoplauncher;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.lollipoplauncher.setting.pref.GestureAndButtonsPrefActivity;
import com.briravia.lollipoplauncher.util.GestureHintHelper;

final class WorkspaceDoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    final Workspace workspace;

    WorkspaceDoubleTapListener( Workspace workspace ) {
        this.workspace = workspace;
    }

    public final boolean onDoubleTap( MotionEvent event ) {
        if (this.workspace.doubleTapEnabled) {
            if (SettingsPreferences.isDoubleTapTurnOffScreen( Workspace.launcher )) {
                this.workspace.turnOffScreen();
            } else if (!Workspace.legacyGestureMode) {
                GestureAndButtonsPrefActivity.start( Workspace.launcher );
            } else {
                GestureHintHelper.show( 7, Workspace.launcher );
            }
        }
        // The return value comes from the base listener whichever branch ran, so this method does
        // not itself report the tap as consumed.
        return super.onDoubleTap( event );
    }
}
