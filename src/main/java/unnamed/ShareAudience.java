/*
 * Three audiences a share can target; ordinals follow declaration order.
 */
package unnamed;

public enum ShareAudience {
    MEMBERS,
    ANYONE,
    OTHER;
}
