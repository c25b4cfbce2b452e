/*
 * Holds an encoded sequence of three or four elements as typed fields: a header, an optional
 * tagged element, a signature part and an extensions part. fromObject reads these fields from an
 * input and parses a byte-array header into a HeaderField. getAsn1Structure writes them back in
 * the same order and leaves out the tagged element when it is null.
 */
package unnamed;

public final class PkiSequence extends AbstractEncodable {
    public ExtensionsField extensions;
    public HeaderField header;
    public SignatureField signature;
    public TaggedField optionalTag;

    /**
     * Returns null when the input does not resolve to a sequence, when the first element has an
     * unexpected type, or when parsing a byte-array header fails. A size outside three to four is
     * reported through ArgumentChecks.invalidValue.
     */
    public static PkiSequence fromObject(EncodableInput obj) {
        HeaderField headerField;
        SequenceObject source = (SequenceObject) SequenceObject.TYPE.resolve(obj, false);
        if (source != null) {
            SequenceObject items = SequenceObject.of(source);
            PkiSequence pkiSequence = new PkiSequence();
            if (items.size() <= 4 && items.size() >= 3) {
                Object first = items.getElement(0);
                // A null first element is accepted and leaves header null.
                if (first == null || (first instanceof HeaderField)) {
                    headerField = (HeaderField) first;
                } else if (!(first instanceof byte[])) {
                    Logger4.illegalArgument("illegal object in getInstance: ".concat(first.getClass().getName()));
                    return null;
                } else {
                    try {
                        UnpackedXdrObject parsed = UnpackedXdrObject.fromBytes((byte[]) first);
                        if (!HeaderField.class.isInstance(parsed)) {
                            throw new IllegalStateException("unexpected object: ".concat(parsed.getClass().getName()));
                        }
                        headerField = (HeaderField) parsed;
                    } catch (Exception e) {
                        Exceptions.handle(e);
                        return null;
                    }
                }
                pkiSequence.header = headerField;
                int i = 1;
                // the optional tagged element is present only in four-element sequences
                if (items.size() == 4) {
                    pkiSequence.optionalTag = TaggedField.from(items.getElement(1));
                    i = 2;
                }
                // With three elements the signature and extensions sit at indexes 1 and 2; with
                // four they shift to 2 and 3, after the tag.
                int lastIndex = i + 1;
                pkiSequence.signature = SignatureField.from(items.getElement(i));
                pkiSequence.extensions = ExtensionsField.from(items.getElement(lastIndex));
                return pkiSequence;
            }
            ArgumentChecks.invalidValue(items.size(), "Bad sequence size: ");
        }
        return null;
    }

    @Override // unnamed.AbstractEncodable
    public final UnpackedXdrObject getAsn1Structure() {
        PayloadBuilder payloadBuilder = new PayloadBuilder(4);
        payloadBuilder.add(this.header);
        TaggedField tag = this.optionalTag;
        if (tag != null) {
            payloadBuilder.add(tag);
        }
        payloadBuilder.add(this.signature);
        payloadBuilder.add(this.extensions);
        PayloadWrapper payloadWrapper = new PayloadWrapper(payloadBuilder, 0);
        payloadWrapper.cachedLength = -1;
        return payloadWrapper;
    }
}
