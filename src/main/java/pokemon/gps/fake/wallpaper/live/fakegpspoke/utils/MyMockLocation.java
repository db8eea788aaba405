package pokemon.gps.fake.wallpaper.live.fakegpspoke.utils;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.maps.model.LatLng;

import pokemon.gps.fake.wallpaper.live.fakegpspoke.MapActivity;

/**
 * Makes the place saved on the map the location of the GPS test provider. The saved place is read
 * again every UPDATE_INTERVAL_IN_MILLISECONDS, so a place saved later takes over. The mock calls
 * fail while this app is not the chosen mock location app; the failure is only logged.
 */
public class MyMockLocation {
    private final Context context;
    private final LocationManager locationManager;
    // Shared by every instance (one each time the map opens), so that the newest one's repeating
    // update replaces the earlier one's instead of running beside it.
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public MyMockLocation(Context context) {
        // The application context, so that the repeating update doesn't hold the activity.
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        try {
            locationManager.addTestProvider(LocationManager.GPS_PROVIDER, false, true, false, false,
                    true, true, true, Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
            locationManager.setTestProviderEnabled(LocationManager.GPS_PROVIDER, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.removeCallbacksAndMessages(null);
        update.run();
    }

    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            setLocation(MapActivity.getLatLng(context));
            handler.postDelayed(this, MapActivity.UPDATE_INTERVAL_IN_MILLISECONDS);
        }
    };

    private void setLocation(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        location.setAccuracy(1);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        try {
            locationManager.setTestProviderLocation(LocationManager.GPS_PROVIDER, location);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
