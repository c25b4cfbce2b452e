/*
 * Operator on a reactive upstream with two setups chosen by constructor. Mode 0 maps items with an
 * ItemMapper, using limit 2 and option 1. Mode 1 uses Functions.DEFAULT as a DispatchAdapter, with
 * limit 3 and the given option. On subscribe it first tries Assertions.tryHandleDirectly, and only
 * if that returns false does it wrap the subscriber and subscribe upstream.
 */
package unnamed;

public final class OperationHandler extends UpstreamOperator {
	/**
	 * 0 comes from the mapper constructor, 1 from the option constructor; any value other than 0
	 * takes the dispatch path.
	 */
	public final int mode;
	public final ResultFunction source;
	public final int limit;
	public final int option;

	public OperationHandler(UpstreamSource upstreamSource, int option) {
		super(upstreamSource);
		this.mode = 1;
		// Stored as a ResultFunction but cast to DispatchAdapter in attachSubscriber, so it must
		// be one.
		this.source = Functions.DEFAULT;
		this.limit = 3;
		this.option = option;
	}

	public OperationHandler(ItemSource itemSource, ItemMapper mapper) {
		super(itemSource);
		this.mode = 0;
		this.source = mapper;
		this.limit = 2;
		this.option = 1;
	}

	@Override
	public final void attachSubscriber(Subscriber subscriber) {
		StreamSource stream;
		switch(this.mode) {
		case 0:
			ItemMapper mapper = (ItemMapper)this.source;
			stream = this.upstream;
			// When the direct handling succeeds, nothing is subscribed upstream here.
			if (!Assertions.tryHandleDirectly(stream, subscriber, mapper)) {
				// Ordinal 1 gives a delay-error subscriber with the flag false, ordinal 2 with the
				// flag true, and any other value a plain MapSubscriber.
				switch(Comparisons.ordinalOf(this.option)) {
				case 1:
					stream.subscribe(new DelayErrorMapSubscriber(subscriber, mapper, this.limit, false));
					break;
				case 2:
					stream.subscribe(new DelayErrorMapSubscriber(subscriber, mapper, this.limit, true));
					break;
				default:
					stream.subscribe(new MapSubscriber(subscriber, mapper, this.limit));
				}
			}
			break;
		default:
			DispatchAdapter adapter = (DispatchAdapter)this.source;
			stream = this.upstream;
			if (!Assertions.tryHandleDirectly(stream, subscriber, adapter)) {
				// Uses subscribeDirect rather than subscribe, and passes option through to the
				// subscriber.
				stream.subscribeDirect(new FlatMapSubscriber(subscriber, adapter, this.limit, this.option));
				return;
			}
			break;
		}

	}
}
