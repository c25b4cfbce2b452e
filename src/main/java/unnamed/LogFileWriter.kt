package unnamed

import java.io.File
import java.util.LinkedList
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Block run on the IO dispatcher that writes the collected log lines into [file], one a line.
 * The last two arguments are the completion and the variant of its call site.
 */
class LogFileWriter(
    val file: File,
    val lines: LinkedList<String>,
    val completion: Continuation<Unit>?,
    val variant: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        file.writeText(lines.joinToString("\n", postfix = "\n"))
    }
}
