/*
 * A TextView that uses the helvetica-neue-regular.ttf asset as its typeface, loaded in each of its
 * three constructors for code and XML creation alike. onDraw simply calls TextView's own drawing.
 */
package com.brivotro.worldclockwidget.customText;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class fonttextview extends TextView {

    public fonttextview(Context context) {
        super(context);
        // If the font asset is missing, createFromAsset throws and the constructor fails.
        setTypeface(Typeface.createFromAsset(context.getAssets(),
                "helvetica-neue-regular.ttf"));
    }

    public fonttextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(),
                "helvetica-neue-regular.ttf"));
    }

    public fonttextview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(Typeface.createFromAsset(context.getAssets(),
                "helvetica-neue-regular.ttf"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


}
