/*
 * Base page for paged views: a CellLayout that stores its PagedView and tab tag and supplies the
 * default PageCallbacks behaviour. The lifecycle hooks do nothing here, so subclasses such as
 * AppsTabPage override the ones they need.
 */
package com.briravia.lollipoplauncher;

import android.content.Context;
import android.os.Build;
import android.view.View;

public class PageCellLayout extends CellLayout implements PageCallbacks {
    protected PagedView pagedView;
    protected String tabTag;

    public PageCellLayout(Context context, PagedView pagedView, String tabTag) {
        super(context);
        this.pagedView = pagedView;
        this.tabTag = tabTag;
    }

    public void onResume() {
    }

    public void onPageChanged(int i) {
    }

    public void onPageSelected(int i) {
    }

    /**
     * Empties the page and, on API 16 and up, drops its layer, with no paint.
     */
    @Override // com.briravia.lollipoplauncher.PageCallbacks
    public void clear() {
        removeAllViews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    @Override // com.briravia.lollipoplauncher.PageCallbacks
    public int getCount() {
        // Counts direct children, so an empty page returns 0; AppsTabPage overrides this to always
        // return 1.
        return getChildCount();
    }

    public void clearKeyListeners() {
        // Walks the child container's children rather than this layout's direct children, and
        // detaches the key listener from each one.
        ChildContainer container = getChildContainer();
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setOnKeyListener(null);
        }
    }
}
