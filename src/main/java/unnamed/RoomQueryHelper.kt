/*
 * Each public method splits the ids, runs selectByIds on every chunk and concatenates the rows.
 * selectByIds builds the placeholder list, binds each id as text and runs the query through Room's
 * coroutine executor.
 */
package unnamed

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import androidx.room.util.query
import com.rb.rocketbook.store.database.room.core.DocumentDao_Impl
import com.rb.rocketbook.store.database.room.core.PageDao_Impl
import java.util.UUID
import java.util.concurrent.Callable

/**
 * Id lookups with one bound parameter per id, in chunks of 500 so that no statement passes
 * SQLite's parameter limit. Results keep chunk order.
 */
class RoomQueryHelper {

    suspend fun selectDocumentsByIds(dao: DocumentDao, ids: List<UUID>) =
        ids.chunked(500).flatMap { chunk ->
            selectByIds("SELECT * FROM document WHERE id in (", dao.db, chunk) { DocumentDao_Impl.read(it) }
        }

    suspend fun selectPagesByIds(dao: PageDao, ids: List<UUID>) =
        ids.chunked(500).flatMap { chunk ->
            selectByIds("SELECT * FROM page WHERE id in (", dao.db, chunk) { PageDao_Impl.read(it) }
        }

    private suspend fun <T> selectByIds(
        start: String,
        db: RoomDatabase,
        ids: List<UUID>,
        read: (Cursor) -> List<T>
    ): List<T> {
        // Three ids give "SELECT * FROM page WHERE id in (?,?,?)"; an empty id list yields no
        // chunks, so no query runs and the result is empty.
        val sql = StringBuilder(start).append(ids.joinToString(",") { "?" }).append(")").toString()
        val query = RoomSQLiteQuery.acquire(sql, ids.size)
        // Parameters are 1-based, so list index 0 binds to the first "?".
        ids.forEachIndexed { index, id -> query.bindString(index + 1, id.toString()) }
        return CoroutinesRoom.execute(db, false, createCancellationSignal(), Callable {
            val cursor = query(db, query, false, null)
            try {
                read(cursor)
            } finally {
                cursor.close()
                query.release()
            }
        })
    }
}
