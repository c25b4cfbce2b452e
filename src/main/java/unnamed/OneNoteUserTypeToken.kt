package unnamed

import com.rb.rocketbook.destination.OneNoteAPI

/**
 * A named subclass records OneNoteAPI.User as its generic superclass argument.
 */
class OneNoteUserTypeToken : fh9<OneNoteAPI.User>()
