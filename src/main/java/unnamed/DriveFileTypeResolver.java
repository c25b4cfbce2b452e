/*
 * Sorts a Drive file into SHORTCUT, SHARED or FOLDER. Shortcut details win first, then a file the
 * user does not own counts as SHARED only when includeShared is set, and anything else is a
 * FOLDER.
 */
package unnamed;

import com.google.api.services.drive.model.File;

public final class DriveFileTypeResolver {

    public static DriveItemType resolve(File file, boolean includeShared) {
        Boolean ownedByMe = file.getOwnedByMe();
        // A missing owner flag is read as owned, so such a file never maps to SHARED.
        boolean isOwned = ownedByMe != null ? ownedByMe : true;
        if (file.getShortcutDetails() != null) {
            return DriveItemType.SHORTCUT;
        } else if (includeShared && !isOwned) {
            return DriveItemType.SHARED;
        }
        return DriveItemType.FOLDER;
    }
}
