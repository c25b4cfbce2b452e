/*
 * Protobuf lite message with three fields: version (number 1), keyValue (number 2) and params
 * (number 3). A single default instance is created and registered when the class loads. Parsing
 * and building both start from that instance. Field values change only through the static setters,
 * which write the private fields directly. The overridden h method answers requests from the
 * protobuf runtime, selected by ordinal.
 */
package unnamed;

import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

public final class KeyMessage extends com.google.crypto.tink.shaded.protobuf.e {
    public static final int KEY_VALUE_FIELD_NUMBER = 2;
    public static final int PARAMS_FIELD_NUMBER = 3;
    /**
     * Created lazily, at most once, in case 6 of h. It is volatile so that other threads see a
     * fully built parser.
     */
    private static volatile MessageParser PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 1;
    private static final KeyMessage DEFAULT_INSTANCE = new KeyMessage();
    private int version_ = 0;
    private ByteString keyValue_ = ByteString.EMPTY;
    private KeyParams params_;

    static {
        com.google.crypto.tink.shaded.protobuf.e.s(KeyMessage.class, DEFAULT_INSTANCE);
    }

    public static KeyMessage parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (KeyMessage) com.google.crypto.tink.shaded.protobuf.e.q(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static void clearVersion(KeyMessage keyMessage) {
        keyMessage.version_ = 0;
    }

    public static void setKeyValue(KeyMessage keyMessage, ByteStringValue byteString) {
        keyMessage.keyValue_ = byteString;
    }

    public static void setParams(KeyMessage keyMessage, KeyParams keyParams) {
        // Calling getClass throws NullPointerException on a null argument, so params is never set
        // to null through this setter.
        keyParams.getClass();
        keyMessage.params_ = keyParams;
    }

    @Override // com.google.crypto.tink.shaded.protobuf.e
    public final Object h(int methodToInvoke) {
        MessageParser parserParser;
        switch (Comparisons.ordinalOf(methodToInvoke)) {
            // Each case returns a different object: a fixed byte 1, null, the field layout, a
            // fresh instance, a builder, the shared default instance or the parser.
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // The field names are listed in field-number order, version, keyValue and then
                // params.
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"version_", "keyValue_", "params_"});
            case 3:
                return new KeyMessage();
            case 4:
                return new KeyMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking: PARSER is read once without the lock, then checked again
                // inside it, so concurrent first calls still create only one parser.
                MessageParser messageParser = PARSER;
                if (messageParser == null) {
                    synchronized (KeyMessage.class) {
                        parserParser = PARSER;
                        if (parserParser == null) {
                            parserParser = new DefaultInstanceParser();
                            PARSER = parserParser;
                        }
                    }
                    messageParser = parserParser;
                }
                return messageParser;
            default:
                ErrorReporter.unsupported();
                return null;
        }
    }

    public final int getVersion() {
        return this.version_;
    }

    public static KeyMessageBuilder newBuilder() {
        return (KeyMessageBuilder) DEFAULT_INSTANCE.g();
    }

    public final ByteString getKeyValue() {
        return this.keyValue_;
    }

    /**
     * When params was never set, this returns the KeyParams default instance instead of null.
     */
    public final KeyParams getParams() {
        KeyParams keyParams = this.params_;
        return keyParams == null ? KeyParams.getDefaultInstance() : keyParams;
    }
}
