package unnamed

import android.content.Context

/** StartupActivity's lazy initializer of its sign-up flow state. */
class StartupStateFactory(private val context: Context, private val kind: Int) : () -> SignupFlowStore {
    override fun invoke(): SignupFlowStore = SignupFlowStore(context)
}
