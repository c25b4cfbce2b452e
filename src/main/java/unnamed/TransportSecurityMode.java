/*
 * Three transport security choices, FAKE, MTLS and CUSTOM_MANAGERS, with ordinals 0 to 2.
 */
package unnamed;

public enum TransportSecurityMode {
   FAKE,
   MTLS,
   CUSTOM_MANAGERS;

   TransportSecurityMode() {
   }
}
