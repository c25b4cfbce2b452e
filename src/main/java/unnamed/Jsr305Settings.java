/*
 * Value object for a global and a migration ReportLevel plus an empty user-defined map. Equality,
 * hashing and the string form use all three, and ignoreAll records whether both levels are IGNORE.
 */
package unnamed;

import java.util.Map;

public final class Jsr305Settings {
   public final ReportLevel globalLevel;
   public final ReportLevel migrationLevel;
   public final Map userDefinedLevels;
   public final boolean ignoreAll;

   public Jsr305Settings(ReportLevel globalLevel, ReportLevel migrationLevel) {
      this.globalLevel = globalLevel;
      this.migrationLevel = migrationLevel;
      this.userDefinedLevels = EmptyMap.INSTANCE;
      // the lazy value is created but not kept
      DispatchingLambda renderer = new DispatchingLambda(this, 16);
      new SynchronizedLazy(renderer);
      ReportLevel ignore = ReportLevel.IGNORE;
      // ignoreAll is true only when both levels are IGNORE; for example, a null migrationLevel
      // gives false.
      this.ignoreAll = globalLevel == ignore && migrationLevel == ignore;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof Jsr305Settings) {
            Jsr305Settings settings = (Jsr305Settings) other;
            if (this.globalLevel == settings.globalLevel && this.migrationLevel == settings.migrationLevel && this.userDefinedLevels.equals(settings.userDefinedLevels)) {
               return true;
            }
         }
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      // A null migrationLevel adds 0, but a null globalLevel throws here. The parts combine as
      // (global * 31 + migration) * 31 + userDefined.
      return (this.globalLevel.hashCode() * 31 + (this.migrationLevel != null ? this.migrationLevel.hashCode() : 0)) * 31 + this.userDefinedLevels.hashCode();
   }

   @Override
   public final String toString() {
      return "Jsr305Settings(globalLevel=" + this.globalLevel + ", migrationLevel=" + this.migrationLevel + ", userDefinedLevelForSpecificAnnotation="
            + this.userDefinedLevels + ")";
   }
}
