package unnamed

/**
 * A screen registered with PasscodeManager.listeners while it is in front: it shows the manager's
 * dialogs (the passcode lock, the reset mail result) and hears that the passcode state changed.
 * (StartupActivity implements these as showDialog and onPasscodeStateChanged.)
 */
interface PasscodeListener {
    fun showFragment(fragment: BaseDialogFragment)

    fun onLockRequested()
}
