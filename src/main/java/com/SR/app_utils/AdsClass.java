/*
 * Keeps one app-wide interstitial ad in a static field. initAds creates it on the first call,
 * starts a load and attaches a listener that reloads after each dismissal or error, so a later
 * showAd is likely to find a ready ad. showAd displays it only when loaded, and onDestroy releases
 * it. The listener and showAd log analytics events along the way.
 */
package com.SR.app_utils;

import android.content.Context;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class AdsClass {
    /**
     * Shared by all callers; stays null until initAds runs.
     */
    public static InterstitialAd interstitialAd;

    public static void initAds(Context mContext){
        // Created with the first context passed in; later calls reuse it and only reload it and
        // replace its listener.
        if(interstitialAd == null){
            interstitialAd = new InterstitialAd(mContext, "YOUR_PLACEMENT_ID");
        }
        interstitialAd.loadAd();
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloading here lets the next showAd find a ready ad.
                interstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                interstitialAd.loadAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Answers.getInstance().logCustom(new CustomEvent("FULL SCREEN ADS LOAD SUCCESS-FULL"));
            }

            @Override
            public void onAdClicked(Ad ad) {
                Answers.getInstance().logCustom(new CustomEvent("FULL SCREEN ADS CLICK"));
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Answers.getInstance().logCustom(new CustomEvent("FULL SCREEN ADS IMPRESSSION"));
            }
        });
    }

    public static void onDestroy(){
        if(interstitialAd != null){
            interstitialAd.destroy();
        }
    }

    public static void showAd(){
        // Without a loaded ad nothing is shown, and a "not found" event is logged instead.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            Answers.getInstance().logCustom(new CustomEvent("FULL SCREEN ADS SHOW"));
        }else {
            Answers.getInstance().logCustom(new CustomEvent("FULL SCREEN ADS NOT FOUND"));
        }
    }

}
