/*
 * Wraps a value through the base holder and adds a mutable click-listener slot that stays null
 * until it is assigned.
 */
package unnamed;

import com.google.firebase.inappmessaging.FirebaseInAppMessagingClickListener;

/** Holds a {@link FirebaseInAppMessagingClickListener}. */
public final class InAppClickListenerHolder
        extends HolderBase
{
    public FirebaseInAppMessagingClickListener clickListener;

    public InAppClickListenerHolder (Object value) {
        super (value);
    }
}
