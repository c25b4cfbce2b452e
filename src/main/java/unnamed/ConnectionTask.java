/*
 * Task whose a() override branches on the mode fixed at construction: mode 0 calls W0 on the
 * connection and then, if n1 reports true, logs an inactivity message and calls e1; any other mode
 * only logs that tasks have been queued for a long time.
 */
package unnamed;

public final class ConnectionTask extends uga {
    public final int mode;
    public final qma connection;

    public ConnectionTask(qma qma2, mka mka2, int n) {
        super(mka2);
        this.mode = n;
        this.connection = qma2;
    }

    @Override
    public final void a() {
        qma connection = this.connection;
        // Only mode 0 runs the inactivity check; every other value, not just 1, takes the default
        // branch.
        switch (this.mode) {
            case 0: {
                connection.W0();
                if (connection.n1()) {
                    // The logger comes from the connection's a field cast to mka, and mka.h is
                    // applied to it before it is used.
                    rja logger = ((mka) connection.a).f;
                    mka.h(logger);
                    logger.a1.a("Inactivity, disconnecting from the service");
                    connection.e1();
                }
                return;
            }
            default: {
                rja logger = ((mka) connection.a).f;
                mka.h(logger);
                logger.y.a("Tasks have been queued for a long time");
                return;
            }
        }
    }
}
