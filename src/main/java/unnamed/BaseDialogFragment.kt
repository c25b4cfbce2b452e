/*
 * Serves as a base for dialog fragments: subclasses build the dialog in createDialog, and
 * onCreateDialog then applies the "canceledOnTouchOutside" argument and tries to attach custom
 * roots. A numeric dialog id and an optional payload bundle are stored in the fragment arguments
 * through setDialogArgs. Results, cancels and dismisses are sent to the process-wide listeners
 * set, but only when that id is present. The tag used to avoid showing duplicates comes from the
 * id, or else from a random unique id that is saved and restored with the instance state.
 */
package unnamed

import androidx.lifecycle.Lifecycle.State as LifecycleState
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicLong

abstract class BaseDialogFragment : DialogFragment() {

    /**
     * Fallback tag used when no dialog id is stored; onCreate replaces it with the saved value, so
     * the tag survives recreation.
     */
    var uniqueDialogFragmentId: String = CommonUtils2.randomAlphanumeric(3)

    /**
     * Each function receives outState on every onSaveInstanceState, in insertion order, after the
     * unique id has been written.
     */
    val saveCallbacks: LinkedList<(Bundle) -> Unit> = LinkedList()

    /**
     * Any exception from the framework dismiss is logged and swallowed, and the method is final so
     * subclasses cannot skip this.
     */
    final override fun dismiss() {
        runCatching {
            super.dismiss()
        }.onFailure { t -> AppLog.error(t, "failed to dismiss") }
    }

