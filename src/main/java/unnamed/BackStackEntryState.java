/*
 * Holds the working state of one navigation back-stack entry. It copies the entry's destination,
 * route, arguments, saved bundle and lifecycle state. It also builds a saved-state restorer and a
 * lifecycle tracker, and resolves a view model at construction. updateState attaches and restores
 * saved state on its first call only, guarded by initialized. On every call it then pushes the
 * lower of the current and target lifecycle states into the tracker.
 */
package unnamed;

import android.os.Bundle;

import java.util.Arrays;

public final class BackStackEntryState {
   /**
    * Becomes true on the first updateState call, so attach and restore never run twice.
    */
   public boolean initialized;
   public final NavEntryInfo entry;
   public final RouteDestination destination;
   public final Bundle savedState;
   public LifecycleState currentState;
   public final StoreProvider storeProvider;
   public final String route;
   public final Bundle arguments;
   public final SavedStateRestorer savedStateController;
   public final LifecycleTracker lifecycleEntry;
   /**
    * Starts at INITIALIZED and caps the state that updateState hands the tracker.
    */
   public LifecycleState targetState;
   public final NavViewModel viewModel;
   public final LazyValue viewModelLazy;

   public BackStackEntryState(NavEntryInfo entry) {
      this.entry = entry;
      this.destination = entry.destination;
      this.savedState = entry.savedState;
      this.currentState = entry.currentState;
      this.storeProvider = entry.storeProvider;
      this.route = entry.route;
      this.arguments = entry.arguments;
      SavedStateStore store = new SavedStateStore(entry, new InitializerFactory(entry, 10));
      this.savedStateController = new SavedStateRestorer(store);
      InitializerHolder initializer = new InitializerHolder(6);
      LazyValue lazyViewModel = new LazyValue(initializer);
      this.lifecycleEntry = new LifecycleTracker(entry);
      this.targetState = LifecycleState.INITIALIZED;
      // Calling getValue here runs the view model's initializer during construction rather than on
      // first use.
      this.viewModel = (NavViewModel)lazyViewModel.getValue();
      InitializerHolder laterInitializer = new InitializerHolder(7);
      this.viewModelLazy = new LazyValue(laterInitializer);
   }

   public final Bundle copySavedState() {
      Bundle state = this.savedState;
      if (state == null) {
         return null;
      }

      // Starts from an empty bundle, since no pairs are passed, and then copies every saved key
      // into it. Changes to the returned bundle's keys leave the stored bundle untouched.
      Bundle bundle = AtomicHelper.newBundle(Arrays.copyOf(new Pair[0], 0));
      bundle.putAll(state);
      return bundle;
   }

   public final void updateState() {
      if (!this.initialized) {
         SavedStateRestorer restorer = this.savedStateController;
         // The controller must be attached before restoreState reads the arguments.
         restorer.controller.performAttach();
         this.initialized = true;
         // Entry-level attachment happens only when the entry has a store provider.
         if (this.storeProvider != null) {
            LifecycleDispatch.attachEntry(this.entry);
         }

         restorer.restoreState(this.arguments);
      }

      // Enum ordinals give the order. With current at ordinal 2 and target at 4, the tracker gets
      // currentState. Equal ordinals take targetState, which is the same level.
      int current = this.currentState.ordinal();
      int target = this.targetState.ordinal();
      LifecycleTracker tracker = this.lifecycleEntry;
      // The lifecycle never moves past the lower of the two states
      if (current < target) {
         tracker.setCurrentState(this.currentState);
         return;
      }

      tracker.setCurrentState(this.targetState);
   }

   @Override
   public final String toString() {
      // Produces the entry class's simple name, then the route in parentheses, then the
      // destination.
      String name = ReflectionSupport.factory.getOrCreateKotlinClass(NavEntryInfo.class).getSimpleName();
      StringBuilder builder = new StringBuilder("(");
      builder.append(this.route);
      builder.append(")");
      return name + builder.toString() + " destination=" + this.destination;
   }
}
