package unnamed

import android.os.Bundle
import com.rb.rocketbook.service.work.UploadWorker

/**
 * id 0 holds a PreviewFragment and id 1 holds a list of upload infos. Each public constructor
 * fixes the matching id. The PreviewFragment role (id 0) waits in BundleInitializerPendingRoles.kt
 * until PreviewFragment compiles.
 */
class BundleInitializer private constructor(
    val id: Int,
    val mFragment: Any?,
    val isEntitled: Boolean
) : Function1<BundleFactory, Unit> {

    constructor(iterable: List<*>, isEntitled: Boolean) : this(1, iterable, isEntitled)

    override fun invoke(bundleFactory: BundleFactory) {
        when (id) {
            else -> {
                @Suppress("UNCHECKED_CAST")
                val infos = mFragment as List<UploadWorker.UploadInfo>
                // Builds a new list, presized to the input, where every entry takes this
                // isEntitled. The input list itself is not modified.
                val list = infos.mapTo(ArrayList(infos.size)) { info ->
                    info.copy(recoverable = isEntitled)
                }
                putList(bundleFactory.bundle, "uploadInfoList", list)
            }
        }
    }
}

/** The list is stored as JSON text, which UploadWorkUtils.handleUploadIntent reads back. */
fun putList(bundle: Bundle, key: String, list: List<*>) = bundle.putString(key, JsonFactory.toJson(list))
