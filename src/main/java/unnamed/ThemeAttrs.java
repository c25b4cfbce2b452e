/*
 * Holds one shared array of twenty consecutive attribute resource ids, in ascending order.
 */
package unnamed;

public abstract class ThemeAttrs {
    public static final int[] attributeIds = {
            2130969822, 2130969823, 2130969824, 2130969825, 2130969826, 2130969827, 2130969828,
            2130969829, 2130969830, 2130969831, 2130969832, 2130969833, 2130969834, 2130969835,
            2130969836, 2130969837, 2130969838, 2130969839, 2130969840, 2130969841
    };
}
