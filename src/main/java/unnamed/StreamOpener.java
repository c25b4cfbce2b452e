/*
 * A single operation that opens a source and returns its serialized payload, and may throw
 * IOException.
 */
package unnamed;

import java.io.IOException;

public interface StreamOpener {
	SerializedPayload open() throws IOException;
}
