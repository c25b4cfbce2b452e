package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

/** Starts the given intent for a result and reads its result code as a SignupResult. */
class StartupSettings(private val kind: Int) : ActivityResultContract<Intent, SignupResult>() {
    override fun createIntent(context: Context, input: Intent): Intent = input

    override fun parseResult(resultCode: Int, intent: Intent?): SignupResult = SignupResult(
        when (resultCode) {
            Activity.RESULT_OK -> SignupResult.Status.SUCCESS
            Activity.RESULT_CANCELED -> SignupResult.Status.CANCELED
            else -> SignupResult.Status.UNKNOWN
        }
    )
}
