package unnamed

/**
 * What an upload needs to send an e-mail through the backend: the signed-in user, the client that
 * carries his session token, the backend's email/send address, the subject, and whether the scan
 * holds beacon pages. The reply-to address and the sender's name are the user's e-mail.
 */
class UploadRequest(
    val userSession: UserSession,
    val requestClient: BearerTokenAuthenticator,
    val endpointUrl: String,
    val subject: String,
    val beacons: Boolean,
) {
    val userEmail: String
        get() = userSession.getEmail() ?: ""

    val fromName: String
        get() = userEmail
}
