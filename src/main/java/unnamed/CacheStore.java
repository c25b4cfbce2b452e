package unnamed;

import android.content.Context;

import java.util.Map;
import java.util.Set;

import okhttp3.Request;

public final class CacheStore extends TokenStore {
   public static final int $stable = 0;
   public final CredentialConfig config;
   public final LazyValue lazyDatabase;

   public CacheStore(Context context, CredentialConfig config) {
      super(context, config.storeName);
      this.config = config;
      ProviderFactory factory = new ProviderFactory(context, 12);
      this.lazyDatabase = new LazyValue(factory);
   }

   @Override
   public final CachedCredential getCached() {
      // Reads under config.credentialKey, the same key that storeCached writes.
      return ((CredentialStore)this.lazyDatabase.getValue()).loadCredential(this.config.credentialKey);
   }

   @Override
   public final boolean storeCached(CachedCredential credential) {
      CredentialStore store = (CredentialStore)this.lazyDatabase.getValue();
      CredentialConfig config = this.config;
      String key = config.credentialKey;
      CachedCredential copy;
      if (credential != null) {
         String clientId = config.clientId;
         String issuer = config.issuer;
         String scope = config.scope;
         String accessToken = credential.accessToken;
         String refreshToken = credential.refreshToken;
         Long expiresAt = credential.expiresAt;
         String tokenType = credential.tokenType;
         Set scopes = credential.scopes;
         Map extras = credential.extras;
         // Stored copies carry the client settings of this store.
         copy = new CachedCredential(accessToken, refreshToken, expiresAt, tokenType, scopes, extras, clientId, issuer, scope);
      } else {
         copy = null;
      }

      store.saveCredential(key, copy);
      boolean stored;
      if (credential != null) {
         stored = true;
      } else {
         stored = false;
      }

      return stored;
   }

   /**
    * Waits on the calling thread for the block's outcome. throwOnFailure raises a failed outcome
    * before the value is cast to String.
    */
   public final String fetchString(Request request) {
      SuspendBlock block = new SuspendBlock(this, request, null, 13);
      Object value = ((Outcome)CoroutineRunner.runBlocking(EmptyContext.INSTANCE, block)).value;
      ResultChecks.throwOnFailure(value);
      return (String)value;
   }
}
