/*
 * Runs as a started, unbound service that owns a floating indicator button drawn over other apps.
 * Callers send an action string through startService, and onStartCommand dispatches on it: it
 * opens the map screen, adds or removes the overlay, or removes the overlay and stops. mWm is
 * fetched in onCreate, which the service lifecycle runs before any onStartCommand, so addView and
 * removeView always have a WindowManager.
 */
package pokemon.gps.fake.wallpaper.live.fakegpspoke;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import pokemon.gps.fake.wallpaper.live.fakegpspoke.utils.IndicatorView;

public class MainService extends Service {

    /**
     * onStartCommand matches these strings with equals. They are not final, so reassigning one
     * changes what the dispatch recognises.
     */
    public static String ACTION_START_FOREGROUND = "action_start_foreground";
    public static String ACTION_START_AUTO = "action_start_auto";
    public static String ACTION_STOP_FOREGROUND = "action_stop_foreground";
    public static String ACTION_ADD_VIEW = "action_add_view";
    public static String ACTION_REMOVE_VIEW = "action_remove_view";
    private WindowManager mWm;

    public MainService() {
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service is driven only through startService
        // intents.
        return null;
    }

    public static void startServiceForeground(Context c) {
        startService(c, ACTION_START_FOREGROUND);
    }

    /**
     * Stopping is itself a start request carrying the stop action, so the running instance removes
     * its overlay before stopSelf.
     */
    public static void stopService(Context c) {
        startService(c, ACTION_STOP_FOREGROUND);
    }

    /**
     * The intent is explicit. If the service is not running, this call creates it, which runs
     * onCreate before the action is handled.
     */
    public static void startService(Context c, String action) {
        Intent in = new Intent(c, MainService.class);
        in.setAction(action);
        c.startService(in);
    }

    final int notificationId = 1111;

    @Override
    public void onCreate() {
        super.onCreate();

        mWm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent (as on a sticky restart), a null action, or the start-foreground action
        // falls straight through to START_STICKY with nothing else done.
        if (intent != null && intent.getAction() != null && !intent.getAction().equals(ACTION_START_FOREGROUND)) {
            if (intent.getAction().equals(ACTION_START_AUTO)) {
                // NEW_TASK is required to start an activity from a service context. CLEAR_TOP
                // brings back an existing MapActivity in that task instead of stacking a new one.
                Intent in = new Intent(getApplicationContext(), MapActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(in);
            } else if (intent.getAction().equals(ACTION_STOP_FOREGROUND)) {
                stopForeground(true);
                removeView();
                stopSelf();
            } else if (intent.getAction().equals(ACTION_ADD_VIEW)) {
                addView();
            } else if (intent.getAction().equals(ACTION_REMOVE_VIEW)) {
                removeView();
                // Only the remove action returns START_NOT_STICKY. Every other path asks the
                // system to restart the service if it is killed.
                return START_NOT_STICKY;
            }
        }
        return START_STICKY;
    }

    /**
     * The view is created once and reused, so repeated add and remove cycles attach the same
     * instance.
     */
    IndicatorView indicatorView;

    public void addView() {
        if (indicatorView == null) {
            indicatorView = new IndicatorView(this);
        }
        // Adding a view that is already attached, or adding one without overlay permission,
        // throws. The exception is printed and otherwise ignored.
        try {
            mWm.addView(indicatorView, CornerUtils.createRectangle150LayoutParams());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reference is kept after removal so that a later addView reuses the same view. Removing a
     * view that is not attached throws, and that exception is swallowed.
     */
    public void removeView() {
        if (indicatorView != null) {
            try {
                mWm.removeView(indicatorView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
