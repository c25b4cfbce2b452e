/*
 * Protobuf lite message with an int version in field 1 and a byte-sequence key value in field 3.
 * Instances come from the builder or from parseFrom, both of which work from the registered
 * default instance. The runtime calls h with a method code to get the schema, a builder, the
 * default instance or the parser.
 */
package unnamed;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

public final class VersionedKeyValue extends GeneratedMessageLite {
    public static final int KEY_VALUE_FIELD_NUMBER = 3;
    private static volatile MessageParser PARSER;
    public static final int VERSION_FIELD_NUMBER = 1;
    private static final VersionedKeyValue DEFAULT_INSTANCE = new VersionedKeyValue();
    private int version_;
    /**
     * Starts as the empty sequence, so an unset key value reads as empty rather than null.
     */
    private ByteSequence keyValue_ = ByteSequence.EMPTY;

    static {
        // Registering the default instance lets the shared runtime find it by class before any
        // parse or build.
        GeneratedMessageLite.registerDefaultInstance(VersionedKeyValue.class, DEFAULT_INSTANCE);
    }

    public static VersionedKeyValue parseFrom(ByteSequence data, ExtensionLookup extensionLookup) throws InvalidProtocolBufferException {
        return (VersionedKeyValue) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionLookup);
    }

    public static void clearVersion(VersionedKeyValue message) {
        message.version_ = 0;
    }

    public static void setKeyValue(VersionedKeyValue message, LiteralByteSequence keyValue) {
        message.keyValue_ = keyValue;
    }

    public static VersionedKeyValueBuilder newBuilder() {
        return (VersionedKeyValueBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object h(int method) {
        // Cases follow the returned code: 0 gives byte 1, 1 gives null, 2 lists the two field
        // names for the schema, 3 a blank instance, 4 a builder, 5 the default instance and 6 the
        // shared parser.
        switch (Comparisons.getMethodToInvoke(method)) {
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 2: {
                Object[] fields = {"version_", "keyValue_"};
                VersionedKeyValue defaultInstance = DEFAULT_INSTANCE;
                return new MessageSchemaInfo(defaultInstance, "", fields);
            }
            case 3: {
                return new VersionedKeyValue();
            }
            case 4: {
                return new VersionedKeyValueBuilder(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                // Double-checked locking on the volatile field creates the parser at most once,
                // even under concurrent first calls, and later calls skip the lock.
                MessageParser messageParser = PARSER;
                if (messageParser == null) {
                    MessageParser created;
                    synchronized (VersionedKeyValue.class) {
                        created = PARSER;
                        if (created == null) {
                            created = new InstanceParser();
                            PARSER = created;
                        }
                    }
                    return created;
                }
                return messageParser;
            }
            default: {
                // Unknown codes go to the error reporter, and null is returned only if that call
                // returns.
                ErrorReporter.unsupported();
                return null;
            }
        }
    }

    public final ByteSequence getKeyValue() {
        return this.keyValue_;
    }

    public final int getVersion() {
        return this.version_;
    }
}
