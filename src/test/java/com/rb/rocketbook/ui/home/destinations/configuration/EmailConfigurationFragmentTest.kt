/*
 * Drives the Star card's e-mail setup end to end: addresses typed on the screen are saved by the
 * Next button, one scan is uploaded to the saved Star destination, and the server's log of sent
 * mail is read back to check who it went to. The main looper is idled between the click and the
 * upload, so the upload sees the saved recipients.
 */
package com.rb.rocketbook.ui.home.destinations.configuration

import android.os.Looper
import com.google.gson.JsonParser
import com.rb.rocketbook.await
import com.rb.rocketbook.service.work.uploadOneScan
import com.rb.rocketbook.ui.home.destinations.StarCardWalk
import com.rb.rocketbook.util.WebUtil
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppComponent

@RunWith(RobolectricTestRunner::class)
class EmailConfigurationFragmentTest {

    /**
     * E-mail chosen for the Star card: the addresses typed on its screen are saved as the icon's
     * recipients, and a scan sent to the Star icon is mailed to both.
     */
    @Test
    fun typedRecipientsAreSavedAndMailed() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        val component = (app as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        // The cast fails the test if choosing e-mail opens any other screen.
        val email = StarCardWalk().choose { it.email } as EmailConfigurationFragment
        // Two addresses in one field, separated by a semicolon; the assertion expects two
        // recipients in the order they were typed.
        email.binding.destinationsConfigureDriveFolderNameEditText.setText("ann@mail.example; bob@mail.example")
        email.binding.destinationsConfigureDriveNextButton.performClick()
        // Runs the work the click posted to the main looper, so the recipients are stored before
        // the upload looks up the Star destination.
        shadowOf(Looper.getMainLooper()).idle()

        uploadOneScan(app, "mail", component.storageProvider.get().findDestination("Star")!!)

        val mails = await { component.userClientProvider.get().execute(WebUtil.getRequestFromUrl("https://api.notebook.example/email/sent")) }.getOrThrow()
        // Only the last mail in the log and its first personalization are read, so mails sent
        // earlier to the same server do not affect the check.
        val to = JsonParser.parseString(mails).asJsonArray.last().asJsonObject["personalizations"].asJsonArray[0].asJsonObject["to"].asJsonArray
        assertEquals(listOf("ann@mail.example", "bob@mail.example"), to.map { it.asJsonObject["email"].asString })
    }
}
