/*
 * Fetches with the primary client for index 0, otherwise with the secondary client, passing the
 * previous content.
 */
package unnamed

internal suspend inline fun CloudFileSync.stringRequest(i: Int, prevContent: String) =
    when (i) {
        0 -> primaryClient.fetch(prevContent)
        else -> secondaryClient.fetch(prevContent)
    }
