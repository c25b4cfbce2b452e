/*
 * Suspending ProfileFragment extensions that send the user profile to analytics, ensure the local
 * user's name before refreshing profile fields, sync the profile picture, and log out.
 */
package unnamed

import android.widget.Toast
import com.rb.rocketbook.ui.home.HomeActivity
import com.rb.rocketbook.ui.home.profile.ProfileFragment

suspend fun ProfileFragment.trackProfile() {
    analytics.sendUserProfile()
}
suspend fun ProfileFragment.refreshLocalUser() {
    localUser.ensureUserName()
    updateProfileFields()
}
suspend fun ProfileFragment.syncPicture() {
    profilePictureManager.syncProfilePicture()
}
suspend fun ProfileFragment.logOut() {
        // Logging out also clears OCR and analytics data; a failure shows a long toast, and a
        // success navigates to sign-in only when the host is a HomeActivity.
        localUser.logOut(false) { ocrManager.clear(); analytics.clearAnalyticsData() }
            .onFailure { e ->
                val toast = CustomToast(requireContext(), 23)
                toast.textView.setText("Failed to log out.")
                toast.toast.duration = Toast.LENGTH_LONG
                toast.show()
            }
            .onSuccess {
                (activity as? HomeActivity)?.navigateToSignIn()
            }
}
