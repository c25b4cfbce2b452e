package com.rb.rocketbook.util

import android.webkit.MimeTypeMap
import java.io.File

object FileUtil {

    /**
     * The extension with its dot, e.g. ".pdf"; "" when the name has none.
     */
    fun getExtension(file: File): String =
        file.extension.takeIf { it.isNotEmpty() }?.let { ".$it" } ?: ""

    /**
     * The MIME type for the file's extension, or application/octet-stream when it is unknown.
     */
    fun getMimeType(file: File): String =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())
            ?: "application/octet-stream"
}
