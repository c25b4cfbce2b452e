/*
 * Keeps one OAuth credential per configured key in a CredentialStore and uses it to authorize HTTP
 * calls. getCached reads by config.credentialKey. storeCached rebuilds the credential with this
 * config's client id, secret and redirect URI before saving, or saves null to clear the key.
 * fetchString adds the cached access token as a Bearer header, runs the request on the
 * short-timeout client and returns the body text.
 */
package unnamed;

import android.content.Context;

import java.util.Map;
import java.util.Set;

import okhttp3.Request;

public class CacheStore extends TokenStore {
   public static final int $stable = 0;
   public final CredentialConfig config;
   public final LazyValue lazyDatabase;

   public CacheStore(Context context, CredentialConfig config) {
      super(context, config.storeName);
      this.config = config;
      // getCached and storeCached both take their CredentialStore from this value, which is built
      // from the constructor's context.
      this.lazyDatabase = new LazyValue(() -> new CredentialStore(context));
   }

   @Override
   public final OAuthRedirectConfig getCached() {
      return ((CredentialStore)this.lazyDatabase.getValue()).loadCredential(this.config.credentialKey);
   }

   @Override
   public final boolean storeCached(OAuthRedirectConfig credential) {
      CredentialStore store = (CredentialStore)this.lazyDatabase.getValue();
      CredentialConfig config = this.config;
      String key = config.credentialKey;
      OAuthRedirectConfig copy;
      if (credential != null) {
         String clientId = config.clientId;
         String clientSecret = config.clientSecret;
         String redirectUri = config.redirectUri;
         String accessToken = credential.accessToken;
         String refreshToken = credential.refreshToken;
         Long expiresIn = credential.expiresIn;
         String tokenType = credential.tokenType;
         Set scopes = credential.scopes;
         Map extras = credential.additionalParams;
         // Stored copies carry the client settings of this store.
         copy = new OAuthRedirectConfig(tokenType, accessToken, expiresIn, refreshToken, scopes, extras, clientId, clientSecret, redirectUri);
      } else {
         copy = null;
      }

      // A null credential still reaches saveCredential, with a null copy under the same key.
      store.saveCredential(key, copy);
      boolean stored;
      // The result only reports whether a credential was given, not whether saveCredential
      // succeeded: null gives false and any credential gives true.
      if (credential != null) {
         stored = true;
      } else {
         stored = false;
      }

      return stored;
   }

   public final String fetchString(Request request) {
      Object value;
      // The request goes out with the stored credential; an answer other than 2xx is a failure.
      OAuthRedirectConfig cached = getCached();
      Request.Builder builder = request.newBuilder();
      // With no cached credential the request goes out without an Authorization header.
      if (cached != null) builder.header("Authorization", "Bearer " + cached.accessToken);
      try (okhttp3.Response response = com.rb.rocketbook.util.WebUtil.INSTANCE.getShortTimeoutClient().newCall(builder.build()).execute()) {
         // A missing body counts as an empty string, so a 2xx reply without a body returns an
         // empty string.
         String body = response.body() != null ? response.body().string() : "";
         if (!response.isSuccessful()) throw new com.rb.rocketbook.util.WebUtil.HttpException(response, body);
         value = body;
      } catch (java.io.IOException e) {
         // An IOException from the call or from reading the body is wrapped here, and
         // throwOnFailure below rethrows it, so the caller gets the IOException itself.
         value = new kotlin.Result.Failure(e);
      }
      kotlin.ResultKt.throwOnFailure(value);
      return (String)value;
   }
}
