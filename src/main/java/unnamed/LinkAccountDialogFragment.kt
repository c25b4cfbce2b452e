package unnamed

import android.os.Bundle

/**
 * Shown when a Google account's e-mail already belongs to an account: confirming goes back to the
 * caller (MainFragment) with its payload (e-mail and auth data), which then asks for that
 * account's password to link Google to it.
 */
class LinkAccountDialogFragment : BottomDialogFragment<LinkAccountBinding>() {
    override val config = FactoryHolder(0, LinkAccountBinding::inflate, 17)

    override fun bindView(dialog: EdgeToEdgeBottomSheetDialog, binding: LinkAccountBinding, savedInstanceState: Bundle?) {
        binding.linkButton.setOnClickListener {
            notifyListener(DialogResult.CONFIRM)
            dialog.dismiss()
        }
    }
}
