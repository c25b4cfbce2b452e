/*
 * Function0 whose invoke builds preference access for one DocumentStore from a file name made of
 * the store id plus a fixed suffix, so store id abc with kind 1 opens abc_icons. Kind 0 goes
 * through pj5.x for the destinations file, kinds 1 to 3 wrap the icon, synced-icon and loose-icon
 * files in IconPreferenceStore, and any other kind returns the bare SharedPreferences of the
 * rebuild-documents file.
 */
package unnamed;

import android.content.SharedPreferences;

import kotlin.jvm.functions.Function0;

/**
 * Lazily opens one of the per-store preference files, selected by {@link #kind}.
 */
public final class PreferencesSupplier implements Function0 {
    public final int kind;
    public final DocumentStore store;

    /**
     * Argument order is store first, then kind, the reverse of the field order.
     */
    public PreferencesSupplier(DocumentStore store, int n) {
        this.kind = n;
        this.store = store;
    }

    @Override
    public final Object invoke() {
        int n = this.kind;
        DocumentStore documentStore = this.store;
        switch (n) {
            case 0: {
                // Only this kind uses pj5.x with true instead of pj5.H with 2, and its result is
                // returned unwrapped.
                return pj5.x(documentStore.context, documentStore.getId().concat("_destinations"), true);
            }
            case 1: {
                SharedPreferences sharedPreferences = pj5.H(2, documentStore.context, documentStore.getId().concat("_icons"));
                return new IconPreferenceStore(sharedPreferences);
            }
            case 2: {
                SharedPreferences sharedPreferences = pj5.H(2, documentStore.context, documentStore.getId().concat("_syncedIcons"));
                return new IconPreferenceStore(sharedPreferences);
            }
            case 3: {
                SharedPreferences sharedPreferences = pj5.H(2, documentStore.context, documentStore.getId().concat("_looseIcons"));
                return new IconPreferenceStore(sharedPreferences);
            }
            default: {
                // Reached for kind 4 and for any value outside 0 to 3; unlike kinds 1 to 3, the
                // SharedPreferences is not wrapped.
                return pj5.H(2, documentStore.context, documentStore.getId().concat("_rebuildDocuments"));
            }
        }
    }
}
