/*
 * A suspend function object with two variants chosen by the constructor. The six-argument
 * constructor sets variant 0, which applies the scan mode to the activity and shows an
 * OrientationToast with the given text, background, y offset and typeface at 0.8 alpha. The
 * RouterHolder constructor sets variant 1, which runs every extension of the holder's router.
 * Fields a variant does not use are null or zero, so the !! assertions depend on the matching
 * constructor.
 */
package unnamed

import android.graphics.Typeface
import android.widget.Toast
import com.rb.rocketbook.store.model.ScanMode
import com.rb.rocketbook.ui.custom.view.OrientationTextView
import com.rb.rocketbook.ui.scan.ScanActivity
import kotlinx.coroutines.CoroutineScope

class ScanToastCoroutine private constructor(
    val variant: Int,
    val activity: ScanActivity?,
    val mode: ScanMode?,
    val messageRes: Int,
    val backgroundRes: Int,
    val yOffset: Int,
    val typeface: Typeface?,
    val payload: RouterHolder?,
) : suspend (CoroutineScope) -> Unit {

    constructor(
        activity: ScanActivity,
        mode: ScanMode,
        messageRes: Int,
        backgroundRes: Int,
        yOffset: Int,
        typeface: Typeface?,
    ) : this(0, activity, mode, messageRes, backgroundRes, yOffset, typeface, null)

    constructor(payload: RouterHolder) : this(1, null, null, 0, 0, 0, null, payload)

    override suspend fun invoke(scope: CoroutineScope) {
        if (variant == 0) {
            val act = activity!!
            act.applyScanMode(mode!!)
            val toast = OrientationToast(act, 23)
            val tv = toast.textView as OrientationTextView
            tv.setText(messageRes)
            (toast.toast as Toast).setDuration(0)
            tv.setBackgroundResource(backgroundRes)
            toast.setYOffset(yOffset)
            tv.setAlpha(0.8f)
            tv.setTypeface(typeface)
            toast.show()
        } else {
            val data = payload!!
            val router = data.router as ExtensionRouter
            for (extension in router.extensions()) {
                // a failing extension does not stop the remaining ones
                try {
                    extension.execute()
                } catch (e: Throwable) {
                }
            }
        }
    }
}
