/*
 * Reads one element by peeking the lexer's next token code and handing off to the adapter's
 * matching reader.
 */
package unnamed

internal class NullableReaderLambda(
    private val adapter: FactoryHolder
) {
    suspend operator fun invoke(reader: RecursiveScope): ParsedElement {
        val lexer = adapter.lexer
        // Dispatch on the type code of the next token.
        return when (lexer.peekToken().toInt()) {
            1 -> adapter.readBoolean(true)
            0 -> adapter.readBoolean(false)
            // Only the code-6 branch passes the reader scope on to the adapter.
            6 -> adapter.readNullable(reader)
            8 -> adapter.readEnd()
            else -> lexer.fail("Can't begin reading element, unexpected token")
        }
    }
}
