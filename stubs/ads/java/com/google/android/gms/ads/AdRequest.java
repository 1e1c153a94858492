/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest (an ad service, not rebuilt here). No ad ever
 * fills: every load ends in onAdFailedToLoad(ERROR_CODE_NO_FILL), posted to the main thread.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /** Tells the listener that the load found no ad. */
    static void deliverNoFill(final Loadable ad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad.listener() != null) {
                    ad.listener().onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    interface Loadable {
        AdListener listener();
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
