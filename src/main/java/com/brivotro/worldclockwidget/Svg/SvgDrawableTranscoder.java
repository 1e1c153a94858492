/*
 * Converts a parsed SVG resource into a drawable that Glide can set on an ImageView.
 */
package com.brivotro.worldclockwidget.Svg;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.caverock.androidsvg.SVG;

/**
 * Glide transcoder that records a parsed SVG into a Picture, shown as a PictureDrawable.
 */
public class SvgDrawableTranscoder implements ResourceTranscoder<SVG, PictureDrawable> {

    @Override
    public Resource<PictureDrawable> transcode(Resource<SVG> toTranscode) {
        // The document is drawn once into a Picture; each draw of the PictureDrawable replays that
        // recording instead of parsing the document again.
        Picture picture = toTranscode.get().renderToPicture();
        return new SimpleResource<>(new PictureDrawable(picture));
    }

    @Override
    public String getId() {
        return "SvgDrawableTranscoder.com.brivotro.worldclockwidget.Svg";
    }
}
