/*
 * Trades an OAuth authorization code for tokens using PKCE. exchangeCode form-encodes grant_type,
 * code, the client locale, client_id and codeVerifier, posts them to the endpoint from
 * redirectInfo, and parses the reply into a TokenResponse3. codeVerifier is read from the field at
 * call time.
 */
package unnamed;

import com.dropbox.core.BadResponseException;
import com.dropbox.core.NetworkIOException;
import com.dropbox.core.RetryException;
import com.dropbox.core.ServerException;
import com.dropbox.core.oauth.DbxOAuthException;

import java.security.SecureRandom;
import java.util.HashMap;

public final class TokenExchanger {
    public static final SecureRandom secureRandom = new SecureRandom();
    public String codeVerifier;
    public String codeChallenge;

    public final TokenResponse3 exchangeCode(DbxClient client, String str, String str2, OAuthRequestConfig redirectInfo) throws BadResponseException, NetworkIOException, RetryException, ServerException, DbxOAuthException {
        HashMap hashMap = new HashMap();
        hashMap.put("grant_type", "authorization_code");
        hashMap.put("code", str);
        hashMap.put("locale", (String) client.locale);
        hashMap.put("client_id", str2);
        hashMap.put("code_verifier", this.codeVerifier);
        return (TokenResponse3) OAuthClient.post(client, redirectInfo.endpoint, OAuthClient.encodeParams(hashMap), null, new ResponseParser(1));
    }
}
