/*
 * Stand-in for the Google Maps SDK's map fragment (it draws nothing without the Play services
 * app, which no machine here has). Its view is plain text: every marker's title and position and
 * the camera's target.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap(this);
    private TextView text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        text = new TextView(getActivity());
        refresh();
        return text;
    }

    /**
     * Hands the map to the callback later, from the main thread's queue, as the real SDK does.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    void refresh() {
        if (text != null) {
            text.setText(map.describe());
        }
    }
}
