package com.mellevia.wise.wiselearningsc;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows a map with one marker. One button closes the screen; the other moves the camera back to
 * the marker.
 */
public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;

        private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;

        private boolean mPermissionDenied = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives asynchronously, so mMap stays null until onMapReady runs.
        mapFragment.getMapAsync(this);
        Button button=(Button)findViewById(R.id.button8),button2=(Button)findViewById(R.id.button3);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // mMap and leon are assigned only in onMapReady; before it the button does nothing.
                if (mMap != null) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLng(leon));
                }


            }
        });

        Typeface Ligth = Typeface.createFromAsset(getAssets(), "Lato-Light.ttf");
        button.setTypeface(Ligth);
        button2.setTypeface(Ligth);




    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * Here a marker is added and the camera is moved to it.
     */
    private LatLng leon;
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // The marker is placed at this point, and the recenter button moves the camera back to it.
        leon = new LatLng(21.1503792, -101.7014465);


        mMap.addMarker(new MarkerOptions().position(leon).title("Escuela Central"));

        mMap.moveCamera(CameraUpdateFactory.newLatLng(leon));




    }




}
