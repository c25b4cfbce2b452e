package unnamed;

import java.util.Objects;

import java.util.concurrent.atomic.AtomicInteger;

public final class TokenBucket {
    public final int rate;
    public final int capacity;
    public final int threshold;

    public final AtomicInteger tokens = new AtomicInteger();

    /**
     * @param capacity The initial capacity of the token bucket
     * @param rate     The rate of the token bucket
     */
    public TokenBucket(float capacity, float rate) {
        // Values are kept in thousandths and one acquire costs 1000. Example: capacity 10, rate
        // 0.1 give capacity 10000, rate 100, threshold 5000.
        this.rate = (int) (rate * 1000);
        this.capacity = (int) (capacity * 1000);
        this.threshold = this.capacity / 2;
        // The bucket starts full.
        tokens.set(this.capacity);
    }

    /**
     * Takes one token from the bucket.
     *
     * @return false if the token bucket is empty, otherwise whether the remaining tokens are above the threshold
     */
    public final boolean tryAcquire() {
        int current;
        int next;
        while (true) {
            current = tokens.get();
            if (current == 0) {
                // Token bucket is empty
                return false;
            }

            next = current - 1000;
            // The count never drops below zero; a lost compareAndSet retries with a fresh value.
            if (tokens.compareAndSet(current, Math.max(next, 0))) {
                break;
            }
        }
        // True only while more than half the capacity remains after this take.
        return next > threshold;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TokenBucket)) return false;
        TokenBucket other = (TokenBucket) o;

        return capacity == other.capacity && rate == other.rate;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(capacity, rate);
    }
}
