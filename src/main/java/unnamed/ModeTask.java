/*
 * Starts and stops one of three kinds of target, chosen by kind. Kind 0 marks an item active or
 * inactive in its host controller's queue. Kind 1 resumes or pauses a Player. Any other kind
 * switches a holder's image capture controller on or off. The target must be of the class that its
 * kind casts to, or start and stop throw ClassCastException.
 */
package unnamed;

public final class ModeTask extends ForwardingCameraControl {
    public final Target target;
    public final int kind;

    public ModeTask(Target target, int i) {
        super(6);
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void start() {
        int i = this.kind;
        Target target = this.target;
        switch (i) {
            case 0:
                Item2 item = (Item2) target;
                Host host = (Host) item.holder.host;
                // true here and false in stop mark the item as started or stopped in the host's
                // queue.
                host.controller.queue.update(item, true);
                return;
            case 1:
                Player player = (Player) target;
                player.resume();
                return;
            default:
                Holder holder = (Holder) target;
                ImageCaptureController controller = holder.controller;
                controller.setActive(true);
                return;
        }
    }

    @Override
    public final void stop() {
        int i = this.kind;
        Target target = this.target;
        switch (i) {
            case 0:
                Item2 item = (Item2) target;
                Host host = (Host) item.holder.host;
                host.controller.queue.update(item, false);
                return;
            case 1:
                Player player = (Player) target;
                // A player that is already stopped is left alone rather than paused.
                if (!player.stopped.get()) {
                    player.pause();
                    return;
                }
                return;
            default:
                Holder holder = (Holder) target;
                ImageCaptureController controller = holder.controller;
                controller.setActive(false);
                return;
        }
    }
}
