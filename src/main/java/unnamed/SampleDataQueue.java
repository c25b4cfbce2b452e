/*
 * Stores sample bytes in a linked chain of fixed-size nodes, each covering a range of absolute
 * stream positions and backed by an allocation from a shared pool. preAllocate gives the write
 * node its allocation and links the next node, and discardTo frees whole nodes from the read end.
 * readSampleData walks the chain through copyToArray and copyToBuffer: it parses an optional
 * crypto header and an optional length prefix, then copies the sample bytes into an input buffer.
 * Pool calls and allocator bookkeeping all run under the allocator's lock.
 */
package unnamed;

import android.media.MediaCodec;
import android.os.Build;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;

public final class SampleDataQueue {
    public final SampleAllocator allocator;
    public final int allocationSize;
    /**
     * Reusable scratch buffer; the static readSampleData takes its scratch as a parameter instead.
     */
    public final ByteBuffer2 scratch;

    /**
     * readHead is the oldest node still held, writeHead the node being written, and lastReadHead a
     * node that discardTo never leaves behind readHead.
     */
    public StartupSettings readHead;
    public StartupSettings writeHead;
    public StartupSettings lastReadHead;
    /**
     * preAllocate measures the space left in writeHead from this position.
     */
    public long readPosition;

    /** Creates a new instance that obtains allocations from {@code allocator}. */
    public SampleDataQueue(SampleAllocator allocator) {
        this.allocator = allocator;
        int value;
        // The allocation length is read under the allocator lock; every node spans this many
        // positions.
        synchronized (this.allocator) {
            value = ((AllocationManager) this.allocator.manager)
                    .pool.allocationLength;
        }
        allocationSize = value;
        scratch = new ByteBuffer2(32);
        // The queue starts with one node at position 0 that has no allocation yet; all three heads
        // share it until writing or discarding moves them.
        StartupSettings dummyHole = new StartupSettings(/* absoluteStartPosition= */ 0, allocationSize);
        readHead = dummyHole;
        lastReadHead = dummyHole;
        writeHead = dummyHole;
    }

    public void discardTo(long absolutePosition) {
        // -1 means there is nothing to discard.
        if (absolutePosition == -1) {
            return;
        }
        // A node is freed once the position reaches its end. With 100-byte nodes, discardTo(100)
        // frees [0, 100), and discardTo(250) frees [0, 100) and [100, 200), leaving readHead at
        // [200, 300).
        while (absolutePosition >= readHead.endPosition) {
            synchronized (allocator) {
                MemoryAllocation allocation = (MemoryAllocation) readHead.allocation;
                ((AllocationManager) allocator.manager).pool.release(allocation);
                allocator.removeAllocation(allocation);
            }
            StartupSettings discarded = readHead;
            // Clearing the allocation and the next link detaches the freed node from pool memory
            // and from the chain.
            discarded.allocation = null;
            StartupSettings next = (StartupSettings) discarded.next;
            discarded.next = null;
            readHead = next;
        }
        // Moves lastReadHead forward if it still points at a node that was just released.
        if (lastReadHead.startPosition < readHead.startPosition) {
            lastReadHead = readHead;
        }
    }

        public int preAllocate(int sampleSize) {
        // Only the first call for a node allocates; later calls reuse its allocation and link.
        if (writeHead.allocation == null) {
            MemoryAllocation newAllocation;
            synchronized (allocator) {
                newAllocation = ((AllocationManager) allocator.manager).pool.allocate();
                final MediaMetricsSession session = (MediaMetricsSession) allocator.session;
                ((HashMap) allocator.sessionsByAllocation).put(newAllocation, session);
                final AllocationListener listener =
                        (AllocationListener) ((AllocationManager) allocator.manager).listenersBySession.get(session);

                if (listener != null) {
                    listener.onAllocated();
                }
            }
            // The successor starts where writeHead ends, keeping positions contiguous; writeHead
            // itself is not advanced here.
            StartupSettings writeAllocation = new StartupSettings(writeHead.endPosition, allocationSize);
            writeHead.allocation = newAllocation;
            writeHead.next = writeAllocation;
        }
        // Example: writeHead ending at 100 with readPosition 30 leaves 70, so a request for 200
        // bytes is cut to 70.
        int remainingAllocationCapacity = (int) (writeHead.endPosition - readPosition);
        return Math.min(sampleSize, remainingAllocationCapacity);
    }

