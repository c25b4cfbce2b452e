package unnamed

import com.google.firebase.messaging.FirebaseMessagingService
import com.rb.rocketbook.service.RBFirebaseMessagingService
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The Hilt base of RBFirebaseMessagingService (there is no Hilt transform in this build): sets the
 * service's @Inject fields from the app component before the service starts.
 */
abstract class BaseMessagingService : FirebaseMessagingService() {
    private var injected = false

    override fun onCreate() {
        if (!injected) {
            injected = true
            val component = (applicationContext as GeneratedComponentManager<*>).generatedComponent() as AppComponent
            (this as RBFirebaseMessagingService).pushTokenHandler = component.pushTokenHandlerProvider.get()
        }
        super.onCreate()
    }
}
