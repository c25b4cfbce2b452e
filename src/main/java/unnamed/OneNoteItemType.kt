/*
 * Captures OneNoteAPI.Item as a Gson type token for deserialization.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.destination.OneNoteAPI

class OneNoteItemType: TypeToken<OneNoteAPI.Item>()
