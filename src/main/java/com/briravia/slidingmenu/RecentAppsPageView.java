/*
 * Shows up to five recent apps as icon slots and launches the one tapped. The constructor and
 * updateApps both store the list and call refreshSlots. refreshSlots clears every slot, then fills
 * one slot per app from the front of the list. Each icon comes from the shared icon cache, then
 * the package manager, then a default image. Tapping a slot launches the app at the matching index
 * and sends message 4097 to the handler.
 */
package com.briravia.slidingmenu;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briravia.lollipoplauncher.IconCache;
import com.briravia.lollipoplauncher.IconCacheManager;
import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.util.Analytics;
import com.briravia.lollipoplauncher.util.AppUtils;

import java.util.ArrayList;

public final class RecentAppsPageView extends LinearLayout implements OnClickListener {
    /**
     * Fetched again in resolveIcon if it is null.
     */
    IconCache iconCache;
    private Context context;
    /**
     * A raw list of ResolveInfo. Only its first five entries are shown, and slot n launches entry
     * n-1.
     */
    private ArrayList resolveInfos;
    private Handler handler;
    private ImageView icon1;
    private ImageView icon2;
    private ImageView icon3;
    private ImageView icon4;
    private ImageView icon5;
    private LinearLayout slot1Layout;
    private LinearLayout slot2Layout;
    private LinearLayout slot3Layout;
    private LinearLayout slot4Layout;
    private LinearLayout slot5Layout;
    private View rootView;

