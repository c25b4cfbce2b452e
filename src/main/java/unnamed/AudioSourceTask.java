/*
 * Runnable that acts on an AudioCapture according to kind. Kind 0 clears its callback and started
 * flag, sets state 2 and queues a kind 1 task. Kind 1 stores the mute flag. Both call illegalState
 * when the state index is 2.
 */
package unnamed;

public final class AudioSourceTask implements Runnable {
    public final int kind;
    public final AudioCapture owner;
    public final boolean flag;

    public AudioSourceTask(AudioCapture audioCapture, boolean flag, int i) {
        this.kind = i;
        this.owner = audioCapture;
        this.flag = flag;
    }

    @Override
    public final void run() {
        int i = this.kind;
        boolean flag = this.flag;
        AudioCapture source = this.owner;
        switch (i) {
            case 0:
                switch (StateIndex.of(source.state)) {
                    case 0:
                        source.callbackRef.set(null);
                        source.started.set(false);
                        source.setState(2);
                        // Queued on the source's executor with the same flag, so the mute change
                        // follows this state change.
                        source.executor.execute(new AudioSourceTask(source, flag, 1));
                        source.refresh();
                        break;
                    case 2:
                        CoroutineErrors.illegalState("AudioSource is released");
                        break;
                }
                return;
            default:
                switch (StateIndex.of(source.state)) {
                    case 1:
                    case 0:
                        if (source.muted != flag) {
                            source.muted = flag;
                            // Notification happens only when the raw state equals 2; otherwise the
                            // new mute value is stored without notifying.
                            if (source.state == 2) {
                                source.notifyMuted();
                            }
                            break;
                        }
                        break;
                    case 2:
                        CoroutineErrors.illegalState("AudioSource is released");
                        break;
                }
        }
    }
}
