/*
 * Runs one of two credential-controller callbacks when executed. The constructor captures a
 * request, a callback and a selector. run passes the request and callback to the public-key
 * controller's handler when the selector is 0, and to the restore-credential controller's handler
 * otherwise.
 */
package unnamed;

import androidx.credentials.playservices.controllers.blockstore.createrestorecredential.CredentialProviderCreateRestoreCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential.CreatePublicKeyCredentialController;

public final class ControllerRunnable implements Runnable {
    public final int kind;
    public final CallbackInterface request;
    public final CredentialCallback callback;

    public ControllerRunnable(CallbackInterface callbackInterface, CredentialCallback credentialCallback, int kind) {
        this.kind = kind;
        this.request = callbackInterface;
        this.callback = credentialCallback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                CreatePublicKeyCredentialController.$r8$lambda$ZxA4XUaVneeT9O9flSi4_X8CIcU(this.request, this.callback);
                break;
            // Every kind other than 0 lands here, including negatives and values above 1, so a
            // wrong selector still runs the restore handler.
            default:
                CredentialProviderCreateRestoreCredentialController.$r8$lambda$NExOG_t2uBwhqjdU2JbtsRitZMU(this.request, this.callback);
                break;
        }
    }
}
