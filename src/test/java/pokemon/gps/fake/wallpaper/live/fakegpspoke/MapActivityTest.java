/*
 * Checks MapActivity under Robolectric with the stub map. open() runs the full activity lifecycle,
 * map() waits for the map that the fragment posts to the main looper, and startedServiceActions()
 * drains the service starts Robolectric recorded. A saved place persists across opens within a
 * test through the static saveLatLng and getLatLng, so a reopened activity reads what an earlier
 * one saved. Permission tests grant permissions on the shadow application before opening, because
 * the checks run while the activity sets up.
 */
package pokemon.gps.fake.wallpaper.live.fakegpspoke;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    private MapActivity open() {
        return Robolectric.buildActivity(MapActivity.class).setup().get();
    }

    private GoogleMap map(MapActivity activity) {
        // A one-element array lets the lambda store the map, since a lambda can only capture
        // effectively final locals.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(googleMap -> map[0] = googleMap);
        // getMapAsync only posts the callback, so the main looper is drained before map[0] is
        // read; without this the helper would return null.
        shadowOf(getMainLooper()).idle();
        return map[0];
    }

    private List<String> startedServiceActions() {
        List<String> actions = new ArrayList<>();
        // Each getNextStartedService call removes one recorded start, so this empties the queue
        // and a later call sees only newer starts.
        for (Intent in; (in = shadowOf(app).getNextStartedService()) != null; ) {
            actions.add(in.getAction());
        }
        return actions;
    }

    private static void drag(View view) {
        // DOWN records the start point, MOVE pans by the 200 and 150 pixel difference, and UP
        // moves nothing.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 300, 250, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 300, 250, 0));
    }

    @Test
    public void appStartsWithItsApplicationAndTheLauncherOpensTheMap() {
        assertTrue(app instanceof MyApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MapActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void mapOpensAtSydneyStartsTheServiceAndAsksForLocation() {
        MapActivity activity = open();
        assertNotNull(activity.findViewById(R.id.btnSetLoc));
        assertNotNull(activity.findViewById(R.id.btnCancel));
        CameraPosition camera = map(activity).getCameraPosition();
        assertEquals(-34, camera.target.latitude, 0);
        assertEquals(151, camera.target.longitude, 0);
        assertEquals(14, camera.zoom, 0);
        // Only the first recorded start is checked; whether ACTION_ADD_VIEW follows depends on the
        // overlay setting.
        assertEquals(MainService.ACTION_START_FOREGROUND, startedServiceActions().get(0));
        assertNotNull(activity.mockLocation);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(MapActivity.REQUEST_CODE_LOCATION, request.requestCode);
        assertArrayEquals(MapActivity.PERMISSION, request.requestedPermissions);
    }

    @Test
    public void dragThenSetLocationSavesTheCentreAndReopeningRestoresIt() {
        MapActivity activity = open();
        GoogleMap map = map(activity);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(10, 20), 9));
        // At zoom 9 a pixel is 360 / (256 * 2^9), about 0.00275 degrees. The drag therefore moves
        // the centre north and west, to about 10.41, 19.45.
        drag(activity.findViewById(R.id.map));
        LatLng centre = map.getCameraPosition().target;
        assertTrue(centre.latitude > 10 && centre.longitude < 20);

        activity.findViewById(R.id.btnSetLoc).performClick();
        assertTrue(activity.isFinishing());
        // A fresh activity must start from the saved centre at zoom 9, not from the default -34,
        // 151 at zoom 14.
        CameraPosition reopened = map(open()).getCameraPosition();
        assertEquals(centre.latitude, reopened.target.latitude, 0);
        assertEquals(centre.longitude, reopened.target.longitude, 0);
        assertEquals(9, reopened.zoom, 0);
    }

    @Test
    public void setLocationBeforeAnyCameraChangeDoesNothing() {
        // Only onCreate runs and the main looper is not drained, so the click comes before any
        // camera change.
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).create().get();
        activity.findViewById(R.id.btnSetLoc).performClick();
        assertFalse(activity.isFinishing());
        assertNull(MapActivity.getLatLng(app));
    }

    @Test
    public void cancelClosesWithoutSaving() {
        MapActivity activity = open();
        activity.findViewById(R.id.btnCancel).performClick();
        assertTrue(activity.isFinishing());
        assertNull(MapActivity.getLatLng(app));
    }

    @Test
    public void getLatLngGivesNullForNothingOrZeroElseTheWholePlace() {
        assertNull(MapActivity.getLatLng(app));
        // A saved 0, 0 reads back as null, the same as nothing saved, so that place cannot be
        // stored.
        MapActivity.saveLatLng(app, new LatLng(0, 0));
        assertNull(MapActivity.getLatLng(app));
        // The full double precision comes back, checked with a delta of zero.
        MapActivity.saveLatLng(app, new LatLng(-33.8688197, 151.2092955));
        LatLng saved = MapActivity.getLatLng(app);
        assertEquals(-33.8688197, saved.latitude, 0);
        assertEquals(151.2092955, saved.longitude, 0);
    }

    /** Opens the map with both location permissions granted, so that it requests none. */
    private MapActivity openWithLocation() {
        shadowOf(app).grantPermissions(MapActivity.PERMISSION_ACCESS_COARSE_LOCATION,
                MapActivity.PERMISSION_ACCESS_FINE_LOCATION);
        return open();
    }

    @Test
    public void locationIsRequestedWhenOnlyFineIsMissingAndNotWhenBothAreGranted() {
        // With only coarse granted, the missing fine permission alone triggers a request.
        shadowOf(app).grantPermissions(MapActivity.PERMISSION_ACCESS_COARSE_LOCATION);
        assertNotNull(shadowOf(open()).getLastRequestedPermission());
        // openWithLocation grants both permissions, so the new activity requests nothing; grants
        // stay on the shadow application for the rest of the test.
        assertNull(shadowOf(openWithLocation()).getLastRequestedPermission());
    }

    @Test
    public void aRefusalOfALocationPermissionIsNotAskedAgainAtOnce() {
        MapActivity activity = openWithLocation();
        // Three DENIED results answer the request, and the activity must not ask again from inside
        // this callback.
        activity.onRequestPermissionsResult(MapActivity.REQUEST_CODE_LOCATION, MapActivity.PERMISSION,
                new int[]{DENIED, DENIED, DENIED});
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void withoutOverlayPermissionTheSettingsRequestComesFirstAndItsResultAddsTheView() {
        MapActivity activity = openWithLocation();
        // Without overlay permission, opening starts the system overlay settings screen for this
        // package and waits for its result.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), request.intent.getData());
        assertEquals(MapActivity.OVERLAY_PERMISSION_REQ_CODE, request.requestCode);

        // The activity goes by canDrawOverlays, not by the result code: 0 is passed both times,
        // yet only the second result adds the view.
        activity.onActivityResult(MapActivity.OVERLAY_PERMISSION_REQ_CODE, 0, null);
        assertFalse(startedServiceActions().contains(MainService.ACTION_ADD_VIEW));
        ShadowSettings.setCanDrawOverlays(true);
        activity.onActivityResult(MapActivity.OVERLAY_PERMISSION_REQ_CODE, 0, null);
        // The earlier check drained ACTION_START_FOREGROUND, so only the new start remains.
        assertEquals(Arrays.asList(MainService.ACTION_ADD_VIEW), startedServiceActions());
    }

    @Test
    public void withOverlayPermissionTheViewIsAddedAtOnce() {
        // Set before opening, so the activity sees the permission during setup and opens no
        // settings screen.
        ShadowSettings.setCanDrawOverlays(true);
        MapActivity activity = openWithLocation();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(Arrays.asList(MainService.ACTION_START_FOREGROUND, MainService.ACTION_ADD_VIEW),
                startedServiceActions());
    }
}
