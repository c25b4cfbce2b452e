package unnamed

import java.text.Normalizer

/**
 * Brings recognised text into Unicode NFC form and trims surrounding whitespace.
 */
fun String.normalizeText(): String = Normalizer.normalize(this, Normalizer.Form.NFC).trim()
