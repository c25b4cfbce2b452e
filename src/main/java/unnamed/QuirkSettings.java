/*
 * Decides whether a device quirk applies, using a global flag plus per-class sets that force a
 * quirk on or off. A class in the force-enabled set always applies. Otherwise a class in the
 * force-disabled set never applies, and any other class applies only when both the global flag and
 * the caller's device flag are true. The constructor copies both sets, and equality, hashing and
 * toString are based on all three fields.
 */
package unnamed;

import java.util.Objects;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class QuirkSettings {
   public final boolean enabledWhenDeviceHasQuirk;
   public final Set forceEnabledQuirks;
   public final Set forceDisabledQuirks;

   public QuirkSettings(boolean enabledWhenDeviceHasQuirk, HashSet forceEnabledQuirks, HashSet forceDisabledQuirks) {
      this.enabledWhenDeviceHasQuirk = enabledWhenDeviceHasQuirk;
      // Copying the set means later changes to the caller's set have no effect here; a null
      // argument becomes an empty set.
      if (forceEnabledQuirks == null) {
         this.forceEnabledQuirks = Collections.emptySet();
      } else {
         this.forceEnabledQuirks = new HashSet<>(forceEnabledQuirks);
      }

      if (forceDisabledQuirks == null) {
         this.forceDisabledQuirks = Collections.emptySet();
      } else {
         this.forceDisabledQuirks = new HashSet<>(forceDisabledQuirks);
      }
   }

   public final boolean isQuirkEnabled(Class clazz, boolean quirkEnabledForDevice) {
      boolean enabled;
      // Force-enable is checked first, so a class placed in both sets counts as enabled; with no
      // forcing, a true device flag still gives false when enabledWhenDeviceHasQuirk is false.
      if (!this.forceEnabledQuirks.contains(clazz) && (this.forceDisabledQuirks.contains(clazz) || !this.enabledWhenDeviceHasQuirk || !quirkEnabledForDevice)) {
         enabled = false;
      } else {
         enabled = true;
      }

      return enabled;
   }

   @Override
   public boolean equals(Object obj) {
      // The result stays false unless the flag and both sets all match.
      boolean notEqual = false;
      if (!(obj instanceof QuirkSettings)) {
         return false;
      } else if (this == obj) {
         return true;
      } else {
         QuirkSettings other = (QuirkSettings)obj;
         boolean result = notEqual;
         if (this.enabledWhenDeviceHasQuirk == other.enabledWhenDeviceHasQuirk) {
            result = notEqual;
            // Set equality compares elements, so a null argument's empty set equals an empty
            // copied HashSet.
            if (Objects.equals(this.forceEnabledQuirks, other.forceEnabledQuirks)) {
               result = notEqual;
               if (Objects.equals(this.forceDisabledQuirks, other.forceDisabledQuirks)) {
                  result = true;
               }
            }
         }

         return result;
      }
   }

   @Override
   public int hashCode() {
      // Hashes the same three fields that equals compares, keeping the two methods consistent.
      return Objects.hash(this.enabledWhenDeviceHasQuirk, this.forceEnabledQuirks, this.forceDisabledQuirks);
   }

   @Override
   public String toString() {
      return "QuirkSettings{enabledWhenDeviceHasQuirk=" + this.enabledWhenDeviceHasQuirk + ", forceEnabledQuirks=" + this.forceEnabledQuirks + ", forceDisabledQuirks=" + this.forceDisabledQuirks + '}';
   }
}
