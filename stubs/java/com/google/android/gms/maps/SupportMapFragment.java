// Stand-in for Google Maps (play-services-maps): only what this app calls. A finger drag on its
// view pans the camera, so that a place can be picked.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();
    private float lastX, lastY;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        map.setView(view);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    // The map follows the finger, so the centre moves against the drag; at zoom z
                    // the world is 256 * 2^z pixels wide.
                    CameraPosition camera = map.getCameraPosition();
                    double degreesPerPixel = 360 / (256 * Math.pow(2, camera.zoom));
                    LatLng target = new LatLng(
                            camera.target.latitude + (event.getY() - lastY) * degreesPerPixel,
                            camera.target.longitude - (event.getX() - lastX) * degreesPerPixel);
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(target, camera.zoom));
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            }
        });
        return view;
    }

    /**
     * Delivers the map on the main thread once the caller's current work, such as its onCreate,
     * has returned.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