    public RecentAppsPageView(Context context, ArrayList resolveInfos, Handler handler) {
        super(context);
        this.context = context;
        this.resolveInfos = resolveInfos;
        this.handler = handler;
        this.rootView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.siding_bar_recentapps_childview_first, this);
        this.slot1Layout = (LinearLayout) this.rootView.findViewById(R.id.recent_app_layout1);
        this.slot2Layout = (LinearLayout) this.rootView.findViewById(R.id.recent_app_layout2);
        this.slot3Layout = (LinearLayout) this.rootView.findViewById(R.id.recent_app_layout3);
        this.slot4Layout = (LinearLayout) this.rootView.findViewById(R.id.recent_app_layout4);
        this.slot5Layout = (LinearLayout) this.rootView.findViewById(R.id.recent_app_layout5);
        this.icon1 = (ImageView) this.rootView.findViewById(R.id.recent_app_img1);
        this.icon2 = (ImageView) this.rootView.findViewById(R.id.recent_app_img2);
        this.icon3 = (ImageView) this.rootView.findViewById(R.id.recent_app_img3);
        this.icon4 = (ImageView) this.rootView.findViewById(R.id.recent_app_img4);
        this.icon5 = (ImageView) this.rootView.findViewById(R.id.recent_app_img5);
        this.slot5Layout.setOnClickListener(this);
        this.slot4Layout.setOnClickListener(this);
        this.slot3Layout.setOnClickListener(this);
        this.slot2Layout.setOnClickListener(this);
        this.slot1Layout.setOnClickListener(this);
        this.iconCache = IconCacheManager.getInstance().getIconCache();
        refreshSlots();
    }

    public final void updateApps(ArrayList items) {
        this.resolveInfos = items;
        refreshSlots();
    }

    /**
     * Every slot is reset first so a shorter list leaves no stale icon or tappable slot behind.
     * For example, going from four apps to two clears slots 3 and 4.
     */
    private void refreshSlots() {
        setIconBackground(this.icon5, null);
        setIconBackground(this.icon4, null);
        setIconBackground(this.icon3, null);
        setIconBackground(this.icon2, null);
        setIconBackground(this.icon1, null);
        this.slot5Layout.setClickable(false);
        this.slot4Layout.setClickable(false);
        this.slot3Layout.setClickable(false);
        this.slot2Layout.setClickable(false);
        this.slot1Layout.setClickable(false);
        // The default icon, used when an app's icon can't be loaded or its bitmap has been
        // recycled.
        Drawable defaultDrawable = getResources().getDrawable(R.drawable.ic_launcher_info_normal_holo);
        // Worked examples: with 7 apps, count is capped at 5 and all slots fill. With 3 apps,
        // cases 3, 2 and 1 run and fill slots 3 to 1 from entries 2 to 0. With no apps, only the
        // default branch runs and every slot stays empty.
        int count = this.resolveInfos.size();
        if (count > 5) {
            count = 5;
        }
        // Cases fall through so every slot up to the number of apps gets filled.
        switch (count) {
            case 5:
                this.slot5Layout.setClickable(true);
                setIconOrFallback(this.icon5, resolveIcon((ResolveInfo) this.resolveInfos.get(4)), defaultDrawable);
            case 4:
                this.slot4Layout.setClickable(true);
                setIconOrFallback(this.icon4, resolveIcon((ResolveInfo) this.resolveInfos.get(3)), defaultDrawable);
            case 3:
                this.slot3Layout.setClickable(true);
                setIconOrFallback(this.icon3, resolveIcon((ResolveInfo) this.resolveInfos.get(2)), defaultDrawable);
            case 2:
                this.slot2Layout.setClickable(true);
                setIconOrFallback(this.icon2, resolveIcon((ResolveInfo) this.resolveInfos.get(1)), defaultDrawable);
            case 1:
                this.slot1Layout.setClickable(true);
                setIconOrFallback(this.icon1, resolveIcon((ResolveInfo) this.resolveInfos.get(0)), defaultDrawable);
            default:
        }
    }

    /**
     * Tries the full-resolution icon from the cache first, and asks the package manager only if
     * that gives null. A load failure leaves null, which the caller replaces with the default
     * icon.
     */
    private Drawable resolveIcon(ResolveInfo target) {
        if (target == null) {
            return null;
        }
        if (this.iconCache == null) {
            this.iconCache = IconCacheManager.getInstance().getIconCache();
        }
        Drawable drawable = this.iconCache.getFullResIcon(target.activityInfo);
        if (drawable == null) {
            PackageManager packageManager = this.context.getPackageManager();
            try {
                drawable = target.loadIcon(packageManager);
            } catch (Exception e) {
            }
        }
        return drawable;
    }

    /**
     * Uses the app icon unless it is null, or a BitmapDrawable whose bitmap was recycled; in
     * either case the fallback is shown. An exception while checking also falls back.
     */
    private static void setIconOrFallback(ImageView imageView, Drawable userDrawable, Drawable fallbackDrawable) {
        if (imageView != null) {
            try {
                if (userDrawable != null) {
                    if (userDrawable instanceof BitmapDrawable) {
                        if (((BitmapDrawable) userDrawable).getBitmap().isRecycled()) {
                            setIconBackground(imageView, fallbackDrawable);
                            return;
                        } else {
                            setIconBackground(imageView, userDrawable);
                            return;
                        }
                    }
                    setIconBackground(imageView, userDrawable);
                    return;
                }
                setIconBackground(imageView, fallbackDrawable);
            } catch (Exception e) {
                setIconBackground(imageView, fallbackDrawable);
            }
        }
    }

    /**
     * Uses setBackground from API 16 on and setBackgroundDrawable before that. A null drawable
     * clears the slot.
     */
    @TargetApi(16)
    private static void setIconBackground(ImageView imageView, Drawable drawable) {
        if (imageView != null) {
            if (Build.VERSION.SDK_INT >= 16) {
                imageView.setBackground(drawable);
            } else {
                imageView.setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * Each slot maps to a fixed list index. A launch failure, such as a missing entry, is
     * swallowed and the sidebar stays open. The event is tracked either way.
     */
    @Override
    public final void onClick(View view) {
        if (view == this.slot1Layout) {
            try {
                AppUtils.launchActivity(this.context, ((ResolveInfo) this.resolveInfos.get(0)).activityInfo.packageName, ((ResolveInfo) this.resolveInfos.get(0)).activityInfo.name);
                notifyLaunched();
            } catch (Exception e) {
            }
            Analytics.trackEvent("Sidebar", "Recent1 + Fav");
        }
        if (view == this.slot2Layout) {
            try {
                AppUtils.launchActivity(this.context, ((ResolveInfo) this.resolveInfos.get(1)).activityInfo.packageName, ((ResolveInfo) this.resolveInfos.get(1)).activityInfo.name);
                notifyLaunched();
            } catch (Exception e) {
            }
            Analytics.trackEvent("Sidebar", "Recent2 + Fav");
        }
        if (view == this.slot3Layout) {
            try {
                AppUtils.launchActivity(this.context, ((ResolveInfo) this.resolveInfos.get(2)).activityInfo.packageName, ((ResolveInfo) this.resolveInfos.get(2)).activityInfo.name);
                notifyLaunched();
            } catch (Exception e) {
            }
            Analytics.trackEvent("Sidebar", "Recent3 + Fav");
        }
        if (view == this.slot4Layout) {
            try {
                AppUtils.launchActivity(this.context, ((ResolveInfo) this.resolveInfos.get(3)).activityInfo.packageName, ((ResolveInfo) this.resolveInfos.get(3)).activityInfo.name);
                notifyLaunched();
            } catch (Exception e) {
            }
            Analytics.trackEvent("Sidebar", "Recent4 + Fav");
        }
        if (view == this.slot5Layout) {
            try {
                AppUtils.launchActivity(this.context, ((ResolveInfo) this.resolveInfos.get(4)).activityInfo.packageName, ((ResolveInfo) this.resolveInfos.get(4)).activityInfo.name);
                notifyLaunched();
            } catch (Exception e) {
            }
            Analytics.trackEvent("Sidebar", "Recent5 + Fav");
        }
    }

    /**
     * SidebarFragment's handler takes message 4097 as the cue to close the sidebar. Nothing is
     * sent when no handler was given.
     */
    private void notifyLaunched() {
        if (this.handler != null) {
            this.handler.obtainMessage(4097).sendToTarget();
        }
    }
}
