/*
 * Packs several unrelated suspend callbacks into one two-argument function type, choosing the body
 * by an index fixed when the object is built. The public constructors fill that index and two
 * captured slots, and invoke casts those slots and its own arguments to whatever the chosen branch
 * expects. Branches 2 and 3 take a FlowCollector and an array of values, run the captured
 * transform on them and emit its result, while branch 4 turns a throwable into an emitted fallback
 * session. The other branches run an update check, a file upload or a page send.
 */
package unnamed

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.google.firebase.sessions.SessionData
import com.google.firebase.sessions.SharedSessionRepositoryImpl
import com.rb.rocketbook.ui.custom.view.OrientationTextView
import com.rb.rocketbook.ui.home.test.DeveloperFragment
import java.io.File
import kotlinx.coroutines.flow.FlowCollector

/**
 * Two-argument suspend lambda whose body is chosen by [caseIndex].
 * [primary] and [secondary] hold the values captured for that body.
 */
class DeveloperSuspendLambda private constructor(
    private val caseIndex: Int,
    private val secondary: Any?,
    private val primary: Any?
) : suspend (Any?, Any?) -> Any? {

    constructor(fragment: DeveloperFragment, context: Context) : this(0, context, fragment)

    constructor(transform: suspend (Any?, Any?, Any?, Any?) -> Any?) : this(2, null, transform)

    /**
     * Leaves secondary null, so it suits only branches that read just primary, such as 2 and 3.
     */
    constructor(primary: Any?, caseIndex: Int) : this(caseIndex, null, primary)

    /**
     * Needed for branch 1 and the else branch, which read both captured slots.
     */
    constructor(secondary: Any?, primary: Any?, caseIndex: Int) : this(caseIndex, secondary, primary)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(p1: Any?, p2: Any?): Any? {
        // Any index outside 0 to 4 falls to the else branch, and a mismatched index and captured
        // values surface as a ClassCastException only when invoked.
        return when (caseIndex) {
            0 -> {
                // Checks for an app update and tells the user when none is available
                val fragment = primary as DeveloperFragment
                val context = secondary as Context
                // A detached fragment has no activity, so the check is skipped and nothing is
                // shown.
                val activity = fragment.activity ?: return Unit
                val isUpdateFound = fragment.updateManager.checkForUpdates(activity, UpdatePolicy.ANY, -1L)
                // Only a successful false result shows the toast; a failed check gives null and a
                // found update gives true, and both stay silent.
                if (isUpdateFound.getOrNull() == false) {
                    val toast = MessageToast(context, 23)
                    (toast.label as OrientationTextView).setText("This is the latest version!")
                    (toast.toast as Toast).setDuration(Toast.LENGTH_LONG)
                    toast.show()
                }
                Unit
            }
            // With primary "notes" and file a.pdf the remote path becomes notes/a.pdf, and the
            // upload's result is returned instead of Unit.
            1 -> {
                // Uploads the file below the captured folder path
                val file = p2 as File
                (secondary as FileUploader).upload("$primary/${file.name}", file, null)
            }
            2 -> {
                val collector = p1 as FlowCollector<Any?>
                // The array must hold at least four entries, since indexes 0 to 3 are read.
                val values = p2 as Array<Any?>
                val transform = primary as suspend (Any?, Any?, Any?, Any?) -> Any?
                collector.emit(transform(values[0], values[1], values[2], values[3]))
                Unit
            }
            3 -> {
                val collector = p1 as FlowCollector<Any?>
                // The array must hold at least two entries.
                val values = p2 as Array<Any?>
                val transform = primary as suspend (Any?, Any?) -> Any?
                collector.emit(transform(values[0], values[1]))
                Unit
            }
            4 -> {
                // Falls back to a freshly generated session when the datastore fails to initialise
                val collector = p1 as FlowCollector<SessionData>
                val exception = p2 as Throwable
                val data = SessionData(
                    (primary as SharedSessionRepositoryImpl).sessionGenerator.generateNewSession(null),
                    null
                )
                Log.d(
                    "FirebaseSessions",
                    "Init session datastore failed with exception message: " + exception.message +
                        ". Emit fallback session " + data.sessionDetails.sessionId
                )
                collector.emit(data)
                Unit
            }
            else -> {
                val selection = p2 as PageSelection
                val sender = (secondary as PageActionHandler).sender
                // Returns whatever send returns rather than Unit.
                sender.send(primary as SendTarget, selection.page, selection.items())
            }
        }
    }
}
