/*
 * Runs the cleanup off the main thread, then back on the main thread reports the freed amount in
 * the service's clean toast, which is created on first use and kept in the service's field for
 * later runs.
 */
package com.briravia.notificationtoolbar;

import android.os.AsyncTask;
import android.text.format.Formatter;

import com.briravia.cleanupwidget.CleanupWidgetHelper;
import com.briravia.lollipoplauncher.R;

/**
 * The toolbar's clean button: frees memory of background apps, then shows how much in the
 * clean toast.
 */
final class CleanTask extends AsyncTask<Integer, Void, Long> {
    private final NotificationToolbarService service;

    CleanTask(NotificationToolbarService service) {
        this.service = service;
    }

    @Override
    protected Long doInBackground(Integer... params) {
        // The integer parameters are not read; the result is the freed amount, taken as bytes when
        // it is formatted below.
        return CleanupWidgetHelper.clean(this.service);
    }

    @Override
    protected void onPostExecute(Long freed) {
        if (this.service.cleanToastView == null) {
            this.service.cleanToastView = new CleanToastView(this.service);
        }
        this.service.cleanToastView.setMessage(this.service.getString(R.string.cleanup_freed,
                Formatter.formatShortFileSize(this.service, freed)));
        this.service.cleanToastView.display();
    }
}
