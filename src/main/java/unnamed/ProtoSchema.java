/*
 * Operations on protobuf message objects of one type: create, merge, read from a reader or a byte
 * range, write, size, hash, compare, check initialization, and make immutable.
 */
package unnamed;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public interface ProtoSchema {
    void merge(Object message, Object other);

    void makeImmutable(Object message);

    boolean isInitialized(Object message);

    Object newInstance();

    void readFrom(Object message, com.google.protobuf.f reader, ExtensionRegistryHolder registry) throws InvalidProtocolBufferException;

    int serializedSize(com.google.protobuf.g message);

    int hash(com.google.protobuf.g message);

    void writeTo(Object message, ContextWrapper2 writer) throws IOException;

    boolean contentEquals(com.google.protobuf.g first, com.google.protobuf.g second);

    /**
     * Parses data from start up to end into message. The DecodeState carries decoding progress
     * across the call.
     */
    void parseFrom(Object message, byte[] data, int start, int end, DecodeState state) throws InvalidProtocolBufferException;
}
