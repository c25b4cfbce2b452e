// The app's own roles of MultiActionCallable (R8-merged; one Function0 per role, told apart by `kind`)
// whose classes are not in the build yet: moved here verbatim from MultiActionCallable.invoke()'s switch,
// with the constructor that only case 0 uses. Each case goes back once what it names compiles.
// This file stays in build/excluded.txt.
package unnamed;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.WorkDatabase;

import com.rb.rocketbook.ui.custom.view.recyclerview.CustomRecyclerView;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

    /**
     * The boolean is never read. This constructor always selects case 0.
     */
    public MultiActionCallable(ObserverRegistry registry, RegisteredObserver observer, boolean ignored) {
        this.kind = 0;
        this.first = registry;
        this.second = observer;
    }


            case 0:
                ObserverRegistry registry = (ObserverRegistry) this.first;
                RegisteredObserver observer = (RegisteredObserver) this.second;
                Object obj = registry.lock;
                // Reading the list, filtering it and writing it back all happen while holding
                // registry.lock. Another thread synchronizing on the same lock cannot change
                // observers between the read and the write.
                synchronized (obj) {
                    yj8 state = registry.observers;
                    Iterable value = (Iterable) state.getValue();
                    ArrayList list = new ArrayList<>();
                    // Keeps every entry except the given observer.
                    for (Object item : value) {
                        if (do9.g((RegisteredObserver) item, observer)) {
                            continue;
                        }
                        list.add(item);
                    }
                    state.g(null, list);
                }
                return Unit.INSTANCE;
            case 1:
                ImageView imageView = (ImageView) this.first;
                Function0 function0 = (Function0) this.second;
                // The function is posted to the view's queue instead of being called here, so it
                // runs later on the thread that handles this view.
                imageView.post(new IndexedRunnable(2, function0));
                return Unit.INSTANCE;
            case 2:
                CustomRecyclerView customRecyclerView = (CustomRecyclerView) this.first;
                RecyclerCallback callback = (RecyclerCallback) this.second;
                ArrayList arrayList = customRecyclerView.callbacks;
                // When callbacks is null there is nothing to remove, and the call does nothing.
                if (arrayList != null) {
                    arrayList.remove(callback);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            case 3:
                eg7 regex = (eg7) this.first;
                CharSequence charSequence = (CharSequence) this.second;
                // The getClass calls are null checks. A null input throws NullPointerException
                // before the matcher is built.
                charSequence.getClass();
                Matcher matcher = regex.a.matcher(charSequence);
                matcher.getClass();
                // The search always starts at index 0 of the input.
                return Drawables2.findNext(matcher, 0, charSequence);
            case 5:
                final DispatchLambda2 dispatchLambda2 = (DispatchLambda2) this.first;
                ConnectivityManager connectivityManager = (ConnectivityManager) this.second;
                synchronized (SharedNetworkCallback.lock) {
                    Map map = SharedNetworkCallback.requests;
                    // When the last request is removed, the shared callback is unregistered and
                    // its cached connection state is reset, so the next registration starts from
                    // nothing. This runs under the same lock as the map update, so a new request
                    // cannot slip in between.
                    map.remove(dispatchLambda2);
                    if (map.isEmpty()) {
                        Logger2 logger = Logger2.get();
                        String tag = ConstraintTags.TAG;
                        logger.debug(tag, "NetworkRequestConstraintController unregister shared callback");
                        connectivityManager.unregisterNetworkCallback(SharedNetworkCallback.callback);
                        SharedNetworkCallback.registered = false;
                        SharedNetworkCallback.lastCapabilities = null;
                        SharedNetworkCallback.lastConnected = false;
                    }
                }
                return Unit.INSTANCE;
            default:
                // Covers kind 6 and any other value not listed above.
                MultiActionFunction multiActionFunction = (MultiActionFunction) this.first;
                return multiActionFunction.invoke((WorkDatabase) this.second);
