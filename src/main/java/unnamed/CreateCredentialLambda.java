/*
 * Deferred action, run through the no-argument invoke, that passes a stored credential controller
 * and creation exception to one of two static helpers on that controller. The variant fixed at
 * construction picks the helper: 0 takes the first, and any other value takes the second. The
 * helper's return value is passed back unchanged. All fields are set once in the constructor, so
 * an instance makes the same call every time.
 */
package unnamed;

import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.playservices.controllers.identityauth.createpublickeycredential.CredentialProviderCreatePublicKeyCredentialController;

import kotlin.jvm.functions.Function0;

public final class CreateCredentialLambda implements Function0 {
    /**
     * Only 0 is singled out; every other value falls to the default branch.
     */
    public final int variant;
    public final CredentialProviderCreatePublicKeyCredentialController controller;
    public final CreateCredentialException exception;

    public CreateCredentialLambda(CredentialProviderCreatePublicKeyCredentialController controller, CreateCredentialException exception, int variant) {
        this.variant = variant;
        this.controller = controller;
        this.exception = exception;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        CreateCredentialException exception = this.exception;
        CredentialProviderCreatePublicKeyCredentialController controller = this.controller;
        switch (variant) {
            case 0:
                return CredentialProviderCreatePublicKeyCredentialController.$r8$lambda$GZ_DiW5laBi1vQG5BGKluZ54R2M(controller,
                        exception);
            default:
                return CredentialProviderCreatePublicKeyCredentialController.$r8$lambda$aV9hbjIQ43l0NE_ctgerBKM7JJ0(controller,
                        exception);
        }
    }
}
