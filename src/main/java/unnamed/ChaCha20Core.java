/*
 * ChaCha20 permutation pieces over a 16-word int state: quarterRound mixes four words in place,
 * doubleRound runs eighty quarter rounds, and bytesToInts builds the words that fill the state, as
 * SIGMA does.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public abstract class ChaCha20Core {

    // "expand 32-byte k" as little-endian words.
    public static final int[] SIGMA = bytesToInts(new byte[]{101, 120, 112, 97, 110, 100, 32, 51, 50, 45, 98, 121, 116, 101, 32, 107});

    public static void quarterRound(int[] x, int a, int b, int c, int d) {
        // Add, xor and rotate by 16, 12, 8 and then 7 bits; Java masks an int shift distance to
        // five bits, so >>> -16 acts as >>> 16 and each shift pair forms a left rotation.
        int d2 = (x[a] += x[b]) ^ x[d];
        int rotl = x[d] = (d2 << 16) | (d2 >>> -16);
        int c2 = x[c] += rotl;
        int b2 = x[b] ^ c2;
        int rotl2 = x[b] = (b2 << 12) | (b2 >>> -12);
        int a3 = x[a] += rotl2;
        int d3 = x[d] ^ a3;
        int rotl3 = x[d] = (d3 << 8) | (d3 >>> -8);
        int c3 = x[c] += rotl3;
        int b3 = x[b] ^ c3;
        x[b] = (b3 << 7) | (b3 >>> -7);
    }

    // Ten column-and-diagonal double rounds.
    public static void doubleRound(int[] x) {
        for (int i = 0; i < 10; i++) {
            quarterRound(x, 0, 4, 8, 12);
            quarterRound(x, 1, 5, 9, 13);
            quarterRound(x, 2, 6, 10, 14);
            quarterRound(x, 3, 7, 11, 15);
            // These four quarter rounds take diagonals, such as words 0, 5, 10 and 15, after the
            // four columns above.
            quarterRound(x, 0, 5, 10, 15);
            quarterRound(x, 1, 6, 11, 12);
            quarterRound(x, 2, 7, 8, 13);
            quarterRound(x, 3, 4, 9, 14);
        }
    }

    public static int[] bytesToInts(byte[] bytes) {
        // Each group of four bytes makes one int, least significant byte first; bytes beyond a
        // multiple of four are dropped, so 17 bytes give 4 ints.
        IntBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();
        int[] array = new int[buffer.remaining()];
        buffer.get(array);
        return array;
    }
}
