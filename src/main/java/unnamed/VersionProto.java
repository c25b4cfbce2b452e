/*
 * Lite protobuf message from Tink's shaded protobuf with one int field, version_, numbered 1. A
 * default instance is created and registered with the base class during class loading, and both
 * parseFrom and the h dispatch build on it.
 */
package unnamed;

import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

public final class VersionProto extends com.google.crypto.tink.shaded.protobuf.e {
    private static final VersionProto DEFAULT_INSTANCE;
    private static volatile wj6 PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 1;
    private int version_;

    static {
        VersionProto versionProto = new VersionProto();
        DEFAULT_INSTANCE = versionProto;
        // Registering in the static block makes the default instance known before any parse uses
        // it.
        com.google.crypto.tink.shaded.protobuf.e.s(VersionProto.class, versionProto);
    }

    public static VersionProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static VersionProto parseFrom(km0 byteString, uw2 extensionRegistryLite) throws InvalidProtocolBufferException {
        return (VersionProto) com.google.crypto.tink.shaded.protobuf.e.q(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    @Override
    public final Object h(int i) {
        switch (es0.D(i)) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // The object array names the Java field that backs field number 1; renaming
                // version_ means changing this string too.
                return new n87(DEFAULT_INSTANCE, "", new Object[]{"version_"});
            case 3:
                return new VersionProto();
            case 4:
                return new t11(DEFAULT_INSTANCE, 5);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking. The volatile PARSER lets reads skip the lock once it is
                // set, and the second read inside the lock stops two threads from both creating a
                // parser.
                wj6 messageParser = PARSER;
                if (messageParser == null) {
                    synchronized (VersionProto.class) {
                        messageParser = PARSER;
                        if (messageParser == null) {
                            messageParser = new vp3();
                            PARSER = messageParser;
                        }
                    }
                }
                return messageParser;
            default:
                jj1.g();
                return null;
        }
    }
}
