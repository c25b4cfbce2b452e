/*
 * Robolectric test of the how-to carousel, from HomeActivity's how-to list through to the home
 * screen's workflow pager. Six short WAV clips are written under a temporary directory. That
 * directory is handed over through the stubs.server.storage system property, so the carousel's
 * player has files to load. The test advances the main looper's clock until media3 reports ready
 * or an error. It then steps past every clip, confirms the sheet that follows, and goes back home
 * to count the pager's workflows.
 */
package com.rb.rocketbook.ui.home.workflow

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.core.view.children
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.ui.home.HomeActivity
import com.rb.rocketbook.ui.home.main.HomeFragment
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.file.Files
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.ActionDialogBinding
import unnamed.ActionDialogFragment
import unnamed.EdgeToEdgeBottomSheetDialog
import unnamed.FragmentHomeBinding
import unnamed.HowToFragmentBinding
import unnamed.UserSession
import unnamed.Workflow

@RunWith(RobolectricTestRunner::class)
class HowToCarouselTest {

    /** A short clip (0.2 s of 8 kHz mono silence, as a WAV) for the stand-in's Firebase Storage. */
    private fun clip(): ByteArray = ByteBuffer.allocate(44 + 3200).order(ByteOrder.LITTLE_ENDIAN).apply {
        // This is a 44-byte RIFF/WAVE header. The RIFF size is the file length minus 8, which is
        // 36 + 3200. The fmt chunk is 16 bytes long.
        put("RIFF".toByteArray()).putInt(36 + 3200).put("WAVEfmt ".toByteArray()).putInt(16)
        // The format is PCM (1), mono (1), 8000 Hz, with a byte rate of 16000 (8000 × 1 channel ×
        // 2 bytes). Block align is 2 and samples are 16 bits.
        putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
        // 3200 data bytes are 0.2 s × 8000 Hz × 2 bytes. They are never written, so they stay
        // zero, which is silence. array() returns the whole buffer whatever its position is.
        put("data".toByteArray()).putInt(3200)
    }.array()

    /**
     * How-to list > "symbol presets": the carousel streams each step's video from the stand-in's
     * Firebase Storage with media3; after the last one it offers to hide the workflow from home,
     * and once confirmed home's workflow pager no longer shows it.
     */
    @Test
    fun carouselPlaysStepsFromStorageThenHidesWorkflow() {
        val storage = Files.createTempDirectory("storage").toFile()
        // One file is written per step, from symbol_presets_1 to symbol_presets_6. They hold WAV
        // bytes despite the .mp4 name. The READY assertions below show that the player accepts
        // them.
        for (n in 1..6) File(storage, "example-videos/workflows/symbol_presets_$n.mp4").apply { parentFile!!.mkdirs() }.writeBytes(clip())
        System.setProperty("stubs.server.storage", storage.path)
        val app = RuntimeEnvironment.getApplication()
        await { UserSession(app).signUp("carousel${System.nanoTime()}@mail.example", "first-Secret1").getOrThrow() }

        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        // The test navigates straight to the how-to list through the host's NavController.
        host.navController.navigate(R.id.nav_how_to)
        idleUntil { host.childFragmentManager.primaryNavigationFragment is HowToFragment }
        val list = ((host.childFragmentManager.primaryNavigationFragment as HowToFragment).binding as HowToFragmentBinding).recyclerView
        idleUntil { list.childCount > 0 }
        // The first row opens the symbol presets carousel. The final assertion looks for that
        // workflow's title.
        list.getChildAt(0).performClick()
        idleUntil { host.childFragmentManager.primaryNavigationFragment is HowToCarouselFragment }
        val carousel = host.childFragmentManager.primaryNavigationFragment as HowToCarouselFragment
        val player = carousel.requireView().findViewById<PlayerView>(R.id.player_view).player!!
        // the player's thread waits on the clock, which moves only as the main looper's time does
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); player.playbackState == Player.STATE_READY || player.playerError != null }
        // The error is checked before the state, so a failed load reports its error and not only a
        // state mismatch.
        assertEquals(null, player.playerError)
        assertEquals(Player.STATE_READY, player.playbackState)

        val next = carousel.requireView().findViewById<Button>(R.id.next_button)
        // There is one click per clip and six clips were written. The sheet is expected only after
        // the last one.
        repeat(6) { next.performClick() }
        idleUntil { carousel.childFragmentManager.fragments.any { it is ActionDialogFragment } }
        val sheet = carousel.childFragmentManager.fragments.filterIsInstance<ActionDialogFragment>().first()
        ((sheet.dialog as EdgeToEdgeBottomSheetDialog).binding as ActionDialogBinding).actions.confirmButton.performClick()
        // System properties are shared by the whole JVM, so the storage path is removed once the
        // clips are no longer needed.
        System.clearProperty("stubs.server.storage")

        // back home, its workflow pager no longer offers the hidden workflow
        idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.workflow_hide_confirmed) }
        // With inclusive set to false, the start destination (home) stays on the stack and becomes
        // the current screen.
        host.navController.popBackStack(host.navController.graph.startDestinationId, false)
        idleUntil { (host.childFragmentManager.primaryNavigationFragment as? HomeFragment)?.view != null }
        val pager = ((host.childFragmentManager.primaryNavigationFragment as HomeFragment).binding as FragmentHomeBinding).mainContent.pagerWorkflows
        // A ViewPager2's first child is its internal RecyclerView. The test waits until that
        // RecyclerView has bound pages.
        idleUntil { (pager.getChildAt(0) as RecyclerView).childCount > 0 }
        // If Workflow.all has N entries, the test expects N − 1 pages, because one workflow is now
        // hidden.
        assertEquals(Workflow.all.size - 1, pager.adapter!!.itemCount)
        // Each bound card is cast to a TextView, and its title is collected.
        val cards = (pager.getChildAt(0) as RecyclerView).children.map { (it as TextView).text.toString() }.toList()
        assertFalse(app.getString(R.string.htt_symbol_presets) in cards)
    }
}
