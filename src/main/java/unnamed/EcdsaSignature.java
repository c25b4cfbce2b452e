/*
 * Models a signature as two big integers, r and s, and converts it to a two-element encoded
 * sequence and back. fromObject returns an existing instance unchanged, returns null for null, and
 * parses any other object as a sequence.
 */
package unnamed;

import java.math.BigInteger;
import java.util.Enumeration;

public final class EcdsaSignature extends AbstractEncodable {
    public BigInteger rValue;
    public BigInteger sValue;

    @Override
    public final SerializedPayload getAsn1Structure() {

        // Each value gets its own element, r first and then s, the same order fromObject reads
        // them back.
        VarintElement rElement = new VarintElement(this.rValue);
        VarintElement sElement = new VarintElement(this.sValue);
        PayloadWrapper sequence = new PayloadWrapper(rElement, sElement);
        return sequence;
    }

    public static EcdsaSignature fromObject(Object obj) {
        if (obj instanceof EcdsaSignature) {
            return (EcdsaSignature) obj;
        }
        if (obj != null) {
            EncodedSequence dataSequence = EncodedSequence.of(obj);
            EcdsaSignature signature = new EcdsaSignature();
            // A sequence that does not hold exactly two elements is reported with its size and
            // yields null.
            if (dataSequence.size() != 2) {
                ErrorHelper.reportInvalidSize(dataSequence.size(), "Bad sequence size: ");
                return null;
            } else {
                Enumeration elements = dataSequence.elements();
                Object rObject = elements.nextElement();
                VarintElement rElement = VarintElement.from(rObject);
                rElement.getClass();
                // Signum 1 reads the bytes as an unsigned magnitude, so a single byte 0xFF gives
                // 255 rather than -1.
                BigInteger r = new BigInteger(1, rElement.bytes);
                signature.rValue = r;
                Object sObject = elements.nextElement();
                VarintElement sElement = VarintElement.from(sObject);
                sElement.getClass();
                BigInteger s = new BigInteger(1, sElement.bytes);
                signature.sValue = s;
                return signature;
            }
        } else {
            return null;
        }
    }
}
