/*
 * Fragment that hosts string-keyed LifecycleHelper objects kept in a FragmentLifecycleHelper and
 * forwards its own callbacks to them. Each callback calls the superclass first; start, resume,
 * stop and destroy then set the dispatcher's state field and call the matching method on every
 * registered helper, while create and save-state are handed to the dispatcher as a whole. Dump
 * output and activity results are passed on to every helper too.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public final class ComponentHostFragment extends androidx.fragment.app.m implements HelperHost {
   public static final WeakHashMap instances = new WeakHashMap();
   public final FragmentLifecycleHelper lifecycleDispatcher = new FragmentLifecycleHelper((byte)0, 21);

   @Override
   public final void addHelper(String key, LifecycleHelper helper) {
      // Registration goes through the dispatcher, which owns the helpers map read by every
      // callback below.
      this.lifecycleDispatcher.register(key, helper);
   }

   @Override
   public final void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
      super.dump(prefix, fd, writer, args);
      // Helpers print after the fragment's own dump, each with the same prefix and arguments.
      Iterator iterator = ((Map)this.lifecycleDispatcher.helpers).values().iterator();

      while(iterator.hasNext()) {
         ((LifecycleHelper)iterator.next()).dump(prefix, fd, writer, args);
      }
   }

   @Override
   public final LifecycleHelper getHelper(Class type, String key) {
      // Class.cast throws ClassCastException if the stored helper is of another type, and passes
      // null through when the key has no entry.
      return (LifecycleHelper)type.cast(((Map)this.lifecycleDispatcher.helpers).get(key));
   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      Iterator iterator = ((Map)this.lifecycleDispatcher.helpers).values().iterator();

      while(iterator.hasNext()) {
         ((LifecycleHelper)iterator.next()).onActivityResult(requestCode, resultCode, data);
      }
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // Bundle handling, including the null bundle of a first creation, is left to the dispatcher.
      this.lifecycleDispatcher.onCreate(bundle);
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      FragmentLifecycleHelper dispatcher = this.lifecycleDispatcher;
      // The state is set before the helpers run, so a helper reading the dispatcher during its own
      // callback sees the new value; start, resume and stop follow the same order.
      dispatcher.state = 5;
      Iterator iterator = ((Map)dispatcher.helpers).values().iterator();

      while(iterator.hasNext()) {
         ((LifecycleHelper)iterator.next()).onDestroy();
      }
   }

   @Override
   public final void onResume() {
      super.onResume();
      FragmentLifecycleHelper dispatcher = this.lifecycleDispatcher;
      dispatcher.state = 3;
      Iterator iterator = ((Map)dispatcher.helpers).values().iterator();

      while(iterator.hasNext()) {
         ((LifecycleHelper)iterator.next()).onResume();
      }
   }

   @Override
   public final void onSaveInstanceState(Bundle bundle) {
      super.onSaveInstanceState(bundle);
      this.lifecycleDispatcher.onSaveInstanceState(bundle);
   }

   @Override
   public final void onStart() {
      super.onStart();
      FragmentLifecycleHelper dispatcher = this.lifecycleDispatcher;
      dispatcher.state = 2;
      Iterator iterator = ((Map)dispatcher.helpers).values().iterator();

      while(iterator.hasNext()) {
         ((LifecycleHelper)iterator.next()).onStart();
      }
   }

   @Override
   public final void onStop() {
      super.onStop();
      FragmentLifecycleHelper dispatcher = this.lifecycleDispatcher;
      dispatcher.state = 4;
      Iterator iterator = ((Map)dispatcher.helpers).values().iterator();

      while(iterator.hasNext()) {
         ((LifecycleHelper)iterator.next()).onStop();
      }
   }
}
