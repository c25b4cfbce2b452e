/*
 * Sets the x and y doubles of the PointProto this builder wraps; each setter calls copyOnWrite
 * before it writes to instance.
 */
package unnamed;

public final class DoubleFieldBuilder extends MessageBuilder implements bn5 {
    public final void setX(double d) {
        copyOnWrite();
        PointProto.setX((PointProto) this.instance, d);
    }

    public final void setY(double d) {
        copyOnWrite();
        PointProto.setY((PointProto) this.instance, d);
    }

    public DoubleFieldBuilder(com.google.protobuf.g defaultInstance) {
        super(defaultInstance);
    }
}
