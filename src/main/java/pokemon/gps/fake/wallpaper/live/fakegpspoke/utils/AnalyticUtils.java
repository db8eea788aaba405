/*
 * Sends Google Analytics hits. Each instance wraps a context and creates its own tracker from the
 * same configuration. The one-argument send records a screen view under a name, for example an
 * activity's class name, and the two-argument send records an event with a category and an action.
 * The static start and stop report activity visibility and are called from MapActivity's onStart
 * and onStop.
 */
package pokemon.gps.fake.wallpaper.live.fakegpspoke.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import pokemon.gps.fake.wallpaper.live.fakegpspoke.R;

public class AnalyticUtils extends ContextWrapper {
	Tracker mTracker;

	public AnalyticUtils(Context base) {
		super(base);
		mTracker = GoogleAnalytics.getInstance(base).newTracker(R.xml.global_tracker);
	}
	
	public void send(Activity act){
		send(act.getClass().getName());
	}
	
	/**
	 * The screen name stays set on the tracker, so later hits from this instance carry it too.
	 */
	public void send(String screenName){
		mTracker.setScreenName(screenName);
		sendSimpleParam();
	}
	
	public void send(String category, String actionName){
		sendEventDetail(category, actionName);
	}
	
	private void sendSimpleParam(){
		mTracker.send(new HitBuilders.AppViewBuilder().build());
	}

	private void sendEventDetail(String category, String actionName) {
		mTracker.send(new HitBuilders.EventBuilder(category, actionName).build());
	}
	
	public static void start(Activity act){
		GoogleAnalytics.getInstance(act).reportActivityStart(act);
	}
	
	public static void stop(Activity act){
		GoogleAnalytics.getInstance(act).reportActivityStop(act);
	}
}
