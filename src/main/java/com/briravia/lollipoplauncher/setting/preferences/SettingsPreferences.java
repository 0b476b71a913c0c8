package com.briravia.lollipoplauncher.setting.preferences;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.briravia.lollipoplauncher.Launcher;
import com.briravia.lollipoplauncher.LauncherModel;
import com.briravia.lollipoplauncher.LauncherSetting;
import com.briravia.lollipoplauncher.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Static accessors over the default SharedPreferences plus a few side stores; most setters call
 * commit(), which writes synchronously, so callers on the UI thread block until the write
 * finishes.
 */
public final class SettingsPreferences {

    /**
     * Folder preview style and transition effect codes
     */
    public static int getFolderPreviewStyle(Context context) {
        // The default depends on Launcher.isTouchWizMode() at read time, so an unset key can yield
        // a different style after that mode changes.
        String style = PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_key_folder_preview_style",
                (Launcher.isTouchWizMode() ? "grid2x3" : "line"));
        // Maps the stored style name to an index: stack=0, fan=1, grid2=2, grid2x3=3, grid3=4,
        // line=5. Any unrecognised string, including a null stored value, falls through to 0, the
        // same code as "stack".
        if ("stack".equals(style)) {
            return 0;
        } else if ("fan".equals(style)) {
            return 1;
        } else if ("grid2".equals(style)) {
            return 2;
        } else if ("grid2x3".equals(style)) {
            return 3;
        } else if ("grid3".equals(style)) {
            return 4;
        } else if ("line".equals(style)) {
            return 5;
        }
        return 0;
    }
    
    // Maps a transition effect name to its code; unknown names map to the standard effect.
    public static int toTransitionEffectCode(String e) {
        // The initial value doubles as the fallback for names not listed below, so the "Standard"
        // branch only restates it.
        int eCode = 4097;
        if ("Standard".equals(e)) {
            eCode = 4097;
        } else if ("Tablet".equals(e)) {
            eCode = 4098;
        } else if ("ZoomIn".equals(e)) {
            eCode = 4099;
        } else if ("ZoomOut".equals(e)) {
            eCode = 4100;
        } else if ("RotateUp".equals(e)) {
            eCode = 4101;
        } else if ("RotateDown".equals(e)) {
            eCode = 4102;
        } else if ("CylinderIn".equals(e)) {
            eCode = 4103;
        } else if ("CylinderOut".equals(e)) {
            eCode = 4104;
        } else if ("CubeIn".equals(e)) {
            eCode = 4105;
        } else if ("CubeOut".equals(e)) {
            eCode = 4112;
        } else if ("Flip".equals(e)) {
            eCode = 4114;
        } else if ("Stack".equals(e)) {
            eCode = 4115;
        } else if ("Accordian".equals(e)) {
            eCode = 4116;
        } else if ("Wave".equals(e)) {
            eCode = 4117;
        } else if ("InAndOut".equals(e)) {
            eCode = 4118;
        } else if ("TouchWiz".equals(e)) {
            eCode = 4119;
        } else if ("None".equals(e)) {
            eCode = 4096;
        }
        return eCode;
    }
    
    /**
     * Shared preferences for common
     */
    public static void clearSortNewSecond(Context context){
        // Removing the key, rather than writing a value, makes getSortNew fall back to its "0"
        // default.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.remove("pref_apps_sort_new_second");
        editor.commit();
    }
    public static void setSortNewSecond(Context context, int sortType){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Stored as a string because getSortNew reads this key with getString and parses it;
        // writing an int here would make getString throw ClassCastException.
        editor.putString("pref_apps_sort_new_second", String.valueOf(sortType));
        editor.commit();
    }
    public static int getSortNew(Context context){
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Migration step: an older build stored the sort type as an int under
        // "pref_apps_sort_new"; -1 is the sentinel for "no legacy value present", so the string
        // key "pref_apps_sort_new_second" is read instead.
        int sortType = prefs.getInt("pref_apps_sort_new", -1);
        if(sortType == -1){
            // Integer.parseInt throws NumberFormatException if the stored string is not a decimal
            // integer; the "0" default is used only when the key is absent.
            sortType = Integer.parseInt(prefs.getString(
                    "pref_apps_sort_new_second", "0"));
        }else{
            //update new to new_second
            SharedPreferences.Editor editor = prefs.edit();
            // The legacy key is removed and committed before the new key is written, in a separate
            // commit; if the process dies between the two commits, the value returned here is not
            // persisted anywhere.
            editor.remove("pref_apps_sort_new");
            editor.commit();
            // The second editor writes the migrated value as a string so it has the same type as
            // the values written by setSortNewSecond.
            SharedPreferences.Editor editor1 = prefs.edit();
            editor1.putString("pref_apps_sort_new_second", String.valueOf(sortType));
            editor1.commit();
        }        
        return sortType;
    }

    /** The drawer's custom order (sort mode 3): "flattenedComponent;flattenedComponent;". */
    public static String getAppsCustomOrder(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_apps_custom_order", "");
    }

    public static void setAppsCustomOrder(Context context, String order){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_apps_custom_order", order).commit();
    }
    
    /**
     * Defaults to true, so a fresh install reports the 3.6 step as pending until
     * clearVersion36Pending writes false.
     */
    public static boolean isVersion36Pending(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_version_3_6", true);
    }
    
    public static void clearVersion36Pending(final Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("pref_version_3_6", false);
        editor.commit();
    }
    
    public static boolean isLockHiddenApp(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_common_lock_hidden_app", false);
    }
    
    public static void setUnlockPattern(final Context context, String input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("pref_common_change_unlock_pattern", input);
        editor.commit();
    }
    
    public static String getUnlockPattern(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_common_change_unlock_pattern", "");
    }
    
    public static void setSelectApplication(final Context context, String input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("pref_common_select_application", input);
        editor.commit();
    }
    
    public static String getSelectApplication(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_common_select_application", "");
    }
    
    public static boolean isAppLockEnabled(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_common_enable_app_lock", false);
    }
    
    public static boolean isPrivateFolderEnabled(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_common_enable_private_folder", false);
    }
    
    /**
     * The list is committed first, then LauncherModel.updateAppsHidden is called with false; the
     * order is the reverse of setHiddenApps, which updates the model before writing.
     */
    public static void setPrivateFolderApps(final Context context, String input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("pref_common_enable_private_folder_apps", input);
        editor.commit();
        
        // The same input string is passed to the model with the flag false, while setHiddenApps
        // passes true for its own list.
        LauncherModel.updateAppsHidden(context,input,false);
    }
    
    public static String getPrivateFolderApps(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_common_enable_private_folder_apps", "");
    }
    
    public static boolean isKidzoneEnabled(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_common_enable_kidzone", false);
    }
    public static void setGuestModeEnabled(final Context context, boolean input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("pref_common_enable_guest_mode", input);
        editor.commit();
    }
    
    public static boolean isGuestModeEnabled(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_common_enable_guest_mode", false);
    }
    
    public static void setGuestHiddenApps(final Context context, String input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("pref_common_set_hidden_apps_for_guest_mode", input);
        editor.commit();     
    }
    
    public static String getGuestHiddenApps(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_common_set_hidden_apps_for_guest_mode", "");
    }
    
    public static boolean isNotificationToolbarEnabled(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_enable_notification_toolbar", false);
    }
    
    /**
     * Shared preferences for desktop
     */
    public static void setDesktopGridRowSize(final Context context, int input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("pref_desktop_grid_row_size", input);
        editor.commit();
    }

    /**
     * Falls back to a stored "_default" value, and that in turn falls back to the
     * config_desktop_grid_row resource, giving a three-level lookup.
     */
    public static int getDesktopGridRowSize(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(
                context).getInt(
                "pref_desktop_grid_row_size",
                getDefaultDesktopGridRowSize(context));
    }

    public static void setDesktopGridRowSizeDefault(final Context context, int input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("pref_desktop_grid_row_size_default", input);
        editor.commit();
    }

    /**
     * Private so callers cannot bypass the user value; resetToDefaults copies this value into the
     * user key.
     */
    private static int getDefaultDesktopGridRowSize(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(
                context).getInt(
                "pref_desktop_grid_row_size_default",
                context.getResources().getInteger(
                        R.integer.config_desktop_grid_row));
    }

    public static void setDesktopGridColumnSize(final Context context, int input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // The key is spelled "cloumn". Its getter, its default key and resetToDefaults use the
        // same spelling, so a corrected spelling would orphan existing stored values.
        editor.putInt("pref_desktop_grid_cloumn_size", input);
        editor.commit();
    }

    public static int getDesktopGridColumnSize(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(
                context).getInt(
                "pref_desktop_grid_cloumn_size",
                getDefaultDesktopGridColumnSize(context));
    }

    public static void setDesktopGridColumnSizeDefault(
            final Context context, int input) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putInt(
                "pref_desktop_grid_cloumn_size_default",
                input);
        editor.commit();
    }

    /**
     * Same three-level fallback as the row size, ending at the config_desktop_grid_column
     * resource.
     */
    private static int getDefaultDesktopGridColumnSize(final Context context) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getInt("pref_desktop_grid_cloumn_size_default",
                        context.getResources()
                                .getInteger(R.integer.config_desktop_grid_column));
    }    

    /** The desktop grid {rows, columns} that resetToDefaults restores. */
    public static int[] getSavedDesktopGrid(final Context context) {
        return new int[]{getDefaultDesktopGridRowSize(context), getDefaultDesktopGridColumnSize(context)};
    }

    public static void setDesktopGrid(final Context context, int[] grid) {
        setDesktopGridRowSize(context, grid[0]);
        setDesktopGridColumnSize(context, grid[1]);
    }

    /** The drawer grid {rows, columns} that the drawer falls back to; 0 leaves the size to the drawer. */
    public static int[] getSavedDrawerGrid(final Context context) {
        return new int[]{getIntPreference(context, "pref_drawer_grid_row_sizepref_default_size"),
                getIntPreference(context, "pref_drawer_grid_cloumn_sizepref_default_size")};
    }

    public static void setDrawerGrid(final Context context, int[] grid) {
        setDrawerGridRowSize(context, grid[0]);
        setDrawerGridColumnSize(context, grid[1]);
    }

    /** The dock's icon count that resetToDefaults restores. */
    public static int getSavedDockIconCount(final Context context) {
        return context.getResources().getInteger(R.integer.config_dock_num);
    }

    public static void setDockIconCount(final Context context, int count) {
        setStringPreference(context, "pref_dock_icons", String.valueOf(count));
    }

    public static String getDefaultHomeScreen(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_default_home_screen", "0");             
    }
    
    public static void setDefaultHomeScreenPage(final Context context, int input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("pref_default_home_screen_page", input);
        editor.commit();    
    }
    
    /**
     * -1 is returned when no page has been stored, so callers must treat negative values as
     * "unset".
     */
    public static int getDefaultHomeScreenPage(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getInt(
                        "pref_default_home_screen_page",-1);             
    }
    
    public static void setDesktopTextSize(final Context context, float input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putFloat("pref_desktop_text_size", input);
        editor.commit();
    }
    
    public static float getDesktopTextSize(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(
                context).getFloat(
                "pref_desktop_text_size", 1.0f);
    }
    
    public static boolean isSearchBarShown(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_show_search_bar", false);
    }
    
    public static boolean isWallpaperScrollingEnabled(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_enable_wallpaper_scrolling", true);
    }
    
    /**
     * The fallback is itself a preference ("_default"), so the effective default can differ
     * between installs.
     */
    public static boolean isSwipeLeftAllowed(final Context context){
        return  PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_enable_allow_swipe_left", getSwipeLeftAllowedDefault(context));
    }
    
    /**
     * Writes false rather than removing the key; after this call the "_default" fallback is no
     * longer consulted.
     */
    public static void clearSwipeLeftAllowed(final Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("pref_enable_allow_swipe_left",false);
        editor.commit();
    }
    
    /**
     * Private helper that is also read by resetToDefaults, so the reset restores whatever default
     * is stored at that moment.
     */
    private static boolean getSwipeLeftAllowedDefault(final Context context){
        return  PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_enable_allow_swipe_left_default",false);
    }

    public static void clearSwipeLeftAllowedDefault(final Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("pref_enable_allow_swipe_left_default",false);
        editor.commit();
    }

    public static boolean isSwipeLeftFirstTime(final Context context){
        return  PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_enable_allow_swipe_left_first_time_string",true);
    }
    
    public static void clearSwipeLeftFirstTime(final Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("pref_enable_allow_swipe_left_first_time_string",false);
        editor.commit();
    }
    
    public static boolean isDesktopInfiniteScrolling(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_destop_enable_infinite_scrolling",
                false);
    }   
    
    public static void clearDesktopInfiniteScrolling(final Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("pref_destop_enable_infinite_scrolling",false);
        editor.commit();
    }
    
    public static int getDesktopHorizontalMargin(final Context context){
        // The margin is kept as a string (list-preference style) and parsed on every read; a
        // non-numeric stored value throws NumberFormatException.
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_desktop_horizontal_margin", "1"));
    }
    
    public static int getDesktopVerticalMargin(final Context context){
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_desktop_vertical_margin", "1"));

    }
    
    public static boolean isDesktopLocked(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_desktop_lock_desktop",
                false);
    }

    public static boolean isDesktopUnlocked(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_desktop_unlock_desktop",
                false);
    }
    
    public static void setDesktopUnlocked(final Context context, boolean input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("pref_desktop_unlock_desktop", input);
        editor.commit();    
    }
    
    public static boolean isNotificationBarHidden(final Context context){
        return  PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_desktop_hide_notification_bar",false);
    }
    
    public static void setNotificationBarHidden(final Context context, boolean input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("pref_desktop_hide_notification_bar",input);
        editor.commit();
    }
    
    /** The page indicator's style: "Zoom", "Circle" or "CircleSpeedy". */
    public static String getDesktopIndicatorStyle(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_desktop_indicator_style", "Zoom");
    }

    public static int getDesktopIndicatorColor(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "pref_desktop_indicator_color", 0xFFFFFFFF);
    }

    public static boolean isDesktopIndicatorHidden(final Context context){
        return   PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_desktop_hide_desktop_indicator", false);
    }
    
    public static boolean isDesktopShadowHidden(final Context context){
        return  PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_desktop_hide_shadow",true);
        
    }
    
    public static void setDesktopTransitionEffect(final Context context, String input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("pref_desktop_transition_effect", input);
        editor.commit(); 
    }
    
    public static String getDesktopTransitionEffect(final Context context){
        return  PreferenceManager.getDefaultSharedPreferences(
                context).getString(                "pref_desktop_transition_effect",
                        (Launcher.isTouchWizMode() ? "TouchWiz" :
                            "Standard"));
    }

    public static void setDesktopTransitionEffectBefore(final Context context, String input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("pref_desktop_transition_effect_before", input);
        editor.commit(); 
    }
    
    public static String getDesktopTransitionEffectBefore(final Context context){
        return  PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                		"pref_desktop_transition_effect_before",
                                        (Launcher.isTouchWizMode() ? "TouchWiz" :
                                            "Standard"));
        
    }

    public static boolean isStatusBarCloneTransparent(final Context context){
        return  PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_desktop_transparent_status_bar_clone", false);
    }
    
    public static boolean isDesktopNotificationShown(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                        "pref_desktop_show_notification", false);
    }
    
    /**
     * 0xFFFFFFFF is opaque white in ARGB.
     */
    public static int getDesktopIconLabelColor(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getInt(
                "pref_desktop_icon_label_color", 0xFFFFFFFF);
    }
    
    public static boolean isIconLabelHidden(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_desktop_hide_icon_label", false);
    }
    
    public static int getWallpaperSelectStyle(final Context context){
        // The default depends on the platform: API 16 and above default to "0", older platforms to
        // "1". resetToDefaults applies the same test.
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                        "pref_desktop_style_to_select_wallpaper", 
                        (Build.VERSION.SDK_INT >= 16 ? "0" : "1")));
    }
    
    public static int getMinimumDesktopNumber(final Context context){
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                        "pref_desktop_minimum_desktop_number", 
                        "3"));
    }
    
    public static boolean isSideBarEnabled(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_desktop_enable_side_bar", true);
    }
    
    public static boolean isSidebarOnClickFirst(final Context context){
        return  PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_sidebar_everywhere_handle_onclick_first",true);
    }
    
    public static void clearSidebarOnClickFirst(final Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("pref_sidebar_everywhere_handle_onclick_first",false);
        editor.commit();
    }
    
    public static void setDesktopIconScale(final Context context, float input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putFloat("pref_desktop_icon_scale", input);
        editor.commit();         
    }
    
    public static float getDesktopIconScale(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getFloat(
                "pref_desktop_icon_scale", 1.0f);
    }
    
    public static int getWidgetPadding(final Context context){
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                        "pref_desktop_widget_padding", 
                        "0"));
    }
    
    /**
     * 16777215 is 0x00FFFFFF, white RGB with zero alpha, not the opaque 0xFFFFFFFF used by the
     * label colours.
     */
    public static int getKkColorWallpaper(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "pref_desktop_kk_color_wallpaper",
                16777215);
    }

    public static void setKkColorWallpaper(final Context context, int input) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putInt("pref_desktop_kk_color_wallpaper", input);
        editor.commit();
    }
    public static int getEditModeStyle(final Context context) {
        // This value is also read by getSwipeUpGesture and resetToDefaults to choose the swipe-up
        // default, so changing its default changes gesture defaults too.
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_desktop_editmode_style", 
                "2"));
    }
    
    public static void setSidebarKktoolItems(final Context context, String input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("pref_sidebar_kktool_items_string", input);
        editor.commit(); 
    }

    public static String getSidebarKktoolItems(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_sidebar_kktool_items_string",
                "101;102;103;104;105;106;");
    }

    public static String getSidebarStyle(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_sidebar_style", context.getResources().getString(R.string.pref_sidebar_style_default));
    }    
    public static boolean isNewAddingWidgetUi(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_desktop_new_adding_widget_ui", false);

    }
    /**
     * Shared preferences for drawer
     */
    public static void setDrawerGridRowSize(final Context context, int input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("pref_drawer_grid_row_size", input);
        editor.commit();
    }

    public static int getDrawerGridRowSize(final Context context) {
        // The fallback key is the row key with "pref_default_size" appended directly, with no
        // separator. getIntPreference returns 0 when that key is also missing, so an unset grid
        // reads as 0.
        return PreferenceManager.getDefaultSharedPreferences(
                context).getInt(
                "pref_drawer_grid_row_size",
                getIntPreference(context,
                        "pref_drawer_grid_row_sizepref_default_size"));
    }

    public static void setDrawerGridColumnSize(final Context context, int input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("pref_drawer_grid_cloumn_size", input);
        editor.commit();
    }

    /**
     * Same concatenated fallback key pattern as the row size; the result is 0 when neither key is
     * set.
     */
    public static int getDrawerGridColumnSize(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(
                context).getInt(
                "pref_drawer_grid_cloumn_size",
                getIntPreference(context,
                        "pref_drawer_grid_cloumn_sizepref_default_size"));
    }    

    public static void setDrawerLandscapeGridRowSize(final Context context, int input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("pref_drawer_landscape_grid_row_size", input);
        editor.commit();
    }

    public static int getDrawerLandscapeGridRowSize(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(
                context).getInt(
                "pref_drawer_landscape_grid_row_size",
                getIntPreference(context,
                        "pref_drawer_landscape_grid_row_sizepref_default_size"));
    }

    public static void setDrawerLandscapeGridColumnSize(final Context context, int input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("pref_drawer_landscape_grid_cloumn_size", input);
        editor.commit();
    }

    public static int getDrawerLandscapeGridColumnSize(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(
                context).getInt(
                "pref_drawer_landscape_grid_cloumn_size",
                getIntPreference(context,
                        "pref_drawer_landscape_grid_cloumn_sizepref_default_size"));
    }    

    /**
     * Generic int setter; the drawer "…pref_default_size" fallback keys are expected to be written
     * through this method.
     */
    public static void setIntPreference(Context context, String key, int input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(key, input);
        editor.commit();
    }

    /**
     * Returns 0 for a missing key; getInt throws ClassCastException if the key holds a non-int
     * value.
     */
    public static int getIntPreference(final Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(
                context).getInt(key, 0);
    }

    public static int getDrawerIconBgColor(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "pref_drawer_iconbg_color", 0xFF000000);
    }

    public static void setIconBgTransparency(final Context context,
            int input) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("pref_iconbg_transparent", input);
        editor.commit();
    }
    
    /**
     * 127 is about half of the 0-255 alpha range; resetToDefaults writes the same value.
     */
    public static int getIconBgTransparency(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(
                context).getInt(
                "pref_iconbg_transparent", 127);
    }
    
    public static void setDrawerTextSize(final Context context, float input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putFloat("pref_drawer_text_size", input);
        editor.commit();   
    }
    
    public static float getDrawerTextSize(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(
                context).getFloat(
                "pref_drawer_text_size", 1.0f);
    }
    
    /**
     * The model is updated before the preference is written, so the model state reflects the new
     * list even if the later commit fails.
     */
    public static void setHiddenApps(final Context context, String input){
        LauncherModel.updateHiddenApps(context, input);
        LauncherModel.updateAppsHidden(context, input, true);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("pref_hide_apps", input);
        editor.commit();        
    }
    
    public static String getHiddenApps(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_hide_apps", "");
    }
    
    public static void setHiddenAppsSystemWide(final Context context, boolean input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("pref_hide_apps_system_wide", input);
        editor.commit();        
    }
    
    public static boolean isHiddenAppsSystemWide(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_hide_apps_system_wide", false);
    }
    
    public static void setHiddenAppsLauncherRestart(final Context context, boolean input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("pref_hide_apps_launcher_is_restart", input);
        editor.commit();        
    }
    
    public static boolean isHiddenAppsLauncherRestart(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_hide_apps_launcher_is_restart", false);
    }
    
    public static boolean isDrawerResetPosition(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_drawer_reset_position",
                false);
    }

    public static boolean isDrawerInfiniteScrolling(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_drawer_enable_infinite_scrolling",
                false);
    }   
    
    public static void setDrawerTransitionEffect(final Context context, String input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("pref_drawer_transition_effect", input);
        editor.commit(); 
    }
    
    public static String getDrawerTransitionEffect(final Context context){
        return  PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_drawer_transition_effect",
                "Standard");
    }
    
    public static int getDrawerIconLabelColor(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getInt(
                "pref_drawer_icon_label_color", 0xFFFFFFFF);
    }
    
    public static void toggleDrawerFolders(final Context context){
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                context);
        // Reads and writes without a lock, so two concurrent toggles can both read the same value
        // and leave the flag unchanged overall.
        boolean isFoldersShowed = prefs.getBoolean("pref_drawer_folders", false);
        
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("pref_drawer_folders", !isFoldersShowed);
        editor.commit();
    }
    
    /**
     * Vertical only when the stored value equals entry 1, 2 or 3 of the orientation values array
     * and is not "Horizontal". The resource array must have at least four entries or NAMES[3]
     * throws ArrayIndexOutOfBoundsException.
     */
    public static boolean isDrawerSlideVertical(final Context context){
        String orientation = PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_drawer_slide_orientation",
                "Horizontal");
        // Entries are compared by exact string; entry 0 is never counted as vertical.
        final String[] NAMES = context.getResources().getStringArray(R.array.pref_drawer_slide_orientation_values);
        if((TextUtils.equals(NAMES[1], orientation) ||
                TextUtils.equals(NAMES[2], orientation) ||
                TextUtils.equals(NAMES[3], orientation)) &&
                !TextUtils.equals("Horizontal", orientation))
            return true;
        else
            return false;
    }
    
    public static String getDrawerSlideOrientation(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_drawer_slide_orientation",
                "Horizontal");
    }
        
    public static boolean isDrawerMenuHidden(final Context context) {
        return  PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_drawer_hide_menu", false);   
               
    }
    
    public static boolean isDrawerLabelTwoLines(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_drawer_display_label_as_two_lines", false);        
    }
    /**
     * Same key as isDrawerLabelTwoLines, but the caller supplies the value used when the key is
     * unset.
     */
    public static boolean isDrawerLabelTwoLinesWithDefault(final Context context, boolean flag){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_drawer_display_label_as_two_lines", flag);
    }
    public static void setDrawerIconScale(final Context context, float input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putFloat("pref_drawer_icon_scale", input);
        editor.commit();         
    }
    
    public static float getDrawerIconScale(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getFloat(
                "pref_drawer_icon_scale", 1.0f);
    }
    
    public static boolean isQuickAZBarEnabled(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_drawer_enable_quick_A_Z_bar",
                true);
    }
    
    public static boolean isHiddenAppsShowing(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean("pref_hide_apps_isshowing",
                false);
    }
    
    public static void setHiddenAppsShowing(final Context context, boolean flag){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("pref_hide_apps_isshowing", flag);
        editor.commit(); 
    }
    public static String getDrawerTransitionAnimation(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_drawer_transition_animation",
                "Zoom");
    }

    /**
     * -1 (0xFFFFFFFF) is the unset default here, which is the same int as opaque white, the value
     * resetToDefaults writes.
     */
    public static int getDrawerCardColor(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "pref_drawer_card_color",
                -1);
    }

    public static void setDrawerGroupsEnabled(final Context context, String value){
        // This uses a separate named file in MODE_MULTI_PROCESS rather than the default
        // preferences, so other processes can reread it. The mode is deprecated and only reloads
        // the file when a new SharedPreferences object is obtained.
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "drawer_groups_shared_preferences",
                Context.MODE_MULTI_PROCESS).edit();
        editor.putString("pref_drawer_groups_enable", value);
        editor.commit(); 
        
        // The broadcast is sent after commit() returns, so receivers that reread the file see the
        // new value.
        context.sendBroadcast(new Intent("com.briravia.lollipoplauncher.ACTION_GROUPS_CHANGE"));
    }
    
    public static String getDrawerGroupsEnabled(final Context context){

        return context.getSharedPreferences(
                "drawer_groups_shared_preferences",
                Context.MODE_MULTI_PROCESS).getString(
                "pref_drawer_groups_enable", 
                "GROUP1;Group1;0;1;GROUP2;Group2;0;1;GROUP3;Group3;0;1;GROUP4;Group4;0;1;GROUP5;Group5;0;1;GROUP6;Group6;0;1;");
    }
    
    /**
     * Shared preferences for dock
     */
    
    public static int getDockIconCount(final Context context){
        // The dock count is stored as a string; the resource default is converted to a string only
        // so it can be passed to getString.
        int count;
        try {
            count = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(
                    context).getString(
                    "pref_dock_icons",
                    context.getResources().getInteger(
                            R.integer.config_dock_num) + ""
                    ));
        } catch (Exception e) {
            // Any failure, for example a non-numeric string or a value stored with another type,
            // falls back to the config_dock_num resource.
            count = Integer.parseInt(context.getResources().getInteger(
                    R.integer.config_dock_num) + "");
        }
        return count;
    }
    
    public static void setDockIconSize(final Context context, float input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putFloat("pref_dock_icon_size", input);
        editor.commit();         
    }
    
    public static float getDockIconSize(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getFloat(
                "pref_dock_icon_size", 1.0f);
    }

    public static String getAppDrawerIconPosition(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_app_drawer_icon_position",
                "1"
                );
    }
    
    public static int getDockPages(final Context context){
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_dock_pages",
                        "3"));
    }
    
    public static boolean isDockEnabled(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_dock_enable_dock",
                true);
    }
    
    public static boolean isDockWidgetsAllowed(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_dock_allow_widgets_in_dock",
                false);
    }
    
    public static void setDockAppUpAndDown(final Context context, String input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("pref_dock_app_up_and_down", input);
        editor.commit(); 
    }
    
    public static String getDockAppUpAndDown(final Context context){
        return  PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_dock_app_up_and_down", null);
    }

    public static void setDockAppUpAndDownEnabled(final Context context, boolean input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("pref_dock_app_up_and_down_enable", input);
        editor.commit(); 
    }
    
    public static int getDockHeight(final Context context){
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_dock_height",
                        "2"));
    }
    
    /**
     * The fallback chains through getDockWidthMarginDefault, which itself defaults to -1, so an
     * entirely unset margin reads as -1.
     */
    public static int getDockWidthMargin(final Context context){
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_dock_width_margin",
                        ""+getDockWidthMarginDefault(context)));
    }
    
    public static void setDockWidthMargin(final Context context, String input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("pref_dock_width_margin", input);
        editor.commit(); 
    }
    
    public static int getDockWidthMarginDefault(final Context context){
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_dock_width_margin_default",
                "-1"));
    }
    
    public static void setDockWidthMarginDefault(final Context context, String input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("pref_dock_width_margin_default", input);
        editor.commit(); 
    }
    
    public static boolean isDockVibrationEnabled(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_dock_enable_vibration", false);
    }
    
    public static boolean isDockEditingEnabled(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_dock_enable_editing", false);
    }
    
    /**
     * Shared preferencs for side bar
     */
    
    public static int getSideBarBackgroundColor(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getInt(
                "pref_side_bar_background_color",
                0xFF3D3D3D);
    }

    public static void setSideBarInLauncherBackgroundColor(final Context context, int input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("pref_side_bar_inlauncher_background_color", input);
        editor.commit(); 
    }

    public static int getSideBarInLauncherBackgroundColor(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getInt(
                "pref_side_bar_inlauncher_background_color",
                context.getResources().getColor(R.color.sidebar_background_color));
    }

    public static void setSideBarFavoriteAppPackage(final Context context, String input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("pref_side_bar_favorite_app_pkg", input);
        editor.commit(); 
    }

    public static String getSideBarFavoriteAppPackage(final Context context){
        return  PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_side_bar_favorite_app_pkg", "");
    }

    public static boolean isSideBarPopularAppLightState(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_side_bar_popular_app_light_state", false);
    }

    public static void setSideBarPopularAppLightState(final Context context, boolean input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("pref_side_bar_popular_app_light_state", input);
        editor.commit(); 
    }
    
    /**
     * Generic string preferences and sidebar tool entries
     */
    
    public static void setStringPreference(final Context context, String key, String body)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, body);
        editor.commit();
    }
    
    /**
     * Generic string getter returning "" for a missing key, unlike getActionForKey, whose gesture
     * branches return null.
     */
    public static String getStringPreference(final Context context, String key){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                key, "");
    }
    
    public static String getSidebarPhone(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_sidebar_phone", "");    
    }
    
    public static String getSidebarFlashlight(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_sidebar_flashlight", "");    
    }
    
    public static String getSidebarClock(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_sidebar_clock", "");    
    }
    
    public static String getSidebarCalculator(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_sidebar_calculator", "");    
    }
    
    public static String getSidebarCamera(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_sidebar_camera", "");    
    }
    
    public static void setDragHandleOpacity(final Context context, int input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("drag_handle_opacity", input);
        editor.commit(); 
    }
    
    public static int getDragHandleOpacity(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getInt(
                        "drag_handle_opacity", 30);
    }

    public static void enableDragHandle(final Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("drag_handle_enable", true);
        editor.commit();
    }
    
    public static boolean isDragHandleEnabled(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                        "drag_handle_enable", true);
    }        
    
    public static int getSidebarHotseatHeight(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getInt(
                        "pref_sidebar_hotseat_height", -1);
    }
    
    public static void setSidebarHotseatHeight(final Context context, int input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("pref_sidebar_hotseat_height", input);
        editor.commit();
    }
    
    /**
     * Shared preferences for folder
     */
    private static final int[] defaultFolderGridSize = {4, 4};
    
    public static void setMaxFolderGridRowSize(
            final Context context, int input) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putInt("pref_max_folder_grid_row_size", input);
        editor.commit();
    }

    public static int getMaxFolderGridRowSize(final Context context) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getInt("pref_max_folder_grid_row_size",
                        defaultFolderGridSize[0]);
    }

    public static void setMaxFolderGridColumnSize(
            final Context context, int input) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putInt("pref_max_folder_grid_column_size", input);
        editor.commit();
    }

    public static int getMaxFolderGridColumnSize(final Context context) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getInt("pref_max_folder_grid_column_size",
                        defaultFolderGridSize[1]);
    }

    public static int getFolderBackgroundColor(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "pref_folder_background_color",
                    0xFFFFFFFF);
    }
    
    public static void setFolderTextSize(final Context context, float input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putFloat("pref_folder_text_size", input);
        editor.commit();   
    }
    
    public static float getFolderTextSize(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(
                context).getFloat(
                "pref_folder_text_size", 1.0f);
    }
    public static int getFolderIconLabelColor(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getInt(
                "pref_folder_icon_label_color", 0xFF000000);
    }
    public static void setFolderPreviewStyle(final Context context, String input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("pref_key_folder_preview_style", input);
        editor.commit(); 
    }
    
    public static int getFolderPreviewBackground(final Context context){
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                        "pref_key_folder_preview_background",
                        (Launcher.isTouchWizMode() ? "6" : "1")));
    }
    
    public static void setFolderPreviewBackground(final Context context, String input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("pref_key_folder_preview_background", input);
        editor.commit(); 
    }
    
    public static void setFolderIconScale(final Context context, float input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putFloat("pref_folder_icon_scale", input);
        editor.commit();         
    }
    
    public static float getFolderIconScale(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getFloat(
                "pref_folder_icon_scale", 1.0f);
    }
   
    public static void setSortFolderSet(final Context context, Set sets){
        // A null set is ignored and leaves the stored set unchanged, whereas an empty set deletes
        // the key.
        if (sets == null) { 
            return;
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context); 
        
        // putStringSet with an empty set would store an empty entry, so the key is removed instead
        // and a later read returns an empty set.
        if(sets.size() > 0)
            pref.edit().putStringSet("pref_sort_folder_set", sets).commit();
        else
            pref.edit().remove("pref_sort_folder_set").commit();
    }
    
    public static Set getSortFolderSet(final Context context){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);      
    
        // The empty HashSet is only the default; when the key exists the instance returned by
        // SharedPreferences is handed out, and callers must not modify it.
        Set sets = new HashSet<String>();
        sets = pref.getStringSet("pref_sort_folder_set", sets);
        return  sets;
    }
    
    public static void setFolderMakeCoverKey(final Context context, String input){
        // The static Launcher.hasFolderCover flag is set before the commit, so it follows the
        // input even if the write fails; null and "" both count as no cover.
        if(input != null && !input.isEmpty())
            Launcher.hasFolderCover = true;
        else
            Launcher.hasFolderCover = false;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("pref_folder_make_cover_key", input);
        editor.commit(); 
    }
    
    public static String getFolderMakeCoverKey(final Context context){
       
        return PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                        "pref_folder_make_cover_key", "");
    }
    
    public static void setFolderMostUseKey(final Context context, String input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("pref_folder_mostuse_key", input);
        editor.commit();
    }

    public static String getFolderMostUseKey(final Context context){
       
        return PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                        "pref_folder_mostuse_key", "");
    }
    
    public static void setFolderGameBoostKey(final Context context, String input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("pref_folder_gameboost_key", input);
        editor.commit(); 
    }

    public static String getFolderGameBoostKey(final Context context){
       return PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                        "pref_folder_gameboost_key", "");
    }
    
    public static String getFolderTransitionAnimation(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_folder_transition_animation",
                "Zoom");
    }

    public static void setThemePackageName(final Context context, String characters){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("pref_theme_package_name", characters);
        editor.commit(); 
    }
    
    public static void setThemeAppName(final Context context, String characters){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("pref_theme_app_name", characters);
        editor.commit(); 
    }
    
    public static String getThemePackageName(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_theme_package_name",
                "com.briravia.lollipoplauncher.androidL");
    }
    
    public static String getThemeAppName(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_theme_app_name",
                "com.briravia.lollipoplauncher.androidL");
    }
    
    public static void clearThemeNames(final Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.remove("pref_theme_package_name");
        editor.remove("pref_theme_app_name");
        editor.commit();
    }
    public static void setThemePackageNameDefault(final Context context, String characters){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // The key is spelled "defualt"; the matching getter uses the same spelling.
        editor.putString("pref_theme_package_name_defualt", characters);
        editor.commit(); 
    }
    
    public static void setThemeAppNameDefault(final Context context, String characters){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("pref_theme_app_name_defualt", characters);
        editor.commit(); 
    }
    
    public static String getThemePackageNameDefault(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_theme_package_name_defualt",
                "com.briravia.lollipoplauncher.androidL");
    }
    
    public static String getThemeAppNameDefault(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_theme_app_name_defualt",
                "com.briravia.lollipoplauncher.androidL");
    }
    
    public static void clearThemeColorFlag(final Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("pref_theme_package_name_color", false);
        editor.commit();
    }
    
    public static boolean isThemePackageNameColored(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_theme_package_name_color",
                false);
    }
    
    public static void setIconScale(final Context context, float input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putFloat("pref_icon_scale", input);
        editor.commit();         
    }
    public static float getIconScale(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getFloat(
                "pref_icon_scale", 1.0f);
    }
    
    public static int getThemeScrollSpeed(final Context context){
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_theme_scroll_speed", 
                "100"));
    }
    
    public static int getThemeScreenOrientation(final Context context){
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_theme_screen_orientation", 
                "0"));
    }
    
    public static int getThemeAnimationSpeed(final Context context){
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_theme_animation_speed", 
                "100"));
    }
    
    public static void setThemeAllTextSize(final Context context, float input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putFloat("pref_theme_all_text_size", input);
        editor.commit();   
    }
    
    public static float getThemeAllTextSize(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(
                context).getFloat(
                "pref_theme_all_text_size", 1.0f);
    }
    
    public static int getThemeAllIconFont(final Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_theme_all_icon_font", "0"));
    }

    public static void setThemeAllIconFont(final Context context, String input) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putString("pref_theme_all_icon_font", input);
        editor.commit();
    }
    
    public static String getThemeSelectFont(final Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_theme_select_font",
                "DEFAULT;NORMAL;system;null;null;");
    }
    
    public static void setThemeSelectFont(final Context context, String input)
    {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putString("pref_theme_select_font", input);
        editor.commit();
    }
    
    public static boolean isThemeFontShadowsEnabled(final Context context)
    {
        return  PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_theme_enable_font_shadows",
                false);       
    }   

    public static int getAppOpenAnimationType(final Context context) {
        String type = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(
                "pref_theme_app_open_animation",
                "system");
        int typeCode = 0;
        // Only "slide up" maps to 1; "system", null and any other string map to 0.
        if ("system"
                .equals(type)) {
            typeCode = 0;
        } else if ("slide up"
                .equals(type)) {
            typeCode = 1;
        } else {
            typeCode = 0;
        }
        return typeCode;
    }

    /**
     * As with swipe-left, the fallback is a stored "_default" preference, read again on each call.
     */
    public static boolean isMissedCallCountEnabled(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_more_missed_call_count",
                getMissedCallCountDefault(context));
    }

    public static void enableMissedCallCount(final Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("pref_more_missed_call_count", true);
        editor.commit();
    }

    private static boolean getMissedCallCountDefault(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_more_missed_call_count_default",
                false);
    }

    public static void enableMissedCallCountDefault(final Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("pref_more_missed_call_count_default", true);
        editor.commit();
    }

    public static boolean isUnreadSmsCountEnabled(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_more_unread_sms_count",
                getUnreadSmsCountDefault(context));
    }

    public static void enableUnreadSmsCount(final Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("pref_more_unread_sms_count", true);
        editor.commit();
    }

    private static boolean getUnreadSmsCountDefault(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_more_unread_sms_count_default",
                false);
    }

    public static void enableUnreadSmsCountDefault(final Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("pref_more_unread_sms_count_default", true);
        editor.commit();
    }

    public static boolean isUnreadGmailCountEnabled(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_more_unread_gmail_count",
                false);
    }

    public static void setActionForKey(final Context context, String action, String key)
    {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);

        // key.equals throws NullPointerException for a null key. Unknown keys are ignored without
        // any write.
        if(key.equals("pref_more_missed_call_count_string")){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("pref_more_missed_call_count_string", action);
            editor.commit();
            // The unread-count branches also tick the matching static LauncherSetting preference.
            // That field must be initialised first, or this call throws NullPointerException.
            LauncherSetting.missedCallCountPreference.setChecked(true);
        }else if(key.equals("pref_more_unread_sms_count_string")){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("pref_more_unread_sms_count_string", action);
            editor.commit();
            LauncherSetting.unreadSmsCountPreference.setChecked(true);
        }else if(key.equals("pref_more_unread_gmail_count_string")){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("pref_more_unread_gmail_count_string", action);
            editor.commit();
            LauncherSetting.unreadGmailCountPreference.setChecked(true);
        }else if(key.equals("pref_guesture_swipe_down_string")){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("pref_guesture_swipe_down_string", action);
            editor.commit();           
        }else if(key.equals("pref_guesture_swipe_up_string")){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("pref_guesture_swipe_up_string", action);
            editor.commit();           
        }else if(key.equals("pref_guesture_pinch_in_string")){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("pref_guesture_pinch_in_string", action);
            editor.commit();           
        }else if(key.equals("pref_guesture_pinch_out_string")){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("pref_guesture_pinch_out_string", action);
            editor.commit();           
        }else if(key.equals("pref_guesture_desktop_double_tap_string")){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("pref_guesture_desktop_double_tap_string", action);
            editor.commit();           
        }else if(key.equals("pref_guesture_long_press_menu_button_string")){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("pref_guesture_long_press_menu_button_string", action);
            editor.commit();           
        }else if(key.equals("pref_guesture_two_fingers_up_string")){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("pref_guesture_two_fingers_up_string", action);
            editor.commit();           
        }else if(key.equals("pref_guesture_two_fingers_down_string")){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("pref_guesture_two_fingers_down_string", action);
            editor.commit();           
        }else if(key.equals("pref_guesture_two_fingers_rotate_ccw_string")){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("pref_guesture_two_fingers_rotate_ccw_string", action);
            editor.commit();           
        }else if(key.equals("pref_guesture_two_fingers_rotate_cw_string")){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("pref_guesture_two_fingers_rotate_cw_string", action);
            editor.commit();           
        }
        
    }
    
    /**
     * Gesture action keys read as null when unset, so callers must null-check the result.
     */
    private static final String defaultGestureValue = null;
    public static String getActionForKey(final Context context, String key){
        
        // The missed-call and SMS branches fall back to per-install dock defaults; the Gmail
        // branch uses a fixed component string.
        if(key.equals("pref_more_missed_call_count_string")){
            return PreferenceManager.getDefaultSharedPreferences(
                    context).getString(
                    "pref_more_missed_call_count_string",
                    getMissedCallDockDefault(context));
        }else if(key.equals("pref_more_unread_sms_count_string")){
            return PreferenceManager.getDefaultSharedPreferences(
                    context).getString(
                    "pref_more_unread_sms_count_string",
                    getUnreadSmsDockDefault(context));
        }else if(key.equals("pref_more_unread_gmail_count_string")){
            return PreferenceManager.getDefaultSharedPreferences(
                    context).getString(
                    "pref_more_unread_gmail_count_string",
                    "com.google.android.gm;com.google.android.gm.ConversationListActivityGmail;" );
        }else if(key.equals("pref_guesture_swipe_down_string")){
            return PreferenceManager.getDefaultSharedPreferences(
                    context).getString(
                    "pref_guesture_swipe_down_string",
                    defaultGestureValue);
        }else if(key.equals("pref_guesture_swipe_up_string")){
            return PreferenceManager.getDefaultSharedPreferences(
                    context).getString(
                    "pref_guesture_swipe_up_string",
                    defaultGestureValue);
        }else if(key.equals("pref_guesture_pinch_in_string")){
            return PreferenceManager.getDefaultSharedPreferences(
                    context).getString(
                    "pref_guesture_pinch_in_string",
                    defaultGestureValue);
        }else if(key.equals("pref_guesture_pinch_out_string")){
            return PreferenceManager.getDefaultSharedPreferences(
                    context).getString(
                    "pref_guesture_pinch_out_string",
                    defaultGestureValue);
        }else if(key.equals("pref_guesture_desktop_double_tap_string")){
            return PreferenceManager.getDefaultSharedPreferences(
                    context).getString(
                    "pref_guesture_desktop_double_tap_string",
                    defaultGestureValue);
        }else if(key.equals("pref_guesture_long_press_menu_button_string")){
            return PreferenceManager.getDefaultSharedPreferences(
                    context).getString(
                    "pref_guesture_long_press_menu_button_string",
                    defaultGestureValue);
        }else if(key.equals("pref_guesture_two_fingers_up_string")){
            return PreferenceManager.getDefaultSharedPreferences(
                    context).getString(
                    "pref_guesture_two_fingers_up_string",
                    defaultGestureValue);
        }else if(key.equals("pref_guesture_two_fingers_down_string")){
            return PreferenceManager.getDefaultSharedPreferences(
                    context).getString(
                    "pref_guesture_two_fingers_down_string",
                    defaultGestureValue);
        }else if(key.equals("pref_guesture_two_fingers_rotate_ccw_string")){
            return PreferenceManager.getDefaultSharedPreferences(
                    context).getString(
                    "pref_guesture_two_fingers_rotate_ccw_string",
                    defaultGestureValue);
        }else if(key.equals("pref_guesture_two_fingers_rotate_cw_string")){
            return PreferenceManager.getDefaultSharedPreferences(
                    context).getString(
                    "pref_guesture_two_fingers_rotate_cw_string",
                    defaultGestureValue);
        }       
        // Reached for any key not listed above.
        return null;
    }

    public static boolean isUnreadK9MailCountEnabled(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_more_unread_k9mail_count",
                false);
    }
    
    public static boolean isUnreadSamsungEmailCountEnabled(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_more_unread_samsung_email_count",
                false);
    }

    public static String getMissedCallDockDefault(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_more_missed_call_count_dock_default",
                "com.android.contacts;com.android.contacts.activities.DialtactsActivity;");    
    }
    
    /**
     * Writes the missed-call dock default and then broadcasts ACTION_UPDATE_UNREAD so unread badges
     * refresh with the new target.
     */
    public static void setMissedCallDockDefault(final Context context, String input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("pref_more_missed_call_count_dock_default", input);
        editor.commit();
        context.sendBroadcast(new Intent("com.briravia.lollipoplauncher.ACTION_UPDATE_UNREAD"));
    }
    
    public static String getUnreadSmsDockDefault(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_more_unread_sms_count_dock_default",
                "com.android.mms;com.android.mms.ui.ConversationList;");    
    }

    public static void setUnreadSmsDockDefault(final Context context, String input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("pref_more_unread_sms_count_dock_default", input);
        editor.commit();       
        context.sendBroadcast(new Intent("com.briravia.lollipoplauncher.ACTION_UPDATE_UNREAD"));
    }

    public static void setMissedContactDockDefault(final Context context, String input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("pref_more_missed_contact_dock_default", input);
        editor.commit();
    }

    public static void setMissedBrowserDockDefault(final Context context, String input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("pref_more_missed_browser_dock_default", input);
        editor.commit();
    }

    public static boolean isUnreadWhatsappCountEnabled(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_more_unread_whatsapp_count",
                false);
    }

    public static int getUnreadWhatsappId(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "pref_more_unread_whatsapp_id", -1);
    }

    public static void setUnreadWhatsappId(final Context context, int input) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("pref_more_unread_whatsapp_id", input);
        editor.commit();
    }

    public static void setStringPreferenceValue(final Context context, String key, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.commit();
    }
    
    public static int getSwipeDownGesture(final Context context){
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_guesture_swipe_down",
                "1"));
    }
    
    public static int getSwipeUpGesture(final Context context){    	
    	// edit mode styles 2 and 4 and the TouchWiz mode use a different default swipe-up action
    	int kkmode = getEditModeStyle(context);
    	
        // The default is "13" when the edit-mode style is 2 or 4 or TouchWiz mode is on, otherwise
        // "8"; resetToDefaults uses the identical expression and must stay in step.
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_guesture_swipe_up",
                			(kkmode == 2 || kkmode == 4 || Launcher.isTouchWizMode() ? "13" : "8")));
        
    }
    
    public static int getPinchInGesture(final Context context){
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_guesture_pinch_in",
                "0"));
    }
    
    public static int getPinchOutGesture(final Context context){
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_guesture_pinch_out",
                "0"));
    }
    
    public static int getDesktopDoubleTapGesture(final Context context){
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_guesture_desktop_double_tap",
                "0"));
    }
    
    public static int getLongPressMenuGesture(final Context context){
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_guesture_long_press_menu_button",
                "0"));
    }
    
    public static int getTwoFingersUpGesture(final Context context){
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_guesture_two_fingers_up",
                "0"));
    }
    
    public static int getTwoFingersDownGesture(final Context context){
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_guesture_two_fingers_down",
                "0"));
    }
    
    public static int getTwoFingersRotateCcwGesture(final Context context){
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_guesture_two_fingers_rotate_ccw",
                "0"));
    }
    
    public static int getTwoFingersRotateCwGesture(final Context context){
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_guesture_two_fingers_rotate_cw",
                "0"));
    }
    
    public static void setShortcutIntent(final Context context, String key, String input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // The stored key is the caller's key with "_shortcut_intent" appended.
        editor.putString(key + "_shortcut_intent", input);
        editor.commit();
    }
    
    public static String getShortcutIntent(final Context context, String key){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                                key+ "_shortcut_intent", 
                                (new Intent(context, Launcher.class)).toURI());      
    }
    
    public static boolean hasSwipeGesture(final Context context){
        // The non-short-circuit '|' means both getters always run, so a malformed value in either
        // key throws even if the other gesture is set.
        return getSwipeDownGesture(context) != 0 |
                getSwipeUpGesture(context) != 0;
    }
    
    public static boolean hasPinchGesture(final Context context){
        return getPinchInGesture(context) != 0 |
                getPinchOutGesture(context) != 0;
    }
    
    public static boolean hasTwoFingersUpDownGesture(final Context context){
        return getTwoFingersUpGesture(context) != 0 |
                getTwoFingersDownGesture(context) != 0;
    }
    
    public static boolean hasTwoFingersRotateGesture(final Context context){
        return getTwoFingersRotateCcwGesture(context) != 0 |
                getTwoFingersRotateCwGesture(context) != 0;
    }
    
    public static boolean isHomeButtonTurnOffScreen(final Context context){
        return  PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_guesture_home_button_to_turn_off_screen",
                false);
    }

    public static boolean isHomeButtonTurnOffScreenEnabled(final Context context){
        return  PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_guesture_home_button_to_turn_off_screen_enable",
                false);
    }

    public static void enableHomeButtonTurnOffScreen(final Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("pref_guesture_home_button_to_turn_off_screen_enable", true);
        editor.commit();
    }

    /** Sets the flag that enableHomeButtonTurnOffScreen sets; a gesture reset clears it. */
    public static void setHomeButtonTurnOffScreenEnabled(final Context context, boolean input){
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("pref_guesture_home_button_to_turn_off_screen_enable", input).commit();
    }
    
    public static boolean isDoubleTapTurnOffScreen(final Context context){
        return  PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_guesture_desktop_double_tap_to_turn_off_screen",
                false);
    }

    public static boolean isDoubleTapTurnOnScreen(final Context context){
        return  PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_guesture_desktop_double_tap_to_turn_on_screen",
                true);
    }

    public static boolean isDrawerSwipeDownSearch(final Context context){
        return  PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_guesture_drawer_enable_swipe_down_to_search",
                true);
    }

    public static boolean isReachabilityGestureEnabled(final Context context){
        return  PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_guesture_enable_reachability_gesture",
                false);
    }

    public static boolean isPersistentKeyEnabled(final Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                "pref_key_persistent", true);
    }

    public static long getTrialFeatureTime(final Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getLong(
                        "pref_trial_feature",
                        0L);
    }
    
    public static boolean isAccessibilityEnabled(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_more_enable_accessibility", false);
    }
    
    public static boolean isUserGuideShown(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_user_guide", false);
    }
    
    public static void setUserGuideShown(final Context context, boolean input){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("pref_user_guide", input);
        editor.commit();
    }
    
    public static boolean isVoteNameEnabled(final Context context, String name){
        // The name is appended directly to the prefix with no separator, and an unknown name reads
        // as enabled.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_votename_enable" + name, 
                true);
    }
    
    public static void setVoteNameEnabled(
            final Context context, String name, Boolean value) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putBoolean("pref_votename_enable"
                + name, value);
        editor.commit();
    }
    
    public static int getAlreadyTrackDate(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "pref_ga_already_track_date", -1);
    }

    public static void setAlreadyTrackDate(final Context context, int input) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("pref_ga_already_track_date", input);
        editor.commit();
    }

    public static void setOneDayOpenAppNumString(final Context context, String input) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("pref_ga_oneday_open_app_num_string", input);
        editor.commit();
    }

    public static int getOneDayOpenAppNum(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "pref_ga_oneday_open_app_num", 0);
    }

    public static void setOneDayOpenAppNum(final Context context, int input) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("pref_ga_oneday_open_app_num", input);
        editor.commit();
    }

    public static void recordOpenedApp(final Context context, ComponentName cn)
    {
        String openedApps = PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                "pref_ga_oneday_open_app_num_string",
                "");
        // Matching uses the flattened name plus ';', so one app is counted once per stored string,
        // and each entry is written with its ';' terminator.
        if (openedApps == null || openedApps.isEmpty()
                || !openedApps.contains(cn.flattenToString() + ";"))
        {
            // The string and the counter are written in two separate commits; a failure between
            // them leaves the count out of step with the list.
            setOneDayOpenAppNumString(context, openedApps + cn.flattenToString() + ";");
            setOneDayOpenAppNum(context, getOneDayOpenAppNum(context) + 1);
        }
    }

    public static int getOneDayOpenAppTimes(final Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "pref_ga_oneday_open_app_times", 0);
    }

    public static void setOneDayOpenAppTimes(final Context context, int input)
    {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putInt(
                "pref_ga_oneday_open_app_times",
                input);
        editor.commit();
    }

    public static void incrementOneDayOpenAppTimes(final Context context)
    {
        // Read-modify-write with no lock; concurrent increments can lose counts. The same applies
        // to the other increment methods.
        setOneDayOpenAppTimes(context, getOneDayOpenAppTimes(context) + 1);
    }

    public static int getOneDayInstallAppTimes(final Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "pref_ga_oneday_install_app_times",
                0);
    }

    public static void setOneDayInstallAppTimes(final Context context, int input)
    {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putInt(
                "pref_ga_oneday_install_app_times",
                input);
        editor.commit();
    }

    public static void incrementOneDayInstallAppTimes(final Context context)
    {
        setOneDayInstallAppTimes(context, getOneDayInstallAppTimes(context) + 1);
    }

    public static int getOneDayUninstallAppTimes(final Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "pref_ga_oneday_uninstall_app_times",
                0);
    }

    public static void setOneDayUninstallAppTimes(final Context context, int input)
    {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putInt(
                "pref_ga_oneday_uninstall_app_times",
                input);
        editor.commit();
    }

    public static void incrementOneDayUninstallAppTimes(final Context context)
    {
        setOneDayUninstallAppTimes(context, getOneDayUninstallAppTimes(context) + 1);
    }

    public static int getOneDayOpenFolderTimes(final Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "pref_ga_oneday_open_folder_times",
                0);
    }

    public static void setOneDayOpenFolderTimes(final Context context, int input)
    {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putInt(
                "pref_ga_oneday_open_folder_times",
                input);
        editor.commit();
    }

    public static String getFirstRunDayAndHour(final Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_ga_first_run_day_and_hour",
                null);
    }

    public static void setFirstRunDayAndHour(final Context context, String input)
    {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putString(
                "pref_ga_first_run_day_and_hour",
                input);
        editor.commit();
    }

    public static boolean isOneDayRetentionSent(final Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(
                        "pref_ga_is_oneday_retention_sent",
                        false);
    }

    public static void setOneDayRetentionSent(final Context context, Boolean input)
    {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putBoolean(
                "pref_ga_is_oneday_retention_sent",
                input);
        editor.commit();
    }

    public static boolean isSevenDayRetentionSent(final Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(
                        "pref_ga_is_sevenday_retention_sent",
                        false);
    }

    public static void setSevenDayRetentionSent(final Context context, Boolean input)
    {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putBoolean(
                "pref_ga_is_sevenday_retention_sent",
                input);
        editor.commit();
    }

    public static boolean isShortcutTurnOffScreenEnabled(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(
                        "pref_shortcut_enable_turn_off_screen", 
                        false);
    }
    
    public static void setShortcutTurnOffScreen(final Context context,Boolean input){
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putBoolean("pref_shortcut_enable_turn_off_screen", input);
        editor.commit();
    }
    public static String getWidgetClockTheme(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(
                context).getString(
                        "pref_widget_clock_theme_key", 
                        "kk_clock_theme_key_default_first");
    }
    public static void setWidgetClockTheme(final Context context, String input){
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putString("pref_widget_clock_theme_key", input);
        editor.commit();
    }
    
    /**
     * All changes are batched into one editor and applied by the single commit() at the end; some
     * keys are written explicitly, others are removed so their getters fall back to defaults.
     */
    public static void resetToDefaults(final Context context) {

        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        // The user grid is set to the current stored default rather than removed, which pins
        // today's default even if the resource later changes.
        editor.putInt("pref_desktop_grid_row_size",
                getDefaultDesktopGridRowSize(context));
        editor.putInt("pref_desktop_grid_cloumn_size",
                getDefaultDesktopGridColumnSize(context));

        // The drawer sizes are removed so their getters fall back to the "…pref_default_size"
        // keys.
        editor.remove("pref_drawer_grid_row_size");
        editor.remove("pref_drawer_grid_cloumn_size");
        editor.remove("pref_drawer_landscape_grid_row_size");
        editor.remove("pref_drawer_landscape_grid_cloumn_size");

        editor.putInt("pref_max_folder_grid_row_size",
        		defaultFolderGridSize[0]);
        editor.putInt("pref_max_folder_grid_column_size",
        		defaultFolderGridSize[1]);

        editor.putInt("pref_iconbg_transparent", 127);
        editor.putInt("pref_drawer_iconbg_color", 0xFF000000);
        
        editor.putFloat("pref_dock_icon_size", 1.0f);
        
        editor.putString("pref_dock_icons",
                context.getResources().getInteger(
                R.integer.config_dock_num) + "");
        editor.putString("pref_app_drawer_icon_position",
                "1");
        editor.putBoolean("pref_enable_wallpaper_scrolling", true);
        // Reads the "_default" flag before the put of "pref_enable_allow_swipe_left_default" below
        // sets it to true, because edits in a pending editor are not visible to reads. The value
        // restored here is therefore the previous default.
        editor.putBoolean("pref_enable_allow_swipe_left", getSwipeLeftAllowedDefault(context));
        editor.putFloat("pref_desktop_text_size", 1.0f);
        editor.putFloat("pref_drawer_text_size", 1.0f);
        editor.putFloat("pref_folder_text_size", 1.0f);
        editor.putFloat("pref_theme_all_text_size", 1.0f);
        editor.putFloat("pref_icon_scale", 1.0f);
        editor.putFloat("pref_desktop_icon_scale", 1.0f);
        editor.putFloat("pref_drawer_icon_scale", 1.0f);
        editor.putFloat("pref_folder_icon_scale", 1.0f);
        editor.putBoolean("pref_show_search_bar", false);
        editor.putBoolean("pref_destop_enable_infinite_scrolling", false);
        editor.putBoolean("pref_drawer_enable_infinite_scrolling", false);
        // These read the stored default flags, which are unaffected by the pending edits in this
        // editor.
        editor.putBoolean(
				"pref_more_missed_call_count",
				getMissedCallCountDefault(context));
		editor.putBoolean(
				"pref_more_unread_sms_count",
				getUnreadSmsCountDefault(context));
		editor.putBoolean(
				"pref_more_unread_gmail_count",
				false);
		editor.putString(
				"pref_more_missed_call_count_string",
				getMissedCallDockDefault(context));
		editor.putString(
				"pref_more_unread_sms_count_string",
				getUnreadSmsDockDefault(context));
		editor.putString(
				"pref_more_unread_gmail_count_string",
				"com.google.android.gm;com.google.android.gm.ConversationListActivityGmail;");
        editor.putBoolean("pref_key_persistent", true);
        editor.putString("pref_dock_pages", "3");

        editor.putBoolean("pref_drawer_reset_position", false);
        editor.putString("pref_desktop_horizontal_margin",
        		"1");
        editor.putString("pref_desktop_vertical_margin", "1");
        editor.putBoolean("pref_desktop_lock_desktop", false);
        editor.putBoolean("pref_desktop_hide_notification_bar", false);
        editor.putString("pref_guesture_swipe_down", "1");
        // Reads the committed edit-mode style; this method does not change
        // pref_desktop_editmode_style.
        int kkmode = getEditModeStyle(context);
        editor.putString("pref_guesture_swipe_up", 
        		(kkmode == 2 || kkmode == 4 || Launcher.isTouchWizMode() ? "13" : "8"));
        editor.putString("pref_guesture_pinch_in", "0");
        editor.putString("pref_guesture_pinch_out", "0");
        editor.putString("pref_guesture_desktop_double_tap", "0");
        editor.putString("pref_guesture_two_fingers_down", "0");
        editor.putString("pref_guesture_two_fingers_up", "0");
        editor.putString("pref_guesture_two_fingers_rotate_ccw", "0");
        editor.putString("pref_guesture_two_fingers_rotate_cw", "0");
        editor.putString("pref_guesture_long_press_menu_button", "0");
        editor.putBoolean("pref_desktop_hide_desktop_indicator", false);
        editor.putBoolean("pref_dock_enable_dock", true);
        editor.putString("pref_desktop_transition_effect",
        		(Launcher.isTouchWizMode() ? "TouchWiz" :
        			"Standard"));
        editor.putBoolean("pref_desktop_hide_shadow", true);
        editor.putString("pref_drawer_transition_effect",
        		"Standard");
        editor.putString("pref_drawer_transition_animation",
        		"Zoom");
        editor.putString("pref_folder_transition_animation",
        		"Zoom");
        editor.putBoolean("pref_dock_allow_widgets_in_dock", false);
        // putString with null removes the key.
        editor.putString("pref_dock_app_up_and_down", null);
        editor.putBoolean("pref_dock_app_up_and_down_enable", false);
        editor.putBoolean("pref_desktop_transparent_status_bar_clone", false);
        editor.putBoolean("pref_desktop_show_notification", false);
        editor.putInt("pref_desktop_icon_label_color", 0xFFFFFFFF);
        editor.putInt("pref_drawer_icon_label_color", 0xFFFFFFFF);
        editor.putInt("pref_folder_background_color", 0xFFFFFFFF);
        editor.putInt("pref_folder_icon_label_color", 0xFF000000);
        editor.putBoolean("pref_desktop_hide_icon_label", false);
        editor.putString("pref_key_folder_preview_background",
        		(Launcher.isTouchWizMode() ? "6" : "1"));
        editor.putString("pref_theme_scroll_speed", "100");
        editor.putString("pref_theme_screen_orientation", "0");
        editor.putString("pref_key_folder_preview_style",
        		(Launcher.isTouchWizMode() ? "grid2x3" : "line"));
        // Removing the key makes getDrawerSlideOrientation and isDrawerSlideVertical fall back to
        // "Horizontal".
        editor.remove("pref_drawer_slide_orientation");
        editor.putString("pref_desktop_style_to_select_wallpaper", 
                (Build.VERSION.SDK_INT >= 16 ? "0" : "1"));
        editor.remove("pref_apps_sort_new_second");        
        editor.putBoolean("pref_guesture_home_button_to_turn_off_screen", false);
        editor.putString("pref_desktop_minimum_desktop_number", "3");
        editor.putString("pref_theme_animation_speed", "100");
        editor.putBoolean("pref_desktop_enable_side_bar", true);
        editor.putBoolean("pref_drawer_display_label_as_two_lines", false);
        
        // This default takes effect only for later reads, because the swipe-left put above has
        // already read the previous value.
        editor.putBoolean("pref_enable_allow_swipe_left_default", true);
        editor.remove("Horizontal");
        editor.remove("pref_theme_ui_size_mode");
        editor.remove("pref_theme_all_icon_font");
        editor.remove("pref_drawer_enable_quick_A_Z_bar");
        
        editor.remove("pref_side_bar_background_color");
		editor.remove("pref_side_bar_inlauncher_background_color");
		editor.remove("pref_dock_height");
		// Calls getDockWidthMarginDefault, which parses the stored default; a non-numeric value
		// throws NumberFormatException and aborts the whole reset before commit.
		editor.putString("pref_dock_width_margin", ""+getDockWidthMarginDefault(context));
		editor.putBoolean("pref_desktop_unlock_desktop", false);
		editor.putString("pref_side_bar_favorite_app_pkg", "");
		editor.putBoolean("pref_side_bar_popular_app_light_state", false);
        editor.remove("pref_desktop_widget_padding");
        editor.putBoolean("pref_more_unread_k9mail_count", false);
        editor.putBoolean("pref_more_unread_samsung_email_count", false);
        editor.putString("pref_theme_select_font", "DEFAULT;NORMAL;system;null;null;");
        editor.putInt("drag_handle_opacity", 30);
        editor.putBoolean("pref_drag_handle_transparent", false);
        editor.putBoolean("drag_handle_enable", true);
        editor.putBoolean("pref_dock_enable_vibration", false);
        editor.putBoolean("pref_dock_enable_editing", false);
        editor.putBoolean("pref_guesture_desktop_double_tap_to_turn_off_screen", false);        
        editor.putInt("pref_desktop_kk_color_wallpaper", 16777215);
        editor.putBoolean("pref_guesture_drawer_enable_swipe_down_to_search", true);
        editor.putBoolean("pref_drawer_hide_menu", false);
		editor.putString("pref_theme_app_open_animation", "system");
		editor.putBoolean("pref_more_enable_accessibility", false);
        editor.putBoolean("pref_guesture_enable_reachability_gesture", false);
        editor.putBoolean("pref_theme_enable_font_shadows", false);
        editor.putBoolean("pref_drawer_show_pages_as_cards", false);
        editor.putInt("pref_drawer_card_color", 0xFFFFFFFF);
        editor.remove("pref_sidebar_style");
        editor.putBoolean("pref_desktop_new_adding_widget_ui", false);
        // Nothing above is persisted until this commit; an exception earlier in the method
        // discards every pending change.
        editor.commit();
    }

}
