/*
 * Assembles an ASN.1 structure from its element fields in a fixed order, skipping optional fields
 * that are null. The order is version, identifier, sequence, first value, second value, optional
 * value, and last the extension wrapped in a TaggedElement. The filled builder is then wrapped in
 * a PayloadWrapper.
 */
package unnamed;

public final class ContentSpecBuilder extends AbstractEncodable {
    public TextElement firstValue;
    public TextElement secondValue;
    public SignedSequence sequence;
    public IdentifierElement identifier;
    public OptionalElement optionalValue;
    public ExtensionElement extension;
    public VarintElement version;

    @Override
    public final SerializedPayload getAsn1Structure() {
        PayloadBuilder payloadBuilder = new PayloadBuilder(7);
        VarintElement varintElement = this.version;
        if (varintElement != null) {
            payloadBuilder.add(varintElement);
        }
        // identifier, sequence and firstValue are added without a null check, unlike the fields
        // around them.
        payloadBuilder.add(this.identifier);
        payloadBuilder.add(this.sequence);
        payloadBuilder.add(this.firstValue);
        TextElement textElement = this.secondValue;
        if (textElement != null) {
            payloadBuilder.add(textElement);
        }
        OptionalElement optionalElement = this.optionalValue;
        if (optionalElement != null) {
            payloadBuilder.add(optionalElement);
        }
        ExtensionElement extensionElement = this.extension;
        if (extensionElement != null) {
            payloadBuilder.add(new TaggedElement(true, 0, extensionElement, 1));
        }
        PayloadWrapper payloadWrapper = new PayloadWrapper(payloadBuilder, 0);
        payloadWrapper.cachedLength = -1;
        return payloadWrapper;
    }
}
