/*
 * A plain stand-in for Google Play services, which can't run here. It has only what the app calls.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
