/*
 * Sends page images, or regions cut from them, to a remote transcription service and turns the
 * replies into text. transcribePages crops each detected region from the page file, compresses it
 * and posts it through transcribeBytes. transcribePage does the same for the whole page and, when
 * asked, for the title and tag areas that Native reports as filled. Decoding, cropping and
 * compression run on the IO dispatcher.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import com.google.gson.Gson
import com.rb.rocketbook.api.ChatGPT
import com.rb.rocketbook.common.Native
import com.rb.rocketbook.model.ObjectDetectionResult
import com.rb.rocketbook.model.RBRect
import com.rb.rocketbook.store.model.OCRInfo
import com.rb.rocketbook.store.model.Page
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class AiTranscriber(
    preferences: AppPreferences,
    private val user: UserAccount,
    private val http: BearerTokenAuthenticator
) {

    /**
     * The root is chosen once at construction from the environment setting and already ends in a
     * slash.
     */
    private val endpoint: String = run {
        val root = when (preferences.endpointEnvironment) {
            Environment.PRODUCTION -> "https://api.notebook-cloud.example/"
            Environment.DEVELOPMENT -> "https://api-dev.notebook-cloud.example/"
        }
        "${root}scans/transcribeAI"
    }

    /**
     * Decodes the whole page, maps rect onto the image size through scaled, crops, and then
     * rotates by the given degrees when that is nonzero. Every intermediate bitmap except the
     * returned one is recycled, including when a step throws.
     */
    private fun cropBitmap(file: File, rect: RBRect, rotated: Int): Bitmap {
        val original = BitmapFactory.decodeFile(file.absolutePath)
        val bounds = Rect(0, 0, original.width, original.height)
        val scaled = rect.scaled(original.width, original.height).toRect()
        // Clamping keeps each edge within the bitmap, so a rect of right edge 105 on a
        // 100-pixel-wide image ends at 100. Edges clamped to the same value give zero width, and
        // createBitmap then throws.
        scaled.set(
            scaled.left.coerceIn(bounds.left, bounds.right),
            scaled.top.coerceIn(bounds.top, bounds.bottom),
            scaled.right.coerceIn(bounds.left, bounds.right),
            scaled.bottom.coerceIn(bounds.top, bounds.bottom)
        )
        val cropped = try {
            Bitmap.createBitmap(original, scaled.left, scaled.top, scaled.width(), scaled.height())
        } catch (t: Throwable) {
            // Frees the decoded page before rethrowing, so a failed crop does not keep it in
            // memory.
            original.recycle()
            throw t
        }
        // createBitmap returns the source itself when the crop spans the whole image
        if (cropped !== original) original.recycle()
        return cropped.let { source ->
            if (rotated == 0) return@let source
            val m = Matrix().apply { setRotate(rotated.toFloat()) }
            try {
                // finally recycles the unrotated crop whether or not the rotation succeeds.
                Bitmap.createBitmap(source, 0, 0, source.width, source.height, m, true)
            } finally {
                source.recycle()
            }
        }
    }

    suspend fun loadAndEncode(file: File): ByteArray {
        val bitmap = withContext(Dispatchers.IO) { BitmapFactory.decodeFile(file.absolutePath) }
        return compressBitmap(bitmap, true)
    }

    suspend fun compressBitmap(bitmap: Bitmap, transparency: Boolean): ByteArray = withContext(Dispatchers.IO) {
        OCRRequestCrop.compressBitmap(bitmap, transparency)
    }

    suspend fun transcribePages(
        pageFiles: PageFileProvider,
        page: Page,
        crops: List<ObjectDetectionResult>
    ): Result<List<String>> {
        // With no crops, no request is sent.
        if (crops.isEmpty()) return Result.success(emptyList())
        val pageFile = pageFiles.getPageFile(page)
        if (!pageFile.exists()) {
            return Result.failure(FileNotFoundException(pageFile.absolutePath))
        }

        val results = ArrayList<String>()

        for (crop in crops) {
            val bitmap = withContext(Dispatchers.IO) {
                cropBitmap(pageFile, crop.rect, crop.rotation)
            }

            val compressed = compressBitmap(bitmap, true)
            val textOrError = transcribeBytes(compressed)

            // The first failed request ends the loop and discards texts already gathered.
            textOrError.exceptionOrNull()?.let { return Result.failure(it) }

            results += textOrError.getOrDefault("")

        }
        // Blank texts, including not-found replies, are dropped, so the list can be shorter than
        // crops.
        return Result.success(results.filterNot { it.isBlank() })
    }

    /**
     * Posts the JPEG bytes and user id as a multipart form and returns the trimmed reply content.
     * A reply containing the not-found marker gives an empty string.
     */
    private suspend fun transcribeBytes(image: ByteArray): Result<String> {

        // generate request
        val body = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", "image.jpg", image.toRequestBody("image/jpeg".toMediaType()))
                .addFormDataPart("userId", user.objectIdOrUnknown)
                .build()

        val request = HttpRequests.post(endpoint, body)

        // execute request
        val responseOrError = HttpRequests.execute(request, http.client) { json, _ ->
            Gson().fromJson(json, ChatGPT.Response::class.java)
        }
        responseOrError.exceptionOrNull()?.let { return Result.failure(it) }
        val response = responseOrError.getOrThrow()

        var content = response.content.trim()
        if ("<text_not_found>" in content) {
            return Result.success("")
        }

        // A reply wrapped wholly in double quotes is unwrapped, so "abc" becomes abc.
        content = """^"((.|\n)*)"$""".toRegex().find(content)?.groupValues?.get(1) ?: content
        // Takes the body of a fenced block after its opening line, so ```md\nhi\n``` gives hi plus
        // a newline, which the trim below removes.
        content = """```[^\n]*\n((.|\n)*)```""".toRegex().find(content)?.groupValues?.get(1) ?: content
        content = content.trim()

        return Result.success(content)

    }

    suspend fun transcribePage(
        pageFiles: PageFileProvider,
        page: Page,
        hasTitle: Boolean,
        hasTag: Boolean
    ): Result<OCRInfo> {
        val pageFile = pageFiles.getPageFile(page)
        if (!pageFile.exists()) {
            return Result.failure(FileNotFoundException(pageFile.absolutePath))
        }

        // generate ocr request
        val bytes = loadAndEncode(pageFile)
        // A failed request fails the whole page, while a blank transcription becomes null data.
        val dataOrError = transcribeBytes(bytes)
        dataOrError.exceptionOrNull()?.let { return Result.failure(it) }
        val data = dataOrError.getOrNull()?.takeUnless { it.isBlank() }

        val tag: String? = when {
            // Text between hash markers (## or # #) becomes the fallback title, so "## Notes ##"
            // gives Notes. No match gives an empty string, not null.
            data != null && hasTitle -> "# ?#(.+)# ?#".toRegex().find(data)?.groups?.get(1)?.value?.trim().orEmpty()
            else -> null
        }

        val customTitle: String? = when {
            hasTitle -> {
                // The area is transcribed only when Native reports it filled; a crop exception or
                // failed request gives null instead of failing the page.
                val area = Native.getTitleArea(page)
                    ?.takeIf { Native.isRectFilled(pageFile.absolutePath, it.toRectF()) }
                when (area) {
                    null -> null
                    else -> withContext(Dispatchers.IO) { runCatching { cropBitmap(pageFile, area, 0) }.getOrNull() }
                        ?.let { compressBitmap(it, true) }
                        ?.let { transcribeBytes(it).getOrNull() }
                        ?.takeUnless { it.isBlank() }
                }
            }
            else -> null
        }

        val customTag: String? = when {
            hasTag -> {
                // Handled the same way as the title area.
                val area = Native.getSmartTagRect(page)
                    ?.takeIf { Native.isRectFilled(pageFile.absolutePath, it.toRectF()) }
                when (area) {
                    null -> null
                    else -> withContext(Dispatchers.IO) { runCatching { cropBitmap(pageFile, area, 0) }.getOrNull() }
                        ?.let { compressBitmap(it, true) }
                        ?.let { transcribeBytes(it).getOrNull() }
                        ?.takeUnless { it.isBlank() }
                }
            }
            else -> null
        }

        // A transcribed title area takes precedence over the hash-marked title found in the page
        // text.
        return Result.success(OCRInfo(customTitle ?: tag, data, customTag))
    }
}
