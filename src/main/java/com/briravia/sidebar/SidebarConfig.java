/*
 * Holds the sidebar handle and thumbnail settings in one lazily built instance that SwitchService
 * and SidebarController share. The constructor converts fixed dp sizes to pixels with the display
 * density and reads the hotseat height and thumbnail dimensions. It then calls loadPreferences,
 * which reads the preferences and, through loadPositions, the handle's start percentage and height
 * for the current orientation. The position helpers measure the display again on each call, so
 * they follow rotation.
 */
package com.briravia.sidebar;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.sidebar.ui.ThumbnailDrawable;

public final class SidebarConfig {
    public static SidebarConfig instance;
    public int handleMinPx;
    public int handleMaxPx;
    public int handleColor;
    public float handleOpacity;
    public boolean handleShown;
    public int handleTopPx, handleBottomPx;
    public int handleAnimDelay;
    private int handleGapPx;
    public int handleInsetPx;
    private int handleSizePx;
    public int handleMinLengthPx;
    public int handleLengthPx;
    public int handleTouchMinDp;
    public int handleSpacingDp;
    public boolean handleEnabled;
    public int handleTouchMinPx;
    public int thumbnailWidth;
    public int thumbnailHeight;
    public Drawable background;
    public boolean needsRelayout;
    public float density;
    public boolean autoHideHandle;
    public int handleSizeDp;
    public float scale;
    public int handleStartPercent;
    public int handleHeightPx;
    private int hotseatHeight;
    public boolean showRamBar;
    public int defaultSizePx;
    public int transparentColor;
    public int dragHandleLocation;
    public boolean animateDragHandle;
    private WindowManager wm;

    private SidebarConfig(Context context) {
        scale = 1.0f;
        hotseatHeight = -1;
        dragHandleLocation = 1;
        animateDragHandle = true;
        handleSizeDp = 60;
        handleMinLengthPx = 100;
        handleLengthPx = 60;
        handleTouchMinDp = 60;
        handleTouchMinPx = 60;
        handleSpacingDp = 8;
        handleEnabled = true;
        // A value of -1 from SettingsPreferences makes handleTopPosition return 0.
        hotseatHeight = SettingsPreferences.getSidebarHotseatHeight(context);
        density = context.getResources().getDisplayMetrics().density;

        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);

        transparentColor = context.getResources().getColor(R.color.sidebar_color_transparent);
        // Rounds to the nearest pixel: at density 2.0, 60 * 2 + 0.5 truncates to 120.
        handleSizePx = (int) (60 * density + 0.5);
        handleGapPx = Math.round(5 * density);
        handleShown = true;
        handleTopPx = Math.round(80 * density);
        handleBottomPx = Math.round(40 * density);

