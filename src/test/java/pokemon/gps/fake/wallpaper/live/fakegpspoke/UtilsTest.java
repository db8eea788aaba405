/*
 * Covers the helper classes. AnalyticUtils is checked through the lines the analytics stub logs
 * under the GoogleAnalytics tag. PrefUtils is checked through a round trip of each value type, and
 * CornerUtils through the window layout parameters it builds. The analytics log is read only after
 * the activity stops, so its last line must be the stop report.
 */
package pokemon.gps.fake.wallpaper.live.fakegpspoke;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.view.WindowManager.LayoutParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import pokemon.gps.fake.wallpaper.live.fakegpspoke.utils.AnalyticUtils;
import pokemon.gps.fake.wallpaper.live.fakegpspoke.utils.PrefUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void analyticsReportsScreenViewsEventsAndTheActivityStartAndStop() {
        ActivityController<MapActivity> map = Robolectric.buildActivity(MapActivity.class).setup();
        AnalyticUtils analytics = new AnalyticUtils(app);
        analytics.send(map.get());
        analytics.send("Settings");
        // The event carries screen=Settings because the tracker keeps the last screen name and
        // adds it to every later hit.
        analytics.send("location", "save");
        map.pause().stop();

        List<String> log = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalytics")) {
            log.add(item.msg);
        }
        String name = MapActivity.class.getName();
        assertTrue(log.contains("activity start " + name));
        // Each hit is logged as the tracker name, here global_tracker from its config resource,
        // followed by the map printed in insertion order.
        assertTrue(log.contains("global_tracker {type=screenview, screen=" + name + "}"));
        assertTrue(log.contains("global_tracker {type=screenview, screen=Settings}"));
        assertTrue(log.contains("global_tracker {type=event, category=location, action=save, screen=Settings}"));
        // The stop report must be the very last line, after all three hits.
        assertEquals("activity stop " + name, log.get(log.size() - 1));
    }

    @Test
    public void prefsKeepEachTypeClearOneKeyAndGiveTheDefaultWithoutAContext() {
        PrefUtils.setBooleanPreference(app, "b", true);
        PrefUtils.setIntPreference(app, "i", 7);
        // 1L << 40 needs more than 32 bits, so this checks that the value is kept as a long.
        PrefUtils.setLongPreference(app, "l", 1L << 40);
        PrefUtils.setStringPreference(app, "s", "text");
        PrefUtils.setFloatPreference(app, "f", 2.5f);
        assertTrue(PrefUtils.getBooleanPreference(app, "b", false));
        assertEquals(7, PrefUtils.getIntPreference(app, "i", 0));
        assertEquals(1L << 40, PrefUtils.getLongPreference(app, "l", 0));
        assertEquals("text", PrefUtils.getStringPreference(app, "s", null));
        assertEquals(2.5f, PrefUtils.getFloatPreference(app, "f", 0), 0);

        PrefUtils.clearPref(app, "s");
        // After clearPref the key is gone, so the given default comes back while the other keys
        // stay.
        assertEquals("none", PrefUtils.getStringPreference(app, "s", "none"));
        assertEquals(7, PrefUtils.getIntPreference(app, "i", 0));

        // With a null context the setter does not throw, and each getter returns its default, even
        // for i, which was set to 7.
        PrefUtils.setIntPreference(null, "i", 9);
        assertFalse(PrefUtils.getBooleanPreference(null, "b", false));
        assertEquals(5, PrefUtils.getIntPreference(null, "i", 5));
        assertEquals(5, PrefUtils.getLongPreference(null, "l", 5));
        assertEquals("none", PrefUtils.getStringPreference(null, "s", "none"));
        assertEquals(5, PrefUtils.getFloatPreference(null, "f", 5), 0);
    }

    @Test
    public void overlayParametersTakeTheErrorTypeOnlyWhenOnTopOfAll() {
        LayoutParams full = CornerUtils.createFullScreenLayoutParams();
        assertEquals(LayoutParams.MATCH_PARENT, full.width);
        assertEquals(LayoutParams.MATCH_PARENT, full.height);
        assertEquals(LayoutParams.TYPE_SYSTEM_ALERT, full.type);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, full.screenOrientation);

        // With false the type stays TYPE_SYSTEM_ALERT; only the true argument below gives
        // TYPE_SYSTEM_ERROR.
        LayoutParams defaults = CornerUtils.createDefaultLayoutParams(false);
        assertEquals(LayoutParams.MATCH_PARENT, defaults.width);
        assertEquals(LayoutParams.TYPE_SYSTEM_ALERT, defaults.type);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, defaults.screenOrientation);

        LayoutParams sized = CornerUtils.createLayoutParams(10, 20, 3, 4, true);
        assertEquals(10, sized.width);
        assertEquals(20, sized.height);
        assertEquals(3, sized.x);
        assertEquals(4, sized.y);
        assertEquals(LayoutParams.TYPE_SYSTEM_ERROR, sized.type);
        // Sized parameters must not take focus, so key input goes to the window beneath.
        assertTrue((sized.flags & LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
    }
}
