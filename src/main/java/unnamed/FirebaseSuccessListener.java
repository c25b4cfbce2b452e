/*
 * Task success listener that passes the result, together with the stored FirebaseMessaging
 * instance, to one of three static FirebaseMessaging methods. The type code picks the method: 0
 * takes a TopicsSubscription, 1 takes a Void, and any other code takes a MessageProxyResult.
 */
package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;

public final class FirebaseSuccessListener implements OnSuccessListener {
    public final int type;
    public final FirebaseMessaging messaging;

    public FirebaseSuccessListener(FirebaseMessaging messaging, int type) {
        this.type = type;
        this.messaging = messaging;
    }

    @Override
    public final void onSuccess(Object obj) {
        int type = this.type;
        FirebaseMessaging firebaseMessaging = this.messaging;
        // The result is cast to the class its code expects, and a mismatch throws
        // ClassCastException.
        switch (type) {
            case 0:
                FirebaseMessaging.l(firebaseMessaging, (TopicsSubscription) obj);
                return;
            case 1:
                FirebaseMessaging.a(firebaseMessaging, (Void) obj);
                return;
            default:
                FirebaseMessaging.j(firebaseMessaging, (MessageProxyResult) obj);
                return;
        }
    }
}
