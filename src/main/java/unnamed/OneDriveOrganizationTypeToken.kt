package unnamed

import com.google.gson.reflect.TypeToken as GenericTypeHolder
import com.rb.rocketbook.destination.OneDriveAPI.Organization

/**
 * Subclassing keeps Organization in the generic superclass, readable by reflection despite
 * erasure.
 */
class OneDriveOrganizationTypeToken : GenericTypeHolder<Organization>()
