/*
 * Keeps credentials in a session object built from shared preferences and an executor.
 * refreshSession must run before loadCredentials or saveCredentials, because session starts out
 * null. All three methods lock on the store.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.regex.Pattern;

public final class CredentialsStore {

    public static WeakReference instance;

    public final SharedPreferences preferences;

    public TokenResponse2 session;

    public final ScheduledThreadPoolExecutor executor;

    public final synchronized Credentials loadCredentials() {
        String raw = session.readRaw();

        Pattern pattern = Credentials.pattern;

        Credentials credentials = null;

        // Stored as two parts joined by '!'.
        if (!TextUtils.isEmpty(raw)) {
            // A limit of -1 keeps trailing empty parts, so "a!" splits into two parts and yields
            // credentials with an empty second part, while "a!b!c" splits into three and yields
            // null.
            String[] parts = raw.split("!", -1);
            if (parts.length == 2) {
                credentials = new Credentials(parts[0], parts[1]);
            }
        }
        return credentials;
    }

    public final synchronized void refreshSession() {
        session = TokenResponse2.fromPreferences(preferences, executor);
    }

    public CredentialsStore(SharedPreferences preferences, ScheduledThreadPoolExecutor executor) {
        super();
        this.preferences = preferences;
        this.executor = executor;
    }

    public final synchronized void saveCredentials(Credentials credentials) {
        session.writeRaw(credentials.secret);
    }
}
