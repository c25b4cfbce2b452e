package com.rb.rocketbook.ocr

import com.rb.rocketbook.await
import android.graphics.Bitmap
import android.graphics.Color
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.OCRInfo
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.PageMetadata
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppComponent
import unnamed.ComponentModule
import unnamed.OcrError

/**
 * Transcription of a scanned page as the preview and upload screens ask OcrManager for it: the page
 * goes to the OCR bucket and the backend's scans/transcribe (or, with the "chatgpt" engine, to
 * scans/transcribeAI); the stand-in backend keeps the page but offers no recognition (501), which
 * comes back as the OCRException that the screens show, and the page keeps its text.
 */
@RunWith(RobolectricTestRunner::class)
class OcrManagerTest {


    private fun transcribe(engine: String?): Pair<OCRException, List<String>> {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        val component = AppComponent(ComponentModule(context, false))
        val session = component.userAccountProvider.get()
        await { session.signUp("ocr${System.nanoTime()}@mail.example", "first-Secret1") }.getOrThrow()
        session.preferences.edit().putString("ocrAi", engine).commit()
        val store = component.storageProvider.get()
        val page = Page(UUID.randomUUID(), "scan-${UUID.randomUUID()}.jpg", "f1", 0, OCRInfo(), PageMetadata.empty,
            analytics = emptyMap(), location = Location.LOCAL)
        store.getPageFile(page).apply { parentFile!!.mkdirs() }.outputStream().use {
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        await { store.updatePages(listOf(page)) }
        val ocr = component.ocrManagerProvider.get()

        val result = await { ocr.ocrPages(listOf(page), keepLayout = true, keepText = true) }

        assertEquals(OCRInfo(), page.ocrInfo)
        val uploaded = await { ocr.cloudStorage.list("") }.getOrThrow()
        return result.exceptionOrNull() as OCRException to uploaded
    }

    @Test
    fun refusedTranscriptionOfAnUploadedPageIsReportedAsServerError() {
        val (error, uploaded) = transcribe(null)
        assertEquals(1, error.code)
        assertEquals(501, error.httpStatus)
        assertEquals(OcrError.ServerError, error.kind)
        assertEquals(1, uploaded.size)
    }

    @Test
    fun aiTranscriptionRefusedByTheBackendIsReportedAsServerError() {
        val (error, uploaded) = transcribe("chatgpt")
        assertEquals(1, error.code)
        assertEquals(501, error.httpStatus)
        assertEquals(OcrError.ServerError, error.kind)
        assertTrue(uploaded.isEmpty())
    }
}
