// Stand-in for Google Maps (play-services-maps): only what this app calls. It draws no map: its
// view is a line of text that shows the camera's target and zoom.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

public final class GoogleMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);
    }

    private CameraPosition position = new CameraPosition(new LatLng(0, 0), 2);
    private OnCameraChangeListener listener;
    private TextView view;

    GoogleMap() {
    }

    void setView(TextView view) {
        this.view = view;
        show();
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.listener = listener;
    }

    public CameraPosition getCameraPosition() {
        return position;
    }

    public void moveCamera(CameraUpdate update) {
        position = update.position;
        show();
        if (listener != null) {
            listener.onCameraChange(position);
        }
    }

    private void show() {
        if (view != null) {
            view.setText(String.format(Locale.US, "Map centre %.6f, %.6f zoom %.1f",
                    position.target.latitude, position.target.longitude, position.zoom));
        }
    }
}
