/*
 * Navigation arguments that carry only an action id, paired with an empty arguments bundle;
 * equality, hashing and printing all depend on the id alone.
 */
package unnamed;

import android.os.Bundle;

import java.util.Arrays;

public final class ActionOnlyNavArgs {

    public final int actionId;
    public final Bundle arguments;

    public ActionOnlyNavArgs(int actionId) {
        Bundle bundle;
        this.actionId = actionId;
        // An empty pair array yields a bundle with no entries, so the arguments are empty for
        // every instance.
        bundle = AtomicHelper.bundleOf(Arrays.copyOf(new Pair[0], 0));
        this.arguments = bundle;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || !ActionOnlyNavArgs.class.equals(other.getClass())) {
            return false;
        }
        ActionOnlyNavArgs actionOnlyNavArgs = (ActionOnlyNavArgs) other;
        return this.actionId == actionOnlyNavArgs.actionId;
    }

    @Override
    public final int hashCode() {
        // Matches equals, which also compares only the id; for example, id 5 hashes to 36.
        return 31 + this.actionId;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ActionOnlyNavDirections(actionId=");
        return MathUtils.appendAndClose(sb, this.actionId, ')');
    }
}
