package com.rb.rocketbook.ui.home.workflow

import android.content.Context
import android.os.Looper
import android.widget.Button
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.ui.home.HomeActivity
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.file.Files
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ActionDialogBinding
import unnamed.ActionDialogFragment
import unnamed.EdgeToEdgeBottomSheetDialog
import unnamed.HowToFragmentBinding
import unnamed.UserSession

@RunWith(RobolectricTestRunner::class)
class HowToCarouselTest {

    /** A short clip (0.2 s of 8 kHz mono silence, as a WAV) for the stand-in's Firebase Storage. */
    private fun clip(): ByteArray = ByteBuffer.allocate(44 + 3200).order(ByteOrder.LITTLE_ENDIAN).apply {
        put("RIFF".toByteArray()).putInt(36 + 3200).put("WAVEfmt ".toByteArray()).putInt(16)
        putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
        put("data".toByteArray()).putInt(3200)
    }.array()

    /**
     * How-to list > "symbol presets": the carousel streams each step's video from the stand-in's
     * Firebase Storage with media3; after the last one it offers to hide the workflow from home,
     * and the confirmed choice is saved.
     */
    @Test
    fun carouselPlaysStepsFromStorageThenHidesWorkflow() {
        val storage = Files.createTempDirectory("storage").toFile()
        for (n in 1..6) File(storage, "example-videos/workflows/symbol_presets_$n.mp4").apply { parentFile!!.mkdirs() }.writeBytes(clip())
        System.setProperty("stubs.server.storage", storage.path)
        val app = RuntimeEnvironment.getApplication()
        await { UserSession(app).signUp("carousel${System.nanoTime()}@mail.example", "first-Secret1").getOrThrow() }

        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        host.navController.navigate(R.id.nav_how_to)
        idleUntil { host.childFragmentManager.primaryNavigationFragment is HowToFragment }
        val list = ((host.childFragmentManager.primaryNavigationFragment as HowToFragment).binding as HowToFragmentBinding).recyclerView
        idleUntil { list.childCount > 0 }
        list.getChildAt(0).performClick()
        idleUntil { host.childFragmentManager.primaryNavigationFragment is HowToCarouselFragment }
        val carousel = host.childFragmentManager.primaryNavigationFragment as HowToCarouselFragment
        val player = carousel.requireView().findViewById<PlayerView>(R.id.player_view).player!!
        // the player's thread waits on the clock, which moves only as the main looper's time does
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); player.playbackState == Player.STATE_READY || player.playerError != null }
        assertEquals(null, player.playerError)
        assertEquals(Player.STATE_READY, player.playbackState)

        val next = carousel.requireView().findViewById<Button>(R.id.next_button)
        repeat(6) { next.performClick() }
        idleUntil { carousel.childFragmentManager.fragments.any { it is ActionDialogFragment } }
        val sheet = carousel.childFragmentManager.fragments.filterIsInstance<ActionDialogFragment>().first()
        ((sheet.dialog as EdgeToEdgeBottomSheetDialog).binding as ActionDialogBinding).actions.confirmButton.performClick()
        System.clearProperty("stubs.server.storage")

        val prefs = app.getSharedPreferences("Workflows", Context.MODE_PRIVATE)
        idleUntil { prefs.getStringSet("hideFromHome", null) != null }
        assertTrue("symbol_presets" in prefs.getStringSet("hideFromHome", null).orEmpty())
    }
}
