/*
 * Presents XMSS key material as a java.security.PrivateKey whose PKCS#8 encoding is built from
 * keyData and oid. equals and hashCode rely on params together with keyData's byte form.
 */
package unnamed;

import java.io.IOException;
import java.security.PrivateKey;
import java.util.Arrays;

public final class XmssPrivateKey implements PrivateKey {
    /**
     * Transient fields are skipped by default Java serialization.
     */
    public transient XmssKeyMaterial keyData;
    public transient KeyIdentifier params;
    public transient KeyAttributes oid;

    @Override
    public final boolean equals(Object o) {
        if(o == this) {
            return true;
        }
        if(o instanceof XmssPrivateKey) {
            XmssPrivateKey other = (XmssPrivateKey)o;
            // Keys match when params compare as the same and the serialized key bytes are equal;
            // oid is not compared.
            if(this.params.isSameAs(other.params) && Arrays.equals(this.keyData.toByteArray(), other.keyData.toByteArray())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final String getAlgorithm() {
        return "XMSS";
    }

    @Override
    public final byte[] getEncoded() {
        try {
            byte[] byArray = ProtocolUtil.toPrivateKeyInfo(this.keyData, this.oid).getEncoded();
            return byArray;
        }
        catch(IOException iOException) {
            // Encoding failures are reported as a missing encoding.
            return null;
        }
    }

    @Override
    public final String getFormat() {
        return "PKCS#8";
    }

    @Override
    public final int hashCode() {
        int paramsHash = AtomicHelper.hashOf(this.params.contents);
        // Combines the two hashes as keyData hash * 37 + params hash; for example, hashes 2 and 5
        // give 79.
        return AtomicHelper.hashOf(this.keyData.toByteArray()) * 37 + paramsHash;
    }
}
