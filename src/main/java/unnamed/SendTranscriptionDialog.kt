package unnamed

import android.os.Bundle
import com.rb.rocketbook.R

/** PreviewConfirmationFragment's question before sending: yes sends the transcription along (CONFIRM), no or closing sends without. */
class SendTranscriptionDialog : PreviewQuestionSheet() {
    override fun title(args: Bundle): String = getString(R.string.preview_send_transcription_title)
}
