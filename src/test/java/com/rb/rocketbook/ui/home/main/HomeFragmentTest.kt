/*
 * `openPhoneScanFromHome` signs up a fresh user and stores one LOCAL scan with a page file. It
 * then opens HomeActivity, taps the only row in home's recent list and returns the PreviewActivity
 * intent that the tap started. The test opens that intent and checks that the preview loads the
 * same document. It then ends home's lifecycle and checks that the store's listener count drops by
 * one.
 */
package com.rb.rocketbook.ui.home.main

import android.content.Intent
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.ui.home.HomeActivity
import com.rb.rocketbook.ui.home.history.appStorage
import com.rb.rocketbook.ui.home.history.localScan
import com.rb.rocketbook.ui.preview.PreviewActivity
import com.rb.rocketbook.ui.preview.PreviewFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.DestinationStore
import unnamed.FragmentHomeBinding
import unnamed.UserSession

/** A new user's scan kept on the phone, tapped in home's recent list: home's controller and the preview's intent. */
class PhoneScanOpened(val storage: DestinationStore, val scan: Document, val home: ActivityController<HomeActivity>, val preview: Intent)

/**
 * `user` is only an email prefix. `System.nanoTime()` makes each sign-up address distinct.
 */
fun openPhoneScanFromHome(user: String): PhoneScanOpened {
    await { UserSession(RuntimeEnvironment.getApplication()).signUp("$user${System.nanoTime()}@mail.example", "first-Secret1").getOrThrow() }
    val storage = appStorage()
    val scan = localScan("Groceries", 1000)
    storage.getPageFile(scan.pages.single()).apply { parentFile!!.mkdirs() }.writeBytes(byteArrayOf(1))
    await {
        storage.updatePages(scan.pages)
        storage.updateDocuments(listOf(scan))
    }

    /**
     * The controller is kept, not just the activity, so the caller can later drive pause, stop and
     * destroy.
     */
    val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
    val host = controller.get().supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
    val home = host.childFragmentManager.primaryNavigationFragment as HomeFragment
    val list = (home.binding as FragmentHomeBinding).homePopulated.recentList
    /**
     * Home's recent list must show exactly the one stored scan before its row can be tapped.
     */
    idleUntil { list.childCount == 1 }
    list.getChildAt(0).performClick()

    var opened: Intent? = null
    idleUntil {
        // The lazy sequence pops started intents until the first one that targets PreviewActivity
        // and drops any that came before it.
        opened = generateSequence { shadowOf(controller.get()).nextStartedActivity }.firstOrNull { it.component?.className == PreviewActivity::class.java.name }
        opened != null
    }
    return PhoneScanOpened(storage, scan, controller, opened!!)
}

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    /**
     * A tapped document in home's recent list opens that document in the preview, as history's tap
     * does; home, once left, takes its listener off the store.
     */
    @Test
    fun tappedRecentDocumentOpensInPreview() {
        val opened = openPhoneScanFromHome("hometap")
        val preview = Robolectric.buildActivity(PreviewActivity::class.java, opened.preview).setup().get()
        val fragment = (preview.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as PreviewFragment
        idleUntil { fragment.documentViewModel.document != null }
        // The preview must load the scan that was tapped, matched by its id.
        assertEquals(opened.scan.id, fragment.documentViewModel.document!!.id)

        // The private `listeners` list is read by reflection once, and its size is read again
        // later. This relies on the store changing that same list object in place.
        val listeners = DestinationStore::class.java.getDeclaredField("listeners").apply { isAccessible = true }.get(opened.storage) as List<*>
        val open = listeners.size
        opened.home.get().onBackPressedDispatcher.onBackPressed()
        // Home is taken through to destroy so that its listener is removed; exactly one fewer
        // listener is expected.
        opened.home.pause().stop().destroy()
        assertEquals(open - 1, listeners.size)
    }
}
