/*
 * Picks between a standard and an embedded configuration.
 */
package unnamed;

public enum ConfigMode {
    STANDARD,
    EMBEDDED
}
