// Fills a gap of the test host: Robolectric's WallpaperManager shadow names this API 36 class,
// which the SDK 35 android-all jar lacks.
package android.app.wallpaper;

public class WallpaperDescription {
}
