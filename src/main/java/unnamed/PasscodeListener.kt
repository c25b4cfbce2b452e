package unnamed

/**
 * A screen registered with PasscodeManager.listeners while it is in front: it shows the manager's
 * dialogs (the passcode lock, the reset mail result), sends the reset mail when a reset is asked
 * (onLockRequested) and hears that the passcode state changed.
 */
interface PasscodeListener {
    fun showFragment(fragment: BaseDialogFragment)

    fun onLockRequested()

    fun onPasscodeStateChanged() {}
}
