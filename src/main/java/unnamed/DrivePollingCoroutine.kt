package unnamed

import com.rb.rocketbook.ui.home.destinations.configuration.GoogleDriveConfigurationFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * Valid details always succeed. Invalid details show the re-authorize dialog only when every Drive
 * scope was granted, and otherwise navigate up.
 */
suspend fun GoogleDriveConfigurationFragment.validateDriveDestination() {
    // Check whether every Drive scope is already granted to the credential
    val allScopesGranted = GoogleDriveConfigurationFragment.DRIVE_SCOPES.all { scope ->
        GoogleDriveConfigurationFragment.credentialManagerHandler.checkSupport(credential).contains(scope)
    }

    // Apply basic scopes when every Drive scope is granted
    if (allScopesGranted) {
        applyCredentialScopes(GoogleDriveConfigurationFragment.BASIC_SCOPES)
    }

    // Validate destination
    val areDetailsValid = GoogleDriveConfigurationFragment.credentialManagerHandler.validateDestination(
        requireContext(),
        getDetails()
    )

    // Handle result
    if (areDetailsValid) {
        onSignInSuccess()
    } else if (allScopesGranted) {
        showReAuthorizeDialog()
    } else {
        navigateUp()
    }
}

suspend fun FlowCollector<Int>.emitProgressTicks() {
    // The range is inclusive, giving 301 ticks. At 33 ms each that is about 9.9 s plus emit time.
    for (tick in 0..300) {
        emit(tick)
        delay(33L)
    }
}
