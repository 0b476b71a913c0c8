package com.briravia.lollipoplauncher;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

import java.util.ArrayList;

/**
 * Pages of items that can be dragged onto the home screen. Once the layout is ready the pages are
 * built by syncPages, and populatePage fills each one as it comes near the page shown; a long press
 * on an item starts its drag through onStartDrag.
 */
public abstract class PagedViewWithDraggableItems extends PagedView
        implements View.OnLongClickListener, View.OnTouchListener, ViewGroup.OnHierarchyChangeListener {
    /** Whether a grid page keeps a downward swipe that starts while the grid scrolls. */
    static boolean interceptVerticalScroll;
    /** Whether a list page keeps a downward swipe while it is expanded. */
    static boolean swipeToCloseEnabled;

    /** The grid of an item page. */
    protected int cellColumns;
    protected int cellRows;
    /** The space kept free inside a page, around its items. */
    protected int insetLeft;
    protected int insetTop;
    protected int insetRight;
    protected int insetBottom;
    /** One flag per page: whether its items are still to be filled in. */
    protected ArrayList<Boolean> dirtyPages = new ArrayList<Boolean>();
    /** The first and last page in view, for getVisibleRange. */
    protected int[] visibleRange = new int[2];
    /** A build of the pages was asked for before the layout was ready. */
    protected boolean pendingLayout;
    /** An item has started a drag during the current touch. */
    protected boolean pendingReorder;
    /**
     * False until prepareLayout is called. Until then snapToPage only moves to the page and leaves
     * a build pending.
     */
    private boolean layoutReady;
    /**
     * The view that the last ACTION_DOWN landed on. A long click starts a drag only for this view.
     */
    private View touchedItem;
    private ViewGroup pageIndicator;

    public PagedViewWithDraggableItems(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view listens to its own children, so every page added gets the touch listener
        // through onChildViewAdded.
        setOnHierarchyChangeListener(this);
    }

    /** Builds the pages, removing the old ones; it calls beginSync first and endSync last. */
    public abstract void syncPages();

    /** Fills the page with its items; animated while the pages scroll to it. */
    public abstract void populatePage(int page, boolean animated);

    /** The icon pressed last keeps its pressed look until another one is pressed. */
    public abstract void setSelectedIcon(PagedViewIcon icon);

    /** Whether a dragged item may be dropped on the pages. */
    public abstract boolean isDropAllowed();

    /** A drag over the pages has left or ended: they go back to how they were. */
    public abstract void onDropTargetReset();

    /** Whether the sizes that the pages need are known, so the pages can be built. */
    protected boolean isLayoutReady() {
        return this.layoutReady;
    }

    /** From now on the sizes that the pages need are known. */
    protected void prepareLayout() {
        this.layoutReady = true;
    }

    /** Builds the pages again from their content, staying on the current page. */
    protected void refreshLayout() {
        snapToPage(getCurrentPage(), false);
    }

    /**
     * Builds the pages again from their content and shows the page, scrolling there with animate.
     * Before the layout is ready the build waits for it.
     */
    @Override
    public void snapToPage(int page, boolean animate) {
        // Before the layout is ready the page is still shown through the super call. The build
        // runs later, from onMeasure, once prepareLayout has been called.
        if (!isLayoutReady()) {
            this.pendingLayout = true;
            super.snapToPage(page, animate);
            return;
        }
        // Cleared before the build, so the next onMeasure does not build the pages a second time.
        this.pendingLayout = false;
        syncPages();
        if (animate) {
            // The overload below scrolls and fills the pages around the target with animation.
            snapToPage(page);
        } else {
            // Without animation the view jumps to the page and fills its neighbours at once,
            // unanimated.
            setCurrentPage(page);
            loadPages(getCurrentPage(), false);
        }
        // The dots exist only after endSync, so the indicator is updated after syncPages.
        screenScrolled(getCurrentPage());
    }

    /** Scrolls to the page, filling the pages about it. */
    @Override
    public void snapToPage(int page) {
        super.snapToPage(page);
        loadPages(getCurrentPage(), true);
    }

    /** Fills the pages from the page's first to its last cache index that are still empty. */
    private void loadPages(int page, boolean animated) {
        // Only the flags from the last endSync are used, so the loop stays inside dirtyPages;
        // before any build the list is empty and nothing is filled. With 5 pages, page 0 fills 0
        // and 1, and page 4 fills 3 and 4.
        int last = Math.min(getLastCacheIndex(page), this.dirtyPages.size() - 1);
        for (int i = Math.max(getFirstCacheIndex(page), 0); i <= last; i++) {
            if (this.dirtyPages.get(i)) {
                // The flag is cleared before filling, so each page is filled at most once per
                // build.
                this.dirtyPages.set(i, false);
                populatePage(i, animated);
            }
        }
    }

    /** The first page filled while the page shows: the one before it. */
    protected int getFirstCacheIndex(int page) {
        return Math.max(page - 1, 0);
    }

    /** The last page filled while the page shows: the one after it. */
    protected int getLastCacheIndex(int page) {
        return Math.min(page + 1, getPageCount() - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A build asked for before the layout was ready runs here, on the current page, before
        // measuring.
        if (this.pendingLayout && isLayoutReady()) {
            refreshLayout();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** The pages are about to be built again: a scroll stops on the page it was heading to. */
    protected void beginSync() {
        setCurrentPage(getCurrentPage());
    }

    /** The pages have been built: all are still to be filled, and the indicator has a dot each. */
    protected void endSync() {
        this.dirtyPages.clear();
        for (int i = 0; i < getPageCount(); i++) {
            this.dirtyPages.add(true);
        }
        ViewGroup indicator = getPageIndicator();
        if (indicator != null) {
            // The old dots are removed so that their number always equals the page count after a
            // build.
            indicator.removeAllViews();
            int size = getResources().getDimensionPixelSize(R.dimen.page_indicator_dot_size);
            int gap = getResources().getDimensionPixelSize(R.dimen.page_indicator_dot_gap);
            // the style and colour chosen in the settings: round dots for the circle styles
            String style = SettingsPreferences.getDesktopIndicatorStyle(getContext());
            // Every other style gives square dots.
            boolean round = style.equals("Circle") || style.equals("CircleSpeedy");
            for (int i = 0; i < getPageCount(); i++) {
                View dot = new View(getContext());
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(round ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
                shape.setColor(SettingsPreferences.getDesktopIndicatorColor(getContext()));
                dot.setBackground(shape);
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(size, size);
                // Half the gap goes on each side, so two neighbouring dots are one full gap apart.
                // A gap of 8 px gives 4 px per side.
                lp.leftMargin = gap / 2;
                lp.rightMargin = gap / 2;
                indicator.addView(dot, lp);
            }
        }
    }

    /** The page indicator beside the pages: the view page_indicator of their parent, if any. */
    protected ViewGroup getPageIndicator() {
        // The view is found once and kept. While there is no parent, or no such view, the lookup
        // is tried again on each call.
        if (this.pageIndicator == null && getParent() instanceof View) {
            this.pageIndicator = (ViewGroup) ((View) getParent()).findViewById(R.id.page_indicator);
        }
        return this.pageIndicator;
    }

    /** The indicator marks the page nearest to the scroll position and tells the page label. */
    protected void screenScrolled(float progress) {
        ViewGroup indicator = getPageIndicator();
        if (indicator != null) {
            // The nearest page is found by rounding: progress 1.4 marks dot 1 and 1.5 marks dot 2.
            // The dot at index i stands for page i.
            int page = Math.round(progress);
            for (int i = 0; i < indicator.getChildCount(); i++) {
                indicator.getChildAt(i).setAlpha(i == page ? 1f : 0.4f);
            }
            indicator.setContentDescription(getPageLabel());
        }
    }

    /** What the pages tell of the page shown, as "Page 2 of 5". */
    protected String getPageLabel() {
        // Pages count from 0, so page index 1 of 5 reads as "Page 2 of 5".
        return getContext().getString(R.string.default_page_label, getCurrentPage() + 1, getPageCount());
    }

    /** Puts the first and last page that show, wholly or in part, in range. */
    protected void getVisibleRange(int[] range) {
        int width = getWidth();
        int last = getPageCount() - 1;
        // A width of 1080 and scrollX of 1620 give pages 1 and 2, while scrollX 2160 gives 2 and
        // 2. Before layout the width is 0, so the current page is used for both ends.
        int first = width > 0 ? getScrollX() / width : getCurrentPage();
        int end = width > 0 ? (getScrollX() + width - 1) / width : getCurrentPage();
        // Both ends are clamped to the pages there are. With no pages, both are 0.
        range[0] = Math.max(0, Math.min(first, last));
        range[1] = Math.max(0, Math.min(end, last));
    }

    /** Whether a child of the page runs an animation. */
    protected boolean hasAnimatingChild(View page) {
        if (page instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) page;
            for (int i = 0; i < group.getChildCount(); i++) {
                Animation animation = group.getChildAt(i).getAnimation();
                if (animation != null && !animation.hasEnded()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Without hardware acceleration the pages draw through software layers and caches. */
    protected boolean needsSoftwareLayers() {
        return !isHardwareAccelerated();
    }

    /** Whether the pages are laid out right to left. */
    protected boolean isRtl() {
        // getLayoutDirection exists only from API 17, so earlier versions always count as left to
        // right.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** Follows the touches on the view; with longPress a long press on it starts its drag. */
    protected void addDraggable(View view, boolean longPress) {
        view.setOnTouchListener(this);
        if (longPress) {
            view.setOnLongClickListener(this);
        }
    }

    /** Each page added follows the touches on it. */
    @Override
    public void onChildViewAdded(View parent, View child) {
        // Pages get the touch listener only. Long-press drags are only for views added with
        // longPress true.
        addDraggable(child, false);
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        child.setOnTouchListener(null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The touched view is recorded on the down event only. Returning false leaves the
            // touch to the view's own click and long-click handling.
            this.touchedItem = v;
        }
        return false;
    }

    /** A long press on the item that the touch is on starts its drag. */
    @Override
    public boolean onLongClick(View v) {
        // A long click on any view other than the one under the current touch starts nothing.
        return v == this.touchedItem && onStartDrag(v);
    }

    /** Starts the drag of the item; false when an item has already started one in this touch. */
    protected boolean onStartDrag(View view) {
        // Only one drag can start per touch. The flag is cleared at the next ACTION_DOWN through
        // onInterceptTouchEvent.
        if (this.pendingReorder) {
            return false;
        }
        this.pendingReorder = true;
        return true;
    }

    /** A new touch begins: no item is touched or dragged yet. */
    protected void resetPage() {
        this.touchedItem = null;
        this.pendingReorder = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The parent sees ACTION_DOWN here before the child's onTouch does. The reset
            // therefore comes first, and the child then records itself as touched.
            resetPage();
        }
        return super.onInterceptTouchEvent(ev);
    }

    /** Drops on the pages are taken only where isDropAllowed says so. */
    public boolean acceptDrop(DragObject dragObject) {
        return isDropAllowed();
    }

    /** A drop on the pages places nothing; they go back to how they were. */
    public void onDrop(DragObject dragObject) {
        onDropTargetReset();
    }

    /** Nothing shows under a drag over the pages. */
    public void onDragOver(DragObject dragObject) {
    }

    /**
     * Leaving the pages resets them just as a drop does.
     */
    public void onDragExit(DragObject dragObject) {
        onDropTargetReset();
    }
}
