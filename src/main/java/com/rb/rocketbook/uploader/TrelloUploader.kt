/*
 * Uploads a file as a Trello card into the folder named by a destination, labelling it from tags
 * and color. applyDestination has to succeed first, since it builds the token-authenticated
 * ApiClient and stores the folder id that upload reads from the lateinit fields. upload resolves
 * labels, creates the card and reports labelled uploads to analytics. Any failure goes through
 * handleError, which records a category, status and user message on the error tracker and logs it,
 * and upload then returns false.
 */
package com.rb.rocketbook.uploader

import android.content.Context
import com.rb.rocketbook.common.Native
import com.rb.rocketbook.destination.ApiClient
import com.rb.rocketbook.destination.ErrorTracker.ErrorCategory
import com.rb.rocketbook.destination.TrelloAPI
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.util.WebUtil
import logging.Logger
import res.R
import tracking.Analytics
import upload.Uploader
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

class TrelloUploader(private val context: Context, private val analytics: Analytics) : Uploader("Trello") {

    class TrelloException(message: String?, cause: Throwable?) : IOException(message, cause)

    /**
     * Both lateinit fields are set only by applyDestination. If upload runs first, reading them
     * throws inside runCatching, and handleError files that as UNKNOWN.
     */
    private lateinit var remoteApi: ApiClient
    private lateinit var folderId: String

    override fun upload(file: File, key: String?, name: String, tags: List<String>, color: Native.Color?): Boolean {
        val trelloColor = TrelloAPI.toLabelColor(color)

        // A failure to list or create labels is logged and turned into an empty list, so the card
        // is still created, just without labels.
        val labels = runCatching { TrelloAPI.getOrCreateLabelIds(remoteApi, folderId, tags.toSet(), trelloColor) }
            .onFailure { Logger.error(it, "failed to list or create labels") }
            .getOrNull().orEmpty()

        Logger.debug("Uploading $name ...")

        return runCatching {
            TrelloAPI.createCard(remoteApi, file, name, folderId, labels)
            true
        }.onSuccess {
            if(labels.isNotEmpty()) {
                analytics.logLabelledUpload(serviceName())
            }
        }.onFailure {
            handleError(it)
        }.getOrDefault(false)
    }

    override fun applyDestination(destination: Destination): Boolean {
        if (!super.applyDestination(destination)) {
            return false
        }

        destination.details.run {
            // A missing or empty token or folder id counts as an authorization problem. The
            // invalid-token message is recorded on the error tracker and no client is built.
            if (token.isNullOrEmpty() || folderId.isNullOrEmpty()) {
                return false.also {
                    errorTracker().withCategory(
                        ErrorCategory.AUTHORIZATION
                    ).withMessage(R.string.network_error_invalid_token)
                }
            }
            remoteApi = ApiClient(context, ApiClient.ApiAuthentication.TokenAuth(context, token))
            // Inside run, a bare folderId resolves to the details' property, so the qualified
            // receiver is needed to assign the uploader's own field.
            this@TrelloUploader.folderId = folderId
        }
        return true
    }

    fun handleError(e: Throwable) {
        val errorMessage = e.javaClass.simpleName + " " + e.message
        val errorToThrow = when(e) {
            is WebUtil.HttpException -> {
                // Zero means no user message. Only the 400 board case, the 401 invalid-token case
                // and the 413 branch set one.
                var errorResource = 0
                // set for responses that are not an expected outcome of the request
                var unexpected = false
                val responseContent: String = e.content
                val errorCategory: ErrorCategory
                val code: Int = e.code
                // Example: a 413 yields INVALID with the file-too-large message and is not
                // unexpected. A 500 falls to else and becomes TIMEOUT and unexpected.
                when (code) {
                    400 -> {
                        // A 400 whose body mentions the missing board is classed as AUTHORIZATION
                        // with the token-context message. Any other 400 is INVALID and unexpected.
                        if(responseContent.contains("could not find the board")) {
                            errorCategory = ErrorCategory.AUTHORIZATION
                            errorResource = R.string.network_error_invalid_token_context
                        } else {
                            errorCategory = ErrorCategory.INVALID
                            unexpected = true
                        }
                    }
                    401 -> {
                        errorCategory = ErrorCategory.AUTHORIZATION
                        if (responseContent.contains("invalid token")) {
                            errorResource = R.string.network_error_invalid_token
                        }
                    }
                    403 -> {
                        errorCategory = ErrorCategory.FORBIDDEN
                    }
                    413 -> {
                        errorCategory = ErrorCategory.INVALID
                        errorResource = R.string.network_error_file_too_large
                    }
                    404 -> {
                        errorCategory = ErrorCategory.INVALID
                    }
                    else -> {
                        errorCategory = ErrorCategory.TIMEOUT
                        unexpected = true
                    }
                }
                errorTracker().withException(e).withCategory(errorCategory).withStatusCode(code).withDetails(e.toString())
                if(errorResource != 0) {
                    errorTracker().withMessage(errorResource)
                }
                // Unexpected responses hand the original exception on to be wrapped for the log;
                // expected ones yield null.
                if(unexpected) e else null
            }
            is EOFException,
            is SocketTimeoutException,
            is SSLException,
            is UnknownHostException,
            is ProtocolException -> {
                errorTracker().withException(e).withCategory(
                    ErrorCategory.TIMEOUT
                ).withMessage(R.string.network_error_server_timeout).withDetails(errorMessage)
                null
            }
            else -> {
                errorTracker().withException(e).withCategory(ErrorCategory.UNKNOWN).withMessage(R.string.upload_error_internal).withDetails(errorMessage)
                e
            }
        }
        // Logger.error gets a TrelloException wrapping the cause only for unexpected or
        // unclassified errors, and a null throwable otherwise. Nothing is rethrown.
        Logger.error(errorToThrow?.let { TrelloException(e.message, it) }, "The following error occurred: " + e)
    }
}
