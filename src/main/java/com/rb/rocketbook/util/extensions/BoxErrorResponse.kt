/*
 * Holds a Box error's status, code and message, looks up the matching BoxErrorCode, and converts
 * itself into a BoxAPIException whose response body is its own JSON.
 */
package com.rb.rocketbook.util.extensions

import androidx.annotation.Keep
import com.box.sdk.BoxAPIException
import com.rb.rocketbook.util.JsonUtil
import unnamed.BoxErrorCode

@Keep
data class BoxErrorResponse(
    val status: Int,
    val code: String,
    val message: String
) {
    /**
     * Recomputed on each read, and a code with no matching entry falls back to UNKNOWN.
     */
    val errorCode: BoxErrorCode
        get() = BoxErrorCode.entries.firstOrNull { it.code == code } ?: BoxErrorCode.UNKNOWN
    constructor(
        errorCode: BoxErrorCode,
        message: String
    ) : this(errorCode.status, errorCode.code, message)

    fun toBoxAPIError(): BoxAPIException {
        return BoxAPIException(message, status, JsonUtil.toJson(this))
    }
}
