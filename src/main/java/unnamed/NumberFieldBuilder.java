/*
 * Protobuf lite builder whose two setters each call copyOnWrite first and then pass the builder's
 * current instance and the value to a static setter on the message class.
 */
package unnamed;

public final class NumberFieldBuilder extends LiteMessageBuilder implements MessageView {

    public NumberFieldBuilder(com.google.protobuf.g defaultInstance) {
        super(defaultInstance);
    }

    public void setIntValue(int value) {
        copyOnWrite();
        com.google.protobuf.n.g((com.google.protobuf.n) this.instance, value);
    }

    public void setLongValue(long value) {
        copyOnWrite();
        com.google.protobuf.n.f((com.google.protobuf.n) this.instance, value);
    }
}