    public static StartupSettings readSampleData(StartupSettings startHole, SampleInputBuffer buffer,
                                                 SampleExtrasHolder info, ByteBuffer2 scratch) {
        // This branch parses a header at info.offset that comes before the sample bytes: one
        // signal byte, then the IV, then optional subsample sizes.
        if (buffer.hasFlag(1073741824)) {
            StartupSettings
                    startHole1 = startHole;
            long infox = info.offset;
            scratch.reset(1);
            startHole = copyToArray(startHole1, infox, scratch.data, 1);
            infox += 1;
            byte signalByte = scratch.data[0];
            // The top bit selects the subsample layout and the low seven bits give the IV length;
            // signal byte 0x88 means subsamples with an 8-byte IV.
            boolean subsampleEncryption = (signalByte & 0x80) != 0;
            int ivSize = signalByte & 0x7f;

            SampleCryptoInfo cryptoInfo = buffer.cryptoInfo;
            // The IV array is 16 bytes long and is zeroed before reuse, so a shorter IV leaves
            // trailing zeros.
            if (cryptoInfo.iv == null) {
                cryptoInfo.iv = new byte[16];
            } else {
                Arrays.fill(cryptoInfo.iv, (byte) 0);
            }
            StartupSettings cryptoInfx = startHole;
            long ivOffset = infox;
            int ivSizex = ivSize;
            startHole = copyToArray(cryptoInfx, ivOffset, cryptoInfo.iv, ivSizex);
            infox += ivSize;
            StartupSettings vectorHole = startHole;

            int subsampleCount = 1;
            if (subsampleEncryption) {
                scratch.reset(2);
                StartupSettings subsampleHole = copyToArray(vectorHole, infox, scratch.data, 2);
                infox += 2;
                // The subsample count is a 2-byte unsigned value after the IV; without subsamples
                // one subsample is assumed.
                subsampleCount = scratch.readUnsignedShort();
                startHole = subsampleHole;
            } else{
                startHole = vectorHole;
            }

            int[] clearDataSizes = cryptoInfo.numBytesOfClearData;
            // Existing arrays are reused when they are long enough, so they can be longer than
            // subsampleCount.
            if (clearDataSizes == null || clearDataSizes.length < subsampleCount) {
                clearDataSizes = new int[subsampleCount];
            }
            int[] encryptedDataSizes = cryptoInfo.numBytesOfEncryptedData;
            if (encryptedDataSizes == null || encryptedDataSizes.length < subsampleCount) {
                encryptedDataSizes = new int[subsampleCount];
            }
    
            if (subsampleEncryption) {
                // Each subsample entry takes 6 bytes: a 2-byte clear length, then a 4-byte
                // encrypted length.
                int subsampleDataLength = 6 * subsampleCount;
                scratch.reset(subsampleDataLength);
                startHole = copyToArray(startHole, infox, scratch.data, subsampleDataLength);
                infox += subsampleDataLength;
                scratch.setPosition(0);
                for (int i = 0; i < subsampleCount; i++) {
                    clearDataSizes[i] = scratch.readUnsignedShort();
                    encryptedDataSizes[i] = scratch.readInt();
                }
            } else {
                clearDataSizes[0] = 0;
                // Without subsamples, everything after the header is one encrypted run. A
                // 1000-byte sample with an 8-byte IV has a 9-byte header, which leaves 991.
                encryptedDataSizes[0] = info.size - (int) (infox - info.offset);
            }
    
            TrackCryptoData cryptoData = (TrackCryptoData) info.cryptoData;
            String platformValue = PlatformInfo.description;
            byte[] encryptionKey = cryptoData.encryptionKey;
            byte[] iv = cryptoInfo.iv;
            int cryptoMode = cryptoData.cryptoMode;
            int encryptionBlocks = cryptoData.encryptedBlocks;
            int skipBlocks = cryptoData.clearBlocks;
            // The same values go into both cryptoInfo and its framework MediaCodec.CryptoInfo; the
            // block pattern is applied through PatternHolder only on API 24 and later.
            cryptoInfo.numSubSamples = subsampleCount;
            cryptoInfo.numBytesOfClearData = clearDataSizes;
            cryptoInfo.numBytesOfEncryptedData = encryptedDataSizes;
            cryptoInfo.key = encryptionKey;
            cryptoInfo.iv = iv;
            cryptoInfo.mode = cryptoMode;
            cryptoInfo.encryptedBlocks = encryptionBlocks;
            cryptoInfo.clearBlocks = skipBlocks;
            MediaCodec.CryptoInfo platformCryptoInfo = cryptoInfo.frameworkCryptoInfo;
            platformCryptoInfo.numSubSamples = subsampleCount;
            platformCryptoInfo.numBytesOfClearData = clearDataSizes;
            platformCryptoInfo.numBytesOfEncryptedData = encryptedDataSizes;
            platformCryptoInfo.key = encryptionKey;
            platformCryptoInfo.iv = iv;
            platformCryptoInfo.mode = cryptoMode;
            if (Build.VERSION.SDK_INT >= 24) {
                PatternHolder patternHolder = cryptoInfo.patternHolder;
                patternHolder.getClass();
                PatternHolder.set(patternHolder, encryptionBlocks, skipBlocks);
            }
    
            long cryptoInfoOffset = info.offset;
            // Consumes the header by moving the offset past it and shrinking the size by its
            // length, so later steps see only what follows.
            int bytesRead = (int) (infox - cryptoInfoOffset);
            info.offset = cryptoInfoOffset + bytesRead;
            info.size -= bytesRead;
        }

        // This branch reads a 4-byte length, copies that many bytes into buffer.data, and copies
        // the remaining bytes into supplementalData.
        if (buffer.hasFlag(268435456)) {
            scratch.reset(4);
            StartupSettings headerHole = copyToArray(startHole, info.offset, scratch.data, 4);
            int offset = scratch.readInt();
            info.offset += 4;
            final int newSize = info.size - 4;
            info.size = newSize;
            buffer.ensureSpaceForWrite(offset);
            StartupSettings dataHole = copyToBuffer(headerHole, info.offset, buffer.data, offset);
            info.offset += offset;
            int remainingBytes = info.size - offset;
            info.size = remainingBytes;

            // supplementalData is reallocated only when it is missing or too small; otherwise it
            // is cleared and reused.
            if (buffer.supplementalData == null || ((Buffer) buffer.supplementalData).capacity() < remainingBytes) {
                buffer.supplementalData = ByteBuffer.allocate(remainingBytes);
            } else {
                ((Buffer) buffer.supplementalData).clear();
            }

            // Returns the node where reading stopped, so the next read can start there without
            // walking the chain from its head.
            return (copyToBuffer(dataHole, info.offset, buffer.supplementalData, info.size));
        } else {
            buffer.ensureSpaceForWrite(info.size);
            return copyToBuffer(startHole, info.offset, buffer.data, info.size);
        }
    }

