// The PreviewFragment role (id 0) of BundleInitializer (R8-merged), moved here verbatim from
// BundleInitializer.kt; it goes back once PreviewFragment compiles. This file stays in
// build/excluded.txt.
package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.rb.rocketbook.ui.preview.PreviewFragment

internal object BundleInitializerPendingRoles {
    // BundleInitializer: constructor(isEntitled: Boolean, fragment: PreviewFragment) : this(0, fragment, isEntitled)

    fun invoke(id: Int, mFragment: Any?, isEntitled: Boolean, bundleFactory: BundleFactory) {
        when (id) {
            0 -> {
                val fragment = mFragment as PreviewFragment
                val bundle = bundleFactory.bundle
                // Share is offered only when entitled and not in simple mode.
                bundle.putBoolean("showShare", isEntitled && !fragment.isSimpleMode())
                val binding = fragment.binding as FragmentPreviewBinding
                bundle.putBoolean(
                    "showOrder",
                    ((binding.header.actions as PreviewActionsBinding).orderButton as AppCompatImageView)
                        .visibility == View.VISIBLE
                )
                bundle.putBoolean("showDelete", !fragment.isDeleteDisabled())
            }

        }
    }
}
