package unnamed

import com.rb.rocketbook.destination.OneNoteAPI

/**
 * Subclassing records UploadResponse as the generic superclass, readable despite erasure.
 */
class OneNoteUploadResponseTypeToken : fh9<OneNoteAPI.UploadResponse>()
