package com.briravia.lollipoplauncher;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * The home screen: its pages are CellLayouts, the page index being an item's screen. It takes
 * the drops on its pages and on the dock, and items dragged off them.
 */
public class Workspace extends PagedView implements DragSource, DropTarget {
    /**
     * Static and used here without a null check, so it must be set before the home screen is
     * touched.
     */
    static Launcher launcher;
    /** Double tap shows the gesture hint instead of opening the gesture settings. */
    static boolean legacyGestureMode;

    boolean doubleTapEnabled = true;
    /** The item views shown that take drops, the folders. */
    final ArrayList<ItemView> itemViewHandler = new ArrayList<ItemView>();
    /** The long-pressed item's menu while it shows. */
    private PopupWindow itemMenu;
    /**
     * The cell the menu was shown for. A drag off this cell dismisses the menu.
     */
    private int[] itemMenuCell;
    WorkspaceState state = WorkspaceState.NORMAL;
    /** Whether the pages go back to normal once an item is added from elsewhere. */
    boolean shouldAutoHide;
    /** Each page's background alpha before and after a change of state. */
    float[] alphaStart = new float[0];
    float[] alphaEnd = new float[0];
    /** The cell that a drop from elsewhere takes; {-1, -1} when the drop needs a free one found. */
    int[] dropCell;
    private View dragSourceView;
    /** What the cell under a drag shows. */
    private Bitmap dragOutline;
    private final GestureDetector gestureDetector;
    /** Runs the actions the gesture settings store for swipes, pinches and double taps. */
    private final HomeGestures homeGestures;

