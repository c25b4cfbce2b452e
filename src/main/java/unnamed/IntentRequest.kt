package unnamed

import android.content.Intent

/** An intent queued for UploaderActivity: a service one goes back to the upload work, any other is started for its result. */
class IntentRequest(val intent: Intent, val isService: Boolean)
