package unnamed

import android.util.Base64
import com.thegrizzlylabs.sardineandroid.impl.SardineException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import kotlin.random.Random

/**
 * WebDavClient against the stand-in Nextcloud at the address the user types (nextcloud.example):
 * it finds the account's WebDAV home, creates a folder and uploads a scan into it; a wrong password
 * is refused with 401.
 */
@RunWith(RobolectricTestRunner::class)
class WebDavClientTest {

    /** The credentials as webDavLogin makes them from what the user typed. */
    private fun credentials(account: String, password: String): WebDavCredentials {
        val bytes = Random.nextBytes(24) + password.toByteArray() + Random.nextBytes(24)
        for (i in bytes.size - 1 downTo 1) bytes[i] = (bytes[i].toInt() xor bytes[i - 1].toInt()).toByte()
        return WebDavCredentials(account, String(Base64.encode(bytes, Base64.NO_WRAP)))
    }

    @Test
    fun createsAFolderAndUploadsAScanIntoIt() {
        val client = WebDavClient("nextcloud.example", credentials("standin", "standin-app-password"))
        val scan = File.createTempFile("scan", ".pdf").apply { writeBytes(ByteArray(3000) { it.toByte() }) }

        val folder = client.createFolder("", "Scans ${System.nanoTime()}")
        val uploaded = client.uploadFile(scan, "application/pdf", folder.path, "Meeting notes.pdf")

        assertEquals("Meeting notes.pdf", uploaded.name)
        val held = client.list(folder.path).map { it.name to it.contentLength }
        assertEquals(listOf("Meeting notes.pdf" to 3000L), held)
        assert(client.list("").any { it.name == folder.name && it.isDirectory })
    }

    @Test
    fun wrongPasswordIsRefused() {
        val client = WebDavClient("nextcloud.example", credentials("standin", "guess"))
        val error = runCatching { client.list("") }.exceptionOrNull()
        assertEquals(401, (error as SardineException).statusCode)
    }
}
