/*
 * Read-only iterator over the lines of the BufferedReader held in reader.source, reading one line
 * ahead: hasNext fills nextLine, next hands that line out and clears it, and reachedEnd stops
 * further reads once readLine returns null.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Iterator;

public final class LineIterator implements Iterator, MutableMarker {

    public String nextLine;
    public boolean reachedEnd;

    public final IndexedSequence reader;

    public LineIterator(IndexedSequence reader) {
        this.reader = reader;
    }

    @Override
    public final boolean hasNext() {
        try {
            if (this.nextLine != null) {
              return true;
            } else if (this.reachedEnd) {
              return false;
            } else {
                // The cast needs source to be a BufferedReader; anything else fails with
                // ClassCastException.
                this.nextLine = ((BufferedReader) this.reader.source).readLine();
                if (this.nextLine == null) {
                  this.reachedEnd = true;
                }

                return this.nextLine != null;
            }
        } catch (IOException e) {
            // Passes the read error on unchecked, as Iterator declares none.
            throw sneakyThrow(e);
        }
    }

    @Override
    public final Object next() {
      if (this.hasNext()) {
        String line = this.nextLine;
        // Clearing the buffer makes the following hasNext read a fresh line instead of returning
        // this one again.
        this.nextLine = null;
        return line;
      } else {
        Assertions3.fail();
        return null;
      }
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    /**
     * T is inferred as an unchecked type at each call, so a checked exception escapes without
     * being declared; the return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
