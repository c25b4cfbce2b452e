package unnamed

import com.rb.rocketbook.destination.OneNoteAPI
import com.google.gson.reflect.TypeToken as fh9

/**
 * Subclassing records UploadResponse as the generic superclass, readable despite erasure.
 */
class OneNoteUploadResponseTypeToken : fh9<OneNoteAPI.UploadResponse>()
