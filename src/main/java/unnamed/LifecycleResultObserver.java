/*
 * Ties a result callback, registered under a key, to a lifecycle. On start the registry maps the
 * key to the callback and contract; on stop that mapping is dropped; on destroy the key is
 * unregistered. Results that were held for the key, either already parsed or as a raw
 * ActivityResult in the bundle, are handed to the callback when the owner starts again.
 */
package unnamed;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LifecycleResultObserver implements LifecycleEventObserver {
    public final ResultRegistry registry;
    public final String key;
    public final ResultCallback callback;
    public final ResultContract resultParser;

    public LifecycleResultObserver(ResultRegistry resultRegistry, String str, ResultCallback resultCallback, ResultContract resultContract) {
        this.registry = resultRegistry;
        this.key = str;
        this.callback = resultCallback;
        this.resultParser = resultContract;
    }

    @Override
    public final void onStateChanged(LifecycleOwner2 lifecycleOwner, LifecycleEvent event) {
        Map map = this.registry.keyToCallback;
        LifecycleEvent lifecycleEvent = LifecycleEvent.ON_START;
        String resultKey = this.key;
        if (lifecycleEvent != event) {
            // On stop only the callback mapping is removed; on destroy the registry's unregister
            // handles the key; all other non-start events are ignored.
            if (LifecycleEvent.ON_STOP == event) {
                map.remove(resultKey);
                return;
            } else {
                if (LifecycleEvent.ON_DESTROY == event) {
                    this.registry.unregister(resultKey);
                    return;
                }
                return;
            }
        }
        Bundle bundle = this.registry.pendingResults;
        LinkedHashMap linkedHashMap = this.registry.parsedPendingResults;
        ResultContract contract = this.resultParser;
        ResultCallback resultCallback = this.callback;
        map.put(resultKey, new ResultEntry(contract, resultCallback));
        // Deliver results that arrived while the observer was not started.
        if (linkedHashMap.containsKey(resultKey)) {
            Object obj = linkedHashMap.get(resultKey);
            // Removed before the callback runs, so a parsed result is delivered only once.
            linkedHashMap.remove(resultKey);
            resultCallback.onActivityResult(obj);
        }
        // A raw ActivityResult left in the bundle is removed, then parsed by the contract from its
        // data and result code before delivery.
        ActivityResult activityResult = (ActivityResult) ParcelableCompat.getParcelable(bundle, resultKey, ActivityResult.class);
        if (activityResult != null) {
            bundle.remove(resultKey);
            int resultCode = activityResult.resultCode;
            resultCallback.onActivityResult(contract.parseResult(activityResult.data, resultCode));
        }
    }
}
