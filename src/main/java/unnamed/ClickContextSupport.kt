package unnamed

import android.animation.ValueAnimator
import android.view.View
import unnamed.EdgeToEdgeBottomSheetDialog as ClickContext

// Listeners of the bottom dialogs that bind through a ClickContext (their EdgeToEdgeBottomSheetDialog).

/** SharePromptFragment's action button (kind 0): opens the app the content went to, then closes the sheet. */
class SharePromptClickListener(private val fragment: SharePromptFragment, private val dialog: ClickContext, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val packageName = fragment.arguments?.getString("packageName", null)
                val intent = packageName?.let { fragment.requireContext().packageManager.getLaunchIntentForPackage(it) }
                // An app without a launcher entry (or one uninstalled meanwhile) is not opened.
                if (intent != null) runCatching { fragment.startActivity(intent) }.onFailure { AppLog.error(it, "failed to open $packageName") }
                dialog.dismiss()
            }
        }
    }
}

/** Moves SharePromptFragment's bubble: kind 0 horizontally, 1 vertically, 2 scales it. */
class BubbleAnimatorUpdateListener(private val fragment: SharePromptFragment, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as? Float ?: return
        val bubble = fragment.bubbleViewHolder.view ?: return
        when (kind) {
            0 -> bubble.translationX = value
            1 -> bubble.translationY = value
            2 -> {
                bubble.scaleX = value
                bubble.scaleY = value
            }
        }
    }
}
