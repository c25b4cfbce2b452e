/*
 * Receives call events from a Firestore channel and hands each one as a task to the stream state's
 * serial runner through runIfOpen. Messages are numbered in arrival order, and after each one the
 * first writer gets request(1), so messages are asked for one at a time. Readiness events are
 * ignored. Any exception thrown while dispatching goes to the channel's async queue panic handler
 * instead of escaping to the caller.
 */
package unnamed;

import com.google.firebase.firestore.remote.FirestoreChannel;

/** Forwards gRPC call events to the stream state; failures panic the channel's async queue. */
public final class FirestoreWriteStreamListener
        extends CoroutineRunner2
{
    public final FirestoreChannel channel;

    public final StreamStateHolder stateHolder;

    public final WriteWriter[] writers ;

    public FirestoreWriteStreamListener (FirestoreChannel channel, StreamStateHolder stateHolder, WriteWriter[] writers) {

        this.channel = channel;
        this.stateHolder = stateHolder;
        this.writers = writers ;
    }

    @Override
    public final void onMessage (Object message) {

        try {

            StreamState state = (StreamState) this.stateHolder;
            // Numbering starts at 1 and rises by one per message; the count is saved only after
            // the task has been queued.
            int messageIndex = state.messageCount + 1;
            ((SerialRunner) state.runner).runIfOpen (new StreamMessageTask (state, messageIndex, message, 0));
            state.messageCount = messageIndex;

            // Called only after the message task is queued, so the next message is requested once
            // per message handled.
            this.writers[0].request (1);

        } catch (Throwable e) {

            this.channel.asyncQueue.panic (e);
        }
    }


    @Override
    public final void onReady () { }


    @Override
    public final void onClose (PickResult result, TransportRequest request) {

        try {

            StreamState state = (StreamState) this.stateHolder;

            ((SerialRunner) state.runner).runIfOpen (new ItemSelectionCallback (state, result, 0));

        } catch (Throwable e) {

            this.channel.asyncQueue.panic (e);
        }
    }


    @Override
    public final void onError (TransportRequest request) {

        try {

            StreamState state = (StreamState) this.stateHolder;
            ((SerialRunner) state.runner).runIfOpen (new com.google.firebase.firestore.remote.a (state, request));

        } catch (Throwable e) {

            this.channel.asyncQueue.panic (e);
        }
    }
}
