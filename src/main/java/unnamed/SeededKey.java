/*
 * Cache key that combines an inner key with an int seed, so the same inner key under different
 * seeds gives distinct keys. Equality and hashing use both parts. The digest receives the inner
 * key's bytes first, then the seed.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class SeededKey implements CacheKey {
    public final CacheKey inner;
    public final int seed;

    public SeededKey(int i, CacheKey cacheKey) {
        this.seed = i;
        this.inner = cacheKey;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof SeededKey)) {
            return false;
        }
        SeededKey seededKey = (SeededKey) obj;
        return this.seed == seededKey.seed && this.inner.equals(seededKey.inner);
    }

    @Override
    public final int hashCode() {
        return HashUtil.hash(this.seed, this.inner);
    }

    @Override
    public final void update(MessageDigest messageDigest) {
        this.inner.update(messageDigest);
        // ByteBuffer writes big-endian, so seed 1 adds the bytes 00 00 00 01 after the inner key's
        // bytes.
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.seed).array());
    }
}
