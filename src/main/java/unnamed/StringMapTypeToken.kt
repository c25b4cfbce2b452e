package unnamed

/**
 * Keeps both the key and value types of Map<String, String> despite generic erasure.
 */
class StringMapTypeToken : fh9<Map<String, String>>()
