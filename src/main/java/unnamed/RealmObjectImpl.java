/*
 * Realm handle whose live reference and settings come from the base class, offering copy-in,
 * delete, a writability check and query creation.
 */
package unnamed;

import io.realm.kotlin.internal.interop.LongPointerWrapper;
import io.realm.kotlin.internal.interop.realmcJNI;

import java.util.Arrays;
import java.util.LinkedHashMap;

public final class RealmObjectImpl extends RealmObjectBase implements RealmObjectInterop, RealmCoreModel {
   public final SimpleMarker copyToRealm(SimpleMarker instance) {
      RealmSettings settings = (RealmSettings)this.configuration;
      LiveRealmHandle reference = super.getLiveReference();
      int initTrigger = CopyUtils.INIT_TRIGGER;
      // Each call starts CopyUtils with an empty cache and the ALL converter set, using the
      // settings' mapper.
      LinkedHashMap cache = new LinkedHashMap<>();
      return (SimpleMarker)CopyUtils.copyToRealm(settings.mapper, reference, instance, ValueConverter.ALL, cache);
   }

   public final void deleteFromRealm(ManagedObject object) {
      // getClass on the object serves as a null check before its reference is deleted.
      object.getClass();
      CloseableUtils.referenceOf(object).delete();
   }

   public final boolean isWritable() {
      // Reads the raw native pointer of the live reference's database handle for the native
      // writability query.
      long pointer = ((LongPointerWrapper)super.getLiveReference().dbPointer).getPtr$cinterop_release();
      int initTrigger = NativeInterop.INIT_TRIGGER;
      return realmcJNI.realm_is_writable(pointer);
   }

   @Override
   public final RealmHandle getRealmReference() {
      return super.getLiveReference();
   }

   @Override
   public final QueryHandle invokeMethod(SelectableItem clazz, String query, Object... args) {
      clazz.getClass();
      // The arguments are copied, so the callee receives its own array.
      return CodeHelpers.createObject(this, clazz, query, Arrays.copyOf(args, args.length));
   }

   public RealmObjectImpl(RealmOwner owner, RealmSettings settings, FormatHolder holder) {
      super(owner, settings, holder);
   }
}
