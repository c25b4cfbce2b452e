package unnamed

interface AuthorizationListener : BaseListener
