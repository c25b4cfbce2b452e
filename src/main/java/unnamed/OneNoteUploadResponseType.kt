package unnamed

import com.rb.rocketbook.destination.OneNoteAPI
import com.google.gson.reflect.TypeToken as fh9

/**
 * Subclassing keeps OneNoteAPI.UploadResponse in the generic superclass signature.
 */
class OneNoteUploadResponseType : fh9<OneNoteAPI.UploadResponse>()
