/*
 * Holds an RSA private key in ASN.1 field order: version, modulus, public and private exponents,
 * two primes, two prime exponents and coefficient, plus an optional other-prime sequence.
 * fromSequence reads the fields from an encoded sequence in that order, and getAsn1Structure
 * writes them back in the same order, so the two methods must stay aligned.
 */
package unnamed;

import java.math.BigInteger;
import java.util.Enumeration;

public final class RsaPrivateKey extends AbstractEncodable {
    public BigInteger version, modulus, publicExponent, privateExponent, prime1, prime2, exponent1, exponent2, coefficient;
    public EncodedSequence otherPrimeInfos;

    public static RsaPrivateKey fromSequence(EncodedSequence sequenceOrNull) {
        EncodedSequence sequence = EncodedSequence.from(sequenceOrNull);
        RsaPrivateKey obj = new RsaPrivateKey();
        obj.otherPrimeInfos = null;
        Enumeration objects = sequence.elements();
        VarintElement versionElement = (VarintElement) objects.nextElement();
        // Only versions 0 and 1 are accepted; any other value, such as 2, is reported and null is
        // returned before later fields are read.
        int versionNumber = versionElement.intValue();
        if (versionNumber < 0 || versionNumber > 1) {
            Logger4.report("wrong version for RSA private key");
            return null;
        }
        obj.version = versionElement.getValue();
        // Each nextElement call takes the next element and casts it, so a shorter sequence or a
        // non-integer element throws instead of returning null.
        obj.modulus = ((VarintElement) objects.nextElement()).getValue();
        obj.publicExponent = ((VarintElement) objects.nextElement()).getValue();
        obj.privateExponent = ((VarintElement) objects.nextElement()).getValue();
        obj.prime1 = ((VarintElement) objects.nextElement()).getValue();
        obj.prime2 = ((VarintElement) objects.nextElement()).getValue();
        obj.exponent1 = ((VarintElement) objects.nextElement()).getValue();
        obj.exponent2 = ((VarintElement) objects.nextElement()).getValue();
        obj.coefficient = ((VarintElement) objects.nextElement()).getValue();
        // A tenth element, if present, is kept as the other-prime sequence, and any element after
        // it is ignored.
        if (objects.hasMoreElements()) {
            obj.otherPrimeInfos = (EncodedSequence) objects.nextElement();
        }
        return obj;
    }

    @Override // unnamed.AbstractEncodable
    public final EncodedPrimitive getAsn1Structure() {
        // Capacity 10 covers the nine integers plus the optional other-prime sequence.
        PayloadBuilder builder = new PayloadBuilder(10);
        builder.add(new VarintElement(this.version));
        builder.add(new VarintElement(this.modulus));
        builder.add(new VarintElement(this.publicExponent));
        builder.add(new VarintElement(this.privateExponent));
        builder.add(new VarintElement(this.prime1));
        builder.add(new VarintElement(this.prime2));
        builder.add(new VarintElement(this.exponent1));
        builder.add(new VarintElement(this.exponent2));
        builder.add(new VarintElement(this.coefficient));
        EncodedSequence other = this.otherPrimeInfos;
        if (other != null) {
            builder.add(other);
        }
        PayloadWrapper wrapper = new PayloadWrapper(builder, 0);
        wrapper.cachedLength = -1;
        return wrapper;
    }
}
