package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.rb.rocketbook.ui.custom.Place

/** View helpers of the base screens (only the members that the project's code calls). */
object ViewUtils {

    /**
     * Gives a dialog the app's custom root, a [Place] (the full-size layout that snackbars are
     * anchored in), unless its content already holds one: found by the id that every Place
     * without its own id takes, else created from the dialog's inflater context and added over
     * the content.
     */
    @JvmStatic
    fun tryAttachCustomRootsToDialog(
        findViewById: (Int) -> View?,
        layoutInflater: LayoutInflater,
        addContentView: (View, ViewGroup.LayoutParams) -> Unit,
    ) {
        if (findViewById(Place.bottomAnchorId) == null) {
            addContentView(
                Place(layoutInflater.context, null),
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
    }

    /**
     * The views under group, depth first, each before its own children; the children of a view
     * that descendInto does not answer true for are left out.
     */
    @JvmStatic
    fun descendants(group: ViewGroup, descendInto: (View) -> Any?): Sequence<View> = sequence {
        for (child in group.children) {
            yield(child)
            if (child is ViewGroup && descendInto(child) == true) {
                yieldAll(descendants(child, descendInto))
            }
        }
    }
}
