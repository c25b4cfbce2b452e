/*
 * Declares an interface that extends dw0. It has short-named methods for callback registration
 * with an Executor, format-keyed and Range-keyed list queries, a Rect accessor and several set
 * queries. Its getImplementation returns another ew0.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Range;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public interface ew0 extends dw0 {
    void A(nu0 item);

    Set b();

    boolean d();

    String e();

    void g(Executor executor, is0 callback);

    ew0 getImplementation();

    boolean h(cfa config, dz4 target);

    List i(Range range);

    Rect j();

    void k(fq0 callback);

    boolean l();

    y49 n();

    List p(int format);

    Object r();

    rp2 t();

    List u();

    l67 v();

    List w(int format);

    Set y();

    Set z();
}
