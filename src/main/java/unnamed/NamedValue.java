/*
 * Base content source identified only by its name, which toString returns. It reports null
 * metadata and null bytes, and ignores listeners unless a subclass overrides setListener.
 */
package unnamed;

public abstract  class NamedValue implements ContentSource {
    public final String name;

    public NamedValue(String name) {
        this.name = name;
    }

    @Override
    public final FormatWrapper getMetadata() {
        return null;
    }

    @Override
    public void setListener(SourceListener listener) {
    }

    @Override
    public String toString() {
        return this.name;
    }

    @Override
    public final byte[] getBytes() {
        return null;
    }
}
