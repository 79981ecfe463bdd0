/*
 * Tests the home screen: the ring animation and the alert button's repeating bounce, the share,
 * rate and privacy buttons, the popup opened by the alert button or by back, and leaving the app
 * through that popup. BounceAnim, util and DownloadImage are also checked directly. Each test
 * starts from the home activity that AppTest sets up and reads results as started intents, view
 * state, files and the image loader's caches. Exiting is checked through exitStatus, which
 * installs a SecurityManager that turns System.exit into an exception carrying the status, so the
 * test run keeps going.
 */
package com.SR.BikeWallpaper;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.SR.Animation.BounceAnim;
import com.SR.app_utils.DownloadImage;
import com.SR.app_utils.ScreenSize;
import com.SR.app_utils.usermanager;
import com.SR.app_utils.util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.security.Permission;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class dashBoardScreenTest extends AppTest {
    /**
     * Expected both as the share text and as the rate link: the listing link for this app's own
     * package.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.SR.BikeWallpaper";

    @Test
    public void ringsTurnTogetherAndAlertBounces() {
        Animation rings = home.findViewById(R.id.ring1).getAnimation();
        // INFINITE means the rings turn without end.
        assertEquals(Animation.INFINITE, rings.getRepeatCount());
        for (int id : new int[]{R.id.ring2, R.id.ring3, R.id.ring4, R.id.ring5}) {
            // All five rings run one shared Animation object, so they stay in step.
            assertSame(rings, home.findViewById(id).getAnimation());
        }
        // The alert button has run its bounce; 2500 ms on, it starts again.
        Animation bounce = home._myAnim;
        assertTrue(bounce.getInterpolator() instanceof BounceAnim);
        long started = bounce.getStartTime();
        // A start time above 0 shows the bounce has already run once.
        assertTrue(started > 0);
        // Advancing the looper's clock 2500 ms runs the posted restart, which gives the animation
        // a new start time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNotEquals(started, bounce.getStartTime());

        // Once the home screen is destroyed, the bounce is not started again.
        app.destroy();
        // Read after destroy, so only a restart after destroy would change it.
        started = bounce.getStartTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(started, bounce.getStartTime());
    }

    @Test
    public void shareOffersPosterAndStoreLink() {
        // With external storage mounted, a poster is written to the external cache and attached.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent chooser = clickHome(R.id.btnShare);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(STORE_LINK, share.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is served through the app's provider authority as a content URI, not as a
        // file path.
        assertTrue(stream.toString(), stream.toString().startsWith("content://com.SR.BikeWallpaper.provider/"));
        // The poster file must exist and be non-empty.
        assertTrue(new File(home.getExternalCacheDir(), "shareimage.jpg").length() > 0);

        // With storage removed no poster is attached, but the link text is still shared.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        share = clickHome(R.id.btnShare).getParcelableExtra(Intent.EXTRA_INTENT);
        assertNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(STORE_LINK, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateAndPrivacyOpenTheirPages() {
        Intent rate = clickHome(R.id.btnRate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE_LINK, rate.getDataString());
        Intent privacy = clickHome(R.id.btnPrivacy);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://privacy-policy.example/bike-hd-wallpepar-privacy-policy/", privacy.getDataString());
    }

    @Test
    public void alertPopupInvitesToMoreApps() {
        // Opened from the alert button, the popup takes its invitation form: the exit button and
        // f1 are hidden.
        home.findViewById(R.id.btnAlert).performClick();
        Dialog popup = home._myAlertDialog;
        assertTrue(popup.isShowing());
        assertEquals(View.GONE, popup.findViewById(R.id.btnExit).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.f1).getVisibility());
        TextView invitation = popup.findViewById(R.id.txt1);
        assertTrue(invitation.getText().toString().startsWith("Try to DemoStudio's More"));
        // ScreenSize scales by screen height over 1920, so on a 960 px tall screen the 120 margin
        // becomes 60.
        assertEquals(ScreenSize.getHeight(120), ((ConstraintLayout.LayoutParams) invitation.getLayoutParams()).topMargin);

        // Both the OK button and the promoted app's image open the same promoted link.
        for (int id : new int[]{R.id.btnOk, R.id.IMGmoreGameSpect}) {
            popup.findViewById(id).performClick();
            Intent open = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(usermanager.InstantMoreAppLink, open.getDataString());
        }

        // After the popup's back button closes it, the home screen's back reopens the same dialog
        // in its exit form, with the exit button shown.
        popup.findViewById(R.id.btnBack).performClick();
        assertFalse(popup.isShowing());
        home.onBackPressed();
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.btnExit).getVisibility());
    }

    @Test
    public void exitPopupClearsCachesAndEndsTheApp() throws Exception {
        // Back on the home screen shows the popup with f1 visible, and the promoted image loads
        // into it.
        home.onBackPressed();
        final Dialog popup = home._myAlertDialog;
        assertEquals(View.VISIBLE, popup.findViewById(R.id.f1).getVisibility());
        waitForImage(popup.findViewById(R.id.IMGmoreGameSpect));

        ImageLoader loader = ImageLoader.getInstance();
        // A small bitmap put in both caches gives exit something to clear.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.RGB_565);
        loader.getMemoryCache().put("cached_4x4", bitmap);
        loader.getDiskCache().save("cached", bitmap);
        // Exit must call System.exit with status 0.
        assertEquals(Integer.valueOf(0), exitStatus(new Runnable() {
            public void run() {
                popup.findViewById(R.id.btnExit).performClick();
            }
        }));
        // Both caches are emptied before the app ends.
        assertTrue(loader.getMemoryCache().keys().isEmpty());
        assertNull(loader.getDiskCache().get("cached"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void backPressAfterPopupClosedOtherwiseEndsTheApp() {
        home.onBackPressed();
        // Cancelling the popup, unlike its back button in the test above, makes the next back
        // press exit with status 0.
        home._myAlertDialog.cancel();
        assertEquals(Integer.valueOf(0), exitStatus(new Runnable() {
            public void run() {
                home.onBackPressed();
            }
        }));
        assertTrue(home.isFinishing());
    }

    @Test
    public void bounceAndHelperRules() throws Exception {
        BounceAnim bounce = new BounceAnim(0.2, 20);
        // At time 0, -e^0·cos 0 + 1 = 0. At 1 with amplitude 0.2, e^-5 ≈ 0.0067 bounds the swing,
        // so the value is within 0.01 of 1. At 0.15, e^-0.75 ≈ 0.472 and cos 3 ≈ -0.990, giving
        // about 1.467, above 1.
        assertEquals(0f, bounce.getInterpolation(0f), 1e-6);
        assertEquals(1f, bounce.getInterpolation(1f), 0.01);
        assertTrue(bounce.getInterpolation(0.15f) > 1f);

        // getVersionName gives the installed version name, and "N/A" when the package is not
        // found.
        assertEquals("1.0", util.getVersionName(home));
        assertEquals("N/A", util.getVersionName(new ContextWrapper(home) {
            @Override
            public String getPackageName() {
                return "com.SR.unknown";
            }
        }));
        assertTrue(util.hasKitKat());

        ImageView view = new ImageView(home);
        ProgressBar progress = new ProgressBar(home);
        final boolean[] complete = {false};
        DownloadImage.getInst(home).loadAs(usermanager.InstantMoreAppImage, 0, view, progress, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                complete[0] = true;
            }
        });
        // Checked as soon as loadAs returns, before the image has arrived.
        assertEquals(View.GONE, progress.getVisibility());
        waitForImage(view);
        // The listener passed to loadAs has been called by the time the image is shown.
        assertTrue(complete[0]);
    }

    /** Runs action with System.exit trapped, and returns the status it exited with, if any. */
    private static Integer exitStatus(Runnable action) {
        // An array so the anonymous SecurityManager can record the exit status; it stays null if
        // the action never exits.
        final Integer[] status = {null};
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                // Throwing stops System.exit from ending the JVM; the exception unwinds out of
                // action.run.
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (SecurityException exited) {
            // A SecurityException with no recorded status fails here instead of passing as an
            // exit.
            assertNotNull(status[0]);
        } finally {
            // Restores the previous manager whether or not the action exited.
            System.setSecurityManager(old);
        }
        return status[0];
    }
}
