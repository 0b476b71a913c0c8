package com.briravia.slidingmenu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briravia.lollipoplauncher.IconCache;
import com.briravia.lollipoplauncher.IconCacheManager;
import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.lollipoplauncher.util.AppUtils;

import java.util.ArrayList;

/**
 * The sidebar's favourite apps: the apps stored as "component;component;", five to a row, then an
 * add tile. A tap starts the app; the add tile asks the launcher for the apps picker
 * (ACTION_TOUCHER_ADD_FAVORITE_APPS) with the favourites checked. Either closes the sidebar (4097).
 */
public class FavoriteAppContainerView extends BaseContainer implements View.OnClickListener {
    private static final int COLUMNS = 5;

    private Context context;
    private Handler handler;
    private LinearLayout rows;
    /** The stored favourites that the rows show. */
    private String shownFavorites;

    public FavoriteAppContainerView(Context context, Handler handler, boolean fullScreen) {
        super(context);
        this.context = context;
        this.handler = handler;
        LayoutInflater.from(context).inflate(R.layout.sidebar_favorite_apps, this);
        TextView title = (TextView) findViewById(R.id.text_title);
        if (!fullScreen) {
            float margin = context.getResources().getDimension(R.dimen.sidebar_menu_margin_not_full_screen);
            title.setPadding((int) margin, title.getPaddingTop(), title.getPaddingRight(), title.getPaddingBottom());
        }
        this.rows = (LinearLayout) findViewById(R.id.favorite_apps_rows);
        updateContent();
    }

    @Override
    public final void onShow() {
        updateContent();
    }

    /** The rows show the stored favourites again, when they have changed. */
    @Override
    public final void updateContent() {
        String favorites = SettingsPreferences.getSideBarFavoriteAppPackage(this.context);
        // An unchanged string skips the rebuild, so showing the sidebar again costs nothing.
        if (favorites.equals(this.shownFavorites)) {
            return;
        }
        this.shownFavorites = favorites;
        this.rows.removeAllViews();
        IconCache iconCache = IconCacheManager.getInstance().getIconCache();
        ArrayList<ComponentName> apps = AppUtils.toComponentList(favorites);
        // the add tile follows the apps
        for (int i = 0; i <= apps.size(); i++) {
            // A new row starts every COLUMNS tiles, and tile i goes into row i / COLUMNS.
            if (i % COLUMNS == 0) {
                LinearLayout row = new LinearLayout(this.context);
                row.setWeightSum(COLUMNS);
                this.rows.addView(row);
            }
            ImageView tile = (ImageView) LayoutInflater.from(this.context).inflate(R.layout.sidebar_favorite_app_item,
                    (LinearLayout) this.rows.getChildAt(i / COLUMNS), false);
            if (i < apps.size()) {
                ComponentName app = apps.get(i);
                tile.setImageBitmap(iconCache.getIcon(app));
                tile.setContentDescription(iconCache.getTitle(app));
                // Only app tiles carry a tag; onClick takes a missing tag to mean the add tile.
                tile.setTag(app);
            } else {
                tile.setImageResource(R.drawable.sidebar_favorite_add);
                tile.setContentDescription(this.context.getString(R.string.sidebar_favorite_add));
            }
            tile.setOnClickListener(this);
            ((LinearLayout) this.rows.getChildAt(i / COLUMNS)).addView(tile);
        }
    }

    @Override
    public final void onClick(View view) {
        ComponentName app = (ComponentName) view.getTag();
        if (app != null) {
            AppUtils.launchActivity(this.context, app.getPackageName(), app.getClassName());
        } else {
            this.context.sendBroadcast(new Intent("com.briravia.lollipoplauncher.ACTION_TOUCHER_ADD_FAVORITE_APPS")
                    .putExtra("extra_toucher_add_favorite_apps_strings", this.shownFavorites));
        }
        // Without a handler the sidebar stays open.
        if (this.handler != null) {
            this.handler.obtainMessage(4097).sendToTarget();
        }
    }
}
