/*
 * Runs the app's home screen. onCreate spins five ring images, starts a bouncing alert button that
 * re-triggers itself through a handler, and wires buttons to the wallpaper viewer, a more-apps
 * screen, the store page, a privacy policy page and a share sheet that carries a poster image.
 * ShowPopup fills one reusable Dialog with a promotional layout. Together with onBackPressed it
 * uses _appExitFlag to decide whether Back shows that dialog or clears the image caches and ends
 * the process. onDestroy stops the animation loop, destroys the shared interstitial ad and
 * dismisses the dialog.
 */
package com.SR.BikeWallpaper;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.SR.Animation.BounceAnim;
import com.SR.app_utils.AdsClass;
import com.SR.app_utils.DownloadImage;
import com.SR.app_utils.ScreenSize;
import com.SR.app_utils.usermanager;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;

public class dashBoardScreen extends AppCompatActivity {
    /**
     * Single Dialog reused by every ShowPopup call; its content view is replaced each time it is
     * shown.
     */
    Dialog _myAlertDialog;
    DownloadImage downloadImage;

    private Button _btnAlert, _btnImage, _btnMore, _btnShare, _btnRate, _btnPrivacyPolicy;
    private ImageView _ring1, _ring2, _ring3, _ring4, _ring5;
    Animation _roundAnim;
    Typeface font;

    Animation _myAnim;
    /**
     * Drives the setAnim loop; onDestroy clears its queue to stop that loop.
     */
    Handler mHandler = new Handler();

