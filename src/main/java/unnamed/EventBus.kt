package unnamed

/**
 * The smart lists as AnalyticsReporter and CategoryFragment reach them (injected as eventBus):
 * the stored lists of [repository], and [changes], whose subscribers hear (eventID, key) of
 * each change that is published.
 */
class EventBus(private val repository: SmartListRepository) {

    class Changes {
        private val subscribers = java.util.concurrent.CopyOnWriteArrayList<(String?, String) -> Unit>()

        fun subscribe(subscriber: (String?, String) -> Unit) {
            subscribers.add(subscriber)
        }

        fun publish(eventID: String?, key: String) = subscribers.forEach { it(eventID, key) }
    }

    val changes = Changes()

    fun getAllLists(): List<com.rb.rocketbook.model.SmartList> = repository.loadLists()
}
