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
import org.robolectric.annotation.GraphicsMode
import unnamed.AppComponent
import unnamed.ComponentModule

/**
 * Transcription of a scanned page as the preview and upload screens ask OcrManager for it: the page
 * goes to the OCR bucket and the backend's scans/transcribe (or, with the "chatgpt" engine, straight
 * to scans/transcribeAI), where the stand-in reads it; a page without text is transcribed as what
 * each answer gives for no text: empty content from scans/transcribe, none from transcribeAI.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OcrManagerTest {


    private fun transcribe(engine: String?): Pair<OCRInfo, List<String>> {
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

        assertEquals(1, result.getOrThrow().pageCount)
        val uploaded = await { ocr.cloudStorage.list("") }.getOrThrow()
        return page.ocrInfo to uploaded
    }

    @Test
    fun aBlankUploadedPageIsTranscribedAsEmptyContent() {
        val (info, uploaded) = transcribe(null)
        assertEquals(OCRInfo(content = ""), info)
        assertEquals(1, uploaded.size)
    }

    @Test
    fun aiTranscriptionOfABlankPageFindsNoText() {
        val (info, uploaded) = transcribe("chatgpt")
        assertEquals(OCRInfo(), info)
        assertTrue(uploaded.isEmpty())
    }
}
