/*
 * Three type-handling modes, in order: none, all JSON objects, polymorphic.
 */
package unnamed;

public enum TypeHandling {
    NONE,
    ALL_JSON_OBJECTS,
    POLYMORPHIC;

    TypeHandling() {
    }
}
