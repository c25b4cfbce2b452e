/*
 * open turns the destination's token into a OneDrive API held in a CacheStore, and uploadPage
 * sends each page through it, so open must return true before any upload. An empty or null token
 * ends open with an authorization error on getResult; an upload failure is passed to
 * OneDriveAPI.reportError to record on the result, and the page returns false.
 */
package com.rb.rocketbook.uploader

import android.content.Context
import com.rb.rocketbook.R
import com.rb.rocketbook.common.Native
import com.rb.rocketbook.destination.OneDriveAPI
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.util.FileUtil
import java.io.File
import unnamed.BaseDestinationHandler
import unnamed.CacheStore
import unnamed.ErrorKind
import unnamed.createOneDriveApi
import unnamed.uploadFile

/**
 * Sends each page of a scan to the destination's OneDrive folder (details.folderId, the drive root
 * when empty) with the Microsoft credential kept under its account id (details.token).
 */
class OneDriveUploader(private val context: Context) : BaseDestinationHandler("OneDrive") {

    private lateinit var account: CacheStore

    override fun open(destination: Destination): Boolean {
        super.open(destination)
        val token = destination.details.token
        if (token.isNullOrEmpty()) {
            getResult().setCategory(ErrorKind.AUTHORIZATION).setMessageId(R.string.error_authorization)
            return false
        }
        account = CacheStore(context, createOneDriveApi(context, token))
        return true
    }

    /**
     * The name is built as for other destinations, e.g. "Notes [a | b]" plus the extension, and
     * folderId goes through unchanged, null included.
     */
    override fun uploadPage(file: File, transcription: String?, name: String, tags: List<String>, color: Native.Color?): Boolean =
        runCatching { account.uploadFile(file, FileNameBuilder.build(name, tags) + FileUtil.getExtension(file), destination.details.folderId) }
            .onFailure { OneDriveAPI.reportError(getResult(), it) }
            .isSuccess
}
