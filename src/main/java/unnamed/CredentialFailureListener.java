/*
 * Serves as the failure listener for two different credential requests, chosen by the constructor
 * used: kind 0 for a CredentialProviderPlayServicesImpl call with its request, kind 1 for a
 * GetCredentialController call with its owner. Each constructor stores the caller, the target, the
 * cancellation signal, the executor and the callback. onFailure later casts the two Object fields
 * back to the types that match kind and forwards them, with the exception, to a static handler on
 * the matching class.
 */
package unnamed;

import android.os.CancellationSignal;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;
import androidx.credentials.playservices.controllers.identitycredentials.getcredential.GetCredentialController;

import com.google.android.gms.tasks.OnFailureListener;

import java.util.concurrent.Executor;

public final class CredentialFailureListener implements OnFailureListener {
    /**
     * Set to 0 or 1 by the constructor; it decides how caller and target are cast in onFailure.
     */
    public final int kind;
    public final Object caller;
    public final Object target;
    public final CancellationSignal cancellationSignal;
    public final Executor executor;
    public final mn1 callback;

    @Override
    public final void onFailure(Exception e) {
        final int i = this.kind;
        Object obj = this.target;
        Object obj2 = this.caller;
        // Any value other than 0 takes the default branch, which casts caller to tq3 and target to
        // GetCredentialController.
        switch (i) {
            case 0:
                CredentialProviderPlayServicesImpl credentialProviderPlayServicesImpl = (CredentialProviderPlayServicesImpl) obj2;
                e81 request = (e81) obj;
                Executor executor = this.executor;
                mn1 callback = this.callback;
                final CancellationSignal cancellationSignal = this.cancellationSignal;
                // This handler takes the cancellation signal before the executor and callback,
                // while the GetCredentialController handler takes the callback first; keep each
                // argument order when editing.
                CredentialProviderPlayServicesImpl.$r8$lambda$xkC7fgGfodJKtmFaQIa3aFn5f5k(credentialProviderPlayServicesImpl, request, cancellationSignal, executor, callback, e);
                return;
            default:
                tq3 owner = (tq3) obj2;
                GetCredentialController getCredentialController = (GetCredentialController) obj;
                Executor executor2 = this.executor;
                CancellationSignal cancellationSignal2 = this.cancellationSignal;
                final mn1 callback2 = this.callback;
                GetCredentialController.$r8$lambda$TQX2ZrS59LpBRnV6cJA_BHM6Wp8(owner, getCredentialController, callback2, executor2, cancellationSignal2, e);
                return;
        }
    }

    public CredentialFailureListener(CredentialProviderPlayServicesImpl credentialProviderPlayServicesImpl, e81 request, CancellationSignal cancellationSignal, Executor executor, mn1 callback) {
        this.kind = 0;
        this.caller = credentialProviderPlayServicesImpl;
        this.target = request;
        this.cancellationSignal = cancellationSignal;
        this.executor = executor;
        this.callback = callback;
    }

    public CredentialFailureListener(tq3 owner, GetCredentialController getCredentialController, mn1 callback, Executor executor, CancellationSignal cancellationSignal) {
        this.kind = 1;
        this.caller = owner;
        this.target = getCredentialController;
        this.callback = callback;
        this.executor = executor;
        this.cancellationSignal = cancellationSignal;
    }
}
