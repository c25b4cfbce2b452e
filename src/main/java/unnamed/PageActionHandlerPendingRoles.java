// The roles of the R8-merged PageActionHandler (one FunctionReferenceImpl per method reference, told
// apart by `opcode`) whose classes are not in the build: moved here verbatim from PageActionHandler.invoke()'s
// switch. Each case goes back once what it names compiles. This file stays in build/excluded.txt.
package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;
import com.rb.rocketbook.store.model.Page;
import com.rb.rocketbook.ui.ReAuthenticateActivity;
import com.rb.rocketbook.ui.home.main.HomeFragment;
import com.rb.rocketbook.ui.preview.PreviewConfirmationFragment;
import com.rb.rocketbook.ui.preview.PreviewFragment;
import com.rb.rocketbook.ui.preview.PreviewOrderFragment;
import com.rb.rocketbook.ui.review.ReviewFragment;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.Result.Failure;

            /**
             * Reads the registry's entries into a list while holding its lock. The unlock sits in
             * finally, so an exception from that read still releases the lock. The iteration below
             * runs after the lock is dropped.
             */
            case 2: {
                EntryRegistry registry = (EntryRegistry) this.receiver;
                ReentrantLock lock = registry.lock;
                lock.lock();
                Iterable iterable;
                try {
                    iterable = CollectionUtils.toList(registry.entries.values());
                } finally {
                    lock.unlock();
                }
                Iterator iterator = iterable.iterator();
                if (iterator.hasNext()) {
                    // any registered entry makes this call fail with a NullPointerException
                    iterator.next();
                    throw null;
                }
                // With no registered entries, the call completes and returns Unit.
                return Unit.INSTANCE;
            }
            case 3: {
                // Hands the throwable argument to the receiver's onFailure and returns Unit rather
                // than a value.
                Throwable error = (Throwable) arg;
                ((FailureHandler) this.receiver).onFailure(error);
                return Unit.INSTANCE;
            }
            /**
             * Cases 4 to 6 cast the argument and return the receiver's result unchanged. Cases 5
             * and 6 share one converter and call convert and revert respectively.
             */
            case 4: {
                Query query = (Query) arg;
                return ((QueryHandler) this.receiver).handle(query);
            }
            case 5: {
                Record record = (Record) arg;
                return ((RecordConverter) this.receiver).convert(record);
            }
            case 6: {
                Record record = (Record) arg;
                return ((RecordConverter) this.receiver).revert(record);
            }
            case 7: {
                NotifierRef ref = (NotifierRef) this.receiver;
                // When target yields no notifier, nothing is refreshed and Unit is still returned.
                Notifier notifier = (Notifier) ref.target.get();
                if (notifier != null) {
                    ChangeTracker tracker = notifier.getTracker();
                    // Replaces the holder's snapshot with one built from the tracker's key and the
                    // current values of the owner's registry items.
                    tracker.holder.snapshot = new Snapshot(tracker.key, ((Registry) tracker.owner.registry).items.values());
                }
                return Unit.INSTANCE;
            }
            case 9: {
                Bundle bundle = (Bundle) arg;
                OrderSelectionState state = (OrderSelectionState) this.receiver;
                BaseBundle copy = new Bundle(bundle);
                StateHolder selected = state.selected;
                // only when the bundle actually holds a boolean under this key
                if (copy.getBoolean("isSelected", false) == copy.getBoolean("isSelected", true)) {
                    Boolean isSelected = copy.getBoolean("isSelected");
                    selected.update(null, isSelected);
                }
                // A missing "selectedOrder" becomes an empty string, so parsing still runs on a
                // non-null string.
                String json = copy.getString("selectedOrder");
                if (json == null) {
                    json = "";
                }
                JsonParser parser = JsonParsers.create(false);
                Object result;
                try {
                    // Any Throwable from parse is wrapped in Result.Failure, so parse errors flow
                    // through the same path as successes.
                    result = parser.parse(json, new OrderListType());
                } catch (Throwable e) {
                    result = new Failure(e);
                }
                Throwable error = Results.exceptionOrNull(result);
                if (error != null) {
                    // The logged message carries the raw text, for example "failed to get object:
                    // " followed by the JSON.
                    Logger.TREE.error(error, "failed to get object: ".concat(json));
                }
                Object orders = null;
                // A Failure leaves orders null, so a bad payload changes neither list and sends no
                // change notice.
                if (!(result instanceof Failure)) {
                    orders = result;
                }
                if (orders != null) {
                    List list = (List) orders;
                    // The same parsed list fills both orders and selectedOrders. Observers are
                    // notified once, after both are filled.
                    ListUtils.copyInto(list, state.orders);
                    ListUtils.copyInto(list, state.selectedOrders);
                    state.notifyChanged();
                }
                return Unit.INSTANCE;
            }
            /**
             * Cases 16 to 18 need the fragment's storage to be set. When it is null, the
             * uninitialized-property error naming "storage" is raised before any page is touched.
             * Case 16 saves the page, 17 removes it, and 18 returns findPage's result.
             */
            case 16: {
                Page page = (Page) arg;
                PreviewOrderFragment fragment = (PreviewOrderFragment) this.receiver;
                PageStorage storage = fragment.storage;
                if (storage == null) {
                    PropertyChecks.throwUninitialized("storage");
                    throw null;
                }
                ((PageStorageImpl) storage).savePage(page);
                return Unit.INSTANCE;
            }
            case 17: {
                Page page = (Page) arg;
                PreviewOrderFragment fragment = (PreviewOrderFragment) this.receiver;
                PageStorage storage = fragment.storage;
                if (storage == null) {
                    PropertyChecks.throwUninitialized("storage");
                    throw null;
                }
                ((PageStorageImpl) storage).removePage(page);
                return Unit.INSTANCE;
            }
            case 18: {
                Page page = (Page) arg;
                PreviewOrderFragment fragment = (PreviewOrderFragment) this.receiver;
                PageStorage storage = fragment.storage;
                if (storage == null) {
                    PropertyChecks.throwUninitialized("storage");
                    throw null;
                }
                return ((PageStorageImpl) storage).findPage(page);
            }
