package com.rb.rocketbook.service.work

import androidx.work.Data
import java.util.UUID

/** The page ids queued for the web app demo (the "uploadIds" of the work's input). */
fun readUploads(data: Data): List<UUID> = UploadIdsWorkUtils.getUploadIds(data) as List<UUID>

/** The work input holding these page ids. */
fun writeUploads(uploads: List<UUID>): Data = UploadIdsWorkUtils.buildUploadIdsData(uploads)
