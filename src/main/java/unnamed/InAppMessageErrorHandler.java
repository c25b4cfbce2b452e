/*
 * Holds a display error listener field, which starts null, alongside the object passed to the base
 * holder.
 */
package unnamed;

import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayErrorListener;

public final class InAppMessageErrorHandler extends HolderBase {

    public FirebaseInAppMessagingDisplayErrorListener displayerErrorListener;

    public InAppMessageErrorHandler(Object object) {
        super(object);
    }
}
