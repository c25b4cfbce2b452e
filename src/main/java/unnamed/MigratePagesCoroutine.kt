/*
 * A resumable state machine that copies each Document, then each of its pages, into the Room
 * database in order, one write at a time. state, iterator, document and pageIterator record where
 * to resume. After a document insert suspends, resumption starts that document's pages. After a
 * page insert suspends, it continues the saved page iterator. invoke builds a fresh instance with
 * the given continuation and starts it, and the block returns Unit once the document iterator is
 * exhausted.
 */
package unnamed

import com.rb.rocketbook.store.database.room.core.RoomObjDatabase
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.room.RoomDocument
import com.rb.rocketbook.store.model.room.RoomPage
import kotlin.coroutines.Continuation

class MigratePagesCoroutine(
    private val documents: List<*>,
    private val repository: RocketDocumentStore,
    completion: Continuation?,
) : SuspendBlock(1, completion), Function1<Any?, Any?> {
    private var iterator: Iterator<*>? = null
    private var document: Document? = null
    private var pageIterator: Iterator<*>? = null
    private var state = 0

    override fun create(completion: Continuation): Continuation {
        return MigratePagesCoroutine(documents, repository, completion)
    }

    override fun invoke(continuation: Any?): Any? {
        return (create(continuation as Continuation) as MigratePagesCoroutine).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val database: RoomObjDatabase = repository.database
        val suspended = CoroutineMarker.COROUTINE_SUSPENDED
        var documentIterator: Iterator<*>
        var pages: Iterator<*>?
        // Resumes at the step recorded in state: 1 after a document insert, 2 after a page insert.
        when (state) {
            0 -> {
                CoroutineUtils.checkResult(result)
                documentIterator = documents.iterator()
                pages = null
            }
            1 -> {
                val current = document!!
                documentIterator = iterator!!
                CoroutineUtils.checkResult(result)
                // A fresh iterator over the saved document's pages, since none of its pages were
                // written before the suspension.
                pages = current.pages.iterator()
            }
            2 -> {
                pages = pageIterator
                documentIterator = iterator!!
                CoroutineUtils.checkResult(result)
            }
            else -> {
                ErrorUtils.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }

        while (true) {
            if (pages != null) {
                while (pages.hasNext()) {
                    val page = pages.next() as Page
                    val pageDao = database.pageDao()
                    val roomPage = RoomPage.roomObj(page)
                    this.iterator = documentIterator
                    // Cleared during page writes because resuming in state 2 needs only the page
                    // and document iterators.
                    this.document = null
                    this.pageIterator = pages
                    state = 2
                    // If the write finishes without suspending, the loop goes straight on to the
                    // next page; otherwise resumption re-enters through state 2.
                    if (MiscUtils.runSuspending(this, pageDao.db, false, true, DaoWriteTask(pageDao, roomPage, 20)) === suspended) {
                        return suspended
                    }
                }
            }

            // This is reached only after the current pages are exhausted, so the next document
            // starts only once every page of the previous one is written.
            if (!documentIterator.hasNext()) {
                return Unit
            }

            val current = documentIterator.next() as Document
            val documentDao = database.documentDao()
            val roomDocument = RoomDocument.roomObj(current)
            this.iterator = documentIterator
            this.document = current
            this.pageIterator = null
            state = 1
            if (MiscUtils.runSuspending(this, documentDao.db, false, true, DaoWriteTask(documentDao, roomDocument, 6)) === suspended) {
                return suspended
            }
            pages = current.pages.iterator()
        }
    }
}
