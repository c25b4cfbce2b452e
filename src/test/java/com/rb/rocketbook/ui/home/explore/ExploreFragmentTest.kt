/*
 * Tests Explore against content served from a temporary directory. The stubs.server.storage system
 * property points the storage server at that directory. A user is signed up before HomeActivity
 * starts, and ExploreFragment is swapped straight into the nav host. The first test writes a
 * content document and follows an article click through to its Firestore view count; the second
 * leaves the directory empty and checks the empty state. Each test clears the property once the
 * fetch has settled.
 */
package com.rb.rocketbook.ui.home.explore

import android.app.Activity
import android.content.Intent
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.explore.model.ArticleData
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.ui.home.HomeActivity
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.FragmentExploreSectionBinding
import unnamed.UserSession

@RunWith(RobolectricTestRunner::class)
class ExploreFragmentTest {

    /**
     * Explore fetches its content from Firebase Storage (the stand-in) and lists the promotions,
     * the categories and the question button; an article read in the browser is counted in the
     * user's Firestore record.
     */
    @Test
    fun exploreListsStoredContentAndCountsArticleRead() {
        val storage = Files.createTempDirectory("storage").toFile()
        // The categories are written out of display order (c2 before c1), so the row check below
        // shows that they are sorted by displayOrder.
        File(storage, "explore-content.example/explore/content.json").apply { parentFile!!.mkdirs() }.writeText("""
            {"version": "1", "content": {
              "promotions": [{"id": "p1", "image": "p1.jpg", "buttonText": "Shop", "url": "https://shop.example/", "displayOrder": 1}],
              "categories": [
                {"id": "c2", "title": "Tips", "scrolling": "vertical", "displayOrder": 2, "articles": []},
                {"id": "c1", "title": "News", "scrolling": "horizontal", "displayOrder": 1,
                 "articles": [{"id": "a1", "title": "Hello", "imageUrl": "a1.jpg", "link": "https://blog.example/a1", "contentDurationInMinutes": 3, "createdDate": "2026-01-01"}]}],
              "feedbackButtonUrl": "https://help.example/ask"}}""")
        // Set before HomeActivity and the fragment exist, because the fetch starts once Explore is
        // attached.
        System.setProperty("stubs.server.storage", storage.path)
        val app = RuntimeEnvironment.getApplication()
        // The nanoTime in the address keeps each sign-up distinct; the user's objectId later
        // locates the Firestore record.
        val user = await { UserSession(app).signUp("explore${System.nanoTime()}@mail.example", "first-Secret1").getOrThrow() }

        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        // no route of the live program opens Explore: it is hosted where the graph's screens are
        val explore = ExploreFragment()
        // commitNow attaches the fragment synchronously, so its binding is available on the next
        // line.
        host.childFragmentManager.beginTransaction().replace(host.id, explore).commitNow()
        val list = (explore.binding as FragmentExploreSectionBinding).recyclerView
        // Four items: one promotion, two categories and the question button. Also waiting for more
        // than one laid-out child ensures getChildAt(1) exists.
        idleUntil { list.adapter!!.itemCount == 4 && list.childCount > 1 }
        // Cleared as soon as the content has arrived, so tests that run later do not read this
        // directory.
        System.clearProperty("stubs.server.storage")
        assertEquals(4, list.adapter!!.itemCount)

        // row 1 is the first category by display order, "News", with its article
        val articles = list.getChildAt(1).findViewById<RecyclerView>(R.id.category_articles)
        // The nested article list binds on its own; News holds one article.
        idleUntil { articles.childCount == 1 }
        articles.getChildAt(0).performClick()
        val opened = shadowOf(activity).nextStartedActivityForResult
        assertEquals("https://blog.example/a1", opened.intent.dataString)
        // A cancelled result is returned; the test expects the view to be counted whatever the
        // browser returns.
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_CANCELED, Intent())

        val record = FirebaseFirestore.getInstance().document("explore_users/${user.objectId}/articles/a1")
        // The Firestore write arrives asynchronously; a views value of 1 means the single click
        // was counted once.
        idleUntil { record.get().result.toObject(ArticleData::class.java)?.views == 1 }
        assertEquals(1, record.get().result.toObject(ArticleData::class.java)?.views)
    }

    /** With no content in storage (404) the fetch fails quietly: the empty state shows and the spinner stops. */
    @Test
    fun missingContentShowsEmptyState() {
        System.setProperty("stubs.server.storage", Files.createTempDirectory("storage").toFile().path)
        val app = RuntimeEnvironment.getApplication()
        await { UserSession(app).signUp("explore${System.nanoTime()}@mail.example", "first-Secret1").getOrThrow() }

        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        val explore = ExploreFragment()
        host.childFragmentManager.beginTransaction().replace(host.id, explore).commitNow()
        val binding = explore.binding as FragmentExploreSectionBinding
        // the download's answer (404) comes back within the first seconds
        val settled = System.currentTimeMillis() + 2000
        idleUntil { System.currentTimeMillis() > settled && !binding.swipeRefresh.isRefreshing }
        System.clearProperty("stubs.server.storage")

        assertEquals(android.view.View.VISIBLE, binding.emptyView.visibility)
        // Nothing from the failed fetch reaches the adapter.
        assertEquals(0, binding.recyclerView.adapter!!.itemCount)
    }
}
