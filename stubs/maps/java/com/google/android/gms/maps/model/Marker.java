/*
 * Stand-in for the Google Maps SDK's marker (no map is drawn here): what addMarker returns.
 */
package com.google.android.gms.maps.model;

public final class Marker {
}
