/*
 * Header key whose values pass through a marshaller's ASCII form in both directions.
 */
package unnamed;

public final class AsciiHeaderKey extends HeaderKey {

    public final HeaderMarshaller marshaller;

    public AsciiHeaderKey(final String name, final boolean b, final HeaderMarshaller m) {
        super(m, name, b);

        // Names ending in "-bin" are refused, so an ASCII key can never take a binary header's
        // name; "trace-bin", for example, fails here.
        Guard.checkArgument(!name.endsWith("-bin"), "ASCII header is named %s.  Only binary headers may end with %s", name, "-bin");

        this.marshaller = m;
    }

    @Override
    public final Object parseBytes(final byte[] array) {
        return this.marshaller.parseAscii(array);
    }

    @Override
    public final byte[] toBytes(final Object o) {
        byte[] bytes = this.marshaller.toAsciiString(o);
        Guard.checkNotNull(bytes, "null marshaller.toAsciiString()");
        return bytes;
    }
}
