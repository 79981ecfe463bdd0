package com.SR.BikeWallpaper;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.SR.app_utils.AdsClass;

/**
 * Full-screen wallpaper viewer: shows SlideshowDialogFragment at the "position" extra. Leaving it
 * with back shows the interstitial ad.
 */
public class PlayingScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdsClass.initAds(this);
        if (savedInstanceState == null) {
            SlideshowDialogFragment slideshow = SlideshowDialogFragment.newInstance(getIntent().getIntExtra("position", 0));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, slideshow).commit();
        }
    }

    @Override
    public void onBackPressed() {
        AdsClass.showAd();
        super.onBackPressed();
    }
}
