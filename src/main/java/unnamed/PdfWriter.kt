/*
 * Collects page images and turns them into PDF files that are passed on to the wrapped destination
 * handler. In bundle mode, uploadPage only queues pages, and finish renders the whole queue into
 * one PDF before the base finish runs. Otherwise each upload is rendered at once into its own PDF.
 * generatePdf sizes a PDF page to each image, writes fitted text lines and the image, saves the
 * file, and then either uploads it through the handler or marks the handler's result as a prepare
 * error.
 */
package unnamed

import androidx.exifinterface.media.ExifInterface
import com.rb.rocketbook.R
import com.rb.rocketbook.common.Native
import com.rb.rocketbook.store.model.destination.Destination
import com.tom_roush.fontbox.ttf.TTFParser
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.cos.COSName
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.font.PDType0Font
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject
import java.io.File

/**
 * Accumulates images and writes PDF from them.
 */
class PdfWriter(
    handler: BaseDestinationHandler,
    val outputDir: File,
    val renderer: FileCacheProvider,
) : DestinationWriter(handler) {

    /**
     * Read from the destination in open, while the superclass is opened with a copy whose bundle
     * is false.
     */
    var bundleMode = false
    val pendingPages = ArrayList<PageEntry>()

    override fun open(destination: Destination): Boolean {
        bundleMode = destination.bundle
        return super.open(destination.copy(bundle = false))
    }

    override fun connect(): Boolean {
        // Emptying the queue here keeps a new connection from carrying pages queued in an earlier
        // one.
        pendingPages.clear()
        return handler.connect()
    }

    override fun finish(outputFileName: String, tags: List<String>, color: Native.Color?): Boolean {
        return if (!bundleMode) {
            super.finish(outputFileName, tags, color)
        } else {
            // All queued pages go into one PDF with no folder name, and super.finish runs only if
            // that PDF was made.
            generatePdf(pendingPages, null, outputFileName, tags, color) &&
                super.finish(outputFileName, tags, color)
        }
    }

    override fun uploadPage(
        file: File,
        text: String?,
        outputFileName: String,
        tags: List<String>,
        color: Native.Color?,
    ): Boolean {
        // Every page is queued first; outside bundle mode the queue is copied and emptied at once,
        // and the page's text doubles as the folder name for generatePdf.
        pendingPages.add(PageEntry(file, text))
        return if (bundleMode) {
            true
        } else {
            val pending = pendingPages.toList()
            pendingPages.clear()
            generatePdf(pending, text, outputFileName, tags, color)
        }
    }

    override fun canHandle(destination: Destination): Boolean {
        // Only "PDF" destinations qualify, and for those the base check decides on a copy marked
        // "JPG".
        if (destination.fileType != "PDF") {
            return false
        }
        val jpgDest = destination.copy(fileType = "JPG")
        return super.canHandle(jpgDest)
    }

    fun generatePdf(
        pages: List<PageEntry>,
        folderName: String?,
        outputFileName: String,
        tags: List<String>,
        color: Native.Color?,
    ): Boolean {
        // openCache yields a pair read as width then height, and generatePdf later uses these to
        // scale the page.
        val imageItems = pages.map { page ->
            val size = renderer.openCache(page.file)
            ImageItem(page.file, size.first, size.second, page.text)
        }

        val outputFile = CommonUtils2.buildCandidateFile(
            File(outputDir, "$outputFileName.pdf"),
            ""
        )
        val outputPath = outputFile.absolutePath
        val context = renderer.context
        // pdfbox-android reads its CMaps (Identity-H of the Type0 font below) from the app's assets.
        PDFBoxResourceLoader.init(context)

        var result = ConvertResult()
        runCatching {
            PDDocument().use { doc ->
                val font = context.assets.open("com/tom_roush/pdfbox/resources/ttf/LiberationSans-Regular.ttf")
                    .use { input ->
                        PDType0Font.load(doc, TTFParser(false, false).parse(input), true)
                    }

                imageItems.forEach { item ->
                    val imgFile = item.file
                    val bounds = imgFile.readImageBounds()
                    val imgW = bounds.outWidth
                    val imgH = bounds.outHeight

                    // Width wins over height: a cached width of 1000 for a 2000 px wide image
                    // gives 0.5, so a 2000 x 3000 image becomes a 1000 x 1500 page; if neither is
                    // positive, the page keeps the pixel size.
                    var scaleFactor = 1f
                    when {
                        item.width > 0 -> scaleFactor = (item.width * 1f) / imgW
                        item.height > 0 -> scaleFactor = (item.height * 1f) / imgH
                    }

                    val pageW = imgW * scaleFactor
                    val pageH = imgH * scaleFactor

                    // A 1000-wide page gets 20-point text.
                    val fontSize = pageW / 50f
                    val fitted = BigNumber.fitText(item.text, font, fontSize, pageW, pageH)
                    val layout = fitted.first
                    val textLines = fitted.second

                    val page = PDPage(PDRectangle(pageW, pageH))
                    val rotation = ExifInterface(imgFile).rotationDegrees
                    // The EXIF angle, such as 90, is stored as the page's Rotate entry, so the
                    // page is shown turned by it.
                    page.cosObject.setInt(COSName.ROTATE, rotation)

                    doc.addPage(page)

                    val pdImage = PDImageXObject.createFromFileByContent(imgFile, doc)

                    PDPageContentStream(doc, page).use { output ->
                        BigNumber.writeTextLines(output, textLines, font, layout)
                        // The image is drawn after the text, so it is painted over the text lines
                        // and fills the whole page.
                        output.drawImage(pdImage, 0f, 0f, pageW, pageH)
                    }
                }

                CommonUtils2.tryCreateFile(File(outputPath))
                doc.save(outputPath)
            }
        }.onFailure { error ->
            CommonUtils2.deleteRecursively(File(outputPath))
            // A too long file name is an expected failure, so it is logged without the throwable.
            val loggedError: Throwable?
            val messageRes: Int
            // Any partial output has already been deleted; a message containing ENAMETOOLONG picks
            // the filename-too-long text, and any other failure picks the generic one.
            if (error.message.orEmpty().contains("ENAMETOOLONG")) {
                loggedError = null
                messageRes = com.rb.rocketbook.R.string.error_filename_too_long
            } else {
                loggedError = error
                messageRes = com.rb.rocketbook.R.string.error_generate_pdf
            }
            // result is replaced only on failure, and its non-null messageRes makes success false.
            result = ConvertResult(messageRes = messageRes)
            AppLog.logger.e(loggedError, "PdfGenerator conversion failed: ${error.message}")
        }

        // On failure the handler's result becomes a PREPARE error, with the generic message used
        // when messageRes is 0, and false is returned.
        return if (result.success) {
            handler.uploadPage(outputFile, folderName, outputFileName, tags, color)
        } else {
            handler.getResult().also { error ->
                error.kind = ErrorKind.PREPARE
                error.setMessageId(
                    result.messageRes.takeIf { it != 0 }
                        ?: com.rb.rocketbook.R.string.error_generate_pdf
                )
            }
            false
        }
    }

    class PageEntry(val file: File, val text: String?)

    /**
     * width and height come from the renderer's cache and only set the scale; the drawn size comes
     * from the file's own bounds.
     */
    class ImageItem(val file: File, val width: Int, val height: Int, val text: String?)

    /** A conversion succeeds unless it carries the message of its failure. */
    class ConvertResult(val messageRes: Int? = null) {
        val success: Boolean
            get() = messageRes == null
    }
}
