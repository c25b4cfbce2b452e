package unnamed

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/**
 * Opens the app's preference stores. A store named "Foo" lives in shared_prefs as
 * "<package>.Foo.xml", encrypted; where the device can't encrypt, its values go to the plain
 * "<package>.Foo_unencrypted.xml", which a later start moves into the encrypted store.
 */
object PrefsFactory {

    /**
     * The default-argument form of [openEncrypted]: bit 0 of [mask] leaves the name at its default
     * (the default preferences of the app, where the first version kept its values), bit 1 leaves
     * the package prefix on.
     */
    @JvmStatic
    fun open(mask: Int, context: Context, name: String?): SharedPreferences {
        if (mask and 1 != 0 || name == null) {
            return PreferenceManager.getDefaultSharedPreferences(context)
        }
        return openEncrypted(context, name, true)
    }

    @JvmStatic
    fun openEncrypted(context: Context, name: String, prefixed: Boolean): SharedPreferences {
        val fileName = if (prefixed) "${context.packageName}.$name" else name
        return runCatching {
            val masterKey = MasterKey.Builder(context)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()
            EncryptedSharedPreferences.create(
                context,
                fileName,
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        }.getOrElse { error ->
            AppLog.logger.info("SharedPrefs: can't encrypt $fileName: $error")
            openPlain(context, fileName + "_unencrypted", false)
        }
    }

    @JvmStatic
    fun openPlain(context: Context, name: String, prefixed: Boolean): SharedPreferences {
        val fileName = if (prefixed) "${context.packageName}.$name" else name
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    }
}
