/*
 * A Kotlin no-argument function that picks its behavior by an integer kind, and only kind 4 is
 * handled. It reads a frequency value from a shared Ref and checks the matching option among four
 * in a scan settings binding. Ordinals 0 to 3 map to the first through fourth option. Any other
 * ordinal throws NoWhenBranchMatchedException, and any other kind throws IllegalStateException.
 */
package unnamed;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

public final class MultiActionCallable implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    public MultiActionCallable(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 4:
                // The Ref is read when invoke runs, not at construction, so a value assigned to
                // element later is the one used.
                final Ref.ObjectRef objectRef = (Ref.ObjectRef) this.first;
                SnapcastScanSettingsBinding binding = (SnapcastScanSettingsBinding) this.second;
                // For example, ordinal 2 passes the 0 and 1 tests and checks thirdOption. Only the
                // matching option is set here, and the other three are left untouched.
                int ordinal = ((FrequencyHolder) objectRef.element).ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            if (ordinal != 3) {
                                throw new NoWhenBranchMatchedException();
                            } else {
                                binding.fourthOption.setChecked(true);
                            }
                        } else {
                            binding.thirdOption.setChecked(true);
                        }
                    } else {
                        binding.secondOption.setChecked(true);
                    }
                } else {
                    binding.firstOption.setChecked(true);
                }
                return Unit.INSTANCE;
            default:
                // The other roles (kinds 0-3, 5, 6) are in MultiActionCallablePendingRoles.
                throw new IllegalStateException("kind " + this.kind);
        }
    }
}
