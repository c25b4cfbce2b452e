package com.rb.rocketbook.smartlists

import com.rb.rocketbook.await
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppComponent
import unnamed.ComponentModule
import unnamed.SmartListRepository
import unnamed.SmartListsListener

/**
 * The smart lists as the smart-list screens drive SmartListRepository: the first sync makes the
 * user's default list on the backend, an item added to it comes back in the list and in the cache.
 */
@RunWith(RobolectricTestRunner::class)
class SmartListRepositoryTest {


    @Test
    fun defaultListIsMadeAndItemIsAdded() {
        val lists = signedUpLists()
        var changes = 0
        lists.jobs.add(object : SmartListsListener {
            override fun onSmartListsChanged() { changes++ }
            override fun onSyncStateChanged(isSyncing: Boolean) {}
        })

        await { lists.syncLists(true) }.getOrThrow()
        val list = lists.loadLists().single()
        assertEquals("My Smart List", list.title)

        val withItem = await { lists.addItem(list.id, "Buy milk") }.getOrThrow()
        assertEquals(listOf("Buy milk"), withItem.items.map { it.description })
        assertEquals(withItem, lists.loadLists().single())
        assertEquals(true, changes > 0)
    }

    /** An item deleted from a list that this device's cache doesn't hold yet: the lists synced instead stay cached. */
    @Test
    fun deletingFromAnUncachedListKeepsTheSyncedLists() {
        val lists = signedUpLists()
        await { lists.syncLists(true) }.getOrThrow()
        val list = lists.loadLists().single()
        val item = await { lists.addItem(list.id, "Buy milk") }.getOrThrow().items.single()
        lists.saveLists(emptyList())

        await { lists.deleteItem(list.id, item.id) }.getOrThrow()
        assertEquals(listOf(list.id), lists.loadLists().map { it.id })
    }

    /** A new user signed up, and the smart lists as the app's component gives them. */
    private fun signedUpLists(): SmartListRepository {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        val component = AppComponent(ComponentModule(context, false))
        await { component.userAccountProvider.get().signUp("lists${System.nanoTime()}@mail.example", "first-Secret1") }.getOrThrow()
        return component.smartListRepositoryProvider.get()
    }
}
