/*
 * Persists OAuth stored credentials in shared preferences under keys made by appending fixed
 * suffixes to a user id, and reads them back. load and store mirror each other for the token and
 * expiry keys: what store writes under the id plus _access_token, _expires_in and _refresh_token
 * is what load reads. store also records the client id, secret and redirect URI from the client
 * configuration, which load never reads. Token values pass through Clock2.redact before being
 * logged.
 */
package unnamed;

import android.content.SharedPreferences;

import com.google.api.client.auth.oauth2.StoredCredential;

public final class LegacyCredentialStore implements unnamed.CredentialStore {
    public final android.content.SharedPreferences prefs;
    public final unnamed.ClientConfig clientConfig;

    /**
     * Delegates to the three-argument constructor, passing the options as the client
     * configuration.
     */
    public LegacyCredentialStore (android.content.SharedPreferences preferences, unnamed.CredentialOptions s) {
        this (new unnamed.PrefsCache (preferences, s), preferences, s);
    }

    public LegacyCredentialStore (unnamed.PrefsCache prefsCache, android.content.SharedPreferences sharedPreferences, unnamed.ClientConfig clientConfig) {
        this.prefs = sharedPreferences ;
        this.clientConfig = clientConfig;
    }

    /**
     * Returns null for a null user id, or when no access token is stored even if a refresh token
     * exists. Otherwise it builds a credential from three keys; for example, user id u1 reads
     * u1_access_token, u1_expires_in and u1_refresh_token.
     */
    public final com.google.api.client.auth.oauth2.StoredCredential load(String userId) {
        com.google.api.client.auth.oauth2.StoredCredential storedCredential;
        if ((userId) != null) {
            AppLog.log.info(MathUtils.concat("Loading credential for userId ", userId, " (old)"));

            String accessToken = this.prefs.getString(userId.concat("_access_token"), (String) null);
            // -1 is the default when the key is absent, and the next step turns it into a null
            // expiration.
            long expiresIn = this.prefs.getLong(userId.concat("_expires_in"), -1L);
            // A stored value of -1 or less means no expiry was saved.
            Long sharedPreferencesLong = expiresIn > -1 ? expiresIn : null;

            String refreshToken = this.prefs.getString(userId.concat("_refresh_token"), (String) null);
            if (accessToken != (String) null) {
                AppLog.log.debug("accessToken: ".concat(Clock2.redact(accessToken)));

                if (sharedPreferencesLong != (Long) null) {
                    AppLog.log.debug("expiresIn: " + sharedPreferencesLong);
                }

                if (refreshToken != (String) null) {
                    AppLog.log.debug("refreshToken: ".concat(Clock2.redact(refreshToken)));
                }

                storedCredential = new com.google.api.client.auth.oauth2.StoredCredential();
                storedCredential.setAccessToken(accessToken);
                storedCredential.setExpirationTimeMilliseconds(sharedPreferencesLong);
                storedCredential.setRefreshToken(refreshToken);
                return storedCredential;
            }
        }

        return null ;
    }


    /**
     * A null account name writes nothing; either way the store itself is returned so calls can be
     * chained.
     */
    public final LegacyCredentialStore store(String accountName, com.google.api.client.auth.oauth2.StoredCredential tokenResponse) {
        if (accountName == null) {
            return this;
        } else {

            AppLog.log.info(MathUtils.concat("Storing credential for userId ", accountName, " (old)"));

            AppLog.log.info(Texts.concat("Access Token = ", Clock2.redact(tokenResponse.getAccessToken())));
            String accessT = tokenResponse.getAccessToken() ;

            AppLog.log.debug("accessToken: ".concat(Clock2.redact(accessT)));

            Number value = tokenResponse.getExpirationTimeMilliseconds();
            if (value != (Number) null) {
                AppLog.log.debug(MathUtils.withPrefix(value.longValue(), "expiresIn: "));
            }

            String refreshT = tokenResponse.getRefreshToken() ;

            if (refreshT != (String) null) {
                AppLog.log.debug("refreshToken: ".concat(Clock2.redact(refreshT)));
            }

            // The access token is written unconditionally; the expiry and refresh token keys are
            // written only when the credential holds a value for them.
            Preconditions.putString (this.prefs, accountName.concat("_access_token"), tokenResponse.getAccessToken());

            if ( tokenResponse.getExpirationTimeMilliseconds() != (Number) null) {

                SharedPreferences preferences = this.prefs;
                String expiresKey = accountName.concat("_expires_in");
                Number expiration = tokenResponse.getExpirationTimeMilliseconds();

                // Stores the expiration time in milliseconds under _expires_in, which load passes
                // back to setExpirationTimeMilliseconds.
                Preconditions.putLong(preferences, expiresKey, expiration.longValue());
            }

            if ( tokenResponse.getRefreshToken() != (String) null) {

                Preconditions.putString(this.prefs, accountName.concat("_refresh_token"), tokenResponse.getRefreshToken());
            }

            // Client details are stored per account next to the tokens, under _client_id,
            // _client_secret and _redirect_uri.
            Preconditions.putString(this.prefs, accountName.concat("_client_id"), this.clientConfig.clientId);
            Preconditions.putString(this.prefs, accountName.concat("_client_secret"), this.clientConfig.clientSecret);
            Preconditions.putString(this.prefs, accountName.concat("_redirect_uri"), this.clientConfig.redirectUri);

        }

        return this;
    }

}
