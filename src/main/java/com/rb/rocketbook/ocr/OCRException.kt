/*
 * Wraps the cause of a failed OCR request together with a numeric code and timing values. At
 * construction it derives four values from that cause: a category, an HTTP status, a message and a
 * description. The category comes from classify, which tests the cause's type branch by branch in
 * order. Anything that matches no branch falls back to InternetConnection.
 */
package com.rb.rocketbook.ocr

import com.google.firebase.storage.StorageException
import com.rb.rocketbook.util.WebUtil.HttpException
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.cert.CertPathValidatorException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import unnamed.OcrError

class OCRException(
    @JvmField val code: Int,
    @JvmField val elapsed: Double,
    @JvmField val startTime: Double,
    @JvmField val endTime: Double,
    cause: Throwable
) : Exception(cause) {

    @JvmField val kind = classify(cause)
    /**
     * Zero means the cause was not an HttpException: an HttpException with code 404 gives 404,
     * while a socket timeout gives 0.
     */
    @JvmField val httpStatus = if (cause is HttpException) cause.code else 0
    @JvmField val errorMessage = cause.message ?: "unknown"
    @JvmField val description = cause.toString()

    // Maps the cause to an OCR error category.
    private fun classify(cause: Throwable) = when {

        cause is ProtocolException -> OcrError.InternetConnection
        // Only 500 and 501 map to ServerError, and only 503 and 504 map to ServerUnavailable. Any
        // other status, such as 404 or 502, counts as a connection problem.
        cause is HttpException -> when (cause.code) {
            500, 501 -> OcrError.ServerError
            503, 504 -> OcrError.ServerUnavailable
            else -> OcrError.InternetConnection
        }
        cause is UnknownHostException -> OcrError.InternetConnection
        cause is SocketTimeoutException -> OcrError.Timeout
        // This branch is checked before SSLException because SSLHandshakeException is its
        // subclass. If the two were swapped, every handshake failure would become Timeout. A null
        // message falls through to InternetConnection.
        cause is SSLHandshakeException -> when {
            cause.message?.contains("closed by peer") == true -> OcrError.RequestCanceledByClient
            else -> OcrError.InternetConnection
        }
        cause is SSLException -> OcrError.Timeout
        cause is CertPathValidatorException -> OcrError.InternetConnection
        cause is StorageException -> {

            when (cause.errorCode) {

                StorageException.ERROR_UNKNOWN -> OcrError.Generic
                StorageException.ERROR_QUOTA_EXCEEDED -> OcrError.ServerUnavailable
                StorageException.ERROR_RETRY_LIMIT_EXCEEDED -> OcrError.InternetConnection
                StorageException.ERROR_NOT_AUTHENTICATED, StorageException.ERROR_NOT_AUTHORIZED -> OcrError.AuthorizationError
                StorageException.ERROR_OBJECT_NOT_FOUND, StorageException.ERROR_INVALID_CHECKSUM -> OcrError.ServerError
                StorageException.ERROR_BUCKET_NOT_FOUND, StorageException.ERROR_PROJECT_NOT_FOUND -> OcrError.ServerError

                StorageException.ERROR_CANCELED -> OcrError.RequestCanceledByClient

                else -> OcrError.InternetConnection
            }
        }
        else -> OcrError.InternetConnection
    }
}
