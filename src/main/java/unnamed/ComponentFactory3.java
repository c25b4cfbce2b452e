/*
 * Encodes itself as a new PayloadWrapper built from the public key and value fields on every call.
 */
package unnamed;

public final class ComponentFactory3 extends AbstractEncodable {
    public PayloadKey key;
    public PayloadValue value;

    @Override
    public final SerializedPayload getAsn1Structure() {
        return new PayloadWrapper(this.key, this.value);
    }
}
