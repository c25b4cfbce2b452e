package unnamed

/**
 * What kind of failure a destination met; label is the name sent with the error analytics.
 */
enum class ErrorKind(val label: String) {
    NONE("None"),
    PREPARE("Prepare"),
    AUTHORIZATION("Authorization"),
    AUTHORIZATION_RESTRICTIONS("Authorization Restrictions"),
    FORBIDDEN("Forbidden"),
    INVALID("Invalid"),
    INVALID_DESTINATION("Invalid Destination"),
    MAX_SIZE_REACHED("Max Size Reached"),
    TIMEOUT("Timeout"),
    UNCLASSIFIED("Unclassified"),
    UNKNOWN("Unknown"),
    USER_ACTION_REQUIRED("User Action Required"),
}