    boolean isLoading;
    /** Starts a search when the first page is swiped further, where the settings allow it. */
    SearchRequestListener searchRequestListener;
    /** Set while the search that a swipe past the first page started covers the home screen. */
    boolean searchVisible;
    /** Runs when the next load completes. */
    Runnable pendingRunnable;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.gestureDetector = new GestureDetector(context, new WorkspaceDoubleTapListener(this));
        this.homeGestures = new HomeGestures(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event reaches the gestures before dispatch, so they also see touches that children
        // consume.
        this.homeGestures.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Each page gets a click listener as it is added, including pages added later.
        child.setOnClickListener(new WorkspaceClickListener(this));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector only watches here. Whether to intercept is still decided by super.
        this.gestureDetector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    void onBackgroundClick() {
        // A background tap only leaves the overview or spring-loaded state. In the normal state it
        // does nothing.
        if (this.state != WorkspaceState.NORMAL) {
            exitEditMode(true);
        }
    }

    /** Locks the device, where the launcher is one of its administrators. */
    void turnOffScreen() {
        // lockNow throws SecurityException when the app is not an active device administrator, and
        // then nothing happens.
        try {
            ((DevicePolicyManager) getContext().getSystemService(Context.DEVICE_POLICY_SERVICE)).lockNow();
        } catch (SecurityException e) {
            // not an administrator
        }
    }

    void enterOverview() {
        animateToState(WorkspaceState.OVERVIEW, true);
    }

    /** The current page becomes the page that HOME returns to. */
    void setCurrentPageAsHome() {
        // Stores the page index, so the setting follows the index, not the page, if pages are
        // added or removed in front of it.
        SettingsPreferences.setDefaultHomeScreenPage(launcher, getCurrentPage());
    }

    @Override
    public void snapToPage(int page) {
        // A negative page means a swipe before the first page. The snap still goes on to super
        // afterwards.
        if (page < 0 && this.searchRequestListener != null && SettingsPreferences.isSwipeLeftAllowed(launcher)) {
            setSearchVisible(true);
            this.searchRequestListener.startSearch();
        }
        super.snapToPage(page);
        if (this.state == WorkspaceState.OVERVIEW) {
            // Keeps the overview's home selector in step with the page.
            launcher.updateHomeSelector();
        }
    }

    /** Enters or leaves the search state; leaving it, the first page shows as it was. */
    void setSearchVisible(boolean visible) {
        if (this.searchVisible && !visible) {
            // Only on leaving does the first page come back. A second call to leave finds the flag
            // already clear and moves nothing.
            setCurrentPage(0);
        }
        this.searchVisible = visible;
    }

    /** Items dragged from elsewhere shrink the pages to take them, unless the overview shows. */
    void enterSpringLoaded() {
        if (this.state != WorkspaceState.OVERVIEW) {
            animateToState(WorkspaceState.SPRING_LOADED, true);
        }
    }

    void exitEditMode(boolean animate) {
        animateToState(WorkspaceState.NORMAL, animate);
    }

    void autoHideOverview() {
        exitEditMode(true);
    }

    /** Shrinks the pages and shows their backgrounds, or brings them back whole. */
    private void animateToState(WorkspaceState newState, boolean animate) {
        // Set before the animation starts, so checks made during it already see the new state.
        this.state = newState;
        launcher.showEditPanel(newState == WorkspaceState.OVERVIEW);
        final boolean normal = newState == WorkspaceState.NORMAL;
        int pages = getChildCount();
        // New arrays on every change, sized to the current page count.
        this.alphaStart = new float[pages];
        this.alphaEnd = new float[pages];
        final PageScrollListener[] blenders = new PageScrollListener[pages];
        AnimatorSet set = new AnimatorSet();
        ValueAnimator progress = ValueAnimator.ofFloat(0f, 1f);
        // Runs from 0 to 1 when leaving the normal state, and from 1 to 0 when going back.
        ValueAnimator background = ValueAnimator.ofFloat(normal ? 1f : 0f, normal ? 0f : 1f);
        background.addUpdateListener(new WorkspaceBackgroundAlphaListener(this));
        set.play(progress).with(background);
        for (int i = 0; i < pages; i++) {
            CellLayout page = (CellLayout) getChildAt(i);
            this.alphaStart[i] = page.getBackgroundAlpha();
            this.alphaEnd[i] = normal ? 0f : 1f;
            blenders[i] = normal ? new PageAlphaBlenderToNormal(this, page, i) : new PageAlphaBlender(this, page, i);
            // Every page scales along with the same progress. For example, 0.85 shrinks a 1080 px
            // page to 918 px.
            set.play(progress).with(ObjectAnimator.ofFloat(page, "scaleX", normal ? 1f : 0.85f))
                    .with(ObjectAnimator.ofFloat(page, "scaleY", normal ? 1f : 0.85f));
        }
        progress.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                for (PageScrollListener blender : blenders) {
                    // Passes the remaining and the done fractions, for example 0.75 and 0.25 a
                    // quarter of the way in.
                    blender.onScroll(1f - f, f);
                }
            }
        });
        set.addListener(new WorkspaceAnimationEndListener(this));
        // A zero duration still fires the end listener, so an unanimated change finishes the same
        // way.
        set.setDuration(animate ? 300L : 0L);
        set.start();
    }

    /** The dim behind the pages. */
    void setBackgroundAlpha(float alpha) {
        // Full alpha is 0x80, half-opaque black. For example, alpha 0.5 gives 64.
        setBackgroundColor(Color.argb((int) (0x80 * alpha), 0, 0, 0));
    }

    /** Once the pages are back to normal, their backgrounds go. */
    void finishAnimation() {
        if (this.state == WorkspaceState.NORMAL) {
            // Only when back to normal. In the other states the backgrounds keep the alpha the
            // animation left.
            for (int i = 0; i < getChildCount(); i++) {
                ((CellLayout) getChildAt(i)).setBackgroundAlpha(0f);
            }
        }
    }

    /**
     * Starts dragging the view's item from the source; an item of the home screen hides while it
     * is dragged.
     */
    void beginDragShared(View child, DragSource source) {
        // The view must be laid out, because createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
        child.draw(new Canvas(bitmap));
        // Only an item of the home screen is hidden and moved. An item from elsewhere is copied.
        if (source == this) {
            this.dragSourceView = child;
            child.setVisibility(View.INVISIBLE);
            prepareDragOutline(child);
        }
        launcher.dragController.startDrag(child, bitmap, source, child.getTag(),
                source == this ? DragController.DRAG_ACTION_MOVE : DragController.DRAG_ACTION_COPY, null, 1f);
    }

    /** The menu of the long-pressed item beside its view; it goes when the item is dragged off its cell. */
    void showItemMenu(View view) {
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
        // Remembers the cell so onDragOver can tell when the item leaves it.
        this.itemMenuCell = new int[]{lp.cellX, lp.cellY};
        this.itemMenu = ItemMenu.show(view, (ItemInfo) view.getTag(), launcher.dragController.dragObject,
                new ItemMenuActionHandler(this, (ItemInfo) view.getTag(), view));
    }

    private void dismissItemMenu() {
        if (this.itemMenu != null) {
            this.itemMenu.dismiss();
            this.itemMenu = null;
        }
    }

    CellLayout getCellLayoutFor(View view) {
        // Null for a view that is not directly in a page or the dock.
        return view.getParent() instanceof CellLayout ? (CellLayout) view.getParent() : null;
    }

    CellLayout getCurrentCellLayout() {
        return (CellLayout) getChildAt(getCurrentPage());
    }

    /** While the view's item is dragged, the cell under it shows the view's outline. */
    void prepareDragOutline(View view) {
        this.dragOutline = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(this.dragOutline));
    }

    /** While the item is dragged, the cells under it show its preview. */
    void prepareItemDragOutline(PendingAddItemInfo item, Bitmap preview, boolean isSystemWidget) {
        this.dragOutline = Bitmap.createBitmap(preview);
    }

    /** The size in pixels of spanX by spanY cells of a page. */
    int[] estimateItemSize(int spanX, int spanY, boolean springLoaded) {
        // Measured on the current page. For example, 2 by 1 cells of 200 by 240 px give {400,
        // 240}.
        CellLayout page = (CellLayout) getChildAt(getCurrentPage());
        return new int[]{spanX * page.getCellWidth(), spanY * page.getCellHeight()};
    }

    @Override
    public void onDragOver(DragObject d) {
        CellLayout layout = layoutAt(d.x, d.y);
        // Only the layout under the drag keeps an outline.
        for (CellLayout other : getLayouts()) {
            if (other != layout) {
                other.setDragOutline(null, 0, 0);
            }
        }
        Rect rect = new Rect();
        launcher.dragLayer.getDescendantRectRelativeToSelf(layout, rect);
        // cellAt takes coordinates within the layout, so the layout's offset in the drag layer is
        // subtracted.
        int[] cell = layout.cellAt(d.x - rect.left, d.y - rect.top);
        layout.setDragOutline(this.dragOutline, cell[0], cell[1]);
        // The menu stays only while the dragged item is over its own cell.
        if (this.dragSourceView != null && (layout != this.dragSourceView.getParent()
                || cell[0] != this.itemMenuCell[0] || cell[1] != this.itemMenuCell[1])) {
            dismissItemMenu();
        }
    }

    @Override
    public void onDragExit(DragObject d) {
        for (CellLayout layout : getLayouts()) {
            layout.setDragOutline(null, 0, 0);
        }
    }

    public int getCurrentScreen() {
        return getCurrentPage();
    }

    /** The page being edited in the overview, else -1. */
    public int getEditingPage() {
        return this.state == WorkspaceState.OVERVIEW ? getCurrentPage() : -1;
    }

    /** The screen id of a page, its index; -1 for a layout that is not a page. */
    public long getScreenIdForLayout(CellLayout layout) {
        return indexOfChild(layout);
    }

    /** Stores the shortcut on the cell and shows it. */
    public void addInScreen(ShortcutInfo info, CellLayout layout, long container, long screenId, boolean insert,
            int cellX, int cellY) {
        LauncherModel.addItemToDatabase(launcher, info, container, screenId, cellX, cellY);
        launcher.bindItem(info);
    }

    /** The page or the dock under the point of the drag layer. */
    private CellLayout layoutAt(int x, int y) {
        Rect rect = new Rect();
        // The dock is checked first, so a point over both counts as the dock.
        launcher.dragLayer.getDescendantRectRelativeToSelf(launcher.hotseat, rect);
        if (rect.contains(x, y)) {
            return launcher.hotseat;
        }
        launcher.dragLayer.getDescendantRectRelativeToSelf(this, rect);
        // Null outside both, or when there are no pages. Only the current page takes a drop.
        return rect.contains(x, y) && getChildCount() > 0 ? (CellLayout) getChildAt(getCurrentPage()) : null;
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        return layoutAt(d.x, d.y) != null;
    }

    /**
     * An item from elsewhere is added on the cell under the drop, or a free one; an item of the
     * home screen moves there if its cells are free.
     */
    @Override
    public void onDrop(DragObject d) {
        CellLayout layout = layoutAt(d.x, d.y);
        Rect rect = new Rect();
        launcher.dragLayer.getDescendantRectRelativeToSelf(layout, rect);
        int[] cell = layout.cellAt(d.x - rect.left, d.y - rect.top);
        // -101 marks the dock and -100 a page. Every dock item gets screen 0.
        long container = launcher.isHotseatLayout(layout) ? -101L : -100L;
        long screen = container == -101L ? 0L : indexOfChild(layout);
        if (d.dragInfo instanceof AppInfo) {
            // an app of the edit panel or the drawer
            PendingAddItemInfo app = new PendingAddItemInfo();
            // Turned into a pending shortcut of type 1, so it is added the same way as the other
            // pending items.
            app.itemType = 1;
            app.componentName = ((AppInfo) d.dragInfo).componentName;
            d.dragInfo = app;
        }
        if (d.dragInfo instanceof PendingAddItemInfo) {
            PendingAddItemInfo item = (PendingAddItemInfo) d.dragInfo;
            // {-1, -1} is used when the cell under the drop cannot hold the span, and the add then
            // looks for a free cell.
            this.dropCell = layout.isVacant(cell[0], cell[1], item.spanX, item.spanY, null) ? cell : new int[]{-1, -1};
            if (item instanceof CustomWidgetItemInfo) {
                // Posted, so the add runs after the drop handling has returned.
                post(new LongPressItemAddRunnable(this, (CustomWidgetItemInfo) item, item, container, screen));
            } else {
                post(new ItemAddRunnable(this, item, item, container, screen));
            }
            return;
        }
        ItemInfo item = (ItemInfo) d.dragInfo;
        // Dropping an item back on its own cell changes nothing but the animation.
        boolean stays = layout == this.dragSourceView.getParent() && cell[0] == item.cellX && cell[1] == item.cellY;
        // When the cell is new and free, the old view goes before the item is stored and bound
        // again at its new cell.
        if (!stays && layout.isVacant(cell[0], cell[1], item.spanX, item.spanY, this.dragSourceView)) {
            ((ViewGroup) this.dragSourceView.getParent()).removeView(this.dragSourceView);
            item.container = container;
            item.screen = screen;
            item.cellX = cell[0];
            item.cellY = cell[1];
            LauncherModel.updateItemInDatabase(launcher, item);
            launcher.bindItem(item);
        }
        // Cleanup is deferred to the posted animation.
        d.deferCleanup = true;
        post(new ViewAnimateRunnable(this, layout, d, false, true));
    }

    /** The dragged item's view shows again, where it stayed or was moved to. */
    @Override
    public void onDropCompleted(View target, DragObject d, boolean isFlingToDelete, boolean success) {
        if (this.dragSourceView != null) {
            // Shown again whether or not the drop succeeded.
            this.dragSourceView.setVisibility(View.VISIBLE);
        }
    }

    void clearDropState() {
        this.dragSourceView = null;
        this.dragOutline = null;
        this.dropCell = null;
    }

    boolean isLoaded() {
        return !this.isLoading;
    }

    void completeLoad() {
        if (this.pendingRunnable != null) {
            Runnable pending = this.pendingRunnable;
            // Cleared before it runs, so a runnable that sets a new one keeps that one for the
            // next load.
            this.pendingRunnable = null;
            pending.run();
        }
    }

    /** Keeps the current page within the pages that the load left. */
    void refreshState() {
        setCurrentPage(getCurrentPage());
    }

    /** Empties the pages and the dock. */
    void clearWorkspace() {
        for (CellLayout layout : getLayouts()) {
            layout.removeAllViews();
        }
        // The folders' views are gone, so their handlers go too.
        this.itemViewHandler.clear();
    }

    /** The pages and the dock. */
    ArrayList<CellLayout> getLayouts() {
        ArrayList<CellLayout> layouts = new ArrayList<CellLayout>();
        for (int i = 0; i < getChildCount(); i++) {
            layouts.add((CellLayout) getChildAt(i));
        }
        // The dock comes last, after the pages in page order.
        layouts.add(launcher.hotseat);
        return layouts;
    }

    /** Offers the filter each shortcut shown, those in folders with their folder. */
    private void mapOverItems(ComponentFilter filter, HashMap<ItemInfo, View> viewMap) {
        for (CellLayout layout : getLayouts()) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                View view = layout.getChildAt(i);
                Object tag = view.getTag();
                // Every child's tag must be an ItemInfo. Folders are mapped too, so that their
                // views can be found.
                viewMap.put((ItemInfo) tag, view);
                if (tag instanceof FolderInfo) {
                    // Iterates over a copy, so the filter may change the folder's contents.
                    for (ShortcutInfo child : new ArrayList<ShortcutInfo>(((FolderInfo) tag).contents)) {
                        // Shortcuts without a component, started by action alone, are never
                        // offered.
                        if (child.intent.getComponent() != null) {
                            filter.accept((FolderInfo) tag, child, child.intent.getComponent());
                        }
                    }
                } else if (tag instanceof ShortcutInfo && ((ShortcutInfo) tag).intent.getComponent() != null) {
                    filter.accept(null, (ItemInfo) tag, ((ShortcutInfo) tag).intent.getComponent());
                }
            }
        }
    }

    void removeItemsByPackageName(ArrayList<String> packages) {
        HashSet<ComponentName> components = new HashSet<ComponentName>();
        mapOverItems(new PackageComponentFilter(this, new HashSet<String>(packages), components),
                new HashMap<ItemInfo, View>());
        // The package filter only collects components. Removal then goes by component.
        removeItemsByComponentName(components);
    }

    /** Removes the shortcuts that open these components from the pages, the dock and the folders. */
    void removeItemsByComponentName(HashSet<ComponentName> components) {
        HashMap<AppEntry, ArrayList<ShortcutInfo>> folderChildren = new HashMap<AppEntry, ArrayList<ShortcutInfo>>();
        ArrayList<View> views = new ArrayList<View>();
        HashMap<ItemInfo, View> viewMap = new HashMap<ItemInfo, View>();
        mapOverItems(new FolderChildFilter(this, components, folderChildren, views, viewMap), viewMap);
        // Views are removed after the walk, not during it, so the child indexes used there stay
        // valid.
        for (View view : views) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Each key must be a FolderInfo. Folder contents change only after the walk over their
        // copies.
        for (Map.Entry<AppEntry, ArrayList<ShortcutInfo>> entry : folderChildren.entrySet()) {
            ((FolderInfo) entry.getKey()).contents.removeAll(entry.getValue());
        }
    }
}
