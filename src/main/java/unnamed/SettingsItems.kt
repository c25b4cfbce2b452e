package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * The settings home's profile row: the signed-in user, the picture manager and the click action
 * (MultiClickListener kind 8 runs [third]). [kind] and [flag] are the merged tuple's tag and are
 * not read.
 */
class ProfileHeader(
    val kind: Int,
    @JvmField val user: Any?,
    @JvmField val manager: Any?,
    @JvmField val third: Runnable,
    val flag: Boolean,
)

/** A settings row: title, icon and subtitle (0 hides them), and its action (MultiClickListener kind 9). */
class SettingsRow(
    @StringRes @JvmField val title: Int,
    @DrawableRes @JvmField val iconRes: Int,
    @StringRes @JvmField val subtitleRes: Int,
    @JvmField val action: Runnable,
)

/** A plain text link of the settings home (MultiClickListener kind 10). */
class SettingsLink(@StringRes @JvmField val title: Int, @JvmField val action: Runnable)

typealias SettingsItem = DeveloperSettingsWrapper

/**
 * One entry of the settings list, as DeveloperSettingsWrapper holds it: the given profile, row or
 * link; a divider is the "Developer Settings" heading and the footer the version text.
 */
fun SettingsItem(
    profile: ProfileHeader? = null,
    row: SettingsRow? = null,
    link: SettingsLink? = null,
    isDivider: Boolean = false,
    isFooter: Boolean = false,
): SettingsItem = DeveloperSettingsWrapper(profile, row, link, (if (isDivider) 0 else 8) or (if (isFooter) 0 else 16))
