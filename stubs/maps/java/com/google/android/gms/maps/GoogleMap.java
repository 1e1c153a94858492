/*
 * Stand-in for the Google Maps SDK's map (it draws nothing without the Play services app, which
 * no machine here has): it keeps its markers and camera target and shows them as text.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private final SupportMapFragment fragment;
    private final List<MarkerOptions> markers = new ArrayList<>();
    private LatLng cameraTarget;

    GoogleMap(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    public Marker addMarker(MarkerOptions options) {
        markers.add(options);
        fragment.refresh();
        return new Marker();
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        fragment.refresh();
    }

    String describe() {
        StringBuilder text = new StringBuilder();
        for (MarkerOptions marker : markers) {
            text.append("Marker ").append(marker.getTitle()).append(" at ").append(marker.getPosition()).append('\n');
        }
        return text.append("Camera at ").append(cameraTarget).toString();
    }
}
