// Stand-in for Google Maps (play-services-maps): only what this app calls.
package com.google.android.gms.maps.model;

/**
 * A place in degrees: latitude is kept within -90..90, longitude wraps into -180..180.
 */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90, Math.min(90, latitude));
        this.longitude = longitude >= -180 && longitude < 180 ? longitude
                : ((longitude - 180) % 360 + 360) % 360 - 180;
    }
}
