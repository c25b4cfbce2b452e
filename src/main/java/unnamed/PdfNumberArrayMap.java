/*
 * Maps string keys to NumberEntry lists. Typed getters read the first number, the whole list or a
 * running sum, and each falls back to a default for a missing key or an empty list. Every kind
 * starts with an empty map, and the kind changes only toString.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PdfNumberArrayMap {
   public final int kind;
   public final HashMap entries;

   public PdfNumberArrayMap(int kind) {
      this.kind = kind;
      switch (kind) {
         case 1:
            this.entries = new HashMap<>();
            return;
         case 2:
            this.entries = new HashMap<>();
            return;
         case 3:
            this.entries = new HashMap<>();
            return;
         case 4:
            this.entries = new HashMap<>();
            new HashMap<>();
            return;
         default:
            this.entries = new HashMap<>();
            return;
      }
   }

   public Boolean getBoolean(String key) {
      boolean result = false;
      NumberEntry list = this.getEntry(key);
      if (list != null) {
         ArrayList values = list.values;
         if (!values.isEmpty()) {
            Boolean defaultValue = Boolean.FALSE;
            // Only Integer 0 and 1 map to false and true. Any other number, such as a Double 1.0
            // or an Integer 2, logs a warning and gives false, and a missing key or empty list
            // gives false with no warning.
            Number value = (Number) values.get(0);
            parsed: {
               if (value instanceof Integer) {
                  int intValue = value.intValue();
                  if (intValue == 0) {
                     break parsed;
                  }
                  if (intValue == 1) {
                     defaultValue = Boolean.TRUE;
                     break parsed;
                  }
               }
               Log.w("PdfBox-Android", "Expected boolean, got " + value + ", returning default " + defaultValue);
            }
            result = defaultValue;
         }
      }
      return result;
   }

   public List getRunningSum(String key) {
      NumberEntry list = this.getEntry(key);
      if (list == null || list.values.isEmpty()) {
         return null;
      } else {
         ArrayList l2 = new ArrayList<>(list.values);
         // Each element becomes the int sum of itself and the already-summed element before it;
         // for example, [2, 3, 5] becomes [2, 5, 10]. Fractions are truncated, and the stored list
         // is unchanged because only a copy is summed.
         for (int i = 1; i < l2.size(); ++i) {
            Number previous = (Number) l2.get(i - 1);
            Number current = (Number) l2.get(i);
            l2.set(i, current.intValue() + previous.intValue());
         }
         return l2;
      }
   }

   public List getListOrDefault(String key, List defaultValue) {
      NumberEntry list = this.getEntry(key);
      if (list != null && !list.values.isEmpty()) {
         // Returns the stored list itself, so any change the caller makes alters the map's
         // contents.
         return list.values;
      } else {
         return defaultValue;
      }
   }

   public Number getNumber(String key, Number defaultValue) {
      NumberEntry list = this.getEntry(key);
      if (list == null || list.values.isEmpty()) {
         return defaultValue;
      } else {
         return list.get(0);
      }
   }

   public NumberEntry getEntry(String key) {
      return (NumberEntry) entries.get(key);
   }

   @Override
   public String toString()
   {
      switch (kind) {
         case 0: {
            StringBuilder builder = new StringBuilder();
            RealmHelpers.appendClassNameOf(PdfNumberArrayMap.class, builder, "[entries=");
            return builder.append(entries).append("]").toString();
         }
         default:
            return super.toString();
      }
   }
}
