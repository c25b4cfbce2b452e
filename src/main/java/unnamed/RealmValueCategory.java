/*
 * Enumerates four value categories: PRIMITIVE, REALM_ANY, REALM_OBJECT and EMBEDDED_OBJECT.
 */
package unnamed;

public enum RealmValueCategory {
    PRIMITIVE,
    REALM_ANY,
    REALM_OBJECT,
    EMBEDDED_OBJECT,
}
