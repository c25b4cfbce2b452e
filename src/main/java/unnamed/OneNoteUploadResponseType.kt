/*
 * Captures the OneNoteAPI.UploadResponse type as a Gson TypeToken for parsing.
 */
package unnamed

import com.rb.rocketbook.destination.OneNoteAPI
import com.google.gson.reflect.TypeToken

class OneNoteUploadResponseType : TypeToken<OneNoteAPI.UploadResponse>()
