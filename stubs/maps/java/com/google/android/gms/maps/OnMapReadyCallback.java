/*
 * Stand-in for the Google Maps SDK (it draws nothing without the Play services app, which no
 * machine here has): the callback that receives the map.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
