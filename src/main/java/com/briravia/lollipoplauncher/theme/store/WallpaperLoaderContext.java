package com.briravia.lollipoplauncher.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.theme.store.config.StoreConfigHelper;
import com.briravia.lollipoplauncher.theme.store.config.WpaperConfigService;
import com.briravia.lollipoplauncher.theme.store.model.WallpaperInfo;

import java.util.ArrayList;

/**
 * The online wallpapers of the wallpaper tab: loads the served wallpaper config, shows each
 * wallpaper's thumbnail (ThumbnailLoadTask) and opens a tapped one in the viewer, which downloads
 * and saves it.
 */
public class WallpaperLoaderContext extends BaseAdapter implements AdapterView.OnItemClickListener {
    final Context context;
    final ArrayList<WallpaperInfo> wallpapers = new ArrayList<WallpaperInfo>();
    private final int itemHeight;

    WallpaperLoaderContext(Activity activity) {
        this.context = activity;
        // the same cells as the saved wallpapers' grid
        int columns = activity.getResources().getInteger(R.integer.theme_gire_wallpaper_column);
        this.itemHeight = (int) ((StoreConfigHelper.screenWidth - 10 * (columns + 1) * StoreConfigHelper.density)
                / columns * 0.8F);
    }

    /** Reads the served config off the UI thread, then shows its wallpapers. */
    void load() {
        new AsyncTask<Void, Void, ArrayList<WallpaperInfo>>() {
            @Override
            protected ArrayList<WallpaperInfo> doInBackground(Void... params) {
                try {
                    return WpaperConfigService.loadWallpapers();
                } catch (Exception e) {
                    // no config to be had: the list stays as it is
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ArrayList<WallpaperInfo> result) {
                if (result != null) {
                    wallpapers.clear();
                    wallpapers.addAll(result);
                    notifyDataSetChanged();
                }
            }
        }.execute();
    }

    @Override
    public int getCount() {
        return this.wallpapers.size();
    }

    @Override
    public Object getItem(int position) {
        return this.wallpapers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.play_wallpaper_item, parent, false);
            convertView.getLayoutParams().height = this.itemHeight;
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.wallpaperitem);
        // a recycled cell's earlier load must not land in it
        if (imageView.getTag() != null) {
            ((ThumbnailLoadTask) imageView.getTag()).setImageView(null);
        }
        imageView.setImageResource(R.drawable.play_wallpaper_placeholder);
        ThumbnailLoadTask task = new ThumbnailLoadTask(this);
        task.setImageView(imageView);
        imageView.setTag(task);
        task.execute(this.wallpapers.get(position).thumbnailUrl);
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this.context, WallpaperViewPagerActivity.class);
        intent.putExtra("wallpaperInfo", this.wallpapers.get(position));
        ((Activity) this.context).startActivityForResult(intent, 1);
    }
}
