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
 * Signs a new user up ([user] + a unique suffix) and stores the scan "Meeting" of [pages] pages
 * (blue JPEG pages); returns it with its first page's file.
 */
fun storeScan(context: Application, user: String, pages: Int = 1): Pair<Document, File> {
    val component = (context as ApplicationHolder).generatedComponent() as AppComponent
    await { component.userAccountProvider.get().signUp("$user${System.nanoTime()}@mail.example", "first-Secret1") }.getOrThrow()
    val storage = component.storageProvider.get()
    val scan = (1..pages).map { Page(UUID.randomUUID(), "page$it.jpg", "f$it", it - 1, OCRInfo("Title", "Notes", null), PageMetadata.empty,
        analytics = emptyMap(), location = Location.LOCAL) }
    val document = Document(UUID.randomUUID(), "Meeting", scan, emptyList(), location = Location.LOCAL)
    val images = scan.map { page -> storage.getPageFile(page).apply { parentFile!!.mkdirs() } }
    images.forEach { image -> image.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
    await { storage.updatePages(scan); storage.updateDocuments(listOf(document)) }
    return document to images.first()
}

/**
 * Stores the scan (see [storeScan]), saves [destination] and sends the scan to its icon as the app
 * schedules it (UploadWorkUtils.enqueueDocumentsWithIcons, run by WorkManager as UploadWorker);
 * asserts that the work succeeded and returns the first page's file.
 */
fun uploadOneScan(context: Application, user: String, destination: Destination, pages: Int = 1): File {
    val (document, image) = storeScan(context, user, pages)
    ((context as ApplicationHolder).generatedComponent() as AppComponent).storageProvider.get().saveDestination(destination)

    ShadowApplication.setProcessName(context.packageName)
    UploadWorkUtils.enqueueDocumentsWithIcons(context, listOf(document), setOf(destination.icon))
    val state = await {
        var info: WorkInfo
        val deadline = System.currentTimeMillis() + 60_000
        do { Thread.sleep(20); info = WorkManager.getInstance(context).getWorkInfosByTag(UploadWorker::class.java.name).get().single() } while (!info.state.isFinished && System.currentTimeMillis() < deadline)
        info.state
    }
    assertEquals(WorkInfo.State.SUCCEEDED, state)
    return image
}
