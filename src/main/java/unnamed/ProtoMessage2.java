/*
 * Message type tied to a default instance; clone returns newMutableCopy instead of copying fields,
 * and the default instance is returned as stored.
 */
package unnamed;

public final class ProtoMessage2 extends ProtoBase implements ProtoMessageLite {
  public ProtoMessage2(com.google.crypto.tink.shaded.protobuf.e defaultInstance) {
    super(defaultInstance);
  }

  @Override
  public Object clone() {
    return newMutableCopy();
  }

  @Override
  public com.google.crypto.tink.shaded.protobuf.e getDefaultInstanceForType() {
    return this.defaultInstance;
  }
}
