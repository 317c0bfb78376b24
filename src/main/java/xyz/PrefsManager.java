/*
 * Wraps the app_prefs SharedPreferences file. Each getInstance call builds a new wrapper from
 * AppController's instance, so the application's onCreate must have run first.
 */
package xyz;

import android.content.Context;
import android.content.SharedPreferences;

import how.draw.htas.flower.MitUtils.AdsGridServiceUtils.AppController;

/**
 * The app's SharedPreferences, read through the application's context.
 */
public class PrefsManager {

    private final SharedPreferences prefs;

    private PrefsManager(Context context) {
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static PrefsManager getInstance() {
        return new PrefsManager(AppController.getInstance());
    }

    public boolean getBoolean(String key) {
        // A key that was never written reads as false.
        return prefs.getBoolean(key, false);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after it sees the new value.
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
