/*
 * Tests the destinations refresher worker end to end under Robolectric: credentials and
 * destinations are first written to the app's real stores, then the worker is enqueued through
 * WorkManager and polled until it finishes. The top-level microsoftSignIn, which
 * OneDriveUploadTest also calls, runs the OAuth authorization-code flow over plain
 * HttpURLConnection and yields the access token that the credential store keeps. The outcome is
 * checked only through the worker's log file in the cache directory, so all setup has to be done
 * before the work is enqueued.
 */
package com.rb.rocketbook.service.work

import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.rb.rocketbook.await
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.store.model.destination.Details
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import unnamed.AppComponent
import unnamed.ApplicationHolder
import unnamed.CredentialStore
import unnamed.OAuthRedirectConfig

/** A token of the stand-in Microsoft account, signed in apart from the app. */
fun microsoftSignIn(): String {
    val login = "https://login.microsoftonline.com/common/oauth2/v2.0"
    val authorize = URL("$login/authorize?client_id=app&response_type=code&redirect_uri=msauth%3A%2F%2Fapp").openConnection() as HttpURLConnection
    // Redirects are left unfollowed so the Location header that carries the authorization code can
    // be read directly.
    authorize.instanceFollowRedirects = false
    val code = authorize.getHeaderField("Location").substringAfter("code=").substringBefore('&')
    val exchange = URL("$login/token").openConnection() as HttpURLConnection
    exchange.doOutput = true
    // Setting doOutput and writing the form body makes this a POST, and the body is sent before
    // the reply is read below.
    exchange.outputStream.use { it.write("grant_type=authorization_code&code=$code&client_id=app".toByteArray()) }
    // Group 1 of the regex is the quoted value after "access_token":, with an optional space
    // allowed; the !! turns a reply without it into an exception that fails the test.
    return Regex("\"access_token\": ?\"([^\"]+)\"").find(exchange.inputStream.use { it.readBytes().decodeToString() })!!.groupValues[1]
}

/**
 * DestinationsRefresherWorker run by WorkManager under its unique name: the Microsoft destinations'
 * credentials, kept under the account ids their tokens hold, are used with the stand-in Graph and
 * each outcome is logged (a token the sign-in issued is valid, a revoked one invalid); the e-mail
 * destination is left alone.
 */
@RunWith(RobolectricTestRunner::class)
class DestinationsRefresherWorkerTest {

    @Test
    fun microsoftTokensAreRefreshedAndLogged() {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        val storage = ((context as ApplicationHolder).generatedComponent() as AppComponent).storageProvider.get()
        // The key's suffix is the account id, and the OneDrive destination below refers to this
        // exact key through Details.token.
        CredentialStore(context).saveCredential("ONEDRIVE_USER_a", OAuthRedirectConfig("Bearer", microsoftSignIn()))
        // This token was never issued by the sign-in, so it is the one expected to be logged as
        // invalid.
        CredentialStore(context).saveCredential("ONENOTE_USER_b", OAuthRedirectConfig("Bearer", "revoked-token"))
        storage.saveDestination(Destination("Rocket", "OneDrive", "PDF", details = Details(token = "ONEDRIVE_USER_a", folderId = "root")))
        storage.saveDestination(Destination("Star", "OneNote", "PDF", details = Details(token = "ONENOTE_USER_b")))
        // An e-mail destination has no token, and the log must not mention it at all.
        storage.saveDestination(Destination("Bell", "Email", "PDF", details = Details(value = "me@mail.example")))

        // Setting the process name to the package makes WorkManager treat this as the app's main
        // process, so it runs the work here.
        ShadowApplication.setProcessName(context.packageName)
        val request = OneTimeWorkRequestBuilder<DestinationsRefresherWorker>().build()
        // REPLACE cancels any pending run under the same unique name, so the request being polled
        // is the one that actually runs.
        WorkManager.getInstance(context).enqueueUniqueWork(DestinationsRefresherWorker.WORK_NAME, androidx.work.ExistingWorkPolicy.REPLACE, request)
        val state = await {
            var info: WorkInfo
            val deadline = System.currentTimeMillis() + 60_000
            // This polls every 20 ms for up to 60 s; if the deadline passes, the last state seen
            // (for example RUNNING) is returned and the assertion below fails instead of the test
            // hanging.
            do { Thread.sleep(20); info = WorkManager.getInstance(context).getWorkInfoById(request.id).get()!! } while (!info.state.isFinished && System.currentTimeMillis() < deadline)
            info.state
        }

        assertEquals(WorkInfo.State.SUCCEEDED, state)
        // The worker's results are read from cacheDir/logs, and readText throws if the file was
        // never created.
        val log = File(context.cacheDir, "logs/DestinationsRefresherWorker.log").readText()
        assertTrue(log, log.contains("refreshed token: OneDrive -> valid"))
        assertTrue(log, log.contains("refreshed token: OneNote -> invalid"))
        // Passing the log as the message prints its contents whenever one of these assertions
        // fails.
        assertTrue(log, !log.contains("Email"))
    }
}
