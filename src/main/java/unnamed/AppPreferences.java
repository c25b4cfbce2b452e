/*
 * Wraps the single preferences file named "AppPreferences", opened once in the constructor through
 * PrefsFactory. The three getters return that same instance, and the put and remove helpers each
 * open their own editor and apply it at once.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app-wide settings store ("AppPreferences"), one per application.
 */
public final class AppPreferences {
    public final SharedPreferences preferences;

    public AppPreferences(Context context) {
        this.preferences = PrefsFactory.open(2, context, "AppPreferences");
    }

    public final SharedPreferences getPreferences() {
        return preferences;
    }

    public final SharedPreferences prefs() {
        return preferences;
    }

    public final SharedPreferences getPrefs() {
        return preferences;
    }

    /**
     * Hands back a fresh editor; nothing is saved until the caller applies or commits it.
     */
    public final SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    public final long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    /**
     * Each call is a separate apply, so several puts are separate writes; batch them through
     * edit() instead.
     */
    public final void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public final void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public final void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public final void removeKey(String key) {
        preferences.edit().remove(key).apply();
    }
}
