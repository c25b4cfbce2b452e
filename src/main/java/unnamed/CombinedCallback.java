/*
 * Single type that joins the primary and secondary callbacks, adding no members.
 */
package unnamed;

public interface CombinedCallback extends PrimaryCallback, SecondaryCallback {
}
