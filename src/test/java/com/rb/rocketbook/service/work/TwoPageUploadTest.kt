/*
 * Checks that a two-page scan mailed by UploadWorker carries both pages as attachments, named so
 * they number the pages in order. uploadOneScan stores and sends the scan with pages = 2. The test
 * then reads the list of sent mails back through the app's user client.
 */
package com.rb.rocketbook.service.work

import com.google.gson.JsonParser
import com.rb.rocketbook.await
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.store.model.destination.Details
import com.rb.rocketbook.util.WebUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppComponent
import unnamed.ApplicationHolder

/** A two-page scan sent by UploadWorker to an e-mail destination: the mail holds both pages, numbered. */
@RunWith(RobolectricTestRunner::class)
class TwoPageUploadTest {

    @Test
    fun bothPagesAreMailed() {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        val component = (context as ApplicationHolder).generatedComponent() as AppComponent
        uploadOneScan(context, "pages", Destination("Rocket", "Email", "JPG", details = Details(value = "friend@mail.example")), pages = 2)

        // getOrThrow turns a failed request into a test failure.
        val mails = await { component.userClientProvider.get().execute(WebUtil.getRequestFromUrl("https://api.notebook.example/email/sent")) }.getOrThrow()
        // The mail to check is taken as the last element of the returned array.
        val attachments = JsonParser.parseString(mails).asJsonArray.last().asJsonObject["attachments"].asJsonArray
        // The expected names are the scan name plus the page number in parentheses, 1 then 2, with
        // the JPG extension.
        assertEquals(listOf("Meeting (1).jpg", "Meeting (2).jpg"), attachments.map { it.asJsonObject["filename"].asString })
    }
}
