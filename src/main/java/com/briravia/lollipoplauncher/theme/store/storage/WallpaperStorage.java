package com.briravia.lollipoplauncher.theme.store.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Pair;

import com.briravia.lollipoplauncher.theme.store.config.StoreConfigHelper;
import com.briravia.lollipoplauncher.util.StoragePaths;
import com.briravia.lollipoplauncher.util.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The saved wallpapers on shared storage: each picture is "name.jpg" in the wallpaper folder, its
 * thumbnail "name.png" in the folder's thumbnail folder. Also fetches and scales wallpapers.
 */
public final class WallpaperStorage {
    private static final int THUMBNAIL_WIDTH = 256;

    private WallpaperStorage() {
    }

    private static String getWallpaperDir() {
        return StoragePaths.getBasePath() + "/.wallpaper/";
    }

    private static String getThumbnailDir() {
        return getWallpaperDir() + "thumbnail/";
    }

    /** The saved picture of that name. */
    public static String getWallpaperPath(String name) {
        return getWallpaperDir() + name + ".jpg";
    }

    /** Where a remote wallpaper is saved: under its file name, without the extension (the folder is made). */
    public static String getLocalPath(Uri remote) {
        String name = remote.getLastPathSegment();
        if (name.lastIndexOf('.') > 0) {
            name = name.substring(0, name.lastIndexOf('.'));
        }
        new File(getWallpaperDir()).mkdirs();
        return getWallpaperPath(name);
    }

    /** A GET of the address: the body and the connection; no body when the server answers other than OK. */
    public static Pair<InputStream, HttpURLConnection> openConnection(Context context, Uri uri) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        InputStream input = null;
        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            input = connection.getInputStream();
        }
        return new Pair<InputStream, HttpURLConnection>(input, connection);
    }

    /** Saves the picture at the address to the path; when that fails, no file is left there. */
    public static void download(Context context, String url, String destPath) {
        File file = new File(destPath);
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            Pair<InputStream, HttpURLConnection> remote = openConnection(context, Uri.parse(url));
            input = remote.first;
            connection = remote.second;
            if (input != null) {
                file.getParentFile().mkdirs();
                output = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                for (int count; (count = input.read(buffer)) > 0; ) {
                    output.write(buffer, 0, count);
                }
            }
        } catch (IOException e) {
            StreamUtils.closeQuietly(output);
            file.delete();
        } finally {
            StreamUtils.closeQuietly(input);
            StreamUtils.closeQuietly(output);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The picture scaled, keeping its shape, to the screen's height. */
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        int height = StoreConfigHelper.screenHeight;
        int width = Math.round(bitmap.getWidth() * (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Deletes the saved picture of that file name ("name.jpg"). */
    public static void deleteWallpaper(String fileName) {
        new File(getWallpaperDir(), fileName).delete();
    }

    /** Deletes the thumbnail of that file name ("name.png"). */
    public static void deleteWallpaperThumbnail(String fileName) {
        new File(getThumbnailDir(), fileName).delete();
    }

    /**
     * The thumbnails of the saved wallpapers, in the order of their names; a saved picture without
     * one gets one, and a picture that can't be read is left out.
     */
    public static List<String> listWallpapers() {
        ArrayList<String> thumbnails = new ArrayList<String>();
        String[] names = new File(getWallpaperDir()).list();
        if (names == null) {
            return thumbnails;
        }
        Arrays.sort(names);
        for (String name : names) {
            if (name.endsWith(".jpg")) {
                File thumbnail = new File(getThumbnailDir(), name.substring(0, name.length() - 4) + ".png");
                if (thumbnail.exists() || writeThumbnail(new File(getWallpaperDir(), name), thumbnail)) {
                    thumbnails.add(thumbnail.getPath());
                }
            }
        }
        return thumbnails;
    }

    private static boolean writeThumbnail(File picture, File thumbnail) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picture.getPath(), options);
        options.inSampleSize = Math.max(1, options.outWidth / THUMBNAIL_WIDTH);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(picture.getPath(), options);
        if (bitmap == null) {
            return false;
        }
        thumbnail.getParentFile().mkdirs();
        OutputStream output = null;
        try {
            output = new FileOutputStream(thumbnail);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        } catch (IOException e) {
            return false;
        } finally {
            StreamUtils.closeQuietly(output);
        }
    }
}
