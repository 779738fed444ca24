// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (Google Maps SDK, not available on
// these machines): called by SupportMapFragment.getMapAsync once its GoogleMap is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
