package com.briravia.slidingmenu;

import android.os.AsyncTask;
import android.text.format.Formatter;
import android.widget.Toast;

import com.briravia.cleanupwidget.CleanupWidgetHelper;
import com.briravia.lollipoplauncher.R;

/**
 * The sidebar cleaner's run: ends the other apps' background processes off the main thread, then
 * shows the memory in use and a toast of the memory freed.
 */
final class CleanupTask extends AsyncTask<Object, Object, Long> {
    final CleanupToolView view;

    CleanupTask(CleanupToolView view) {
        this.view = view;
    }

    @Override
    protected final Long doInBackground(Object... params) {
        // Runs on a worker thread; the result is the number of bytes freed.
        return CleanupWidgetHelper.clean(this.view.getContext());
    }

    @Override
    protected final void onPostExecute(Long freed) {
        // onPostExecute runs on the main thread, so the view may be touched here. The flag is
        // cleared before the memory shown is read again.
        this.view.isCleaning = false;
        this.view.showMemoryUsed();
        Toast.makeText(this.view.getContext(), this.view.getContext().getString(R.string.cleanup_freed,
                Formatter.formatShortFileSize(this.view.getContext(), freed)), Toast.LENGTH_SHORT).show();
    }
}
