package com.briravia.lollipoplauncher.theme.store.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.briravia.lollipoplauncher.theme.store.model.WallpaperInfo;
import com.briravia.lollipoplauncher.theme.store.storage.WallpaperStorage;
import com.briravia.lollipoplauncher.util.RemoteFetcher;
import com.briravia.lollipoplauncher.util.StoragePaths;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The online wallpapers: the wallpaper config of the config server, one line of JSON
 * {"wallpapers":[{"url":..., "thumbnail":..., "description":...}, ...]}, and their thumbnails,
 * kept on the device once fetched.
 */
public final class WpaperConfigService {
    private WpaperConfigService() {
    }

    /** The wallpapers of the served config, in its order. */
    public static ArrayList<WallpaperInfo> loadWallpapers() throws IOException, JSONException {
        JSONArray list = new JSONObject(RemoteFetcher.fetchString("https://config.example/wallpaper_config.txt",
                new Bundle())).getJSONArray("wallpapers");
        ArrayList<WallpaperInfo> wallpapers = new ArrayList<WallpaperInfo>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject json = list.getJSONObject(i);
            WallpaperInfo wallpaper = new WallpaperInfo();
            wallpaper.url = json.getString("url");
            wallpaper.thumbnailUrl = json.getString("thumbnail");
            wallpaper.thumbnailPath = getThumbnailPath(wallpaper.thumbnailUrl);
            wallpaper.description = json.optString("description", null);
            wallpapers.add(wallpaper);
        }
        return wallpapers;
    }

    /** Where the thumbnail at the address is kept: under its file name. */
    public static String getThumbnailPath(String url) {
        return StoragePaths.getBasePath() + "/.wallpaper/online/" + Uri.parse(url).getLastPathSegment();
    }

    /** The thumbnail at the address, fetched the first time; null when it can't be had. */
    public static Bitmap loadBitmap(Context context, Uri uri) {
        String path = getThumbnailPath(uri.toString());
        if (!new File(path).exists()) {
            WallpaperStorage.download(context, uri.toString(), path);
        }
        return BitmapFactory.decodeFile(path);
    }
}
