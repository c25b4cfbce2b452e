package unnamed

import java.io.File

/**
 * A page's transcription kept by a TranscriptSink until the send: the page's file when the
 * transcriptions are embedded, and the text.
 */
data class TranscriptEntry(val file: File?, val text: String?)
