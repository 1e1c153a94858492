/*
 * A TextView that takes the helvetica-neue-bold.ttf asset as its typeface in each of its three
 * constructors, so it looks the same whether it is built in code or inflated from XML. onDraw only
 * defers to TextView.
 */
package com.brivotro.worldclockwidget.customText;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomText_bold extends TextView {

    public CustomText_bold(Context context) {
        super(context);
        // If the asset is missing, createFromAsset throws and the view cannot be constructed.
        setTypeface(Typeface.createFromAsset(context.getAssets(),
                "helvetica-neue-bold.ttf"));
    }

    public CustomText_bold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(),
                "helvetica-neue-bold.ttf"));
    }

    public CustomText_bold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(Typeface.createFromAsset(context.getAssets(),
                "helvetica-neue-bold.ttf"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
