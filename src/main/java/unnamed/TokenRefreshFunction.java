/*
 * Refreshes the saved OAuth token and returns whether it worked. It loads the token, reuses or
 * starts one refresh future per token key in the shared TokenStore.pending map, and waits for it.
 * A false result or any thrown error counts as failure and is logged. With no saved token it
 * returns false without starting a refresh.
 */
package unnamed;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.concurrent.Future;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ClientSecretPost;
import kotlin.Result.Failure;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class TokenRefreshFunction extends FunctionReferenceImpl implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        TokenStore tokenStore = (TokenStore) this.receiver;
        LinkedHashMap linkedHashMap = TokenStore.pending;
        AuthorizationService authorizationService = tokenStore.service;
        CacheStore cacheStore = (CacheStore) tokenStore;
        AuthorizationServiceConfiguration serviceConfiguration = cacheStore.config.getServiceConfiguration();
        CredentialConfig credentialConfig = cacheStore.config;
        ClientSecretPost clientSecretPost = new ClientSecretPost(credentialConfig.clientSecret);
        String clientId = cacheStore.config.clientId;
        OAuthRedirectConfig loadToken = tokenStore.loadToken();
        // Bound to saveCredential on this store and handed to the refresh task created below.
        FunctionReferenceAdapter functionReferenceAdapter = new FunctionReferenceAdapter(1, tokenStore, TokenStore.class, "saveCredential", "saveCredential(Lcom/rb/rocketbook/web/oauth/TokenData;)Z", 0, 1);
        AppLogger appLogger = AppLog.instance;
        String message = CodecHelpers.concatPair("refreshing token for: ", serviceConfiguration.toJsonString());
        boolean refreshed = false;
        appLogger.info(message);
        appLogger.info("refreshing token: is valid = " + (loadToken != null));
        if (loadToken != null) {
            LinkedHashMap linkedHashMap2 = TokenStore.pending;
            Future future;
            // one shared refresh task per token key
            synchronized (linkedHashMap2) {
                String key = loadToken.key;
                Object obj = linkedHashMap2.get(key);
                // Because lookup and insert share the map's lock, concurrent callers with the same
                // key wait on the same future. Nothing here removes the entry after it completes.
                if (obj == null) {
                    obj = TokenRefreshTaskFactory.create(authorizationService, serviceConfiguration, clientSecretPost, clientId, loadToken, functionReferenceAdapter);
                    linkedHashMap2.put(key, obj);
                }
                future = (Future) obj;
            }
            Object result;
            try {
                // get blocks until the task ends. Interruption, cancellation, a task exception or
                // a non-Boolean result is caught and stored as a Failure.
                result = (Boolean) future.get();
            } catch (Throwable t) {
                result = new Failure(t);
            }
            if (!(result instanceof Failure)) {
                try {
                    // A false result, or a null one that fails unboxing, is turned into an
                    // exception so it is logged and reported just like a thrown error; true
                    // becomes Unit.
                    if (!(Boolean) result) {
                        throw new IOException("failed to refresh token");
                    }
                    result = Unit.INSTANCE;
                } catch (Throwable t) {
                    result = new Failure(t);
                }
            }
            Throwable error = ResultUtils.exceptionOrNull(result);
            if (error != null) {
                AppLog.instance.error(error, "failed to refresh token");
                error.printStackTrace();
            }
            // For example, the future yields true, which gives Unit and returns true; it yields
            // false, which gives Failure(IOException), logs the error and returns false.
            refreshed = !(result instanceof Failure);
        }
        return refreshed;
    }

    public TokenRefreshFunction(int i, Object obj, Class cls, String str, String str2, int i2) {
        super(i, obj, cls, str, str2, i2);
    }
}
