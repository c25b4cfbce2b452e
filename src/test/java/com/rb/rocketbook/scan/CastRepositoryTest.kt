package com.rb.rocketbook.scan

import com.rb.rocketbook.await
import dagger.hilt.internal.GeneratedComponentManager
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppComponent
import unnamed.CastRepository
import unnamed.StorageRepository
import unnamed.UserSession
import unnamed.getPageFileLocal
import unnamed.syncLooseSnapcast

/**
 * Snapcast, the live sharing of scans, through the backend's cast endpoints and the cast bucket: a
 * signed-out user has no cast; the user's cast is made on first ask, takes a title, shows the last
 * image sent (the earlier one is removed from the bucket), which a viewer brings down into the loose
 * Snapcast page; a reset clears it.
 */
@RunWith(RobolectricTestRunner::class)
class CastRepositoryTest {

    @Test
    fun castTakesTitleAndImagesAndIsReset() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        val component = (app as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        val casts = component.castRepositoryProvider.get()
        assertTrue(await { casts.fetchUserCast() }.exceptionOrNull() is UserSession.UserNotLoggedInException)

        await { component.userAccountProvider.get().signUp("cast${System.nanoTime()}@mail.example", "first-Secret1") }.getOrThrow()
        val userId = component.userAccountProvider.get().getObjectIdOrUnknown()
        assertEquals(userId, await { casts.fetchUserCast() }.getOrThrow().userId)
        assertEquals("Lecture", await { casts.updateTitle("Lecture") }.getOrThrow().title)

        val images = (1..2).map { n -> File(app.cacheDir, "cast$n.jpg").apply { writeBytes(byteArrayOf(n.toByte(), 9, 9)) } }
        val first = await { casts.uploadCastImage(images[0]) }.getOrThrow()
        val second = await { casts.uploadCastImage(images[1]) }.getOrThrow()
        val bucket = StorageRepository("gs://cast-storage.example", component.firebaseAuthenticatorProvider.get(), true)
        assertEquals(listOf(second.thumbnail!!.substringAfterLast('/')), await { bucket.list("") }.getOrThrow().map { it.substringAfterLast('/') })
        assertTrue(first.thumbnail != second.thumbnail && second.thumbnail!!.startsWith("$userId/"))

        val store = component.storageProvider.get()
        File(app.filesDir, "images").mkdirs() // the app's image folder, there once it has kept a scan
        // a viewer (another device of the user) brings the cast's image down
        val viewer = CastRepository(component.appPreferencesProvider.get(), component.userAccountProvider.get(),
            component.userClientProvider.get(), component.firebaseAuthenticatorProvider.get())
        await { viewer.downloadCastImage(store) { _, _ -> } }.getOrThrow()
        val page = await { store.syncLooseSnapcast() }.single()
        assertArrayEquals(images[1].readBytes(), store.getPageFileLocal(page).readBytes())

        assertNull(await { casts.resetCast() }.getOrThrow().title)
    }
}
