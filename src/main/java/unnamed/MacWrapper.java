/*
 * Builds a jb5 MAC primitive from a primitive set after checking that, for every ib5 key entry,
 * the prefix stored in the entry equals the prefix the key reports. Both a and c return gb5 as the
 * class.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentMap;
import java.util.logging.Logger;

public final class MacWrapper implements ay6 {
    public static final Logger logger = Logger.getLogger(MacWrapper.class.getName());
    public static final byte[] ZERO_PREFIX = {0};
    public static final MacWrapper INSTANCE = new MacWrapper();

    @Override
    public final Class a() {
        return gb5.class;
    }

    @Override
    public final Object b(nf6 primitiveSet) throws GeneralSecurityException {
        // Walks every entry list in the set's map b; entries whose h is not an ib5 are skipped.
        for (List<wx6> list : ((ConcurrentMap<Object, List<wx6>>) primitiveSet.b).values()) {
            Iterator<wx6> it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                wx6 next = it.next();
                if (next.h instanceof ib5) {
                    byte[] bArr = next.c;
                    // The prefix bytes are copied before qm0.a wraps them; a null array is passed
                    // on as null.
                    qm0 outputPrefix = qm0.a(bArr == null ? null : Arrays.copyOf(bArr, bArr.length));
                    ib5 macKey = (ib5) next.h;
                    // A single mismatch aborts the whole wrap, and the message names the key's
                    // parameters, its prefix and the expected prefix.
                    if (!outputPrefix.equals(macKey.a1())) {
                        throw new GeneralSecurityException("Mac Key with parameters " + macKey.b1() + " has wrong output prefix (" + macKey.a1() + ") instead of (" + outputPrefix + ")");
                    }
                    continue;
                }
            }
        }
        return new jb5(primitiveSet);
    }

    @Override
    public final Class c() {
        return gb5.class;
    }
}
