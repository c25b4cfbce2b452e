package unnamed

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * Builds a Bundle: starts from a copy of initial (or an empty bundle), runs init on the builder,
 * whose `bundle` holds the values, and hands the bundle out through build() or create().
 * (Also called BundleBuilder and PreparationAdapter by some callers.)
 */
class BundleFactory @JvmOverloads constructor(
    initial: Bundle? = null,
    init: BundleFactory.() -> Unit = {},
) {
    @JvmField
    val bundle: Bundle = if (initial != null) Bundle(initial) else Bundle()

    init {
        init(this)
    }

    fun build(): Bundle = bundle

    fun create(): Bundle = bundle

    fun putInt(key: String, value: Int) = bundle.putInt(key, value)

    fun putString(key: String, value: String?) = bundle.putString(key, value)

    fun putBoolean(key: String, value: Boolean) = bundle.putBoolean(key, value)

    fun putParcelable(key: String, value: Parcelable?) = bundle.putParcelable(key, value)

    fun putSerializable(key: String, value: Serializable?) = bundle.putSerializable(key, value)

    fun put(key: String, value: Parcelable?) = bundle.putParcelable(key, value)

    /** Format arguments of a string resource, kept as a string list under key (e.g. "messageResArgs"). */
    fun putArgs(key: String, vararg args: String?) {
        bundle.putStringArrayList(key, arrayListOf(*args))
    }

    fun putStringArgs(key: String, vararg args: String?) = putArgs(key, *args)

    companion object {
        @JvmStatic
        fun buildBundle(init: BundleFactory.() -> Unit): Bundle = BundleFactory(null, init).build()

        /** Changes the fragment's arguments in place (an empty bundle when it has none). */
        @JvmStatic
        fun putArguments(fragment: androidx.fragment.app.Fragment, change: Bundle.() -> Unit) {
            fragment.arguments = (fragment.arguments ?: Bundle()).apply(change)
        }
    }
}
