/*
 * Checks a Google Drive upload with the real Drive API client. The test builds its own Drive
 * client for an account added to Robolectric's AccountManager, creates a fresh folder, and passes
 * the folder id to the destination. After uploadOneScan it reads the folder back and compares the
 * name and MD5 of the single file found with the local page.
 */
package com.rb.rocketbook.service.work

import android.accounts.Account
import android.accounts.AccountManager
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.rb.rocketbook.await
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.store.model.destination.Details
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.google.api.services.drive.model.File as DriveFile

/**
 * A one-page scan sent to a Google Drive destination by UploadWorker (GoogleDriveDestination): the
 * Google account on the device gets its token from the Google sign-in stand-in, and the stand-in
 * Drive then holds the page in the folder the destination names.
 */
@RunWith(RobolectricTestRunner::class)
class GoogleDriveUploadTest {

    @Test
    fun scanLandsInTheDriveFolder() {
        val context = RuntimeEnvironment.getApplication()
        // ACCESS_NETWORK_STATE is granted up front, as in each test here, so connectivity checks
        // do not fail for lack of the permission.
        shadowOf(context).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        val account = Account("stand-in@gmail.example", "com.google")
        // The account has to be on the AccountManager for GoogleAccountCredential to select it and
        // obtain a token for it.
        shadowOf(AccountManager.get(context)).addAccount(account)
        val drive = Drive.Builder(NetHttpTransport(), GsonFactory.getDefaultInstance(),
            GoogleAccountCredential.usingOAuth2(context, listOf("https://www.googleapis.com/auth/drive.file")).setSelectedAccount(account)).build()
        // nanoTime in the folder name keeps each run's folder distinct, so the listing below sees
        // only this run's upload.
        val folder = await { drive.files().create(DriveFile().setName("Scans " + System.nanoTime()).setMimeType("application/vnd.google-apps.folder")).execute() }

        val image = uploadOneScan(context, "drive", Destination("Rocket", "Google Drive", "JPG", details = Details(account = account.name, folderId = folder.id)))

        // single() fails if the folder holds zero files or more than one.
        val uploaded = await { drive.files().list().setQ("'${folder.id}' in parents").execute().files }.single()
        assertEquals("Meeting.jpg", uploaded.name)
        // This is the hex MD5 of the local JPEG, two lowercase digits per byte, which matches the
        // format Drive reports in md5Checksum.
        val md5 = java.security.MessageDigest.getInstance("MD5").digest(image.readBytes()).joinToString("") { "%02x".format(it) }
        assertEquals(md5, await { drive.files().get(uploaded.id).setFields("md5Checksum").execute() }.md5Checksum)
    }
}