        // These fields held dp values set above and are converted in place, so this block must run
        // only once: at density 2.0 the 100 dp minimum length becomes 200 px.
        handleMinLengthPx = Math.round(handleMinLengthPx * density);
        handleLengthPx = Math.round(handleLengthPx * density);
        handleTouchMinPx = Math.round(handleTouchMinDp * density);
        defaultSizePx = Math.round(60 * density);
        // A thumbnail dimension that cannot be read stays 0, and the drawable is built with that
        // size.
        try {
            thumbnailWidth = context.getResources().getDimensionPixelSize(
                    R.dimen.thumbnail_width);
            thumbnailHeight = context.getResources().getDimensionPixelSize(
                    R.dimen.thumbnail_height);
        } catch (Exception e) {
        }
        background = new ThumbnailDrawable(thumbnailWidth, thumbnailHeight);
        // This runs last because loadPositions needs wm, hotseatHeight and handleSizePx, all of
        // which are set above.
        loadPreferences(context, PreferenceManager.getDefaultSharedPreferences(context));
    }

    /**
     * The first caller's context builds the instance; later calls return it and ignore their own
     * context.
     */
    public static SidebarConfig getInstance(Context context) {
        if (instance == null) {
            instance = new SidebarConfig(context);
        }
        return instance;
    }

    /**
     * Rereads the preference-driven fields; SwitchService calls it on creation and on every
     * preference change. handleSizeDp and handleAnimDelay get fixed values whatever the
     * preferences hold.
     */
    public final void loadPreferences(final Context context, final SharedPreferences prefs) {
        dragHandleLocation = prefs.getInt("drag_handle_location_new", 1);
        animateDragHandle = prefs.getBoolean("animate", true);

        handleSizeDp = Integer.valueOf("60");
        showRamBar = prefs.getBoolean("show_rambar", false);
        // loadPositions uses only sizes set in the constructor, not the values computed below.
        loadPositions(context, prefs);

        // Touch bounds in pixels: at density 2.0 the minimum is (60 + 8) * 2 = 136 px and the
        // maximum is (60 + 24) * 2 = 168 px.
        handleMinPx = Math.round((handleSizeDp + handleSpacingDp) * density);
        handleMaxPx = Math.round((handleSizeDp + (handleSpacingDp * 3)) * density);
        handleColor = prefs.getInt("drag_handle_color", transparentColor);
        // The opacity is stored as a percentage, so the default 30 becomes 0.3.
        handleOpacity = prefs.getInt("drag_handle_opacity", 30) / 100.0F;
        autoHideHandle = prefs.getBoolean("auto_hide_handle", false);

        handleEnabled = prefs.getBoolean("drag_handle_enable", true);

        needsRelayout = false;
        handleAnimDelay = Integer.valueOf("0");
        handleInsetPx = Math.round(20 * density);
    }

    public final int screenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public final int screenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }


    //Calculate the available width of the sidebar
    public final int availableWidth(Context context)
    {
        String style = SettingsPreferences.getSidebarStyle(context);
        int maxWidth;
        // Only the "not full screen" style subtracts slidingmenu_offset; any other value, null
        // included, gives the whole screen width.
        if (TextUtils.equals(style, "not full screen")){
            maxWidth = screenWidth() - context.getResources().getDimensionPixelSize(R.dimen.slidingmenu_offset);
        } else {
            maxWidth = screenWidth();
        }
        return maxWidth;
    }

    public final int handleStartPx()
    {
        return screenHeight() / 100 * handleStartPercent;
    }
    // convert to pixels based on percentage of total height
    public final int percentToPx(int percentage) {
        // Dividing by 100 first truncates: a 1920 px screen at 50 percent gives 19 * 50 = 950, not
        // 960.
        return screenHeight() / 100 * percentage;
    }

    public final int handleTopPosition()
    {
        // Centres the handle on the hotseat height: with a 200 px hotseat and a 120 px handle, the
        // top is 140.
        return  hotseatHeight == -1 ? 0 : hotseatHeight - handleSizePx /2;
    }

    public final int handleCenterPosition() {
        return screenHeight()/2 - handleSizePx/2;
    }

    public final int handleBottomPosition()
    {
        // Measured up from the bottom edge of the screen using hotseatHeight.
        return screenHeight()-hotseatHeight - handleSizePx /2;
    }

    public final int handleEndPosition()
    {
        return handleStartPx() + handleHeightPx;
    }

    public final  int percentPlusOffset(int percent, int pixels)
    {
        return percentToPx(percent) + pixels;
    }

    public final  int handleTopEnd() {
        return handleTopPosition()+ handleSizePx;
    }
    public final  int handleCenterEnd() {
        return handleCenterPosition()+ handleSizePx;
    }
    public final  int handleBottomEnd() {
        return handleBottomPosition() + handleSizePx;
    }

    public final void loadPositions(final Context context, final SharedPreferences prefs) {
        // The default start percentage is the bottom position divided by one percent of the
        // height: a 1920 px screen with a 200 px hotseat and a 120 px handle gives 1660 / 19 = 87.
        int defaultPos = handleBottomPosition()/(screenHeight()/100);

        boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean transposeOnOrientation = context.getResources().getBoolean(R.bool.hotseat_transpose_layout_with_orientation);

        // The landscape keys are used only when the device is in landscape and the
        // hotseat_transpose_layout_with_orientation resource is true; otherwise the portrait keys
        // apply.
        if (landscape && transposeOnOrientation) {
            handleStartPercent = prefs.getInt("handle_pos_start_relative_land", defaultPos);
            handleHeightPx = prefs.getInt("handle_height_land", handleSizePx);
        } else {
            handleStartPercent = prefs.getInt("handle_pos_start_relative_port", defaultPos);
            handleHeightPx = prefs.getInt("handle_height_port", handleSizePx);
        }
    }
}
