package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R

/** View binding of layout/list_fragment.xml (ListPreferenceFragment): a title over the values. */
class ListFragmentBinding(
    private val rootView: LinearLayout,
    @JvmField val title: TextView,
    @JvmField val recycler: RecyclerView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ListFragmentBinding {
            val root = inflater.inflate(R.layout.list_fragment, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(root)
            return ListFragmentBinding(root, root.findViewById(R.id.list_title), root.findViewById(R.id.list_recycler))
        }
    }
}

/** ListPreferenceFragment's binding factory (ListFragmentBinding.inflate). */
object ListConfigDefaults : (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewBinding =
        ListFragmentBinding.inflate(inflater, parent, attachToParent)
}

/**
 * Where ListPreferenceFragment reads the current value: the "isUserPreference" / "isAppPreference"
 * arguments name the store; [padEnd] (the "integerValues" argument) says the value is kept as an Int.
 */
@Suppress("UNUSED_PARAMETER")
class PreferenceHelper(fragment: Fragment, arguments: Bundle?, @JvmField val padEnd: Boolean) {
    val isUserPreferences: Boolean = arguments?.getBoolean("isUserPreference", false) ?: false
    val isAppPreferences: Boolean = arguments?.getBoolean("isAppPreference", false) ?: false
}

/** One argument of ListPreferenceFragment's builder; string arrays are kept as string lists, as they are read. */
fun BundleFactory.setArgument(key: String, value: Any) {
    when (value) {
        is String -> bundle.putString(key, value)
        is Boolean -> bundle.putBoolean(key, value)
        is Int -> bundle.putInt(key, value)
        is Array<*> -> bundle.putStringArrayList(key, value.mapTo(ArrayList()) { it as String })
    }
}

/** The int list [key] as strings (so they compare with the stored value read as text); absent: not called. */
fun TypedHolder2.resetFlagIfUnset(key: String, block: (List<String>) -> Unit) =
    readIntegerListExtra(key) { block((it as List<*>).map { value -> value.toString() }) }

/** The sheet this dialog fragment shows in (ListPreferenceFragment closes it once it has answered). */
val BaseDialogFragment.dialogFragmentManager: EdgeToEdgeBottomSheetDialog
    get() = requireDialog() as EdgeToEdgeBottomSheetDialog
