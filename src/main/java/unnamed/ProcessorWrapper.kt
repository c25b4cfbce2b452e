/*
 * Collects the page files a GIF destination receives, then merges them into one animated GIF and
 * hands that single file to the wrapped handler. connect clears the collected pages, uploadPage
 * only queues them, and finish builds and uploads, so connect must run before each batch or
 * earlier pages end up in the next GIF.
 */
package unnamed

import com.rb.rocketbook.common.Native
import com.rb.rocketbook.store.model.destination.Destination
import java.io.File

/**
 * Turns the pages of a GIF destination into one animated GIF (Native.createAnimatedGif) and hands
 * that file to the wrapped destination, which handles it like a JPG destination.
 */
class ProcessorWrapper(
    handler: BaseDestinationHandler,
    val outputDir: File,
) : DestinationWriter(handler) {

    val pendingPages = ArrayList<File>()

    override fun canHandle(destination: Destination): Boolean {
        if (destination.fileType != Destination.FileType.GIF) {
            return false
        }
        // Only GIF is accepted, and only if the base would accept the same destination as JPG.
        return super.canHandle(destination.copy(fileType = Destination.FileType.JPG))
    }

    override fun connect(): Boolean {
        pendingPages.clear()
        return handler.connect()
    }

    override fun uploadPage(file: File, transcription: String?, name: String, tags: List<String>, color: Native.Color?): Boolean {
        // No upload yet; the file is only queued for finish.
        pendingPages.add(file)
        return true
    }

    override fun finish(name: String, tags: List<String>, color: Native.Color?): Boolean {
        val outputFile = CommonUtils2.createUniqueFile(File(outputDir, "$name.gif"))
        outputFile.parentFile?.mkdirs()
        val created = Native.createAnimatedGif(
            pendingPages.map { it.absolutePath }.toTypedArray(),
            GIF_HEIGHT,
            GIF_FRAME_MILLIS,
            outputFile.absolutePath
        )
        if (!created) {
            // On conversion failure the handler's result is marked PREPARE and nothing is
            // uploaded.
            handler.getResult().setCategory(ErrorKind.PREPARE).setMessage("GIF conversion failed")
            return false
        }
        // super.finish runs only after the GIF upload succeeds.
        return handler.uploadPage(outputFile, null, name, tags, color) && super.finish(name, tags, color)
    }

    companion object {
        const val GIF_HEIGHT = 1024
        const val GIF_FRAME_MILLIS = 1000
    }
}
