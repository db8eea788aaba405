/*
 * Checks that MyMockLocation passes the saved place to the GPS test provider. A shadow
 * LocationManager records each location given to that provider, or throws instead. Each test saves
 * places through MapActivity and opens the activity, which starts the mock, then advances the main
 * looper by one update interval to run the repeating update.
 */
package pokemon.gps.fake.wallpaper.live.fakegpspoke;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyMockLocationTest.RecordingLocationManager.class)
public class MyMockLocationTest {

    /** Robolectric keeps no test-provider state: this records what the GPS test provider is given. */
    @Implements(LocationManager.class)
    public static class RecordingLocationManager extends ShadowLocationManager {
        final List<Location> gps = new ArrayList<>();
        /**
         * While true, every setTestProviderLocation call throws a SecurityException, as happens
         * when this app is not the chosen mock location app.
         */
        boolean refuse;

        @Implementation
        protected void setTestProviderLocation(String provider, Location location) {
            if (refuse) {
                throw new SecurityException("not the mock location app");
            }
            if (LocationManager.GPS_PROVIDER.equals(provider)) {
                gps.add(location);
            }
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the shadow of the application's LocationManager, which MyMockLocation also reaches
     * through its application context.
     */
    private final RecordingLocationManager locationManager = Shadow.extract(app.getSystemService(Context.LOCATION_SERVICE));

    private void assertLastGps(double latitude, double longitude) {
        Location last = locationManager.gps.get(locationManager.gps.size() - 1);
        assertEquals(latitude, last.getLatitude(), 0);
        assertEquals(longitude, last.getLongitude(), 0);
        // isComplete needs accuracy, time and elapsed realtime to be set, and setLocation fills in
        // all three.
        assertTrue(last.isComplete());
    }

    @Test
    public void theSavedPlaceBecomesTheGpsLocationAndAPlaceSavedLaterReplacesIt() {
        MapActivity.saveLatLng(app, new LatLng(48.8584, 2.2945));
        Robolectric.buildActivity(MapActivity.class).setup();
        assertLastGps(48.8584, 2.2945);

        MapActivity.saveLatLng(app, new LatLng(-22.9519, -43.2105));
        // Advancing one interval runs the next posted update, which reads the newly saved place.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(MapActivity.UPDATE_INTERVAL_IN_MILLISECONDS));
        assertLastGps(-22.9519, -43.2105);
    }

    @Test
    public void nothingIsPushedBeforeAPlaceIsSavedAndARefusedMockLeavesTheAppRunning() {
        Robolectric.buildActivity(MapActivity.class).setup();
        // With nothing saved, getLatLng gives null and setLocation returns before it touches the
        // provider.
        assertTrue(locationManager.gps.isEmpty());

        locationManager.refuse = true;
        MapActivity.saveLatLng(app, new LatLng(1, 2));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(MapActivity.UPDATE_INTERVAL_IN_MILLISECONDS));
        // Opening again after the exception still works, because setLocation catches the exception
        // and prints it.
        assertTrue(Robolectric.buildActivity(MapActivity.class).setup().get().mockLocation != null);
    }
}
