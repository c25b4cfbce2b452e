/*
 * Holds a single shared CharSequenceBase built with the argument 21, created once when the class
 * loads.
 */
package unnamed;

public abstract class Defaults3 {
    public static final CharSequenceBase defaultConfig = new CharSequenceBase(21);
}
