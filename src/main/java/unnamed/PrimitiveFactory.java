/*
 * Contract for building a primitive from Tink KeyData and reporting its primitive and key classes.
 */
package unnamed;

import com.google.crypto.tink.proto.KeyData;
import java.security.GeneralSecurityException;

public interface PrimitiveFactory {
    Object getPrimitive(final KeyData keyData) throws GeneralSecurityException;
    Class getPrimitiveClass();
    Class getKeyClass();
}
