package com.rb.rocketbook.ui.home.destinations

import android.os.Looper
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.home.destinations.configuration.GalleryConfigurationFragment
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppComponent
import unnamed.ConfigurationBinding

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
        walk.choose { it.gallery }
        val gallery = screen() as GalleryConfigurationFragment
        gallery.binding.destinationsConfigureDriveFolderNameEditText.setText("Trips/2026")
        gallery.binding.destinationsConfigureDriveNextButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val saved = storage.findDestination("Star")!!
        assertEquals("Gallery", saved.output)
        assertEquals("Trips_2026", saved.details.value)
        val configuration = (screen() as ConfigurationFragment).binding as ConfigurationBinding
        assertEquals(app.getString(R.string.destination_output_gallery), configuration.destinationOption.tvOptionValue.text.toString())
    }
}
