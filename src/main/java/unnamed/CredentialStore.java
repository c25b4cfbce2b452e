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

/**
 * Keeps OAuth credentials per user id in the "AuthTokens" preferences. Each field has its own key,
 * made of the user id plus a suffix such as "_access_token".
 */
public final class CredentialStore {
    public final SharedPreferences preferences;

    public CredentialStore(Context context) {
        this(PrefsFactory.openEncrypted(Objects.requireNonNull(context), "AuthTokens", true));
    }

    /**
     * Removes every key that begins with str. Keys are collected first so the key set is not
     * changed while it is iterated.
     */
    public final void deleteCredential(String str) {
        AppLogger appLogger = AppLog.logger;
        appLogger.log("Deleting credential for userId ".concat(str));
        SharedPreferences sharedPreferences = this.preferences;
        Iterator it = PrefsMigrationUtils.getAllKeys(sharedPreferences).iterator();
        ArrayList arrayList = new ArrayList();
        while (it.hasNext()) {
            Object next = it.next();
            String str2 = (String) next;
            if (StringsKt.startsWith(str2, str, false)) {
                arrayList.add(next);
            }
        }
        // All removals go through one editor and are written synchronously by commit.
        SharedPreferences.Editor edit = sharedPreferences.edit();
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            edit.remove((String) it2.next());
        }
        edit.commit();
    }

    /**
     * Returns null when no access token is stored. When absent, the token type defaults to
     * "Bearer", and expiresIn is null if missing or stored as -1 or less.
     */
    public final OAuthRedirectConfig loadCredential(String str) {
        Object parsed;
        str.getClass();
        AppLogger appLogger = AppLog.logger;
        appLogger.log("Loading credential for userId ".concat(str));
        String string = this.preferences.getString(str + "_token_type", "Bearer");
        String string2 = this.preferences.getString(str + "_access_token", (String) null);
        long j = this.preferences.getLong(str + "_expires_in", -1);
        Long valueOf = Long.valueOf(j);
        if (j <= -1) {
            valueOf = null;
        }
        String string3 = this.preferences.getString(str + "_refresh_token", (String) null);
        Set<String> stringSet = this.preferences.getStringSet(str + "_scopes", (Set) null);
        Object obj = this.preferences.getString(str + "_additional_params", (String) null);
        if (obj == null) {
            obj = null;
        } else {
            Gson jsonParser = JsonFactory.create(false);
            // Additional params are stored as JSON. A parse failure is logged and then treated as
            // no params, so the rest of the load still succeeds.
            try {
                parsed = jsonParser.fromJson((String) obj, new StringMapTypeToken().getType());
            } catch (Throwable th) {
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
        String string4 = this.preferences.getString(str + "_client_id", (String) null);
        String string5 = this.preferences.getString(str + "_client_secret", (String) null);
        String string6 = this.preferences.getString(str + "_redirect_uri", (String) null);
        appLogger.log("tokenType: ".concat(string));
        if (string2 != null) {
            // Tokens are logged only in masked form.
            appLogger.log("accessToken: ".concat(SecretText.mask(string2)));
        }
        if (valueOf != null) {
            appLogger.log("expiresIn: " + valueOf);
        }
        if (string3 != null) {
            appLogger.log("refreshToken: ".concat(SecretText.mask(string3)));
        }
        if (stringSet != null) {
            appLogger.log("scopes: " + stringSet);
        }
        if (map != null) {
            appLogger.log("additionalParams: " + map);
        }
        // This check comes after the logging, so the stored fields are traced even when null is
        // returned.
        if (string2 == null) {
            return null;
        }
        return new OAuthRedirectConfig(string, string2, valueOf, string3, stringSet, map, string4, string5, string6);
    }

    /**
     * Collects ids made of a provider prefix plus a UUID, wherever they appear inside a key. Flags
     * 66 are CASE_INSENSITIVE (2) and UNICODE_CASE (64), so hex digits and prefixes match in
     * either case.
     */
    public final Set<String> listUserIds() {
        Iterable<String> prefixes = ArraysKt.asIterable(new String[]{"SLACK_USER_", "TRELLO_USER_", "ONENOTE_USER_", "ONEDRIVE_USER_", "ASANA_USER_", "TODOIST_USER_", "BOX_USER_"});
        ArrayList arrayList = new ArrayList();
        for (String prefix : prefixes) {
            Pattern compile = Pattern.compile(prefix.concat("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"), 66);
            compile.getClass();
            Iterable<String> keys = PrefsMigrationUtils.getAllKeys(this.preferences);
            ArrayList arrayList2 = new ArrayList();
            for (String str : keys) {
                str.getClass();
                Matcher matcher = compile.matcher(str);
                matcher.getClass();
                Object obj = null;
                // Only the matched part is kept. For example, "BOX_USER_<uuid>_access_token"
                // yields "BOX_USER_<uuid>".
                if (matcher.find(0)) {
                    obj = matcher.group();
                    obj.getClass();
                }
                if (obj != null) {
                    arrayList2.add(obj);
                }
            }
            arrayList.addAll(arrayList2);
        }
        // An id shared by several field keys appears once in the returned set.
        return CollectionsKt.toSet(arrayList);
    }

    /**
     * A null config deletes the user's keys instead. Null fields are skipped rather than removed,
     * so values stored earlier for them remain.
     */
    public final void saveCredential(String str, OAuthRedirectConfig oAuthRedirectConfig) {
        str.getClass();
        if (oAuthRedirectConfig == null) {
            deleteCredential(str);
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
        appLogger.log("Storing credential for userId ".concat(str));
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
        // Token type and access token are always written. Every other field is written only when
        // present.
        PrefsMigrationUtils.putString(sharedPreferences, str + "_token_type", tokenType);
        PrefsMigrationUtils.putString(sharedPreferences, str + "_access_token", accessToken);
        if (expiresIn != null) {
            PrefsMigrationUtils.putLong(sharedPreferences, str + "_expires_in", expiresIn);
        }
        if (refreshToken != null) {
            PrefsMigrationUtils.putString(sharedPreferences, str + "_refresh_token", refreshToken);
        }
        if (scopes != null) {
            String scopesKey = str + "_scopes";
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putStringSet(scopesKey, scopes);
            edit.commit();
        }
        if (additionalParams != null) {
            PrefsMigrationUtils.putJson(sharedPreferences, str + "_additional_params", additionalParams);
        }
        if (clientId != null) {
            PrefsMigrationUtils.putString(sharedPreferences, str + "_client_id", clientId);
        }
        if (clientSecret != null) {
            PrefsMigrationUtils.putString(sharedPreferences, str + "_client_secret", clientSecret);
        }
        if (redirectUri != null) {
            PrefsMigrationUtils.putString(sharedPreferences, str + "_redirect_uri", redirectUri);
        }
    }

    public CredentialStore(SharedPreferences sharedPreferences) {
        this.preferences = sharedPreferences;
    }
}
