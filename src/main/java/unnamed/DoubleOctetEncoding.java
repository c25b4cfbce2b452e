/*
 * Encodes two byte arrays as a payload: a zero varint comes first, then the first array, then the
 * second.
 */
package unnamed;

public final class DoubleOctetEncoding extends AbstractEncodable {
   public final byte[] first;
   public final byte[] second;

   public DoubleOctetEncoding(byte[] first, byte[] second) {
      super();
      this.first = AtomicHelper.copyBytes(first);
      this.second = AtomicHelper.copyBytes(second);
   }

   @Override
   public final SerializedPayload getAsn1Structure() {
      PayloadBuilder builder = new PayloadBuilder((byte)0, 0);
      builder.add(new VarintElement(0L));
      builder.add(new BytesElement(this.first, 0));
      builder.add(new BytesElement(this.second, 0));
      PayloadWrapper wrapper = new PayloadWrapper(builder, 0);
      wrapper.tagNumber = -1;
      return wrapper;
   }
}