    /**
     * Copies read data into the provided {@link ByteBuffer}.
     *
     * @param sourceHole The current hole in the buffer from which data should be read.
     * @param absolutePosition The absolute position from which data should be read.
     * @param target The {@link ByteBuffer} to write the data. The data is written at the buffer's
     *     current position.
     * @param length The length.
     * @return The updated hole.
     */
    public static StartupSettings copyToBuffer(StartupSettings sourceHole, long absolutePosition, ByteBuffer target,
                                               int length) {
        StartupSettings currentHole = sourceHole;
        // Skips nodes that end at or before the position. With 100-byte nodes, position 150 and
        // length 80, it skips [0, 100), copies 50 bytes from [100, 200) starting 50 into its
        // allocation, copies 30 from [200, 300), and returns [200, 300).
        while (absolutePosition >= currentHole.endPosition) {
            currentHole = (StartupSettings) currentHole.next;
        }
        while (length > 0) {
            int bytesToRead = Math.min(length, (int) (currentHole.endPosition - absolutePosition));
            MemoryAllocation allocation = (MemoryAllocation) currentHole.allocation;
            target.put(
                    allocation.data,
                    allocation.offset + (int) (absolutePosition - currentHole.startPosition),
                    bytesToRead);
            length -= bytesToRead;
            absolutePosition += bytesToRead;
            // Moves on when a node is used up, so the returned node is the one holding the next
            // unread position.
            if (absolutePosition == currentHole.endPosition) {
                currentHole = (StartupSettings) currentHole.next;
            }
        }
        return currentHole;
    }

        /**
         * Uses the same walk as copyToBuffer but fills a byte array from index 0; the write index
         * is the count of bytes already copied.
         */
        public static StartupSettings copyToArray(StartupSettings destinationHole, long currentPosition,
                                              byte[] output, int remainingLength) {
        StartupSettings sourceHole = destinationHole;
        while (currentPosition >= sourceHole.endPosition) {
            sourceHole = (StartupSettings) sourceHole.next;
        }
        int remainingBytes = remainingLength;
        while (remainingBytes > 0) {
            int bytesToCopy = Math.min(remainingBytes, (int) (sourceHole.endPosition - currentPosition));
            MemoryAllocation bufferNode = (MemoryAllocation) sourceHole.allocation;
            System.arraycopy(
                    bufferNode.data,
                    bufferNode.offset + (int) (currentPosition - sourceHole.startPosition),
                    output,
                    remainingLength - remainingBytes,
                    bytesToCopy);
            remainingBytes -= bytesToCopy;
            currentPosition += bytesToCopy;
            if (currentPosition == sourceHole.endPosition) {
                sourceHole = (StartupSettings) sourceHole.next;
            }
        }
        return sourceHole;
    }

}
