/*
 * Bottom-sheet dialog offering contact options. It can relabel the email and Google buttons from
 * string resource IDs in the dialog arguments. It then wires both buttons to contact listeners
 * told apart by index, and the back button to a listener that closes the dialog.
 */
package unnamed

import android.os.Bundle
import android.view.Window
import androidx.core.view.WindowCompat

class ProfileContactFragment : BottomDialogFragment<ProfileContactBinding>() {
    override val config = FactoryHolder(0, ProfileContactBinding::inflate, 17)

    override fun onAttachedToWindow(window: Window) {
        // Light status-bar appearance makes the status icons dark over this window.
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
    }

    override fun bindView(dialog: EdgeToEdgeBottomSheetDialog, binding: ProfileContactBinding, savedInstanceState: Bundle?) {
        val emailButton = binding.emailButton
        val googleButton = binding.googleButton

        // dialogArgs is cast to Bundle, so any other value throws here.
        val args = dialogArgs.value as Bundle
        // The key is present only when both defaults read back the same value
        if (args.getInt("emailRes", 0) == args.getInt("emailRes", 1)) {
            emailButton.setText(args.getInt("emailRes"))
        }
        if (args.getInt("googleRes", 0) == args.getInt("googleRes", 1)) {
            googleButton.setText(args.getInt("googleRes"))
        }

        emailButton.setOnClickListener(ContactClickListener(this@ProfileContactFragment, dialog, 0))
        googleButton.setOnClickListener(ContactClickListener(this@ProfileContactFragment, dialog, 1))
        binding.buttonBack.setOnClickListener(CloseClickListener(dialog, 0))
    }

    override fun isExpandable(): Boolean = false
}
