/*
 * Forwards each int to the owner's TrackSelectionState as post(1, i, 19), and drops it once that
 * state is released; andThen uses the desugared default composition.
 */
package unnamed;

import j$.util.function.IntConsumer$_CC;

import java.util.function.IntConsumer;

public final class IntConsumerAdapter implements IntConsumer {
    public final PlaybackHost owner;

    public IntConsumerAdapter(PlaybackHost host) {
        this.owner = host;
    }

    @Override
    public final void accept(int i) {
        TrackSelectionState trackSelectionState = this.owner.state;
        if (!trackSelectionState.released) {
            trackSelectionState.post(1, i, 19);
        }
    }

    public IntConsumer andThen(IntConsumer intConsumer) {
        return IntConsumer$_CC.$default$andThen(this, intConsumer);
    }
}
