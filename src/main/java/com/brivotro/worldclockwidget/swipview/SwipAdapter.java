/*
 * Base list adapter whose rows each place a left view and a right view, built by subclasses for
 * the position, side by side in a horizontal LinearLayout. The right view ends up at child index
 * 1, which SwipListView reads to learn how far a row may slide.
 */
package com.brivotro.worldclockwidget.swipview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public abstract class SwipAdapter extends BaseAdapter {
    public Context mContext;

    protected SwipAdapter() {
    }

    public SwipAdapter(Context mContext) {
        this.mContext = mContext;
    }

    protected abstract View generateRightView(int position);

    protected abstract View generateLeftView(int position);

    protected abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh container is built on every call and convertView is not reused, so the generate
        // methods run for each row shown.
        LinearLayout container = new LinearLayout(mContext);
        container.addView(generateLeftView(position));
        container.addView(generateRightView(position));

        return container;
    }

}
