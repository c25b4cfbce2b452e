/*
 * An IOException subtype that carries only a message and no cause.
 */
package unnamed;

import java.io.IOException;

public final class KeyDerivationException extends IOException {
   public KeyDerivationException(String message) {
      super(message);
   }
}
