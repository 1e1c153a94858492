package com.brivotro.worldclockwidget.Utils;

import android.content.Context;

import com.brivotro.worldclockwidget.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the one interstitial ad that MainActivity and TimezoneListing share. Each screen shows it
 * only once it has loaded.
 */
public class AdManager {
    private static AdManager instance;
    private InterstitialAd ad;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Starts loading a new interstitial and keeps it as the shared ad.
     */
    public void createAd(Context context) {
        ad = new InterstitialAd(context);
        ad.setAdUnitId(context.getString(R.string.intersial_id));
        ad.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The shared ad, or null until createAd has run.
     */
    public InterstitialAd getAd() {
        return ad;
    }
}