    abstract fun createDialog(savedInstanceState: Bundle?): Dialog

    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = createDialog(savedInstanceState)
        dialogArgs.readBooleanExtra("canceledOnTouchOutside", dialog::setCanceledOnTouchOutside)
        ViewUtils.tryAttachCustomRootsToDialog(
            dialog::findViewById,
            dialog.layoutInflater,
            dialog::addContentView
        )
        return dialog
    }

    /**
     * A new wrapper is built over the current arguments on every access, so it always reflects the
     * latest setDialogArgs call.
     */
    val dialogArgs: TypedHolder2 get() = TypedHolder2(arguments)

    fun getDialogTag(): String {
        // The id defaults to -1, so a missing or negative id falls back to uniqueDialogFragmentId;
        // an id of 5 gives "baseDialogFragment_5".
        return arguments?.getLong(BUNDLE_KEY_DIALOG_ID, -1L)?.takeIf { it >= 0L }?.let { dialogId ->
            "baseDialogFragment_$dialogId"
        } ?: uniqueDialogFragmentId
    }

    fun getPayload(): Bundle? = arguments?.getBundle(BUNDLE_KEY_DIALOG_PAYLOAD)

    fun notifyListener(result: DialogResult) {
        dispatchResult(result, getPayload())
    }

    fun dispatchResult(result: DialogResult, payload: Bundle?) {
        val args = dialogArgs.value as Bundle
        // Both defaults only give the same value when the id is stored in the arguments
        if (args.getLong(BUNDLE_KEY_DIALOG_ID, 0L) == args.getLong(BUNDLE_KEY_DIALOG_ID, 1L)) {
            val dialogId = args.getLong(BUNDLE_KEY_DIALOG_ID)
            // Iterating a snapshot keeps changes to the listener set during dispatch out of this
            // loop. Each call is wrapped, so a throwing listener, or an entry that is not a
            // DialogListener, does not stop the others.
            for (listener in listeners.snapshot()) {
                runCatching {
                    (listener as DialogListener).onDialogResult(result, dialogId, payload)
                }
            }
        }
    }

    fun restoreUniqueId(savedInstanceState: Bundle?) {
        (savedInstanceState?.let { Bundle(it) } ?: Bundle()).getString(UNIQUE_DIALOG_FRAGMENT_ID_KEY)?.let { id ->
            uniqueDialogFragmentId = id
        }
    }

    fun setDialogArgs(
        dialogId: Long,
        extras: Bundle? = null,
        payload: Bundle? = null
    ) {
        // The extras are merged into the builder's bundle before the id and the payload are
        // written over it.
        val builder = BundleFactory(arguments) { if (extras != null) bundle.putAll(extras) }
        val args = builder.bundle
        // A negative id is not stored, so no results are dispatched and the tag falls back to the
        // random id.
        if (dialogId >= 0L) {
            args.putLong(BUNDLE_KEY_DIALOG_ID, dialogId)
        }
        if (payload != null) {
            args.putBundle(BUNDLE_KEY_DIALOG_PAYLOAD, payload)
        }
        arguments = builder.build()
    }

    fun show(dialogId: Long, activity: FragmentActivity) {
        setDialogArgs(dialogId)
        showWithManager(activity)
    }

    fun showWithManager(activity: FragmentActivity) {
        showIfAbsent(activity.supportFragmentManager)
    }

    fun showIfAbsent(manager: FragmentManager) {
        // If a fragment with the same tag is already in the manager, nothing is shown, which
        // prevents duplicate dialogs.
        if (manager.findFragmentByTag(getDialogTag()) == null) {
            runCatching {
                show(manager, getDialogTag())
            }.onFailure { t -> AppLog.error(t, "failed to show") }
        }
    }

    fun showInChildManager(fragment: Fragment, reattempt: Boolean) {
        val result = runCatching {
            val manager = fragment.childFragmentManager
            if (manager.findFragmentByTag(getDialogTag()) == null) {
                show(manager, getDialogTag())
            }
        }
        result.exceptionOrNull()?.let { t ->
            AppLog.warn(t, "failed to show (reattempt = $reattempt)")
        }
        // After a failure with reattempt set, the show is tried once more when the fragment
        // reaches RESUMED, passing false so it retries at most once.
        if (result.isFailure && reattempt) {
            LifecycleLaunch.launchAtLeast(fragment, LifecycleState.RESUMED) {
                showInChildManager(fragment, false)
            }
        }
    }

    final override fun onCancel(dialog: DialogInterface) {
        val callback: (Long) -> Unit = this::dispatchOnCancel
        val args = dialogArgs.value as Bundle
        // Cancel is dispatched only when an id is stored, using the same two-default check as
        // dispatchResult.
        if (args.getLong(BUNDLE_KEY_DIALOG_ID, 0L) == args.getLong(BUNDLE_KEY_DIALOG_ID, 1L)) {
            callback(args.getLong(BUNDLE_KEY_DIALOG_ID))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (savedInstanceState?.let { Bundle(it) } ?: Bundle()).apply {
            getString(UNIQUE_DIALOG_FRAGMENT_ID_KEY)?.let { id ->
                uniqueDialogFragmentId = id
            }
        }
        val restoreCallback = SavedStateCallback(this, 1)
        // The saver arguments come in the opposite order to onSaveInstanceState: the saved bundle
        // first, then this fragment.
        ViewBindings.runWith(this, ReflectiveBundleSaver(restoreCallback, savedInstanceState, this))
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val callback: (Long) -> Unit = this::dispatchOnDismiss
        val args = dialogArgs.value as Bundle
        if (args.getLong(BUNDLE_KEY_DIALOG_ID, 0L) == args.getLong(BUNDLE_KEY_DIALOG_ID, 1L)) {
            callback(args.getLong(BUNDLE_KEY_DIALOG_ID))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The unique id is saved so that the recreated fragment keeps the same tag and
        // showIfAbsent finds it.
        outState.putString(UNIQUE_DIALOG_FRAGMENT_ID_KEY, uniqueDialogFragmentId)
        saveCallbacks.forEach { it(outState) }
        val saveCallback = SavedStateCallback(this, 0)
        ViewBindings.runWith(this, ReflectiveBundleSaver(saveCallback, this, outState))
    }

    private fun dispatchOnDismiss(dialogId: Long) {
        for (listener in listeners.snapshot()) {
            runCatching { (listener as DialogListener).onDialogDismissed(dialogId) }
        }
    }

    private fun dispatchOnCancel(dialogId: Long) {
        for (listener in listeners.snapshot()) {
            // The payload is read again from the arguments for each listener call.
            runCatching { (listener as DialogListener).onDialogCancelled(getPayload(), dialogId) }
        }
    }

    companion object {
        /**
         * One set is shared by every instance; entries are typed Any and are cast to
         * DialogListener when a result is dispatched.
         */
        @JvmField
        val listeners = ListenerSet<Any>(1)

        @JvmField
        val dialogIdCounter = AtomicLong(-1L)

        const val KEY_TITLE = "title"
        private const val BUNDLE_KEY_DIALOG_ID = "BaseDialogFragment_dialogId"
        private const val BUNDLE_KEY_DIALOG_PAYLOAD = "BaseDialogFragment_payload"
        private const val UNIQUE_DIALOG_FRAGMENT_ID_KEY = "uniqueDialogFragmentId"
    }
}
