/*
 * Holds one shared DefaultsHolder, created when the class is initialized.
 */
package unnamed;

public abstract class Constants {
    public static final DefaultsHolder defaultInstance = new DefaultsHolder();
}
