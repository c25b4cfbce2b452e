/*
 * Immutable pairing of an ImageRequest with a JPEG quality, with value-based equals and hashCode
 * so that equal pairs compare equal and work as hash keys.
 */
package unnamed;

public final class In {
    public final ImageRequest packet;
    public final int jpegQuality;

    public In(ImageRequest imageRequest, int i) {
        this.packet = imageRequest;
        this.jpegQuality = i;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof In)) {
            return false;
        }
        In in = (In) obj;
        return this.packet.equals(in.packet) && this.jpegQuality == in.jpegQuality;
    }

    @Override
    public int hashCode() {
        // The packet hash is mixed with the constant 1000003 before the quality is XORed in;
        // packet must be non-null here and in equals, because the constructor does not check it.
        return ((this.packet.hashCode() ^ 1000003) * 1000003) ^ this.jpegQuality;
    }

    @Override
    public String toString() {
        StringBuilder append = new StringBuilder("In{packet=").append(this.packet).append(", jpegQuality=");
        return append.append(this.jpegQuality).append("}").toString();
    }
}
