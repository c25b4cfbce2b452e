/*
 * Two tests of the destination configuration screen, both reached through StarCardWalk, which
 * builds HomeActivity and taps down to the Star card. The first picks Gallery, types a folder name
 * and saves, then reads the stored destination and the configuration row back. The second stores a
 * OneDrive destination whose token field names a saved credential, tells the app's network
 * callbacks that a network is available, waits for the reconnect button and taps it.
 */
package com.rb.rocketbook.ui.home.destinations

import android.net.ConnectivityManager
import android.os.Looper
import com.rb.rocketbook.R
import com.rb.rocketbook.destination.OneDriveAPI
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.store.model.destination.Details
import com.rb.rocketbook.ui.ReAuthenticateActivity
import com.rb.rocketbook.ui.home.destinations.configuration.GalleryConfigurationFragment
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import unnamed.AppComponent
import unnamed.ConfigurationBinding
import unnamed.CredentialStore
import unnamed.OAuthRedirectConfig

@RunWith(RobolectricTestRunner::class)
class ConfigurationFragmentTest {

    /**
     * A destinations card opens its configuration; its destination row opens the list of outputs,
     * Gallery opens the gallery screen, and saving there stores the icon's new destination.
     */
    @Test
    fun cardToGallerySavesDestination() {
        val app = RuntimeEnvironment.getApplication()
        val storage = ((app as GeneratedComponentManager<*>).generatedComponent() as AppComponent).storageProvider.get()
        val walk = StarCardWalk()
        fun screen() = walk.screen()
        // choose taps Gallery on ChooseDestinationFragment and idles the looper, leaving the
        // gallery screen in front.
        walk.choose { it.gallery }
        val gallery = screen() as GalleryConfigurationFragment
        // The slash does not survive saving: "Trips/2026" is stored as "Trips_2026", as asserted
        // below.
        gallery.binding.destinationsConfigureDriveFolderNameEditText.setText("Trips/2026")
        gallery.binding.destinationsConfigureDriveNextButton.performClick()
        // Idling runs the save and the return to the configuration screen before the store is
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        val saved = storage.findDestination("Star")!!
        assertEquals("Gallery", saved.output)
        assertEquals("Trips_2026", saved.details.value)
        // Back on the configuration screen, the destination row shows the Gallery output label.
        val configuration = (screen() as ConfigurationFragment).binding as ConfigurationBinding
        assertEquals(app.getString(R.string.destination_output_gallery), configuration.destinationOption.tvOptionValue.text.toString())
    }

    /**
     * The Star card sends to OneDrive with a credential that Graph refuses: once the network is up,
     * its configuration offers reconnect, and the button opens the re-authentication.
     */
    @Test
    fun refusedTokenOffersReconnect() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        val component = (app as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        val storage = component.storageProvider.get()
        // The credential is saved under the key ONEDRIVE_USER_r, and the destination's token field
        // holds that key rather than the token itself.
        CredentialStore(app).saveCredential("ONEDRIVE_USER_r", OAuthRedirectConfig("Bearer", "revoked-token"))
        storage.saveDestination(Destination("Star", "OneDrive", "PDF", details = Details(token = "ONEDRIVE_USER_r", folderId = OneDriveAPI.ROOT)))
        // The network comes up once the app watches it.
        component.listenerRegistryProvider.get()
        // Each registered callback is told that network 1 is available.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }

        // With no row given, the walk stops on the Star card's configuration screen.
        val walk = StarCardWalk(null)
        val configuration = (walk.screen() as ConfigurationFragment).binding as ConfigurationBinding
        // The reconnect button appears only once the credential check has run, so each idle pass
        // rechecks it.
        idleUntil { configuration.actions.reconnectButton.isShown }
        configuration.actions.reconnectButton.performClick()

        // Drains every activity started so far; it passes if any of them is
        // ReAuthenticateActivity, even when others started first.
        assertTrue(generateSequence { shadowOf(walk.activity).nextStartedActivity }.any { it.component?.className == ReAuthenticateActivity::class.java.name })
    }
}
