package unnamed

// The second argument of ContinuationDispatcher selects how collected values are handed on.
internal suspend fun xy6<Any?>.collectIntoProducer(flow: Flow2<Any?>) {
    flow.collect(ContinuationDispatcher(this, 1))
}

/**
 * Same as collectIntoProducer except the mode passed is 2, not 1.
 */
internal suspend fun ChannelScope<Any?>.collectIntoChannel(flow: Flow2<Any?>) {
    flow.collect(ContinuationDispatcher(this, 2))
}
