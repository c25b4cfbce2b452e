/*
 * Captures ProfilePictureInfo as a Gson TypeToken for Gson to read into.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.manager.ProfilePictureInfo

class ProfilePictureInfoTypeToken : TypeToken<ProfilePictureInfo>()
