/*
 * A TextView that sets the avenir_light_webfont.ttf asset as its typeface in every constructor,
 * whether it is created from code or inflated from a layout with attributes or a style. Drawing is
 * left entirely to TextView.
 */
package com.brivotro.worldclockwidget.customText;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomText_regular extends TextView {

    public CustomText_regular(Context context) {
        super(context);
        // If the font file is absent from assets, createFromAsset throws and construction fails.
        setTypeface(Typeface.createFromAsset(context.getAssets(),
                "avenir_light_webfont.ttf"));

    }

    public CustomText_regular(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(),
                "avenir_light_webfont.ttf"));

    }

    public CustomText_regular(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(Typeface.createFromAsset(context.getAssets(),
                "avenir_light_webfont.ttf"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
