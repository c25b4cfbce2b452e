/*
 * Stand-in for the token members of play-services-auth-base's GoogleAuthUtil (getToken, clearToken),
 * which ask Google Play services, absent here, for an OAuth access token of an account on the
 * device. Google's sign-in is a sign-in service: this stand-in runs the account's consent as
 * Google's authorization endpoint would (accounts.google.com, which the stand-in server answers)
 * and exchanges the code at oauth2.googleapis.com for the token, which it keeps per account and
 * scope until clearToken. GoogleAccountCredential (google-api-client-android) calls these; the rest
 * of the class stays the library's (zzl).
 */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleAuthUtil extends zzl {
    private static final String REDIRECT = "com.google.android.gms:/oauth2redirect";
    /** Issued tokens by account and scope, as Play services caches them. */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        return getToken(context, new Account(accountName, GOOGLE_ACCOUNT_TYPE), scope);
    }

    public static String getToken(Context context, Account account, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        // Only an account on the device can give a token.
        if (account == null || !Arrays.asList(AccountManager.get(context).getAccountsByType(account.type)).contains(account)) {
            throw new GoogleAuthException("BadUsername");
        }
        String key = account.name + "\n" + scope;
        String token = TOKENS.get(key);
        if (token != null) return token;
        String scopes = scope.startsWith("oauth2:") ? scope.substring("oauth2:".length()).trim() : scope;
        HttpURLConnection consent = (HttpURLConnection) new URL("https://accounts.google.com/o/oauth2/v2/auth?response_type=code"
                + "&client_id=" + enc(context.getPackageName()) + "&redirect_uri=" + enc(REDIRECT)
                + "&scope=" + enc(scopes) + "&login_hint=" + enc(account.name)).openConnection();
        consent.setInstanceFollowRedirects(false);
        String location = consent.getHeaderField("Location");
        if (location == null || !location.contains("code=")) {
            throw new GoogleAuthException("ServiceDisabled: " + consent.getResponseCode());
        }
        String code = location.substring(location.indexOf("code=") + 5).split("&")[0];
        HttpURLConnection exchange = (HttpURLConnection) new URL("https://oauth2.googleapis.com/token").openConnection();
        exchange.setRequestMethod("POST");
        exchange.setDoOutput(true);
        exchange.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = exchange.getOutputStream()) {
            out.write(("grant_type=authorization_code&code=" + enc(code) + "&redirect_uri=" + enc(REDIRECT)
                    + "&scope=" + enc(scopes)).getBytes(StandardCharsets.UTF_8));
        }
        if (exchange.getResponseCode() != 200) throw new GoogleAuthException("BadAuthentication");
        try (InputStream in = exchange.getInputStream()) {
            token = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("access_token");
        } catch (JSONException e) {
            throw new IOException(e);
        }
        TOKENS.put(key, token);
        return token;
    }

    public static void clearToken(Context context, String token)
            throws GooglePlayServicesAvailabilityException, GoogleAuthException, IOException {
        TOKENS.values().remove(token);
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
