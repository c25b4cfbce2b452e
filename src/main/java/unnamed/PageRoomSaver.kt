/*
 * Saves pages one at a time by converting each to a RoomPage and inserting it through the page
 * DAO's database.
 */
package unnamed

import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.room.RoomPage

class PageRoomSaver(
    private val pages: List<Page>,
    private val pageStore: RocketDocumentStore
) {
    suspend fun save(){
        // Pages are written in list order; an empty list writes nothing.
        pages.forEach{page ->
            val pageDao = pageStore.database.pageDao()
            val roomPage = RoomPage.roomObj(page)
            // insert inside a write transaction
            bl3.V(pageDao.database, false, true, ry(pageDao, roomPage, 20))
        }
    }
}
