/*
 * A password-based secret key that copies its password and salt on construction and reports
 * algorithm, format and encoding by variant. The three-argument constructor builds a PKCS12 key
 * and the four-argument one an ASCII PBKDF1 key. The getters return the stored arrays themselves,
 * so a caller that changes them changes this key.
 */
package unnamed;

import javax.crypto.SecretKey;
import javax.crypto.interfaces.PBEKey;

public final class PbeKey implements PBEKey, SecretKey {
   public final char[] password;
   public final byte[] salt;
   public final int iterationCount;
   // 0: PBKDF1 key with ASCII encoding, 1: PKCS12 key
   public final int variant;

   public PbeKey(char[] password, byte[] salt, int iterationCount) {
      super();
      this.variant = 1;
      // A null password is treated as empty here. The other constructor has no such check and
      // throws at password.length.
      if (password == null) {
         password = new char[0];
      }

      this.password = new char[password.length];
      System.arraycopy(password, 0, this.password, 0, password.length);
      this.salt = AtomicHelper.cloneArray(salt);
      this.iterationCount = iterationCount;
   }

   @Override
   public String getAlgorithm() {
      String algorithm;
      switch(this.variant) {
      case 0:
         algorithm = "PBKDF1";
         break;
      default:
         algorithm = "PKCS12";
      }

      return algorithm;
   }

   @Override
   public byte[] getEncoded() {
      int i = 0;
      char[] pw = this.password;
      switch(this.variant) {
      case 0: {
         String separator = AsciiStrings.lineSeparator;
         int length = pw.length;
         byte[] bytes = new byte[length];
         // Each char is cast to a byte, which keeps only its low 8 bits.
         for (; i != length; i++) {
            bytes[i] = (byte)pw[i];
         }
         return bytes;
      }
      default: {
         byte[] key;
         if (pw.length > 0) {
            // Two big-endian bytes per char plus a two-byte zero terminator. For example, "ab"
            // gives 00 61 00 62 00 00, six bytes. An empty password gives an empty array with no
            // terminator.
            key = new byte[(pw.length + 1) * 2];
            for (; i != pw.length; i++) {
               int i2 = i * 2;
               char ch = pw[i];
               key[i2] = (byte)(ch >>> 8);
               key[i2 + 1] = (byte)ch;
            }
         } else {
            key = new byte[0];
         }
         return key;
      }
      }
   }

   @Override
   public String getFormat() {
      return switch(this.variant) {
         case 0 -> "ASCII";
         default -> "PKCS12";
      };
   }

   @Override
   public int getIterationCount() {
      switch(this.variant) {
      case 0:
         break;
      default:
      }

      return this.iterationCount;
   }

   @Override
   public char[] getPassword() {
      switch(this.variant) {
      case 0:
         break;
      default:
      }

      return this.password;
   }

   @Override
   public byte[] getSalt() {
      switch(this.variant) {
      case 0:
         break;
      default:
      }

      return this.salt;
   }

   public PbeKey(char[] password, CompletionAction action, byte[] salt, int iterationCount) {
      super();
      this.variant = 0;
      this.password = new char[password.length];
      System.arraycopy(password, 0, this.password, 0, password.length);
      this.salt = AtomicHelper.cloneArray(salt);
      this.iterationCount = iterationCount;
   }
}
