/*
 * Adapts a one-argument callback into a call on the controller's static lambda helper. It passes
 * the captured cancellation signal, the controller and the argument. Both fields are set once in
 * the constructor and read on every invoke.
 */
package unnamed;

import android.os.CancellationSignal;

import androidx.credentials.playservices.controllers.identitycredentials.getdigitalcredential.CredentialProviderGetDigitalCredentialController;

import kotlin.jvm.functions.Function1;

public final class CredentialCompletionHandler implements Function1 {
    public final CancellationSignal cancellationSignal;
    public final CredentialProviderGetDigitalCredentialController controller;

    public CredentialCompletionHandler(CancellationSignal cancellationSignal, CredentialProviderGetDigitalCredentialController controller) {
        this.cancellationSignal = cancellationSignal;
        this.controller = controller;
    }

    @Override
    public final Object invoke(Object p1) {
        CancellationSignal signal = this.cancellationSignal;
        CredentialProviderGetDigitalCredentialController credentialController = this.controller;
        // The argument is cast to DigitalCredentialResult, so any other type throws
        // ClassCastException here; whatever the helper returns becomes the callback's result.
        return CredentialProviderGetDigitalCredentialController.$r8$lambda$42KrmWHVmTbDLoSyLGZlQ0lLk_g(signal, credentialController, (DigitalCredentialResult)p1);
    }
}
