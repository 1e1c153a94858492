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

    /** An ad's listener, which each load tells, from the main thread, that no ad filled. */
    static final class Listener {
        AdListener adListener;

        void noFill() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                    }
                }
            });
        }
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
