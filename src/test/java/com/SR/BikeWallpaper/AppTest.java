package com.SR.BikeWallpaper;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app at its launcher activity, as the host does, for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    ActivityController<dashBoardScreen> app;
    dashBoardScreen home;

    @Before
    public void startApp() {
        app = Robolectric.buildActivity(dashBoardScreen.class).setup();
        home = app.get();
    }

    @After
    public void stopImageLoader() {
        // The loader is process-wide: the next test's app configures it afresh.
        ImageLoader.getInstance().destroy();
    }

    /** Clicks a home screen button and returns the activity it started. */
    Intent clickHome(int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Runs the main looper until the image loader's threads have shown an image in view. */
    static void waitForImage(ImageView view) throws InterruptedException {
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("image shown", view.getDrawable());
    }
}
