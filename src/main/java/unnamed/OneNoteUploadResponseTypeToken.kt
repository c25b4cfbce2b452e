/*
 * Subclassing TypeToken lets Gson read OneNoteAPI.UploadResponse at runtime.
 */
package unnamed

import com.rb.rocketbook.destination.OneNoteAPI
import com.google.gson.reflect.TypeToken

class OneNoteUploadResponseTypeToken : TypeToken<OneNoteAPI.UploadResponse>()
