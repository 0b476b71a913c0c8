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
 * page.
 */
public class PagedView extends ViewGroup {
    protected int currentPage;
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

    public int getCurrentPage() {
        return this.currentPage;
    }

    public int getPageCount() {
        return getChildCount();
    }

    /** Shows the page at once. */
    public void setCurrentPage(int page) {
        this.scroller.forceFinished(true);
        this.currentPage = Math.max(0, Math.min(page, getPageCount() - 1));
        scrollTo(this.currentPage * getWidth(), 0);
    }

    /** Scrolls to the page. */
    public void snapToPage(int page) {
        this.currentPage = Math.max(0, Math.min(page, getPageCount() - 1));
        int dx = this.currentPage * getWidth() - getScrollX();
        this.scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx), 400));
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (this.scroller.computeScrollOffset()) {
            scrollTo(this.scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(i * width, 0, (i + 1) * width, b - t);
        }
        if (changed && this.scroller.isFinished()) {
            scrollTo(this.currentPage * width, 0);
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
                if (Math.abs(ev.getX() - this.downX) > this.touchSlop) {
                    this.dragging = true;
                    this.lastX = ev.getX();
                }
                break;
        }
        return this.dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = this.lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy((int) (this.lastX - ev.getX()), 0);
                this.lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.dragging = false;
                float moved = ev.getX() - this.downX;
                int page = this.currentPage;
                if (moved < -getWidth() / 4f) {
                    page++;
                } else if (moved > getWidth() / 4f) {
                    page--;
                }
                snapToPage(page);
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
