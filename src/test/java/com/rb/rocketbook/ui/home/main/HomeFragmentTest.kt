package com.rb.rocketbook.ui.home.main

import android.content.Intent
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.await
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
import unnamed.DestinationStore
import unnamed.FragmentHomeBinding
import unnamed.UserSession

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    /**
     * A tapped document in home's recent list opens that document in the preview, as history's tap
     * does; home, once left, takes its listener off the store.
     */
    @Test
    fun tappedRecentDocumentOpensInPreview() {
        val app = RuntimeEnvironment.getApplication()
        await { UserSession(app).signUp("hometap${System.nanoTime()}@mail.example", "first-Secret1").getOrThrow() }
        val storage = appStorage()
        val scan = localScan("Groceries", 1000)
        storage.getPageFile(scan.pages.single()).apply { parentFile!!.mkdirs() }.writeBytes(byteArrayOf(1))
        await {
            storage.updatePages(scan.pages)
            storage.updateDocuments(listOf(scan))
        }

        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val activity = controller.get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        val home = host.childFragmentManager.primaryNavigationFragment as HomeFragment
        val list = (home.binding as FragmentHomeBinding).homePopulated.recentList
        idleUntil { list.childCount == 1 }
        list.getChildAt(0).performClick()

        val started = mutableListOf<Intent>()
        idleUntil {
            generateSequence { shadowOf(activity).nextStartedActivity }.forEach { started += it }
            started.any { it.component?.className == PreviewActivity::class.java.name }
        }
        val preview = Robolectric.buildActivity(PreviewActivity::class.java,
            started.first { it.component?.className == PreviewActivity::class.java.name }).setup().get()
        val fragment = (preview.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as PreviewFragment
        idleUntil { fragment.documentViewModel.document != null }
        assertEquals(scan.id, fragment.documentViewModel.document!!.id)

        val listeners = DestinationStore::class.java.getDeclaredField("listeners").apply { isAccessible = true }.get(storage) as List<*>
        val open = listeners.size
        activity.onBackPressedDispatcher.onBackPressed()
        controller.pause().stop().destroy()
        assertEquals(open - 1, listeners.size)
    }
}
