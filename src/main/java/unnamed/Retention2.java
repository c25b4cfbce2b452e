/*
 * Three constants, RUNTIME, BINARY and SOURCE, carrying no data or behaviour.
 */
package unnamed;

public enum Retention2 {
    RUNTIME,
    BINARY,
    SOURCE;

    Retention2() { }
}
