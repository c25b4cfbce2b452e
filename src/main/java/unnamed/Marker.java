/*
 * A marker interface that adds no members to ResultCallback3.
 */
package unnamed;

public interface Marker extends ResultCallback3 {}
