/*
 * Protobuf message-or-builder view that declares no members of its own.
 */
package unnamed;

import com.google.protobuf.MessageLiteOrBuilder;

public interface CombinedMediaSource extends MessageLiteOrBuilder {
}
