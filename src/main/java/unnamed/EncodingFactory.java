/*
 * Creates EncodedSender objects that share one SenderPool and one DispatchConfig, but only for
 * encodings found in the set given at construction.
 */
package unnamed;

import java.util.Set;

public final class EncodingFactory implements SenderFactory {

    public final Set supportedEncodings;
    public final SenderPool pool;
    public final DispatchConfig config;

    public EncodingFactory(Set supportedEncodings, SenderPool pool, DispatchConfig transportContext) {
        this.supportedEncodings = supportedEncodings;
        this.pool = pool;
        this.config = transportContext;
    }

    public final EncodedSender create(
            String name,
            PayloadEncoding encoding,
            ValueFunction transformer) {
        Set set = this.supportedEncodings;
        if (set.contains(encoding)) {
            return new EncodedSender(this.pool, name, encoding, transformer, this.config);
        }
        // An unsupported encoding is reported through failFormat with the rejected encoding and
        // the whole set; if that call returns, create yields null.
        Assertions3.failFormat("%s is not supported byt this factory. Supported encodings are: %s.", new Object[]{encoding, set});
        return null;
    }
}
