/*
 * Stand-in for the exit library, an outside ad service that promotes other apps when the user
 * leaves (not rebuilt here). It takes what the app tells it and has no promotions to show.
 */
package com.exitlibrary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

public class ExitLibrary {
    private static ExitLibrary instance;

    public static ExitLibrary getInstance() {
        if (instance == null) {
            instance = new ExitLibrary();
        }
        return instance;
    }

    public void HandleMainThreadException() {
    }

    public void setBitmapAppIcon(Bitmap appIcon) {
    }

    public void setAppName(Context context, String appName) {
    }

    public void setPackageName(String packageName) {
    }

    public void Initialize(Context context, int mode) {
    }

    public void OnBackPress(Activity activity) {
    }
}
