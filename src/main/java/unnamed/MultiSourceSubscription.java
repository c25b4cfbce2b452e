/*
 * Adapts sources into a Maybe chosen by kind. Kind 0 subscribes one ObservableSource together with
 * the secondary object. Any other kind treats source as a MaybeSource array and secondary as the
 * combining function. A one-element array uses a single-source observer. Larger arrays share a
 * CombinerObserver whose counter drops to zero or below once it has ended.
 */
package unnamed;

public final class MultiSourceSubscription extends Maybe {

  public final int kind;
  public final Object source;
  public final Object secondary;

  public MultiSourceSubscription(Object source, Object secondary, int kind) {
    super();
    this.kind = kind;
    this.source = source;
    this.secondary = secondary;
  }

  @Override
  public final void subscribeActual(MaybeObserver observer) {
    int kind = this.kind;
    Object secondary = this.secondary;
    Object source = this.source;

    switch (kind) {
      // Kind 0 wraps the observer with the TimeSource and subscribes to the observable source.
      case 0:
        ((ObservableSource) source).subscribe(new ImageHeaderParser(observer, (TimeSource) secondary, 1));
        return;
      default:
        MaybeSource[] lazyDisposable = (MaybeSource[]) source;
        int hasDataSource2 = lazyDisposable.length;
        // One source needs no combining state, only a wrapper built from this instance.
        if (hasDataSource2 == 1) {
          MaybeSource dataSource = lazyDisposable[0];
          SingleSourceObserver singleSourceObserver = new SingleSourceObserver(observer, new MixpanelClient(this, 19), 1);
          ((Maybe) dataSource).subscribe(singleSourceObserver);
          return;
        }
        CombinerObserver combinerObserver = new CombinerObserver(observer, hasDataSource2, (DispatchAdapter) secondary);
        // The downstream gets the combiner before any inner subscription, so it can dispose early.
        // The loop condition then stops further subscribing.
        observer.onSubscribe(combinerObserver);
        // Stop subscribing once the combiner has been disposed.
        for (int index = 0; index < hasDataSource2 && combinerObserver.get() > 0; index++) {
          MaybeSource p = lazyDisposable[index];
          if (p == null) {
            NullPointerException ex = new NullPointerException("One of the sources is null");
            // getAndSet(0) lets only the first terminator signal downstream. If the combiner had
            // already ended, the error goes to the global hook instead of a second onError.
            if (combinerObserver.getAndSet(0) > 0) {
              combinerObserver.disposeExcept(index);
              combinerObserver.downstream.onError(ex);
            } else {
              ErrorHooks.onError(ex);
            }
            return;
          }
          InnerObserver combineInnerObserver2 = combinerObserver.inners[index];
          ((Maybe) p).subscribe(combineInnerObserver2);
        }
    }
  }
}
