/*
 * open has to succeed before uploadPage is called, because it builds the WebDAV client from the
 * destination's host, account and token, which each upload then uses. Problems are recorded on
 * getResult and reported as false: a missing detail as an authorization error with its message, a
 * failing upload as an unknown error carrying the exception.
 */
package com.rb.rocketbook.uploader

import com.rb.rocketbook.R
import com.rb.rocketbook.common.Native
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.util.FileUtil
import java.io.File
import logging.Logger
import unnamed.BaseDestinationHandler
import unnamed.ErrorKind
import unnamed.WebDavClient
import unnamed.WebDavCredentials

/**
 * Sends each page of a scan into the destination's folder (details.folderId) on the Nextcloud
 * server (details.host) that the WebDAV login signed in to, as its account (details.account, token).
 */
class NextcloudUploader : BaseDestinationHandler("Nextcloud") {

    /**
     * Assigned only when open finds host, account and token all non-empty.
     */
    private lateinit var client: WebDavClient

    override fun open(destination: Destination): Boolean {
        super.open(destination)
        val details = destination.details
        if (details.host.isNullOrEmpty() || details.account.isNullOrEmpty() || details.token.isNullOrEmpty()) {
            getResult().setCategory(ErrorKind.AUTHORIZATION).setMessageId(R.string.error_authorization)
            return false
        }
        client = WebDavClient(details.host, WebDavCredentials(details.account!!, details.token!!))
        return true
    }

    override fun uploadPage(file: File, transcription: String?, name: String, tags: List<String>, color: Native.Color?): Boolean {
        // For example "Notes" with tags a and b gives "Notes [a | b]", followed directly by
        // FileUtil.getExtension's result.
        val fileName = FileNameBuilder.build(name, tags) + FileUtil.getExtension(file)
        // A null folderId is sent as an empty path.
        return runCatching { client.uploadFile(file, FileUtil.getMimeType(file), destination.details.folderId.orEmpty(), fileName) }
            .onFailure {
                Logger.e(it, "Nextcloud upload failed")
                getResult().setException(it).setCategory(ErrorKind.UNKNOWN)
            }
            .isSuccess
    }
}
