/*
 * Two constants, DECLARED with ordinal 0 and INHERITED with ordinal 1.
 */
package unnamed;

public enum MemberOrigin {
    DECLARED,
    INHERITED;

}
