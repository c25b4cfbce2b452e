package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.rb.rocketbook.service.work.UploadWorker
import com.rb.rocketbook.ui.preview.PreviewFragment

/**
 * id 0 holds a PreviewFragment and id 1 holds a list of upload infos. Each public constructor
 * fixes the matching id.
 */
class BundleInitializer private constructor(
    val id: Int,
    val mFragment: Any?,
    val isEntitled: Boolean
) : Function1<BundleFactory, Unit> {

    constructor(iterable: List<*>, isEntitled: Boolean) : this(1, iterable, isEntitled)

    constructor(isEntitled: Boolean, fragment: PreviewFragment) : this(0, fragment, isEntitled)

    override fun invoke(bundleFactory: BundleFactory) {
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

            else -> {
                @Suppress("UNCHECKED_CAST")
                val infos = mFragment as List<UploadWorker.UploadInfo>
                // Builds a new list, presized to the input, where every entry takes this
                // isEntitled. The input list itself is not modified.
                val list = infos.mapTo(ArrayList(infos.size)) { info ->
                    info.copy(isEntitled = isEntitled)
                }
                putList(bundleFactory.bundle, "uploadInfoList", list)
            }
        }
    }
}
