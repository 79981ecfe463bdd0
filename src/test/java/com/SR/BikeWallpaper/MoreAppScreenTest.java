/*
 * Opens the more-apps screen from the home screen's button and checks that the grid lays out one
 * cell per link resource and that each cell's image arrives. It then clicks the second cell and
 * checks that a view intent for the second link is started.
 */
package com.SR.BikeWallpaper;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MoreAppScreenTest extends AppTest {

    @Test
    public void moreAppsShowImagesAndOpenLinks() throws Exception {
        Intent open = clickHome(R.id.btnMore);
        assertEquals(MoreAppScreen.class.getName(), open.getComponent().getClassName());
        MoreAppScreen screen = Robolectric.buildActivity(MoreAppScreen.class, open).setup().get();
        String[] links = screen.getResources().getStringArray(R.array.more_app_links);

        GridView grid = screen.findViewById(R.id.gridView);
        // Idling the main looper lets the grid lay out its children before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(links.length, grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            waitForImage((ImageView) grid.getChildAt(i));
        }

        // Index 1 is clicked, so the test needs at least two entries.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(links[1], link.getDataString());
    }
}
