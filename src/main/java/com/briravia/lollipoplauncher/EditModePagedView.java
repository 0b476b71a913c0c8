/*
 * Presents the launcher's edit-mode panel as a paged view that shows one of four content types at
 * a time: tool entries followed by apps, addable widgets, wallpaper choices, or a single settings
 * page. The constructor builds the widget and wallpaper lists, and setToolItems fills the app
 * list. The first measure in which both the app and widget lists are non-empty fixes the grid
 * sizes and page counts; syncPages then creates empty pages for the current type, and populatePage
 * fills each one. Widget pages get their previews from background PreviewLoadTask jobs tracked in
 * loadTasks, and onSyncWidgetPageItems applies the results by child index. Clicks place shortcuts,
 * folders, widgets or wallpapers on the workspace's editing page, or on its current screen when no
 * page is being edited; long presses start drags through the DragController given to
 * attachLauncher. A pending app widget moves through widgetState from prepareWidgetBind to
 * clearPendingWidget, which onDropCompleted and onDropCleanup call.
 */
package com.briravia.lollipoplauncher;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briravia.kkwidget.clock.ClockSettingActivity;
import com.briravia.kkwidget.freestyle.FreeStyleSelectStyleActivity;
import com.briravia.kkwidget.kkcontact.ContactsSelectActivity;
import com.briravia.kkwidget.kkcontact.KKContactService;
import com.briravia.kkwidget.rahmen.KKToolBoxService;
import com.briravia.kkwidget.rahmen.SelectRahmenActivity;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.lollipoplauncher.stats.AppUsageStats;
import com.briravia.lollipoplauncher.util.Analytics;
import com.briravia.lollipoplauncher.util.AppUtils;
import com.briravia.lollipoplauncher.util.KKShortcutHelper;
import com.briravia.lollipoplauncher.util.Slog;
import com.briravia.wallpaper.KKLiveWallpaper;
import com.briravia.wallpaper.TransparentWpaperService;
import com.briravia.wallpaper.WallpaperItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts only as a drag source: isDropAllowed returns false, so nothing can be dropped onto this
 * view, and the drop-target reset callback at the end does nothing.
 */
public class EditModePagedView extends PagedViewWithDraggableItems implements View.OnClickListener, View.OnKeyListener, DragSource, DropTarget, DragListener {

    /**
     * Set by attachLauncher; most click, drag and widget paths dereference it, so attachLauncher
     * must run before the panel is used.
     */
    Launcher launcher;
    private DragController dragController;
    /**
     * Page counts per content type, recomputed by updatePageCounts; syncPages creates exactly this
     * many pages for the active type.
     */
    private int numAppsPages;
    private int numWidgetPages;
    private int numWallpaperPages;
    private int numSettingPages;
    /**
     * Starts as SETTING; the constructor switches it to APP for edit-mode styles 2 and 4 or in
     * list edit mode.
     */
    ContentType contentType = ContentType.SETTING;
    /**
     * Size inside this view's padding, set during the first preparing measure; every page is
     * measured AT_MOST these bounds, and the widget and wallpaper cell sizes are derived from
     * them.
     */
    private int contentWidth;
    private int contentHeight;
    /**
     * Holds an item index rather than a page index, counting apps first and then widgets;
     * onMeasure turns it into a page, and -1 means start at page 0. disableCaches sets it back to
     * -1.
     */
    private int pendingScrollPage = -1;
    private Runnable configureRunnable = null;
    private Runnable bindRunnable = null;
    /**
     * -1 when no app widget is pending and 0 once prepareWidgetBind has posted the bind and
     * configure runnables; clearPendingWidget also tears down states 1 and 2 and resets this to
     * -1.
     */
    int widgetState = -1;
    /**
     * Allocated app widget id that is released when a pending widget is abandoned in state 1 or 2;
     * -1 means none.
     */
    int widgetId = -1;
    /**
     * Pending app widget created by prepareWidgetBind from the short-pressed view's tag;
     * onStartDrag refuses to drag an app widget while this is null.
     */
    AppWidgetItemInfo pendingWidget = null;
    private PagedViewIcon selectedIcon;
    /**
     * True from the start of a widget drag until onDropCompleted, so that onDropCleanup does not
     * discard the pending widget mid-drag.
     */
    private boolean isWidgetDragging = false;
    /**
     * Preview results queued by onSyncWidgetPageItems while deferLoads is set; cancelPendingLoads
     * empties both this list and cancelledLoads.
     */
    ArrayList deferredLoads = new ArrayList();
    ArrayList cancelledLoads = new ArrayList();
    boolean deferLoads;
    /**
     * Kept so that a new hint toast can cancel the previous one instead of queueing behind it.
     */
    private Toast toast;
    /**
     * Scratch rectangle that prepareWidgetBind fills with the widget's size ranges.
     */
    private Rect tmpRect = new Rect();
    PreviewRenderer previewRenderer;

    private final LayoutInflater inflater;
    private final PackageManager packageManager;
    protected IconCache iconCache;

    /**
     * Reused to draw shortcut icons into drag bitmaps; its bitmap is detached again after each
     * use.
     */
    private Canvas canvas;
    /**
     * PreviewLoadTask instances that are still running or queued; entries leave it when cancelled
     * or when their page falls out of the cache window.
     */
    ArrayList loadTasks;

    public EditModePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflater = LayoutInflater.from(context);
        packageManager = context.getPackageManager();
        iconCache = AppState.getInstance().getIconCache();
        canvas = new Canvas();
        loadTasks = new ArrayList();

        appItems = new ArrayList();

        // widgets
        widgetItems = new ArrayList(ItemFactory.getCustomWidgetSpecs());
        // The list starts with the factory's custom specs; each of the two package lookups below
        // adds one provider when the map holds a non-empty list for that key, or else a
        // placeholder spec whose id onClick maps to AppUtils.goToMarket for that package.
        List toucherItems = (List) LauncherModel.widgetsByPackage
                .get("com.nano.toucher");
        if (toucherItems != null && toucherItems.size() != 0) {
            widgetItems.add(toucherItems.get(0));
        } else {
            widgetItems.add(ItemFactory.createPlaceholderSpec(-1004));
        }
        List weatherItems = (List) LauncherModel.widgetsByPackage
                .get("com.briravia.weatherfree");
        if (weatherItems != null && weatherItems.size() != 0) {
            widgetItems.add(weatherItems.get(4));
        } else {
            widgetItems.add(ItemFactory.createPlaceholderSpec(-1003));
        }
        // Each spec below gets a fixed id, a default span such as 4x3 here, and min spans from an
        // ItemFactory constant; onClick and placeWidget switch on these ids.
        CustomWidgetSpec frameWidgetSpec = new CustomWidgetSpec(8087, 5);
        frameWidgetSpec.spanX = 4;
        frameWidgetSpec.spanY = 3;
        frameWidgetSpec.minSpanX = ItemFactory.DEFAULT_MIN_SPAN.x;
        frameWidgetSpec.minSpanY = ItemFactory.DEFAULT_MIN_SPAN.y;
        widgetItems.add(frameWidgetSpec);

        CustomWidgetSpec contactWidgetSpec = new CustomWidgetSpec(8088, 5);
        contactWidgetSpec.spanX = 1;
        contactWidgetSpec.spanY = 1;
        contactWidgetSpec.minSpanX = ItemFactory.DEFAULT_MIN_SPAN.x;
        contactWidgetSpec.minSpanY = ItemFactory.DEFAULT_MIN_SPAN.y;
        widgetItems.add(contactWidgetSpec);

        CustomWidgetSpec switchWidgetSpec = new CustomWidgetSpec(8089, 5);
        switchWidgetSpec.spanX = 4;
        switchWidgetSpec.spanY = 1;
        switchWidgetSpec.minSpanX = ItemFactory.PICKS_MIN_SPAN.x;
        switchWidgetSpec.minSpanY = ItemFactory.PICKS_MIN_SPAN.y;
        widgetItems.add(switchWidgetSpec);

        CustomWidgetSpec freeStyleWidgetSpec = new CustomWidgetSpec(8091, 5);
        freeStyleWidgetSpec.spanX = 4;
        freeStyleWidgetSpec.spanY = 4;
        freeStyleWidgetSpec.minSpanX = ItemFactory.DEFAULT_MIN_SPAN.x;
        freeStyleWidgetSpec.minSpanY = ItemFactory.DEFAULT_MIN_SPAN.y;
        widgetItems.add(freeStyleWidgetSpec);

        CustomWidgetSpec clockWidgetSpec = new CustomWidgetSpec(8090, 5);
        clockWidgetSpec.spanX = 2;
        clockWidgetSpec.spanY = 2;
        clockWidgetSpec.minSpanX = ItemFactory.DEFAULT_MIN_SPAN.x;
        clockWidgetSpec.minSpanY = ItemFactory.DEFAULT_MIN_SPAN.y;
        widgetItems.add(clockWidgetSpec);

        CustomWidgetSpec boostWidgetSpec = new CustomWidgetSpec(8092, 5);
        boostWidgetSpec.spanX = 1;
        boostWidgetSpec.spanY = 1;
        boostWidgetSpec.minSpanX = ItemFactory.DEFAULT_MIN_SPAN.x;
        boostWidgetSpec.minSpanY = ItemFactory.DEFAULT_MIN_SPAN.y;
        widgetItems.add(boostWidgetSpec);

        CustomWidgetSpec digitalClockWidgetSpec = new CustomWidgetSpec(8093, 5);
        digitalClockWidgetSpec.spanX = 4;
        digitalClockWidgetSpec.spanY = 1;
        digitalClockWidgetSpec.minSpanX = ItemFactory.PICTURE_MIN_SPAN.x;
        digitalClockWidgetSpec.minSpanY = ItemFactory.PICTURE_MIN_SPAN.y;
        widgetItems.add(digitalClockWidgetSpec);

        // Inserting at index 0 in reverse order leaves the placeholders first, as -1000, -1001,
        // -1002, so the first widget page begins with them; populatePage keeps these ids from
        // being dragged.
        widgetItems.add(0, ItemFactory.createPlaceholderSpec(-1002));
        widgetItems.add(0, ItemFactory.createPlaceholderSpec(-1001));
        widgetItems.add(0, ItemFactory.createPlaceholderSpec(-1000));

        // wallpapers
        wallpaperItems = new ArrayList(KKLiveWallpaper.getWallpaperItems());

        // Wallpapers are laid out three to a page in a single row with 5 px gaps, and widgets two
        // by two with the page padding as the gap.
        cellGap = 5;
        wallpaperColumns = 3;
        wallpaperRows = 1;