    /**
     * Decides what Back does: true shows the exit popup, false exits the process. It starts true,
     * so the first Back press opens the popup. ShowPopup(false) leaves it false, while the
     * alert-button popup and the popup's own Back button set it true again.
     */
    private Boolean _appExitFlag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_dash_board_screen);

        // Created once here so ShowPopup and onDestroy both act on the same dialog.
        _myAlertDialog = new Dialog(this);
        font = Typeface.createFromAsset(getAssets(), "PuritanAlternate-Bold.ttf");
        // Each getInst call builds a fresh DownloadImage and reruns the image loader setup.
        downloadImage = DownloadImage.getInst(dashBoardScreen.this);

        //...................Round Rings...................
        _ring1 = findViewById(R.id.ring1);
        _ring2 = findViewById(R.id.ring2);
        _ring3 = findViewById(R.id.ring3);
        _ring4 = findViewById(R.id.ring4);
        _ring5 = findViewById(R.id.ring5);

        // One loaded rotate animation is started on all five rings rather than loading one per
        // view.
        _roundAnim = AnimationUtils.loadAnimation(dashBoardScreen.this, R.anim.rotate);

        _ring1.startAnimation(_roundAnim);
        _ring2.startAnimation(_roundAnim);
        _ring3.startAnimation(_roundAnim);
        _ring4.startAnimation(_roundAnim);
        _ring5.startAnimation(_roundAnim);

        //......................button click Event...................
        _btnShare = findViewById(R.id.btnShare);
        _btnRate = findViewById(R.id.btnRate);
        _btnImage = findViewById(R.id.btnImage);
        _btnMore = findViewById(R.id.btnMore);
        _btnPrivacyPolicy = findViewById(R.id.btnPrivacy);

        _btnAlert = findViewById(R.id.btnAlert);
        _myAnim = AnimationUtils.loadAnimation(dashBoardScreen.this, R.anim.move);
        // BounceAnim replaces the move animation's interpolator before setAnim first plays it.
        BounceAnim interpolator = new BounceAnim(0.2, 20);
        _myAnim.setInterpolator(interpolator);
        setAnim();

        _btnAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // true selects the promo-only variant: no exit button, no image frame, and
                // _appExitFlag set back to true.
                ShowPopup(true);
                Answers.getInstance().logCustom(new CustomEvent("Alert Click"));
            }
        });

        _btnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent openScreen = new Intent(dashBoardScreen.this, PlayingScreen.class);
                // Opens the viewer at the first item.
                openScreen.putExtra("position", 0);
                startActivity(openScreen);
            }
        });
        _btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent openScreen = new Intent(dashBoardScreen.this, MoreAppScreen.class);
                startActivity(openScreen);
            }
        });
        _btnShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Bitmap mbitmap;
                mbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_poster); // the poster image to share

                String root = getExternalCacheDir() + "/shareimage.jpg"; // saving the poster in the external cache dir so it can be shared

                File shareFile = new File(root);
                // Writes the poster at JPEG quality 100 into the cache file, replacing any earlier
                // share image. A write failure is only logged, and sharing still goes ahead.
                try {
                    FileOutputStream out = new FileOutputStream(shareFile);
                    mbitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stays null when external storage is not mounted, so the share then carries text
                // but no image stream.
                Uri uri = null;

                String state = Environment.getExternalStorageState();
                if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) // checking weather external storage is available or not
                {
                    // Below Android N a file URI can be handed out directly. From N on, exposing
                    // file URIs to other apps throws, so FileProvider builds a content URI
                    // instead. Its authority, packageName + ".provider", must match a provider
                    // declared with that authority.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        uri = Uri.fromFile(shareFile);
                    } else {
                        uri = FileProvider.getUriForFile(
                                dashBoardScreen.this,
                                getApplicationContext().getPackageName() + ".provider", shareFile);
                    }
                }
                Intent share = new Intent(Intent.ACTION_SEND);

                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.SR.BikeWallpaper");
                share.setType("image/jpg");
                // The read grant lets the chosen app open the content URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share with")); // applying intent for sharing image with certain application
            }
        });

        _btnRate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.SR.BikeWallpaper"));
                    startActivity(intent);
                } catch (Exception ex) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.SR.BikeWallpaper"));
                    startActivity(intent);
                }
            }
        });

        _btnPrivacyPolicy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://privacy-policy.example/bike-hd-wallpepar-privacy-policy/"));
                    startActivity(intent);
                } catch (Exception ex) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://privacy-policy.example/bike-hd-wallpepar-privacy-policy/"));
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Replays the bounce on the alert button and reposts itself every 2500 ms, so it loops until
     * onDestroy clears mHandler's queue.
     */
    private void setAnim() {
        _btnAlert.startAnimation(_myAnim);
        mHandler.postDelayed(new Runnable() {
            public void run() {
                setAnim();
            }
        }, 2500);
    }

    /**
     * Fills the shared dialog with the custompopup layout and shows it. autoclickmode true (alert
     * button) hides the exit button and image frame, swaps in promo text, pushes the text down and
     * sets the flag true. false (Back press) keeps the full exit layout and leaves the flag false,
     * so the next Back from the activity exits.
     */
    public void ShowPopup(boolean autoclickmode) {
        Answers.getInstance().logCustom(new CustomEvent("SHOW ALERT POPUP"));
        // Cleared first; only the auto-click branch restores it.
        _appExitFlag = false;
        // setContentView inflates the layout again on each call, so views hidden by an earlier
        // auto-click call are visible again.
        _myAlertDialog.setContentView(R.layout.custompopup);
        TextView t1 = _myAlertDialog.findViewById(R.id.txt1);
        TextView t2 = _myAlertDialog.findViewById(R.id.txt2);
        FrameLayout f1 = _myAlertDialog.findViewById(R.id.f1);
        ImageView MoreAppImage = _myAlertDialog.findViewById(R.id.IMGmoreGameSpect);
        // Loads the promo image only when usermanager holds a non-empty URL. The error resource is
        // 0, so the view's background is cleared on start, failure or cancel.
        if(!"".equals(usermanager.InstantMoreAppImage))
            downloadImage.load(usermanager.InstantMoreAppImage, 0, MoreAppImage, null);

        Button btnOk = _myAlertDialog.findViewById(R.id.btnOk);
        Button btnBack = _myAlertDialog.findViewById(R.id.btnBack);
        Button btnExit = _myAlertDialog.findViewById(R.id.btnExit);

        if (autoclickmode) {
            _appExitFlag = true;
            btnExit.setVisibility(View.GONE);
            f1.setVisibility(View.GONE);
            t2.setText("");
            t1.setText("Try to DemoStudio's More \n Applications on PlayStore !!! \n");
            // The layout params object is changed in place, so the new top margin applies to t1
            // without setting the params again.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) t1.getLayoutParams();
            params.topMargin = ScreenSize.getHeight(120);
        }

        t1.setTypeface(font);
        t2.setTypeface(font);

        // The image and the OK button both open usermanager.InstantMoreAppLink and differ only in
        // the event name they log.
        MoreAppImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(usermanager.InstantMoreAppLink));
                    startActivity(intent);
                } catch (Exception ex) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(usermanager.InstantMoreAppLink));
                    startActivity(intent);
                }
                Answers.getInstance().logCustom(new CustomEvent("MORE APP IMAGE CLICK"));
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(usermanager.InstantMoreAppLink));
                    startActivity(intent);
                } catch (Exception ex) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(usermanager.InstantMoreAppLink));
                    startActivity(intent);
                }
                Answers.getInstance().logCustom(new CustomEvent("MORE APP BUTTON CLICK"));
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the flag so Back from the activity shows the popup again instead of
                // exiting.
                _appExitFlag = true;
                _myAlertDialog.dismiss();
            }
        });
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the in-memory and on-disk image caches before finishing the activity and
                // ending the process.
                ImageLoader.getInstance().getMemoryCache().clear();
                ImageLoader.getInstance().getDiskCache().clear();
                finish();
                System.exit(0);
            }
        });

        // Transparent window background, so the default dialog frame does not show around the
        // custom layout.
        _myAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        _myAlertDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Example: on a fresh screen the flag is true, so Back shows the exit popup and the flag
        // becomes false. If that popup is then closed any way other than its Back button, the next
        // Back clears the caches and exits.
        if (!_appExitFlag) {
            ImageLoader.getInstance().getMemoryCache().clear();
            ImageLoader.getInstance().getDiskCache().clear();
            finish();
            System.exit(0);
            super.onBackPressed();
        } else {
            ShowPopup(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears pending setAnim posts so the bounce loop stops, destroys the static interstitial,
        // and dismisses the dialog so its window does not outlive the activity.
        super.onDestroy();
        AdsClass.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        _myAlertDialog.dismiss();
    }

}
