/*
 * Holds one shared label, built once at class load by Logger.tagWithPrefix.
 */
package unnamed;

public abstract class DataLabels {
    public static final String DATA_LABEL = androidx.work.Logger.tagWithPrefix("Data");
}
