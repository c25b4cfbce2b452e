/*
 * Declares a Realm object interface that adds nothing to BaseRealmObject.
 */
package unnamed

import io.realm.kotlin.types.BaseRealmObject

interface AuthorizationListener : BaseRealmObject