        widgetHorizontalGap = widgetVerticalGap = AppState.getInstance().getDeviceProfiles().getPageMetrics().pagePadding;
        widgetColumns = 2;
        widgetRows = 2;

        // Template layout that the preparing pass in onMeasure pads with the insets and measures;
        // pendingLayout starts false.
        cellLayout = new PagedViewCellLayout(getContext());
        pendingLayout = false;

        // Styles 2 and 4 and list edit mode open on the apps; every other style keeps the settings
        // page.
        int editModeStyle = SettingsPreferences.getEditModeStyle(context);
        if (editModeStyle == 2
                || editModeStyle == 4
                || Launcher.isListEditMode())
            contentType = ContentType.APP;

        // On API 16 and later, the view is marked important for accessibility when it is still set
        // to auto.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && getImportantForAccessibility() == IMPORTANT_FOR_ACCESSIBILITY_AUTO)
            setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    @Override
    protected final void resetPage() {
        super.resetPage();
        // The pending reorder flag is cleared whenever the base class resets the page.
        pendingReorder = false;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Vertical padding is twice the horizontal page padding: a pagePadding of 8 gives left 8,
        // top 16, right 8 and bottom 16.
        PageMetrics pageMetrics = AppState.getInstance().getDeviceProfiles().getPageMetrics();
        int paddingLeft = pageMetrics.pagePadding;
        int paddingTop = 2 * paddingLeft;
        int paddingRight = pageMetrics.pagePadding;
        int paddingBottom = 2 * paddingRight;
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    // //////////////////////
    // Content Arrangement //
    // //////////////////////
    private void updatePageCounts() {
        // Float division before ceil rounds partial pages up: 13 widgets at 2x2 per page give
        // ceil(3.25) = 4 pages, and an empty list gives 0. The settings type always has one page.
        numWidgetPages = (int) Math.ceil(widgetItems.size() / (float) (widgetColumns * widgetRows));
        numAppsPages = (int) Math.ceil(appItems.size() / (float) (cellColumns * cellRows));
        numWallpaperPages = (int) Math.ceil(wallpaperItems.size() / (float) (wallpaperColumns * wallpaperRows));
        numSettingPages = 1;
    }

    private void refreshPages() {
        // Counts are refreshed first so that both paths build pages from the current list sizes;
        // when the layout isn't ready, the requested layout leads to onMeasure, which prepares it
        // once both lists are non-empty.
        updatePageCounts();

        if (!isLayoutReady()) {
            requestLayout();
        } else {
            // Loads for the old pages are cancelled before refreshLayout, so no task for the
            // previous page layout stays in loadTasks.
            cancelPendingLoads();
            refreshLayout();
        }
    }

    private void cancelPendingLoads() {
        // Each task is cancelled without interrupting its thread and then removed; its page is
        // marked dirty and, if it is a widget page, emptied so it is populated again later.
        Iterator i = loadTasks.iterator();
        while (i.hasNext()) {
            PreviewLoadTask task = (PreviewLoadTask) i.next();
            task.cancel(false);
            i.remove();
            dirtyPages.set(task.page, true);
            View view = getPageView(task.page);
            if (view instanceof WidgetPageLayout)
                ((WidgetPageLayout) view).removeAllViewsOnPage();
        }
        deferredLoads.clear();
        cancelledLoads.clear();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The preparing pass runs only while the layout isn't ready and both the app and widget
        // lists are non-empty; later measures go straight to the base class.
        if (!isLayoutReady() && !appItems.isEmpty() && !widgetItems.isEmpty()) {
            prepareLayout();
            setMeasuredDimension(width, height);

            if (previewRenderer == null)
                previewRenderer = new PreviewRenderer(launcher);

            cellLayout.setPadding(insetLeft, insetTop, insetRight, insetBottom);

            // Apps use a 4x3 grid, or 3x2 while wallpapers are shown; page counts are computed
            // after this so the app count uses the chosen grid.
            cellColumns = 4;
            cellRows = 3;
            if (contentType == ContentType.WALLPAPER) {
                cellColumns = 3;
                cellRows = 2;
            }

            updatePageCounts();
            contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.AT_MOST);
            cellLayout.measure(childWidthMeasureSpec, childHeightMeasureSpec);

            // Restore the pending scroll position
            int page;
            // With 4x3 app pages of 12 items, a pending index of 30 among 40 apps gives page 30 /
            // 12 = 2, while an index of 45 falls past the apps and gives (45 - 40) / 4 = 1 on the
            // 2x2 widget pages.
            if (pendingScrollPage < 0) {
                page = 0;
            } else if (pendingScrollPage < appItems.size()) {
                page = pendingScrollPage / (cellColumns * cellRows);
            } else {
                page = (pendingScrollPage - appItems.size()) / (widgetColumns * widgetRows);
            }
            page = Math.max(0, page);
            snapToPage(page, false);

            // set hardware layers
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                // Before API 16 every page gets a hardware layer here; on later versions
                // updateLayerTypes manages layers page by page.
                int count = getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = getPageView(i);
                    child.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }
        }

        // The base measure always runs, including after the preparing pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void prepareWidgetBind(View boundWidget) {
        // Only one pending widget is kept: an earlier one is torn down first according to its
        // state.
        if (pendingWidget != null) {
            clearPendingWidget(false);
        }

