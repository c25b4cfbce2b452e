package unnamed

class ItemStateHolder(
    private val store: ItemStore,
    private val config: FormatHolder
) : BigNumber(14) {

    private val gate = GateFactory.create(2)
    private val scope = (config.provider as ContextProvider).context()

    /**
     * The value is built lazily under the same 14 that is passed to the base class.
     */
    private val _value = LazyValue(LazyInitializer(this, 14))
    val value get() = _value.value as ItemState

    fun valueSource(): ValueSource = _value

    // Loads the value on the given context when it has not been created yet.
    suspend fun awaitReady(): GateReader {
        if (!_value.isInitialized()) {
            CoroutineRunner.runIn(scope, SuspendLambdaDispatcher(this, null, 1))
        }
        // A reader over the gate is returned whether or not loading was started here.
        return GateReader(gate)
    }
}
