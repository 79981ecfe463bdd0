package com.SR.app_utils;

import android.content.res.Resources;

/**
 * Scales sizes given for the design's screen, 1920 px tall, to this screen.
 */
public class ScreenSize {
    private static final float DESIGN_HEIGHT = 1920f;

    public static int getHeight(int height) {
        return (int) (height * Resources.getSystem().getDisplayMetrics().heightPixels / DESIGN_HEIGHT);
    }
}
