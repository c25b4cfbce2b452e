package com.rb.rocketbook.ui.home.test

import android.widget.TextView
import androidx.core.view.children
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.OCRInfo
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.PageMetadata
import com.rb.rocketbook.ui.home.HomeActivity
import dagger.hilt.internal.GeneratedComponentManager
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppComponent
import unnamed.TestFeatures
import unnamed.UserSession

@RunWith(RobolectricTestRunner::class)
class DeveloperFragmentTest {

    /** An eligible (internal) user opens the developer screen from HomeActivity: the screen it shows them. */
    private fun openDeveloperScreen(): DeveloperFragment {
        val app = RuntimeEnvironment.getApplication()
        // the experiment group label saves the group with Parse's saveEventually
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        await { UserSession(app).signUp("dev${System.nanoTime()}@app-maker.example", "first-Secret1").getOrThrow() }
        TestFeatures.USER_MODE.setEnabled(false)
        assertEquals(true, UserSession(app).isEligible())
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        // no route of the live program opens the developer screen: it is hosted where the graph's screens are
        val screen = DeveloperFragment()
        host.childFragmentManager.beginTransaction().replace(host.id, screen).commitNow()
        return screen
    }

    private fun DeveloperFragment.row(text: String) =
        binding.layoutContainer.children.single { (it as? TextView ?: (it as? android.view.ViewGroup)?.getChildAt(0) as? TextView)?.text?.startsWith(text) == true }

    /** The User Mode switch: the flag is stored and its reader (eligibility) now treats the user as a regular one. */
    @Test
    fun userModeFlagToggledAndReadByEligibility() {
        val screen = openDeveloperScreen()
        screen.row("User Mode").performClick()

        assertEquals(true, TestFeatures.USER_MODE.isEnabled())
        assertEquals(false, UserSession(RuntimeEnvironment.getApplication()).isEligible())
    }

    /** "Perform clean up": the image files that no stored page names are deleted, a page's own file stays. */
    @Test
    fun cleanUpDeletesUnnamedImages() {
        val app = RuntimeEnvironment.getApplication()
        val store = ((app as GeneratedComponentManager<*>).generatedComponent() as AppComponent).storageProvider.get()
        val screen = openDeveloperScreen()
        val page = Page(UUID.randomUUID(), "kept.jpg", "f1", 0, OCRInfo("", "", null), PageMetadata.empty,
            analytics = emptyMap(), location = Location.LOCAL)
        await {
            store.updatePages(listOf(page))
            store.updateDocuments(listOf(Document(UUID.randomUUID(), "Meeting", listOf(page), emptyList(), location = Location.LOCAL)))
        }
        val kept = store.getPageFile(page).apply { parentFile!!.mkdirs(); writeText("page") }
        val orphan = store.configStore.getImageFile("orphan.jpg", false).apply { writeText("left over") }

        screen.row("Perform clean up").performClick()
        idleUntil { !orphan.exists() }

        assertEquals(false, orphan.exists())
        assertEquals(true, kept.exists())
    }
}
