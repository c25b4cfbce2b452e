/*
 * A DestinationStore whose constructor passes all twelve dependencies straight to the parent in
 * the same order, adding no state of its own. Its only override, getId, returns the fixed name
 * RoomFirestoreStorageManager.
 */
package unnamed;

import android.content.Context;

public final class RoomFirestoreStorageManager extends DestinationStore {
    public RoomFirestoreStorageManager(Context context, CoroutineScopeCache coroutineScopeCache, PreferenceReader settingsManager, UserSession userAccountManager, CloudFileSync suspendOwner, Object networkMonitor, StoreRepository userRepository, StoreRepository settingsRepository, StoreRepository componentRepository, StoreRepository categoryRepository, StoreRepository shapeRepository, StoreRepository packRepository) {
        super(context, coroutineScopeCache, settingsManager, userAccountManager, suspendOwner, networkMonitor, userRepository, settingsRepository, componentRepository, categoryRepository, shapeRepository, packRepository);
    }

    @Override
    public final String getId() {
        return "RoomFirestoreStorageManager";
    }
}
