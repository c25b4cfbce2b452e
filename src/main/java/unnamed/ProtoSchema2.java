/*
 * Methods taking Object accept any message untyped, while hashing, sizing and equality take the
 * library's message class; newInstance is the only method that creates a message.
 */
package unnamed;

import java.io.IOException;

/**
 * Operations for a single protobuf message type. Only parseFrom and writeTo declare IOException.
 */
public interface ProtoSchema2 {
    int computeHashCode(androidx.datastore.preferences.protobuf.e eVar);

    int getSerializedSize(androidx.datastore.preferences.protobuf.e eVar);

    boolean isEqual(androidx.datastore.preferences.protobuf.e eVar, androidx.datastore.preferences.protobuf.e eVar2);

    void makeImmutable(Object message);

    void mergeFrom(Object message, Object other);

    androidx.datastore.preferences.protobuf.e newInstance();

    boolean isInitialized(Object message);

    /**
     * Fills message from the input, with registry used for extension fields.
     */
    void parseFrom(Object message, androidx.datastore.preferences.protobuf.d dVar, ProtoExtensionRegistry registry) throws IOException;

    void writeTo(Object message, ProtoWriter writer) throws IOException;
}
