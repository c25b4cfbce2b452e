/*
 * Lazily builds one component per provider and caches it, using double-checked locking on the
 * volatile component field and a private lock. The handler constructor sets kind 0, which builds
 * an AppComponent from the handler's delegate. The fragment constructor sets kind 1, which builds
 * an ApplicationComponent from the entry point of the fragment's host.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

public final class HiltComponentProvider implements ComponentManager {
   public final int kind;
   public volatile ComponentHolder2 component;
   public final Object lock;
   public final Object source;

   public HiltComponentProvider(MultiPurposeHandler handler) {
      kind = 0;
      lock = new Object();
      source = handler;
   }

   public HiltComponentProvider(Fragment fragment) {
      kind = 1;
      lock = new Object();
      source = fragment;
   }

   // unwraps context wrappers until an Activity or a plain context is reached
   public static final Context unwrapContext(Context context) {
      while (context instanceof ContextWrapper && !(context instanceof Activity)) {
         context = ((ContextWrapper) context).getBaseContext();
      }
      return context;
   }

   public ApplicationComponent createFragmentComponent() {
      Fragment fragment = (Fragment)source;
      if(fragment.getHost() != null) {
         // checkState fails unless the host implements ComponentManagerHolder.
         Assertions.checkState(fragment.getHost() instanceof ComponentManagerHolder, "Hilt Fragments must be attached to an @AndroidEntryPoint Activity. Found: %s", fragment.getHost().getClass());
         ActivityComponent component = (ActivityComponent)(FragmentEntryPoint)CommonUtils.getEntryPoint(fragment.getHost(), FragmentEntryPoint.class);
         return new ApplicationComponent(component.appComponent, component.viewComponentBuilder);
      } else {
         // With no host, the error is reported and null is returned; get stores that null, so a
         // later call tries again.
         ErrorReporter.report("Hilt Fragments must be attached before creating the component.");
         return null;
      }
   }

   private Object createComponent() {
      // The first check skips the lock once the component is built; the second check, made under
      // the lock, stops two threads from both building one.
      if((AppComponent)component == null) {
         synchronized(lock) {
            if((AppComponent)component == null) {
               MultiPurposeHandler handler = (MultiPurposeHandler)source;
               ComponentModule module = new ComponentModule((ApplicationHolder)handler.delegate, false);
               component = new AppComponent(module);
            }
         }
      }

      return (AppComponent)component;
   }

   @Override
   public final Object get() {
      // Kind 1 and any other value take the fragment path.
      switch(kind) {
         case 0:
            return this.createComponent();
         default: {
            if((ApplicationComponent)component == null) {
               synchronized(lock) {
                  if((ApplicationComponent)component == null) {
                     component = this.createFragmentComponent();
                  }
               }
            }

            return (ApplicationComponent)component;
         }
      }
   }
}
