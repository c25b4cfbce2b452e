package com.rb.rocketbook.service.work

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.rb.rocketbook.await
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.OCRInfo
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.PageMetadata
import com.rb.rocketbook.store.model.destination.Destination
import java.io.File
import java.util.UUID
import org.junit.Assert.assertEquals
import org.robolectric.shadows.ShadowApplication
import unnamed.AppComponent
import unnamed.ApplicationHolder

/**
 * Signs a new user up ([user] + a unique suffix), saves [destination] (icon "Rocket"), stores the
 * one-page scan "Meeting" (a blue JPEG page) and sends it as the app schedules it
 * (UploadWorkUtils.enqueueDocumentsWithIcons, run by WorkManager as UploadWorker); asserts that the
 * work succeeded and returns the page's file.
 */
fun uploadOneScan(context: Application, user: String, destination: Destination): File {
    val component = (context as ApplicationHolder).generatedComponent() as AppComponent
    await { component.userAccountProvider.get().signUp("$user${System.nanoTime()}@mail.example", "first-Secret1") }.getOrThrow()
    val storage = component.storageProvider.get()
    storage.saveDestination(destination)
    val page = Page(UUID.randomUUID(), "page.jpg", "f1", 0, OCRInfo("Title", "Notes", null), PageMetadata.empty,
        analytics = emptyMap(), location = Location.LOCAL)
    val document = Document(UUID.randomUUID(), "Meeting", listOf(page), emptyList(), location = Location.LOCAL)
    val image = storage.getPageFile(page).apply { parentFile!!.mkdirs() }
    image.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    await { storage.updatePages(listOf(page)); storage.updateDocuments(listOf(document)) }

    ShadowApplication.setProcessName(context.packageName)
    UploadWorkUtils.enqueueDocumentsWithIcons(context, listOf(document), setOf("Rocket"))
    val state = await {
        var info: WorkInfo
        val deadline = System.currentTimeMillis() + 60_000
        do { Thread.sleep(20); info = WorkManager.getInstance(context).getWorkInfosByTag(UploadWorker::class.java.name).get().single() } while (!info.state.isFinished && System.currentTimeMillis() < deadline)
        info.state
    }
    assertEquals(WorkInfo.State.SUCCEEDED, state)
    return image
}
