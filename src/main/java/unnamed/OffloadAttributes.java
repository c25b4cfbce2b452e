/*
 * Collects three offload capability flags and turns them into a FlagSet. It refuses combinations
 * where secondary or tertiary offload is set without the primary format.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class OffloadAttributes {
    public boolean primaryFormatSupported;
    public boolean secondaryOffloadEnabled;
    public boolean tertiaryOffloadEnabled;

    public FlagSet build() {
        // For example, primary false with secondary true logs a warning and returns null, so
        // callers must handle a null result.
        if (!this.primaryFormatSupported && (this.secondaryOffloadEnabled || this.tertiaryOffloadEnabled)) {
            CoroutineErrors.warn("Secondary offload attribute fields are true but primary isFormatSupported is false");
            return null;
        }
        return new FlagSet(this);
    }

    public boolean isSecondaryOffloadSupported() {
        return (this.tertiaryOffloadEnabled || this.secondaryOffloadEnabled) && this.primaryFormatSupported;
    }

    public void forceCloseDeferrableSurfaces(ArrayList arrayList) {
        // Nothing happens when every flag is false or the list is null. Each element must be a
        // SurfaceHandle, and the log line is written even for an empty list.
        if ((this.primaryFormatSupported || this.secondaryOffloadEnabled || this.tertiaryOffloadEnabled) && arrayList != null) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ((SurfaceHandle) it.next()).close();
            }
            LogUtil.debug("ForceCloseDeferrableSurface", "deferrableSurface closed");
        }
    }
}
