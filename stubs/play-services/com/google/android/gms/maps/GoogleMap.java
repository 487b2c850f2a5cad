/*
 * A plain stand-in for Google Play services, which can't run here. It has only what the app calls.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws no map: it writes the markers it was given and the camera target into its TextView.
 */
public final class GoogleMap {

    private final TextView vista;
    private final List<Marker> marcadores = new ArrayList<>();
    private LatLng centro;

    GoogleMap(TextView vista) {
        this.vista = vista;
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getTitle());
        marcadores.add(marker);
        mostrar();
        return marker;
    }

    public final void moveCamera(CameraUpdate update) {
        centro = update.target;
        mostrar();
    }

    private void mostrar() {
        StringBuilder texto = new StringBuilder();
        for (Marker marker : marcadores) {
            texto.append("Marcador: ").append(marker.getTitle())
                    .append(" ").append(marker.getPosition()).append("\n");
        }
        if (centro != null) {
            texto.append("C\u00e1mara: ").append(centro);
        }
        vista.setText(texto.toString());
    }
}
