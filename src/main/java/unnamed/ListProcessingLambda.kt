/*
 * Emails the items along with the owner sender's zip data and attachments.
 */
package unnamed

internal suspend fun listProcessingLambda(owner: Any, items: List<*>): Any? {
    val sender: EmailSender = owner as EmailSender
    return sender.sendEmail(sender.zipDataList, sender.attachmentList, items)
}
