package com.brivotro.worldclockwidget.Svg;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.bumptech.glide.util.Util;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;

/**
 * Loads SVG images into ImageViews through Glide: the stream is decoded by SvgDecoder, drawn by
 * SvgDrawableTranscoder and shown with a software layer by SvgSoftwareLayerSetter.
 */
public class SvgParser {
    private final Context context;
    private int placeholder;
    private int error;

    public SvgParser(Context context) {
        this.context = context;
    }

    public void setPlaceHolder(int placeholder, int error) {
        this.placeholder = placeholder;
        this.error = error;
    }

    public void loadImage(Uri uri, ImageView imageView) {
        Glide.with(context)
                .using(Glide.buildStreamModelLoader(Uri.class, context), InputStream.class)
                .from(Uri.class)
                .as(SVG.class)
                .transcode(new SvgDrawableTranscoder(), PictureDrawable.class)
                // A parsed SVG cannot be written back, so the disk cache keeps the downloaded file.
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .sourceEncoder(new StreamEncoder())
                .cacheDecoder(new FileToStreamDecoder<>(new SvgDecoder()))
                .decoder(new SvgDecoder())
                .placeholder(placeholder)
                .error(error)
                .listener(new SvgSoftwareLayerSetter<Uri>())
                .load(uri)
                .into(imageView);
    }

    /**
     * Glide clears its memory cache only on the main thread and its disk cache only off it, so
     * each thread clears the one it may.
     */
    public void clearCache() {
        if (Util.isOnBackgroundThread()) {
            Glide.get(context).clearDiskCache();
        } else {
            Glide.get(context).clearMemory();
        }
    }
}
