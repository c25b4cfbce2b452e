package unnamed

import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.destination.OneNoteAPI

/**
 * Fixes TypeToken's type argument in the supertype, where reflection can read it.
 */
class OneNoteOrganizationType : TypeToken<OneNoteAPI.Organization>()
