/*
 * Builds a real scanned page and runs SLDetectedActivity on it. A fresh account is synced so its
 * default list exists, then a 400×300 white JPEG with three text lines is written where storage
 * expects the page's file and is stored as a page record. The activity gets that page through the
 * "pageData" extra, its rows are checked before and after a list is added, and the page is saved
 * into the first list. Last, the main looper is moved forward past the analytics flush and the
 * server is polled for the save's event.
 */
package com.rb.rocketbook.ui.smartlists

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.OCRInfo
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.PageMetadata
import com.rb.rocketbook.ui.smartLists.SLDetectedActivity
import dagger.hilt.internal.GeneratedComponentManager
import java.time.Duration
import java.util.UUID
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import unnamed.AddDirectoryDialog
import unnamed.AppComponent
import unnamed.PageData
import unnamed.SaveListDialog

/**
 * A scanned page of three printed lines opens the smart-lists screen: it shows the user's lists (the
 * default one made by the first sync) and the "add new list" row; a list added through the header's
 * dialog is made on the backend and shown; saving the page into a list has the backend read it, one
 * item a line, with an OK result; a minute later the save's analytics event (List_Item_Add) has
 * reached the analytics host.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SLDetectedActivityTest {

    @Test
    fun listsAreShownOneIsAddedAndThePageIsSavedOneItemALine() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        // The Hilt component supplies the account, repository and storage providers that the test
        // drives.
        val component = (app as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        await { component.userAccountProvider.get().signUp("sl${System.nanoTime()}@mail.example", "first-Secret1") }.getOrThrow()
        val lists = component.smartListRepositoryProvider.get()
        // The first sync with true creates the default list that the screen shows as its first
        // row.
        await { lists.syncLists(true) }.getOrThrow()
        val store = component.storageProvider.get()
        val page = Page(UUID.randomUUID(), "sl-${UUID.randomUUID()}.jpg", "f1", 0, OCRInfo(), PageMetadata.empty,
            analytics = emptyMap(), location = Location.LOCAL)
        // mkdirs is needed because the page's folder may not exist yet in a fresh app sandbox.
        store.getPageFile(page).apply { parentFile!!.mkdirs() }.outputStream().use {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply {
                eraseColor(Color.WHITE)
                val paint = Paint().apply { textSize = 32f; isAntiAlias = true }
                // Text 32 px high is drawn at x 30 and baselines 70, 140 and 210, so the lines sit
                // 70 px apart and each reads as its own line.
                listOf("Buy milk", "Call Anna", "Water plants").forEachIndexed { i, line -> Canvas(this).drawText(line, 30f, 70f + 70 * i, paint) }
            }.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        // Storing the page record lets the activity look the page up.
        await { store.updatePages(listOf(page)) }

        val intent = Intent(app, SLDetectedActivity::class.java).putParcelableArrayListExtra("pageData", arrayListOf(PageData(page, "1")))
        val activity = Robolectric.buildActivity(SLDetectedActivity::class.java, intent).setup().get()
        val rows = activity.binding!!.recyclerView
        // The two rows are the default list and the add-new-list row.
        idleUntil { rows.adapter!!.itemCount == 2 }
        assertEquals(2, rows.adapter!!.itemCount)

        activity.binding!!.header.findViewById<View>(R.id.toolbarMoreButton).performClick()
        idleUntil { activity.supportFragmentManager.fragments.any { it is AddDirectoryDialog } }
        val add = activity.supportFragmentManager.fragments.filterIsInstance<AddDirectoryDialog>().single().dialog as AlertDialog
        add.findViewById<EditText>(R.id.name_input)!!.setText("Groceries")
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The added list makes a third row.
        idleUntil { rows.adapter!!.itemCount == 3 }
        // The default list comes first, so adapter position 0 is the default list.
        assertEquals(listOf("My Smart List", "Groceries"), lists.loadLists().map { it.title })

        // Robolectric lays out no views on its own; without measuring and laying out,
        // findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 300)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil { activity.supportFragmentManager.fragments.any { it is SaveListDialog } }
        val save = activity.supportFragmentManager.fragments.filterIsInstance<SaveListDialog>().single().dialog as AlertDialog
        // Confirming sends the page to the backend, which reads it into items.
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { shadowOf(activity).resultCode == Activity.RESULT_OK }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The backend returns one item per drawn line, in top-to-bottom order.
        assertEquals(listOf("Buy milk", "Call Anna", "Water plants"), lists.loadLists().single { it.title == "My Smart List" }.items.map { it.description })

        // the analytics library sends what it holds once a minute
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        var event: JSONObject? = null
        // The 20-second deadline counts real time, because the flush is sent on a background
        // thread, outside the looper moved forward above.
        val until = System.currentTimeMillis() + 20_000
        while (event == null && System.currentTimeMillis() < until) {
            Thread.sleep(200)
            // A GET on the track path is parsed as a JSON array of the events the server has
            // received; the loop stops at the first List_Item_Add.
            val events = OkHttpClient().newCall(Request.Builder().url("https://api.mixpanel.com/track/").build()).execute().use { JSONArray(it.body!!.string()) }
            event = (0 until events.length()).map { events.getJSONObject(it) }.firstOrNull { it.getString("event") == "List_Item_Add" }
        }
        // The event marks the items as added by OCR.
        assertEquals("OCR", event!!.getJSONObject("properties").getString("Add_Method"))
    }
}
