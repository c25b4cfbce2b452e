/*
 * Passes a UUID, a WorkBlock and a set of flagged positions straight to WorkRequestBase.
 */
package unnamed;

import java.util.Set;
import java.util.UUID;

public final class PsshSchemeData extends WorkRequestBase {

    public PsshSchemeData(UUID uuid, WorkBlock data, Set flaggedPositions) {
        super(uuid, data, flaggedPositions);
    }
}
