/*
 * Drives the wallpaper viewer, opened from the home screen's Wallpapers button at position 0, and
 * checks paging, saving, setting and the ad shown on leaving. assertShows finds the page whose
 * left edge matches the pager's scroll, waits for its image and checks that the bitmap is the one
 * the memory cache holds for that wallpaper's URI. The save and set tests call it first, so a
 * bitmap is loaded before a button is clicked. Results are read back from the file system, the
 * wallpaper manager, toasts and the log tag "Answers", under which each analytics event name is
 * logged.
 */
package com.SR.BikeWallpaper;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayingScreenTest extends AppTest {

    /** Opens the wallpaper viewer from the home screen's Wallpapers button. */
    private PlayingScreen openViewer() {
        Intent open = clickHome(R.id.btnImage);
        assertEquals(PlayingScreen.class.getName(), open.getComponent().getClassName());
        // A default of -1 makes a missing extra fail instead of passing as 0.
        assertEquals(0, open.getIntExtra("position", -1));
        return Robolectric.buildActivity(PlayingScreen.class, open).setup().get();
    }

    /** Waits for the page that the viewer shows, checks that it holds the given wallpaper and returns it. */
    private static Bitmap assertShows(PlayingScreen viewer, String wallpaper) throws InterruptedException {
        ViewPager pager = viewer.findViewById(R.id.viewpager);
        // Lays out the pager so its children and scroll offset are current.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Only the current page starts at the pager's scroll offset; kept neighbours sit a
            // page width to either side. With no page margin, a width of 1080 and item 1 current,
            // scrollX is 1080 and only the second page's left is 1080.
            if (page.getLeft() == pager.getScrollX()) {
                ImageView image = page.findViewById(R.id.image_preview);
                waitForImage(image);
                Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
                // Ties the shown bitmap to the wallpaper's URI in the memory cache, which is where
                // shownBitmap looks when a button is clicked.
                assertTrue(MemoryCacheUtils.findCachedBitmapsForImageUri(wallpaper, ImageLoader.getInstance().getMemoryCache()).contains(shown));
                return shown;
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void viewerShowsWallpapersAndPages() throws Exception {
        PlayingScreen viewer = openViewer();
        String[] wallpapers = viewer.getResources().getStringArray(R.array.wallpapers);
        ViewPager pager = viewer.findViewById(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());
        assertShows(viewer, wallpapers[0]);

        // false skips the scroll animation, so the scroll offset is final once the looper idles.
        pager.setCurrentItem(1, false);
        assertShows(viewer, wallpapers[1]);
    }

    @Test
    public void saveWritesShownWallpaperToPictures() throws Exception {
        PlayingScreen viewer = openViewer();
        assertShows(viewer, viewer.getResources().getStringArray(R.array.wallpapers)[0]);
        viewer.findViewById(R.id.btnSave).performClick();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Bike Wallpaper");
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        try (FileInputStream in = new FileInputStream(saved[0])) {
            // 0xFF 0xD8 is the JPEG start-of-image marker, so the picture was written as JPEG.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        // The saved file's path must also have been handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
        // The toast comes from the handler message, which runs only once the main looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper saved", ShadowToast.getTextOfLatestToast());

        // Not in the memory cache: the wallpaper is loaded again to be saved.
        ImageLoader.getInstance().getMemoryCache().clear();
        viewer.findViewById(R.id.btnSave).performClick();
        // A second scanned path shows that the save still succeeds after the bitmap is loaded
        // again into the cleared cache.
        assertEquals(2, ShadowMediaScannerConnection.getSavedPaths().size());

        // With a file where the folder should be, nothing can be written.
        for (File file : folder.listFiles()) {
            file.delete();
        }
        folder.delete();
        // A plain file with the folder's name means the folder can't be used, so the save fails
        // and the failure toast shows.
        folder.createNewFile();
        viewer.findViewById(R.id.btnSave).performClick();
        assertEquals("save picture failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setMakesShownWallpaperTheWallpaper() throws Exception {
        PlayingScreen viewer = openViewer();
        Bitmap shown = assertShows(viewer, viewer.getResources().getStringArray(R.array.wallpapers)[0]);
        viewer.findViewById(R.id.btnSet).performClick();
        // Reads the bitmap that the shadowed WallpaperManager holds for the system wallpaper.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // sameAs compares size, config and pixels, not identity.
        assertTrue(wallpaper.sameAs(shown));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingViewerShowsLoadedAd() {
        PlayingScreen viewer = openViewer();
        // Cleared so only the events logged by leaving the viewer are checked.
        ShadowLog.clear();
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
        // Both the show event and the impression event must appear, so the ad loaded when the
        // viewer opened was shown.
        assertTrue(events().contains("FULL SCREEN ADS SHOW"));
        assertTrue(events().contains("FULL SCREEN ADS IMPRESSSION"));

        // The home screen going destroys the ad, so none is loaded when the next viewer is left.
        viewer = openViewer();
        app.destroy();
        ShadowLog.clear();
        viewer.onBackPressed();
        // With no loaded ad the not-found event is logged and no impression follows.
        assertTrue(events().contains("FULL SCREEN ADS NOT FOUND"));
        assertFalse(events().contains("FULL SCREEN ADS IMPRESSSION"));
    }

    /** The analytics events that reached the stand-in's log. */
    private static List<String> events() {
        // Collects each log message under the tag "Answers", in order, one per analytics event.
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Answers")) {
            events.add(item.msg);
        }
        return events;
    }
}
