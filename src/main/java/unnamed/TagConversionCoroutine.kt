/*
 * Maps Realm and Room tag records to app objects through appObj, plus a helper that hands a tag
 * list and its scope to AwaitTaskKt.applyTags. Lists of up to 50 are converted inline in order.
 * Longer lists are split into chunks of 50, launched through launchEach, awaited together and
 * flattened.
 */
package unnamed

import com.rb.rocketbook.store.model.realm.RealmTag
import com.rb.rocketbook.store.model.room.RoomTag

internal suspend fun CoroutineScopeHolder.runTagTask(list: List<*>) {
    AwaitTaskKt.applyTags(list, this)
}

internal suspend fun TaskScope.convertRealmTags(list: List<RealmTag>): Any? {
    val arrayList: List<Any?>

    // For example, 120 tags split into chunks of 50, 50 and 20, while a list of exactly 50 stays
    // inline.
    if (list.size <= 50) {
        val destination = ArrayList<Any?>(CollectionUtils2.sizeOrDefault(list, 10))
        val iterator: Iterator<*> = list.iterator()
        while (iterator.hasNext()) {
            destination.add((iterator.next() as RealmTag).appObj())
        }
        arrayList = destination
    } else {
        val chunks = list.chunked(50)
        val result = DialogFactory.awaitAllResults(
            AppUpdateManagerProvider.launchEach(this, chunks, ChunkTransform(3, null, 0))
        )
        arrayList = CollectionUtils2.flatten(result)
    }

    return arrayList
}

internal suspend fun TaskScope.convertRoomTags(list: List<RoomTag>): Any? {
    val sList: List<Any?>

    if (list.size <= 50) {
        val destination = ArrayList<Any?>(CollectionUtils2.sizeOrDefault(list, 10))
        val iterator: Iterator<*> = list.iterator()
        while (iterator.hasNext()) {
            destination.add((iterator.next() as RoomTag).appObj())
        }
        sList = destination
    } else {
        // Uses the same split as convertRealmTags, but ChunkTransform receives the whole list
        // instead of numeric arguments.
        val chunks = list.chunked(50)
        val result = DialogFactory.awaitAllResults(
            AppUpdateManagerProvider.launchEach(this, chunks, ChunkTransform(list, null))
        )
        sList = CollectionUtils2.flatten(result)
    }

    return sList
}
