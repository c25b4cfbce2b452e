/*
 * Holds an optional list of profiles as a value that can be ordered, compared for equality and
 * printed. Ordering and equality both first split on whether the list is present and only then
 * compare the lists, with compareTo leaving list ordering to v2a.i. hashCode returns 0 for every
 * instance, so all instances share one hash bucket.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public final class BootstrapInfo implements oz8, Serializable, Cloneable {
    /**
     * Null means no profiles; hasProfiles checks only for null, so an empty list still counts as
     * present.
     */
    public ArrayList profiles;

    public final boolean hasProfiles() {
        return this.profiles != null;
    }

    @Override
    public final int compareTo(Object obj) {
        int iCompareTo;
        BootstrapInfo bootstrapInfo = (BootstrapInfo) obj;
        if (!getClass().equals(bootstrapInfo.getClass())) {
            return getClass().getName().compareTo(bootstrapInfo.getClass().getName());
        }
        // Boolean false orders before true, so an instance without a list sorts before one with a
        // list.
        int iCompareTo2 = Boolean.valueOf(hasProfiles()).compareTo(Boolean.valueOf(bootstrapInfo.hasProfiles()));
        // If both lack a list the result is 0; if both have one, the v2a.i comparison decides.
        return iCompareTo2 != 0 ? iCompareTo2 : (!hasProfiles() || (iCompareTo = v2a.i(this.profiles, bootstrapInfo.profiles)) == 0) ? 0 : iCompareTo;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != null && (obj instanceof BootstrapInfo)) {
            BootstrapInfo bootstrapInfo = (BootstrapInfo) obj;
            boolean zHasProfiles = hasProfiles();
            boolean zHasProfiles2 = bootstrapInfo.hasProfiles();
            // Equal when both lists are null, or both are set and equal by List.equals; one null
            // and one set is never equal.
            if ((!zHasProfiles && !zHasProfiles2) || (zHasProfiles && zHasProfiles2 && this.profiles.equals(bootstrapInfo.profiles))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("BootstrapInfo(");
        sb.append("profiles:");
        Object obj = this.profiles;
        if (obj == null) {
            sb.append("null");
        } else {
            sb.append(obj);
        }
        sb.append(")");
        return sb.toString();
    }
}
