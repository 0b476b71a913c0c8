package com.briravia.lollipoplauncher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.briravia.lollipoplauncher.R;

/**
 * A plain dialog without a title that shows one view, such as the option list of a theme.
 */
public class ThemeDialog extends Dialog {

    public ThemeDialog(Context context) {
        super(context, R.style.HoloLightAlertDialog);
        // requestWindowFeature must come before any content is set, so it runs here, ahead of
        // setView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Shows the view as the dialog's content; the view is in the dialog's window at once. */
    public void setView(View view) {
        setContentView(view);
    }
}
