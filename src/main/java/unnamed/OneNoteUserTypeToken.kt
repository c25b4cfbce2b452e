package unnamed

import com.rb.rocketbook.destination.OneNoteAPI
import com.google.gson.reflect.TypeToken as fh9

/**
 * A named subclass records OneNoteAPI.User as its generic superclass argument.
 */
class OneNoteUserTypeToken : fh9<OneNoteAPI.User>()
