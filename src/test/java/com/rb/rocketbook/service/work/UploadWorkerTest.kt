/*
 * Checks that one scan queued for an e-mail destination arrives as a sent mail: uploadOneScan is
 * given the destination and returns the image file. The backend's list of sent mails is then
 * fetched through the user client and parsed as a JSON array. The recipient, the attachment's file
 * name and its content are compared with what was sent.
 */
package com.rb.rocketbook.service.work

import com.rb.rocketbook.await
import android.util.Base64
import androidx.work.WorkManager
import com.google.gson.JsonParser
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

/**
 * A one-page scan sent to an e-mail destination as the app schedules it
 * (UploadWorkUtils.enqueueDocumentsWithIcons, run by WorkManager as UploadWorker): the backend's
 * email/send on the stand-in server then holds the mail with the page attached.
 */
@RunWith(RobolectricTestRunner::class)
class UploadWorkerTest {

    @Test
    fun scanIsMailedByTheWorker() {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        val component = (context as ApplicationHolder).generatedComponent() as AppComponent
        val image = uploadOneScan(context, "upload", Destination("Rocket", "Email", "JPG", details = Details(value = "friend@mail.example")))

        val mails = await { component.userClientProvider.get().execute(WebUtil.getRequestFromUrl("https://api.notebook.example/email/sent")) }.getOrThrow()
        // Only the last entry of the array is read, so any mails listed before it are ignored.
        val mail = JsonParser.parseString(mails).asJsonArray.last().asJsonObject
        // The recipient sits at personalizations[0].to[0].email in each mail object.
        assertEquals("friend@mail.example", mail["personalizations"].asJsonArray[0].asJsonObject["to"].asJsonArray[0].asJsonObject["email"].asString)
        val attachment = mail["attachments"].asJsonArray[0].asJsonObject
        assertEquals("Meeting.jpg", attachment["filename"].asString)
        // The content is compared as Base64 with NO_WRAP, so it must match the image file byte for
        // byte, with no line breaks.
        assertEquals(Base64.encodeToString(image.readBytes(), Base64.NO_WRAP), attachment["content"].asString)
    }
}
