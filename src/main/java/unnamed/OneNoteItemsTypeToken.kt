/*
 * Gson type token that captures OneNoteAPI.Items for deserialization.
 */
package unnamed

import com.rb.rocketbook.destination.OneNoteAPI
import com.google.gson.reflect.TypeToken

class OneNoteItemsTypeToken : TypeToken<OneNoteAPI.Items>()
