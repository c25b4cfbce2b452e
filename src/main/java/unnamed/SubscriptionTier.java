/*
 * Three subscription levels, BASIC, PRO and BUSINESS, with ordinals 0 to 2.
 */
package unnamed;

public enum SubscriptionTier {
   BASIC,
   PRO,
   BUSINESS;

   SubscriptionTier() {
   }
}
