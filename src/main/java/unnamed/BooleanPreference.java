/*
 * Wraps one boolean entry of a SharedPreferences store, reading it on demand with a fallback
 * default. Two wrappers are equal when they share the same store, key, default and persist flag.
 * toString and comparison against a Boolean use the live stored value instead.
 */
package unnamed;

import android.content.SharedPreferences;

public final class BooleanPreference {
    public final boolean defaultValue;
    public final String key;
    public final SharedPreferences prefs;
    public final boolean persist;

    public BooleanPreference(SharedPreferences sharedPreferences, String key, boolean defaultValue, boolean persist) {
        this.prefs = sharedPreferences;
        this.key = key;
        this.defaultValue = defaultValue;
        this.persist = persist;
    }

    public final boolean getValue() {
        // Each call reads the store again, so changes made elsewhere show up at once. The default
        // applies when the key is absent.
        return this.prefs.getBoolean(this.key, this.defaultValue);
    }

    @Override
    public final boolean equals(Object obj) {
        // Another preference is compared by its preferences, key and settings; a Boolean by the current stored value.
        return obj instanceof BooleanPreference ? (this.defaultValue == ((BooleanPreference) obj).defaultValue && this.persist == ((BooleanPreference) obj).persist && this.prefs.equals(((BooleanPreference) obj).prefs) && this.key.equals(((BooleanPreference) obj).key)) : obj instanceof Boolean ? Boolean.valueOf(getValue()).equals(obj) : this == obj;
    }

    @Override
    public final int hashCode() {
        // Booleans contribute 1231 or 1237, matching Boolean.hashCode, and are combined with the
        // usual 31 multiplier so the result stays consistent with equals between wrappers.
        return ((((((this.defaultValue ? 1231 : 1237) * 31) + (this.persist ? 1231 : 1237)) * 31) + this.prefs.hashCode()) * 31) + this.key.hashCode();
    }

    @Override
    public final String toString() {
        return String.valueOf(getValue());
    }
}
