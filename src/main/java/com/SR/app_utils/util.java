/*
 * Static helpers. They check the API level against Build.VERSION.SDK_INT, read the app's version
 * name with an "N/A" fallback, and perform two image actions. saveImageToSDCard writes a bitmap as
 * a JPEG into a public Pictures subfolder and registers it with the media scanner. setAsWallpaper
 * hands a bitmap to WallpaperManager. Both report success by sending a message code to
 * SlideshowDialogFragment's static handler when it exists, and report failure with a toast.
 */
package com.SR.app_utils;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.widget.Toast;

import com.SR.BikeWallpaper.SlideshowDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/**
 * Miscellaneous helpers: API level checks, version name, saving images and setting the wallpaper.
 */
public class util {
    private static final String GALLERY_NAME = "Bike Wallpaper";
    private static final String TAG = "util";
    private static final String VERSION_UNAVAILABLE = "N/A";

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private util() {
    }

    public static boolean hasFroyo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasHoneycombMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean hasICS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Returns "N/A" if the package manager cannot find the app's own package.
     */
    public static String getVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        String name = context.getPackageName();
        try {
            PackageInfo info = manager.getPackageInfo(name, 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return VERSION_UNAVAILABLE;
        }
    }

    public  static void saveImageToSDCard(Bitmap bmp, Context mContext) {
        // Target folder is Pictures/Bike Wallpaper in public external storage. If the folder
        // cannot be made, opening the stream below throws and the toast path runs.
        File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), GALLERY_NAME);
        appDir.mkdirs();

        // The name uses a random number from 0 to 9999, e.g. Wallpaper-42.jpg. Any file with the
        // same name is deleted first, so a repeated number replaces the older image.
        String fileName = "Wallpaper-" + new Random().nextInt(10000) + ".jpg";
        File file = new File(appDir, fileName);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // finally closes the stream even if compress throws; the exception still reaches the
            // outer catch.
            try {
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
            } finally {
                out.close();
            }
            // Scanning registers the new JPEG so gallery apps list it.
            MediaScannerConnection.scanFile(mContext, new String[]{file.getPath()},
                    new String[]{"image/jpeg"}, null);

            // Code 100 tells the slideshow handler that a save succeeded; no message is sent when
            // the handler is null.
            if (SlideshowDialogFragment.mHandler != null) {
                Message msg = new Message();
                msg.what = 100;
                SlideshowDialogFragment.mHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            Toast.makeText(mContext, "save picture failed", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * Sets the system wallpaper from the bitmap, then sends code 101 to the slideshow handler if
     * it exists; any exception shows a toast instead.
     */
    public static void setAsWallpaper(Bitmap bitmap, Context mContext) {
        try {
            WallpaperManager.getInstance(mContext).setBitmap(bitmap);
            if (SlideshowDialogFragment.mHandler != null) {
                Message msg = new Message();
                msg.what = 101;
                SlideshowDialogFragment.mHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            Toast.makeText(mContext, "Wallpaper set failed!!!", Toast.LENGTH_SHORT).show();
        }
    }
}
