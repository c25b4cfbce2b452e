/*
 * Contract for a source that exposes raw bytes, metadata and a listener.
 */
package unnamed;

public interface DataSource {
    byte[] getBytes();

    FormatWrapper getMetadata();

    void setListener(gj5 listener);

}
