/*
 * Lifecycle listener whose mode is fixed by the constructor. Mode 0 calls D on its owner when c
 * fires. Mode 1 treats the owner as an lb9 group, using s1 as a count of active members and t1 as
 * a started flag. In both modes, c removes the listener from the source through A.
 */
package unnamed;

public final class LifecycleListener extends hb9 {
    public final int mode;
    /**
     * The no-argument constructor leaves this null, so it must be set before a or c runs in mode
     * 1.
     */
    public gb9 owner;

    public LifecycleListener(gb9 owner) {
        super();
        this.mode = 0;
        this.owner = owner;
    }

    @Override
    public void a(gb9 source) {
        switch (this.mode) {
            case 1:
                lb9 group = (lb9) this.owner;
                // t1 ensures K runs only once until the count falls back to zero.
                if (!group.t1) {
                    group.K();
                    group.t1 = true;
                }
                break;
            default:
        }
    }

    @Override
    public final void c(gb9 source) {
        switch (this.mode) {
            case 0:
                this.owner.D();
                source.A(this);
                break;
            default:
                lb9 group = (lb9) this.owner;
                // For example, s1 going from 2 to 1 does nothing more, while going from 1 to 0
                // clears t1 and calls n.
                int i = group.s1 - 1;
                group.s1 = i;
                if (i == 0) {
                    group.t1 = false;
                    group.n();
                }
                source.A(this);
        }
    }

    public LifecycleListener() {
        super();
        this.mode = 1;
    }
}
