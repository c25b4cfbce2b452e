package unnamed

import com.rb.rocketbook.R
import com.rb.rocketbook.common.Native
import com.rb.rocketbook.store.model.destination.Destination
import java.io.File

/**
 * Accumulates images and writes PDF from them.
 */
class PdfWriter(
    handler: BaseDestinationHandler,
    val outputDir: File,
    val renderer: FileCacheProvider,
) : DestinationWriter(handler) {

    var bundleMode = false
    val pendingPages = ArrayList<PageEntry>()

    override fun prepareDestination(destination: Destination): Boolean {
        // The bundle flag is kept here and the base class sees bundle = false, so this writer
        // alone decides how images are grouped into PDFs.
        bundleMode = destination.bundle
        return super.prepareDestination(destination.copy(bundle = false))
    }

    override fun reset(): Boolean {
        pendingPages.clear()
        return handler.reset()
    }

    override fun addText(outputFileName: String, tags: List<TagDelta>, color: Native.Color): Boolean {
        return if (!bundleMode) {
            super.addText(outputFileName, tags, color)
        } else {
            // In bundle mode every image queued so far goes into one PDF, written before the text
            // is passed on; if the PDF fails, the text is not added.
            generatePdf(pendingPages, null, outputFileName, tags, color) &&
                super.addText(outputFileName, tags, color)
        }
    }

    override fun addImage(
        file: File,
        text: String?,
        outputFileName: String,
        tags: List<TagDelta>,
        color: Native.Color,
    ): Boolean {
        pendingPages.add(PageEntry(file, text))
        return if (bundleMode) {
            true
        } else {
            // The queue is copied before clearing, so this call's PDF holds only the pages queued
            // up to now and the next image starts an empty queue.
            val pending = CollectionUtils.toList(pendingPages)
            pendingPages.clear()
            generatePdf(pending, text, outputFileName, tags, color)
        }
    }

    override fun allowJpegOutput(destination: Destination): Boolean {
        if (destination.fileType != "PDF") {
            return false
        }
        // Only PDF destinations are checked, and they are checked as if they asked for JPG output.
        val jpgDest = destination.copy(fileType = "JPG")
        return super.allowJpegOutput(jpgDest)
    }

    fun generatePdf(
        pages: List<PageEntry>,
        folderName: String?,
        outputFileName: String,
        tags: List<TagDelta>,
        color: Native.Color,
    ): Boolean {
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

        var result = ConvertResult()
        runCatching {
            Options2().use { doc ->
                val font = context.assets.open("com/tom_roush/pdfbox/resources/ttf/LiberationSans-Regular.ttf")
                    .use { input ->
                        EmbeddedFont(doc, FontLoader(false, false).load(StreamSource(input)))
                    }

                imageItems.forEach { item ->
                    val imgFile = item.file
                    val bounds = PreferencesSerializer.readImageBounds(imgFile)
                    val imgW = bounds.outWidth
                    val imgH = bounds.outHeight

                    var scaleFactor = 1f
                    when {
                        // Width takes priority over height; e.g. a cached width of 1000 for a 2000
                        // px image gives scale 0.5. If neither is positive, the scale stays 1.
                        item.width > 0 -> scaleFactor = (item.width * 1f) / imgW
                        item.height > 0 -> scaleFactor = (item.height * 1f) / imgH
                    }

                    val pageW = imgW * scaleFactor
                    val pageH = imgH * scaleFactor

                    // The font size scales with the page, e.g. a 1000-wide page gives 20.
                    val fontSize = pageW / 50f
                    val textLines2 = BigNumber.layoutText(item.text, font, fontSize, pageW, pageH)
                    val layout = textLines2.first
                    val textLines = textLines2.second

                    val page = PageDrawing(PageSize(pageW, pageH, 0))
                    // The EXIF orientation is set as the page's rotate entry, so the image data is
                    // drawn unrotated.
                    val rotation = ProtoJsonUtils.getExifOrientation(imgFile)
                    page.page.setInt(PdfNameKeys.ROTATE, rotation)

                    doc.addPage(page)

                    val pdImage = Image2.create(imgFile, doc)

                    PageContent(doc, page).use { output ->
                        BigNumber.writeTextLines(output, textLines, font, layout)
                        output.drawImage(pdImage, pageW, pageH)
                    }
                }

                // If anything above throws, the partial output file is deleted and `result`
                // carries the error message.
                CommonUtils2.tryCreateFile(File(outputPath))
                doc.save(outputPath)
            }
        }.onFailure { error ->
            CommonUtils2.deleteRecursively(File(outputPath))
            // A too long file name is an expected failure, so it is logged without the throwable.
            val loggedError: Throwable?
            val messageRes: Int
            if (error.message.orEmpty().contains("ENAMETOOLONG")) {
                loggedError = null
                messageRes = com.rb.rocketbook.R.string.error_filename_too_long
            } else {
                loggedError = error
                messageRes = com.rb.rocketbook.R.string.error_generate_pdf
            }
            result = ConvertResult(messageRes = messageRes)
            AppLog.logger.e(loggedError, "PdfGenerator conversion failed: ${error.message}")
        }

        // `result` is replaced only on failure; a zero message id falls back to the generic PDF
        // error.
        return if (result.success) {
            handler.addImage(outputFile, folderName, outputFileName, tags, color)
        } else {
            handler.destinationError().also { error ->
                error.kind = ErrorKind.PREPARE
                error.setMessageRes(
                    result.messageRes.takeIf { it != 0 }
                        ?: com.rb.rocketbook.R.string.error_generate_pdf
                )
            }
            false
        }
    }
}
