/*
 * Two fixed tables of attribute resource ids, with twelve and ten entries, read through public
 * static fields; final fixes only the array references, not their elements.
 */
package unnamed;

/** Attribute resource id arrays. */
public abstract class AttributeIds2 {
    public static final int[] layoutAttrIds = {2130968627, 2130968628, 2130969044, 2130969045, 2130969046, 2130969174, 2130969175,
            2130969354, 2130969550, 2130969851, 2130969852, 2130969853};
    public static final int[] styleAttrIds = {2130969376, 2130969431, 2130969432, 2130969433, 2130969444, 2130969445, 2130969446,
            2130969447, 2130969449, 2130969453};
}
