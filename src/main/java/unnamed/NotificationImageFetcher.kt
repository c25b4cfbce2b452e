/*
 * Downloads the image whose URL a push notification carries by passing the messaging service and
 * that URL to ImageDownloader, and returns the untyped result.
 */
package unnamed

import com.google.firebase.messaging.RemoteMessage
import com.rb.rocketbook.service.RBFirebaseMessagingService

class NotificationImageFetcher(
    private val service: RBFirebaseMessagingService,
    private val notification: RemoteMessage.Notification,
) {
    suspend fun fetch(): Any? {
        val imageUrl = notification.imageUrl

        val result = ImageDownloader.downloadImage(service, imageUrl)
        return result
    }
}
