/*
 * Runs two developer maintenance actions against the fragment's data provider and reports each
 * outcome as a short "Success" or "Failed" message built through ActionModeHost. Both actions
 * catch any failure, rethrow cancellation, log the error and return before the success message.
 * clearSpace moves the provider work onto the IO dispatcher, while cleanUp calls the provider on
 * the caller's context.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.Toast
import com.rb.rocketbook.ui.custom.view.OrientationTextView
import com.rb.rocketbook.ui.home.test.DeveloperFragment
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DeveloperCleanupCoroutine(
    private val fragment: DeveloperFragment,
    private val context: Context
) {

    suspend fun cleanUp(view: View) {
        try {
            (fragment.dataProvider() as DefaultDataProvider).removeDocumentDestinations()
        } catch (e: Throwable) {
            // Cancellation is rethrown so a cancelled coroutine stops instead of showing "Failed"
            // and logging it as an error.
            if (e is CancellationException) throw e

            buildActionMode().run {
                (textView as OrientationTextView).text = "Failed"
                (toast as Toast).duration = Toast.LENGTH_SHORT
                show()
            }
            AppLog.e(e, "failed to clean up")
            return
        }

        buildActionMode().run {
            (textView as OrientationTextView).text = "Success"
            (toast as Toast).duration = Toast.LENGTH_SHORT
            show()
        }
    }

    suspend fun clearSpace(view: View) {
        try {
            val provider = fragment.dataProvider() as DefaultDataProvider
            // freeSpace runs off the caller's thread on the IO dispatcher; the cast above it still
            // happens on the caller's context.
            withContext(Dispatchers.IO) {
                provider.freeSpace()
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e

            buildActionMode().run {
                (textView as OrientationTextView).text = "Failed"
                (toast as Toast).duration = Toast.LENGTH_SHORT
                show()
            }
            AppLog.e(e, "failed to clear space")
            return
        }

        buildActionMode().run {
            (textView as OrientationTextView).text = "Success"
            (toast as Toast).duration = Toast.LENGTH_SHORT
            show()
        }
    }

    private fun buildActionMode() = ActionModeHost(context, 23)
}
