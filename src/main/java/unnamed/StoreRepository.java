package unnamed;

import com.rb.rocketbook.store.model.Document;
import com.rb.rocketbook.store.model.Page;
import com.rb.rocketbook.store.model.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.jvm.functions.Function2;

/**
 * Methods that take a continuation follow the Kotlin suspend convention: each returns either its
 * result or the suspended marker, and in the latter case the result arrives later through the
 * continuation.
 */
public interface StoreRepository {

    void setListener(StoreListener listener);

    Object reloadCache(SuspendContinuation continuation);

    Object flushPendingWrites(SuspendContinuation continuation);

    Object openDocument(StoreContinuation continuation);

    Object runTransaction(Function2 function2, BaseContinuation continuation);

    Object insertPages(List list, BaseContinuation continuation);

    Object getDocumentById(UUID uuid, SuspendContinuation continuation);

    Object deleteTag(Tag tag, BaseContinuation continuation);

    Object removeDocuments(List list, BaseContinuation continuation);

    Object pinDocuments(List list, BaseContinuation continuation);

    Object clearCache(SuspendContinuation continuation);

    Object observeDocuments(BaseContinuation continuation);

    Object getPendingUploads(BaseContinuation continuation);

    Object getTags(BaseContinuation continuation);

    Object saveDocument(Document document, BaseContinuation continuation);

    Object getStorageInfo(BaseContinuation continuation);

    Object restoreDocuments(List list, BaseContinuation continuation);

    Object archiveDocuments(List list, BaseContinuation continuation);

    Object saveDocumentOrder(ArrayList arrayList, SuspendContinuation continuation);

    Object prefetchThumbnails(SuspendContinuation continuation);

    Object findDocumentByName(String str, BaseContinuation continuation);

    Object loadAllTags(SuspendContinuation continuation);

    Object savePage(Page page, BaseContinuation continuation);

    Object syncAll(SuspendContinuation continuation);

    Object refreshLocations(SuspendContinuation continuation);

    Object mapDocuments(List list, Function2 function2, BaseContinuation continuation);

    /**
     * The only member that answers directly; it takes no continuation and never suspends.
     */
    boolean isOffline();

    Object dispose(SuspendContinuation continuation);

    Object getLocations(BaseContinuation continuation);

    Object getRootFolders(BaseContinuation continuation);
}
