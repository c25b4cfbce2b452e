/*
 * Gson type token that captures OneNoteAPI.User for typed JSON parsing.
 */
package unnamed

import com.rb.rocketbook.destination.OneNoteAPI
import com.google.gson.reflect.TypeToken

class OneNoteUserTypeToken : TypeToken<OneNoteAPI.User>()
