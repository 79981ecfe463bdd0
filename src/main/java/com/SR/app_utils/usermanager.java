package com.SR.app_utils;

/**
 * The promoted app that the home screen's popup shows: its image and its store link.
 */
public class usermanager {
    public static String InstantMoreAppImage = "assets://moreapp1.png";
    public static String InstantMoreAppLink = "https://play.google.com/store/apps/details?id=com.SR.CarWallpaper";
}
