package com.rb.rocketbook.ui.home.destinations.configuration

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Looper
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.ui.home.destinations.StarCardWalk
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowServiceManager
import unnamed.AppComponent
import com.google.api.services.drive.model.File as DriveFile

/**
 * The Google Drive configuration screen, reached from the Star card's configuration with no account
 * saved: it asks the device's Google sign-in (the stand-in credential provider) for the account, the
 * Drive client's token comes from the Google sign-in stand-in, the screen lists the stand-in Drive's
 * folders and saves the one picked.
 */
@RunWith(RobolectricTestRunner::class)
class GoogleDriveConfigurationFragmentTest {

    @Test
    fun picksAFolderListedByDrive() {
        val app = RuntimeEnvironment.getApplication()
        val storage = ((app as GeneratedComponentManager<*>).generatedComponent() as AppComponent).storageProvider.get()
        val account = Account("stand-in@gmail.example", "com.google")
        shadowOf(AccountManager.get(app)).addAccount(account)
        // No system credential service, so Credential Manager asks the provider that the manifest declares.
        ShadowServiceManager.setServiceAvailability("credential", false)
        val drive = Drive.Builder(NetHttpTransport(), GsonFactory.getDefaultInstance(),
            GoogleAccountCredential.usingOAuth2(app, listOf("https://www.googleapis.com/auth/drive.file")).setSelectedAccount(account)).build()
        val folder = await { drive.files().create(DriveFile().setName("Projects " + System.nanoTime()).setMimeType("application/vnd.google-apps.folder")).execute() }
        storage.saveDestination(Destination("Star", "Google Drive", "PDF"))

        val driveScreen = StarCardWalk { it.configurationOption }.screen() as GoogleDriveConfigurationFragment

        idleUntil { driveScreen.adapter.currentList.any { it.itemId == folder.id } }
        val row = driveScreen.adapter.currentList.indexOfFirst { it.itemId == folder.id }
        driveScreen.binding.recyclerView.scrollToPosition(row)
        shadowOf(Looper.getMainLooper()).idle()
        driveScreen.binding.recyclerView.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        driveScreen.binding.confirmButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val saved = storage.findDestination("Star")!!
        assertEquals(folder.id, saved.details.folderId)
        assertEquals(app.getString(R.string.destinations_main_folder) + " / " + folder.name, saved.details.value)
        assertEquals(account.name, saved.details.account)
    }
}
