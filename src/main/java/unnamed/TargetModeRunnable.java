/*
 * Defers one of two calls on a target: mode 0 calls apply(false), and any other mode calls
 * complete().
 */
package unnamed;

public final class TargetModeRunnable implements Runnable {
    public final ModeTarget target;
    public final int mode;

    public TargetModeRunnable(ModeTarget modeTarget, int i) {
        this.mode = i;
        this.target = modeTarget;
    }

    @Override
    public final void run(){
        int mode = this.mode;
        ModeTarget target = this.target;
        switch (mode) {
            case 0:
                target.apply(false);
                break;
            default:
                target.complete();
                break;
        }
    }
}
