/*
 * Persists OAuth credentials per user id in a SharedPreferences file named AuthTokens. Each field
 * is stored under its own key, formed from the user id plus a suffix such as _access_token or
 * _scopes. Saving writes only non-null fields, loading reassembles them into an
 * OAuthRedirectConfig, and deleting removes every key that starts with the id. User ids are found
 * by scanning all keys for a provider prefix followed by a UUID. Access and refresh tokens pass
 * through SecretText.mask before they are logged.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;

import kotlin.Result.Failure;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class CredentialStore {
    /**
     * Shared by every method. Each credential field lives under the key userId plus a suffix.
     */
    public final SharedPreferences preferences;

    public CredentialStore(Context context) {
        // A null context fails here at requireNonNull, before any preferences are opened.
        this(PrefsFactory.openEncrypted(Objects.requireNonNull(context), "AuthTokens", true));
    }

    /**
     * Removes every key that begins with userId. Keys are collected first so the key set is not
     * changed while it is iterated.
     */
    public final void deleteCredential(String userId) {
        AppLogger appLogger = AppLog.logger;
        appLogger.log("Deleting credential for userId ".concat(userId));
        SharedPreferences sharedPreferences = this.preferences;
        Iterator it = PrefsMigrationUtils.getAllKeys(sharedPreferences).iterator();
        ArrayList arrayList = new ArrayList();
        while (it.hasNext()) {
            Object next = it.next();
            String key = (String) next;
            // The final false argument makes this a case-sensitive prefix match on the raw key
            // text.
            if (StringsKt.startsWith(key, userId, false)) {
                arrayList.add(next);
            }
        }
        SharedPreferences.Editor edit = sharedPreferences.edit();
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            edit.remove((String) it2.next());
        }
        // commit writes synchronously, and all the removals are applied in one batch.
        edit.commit();
    }

    public final OAuthRedirectConfig loadCredential(String userId) {
        Object parsed;
        userId.getClass();
        AppLogger appLogger = AppLog.logger;
        appLogger.log("Loading credential for userId ".concat(userId));
        // The token type falls back to Bearer when none was stored.
        String tokenType = this.preferences.getString(userId + "_token_type", "Bearer");
        String accessToken = this.preferences.getString(userId + "_access_token", (String) null);
        // An expiry is written only when known. The -1 default, or any stored value of -1 or
        // lower, is turned into null below.
        long storedExpiresIn = this.preferences.getLong(userId + "_expires_in", -1);
        Long expiresIn = Long.valueOf(storedExpiresIn);
        if (storedExpiresIn <= -1) {
            expiresIn = null;
        }
        String refreshToken = this.preferences.getString(userId + "_refresh_token", (String) null);
        Set<String> scopes = this.preferences.getStringSet(userId + "_scopes", (Set) null);
        // Additional params are kept as JSON text. A parse failure is logged and gives null
        // instead of failing the whole load.
        Object obj = this.preferences.getString(userId + "_additional_params", (String) null);
        if (obj == null) {
            obj = null;
        } else {
            Gson jsonParser = JsonFactory.create(false);
            try {
                parsed = jsonParser.fromJson((String) obj, new StringMapTypeToken().getType());
            } catch (Throwable th) {
                // Wrapping the error in a Kotlin Result Failure lets the next lines log it and
                // then replace it with null.
                parsed = new Failure(th);
            }
            Throwable error = parsed instanceof Failure ? ((Failure) parsed).exception : null;
            if (error != null) {
                AppLog.logger.error(error, "failed to get object: ".concat((String) obj));
            }
            if (parsed instanceof Failure) {
                parsed = null;
            }
            obj = parsed;
        }
        Map map = (Map) obj;
        String clientId = this.preferences.getString(userId + "_client_id", (String) null);
        String clientSecret = this.preferences.getString(userId + "_client_secret", (String) null);
        String redirectUri = this.preferences.getString(userId + "_redirect_uri", (String) null);
        appLogger.log("tokenType: ".concat(tokenType));
        // Tokens are masked before logging. The other fields are logged as they are.
        if (accessToken != null) {
            appLogger.log("accessToken: ".concat(SecretText.mask(accessToken)));
        }
        if (expiresIn != null) {
            appLogger.log("expiresIn: " + expiresIn);
        }
        if (refreshToken != null) {
            appLogger.log("refreshToken: ".concat(SecretText.mask(refreshToken)));
        }
        if (scopes != null) {
            appLogger.log("scopes: " + scopes);
        }
        if (map != null) {
            appLogger.log("additionalParams: " + map);
        }
        // Without an access token there is no credential, so null is returned even when other
        // fields exist. Those fields are still logged above.
        if (accessToken == null) {
            return null;
        }
        return new OAuthRedirectConfig(tokenType, accessToken, expiresIn, refreshToken, scopes, map, clientId, clientSecret, redirectUri);
    }

    /**
     * Collects ids made of a provider prefix plus a UUID, wherever they appear inside a key. The
     * match ignores case, so hex digits and prefixes match in either case.
     */
    public final Set<String> listUserIds() {
        Iterable<String> prefixes = ArraysKt.asIterable(new String[]{"SLACK_USER_", "TRELLO_USER_", "ONENOTE_USER_", "ONEDRIVE_USER_", "ASANA_USER_", "TODOIST_USER_", "BOX_USER_"});
        ArrayList userIds = new ArrayList();
        for (String prefix : prefixes) {
            // For a key shaped like BOX_USER_<uuid>_scopes, the match is only BOX_USER_<uuid>, so
            // key suffixes are dropped.
            Pattern compile = Pattern.compile(prefix.concat("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            compile.getClass();
            Iterable<String> keys = PrefsMigrationUtils.getAllKeys(this.preferences);
            ArrayList matches = new ArrayList();
            for (String key : keys) {
                key.getClass();
                Matcher matcher = compile.matcher(key);
                matcher.getClass();
                Object match = null;
                // Only the first match in each key is taken. Keys with no match add nothing.
                if (matcher.find(0)) {
                    match = matcher.group();
                    match.getClass();
                }
                if (match != null) {
                    matches.add(match);
                }
            }
            userIds.addAll(matches);
        }
        // Converting to a set collapses duplicates, since one user has several keys that carry the
        // same id.
        return CollectionsKt.toSet(userIds);
    }

    public final void saveCredential(String userId, OAuthRedirectConfig oAuthRedirectConfig) {
        userId.getClass();
        // A null config removes the user's stored keys instead of writing anything.
        if (oAuthRedirectConfig == null) {
            deleteCredential(userId);
            return;
        }
        String redirectUri = oAuthRedirectConfig.redirectUri;
        String clientSecret = oAuthRedirectConfig.clientSecret;
        String clientId = oAuthRedirectConfig.clientId;
        String accessToken = oAuthRedirectConfig.accessToken;
        String tokenType = oAuthRedirectConfig.tokenType;
        Map<String, String> additionalParams = oAuthRedirectConfig.additionalParams;
        Set<String> scopes = oAuthRedirectConfig.scopes;
        String refreshToken = oAuthRedirectConfig.refreshToken;
        Long expiresIn = oAuthRedirectConfig.expiresIn;
        AppLogger appLogger = AppLog.logger;
        appLogger.log("Storing credential for userId ".concat(userId));
        appLogger.log("tokenType: " + tokenType);
        appLogger.log("accessToken: ".concat(SecretText.mask(accessToken)));
        if (expiresIn != null) {
            appLogger.log("expiresIn: " + expiresIn.longValue());
        }
        if (refreshToken != null) {
            appLogger.log("refreshToken: ".concat(SecretText.mask(refreshToken)));
        }
        if (scopes != null) {
            appLogger.log("scopes: " + scopes);
        }
        if (additionalParams != null) {
            appLogger.log("additionalParams: " + additionalParams);
        }
        SharedPreferences sharedPreferences = this.preferences;
        PrefsMigrationUtils.putString(sharedPreferences, userId + "_token_type", tokenType);
        PrefsMigrationUtils.putString(sharedPreferences, userId + "_access_token", accessToken);
        // Null fields are skipped rather than cleared, so a value saved earlier under that key
        // stays in place.
        if (expiresIn != null) {
            PrefsMigrationUtils.putLong(sharedPreferences, userId + "_expires_in", expiresIn);
        }
        if (refreshToken != null) {
            PrefsMigrationUtils.putString(sharedPreferences, userId + "_refresh_token", refreshToken);
        }
        if (scopes != null) {
            // Scopes are written as a string set through their own editor, which commits at once.
            String scopesKey = userId + "_scopes";
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putStringSet(scopesKey, scopes);
            edit.commit();
        }
        if (additionalParams != null) {
            // loadCredential reads this key back with Gson as a JSON map of strings.
            PrefsMigrationUtils.putJson(sharedPreferences, userId + "_additional_params", additionalParams);
        }
        if (clientId != null) {
            PrefsMigrationUtils.putString(sharedPreferences, userId + "_client_id", clientId);
        }
        if (clientSecret != null) {
            PrefsMigrationUtils.putString(sharedPreferences, userId + "_client_secret", clientSecret);
        }
        if (redirectUri != null) {
            PrefsMigrationUtils.putString(sharedPreferences, userId + "_redirect_uri", redirectUri);
        }
    }

    /**
     * Takes the preferences directly. The Context constructor delegates here.
     */
    public CredentialStore(SharedPreferences sharedPreferences) {
        this.preferences = sharedPreferences;
    }
}
