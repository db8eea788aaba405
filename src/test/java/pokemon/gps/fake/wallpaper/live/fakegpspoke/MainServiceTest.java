/*
 * Drives MainService directly under Robolectric. Each test calls one of its static starters, then
 * deliver() hands the recorded intent to onStartCommand. The test checks the returned restart
 * mode, the windows held by the shadow window manager and the activity that was started. A new
 * service is created for each test instance, so windows do not carry over between tests.
 */
package pokemon.gps.fake.wallpaper.live.fakegpspoke;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import pokemon.gps.fake.wallpaper.live.fakegpspoke.utils.IndicatorView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MainService service = Robolectric.buildService(MainService.class).create().get();

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** Sends what MainService.startService asked Android to deliver to the service. */
    private int deliver() {
        // getNextStartedService takes the oldest recorded start, so each deliver must follow
        // exactly one starter call; with nothing queued it passes null.
        return service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
    }

    private void assertMapActivityStarted() {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), started.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        // Masks out all other flags, so only NEW_TASK and CLEAR_TOP have to be set.
        assertEquals(flags, started.getFlags() & flags);
    }

    @Test
    public void addViewShowsTheIndicatorThatOpensTheMapAndRemoveViewTakesItAway() {
        MainService.startService(app, MainService.ACTION_ADD_VIEW);
        assertEquals(Service.START_STICKY, deliver());
        assertEquals(1, windows().size());
        IndicatorView indicator = (IndicatorView) windows().get(0);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) indicator.getLayoutParams();
        assertEquals(150, params.width);
        assertEquals(150, params.height);
        assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, params.gravity);

        // Clicks the indicator's last child, the one expected to open the map.
        indicator.getChildAt(indicator.getChildCount() - 1).performClick();
        assertMapActivityStarted();

        MainService.startService(app, MainService.ACTION_REMOVE_VIEW);
        // Removing the view returns START_NOT_STICKY, so Android would not restart the service for
        // it.
        assertEquals(Service.START_NOT_STICKY, deliver());
        assertTrue(windows().isEmpty());
    }

    @Test
    public void startAutoOpensTheMapAndStopServiceStopsIt() {
        MainService.startService(app, MainService.ACTION_START_AUTO);
        deliver();
        assertMapActivityStarted();
        MainService.stopService(app);
        deliver();
        // The stop request is checked through its delivery: the service must stop itself inside
        // onStartCommand.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void startForegroundNoActionAndANullIntentKeepItSticky() {
        MainService.startServiceForeground(app);
        assertEquals(Service.START_STICKY, deliver());
        // An intent with no action, and a null intent as after a sticky restart, both give
        // START_STICKY.
        assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(app, MainService.class), 0, 2));
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 3));
        assertFalse(shadowOf(service).isStoppedBySelf());
        assertTrue(windows().isEmpty());
    }
}
