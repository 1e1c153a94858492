/*
 * Holds one shared SvgLoader that forwards placeholder settings and image loads to an SvgParser,
 * with each call returning the loader so calls can be chained.
 */
package com.brivotro.worldclockwidget.Svg;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public class SvgLoader {
    private static SvgLoader instances;
    private SvgParser svgParser;
    private Context activity;


    public static SvgLoader pluck() {
        if (instances == null) {
            instances = new SvgLoader();
        }
        return instances;
    }


    /**
     * Replaces the context and builds a new SvgParser on every call. setPlaceHolder, load and
     * close use whichever parser was built last, so this call must come first.
     */
    public SvgLoader with(Context activity) {
        this.activity = activity;
        svgParser = new SvgParser(activity);
        return instances;
    }

    public void close() {
        svgParser.clearCache();
    }

    public SvgLoader setPlaceHolder(int drawableid, int imageView) {
        svgParser.setPlaceHolder(drawableid, imageView);
        return instances;
    }

    public SvgLoader load(String uriString, ImageView imageView) {
        Uri uri = Uri.parse(uriString);
        svgParser.loadImage(uri, imageView);
        return instances;
    }
}
