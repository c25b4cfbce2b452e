/*
 * Protobuf message with two int fields, keySize_ as field 2 and version_ as field 3. The static
 * block creates the default instance and passes it to e.s before any other use. newBuilder and
 * parseFrom both start from that default instance. h answers the protobuf runtime's requests by
 * the value Comparisons.ordinalOf returns for the method code.
 */
package unnamed;

import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.e;

public final class KeyFormat2 extends e {
   private static final KeyFormat2 DEFAULT_INSTANCE;
   public static final int KEY_SIZE_FIELD_NUMBER = 2;
   /**
    * volatile so the double-checked creation in h publishes a fully built parser to other threads.
    */
   private static volatile MessageParser PARSER;
   public static final int VERSION_FIELD_NUMBER = 3;
   private int keySize_;
   private int version_;

   static {
      KeyFormat2 instance = new KeyFormat2();
      DEFAULT_INSTANCE = instance;
      e.s(KeyFormat2.class, instance);
   }

   /**
    * Writes the field directly on the given message rather than going through a builder.
    */
   public static void setKeySize(KeyFormat2 message, int keySize) {
      message.keySize_ = keySize;
   }

   public static KeyFormat2Builder newBuilder() {
      return (KeyFormat2Builder)DEFAULT_INSTANCE.g();
   }

   public static KeyFormat2 parseFrom(ByteString data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return (KeyFormat2)e.q(DEFAULT_INSTANCE, data, registry);
   }

   public final int getKeySize() {
      return this.keySize_;
   }

   @Override
   public final Object h(int method) {
      switch(Comparisons.ordinalOf(method)) {
      case 0:
         return (byte)1;
      case 1:
         return null;
      case 2:
         // These strings must match the private field names exactly, since the message info refers
         // to the fields by name.
         Object[] fields = new Object[]{"keySize_", "version_"};
         return new RawMessageInfo(DEFAULT_INSTANCE, "", fields);
      case 3:
         return new KeyFormat2();
      case 4:
         return new KeyFormat2Builder(DEFAULT_INSTANCE);
      case 5:
         return DEFAULT_INSTANCE;
      case 6:
         // Reads the volatile field once, then checks again under the class lock, so concurrent
         // first calls create only one parser.
         MessageParser parser = PARSER;
         if (parser == null) {
            synchronized(KeyFormat2.class) {
               parser = PARSER;
               if (parser == null) {
                  parser = new DefaultMessageParser();
                  PARSER = parser;
               }
            }
         }
         return parser;
      default:
         // Any other ordinal is not a supported request.
         ThrowHelper.throwUnsupportedOperation();
         return null;
      }
   }
}
