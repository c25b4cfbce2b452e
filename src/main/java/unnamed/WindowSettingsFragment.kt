/*
 * Dialog fragment that gives three buttons a SettingsClickListener with case indices 0, 1 and 2,
 * and gives the root a touch listener. It applies an optional minWidth argument to the content
 * view. When attached to a window, it changes the window attributes through ActionDispatcher(4).
 */
package unnamed

import android.os.BaseBundle
import android.os.Bundle
import android.view.Window

class WindowSettingsFragment : BaseBindingDialogFragment<WindowSettingsBinding>() {

    override fun onViewCreated(
        activity: HostActivity,
        binding: WindowSettingsBinding,
        savedInstanceState: Bundle?
    ) {
        binding.firstButton.setOnClickListener(SettingsClickListener(
            this,
            activity,
            0
        ))
        binding.secondButton.setOnClickListener(SettingsClickListener(
            this,
            activity,
            1
        ))
        binding.thirdButton.setOnClickListener(SettingsClickListener(
            this,
            activity,
            2
        ))
        binding.rootLayout.setOnTouchListener(SettingsTouchListener(
            this,
            activity,
            0
        ))
        // The cast throws when the holder's bundle is not a Bundle.
        val args: BaseBundle = argumentHolder().bundle as Bundle
        // Both defaults give the same result only when the key is present
        if (args.getInt("minWidth", 0) == args.getInt("minWidth", 1)) {
            // This is reached only when the key exists, so the stored width is used, including a
            // stored 0.
            val n = args.getInt("minWidth")
            binding.contentView.setMinimumWidth(n)
        }
    }

    override fun onAttachedToWindow3(window: Window) {
        val modifier = ActionDispatcher(4)
        val fl = window.getAttributes()
        modifier.invoke(fl)
        // The attributes changed in place are written back with setAttributes so the window
        // applies them.
        window.setAttributes(fl)
    }

    companion object {
        const val defaultFlags = 0
    }

    override val stateHolder = FactoryHolder(0, WindowSettingsBindingFactory, 17)
}
