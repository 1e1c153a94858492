/*
 * Stand-in for the Google Mobile Ads SDK's banner view (an ad service, not rebuilt here): a view
 * layouts can hold, whose loads never fill, so it shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private final AdRequest.Listener listener = new AdRequest.Listener();

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        listener.noFill();
    }

    public void setAdListener(AdListener adListener) {
        listener.adListener = adListener;
    }
}
