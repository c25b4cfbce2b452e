/*
 * Builds name and key lookup tables for a realm's classes, using its native pointer. For each
 * class key, the constructor fetches the class info over JNI, pairs the class name with a matching
 * companion and builds a `cq0`. It then indexes these by name and by the key read from the info.
 * The getters look up by name or by key, and `getClassOrFail` reports a name that is absent.
 */
package unnamed;

import io.realm.kotlin.internal.interop.LongPointerWrapper;
import io.realm.kotlin.internal.interop.NativePointer;
import io.realm.kotlin.internal.interop.realm_class_info_t;
import io.realm.kotlin.internal.interop.realmcJNI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class RealmSchema {
   public final NativePointer realmPointer;
   public final Map classesByName;
   public final Map classesByKey;

   public RealmSchema(NativePointer realmPointer, Collection companions) {
      super();
      realmPointer.getClass();
      companions.getClass();
      this.realmPointer = realmPointer;
      // Class keys are listed from the native realm.
      ArrayList classKeys = io.realm.kotlin.internal.interop.b.f(realmPointer);
      ArrayList nameEntries = new ArrayList<>(qb1.I0(classKeys, 10));

      for (i71 classKey : (ArrayList<i71>)classKeys) {
         long key = classKey.a;
         NativePointer pointer = this.realmPointer;
         pointer.getClass();
         // A fresh info struct is used for each class and filled by `realm_get_class`.
         realm_class_info_t info = new realm_class_info_t();
         long nativePtr = ((LongPointerWrapper)pointer).getPtr$cinterop_release();
         int unused = nca.a;
         realmcJNI.realm_get_class(nativePtr, key, info.a, info);
         String name = realmcJNI.realm_class_info_t_name_get(info.a, info);
         name.getClass();
         // The primary key, property counts and flags are read but discarded; only the name and
         // key go into `cq0`.
         realmcJNI.realm_class_info_t_primary_key_get(info.a, info).getClass();
         realmcJNI.realm_class_info_t_num_properties_get(info.a, info);
         realmcJNI.realm_class_info_t_num_computed_properties_get(info.a, info);
         long classKeyValue = realmcJNI.realm_class_info_t_key_get(info.a, info);
         realmcJNI.realm_class_info_t_flags_get(info.a, info);

         // use the companion only when exactly one has this class name
         Iterator iterator = companions.iterator();
         Object companion = null;
         boolean found = false;
         Object candidate = null;
         while (true) {
            if (!iterator.hasNext()) {
               if (found) {
                  companion = candidate;
               }
               break;
            }

            Object next = iterator.next();
            if (!do9.g(((va7)next).getIo_realm_kotlin_className(), name)) {
               continue;
            }

            if (found) {
               // A second match ends the loop with `companion` still null; for example, two
               // companions named "Note" give null, one gives that companion, and none gives null.
               break;
            }

            found = true;
            candidate = next;
         }

         cq0 classInfo = new cq0(this.realmPointer, name, classKeyValue, (va7)companion);
         nameEntries.add(new rg6(name, classInfo));
      }

      this.classesByName = me5.N(nameEntries);
      ArrayList keyEntries = new ArrayList<>(this.classesByName.size());

      for (Map.Entry entry : (Set<Map.Entry>)this.classesByName.entrySet()) {
         cq0 classInfo = (cq0)entry.getValue();
         // Keyed by `classInfo.b_2`, the key read from the info struct, not by the loop's
         // `classKey`.
         keyEntries.add(new rg6(new i71(classInfo.b_2), classInfo));
      }

      this.classesByKey = me5.N(keyEntries);
   }

   public final cq0 getClassByName(String className) {
      className.getClass();
      return (cq0)this.classesByName.get(className);
   }

   public final cq0 getClassByKey(long key) {
      // Wraps the raw key in `i71` so it matches the map's keys.
      return (cq0)this.classesByKey.get(new i71(key));
   }

   public final cq0 getClassOrFail(String className) {
      className.getClass();
      cq0 classInfo = this.getClassByName(className);
      if (classInfo != null) {
         return classInfo;
      } else {
         // An absent name goes to `CoroutineErrors.fail` with a message that names the class.
         CoroutineErrors.fail("Schema does not contain a class named '" + className + "'");
         return null;
      }
   }
}
