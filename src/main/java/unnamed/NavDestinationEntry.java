/*
 * Navigation target holding a destination id with optional, mutable navigation options and
 * argument bundle. Equality, hash and string form are built from those fields, and bundles are
 * compared and hashed by content through CommonUtils2.
 */
package unnamed;

import android.os.Bundle;

public final class NavDestinationEntry {
    public final int destinationId;
    public NavigationOptions navOptions;
    public Bundle args;

    public NavDestinationEntry(int resId) {
        this.destinationId = resId;
        this.navOptions = null;
        this.args = null;

    }


    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NavDestinationEntry)) return false;
        NavDestinationEntry otherAction = (NavDestinationEntry) other;
        int otherId = otherAction.destinationId;
        if (this.destinationId != otherId) return false;

        // compare navigation options
        if (!EqualityUtils.areEqual(this.navOptions, otherAction.navOptions)) return false;
        // equal references or both null
        if (EqualityUtils.areEqual(this.args,
                otherAction.args)) return true;
        // only one of the bundles is null
        if (this.args == null || otherAction.args == null) return false;
        // compare bundle contents
        if (!CommonUtils2.bundlesEqual(this.args,
                otherAction.args)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Example: id 5 with no options and no args hashes to 155; when args are present, that sum
        // is multiplied by 31 before their content hash is added.
        int hashcode = destinationId * 31;
        hashcode = hashcode + (navOptions != null ? navOptions.hashCode() : 0);
        if (args != null) {
            hashcode = hashcode * 31 + CommonUtils2.bundleHashCode(args);
        }
        return hashcode;

    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(NavDestinationEntry.class.getSimpleName());
        sb.append("(0x");
        sb.append(Integer.toHexString(destinationId));
        sb.append(")");
        // The id is printed in hex, as in NavDestinationEntry(0xff) for id 255; args never appear
        // in the string.
        if (navOptions != null) {
            sb.append(" navOptions=");
            sb.append(navOptions);
        }
        return sb.toString();

    }
}
