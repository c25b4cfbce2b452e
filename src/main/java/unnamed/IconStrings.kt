package unnamed

import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.destination.Destination

/** The name of a destination icon as the user reads it (the e-mail templates show it). */
fun iconStringRes(icon: String): Int = when (icon) {
    Destination.Icon.Rocket -> R.string.icon_rocket
    Destination.Icon.Diamond -> R.string.icon_diamond
    Destination.Icon.Apple -> R.string.icon_apple
    Destination.Icon.Bell -> R.string.icon_bell
    Destination.Icon.Clover -> R.string.icon_clover
    Destination.Icon.Star -> R.string.icon_star
    Destination.Icon.Horseshoe -> R.string.icon_horseshoe
    Destination.Icon.Share -> R.string.icon_share
    else -> R.string.icon_default
}
