/*
 * Zero-argument callback bound to one CreatePublicKeyCredentialController, whose selector picks
 * which of two static controller methods runs when it is invoked.
 */
package unnamed;

import androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential.CreatePublicKeyCredentialController;

import kotlin.jvm.functions.Function0;

public final class CredentialLambda implements Function0 {
    /**
     * Selector 0 runs the first method, and every other value, negative ones included, falls to
     * the second.
     */
    public final int switching_field;
    public final CreatePublicKeyCredentialController controller;

    public CredentialLambda(CreatePublicKeyCredentialController controller, int selector) {
        this.switching_field = selector;
        this.controller = controller;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                // The controller is passed unchanged, and that method's return value is returned
                // as is.
                return CreatePublicKeyCredentialController.$r8$lambda$r_aF5l0yXxsXyuQlxgDu1EBP3Cc(this.controller);
            default:
                return CreatePublicKeyCredentialController.$r8$lambda$N_UvU9uLBbaGpCZFwQwd4VskAiE(this.controller);
        }
    }
}
