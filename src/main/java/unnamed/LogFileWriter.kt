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
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        file.writeText(lines.joinToString("\n", postfix = "\n"))
        return Unit
    }
}
