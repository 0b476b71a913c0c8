/*
 * Grid tab of lock-screen themes loaded in the background: the first show, and each refresh,
 * empties themes and starts a ThemeLoadTask on the thread pool. attachAdapter and notifyAdapter
 * are static hooks that give the grid a new ThemeGridAdapter over themes or redraw it.
 * readThemeConfig returns the bundled raw config text. filterUninstalled and isCurrentTheme check
 * packages against the device and against the installed tab's selection. A click opens the clicked
 * theme's package in the store.
 */
package com.briravia.lollipoplauncher.theme.store;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.theme.store.model.ThemeItem;
import com.briravia.lollipoplauncher.util.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LockerOnlineView extends TabView implements AdapterView.OnItemClickListener {

    /**
     * Set only by the two-argument constructor; null when the view is built from XML.
     */
    ProgressDialog progressDialog;

    Context context;

    List themes;

    GridView gridView;

    ThemeGridAdapter adapter;

    /**
     * Lets show start a load only once.
     */
    private boolean firstLoad = true;

    /**
     * Kept so release and refresh can cancel a running load.
     */
    ThemeLoadTask loadTask;

    int offset = 0;

    /**
     * Static flag read by LockerThemeTabActivity.selectPage; while false, each page change shows
     * the applying-theme progress dialog.
     */
    public static boolean applying = false;

    public LockerOnlineView(Context context, ProgressDialog progressDialog) {
        super(context);
        this.context = context;
        inflateView();
        this.progressDialog = progressDialog;
    }

    public LockerOnlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateView();
    }

    public LockerOnlineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflateView();
    }

    private void inflateView() {
        LayoutInflater.from(context).inflate(R.layout.theme_list_view, this, true);
    }

    @Override
    protected final void restoreState(Bundle sis) {
        super.restoreState(sis);
        gridView = (GridView) findViewById(R.id.grid_view);
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected final void show() {
        super.show();

        if (firstLoad) {
            firstLoad = false;
            // Mode 1 is used for the first load and refresh passes 2; the value is the task's only
            // parameter.
            loadThemes(1);
        }
    }

    @Override
    protected final void pause() {
        super.pause();
    }

    static void attachAdapter(LockerOnlineView view) {
        // Releases any previous adapter first; gridView must already be set by restoreState or
        // this throws.
        if (view.adapter != null) {
            view.adapter.release();
        }
        view.adapter = new ThemeGridAdapter(view.context, view.themes);
        view.gridView.setAdapter(view.adapter);
    }

    private void loadThemes(int refreshMode) {
        if (themes != null) {
            themes.clear();
        } else {
            themes = new ArrayList();
        }

        loadTask = new ThemeLoadTask(this);
        // THREAD_POOL_EXECUTOR lets this load run alongside other AsyncTasks instead of queueing
        // behind them on the serial executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{refreshMode});
    }

    static boolean isCurrentTheme(String pkg) {
        // Compared with the installed tab's static selection; under TextUtils.equals two nulls
        // count as equal.
        return TextUtils.equals(pkg, LockerInstalledView.selectedPackage);
    }

    /**
     * Returns a new list of the names not installed, in input order; null input gives null and an
     * empty list gives an empty list.
     */
    public static List filterUninstalled(Context context, List packageNames) {
        if (packageNames != null) {
            List result = new ArrayList();

            for (Iterator iterator = packageNames.iterator(); iterator.hasNext();) {
                String pkg = (String) iterator.next();

                if (!AppUtils.isPackageInstalled(context, pkg)) {
                    result.add(pkg);
                }
            }

            return result;

        } else {
            return null;
        }
    }

    @Override
    protected final void release() {
        super.release();
        // Stops a later show from starting a load after release.
        firstLoad = false;
        if (themes != null) {
            themes.clear();
        }
        if (adapter != null) {
            adapter.release();
        }
        if (loadTask != null) {
            // cancel(true) may interrupt the load; the reference is then dropped.
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, final int position, long id) {
        // position is used directly as an index into themes.
        ThemeItem item = (ThemeItem) themes.get(position);
        AppUtils.openInStore(context, item.packageName);
    }

    final String readThemeConfig() {
        InputStream input = getResources().openRawResource(R.raw.locker_theme_config);

        String result = null;
        try {
            // The buffer is sized from available() and filled by a single read; the bytes read are
            // decoded with the platform default charset and trimmed. An empty resource or a failed
            // read gives null.
            byte[] buffer = new byte[input.available()];

            int read = input.read(buffer);

            if (read > 0) {
                result = new String(buffer, 0, read).trim();
            }
        } catch (IOException e) {
            try {
                input.close();
            } catch (IOException ee) {
            }
        } finally {
            try {
                input.close();
            } catch (IOException ee) {
            }
        }

        return result;
    }

    static void notifyAdapter(LockerOnlineView view) {
        if (view.adapter != null) {
            view.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void refresh() {
        // Tells any running load to stop before a new one starts in mode 2 on the freshly cleared
        // list.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = null;
        loadThemes(2);
    }
}
