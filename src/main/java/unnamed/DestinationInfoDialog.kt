/*
 * Shows an information dialog whose texts depend on the "setting" argument, falling back to
 * "Bundle" when the arguments or that key are missing. bindView fills the title, the main text and
 * up to four messages, passing each through buildItalicText so that named terms inside them get a
 * style span. The AutoSend screen hides the four messages and their container, while the other two
 * screens show them. An unrecognised setting matches no branch and leaves the inflated layout
 * unchanged.
 */
package unnamed

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.rb.rocketbook.R
import androidx.core.content.res.ResourcesCompat

class DestinationInfoDialog : BaseBindingDialogFragment<DestinationInfoBinding>() {
    @JvmField
    val factory = FactoryHolder(
        0,
        DestinationInfoBinding::inflate,
        17,
    )

    /**
     * Returns the same factory instance on every read rather than building a new FactoryHolder.
     */
    override val config: FactoryHolder get() = factory

    override fun bindView(
        dialog: BindingDialog,
        binding: DestinationInfoBinding,
        savedInstanceState: Bundle?
    ) {
        val infoRoot: View = binding.infoRoot
        val titleText: TextView = binding.titleText
        val infoText: TextView = binding.infoText
        val message1: AppCompatTextView = binding.message1
        val message2: AppCompatTextView = binding.message2
        val message3: AppCompatTextView = binding.message3
        val message4: AppCompatTextView = binding.message4

        val screen = arguments?.getString("setting") ?: "Bundle"

        when (screen) {
            "Bundle" -> {
                titleText.setText(R.string.destinations_bundle)
                infoText.setText(buildItalicText(intArrayOf(R.string.destinations_bundle), R.string.destinations_bundle_info))
                message1.setText(buildItalicText(intArrayOf(R.string.destinations_bundle), R.string.destinations_bundle_info_message_1))
                message2.setText(buildItalicText(intArrayOf(R.string.destinations_bundle), R.string.destinations_bundle_info_message_2))
                message3.setText(buildItalicText(intArrayOf(R.string.destinations_bundle), R.string.destinations_bundle_info_message_3))
                message4.setText(buildItalicText(intArrayOf(R.string.destinations_bundle), R.string.destinations_bundle_info_message_4))
                message1.setVisibility(View.VISIBLE)
                message2.setVisibility(View.VISIBLE)
                message3.setVisibility(View.VISIBLE)
                message4.setVisibility(View.VISIBLE)
                infoRoot.setVisibility(View.VISIBLE)
            }

            "AutoSend" -> {
                titleText.setText(R.string.destinations_auto_send)
                infoText.setText(buildItalicText(intArrayOf(R.string.destinations_auto_send), R.string.destinations_auto_send_info))
                message1.setVisibility(View.GONE)
                message2.setVisibility(View.GONE)
                message3.setVisibility(View.GONE)
                message4.setVisibility(View.GONE)
                infoRoot.setVisibility(View.GONE)
            }

            "AnimatedGif" -> {
                titleText.setText(R.string.destinations_send_gif)
                infoText.setText(buildItalicText(intArrayOf(R.string.destinations_send_gif), R.string.destinations_animated_gifs_info))
                message1.setText(buildItalicText(intArrayOf(R.string.destinations_send_gif), R.string.destinations_animated_gifs_info_message_1))
                message2.setText(buildItalicText(intArrayOf(R.string.destinations_send_gif), R.string.destinations_animated_gifs_info_message_2))
                message3.setText(buildItalicText(intArrayOf(R.string.destinations_send_gif), R.string.destinations_animated_gifs_info_message_3))
                // Unlike the other messages, this one marks two terms, the done and send strings,
                // instead of the screen's title string.
                message4.setText(buildItalicText(intArrayOf(R.string.done, R.string.send), R.string.destinations_animated_gifs_info_message_4))
                message1.setVisibility(View.VISIBLE)
                message2.setVisibility(View.VISIBLE)
                message3.setVisibility(View.VISIBLE)
                message4.setVisibility(View.VISIBLE)
                infoRoot.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Reads the message with getText, so styling already in the resource is kept, and adds one
     * StyleSpan per exact, case-sensitive occurrence of each term.
     */
    fun buildItalicText(terms: IntArray, message: Int): SpannableStringBuilder {
        val messageDisplay: CharSequence = getText(message)
        val messageSpan = SpannableStringBuilder(messageDisplay)

        for (term in terms) {
            val termStr: String = getString(term)
            val termLength: Int = termStr.length
            // The search resumes at index + termLength, so overlapping matches are skipped: term
            // "ab" in "ababab" is styled at 0, 2 and 4, while "aa" in "aaa" is styled only at 0.
            var index: Int = messageDisplay.indexOf(termStr, 0, false)

            while (index >= 0) {
                // The font is resolved again for every match; if it is null the loop ends for this
                // term only, and the next term is still searched.
                val font = ResourcesCompat.getFont(requireContext(), R.font.poppins_400_italic)
                if (font == null) break
                // Only the typeface's style flags go into the span, not the typeface itself.
                val fontStyle = StyleSpan(font.getStyle())
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is later inserted
                // at its start or end.
                messageSpan.setSpan(
                    fontStyle,
                    index,
                    index + termLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                index = messageDisplay.indexOf(
                    termStr,
                    index + termLength,
                    false,
                )
            }
        }

        // A message with no matching terms comes back with only its own resource styling.
        return messageSpan
    }
}
