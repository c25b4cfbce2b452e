/*
 * Checks a value with the transform, then reports whether the private preferences file called name
 * holds relevant data. That means any entry when keys is null, otherwise at least one of the given
 * keys. The file is opened only on the first check that passes the transform.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

class ContinuationOwner(
	val context: Context,
	val name: String,
	keys: Set<String>,
	val transform: ZipTransform,
	val requestHandler: UpdateRequestHandler
) {
	val prefs: SharedPreferences by lazy { context.getSharedPreferences(name, Context.MODE_PRIVATE) }

	// A null key set means every stored preference is taken into account.
	val keys: Set<String>? = if (keys === EmptySets.DEFAULT) null else CollectionUtils.copyOf(keys)

	suspend fun check(value: Any?): Boolean {
		if (!transform.invoke(value)) return false
		return when (val k = keys) {
			null -> prefs.all.isNotEmpty()
			else -> {
				val prefs = prefs
				var found = false
				// The loop stops at the first key found, and an empty key set gives false.
				for (key in k) {
					if (prefs.contains(key)) {
						found = true
						break
					}
				}
				found
			}
		}
	}
}
