/*
 * Turns a stored page image, or regions of it, into text by posting JPEG data to a remote
 * transcription endpoint. transcribeAll and recognizeText each read the page file from the
 * DestinationStore. They crop and scale it through loadAndCrop or readAndCompress, encode it with
 * compressBitmap, then pass it to requestTranscription. requestTranscription sends a multipart
 * form holding the image and the user id, parses the JSON Response and cleans its content with
 * extractContent. Decoding and encoding run on Dispatchers.IO, while the request calls run in the
 * caller's context.
 */
package com.rb.rocketbook.api

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.common.Native
import unnamed.UserSession
import com.rb.rocketbook.model.ObjectDetectionResult
import com.rb.rocketbook.model.RBRect
import com.rb.rocketbook.store.model.OCRInfo
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.util.BitmapLoader
import unnamed.JsonFactory
import com.rb.rocketbook.util.WebUtil
import extensions.compressToStream
import extensions.constrainRect
import extensions.crop
import extensions.scale
import extensions.textOrNull
import extensions.transform
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.BearerTokenAuthenticator
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import preferences.ApiEndpoints
import unnamed.AppPreferences
import unnamed.DestinationStore
import timber.log.Timber
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.CancellationException

class ChatGPT(
    appPreferences: AppPreferences,
    private val localUser: UserSession,
    private val userClient: BearerTokenAuthenticator,
) {
    /**
     * Resolved once when the instance is built, so every request from this instance goes to the
     * same URL.
     */
    private val transcribeDir = ApiEndpoints.url(appPreferences, "scans/transcribeAI")

    @Keep
    data class Response(val content: String = "")

    @Keep
    data class Usage(
        @SerializedName("prompt_tokens") val promptTokens: Int = 0,
        @SerializedName("completion_tokens") val completionTokens: Int = 0,
        @SerializedName("total_tokens") val totalTokens: Int = 0,
    )

    @Keep
    abstract class Content(val type: String)

    suspend fun transcribeAll(
        provider: DestinationStore,
        page: Page,
        results: List<ObjectDetectionResult>,
    ): Result<List<String>> {
        // With no regions, this succeeds with an empty list and never touches the page file.
        if (results.isEmpty()) return Result.success(emptyList())
        val image = provider.getPageFile(page)
        if (!image.exists()) return Result.failure(FileNotFoundException(image.absolutePath))
        val items = mutableListOf<String>()
        // Regions are sent one after another. The first failed request returns from transcribeAll,
        // and transcriptions already collected are dropped.
        results.forEach { item ->
            val compressed = withContext(Dispatchers.IO) {
                loadAndCrop(image, item.cropArea, 1024)
            }.let { compressBitmap(it) }
            requestTranscription(compressed).onSuccess {
                items.add(it)
            }.onFailure {
                return Result.failure(it)
            }
        }
        // Blank transcriptions are removed, so the list can be shorter than results and positions
        // need not line up with it.
        return Result.success(items.filter { it.isNotBlank() })
    }

    suspend fun recognizeText(
        provider: DestinationStore,
        page: Page,
        isTitleEnabled: Boolean,
        isSmartTagEnabled: Boolean,
    ): Result<OCRInfo> {
        val image = provider.getPageFile(page)
        if (!image.exists()) return Result.failure(FileNotFoundException(image.absolutePath))

        val imageData = readAndCompress(image)
        // Only the full-page request can fail the call. Failures in the title and smart tag
        // requests below are ignored, leaving their values unchanged.
        val transcription = requestTranscription(imageData).onFailure { return Result.failure(it) }
        val data = transcription.getOrNull()?.let(::textOrNull)

        var title = null as String?
        if (data != null && isTitleEnabled) {
            // Takes the text between hash markers and trims it, for example "## Meeting ##" gives
            // "Meeting". If the text has no marker, the title becomes "" rather than null.
            title = """# ?#(.+)# ?#""".toRegex().find(data)?.groups?.get(1)?.value?.trim() ?: ""
        }
        // When the title area on the page has content, its own transcription replaces the title
        // found in the page text, but only if that transcription is not null.
        if (isTitleEnabled) {
            val areaRect = Native.getTitleArea(page)
            if (areaRect != null && Native.isRectFilled(image.absolutePath, areaRect.toRectF())) {
                val compressed = withContext(Dispatchers.IO) {
                    loadAndCrop(image, areaRect, 512)
                }.let { compressBitmap(it) }
                val transcribed = requestTranscription(compressed).getOrNull()?.let(::textOrNull)
                if (transcribed != null) {
                    title = transcribed
                }
            }
        }

        var smartTag = null as String?
        if (isSmartTagEnabled) {
            val tagRect = Native.getSmartTagRect(page)
            if (tagRect != null && Native.isRectFilled(image.absolutePath, tagRect.toRectF())) {
                val compressed = withContext(Dispatchers.IO) {
                    loadAndCrop(image, tagRect, 512)
                }.let { compressBitmap(it) }

                smartTag = requestTranscription(compressed).getOrNull()?.let(::textOrNull)
            }
        }

        return Result.success(OCRInfo(title, data, smartTag))
    }

    private fun loadAndCrop(file: File, rb: RBRect, maxDim: Int): Bitmap {
        val bitmap = BitmapFactory.decodeFile(file.absolutePath)
        val imageRect = Rect(0, 0, bitmap.width, bitmap.height)
        // The RBRect is scaled by the decoded width and height into pixel coordinates.
        // constrainRect then clamps it to the image bounds, so the crop cannot go past the bitmap
        // edges.
        val cropRect = rb.scaled(bitmap.width.toFloat(), bitmap.height.toFloat()).toRect()
        val croppedRect = constrainRect(cropRect, imageRect)
        return bitmap
            .transform { it.crop(croppedRect) }
            .transform { it.scale(maxDim, true) }
    }

    private suspend fun readAndCompress(file: File): ByteArray {
        return withContext(Dispatchers.IO) {
            BitmapLoader.loadScaled(file, 1024)
        }.let { compressBitmap(it) }
    }

    private suspend fun compressBitmap(bitmap: Bitmap, recycle: Boolean = true): ByteArray {
        return withContext(Dispatchers.IO) {
            val output = ByteArrayOutputStream()
            // JPEG at quality 80. The recycle flag is passed on to compressToStream, and callers
            // rely on its default of true.
            bitmap.compressToStream(Bitmap.CompressFormat.JPEG, 80, output, recycle)
            output.toByteArray()
        }
    }

    private suspend fun requestTranscription(image: ByteArray): Result<String> {
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("image", "image.jpg", image.toRequestBody("image/jpeg".toMediaType()))
            .addFormDataPart("userId", localUser.getObjectIdOrUnknown())
            .build()
        val req = WebUtil.postToUrl(transcribeDir, content = body)
        return WebUtil.executeWithDnsFallback<Response>(req, userClient.client) { _, input ->
            // Parse the JSON response body; cancellation is rethrown, other failures are logged
            val gson = JsonFactory.create(false)
            val parsed = runCatching {
                input.bufferedReader().use { gson.fromJson(it, object : TypeToken<Response>() {}) }
            }
            parsed.exceptionOrNull()?.let { if (it is CancellationException) throw it }
            parsed.exceptionOrNull()?.let { Timber.e(it, "failed to read json from input stream") }
            // A parse error leaves the result null, so the caller sees this RuntimeException, not
            // the original exception, which was only logged above.
            parsed.getOrNull() ?: throw RuntimeException("object is null")
        }.map {
            it.content.extractContent()
        }
    }

    private fun String.extractContent(): String {
        var ret = trim()
        // The reply marker for an image with no text becomes "", which transcribeAll then drops as
        // blank.
        if (ret.contains("<text_not_found>")) return ""

        // Removes one pair of quotes that wraps the whole reply, for example "\"abc\"" becomes
        // abc.
        Regex("^\"((.|\n)*)\"$").find(ret)?.let {
            ret = it.groupValues[1]
        }
        // Keeps only the body of a fenced code block. For example, "```text\nhello\n```" gives
        // "hello\n", which is trimmed to "hello". The match is greedy, so it runs to the last
        // fence.
        Regex("```[^\n]*\n((.|\n)*)```").find(ret)?.let {
            ret = it.groupValues[1]
        }
        return ret.trim()
    }

    companion object
}
