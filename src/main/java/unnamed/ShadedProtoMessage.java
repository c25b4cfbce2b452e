/*
 * A message builder over the shaded protobuf message type. clone returns duplicate(), and
 * getDefaultInstanceForType reports the default instance passed to the superclass.
 */
package unnamed;

public final class ShadedProtoMessage extends MessageBuilder implements DefaultInstanceProvider {
   @Override
   public Object clone() {
      return this.duplicate();
   }

   @Override
   public com.google.crypto.tink.shaded.protobuf.e getDefaultInstanceForType() {
      return defaultInstance;
   }

   public ShadedProtoMessage(com.google.crypto.tink.shaded.protobuf.e defaultInstance) {
      super(defaultInstance);
   }
}
