package com.briravia.lollipoplauncher;

import android.os.AsyncTask;
import android.os.Process;

/**
 * Loads the previews of one widget page off the UI thread. The load itself is the data's
 * LoadPreviewsCallback; its PreviewsLoadedCallback shows the result. The pager sets the thread
 * priority by the page's distance from the one in view, and the load takes it up between
 * previews.
 */
final class PreviewLoadTask extends AsyncTask<PageLoadData, Void, PageLoadData> {
    final int page;
    /**
     * The default priority applies until the pager sets one.
     */
    private int threadPriority = Process.THREAD_PRIORITY_DEFAULT;

    /** There is one kind of load, LoadWidgetPreviewData. */
    PreviewLoadTask(int page, PageLoadType loadType) {
        // The load type is not kept, because the task has only one kind of load.
        this.page = page;
    }

    @Override
    protected PageLoadData doInBackground(PageLoadData... params) {
        // Only the first data object is used.
        PageLoadData data = params[0];
        data.loadCallback.run(this, data);
        return data;
    }

    @Override
    protected void onPostExecute(PageLoadData result) {
        // This runs on the UI thread once the load has returned.
        result.loadedCallback.run(this, result);
    }

    /** A task cancelled before it ran has no data. */
    @Override
    protected void onCancelled(PageLoadData result) {
        if (result != null) {
            result.cleanup(true);
        }
    }

    /** A nice value, from -20 (most urgent) to 19 (least); the load thread takes it up in syncThreadPriority. */
    void setThreadPriority(int priority) {
        this.threadPriority = priority;
    }

    /** Called on the load thread. */
    void syncThreadPriority() {
        Process.setThreadPriority(this.threadPriority);
    }
}
