/*
 * Captures Organization as a Gson TypeToken so its full type survives erasure.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.destination.OneDriveAPI.Organization

class OneDriveOrganizationTypeToken : TypeToken<Organization>()
