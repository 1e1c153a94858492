/*
 * Stand-in for the Google Mobile Ads SDK's interstitial (an ad service, not rebuilt here): its
 * loads never fill, so it is never loaded and show() has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private final AdRequest.Listener listener = new AdRequest.Listener();

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        listener.noFill();
    }

    public void setAdListener(AdListener adListener) {
        listener.adListener = adListener;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
