package unnamed

import android.os.Bundle

/**
 * The title/message info sheet: shows the string resources "titleRes" and "messageRes" of its
 * arguments (as BigNumber.createPairFragment writes them).
 */
class ArgsFragment : BottomDialogFragment<InfoDialogBinding>() {
    override val config = FactoryHolder(0, { inflater, parent, attach -> InfoDialogBinding.inflate(inflater, parent, attach) }, 17)

    override fun bindView(dialog: EdgeToEdgeBottomSheetDialog, binding: InfoDialogBinding, savedInstanceState: Bundle?) {
        val args = requireArguments()
        binding.title.setText(args.getInt("titleRes"))
        binding.message.setText(args.getInt("messageRes"))
    }
}
