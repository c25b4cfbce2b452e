/*
 * Holds a pack store, a session state and two lazy providers, and uses them to switch activation
 * on or off. setActive reads whether a pack was active, updates the state, and queues an
 * ActivationRunnable on the lazily fetched executor only when activation goes from off to on.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class AssetPackManager {

  public static final TaggedLogger logger = new TaggedLogger("AssetPackManager");

  public final PackStore packStore;
  public final LazyProvider stateProvider;
  public final SessionState sessionState;
  public final LazyProvider executorProvider;

  public AssetPackManager(
      PackStore packStore,
      LazyProvider stateProvider,
      SessionState sessionState,
      LazyProvider executorProvider) {
    new Handler(Looper.getMainLooper());
    this.packStore = packStore;
    this.stateProvider = stateProvider;
    this.sessionState = sessionState;
    this.executorProvider = executorProvider;
  }

  public final void setActive(boolean active) {
      boolean wasActive;
      ActivePackState state = this.sessionState;
      Executor executor;

      // The old activity is read under the state's lock before setActive changes it, so the
      // transition can be detected.
      synchronized (state) {
          wasActive = state.activePack != null;
      }

    state.setActive(active);

    // Nothing is queued when active is false or when activePack was already set before the call.
    if (active && !wasActive) {
      executor = (Executor) this.executorProvider.get();
      executor.execute(new ActivationRunnable(this, 15));
    }
  }
}
