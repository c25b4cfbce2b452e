/*
 * Preference store holding SharedPreferences, a ClientConfig helper, a HashMap cache and a
 * ReentrantLock; the constructor rejects null arguments, because getClass on null throws
 * NullPointerException.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public final class PrefsCache implements PreferenceStore {
    public static final Pattern wordPattern;
    public final HashMap cache;
    public final ReentrantLock lock;
    public final ClientConfig helper;
    public final SharedPreferences prefs;

    public PrefsCache(SharedPreferences sharedPreferences, ClientConfig helper) {
        sharedPreferences.getClass();
        helper.getClass();
        this.lock = new ReentrantLock();
        this.cache = new HashMap();
        this.prefs = sharedPreferences;
        this.helper = helper;
    }

    static {
        // The pattern matches 1 to 30 word characters; a compile failure is logged as severe and
        // rethrown, which fails class initialization.
        try {
            wordPattern = Pattern.compile("\\w{1,30}");
        } catch (Throwable e) {
            Logger.getLogger(PrefsCache.class.getName()).severe(e.getMessage());
            throw e;
        }
    }
}
