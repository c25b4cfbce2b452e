/*
 * Ties two lifecycle hooks to the p37 in m. g cancels any pending job in m.f and launches one into
 * m.e if none exists. h launches a job into m.f. Past the superclass call, both do nothing when m
 * is null.
 */
package unnamed

/** @suppress */
class cl1 : hk5() {

    var m: p37? = null

    override fun g() {
        super.g()

        val m = this.m ?: return

        val nextKeepAlive = m.f as gi8?
        nextKeepAlive?.cancel(null)
        // Clearing f lets the next h start a new job instead of taking its error branch.
        m.f = null

        if (m.e == null) {
            m.e = as3.G(
                m.c as vj1,
                null,
                null,
                lj(m, null, 2),
                3
            )
        }
    }

    override fun h() {
        super.h()

        val m = this.m ?: return

        if (m.f == null) {
            m.f = as3.G(
                m.c as vj1,
                nb5.a.e,
                null,
                za(m, null, 3),
                2
            )
        } else {
            vg.p("Cancel call cannot happen without a maybeRun")
        }
    }

    // Completes without doing any work.
    suspend fun m() {}
}
