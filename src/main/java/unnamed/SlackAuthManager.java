/*
 * Builds an authorization-code OAuth flow from credential options and uses it to exchange an
 * authorization code for tokens and to load the saved credential. The flow's endpoints are fixed,
 * and its credential store comes from a lazily built value. Credentials are saved and loaded under
 * the configured user id, so a saved credential is found only when both calls use the same
 * options.
 */
package unnamed;

import android.content.Context;

import com.google.api.client.auth.oauth2.AuthorizationCodeFlow;
import com.google.api.client.auth.oauth2.AuthorizationCodeTokenRequest;
import com.google.api.client.auth.oauth2.ClientParametersAuthentication;
import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.auth.oauth2.TokenResponse;

import java.io.IOException;

public final class SlackAuthManager extends OAuthClientBase {
    public final CredentialOptions config;
    public final LazyValue contextHolder;
    public final AuthorizationCodeFlow authFlow;

    public SlackAuthManager(Context context, CredentialOptions credentialOptions) {
        // A null context raises a NullPointerException before any field is set.
        if (context == null) {
            throw null;
        }
        // Any throwable from building the flow, checked or not, is rethrown unchanged through
        // rethrowUnchecked, so the constructor declares no checked exceptions.
        try {
            this.config = credentialOptions;
            this.contextHolder = new LazyValue(new ProviderFactory(context, 11));
            LambdaDispatcher2 lambdaDispatcher2 = new LambdaDispatcher2(this, 28);
            // getValue is called below, so the lazy store is resolved during construction.
            LazyValue lazyValue = new LazyValue(lambdaDispatcher2);

            // ClientParametersAuthentication sends the client id and secret as request parameters,
            // and the client id is also given as the flow's own client id.
            AuthorizationCodeFlow.Builder builder = new AuthorizationCodeFlow.Builder(
                    credentialOptions.accessMethod,
                    this.transport,
                    jsonFactory,
                    new ServerUrl("https://slack.com/api/oauth.access"),
                    new ClientParametersAuthentication(credentialOptions.clientId, credentialOptions.clientSecret),
                    credentialOptions.clientId,
                    "https://slack.com/oauth/authorize"
            ).setCredentialDataStore((LegacyCredentialStore) lazyValue.getValue());

            AuthorizationCodeFlow build = builder.build();
            // getClass() null-checks the built flow.
            build.getClass();
            this.authFlow = build;
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Returns whatever the store holds for the configured user id, which is null when nothing has
     * been saved.
     */
    public final Credential loadStoredCredential() throws IOException {
        String str = this.config.userId;
        return this.authFlow.loadCredential(str);
    }

    public final TokenResponse retrieveAndStoreAccessToken(String str) throws IOException {
        AuthorizationCodeFlow authorizationCodeFlow = this.authFlow;

        AppLogger appLogger = AppLog.logger;
        appLogger.i("retrieveAndStoreAccessToken");
        // Scopes and redirect URI come from the config, and the redirect URI must match the one
        // used to obtain the code.
        AuthorizationCodeTokenRequest request = authorizationCodeFlow.newTokenRequest(str);
        OAuthSettings credentialOptions = this.config;
        request.setScopes(credentialOptions.scopes);
        request.setRedirectUri(credentialOptions.redirectUri);
        // execute() throws IOException when the exchange fails, so in that case nothing is logged
        // or stored after this point.
        TokenResponse execute = request.execute();
        appLogger.i("Found tokenResponse :");
        execute.getClass();
        appLogger.i("Access Token and Refresh Token received");
        // Saves the new credential under the user id that loadStoredCredential reads, before the
        // response is returned.
        authorizationCodeFlow.createAndStoreCredential(execute, credentialOptions.userId);
        return execute;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The generic cast is unchecked, so the original throwable leaves unchanged, and the
        // RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }
}
