/*
 * Restores and saves a registry's state under one fixed bundle key. restoreState attaches the
 * controller if needed and accepts state only once, and only while the owner's lifecycle is below
 * STARTED. saveState merges any restored state with a fresh snapshot from every registered
 * provider.
 */
package unnamed;

import android.os.Bundle;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.Pair;

public final class SavedStateRestorer {
    public final SavedStateRegistryController controller;
    public final SavedStateRecreater recreater;

    public SavedStateRestorer(SavedStateRegistryController savedStateRegistryController) {
        this.controller = savedStateRegistryController;
        this.recreater = new SavedStateRecreater(savedStateRegistryController);
    }

    public final void restoreState(Bundle bundle) {
        SavedStateRegistryController controller = this.controller;
        LifecycleOwner2 lifecycleOwner2 = controller.owner;
        if (!controller.attached) {
            controller.performAttach();
        }
        // For example, CREATED passes this check, while STARTED or RESUMED skips to the error log
        // at the end.
        if (((LifecycleRegistry) lifecycleOwner2.getLifecycle()).state.compareTo(LifecycleState.STARTED) < 0) {
            if (!controller.restored) {
                // A null outer bundle or a missing key still marks the state restored, with
                // savedState null. A present key whose value is not a bundle fails through
                // throwMissing instead.
                if (bundle == null || !bundle.containsKey("androidx.lifecycle.BundlableSavedStateRegistry.key")) {
                    bundle = null;
                } else {
                    bundle = bundle.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
                    if (bundle == null) {
                        CharUtils.throwMissing("androidx.lifecycle.BundlableSavedStateRegistry.key");
                        throw null;
                    }
                }
                controller.savedState = bundle;
                controller.restored = true;
                return;
            }
            // A second restore before STARTED only warns and keeps the state stored by the first
            // one.
            CoroutineErrors.warn("SavedStateRegistry was already restored.");
            return;
        }
        Logger4.logError(((LifecycleRegistry) lifecycleOwner2.getLifecycle()).state, "performRestore cannot be called when owner is ");
    }

    public final void saveState(Bundle bundle) {
        SavedStateRegistryController controller = this.controller;
        Pair[] pair2Arr = new Pair[0];
        // Starts from an empty bundle and copies in the earlier savedState, so its entries survive
        // unless a provider with the same key overwrites them below.
        Bundle a = AtomicHelper.bundleOf(Arrays.copyOf(pair2Arr, pair2Arr.length));
        Bundle bundle2 = controller.savedState;
        if (bundle2 != null) {
            a.putAll(bundle2);
        }
        // Iterating under the controller lock serializes this read of the providers with other
        // code that holds the same lock.
        synchronized (controller.lock) {
            for (Map.Entry entry : (Set<Map.Entry>) controller.components.entrySet()) {
                String str = (String) entry.getKey();
                Bundle saveState = ((SavedStateProvider) entry.getValue()).saveState();
                str.getClass();
                a.putBundle(str, saveState);
            }
            Unit unit = Unit.INSTANCE;
        }
        // With no earlier state and no providers, the key is left out of the outer bundle
        // entirely.
        if (!a.isEmpty()) {
            bundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", a);
        }
    }

}
