/*
 * Reads and writes typed values in the app's default SharedPreferences file, one key per call.
 * Every getter returns the given default when the context is null, and every setter does nothing
 * in that case. Setters write with commit, which blocks until the value is on disk. MapActivity
 * keeps its zoom and coordinates here.
 */
package pokemon.gps.fake.wallpaper.live.fakegpspoke.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class PrefUtils {
    public static boolean getBooleanPreference(Context context, String key, boolean defaultValue){
        // The default is also returned when the key is missing. A key stored under a different
        // type makes the getter throw ClassCastException.
        boolean value = defaultValue;
        if (context != null) {
            value = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
        }
        return value;
    }

    public static void setBooleanPreference(Context context, String key, boolean newValue){
        if(context != null) {
            // commit writes synchronously and returns whether it succeeded; that result is not
            // passed back to callers.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, newValue).commit();
        }
    }

    public static int getIntPreference(Context context, String key, int defaultValue){
        int value = defaultValue;
        if (context != null) {
            value = PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
        }
        return value;
    }

    public static void setIntPreference(Context context, String key, int newValue){
        if(context != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, newValue).commit();
        }
    }

    public static long getLongPreference(Context context, String key, long defaultValue) {
        long value = defaultValue;
        if (context != null) {
            value = PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defaultValue);
        }
        return value;
    }

    public static void setLongPreference(Context context, String key, long value) {
        if (context != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).commit();
        }
    }

    public static String getStringPreference(Context context, String key, String defaultValue){
        String value = defaultValue;
        if (context != null) {
            value = PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
        }
        return value;
    }

    public static void setStringPreference(Context context, String key, String newValue){
        if(context != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, newValue).commit();
        }
    }

    /**
     * MapActivity stores its zoom through this float pair, and the value comes back exactly as
     * written.
     */
    public static float getFloatPreference(Context context, String key, float defaultValue){
        float value = defaultValue;
        if (context != null) {
            value = PreferenceManager.getDefaultSharedPreferences(context).getFloat(key, defaultValue);
        }
        return value;
    }

	public static void setFloatPreference(Context context, String key, float newValue){
		if(context != null) {
			PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat(key, newValue).commit();
		}
	}

    /**
     * This method has no null guard, so a null context throws here instead of being ignored.
     * Removing a key that does not exist changes nothing.
     */
    public static void clearPref(Context context, String key){
		PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).commit();
	}
}
