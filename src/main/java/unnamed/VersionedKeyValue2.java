package unnamed;

import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

/**
 * Protobuf-lite message with an int version (field 1) and a keyValue byte string (field 3). Class
 * loading creates and registers the default instance. h answers the runtime's requests for the
 * schema, new instances, builders, the default instance and a shared parser. Static helpers set or
 * clear fields on a given message, and newBuilder starts from the default instance.
 */
public final class VersionedKeyValue2 extends com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite {
   public static final int KEY_VALUE_FIELD_NUMBER = 3;
   private static final VersionedKeyValue2 DEFAULT_INSTANCE;
   /**
    * Created on first request in h. It is volatile so the double-checked creation there publishes
    * a fully built parser.
    */
   private static volatile MessageParser PARSER;
   public static final int VERSION_FIELD_NUMBER = 1;
   private int version_;
   private ByteString keyValue_;

   static {
      VersionedKeyValue2 instance = new VersionedKeyValue2();
      DEFAULT_INSTANCE = instance;
      com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.registerDefaultInstance(VersionedKeyValue2.class, instance);
   }

   public VersionedKeyValue2() {
      // keyValue starts as empty bytes rather than null.
      this.keyValue_ = ByteString.EMPTY;
   }

   public final ByteString getKeyValue() {
      return this.keyValue_;
   }

   public static VersionedKeyValue2 parseFrom(ByteString data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return (VersionedKeyValue2)com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
   }

   public static void setKeyValue(VersionedKeyValue2 message, LiteralBytes keyValue) {
      // Throws NullPointerException for a null message; keyValue itself is stored as given.
      message.getClass();
      message.keyValue_ = keyValue;
   }

   public static void clearVersion(VersionedKeyValue2 message) {
      message.version_ = 0;
   }

   /**
    * Dispatches on the index from Comparisons.methodIndex. Case 0 yields byte 1 and case 1 null.
    * Case 2 gives the schema with field names in order version_ then keyValue_. Cases 3 to 5 give
    * a new message, a builder and the default instance.
    */
   @Override
   public final Object h(int method) {
      Object result;
      switch(Comparisons.methodIndex(method)) {
      case 0:
         result = (byte)1;
         break;
      case 1:
         result = null;
         break;
      case 2:
         result = new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"version_", "keyValue_"});
         break;
      case 3:
         result = new VersionedKeyValue2();
         break;
      case 4:
         result = new VersionedKeyValueBuilder(DEFAULT_INSTANCE);
         break;
      case 5:
         result = DEFAULT_INSTANCE;
         break;
      case 6:
         // Checks once without the lock, then again under the class lock, so at most one parser is
         // created and stored.
         MessageParser parser = PARSER;
         if ((result = parser) == null) {
            MessageParser created;
            synchronized(VersionedKeyValue2.class) {
               created = PARSER;
               if (created == null) {
                  created = new DefaultMessageParser();
                  PARSER = created;
               }
            }

            result = created;
         }
         break;
      default:
         // Any other index is reported, and null is returned.
         ErrorReporter.unsupported();
         result = null;
      }

      return result;
   }

   public final int getVersion() {
      return this.version_;
   }

   public static VersionedKeyValueBuilder newBuilder() {
      // Builders start from the shared default instance.
      return (VersionedKeyValueBuilder)DEFAULT_INSTANCE.createBuilder();
   }
}
