/*
 * Attaches credentials to outgoing calls. On each request it asks both providers for a token,
 * waits until both tasks complete, and then hands them to a TokenMetadataListener together with
 * the applier that receives the headers. The two header keys are built once, in the static block,
 * with the ASCII marshaller.
 */
package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.auth.CredentialsProvider;
import com.google.firebase.firestore.util.Executors;

import java.util.BitSet;
import java.util.concurrent.Executor;

public final class AuthHeadersInterceptor extends RequestCredentials {

    public static final HeaderKey AUTHORIZATION_HEADER;

    public static final HeaderKey APP_CHECK_HEADER;

    public final CredentialsProvider authProvider;

    public final CredentialsProvider appCheckProvider;

    static {
        AsciiMarshaller marshaller = HeaderMetadata.ASCII_MARSHALLER;
        BitSet bitSet = HeaderChars.ALLOWED_CHARS;
        AUTHORIZATION_HEADER = new HeaderKey("Authorization", marshaller);
        APP_CHECK_HEADER = new HeaderKey("x-firebase-appcheck", marshaller);
    }

    public AuthHeadersInterceptor(CredentialsProvider authProvider, CredentialsProvider appCheckProvider) {
        this.authProvider = authProvider;
        this.appCheckProvider = appCheckProvider;
    }

    @Override
    public final void applyRequestMetadata(CallInfo info, Executor appExecutor, HeaderApplier applier) {
        // Both token requests start before any waiting, so they run concurrently. The listener
        // gets both original tasks so it can read each result separately. It runs on the direct
        // executor, on whichever thread completes the last task, not on appExecutor.
        Task tokenTask = this.authProvider.getToken();
        Task appCheckTokenTask = this.appCheckProvider.getToken();
        Tasks.whenAll(tokenTask, appCheckTokenTask).addOnCompleteListener(Executors.DIRECT_EXECUTOR, new TokenMetadataListener(tokenTask, applier, appCheckTokenTask));
    }
}
