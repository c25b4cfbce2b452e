/*
 * Two-field message class on the shaded protobuf base e, with keySize_ as field 1 and params_ as
 * field 2. The static block creates the shared DEFAULT_INSTANCE and registers it through e.s.
 * parseFrom, newBuilder and h all work from that instance. h answers index requests mapped by
 * es0.D, returning the byte 1, null, a field-info object, a fresh message or builder, the default
 * instance or the lazily built parser.
 */
package unnamed;

import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

public final class KeyFormat3 extends com.google.crypto.tink.shaded.protobuf.e {
    public static final int KEY_SIZE_FIELD_NUMBER = 1;
    public static final int PARAMS_FIELD_NUMBER = 2;
    private static final KeyFormat3 DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private int keySize_;
    private bc params_;

    static {
        KeyFormat3 keyFormat3 = new KeyFormat3();
        DEFAULT_INSTANCE = keyFormat3;
        com.google.crypto.tink.shaded.protobuf.e.s(KeyFormat3.class, keyFormat3);
    }

    public static KeyFormat3 parseFrom(km0 data, uw2 extensionRegistry) throws InvalidProtocolBufferException {
        return (KeyFormat3) com.google.crypto.tink.shaded.protobuf.e.q(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * Fixes the key size at 32; this class offers no other setter for it.
     */
    public static void setKeySize32(KeyFormat3 keyFormat3) {
        keyFormat3.keySize_ = 32;
    }

    public static void setParams(KeyFormat3 keyFormat3, bc params) {
        // Throws NullPointerException when the target message is null; params itself is not
        // checked.
        keyFormat3.getClass();
        keyFormat3.params_ = params;
    }

    public final int getKeySize() {
        return this.keySize_;
    }

    public final bc getParams() {
        bc params = this.params_;
        // An unset params_ reads as bc.w() instead of null.
        if (params == null) {
            return bc.w();
        }
        return params;
    }

    public static tb newBuilder() {
        return (tb) DEFAULT_INSTANCE.g();
    }

    @Override
    public final Object h(int i) {
        switch (es0.D(i)) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new n87(DEFAULT_INSTANCE, "", new Object[]{"keySize_", "params_"});
            case 3:
                return new KeyFormat3();
            case 4:
                return new tb(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking on the volatile PARSER creates a single vp3 even under
                // concurrent first calls.
                MessageParser messageParser = PARSER;
                if (messageParser == null) {
                    synchronized (KeyFormat3.class) {
                        messageParser = PARSER;
                        if (messageParser == null) {
                            messageParser = new vp3();
                            PARSER = messageParser;
                        }
                    }
                }
                return messageParser;
            default:
                // Indices outside 0 to 6 go to jj1.g(); null is returned only if that call returns
                // normally.
                jj1.g();
                return null;
        }
    }
}
