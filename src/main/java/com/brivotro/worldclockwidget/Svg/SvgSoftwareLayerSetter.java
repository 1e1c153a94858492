/*
 * Switches an ImageView to a software layer when a PictureDrawable is ready, and back to no layer
 * when the load fails. Both callbacks return false, so Glide still carries out its usual handling
 * of the result or the error.
 */
package com.brivotro.worldclockwidget.Svg;

import android.annotation.TargetApi;
import android.graphics.drawable.PictureDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SvgSoftwareLayerSetter<T> implements RequestListener<T, PictureDrawable> {

    @Override
    public boolean onException(Exception e, T model, Target<PictureDrawable> target, boolean isFirstResource) {
        // The cast assumes the request targets an ImageView, so any other Target throws a
        // ClassCastException.
        ImageView view = ((ImageViewTarget<?>) target).getView();

        if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        return false;
    }

    @Override
    public boolean onResourceReady(PictureDrawable resource, T model, Target<PictureDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

        ImageView view = ((ImageViewTarget<?>) target).getView();
        if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
            // A software layer makes the view draw the Picture on a software canvas instead of
            // through hardware acceleration.
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        return false;
    }
}
