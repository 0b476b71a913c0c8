package com.briravia.lollipoplauncher.theme.store;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.briravia.lollipoplauncher.ActivityStarter;
import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.dialog.ThemeDialog;
import com.briravia.lollipoplauncher.util.AppUtils;

/**
 * The options of an installed locker theme, in list order: apply it, share its store link, rate
 * it on its store page, uninstall it. The option dialog closes after any of them.
 */
final class ThemeOptionClickListener implements AdapterView.OnItemClickListener {
    private final LockerInstalledView view;
    private final int position;
    private final String pkg;
    private final String themeName;
    private final ThemeDialog dialog;

    ThemeOptionClickListener(LockerInstalledView view, int position, String pkg, String themeName,
            ThemeDialog dialog) {
        this.view = view;
        this.position = position;
        this.pkg = pkg;
        this.themeName = themeName;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View row, int option, long id) {
        Context context = this.view.context;
        if (option == 0) {
            LockerInstalledView.applyTheme(this.view, this.position);
        } else if (option == 1) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, this.themeName);
            share.putExtra(Intent.EXTRA_TEXT, this.themeName
                    + " https://play.google.com/store/apps/details?id=" + this.pkg);
            ActivityStarter.start(context, Intent.createChooser(share, context.getString(R.string.btn_share)));
        } else if (option == 2) {
            AppUtils.openInStore(context, this.pkg);
        } else if (option == 3) {
            // the screen reloads its installed themes when the uninstaller returns
            ActivityStarter.startForResult(context, new Intent(Intent.ACTION_DELETE,
                    Uri.parse("package:" + this.pkg)), 1);
        }
        this.dialog.dismiss();
    }
}
