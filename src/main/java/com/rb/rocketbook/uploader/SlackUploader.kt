/*
 * Uploads scanned page files to a Slack channel and records any failure on the shared result
 * object from the base handler. open must succeed before uploadPage is called: it checks the
 * token, builds the API client and keeps the folder id that uploadPage reads. uploadPage sorts
 * Slack's error codes into authorization or unclassified failures, and hands thrown exceptions to
 * reportError. canHandle turns away destinations that have no folder id or that carry the
 * pick-on-scan marker.
 */
package com.rb.rocketbook.uploader

import android.content.Context
import com.rb.rocketbook.R
import com.rb.rocketbook.common.Native
import unnamed.BaseDestinationHandler
import unnamed.ErrorKind
import com.rb.rocketbook.destination.SlackAPI
import com.rb.rocketbook.destination.SlackApiClient
import com.rb.rocketbook.destination.SlackApiClient.Settings.SlackApiClientConfig
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.util.FileUtil
import logging.Logger
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

class SlackUploader(context: Context) : BaseDestinationHandler("Slack") {

    private val context: Context

    private lateinit var remoteApi: SlackApiClient
    private var folderId: String? = null

    init {
        this.context = context
    }

    /**
     * The five network exception types all get the TIMEOUT category and the internet-connection
     * message. Any other throwable gets the UNKNOWN category, with no message id or message set.
     */
    private fun reportError(throwable: Throwable) {
        when (throwable) {
            is EOFException -> {
                val message = throwable.javaClass.simpleName + " " + throwable.message
                Logger.e(throwable, message)
                getResult().setException(throwable)
                    .setCategory(ErrorKind.TIMEOUT)
                    .setMessageId(R.string.error_internet_connection)
                    .setMessage(message)
            }
            is SocketTimeoutException -> {
                val message = throwable.javaClass.simpleName + " " + throwable.message
                Logger.e(throwable, message)
                getResult().setException(throwable)
                    .setCategory(ErrorKind.TIMEOUT)
                    .setMessageId(R.string.error_internet_connection)
                    .setMessage(message)
            }
            is SSLException -> {
                val message = throwable.javaClass.simpleName + " " + throwable.message
                Logger.e(throwable, message)
                getResult().setException(throwable)
                    .setCategory(ErrorKind.TIMEOUT)
                    .setMessageId(R.string.error_internet_connection)
                    .setMessage(message)
            }
            is UnknownHostException -> {
                val message = throwable.javaClass.simpleName + " " + throwable.message
                Logger.e(throwable, message)
                getResult().setException(throwable)
                    .setCategory(ErrorKind.TIMEOUT)
                    .setMessageId(R.string.error_internet_connection)
                    .setMessage(message)
            }
            is ProtocolException -> {
                val message = throwable.javaClass.simpleName + " " + throwable.message
                Logger.e(throwable, message)
                getResult().setException(throwable)
                    .setCategory(ErrorKind.TIMEOUT)
                    .setMessageId(R.string.error_internet_connection)
                    .setMessage(message)
            }
            else -> {
                // The SlackException wrapper appears only in the log, while the result keeps the
                // original throwable.
                Logger.e(SlackException(throwable.message, throwable), "The following error occurred")
                getResult().setException(throwable).setCategory(ErrorKind.UNKNOWN)
            }
        }
    }

    override fun open(destination: Destination): Boolean {
        if (!super.open(destination)) {
            return false
        }
        val details = destination.details
        // A null or empty token fails with an authorization error before any client is built, so
        // remoteApi stays uninitialized.
        if (details.token.isNullOrEmpty()) {
            getResult().setCategory(ErrorKind.AUTHORIZATION).setMessageId(R.string.error_authorization)
            return false
        } else {
            remoteApi = SlackApiClient(context, SlackApiClientConfig(context, details.token))
            folderId = details.folderId
            return true
        }
    }

    override fun uploadPage(file: File, description: String?, name: String, tags: List<String>, color: Native.Color?): Boolean {
        // This folder id means the channel is picked on scan, so there is nothing to upload here
        if (folderId.isNullOrEmpty() || folderId == "Slack_!PICK_ON_SCAN_IN!PICK_ON_SCAN_IN") {
            // Reporting success here lets the upload count as done without a call to Slack.
            return true
        }
        // The extension from FileUtil is added after the name built from the page name and its
        // tags.
        val fileName = FileNameBuilder.build(name, tags) + FileUtil.getExtension(file)
        return runCatching {
            Logger.debug("Uploading $fileName ...")
            // The non-null assertion holds because the check above returns early on a null or
            // empty folder id.
            val response = SlackAPI.uploadFile(remoteApi, file, fileName, folderId!!)
            if (!response.ok) {
                Logger.error(null, "The following error occurred: ${response.error}")
                // These three Slack error codes mean the credentials were rejected, so they get
                // the authorization message id. Any other code keeps only its raw error string.
                if (response.error in listOf(
                        "not_authed", "invalid_auth", "account_inactive"
                    )
                ) {
                    getResult().setCategory(ErrorKind.AUTHORIZATION).setMessageId(R.string.error_authorization)
                        .setMessage(response.error)
                } else {
                    getResult().setCategory(ErrorKind.UNCLASSIFIED).setMessage(response.error)
                }
                false
            } else {
                Logger.debug("Uploaded: $fileName")
                true
            }
        }.onFailure {
            // A thrown exception is recorded through reportError, and getOrElse then turns it into
            // a false return.
            reportError(it)
        }.getOrElse {
            false
        }
    }

    override fun canHandle(destination: Destination): Boolean {
        // This applies the same test as uploadPage, so pick-on-scan destinations are never offered
        // to this handler.
        if (destination.details.folderId.isNullOrEmpty() || destination.details.folderId == "Slack_!PICK_ON_SCAN_IN!PICK_ON_SCAN_IN") {
            return false
        }
        return super.canHandle(destination)
    }

    /**
     * Extends IOException and is only used to wrap unclassified errors when they are logged.
     */
    class SlackException(
        message: String?, cause: Throwable?
    ) : IOException(message, cause)

}
