package unnamed

import android.view.View

/**
 * A chip under a naming template's input: tapping [button] puts [replacementString] (a field such
 * as "[year]") or, when it has none, the chip's own [text] into the template at the cursor.
 */
class TemplateChip(
    val text: String,
    val replacementString: String? = null,
    val button: View
)
