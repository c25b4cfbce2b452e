package unnamed

import androidx.navigation.NavOptions

/** Navigation options in the order of NavOptions' own fields; -1 leaves a value unset. */
@Suppress("FunctionName")
fun NavAnimOptions(
    singleTop: Boolean,
    restoreState: Boolean,
    popUpToId: Int,
    popUpToInclusive: Boolean,
    popUpToSaveState: Boolean,
    enterAnim: Int,
    exitAnim: Int,
    popEnterAnim: Int,
    popExitAnim: Int,
): NavOptions = NavOptions.Builder()
    .setLaunchSingleTop(singleTop)
    .setRestoreState(restoreState)
    .setPopUpTo(popUpToId, popUpToInclusive, popUpToSaveState)
    .setEnterAnim(enterAnim)
    .setExitAnim(exitAnim)
    .setPopEnterAnim(popEnterAnim)
    .setPopExitAnim(popExitAnim)
    .build()
