/*
 * Stand-in for the Google Mobile Ads SDK's interstitial (an ad service, not rebuilt here): its
 * loads never fill, so it is never loaded and show() has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd implements AdRequest.Loadable {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        AdRequest.deliverNoFill(this);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    @Override
    public AdListener listener() {
        return adListener;
    }
}
