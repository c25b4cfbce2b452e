/*
 * Sends one scan through the e-mail destination as a JPG, then as a PDF, then to an empty address,
 * and reads the backend's list of sent mails after each. The send helper runs the writer steps in
 * UploadWorker's order, and because they are joined with &&, a step returning false skips the rest
 * while close still runs. One BearerTokenAuthenticator both carries the uploads, through
 * UploadRequest, and fetches the sent list. The mail is checked down to the recipient, the
 * attachment name, and the attachment bytes or PDF text.
 */
package com.rb.rocketbook.uploader

import com.rb.rocketbook.await
import android.graphics.Bitmap
import android.graphics.Color
import android.util.Base64
import com.google.gson.JsonParser
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.store.model.destination.Details
import com.rb.rocketbook.util.WebUtil
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppPreferences
import unnamed.BearerTokenAuthenticator
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.text.PDFTextStripper
import unnamed.EmailSender
import unnamed.ParentWriter
import unnamed.PdfPageSizeProvider
import unnamed.PdfWriter
import unnamed.ErrorKind
import unnamed.UploadRequest
import unnamed.UserSession

/**
 * The e-mail destination, driven through the steps UploadWorker takes (open, connect, addPage,
 * uploadPage, finish, close): the backend's email/send on the stand-in server then holds the mail
 * with the scan attached (as a JPG, or as a PDF built by PdfWriter with the transcription on the
 * page); an empty address is refused and reported as INVALID.
 */
@RunWith(RobolectricTestRunner::class)
class EmailSenderTest {


    @Test
    fun scanIsMailedThroughTheBackendAndAnEmptyAddressIsRefused() {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        val session = UserSession(context)
        await { session.signUp("mail${System.nanoTime()}@mail.example", "first-Secret1") }.getOrThrow()
        // The same client sends the uploads and reads the sent list, so both requests carry the
        // account's token.
        val client = BearerTokenAuthenticator(session, AppPreferences(context))
        val request = UploadRequest(session, client, "https://api.notebook.example/email/send", "Notebook Scan", false)
        // A small solid JPEG is enough, since the attachment is compared byte for byte.
        val scan = File(context.cacheDir, "scan.jpg").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }

        val uploads = File(context.cacheDir, "uploads").apply { mkdirs() }
        // Wraps the EmailSender in PdfWriter only for PDF; the returned writer lets the caller
        // read getResult after a refusal.
        fun send(address: String, fileType: String = "JPG", transcription: String? = null): ParentWriter =
            EmailSender(context, request, uploads).let { if (fileType == "PDF") PdfWriter(it, uploads, PdfPageSizeProvider(context, emptyList<Any>())) else it }.apply {
            val destination = Destination("Rocket", "Email", fileType, details = Details(value = address))
            assertTrue(canHandle(destination))
            val sent = await { open(destination) && connect() && addPage(scan, transcription) &&
                uploadPage(scan, transcription, "My scan", listOf("Work"), null) && finish("My scan", listOf("Work"), null) }
            close()
            // A send counts as done only when every step returned true, which must happen for a
            // non-empty address and must not for an empty one.
            assertEquals(address.isNotEmpty(), sent)
        }
        fun lastMail() = JsonParser.parseString(await { client.execute(WebUtil.getRequestFromUrl("https://api.notebook.example/email/sent")) }.getOrThrow()).asJsonArray.last().asJsonObject

        send("friend@mail.example")
        val mails = await { client.execute(WebUtil.getRequestFromUrl("https://api.notebook.example/email/sent")) }.getOrThrow()
        val mail = JsonParser.parseString(mails).asJsonArray.last().asJsonObject
        // The recipient sits at personalizations[0].to[0].email.
        assertEquals("friend@mail.example", mail["personalizations"].asJsonArray[0].asJsonObject["to"].asJsonArray[0].asJsonObject["email"].asString)
        val attachment = mail["attachments"].asJsonArray[0].asJsonObject
        // The file name is the title followed by the bracketed tags, for "My scan" and Work giving
        // "My scan [Work].jpg".
        assertEquals("My scan [Work].jpg", attachment["filename"].asString)
        // NO_WRAP gives base64 without line breaks, matching the body's encoding.
        assertEquals(Base64.encodeToString(scan.readBytes(), Base64.NO_WRAP), attachment["content"].asString)

        // a PDF destination: the scan goes out as a PDF page with its transcription written over it
        send("friend@mail.example", "PDF", "Hello notes")
        val pdf = lastMail()["attachments"].asJsonArray[0].asJsonObject
        assertEquals("My scan [Work].pdf", pdf["filename"].asString)
        // DEFAULT decoding accepts the content with or without line breaks; PDFBox then reads the
        // page count and the text layer.
        PDDocument.load(Base64.decode(pdf["content"].asString, Base64.DEFAULT)).use { document ->
            assertEquals(1, document.numberOfPages)
            assertTrue(PDFTextStripper().getText(document).contains("Hello notes"))
        }

        val refused = send("")
        // The refusal's kind is taken from the writer that the helper returned.
        assertEquals(ErrorKind.INVALID, refused.getResult().kind)
        // Two mails went out before this, so more than two would mean the empty address was sent
        // too.
        assertFalse(JsonParser.parseString(await { client.execute(WebUtil.getRequestFromUrl("https://api.notebook.example/email/sent")) }.getOrThrow()).asJsonArray.size() > 2)
    }
}
