@file:JvmName("BoxErrors")

package unnamed

import com.box.sdkgen.box.errors.BoxAPIError

/**
 * The error codes Box answers with (status, code), matched on the code of a BoxAPIError.
 * Callers act on the ordinals: 1 and 2 are name conflicts, 3 a full account, 4, 5, 9 and 21 end
 * the sign-in, 18 is a network failure.
 */
enum class BoxErrorCode(val status: Int, val code: String) {
    UNKNOWN(0, "unknown"),
    ITEM_NAME_IN_USE(409, "item_name_in_use"),
    FILE_ALREADY_EXISTS(409, "file_already_exists"),
    STORAGE_LIMIT_EXCEEDED(403, "storage_limit_exceeded"),
    UNAUTHORIZED(401, "unauthorized"),
    INVALID_TOKEN(401, "invalid_token"),
    BAD_REQUEST(400, "bad_request"),
    ITEM_NAME_INVALID(400, "item_name_invalid"),
    ITEM_NAME_TOO_LONG(400, "item_name_too_long"),
    ACCESS_DENIED_INSUFFICIENT_PERMISSIONS(403, "access_denied_insufficient_permissions"),
    ACCESS_DENIED_ITEM_LOCKED(403, "access_denied_item_locked"),
    FILE_SIZE_LIMIT_EXCEEDED(403, "file_size_limit_exceeded"),
    FORBIDDEN(403, "forbidden"),
    NOT_FOUND(404, "not_found"),
    TRASHED(404, "trashed"),
    METHOD_NOT_ALLOWED(405, "method_not_allowed"),
    PRECONDITION_FAILED(412, "precondition_failed"),
    RATE_LIMIT_EXCEEDED(429, "rate_limit_exceeded"),
    NETWORK_ERROR(0, "network_error"),
    INTERNAL_SERVER_ERROR(500, "internal_server_error"),
    UNAVAILABLE(503, "unavailable"),
    INVALID_GRANT(400, "invalid_grant"),
}

/** A code matching no BoxErrorCode maps to UNKNOWN. */
val BoxAPIError.errorCode: BoxErrorCode
    get() = BoxErrorCode.entries.firstOrNull { it.code == responseInfo.code } ?: BoxErrorCode.UNKNOWN
