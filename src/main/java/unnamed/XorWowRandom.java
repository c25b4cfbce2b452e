/*
 * Produces 32-bit values from a five-word xorshift state plus a counter that is added to each
 * output; nextBits keeps the high bits of a single nextInt call.
 */
package unnamed;

import java.io.Serializable;

/**
 * Random generator using Marsaglia's xorwow algorithm.
 */
public final class XorWowRandom extends Random3 implements Serializable {
    public int x;
    public int y;
    public int z;
    public int w;
    public int v;
    public int addend;

    public XorWowRandom() {
        super(0);
    }

    @Override
    public final int nextBits(int bitCount) {
        // Keeps the top bitCount bits; yields 0 when bitCount is 0.
        return (nextInt() >>> (32 - bitCount)) & (-bitCount >> 31);
    }

    @Override
    public final int nextInt() {
        int oldX = this.x;
        // Only the oldest word is mixed; the other words move down one slot, and the new last word
        // combines the mixed value with the previous last word.
        int mixed = oldX ^ (oldX >>> 2);
        this.x = this.y;
        this.y = this.z;
        this.z = this.w;
        int oldV = this.v;
        this.w = oldV;
        int shifted = mixed ^ (mixed << 1);
        int newV = (shifted ^ oldV) ^ (oldV << 4);
        this.v = newV;
        // The counter grows by a fixed step on each call, and the returned sum wraps on int
        // overflow.
        int newAddend = this.addend + 362437;
        this.addend = newAddend;
        return newV + newAddend;
    }
}
