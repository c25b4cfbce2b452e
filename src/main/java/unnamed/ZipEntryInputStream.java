/*
 * Reads zip local-file entries one after another. getNextEntry skips the rest of the current
 * entry, reads the 30-byte fixed header and then the variable part, and has the parser build a
 * header. That header's size then caps the read methods. Once entryEnded or foundEnd is set,
 * getNextEntry returns an empty header with size -1.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public final class ZipEntryInputStream extends FilterInputStream {
	public long remaining;
	public final LocalHeaderParser window = new LocalHeaderParser();
	public byte[] buffer = new byte[4096];
	public boolean entryEnded = false;
	public boolean foundEnd = false;

	public ZipEntryInputStream(InputStream in) {
		super(in);
	}

	public final ZipEntryHeader getNextEntry() throws IOException {
		// The loop ends when remaining reaches 0 or the stream runs out, since read then returns
		// -1.
		if (remaining > 0) {
			// skip what is left of the current entry
			do {
				;
			} while (read(buffer, 0, buffer.length) != -1);
		}

		if (entryEnded || foundEnd) {
			// After the end, every call returns a header with a null name and size -1.
			return new ZipEntryHeader((String) null, -1L, -1, false, false,
					(byte[]) null);
		}

		// 30 bytes: fixed part of a local file header
		if (!fillBuffer(30)) {
			// A stream cut inside the fixed header still returns whatever the parser built from
			// the partial bytes.
			entryEnded = true;
			return window.build();
		}

		ZipEntryHeader header = window.build();
		if (header.endOfEntries) {
			foundEnd = true;
			return header;
		}

		// A size of 4294967295, with all 32 bits set, is rejected rather than read.
		if (header.size == 4294967295L) {
			throw new ZipFormatException("Files bigger than 4GiB are not supported.");
		}

		// Ensure buffer is large enough for filename/extra fields
		int extraLen = window.headerLength - 30;
		if (extraLen > buffer.length) {
			int newSize = buffer.length;
			// The buffer doubles until it fits: extraLen 10000 grows it 4096 to 8192 to 16384.
			while (newSize < extraLen) {
				newSize += newSize;
			}
			buffer = Arrays.copyOf(buffer, newSize);
		}

		if (!fillBuffer(extraLen)) {
			entryEnded = true;
			return window.build();
		}

		ZipEntryHeader fullHeader = window.build();
		// From here the read methods hand out at most this many bytes of entry data.
		remaining = fullHeader.size;
		return fullHeader;
	}

	/**
	 * Keeps reading after short reads. If the stream ends before all bytes arrive, it parses what
	 * arrived and returns false.
	 */
	public final boolean fillBuffer(int targetSize) throws IOException {
		int bytesRead = 0;
		while (bytesRead < targetSize) {
			// super.read bypasses the entry limit in read, since header bytes are not entry data.
			int n = super.read(buffer, bytesRead, targetSize - bytesRead);
			// A return of 0 is treated like the end of the stream.
			if (n <= 0) {
				window.parse(0, buffer, bytesRead);
				return false;
			}
			bytesRead += n;
		}
		window.parse(0, buffer, targetSize);
		return true;
	}

	@Override
	public final int read(byte[] b, int off, int len) throws IOException {
		if (remaining <= 0 || entryEnded) {
			return -1;
		}
		// With 100 bytes remaining and len 4096, at most 100 bytes are requested.
		int toRead = (int) Math.min(remaining, len);
		// A -1 from the stream becomes 0. That marks the entry ended, so this call returns 0 and
		// later calls return -1.
		int read = Math.max(0, super.read(b, off, toRead));
		remaining -= read;
		if (read == 0) {
			entryEnded = true;
			return 0;
		}
		return read;
	}

	@Override
	public final int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}

	@Override
	public final int read() throws IOException {
		byte[] one = new byte[1];
		int n = read(one, 0, 1);
		// A count of 0 or -1 maps to -1. Masking turns byte -1 into 255.
		return n <= 0 ? -1 : one[0] & 0xFF;
	}
}
