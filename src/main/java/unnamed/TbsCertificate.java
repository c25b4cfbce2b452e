/*
 * Holds the fields of an X.509 TBSCertificate and produces its ASN.1 structure. A cached encoding
 * is returned as is unless the allow_non-der_tbscert property is present and not true. Otherwise
 * the sequence is rebuilt from the fields in this order: optional version, serial number,
 * signature algorithm, issuer, validity, subject, public key info, then the optional unique ids
 * and extensions.
 */
package unnamed;

public final class TbsCertificate extends AbstractEncodable {

    public EncodedForm cachedEncoding;
    public CertExtensions extensions;
    public EntityName issuer;
    public BitString issuerUniqueId;
    public Asn1Value serialNumber;
    public SignatureAlgorithmId signature;
    public EntityName subject;
    public PublicKeyInfo subjectPublicKeyInfo;
    public BitString subjectUniqueId;
    public StartEndSequence validity;
    public Asn1Value version;

    @Override
    public final Asn1Structure getAsn1Structure() {
        Asn1Value asn1Value = this.version;
        EncodedForm encodedForm = this.cachedEncoding;
        // keep the original encoding unless non-DER TBS certificates are disallowed
        if (encodedForm != null) {
            // An absent property, or a value that SystemProperties.isTrue accepts, keeps the
            // cached form; any other value forces a rebuild.
            boolean trueValid = SystemProperties.getProperty("org.bouncycastle.x509.allow_non-der_tbscert") == null
                    || SystemProperties.isTrue("org.bouncycastle.x509.allow_non-der_tbscert");
            if (trueValid) {
                return encodedForm;
            }
        }
        EncodableVector encodableVector = new EncodableVector(10);
        // When version.isTagged(0) returns true the version is left out. Otherwise it is added as
        // a tagged object with tag number 0 and true as its first argument.
        boolean big = asn1Value.isTagged(0);
        if (!big) {
            encodableVector.add(new TaggedObject(true, 0, asn1Value, 1));
        }
        encodableVector.add(serialNumber);
        encodableVector.add(signature);
        encodableVector.add(issuer);
        encodableVector.add(validity);
        encodableVector.add(subject);
        encodableVector.add(subjectPublicKeyInfo);
        BitString issuerUniqueId = this.issuerUniqueId;
        if (issuerUniqueId != null) {
            // The unique ids get tag numbers 1 and 2 and the extensions tag number 3. Each is
            // added only when non-null, so absent optional parts leave no entry.
            encodableVector.add(new TaggedObject(false, 1, issuerUniqueId, 1));
        }
        BitString subjectUniqueId = this.subjectUniqueId;
        if (subjectUniqueId != null) {
            encodableVector.add(new TaggedObject(false, 2, subjectUniqueId, 1));
        }
        CertExtensions extensions = this.extensions;
        if (extensions != null) {
            encodableVector.add(new TaggedObject(true, 3, extensions, 1));
        }
        // The vector's order sets the element order of the resulting sequence, so the adds above
        // must stay in field order.
        PayloadWrapper sequence = new PayloadWrapper(encodableVector, 0);
        sequence.encodedLength = -1;
        return sequence;
    }

}
