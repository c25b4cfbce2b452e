package unnamed

import io.realm.kotlin.types.BaseRealmObject as BaseListener

interface AuthorizationListener : BaseListener
