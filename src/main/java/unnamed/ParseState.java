/*
 * Mutable holder of two status flags and two int counters, with no behavior.
 */
package unnamed;

public final class ParseState {
    public boolean done;
    public boolean failed;
    public int limit;
    public int position;
}
