/*
 * Implements StoreRepository over one of two backends chosen at construction: kind 0 forwards to a
 * FirestoreDocumentRepository, and kind 1 owns a LibraryStore built from a Location, a File and a
 * String. Every method switches on kind and casts target, and any kind other than 0 falls to the
 * LibraryStore branch. For kind 0 most methods call the repository only while its isOffline()
 * returns true, and otherwise return a fixed default such as Unit, EmptyItems, null, a boxed zero
 * or Boolean.FALSE. For kind 1, writes run as callbacks inside LibraryStore.inRealmTransaction,
 * and reads go through RealmHelpers, CodecHelpers or CommonUtils. Results follow the Kotlin
 * suspend-function convention: the COROUTINE_SUSPENDED marker is passed back so the caller
 * suspends, and write-style methods turn any finished result into Unit.
 */
package unnamed;

import com.rb.rocketbook.store.model.Document;
import com.rb.rocketbook.store.model.Location;
import com.rb.rocketbook.store.model.Page;
import com.rb.rocketbook.store.model.Tag;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class DocumentStoreAdapter implements StoreRepository {
    // 0: delegates to a FirestoreDocumentRepository, 1: backed by a LibraryStore
    public final int kind;
    /**
     * Holds a FirestoreDocumentRepository when kind is 0 and a LibraryStore when it is 1. Both
     * fields are final and the two constructors always set them as a matched pair, which every
     * cast below depends on.
     */
    public final Object target;

    private final void onEvent(DelegatingSyncStore delegatingSyncStore) {
    }

    /**
     * Keeps a reference to an existing repository, so the adapter's behaviour follows that
     * repository's isOffline() state as it changes.
     */
    public DocumentStoreAdapter(FirestoreDocumentRepository firestoreDocumentRepository) {
        this.kind = 0;
        this.target = firestoreDocumentRepository;
    }

    /**
     * Creates a new LibraryStore from the three arguments on every call, so each adapter built
     * this way has its own store.
     */
    public DocumentStoreAdapter(Location location, File file, String str) {
        kind = 1;
        LibraryStore libraryStore = new LibraryStore(location, file, str);
        target = libraryStore;
    }

    /**
     * For kind 0 the pages are forwarded only while the repository reports isOffline() true. For
     * kind 1 an empty list returns at once, and any other list is handled by a ListTransaction,
     * built with the list, the store and 0, run inside one Realm transaction.
     */
    @Override
    public final Object insertPages(List list, Continuation continuation3) {
        int kind = this.kind;
        Object target = this.target;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (kind) {
            case 0: {
                FirestoreDocumentRepository repository = (FirestoreDocumentRepository) target;
                if (!repository.isOffline()) {
                    return Unit.INSTANCE;
                }
                Object result = repository.insertPages(list, continuation3);
                // COROUTINE_SUSPENDED means the callee will resume the continuation later, so the
                // marker is returned unchanged. Any other value means the call finished, and it is
                // replaced with Unit. The same rule applies wherever this comparison appears
                // below.
                return result != suspended ? Unit.INSTANCE : result;
            }
            default: {
                LibraryStore libraryStore = (LibraryStore) target;
                if (list.isEmpty()) {
                    return Unit.INSTANCE;
                }
                Object result = libraryStore.inRealmTransaction(new ListTransaction(list, libraryStore, 0), continuation3);
                return result != suspended ? Unit.INSTANCE : result;
            }
        }
    }

    /**
     * When kind 0 skips the call the result is EmptyItems. Kind 1 hands this adapter, not the
     * LibraryStore, to CommonUtils.listPageFilenames.
     */
    @Override
    public final Object syncAll(Continuation continuation2) {
        switch (this.kind) {
            case 0: {
                FirestoreDocumentRepository repository = (FirestoreDocumentRepository) this.target;
                return !repository.isOffline() ? EmptyItems.INSTANCE : repository.syncAll(continuation2);
            }
            default:
                return CommonUtils.listPageFilenames(this, (Continuation) continuation2);
        }
    }

    /**
     * Unlike most methods, kind 0 delegates without checking isOffline(). Kind 1 only calls
     * LibraryStore.ensureSession, and its completion value is replaced by Unit.
     */
    @Override
    public final Object clearCache(Continuation continuation2) {
        int kind = this.kind;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        Object target = this.target;
        switch (kind) {
            case 0: {
                Object result = ((FirestoreDocumentRepository) target).clearCache(continuation2);
                return result != suspended ? Unit.INSTANCE : result;
            }
            default: {
                Object result = ((LibraryStore) target).ensureSession((Continuation) continuation2);
                return result != suspended ? Unit.INSTANCE : result;
            }
        }
    }

    /**
     * Same shape as insertPages: kind 0 depends on isOffline(), and kind 1 skips an empty list and
     * otherwise uses a NameComparator built with the list and 4 as the transaction body.
     */
    @Override
    public final Object updateDocuments(List list, Continuation continuation3) {
        int kind = this.kind;
        Object target = this.target;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (kind) {
            case 0: {
                FirestoreDocumentRepository repository = (FirestoreDocumentRepository) target;
                if (!repository.isOffline()) {
                    return Unit.INSTANCE;
                }
                Object result = repository.updateDocuments(list, continuation3);
                return result != suspended ? Unit.INSTANCE : result;
            }
            default: {
                LibraryStore libraryStore = (LibraryStore) target;
                if (list.isEmpty()) {
                    return Unit.INSTANCE;
                }
                Object result = libraryStore.inRealmTransaction(new NameComparator(list, 4), continuation3);
                return result != suspended ? Unit.INSTANCE : result;
            }
        }
    }

    /**
     * Kind 0 gives EmptyItems when skipped. Kind 1 returns whatever RealmHelpers.fetchList yields,
     * including a suspension marker, with no conversion to Unit.
     */
    @Override
    public final Object getLocations(Continuation continuation3) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                FirestoreDocumentRepository repository = (FirestoreDocumentRepository) target;
                return !repository.isOffline() ? EmptyItems.INSTANCE : repository.getLocations(continuation3);
            }
            default:
                return RealmHelpers.fetchList((LibraryStore) target, continuation3);
        }
    }

    /**
     * For kind 0 nothing is delegated: isOffline() is queried, but both outcomes return Unit. Kind
     * 1 runs a DispatchLambda built with 12 inside a Realm transaction.
     */
    @Override
    public final Object reloadCache(Continuation continuation2) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                return ((FirestoreDocumentRepository) target).isOffline() ? Unit.INSTANCE : Unit.INSTANCE;
            default: {
                Object result = ((LibraryStore) target).inRealmTransaction(new DispatchLambda(12), continuation2);
                return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
            }
        }
    }

    /**
     * Kind 1 does no work and returns Unit immediately. Kind 0 delegates only while isOffline() is
     * true.
     */
    @Override
    public final Object flushPendingWrites(Continuation continuation2) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                FirestoreDocumentRepository repository = (FirestoreDocumentRepository) target;
                if (!repository.isOffline()) {
                    return Unit.INSTANCE;
                }
                Object result = repository.flushPendingWrites(continuation2);
                return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
            }
            default:
                return Unit.INSTANCE;
        }
    }

    /**
     * Kind 1 wraps the caller's Function2 in a FunctionWrapper built with 0 and passes the list
     * and the wrapper to CodecHelpers.processListItems. That helper's result, including a
     * suspension marker, is returned as is.
     */
    @Override
    public final Object mapDocuments(List list, Function2 function2, Continuation continuation3) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                FirestoreDocumentRepository repository = (FirestoreDocumentRepository) target;
                return !repository.isOffline() ? EmptyItems.INSTANCE : repository.mapDocuments(list, function2, continuation3);
            }
            default: {
                LibraryStore libraryStore = (LibraryStore) target;
                FunctionWrapper functionWrapper = new FunctionWrapper(function2, 0);
                return CodecHelpers.processListItems(libraryStore, list, functionWrapper, continuation3);
            }
        }
    }

    /**
     * A skipped kind 0 call yields null rather than an empty collection, so callers must handle
     * null here. Kind 1 passes the string to RealmHelpers.fetchTagObject.
     */
    @Override
    public final Object findDocumentByName(String str, Continuation continuation3) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                FirestoreDocumentRepository repository = (FirestoreDocumentRepository) target;
                return !repository.isOffline() ? null : repository.findDocumentByName(str, continuation3);
            }
            default:
                return RealmHelpers.fetchTagObject((LibraryStore) target, str, continuation3);
        }
    }

    /**
     * Kind 0 gives EmptyItems when skipped. Kind 1 passes this adapter to
     * CommonUtils.filterDocumentsWithoutPages.
     */
    @Override
    public final Object refreshLocations(Continuation continuation2) {
        switch (this.kind) {
            case 0: {
                FirestoreDocumentRepository repository = (FirestoreDocumentRepository) this.target;
                return !repository.isOffline() ? EmptyItems.INSTANCE : repository.refreshLocations(continuation2);
            }
            default:
                return CommonUtils.filterDocumentsWithoutPages(this, (Continuation) continuation2);
        }
    }

    /**
     * Takes an ArrayList rather than a List. For kind 1 an empty list returns at once; otherwise a
     * PageListFunction built with 0 and the list is run inside a transaction.
     */
    @Override
    public final Object saveDocumentOrder(ArrayList arrayList, Continuation continuation2) {
        int kind = this.kind;
        Object target = this.target;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (kind) {
            case 0: {
                FirestoreDocumentRepository repository = (FirestoreDocumentRepository) target;
                if (!repository.isOffline()) {
                    return Unit.INSTANCE;
                }
                Object result = repository.saveDocumentOrder(arrayList, continuation2);
                return result != suspended ? Unit.INSTANCE : result;
            }
            default: {
                LibraryStore libraryStore = (LibraryStore) target;
                if (arrayList.isEmpty()) {
                    return Unit.INSTANCE;
                }
                Object result = libraryStore.inRealmTransaction(new PageListFunction(0, arrayList), continuation2);
                return result != suspended ? Unit.INSTANCE : result;
            }
        }
    }

    /**
     * Kind 1 reads through RealmHelpers.fetchNamedLocations, and its result is returned without
     * conversion.
     */
    @Override
    public final Object getPendingUploads(Continuation continuation3) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                FirestoreDocumentRepository repository = (FirestoreDocumentRepository) target;
                return !repository.isOffline() ? EmptyItems.INSTANCE : repository.getPendingUploads(continuation3);
            }
            default:
                return RealmHelpers.fetchNamedLocations((LibraryStore) target, continuation3);
        }
    }

    /**
     * Both kinds end in CommonUtils.openDocumentFor. Kind 0 passes the repository, only while
     * isOffline() is true, and kind 1 passes this adapter, so that helper receives a different
     * object in each case.
     */
    @Override
    public final Object openDocument(Continuation continuation3) {
        switch (this.kind) {
            case 0: {
                FirestoreDocumentRepository repository = (FirestoreDocumentRepository) this.target;
                return !repository.isOffline() ? EmptyItems.INSTANCE : CommonUtils.openDocumentFor(repository, continuation3);
            }
            default:
                return CommonUtils.openDocumentFor(this, continuation3);
        }
    }

    /**
     * Kind 1 wraps the Function2 in a FunctionWrapper built with 1, where mapDocuments uses 0, and
     * passes it to CodecHelpers.filterList. The helper's result is returned unchanged.
     */
    @Override
    public final Object runTransaction(Function2 function2, Continuation continuation3) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                FirestoreDocumentRepository repository = (FirestoreDocumentRepository) target;
                return !repository.isOffline() ? EmptyItems.INSTANCE : repository.runTransaction(function2, continuation3);
            }
            default: {
                LibraryStore libraryStore = (LibraryStore) target;
                FunctionWrapper functionWrapper = new FunctionWrapper(function2, 1);
                return CodecHelpers.filterList(libraryStore, functionWrapper, continuation3);
            }
        }
    }

    /**
     * Kind 1 passes the list to RealmHelpers.fetchLocations and returns its result directly.
     */
    @Override
    public final Object archiveDocuments(List list, Continuation continuation3) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                FirestoreDocumentRepository repository = (FirestoreDocumentRepository) target;
                return !repository.isOffline() ? EmptyItems.INSTANCE : repository.archiveDocuments(list, continuation3);
            }
            default:
                return RealmHelpers.fetchLocations((LibraryStore) target, list, continuation3);
        }
    }

    /**
     * A skipped kind 0 call returns a boxed Long zero, so callers still receive a number. Kind 1
     * returns RealmHelpers.fetchCount.
     */
    @Override
    public final Object dispose(Continuation continuation2) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                FirestoreDocumentRepository repository = (FirestoreDocumentRepository) target;
                return !repository.isOffline() ? new Long(0L) : repository.dispose(continuation2);
            }
            default:
                return RealmHelpers.fetchCount((LibraryStore) target, (Continuation) continuation2);
        }
    }

    /**
     * Kind 1 wraps the document in a one-element list and calls this adapter's own insertPages,
     * which takes its kind 1 branch again. That call's Unit or suspension marker then passes
     * through the same rule.
     */
    @Override
    public final Object saveDocument(Document document, Continuation continuation3) {
        int kind = this.kind;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (kind) {
            case 0: {
                FirestoreDocumentRepository repository = (FirestoreDocumentRepository) this.target;
                if (!repository.isOffline()) {
                    return Unit.INSTANCE;
                }
                Object result = repository.saveDocument(document, continuation3);
                return result != suspended ? Unit.INSTANCE : result;
            }
            default: {
                Object result = insertPages(ListHelpers.singletonList(document), continuation3);
                return result != suspended ? Unit.INSTANCE : result;
            }
        }
    }

    /**
     * Kind 1 builds a one-element list and runs a DispatchLambda2, built with the list, the store
     * and 21, inside a transaction. The empty-list guard is the same as in insertPages.
     */
    @Override
    public final Object savePage(Page page, Continuation continuation3) {
        int kind = this.kind;
        Object target = this.target;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (kind) {
            case 0: {
                FirestoreDocumentRepository repository = (FirestoreDocumentRepository) target;
                if (!repository.isOffline()) {
                    return Unit.INSTANCE;
                }
                Object result = repository.savePage(page, continuation3);
                return result != suspended ? Unit.INSTANCE : result;
            }
            default: {
                List list = ListHelpers.singletonList(page);
                LibraryStore libraryStore = (LibraryStore) target;
                if (list.isEmpty()) {
                    return Unit.INSTANCE;
                }
                Object result = libraryStore.inRealmTransaction(new DispatchLambda2(list, libraryStore, 21), continuation3);
                return result != suspended ? Unit.INSTANCE : result;
            }
        }
    }

    /**
     * Kind 1 has no empty-list check, so a transaction is opened even for an empty list. Its body
     * is a NameComparator built with 12, where updateDocuments uses 4.
     */
    @Override
    public final Object restoreDocuments(List list, Continuation continuation3) {
        int kind = this.kind;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        Object target = this.target;
        switch (kind) {
            case 0: {
                FirestoreDocumentRepository repository = (FirestoreDocumentRepository) target;
                if (!repository.isOffline()) {
                    return Unit.INSTANCE;
                }
                Object result = repository.restoreDocuments(list, continuation3);
                return result != suspended ? Unit.INSTANCE : result;
            }
            default: {
                Object result = ((LibraryStore) target).inRealmTransaction(new NameComparator(list, 12), continuation3);
                return result != suspended ? Unit.INSTANCE : result;
            }
        }
    }

    /**
     * Kind 1 sends the tag through removeDocuments as a one-element list, so single and bulk
     * removal share one transaction path.
     */
    @Override
    public final Object deleteTag(Tag tag, Continuation continuation3) {
        int kind = this.kind;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (kind) {
            case 0: {
                FirestoreDocumentRepository repository = (FirestoreDocumentRepository) this.target;
                if (!repository.isOffline()) {
                    return Unit.INSTANCE;
                }
                Object result = repository.deleteTag(tag, continuation3);
                return result != suspended ? Unit.INSTANCE : result;
            }
            default: {
                Object result = removeDocuments(ListHelpers.singletonList(tag), continuation3);
                return result != suspended ? Unit.INSTANCE : result;
            }
        }
    }

    /**
     * Kind 1 runs a ListTransaction with last argument 1, where insertPages uses 0. Unlike
     * insertPages, it opens the transaction even for an empty list.
     */
    @Override
    public final Object removeDocuments(List list, Continuation continuation3) {
        int kind = this.kind;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        Object target = this.target;
        switch (kind) {
            case 0: {
                FirestoreDocumentRepository repository = (FirestoreDocumentRepository) target;
                if (!repository.isOffline()) {
                    return Unit.INSTANCE;
                }
                Object result = repository.removeDocuments(list, continuation3);
                return result != suspended ? Unit.INSTANCE : result;
            }
            default: {
                LibraryStore libraryStore = (LibraryStore) target;
                Object result = libraryStore.inRealmTransaction(new ListTransaction(list, libraryStore, 1), continuation3);
                return result != suspended ? Unit.INSTANCE : result;
            }
        }
    }

    /**
     * Kind 0 gives EmptyItems when skipped. Kind 1 returns RealmHelpers.fetchDocuments unchanged.
     */
    @Override
    public final Object observeDocuments(Continuation continuation3) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                FirestoreDocumentRepository repository = (FirestoreDocumentRepository) target;
                return !repository.isOffline() ? EmptyItems.INSTANCE : repository.observeDocuments(continuation3);
            }
            default:
                return RealmHelpers.fetchDocuments((LibraryStore) target, continuation3);
        }
    }

    /**
     * Kind 0 gives EmptyItems when skipped. Kind 1 returns CodecHelpers.listAll unchanged.
     */
    @Override
    public final Object listAll(Continuation continuation3) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                FirestoreDocumentRepository repository = (FirestoreDocumentRepository) target;
                return !repository.isOffline() ? EmptyItems.INSTANCE : repository.listAll(continuation3);
            }
            default:
                return CodecHelpers.listAll((LibraryStore) target, continuation3);
        }
    }

    /**
     * A skipped kind 0 call returns EmptyItemSet, not EmptyItems. Kind 1 passes this adapter to
     * CommonUtils.subtractFromIterable.
     */
    @Override
    public final Object getStorageInfo(Continuation continuation2) {
        switch (this.kind) {
            case 0: {
                FirestoreDocumentRepository repository = (FirestoreDocumentRepository) this.target;
                return !repository.isOffline() ? EmptyItemSet.INSTANCE : repository.getStorageInfo(continuation2);
            }
            default:
                return CommonUtils.subtractFromIterable(this, (Continuation) continuation2);
        }
    }

    /**
     * A skipped kind 0 call returns a boxed Long zero. Kind 1 returns RealmHelpers.fetchTotal.
     */
    @Override
    public final Object getTags(Continuation continuation3) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                FirestoreDocumentRepository repository = (FirestoreDocumentRepository) target;
                return !repository.isOffline() ? new Long(0L) : repository.getTags(continuation3);
            }
            default:
                return RealmHelpers.fetchTotal((LibraryStore) target, continuation3);
        }
    }

    /**
     * A skipped kind 0 call returns a boxed Long zero. Kind 1 returns CodecHelpers.fetchLong.
     */
    @Override
    public final Object loadAllTags(Continuation continuation2) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                FirestoreDocumentRepository repository = (FirestoreDocumentRepository) target;
                return !repository.isOffline() ? new Long(0L) : repository.loadAllTags(continuation2);
            }
            default:
                return CodecHelpers.fetchLong((LibraryStore) target, (Continuation) continuation2);
        }
    }

    /**
     * A skipped kind 0 call returns Boolean.FALSE. Kind 1 passes the UUID to
     * RealmHelpers.isPresent and returns its result.
     */
    @Override
    public final Object getDocumentById(UUID uuid, Continuation continuation2) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                FirestoreDocumentRepository repository = (FirestoreDocumentRepository) target;
                return !repository.isOffline() ? Boolean.FALSE : repository.getDocumentById(uuid, continuation2);
            }
            default:
                return RealmHelpers.isPresent((LibraryStore) target, uuid, (Continuation) continuation2);
        }
    }

    /**
     * Takes a CoroutineFrame instead of a plain Continuation. Both kinds use
     * CommonUtils.listPageIds: kind 0 passes the repository while isOffline() is true, and kind 1
     * passes this adapter.
     */
    @Override
    public final Object prefetchThumbnails(CoroutineFrame coroutineFrame) {
        switch (this.kind) {
            case 0: {
                FirestoreDocumentRepository repository = (FirestoreDocumentRepository) this.target;
                return !repository.isOffline() ? EmptyItems.INSTANCE : CommonUtils.listPageIds(repository, coroutineFrame);
            }
            default:
                return CommonUtils.listPageIds(this, coroutineFrame);
        }
    }

    /**
     * Only kind 0 stores the listener, writing it directly into the repository's listener field.
     * Kind 1 ignores it.
     */
    @Override
    public final void setListener(DelegatingSyncStore delegatingSyncStore) {
        switch (this.kind) {
            case 0:
                ((FirestoreDocumentRepository) this.target).listener = delegatingSyncStore;
                return;
            default:
                return;
        }
    }

    /**
     * Kind 1 always reports true. Kind 0 returns the repository's own answer, the same value that
     * decides whether most methods above delegate.
     */
    @Override
    public final boolean isOffline() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                return ((FirestoreDocumentRepository) target).isOffline();
            default:
                return true;
        }
    }
}
