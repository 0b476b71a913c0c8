package com.briravia.lollipoplauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A row of full-size pages, one shown at a time; a horizontal swipe moves to the next or previous
 * page. Pages fill the area inside the padding.
 */
public class PagedView extends ViewGroup {
    /** The page the pages rest on. */
    protected int currentPage;
    /** The page the pages are scrolling to, -1 when they are at rest. */
    protected int targetPage = -1;
    /** False while the pages move: the page caches are on only then. */
    protected boolean cachesDisabled = true;
    private final Scroller scroller;
    private final int touchSlop;
    private float downX;
    private float lastX;
    private boolean dragging;

    public PagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scroller = new Scroller(context);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The page shown, or the one the pages are scrolling to. */
    public int getCurrentPage() {
        // While a snap runs, callers get the page it ends on, not the one still partly shown.
        return this.targetPage != -1 ? this.targetPage : this.currentPage;
    }

    public int getPageCount() {
        return getChildCount();
    }

    /** The view of the page. */
    public View getPageView(int index) {
        return getChildAt(reversePageIndex(index));
    }

    /** The child index of the page; here the pages are in child order. */
    protected int reversePageIndex(int index) {
        return index;
    }

    /** Shows the page at once. */
    public void setCurrentPage(int page) {
        // Stopping the scroller and clearing targetPage means computeScroll will neither move off
        // this page nor report it settled.
        this.scroller.forceFinished(true);
        this.targetPage = -1;
        // Clamped to the pages there are: with 5 pages, 7 gives 4; with none, -1 is raised to 0.
        this.currentPage = Math.max(0, Math.min(page, getPageCount() - 1));
        scrollTo(this.currentPage * getWidth(), 0);
        // The caches are turned off only if a move had turned them on.
        if (!this.cachesDisabled) {
            disableCaches();
        }
    }

    /** Scrolls to the page. */
    public void snapToPage(int page) {
        this.targetPage = Math.max(0, Math.min(page, getPageCount() - 1));
        // The caches go on once per move, not again when a drag already turned them on.
        if (this.cachesDisabled) {
            updateCacheForVisible();
        }
        int dx = this.targetPage * getWidth() - getScrollX();
        // The duration in ms equals the distance in pixels, up to 400: 300px takes 300ms, 1080px
        // takes 400ms.
        this.scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx), 400));
        // Even a zero-length snap needs this frame, so that computeScroll settles the target page.
        invalidate();
    }

    /** Scrolls to the page, or with animate false shows it at once. */
    public void snapToPage(int page, boolean animate) {
        if (animate) {
            snapToPage(page);
        } else {
            setCurrentPage(page);
        }
    }

    @Override
    public void computeScroll() {
        if (this.scroller.computeScrollOffset()) {
            scrollTo(this.scroller.getCurrX(), 0);
            // Asks for the next frame until the scroller is done.
            postInvalidate();
        } else if (this.targetPage != -1) {
            // currentPage is set before onPageSettled, so subclasses see the new page there.
            this.currentPage = this.targetPage;
            this.targetPage = -1;
            onPageSettled(this.currentPage);
            disableCaches();
        }
    }

    /** The pages have come to rest on the page. */
    protected void onPageSettled(int page) {
    }

    /** The pages start to move: the caches of the pages coming into view go on. */
    protected void updateCacheForVisible() {
        this.cachesDisabled = false;
    }

    /** The pages have stopped: their caches go off. */
    protected void disableCaches() {
        this.cachesDisabled = true;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Every scroll, whether by drag, snap or setCurrentPage, passes through here.
        onPageScroll(l, oldl, l - oldl);
    }

    /** The pages have scrolled from oldLeft to left, delta pixels; the progress follows. */
    protected void onPageScroll(int left, int oldLeft, int delta) {
        // Before the first layout the width is 0, so progress is 0 rather than a division by zero.
        onScrollProgress(getWidth() > 0 ? left / (float) getWidth() : 0f);
    }

    /** The scroll position in pages: 1.5 is halfway between the second and third page. */
    protected void onScrollProgress(float progress) {
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new PageLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Every page is measured exactly to the area inside the padding.
        int pageWidth = width - getPaddingLeft() - getPaddingRight();
        int pageHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getPageCount(); i++) {
            View page = getPageView(i);
            // Pages sit one full view width apart, so with a width of 1080, page 2 starts at 2160
            // plus paddingLeft.
            int left = i * width + getPaddingLeft();
            page.layout(left, getPaddingTop(), left + page.getMeasuredWidth(),
                    getPaddingTop() + page.getMeasuredHeight());
        }
        // After a size change with no snap running, this scrolls back onto the current page at the
        // new width.
        if (changed && this.scroller.isFinished()) {
            scrollTo(getCurrentPage() * width, 0);
        }
    }

    /** A drag of the pages begins: the caches of the pages coming into view go on. */
    private void startDragging() {
        this.dragging = true;
        if (this.cachesDisabled) {
            updateCacheForVisible();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = this.lastX = ev.getX();
                this.dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move past the touch slop becomes a drag of the pages; shorter moves stay with
                // the children.
                if (Math.abs(ev.getX() - this.downX) > this.touchSlop) {
                    startDragging();
                    this.lastX = ev.getX();
                }
                break;
        }
        // True takes the rest of the gesture away from the children.
        return this.dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = this.lastX = ev.getX();
                // True on the down keeps the rest of the gesture coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!this.dragging) {
                    startDragging();
                }
                // The pages follow the finger: a move 10px left scrolls 10px right.
                scrollBy((int) (this.lastX - ev.getX()), 0);
                this.lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture also snaps, so the pages never stop between two pages.
            case MotionEvent.ACTION_CANCEL:
                this.dragging = false;
                float moved = ev.getX() - this.downX;
                int page = getCurrentPage();
                // A swipe past a quarter of the width turns the page; with a width of 1080 that is
                // more than 270px, and leftward goes to the next page.
                if (moved < -getWidth() / 4f) {
                    page++;
                } else if (moved > getWidth() / 4f) {
                    page--;
                }
                // snapToPage clamps, so a swipe past the first or last page bounces back.
                snapToPage(page);
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
