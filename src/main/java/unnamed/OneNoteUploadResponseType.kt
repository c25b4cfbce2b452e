package unnamed

import com.rb.rocketbook.destination.OneNoteAPI

/**
 * Subclassing keeps OneNoteAPI.UploadResponse in the generic superclass signature.
 */
class OneNoteUploadResponseType : fh9<OneNoteAPI.UploadResponse>()
