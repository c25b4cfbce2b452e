/*
 * Plain holder of a capacity of 5, an item list, and running total and count fields, with no
 * methods.
 */
package unnamed;

import java.util.ArrayList;

public final class SampleWindow {
    public final int capacity = 5;
    public final ArrayList items = new ArrayList();
    public long total = 0;
    public long count = 0;
}
