/*
 * Maps each RoundingMode ordinal to a case number from 1 to 8 so that a switch on rounding mode
 * can jump on an int. For example, HALF_UP has ordinal 4, so map[4] holds 7.
 */
package unnamed;

import java.math.RoundingMode;

public abstract class RoundingModeSwitchMap {

   public static final int[] $SwitchMap$java$math$RoundingMode;


   static {
      RoundingMode[] values = RoundingMode.values();
      // The array is sized from the enum's runtime values, so any constant not assigned below
      // keeps the default 0.
      int[] map = new int[values.length];
      $SwitchMap$java$math$RoundingMode = map;

      // Each entry sits in its own try so that a NoSuchFieldError for one constant leaves only
      // that slot at 0 and the other entries are still filled.
      try {
         map[RoundingMode.UNNECESSARY.ordinal()] = 1;
      } catch (NoSuchFieldError e) { }

      try {
         $SwitchMap$java$math$RoundingMode[RoundingMode.DOWN.ordinal()] = 2;
      } catch (NoSuchFieldError e) { }

      try {
         $SwitchMap$java$math$RoundingMode[RoundingMode.FLOOR.ordinal()] = 3;
      } catch (NoSuchFieldError e) { }

      try {
         $SwitchMap$java$math$RoundingMode[RoundingMode.UP.ordinal()] = 4;
      } catch (NoSuchFieldError e) { }

      try {
         $SwitchMap$java$math$RoundingMode[RoundingMode.CEILING.ordinal()] = 5;
      } catch (NoSuchFieldError e) { }

      try {
         $SwitchMap$java$math$RoundingMode[RoundingMode.HALF_DOWN.ordinal()] = 6;
      } catch (NoSuchFieldError e) { }

      try {
         $SwitchMap$java$math$RoundingMode[RoundingMode.HALF_UP.ordinal()] = 7;
      } catch (NoSuchFieldError e) { }

      try {
         $SwitchMap$java$math$RoundingMode[RoundingMode.HALF_EVEN.ordinal()] = 8;
      } catch (NoSuchFieldError e) { }
   }
}
