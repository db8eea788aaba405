/*
 * Creates a Google Analytics tracker from the global_tracker configuration once per process, when
 * the application starts and before any activity or service is created.
 */
package pokemon.gps.fake.wallpaper.live.fakegpspoke;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;

public class MyApplication extends Application {

    private GoogleAnalytics ga;

    @Override
    public void onCreate() {
        super.onCreate();
        ga = GoogleAnalytics.getInstance(this);
        ga.newTracker(R.xml.global_tracker);
    }
}
