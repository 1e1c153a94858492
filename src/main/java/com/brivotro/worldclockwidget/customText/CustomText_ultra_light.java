/*
 * A TextView whose three constructors each apply the helvetica-neue-ultra-light.ttf asset as its
 * typeface, so the font holds however the view is created. Its onDraw override adds nothing to
 * TextView's drawing.
 */
package com.brivotro.worldclockwidget.customText;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomText_ultra_light extends TextView {

    public CustomText_ultra_light(Context context) {
        super(context);
        // When the asset cannot be found, createFromAsset throws, so the view is never built.
        setTypeface(Typeface.createFromAsset(context.getAssets(),
                "helvetica-neue-ultra-light.ttf"));

    }

    public CustomText_ultra_light(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(),
                "helvetica-neue-ultra-light.ttf"));

    }

    public CustomText_ultra_light(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(Typeface.createFromAsset(context.getAssets(),
                "helvetica-neue-ultra-light.ttf"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
