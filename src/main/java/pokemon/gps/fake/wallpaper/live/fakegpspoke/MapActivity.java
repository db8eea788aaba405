/*
 * Lets the user pick a location by panning a map, and stores the map centre and zoom in shared
 * preferences. onCreate starts MainService, sends the user to grant overlay permission when it is
 * missing or otherwise adds the floating button, then requests location permissions. The map loads
 * asynchronously: onMapReady installs a camera listener that keeps centerOfMap and the saved zoom
 * current, then moves to the last saved point. The set button writes centerOfMap through
 * saveLatLng and closes the screen. getLatLng is static, so other code can read the same point.
 */
package pokemon.gps.fake.wallpaper.live.fakegpspoke;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import pokemon.gps.fake.wallpaper.live.fakegpspoke.utils.AnalyticUtils;
import pokemon.gps.fake.wallpaper.live.fakegpspoke.utils.MyMockLocation;
import pokemon.gps.fake.wallpaper.live.fakegpspoke.utils.PrefUtils;

public class MapActivity extends AppCompatActivity implements OnMapReadyCallback {

    private GoogleMap mMap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_view);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady arrives later, so centerOfMap stays null until the camera first reports a
        // change.
        mapFragment.getMapAsync(this);
        findViewById(R.id.btnSetLoc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first camera callback there is no centre, so a tap does nothing
                // rather than saving.
                if(centerOfMap!=null) {
                    saveLatLng(getApplicationContext(), centerOfMap);
                    finish();
                }
            }
        });

        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        MainService.startServiceForeground(getApplicationContext());
        // From API 23, drawing overlays needs a settings grant. The user is sent to that settings
        // screen, and onActivityResult adds the view if permission was granted on return.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())), OVERLAY_PERMISSION_REQ_CODE);
        } else {
            MainService.startService(getApplicationContext(), MainService.ACTION_ADD_VIEW);
        }
        mockLocation = new MyMockLocation(this);
        checkPermissionLocation();
        // This runs before the map can be ready, so onMapReady uses the last saved zoom, or 14 on
        // first run.
        mDefaultZoom = getZoom();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticUtils.start(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticUtils.stop(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    LatLng centerOfMap;
    float mDefaultZoom;

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(final CameraPosition cameraPosition) {
                // Zoom is written on every camera change, so it persists even when the user leaves
                // with cancel. The location, by contrast, is saved only by the set button.
                centerOfMap = googleMap.getCameraPosition().target;
                saveZoom(googleMap.getCameraPosition().zoom);
            }
        });
        mMap = googleMap;

        LatLng latLng = getLatLng(getApplicationContext());
        if (latLng == null) {
            // No saved location yet: start at Sydney
            latLng = new LatLng(-34, 151);
        }
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, mDefaultZoom));
    }

    public static final String PERMISSION_ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    public static final String PERMISSION_ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String PERMISSION_SYSTEM_ALERT_WINDOW = Manifest.permission.SYSTEM_ALERT_WINDOW;
    public static final int REQUEST_CODE_LOCATION = 2;

    /**
     * All three are requested together. onRequestPermissionsResult checks only indexes 0 and 1,
     * which are the two location permissions.
     */
    public static final String[] PERMISSION = new String[]{
            PERMISSION_ACCESS_COARSE_LOCATION,
            PERMISSION_ACCESS_FINE_LOCATION,
            PERMISSION_SYSTEM_ALERT_WINDOW
    };

    /**
     * Coarse is checked first, then fine. Either one missing leads to a request for all three
     * entries in PERMISSION, and the rationale branch ends in that same request.
     */
    public void checkPermissionLocation() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(this, PERMISSION_ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(MapActivity.PERMISSION_ACCESS_COARSE_LOCATION)) {
                    showLocationRationale();
                } else {
                    requestPermissions(PERMISSION, REQUEST_CODE_LOCATION);
                }
            } else if (ActivityCompat.checkSelfPermission(this, PERMISSION_ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(MapActivity.PERMISSION_ACCESS_FINE_LOCATION)) {
                    showLocationRationale();
                } else {
                    requestPermissions(PERMISSION, REQUEST_CODE_LOCATION);
                }
            }
        }
    }

    @TargetApi(23)
    public void showLocationRationale() {
            requestPermissions(PERMISSION, REQUEST_CODE_LOCATION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_LOCATION) {
            // The length must equal three before indexes 0 and 1 are read, which also guards
            // against an empty result array when the request is interrupted.
            if (grantResults.length == PERMISSION.length
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            } else {
                // A refusal is not asked again here, or each denial would bring the request
                // straight back. checkPermissionLocation asks again when the map next opens.
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void saveZoom(float zoom) {
        PrefUtils.setFloatPreference(getApplicationContext(), "PREF_ZOOM", zoom);
    }

    public float getZoom() {
        return PrefUtils.getFloatPreference(getApplicationContext(), "PREF_ZOOM", 14);
    }

    /**
     * SharedPreferences has no double type, so both coordinates are stored as strings.
     * String.valueOf keeps full double precision, so a value such as -33.8688 round-trips exactly.
     */
    public static void saveLatLng(Context c, LatLng coordinate) {
        PrefUtils.setStringPreference(c, "PREF_LAT", String.valueOf(coordinate.latitude));
        PrefUtils.setStringPreference(c, "PREF_LNG", String.valueOf(coordinate.longitude));
    }

    public static LatLng getLatLng(Context c) {
        // Missing keys default to "0", so an unsaved location reads as 0,0. A stored string that
        // is not a number makes parseDouble throw.
        double lat = Double.parseDouble(PrefUtils.getStringPreference(c, "PREF_LAT", "0"));
        double lng = Double.parseDouble(PrefUtils.getStringPreference(c, "PREF_LNG", "0"));
        // The exact point 0,0 is treated as unset and returns null, so a location saved at that
        // point is never restored.
        if (lat == 0 && lng == 0) {
            return null;
        }
        return new LatLng(lat, lng);
    }

    MyMockLocation mockLocation;

    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    /**
     * Worked out as 10000 / 2 = 5000 ms.
     */
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    public static int OVERLAY_PERMISSION_REQ_CODE = 1234;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This request code is sent only on API 23 and above, so canDrawOverlays is reached only
        // there. The grant is read from Settings, not from resultCode.
        if(requestCode == OVERLAY_PERMISSION_REQ_CODE){
            if(Settings.canDrawOverlays(this)) {
                MainService.startService(getApplicationContext(), MainService.ACTION_ADD_VIEW);
            }
        }
    }
}
