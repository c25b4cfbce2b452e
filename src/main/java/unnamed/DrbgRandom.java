/*
 * A random generator that keeps a 32-byte key and a 16-byte counter. The constructor turns the
 * seed into 48 bytes and passes them to drbgUpdate, which fills key and counter. nextBytes
 * advances the counter once per output block and then calls drbgUpdate with no data, so the next
 * call starts from new state. ctrEncrypt is the block step shared by both paths.
 */
package unnamed;

import java.security.SecureRandom;

public final class DrbgRandom extends SecureRandom {
    public final byte[] key;
    public final byte[] counter;

    public DrbgRandom(byte[] seedBytes, tr7 digest) {
        // A seed of 48 bytes or more uses only its first 48 bytes; any bytes after that are
        // ignored.
        if (seedBytes.length >= 48) {
            byte[] truncatedSeed = new byte[48];
            System.arraycopy(seedBytes, 0, truncatedSeed, 0, 48);
            this.key = new byte[32];
            this.counter = new byte[16];
            drbgUpdate(truncatedSeed, this.key, this.counter);
            return;
        }

        // A short seed is padded to 48 bytes with chained digest output.
        int needed = 48 - seedBytes.length;
        int digestLength = digest.e();
        byte[] derivedKey;

        digest.c(0, seedBytes, seedBytes.length);
        byte[] digestBlock = new byte[digestLength];
        digest.a(0, digestBlock);

        // Worked case: a 10-byte seed needs 38 more bytes. With a block length of 32 from
        // digest.e(), the else branch takes the first block (32 bytes), leaving 6. The loop does
        // not run, and 6 bytes of one more block give a 38-byte derived key.
        if (needed == digestLength) {
            derivedKey = digestBlock;
        } else if (needed < digestLength) {
            byte[] truncated = new byte[needed];
            System.arraycopy(digestBlock, 0, truncated, 0, Math.min(digestLength, needed));
            derivedKey = truncated;
        } else {
            byte[] accumulated = new byte[digestLength];
            System.arraycopy(digestBlock, 0, accumulated, 0, Math.min(digestLength, digestLength));
            int remaining = needed - digestLength;
            while (remaining >= digestLength) {
                // Each further block comes from feeding the previous block back into the digest.
                digest.c(0, digestBlock, digestLength);
                digestBlock = new byte[digestLength];
                digest.a(0, digestBlock);
                accumulated = AtomicHelper.mix(accumulated, digestBlock);
                remaining -= digestLength;
            }

            if (remaining > 0) {
                digest.c(0, digestBlock, digestLength);
                byte[] lastBlock = new byte[digestLength];
                digest.a(0, lastBlock);
                byte[] finalKey = new byte[accumulated.length + remaining];
                System.arraycopy(accumulated, 0, finalKey, 0, Math.min(accumulated.length, finalKey.length));
                System.arraycopy(lastBlock, 0, finalKey, accumulated.length, remaining);
                derivedKey = finalKey;
            } else {
                derivedKey = accumulated;
            }
        }

        byte[] mixed = AtomicHelper.mix(seedBytes, derivedKey);
        byte[] truncatedSeed = new byte[48];
        // Only the first 48 bytes of the mixed value become the update input.
        System.arraycopy(mixed, 0, truncatedSeed, 0, 48);
        this.key = new byte[32];
        this.counter = new byte[16];
        drbgUpdate(truncatedSeed, this.key, this.counter);
    }

    @Override
    public final void nextBytes(byte[] bytes) {
        byte[] block = new byte[16];
        int offset = 0;
        int remaining = bytes.length;

        // Each 16-byte block costs one counter step. A 20-byte request uses two blocks, keeps all
        // 16 bytes of the first and 4 of the second, and discards the other 12.
        while (remaining > 0) {
            // big-endian increment of the counter
            for (int i = 15; i >= 0; --i) {
                // Big-endian carry: ...00 FF becomes ...01 00, and a counter of all 0xFF wraps to
                // all zeros.
                if ((counter[i] & 0xFF) == 0xFF) {
                    counter[i] = 0;
                    continue;
                }
                counter[i]++;
                break;
            }

            ctrEncrypt(key, counter, 0, block);
            if (remaining > 15) {
                System.arraycopy(block, 0, bytes, offset, 16);
                offset += 16;
                remaining -= 16;
            } else {
                System.arraycopy(block, 0, bytes, offset, remaining);
                remaining = 0;
            }
        }

        // Runs even for an empty array, so every call changes key and counter.
        drbgUpdate(null, key, counter);
    }

    /**
     * Steps the counter three times and writes one block for each at offsets 0, 16 and 32 of a
     * 48-byte buffer. That buffer, XORed with providedData when it is given, gives the new key
     * (bytes 0–31) and counter (bytes 32–47). providedData must have at least 48 bytes.
     */
    public static void drbgUpdate(byte[] providedData, byte[] key, byte[] counter) {
        byte[] combined = new byte[48];

        for (int block = 0; block < 3; block++) {
            for (int j = 15; j >= 0; --j) {
                if ((counter[j] & 0xFF) == 0xFF) {
                    counter[j] = 0;
                } else {
                    counter[j]++;
                    break;
                }
            }

            ctrEncrypt(key, counter, block * 16, combined);
        }

        if (providedData != null) {
            for (int i = 0; i < 48; i++) {
                combined[i] = (byte) (combined[i] ^ providedData[i]);
            }
        }

        System.arraycopy(combined, 0, key, 0, key.length);
        System.arraycopy(combined, 32, counter, 0, counter.length);
    }

    public static void ctrEncrypt(byte[] key, byte[] counter, int offset, byte[] output) {
        try {
            IntentLauncher cipher = new IntentLauncher(0);
            MultiPurposeHandler keyParam = new MultiPurposeHandler(13);
            // The cipher gets its own copy, so drbgUpdate can overwrite key afterwards without
            // touching the parameter object.
            byte[] keyCopy = new byte[key.length];
            System.arraycopy(key, 0, keyCopy, 0, keyCopy.length);
            keyParam.delegate = keyCopy;
            cipher.init(keyParam);

            int position = 0;
            // Steps 16 bytes at a time; with a 16-byte counter, one block is written at
            // output[offset].
            while (position != counter.length) {
                cipher.processBlock(counter, position, output, position + offset);
                position += 16;
            }
        } catch (Throwable throwable) {
            // Any failure, checked or not, comes out as an IllegalStateException that wraps the
            // cause.
            throw new IllegalStateException("drbg failure: " + throwable.getMessage(), throwable);
        }
    }
}
