package com.rb.rocketbook.uploader

import android.content.Context
import com.rb.rocketbook.R
import com.rb.rocketbook.common.Native
import com.rb.rocketbook.destination.ErrorTracker
import com.rb.rocketbook.destination.SlackAPI
import com.rb.rocketbook.destination.SlackApiClient
import com.rb.rocketbook.destination.SlackApiClient.Settings.SlackApiClientConfig
import com.rb.rocketbook.store.model.destination.Destination
import dn.a_2
import fileutils.FileUtils
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

class SlackUploader(context: Context) : BaseUploader("Slack") {

    private val context: Context

    private lateinit var remoteApi: SlackApiClient
    private var folderId: String? = null

    init {
        this.context = context
    }

    /**
     * Connection-level failures (EOF, timeout, SSL, unknown host, protocol) are all recorded as
     * TIMEOUT with the internet-connection message. Anything else becomes UNKNOWN and is logged
     * wrapped in SlackException.
     */
    private fun reportError(throwable: Throwable) {
        when (throwable) {
            is EOFException -> {
                val message = throwable.javaClass.simpleName + " " + throwable.message
                a_2.e(throwable, message)
                errorTracker().eCause(throwable)
                    .eType(ErrorTracker.ErrorType.TIMEOUT)
                    .eMsg(R.string.error_internet_connection)
                    .eOrg(message)
            }
            is SocketTimeoutException -> {
                val message = throwable.javaClass.simpleName + " " + throwable.message
                a_2.e(throwable, message)
                errorTracker().eCause(throwable)
                    .eType(ErrorTracker.ErrorType.TIMEOUT)
                    .eMsg(R.string.error_internet_connection)
                    .eOrg(message)
            }
            is SSLException -> {
                val message = throwable.javaClass.simpleName + " " + throwable.message
                a_2.e(throwable, message)
                errorTracker().eCause(throwable)
                    .eType(ErrorTracker.ErrorType.TIMEOUT)
                    .eMsg(R.string.error_internet_connection)
                    .eOrg(message)
            }
            is UnknownHostException -> {
                val message = throwable.javaClass.simpleName + " " + throwable.message
                a_2.e(throwable, message)
                errorTracker().eCause(throwable)
                    .eType(ErrorTracker.ErrorType.TIMEOUT)
                    .eMsg(R.string.error_internet_connection)
                    .eOrg(message)
            }
            is ProtocolException -> {
                val message = throwable.javaClass.simpleName + " " + throwable.message
                a_2.e(throwable, message)
                errorTracker().eCause(throwable)
                    .eType(ErrorTracker.ErrorType.TIMEOUT)
                    .eMsg(R.string.error_internet_connection)
                    .eOrg(message)
            }
            else -> {
                a_2.e(SlackException(throwable.message, throwable), "The following error occurred")
                errorTracker().eCause(throwable).eType(ErrorTracker.ErrorType.UNKNOWN)
            }
        }
    }

    override fun configure(destination: Destination): Boolean {
        if (!super.configure(destination)) {
            return false
        }
        val details = destination.details
        // A null or empty token fails as an authorization error and leaves remoteApi unassigned.
        if (details.token.isNullOrEmpty()) {
            errorTracker().eType(ErrorTracker.ErrorType.AUTHORIZATION).eMsg(R.string.error_authorization)
            return false
        } else {
            // remoteApi is assigned only here, so upload relies on configure having returned true
            // first.
            remoteApi = SlackApiClient(context, SlackApiClientConfig(context, details.token))
            folderId = details.folderId
            return true
        }
    }

    override fun upload(file: File, description: String?, name: String, tags: List<String>, color: Native.Color?): Boolean {
        // This folder id means the channel is picked on scan, so there is nothing to upload here
        if (folderId.isNullOrEmpty() || folderId == "Slack_!PICK_ON_SCAN_IN!PICK_ON_SCAN_IN") {
            // An empty or pick-on-scan folder counts as a successful upload here, while
            // isDestinationValid rejects the same values.
            return true
        }
        val fileName = FileNameBuilder.build(name, tags) + FileUtils.fileSuffix(file)
        return runCatching {
            a_2.a("Uploading $fileName ...")
            val response = SlackAPI.uploadFile(remoteApi, file, fileName, folderId)
            if (!response.ok) {
                a_2.c("The following error occurred: ${response.error}")
                // These error codes mean the token cannot be used, so they get the authorization
                // message. Any other code is kept only as raw text under UNCLASSIFIED.
                if (response.error in listOf(
                        "not_authed", "invalid_auth", "account_inactive"
                    )
                ) {
                    errorTracker().eType(ErrorTracker.ErrorType.AUTHORIZATION).eMsg(R.string.error_authorization)
                        .eOrg(response.error)
                } else {
                    errorTracker().eType(ErrorTracker.ErrorType.UNCLASSIFIED).eOrg(response.error)
                }
                // A response that is not ok is logged and tracked but never reaches reportError,
                // since nothing was thrown.
                false
            } else {
                a_2.a("Uploaded: $fileName")
                true
            }
        }.onFailure {
            reportError(it)
        }.getOrElse {
            false
        }
    }

    override fun isDestinationValid(destination: Destination): Boolean {
        if (destination.details.folderId.isNullOrEmpty() || destination.details.folderId == "Slack_!PICK_ON_SCAN_IN!PICK_ON_SCAN_IN") {
            return false
        }
        return super.isDestinationValid(destination)
    }

    /**
     * Extends IOException so wrapped failures are still IOExceptions.
     */
    class SlackException(
        message: String?, cause: Throwable?
    ) : IOException(message, cause)

}
