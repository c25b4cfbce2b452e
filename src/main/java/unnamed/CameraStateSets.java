/*
 * Builds four unmodifiable sets of focus and exposure states once, in the static initializer, so
 * other code can test state membership without rebuilding them.
 */
package unnamed;

import j$.util.DesugarCollections;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

public abstract class CameraStateSets {
  public static final Set afLockedStates;
  public static final Set aeConvergedStates;
  public static final Set aeStates;
  public static final Set aeNonFlashStates;
  static {
    EnumSet enumSet1 = EnumSet.of(FocusState.PASSIVE_FOCUSED, FocusState.PASSIVE_NOT_FOCUSED, FocusState.LOCKED_FOCUSED , FocusState.LOCKED_NOT_FOCUSED);
    afLockedStates = DesugarCollections.unmodifiableSet((Set)enumSet1);
    EnumSet enumSet2 = EnumSet.of(ConvergenceState.CONVERGED, ConvergenceState.UNKNOWN);
    aeConvergedStates = DesugarCollections.unmodifiableSet((Set)enumSet2);
    EnumSet enumSet3 = EnumSet.of(ExposureState.CONVERGED, ExposureState.FLASH_REQUIRED, ExposureState.UNKNOWN);
    aeStates = DesugarCollections.unmodifiableSet((Set)enumSet3);
    // The copy keeps aeStates at its three values. Removing two entries from the copy leaves
    // aeNonFlashStates holding only ExposureState.CONVERGED.
    enumSet3 = EnumSet.copyOf((Collection)enumSet3);
    enumSet3.remove(ExposureState.FLASH_REQUIRED);
    enumSet3.remove(ExposureState.UNKNOWN);
    aeNonFlashStates = DesugarCollections.unmodifiableSet((Set)enumSet3);
  }
}
