/*
 * Handles both halves of an authorization-code re-login for the activity: first the activity
 * result that carries the redirect, then the token response. A usable redirect is exchanged for
 * tokens with a client-secret-post request, and a new instance of this class, bound to the same
 * activity, receives the reply. That reply stores the token data, sets the activity result to OK
 * and finishes the activity. Any result that starts no exchange finishes the activity at once.
 * Both branches of the result handler also disable the redirect receiver activity.
 */
package unnamed;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.rb.rocketbook.ui.ReAuthenticateActivity;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.ClientSecretPost;
import net.openid.appauth.RedirectUriReceiverActivity;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;
import kotlin.Result.Failure;
import kotlin.Unit;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Intrinsics;

public final class ReAuthTokenCallback implements ActivityResultCallback<ActivityResult>, AuthorizationService.TokenResponseCallback {

    public final ReAuthenticateActivity activity;

    public ReAuthTokenCallback(ReAuthenticateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult activityResult) {
        // getClass() throws NullPointerException for a null result before any work starts.
        activityResult.getClass();

        Intent data = activityResult.getData();
        // With no intent, neither an error nor a response can be read, so both stay null.
        AuthorizationException authorizationException = data != null ? AuthorizationException.fromIntent(data) : null;
        AuthorizationResponse authorizationResponse;
        if (data != null) {
            authorizationResponse = AuthorizationResponse.fromIntent(data);
        } else {
            authorizationResponse = null;
        }
        Object exchangeRequest;
        // If building the exchange request throws, the failure is captured and then handled
        // exactly like a missing response, so it does not escape the callback.
        try {
            exchangeRequest = authorizationResponse != null ? authorizationResponse.createTokenExchangeRequest() : null;
        } catch (Throwable th) {
            exchangeRequest = new Failure(th);
        }

        // A captured Failure turns into null here.
        TokenRequest tokenRequest = (TokenRequest) (exchangeRequest instanceof Failure ? null : exchangeRequest);
        ReAuthenticateActivity activity = this.activity;
        if (tokenRequest != null) {
            AuthorizationService authorizationService = activity.authService;
            // If the property was never assigned, this throws an error that names it; the throw
            // null after it is never reached.
            if (authorizationService == null) {
                Intrinsics.throwUninitializedPropertyAccessException("authService");
                throw null;
            }
            CacheStore remoteApi = activity.remoteApi;
            if (remoteApi == null) {
                Intrinsics.throwUninitializedPropertyAccessException("remoteApi");
                throw null;
            }
            CredentialConfig credentials = remoteApi.config;
            // The reply goes to a fresh callback for the same activity, and that callback is what
            // finishes the activity later.
            authorizationService.performTokenRequest(tokenRequest, new ClientSecretPost(credentials.clientSecret), new ReAuthTokenCallback(activity));
        } else {
            // With no token request and no authorization error, the raw intent goes to the
            // config's own result handler along with a reference to the activity's onTokenSuccess.
            // When an error is present, the activity just finishes.
            if (authorizationException == null) {
                CacheStore remoteApi = activity.remoteApi;
                if (remoteApi == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("remoteApi");
                    throw null;
                }
                remoteApi.config.handleAuthorizationResult(data,
                        new PageActionHandler(1, activity, ReAuthenticateActivity.class, "onTokenSuccess",
                        "onTokenSuccess(Lcom/rb/rocketbook/web/oauth/TokenData;)V", 0, 24));
            }
            activity.finish();
        }
        // Runs after both branches and switches the redirect receiver component off.
        ComponentUtils.setComponentEnabled(activity, JvmClassMappingKt.getKotlinClass(RedirectUriReceiverActivity.class), false);
    }

    @Override
    public void onTokenRequestCompleted(TokenResponse response, AuthorizationException exception) {
        ReAuthenticateActivity activity = this.activity;
        // A null response, which arrives together with an exception, skips storing and setResult,
        // and the activity still finishes below.
        if (response != null) {
            OAuthRedirectConfig tokenData = TokenMapper.toTokenData(response);

            if (tokenData != null) {
                CacheStore remoteApi = activity.remoteApi;
                if (remoteApi == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("remoteApi");
                    throw null;
                }
                remoteApi.storeCached(tokenData);
                // Without token data, the result is left as it was.
                activity.setResult(android.app.Activity.RESULT_OK);
            }
        }
        activity.finish();
    }
}
