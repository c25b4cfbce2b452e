/*
 * Suspending extension that only delegates to saveOptInEmail with this fragment.
 */
package unnamed

import com.rb.rocketbook.ui.login.signup.OptInEmailFragment

suspend fun OptInEmailFragment.OptInEmailSuspendLambda() {
    OptInEmailFragment.saveOptInEmail(this)
}
