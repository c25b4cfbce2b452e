package unnamed

import androidx.room.RoomDatabase
import com.rb.rocketbook.store.model.room.RoomDocument
import com.rb.rocketbook.store.model.room.RoomPage
import com.rb.rocketbook.store.model.room.RoomTag
import java.util.UUID

/**
 * The DAOs of RoomObjDatabase; their queries are implemented by the *_Impl classes beside it.
 */
interface DocumentDao {
    val db: RoomDatabase

    suspend fun getAll(): List<RoomDocument>

    suspend fun getIds(): List<UUID>

    suspend fun count(): Long

    suspend fun insert(documents: List<RoomDocument>)

    suspend fun update(documents: List<RoomDocument>)

    suspend fun deleteAll()
}

interface PageDao {
    val db: RoomDatabase

    suspend fun getById(id: UUID): RoomPage?

    /** Every stored page. */
    suspend fun getUploadQueue(): List<RoomPage>

    /** The file names of every stored page. */
    suspend fun getScanIds(): List<String>

    suspend fun getIds(): List<UUID>

    suspend fun count(): Long

    suspend fun insert(pages: List<RoomPage>)

    suspend fun update(pages: List<RoomPage>)

    suspend fun deleteAll()
}

interface TagDao {
    val db: RoomDatabase

    suspend fun findByName(name: String): RoomTag?

    suspend fun getAll(): List<RoomTag>

    /** The number of stored tags. */
    suspend fun getTags(): Long

    suspend fun insert(tag: RoomTag)

    suspend fun deleteAll()
}
