/*
 * Wraps an event source so each subscriber is subscribed through a forwarder that carries the sink
 * and three no-op callbacks. dispatch picks FilteringForwarder for a FilteringSubscriber and
 * DoOnEachSubscriber otherwise. The source is subscribed only when dispatch runs.
 */
package unnamed;

public final class EventForwarder extends UpstreamOperator {
   public final Assertions3 sink;
   public final ValueConsumer secondary;
   public final ValueConsumer primary;
   public final CompletionAction fallback;

   public EventForwarder(EventSource source, Assertions3 sink) {
      super(source);
      this.sink = sink;
      this.fallback = NoOpFunctions.emptyAction;
      this.primary = NoOpFunctions.emptyConsumer;
      // secondary is the same no-op consumer instance as primary.
      this.secondary = this.primary;
   }

   @Override
   public void dispatch(EventSubscriber subscriber) {
      EventSource source = this.source;
      if (subscriber instanceof FilteringSubscriber) {
         source.subscribe(new FilteringForwarder((FilteringSubscriber)subscriber, this.sink, this.fallback, this.primary, this.secondary));
      } else {
         source.subscribe(new DoOnEachSubscriber(subscriber, this.sink, this.fallback, this.primary, this.secondary));
      }
   }
}
