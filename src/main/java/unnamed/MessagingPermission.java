/*
 * Two messaging permission levels: ADMINS_AND_MEMBERS and ADMINS_ONLY.
 */
package unnamed;

public enum MessagingPermission {
    ADMINS_AND_MEMBERS,
    ADMINS_ONLY;

    private MessagingPermission() {
    }
}
