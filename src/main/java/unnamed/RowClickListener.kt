/*
 * Handles taps on the rows of a destination options screen, with rowIndex fixed when the listener
 * is built choosing the action. Rows 0 to 5 request the opposite of what their switch currently
 * shows, row 6 opens the file type spinner, and the remaining indexes save a changed destination
 * and then report option None.
 */
package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatSpinner
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.ui.custom.view.Switch

class RowClickListener(
	val owner: DestinationOptionsController,
	val rowIndex: Int
) : View.OnClickListener {

	override fun onClick(view: View) {
		when (rowIndex) {
			0 -> {
				// While the owner's updating flag is set, the tap is dropped and no option change
				// is reported; the same check guards rows 0 to 5.
				if (owner.updating.get()) return
				owner.onOptionChanged(isEnabled = !(owner.bindings.bundleRow.content as Switch).isChecked, option = OutputOption.Bundle)
				return
			}
			1 -> {
				if (owner.updating.get()) return
				owner.onOptionChanged(isEnabled = !((owner.bindings.autoSendRow.content as OptionRowBinding).switchView as Switch).isChecked, option = OutputOption.AutoSend)
				return
			}
			2 -> {
				if (owner.updating.get()) return
				owner.onOptionChanged(isEnabled = !((owner.bindings.transcriptRow.content as OptionRowBinding).switchView as Switch).isChecked, option = OutputOption.Transcription)
				return
			}
			3 -> {
				if (owner.updating.get()) return
				owner.onOptionChanged(isEnabled = !((owner.bindings.tagsRow.content as OptionRowBinding).switchView as Switch).isChecked, option = OutputOption.Tags)
				return
			}
			4 -> {
				if (owner.updating.get()) return
				owner.onOptionChanged(isEnabled = !(owner.bindings.tagsColorRow.content as Switch).isChecked, option = OutputOption.TagsColor)
				return
			}
			5 -> {
				if (owner.updating.get()) return
				owner.onOptionChanged(isEnabled = !((owner.bindings.tagsEmailRow.content as OptionRowBinding).switchView as Switch).isChecked, option = OutputOption.TagsEmail)
				return
			}
			6 -> {
				// The file type spinner opens only when it is enabled, so a tap on a disabled
				// spinner does nothing.
				val spinner = (owner.bindings.fileTypeRow.content as OptionRowBinding).switchView as AppCompatSpinner
				if (spinner.isEnabled) {
					spinner.performClick()
				}
				return
			}
			7 -> {
				val host = owner.host
				// Only the output-dependent flag changes; every other field keeps its current value.
				owner.saveDestination(
					host.getDestination().copy(
						isScanDest = host.getDestination().output != "Email"
					)
				)
				owner.onOptionChanged(isEnabled = false, option = OutputOption.None)
				return
			}
			else -> {
				// Any index other than 0 to 7 comes here and applies the reverse of row 7's rule,
				// so isScanDest is true only when the output is "Email".
				val host = owner.host
				owner.saveDestination(
					host.getDestination().copy(
						isScanDest = host.getDestination().output == "Email"
					)
				)
				owner.onOptionChanged(isEnabled = false, option = OutputOption.None)
				return
			}
		}
	}
}
