/*
 * Stand-in for the Mobile Ads SDK's interstitial. It loads like the stand-in banner (onAdLoaded
 * through the main looper); show displays nothing and only writes a log line.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private final AdView ad;
    private String adUnitId;

    public InterstitialAd(Context context) {
        ad = new AdView(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        ad.setAdListener(adListener);
    }

    public void loadAd(AdRequest adRequest) {
        ad.loadAd(adRequest);
    }

    public void show() {
        Log.i("InterstitialAd", "show " + adUnitId);
    }
}