        PendingAddItemInfo info = (PendingAddItemInfo) boundWidget.getTag();
        // Only app widgets need binding; other tags leave pendingWidget null.
        if (info instanceof AppWidgetItemInfo) {
            // Setup the info for this widget
            pendingWidget = new AppWidgetItemInfo((AppWidgetItemInfo) boundWidget.getTag());

            AppWidgetProviderInfo widgetInfo = pendingWidget.providerInfo;
            Bundle options;

            // On API 17 and later the size range is passed as bind options; older versions bind
            // with null options.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                WidgetSizer.getWidgetSizeRanges(launcher, pendingWidget.spanX, pendingWidget.spanY, tmpRect);
                // Convert the widget's dimensions to dp for the api call
                Rect defaultPadding = AppWidgetHostView.getDefaultPaddingForWidget(launcher, pendingWidget.componentName, null);
                float density = getResources().getDisplayMetrics().density;
                // Padding is converted from pixels to dp before it is subtracted: 16 px of
                // horizontal padding at density 2.0 is 8 dp, so a range whose left is 200 gives a
                // min width of 192.
                int xPaddingDips = (int) ((defaultPadding.left + defaultPadding.right) / density);
                int yPaddingDips = (int) ((defaultPadding.top + defaultPadding.bottom) / density);

                options = new Bundle();
                options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, tmpRect.left - xPaddingDips);
                options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, tmpRect.top - yPaddingDips);
                options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, tmpRect.right - xPaddingDips);
                options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, tmpRect.bottom - yPaddingDips);
            } else {
                options = null;
            }

            // Providers with a configure activity only keep the options on the pending widget
            // here; the others enter state 0 and get the bind runnable posted before the configure
            // runnable, so the two run in that order on the UI thread.
            if (widgetInfo.configure != null) {
                pendingWidget.bindOptions = options;
            } else {
                // Otherwise just add it
                widgetState = 0;
                bindRunnable = new BindRunnable(this, options, pendingWidget);
                post(bindRunnable);
                configureRunnable = new ConfigureRunnable(this, widgetInfo, pendingWidget);
                post(configureRunnable);
            }
        }
    }

    /**
     * When the widget was added, the per-state teardown is skipped and only the fields are reset.
     * Otherwise state 0 removes both posts; state 1 deletes the allocated id and removes the
     * configure post; state 2 also removes the bound host view from the drag layer.
     */
    private void clearPendingWidget(boolean widgetWasAdded) {
        if (!widgetWasAdded) {
            // The pending item is held locally because state 2 still needs its bound host view
            // after the field is cleared.
            AppWidgetItemInfo appitem = pendingWidget;
            pendingWidget = null;

            // we should first remove callbacks
            if (widgetState == 0) {
                // Removing the posted runnables first stops a bind or configure step from running
                // for a widget that was abandoned.
                removeCallbacks(bindRunnable);
                removeCallbacks(configureRunnable);
            } else if (widgetState == 1) {
                if (widgetId != -1)
                    launcher.getAppWidgetHost().deleteAppWidgetId(widgetId);
                removeCallbacks(configureRunnable);
            } else if (widgetState == 2) {
                if (widgetId != -1)
                    launcher.getAppWidgetHost().deleteAppWidgetId(widgetId);
                AppWidgetHostView hostView = appitem.boundWidget;
                launcher.getDragLayer().removeView(hostView);
            }
        }

        // These resets run in every case, and the short-press state of PagedViewWidget is reset
        // with them.
        widgetState = -1;
        widgetId = -1;
        pendingWidget = null;
        PagedViewWidget.resetShortPress();
    }

    @Override
    public final void onDropCleanup() {
        // A cleanup outside a widget drag discards any pending bind; during a widget drag
        // onDropCompleted does that instead.
        if (!isWidgetDragging)
            clearPendingWidget(false);
    }

    @Override
    protected final boolean onStartDrag(View view) {
        // The base class decides whether a drag may start at all; false from it, or from any check
        // below, means no drag.
        if (!super.onStartDrag(view))
            return false;
        if (view instanceof PagedViewIcon) {
            // The workspace drags icons itself through its shared drag path, after preparing their
            // outline.
            Launcher.getWorkspace().prepareDragOutline(view);
            Launcher.getWorkspace().beginDragShared(view, this);
        } else if (view instanceof PagedViewWidget) {
            isWidgetDragging = true;
            ImageView previewImage = (ImageView) view.findViewById(R.id.widget_preview);
            PendingAddItemInfo itemInfo = (PendingAddItemInfo) view.getTag();

            // Without a loaded preview there is nothing to render, so the drag is refused and the
            // flag is undone.
            if (previewImage.getDrawable() == null) {
                isWidgetDragging = false;
                return false;
            }
            float scale = 1.0F;
            Bitmap preview;
            Point point;
            if (itemInfo instanceof AppWidgetItemInfo) {
                // An app widget can be dragged only after prepareWidgetBind has set up
                // pendingWidget, and the drag then carries that pending item rather than the
                // view's tag.
                if (pendingWidget == null) {
                    isWidgetDragging = false;
                    return false;
                }

                AppWidgetItemInfo appWidgetItem = pendingWidget;
                int previewSpanX = appWidgetItem.spanX;
                int previewSpanY = appWidgetItem.spanY;
                int[] result = Launcher.getWorkspace().estimateItemSize(previewSpanX, previewSpanY, true);
                IconDrawable drawable = (IconDrawable) previewImage.getDrawable();
                // The drag preview size is the icon's intrinsic size grown by a quarter and capped
                // by the workspace estimate for the span: an intrinsic width of 200 becomes 250,
                // and an estimate of 240 caps it at 240.
                int width = Math.min((int) (drawable.getIntrinsicWidth() * 1.25F), result[0]);
                int height = Math.min((int) (drawable.getIntrinsicHeight() * 1.25F), result[1]);
                int[] previewSize = new int[1];
                Slog.log("apply_widget", "apply_widget_00");
                preview = previewRenderer.generateWidgetPreview(appWidgetItem.componentName,
                        appWidgetItem.previewImage, appWidgetItem.icon, previewSpanX,
                        previewSpanY, width, null, previewSize);
                // previewSize receives the rendered width, which is clamped to the span maximum;
                // scale then maps the bitmap to that clamped width.
                int clampedWidth = Math.min(previewSize[0],
                        previewRenderer.maxWidthForSpan(previewSpanX));
                scale = (float) clampedWidth / preview.getWidth();

                // When the clamped width is narrower than the panel icon, the drag is offset by
                // half the difference to keep it centred: an icon width of 300 and a clamped width
                // of 240 give an x offset of 30.
                if (clampedWidth < drawable.getIntrinsicWidth()) {
                    int sx = (drawable.getIntrinsicWidth() - clampedWidth) / 2;
                    point = new Point(sx, 0);
                } else {
                    point = null;
                }
                itemInfo = appWidgetItem;
            } else if (itemInfo instanceof CustomWidgetItemInfo) {
                // Custom widgets render the spec's preview image with the same size, scale and
                // offset rules as app widgets; a null preview refuses the drag.
                CustomWidgetItemInfo customInfo = (CustomWidgetItemInfo) view.getTag();
                int previewSpanX = itemInfo.spanX;
                int previewSpanY = itemInfo.spanY;
                int[] result = Launcher.getWorkspace().estimateItemSize(previewSpanX, previewSpanY, true);
                IconDrawable drawable = (IconDrawable) previewImage.getDrawable();
                int previewWidth = Math.min((int) (drawable.getIntrinsicWidth() * 1.25F), result[0]);
                int previewHeight = Math.min((int) (drawable.getIntrinsicHeight() * 1.25F), result[1]);
                int[] previewSize = new int[1];
                Slog.log("apply_widget", "apply_widget_00");
                preview = previewRenderer.generateWidgetPreview(new ComponentName(launcher, Launcher.class.getClass()),
                        ItemFactory.getPreviewImage(customInfo.spec),
                        R.mipmap.ic_launcher_home, previewSpanX, previewSpanY,
                        previewWidth, null, previewSize);
                if (preview == null) {
                    return false;
                }

                int clampedWidth = Math.min(previewSize[0], previewRenderer.maxWidthForSpan(previewSpanX));
                scale = (float) clampedWidth / preview.getWidth();
                if (clampedWidth < drawable.getIntrinsicWidth()) {
                    int x = (drawable.getIntrinsicWidth() - clampedWidth) / 2;
                    point = new Point(x, 0);
                } else {
                    point = null;
                }
            } else {
                // Any other tag is taken as a shortcut: its full-resolution icon is drawn at its
                // intrinsic size, and the item is forced to a 1x1 span.
                ShortcutItemInfo shortcutItem = (ShortcutItemInfo) view.getTag();
                Drawable drawable = iconCache.getFullResIcon(shortcutItem.activityInfo);
                preview = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                canvas.setBitmap(preview);
                canvas.save();
                PreviewRenderer.renderDrawableToBitmap(drawable, preview, 0, 0,
                        drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                canvas.restore();
                canvas.setBitmap(null);
                itemInfo.spanY = 1;
                itemInfo.spanX = 1;
                point = null;
            }
            // This is false only for an app widget whose previewImage is 0; every other item
            // passes true to the drag outline.
            boolean isSystemWidget = !(itemInfo instanceof AppWidgetItemInfo)
                    || ((AppWidgetItemInfo) itemInfo).previewImage != 0;
            Bitmap bitmap = Bitmap.createScaledBitmap(preview, preview.getWidth(), preview.getHeight(), false);
            // The edit panel is hidden before the drag begins, and the drag starts with the copy
            // action.
            launcher.showEditPanel(false);
            Launcher.getWorkspace().prepareItemDragOutline(itemInfo, bitmap, isSystemWidget);
            dragController.startDrag(previewImage, preview, this, itemInfo,
                    DragController.DRAG_ACTION_COPY, point, scale);
            bitmap.recycle();
            preview.recycle();
        }
        // Views that are neither icons nor widgets still report a started drag once the base class
        // has allowed it.
        return true;
    }

    @Override
    public final boolean isDropAllowed() {
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops all preview loads, so no task outlives the window.
        cancelPendingLoads();
    }

    /**
     * Cancels the loads and then empties every page: widget pages are also marked dirty so they
     * are repopulated, and app pages are cleared.
     */
    public final void recycleAllPages() {
        cancelPendingLoads();
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View view = getPageView(i);
            if (view instanceof WidgetPageLayout) {
                ((WidgetPageLayout) view).removeAllViewsOnPage();
                dirtyPages.set(i, true);
            } else if (view instanceof PageCellLayout) {
                ((PageCellLayout) view).clear();
            }
        }
    }

    /**
     * Switching to a different type restarts at page 0, while selecting the current type again
     * keeps the page; the pages themselves are not rebuilt here.
     */
    public final void setContentType(ContentType type) {
        int page = getCurrentPage();
        if (contentType != type)
            page = 0;
        contentType = type;
        snapToPage(page, false);
    }

    /**
     * Supplies the launcher and drag controller and registers the one widget receiver for four
     * broadcast actions; a single unregisterReceiver call, made by unregisterWidgetReceiver,
     * removes all four filters.
     */
    public final void attachLauncher(Launcher launcher, DragController dragController) {
        this.launcher = launcher;
        this.dragController = dragController;
        this.launcher.registerReceiver(widgetReceiver, new IntentFilter(KKToolBoxService.ACTION_TOOLBOX_APP_UPDATE));
        this.launcher.registerReceiver(widgetReceiver, new IntentFilter(KKContactService.ACTION_CONTACT_UPDATE_KKCONTACT_WIDGET));
        this.launcher.registerReceiver(widgetReceiver, new IntentFilter("com.briravia.kkwidget.ACTION_FREE_STYLE_WIDGET_CREATE"));
        this.launcher.registerReceiver(widgetReceiver, new IntentFilter("action_clock_view_update"));
    }

    /**
     * A null list is ignored. The given apps replace the current contents, and the six tool
     * entries are each inserted at index 0 in reverse, so the list reads tool types 256, 257, 258,
     * 259, 260, 261 and then the apps before the pages are refreshed.
     */
    public final void setToolItems(ArrayList arraylist) {
        if (arraylist != null) {
            if (appItems != null) {
                appItems.clear();
                appItems.addAll(arraylist);
            } else {
                appItems = new ArrayList(arraylist);
            }
            // the tool entries are always listed in front of the apps
            AppInfo appinfo = new AppInfo();
            appinfo.title = getResources().getString(R.string.kk_tool_box_widget_title);
            appinfo.iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.edit_mode_tool_box_preview);
            appinfo.toolType = 261;
            appItems.add(0, appinfo);

            appinfo = new AppInfo();
            appinfo.title = getResources().getString(R.string.editmode_gameboost_folder_title);
            appinfo.iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.edit_mode_game_boost_folder_preview);
            appinfo.toolType = 260;
            appItems.add(0, appinfo);

            appinfo = new AppInfo();
            appinfo.title = getResources().getString(R.string.editmode_mostuse_folder_title);
            appinfo.iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.edit_mode_most_use_folder_preview);
            appinfo.toolType = 259;
            appItems.add(0, appinfo);

            appinfo = new AppInfo();
            appinfo.title = getResources().getString(R.string.editmode_private_folder_title);
            appinfo.iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.edit_mode_private_folder_preview);
            appinfo.toolType = 258;
            appItems.add(0, appinfo);

            appinfo = new AppInfo();
            appinfo.title = getResources().getString(R.string.editmode_super_folder_title);
            appinfo.iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.edit_mode_super_folder_preview);
            appinfo.toolType = 257;
            appItems.add(0, appinfo);

            appinfo = new AppInfo();
            appinfo.title = getResources().getString(R.string.pref_folder_title);
            appinfo.iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.portal_ring_inner_holo);
            appinfo.toolType = 256;
            appItems.add(0, appinfo);

            refreshPages();
        }
    }

    /**
     * Preference keys checked before the intro dialogs of the super folder and game boost entries;
     * while a flag is false, a click shows the dialog and does not open the chooser.
     */
    private final String gameBoostIntroKey = "KEY_EVER_INTRO_GAMEBOOST_FOLDER";
    private final String superFolderIntroKey = "KEY_EVER_INTRO_SUPER_FOLDER";
    /**
     * The custom widget tag clicked most recently among the specs that start a setup activity.
     */
    CustomWidgetItemInfo lastWidgetTag;

    @Override
    public void onClick(View v) {
        // Icon clicks: items whose itemType is 1 are dispatched by toolType, and any other item is
        // added to the workspace as a shortcut of its intent.
        if (v instanceof PagedViewIcon) {
            AppInfo itemInfo = (AppInfo) v.getTag();
            boolean result = false;
            if (itemInfo.itemType == 1) {
                int toolType = itemInfo.toolType;
                if (toolType == 256) {
                    // Folder entry: opens the app chooser with an empty preselection, the hidden
                    // apps and request code 35; the other folder flows use codes 36, 37 and 69.
                    ChoseAppsActivity.start(launcher, new ArrayList(), SettingsPreferences.getHiddenApps(launcher), launcher.getString(R.string.select_drawer_folder_apps_title), 35);
                    Analytics.logEvent("EditModePageView", "Apps_Folder");
                } else if (toolType == 257) {
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(launcher);
                    // The first click only shows the intro, which can't be cancelled or dismissed
                    // by touching outside; the chooser opens on later clicks once the flag has
                    // been stored.
                    if (!pref.getBoolean(superFolderIntroKey, false)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(launcher, R.style.HoloLightAlertDialog);
                        builder.setTitle(R.string.editmode_super_folder_title).setMessage(R.string.super_folder_intro_text);
                        builder.setNegativeButton(R.string.got_it, new SuperFolderIntroListener(this, pref));

                        AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    } else {
                        result = true;
                    }

                    if (result) {
                        AppUtils.checkProKey(launcher, "com.briravia.lollipoplauncher.prokey",
                                "com.briravia.lollipoplauncher.PREMIUN_KEY");
                        if (false) {
                            AppUtils.showPremiumDialog(launcher);
                        } else {
                            LauncherSetting.track("EditModePagedView", "AddSuperFolder");
                            ChoseAppsActivity.start(launcher, new ArrayList(), SettingsPreferences.getHiddenApps(launcher), launcher.getString(R.string.select_drawer_folder_apps_title), 36);
                        }
                    }
                    Analytics.logEvent("EditModePageView", "Apps_Superfolder");
                } else if (toolType == 258) {
                    // The private folder entry requires its setting to be enabled and allows only
                    // one private folder; otherwise the chooser opens preselected with the stored
                    // private apps.
                    if (!SettingsPreferences.isPrivateFolderEnabled(launcher)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(launcher, R.style.HoloLightAlertDialog);
                        builder.setTitle(R.string.notice);
                        builder.setMessage(R.string.private_folder_enable_dialog_msg);
                        builder.setPositiveButton(launcher.getString(R.string.ok), null);
                        builder.show();
                    } else {
                        if (LauncherModel.hasPrivateFolder()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(launcher, R.style.HoloLightAlertDialog);
                            builder.setTitle(R.string.notice);
                            builder.setMessage(R.string.private_folder_ishave_dialog_msg);
                            builder.setPositiveButton(launcher.getString(R.string.got_it), null);
                            builder.show();
                        } else {
                            ChoseAppsActivity.start(launcher, AppUtils.toComponentList(SettingsPreferences.getPrivateFolderApps(launcher)), null, launcher.getString(R.string.pref_common_select_application_title), 69);
                        }
                    }
                    Analytics.logEvent("EditModePageView", "Apps_PrivateFolder");
                } else if (toolType == 259) {
                    // The most-used folder is created directly rather than through a chooser, and
                    // only while none exists yet.
                    if (LauncherModel.hasMostUseFolder()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(launcher, R.style.HoloLightAlertDialog);
                        builder.setTitle(R.string.notice);
                        builder.setMessage(R.string.mostuse_folder_ishave_dialog_msg);
                        builder.setPositiveButton(launcher.getString(R.string.got_it), null);
                        builder.show();
                    } else {
                        List mostuseList = AppUsageStats.getInstance(launcher).getMostUsedList();

                        // 1, find the screen to put the folder on
                        Workspace workspace = Launcher.getWorkspace();
                        int page = workspace.getEditingPage();
                        // The target is the page being edited, or the current screen when
                        // getEditingPage returns -1; a negative screen id means nothing is placed.
                        // Every placement path in this class uses the same rule.
                        CellLayout layout = (CellLayout) workspace.getChildAt(page == -1 ? workspace.getCurrentScreen() : page);
                        long screenId = workspace.getScreenIdForLayout(layout);

                        if (screenId >= 0) {
                            // 2, find one empty cell for the folder
                            int cell[] = new int[2];
                            // Looks for one free cell; when there is none, the out-of-space
                            // message is shown and no folder is made.
                            if (layout.findEmptyCell(cell, 1)) {
                                int xResult = cell[0];
                                int yResult = cell[1];

                                // 3, create a folder
                                FolderIcon folder = launcher.addFolder(layout, screenId, xResult, yResult);
                                // 4, add the most used apps that are neither hidden nor in the private folder
                                String hiddenPackageValues = SettingsPreferences.getHiddenApps(launcher);
                                String privateFolderApps = SettingsPreferences.getPrivateFolderApps(launcher);
                                // The most-used list is walked from its end backwards, and empty
                                // entries are skipped.
                                int i = mostuseList.size() - 1;
                                while (true) {
                                    if (i < 0)
                                        break;

                                    String componentString = (String) mostuseList.get(i);
                                    if (!componentString.isEmpty()) {
                                        ComponentName componentName = ComponentName.unflattenFromString(componentString);
                                        ShortcutInfo newinfo = new ShortcutInfo(componentName, iconCache);
                                        // Hidden apps are matched by package and private apps by
                                        // flattened component, each as an entry followed by ';' in
                                        // the stored string: a hidden string of "a.b;c.d;"
                                        // excludes every component in package c.d.
                                        if (!hiddenPackageValues.contains(componentName.getPackageName() + ';') && !privateFolderApps.contains(componentName.flattenToString() + ';')) {
                                            folder.addItem(newinfo);
                                        }
                                    }
                                    --i;
                                }

                                // 5, if nothing matched, add the apps of container -101
                                if (folder.getFolderInfo().contents.size() == 0) {
                                    // Only workspace shortcuts in container -101 that aren't
                                    // hidden apps are copied, each as a new ShortcutInfo built
                                    // from its intent's component.
                                    for (int j = 0; j < LauncherModel.workspaceItems.size(); ++j) {
                                        ItemInfo info = (ItemInfo) LauncherModel.workspaceItems.get(j);
                                        if (info instanceof ShortcutInfo && info.container == -101L && !launcher.isHiddenApp((ShortcutInfo) info))
                                            folder.addItem(new ShortcutInfo(info.getIntent().getComponent(), iconCache));
                                    }
                                }
                            } else {
                                launcher.showOutOfSpaceMessage(false);
                            }
                        }
                    }
                } else if (toolType == 260) {
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(launcher);
                    // Follows the same first-click intro rule as the super folder but with its own
                    // flag; the chooser then opens with request code 37.
                    if (!pref.getBoolean(gameBoostIntroKey, false)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(launcher, R.style.HoloLightAlertDialog);
                        builder.setTitle(R.string.notice).setMessage(R.string.editmode_gameboost_folder_msg);
                        builder.setNegativeButton(R.string.got_it, new GameBoostIntroListener(this, pref));

                        AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    } else {
                        result = true;
                    }

                    if (result) {
                        ChoseAppsActivity.start(launcher, new ArrayList(), SettingsPreferences.getHiddenApps(launcher), launcher.getString(R.string.select_drawer_folder_apps_title), 37);
                    }

                    Analytics.logEvent("EditModePageView", "Apps_GameBoostFolder");
                } else if (toolType == 261) {
                    // toolbox entry: create a shortcut for it
                    ShortcutInfo shortcut = new ShortcutInfo();
                    // The toolbox shortcut is built in code as a 1x1 item with a bundled icon and
                    // an intent whose scheme is this package's name, started in a new task;
                    // exceptions from building it are printed, and placement continues.
                    shortcut.title = launcher.getString(R.string.kk_tool_box_widget_title);
                    shortcut.spanX = (1);
                    shortcut.spanY = (1);
                    try {
                        shortcut.iconResource = Intent.ShortcutIconResource.fromContext(launcher, R.drawable.ic_tool_box);
                        Drawable d = iconCache.getFullResIcon(launcher.getResources(), R.drawable.ic_tool_box);
                        shortcut.setIcon((IconDecorator
                                .decorate(iconCache.createIconBitmap(d, shortcut.title
                                        .toString()), launcher)));
                        Intent toolBoxIntent = Intent.parseUri(launcher.getPackageName() + "://kk_tool_box/", 0);
                        toolBoxIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        shortcut.intent = toolBoxIntent;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 1, find the screen to put the shortcut on
                    Workspace workspace = Launcher.getWorkspace();
                    int page = workspace.getEditingPage();
                    CellLayout layout = (CellLayout) workspace.getChildAt(page == -1 ? workspace.getCurrentScreen() : page);
                    long screenId = workspace.getScreenIdForLayout(layout);
                    if (screenId >= 0) {
                        // 2, find one empty cell for the shortcut
                        int cell[] = new int[2];
                        if (layout.findEmptyCell(cell, 1)) {
                            // Placed in container -100 at the free cell found, the same container
                            // id that addShortcut and placeWidget use.
                            workspace.addInScreen(
                                    shortcut,
                                    layout,
                                    -100L,
                                    screenId, false,
                                    cell[0], cell[1]);

                        } else {
                            launcher.showOutOfSpaceMessage(false);
                        }
                    }
                }
            } else {
                // Ordinary apps are added by their intent at the first free cell of the target
                // page.
                Intent intent = itemInfo.intent;
                Workspace workspace = Launcher.getWorkspace();
                int page = workspace.getEditingPage();
                CellLayout layout = (CellLayout) workspace.getChildAt(page == -1 ? workspace.getCurrentScreen() : page);
                long screenId = workspace.getScreenIdForLayout(layout);
                if (screenId >= 0) {
                    // find one empty cell for the shortcut
                    int cell[] = new int[2];
                    if (layout.findEmptyCell(cell, 1)) {
                        int xResult = cell[0];
                        int yResult = cell[1];
                        launcher.addShortcut(intent,
                                -100L,
                                screenId, xResult, yResult);
                    } else {
                        launcher.showOutOfSpaceMessage(false);
                    }
                }
            }
        } else if (v instanceof PagedViewWidget) {
            // Widget clicks: placeholders open pickers or call AppUtils.goToMarket; specs that
            // need setup first check for room and then start their activity; the rest are placed
            // directly through placeWidget. Any exception thrown in this block is swallowed.
            Object itemInfo = v.getTag();
            if (itemInfo instanceof CustomWidgetItemInfo) {
                try {
                    CustomWidgetSpec spec = ((CustomWidgetItemInfo) itemInfo).spec;
                    // The placeholder ids -1000 to -1002 open pickers or the KKShortcutHelper
                    // panel, while -1003 and -1004 call AppUtils.goToMarket for the package whose
                    // widget was missing in the constructor.
                    if (spec.id == -1000) {
                        launcher.showSystemWidgetPicker();
                        Analytics.logEvent("EditModePageView", "Widget_SystemWidget");
                    } else if (spec.id == -1001) {
                        launcher.showSystemShortcutPicker();
                        Analytics.logEvent("EditModePageView", "Widget_SystemAction");
                    } else if (spec.id == -1002) {
                        KKShortcutHelper.show(launcher, Launcher.getWorkspace());
                        Analytics.logEvent("EditModePageView", "Widget_KKShortcut");
                    } else if (spec.id == -1003) {
                        // the widget's app is not installed, send the user to the store
                        AppUtils.goToMarket(launcher, "com.briravia.weatherfree");
                        Analytics.logEvent("EditModePageView", "Widget_NoKKSuperWidget");
                    } else if (spec.id == -1004) {
                        AppUtils.goToMarket(launcher, "com.nano.toucher");
                        Analytics.logEvent("EditModePageView", "Widget_NoKKDashclockWidget");
                    } else if (spec.id == 8087) {
                        lastWidgetTag = (CustomWidgetItemInfo) itemInfo;
                        // Room is checked for the full span, except for spec 8088, which checks
                        // its min span; when there is no room, isSpaceAvailable has already shown
                        // the out-of-space message.
                        if (isSpaceAvailable(lastWidgetTag.spanX, lastWidgetTag.spanY, lastWidgetTag.spanX, lastWidgetTag.spanY)) {
                            SelectRahmenActivity.start(launcher, (int) AppState.getIdGenerator().nextId(), false);
                        }
                    } else if (spec.id == 8088) {
                        lastWidgetTag = (CustomWidgetItemInfo) itemInfo;
                        if (isSpaceAvailable(lastWidgetTag.spanX, lastWidgetTag.spanY, lastWidgetTag.minSpanX, lastWidgetTag.minSpanY)) {
                            ContactsSelectActivity.start(launcher, (int) AppState.getIdGenerator().nextId(), false, false);
                        }
                    } else if (spec.id == 8089) {
                        if (placeWidget(((CustomWidgetItemInfo) itemInfo).spec, (CustomWidgetItemInfo) itemInfo, null)) {
                            Analytics.logEvent("EditModePageView", "Widget_KKSwitchWidget");
                        }
                    } else if (spec.id == 8091) {
                        lastWidgetTag = (CustomWidgetItemInfo) itemInfo;
                        if (isSpaceAvailable(lastWidgetTag.spanX, lastWidgetTag.spanY, lastWidgetTag.spanX, lastWidgetTag.spanY)) {
                            FreeStyleSelectStyleActivity.start(launcher, (int) AppState.getIdGenerator().nextId(), false);
                        }
                    } else if (spec.id == 8090) {
                        lastWidgetTag = (CustomWidgetItemInfo) itemInfo;
                        if (isSpaceAvailable(lastWidgetTag.spanX, lastWidgetTag.spanY, lastWidgetTag.spanX, lastWidgetTag.spanY)) {
                            // The clock setup is started with the fixed value 101 instead of a
                            // generated id.
                            ClockSettingActivity.start(launcher, 101, false);
                        }
                    } else if (spec.id == 8092) {
                        // The boost widget also sends a broadcast, but only once it has been
                        // placed.
                        if (placeWidget(((CustomWidgetItemInfo) itemInfo).spec, (CustomWidgetItemInfo) itemInfo, null)) {
                            launcher.sendBroadcast(new Intent("com.briravia.lollipoplauncher.ACTION_KK_BOOST_CLEAR_UPDATA"));
                            Analytics.logEvent("EditModePageView", "Widget_KKBoost");
                        }
                    } else {
                        // Any other custom spec is placed directly, and the outcome is ignored
                        // here.
                        placeWidget(spec, itemInfo, null);
                    }
                } catch (Exception e) {

                }
            } else if (itemInfo instanceof WallpaperItem) {
                try {
                    WallpaperItem wallpaper = (WallpaperItem) itemInfo;
                    // Wallpaper ids: 48 and 49 open wallpaper pickers; 50 reads the stored color
                    // and hands it to b with the default 0xffffff; 51 to 53 call goToMarket only
                    // when the wallpaper package is missing and log either way; 54 sets this app's
                    // transparent live wallpaper service.
                    switch (wallpaper.id) {
                    case 48:
                        launcher.showWallpaperPicker();
                        Analytics.logEvent("EditModePageView", "Wallpaper_SystemGird");
                        break;
                    case 49:
                        Intent intent2 = new Intent(Intent.ACTION_SET_WALLPAPER);
                        launcher.startActivity(Intent.createChooser(intent2, launcher.getString(R.string.select_wallpaper)));
                        Analytics.logEvent("EditModePageView", "Wallpaper_SystemList");
                        break;
                    case 50:
                        int currentColor = SettingsPreferences.getKkColorWallpaper(launcher);
                        int defaultColor = 0xffffff;
                        com.android.colorpicker.b b = new com.android.colorpicker.b(launcher, currentColor, true, defaultColor);
                        b.b();
                        b.a();
                        b.a(new ColorPickListener(this));
                        b.show();
                        Analytics.logEvent("EditModePageView", "Wallpaper_KKColor");
                        break;
                    case 51:
                    case 52:
                    case 53:
                        if (!AppUtils.isPackageInstalled(launcher, "com.briravia.wallpaper"))
                            AppUtils.goToMarket(launcher, "com.briravia.wallpaper");
                        if (wallpaper.id == 51) {
                            Analytics.logEvent("EditModePageView", "Wallpaper_BlurLive");
                        } else if (wallpaper.id == 52) {
                            Analytics.logEvent("EditModePageView", "Wallpaper_MultiLive");
                        } else if (wallpaper.id == 53) {
                            Analytics.logEvent("EditModePageView", "Wallpaper_ParallaxLive");
                        }
                        break;
                    case 54:
                        AppUtils.setLiveWallpaper(launcher, TransparentWpaperService.class);
                        Analytics.logEvent("EditModePageView", "Wallpaper_TransLive");
                        break;
                    default:
                        break;
                    }
                } catch (Exception e) {}
            }

            // bounce the preview to show the click was handled
            float startY = getResources().getDimensionPixelSize(R.dimen.dragViewOffsetY);
            // Runs after every widget or wallpaper click, whatever the click did: the preview
            // moves by dragViewOffsetY over 125 ms and then back to 0 over 100 ms.
            final ImageView img = (ImageView) v.findViewById(R.id.widget_preview);
            AnimatorSet bounce = AnimatorHelper.createAnimatorSet();
            ValueAnimator tyUp = AnimatorHelper.ofFloat(img, "translationY", new float[] { startY });
            tyUp.setDuration(125);
            ValueAnimator tyDown = AnimatorHelper.ofFloat(img, "translationY", new float[] { 0f });
            tyDown.setDuration(100);
            bounce.play(tyUp).before(tyDown);
            bounce.setInterpolator(new AccelerateInterpolator());
            bounce.start();

            // App widgets from the two packages looked up in the constructor get a hint toast on
            // click, and any toast still showing is cancelled first.
            if (itemInfo instanceof AppWidgetItemInfo) {
                AppWidgetItemInfo info = (AppWidgetItemInfo) itemInfo;
                if (TextUtils.equals(info.componentName.getPackageName(), "com.briravia.weatherfree") || TextUtils.equals(info.componentName.getPackageName(), "com.nano.toucher")) {
                    if (toast != null)
                        toast.cancel();
                    toast = Toast.makeText(launcher, R.string.long_press_widget_to_add, Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        }
    }

    /**
     * Places a custom widget at its default span on the target page; a null result sends the cell
     * -1, -1 to addCustomWidget. Returns false when there is no screen id. The analytics label is
     * chosen by spec id and logged whenever a screen was found, whether or not the add succeeded.
     */
    boolean placeWidget(CustomWidgetSpec spec, Object itemInfo, int result[]) {
        boolean placed;
        int[] size = new int[] { spec.spanX, spec.spanY };
        Workspace workspace = Launcher.getWorkspace();
        int currentScreen = workspace.getEditingPage();
        long screenId = workspace.getScreenIdForLayout((CellLayout) workspace.getChildAt(currentScreen == -1 ? workspace.getCurrentScreen() : currentScreen));
        if (screenId < 0) {
            placed = false;
        } else {
            int[] cell = (result == null) ? new int[] { -1, -1 } : result;
            placed = launcher.addCustomWidget((CustomWidgetItemInfo) itemInfo, -100L, screenId, cell, size);
            String flag = null;
            switch (spec.id) {
            case 8080:
                flag = "KKCleaner";
                break;
            case 8081:
                flag = "KKSearch";
                break;
            case 8082:
                flag = "KKPicks";
                break;
            case 8083:
                flag = "KKWeather";
                break;
            case 8087:
                flag = "KKFrame";
                break;
            case 8088:
            case 8089:
                flag = "KKSwitch";
                break;
            case 8090:
                flag = "KKAnalogClock";
                break;
            case 8091:
                flag = "KKFreeStyle";
                break;
            case 8092:
                flag = "KKBoost";
                break;
            case 8093:
                flag = "KKDigitalClock";
                break;
            default:
                break;
            }
            if (flag != null)
                Analytics.logEvent("EditModePageView", "Widget_" + flag);
        }

        return placed;
    }

    /**
     * One receiver instance, registered for four actions by attachLauncher.
     */
    private BroadcastReceiver widgetReceiver = new WidgetReceiver(this);

    /**
     * Any exception from unregistering, such as for a receiver that was never registered, is
     * ignored.
     */
    public final void unregisterWidgetReceiver() {
        try {
            launcher.unregisterReceiver(widgetReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        // Every child added becomes draggable through the base class.
        super.addDraggable(child, false);
    }

    /**
     * loc starts as {x, y} and is passed as the result array, while the search uses spanX and
     * spanY. Returns false without a screen id or layout, and shows the out-of-space message,
     * hotseat-aware, when no cell fits.
     */
    private boolean isSpaceAvailable(int x, int y, int spanX, int spanY) {
        int loc[] = {x, y};
        Workspace workspace = Launcher.getWorkspace();
        int i = workspace.getEditingPage();
        long screenId = workspace.getScreenIdForLayout((CellLayout) workspace.getChildAt(i == -1 ? workspace.getCurrentScreen() : i));
        if (screenId < 0) {
            return false;
        }
        CellLayout layout = launcher.getCellLayout(-100L, screenId);
        if (layout == null) {
            return false;
        }
        if (!layout.findCellForSpan(loc, spanX, spanY)) {
            launcher.showOutOfSpaceMessage(launcher.isHotseatLayout(layout));
            return false;
        }
        return true;
    }

    /**
     * Static helper that shows a notice dialog with a single button that has no action.
     */
    public static void showPrivateUnremoveDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.HoloLightAlertDialog);
        builder.setTitle(R.string.notice);
        builder.setMessage(R.string.private_folder_unremove_dialog_msg);
        builder.setPositiveButton(context.getString(R.string.got_it), null);
        builder.show();
    }

    @Override
    public final void onDropCompleted(View view, DragObject dragObject, boolean isFlingToDelete, boolean success) {
        // A drop that was not flung to delete ends the drag here; after any drop the pending widget
        // is cleared.
        if (!isFlingToDelete) {
            // After a successful drop onto the workspace or a delete target, no delayed exit is
            // scheduled; the immediate exit below still runs whenever the drop wasn't flung to
            // delete.
            if (success) {
                if (view != Launcher.getWorkspace()
                        && !(view instanceof DeleteDropTarget))
                    launcher.exitSpringLoadedDragModeDelayed();
            } else {
                launcher.exitSpringLoadedDragModeDelayed();
            }

            launcher.exitSpringLoadedDragMode(false, false);

            if (!success) {
                boolean failed = false;

                // A failed drop on the workspace resets the item's placement and checks whether
                // its span fits anywhere on the current screen; the out-of-space message appears
                // only when it does not.
                if (view instanceof Workspace) {
                    int currentScreen = launcher.getCurrentWorkspaceScreen();
                    Workspace workspace = (Workspace) view;
                    CellLayout layout = (CellLayout) workspace
                            .getChildAt(currentScreen);
                    ItemInfo itemInfo = (ItemInfo) dragObject.dragInfo;
                    if (layout != null) {
                        CellLayout.resetItemPlacement(itemInfo);
                        if (!layout.findCellForSpan(null, itemInfo.spanX, itemInfo.spanY)) {
                            failed = true;
                        }
                    }
                }

                if (failed) {
                    launcher.showOutOfSpaceMessage(false);
                }
                // Failed drops are cleaned up now rather than deferred.
                dragObject.deferCleanup = false;
            }
        }

        // reset
        clearPendingWidget(success);
        isWidgetDragging = false;
    }

    @Override
    protected final void onPageScroll(int left, int oldLeft, int delta) {
        super.onPageScroll(left, oldLeft, delta);
        // Scrolling from page 2 toward page 4 keeps a distance-based priority for tasks on pages 2
        // and above and drops pages 0 and 1 to the lowest; when targetPage equals currentPage,
        // every task drops to the lowest.
        Iterator<PreviewLoadTask> iterator = loadTasks.iterator();
        while (iterator.hasNext()) {
            PreviewLoadTask task = iterator.next();
            int taskPage = task.page;
            // Only tasks on pages ahead in the scroll direction keep a distance-based priority.
            // Pages behind the scroll drop to the lowest.
            if ((targetPage > currentPage && taskPage >= currentPage) || (targetPage < currentPage && taskPage <= currentPage)) {
                task.setThreadPriority(getThreadPriorityForPage(taskPage));
            } else {
                task.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
            }
        }
    }

    /**
     * Sets the same visibility on each direct child.
     */
    private static void setChildrenVisibility(ViewGroup layout, int visibility) {
        int size = layout.getChildCount();
        for (int i = 0; i < size; i++) {
            layout.getChildAt(i).setVisibility(visibility);
        }
    }

    // /////
    // Model Load and Data Managing  //
    // /////
    private int cellGap;
    /**
     * Template page layout, padded with the insets and measured during the preparing pass.
     */
    PagedViewCellLayout cellLayout;
    /**
     * Tool entries followed by apps, as built by setToolItems.
     */
    ArrayList appItems;
    /**
     * populatePage handles three element types here: AppWidgetProviderInfo, ResolveInfo and
     * CustomWidgetSpec.
     */
    ArrayList widgetItems;
    ArrayList wallpaperItems;
    private int wallpaperColumns;
    private int wallpaperRows;
    private int widgetVerticalGap;
    private int widgetHorizontalGap;
    int widgetColumns;
    private int widgetRows;

    /**
     * On the 4x3 grid, page 1 covers items 12 to 23; item 17 has index 5, so column 1 and row 1,
     * mirrored to column 2 for right-to-left. Items whose lookup fails or is null are skipped, and
     * their cell stays empty.
     */
    private void loadAppPage(int page) {
        boolean isRtl = isRtl();
        int pageSize = cellColumns * cellRows;
        int start = page * pageSize;
        int end = Math.min(start + pageSize, appItems.size());
        if (page > 0) {
            end = Math.min(start + pageSize, appItems.size());
        }
        PageCellLayout layout = (PageCellLayout) getPageView(page);
        // The page is cleared before it is filled, so repeated fills don't stack views.
        layout.clear();
        Resources r = launcher.getResources();
        for (int i = start; i < end; ++i) {
            AppInfo appInfo = null;
            try {
                appInfo = (AppInfo) appItems.get(i);
            } catch (Exception e) {
            }

            if (appInfo != null) {
                // Each shown item has its install state reset to 0 before its icon view is built.
                appInfo.installState = 0;
                PagedViewIcon view = (PagedViewIcon) inflater.inflate(R.layout.apps_customize_application, layout, false);
                view.applyFromAppInfo(appInfo, this);
                view.setOnClickListener(this);
                view.setOnKeyListener(this);
                view.setTextColor(r.getColor(android.R.color.white));
                // Render the page
                int index = i - start;
                int x = index % cellColumns;
                int y = index / cellColumns;
                if (isRtl) {
                    x = cellColumns - x - 1;
                }
                layout.addViewToCellLayout(view, -1, i, new CellLayout.LayoutParams(x, y, 1, 1), false);
            }
        }
        updateLayerTypes();
    }

    /**
     * Uses the target page while a scroll is in progress, otherwise the current page. furthestDist
     * ends as the distance of the last task in loadTasks, or Integer.MAX_VALUE when there are
     * none; the result is how far the page lies beyond it. With that distance at 1, a page 3 away
     * gives 3 - 1 = 2; with no tasks, every page gives 0.
     */
    private int distanceToVisible(int page) {
        int targetPage = currentPage;
        if (this.targetPage >= 0) {
            targetPage = this.targetPage;
        }

        int furthestDist = Integer.MAX_VALUE;
        for (Iterator i = loadTasks.iterator(); i.hasNext();) {
            furthestDist = Math.abs(((PreviewLoadTask) i.next()).page - targetPage);
        }

        int dist = Math.abs(page - targetPage);
        return dist - Math.min(dist, furthestDist);
    }

    /**
     * Pages at distance 0 get a priority just below the default and all others the lowest. The
     * result is passed directly to setThreadPriority.
     */
    final int getThreadPriorityForPage(int page) {
        int distToVisible = distanceToVisible(page);
        if (distToVisible > 0) {
            if (distToVisible <= 1) {
                return Process.THREAD_PRIORITY_LOWEST;
            }
            return Process.THREAD_PRIORITY_LOWEST;
        }
        return Process.THREAD_PRIORITY_LESS_FAVORABLE;
    }

    /**
     * Before a new task starts, tasks for pages outside the cache window of the current page are
     * cancelled and the rest are re-prioritized. The new task gets a delay of 200 ms per page of
     * distance, for example 400 ms at distance 2, handed to its load callback, and it runs on the
     * shared AsyncTask thread pool.
     */
    void prepareLoadWidgetPreviewsTask(int page, ArrayList widgets, int cellWidth, int cellHeight) {
        // Drop the tasks of pages that fell out of the cache range
        Iterator iterator = loadTasks.iterator();
        while (iterator.hasNext()) {
            PreviewLoadTask task = (PreviewLoadTask) iterator.next();
            int taskPage = task.page;
            if (taskPage >= getFirstCacheIndex(currentPage) && taskPage <= getLastCacheIndex(currentPage)) {
                task.setThreadPriority(getThreadPriorityForPage(taskPage));
                continue;
            }
            task.cancel(false);
            iterator.remove();
        }
        int sleepMs = Math.max(0, distanceToVisible(page) * 200);
        PageLoadData data = new PageLoadData(page, widgets, cellWidth, cellHeight,
                new LoadPreviewsCallback(this, sleepMs), new PreviewsLoadedCallback(this), previewRenderer);
        // The task is tagged with its page so that later scrolls and cancellations can find it.
        PreviewLoadTask task = new PreviewLoadTask(page, PageLoadType.LoadWidgetPreviewData);
        task.setThreadPriority(getThreadPriorityForPage(page));
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new PageLoadData[] { data });
        loadTasks.add(task);
    }

    /**
     * Pages are measured AT_MOST the content size, with a minimum width of the full content width.
     */
    private void measurePage(View layout) {
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.AT_MOST);
        layout.setMinimumWidth(contentWidth);
        layout.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    /**
     * Wallpaper page p takes items p*3 to p*3+2. The cell size splits the content between the
     * insets and the gaps: a content width of 900 with 5 px gaps and zero insets gives (900 - 10)
     * / 3 = 296 per cell.
     */
    private void loadWallpaperPage(int page) {
        // Add the items to the page layout
        int pageSize = wallpaperColumns * wallpaperRows;
        ArrayList wallpapers = new ArrayList();
        int cellWidth = (contentWidth - insetLeft - insetRight - ((wallpaperColumns - 1) * cellGap)) / wallpaperColumns;
        int cellHeight = (contentHeight - insetTop - insetBottom - ((wallpaperRows - 1) * cellGap)) / wallpaperRows;
        int offset = page * pageSize;
        for (int i = offset; i < Math.min(offset + pageSize, wallpaperItems.size()); ++i) {
            wallpapers.add(wallpaperItems.get(i));
        }

        WidgetPageLayout layout = (WidgetPageLayout) getPageView(page);
        layout.setColumnCount(layout.getCellCountX());
        for (int pos = 0; pos < wallpapers.size(); ++pos) {
            Object rawInfo = wallpapers.get(pos);
            PagedViewWidget requestView = (PagedViewWidget) inflater.inflate(R.layout.editmode_wallpaper, layout, false);
            // Entries that aren't wallpaper items still get a view and handlers, but no preview or
            // tag.
            if (rawInfo instanceof WallpaperItem) {
                WallpaperItem info = (WallpaperItem) rawInfo;
                // The preview is decoded from its resource again each time the page is filled.
                IconDrawable icon = new IconDrawable(BitmapFactory.decodeResource(getResources(), info.previewResId));
                requestView.applyPreview(icon, false);

                TextView name = (TextView) requestView.findViewById(R.id.widget_name);
                if (name != null) {
                    name.setText(info.title);
                }

                requestView.setTag(info);
            }

            requestView.setOnClickListener(this);
            requestView.setOnKeyListener(this);

            int index = pos % wallpaperColumns;
            int y = pos / wallpaperColumns;
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(GridLayout.spec(y, GridLayout.TOP), GridLayout.spec(index, GridLayout.TOP));
            layoutParams.width = cellWidth;
            layoutParams.height = cellHeight;
            layoutParams.setGravity(Gravity.START | Gravity.TOP);
            // Gaps go only before the second and later columns and rows, so the grid has no outer
            // margin.
            if (index > 0)
                layoutParams.leftMargin = cellGap;
            if (y > 0)
                layoutParams.topMargin = cellGap;

            layout.addView(requestView, layoutParams);
        }
    }

    /**
     * Runs with the task's data and checks for cancellation before each item, returning early, so
     * generatedImages can hold fewer entries than items; images are appended in item order, and
     * the task's thread priority is synced before each step.
     */
    void loadWidgetPreviewsInBackground(PreviewLoadTask task, PageLoadData data) {
        if (task != null) {
            task.syncThreadPriority();
        }
        ArrayList items = data.items;
        ArrayList images = data.generatedImages;
        int count = items.size();
        for (int i = 0; i < count; i++) {
            if (task != null) {
                if (task.isCancelled()) {
                    return;
                }
                task.syncThreadPriority();
            }
            images.add(previewRenderer.generatePreview(items.get(i)));
        }
    }

    /**
     * While deferLoads is set, the data is queued untouched. Otherwise preview i goes to child i
     * of the page, which lines up because populatePage adds views in item order; children that are
     * missing are skipped. The remaining tasks are then re-prioritized, and cleanup runs even if
     * applying the previews throws.
     */
    void onSyncWidgetPageItems(PageLoadData data) {
        if (deferLoads) {
            deferredLoads.add(data);
        } else {
            try {
                View page = getPageView(data.page);
                if (page instanceof WidgetPageLayout) {
                    WidgetPageLayout layout = (WidgetPageLayout) page;
                    int count = data.items.size();
                    for (int i = 0; i < count; i++) {
                        PagedViewWidget widget = (PagedViewWidget) layout.getChildAt(i);
                        if (widget != null) {
                            Bitmap preview = (Bitmap) data.generatedImages.get(i);
                            widget.applyPreview(new IconDrawable(preview), false);
                        }
                    }
                    updateLayerTypes();
                    for (PreviewLoadTask task : (ArrayList<PreviewLoadTask>) loadTasks) {
                        task.setThreadPriority(getThreadPriorityForPage(task.page));
                    }
                }
            } finally {
                data.cleanup(false);
            }
        }
    }

    // ////////////////
    // PagedView Method Stubs //
    // ////////////////
    @Override
    public final void syncPages() {
        // Rebuilds every page for the active type from scratch: existing pages are removed and
        // pending loads are cancelled. Page counts must be current before this is called, and an
        // unknown type throws.
        beginSync();
        removeAllViews();
        cancelPendingLoads();
        Context context = getContext();
        if (contentType == ContentType.APP) {
            for (int i = 0; i < numAppsPages; ++i) {
                PageCellLayout layout = new PageCellLayout(launcher, this, null);
                layout.setGridSize(cellColumns, cellRows);
                // The page's children are hidden while the new page is measured and shown again
                // before it is added.
                setChildrenVisibility(layout, View.GONE);
                // Add the pages
                int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST);
                int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.AT_MOST);
                layout.setMinimumWidth(contentWidth);
                layout.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                setChildrenVisibility(layout, View.VISIBLE);
                addView(layout, new PageLayoutParams(-1, -1));
            }
        } else if (contentType == ContentType.WIDGET) {
            for (int i = 0; i < numWidgetPages; ++i) {
                WidgetPageLayout layout = new WidgetPageLayout(context, widgetColumns, widgetRows);
                // Widget pages get the widget padding on top and half of it at the bottom;
                // populatePage subtracts 1.5 times that padding from the height to match.
                int widgetPadding = getResources().getDimensionPixelSize(R.dimen.edit_mode_widget_padding);
                layout.setPadding(0, widgetPadding, 0, widgetPadding / 2);
                measurePage(layout);
                addView(layout, new PageLayoutParams(-1, -1));
            }
        } else if (contentType == ContentType.WALLPAPER) {
            for (int i = 0; i < numWallpaperPages; ++i) {
                WidgetPageLayout layout = new WidgetPageLayout(context, wallpaperColumns, wallpaperRows);
                measurePage(layout);
                addView(layout, new PageLayoutParams(-1, -1));
            }
        } else if (contentType == ContentType.SETTING) {
            for (int i = 0; i < numSettingPages; i++) {
                EditModeSettingLayoutView root = (EditModeSettingLayoutView) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.editmode_setting_tab_view, null);
                // In compact menu mode the first row of the settings page loses its padding.
                if (Launcher.compactMenu) {
                    LinearLayout firstRow = (LinearLayout) root
                            .findViewById(R.id.menu_app_linear_first);
                    firstRow.setPadding(0, 0, 0, 0);
                }

                LinearLayout layout1 = (LinearLayout) root.findViewById(R.id.menu_app_layout1);
                LinearLayout layout2 = (LinearLayout) root.findViewById(R.id.menu_app_layout2);
                LinearLayout layout3 = (LinearLayout) root.findViewById(R.id.menu_app_layout3);
                LinearLayout layout4 = (LinearLayout) root.findViewById(R.id.menu_app_layout4);
                LinearLayout layout5 = (LinearLayout) root.findViewById(R.id.menu_app_layout5);
                LinearLayout layout6 = (LinearLayout) root.findViewById(R.id.menu_app_layout6);
                LinearLayout layout7 = (LinearLayout) root.findViewById(R.id.menu_app_layout7);
                LinearLayout layout8 = (LinearLayout) root.findViewById(R.id.menu_app_layout8);

                // All eight entries forward clicks to the launcher; touch handling is attached to
                // the first seven always, and to the eighth only for non-premium users, whose
                // eighth entry also gets a different icon and label.
                layout1.setOnClickListener(launcher);
                layout2.setOnClickListener(launcher);
                layout3.setOnClickListener(launcher);
                layout4.setOnClickListener(launcher);
                layout5.setOnClickListener(launcher);
                layout6.setOnClickListener(launcher);
                layout7.setOnClickListener(launcher);
                layout8.setOnClickListener(launcher);

                layout1.setOnTouchListener(launcher);
                layout2.setOnTouchListener(launcher);
                layout3.setOnTouchListener(launcher);
                layout4.setOnTouchListener(launcher);
                layout5.setOnTouchListener(launcher);
                layout6.setOnTouchListener(launcher);
                layout7.setOnTouchListener(launcher);

                if (!launcher.isPremium) {
                    ImageView setImg = (ImageView) layout8.findViewById(R.id.menu_app_img8);
                    setImg.setImageResource(R.drawable.menu_kkprime);
                    TextView text = (TextView) layout8.findViewById(R.id.menu_app_text8);
                    text.setText(R.string.menu_kkprime);
                    layout8.setOnTouchListener(launcher);
                }
                // The launcher sets up the settings page before it is measured and added.
                launcher.setupSettingView(root);
                measurePage(root);
                addView(root, new PageLayoutParams(-1, -1));
            }
        } else {
            throw new RuntimeException("Invalid ContentType");
        }
        endSync();
    }

    @Override
    public final void populatePage(int page, boolean animated) {
        // Widget pages split the content into 2x2 cells: with zero insets, a content width of 1000
        // and a gap of 20 give (1000 - 20) / 2 = 490, and a height of 800 with a widget padding of
        // 40 gives (800 - 60 - 20) / 2 = 360.
        if (contentType == ContentType.WIDGET) {
            int pageSize = widgetColumns * widgetRows;
            ArrayList widgets = new ArrayList();
            int cellWidth = (contentWidth - insetLeft - insetRight - ((widgetColumns - 1) * widgetHorizontalGap)) / widgetColumns;
            int widgetPadding = getResources().getDimensionPixelSize(R.dimen.edit_mode_widget_padding);
            int cellHeight = ((int) (contentHeight - 1.5f * widgetPadding) - insetTop - insetBottom - ((widgetRows - 1) * widgetVerticalGap)) / widgetRows;
            int offset = page * pageSize;
            for (int i = offset; i < Math.min(offset + pageSize, widgetItems.size()); ++i) {
                widgets.add(widgetItems.get(i));
            }
            View currentPage = getPageView(page);
            // A page view that isn't a WidgetPageLayout is left unfilled.
            if (currentPage instanceof WidgetPageLayout) {
                WidgetPageLayout layout = (WidgetPageLayout) currentPage;
                layout.setColumnCount(layout.getCellCountX());
                for (int pos = 0; pos < widgets.size(); ++pos) {
                    Object rawInfo = widgets.get(pos);
                    PagedViewWidget requestView = (PagedViewWidget) inflater.inflate(R.layout.editmode_customize_widget, layout, false);
                    ImageView imageview = ((ImageView) requestView.findViewById(R.id.widget_preview));
                    imageview.setBackgroundResource(R.drawable.screenpanel_for_widget_custom);

                    PendingAddItemInfo appInfo;
                    boolean isSystemWidget = false;
                    // App widgets take their spans and min spans from the launcher and register
                    // this view as their short-press listener; ResolveInfo entries become shortcut
                    // items with item type 1.
                    if (rawInfo instanceof AppWidgetProviderInfo) {
                        AppWidgetProviderInfo info = (AppWidgetProviderInfo) rawInfo;
                        appInfo = new AppWidgetItemInfo(info);
                        int[] spanXY = Launcher.getSpanForWidget(launcher, info);
                        appInfo.spanX = spanXY[0];
                        appInfo.spanY = spanXY[1];
                        int[] minSpanXY = Launcher.getMinSpanForWidget(launcher, info);
                        appInfo.minSpanX = minSpanXY[0];
                        appInfo.minSpanY = minSpanXY[1];
                        requestView.applyFromAppWidgetProviderInfo(info, spanXY, previewRenderer);
                        requestView.setTag(appInfo);
                        requestView.setShortPressListener(this);
                    } else if (rawInfo instanceof ResolveInfo) {
                        ResolveInfo info = (ResolveInfo) rawInfo;
                        appInfo = new ShortcutItemInfo(info.activityInfo);
                        appInfo.itemType = 1;
                        appInfo.componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                        requestView.applyFromResolveInfo(packageManager, info, previewRenderer);
                        requestView.setTag(appInfo);
                    } else if (rawInfo instanceof CustomWidgetSpec) {
                        CustomWidgetSpec info = (CustomWidgetSpec) rawInfo;
                        appInfo = new CustomWidgetItemInfo(info);
                        appInfo.itemType = 5;
                        appInfo.spanX = info.spanX;
                        appInfo.spanY = info.spanY;
                        appInfo.minSpanX = info.minSpanX;
                        appInfo.minSpanY = info.minSpanY;
                        requestView.applyFromSpec(info, previewRenderer);
                        requestView.setTag(appInfo);
                        // placeholder entries cannot be dragged
                        isSystemWidget = info.id == -1000 || info.id == -1001 || info.id == -1002 || info.id == -1003 || info.id == -1004;
                        if (!isSystemWidget) {
                            requestView.setShortPressListener(this);
                        }
                    }

                    // Every entry is clickable and key-navigable, but long click and touch are
                    // wired only for entries that aren't placeholders, so placeholders can't start
                    // drags.
                    requestView.setOnClickListener(this);
                    if (!isSystemWidget) {
                        requestView.setOnLongClickListener(this);
                        requestView.setOnTouchListener(this);
                    }
                    requestView.setOnKeyListener(this);

                    // Entries fill each row from the left. Column 0 gets a 1.1x left margin;
                    // the other columns get a right margin.
                    int index = pos % widgetColumns;
                    int y = pos / widgetColumns;
                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(GridLayout.spec(y, GridLayout.TOP), GridLayout.spec(index, GridLayout.TOP));
                    layoutParams.width = cellWidth;
                    layoutParams.height = cellHeight;
                    layoutParams.setGravity(Gravity.CENTER);
                    if (index > 0)
                        layoutParams.rightMargin = widgetHorizontalGap;
                    else
                        layoutParams.leftMargin = (int) (widgetHorizontalGap * 1.1f);
                    if (y > 0)
                        layoutParams.topMargin = widgetVerticalGap;

                    // previews are loaded once the views are laid out
                    layout.addView(requestView, layoutParams);

                }
                layout.setOnLayoutListener(new WidgetPageCallback(this, cellWidth, cellHeight, layout, animated, page, widgets));
            }
        } else if (contentType == ContentType.APP) {
            loadAppPage(page);
        } else if (contentType != ContentType.SETTING) {
            loadWallpaperPage(page);
        }
        // The page indicator is hidden when it has fewer than two children.
        if (getPageIndicator() != null) {
            if (getPageIndicator().getChildCount() < 2) {
                getPageIndicator().setVisibility(View.GONE);
            } else {
                getPageIndicator().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final View getPageView(int index) {
        // Pages are stored in reverse child order, so page 0 is the last child: with 3 children,
        // page 0 maps to child 2.
        return getChildAt(reversePageIndex(index));
    }

    @Override
    protected final int reversePageIndex(int index) {
        // Reverse the index
        return getChildCount() - index - 1;
    }

    /**
     * Settling on a page needs no work here.
     */
    @Override
    protected final void onPageSettled(int page) {
    }

    /**
     * Applies only on API 16 and later. With 4 pages and only page 1 visible, the range widens to
     * 1..2 with page 2 as the forward neighbour: page 2 gets a hardware layer, page 1 only while a
     * child animates, and pages 0 and 3 lose theirs. When the last page is shown alone, the range
     * extends backward instead, and layers are removed in a first pass before any are added.
     */
    final void updateLayerTypes() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Update all the layers
            int count = getChildCount();
            getVisibleRange(visibleRange);
            int leftScreen = visibleRange[0];
            int rightScreen = visibleRange[1];
            int forwardAdjacentScreen = -1;

            if (leftScreen == rightScreen) {
                if (rightScreen < count - 1) {
                    forwardAdjacentScreen = rightScreen + 1;
                    rightScreen = forwardAdjacentScreen;
                } else if (leftScreen > 0) {
                    forwardAdjacentScreen = leftScreen - 1;
                    leftScreen = forwardAdjacentScreen;
                }
            } else {
                forwardAdjacentScreen = leftScreen + 1;
            }

            for (int screen = 0; screen < count; screen++) {
                final View layout = getPageView(screen);
                if (!(leftScreen <= screen && screen <= rightScreen && (screen == forwardAdjacentScreen || hasAnimatingChild(layout)))) {
                    layout.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            }

            for (int screen = 0; screen < count; screen++) {
                View layout = getPageView(screen);
                if (leftScreen <= screen && screen <= rightScreen && (screen == forwardAdjacentScreen || hasAnimatingChild(layout))) {
                    if (layout.getLayerType() != View.LAYER_TYPE_HARDWARE) {
                        layout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    }
                }
            }
        }
    }

    @Override
    protected final void onScrollProgress(float progress) {
        // Scroll progress is forwarded to screenScrolled.
        screenScrolled(progress);
    }

    public final int getContentWidth() {
        return contentWidth;
    }

    // ////////////
    // Caching //
    // ////////////

    @Override
    protected final void updateCacheForVisible() {
        // Without hardware acceleration only the layer types are updated; with it, drawing caches
        // are enabled from the current page to the target page during a scroll, or for the current
        // page and its two neighbours otherwise.
        super.updateCacheForVisible();
        if (!isHardwareAccelerated())
            updateLayersForMode(true);
        else if (targetPage != -1)
            setCacheRange(currentPage, targetPage);
        else
            setCacheRange(currentPage - 1, currentPage + 1);
    }

    /**
     * The bounds are ordered and clamped to existing children: 3 to 1 becomes 1 to 3, and with two
     * children that shrinks to 1 to 1. Only cell layouts and widget pages are affected, addressed
     * by raw child index.
     */
    private void setCacheRange(int cacheFrom, int cacheTo) {
        if (cacheFrom > cacheTo) {
            int temp = cacheTo;
            cacheTo = cacheFrom;
            cacheFrom = temp;
        }

        int max = getChildCount();
        cacheFrom = Math.max(cacheFrom, 0);
        cacheTo = Math.min(cacheTo, max - 1);
        int i = cacheFrom;
        while (i <= cacheTo) {
            final View layout = getChildAt(i);
            if (layout instanceof CellLayout) {
                CellLayout cellLayout = (CellLayout) layout;
                cellLayout.setChildrenDrawnWithCacheEnabled(true);
                cellLayout.setChildrenDrawingCacheEnabled(true);
            } else if (layout instanceof WidgetPageLayout) {
                WidgetPageLayout widgetLayout = (WidgetPageLayout) layout;
                widgetLayout.setChildrenDrawnWithCacheEnabled(true);
                widgetLayout.setChildrenDrawingCacheEnabled(true);
            }
            i++;
        }
    }

    /**
     * With disableLayers set, or when software layers are needed, this defers to updateLayerTypes;
     * otherwise pages drop their layers on API 16 and later and use hardware layers before that.
     */
    private void updateLayersForMode(boolean disableLayers) {
        if (disableLayers || needsSoftwareLayers()) {
            updateLayerTypes();
            return;
        }

        for (int i = 0; i < getChildCount(); i++) {
            final View page = getChildAt(i);

            if (page instanceof CellLayout) {
                CellLayout layout = (CellLayout) page;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    layout.setUseHardwareLayers(false);
                else
                    layout.setUseHardwareLayers(true);
            } else if (page instanceof WidgetPageLayout) {
                WidgetPageLayout layout = (WidgetPageLayout) page;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    layout.setLayerType(View.LAYER_TYPE_NONE, null);
                else
                    layout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        }
    }

    @Override
    protected final void disableCaches() {
        super.disableCaches();
        // with hardware acceleration only the layers are reset, otherwise the drawing caches are disabled
        if (isHardwareAccelerated()) {
            updateLayersForMode(false);
        } else {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                final View page = getChildAt(i);
                if (page instanceof CellLayout) {
                    CellLayout layout = (CellLayout) page;
                    layout.setChildrenDrawnWithCacheEnabled(false);
                    if (!isHardwareAccelerated()) {
                        layout.setChildrenDrawingCacheEnabled(false);
                    }
                } else if (page instanceof WidgetPageLayout) {
                    WidgetPageLayout layout = (WidgetPageLayout) page;
                    layout.setChildrenDrawnWithCacheEnabled(false);
                    if (!isHardwareAccelerated()) {
                        layout.setChildrenDrawingCacheEnabled(false);
                    }
                }
            }
        }

        // After the caches are disabled, pendingScrollPage is reset, so a later preparing measure
        // opens on page 0.
        cachesDisabled = true;
        pendingScrollPage = -1;
    }

    CellSizeHelper cellSizeHelper = new CellSizeHelper();
    GridState appGridState = new GridState();
    ItemHelper widgetItemHelper = new ItemHelper();
    ItemHelper wallpaperItemHelper = new ItemHelper();
    SpanHelper widgetSpanHelper = new SpanHelper();
    SpanHelper wallpaperSpanHelper = new SpanHelper();
    GridState widgetGridState = new GridState();

    @Override
    public final void setSelectedIcon(PagedViewIcon selectedIcon) {
        // The previously selected icon's drawable state is reset, so only one icon appears
        // selected.
        if (this.selectedIcon != null)
            this.selectedIcon.resetDrawableState();
        this.selectedIcon = selectedIcon;
    }

    @Override
    protected final int getFirstCacheIndex(int page) {
        // Keeps a window of up to five pages around the page, shifted inward at the ends: with 8
        // pages, page 0 gives 0 to 4, page 3 gives 1 to 5 and page 7 gives 3 to 7; with 3 pages
        // every page gives 0 to 2.
        int childCount = getChildCount();
        return Math.max(Math.min(page - 2, childCount
                - Math.min(childCount, 5)), 0);
    }

    @Override
    protected final int getLastCacheIndex(int page) {
        int childCount = getChildCount();
        // Never below the end of the first five pages, and never past the last child.
        return Math.min(Math.max(page + 2, Math.min(childCount, 5) - 1), childCount - 1);
    }

    @Override
    protected final String getPageLabel() {
        // The label refers to the target page while scrolling; page index 0 out of 3 formats as 1
        // and 3.
        int page = currentPage;
        if (targetPage != -1)
            page = targetPage;

        int resId = 0;
        int numPages = 0;
        if (contentType == ContentType.APP) {
            resId = R.string.apps_customize_apps_scroll_format;
            numPages = numAppsPages;
        } else if (contentType == ContentType.WIDGET) {
            resId = R.string.apps_customize_widgets_scroll_format;
            numPages = numWidgetPages;
        } else if (contentType == ContentType.WALLPAPER) {
            resId = R.string.wallpapers_tab_label;
            numPages = numWallpaperPages;
        } else if (contentType == ContentType.SETTING) {
            resId = R.string.menu_tab_label;
            numPages = numSettingPages;
        } else {
            throw new RuntimeException("Invalid ContentType");
        }

        return String.format(getContext().getString(resId), page + 1, numPages);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key handling is delegated entirely to KeyEventHelper.
        return KeyEventHelper.handleKeyEvent(v, keyCode, event);
    }

    @Override
    public final void onDropTargetReset() {
    }
}
