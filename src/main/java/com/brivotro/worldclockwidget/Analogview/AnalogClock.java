/*
 * Draws an analog clock face for a chosen time zone and keeps it current. The tick Runnable calls
 * onTimeChanged, which updates the accessibility text and invalidates the view, then reposts
 * itself a second later. Attaching the view starts this loop and detaching removes it. onDraw
 * reads the current time in timeZone on each pass, so setTimeZone takes effect on the next draw.
 */
package com.brivotro.worldclockwidget.Analogview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A round dial with hour, minute and second hands for the current time in one time zone. While
 * attached it redraws every second; the time it shows is also its content description, for
 * accessibility.
 */
public class AnalogClock extends View {
    private static final long TICK_MS = 1000;
    private TimeZone timeZone = TimeZone.getDefault();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTimeChanged();
            postDelayed(this, TICK_MS);
        }
    };

    public AnalogClock(Context context) {
        super(context);
    }

    public AnalogClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An unknown id shows GMT, as TimeZone.getTimeZone gives.
     */
    public void setTimeZone(String id) {
        timeZone = TimeZone.getTimeZone(id);
        onTimeChanged();
    }

    private void onTimeChanged() {
        Calendar now = Calendar.getInstance(timeZone);
        setContentDescription(String.format(Locale.US, "%02d:%02d",
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)));
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The dial fits the smaller side with a 10% margin: a 200×100 view gives a centre of (100,
        // 50) and a radius of 45.
        float radius = Math.min(cx, cy) * 0.9f;
        Calendar now = Calendar.getInstance(timeZone);
        int seconds = now.get(Calendar.SECOND);
        // Minutes and hours carry fractions so the hands creep between marks: at 3:30:30, minutes
        // is 30.5 and hours is about 3.508, which puts the hour hand at about 105°. HOUR runs from
        // 0 to 11, so 30° per hour covers the whole dial.
        float minutes = now.get(Calendar.MINUTE) + seconds / 60f;
        float hours = now.get(Calendar.HOUR) + minutes / 60f;

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(radius * 0.05f);
        canvas.drawCircle(cx, cy, radius, paint);
        drawHand(canvas, cx, cy, hours * 30, radius * 0.5f, radius * 0.07f, Color.DKGRAY);
        drawHand(canvas, cx, cy, minutes * 6, radius * 0.75f, radius * 0.05f, Color.DKGRAY);
        drawHand(canvas, cx, cy, seconds * 6, radius * 0.85f, radius * 0.02f, Color.RED);
    }

    private void drawHand(Canvas canvas, float cx, float cy, float degrees, float length, float width, int color) {
        // Degrees run clockwise from 12 o'clock. x adds the sine and y subtracts the cosine
        // because screen y grows downward, so 90° points to 3 o'clock.
        double angle = Math.toRadians(degrees);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        canvas.drawLine(cx, cy, cx + (float) (length * Math.sin(angle)), cy - (float) (length * Math.cos(angle)), paint);
    }
}
