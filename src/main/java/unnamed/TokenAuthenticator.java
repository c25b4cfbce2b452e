/*
 * OkHttp Authenticator that retries a rejected request with a current token. If the request's
 * Authorization header differs from the supplier's token, it simply re-signs. Otherwise it
 * consults refreshCheck, reads the token again and retries once with an X-TokenRefreshed marker.
 * Returning null tells OkHttp not to retry.
 */
package unnamed;

import okhttp3.Authenticator;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public final class TokenAuthenticator implements Authenticator {
    public final AuthHeaderSigner tokenSigner;
    public final TokenSupplier tokenProvider;
    public final RefreshTrigger refreshCheck;

    public TokenAuthenticator(AuthHeaderSigner tokenSigner, TokenSupplier tokenProvider, RefreshTrigger forceUpdateProvider) {
        tokenSigner.getClass();
        this.tokenSigner = tokenSigner;
        this.tokenProvider = tokenProvider;
        this.refreshCheck = forceUpdateProvider;
    }

    @Override
    public final Request authenticate(Route route, Response response) {
        Request request = response.request;
        request.getClass();
        Headers headers = request.headers;
        // A request that already went through the forced path is not retried again, which stops
        // repeated rejections from looping.
        if (Intrinsics.areEqual(headers.get("X-TokenRefreshed"), "true")) {
            return null;
        }

        OAuthRedirectConfig suppliedToken = (OAuthRedirectConfig) this.tokenProvider.invoke();
        OAuthRedirectConfig config = suppliedToken;
        if (suppliedToken == null) {
            return null;
        }

        // tokenSigner must be a BearerHeaderSigner, or this cast throws ClassCastException.
        BearerHeaderSigner tokenSigner = (BearerHeaderSigner) this.tokenSigner;
        tokenSigner.getClass();

        String authorizationHeader = headers.get("Authorization");

        Object signedToken = tokenSigner.headerFor(config);

        // A mismatch means the request carried a header other than the current token's, so it is
        // re-signed without consulting refreshCheck.
        if (!Intrinsics.areEqual(authorizationHeader, signedToken)) {
            Request signedRequest = tokenSigner.sign(request, config);
            return signedRequest;
        }


        boolean shouldForceUpdate = (Boolean) this.refreshCheck.invoke();
        // Read again after refreshCheck rather than reusing config.
        OAuthRedirectConfig refreshedToken = (OAuthRedirectConfig) this.tokenProvider.invoke();

        if (refreshedToken == null || !shouldForceUpdate) {
            return null;
        }


        Request signedRequest = tokenSigner.sign(request, refreshedToken);
        Request.Builder builder = signedRequest.newBuilder();
        builder.a("X-TokenRefreshed", "true");
        Request refreshedRequest = new Request(builder);
        return refreshedRequest;
    }
}
