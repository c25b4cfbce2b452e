/*
 * Holds the capture screen's repository, parameters and a lazily created state. getState and
 * getViewState both read the value of the one lazy holder, since stateHolder and lazyState are the
 * same object. At construction it runs a blocking call on the dispatcher context from params and
 * stores the thread id that call returns.
 */
package unnamed;

public final class CaptureViewModel extends BigNumber {
    public final CaptureRepository repository;
    public final FormatHolder params;
    public final tk1 flow;
    public final uy8 lazyState;
    public final uy8 stateHolder;
    public final Holder2 resultFlag;
    public final CoroutineDispatcher2 threadChecker;
    public final long ownerThreadId;

    public CaptureViewModel(CaptureRepository repository, FormatHolder params) {
        super(14);
        this.repository = repository;
        this.params = params;
        this.flow = ((DispatcherProvider) params.dispatchers).getContext();
        StateFactory createFactory = new StateFactory(this, 15);
        this.lazyState = new uy8(createFactory);
        // Same instance as lazyState, so getLazyState and getState see one state value.
        this.stateHolder = this.lazyState;
        // Starts as FALSE; nothing in this class changes it.
        this.resultFlag = BigNumber.createHolder(Boolean.FALSE);
        this.threadChecker = new CoroutineDispatcher2(false);
        SessionSettingsContinuation continuation = new SessionSettingsContinuation(2, null, 8);
        this.flow.getClass();
        // The id is whatever the continuation reports when run by runBlocking on flow's context,
        // and logDebug compares the calling thread against it.
        this.ownerThreadId = ((ThreadIdResult) CoroutineLauncher.runBlocking(this.flow, continuation)).threadId;
    }

    public final LazyValue getLazyState() {
        return this.lazyState;
    }

    // logs only when called from the thread that created this instance
    public final void logDebug(String message) {
        String tag = DebugTags.tag;
        long id = Thread.currentThread().getId();
        // Both must hold: the caller's thread id must equal ownerThreadId, and threadChecker.get()
        // must return true; it was created with false.
        if (this.ownerThreadId == id && this.threadChecker.get()) {
            Logger4.log(message);
        }
    }

    public final ViewState getViewState() {
        return getState();
    }

    public final CaptureState getState() {
        return (CaptureState) this.stateHolder.getValue();
    }
}
